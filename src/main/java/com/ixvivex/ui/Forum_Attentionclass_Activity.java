/*
 * Shows forum categories in two lists: a left list of first-level forum types and a right list of
 * the forums inside the selected type. onCreate finds the views and calls getInitData, which hands
 * the activity's handler to ForumApi before requesting the first-level modules. The reply arrives
 * in handleMessage, which parses the JSON into forumnTypeInfos, fills the left list with the first
 * type highlighted, and fills the right list through initAdapter. Tapping a type rebuilds the
 * right list and moves the highlight. The goPage methods open BasicsActivity with a pageindex
 * extra.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvivex.R;
import com.ixvivex.adapter.forum_attentionclassAdapter;
import com.ixvivex.adapter.forum_attentionclassmoreAdapter;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.lorrilor.info.ForumInfo;
import com.lorrilor.info.ForumTypeInfo;
import com.lorrilor.utils.MyJson;
import com.seldaria.ForumApi;

import java.util.ArrayList;
import java.util.List;

public class Forum_Attentionclass_Activity extends Activity implements
        View.OnClickListener {

	private ListView lv_mainlist;
	private ListView lv_morelist;
	private Context ctx;
	private LinearLayout ll_back;
	private MyJson myJson = new MyJson();
	private forum_attentionclassmoreAdapter moreAdapter;
	private forum_attentionclassAdapter mainAdapter;
	private ForumApi forumApi = new ForumApi();
	/**
	 * Replaced on each successful reply. The item-click listener reads this field when a row is
	 * tapped, so row positions index into the most recently parsed list.
	 */
	List<ForumTypeInfo> forumnTypeInfos = new ArrayList<ForumTypeInfo>();
	private List<ForumTypeInfo> mForumTypeList = new ArrayList<ForumTypeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;

		// Registers this activity with the shared ActivityManager under a string key.
		ActivityManager.addActivity(this, "AlipaForum_Attentionclass_ActivityyActivity");
		setContentView(R.layout.activity_forum_attentionclass);
		lv_mainlist = (ListView) findViewById(R.id.lv_mainlist);
		lv_morelist = (ListView) findViewById(R.id.lv_morelist);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		// Runs after the ListViews are found because the reply handler writes into lv_mainlist and
		// lv_morelist.
		getInitData();

	}

	private void getInitData() {
		// The handler must be set before the request so the response is delivered to this
		// activity. It is a field initializer, so it already exists when onCreate runs.
		forumApi.setHandler(handler);
		forumApi.getFirstForumModules();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// 返回
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * These five methods differ only in the pageindex string, "0" to "4", passed to
	 * BasicsActivity. The View parameter gives them the signature Android requires for click
	 * handlers named in layout XML.
	 */
	public void goPageHome(View view) {
		Intent gohome = new Intent(Forum_Attentionclass_Activity.this,
				BasicsActivity.class);
		gohome.putExtra("pageindex", "0");
		startActivity(gohome);
	}

	public void goPageShiShi(View view) {
		Intent gohome = new Intent(Forum_Attentionclass_Activity.this,
				BasicsActivity.class);
		gohome.putExtra("pageindex", "1");
		startActivity(gohome);
	}

	public void goPageXueXue(View view) {
		Intent gohome = new Intent(Forum_Attentionclass_Activity.this,
				BasicsActivity.class);
		gohome.putExtra("pageindex", "2");
		startActivity(gohome);
	}

	public void goPageWenWen(View view) {
		Intent gohome = new Intent(Forum_Attentionclass_Activity.this,
				BasicsActivity.class);
		gohome.putExtra("pageindex", "3");
		startActivity(gohome);
	}

	public void goPageWoDe(View view) {
		Intent gohome = new Intent(Forum_Attentionclass_Activity.this,
				BasicsActivity.class);
		gohome.putExtra("pageindex", "4");
		startActivity(gohome);
	}

	/**
	 * Builds a new adapter over the given forum list each time it is called, rather than changing
	 * the data of the old one.
	 */
	private void initAdapter(List<ForumInfo> listforumInfo) {
		moreAdapter = new forum_attentionclassmoreAdapter(
				Forum_Attentionclass_Activity.this, listforumInfo);
		lv_morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the Home key and sends the whole task to the background without finishing this
		// activity. All other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// what 404 shows the network-busy toast, and what 0 carries the JSON reply string in
			// obj. Any other code is ignored.
			if (msg.what == 404) {
				ToastUtil.showMessage(getString(R.string.str_networkbusy_2));
			} else if (msg.what == 0) {
				String result = (String) msg.obj;
				// A null reply string leaves both lists empty and shows no message.
				if (result != null) {
					forumnTypeInfos = myJson.getFirstForumTypeInfos(result);
					if (forumnTypeInfos.size() > 0) {
						mainAdapter = new forum_attentionclassAdapter(ctx,
								forumnTypeInfos);
						// Selecting row 0 here matches the initAdapter call on element 0 below, so
						// the left highlight and the right list start on the same type.
						int index = 0;
						mainAdapter.setSelectItem(index);
						lv_mainlist.setAdapter(mainAdapter);
						lv_mainlist
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// position is the tapped row, so it indexes
										// forumnTypeInfos directly. Tapping row 2 shows the forums
										// of the third type and highlights row 2.
										initAdapter(forumnTypeInfos
												.get(position).getForumInfos());
										mainAdapter.setSelectItem(position);
										mainAdapter.notifyDataSetChanged();
									}
								});
						lv_mainlist
								.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						// The size check above guarantees element 0 exists.
						initAdapter(forumnTypeInfos.get(0).getForumInfos());
					} else {
						// A reply that parses to no types shows a different busy message instead.
						ToastUtil.showMessage(getString(R.string.str_networkbusy_6));
					}
				}
			}
		}
	};

}
