/*
 * Plain holder for one contact record of String fields. Several accessors do not match the field
 * they touch: getHeadUrl reads Photo, getShi_username reads MobilePhone and getShi_nikename reads
 * Signed. Any renaming must keep each pair in step.
 */
package com.ixvivex.bean;

public class PostGetShiFriendBean {
	private String shiId;
	private String result;
	private String uId;
	private String Photo;
	private String MobilePhone;
	private String Signed;
	private String subAccountSid;
	private String subToken;
	private String voipAccount;//云之讯VOIP账号
	private String voipPwd;//云之讯VOIP密码
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUId() {
		return uId;
	}

	/**
	 * The parameter is named userId, but it is written to uId; the accessor pair is getUId and
	 * setUId with a capital U.
	 */
	public void setUId(String userId) {
		this.uId = userId;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}

	public String getHeadUrl() {
		return Photo;
	}

	public void setHeadUrl(String headUrl) {
		this.Photo = headUrl;
	}

	public String getShi_username() {
		return MobilePhone;
	}

	public void setShi_username(String shi_username) {
		this.MobilePhone = shi_username;
	}

	public String getShi_nikename() {
		return Signed;
	}

	public void setShi_nikename(String shi_nikename) {
		this.Signed = shi_nikename;
	}	
	/**
	 * These accessors keep the field's lowercase first letter after get or set, unlike getResult
	 * or getShiId.
	 */
	public String getsubAccountSid() {
		return subAccountSid;
	}

	public void setsubAccountSid(String subAccountSid) {
		this.subAccountSid = subAccountSid;
	}
	public String getsubToken() {
		return subToken;
	}

	public void setsubToken(String subToken) {
		this.subToken = subToken;
	}
	public String getvoipAccount() {
		return voipAccount;
	}

	public void setvoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}
	public String getvoipPwd() {
		return voipPwd;
	}

	public void setvoipPwd(String voipPwd) {
		this.voipPwd = voipPwd;
	}
}
