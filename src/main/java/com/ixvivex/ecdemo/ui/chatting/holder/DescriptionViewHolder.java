/*
 * Finds a text row's content view within the inflated row and, for sent rows only, its state view.
 */
package com.ixvivex.ecdemo.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 文本消息行的视图持有者
 */
public class DescriptionViewHolder extends BaseHolder {

	private TextView descTextView;

	public DescriptionViewHolder(int type) {
		super(type);
	}

	/**
	 * @param receive 收到的消息行没有发送状态
	 */
	public BaseHolder initBaseHolder(View baseView, boolean receive) {
		// Returns the holder itself so the call can be used in an expression.
		descTextView = (TextView) baseView.findViewById(R.id.chatting_content_itv);
		// Received rows leave mStateView null, which makes getMsgStateResId skip them.
		if (!receive) {
			mStateView = (TextView) baseView.findViewById(R.id.chatting_state_tv);
		}
		return this;
	}

	public TextView getDescTextView() {
		return descTextView;
	}
}
