/*
 * Shows the points-rules screen: a fixed description text plus a list of ways to earn points
 * fetched from the server. The list is first rendered from an ACache entry keyed by the request
 * URL. A Volley request then refreshes it, stores the new response under the same key and renders
 * again. Both paths go through JsonToData, which parses with Gson and prepends a fixed daily
 * check-in row before setting the list adapter.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.adapter.MyActivity_Score_Way_ListAdapter;
import com.ixvivex.bean.IntergralRule;
import com.ixvivex.bean.ScoreWay;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;

import java.util.ArrayList;

import org.afinal.simplecache.ACache;
import org.json.JSONObject;

/**
 * 积分规则界面
 */
public class MyActivity_Intergral_rule extends Activity implements
		View.OnClickListener {
	ImageView my_intergal_back;// 返回

	ListView score_way_list;// 积分获得方式列表

	ArrayList<ScoreWay> ScoreWay_list;// 数据模型列表

	IntergralRule intergral_rule;

	TextView intergral_category_text;

	String url;
	private RequestQueue mQueue;
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_intergral_rule);
		ActivityManager.addActivity(this, "MyActivity_Intergral_rule");
		initView();
		initData();

		setOnClick();
	}

	private void initView() {
		score_way_list = (ListView) findViewById(R.id.score_way_list);// 积分获得方式列表

		my_intergal_back = (ImageView) findViewById(R.id.my_intergal_back);// 返回

		intergral_category_text = (TextView) findViewById(R.id.intergral_category_text);
		intergral_category_text
				.setText("\t\t\t\t当用户注册成功后，成为试学问的会员，将会"
						+ "\n\t\t获得100积分，完善个人信息将会获得更多积分，"
						+ "\n\t\t积分可用于兑换学习币,学习币用于试学问的各种"
						+ "\n\t\t消费");

	}

	private void initData() {
		try {
			mCache = ACache.get(MyActivity_Intergral_rule.this);

			SharedPreferences sp = getSharedPreferences("SXW",
					Activity.MODE_PRIVATE);
			String UID = sp.getString("UID", "");
			// The URL also serves as the cache key, so the cached and network responses share one
			// entry.
			url = ConstUtil.URL_sxw_user
					+ "?"
					+ getResources().getString(
							R.string.intergral_rule_list_url_method);

			// 先从缓存中取出来
			JSONObject cachejson = mCache.getAsJSONObject(url);
			// Cached data is shown at once, so the list is filled before or without a network
			// reply.
			if (null != cachejson && !"".equals(cachejson)) {
				JsonToData(cachejson);
			}

			mQueue = Volley
					.newRequestQueue(MyActivity_Intergral_rule.this);

			// Passing null as the request body makes Volley send a GET.
			JsonObjectRequest jsonObjectrequest = new JsonObjectRequest(url,
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject arg0) {

							// The fresh response overwrites the cache before rendering, so the
							// next visit starts from it.
							mCache.put(url, arg0);
							JsonToData(arg0);

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On failure only a toast is shown; any list already drawn from the
							// cache stays.
							Toast.makeText(
									MyActivity_Intergral_rule.this
											.getApplicationContext(), "网络异常",
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(jsonObjectrequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnClick() {
		my_intergal_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_intergal_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	private void JsonToData(JSONObject obj) {
		if (obj != null && !"".equals(obj)) {

			Gson gson = new Gson();
			// Gson builds a new object on each call, so the row inserted below goes into a fresh
			// list and does not pile up when both cache and network render.
			intergral_rule = gson
					.fromJson(obj.toString(), IntergralRule.class);
			if (intergral_rule.getResult().equals("1")) {
				ScoreWay_list = intergral_rule.getData();

				// An empty list leaves the current adapter untouched, so an earlier cached list
				// stays visible.
				if (ScoreWay_list.size() > 0) {
					// 在下标0处插入数据
					ScoreWay_list.add(0, new ScoreWay("每日签到", 0, 0));

					score_way_list
							.setAdapter(new MyActivity_Score_Way_ListAdapter(
									ScoreWay_list, this));

				}
			}
		}
	}

	// 按Home键时不退出程序，而是退到后台
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Home moves the whole task to the background and consumes the key; every other key gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
