/*
 * Thin wrapper that sends debug messages straight to android.util.Log.
 */
package com.ixvivex.ecdemo.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
