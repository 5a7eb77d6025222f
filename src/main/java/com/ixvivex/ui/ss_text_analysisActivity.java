/*
 * Shows a text explanation passed in the wenzi extra: onCreate renders it into a TextView through
 * ReadStrAndImageForHtml, and CacheManager is initialised on create, flushed on each pause and
 * closed on destroy.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ReadStrAndImageForHtml;
import com.ixvivex.common.SynchysisUtil;
import com.utils.cache.CacheManager;

/**
 * 文字解析
 */
public class ss_text_analysisActivity extends Activity {

	private TextView analysis_txt;
	ImageView img_back;

	String wenzi = "";
	private SynchysisUtil syUtil = new SynchysisUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_activity_text_analysis);
		ActivityManager.addActivity(this,"ss_text_analysisActivity");
		img_back = (ImageView) findViewById(R.id.img_back);

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (getIntent() != null) {
			Intent intenet = getIntent();
			wenzi = intenet.getExtras().getString("wenzi");
			String newStr = wenzi;

		}

		analysis_txt = (TextView) findViewById(R.id.textanalysis_content_txt);

		ReadStrAndImageForHtml read = new ReadStrAndImageForHtml();
		// Rendering is given the application context rather than the activity.
		read.ReadStrToView(wenzi, analysis_txt, getApplicationContext());

		CacheManager.init(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Flush errors are swallowed, so a pause never fails because of the cache.
			CacheManager.flush();

		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy, pairing with the init call in onCreate.
		CacheManager.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME moves the task to the back instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
