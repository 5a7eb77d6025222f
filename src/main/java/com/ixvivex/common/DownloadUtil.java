/*
 * Lazily created singleton that answers two network questions from the single code returned by
 * IntentUtil.getNetworkState.
 */
package com.ixvivex.common;

import android.content.Context;

import com.ixvivex.utils.IntentUtil;

/**
 * 网络状态判断
 */
public class DownloadUtil {

	private static DownloadUtil instance;

	public static synchronized DownloadUtil getIntance() {
		if (instance == null) {
			instance = new DownloadUtil();
		}
		return instance;
	}

	/**
	 * 是否有可用的网络
	 */
	public boolean isOpenNet(Context context) {
		// Any code other than 0 counts as connected, and only code 1 counts as Wi-Fi.
		return IntentUtil.getNetworkState(context) != 0;
	}

	/**
	 * 当前是否是 WiFi 网络
	 */
	public boolean isWifi(Context context) {
		return IntentUtil.getNetworkState(context) == 1;
	}
}
