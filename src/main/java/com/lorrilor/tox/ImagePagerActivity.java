/*
 * Shows the image_urls list as swipeable full-screen pages, starting at image_index, with a
 * "page/total" indicator. The PagerAdapter creates one ImageView per page on demand, loads it
 * through ImageLoader with a placeholder, and removes it when the pager drops the page. A tap on
 * any image finishes the activity.
 */
package com.lorrilor.tox;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看 image_urls 中的图片，从第 image_index 张开始，点击图片关闭。
 */
public class ImagePagerActivity extends Activity {

	private ArrayList<String> urls;
	private ImageLoader imageLoader;
	private TextView tv_indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		ActivityManager.addActivity(this, "ImagePagerActivity");
		urls = getIntent().getStringArrayListExtra("image_urls");
		// With no extra the list is empty, so the adapter reports zero pages instead of failing on
		// null.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("image_index", 0);
		imageLoader = new ImageLoader(this);
		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so the key and the
				// view are the same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				imageLoader.DisplayImage(urls.get(position), iv, R.drawable.temp_imgbig);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions count from 0, so page 2 of 5 shows "3/5".
				tv_indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		pager.setCurrentItem(index);
		// setCurrentItem(0) leaves a fresh pager on page 0 without calling onPageSelected, so the
		// indicator is also set here.
		tv_indicator.setText((index + 1) + "/" + urls.size());
	}
}
