package com.ixvivex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否是 WiFi 网络
	 */
	public boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
