/*
 * Shows the user's consumption total and a paged list of consumed products, fetched from the user
 * web service. onCreate sets up a main-thread Handler, requests the total (message 1), attaches
 * the list and its scroll listener, then requests the first page of six records (message 2).
 * Stopping a scroll at the last row asks for the next page unless isRefreshing is set. PageIndex,
 * is_last and isRefreshing are shared by the listener, GetListDate and its worker thread. Failed
 * requests post 77, which only closes the loading dialog.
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
import com.ixvivex.adapter.wealth_produce_listviewAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.ProductBean;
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

public class Wealth_ConsumptionRecord_Activity extends Activity {

	private Dialog loadDialog;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();// 网络数据请求
	// 获取SharedPreference对象
	SharedPreferences spUser;

	String spUID = "0";// 用户ID
	// UI组件

	TextView txt_pay_sum;// 消费总额
	ListView listView_jfjl;// 积分记录list
	LinearLayout linearLayout_jfjl;
	LinearLayout LinearLayout_bg;
	/**
	 * Set at the start of GetListDate. It is cleared at once when the end was already reached,
	 * otherwise by the worker thread when the request returns or throws. The scroll listener
	 * checks it to avoid overlapping page requests.
	 */
	private Boolean isRefreshing = false;// 是否正在加载列表
	// ⑧————————————————————————————————积分兑换相关设置————————

	wealth_produce_listviewAdapter wealthAdapter;
	Vector<ProductBean> vector_WealthBean;
	String allticketCount = "";// 消费

	/**
	 * GetListDate increments it before sending, so the first request is page 1. The worker thread
	 * decrements it when the request throws, so the same page is tried again.
	 */
	int PageIndex = 0;// 当前页数
	private Handler handlerNew;

	int firstVisible_mxtk = 0;// 加载前第一个可见条目的位置
	/**
	 * Set to 1 the first time a page reply has a status other than 1; after that GetListDate only
	 * posts 77.
	 */
	int is_last = 0;// 加载判断

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth_consumption_record);
		ActivityManager.addActivity(this, "Wealth_ConsumptionRecord_Activity");
		// GetUserXiaoFei shows this dialog, and the first handler message of any kind cancels it.
		loadDialog = Loading.showloading("正在加载，请稍后...", this);

		// 实例化SharedPreferences对象
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		// UI组件
		txt_pay_sum = (TextView) findViewById(R.id.txt_pay_sum);

		listView_jfjl = (ListView) findViewById(R.id.listView_jfjl);
		linearLayout_jfjl = (LinearLayout) findViewById(R.id.linearLayout_jfjl);
		LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);

		// ⑨—————————————————————————消费明细列表相关设置—————————————
		vector_WealthBean = new Vector<ProductBean>();
		wealthAdapter = new wealth_produce_listviewAdapter(
				Wealth_ConsumptionRecord_Activity.this, vector_WealthBean);

		handlerNew = new Handler() {
			@SuppressLint({ "ServiceCast", "NewApi" })
			@Override
			public void handleMessage(Message msg) {
				// 如果加载对话框正在显示，将其关闭
				if (Wealth_ConsumptionRecord_Activity.this.loadDialog
						.isShowing())
					Wealth_ConsumptionRecord_Activity.this.loadDialog.cancel();
				// Only 1 and 2 are handled here. 77 from a failed request does nothing beyond
				// closing the dialog above.
				switch (msg.what) {
				case 1:
					Bundle b = msg.getData();
					// 取出线程传回的JsonModel对象
					JsonModel resultJsonModel = new JsonModel();// 定义JsonModel，封装传递过来的信息
					resultJsonModel = (JsonModel) b.get("jm");
					// Only status 1 updates the total, read as an integer from the first element
					// of data; for example, 35 is shown as "35". A JSONException leaves the
					// previous text.
					if (resultJsonModel.status == 1) {
						JSONObject jobj;
						try {
							jobj = resultJsonModel.list.getJSONObject(0);
							allticketCount = jobj.getInt("allticketCount")
									+ "";
							txt_pay_sum.setText(allticketCount);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 2:
					Bundle b_list = msg.getData();
					// 取出线程传回的JsonModel对象
					JsonModel resultJsonModel_list = new JsonModel();// 定义JsonModel，封装传递过来的信息
					resultJsonModel_list = (JsonModel) b_list.get("jm");

					if (resultJsonModel_list.status == 1) {

						// A record missing any of the five keys, or with a non-integer pro_ID, is
						// skipped whole, because it is added only after every field is read.
						for (int i = 0; i < resultJsonModel_list.list.length(); i++) {
							ProductBean item = new ProductBean();
							JSONObject jobj;
							try {
								jobj = resultJsonModel_list.list
										.getJSONObject(i);
								item.setPro_Name(jobj.getString("pro_Name"));
								item.setPro_Thumbnail(jobj
										.getString("pro_Thumbnail"));
								item.setPro_ID(jobj.getInt("pro_ID"));
								item.setActivity_start(jobj
										.getString("noteDate"));
								item.setTicketCount(jobj
										.getString("ticketCount"));
								vector_WealthBean.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						wealthAdapter.notifyDataSetChanged();
						// Setting the adapter again moves the list to the top, so the next line
						// scrolls back to the row saved when the request started.
						listView_jfjl.setAdapter(wealthAdapter);
						listView_jfjl.setSelection(firstVisible_mxtk);
					} else {
						// Any status other than 1 on a page reply is taken to mean there are no
						// more records.
						is_last = 1;
					}
					// The empty-state panel appears only when nothing has been loaded at all.
					if (vector_WealthBean.size() == 0) {
						LinearLayout_bg.setVisibility(View.VISIBLE);
						linearLayout_jfjl.setVisibility(View.GONE);
					} else {
						LinearLayout_bg.setVisibility(View.GONE);
						linearLayout_jfjl.setVisibility(View.VISIBLE);
					}
					break;
				}

			}
		};
		// The handler already exists, so both worker threads can post to it. The scroll listener
		// is attached before the first page is requested.
		GetUserXiaoFei();
		set_mxtk_Adapter();
		GetListDate();
	}

	// 前往积分记录
	@SuppressLint("NewApi")
	public void goPageIntegral(View v) {
		Intent it = new Intent(Wealth_ConsumptionRecord_Activity.this,
				Wealth_IntegralRecord_Activity.class);
		startActivity(it);
		Wealth_ConsumptionRecord_Activity.this.finish();
	}

	// 前往兑换记录
	@SuppressLint("NewApi")
	public void goPageChange(View v) {
		Intent it = new Intent(Wealth_ConsumptionRecord_Activity.this,
				Wealth_ChangeRecord_Activity.class);
		startActivity(it);
		// Finishing here means the record screens replace one another instead of stacking.
		Wealth_ConsumptionRecord_Activity.this.finish();
	}

	// 前往充值记录
	@SuppressLint("NewApi")
	public void goPagePay(View v) {
		Intent it = new Intent(Wealth_ConsumptionRecord_Activity.this,
				Wealth_PayRecord_Activity.class);
		startActivity(it);
		Wealth_ConsumptionRecord_Activity.this.finish();
	}

	// 前往消费明细
	@SuppressLint("NewApi")
	public void goPageConsumption(View v) {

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

	// ================取用户消费信息==============
	protected void GetUserXiaoFei() {
		// 实例化SharedPreferences对象
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		loadDialog.show();
		// 设置提交的参数
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserXiaoFei"));
		params.add(new BasicNameValuePair("uid", spUID));

		// Runs off the main thread and hands the result over under "jm". On any exception 77 is
		// posted, which only closes the loading dialog.
		Thread thread = new Thread() {
			public void run() {

				JSONObject retResult;
				try {
					retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_sxw_user, params);
					JsonModel jsonModel = new JsonModel();
					// result arrives as a string and is parsed as an integer, so a non-numeric
					// value throws and ends in message 77.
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
						switch (scrollState) {
						// 当不滚动时
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断滚动到底部
							wealthAdapter.setScorlling(false);
							// The bottom check runs first, so firstVisible_mxtk is updated at
							// every idle stop on the last row, even when a request is already
							// running.
							if (view.getLastVisiblePosition() == view.getCount() - 1) {
								firstVisible_mxtk = listView_jfjl
										.getFirstVisiblePosition();
								// 获取数据
								if (!isRefreshing) {
									GetListDate();
								}

							}
							break;
						}
					}
				});
	}

	// ================结束list适配设置=======================
	protected void GetListDate() {
		// Set before the end check, so it is also set briefly on calls that send nothing.
		isRefreshing = true;
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		if (is_last == 1) {
			isRefreshing = false;
			handlerNew.sendEmptyMessage(77);
		} else {
			PageIndex++;
			// 设置提交的参数
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetUserConsumeList"));
			params.add(new BasicNameValuePair("uid", spUID));
			// Six records per page.
			params.add(new BasicNameValuePair("num", "6"));
			params.add(new BasicNameValuePair("pageIndex", PageIndex + ""));

			Thread thread = new Thread() {
				public void run() {
					JSONObject retResult;
					try {
						retResult = netHttpDataNet.GetWebservicesJsonData(
								ConstUtil.URL_sxw_user, params);
						// Cleared as soon as the call returns, before the reply is parsed and
						// posted.
						isRefreshing = false;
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
						// Undoes the increment, so the next scroll asks for the same page. The 77
						// that follows only closes the dialog and leaves the list unchanged.
						PageIndex--;
						isRefreshing = false;
						Log.e("", e.toString());
						handlerNew.sendEmptyMessage(77);
					}
				}
			};
			thread.start();
		}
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
