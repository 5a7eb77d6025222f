/*
 * Shows the Q&A community home screen and routes taps from its layout. Each board view's tag
 * becomes the forum_id extra for the post list, and each bottom-tab handler restarts
 * BasicsActivity with a page index string from "0" to "4".
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

/**
 * 问问：答疑社区首页。三个答疑版块就是"问一问"按年级发帖的版块，版块 id 写在布局里各块的 tag 上
 * （12 小学、13 初中、14 高中）。
 */
public class ww_indexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "ww_indexActivity");
		setContentView(R.layout.activity_ww_index);
	}

	/** 进入版块的帖子列表 */
	public void goBoard(View view) {
		Intent it = new Intent(this, Forum_Postlists_Activity.class);
		// The tag must be a String, or this cast throws ClassCastException.
		it.putExtra("forum_id", (String) view.getTag());
		startActivity(it);
	}

	public void goPageHome(View view) {
		goPage("0");
	}

	public void goPageShiShi(View view) {
		goPage("1");
	}

	public void goPageXueXue(View view) {
		goPage("2");
	}

	public void goPageWenWen(View view) {
		goPage("3");
	}

	public void goPageWoDe(View view) {
		goPage("4");
	}

	private void goPage(String pageindex) {
		Intent gohome = new Intent(this, BasicsActivity.class);
		gohome.putExtra("pageindex", pageindex);
		startActivity(gohome);
	}
}
