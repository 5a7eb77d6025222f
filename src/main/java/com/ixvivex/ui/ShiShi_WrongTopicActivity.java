/*
 * Hosts two fragments in a ViewPager with two tab labels. Tapping a label switches the page, and
 * every page change recolours the labels. selectTab is the only place the tab colours are set.
 */
package com.ixvivex.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.fragment.DownFragment;
import com.ixvivex.fragment.UpFragment;

/**
 * 错题本：第一页是考试中的错题（UpFragment），第二页是拍照上传的错题（DownFragment）。
 * RelativeLayout_sel 是 DownFragment 弹出年级学科选择框的位置。
 */
public class ShiShi_WrongTopicActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView tv_up;
	private TextView tv_down;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi_shi_wrong_topic);
		ActivityManager.addActivity(this, "ShiShi_WrongTopicActivity");
		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_down = (TextView) findViewById(R.id.tv_down);
		tv_up.setOnClickListener(this);
		tv_down.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		// Both fragments are created once, each given this activity. Their order fixes position 0
		// to match tv_up and position 1 to match tv_down.
		final Fragment[] fragments = { new UpFragment(this), new DownFragment(this) };
		viewPager = (ViewPager) findViewById(R.id.vp_wrong);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Swiping between pages also recolours the tabs, not just tapping a label.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page change listener does not fire for the page shown first, so tab 0 is coloured
		// here.
		selectTab(0);
	}

	private void selectTab(int position) {
		// Each label takes the first colour when its page is selected and the second colour
		// otherwise.
		tv_up.setTextColor(position == 0 ? Color.parseColor("#48BDA3") : Color.parseColor("#666666"));
		tv_down.setTextColor(position == 1 ? Color.parseColor("#48BDA3") : Color.parseColor("#666666"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_up:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_down:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
