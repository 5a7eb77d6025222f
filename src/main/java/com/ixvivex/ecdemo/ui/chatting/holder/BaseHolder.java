/*
 * Holds a chat row's type and, for sent rows, its state view; the state view stays null for
 * received rows.
 */
package com.ixvivex.ecdemo.ui.chatting.holder;

import android.widget.TextView;

/**
 * 聊天行的视图持有者，记录所属行类型
 */
public class BaseHolder {

	protected int type;
	/** 发送状态（只有发送的行有） */
	protected TextView mStateView;

	public BaseHolder(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public TextView getStateView() {
		return mStateView;
	}
}
