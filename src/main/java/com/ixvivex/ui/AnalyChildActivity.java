/*
 * Shows one explanation image taken from a static field of AnalyzeTypeFourShowActivity, which must
 * be set before this screen starts or the first use throws. After the image view's first layout,
 * it places an audio icon for each child point, scaled from the point's fractional coordinates.
 * Tapping an icon plays that point's audio through MediaManager, and playback is stopped when the
 * screen is destroyed.
 */
package com.ixvivex.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvivex.R;
import com.ixvivex.bean.AnalyzeTypeFourModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.common.MediaManager;

/**
 * 白板解析的子图：显示 AnalyzeTypeFourShowActivity.lcBean 的图片，并在它的各个点上放语音标记，点击播放。
 */
public class AnalyChildActivity extends BaseActivity {

	private AnalyzeTypeFourModel.CustomexplanjsonBean.ListcustomBean bean;
	private ImageView iv_image_act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analyze_type_four);
		ActivityManager.addActivity(this, "AnalyChildActivity");
		bean = AnalyzeTypeFourShowActivity.lcBean;
		iv_image_act = (ImageView) findViewById(R.id.iv_image_act);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String urlimg = bean.getC_ExplanUrl();
		// Only these two exact prefixes count as full URLs; any other value is added to IP_img.
		if (!(urlimg.startsWith("http://") || urlimg.startsWith("HTTP://"))) {
			urlimg = ConstUtil.IP_img + urlimg;
		}
		new ImageLoader(this).DisplayImage(urlimg, iv_image_act, R.drawable.bg_no_data);
		// 点的坐标是图片宽高的比例，等第一次布局得到大小后再放标记
		iv_image_act.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is removed at once so icons are added only once. Adding views
				// causes new layout passes, which would otherwise add the icons again.
				iv_image_act.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// With no child points, the image is shown with no icons.
				if (bean.getListchildcustom() == null) {
					return;
				}
				for (AnalyzeTypeFourModel.ListchildcustomBean child : bean.getListchildcustom()) {
					addTagView(child.getC_PointX(), child.getC_PointY(), child.getC_ExplanUrl());
				}
			}
		});
	}

	private void addTagView(float x, float y, final String url) {
		ImageView img_iv = new ImageView(this);
		img_iv.setImageResource(R.drawable.icon_audio);
		img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 语音地址相对于 URL_JIEXI
				MediaManager.playSound(ConstUtil.URL_JIEXI + url, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Uses the view's size, not the bitmap's. For example, x = 0.25 on an 800 px wide view
		// gives a left margin of 200.
		lp.leftMargin = (int) (iv_image_act.getWidth() * x);
		lp.topMargin = (int) (iv_image_act.getHeight() * y);
		((RelativeLayout) findViewById(R.id.rl_image_act)).addView(img_iv, lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from stopping is ignored, so closing the screen does not fail on it.
			MediaManager.mPlayer.stop();
		} catch (Exception e) {
		}
	}
}
