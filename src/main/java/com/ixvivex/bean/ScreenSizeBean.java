/*
 * Singleton that records the screen width once, from the system display metrics.
 */
package com.ixvivex.bean;

import android.content.res.Resources;

/**
 * 屏幕尺寸，第一次取用时从显示参数读出
 */
public class ScreenSizeBean {
	/**
	 * Created on the first call to getInstance. The method is synchronized, so concurrent first
	 * calls still build only one instance, and later size changes are never re-read.
	 */
	private static ScreenSizeBean instance;
	private int screenW;

	private ScreenSizeBean() {
		screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static synchronized ScreenSizeBean getInstance() {
		if (instance == null) {
			instance = new ScreenSizeBean();
		}
		return instance;
	}

	public int getScreenW() {
		return screenW;
	}
}
