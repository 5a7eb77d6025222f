/*
 * Renders a received description row in the chat list. buildChatView inflates the incoming layout
 * and stores a DescriptionViewHolder in the view's tag. buildChattingData fills that holder from
 * an ECMessage. For text messages it trims marker-delimited text out of the body and writes the
 * shorter body back onto the message. For received quiz messages it also sets a tap that opens
 * GetPaoExamActivity. The tap handler uses the inflater saved by buildChatView, so a view must be
 * built before its data is bound.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.ecdemo.ui.chatting.ChattingActivity;
import com.ixvivex.ecdemo.ui.chatting.holder.BaseHolder;
import com.ixvivex.ecdemo.ui.chatting.holder.DescriptionViewHolder;
import com.ixvivex.ecdemo.ui.chatting.view.ChattingItemContainer;
import com.ixvivex.ui.GetPaoExamActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * 接收消息
 */
public class DescriptionRxRow extends BaseChattingRow {
	/**
	 * Set on every buildChatView call; the click listener starts the activity through this
	 * inflater's context.
	 */
	private LayoutInflater inflater;
	public DescriptionRxRow(int _type) {
		super(_type);
	}
	
	@Override
	public View buildChatView(LayoutInflater inflater, View view) {
		this.inflater = inflater;
		// Only a null view gets a new container; a non-null recycled view is reused with whatever
		// holder its tag already carries.
		if(view == null) {
			view = new ChattingItemContainer(inflater, R.layout.yuntongxun_chatting_item_from);
			view.setTag(new DescriptionViewHolder(mRowType).initBaseHolder(view, true));
		}
		return view;
	}

	@Override
	public int getChatViewType() {
		return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
	}

	@Override
	public void buildChattingData(Context context, BaseHolder _holder, ECMessage msg, int position) {
		DescriptionViewHolder holder = (DescriptionViewHolder) _holder;
		final ECMessage detail = msg;
		if(detail != null) {
			// Clears any listener left on a recycled view by an earlier message before this
			// message decides whether it needs one.
			holder.getDescTextView().setOnClickListener(null);
			if(detail.getType() == ECMessage.Type.TXT) {
                // Throws ClassCastException if the adapter binds with a context that is not a
                // ChattingActivity.
                ChattingActivity aa= (ChattingActivity) context;
                String contactid=aa.contactid;//主体id
                boolean flag = detail.getBody().toString().indexOf("有胆就来试试！&*:") > -1;
                if(flag) {
                    if(detail.getDirection().toString().equals("SEND")) {
                        String str=detail.getBody().toString();
                        int index=str.indexOf("有胆就来试试！&*:");
                        // Drops the first 19 characters and keeps text up to the end of the
                        // seven-character phrase, excluding "&*:" and what follows. With the
                        // marker at index 30 this keeps characters 19 to 36. It needs index+7 of
                        // at least 19.
                        ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index+7));
                        detail.setBody(msgBody);
                    }else {
                        //获取消息
                        String str=detail.getBody().toString();
                        //获取分隔符的位置索引
                        int index=str.indexOf("有胆就来试试！&*:");
                        //截取消息内容
                        ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index+7));
                        // After this rewrite the body lacks the full marker, so a later bind of
                        // the same message skips this branch.
                        detail.setBody(msgBody);
                        //截取跳转试卷ID
                        final String proid=str.toString().substring(index+10);

						final String fromvid=detail.getForm();
						//设置下划线，点击跳转
						try {
							holder.getDescTextView().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String pro_id=proid.toString();
									String from_vid=fromvid.toString();
									// An empty id makes the tap do nothing. Otherwise one trailing
									// character is cut, so "57x" becomes "57".
									if(!pro_id.equals("")) {
										pro_id = pro_id.substring(0, pro_id.length() - 1);//去除末尾的一个字符
										//启动新的活动
										Intent intent = new Intent();
										intent.putExtra("pro_ID", pro_id);
										intent.putExtra("fromvid",from_vid);
										intent.setClass(inflater.getContext(), GetPaoExamActivity.class);
										// startActivity from a non-Activity context requires this
										// flag, and the inflater's context is not guaranteed to be
										// an Activity.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										inflater.getContext().startActivity(intent);
									}
								}
							});
						}catch (Exception e) {
							e.printStackTrace();
						}
                    }
                }

				// A second marker form on received messages: the body is cut at the newline run
				// before "&*:type=", again dropping the first 19 characters. Bodies without it
				// stay unchanged.
				if(detail.getDirection().toString().equals("RECEIVE")){
					String str=detail.getBody().toString();
					int index=str.indexOf("\n\n\n\n\n\n\n\n\n \n&*:type=");
					if (index!=-1) {
						ECTextMessageBody msgBody = new ECTextMessageBody(str.substring(19,index));
						detail.setBody(msgBody);
					}
				}
				// The cast assumes a TXT message body is always an ECTextMessageBody.
				ECTextMessageBody textBody = (ECTextMessageBody) detail.getBody();
                if(detail.getBody().toString().indexOf("有胆就来试试！") > -1) {
                    String proname=textBody.getMessage();
                    // The kept phrase marks a quiz prompt, which is shown underlined as a link
                    // cue. The text is HTML-encoded first so that message characters are not read
                    // as tags.
                    holder.getDescTextView().setText(Html.fromHtml("<u>"+TextUtils.htmlEncode(proname)+"</u>"));//设置下划线
                }else {
                    holder.getDescTextView().setText(textBody.getMessage());
                }

				holder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());
			}else if(detail.getType() == ECMessage.Type.CALL) {
				// Call records show the call text from their body; other message types leave the
				// text view as it was.
				ECCallMessageBody textBody = (ECCallMessageBody) detail.getBody();
				holder.getDescTextView().setText(textBody.getCallText());
				holder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	@Override
	public boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail) {
		// Returning false adds no context menu entries for this row.
		return false;
	}
}
