/*
 * Shows forum first-level categories as one text row each, taking the text from
 * ForumTypeInfo.getTitle(). The row whose index equals the value last passed to setSelectItem gets
 * the highlight colours.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.lorrilor.info.ForumTypeInfo;

import java.util.List;

/**
 * 版块的一级分类，选中的一项高亮
 */
public class forum_attentionclassAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ForumTypeInfo> typeList;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectItem is called.
	 * setSelectItem does not refresh the list itself, so the caller must notify the adapter.
	 */
	private int selectItem = -1;

	public forum_attentionclassAdapter(Context context, List<ForumTypeInfo> list) {
		typeList = list;
		inflater = LayoutInflater.from(context);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so a row that is not selected keeps the layout's
		// default colours and never inherits a highlight from a reused view.
		TextView item = (TextView) inflater.inflate(R.layout.forum_attentionclass_item, null);
		item.setText(typeList.get(position).getTitle());
		if (position == selectItem) {
			item.setTextColor(Color.parseColor("#48bda3"));
			item.setBackgroundColor(Color.WHITE);
		}
		return item;
	}
}
