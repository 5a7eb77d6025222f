/*
 * Holds the same inflated guide layout and per-step touch zones as GuideView, but as a plain
 * object rather than a View. The constructor inflates the layout and looks up the root, the
 * overlay and five image views. OnTouch instances carry a step index, and on a touch inside that
 * step's fractional region they call show with the next index. At step 2 they wait until both
 * overlay images have been hit, as recorded in img2IsCheck and img4IsCheck.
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

@SuppressLint("NewApi") public class GuideViewReg{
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
	 * Instance flags that persist across touches, so the two step-2 images can be hit in either
	 * order.
	 */
	boolean img2IsCheck = false;
	boolean img4IsCheck = false;

	/**
	 * Static, so one value is shared by every GuideViewReg instance, even though each OnTouch is
	 * an inner class bound to a single instance.
	 */
	static OnTouch Touch;


	
	public GuideViewReg(Context context) {
		this.context = context;
		initView(context);
	}



	public void startGuide() {
		show(0);
	}

	/**
	 * findViewById returns null for any id absent from the inflated tree, so these fields rely on
	 * the layout containing each id.
	 */
	public void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.swx_activity_login_guide,null);
		swx_activity_login_guide_layout = (RelativeLayout) view.findViewById(R.id.swx_activity_login_guide_layout);
		guide_layout2_layout = (RelativeLayout) view.findViewById(R.id.guide_layout2_layout);
		guide_layout2_img_1 = (ImageView) view.findViewById(R.id.guide_layout2_img_1);
		guide_layout2_img_2 = (ImageView) view.findViewById(R.id.guide_layout2_img_2);
		guide_layout2_img_3 = (ImageView) view.findViewById(R.id.guide_layout2_img_3);
		guide_layout2_img_4 = (ImageView) view.findViewById(R.id.guide_layout2_img_4);
		guide_layout2_img_5 = (ImageView) view.findViewById(R.id.guide_layout2_img_5);
	}

	public void show(int index) {}

	class OnTouch implements View.OnTouchListener {
		int index;
		Context context;
		OnTouch(int i,Context c) {
			index = i;
			context = c;
		}
		/**
		 * Thresholds scale with the touched view: at step 1 on a 1080x1920 view, x must lie
		 * between 324 and 756 and y must be above 1536.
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
				// The id check decides which image was touched, since one listener instance can
				// serve both; a hit in the left half between 40% and 70% of the height marks that
				// image, and any other touch shows a toast.
				if(v.getId() == R.id.guide_layout2_img_2) {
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
				}
				break;
				
				
			default:
				break;
			}
			// Returning false leaves the event to the view's own touch handling.
			return false;
		}
	}
}
