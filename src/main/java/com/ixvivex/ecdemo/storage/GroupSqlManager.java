/*
 * Stores ECGroup rows in group_info with an is_join flag. After each write it notifies the
 * observers registered with this class, on the main thread.
 */
package com.ixvivex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.ECGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组表；表变化后通知注册的观察者
 */
public class GroupSqlManager extends AbstractSQLManager {

	private static final List<OnMessageChange> sObservers = new ArrayList<OnMessageChange>();

	/**
	 * 全部群组，已加入的在前
	 * @param all 未使用（调用处都传 true）
	 */
	public static Cursor getGroupCursor(boolean all) {
		// is_join DESC puts 1 before 0, and ties are ordered by name.
		return sqliteDB().query("group_info", null, null, null, null, null, "is_join DESC, name");
	}

	public static void insertGroup(ECGroup group, boolean isJoin) {
		replaceGroup(sqliteDB(), group, isJoin);
		// Observers receive this group's id. updateGroups passes null instead, meaning the whole
		// table changed.
		notifyObservers(sObservers, group.getGroupId());
	}

	/** 以服务端的群组为准：这些群组为已加入，其余标为未加入 */
	public static void updateGroups(List<ECGroup> groups) {
		SQLiteDatabase db = sqliteDB();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// The reset and the re-inserts share one transaction, so a failure midway rolls back
			// the reset as well.
			values.put("is_join", 0);
			db.update("group_info", values, null, null);
			for (ECGroup group : groups) {
				replaceGroup(db, group, true);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Runs after the transaction has ended, so observers that query again see the committed
		// table.
		notifyObservers(sObservers, null);
	}

	private static void replaceGroup(SQLiteDatabase db, ECGroup group, boolean isJoin) {
		ContentValues values = new ContentValues();
		values.put("group_id", group.getGroupId());
		values.put("name", group.getName());
		values.put("is_join", isJoin ? 1 : 0);
		// CONFLICT_REPLACE deletes any row with the same group_id and inserts this one, so the new
		// name and flag win.
		db.insertWithOnConflict("group_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void registerGroupObserver(OnMessageChange observer) {
		// A repeated registration of the same observer is ignored.
		if (!sObservers.contains(observer)) {
			sObservers.add(observer);
		}
	}

	public static void unregisterGroupObserver(OnMessageChange observer) {
		sObservers.remove(observer);
	}
}
