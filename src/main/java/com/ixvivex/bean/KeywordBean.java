/*
 * Holds a single keyword string with a getter and setter, nothing else.
 */
package com.ixvivex.bean;

/**
 * 搜索关键字
 */
public class KeywordBean {
	private String keyword_name;

	public String getKeyword_name() {
		return keyword_name;
	}

	public void setKeyword_name(String keyword_name) {
		this.keyword_name = keyword_name;
	}
}
