/*
 * Displays a push notification's title and alert text, taken from the JPush extras of the
 * launching intent, and closes when back is clicked.
 */
package com.ixvivex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvivex.common.HttpDataNet;

public class JPushMsgContentActivity extends Activity {

	SharedPreferences spUser;

	String ShowType = "";
	String proid = "";
	HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jpush_msg_content);
		TextView msgTitleTextView = (TextView) findViewById(R.id.pushTitle);
		TextView msgContentTextView = (TextView) findViewById(R.id.pushcontent);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			// Only the notification title and alert extras are read; the alert text gets four
			// leading spaces as a paragraph indent.
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			msgTitleTextView.setText(title);
			msgContentTextView.setText("    " + content);
		}
	}

	public void backclick(View v) {
		finish();
	}
}
