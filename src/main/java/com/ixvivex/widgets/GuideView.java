/*
 * Runs a fixed six-step tap-through tutorial over an inflated layout, and puts that layout into
 * the hosting GuideViewActivity with setContentView rather than drawing anything itself.
 * startGuide enters step 0. show(index) restyles the layout for a step and installs a fresh
 * OnTouch bound to that step index. Each OnTouch moves on by calling show with the next index when
 * a touch lands in a step-specific fractional region of the touched view. Step 2 instead reveals
 * an overlay with two images that must both be hit, tracked in the shared img2IsCheck and
 * img4IsCheck flags, and a hit at step 5 calls the activity's GuideViewCallBack.
 */
package com.ixvivex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.ui.GuideViewActivity;

@SuppressLint("NewApi") public class GuideView extends View {
	View view;
	Context context;
	RelativeLayout swx_activity_login_guide_layout;
	RelativeLayout guide_layout2_layout;
	ImageView guide_layout2_img_1;
	ImageView guide_layout2_img_2;
	ImageView guide_layout2_img_3;
	ImageView guide_layout2_img_4;
	ImageView guide_layout2_img_5;
	
	/**
	 * Both flags start false and are never reset, so the two step-2 choices can be made in either
	 * order and across separate touches; the guide moves on once both are true.
	 */
	boolean img2IsCheck = false;
	boolean img4IsCheck = false;

	/**
	 * Held per instance; every step replaces it.
	 */
	OnTouch Touch;


	
	/**
	 * Inflation happens here so every view reference exists before startGuide; the context must be
	 * a GuideViewActivity because show casts it to one.
	 */
	public GuideView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}



	public void startGuide() {
		show(0);
	}

	public void initView(Context context) {
		// Inflated without a parent; the activity takes it as content only when show calls
		// setContentView.
		view = LayoutInflater.from(context).inflate(R.layout.swx_activity_login_guide,null);
		swx_activity_login_guide_layout = (RelativeLayout) view.findViewById(R.id.swx_activity_login_guide_layout);
		guide_layout2_layout = (RelativeLayout) view.findViewById(R.id.guide_layout2_layout);
		guide_layout2_img_1 = (ImageView) view.findViewById(R.id.guide_layout2_img_1);
		guide_layout2_img_2 = (ImageView) view.findViewById(R.id.guide_layout2_img_2);
		guide_layout2_img_3 = (ImageView) view.findViewById(R.id.guide_layout2_img_3);
		guide_layout2_img_4 = (ImageView) view.findViewById(R.id.guide_layout2_img_4);
		guide_layout2_img_5 = (ImageView) view.findViewById(R.id.guide_layout2_img_5);
	}

	/**
	 * Only indices 0 to 5 are handled; any other index reaches default and changes nothing.
	 */
	public void show(int index) {
		switch (index) {
		case 0:
			guide_layout2_layout.setVisibility(View.GONE);
			swx_activity_login_guide_layout.setBackground(context.getResources().getDrawable(R.drawable.guide_layout0));
			((GuideViewActivity)context).setContentView(view);
			Touch = new OnTouch(0, context);
			swx_activity_login_guide_layout.setOnTouchListener(Touch);
			break;
		case 1:
			guide_layout2_layout.setVisibility(View.GONE);
			swx_activity_login_guide_layout.setBackground(context.getResources().getDrawable(R.drawable.guide_layout1));
			((GuideViewActivity)context).setContentView(view);
			Touch = new OnTouch(1, context);
			swx_activity_login_guide_layout.setOnTouchListener(Touch);
			break;
		case 2:
			// Step 2 keeps the step-1 background and root listener and only shows the overlay; the
			// new listener goes on the two choice images, so v.getId() tells them apart in
			// onTouch.
			Touch = new OnTouch(2, context);
			guide_layout2_layout.setVisibility(View.VISIBLE);
			guide_layout2_img_2.setOnTouchListener(Touch);
			guide_layout2_img_4.setOnTouchListener(Touch);
			break;
		case 3:
			guide_layout2_layout.setVisibility(View.GONE);
			swx_activity_login_guide_layout.setBackground(context.getResources().getDrawable(R.drawable.guide_layout3));
			((GuideViewActivity)context).setContentView(view);
			Touch = new OnTouch(3, context);
			swx_activity_login_guide_layout.setOnTouchListener(Touch);
			break;
		case 4:
			guide_layout2_layout.setVisibility(View.GONE);
			swx_activity_login_guide_layout.setBackground(context.getResources().getDrawable(R.drawable.guide_layout4));
			((GuideViewActivity)context).setContentView(view);
			Touch = new OnTouch(4, context);
			swx_activity_login_guide_layout.setOnTouchListener(Touch);
			break;
		case 5:
			guide_layout2_layout.setVisibility(View.GONE);
			swx_activity_login_guide_layout.setBackground(context.getResources().getDrawable(R.drawable.guide_layout5));
			((GuideViewActivity)context).setContentView(view);
			Touch = new OnTouch(5, context);
			swx_activity_login_guide_layout.setOnTouchListener(Touch);
			break;

		default:
			break;
		}
	}

	/**
	 * Each instance keeps the step it was created for, so the zone it tests depends on that stored
	 * index.
	 */
	class OnTouch implements OnTouchListener {
		int index;
		Context context;
		OnTouch(int i,Context c) {
			index = i;
			context = c;
		}
		/**
		 * Thresholds are fractions of the touched view's size; for step 0 on a 1080x1920 view a
		 * touch moves on only if x > 324 and 576 < y < 960.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (index) {
			case 0:
				if((event.getX()>(v.getWidth()*0.3))&&(event.getY()>(v.getHeight()*0.3))&&(event.getY()<(v.getHeight()*0.5))) {
					show(1);
				}
				break;
			case 1:
				if((event.getX()>(v.getWidth()*0.3))&&(event.getX()<(v.getWidth()*0.7))&&(event.getY()>(v.getHeight()*0.8))) {
					show(2);
				}
				break;
			case 2:
				if(v.getId() == R.id.guide_layout2_img_2) {
					// Both images use the same zone, the left half between 40% and 70% of the
					// height; for a 200x100 image that is x < 100 and 40 < y < 70, and a miss
					// shows a short toast instead.
					if((event.getX()<(v.getWidth()*0.5))&&(event.getY()>(v.getHeight()*0.4))&&(event.getY()<(v.getHeight()*0.7))) {
						guide_layout2_img_2.setBackground(context.getResources().getDrawable(R.drawable.guide_layout2_2_check));
						img2IsCheck = true;
					}
					else {
						Toast.makeText(context, "请选择B项", Toast.LENGTH_SHORT).show();
					}
				}
				if(v.getId() == R.id.guide_layout2_img_4) {
					if((event.getX()<(v.getWidth()*0.5))&&(event.getY()>(v.getHeight()*0.4))&&(event.getY()<(v.getHeight()*0.7))) {
						guide_layout2_img_4.setBackground(context.getResources().getDrawable(R.drawable.guide_layout2_4_check));
						img4IsCheck = true;
					}else {
						Toast.makeText(context, "请选择A项", Toast.LENGTH_SHORT).show();
					}
				}
				if(img2IsCheck && img4IsCheck) {
					show(3);
				}
				break;
				
			case 3:
				if((event.getY()>(v.getHeight()*0.8))) {
					show(4);
				}
				break;
			case 4:
				if((event.getX()>(v.getWidth()*0.1))&&(event.getX()<(v.getWidth()*0.7))&&(event.getY()>(v.getHeight()*0.4))&&(event.getY()<(v.getHeight()*0.7))) {
					show(5);
				}
				break;
				
			case 5:
				if((event.getX()>(v.getWidth()*0.2))&&(event.getX()<(v.getWidth()*0.5))&&(event.getY()>(v.getHeight()*0.4))&&(event.getY()<(v.getHeight()*0.7))) {
					//结束指引栏
					((GuideViewActivity)context).GuideViewCallBack();
				}
				break;
				
				
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so it continues to the view's own touch
			// handling.
			return false;
		}
	}
}
