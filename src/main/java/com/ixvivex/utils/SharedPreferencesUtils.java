/*
 * Stores and reads typed values in a private SharedPreferences file. The public methods use
 * share_data, while the package-private overloads take the file name, so
 * SharedPreferencesUtilsForList can reuse the same type dispatch on its own file.
 */
package com.ixvivex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按值的类型存取配置，存在自己的文件里，清除时不影响其它配置
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_data";

	public static void setParam(Context context, String key, Object object) {
		setParam(context, FILE_NAME, key, object);
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		return getParam(context, FILE_NAME, key, defaultObject);
	}

	public static void clearData(Context context) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	static void setParam(Context context, String fileName, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).edit();
		// Only String, Integer, Boolean, Float and Long are written. Any other type, or null,
		// writes nothing, though commit still runs.
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	static Object getParam(Context context, String fileName, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// The default's runtime type picks the getter, so a stored value of another type makes
		// SharedPreferences throw ClassCastException. A null or unsupported default returns null.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return null;
	}
}
