/*
 * Totals the absolute horizontal and vertical movement of each gesture, reset on ACTION_DOWN, and
 * declines to intercept while the horizontal total exceeds the vertical one.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 里面放 ViewPager 的 ScrollView：横向滑动不拦截，交给 ViewPager 翻页
 */
public class ListScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			xDistance += Math.abs(ev.getX() - xLast);
			yDistance += Math.abs(ev.getY() - yLast);
			xLast = ev.getX();
			yLast = ev.getY();
			// Example: moves of (10, 3) then (2, 8) total 12 against 11, so the child still gets
			// the touch.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
