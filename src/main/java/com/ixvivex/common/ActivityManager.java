/*
 * Static registry of screens by name, shared across the whole app. It holds strong references to
 * each screen until removeAllActivity clears it.
 */
package com.ixvivex.common;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;

/**
 * 按名字登记当前存活的界面，用于在别处关闭它们。同名再次登记时以新的为准。
 */
public class ActivityManager {

	private static Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	public static void addActivity(Activity activity, String name) {
		// Removing before putting moves the name to the end of the LinkedHashMap's order. A plain
		// put on an existing key would keep its old position.
		activities.remove(name);
		activities.put(name, activity);
	}

	/**
	 * 没有登记过该名字时返回 null
	 */
	public static Activity getActivity(String name) {
		return activities.get(name);
	}

	/**
	 * 关闭所有登记过的界面并清空登记
	 */
	public static void removeAllActivity() {
		for (Activity activity : activities.values()) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
