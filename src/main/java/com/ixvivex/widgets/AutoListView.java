/*
 * Extends ListView with a text header that grows as the user drags down at the top, and a footer
 * that loads the next page. Touch handling moves a small state machine from NONE through PULL and
 * RELEASE to REFRESHING, and only onRefreshComplete returns it to NONE. Loading is guarded by
 * isLoading and isLoadFull, which onLoadComplete and setResultSize update after the caller's
 * listener finishes.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 刷新或加载结束后调用 onRefreshComplete / onLoadComplete，再用 setResultSize
 * 告诉它最近一页的条数：不满一页说明没有更多了。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	// 每页条数
	private static final int PAGE_SIZE = 6;
	// 下拉状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private TextView header;
	private TextView footer;
	private int headerHeight;
	private int state = NONE;
	/**
	 * -1 means there is no drag anchor. A gesture that did not start at the top gets one once the
	 * first item comes into view.
	 */
	private float startY = -1;
	private boolean isLoading;
	private boolean isLoadFull;
	private int firstVisibleItem;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 50dp in pixels, for example 100 at density 2. The header grows up to twice this.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		header = newTextView(context);
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = newTextView(context);
		footer.setHeight(headerHeight);
		footer.setText("加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(footer, null, false);
		// The list listens to itself, so an outside setOnScrollListener call would replace this
		// and stop automatic loading.
		super.setOnScrollListener(this);
	}

	private TextView newTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(14);
		return tv;
	}

	private void setHeaderHeight(int height) {
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void onRefreshComplete() {
		state = NONE;
		setHeaderHeight(0);
	}

	public void onLoadComplete() {
		isLoading = false;
		footer.setText(isLoadFull ? "已加载全部" : "加载更多");
	}

	/**
	 * 最近一页的条数：0 表示没有数据，不满一页表示已全部加载
	 */
	public void setResultSize(int resultSize) {
		// For example, 6 results keep loading enabled, while 5 mark the list full so load returns
		// early.
		isLoadFull = resultSize < PAGE_SIZE;
		onLoadComplete();
		if (resultSize == 0) {
			footer.setText("暂无数据");
		}
	}

	private void load() {
		// Skips while a page or a refresh is in flight, after the last page, or when no listener
		// is set.
		if (isLoading || isLoadFull || state == REFRESHING || onLoadListener == null) {
			return;
		}
		isLoading = true;
		footer.setText("正在加载...");
		onLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the last counted item, so this fires when scrolling stops with the footer
		// in view.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = firstVisibleItem == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && firstVisibleItem == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// Halving the finger distance adds resistance. With a 100px header, 150px of drag
				// gives 75 (PULL) and 240px gives 120 (RELEASE).
				int space = (int) (ev.getY() - startY) / 2;
				if (space > 0) {
					setHeaderHeight(Math.min(space, headerHeight * 2));
					state = space >= headerHeight ? RELEASE : PULL;
					header.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
				} else if (state != NONE) {
					// Dragging back above the start point collapses the header again.
					state = NONE;
					setHeaderHeight(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE && onRefreshListener != null) {
				state = REFRESHING;
				// During REFRESHING the header stays open and further drags are ignored until
				// onRefreshComplete.
				setHeaderHeight(headerHeight);
				header.setText("正在刷新...");
				onRefreshListener.onRefresh();
			} else if (state != REFRESHING) {
				state = NONE;
				setHeaderHeight(0);
			}
			break;
		default:
			break;
		}
		// Always passes the event on, so the list still scrolls normally.
		return super.onTouchEvent(ev);
	}
}
