/*
 * Keeps sign-in rows, each a date string and a signed string, in a local SQLite table and reads
 * them back. The constructor opens the database once, and every later method reuses that handle
 * until closeDB is called.
 */
package com.ixvivex.signcalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地签到日期库（signcalendar.db 的 sign 表）
 */
public class DBManager {
	private SQLiteDatabase db;

	public DBManager(Context context) {
		// The version is 1 and onUpgrade is empty, so onCreate runs only when the database file
		// does not exist yet.
		db = new SQLiteOpenHelper(context, "signcalendar.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS sign (date TEXT, signed TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void add(List<sqlit> list) {
		// The whole list goes in one transaction, so if any insert throws, none of the rows are
		// kept. The table has no key, so a date that is already stored is added again as a second
		// row.
		db.beginTransaction();
		try {
			for (sqlit row : list) {
				db.execSQL("INSERT INTO sign VALUES(?, ?)", new Object[] { row.date, row.signed });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<sqlit> query() {
		List<sqlit> list = new ArrayList<sqlit>();
		// There is no ORDER BY, so rows come back in no set order.
		Cursor c = db.rawQuery("SELECT date, signed FROM sign", null);
		while (c.moveToNext()) {
			list.add(new sqlit(c.getString(0), c.getString(1)));
		}
		c.close();
		return list;
	}

	/**
	 * 清空所有记录
	 */
	public void deleteOldAllPerson() {
		db.delete("sign", null, null);
	}

	public void closeDB() {
		db.close();
	}
}
