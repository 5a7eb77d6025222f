/*
 * Carries one friend-list entry from a parsed response to the screens that use it. Field names
 * must match the response keys exactly, because parsing maps keys by name, so renaming a field
 * stops that key from being read. Nothing is validated. Any string whose key is absent stays null,
 * and UID stays 0.
 */
package com.ixvivex.bean;

/**
 * 好友列表的一项（Gson 按字段名解析），sortLetters 是按名字拼音排序用的首字母
 */
public class FriendsBean {
	private int UID;
	private String Signed;
	private String Photo;
	private String MobilePhone;
	private String subAccountSid;
	private String subToken;
	private String voipAccount;
	private String voipPwd;
	private String sortLetters;

	public int getUID() {
		return UID;
	}

	public void setUID(int UID) {
		this.UID = UID;
	}

	public String getSigned() {
		return Signed;
	}

	public void setSigned(String Signed) {
		this.Signed = Signed;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String Photo) {
		this.Photo = Photo;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String MobilePhone) {
		this.MobilePhone = MobilePhone;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public void setSubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public void setVoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		// Joins every field in declaration order, and prints any unset string field as the text
		// "null".
		return "FriendsBean [UID=" + UID + ", Signed=" + Signed + ", Photo=" + Photo + ", MobilePhone=" + MobilePhone
				+ ", subAccountSid=" + subAccountSid + ", subToken=" + subToken
				+ ", voipAccount=" + voipAccount + ", voipPwd=" + voipPwd + ", sortLetters=" + sortLetters + "]";
	}
}
