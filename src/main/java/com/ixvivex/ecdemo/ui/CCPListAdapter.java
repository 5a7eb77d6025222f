/*
 * Wraps a Cursor as a list adapter. Subclasses open the first cursor in initCursor, query again in
 * notifyChange, and turn the current row into an item in getItem(T, Cursor). When the adapter is
 * registered as a table observer, onChanged forwards to notifyChange. setCursor owns the cursor
 * and closes the one it replaces.
 */
package com.ixvivex.ecdemo.ui;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

import com.ixvivex.ecdemo.storage.OnMessageChange;

/**
 * 以数据库游标为数据的列表适配器；注册为表的观察者后，表变化时重新查询（notifyChange）
 */
public abstract class CCPListAdapter<T> extends BaseAdapter implements OnMessageChange {

	protected Context mContext;
	protected T t;
	private Cursor mCursor;

	public CCPListAdapter(Context context, T t) {
		mContext = context;
		this.t = t;
		// initCursor runs inside this constructor, before the subclass's own field initialisers
		// have run, so overrides must not rely on those fields.
		initCursor();
	}

	/** 换成新的游标，旧游标关闭 */
	public void setCursor(Cursor cursor) {
		// Passing the same cursor again does not close it, so a cursor that is still in use stays
		// open.
		if (mCursor != null && mCursor != cursor) {
			mCursor.close();
		}
		mCursor = cursor;
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public T getItem(int position) {
		// Moves the shared cursor onto the row that getItem(T, Cursor) then reads; a position out
		// of range gives null.
		if (mCursor == null || !mCursor.moveToPosition(position)) {
			return null;
		}
		return getItem(t, mCursor);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onChanged(String session) {
		notifyChange();
	}

	/** 重新查询并刷新列表 */
	protected abstract void notifyChange();

	protected abstract void initCursor();

	/** 游标当前行的数据 */
	protected abstract T getItem(T t, Cursor cursor);
}
