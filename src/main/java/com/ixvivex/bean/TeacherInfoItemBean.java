/*
 * Holds a certificate image's id and address. The address can be set but has no getter here.
 */
package com.ixvivex.bean;

/**
 * 教师资格证的一张图片
 */
public class TeacherInfoItemBean {
	private int t_id;
	private String url;

	public int getT_id() {
		return t_id;
	}

	public void setT_id(int t_id) {
		this.t_id = t_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
