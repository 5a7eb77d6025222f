/*
 * Lists the posts of one forum page by page. loadPage asks for page pageIndex+1 of PAGESIZE posts
 * and hides "more". The handler adds each post to posts as a row map, which backs the
 * SimpleAdapter, then raises pageIndex and shows "more" only when a full page came back. A network
 * failure shows "more" again so the same page can be tried again.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.lorrilor.info.PostInfo;
import com.lorrilor.utils.MyJson;
import com.seldaria.ForumApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个版块（extra "forum_id"）的帖子，新帖在前，每次加载一页
 */
public class Forum_Postlists_Activity extends Activity implements View.OnClickListener {

	private static final int PAGESIZE = 10;
	private String forumId;
	/** 已加载的页数 */
	private int pageIndex = 0;
	private TextView tv_title, tv_more;
	private List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private ForumApi forumApi = new ForumApi();
	private MyJson myJson = new MyJson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "Forum_Postlists_Activity");
		setContentView(R.layout.activity_forum_postlists);
		forumId = getIntent().getStringExtra("forum_id");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		// Keys map to view ids in order: "title" to tv_title, "content" to tv_content, "user" to
		// tv_user and "time" to tv_time.
		adapter = new SimpleAdapter(this, posts, R.layout.forum_postlists_item,
				new String[] { "title", "content", "user", "time" },
				new int[] { R.id.tv_title, R.id.tv_content, R.id.tv_user, R.id.tv_time });
		((ListView) findViewById(R.id.lv_posts)).setAdapter(adapter);
		forumApi.setHandler(handler);
		loadPage();
	}

	/** 加载下一页，加载中隐藏"加载更多" */
	private void loadPage() {
		tv_more.setVisibility(View.GONE);
		forumApi.getPostLists(forumId, pageIndex + 1, PAGESIZE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_more:
			loadPage();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 404) {
				ToastUtil.showMessage(getString(R.string.str_networkbusy_2));
				tv_more.setVisibility(View.VISIBLE);
			} else if (msg.what == 0 && msg.obj != null) {
				String result = (String) msg.obj;
				try {
					// The heading comes from a top-level "title" in the reply; when it is missing,
					// the heading stays as it was.
					tv_title.setText(new JSONObject(result).getString("title"));
				} catch (JSONException e) {
				}
				List<PostInfo> page = myJson.getPostInfos(result);
				for (PostInfo post : page) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", post.getPostTitle());
					// 正文是 HTML，列表里只显示文字
					row.put("content", Html.fromHtml(post.getPostContent()).toString().replace("\uFFFC", "").trim());
					row.put("user", post.getUserInfo().getUserName());
					row.put("time", post.getCreatTime());
					posts.add(row);
				}
				pageIndex++;
				adapter.notifyDataSetChanged();
				// 满一页才可能还有下一页
				tv_more.setVisibility(page.size() == PAGESIZE ? View.VISIBLE : View.GONE);
				// The toast shows only when nothing has loaded at all, not when a later page is
				// empty.
				if (posts.size() == 0) {
					ToastUtil.showMessage(getString(R.string.message_nodata));
				}
			}
		}
	};
}
