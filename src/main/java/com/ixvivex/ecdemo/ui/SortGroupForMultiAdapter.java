/*
 * Multi-select friends list for sending work. It adds nothing to SortGroupMemberAdapter and passes
 * context, list and type straight through.
 */
package com.ixvivex.ecdemo.ui;

import android.content.Context;

import com.ixvivex.bean.FriendsBean;
import com.ixvivex.ecdemo.sortlistview.SortGroupMemberAdapter;

import java.util.List;

/**
 * 发送作业时多选试友的列表适配器，与按字母分组的试友列表相同
 */
public class SortGroupForMultiAdapter extends SortGroupMemberAdapter {

	public SortGroupForMultiAdapter(Context context, List<FriendsBean> list, int type) {
		super(context, list, type);
	}
}
