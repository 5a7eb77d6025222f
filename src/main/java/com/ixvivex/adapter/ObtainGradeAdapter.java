/*
 * Shows a list of GradeBean items as rows that show only the grade name. The list is kept by
 * reference, so changes the caller makes to it appear once the view is refreshed.
 */
package com.ixvivex.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.GradeBean;

/**
 * 修改资料时的年级列表。每行的选中标记 amend_grade_radio 默认隐藏，由点击的界面显示。
 */
public class ObtainGradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GradeBean> list;

	public ObtainGradeAdapter(Context context, List<GradeBean> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView, so no state from an earlier
		// row carries over into this one.
		convertView = inflater.inflate(R.layout.amend_grade_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.amend_grade_name);
		name.setText(list.get(position).getGrade_name());
		return convertView;
	}
}
