/*
 * Writes ECContacts into the contacts table, either one at a time or as a batch.
 */
package com.ixvivex.ecdemo.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivex.ecdemo.ui.contact.ECContacts;

import java.util.List;

/**
 * 联系人表
 */
public class ContactSqlManager extends AbstractSQLManager {

	public static long insertContact(ECContacts contact) {
		// The one-argument form stores sex as 0.
		return insertContact(contact, 0);
	}

	/** 同一账号再次写入时替换原记录 */
	public static long insertContact(ECContacts contact, int sex) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contact.getContactid());
		values.put("nickname", contact.getNickname());
		values.put("sex", sex);
		return sqliteDB().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void insertContacts(List<ECContacts> contacts) {
		SQLiteDatabase db = sqliteDB();
		// One transaction makes the batch all-or-nothing. insertContact calls sqliteDB() again,
		// gets the same database and so joins this transaction.
		db.beginTransaction();
		try {
			for (ECContacts contact : contacts) {
				insertContact(contact);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
