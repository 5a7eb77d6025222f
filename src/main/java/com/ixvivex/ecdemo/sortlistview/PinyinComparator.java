/*
 * Orders FriendsBean by getSortLetters, using plain String.compareTo apart from the "#" rule. A
 * null sort letter on either side throws NullPointerException.
 */
package com.ixvivex.ecdemo.sortlistview;

import com.ixvivex.bean.FriendsBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<FriendsBean> {

	@Override
	public int compare(FriendsBean o1, FriendsBean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		if ("#".equals(l1)) {
			return 1;
		}
		if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
