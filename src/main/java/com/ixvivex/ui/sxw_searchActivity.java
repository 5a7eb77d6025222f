/*
 * Shows the logged-in user's search history and searches either by typed keyword or by a tapped
 * history entry. GetSearchLog fetches the history on a worker thread. handler parses the reply on
 * the main thread and appends it to keywordList, which the list adapter displays. search either
 * returns the keyword to a caller waiting for a result or opens the results screen, and finishes
 * in both cases. searchClick and backClick are public and take a View, the signature that layout
 * onClick attributes require.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.sxw_search_listviewAdapter;
import com.ixvivex.bean.KeywordBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索：输入关键字或点一条搜索历史。等结果的调用者（请求码 88）收到结果 88 和 "keyword"，
 * 否则打开 sxw_search_result_listActivity。
 */
public class sxw_searchActivity extends Activity {

	private EditText search_edit;
	/**
	 * Shared with the adapter and appended to only in handler, on the main thread.
	 */
	private Vector<KeywordBean> keywordList = new Vector<KeywordBean>();
	private sxw_search_listviewAdapter adapter;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxw_activity_search);
		ActivityManager.addActivity(this, "sxw_searchActivity");
		search_edit = (EditText) findViewById(R.id.search_edit);
		ListView listView = (ListView) findViewById(R.id.search_history_list);
		adapter = new sxw_search_listviewAdapter(this, keywordList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(keywordList.get(position).getKeyword_name());
			}
		});
		GetSearchLog();
	}

	/**
	 * 未登录（UID 为 "0"）时没有搜索历史
	 */
	private void GetSearchLog() {
		SharedPreferences spUser = getSharedPreferences("SXW", 0);
		String spUID = spUser.getString("UID", "0");
		// "0" is the fallback when no user id is stored, so no request is made.
		if (spUID.equals("0")) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserSearchLog"));
		params.add(new BasicNameValuePair("uid", spUID));
		new Thread() {
			public void run() {
				// retResult + "" turns a null reply into "null". new JSONObject then rejects it,
				// the catch ignores it, and the history stays empty.
				JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_search, params);
				handler.sendMessage(handler.obtainMessage(1, retResult + ""));
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Parse errors and missing keys are swallowed, so a bad reply leaves the list
				// unchanged.
				JSONObject json = new JSONObject(msg.obj + "");
				// Only a result of "1" adds entries; each keyword_name becomes one row, in the
				// order the server sent them.
				if ("1".equals(json.getString("result"))) {
					JSONArray data = json.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						KeywordBean bean = new KeywordBean();
						bean.setKeyword_name(data.getJSONObject(i).getString("keyword_name"));
						keywordList.add(bean);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	};

	public void searchClick(View v) {
		search(search_edit.getText().toString().trim());
	}

	private void search(String keyword) {
		if ("".equals(keyword)) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Non-null only when this screen was started for a result, as
		// sxw_teacher_produceActivity's searchClick does not do.
		if (getCallingActivity() != null) {
			Intent intent = new Intent();
			intent.putExtra("keyword", keyword);
			// Result code 88 with the keyword under "keyword".
			setResult(88, intent);
		} else {
			Intent intent = new Intent(this, sxw_search_result_listActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
		}
		// Finishes in both branches, so the search screen never stays behind the results screen.
		finish();
	}

	public void backClick(View v) {
		finish();
	}
}
