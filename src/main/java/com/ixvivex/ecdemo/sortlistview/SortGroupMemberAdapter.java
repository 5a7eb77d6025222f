/*
 * Adapts a list of FriendsBean into rows inflated from yuntongxun_sortlist_item. Each row shows
 * the signed name, and the first row of each group also shows the group letter. The grouping
 * assumes the list is already sorted by sort letters, because getPositionForSection returns the
 * first match scanning from the top. The check map is keyed by row position, so it is valid only
 * while the list is unchanged, which is why updateListView clears it.
 */
package com.ixvivex.ecdemo.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.FriendsBean;

import java.util.HashMap;
import java.util.List;

/**
 * 按拼音首字母分组的试友列表；type 为 2（多选）时每行带选择框，选中状态记在 getCheckMap() 中
 */
public class SortGroupMemberAdapter extends BaseAdapter {

	private Context mContext;
	private List<FriendsBean> list;
	private int type;
	/** 行号 → 是否选中 */
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public SortGroupMemberAdapter(Context context, List<FriendsBean> list, int type) {
		mContext = context;
		this.list = list;
		this.type = type;
	}

	/** 换成筛选后的列表，选择清空 */
	public void updateListView(List<FriendsBean> list) {
		this.list = list;
		checkMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live map, not a copy, so whatever the caller does to it changes the adapter's
	 * selection.
	 */
	public HashMap getCheckMap() {
		return checkMap;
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.yuntongxun_sortlist_item, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.sortlist_catalog_tv);
			holder.tvName = (TextView) view.findViewById(R.id.sortlist_name_tv);
			holder.contactitem_select_cb = (CheckBox) view.findViewById(R.id.contactitem_select_cb);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		FriendsBean friend = list.get(position);
		// 每组的第一行显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(friend.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(friend.getSigned());
		// The listener is detached before setChecked, so rebinding a recycled row does not write
		// the old row's state into checkMap under the new position.
		holder.contactitem_select_cb.setOnCheckedChangeListener(null);
		holder.contactitem_select_cb.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		// A row that was never toggled has no entry, and Boolean.TRUE.equals reads a missing entry
		// as unchecked.
		holder.contactitem_select_cb.setChecked(Boolean.TRUE.equals(checkMap.get(position)));
		holder.contactitem_select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the final parameter captured for this binding. The next getView on
				// this view replaces the listener.
				checkMap.put(position, isChecked);
			}
		});
		return view;
	}

	/** 行的分组：拼音首字母的字符值 */
	public int getSectionForPosition(int position) {
		// The first char of the sort letters as its int code; for example, "A" gives 65.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 该字母第一次出现的行，没有时 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// A linear scan, so each bound row may cost a pass over the whole list to find its
			// group start.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		public CheckBox contactitem_select_cb;
	}
}
