/*
 * A mutable pair of account and nickname. setClientUser fills both from a ClientUser, so the
 * logged-in user can be used as a contact.
 */
package com.ixvivex.ecdemo.ui.contact;

import com.ixvivex.ecdemo.core.ClientUser;

/**
 * IM 联系人：账号和昵称
 */
public class ECContacts {

	private String contactid;
	private String nickname;

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** 以登录用户自己作为联系人 */
	public void setClientUser(ClientUser user) {
		contactid = user.getUserId();
		nickname = user.getUserName();
	}
}
