/*
 * Holds the login account and options for ECDevice.login; only the account and the connect
 * listener can be read back, while app key, token, password, auth type and mode are only checked
 * by validate().
 */
package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK's ECInitParams: the account and options for
 * {@link ECDevice#login}.
 */
public class ECInitParams {

	public enum LoginAuthType {
		NORMAL_AUTH, PASSWORD_AUTH
	}

	public enum LoginMode {
		FORCE_LOGIN
	}

	private String userid;
	private String appKey;
	private String token;
	private String pwd;
	private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
	private LoginMode mode;
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;

	public static ECInitParams createParams() {
		return new ECInitParams();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setAuthType(LoginAuthType authType) {
		this.authType = authType;
	}

	public void setMode(LoginMode mode) {
		this.mode = mode;
	}

	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}

	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener l) {
		this.onDeviceConnectListener = l;
	}

	/** Account, app key, token, mode and listener are set, and a password for PASSWORD_AUTH. */
	public boolean validate() {
		return !isEmpty(userid) && !isEmpty(appKey) && !isEmpty(token) && mode != null
				&& onDeviceConnectListener != null
				&& (authType != LoginAuthType.PASSWORD_AUTH || !isEmpty(pwd));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
