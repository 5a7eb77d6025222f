/*
 * Main IM screen. It shows the friends list fragment built from ContactLogic.getFriendsUrl, with a
 * back button and an entry to group create and join. It starts sxw_Start_IM whenever the SDK is
 * not connected.
 */
package com.ixvivex.ecdemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.sortlistview.FragmentAddFriends;
import com.ixvivex.ecdemo.ui.contact.ContactLogic;
import com.ixvivex.ecdemo.ui.group.GroupAddOrFindActivity;
import com.ixvivex.ui.sxw_Start_IM;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * IM 主页：试友列表（点试友进入聊天），可进入群组的创建和加入；IM 未连接时先登录 IM
 */
public class LauncherActivity extends ECSuperActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_launcher_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "LauncherActivity");
		findViewById(R.id.launcher_back_tv).setOnClickListener(this);
		findViewById(R.id.launcher_group_tv).setOnClickListener(this);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and adding it again would stack a second list.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.launcher_content_fl,
					new FragmentAddFriends(ContactLogic.getFriendsUrl(this), FragmentAddFriends.TYPE_NORMAL)).commit();
		}
		// Any state other than CONNECT_SUCCESS opens the IM start screen, including CONNECTING
		// while an init is still under way.
		if (SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS) {
			startActivity(new Intent(this, sxw_Start_IM.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.launcher_back_tv:
			finish();
			break;
		case R.id.launcher_group_tv:
			startActivity(new Intent(this, GroupAddOrFindActivity.class));
			break;
		default:
			break;
		}
	}
}
