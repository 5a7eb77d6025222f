/*
 * Shows a user's recharge record: a total at the top and a paged list of recharge entries, loaded
 * from the web service for the stored UID. onCreate sets up a main-thread Handler, then requests
 * the total (message 1) and the first list page (message 2) on worker threads. Further pages load
 * when scrolling stops on the last row. isRefreshing prevents overlapping requests, and is_last
 * ends paging after a non-1 status. The handler closes the loading dialog on every message before
 * acting on it.
 */
package com.ixvivex.ui;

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
import android.widget.AbsListView.OnScrollListener;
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

public class Wealth_PayRecord_Activity extends Activity {
	private LinearLayout LinearLayout_bg;
	private Handler handlerNew;
	private Dialog loadDialog;
	private LinearLayout linearLayout_jfjl;
	ListView listView_jfjl;
	TextView txt_pay_sum;
	WealthAdapter wealthAdapter;
	/**
	 * Shared with WealthAdapter; each successful page is appended and the list is never cleared.
	 */
	Vector<WealthBean> vector_WealthBean;
	// 民星天坑调用WebService
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	SharedPreferences spUser;
	String spUID = "0";
	String allticketCount="";
	/**
	 * Next page number, incremented only after a status-1 response; after pages 1 to 3 load,
	 * pageIndex 4 is requested next.
	 */
	int PageIndex=1;
	/**
	 * GetListDate sets this at its start; message 2, the is_last branch or a worker exception
	 * clears it, and the scroll listener loads only while it is false.
	 */
	private Boolean isRefreshing = false;
	// 明星天坑默认显示第一行
	int firstVisible_mxtk = 0;
	/**
	 * Becomes 1 after a list response whose status is not 1; further calls then post 77 instead of
	 * requesting.
	 */
	int is_last=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth_pay_record);
		loadDialog = Loading.showloading("正在加载，请稍后...",Wealth_PayRecord_Activity.this);
		ActivityManager
				.addActivity(Wealth_PayRecord_Activity.this, "Wealth_PayRecord_Activity");
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		txt_pay_sum=(TextView)findViewById(R.id.txt_pay_sum);
		listView_jfjl = (ListView) findViewById(R.id.listView_jfjl);
		linearLayout_jfjl = (LinearLayout) findViewById(R.id.linearLayout_jfjl);
		LinearLayout_bg=(LinearLayout) findViewById(R.id.LinearLayout_bg);
		vector_WealthBean = new Vector<WealthBean>();
		wealthAdapter = new WealthAdapter(Wealth_PayRecord_Activity.this,vector_WealthBean);
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message closes the dialog, including 77, which has no case below.
				if (loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				switch (msg.what) {
				case 1:
					Bundle b = msg.getData();
					JsonModel resultJsonModel = new JsonModel();
					resultJsonModel = (JsonModel) b.get("jm");
					// The total is read from the first object of data; if allticketCount is
					// missing or not an integer, the view keeps its current text.
					if (resultJsonModel.status == 1) {
						try {
							JSONObject jobj = resultJsonModel.list
									.getJSONObject(0);
							allticketCount =new StringBuilder( String.valueOf(jobj.getInt("allticketCount"))).toString();
							txt_pay_sum.setText(allticketCount);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 2:
					// 本页加载完成，允许继续加载
					isRefreshing = false;
					Bundle b_list = msg.getData();
					JsonModel resultJsonModel_list = new JsonModel();
					resultJsonModel_list = (JsonModel) b_list.get("jm");
					if (resultJsonModel_list.status == 1) {
						// Advanced before the items are parsed, so the next request moves on even
						// when single items fail.
						PageIndex++;
						for (int i = 0; i < resultJsonModel_list.list.length(); i++) {
							WealthBean item = new WealthBean();
							try {
								JSONObject jobj = resultJsonModel_list.list
										.getJSONObject(i);
								// Maps noteDate, causation and ticketCount onto the same
								// WealthBean fields the points page uses; a bad item is skipped on
								// its own.
								item.setWealth_time(jobj.getString("noteDate"));
								item.setWealth_name(jobj.getString("causation"));
								item.setWealth_mes(jobj.getString("ticketCount"));
								vector_WealthBean.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						wealthAdapter.notifyDataSetChanged();
						// Re-setting the adapter returns the list to the top, so the position
						// saved by the scroll listener is restored right after; with 0 saved, the
						// list starts at its first row.
						listView_jfjl.setAdapter(wealthAdapter);
						listView_jfjl.setSelection(firstVisible_mxtk);
					} else {
						is_last = 1;
					}
					// The empty background replaces the list only while no rows are held, for
					// example when the first page returns status 0.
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
		// The total and the first page are requested in parallel, and the dialog closes on
		// whichever answer comes first.
		GetUserChongZhi();
		set_mxtk_Adapter();
		GetListDate();
	}
	
	public void goPageIntegral(View v) {
		Intent it = new Intent(Wealth_PayRecord_Activity.this,
				Wealth_IntegralRecord_Activity.class);
		startActivity(it);
		// The current page finishes, so switching tabs replaces it rather than stacking it.
		finish();
	}
	// 跳转换汇记录
	public void goPageChange(View v) {
		Intent it = new Intent(Wealth_PayRecord_Activity.this,
				Wealth_ChangeRecord_Activity.class);
		startActivity(it);
		finish();
	}
	// 当前即充值记录页
	public void goPagePay(View v) {
		
	}
	// 跳转消费记录
	public void goPageConsumption(View v) {
		Intent it = new Intent(
				Wealth_PayRecord_Activity.this,
				Wealth_ConsumptionRecord_Activity.class);
		startActivity(it);
		finish();
	}
	@Override
	protected void onPause() {
		// Sets fade animations for the transition away from this page.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}
	// 左上角返回箭头
	public void backClick(View v) {
		finish();
	}
	/**
	 * 获取充值记录
	 */
	protected void GetUserChongZhi() {
		// UID is re-read for each request and defaults to "0" when none is stored.
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		// The dialog is shown before the thread starts; on an exception the catch below only logs
		// and posts no message.
		loadDialog.show();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserChongZhi"));
		params.add(new BasicNameValuePair("uid", spUID));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw_user,
									params);
					JsonModel resultJsonModel = new JsonModel();
					if (retResult2.has("result")) {
						resultJsonModel.status = Integer.parseInt(retResult2
								.getString("result"));
					}
					if (retResult2.has("data")) {
						resultJsonModel.list = new JSONArray(
								retResult2.getString("data"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", resultJsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}
	/**
	 * 明星天坑，监听滚动
	 */
	private void set_mxtk_Adapter() {
		listView_jfjl.setAdapter(wealthAdapter);
		listView_jfjl.setOnScrollListener(new OnScrollListener() {
			// 滚动状态改变时触发
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:// 滚动
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
					wealthAdapter.setScorlling(false);
					// 在滚动时文本不显示，滚动停止时更新adapter
					// 滑动到最后一个item时开始加载数据
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						firstVisible_mxtk = listView_jfjl
								.getFirstVisiblePosition();
						// The check lives here in the listener, so GetListDate itself loads
						// whenever it is called, as it is from onCreate.
						if (!isRefreshing) {
							GetListDate();
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
					break;
				}
			}

			// 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	/**
	 * 获取列表数据
	 */
	protected void GetListDate() {
		// Set before the is_last check; that branch clears it again at once.
		isRefreshing = true;
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		if(is_last==1)
		{
			handlerNew.sendEmptyMessage(77);// 77状态，已经是最后一条消息
			isRefreshing = false;
		}else
		{
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetUserRechargeList"));
			params.add(new BasicNameValuePair("uid", spUID));
			// 10 rows per page, with pageIndex selecting which ten.
			params.add(new BasicNameValuePair("num", "10"));
			params.add(new BasicNameValuePair("pageIndex", new StringBuilder(String.valueOf(PageIndex)).toString()));
			new Thread() {
				public void run() {
					try {
						JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_sxw_user,
										params);
						JsonModel resultJsonModel = new JsonModel();
						if (retResult2.has("result")) {
							resultJsonModel.status = Integer.parseInt(retResult2
									.getString("result"));
						}
						if (retResult2.has("data")) {
							resultJsonModel.list = new JSONArray(
									retResult2.getString("data"));
						}
						Bundle b = new Bundle();
						b.putSerializable("jm", resultJsonModel);
						Message m = new Message();
						m.setData(b);
						m.what = 2;
						handlerNew.sendMessage(m);
					} catch (Exception e) {
						// Cleared here because only message 77 reaches the handler after an exception,
						// and a flag left set would block all further loads. This write happens on
						// the worker thread.
						isRefreshing = false;
						Log.e("", e.toString());
						handlerNew.sendEmptyMessage(77);
					}
				}
			}.start();
		}
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME sends the whole task to the background and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
