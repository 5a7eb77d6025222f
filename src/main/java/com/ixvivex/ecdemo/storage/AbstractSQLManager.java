/*
 * Shares one SQLite database, ecdemo.db at version 1, among the table managers through sqliteDB().
 * It also posts table-change notifications to observers on the main thread.
 */
package com.ixvivex.ecdemo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.ixvivex.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 本地数据库：联系人、群组、消息三张表
 */
public abstract class AbstractSQLManager {

	private static Context sContext;
	private static SQLiteOpenHelper sHelper;

	protected static synchronized SQLiteDatabase sqliteDB() {
		// The helper is rebuilt when the context in CCPAppManager differs from the one it was
		// built with, so a context set later is picked up.
		if (sHelper == null || sContext != CCPAppManager.getContext()) {
			sContext = CCPAppManager.getContext();
			// onCreate runs only when the database file is first created, so later edits to these
			// statements do not reach an existing database.
			sHelper = new SQLiteOpenHelper(sContext, "ecdemo.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE contacts (contact_id TEXT PRIMARY KEY, nickname TEXT, sex INTEGER)");
					db.execSQL("CREATE TABLE group_info (group_id TEXT PRIMARY KEY, name TEXT, is_join INTEGER)");
					db.execSQL("CREATE TABLE im_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT,"
							+ " sender TEXT, msg_type INTEGER, direction INTEGER, state INTEGER, text TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// After the first call, getWritableDatabase returns the helper's cached open database.
		return sHelper.getWritableDatabase();
	}

	/** 在主线程通知观察者 */
	protected static void notifyObservers(final List<OnMessageChange> observers, final String session) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Iterates over a copy, so an observer can register or unregister during its
				// callback without a ConcurrentModificationException.
				for (OnMessageChange observer : new ArrayList<OnMessageChange>(observers)) {
					observer.onChanged(session);
				}
			}
		});
	}
}
