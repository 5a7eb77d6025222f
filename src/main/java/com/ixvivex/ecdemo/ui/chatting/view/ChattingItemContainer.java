/*
 * A vertical LinearLayout that inflates the given row layout into itself when it is constructed.
 */
package com.ixvivex.ecdemo.ui.chatting.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 聊天行的外层容器，装入收或发的行布局
 */
public class ChattingItemContainer extends LinearLayout {

	public ChattingItemContainer(LayoutInflater inflater, int layoutId) {
		super(inflater.getContext());
		setOrientation(VERTICAL);
		inflater.inflate(layoutId, this, true);
	}
}
