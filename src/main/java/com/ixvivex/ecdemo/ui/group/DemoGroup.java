/*
 * A group read from the local group table's group_id, name and is_join columns.
 */
package com.ixvivex.ecdemo.ui.group;

import android.database.Cursor;

/**
 * 本地群组表中的一个群组
 */
public class DemoGroup {

	private String groupId;
	private String name;
	private boolean isJoin;

	/** 从游标当前行读取 */
	public void setCursor(Cursor cursor) {
		// Reads whichever row the cursor is on, so the caller positions it first; is_join counts
		// as joined only when it is 1.
		groupId = cursor.getString(cursor.getColumnIndex("group_id"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		isJoin = cursor.getInt(cursor.getColumnIndex("is_join")) == 1;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public boolean isJoin() {
		return isJoin;
	}
}
