package com.ixvivex.ecdemo.core;

import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 内存中的联系人列表，登录后从联系人表载入
 */
public class ContactsCache {

	private static ContactsCache sInstance;
	private ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();

	public static synchronized ContactsCache getInstance() {
		if (sInstance == null) {
			sInstance = new ContactsCache();
		}
		return sInstance;
	}

	public void load() {
		contacts = ContactSqlManager.getContacts();
	}
}
