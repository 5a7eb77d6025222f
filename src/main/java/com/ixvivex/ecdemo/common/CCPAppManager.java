/*
 * Holds two process-wide statics shared by the IM code: the application Context, which ToastUtil,
 * ECPreferences and the database helper read, and the logged-in ClientUser.
 */
package com.ixvivex.ecdemo.common;

import android.content.Context;

import com.ixvivex.ecdemo.core.ClientUser;

/**
 * IM 全局：应用 Context（应用启动时设置）和当前登录的 IM 用户
 */
public class CCPAppManager {

	private static Context mContext;
	private static ClientUser mClientUser;

	public static void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}

	public static void setClientUser(ClientUser user) {
		mClientUser = user;
	}

	public static ClientUser getClientUser() {
		return mClientUser;
	}
}
