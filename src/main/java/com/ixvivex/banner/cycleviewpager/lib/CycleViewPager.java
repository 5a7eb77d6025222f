/*
 * A fragment that pages through image views with a row of dots, optional wrap-around and optional
 * automatic advance. setData must run after onCreateView, because it uses the pager and indicator
 * found there. setData fills the pager, builds the dots and click handlers, and picks the start
 * page. onPageSelected writes the shared currentPosition. The click handler, the auto-advance
 * runnable and onPageScrollStateChanged read it, and the last of these snaps the pager off the
 * copy pages. setWheel schedules the runnable on the handler, and onDestroy removes it.
 */
package com.ixvivex.banner.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvivex.R;
import com.ixvivex.banner.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播。循环时 views 为 [最后一张, 第 1..n 张, 第一张]，停在两端的副本上时换到它对应的那一页，
 * 所以停留的位置是 1..n；点击回调的 position 就是这个位置，对应 infos 的 position-1。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Filled from the caller's list in setData, so later changes to that list do not change the
	 * pager's pages.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;// 轮播间隔（毫秒）
	/**
	 * An index into imageViews, not infos. When cycling, subtract 1 to get the infos and dot
	 * index.
	 */
	private int currentPosition = 0;
	private CycleViewPagerHandler handler;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator);
		// setWheel posts on this handler, so it can only be called after onCreateView.
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	/**
	 * 在 setData 之前调用
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		for (final ImageView imageView : imageViews) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						// Example with cycling and three ads: on page 2 the listener receives
						// infos.get(1) and position 2.
						mImageCycleViewListener.onImageClick(infos.get(isCycle ? currentPosition - 1 : currentPosition),
								currentPosition, v);
					}
				}
			});
		}
		indicatorLayout.removeAllViews();
		// There is one dot per info, not per view, so the end copies get no dot. Three ads with
		// cycling give five pages but only three dots.
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setPadding(6, 0, 6, 0);
			indicatorLayout.addView(dot);
		}
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// When cycling, the pager starts on page 1, the first real slide. With an empty info list
		// it falls back to 0.
		currentPosition = isCycle && infos.size() > 0 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition);
		// Dot 0 matches either start page: page 0 without cycling, page 1 with it.
		setIndicator(0);
	}

	/** 第 selected 个圆点为白色，其余灰色 */
	private void setIndicator(int selected) {
		// Every dot gets a new drawable on each call, so an index such as -1 that matches no dot
		// just leaves all of them grey.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setSize(14, 14);
			dot.setColor(i == selected ? 0xFFFFFFFF : 0xFF888888);
			((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(dot);
		}
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing any pending post first means repeated calls never queue more than one chain of
		// the runnable.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * Read only when the runnable is next posted, so a new interval takes effect from the
	 * following step.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		// The cast needs the indicator's parent to be a RelativeLayout. Passing 0 as the anchor
		// clears the right-align rule so that it does not conflict with centring.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// When the wheel is off or there is only one page, the chain ends without reposting,
			// and setWheel(true) starts it again.
			if (isWheel && imageViews.size() > 1) {
				int next = currentPosition + 1;
				// With cycling and 5 views (3 ads), next from page 3 is 4, the trailing copy, so
				// the pager jumps to page 1 without animation.
				if (isCycle && next >= imageViews.size() - 1) {
					// 下一张是第一张的副本，直接换到第一张
					viewPager.setCurrentItem(1, false);
				} else {
					// Without cycling, the modulo wraps the last page back to 0 with animation.
					// For example, with 3 views page 2 goes to 0.
					viewPager.setCurrentItem(next % imageViews.size(), true);
				}
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public void onPageSelected(int arg0) {
		// With 5 views and cycling, selecting page 0 records 3 and selecting page 4 records 1.
		// currentPosition then names the real slide while the pager still shows the copy.
		int max = imageViews.size() - 1;
		currentPosition = arg0;
		if (isCycle) {
			if (arg0 == 0) {
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
		}
		// The dot index is the real slide index. For example, page 3 of 5 with cycling lights dot
		// 2.
		setIndicator(isCycle ? currentPosition - 1 : currentPosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 滑到副本上停下后换到它对应的那一页
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
			// Done without animation so the swap to the real page showing the same image goes
			// unnoticed. Waiting for the idle state avoids cutting into a scroll.
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the auto-advance chain so that it no longer moves the pager after the fragment is
		// destroyed.
		handler.removeCallbacks(runnable);
	}

	/**
	 * Each ImageView is both the page and the key object returned by instantiateItem, which is why
	 * isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = imageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
