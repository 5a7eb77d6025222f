/*
 * Holds a vector of pushed messages and a layout inflater. getView inflates a fresh row for each
 * call, with no view recycling. It fills the row with the send time, title and content of the
 * message at that position.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.JPushMsgListBean;

import java.util.Vector;

public class JPushMsgListAdapter extends BaseAdapter{
	/**
	 * The caller's vector is used directly, so later changes to it show up when rows are bound.
	 */
	private Vector<JPushMsgListBean> proList;
	private LayoutInflater inflater;
	/**
	 * Only the vector reference and a layout inflater are kept. The context argument is not stored.
	 */
	public JPushMsgListAdapter(Context context, Vector<JPushMsgListBean> proList) {
		this.proList = proList;
		this.inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated again on every call. convertView is not used.
		LinearLayout item = (LinearLayout) inflater
				.inflate(R.layout.jpush_msg_list_item_one, null);
		
		
		TextView tv_msg_time = (TextView)item.findViewById(R.id.tv_msg_time);
		tv_msg_time.setText(proList.get(position).getJ_SendTime());
		
		TextView msgtitle=(TextView)item.findViewById(R.id.msgtitle);	
		msgtitle.setText(proList.get(position).getJ_Title());
		
		TextView msgcontent=(TextView)item.findViewById(R.id.msgcontent);	
		msgcontent.setText(proList.get(position).getJ_Content());
		
		
		return null;
	}
	

}
