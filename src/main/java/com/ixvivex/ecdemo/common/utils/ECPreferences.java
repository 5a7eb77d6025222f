/*
 * Writes IM settings into a private SharedPreferences file, named after the package plus "_im",
 * keyed by ECPreferenceSettings ids.
 */
package com.ixvivex.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvivex.ecdemo.common.CCPAppManager;

import java.io.InvalidClassException;

/**
 * IM 设置的保存和读取
 */
public class ECPreferences {

	public static SharedPreferences getSharedPreferences() {
		// CCPAppManager.setContext must have run first; with a null context this line throws.
		Context context = CCPAppManager.getContext();
		return context.getSharedPreferences(context.getPackageName() + "_im", Context.MODE_PRIVATE);
	}

	/**
	 * 保存设置值；只支持 Boolean、String，其他类型抛 InvalidClassException；总是立即写入
	 * @param commit 未使用（调用处都传 true）
	 */
	public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
			throws InvalidClassException {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(setting.getId(), (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(setting.getId(), (String) value);
		} else {
			// Nothing has been put or committed yet, so an unsupported value leaves the stored
			// setting as it was.
			throw new InvalidClassException("不支持的设置值类型: " + value);
		}
		editor.commit();
	}
}
