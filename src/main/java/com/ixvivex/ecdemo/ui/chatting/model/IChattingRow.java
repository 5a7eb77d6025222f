/*
 * Contract for chat row types: each builds or reuses a row view, binds message data into its
 * holder, and reports its view type.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivex.ecdemo.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecsdk.ECMessage;

public interface IChattingRow {

	/**
	 * Takes a possibly recycled view and returns the view to display, creating one when needed.
	 */
	public View buildChatView(LayoutInflater inflater, View view);

	public void buildChattingBaseData(Context context, BaseHolder _holder, ECMessage detail, int position);

	public int getChatViewType();
	
}
