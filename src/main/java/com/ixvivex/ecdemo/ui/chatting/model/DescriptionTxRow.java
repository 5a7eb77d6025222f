/*
 * Renders a sent description row in the chat list and refreshes its delivery state. buildChatView
 * reuses a recycled view only when its holder type matches this row. buildChattingData strips two
 * kinds of marker-delimited text from text bodies, writes the result back onto the message, shows
 * it, and then asks the base row to draw the send status using the adapter's click listener.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.ecdemo.ui.chatting.ChattingActivity;
import com.ixvivex.ecdemo.ui.chatting.holder.BaseHolder;
import com.ixvivex.ecdemo.ui.chatting.holder.DescriptionViewHolder;
import com.ixvivex.ecdemo.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 发送消息
 */
public class DescriptionTxRow extends BaseChattingRow {

	public DescriptionTxRow(int _type) {
		super(_type);
	}

	@Override
	public View buildChatView(LayoutInflater inflater, View view) {
		// A recycled view from another row type has a holder of the wrong kind, so a new container
		// is made. The cast assumes every recycled view's tag is a BaseHolder.
		if(view == null
				|| (view != null && ((BaseHolder)view.getTag()).getType() != mRowType)) {
			// 未缓存ViewHolder
			view = new ChattingItemContainer(inflater, R.layout.yuntongxun_chatting_item_to);
			view.setTag(new DescriptionViewHolder(mRowType).initBaseHolder(view, false));
		}
		return view;
	}

	@Override
	public int getChatViewType() {
		return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
	}

	@Override
	public void buildChattingData(Context context, BaseHolder _holder, ECMessage msg, int position) {
		DescriptionViewHolder holder = (DescriptionViewHolder) _holder;
		final ECMessage detail = msg;
		if(detail != null) {

			if(detail.getType() == ECMessage.Type.TXT && detail.getBody().toString().indexOf("有胆就来试试！&*:") > -1) {
				if(detail.getDirection().toString().equals("SEND")) {
					String str=detail.getBody().toString();
					int index=str.indexOf("有胆就来试试！&*:");
					// Same slice as the received row: drop 19 leading characters and keep through
					// the seven-character phrase. Sent copies also lose a fixed prompt phrase.
					ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index+7).replace("👇点这里开始答题",""));
					detail.setBody(msgBody);
				}else {
					String str=detail.getBody().toString();
					int index=str.indexOf("有胆就来试试！&*:");
					ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index+7));
					detail.setBody(msgBody);
				}
			}
			// A second marker form, a triple newline plus "&*:". Sent bodies are cut at the first
			// triple newline and three closing prompts collapse to a full stop. Other directions
			// only drop the first 19 characters.
			if(detail.getType() == ECMessage.Type.TXT&&detail.getBody().toString().indexOf("\n\n\n") > -1&& detail.getBody().toString().contains("&*:")) {
				if(detail.getDirection().toString().equals("SEND")) {
					String str=detail.getBody().toString();
					int index=str.indexOf("\n\n\n");
					if (index!=-1) {
						ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index).
								replace("。请及时点击查看！","。").replace("，请点击作答 ！","。")
                                .replace("，请点击学习 ！","。"));
						detail.setBody(msgBody);
					}
				}else {
					String str=detail.getBody().toString();
					ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19));
					detail.setBody(msgBody);
				}
			}

			// Assumes every message reaching this row has a text body; any other body type throws
			// here.
			ECTextMessageBody textBody = (ECTextMessageBody) detail.getBody();
			holder.getDescTextView().setText(textBody.getMessage());
			holder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());

			// 消息发送状态回调，更新UI，例如发送中，发送失败等
			View.OnClickListener mListener = ((ChattingActivity) context).mChattingFragment.getChattingAdapter().getOnClickListener();
			// 刷新发送状态
			getMsgStateResId(position, holder, detail, mListener);
		}
	}

	@Override
	public boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail) {		
		// No context menu entries are added for sent description rows.
		return false;
	}
}
