/*
 * Saves ECMessage objects in the im_message table and rebuilds them from cursor rows. Type,
 * direction and status are stored as enum ordinals and decoded with values()[ordinal] in
 * getMessage, so stored rows depend on the order of those SDK enums. The text column holds the
 * call text for CALL messages and the body's toString for every other type. getMessage turns it
 * back into a call body or a text body to match. Each insert or state update notifies this class's
 * observers with the session id.
 */
package com.ixvivex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表；表变化后通知注册的观察者
 */
public class IMessageSqlManager extends AbstractSQLManager {

	private static final List<OnMessageChange> sObservers = new ArrayList<OnMessageChange>();

	/** @return 消息在数据库中的Id */
	public static long insertIMessage(ECMessage msg) {
		ContentValues values = new ContentValues();
		values.put("session_id", msg.getSessionId());
		values.put("sender", msg.getForm());
		values.put("msg_type", msg.getType().ordinal());
		values.put("direction", msg.getDirection().ordinal());
		values.put("state", msg.getMsgStatus().ordinal());
		values.put("text", msg.getType() == ECMessage.Type.CALL
				? ((ECCallMessageBody) msg.getBody()).getCallText() : msg.getBody().toString());
		// The new row's _id, or -1 if the insert fails. Observers are notified either way.
		long id = sqliteDB().insert("im_message", null, values);
		notifyObservers(sObservers, msg.getSessionId());
		return id;
	}

	public static void updateIMessageState(ECMessage msg) {
		ContentValues values = new ContentValues();
		values.put("state", msg.getMsgStatus().ordinal());
		// Matches on msg.getId(), so only messages whose id came from the database _id are
		// updated; getMessage sets ids that way.
		sqliteDB().update("im_message", values, "_id = ?", new String[] { String.valueOf(msg.getId()) });
		notifyObservers(sObservers, msg.getSessionId());
	}

	/** 一个会话的消息，按先后排列 */
	public static Cursor getMessageCursor(String session) {
		// Ordering by the autoincrement _id gives insertion order.
		return sqliteDB().query("im_message", null, "session_id = ?", new String[] { session }, null, null, "_id");
	}

	/** 游标当前行的消息 */
	public static ECMessage getMessage(Cursor cursor) {
		ECMessage.Type type = ECMessage.Type.values()[cursor.getInt(cursor.getColumnIndex("msg_type"))];
		String text = cursor.getString(cursor.getColumnIndex("text"));
		ECMessage msg = ECMessage.createECMessage(type);
		// Restoring the row _id lets updateIMessageState find this row later.
		msg.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		msg.setDirection(ECMessage.Direction.values()[cursor.getInt(cursor.getColumnIndex("direction"))]);
		msg.setMsgStatus(ECMessage.MessageStatus.values()[cursor.getInt(cursor.getColumnIndex("state"))]);
		msg.setForm(cursor.getString(cursor.getColumnIndex("sender")));
		// The session id is restored as the recipient.
		msg.setTo(cursor.getString(cursor.getColumnIndex("session_id")));
		msg.setBody(type == ECMessage.Type.CALL ? new ECCallMessageBody(text) : new ECTextMessageBody(text));
		return msg;
	}

	public static void registerMsgObserver(OnMessageChange observer) {
		if (!sObservers.contains(observer)) {
			sObservers.add(observer);
		}
	}

	public static void unregisterMsgObserver(OnMessageChange observer) {
		sObservers.remove(observer);
	}
}
