/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the Context stored
 * statically in Url.context; with no Context it reports false.
 */
package com.lorrilor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldaria.Url;

/**
 * 是否联网工具
 *
 */
public class IsNet {
	/**
	 * 禁止实例化
	 */
	private IsNet(){};
	
	public static boolean IsConnect(){
		if(Url.context != null){
			ConnectivityManager manager = (ConnectivityManager) Url.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Mobile is checked first and returns at once; Wi-Fi is queried only when mobile is
			// absent or not CONNECTED.
			NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (gprs != null) {
				NetworkInfo.State gprss = gprs.getState();
				if (gprss == NetworkInfo.State.CONNECTED) {
					return true ;
				}
			}
			NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null) {
				NetworkInfo.State wifis = wifi.getState();
				if (wifis == NetworkInfo.State.CONNECTED) {
					return true ;
				}
			}
		}
		return false;
	}
}
