/*
 * Holds the logged-in IM account. The userId is fixed at construction, while the credentials, auth
 * type and profile fields (sex, birth, pVersion, signature) come from setters. birth, pVersion and
 * signature have no getters and are read back only through toString.
 */
package com.ixvivex.ecdemo.core;

import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 登录用户；toString() 给出保存到设置中的 JSON 形式（不含密码）
 */
public class ClientUser {

	private String userId;
	private String userName;
	private String password;
	private String appKey;
	private String appToken;
	/**
	 * Stays NORMAL_AUTH until setLoginAuthType is called.
	 */
	private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
	private int sex;
	private long birth;
	private int pVersion;
	private String signature;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public ECInitParams.LoginAuthType getLoginAuthType() {
		return loginAuthType;
	}

	public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
		this.loginAuthType = loginAuthType;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}

	public void setpVersion(int pVersion) {
		this.pVersion = pVersion;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		try {
			// The keys match the field names, and loginAuthType is written by its enum name.
			// JSONObject.put removes a key whose value is null, so unset String fields are absent
			// from the output.
			return new JSONObject().put("userId", userId).put("userName", userName)
					.put("appKey", appKey).put("appToken", appToken)
					.put("loginAuthType", loginAuthType.name()).put("sex", sex).put("birth", birth)
					.put("pVersion", pVersion).put("signature", signature).toString();
		} catch (JSONException e) {
			// If building fails, an empty string is returned instead of partial JSON.
			return "";
		}
	}
}
