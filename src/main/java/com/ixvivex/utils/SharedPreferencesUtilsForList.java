/*
 * Uses the same typed storage as SharedPreferencesUtils, kept in the separate sp_list file, so
 * clearData empties only this list and leaves share_data untouched.
 */
package com.ixvivex.utils;

import android.content.Context;

/**
 * 组卷时选中的试题：存在 "sp_list" 里，试题 id 对应 true
 */
public class SharedPreferencesUtilsForList {

	private static final String FILE_NAME = "sp_list";

	public static void setParam(Context context, String key, Object object) {
		SharedPreferencesUtils.setParam(context, FILE_NAME, key, object);
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		return SharedPreferencesUtils.getParam(context, FILE_NAME, key, defaultObject);
	}

	public static void clearData(Context context) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
