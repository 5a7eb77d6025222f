/*
 * Shows the user's exchange-point total, learning-coin balance and a paged list of point-change
 * records, all fetched from the user web service. onCreate builds the list and a main-thread
 * Handler, then starts two background requests: one for the totals, answered with message 1, and
 * one for the first page of records, answered with message 2, or 3 on failure. Stopping a scroll
 * at the last row requests the next page. PageIndex, is_last, isLoadingList and firstVisible_mxtk
 * are shared by the scroll listener, GetListDate and the handler. The goPage methods open sibling
 * record screens and finish this one.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.adapter.WealthAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.WealthBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wealth_ChangeRecord_Activity extends Activity {

	private static final String NOLOGIN = "您未登录，不能执行此操作！";
	private Dialog loadDialog;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();// 网络数据请求
	// 获取SharedPreference对象
	SharedPreferences spUser;

	String spUID = "0";// 用户ID
	// UI组件

	TextView txt_change_sum;// 兑换积分
	TextView txt_xuexibi_balance;// 学习币
	ListView listView_jfjl;// 积分记录list
	LinearLayout linearLayout_jfjl;
	LinearLayout LinearLayout_bg;
	// ⑧————————————————————————————————积分兑换相关设置————————

	WealthAdapter wealthAdapter;
	Vector<WealthBean> vector_WealthBean;
	String allticketCount = "";// 兑换积分
	String Capital = "";// 学习币
	/**
	 * Last page number requested. GetListDate increments it before sending, so the first request
	 * asks for page 1, and message 3 decrements it so a failed page is asked for again.
	 */
	int PageIndex = 0;// 当前页数
	private Handler handlerNew;

	/**
	 * Restored with setSelection after each appended page, because re-setting the adapter would
	 * otherwise leave the list at its top.
	 */
	int firstVisible_mxtk = 0;// 加载前第一个可见条目的位置
	/**
	 * Set to 1 the first time a page reply has a status other than 1. From then on GetListDate
	 * sends nothing and only posts 77; nothing in this class sets it back to 0.
	 */
	int is_last = 0;// 加载判断
	/**
	 * Set before a page thread starts and cleared by message 2 or 3 on the main thread, so the
	 * scroll listener cannot start a second page request while one is outstanding.
	 */
	boolean isLoadingList = false;// 列表请求进行中
	Boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth_change_record);
		ActivityManager.addActivity(this, "Wealth_ChangeRecord_Activity");
		// GetUserExchangePoint shows this dialog, and every handler message cancels it, so
		// whichever of the two replies arrives first closes it.
		loadDialog = Loading.showloading("正在加载，请稍后...", this);

		// 实例化SharedPreferences对象
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		// Falls back to "0" when no UID is stored. Both request methods read it again before
		// sending.
		spUID = spUser.getString("UID", "0");

		// UI组件
		txt_change_sum = (TextView) findViewById(R.id.txt_change_sum);

		txt_xuexibi_balance = (TextView) findViewById(R.id.txt_xuexibi_balance);

		listView_jfjl = (ListView) findViewById(R.id.listView_jfjl);
		linearLayout_jfjl = (LinearLayout) findViewById(R.id.linearLayout_jfjl);
		LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);

		// ⑨—————————————————————————兑换积分列表相关设置—————————————
		vector_WealthBean = new Vector<WealthBean>();
		wealthAdapter = new WealthAdapter(Wealth_ChangeRecord_Activity.this,
				vector_WealthBean);

		// Created in onCreate, so messages run on the main thread. what 1 fills the two totals,
		// what 2 appends one page of records, what 3 rolls back a failed page request, and any
		// other value (such as 77) only closes the loading dialog.
		handlerNew = new Handler() {
			@SuppressLint({ "ServiceCast", "NewApi" })
			@Override
			public void handleMessage(Message msg) {
				// 如果加载对话框正在显示，将其关闭
				if (Wealth_ChangeRecord_Activity.this.loadDialog.isShowing())
					Wealth_ChangeRecord_Activity.this.loadDialog.cancel();
				switch (msg.what) {
				case 1:
					Bundle b = msg.getData();
					// 取出线程传回的JsonModel对象
					JsonModel resultJsonModel = new JsonModel();// 定义JsonModel，封装传递过来的信息
					resultJsonModel = (JsonModel) b.get("jm");
					// Only status 1 updates the totals, read as integers from the first element of
					// data; for example, allticketCount 120 is shown as "120". A missing key or an
					// empty array throws JSONException, and the previous text stays.
					if (resultJsonModel.status == 1) {
						JSONObject jobj;
						try {
							jobj = resultJsonModel.list.getJSONObject(0);
							allticketCount = jobj.getInt("allticketCount")
									+ "";
							Capital = jobj.getInt("Capital") + "";
							txt_change_sum.setText(allticketCount);
							txt_xuexibi_balance.setText(Capital);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 2:
					// Cleared before parsing, so the next scroll can ask again even when this
					// reply marks the end.
					isLoadingList = false;
					Bundle b_list = msg.getData();
					// 取出线程传回的JsonModel对象
					JsonModel resultJsonModel_list = new JsonModel();// 定义JsonModel，封装传递过来的信息
					resultJsonModel_list = (JsonModel) b_list.get("jm");

					if (resultJsonModel_list.status == 1) {

						// Each record is added only after all three fields are read, so a record
						// missing one of them is skipped while the rest of the page is kept; for
						// example, a page of 10 with one bad record adds 9.
						for (int i = 0; i < resultJsonModel_list.list.length(); i++) {
							WealthBean item = new WealthBean();
							JSONObject jobj;
							try {
								jobj = resultJsonModel_list.list.getJSONObject(i);
								item.setWealth_time(jobj
										.getString("noteDate"));
								item.setWealth_name(jobj
										.getString("causation"));
								item.setWealth_mes(jobj
										.getString("ticketCount"));
								vector_WealthBean.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						wealthAdapter.notifyDataSetChanged();
						// Setting the adapter again moves the list back to the top, which is why
						// the next line scrolls to the row saved before the request.
						listView_jfjl.setAdapter(wealthAdapter);
						listView_jfjl.setSelection(firstVisible_mxtk);
					} else {
						// Any status other than 1 on a page reply is taken to mean there are no
						// more records.
						is_last = 1;
					}
					// The empty-state panel appears only when nothing has been loaded at all, such
					// as when the first page returns status 0.
					if (vector_WealthBean.size() == 0) {
						LinearLayout_bg.setVisibility(View.VISIBLE);
						linearLayout_jfjl.setVisibility(View.GONE);
					} else {
						LinearLayout_bg.setVisibility(View.GONE);
						linearLayout_jfjl.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					// Undoes the increment from GetListDate, so the next scroll asks for the same
					// page number.
					PageIndex--;
					isLoadingList = false;
					if (vector_WealthBean.size() == 0) {
						LinearLayout_bg.setVisibility(View.VISIBLE);
						linearLayout_jfjl.setVisibility(View.GONE);
					}
					break;
				}

			}
		};
		set_mxtk_Adapter();
		// The handler must exist before these two requests start, because their threads post their
		// replies to it.
		GetUserExchangePoint();
		GetListDate();
	}

	// 前往积分记录
	@SuppressLint("NewApi")
	public void goPageIntegral(View v) {
		Intent it = new Intent(Wealth_ChangeRecord_Activity.this,
				Wealth_IntegralRecord_Activity.class);
		startActivity(it);
		// Finishing here means the record screens replace one another instead of stacking.
		Wealth_ChangeRecord_Activity.this.finish();
	}

	// 前往兑换记录
	@SuppressLint("NewApi")
	public void goPageChange(View v) {

	}

	// 前往充值记录
	@SuppressLint("NewApi")
	public void goPagePay(View v) {
		Intent it = new Intent(Wealth_ChangeRecord_Activity.this,
				Wealth_PayRecord_Activity.class);
		startActivity(it);
		Wealth_ChangeRecord_Activity.this.finish();
	}

	// 前往消费明细
	@SuppressLint("NewApi")
	public void goPageConsumption(View v) {
		Intent it = new Intent(Wealth_ChangeRecord_Activity.this,
				Wealth_ConsumptionRecord_Activity.class);
		startActivity(it);
		Wealth_ChangeRecord_Activity.this.finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		// 设置切换时的淡入淡出动画
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}

	/* 后退 */
	public void backClick(View v) {
		this.finish();
	}

	// ================取用户积分兑换信息==============
	protected void GetUserExchangePoint() {
		// 实例化SharedPreferences对象
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		if (!this.isFinishing())
			loadDialog.show();
		// 设置提交的参数
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserExchangePoint"));
		params.add(new BasicNameValuePair("uid", spUID));

		// Runs off the main thread and hands the result over under the key "jm", which the handler
		// reads. On any exception only message 77 is posted, which closes the loading dialog.
		Thread thread = new Thread() {
			public void run() {

				JSONObject retResult;
				try {
					retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_sxw_user, params);
					JsonModel jsonModel = new JsonModel();
					// Keys missing from the reply leave the JsonModel defaults. result arrives as
					// a string and is parsed as an integer, so a non-numeric value throws and ends
					// in message 77.
					if (retResult.has("result")) {
						jsonModel.status = Integer.parseInt(retResult
								.getString("result"));
					}
					if (retResult.has("data")) {
						jsonModel.list = new JSONArray(
								retResult.getString("data"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
					handlerNew.sendEmptyMessage(77);
				}
			}
		};
		thread.start();
	}

	// ================list适配设置===========================
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	private void set_mxtk_Adapter() {
		listView_jfjl.setAdapter(wealthAdapter);
		listView_jfjl
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItems, int visibleItemCount,
							int totalItemCount) {

					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Only the idle state is acted on. The adapter is told scrolling has
						// stopped before the bottom check.
						switch (scrollState) {
						// 当不滚动时
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断滚动到底部
							wealthAdapter.setScorlling(false);
							// The next page is requested only when scrolling stops with the last
							// row visible and no page request is still in flight.
							if (!isLoadingList
									&& view.getLastVisiblePosition() == view.getCount() - 1) {
								firstVisible_mxtk = listView_jfjl
										.getFirstVisiblePosition();
								// 获取数据
								GetListDate();
							}
							break;
						}
					}
				});
	}

	// ================结束list适配设置=======================
	protected void GetListDate() {
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		// After the end is reached, 77 is posted only to close the loading dialog; PageIndex and
		// isLoadingList stay as they are.
		if (is_last == 1) {
			handlerNew.sendEmptyMessage(77);
		} else {
			// Incremented before the parameters are built, so the request carries the new number;
			// after two successful pages PageIndex is 2, and the next call asks for page 3.
			PageIndex++;
			isLoadingList = true;
			// 设置提交的参数
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetUserPointChangeList"));
			params.add(new BasicNameValuePair("uid", spUID));
			// Ten records per page.
			params.add(new BasicNameValuePair("num", "10"));
			params.add(new BasicNameValuePair("pageIndex", PageIndex + ""));

			Thread thread = new Thread() {
				public void run() {
					JSONObject retResult;
					try {
						retResult = netHttpDataNet.GetWebservicesJsonData(
								ConstUtil.URL_sxw_user, params);
						JsonModel jsonModel = new JsonModel();
						if (retResult.has("result")) {
							jsonModel.status = Integer.parseInt(retResult
									.getString("result"));
						}
						if (retResult.has("data")) {
							jsonModel.list = new JSONArray(
									retResult.getString("data"));
						}
						Bundle b = new Bundle();
						b.putSerializable("jm", jsonModel);
						Message m = new Message();
						m.setData(b);
						m.what = 2;
						handlerNew.sendMessage(m);
					} catch (Exception e) {
						Log.e("", e.toString());
						// Message 3 rolls back PageIndex and clears isLoadingList on the main
						// thread.
						handlerNew.sendEmptyMessage(3);
					}
				}
			};
			thread.start();
		}
	}

	public void goPageServiceCenter(View v) {
		isLogin = spUser.getBoolean("isLogin", false);
		// The two order keys are cleared to empty strings, and commit writes them synchronously
		// before the service-centre screen starts.
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("userOrderProId", "");
		editor.putString("userOrderProPage", "");
		editor.commit();
		Intent it = new Intent(Wealth_ChangeRecord_Activity.this,
				ServiceCentre_newActivity.class);
		startActivity(it);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key sends the task to the background and is consumed. Every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
