/*
 * On each ACTION_DOWN, asks the parent chain not to intercept, so drags inside the page scroll the
 * web content instead of the enclosing layout.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在可滚动的父布局里的 WebView：手指按下后由它自己滚动网页内容，父布局不拦截
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
