/*
 * Forum home page. Each time the page resumes, it points forumApi at handler and asks for the
 * first-level modules. The handler splits the reply into the per-type list, a flat list of all
 * forums and the followed ones, rebuilds all four adapters and reapplies the selected type.
 * Tapping a type changes selectType and refreshes only the lower list. Auto login starts from
 * onCreate only when BaseFunction reports no login.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvivex.R;
import com.ixvivex.adapter.forum_attentionclassAdapter;
import com.ixvivex.adapter.forum_index_myattentionAdapter;
import com.ixvivex.adapter.forum_subclasslistsAdapter;
import com.ixvivex.adapter.forum_type_gridviewAdapter;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.lorrilor.info.ForumInfo;
import com.lorrilor.info.ForumTypeInfo;
import com.lorrilor.utils.MyJson;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页：我关注的版块、按分类列出的版块（可关注）、展开的全部版块，以及去添加关注。未登录论坛时
 * 先用 userInfo 里的帐号登录；请求按先后执行，所以随后的版块列表已带上关注状态。
 */
public class Forum_Index_Activity extends Activity implements View.OnClickListener {

	private Context ctx;
	private LinearLayout ll_editbox;
	private ListView lv_myattention, lv_subclass;
	private GridView gv_allforum, gv_types;
	/**
	 * Null until the first good reply. showType checks the list size first, and the list is empty
	 * until then, so this is never used early.
	 */
	private forum_attentionclassAdapter typeAdapter;
	/** 选中的分类 */
	private int selectType = 0;
	/**
	 * Replaced as a whole by each reply, never merged.
	 */
	private List<ForumTypeInfo> forumTypeInfos = new ArrayList<ForumTypeInfo>();
	private ForumApi forumApi = new ForumApi();
	private MyJson myJson = new MyJson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		ActivityManager.addActivity(this, "Forum_Index_Activity");
		setContentView(R.layout.activity_forum_index);
		ll_editbox = (LinearLayout) findViewById(R.id.ll_editbox);
		lv_myattention = (ListView) findViewById(R.id.lv_myattention);
		lv_subclass = (ListView) findViewById(R.id.lv_subclass);
		gv_allforum = (GridView) findViewById(R.id.gv_allforum);
		gv_types = (GridView) findViewById(R.id.gv_types);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_allforum).setOnClickListener(this);
		findViewById(R.id.tv_addattention).setOnClickListener(this);
		gv_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectType = position;
				showType();
			}
		});
		if (!BaseFunction.isLogin()) {
			autoLogin();
		}
	}

	/** 每次回到本页都重新取版块，关注的变化随之显示 */
	@Override
	protected void onResume() {
		super.onResume();
		// The reply arrives on handler, which rebuilds every list, so follows changed on another
		// page show up here.
		forumApi.setHandler(handler);
		forumApi.getFirstForumModules();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_allforum:
			// isShown is true only when the box and all its parents are visible, so each tap
			// switches between GONE and VISIBLE.
			ll_editbox.setVisibility(ll_editbox.isShown() ? View.GONE : View.VISIBLE);
			break;
		case R.id.tv_addattention:
			startActivity(new Intent(ctx, Forum_Attentionclass_Activity.class));
			break;
		default:
			break;
		}
	}

	/** 自动登录，没有存帐号时不登录 */
	private void autoLogin() {
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Runs only when a username was saved. The saved password can be empty, which
		// LoginActivity stores after an SMS login.
		if (!sp.getString("username", "").equals("")) {
			UserApi userApi = new UserApi();
			userApi.setHandler(loginHandler);
			userApi.autoLogin(sp.getString("username", ""), sp.getString("password", ""));
		}
	}

	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 404 shows the network-busy text, 0 is success, and any other code shows the
			// auto-login-failed text.
			if (msg.what == 404) {
				ToastUtil.showMessage(getString(R.string.str_networkbusy_6));
			} else if (msg.what != 0) {
				ToastUtil.showMessage(getString(R.string.str_autologin_failed));
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 404) {
				ToastUtil.showMessage(getString(R.string.str_networkbusy_2));
			} else if (msg.what == 0 && msg.obj != null) {
				forumTypeInfos = myJson.getFirstForumTypeInfos((String) msg.obj);
				List<ForumInfo> all = new ArrayList<ForumInfo>();
				List<ForumInfo> mine = new ArrayList<ForumInfo>();
				for (ForumTypeInfo type : forumTypeInfos) {
					for (ForumInfo forum : type.getForumInfos()) {
						all.add(forum);
						// Only the value "1" counts as followed.
						if (forum.getCheckfollowed().equals("1")) {
							mine.add(forum);
						}
					}
				}
				lv_myattention.setAdapter(new forum_index_myattentionAdapter(ctx, mine));
				gv_allforum.setAdapter(new forum_type_gridviewAdapter(ctx, all, ll_editbox));
				typeAdapter = new forum_attentionclassAdapter(ctx, forumTypeInfos);
				// One column per type keeps all types in a single row. The minimum of 1 keeps the
				// column count valid when a reply has no types.
				gv_types.setNumColumns(Math.max(1, forumTypeInfos.size()));
				gv_types.setAdapter(typeAdapter);
				// Keeps the selection in range when a new reply has fewer types; for example,
				// selectType 3 with 2 types falls back to 0.
				if (selectType >= forumTypeInfos.size()) {
					selectType = 0;
				}
				showType();
			}
		}
	};

	/** 高亮选中的分类，下面列出它的版块 */
	private void showType() {
		// With an empty list nothing is highlighted and the lower list keeps its old adapter.
		if (selectType < forumTypeInfos.size()) {
			typeAdapter.setSelectItem(selectType);
			typeAdapter.notifyDataSetChanged();
			lv_subclass.setAdapter(new forum_subclasslistsAdapter(ctx, forumTypeInfos.get(selectType).getForumInfos()));
		}
	}
}
