/*
 * Runs a five-step touch tutorial over one inflated layout. Each step swaps the background image
 * and installs a new IMGuideViewActivityOnTouch bound to that step, which calls show with the next
 * step when the user touches the expected area. initView inflates the layout once, hides its five
 * overlay images and shows step 0, and later steps reuse that same view. The listener in use is
 * also kept in the static Touch field, which onDestroy clears.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

public class IMGuideViewActivity extends Activity {

	RelativeLayout swx_activity_login_guide_layout;
	RelativeLayout guide_layout2_layout;
	ImageView guide_layout2_img_1, guide_layout2_img_2, guide_layout2_img_3,
			guide_layout2_img_4, guide_layout2_img_5;

	View view;

	boolean img2IsCheck;
	boolean img4IsCheck;
	static IMGuideViewActivityOnTouch Touch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "IMGuideViewActivity");
		initView();

	}

	@Override
	protected void onDestroy() {
		Touch = null;
		super.onDestroy();
	}

	public void initView() {

		view = LayoutInflater.from(this).inflate(
				R.layout.swx_activity_login_guide, null);

		setImageViewIsGone();

		swx_activity_login_guide_layout = (RelativeLayout) view
				.findViewById(R.id.swx_activity_login_guide_layout);
		guide_layout2_layout = (RelativeLayout) view
				.findViewById(R.id.guide_layout2_layout);

		show(0);
	}

	/**
	 * Steps 0 to 4 differ only in the drawable and the listener's step, and any other index leaves
	 * the screen unchanged. setContentView runs on every call but receives the same view each
	 * time.
	 */
	public void show(int index) {
		switch (index) {
		case 0:
			guide_layout2_layout.setBackground(getResources().getDrawable(
					R.drawable.im_guide_1));
			Touch = new IMGuideViewActivityOnTouch(0, this);
			this.setContentView(view);
			guide_layout2_layout.setOnTouchListener(Touch);
			break;
		case 1:
			guide_layout2_layout.setBackground(getResources().getDrawable(
					R.drawable.im_guide_2));
			Touch = new IMGuideViewActivityOnTouch(1, this);
			this.setContentView(view);
			guide_layout2_layout.setOnTouchListener(Touch);
			break;
		case 2:
			guide_layout2_layout.setBackground(getResources().getDrawable(
					R.drawable.im_guide_3));
			Touch = new IMGuideViewActivityOnTouch(2, this);
			this.setContentView(view);
			guide_layout2_layout.setOnTouchListener(Touch);
			break;
		case 3:
			guide_layout2_layout.setBackground(getResources().getDrawable(
					R.drawable.im_guide_4));
			Touch = new IMGuideViewActivityOnTouch(3, this);
			this.setContentView(view);
			guide_layout2_layout.setOnTouchListener(Touch);
			break;
		case 4:
			guide_layout2_layout.setBackground(getResources().getDrawable(
					R.drawable.im_guide_5));
			Touch = new IMGuideViewActivityOnTouch(4, this);
			this.setContentView(view);
			guide_layout2_layout.setOnTouchListener(Touch);
			break;
		}
	}

	/**
	 * Looks the five images up in the inflated view rather than in the activity, because this runs
	 * before setContentView; all five start hidden.
	 */
	void setImageViewIsGone() {
		guide_layout2_img_1 = (ImageView) view
				.findViewById(R.id.guide_layout2_img_1);
		guide_layout2_img_2 = (ImageView) view
				.findViewById(R.id.guide_layout2_img_2);
		guide_layout2_img_3 = (ImageView) view
				.findViewById(R.id.guide_layout2_img_3);
		guide_layout2_img_4 = (ImageView) view
				.findViewById(R.id.guide_layout2_img_4);
		guide_layout2_img_5 = (ImageView) view
				.findViewById(R.id.guide_layout2_img_5);
		guide_layout2_img_1.setVisibility(View.GONE);
		guide_layout2_img_2.setVisibility(View.GONE);
		guide_layout2_img_3.setVisibility(View.GONE);
		guide_layout2_img_4.setVisibility(View.GONE);
		guide_layout2_img_5.setVisibility(View.GONE);

	}

}
