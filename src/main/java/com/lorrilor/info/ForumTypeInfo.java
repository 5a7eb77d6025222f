/*
 * Pairs a category title with its boards; MyJson's parse creates one instance per category.
 */
package com.lorrilor.info;

import java.util.List;

/**
 * 版块的一级分类及其下的版块
 */
public class ForumTypeInfo {
	private String title;
	private List<ForumInfo> forumInfos;

	public ForumTypeInfo(String title, List<ForumInfo> forumInfos) {
		this.title = title;
		// Keeps the caller's list object itself.
		this.forumInfos = forumInfos;
	}

	public String getTitle() {
		return title;
	}

	public List<ForumInfo> getForumInfos() {
		return forumInfos;
	}
}
