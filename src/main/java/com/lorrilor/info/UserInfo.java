/*
 * Holds a forum user's id and name; it is Serializable, so instances can travel in an Intent
 * extra.
 */
package com.lorrilor.info;

import java.io.Serializable;

/**
 * 论坛用户（帖子的作者）
 */
public class UserInfo implements Serializable {
	private String userId;
	private String userName;

	public UserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
