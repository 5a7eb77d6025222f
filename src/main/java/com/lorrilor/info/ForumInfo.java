/*
 * Holds one forum board as MyJson builds it. Every field is fixed at construction except the
 * followed flag, which has a setter so the flag can change in place.
 */
package com.lorrilor.info;

/**
 * 一个版块。checkfollowed 为 "1" 表示已关注
 */
public class ForumInfo {
	private String forumId;
	private String title;
	private String description;
	private String logo;
	/**
	 * A string flag in which "1" means followed; MyJson stores "0" when the reply omits it.
	 */
	private String checkfollowed;

	public ForumInfo(String forumId, String title, String description, String logo, String checkfollowed) {
		this.forumId = forumId;
		this.title = title;
		this.description = description;
		this.logo = logo;
		this.checkfollowed = checkfollowed;
	}

	public String getForumId() {
		return forumId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public String getCheckfollowed() {
		return checkfollowed;
	}

	public void setCheckfollowed(String checkfollowed) {
		this.checkfollowed = checkfollowed;
	}
}
