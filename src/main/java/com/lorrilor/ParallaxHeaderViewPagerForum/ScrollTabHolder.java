/*
 * Lets a pager page receive a scroll height to adjust to and report list scrolls along with its
 * pager position.
 */
package com.lorrilor.ParallaxHeaderViewPagerForum;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    public void adjustScroll(int scrollHeight);
    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount, int pagerPosition);
}
