/*
 * Starts the GuideView walkthrough when the activity is created and stores a guide count of 1
 * under "guideCount" in the "SXW" preferences; guideCount is a new field starting at 0, so the
 * onCreate call takes the first branch.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixvivex.common.ActivityManager;
import com.ixvivex.widgets.GuideView;

public class GuideViewActivity extends BaseActivity {
	int guideCount;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "GuideViewActivity");
		Jump();

	}

	public void Jump() {

		if (guideCount <= 0) {
			GuideView guideView = new GuideView(this);
			guideView.startGuide();
			guideCount++;

			preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putInt("guideCount", guideCount);
			editor.commit();
		} else {
			guideCount = 100;

			editor = preferences.edit();
			editor.putInt("guideCount", guideCount);
			editor.commit();
		}
	}
	
	/**
	 * Ends the activity; nothing in this class calls it.
	 */
	public void GuideViewCallBack() {
		finish();
	}
}
