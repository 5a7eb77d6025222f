/*
 * Chat screen for one contact. It reads the contact's account and name from the intent, shows the
 * name as the title and hosts a single ChattingFragment. That fragment reads contactid from this
 * activity when querying and sending.
 */
package com.ixvivex.ecdemo.ui.chatting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.ui.ECSuperActivity;

/**
 * 与一个试友的聊天页面。extra：recipients 对方账号，contact_user 对方名字
 */
public class ChattingActivity extends ECSuperActivity {

	/** 会话对方的账号 */
	public String contactid;
	public ChattingFragment mChattingFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_chatting_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "ChattingActivity");
		// A public field read by ChattingFragment for both the message query and the send target;
		// it is null if the extra is missing.
		contactid = getIntent().getStringExtra("recipients");
		((TextView) findViewById(R.id.chatting_title_tv)).setText(getIntent().getStringExtra("contact_user"));
		findViewById(R.id.chatting_back_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After recreation the restored fragment is reused, and a new one is added only when none
		// is found, so the container never holds two.
		if (savedInstanceState != null) {
			mChattingFragment = (ChattingFragment) getFragmentManager().findFragmentById(R.id.chatting_content_fl);
		}
		if (mChattingFragment == null) {
			mChattingFragment = new ChattingFragment();
			getFragmentManager().beginTransaction().add(R.id.chatting_content_fl, mChattingFragment).commit();
		}
	}
}
