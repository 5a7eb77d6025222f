package com.ixvivex.ecdemo.core;

/**
 * 登录后的联系人载入入口（当前无需载入任何内容）
 */
public class ContactsCache {

	/**
	 * Created on first getInstance call; the synchronized getter keeps it to a single instance.
	 */
	private static ContactsCache sInstance;

	public static synchronized ContactsCache getInstance() {
		if (sInstance == null) {
			sInstance = new ContactsCache();
		}
		return sInstance;
	}

	public void load() {
	}
}
