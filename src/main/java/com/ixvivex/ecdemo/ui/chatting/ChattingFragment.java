/*
 * Shows the conversation with the activity's contact and sends typed text. The inner adapter reads
 * that contact's messages from IMessageSqlManager through a cursor. While the page is resumed, the
 * adapter observes the message table, so each reported change queries again and redraws. Rows are
 * built by one IChattingRow per view type, and a failed outgoing row's state view resends through
 * the adapter's click listener.
 */
package com.ixvivex.ecdemo.ui.chatting;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvivex.R;
import com.ixvivex.ecdemo.storage.IMessageSqlManager;
import com.ixvivex.ecdemo.ui.BaseFragment;
import com.ixvivex.ecdemo.ui.CCPListAdapter;
import com.ixvivex.ecdemo.ui.chatting.holder.BaseHolder;
import com.ixvivex.ecdemo.ui.chatting.model.ChattingRowType;
import com.ixvivex.ecdemo.ui.chatting.model.DescriptionRxRow;
import com.ixvivex.ecdemo.ui.chatting.model.DescriptionTxRow;
import com.ixvivex.ecdemo.ui.chatting.model.IChattingRow;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 聊天内容：会话的消息列表和文本输入发送
 */
public class ChattingFragment extends BaseFragment {

	private ChattingListAdapter mChattingAdapter;
	private EditText mContentEt;

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_chatting_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter takes the activity as its context, which notifyChange later casts to
		// ChattingActivity to get contactid.
		mChattingAdapter = new ChattingListAdapter(getActivity());
		((ListView) findViewById(R.id.chatting_history_lv)).setAdapter(mChattingAdapter);
		mContentEt = (EditText) findViewById(R.id.chatting_content_et);
		findViewById(R.id.chatting_send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSendTextMessage(mContentEt.getText().toString());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面可见时消息表变化即刷新
		IMessageSqlManager.registerMsgObserver(mChattingAdapter);
		// The first query happens here, because initCursor does nothing; returning to the page
		// also picks up changes made while it was paused.
		mChattingAdapter.notifyChange();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering on pause stops a hidden page from querying again on each table change.
		IMessageSqlManager.unregisterMsgObserver(mChattingAdapter);
	}

	private void handleSendTextMessage(String text) {
		// Blank or whitespace-only input is ignored and left in the box; other text is sent
		// untrimmed.
		if (text.trim().length() == 0) {
			return;
		}
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setTo(((ChattingActivity) getActivity()).contactid);
		msg.setBody(new ECTextMessageBody(text));
		// IMChattingHelper stores the message and then sends it; the list shows it once the table
		// change reaches the adapter.
		IMChattingHelper.sendECMessage(msg);
		// The box is cleared only after a send has been started.
		mContentEt.setText("");
	}

	public ChattingListAdapter getChattingAdapter() {
		return mChattingAdapter;
	}

	public class ChattingListAdapter extends CCPListAdapter<ECMessage> {

		/** 按 ChattingRowType 的顺序 */
		private final IChattingRow[] mRows = { new DescriptionRxRow(ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal()),
				new DescriptionTxRow(ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal()) };

		/** 点击发送失败的状态时重发该行消息 */
		private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag that getMsgStateResId puts on the state view,
				// and getItem reads that row from the current cursor.
				ECMessage msg = getItem((Integer) v.getTag());
				if (msg != null) {
					IMChattingHelper.resendECMessage(msg);
				}
			}
		};

		public ChattingListAdapter(Context context) {
			// The item passed up is null, and getItem(T, Cursor) below ignores it.
			super(context, null);
		}

		public View.OnClickListener getOnClickListener() {
			return mOnClickListener;
		}

		@Override
		public int getViewTypeCount() {
			return mRows.length;
		}

		@Override
		public int getItemViewType(int position) {
			// Messages with direction SEND use the transmit row; all others use the received row.
			return getItem(position).getDirection() == ECMessage.Direction.SEND
					? ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal() : ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row for this type inflates a view or reuses convertView, and the holder is taken
			// from the returned view's tag.
			IChattingRow row = mRows[getItemViewType(position)];
			View view = row.buildChatView(LayoutInflater.from(mContext), convertView);
			row.buildChattingBaseData(mContext, (BaseHolder) view.getTag(), getItem(position), position);
			return view;
		}

		@Override
		protected void notifyChange() {
			// setCursor closes the previous cursor before the list redraws with the new one.
			setCursor(IMessageSqlManager.getMessageCursor(((ChattingActivity) mContext).contactid));
			notifyDataSetChanged();
		}

		/** 不在这里查询：onResume 总在列表显示前查询 */
		@Override
		protected void initCursor() {
		}

		@Override
		protected ECMessage getItem(ECMessage t, Cursor cursor) {
			return IMessageSqlManager.getMessage(cursor);
		}
	}
}
