/*
 * Base for chat rows. It keeps the row type and forwards buildChattingBaseData to the subclass's
 * buildChattingData. getMsgStateResId updates a sent row's state view from the message status.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.ixvivex.ecdemo.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 聊天行基类
 */
public abstract class BaseChattingRow implements IChattingRow {

	protected int mRowType;

	public BaseChattingRow(int type) {
		mRowType = type;
	}

	@Override
	public void buildChattingBaseData(Context context, BaseHolder holder, ECMessage detail, int position) {
		buildChattingData(context, holder, detail, position);
	}

	public abstract void buildChattingData(Context context, BaseHolder holder, ECMessage detail, int position);

	public abstract boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail);

	/**
	 * 显示发送状态：发送中、发送失败（点击交给 listener 重发），发送成功时隐藏
	 */
	protected void getMsgStateResId(int position, BaseHolder holder, ECMessage msg, View.OnClickListener listener) {
		TextView state = holder.getStateView();
		// Rows without a state view, such as received rows, show no status.
		if (state == null) {
			return;
		}
		ECMessage.MessageStatus status = msg.getMsgStatus();
		// Any status other than SUCCESS shows the view, with the failure text for FAILED and the
		// sending text for everything else.
		state.setVisibility(status == ECMessage.MessageStatus.SUCCESS ? View.GONE : View.VISIBLE);
		state.setText(status == ECMessage.MessageStatus.FAILED ? "发送失败，点击重发" : "发送中…");
		// The resend listener reads this position tag to find the message.
		state.setTag(position);
		// Clearing the listener unless the status is FAILED stops a reused view from resending a
		// message that is sending or already sent.
		state.setOnClickListener(status == ECMessage.MessageStatus.FAILED ? listener : null);
	}
}
