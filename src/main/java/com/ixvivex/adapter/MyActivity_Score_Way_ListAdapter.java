/*
 * Lists the ways to earn points and their daily limits. Row 0 always shows a fixed daily sign-in
 * entry and never reads the first list element. Every other row shows the category, points per
 * action and daily cap of its ScoreWay entry.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ScoreWay;

import java.util.ArrayList;

/**
 * 我的——积分规则适配器
 */
public class MyActivity_Score_Way_ListAdapter extends BaseAdapter{

	ArrayList<ScoreWay> scoreWay_list;
	Context context;
	LayoutInflater inflater;
	
	public MyActivity_Score_Way_ListAdapter(ArrayList<ScoreWay> scoreWay_list,Context context) {
       this.scoreWay_list=scoreWay_list;
       this.context=context;
       inflater=LayoutInflater.from(context);
    }
	
	@Override
	public int getCount() {
		return scoreWay_list.size();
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
		// Recycled views reuse the cached holder, so each branch below must reset visibility and
		// text color. A row reused from position 0 would otherwise keep its hidden value and
		// highlight color.
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.activity_my_intergral_rule_item, null);
			holder=new ViewHolder();
			holder.category_text=(TextView)convertView.findViewById(R.id.category_text);
			holder.numericValue=(TextView)convertView.findViewById(R.id.numericValue);
			holder.numLimit=(TextView)convertView.findViewById(R.id.numLimit);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Position 0 ignores scoreWay_list.get(0) but still counts toward getCount, so the list
		// needs a placeholder at index 0.
		if(position==0){
			holder.category_text.setText("每日签到");
			holder.numericValue.setVisibility(View.GONE);
			holder.numLimit.setText("连续签到获得积分加速");
			holder.numLimit.setTextColor(context.getResources().getColor(R.color.selecttext));
		}else{
			holder.category_text.setText(scoreWay_list.get(position).getCategory());
			holder.numericValue.setVisibility(View.VISIBLE);
			// For a value of 5 and a limit of 20, the row reads "可获得5积分" and "上限20积分/天".
			holder.numericValue.setText("可获得"+ scoreWay_list.get(position).getNumericValue()+"积分");
			//设置上限：
			holder.numLimit.setText("上限"+scoreWay_list.get(position).getNumLimit()+"积分/天");
			holder.numLimit.setTextColor(context.getResources().getColor(R.color.plugin_camera_black));

		}
		
		return convertView;
	}
    
	
	public static class ViewHolder{
		TextView category_text;
		TextView numericValue;
		TextView numLimit;
	}
	
}
