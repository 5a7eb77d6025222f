/*
 * Each constant pairs the key string used in SharedPreferences with a default value. The defaults
 * are Boolean or String, the only value types that ECPreferences.savePreference accepts.
 */
package com.ixvivex.ecdemo.common.utils;

/**
 * IM 设置项：保存用的键和默认值
 */
public enum ECPreferenceSettings {

	/** 第一次使用 */
	SETTINGS_FIRST_USE("com.ixvivex.ecdemo_first_use", Boolean.TRUE),
	/** 自动登录的账号（ClientUser 的保存形式） */
	SETTINGS_REGIST_AUTO("com.ixvivex.ecdemo_account", ""),
	/** 新消息声音 */
	SETTINGS_NEW_MSG_SOUND("com.ixvivex.ecdemo_new_msg_sound", Boolean.TRUE),
	/** 新消息震动 */
	SETTINGS_NEW_MSG_SHAKE("com.ixvivex.ecdemo_new_msg_shake", Boolean.TRUE);

	private final String mId;
	/**
	 * Typed Object so that one enum can carry both Boolean and String defaults.
	 */
	private final Object mDefaultValue;

	ECPreferenceSettings(String id, Object defaultValue) {
		mId = id;
		mDefaultValue = defaultValue;
	}

	public String getId() {
		return mId;
	}

	public Object getDefaultValue() {
		return mDefaultValue;
	}
}
