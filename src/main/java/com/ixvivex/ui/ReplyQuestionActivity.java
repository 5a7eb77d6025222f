/*
 * Builds a screen from the activity_replyquestion layout when created, then calls
 * initViewAndListener.
 */
package com.ixvivex.ui;

import android.os.Bundle;

import com.ixvivex.R;

public class ReplyQuestionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replyquestion);
		initViewAndListener();
	}

	private void initViewAndListener() {
	}
}
