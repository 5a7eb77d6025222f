/*
 * Shows a local image and overlays audio icons at points taken from a shared list of parsed
 * explanations, playing a clip when an icon is tapped. onCreate loads the image from the "path"
 * extra and records the image view's size after its first layout. 500 ms later it reads
 * MainAct.myList at index voiceCount - 1 and places one icon per child entry through toDrawView.
 * Each icon's position is its fractional point scaled by the recorded size, and onDestroy stops
 * the shared MediaManager player.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvivex.R;
import com.ixvivex.bean.MyAnalyzeModel;
import com.ixvivex.common.MediaManager;

import java.util.List;

public class AnalyzeToolSecondActivity extends Activity {

	/**
	 * Set by the layout listener and 0 until the image view is measured, so icons placed before
	 * then all land at the top-left corner.
	 */
	private int mSuperManHeight;
	private int mSuperManWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analyzetools_second);
		final ImageView iv_image_act = (ImageView) findViewById(R.id.iv_image_act);
		String path = getIntent().getStringExtra("path");
		// 语音解析集合下标
		final int voiceCount = getIntent().getIntExtra("voiceCount", 0);
		@SuppressWarnings("deprecation")
		Drawable drawable = Drawable.createFromPath(path);
		iv_image_act.setImageDrawable(drawable);
		
	
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ViewTreeObserver vto2 = iv_image_act.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself at once, so the size is captured only on the first
				// layout pass.
				iv_image_act.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mSuperManHeight = iv_image_act.getHeight();
				mSuperManWidth = iv_image_act.getWidth();
			}
		});
		
		Handler handler = new Handler();
		// The delay gives layout time to run so the width and height fields are set before
		// toDrawView reads them, though nothing enforces that order.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					List<MyAnalyzeModel.ListcustomBean> myList = MainAct.myList;
					RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
					for (int i = 0; i < myList.get(voiceCount - 1).getListchildcustom().size(); i++) {
						float c_PointX = myList.get(voiceCount - 1).getListchildcustom().get(i).getC_PointX();
						float c_PointY = myList.get(voiceCount - 1).getListchildcustom().get(i).getC_PointY();
						final String voiceUrl = myList.get(voiceCount - 1).getListchildcustom().get(i).getC_ExplanUrl();	
						toDrawView(c_PointX, c_PointY, main_layout,voiceUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}
	
	private void toDrawView(float c_PointX, float c_PointY,
			RelativeLayout main_layout,final String voiceUrl) {
		ImageView img_iv = new ImageView(AnalyzeToolSecondActivity.this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			img_iv.setImageResource(R.drawable.icon_audio);
			// Points are fractions of the image size; for example, a width of 800 and c_PointX
			// 0.25 give a left margin of 200 pixels.
			lp1.leftMargin = (int) (mSuperManWidth * c_PointX);
			lp1.topMargin = (int) (mSuperManHeight * c_PointY);
		
		main_layout.addView(img_iv, lp1);
		img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playSound(null,voiceUrl);
			}
		});
}
	
	
	/**
	 * 音频播放器
	 * @param viewanim 
	 * @param speechPath
	 */
	public void playSound(final View viewanim, String speechPath) {	
		try {
			// Null or empty URLs are skipped, so tapping an icon without a clip does nothing.
			if(speechPath != null && !"".equals(speechPath)){
				MediaManager.playSound(speechPath,new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                    }
                });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from stopping the shared player is ignored so teardown still
			// completes.
			MediaManager.mPlayer.stop();
		} catch (Exception e) {
		}
	}
	
}
