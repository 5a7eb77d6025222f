/*
 * Shows one text row per entry, taking the row count from the array passed in but the row text
 * from ConstUtil.grades at the same index.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ConstUtil;

public class ShiGradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] vector;
	private Context context;

	public ShiGradeAdapter(Context context, String[] vector) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.vector = vector;
	}

	@Override
	public int getCount() {
		return vector.length;
	}

	@Override
	public Object getItem(int position) {
		return vector[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.address_item_layout, null);
		TextView name = (TextView) convertView
				.findViewById(R.id.address_item_name);
		// ConstUtil.grades must hold at least as many entries as vector, since position runs up to
		// vector.length - 1; the passed array's own strings are returned only by getItem.
		name.setText(ConstUtil.grades[position]);
		return convertView;
	}
}
