/*
 * Reacts only to the notification-opened broadcast and starts JPushMsgJumpActivity with a copy of
 * that broadcast's extras.
 */
package com.jiguang.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixvivex.JPushMsgJumpActivity;

/**
 * 推送接收：用户点开通知时，把通知的附加信息（EXTRA_EXTRA、EXTRA_ALERT、EXTRA_NOTIFICATION_TITLE）
 * 原样交给 JPushMsgJumpActivity。
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent jump = new Intent(context, JPushMsgJumpActivity.class);
			jump.putExtras(intent.getExtras());
			// A receiver's Context is not an Activity, and starting an activity from such a
			// Context needs NEW_TASK.
			jump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(jump);
		}
	}
}
