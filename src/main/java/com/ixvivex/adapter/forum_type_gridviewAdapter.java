/*
 * Shows forum titles as grid cells. Tapping a cell hides the edit box if it is showing and then
 * opens that forum's post list. getView inflates a new cell for each position, and dataLoading
 * sets its title and click listener. The constructor also builds handlerNew, which shows a no-data
 * message when it receives code 0.
 */
package com.ixvivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.Forum_Postlists_Activity;
import com.lorrilor.info.ForumInfo;

import java.util.ArrayList;
import java.util.List;

public class forum_type_gridviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ForumInfo> mForumList = new ArrayList<ForumInfo>();
	
	private LinearLayout mEditBox;
	
	private Context context;
	private boolean isScorlling;
	
	public forum_type_gridviewAdapter(final Context context,List<ForumInfo> mList,LinearLayout mBox){
		this.context = context;
		this.mForumList = mList;
		inflater = LayoutInflater.from(context);
		this.mEditBox = mBox;
		// Built in the constructor so that it can use the final context parameter. Only code 0
		// shows a message, and every other code is ignored.
		this.handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ToastUtil.showMessage(context.getString(R.string.message_nodata));
					break;
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public int getCount() {
		return mForumList.size();
	}

	@Override
	public Object getItem(int position) {
		return mForumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A plain flag that callers set and read; getView and dataLoading do not look at it.
	 */
	public boolean isScorlling() {
		return isScorlling;
	}
	
	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentS) {
		// A new cell is inflated on every call and convertView is not reused.
		convertView = (LinearLayout) inflater.inflate(
				R.layout.forum_type_gridview_item, null);
		dataLoading((LinearLayout) convertView, position);
		convertView.setTag(null);
		return convertView;
	}
	
	public void dataLoading(LinearLayout parent, final int position) {
		TextView TextView_keywork = (TextView) parent.findViewById(R.id.TextView_keywork);
		TextView_keywork.setText(mForumList.get(position).getTitle());
		
		RelativeLayout RelativeLayout_keywork = (RelativeLayout) parent.findViewById(R.id.RelativeLayout_keywork);
		//点击事件
		RelativeLayout_keywork.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The edit box is hidden before the post list opens, and only when it is
						// shown on screen. The inflater's context must be an Activity for the
						// start call.
						if(mEditBox.isShown()) mEditBox.setVisibility(View.GONE);
						Intent it = new Intent(context, Forum_Postlists_Activity.class);
						it.putExtra("forum_id", mForumList.get(position).getForumId());
						((Activity) inflater.getContext()).startActivity(it);
					}
				});
	}
	
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
}
