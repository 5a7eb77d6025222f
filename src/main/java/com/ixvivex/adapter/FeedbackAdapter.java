/*
 * Shows feedback messages, each with the user's text and time next to the reply and its time. Rows
 * appear in reverse order of the list.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.FeedbackMsg;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

	private Context context;
	private List<FeedbackMsg> list;//消息内容
	private List<FeedbackMsg> list1;

	public FeedbackAdapter(Context context,List<FeedbackMsg> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebuilds a reversed copy of list on every call, so position 0 shows the last element. For
	 * [a, b, c], position 0 binds c and position 2 binds a. getCount still uses list, and the copy
	 * has the same size.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		list1=new ArrayList<FeedbackMsg>();
		for(int i=list.size()-1;i>-1;i--){
			list1.add(list.get(i));
		}
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.feedback_list_item, null);
			ViewHolder holder=new ViewHolder();
			holder.textView=(TextView) convertView.findViewById(R.id.feedback_send_msg);
			holder.textView2=(TextView) convertView.findViewById(R.id.feedback_usertime);
			holder.textView3=(TextView) convertView.findViewById(R.id.feedback_back_msg);
			holder.textView4=(TextView) convertView.findViewById(R.id.feedback_feedtime);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		holder.textView.setText(list1.get(position).getUserMassage());
		holder.textView2.setText(list1.get(position).getUserSubmitTime());
		holder.textView3.setText(list1.get(position).getFeedbackInfo());
		holder.textView4.setText(list1.get(position).getFeedbackTime());
		return convertView;
	}

	private class ViewHolder{
		private TextView textView,textView2,textView3,textView4;
	}
}
