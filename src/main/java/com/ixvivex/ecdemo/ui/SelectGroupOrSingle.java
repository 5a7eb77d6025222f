/*
 * Hosts two fragments in one container, friends (SendSingleFragment) and groups
 * (PostGroupListFragment), and shows one at a time. Tab clicks swap which fragment is visible and
 * set isGroup. The send button goes to whichever fragment isGroup names. The getters expose the
 * starting intent's extras.
 */
package com.ixvivex.ecdemo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.ui.contact.ContactLogic;

/**
 * 选择发送对象：试友（多选）或群组两个选项卡，“发送”把作业、试卷或课程发给当前选项卡中选中的对象。
 * extra：workcontent 内容，type 作业类型，proid 试卷或课程ID，title 标题（有标题时代替内容）
 */
public class SelectGroupOrSingle extends ECSuperActivity implements View.OnClickListener {

	private SendSingleFragment mSingleFragment;
	private PostGroupListFragment mGroupFragment;
	private TextView mSingleTab;
	private TextView mGroupTab;
	/** 当前是群组选项卡 */
	private boolean isGroup = false;

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_select_group_or_single;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "SelectGroupOrSingle");
		mSingleTab = (TextView) findViewById(R.id.select_single_tv);
		mGroupTab = (TextView) findViewById(R.id.select_group_tv);
		mSingleTab.setOnClickListener(this);
		mGroupTab.setOnClickListener(this);
		findViewById(R.id.select_back_tv).setOnClickListener(this);
		findViewById(R.id.select_send_tv).setOnClickListener(this);
		// After recreation the fragment manager restores both tagged fragments, so they are looked
		// up by tag rather than added again.
		mSingleFragment = (SendSingleFragment) getFragmentManager().findFragmentByTag("single");
		mGroupFragment = (PostGroupListFragment) getFragmentManager().findFragmentByTag("group");
		// If either fragment is missing, both are created and added; the group fragment is hidden
		// so the friends tab shows first.
		if (mSingleFragment == null || mGroupFragment == null) {
			// The proid extra is handed to the friends fragment when it is created.
			mSingleFragment = new SendSingleFragment(ContactLogic.getFriendsUrl(this), SendSingleFragment.TYPE_SELECT, getProid());
			mGroupFragment = new PostGroupListFragment();
			getFragmentManager().beginTransaction().add(R.id.select_content_fl, mSingleFragment, "single")
					.add(R.id.select_content_fl, mGroupFragment, "group").hide(mGroupFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_back_tv:
			finish();
			break;
		case R.id.select_single_tv:
			showTab(false);
			break;
		case R.id.select_group_tv:
			showTab(true);
			break;
		case R.id.select_send_tv:
			// Send goes only to the fragment of the tab that isGroup says is shown.
			if (isGroup) {
				mGroupFragment.toGroupSend(0);
			} else {
				mSingleFragment.toSend(0);
			}
			break;
		default:
			break;
		}
	}

	private void showTab(boolean group) {
		isGroup = group;
		// The chosen tab's text takes the highlight colour and the other tab's text turns gray.
		mSingleTab.setTextColor(group ? Color.GRAY : Color.rgb(0x33, 0x99, 0xFF));
		mGroupTab.setTextColor(group ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
		if (group) {
			getFragmentManager().beginTransaction().hide(mSingleFragment).show(mGroupFragment).commit();
		} else {
			getFragmentManager().beginTransaction().hide(mGroupFragment).show(mSingleFragment).commit();
		}
		// Runs the hide and show now rather than later, so the group fragment is already shown or
		// hidden when it is told its visibility below.
		getFragmentManager().executePendingTransactions();
		// Called on both tab switches, with true only when the group tab is shown.
		mGroupFragment.onGroupFragmentVisible(group);
	}

	/**
	 * Each getter reads the starting intent again and returns null when the extra is absent.
	 */
	public String getWorkcontent() {
		return getIntent().getStringExtra("workcontent");
	}

	public String getType() {
		return getIntent().getStringExtra("type");
	}

	public String getProid() {
		return getIntent().getStringExtra("proid");
	}

	public String getTitlex() {
		return getIntent().getStringExtra("title");
	}
}
