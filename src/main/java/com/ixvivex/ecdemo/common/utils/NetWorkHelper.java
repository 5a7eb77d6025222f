/*
 * Tells whether the device has a connected network.
 */
package com.ixvivex.ecdemo.common.utils;

import android.content.Context;

import com.ixvivex.utils.IntentUtil;

/**
 * 网络状态
 */
public class NetWorkHelper {

	/** 当前有已连接的网络 */
	public static boolean checkNetState(Context context) {
		// Any nonzero network state counts as connected.
		return IntentUtil.getNetworkState(context) != 0;
	}
}
