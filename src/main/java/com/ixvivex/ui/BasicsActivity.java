/*
 * Tab host that shows no page content of its own. showPage maps the "pageindex" string to one of
 * the five activity classes in PAGES and starts it above this screen. The same path runs on first
 * creation, on each new intent and from the bottom-bar buttons.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

/**
 * 主页框架。"pageindex" 为 "0" 首页、"1" 试试、"2" 学学、"3" 问问、"4" 我的（String，无则首页）。
 * 每一页是独立的界面，开在本界面之上；本界面为 singleTask，各页底栏再次打开它时先关掉其上的页，
 * 再由 onNewIntent 打开所选的页。从某页返回时露出本界面的底栏，可再选一页。
 */
public class BasicsActivity extends Activity {

	private static final Class<?>[] PAGES = { sxw_IndexActivity.class, ShiShi_list_mxtkActivity.class,
			xx_list_jpktActivity.class, ww_indexActivity.class, MyActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basics);
		ActivityManager.addActivity(this, "BasicsActivity");
		// Skipped when restoring from saved state, so the page already above is not started a
		// second time.
		if (savedInstanceState == null) {
			showPage(getIntent().getStringExtra("pageindex"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() matching the latest request.
		setIntent(intent);
		showPage(intent.getStringExtra("pageindex"));
	}

	private void showPage(String pageindex) {
		// The text must be "0" to "4". Other text throws NumberFormatException, and numbers out of
		// range throw ArrayIndexOutOfBoundsException. For example, "2" opens xx_list_jpktActivity
		// with examType "6".
		int index = pageindex == null ? 0 : Integer.parseInt(pageindex);
		Intent it = new Intent(this, PAGES[index]);
		if (index == 2) {
			// 与首页"学学"入口相同
			it.putExtra("examType", "6");
		}
		startActivity(it);
	}

	// 底栏
	public void goPageHome(View v) {
		showPage("0");
	}

	public void goPageShiShi(View v) {
		showPage("1");
	}

	public void goPageXueXue(View v) {
		showPage("2");
	}

	public void goPageWenWen(View v) {
		showPage("3");
	}

	public void goPageWoDe(View v) {
		showPage("4");
	}
}
