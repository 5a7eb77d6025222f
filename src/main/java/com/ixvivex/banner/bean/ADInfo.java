/*
 * Holds one banner slide's image address and caption. Only the address can be read back here.
 */
package com.ixvivex.banner.bean;

/**
 * 轮播的一张图：图片地址和说明
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
