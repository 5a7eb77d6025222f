/*
 * One click handler serves every button. Back, nearby people and friend search are handled first.
 * Create and join then need the SDK group manager and show a toast when IM is not logged in.
 * Create takes a trimmed name and join a trimmed id. On a 200 result the group is written to the
 * local group table and the result text is updated.
 */
package com.ixvivex.ecdemo.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivex.MyNearPeopleActivity;
import com.ixvivex.R;
import com.ixvivex.SearchFriendActivity;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.utils.DemoUtils;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.storage.GroupSqlManager;
import com.ixvivex.ecdemo.ui.ECSuperActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroup;
import com.yuntongxun.ecsdk.ECGroupManager;

/**
 * 创建群组，或按群组ID加入群组；成功后写入本地群组表。另有两个入口：附近的人、查找试友
 */
public class GroupAddOrFindActivity extends ECSuperActivity implements View.OnClickListener {

	private EditText mNameEt;
	private EditText mIdEt;
	private TextView mResultTv;

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_group_add_or_find;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "GroupAddOrFindActivity");
		mNameEt = (EditText) findViewById(R.id.group_name_et);
		mIdEt = (EditText) findViewById(R.id.group_id_et);
		mResultTv = (TextView) findViewById(R.id.group_result_tv);
		findViewById(R.id.group_back_tv).setOnClickListener(this);
		findViewById(R.id.group_create_btn).setOnClickListener(this);
		findViewById(R.id.group_join_btn).setOnClickListener(this);
		findViewById(R.id.message_near_tv).setOnClickListener(this);
		findViewById(R.id.message_search_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.group_back_tv) {
			finish();
			return;
		}
		if (v.getId() == R.id.message_near_tv) {
			startActivity(new Intent(this, MyNearPeopleActivity.class));
			return;
		}
		if (v.getId() == R.id.message_search_tv) {
			startActivity(new Intent(this, SearchFriendActivity.class));
			return;
		}
		// Checked only after the navigation buttons, so those work without an IM login.
		ECGroupManager groupManager = ECDevice.getECGroupManager();
		if (groupManager == null) {
			ToastUtil.showMessage("IM未登录，请先登录IM");
			return;
		}
		if (v.getId() == R.id.group_create_btn) {
			String name = mNameEt.getText().toString().trim();
			// A blank or whitespace-only name is rejected before any request is made.
			if (name.length() == 0) {
				ToastUtil.showMessage("请输入群组名称");
				return;
			}
			ECGroup group = new ECGroup();
			group.setName(name);
			groupManager.createGroup(group, new ECGroupManager.OnCreateGroupListener() {
				@Override
				public void onCreateGroupComplete(ECError error, ECGroup group) {
					if (error.errorCode != 200) {
						ToastUtil.showMessage("创建群组失败");
						return;
					}
					// The group is stored locally before the result is shown.
					GroupSqlManager.insertGroup(group, true);
					// The ID shown is the form returned by DemoUtils.getGroupShortId, not the raw
					// group id.
					mResultTv.setText("群组“" + group.getName() + "”创建成功，群组ID：" + DemoUtils.getGroupShortId(group.getGroupId()));
				}
			});
		} else if (v.getId() == R.id.group_join_btn) {
			String id = mIdEt.getText().toString().trim();
			if (id.length() == 0) {
				ToastUtil.showMessage("请输入群组ID");
				return;
			}
			// Ids are sent with a "g" prefix: "123" becomes "g123", while "g123" is sent as it is.
			groupManager.joinGroup(id.startsWith("g") ? id : "g" + id, new ECGroupManager.OnJoinGroupListener() {
				@Override
				public void onJoinGroupComplete(ECError error, ECGroup group) {
					// Any result other than 200 is reported as "no such group".
					if (error.errorCode != 200) {
						ToastUtil.showMessage("没有这个群组");
						return;
					}
					GroupSqlManager.insertGroup(group, true);
					mResultTv.setText("已加入群组“" + group.getName() + "”");
				}
			});
		}
	}
}
