/*
 * Shows a user's points record: three totals at the top and a paged list of point entries below,
 * both loaded from the web service for the stored UID. onCreate wires the list and a main-thread
 * Handler, then starts two worker threads: one for the totals (message 1) and one for the first
 * list page (message 2, or 3 on error). Later pages are requested when scrolling stops with the
 * last row visible. listLoading keeps only one list request running, and is_last stops requests
 * once the server answers with a status other than 1. Every message, 77 included, closes the
 * loading dialog first.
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

public class Wealth_IntegralRecord_Activity extends Activity {
	private static final String NOLOGIN = "您未登录，不能执行此操作！";
	private LinearLayout LinearLayout_bg;
	private Handler handlerNew;
	private Dialog loadDialog;
	private LinearLayout linearLayout_jfjl;
	ListView listView_jfjl;
	TextView txt_integral_sum,txt_week_integral_sum,txt_integral_balance;
	WealthAdapter wealthAdapter;
	/**
	 * Backing store shared with WealthAdapter; handler case 2 only appends to it, so rows
	 * accumulate across pages.
	 */
	Vector<WealthBean> vector_WealthBean;
	// 民星天坑调用WebService
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	SharedPreferences spUser;
	String spUID = "0";
	String allpoint="";
	String weekpoint="";
	String Points="";
	/**
	 * Next page to request, advanced only after a status-1 page, so a failed request repeats the
	 * same page; after pages 1 and 2 arrive, the next request sends pageIndex 3.
	 */
	int PageIndex=1;
	// 明星天坑默认显示第一行
	int firstVisible_mxtk = 0;
	/**
	 * Set to 1 when a list response has a status other than 1; from then on GetListDate sends no
	 * request and only posts message 77.
	 */
	int is_last=0;
	/**
	 * True while a list request runs; message 2 or 3 clears it on the main thread, so scroll
	 * events cannot start a second overlapping request.
	 */
	boolean listLoading = false;
	Boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealth_integral_record);
		loadDialog = Loading.showloading("正在加载，请稍后...",Wealth_IntegralRecord_Activity.this);
		ActivityManager
				.addActivity(Wealth_IntegralRecord_Activity.this, "Wealth_IntegralRecord_Activity");
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		txt_integral_sum=(TextView)findViewById(R.id.txt_integral_sum);
		txt_week_integral_sum=(TextView)findViewById(R.id.txt_week_integral_sum);
		txt_integral_balance=(TextView)findViewById(R.id.txt_integral_balance);
		listView_jfjl = (ListView) findViewById(R.id.listView_jfjl);
		linearLayout_jfjl = (LinearLayout) findViewById(R.id.linearLayout_jfjl);
		LinearLayout_bg=(LinearLayout) findViewById(R.id.LinearLayout_bg);
		vector_WealthBean = new Vector<WealthBean>();
		wealthAdapter = new WealthAdapter(Wealth_IntegralRecord_Activity.this,vector_WealthBean);
		// Created in onCreate, so it runs on the main thread; worker threads only build a
		// JsonModel and post it, and every view and list change happens here.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any message closes the dialog, so whichever of the two startup responses arrives
				// first dismisses it.
				if (loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				switch (msg.what) {
				case 1:
					Bundle b = msg.getData();
					JsonModel resultJsonModel = new JsonModel();
					resultJsonModel = (JsonModel) b.get("jm");
					// The totals come from the first object of data; a JSONException on any of the
					// three keys leaves all three views unchanged, because setText runs only after
					// all three are read.
					if (resultJsonModel.status == 1) {
						try {
							JSONObject jobj = resultJsonModel.list
									.getJSONObject(0);
							allpoint =new StringBuilder( String.valueOf(jobj.getInt("allpoint"))).toString();
							weekpoint =new StringBuilder( String.valueOf(jobj.getInt("weekpoint"))).toString();
							Points =new StringBuilder( String.valueOf(jobj.getInt("Points"))).toString();
							txt_integral_sum.setText(allpoint);
							txt_week_integral_sum.setText(weekpoint);
							txt_integral_balance.setText(Points);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 2:
					listLoading = false;
					Bundle b_list = msg.getData();
					JsonModel resultJsonModel_list = new JsonModel();
					resultJsonModel_list = (JsonModel) b_list.get("jm");
					if (resultJsonModel_list.status == 1) {
						// Advanced before parsing, so the next scroll asks for the following page
						// even if some items fail to parse; a bad item skips only its own row.
						PageIndex++;
						for (int i = 0; i < resultJsonModel_list.list.length(); i++) {
							WealthBean item = new WealthBean();
							try {
								JSONObject jobj = resultJsonModel_list.list
										.getJSONObject(i);
								item.setWealth_time(jobj.getString("gainDate"));
								item.setWealth_name(jobj.getString("category"));
								item.setWealth_mes(jobj.getString("realNumValue"));
								vector_WealthBean.add(item);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						wealthAdapter.notifyDataSetChanged();
						// setAdapter returns the list to the top, so the saved first visible
						// position is restored next; if rows 6 to 9 of 10 were visible, row 6 is
						// at the top again with the new rows below.
						listView_jfjl.setAdapter(wealthAdapter);
						listView_jfjl.setSelection(firstVisible_mxtk);
					} else {
						is_last = 1;
					}
					// Checked after every list response: the empty background shows only while no
					// row has ever arrived, for example when the first page is answered with
					// status 0.
					if (vector_WealthBean.size() == 0) {
						LinearLayout_bg.setVisibility(View.VISIBLE);
						linearLayout_jfjl.setVisibility(View.GONE);
					} else {
						LinearLayout_bg.setVisibility(View.GONE);
						linearLayout_jfjl.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					listLoading = false;
					break;
				}
			}
		};
		set_mxtk_Adapter();
		// Both requests start at once on separate threads, and their responses can arrive in
		// either order.
		GetUserPiont();
		GetListDate();
	}
	
	/**
	 * Does nothing, because this activity is the points page that the other record pages open for
	 * this button.
	 */
	public void goPageIntegral(View v) {

	}
	// 跳转换汇记录
	public void goPageChange(View v) {
		Intent it = new Intent(
				Wealth_IntegralRecord_Activity.this,
				Wealth_ChangeRecord_Activity.class);
		startActivity(it);
		// Finishing here makes the record pages replace one another instead of stacking on the
		// back stack.
		finish();
	}

	// 跳转充值记录
	public void goPagePay(View v) {
		Intent it = new Intent(Wealth_IntegralRecord_Activity.this,
				Wealth_PayRecord_Activity.class);
		startActivity(it);
		finish();
	}

	// 跳转消费记录
	public void goPageConsumption(View v) {
		Intent it = new Intent(
				Wealth_IntegralRecord_Activity.this,
				Wealth_ConsumptionRecord_Activity.class);
		startActivity(it);
		finish();
	}
	@Override
	protected void onPause() {
		// Sets fade animations for the transition away from this activity.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}
	// 左上角返回箭头
	public void backClick(View v) {
		finish();
	}
	/**
	 * 获取积分汇总
	 */
	protected void GetUserPiont() {
		// UID is re-read on every request and defaults to "0" when none is stored.
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		loadDialog.show();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserPiont"));
		params.add(new BasicNameValuePair("uid", spUID));
		// On any exception the thread logs and posts 77, which only closes the dialog. If the
		// result key is missing, status keeps the JsonModel default and is not treated as 1.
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
					handlerNew.sendEmptyMessage(77);
				}
			}
		}.start();
	}
	/**
	 * 获取列表数据
	 */
	protected void GetListDate() {
		spUser = getSharedPreferences("SXW", 0);
		// 取出uid
		spUID = spUser.getString("UID", "0");
		// Once is_last is set, only message 77 is posted, and the handler just closes the dialog.
		if(is_last==1)
		{
			handlerNew.sendEmptyMessage(77);// 77状态，已经是最后一条消息
		}else if(!listLoading)
		{
			listLoading = true;
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetUserPointList"));
			params.add(new BasicNameValuePair("uid", spUID));
			// Pages hold 10 rows; num and pageIndex together select the slice.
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
						Log.e("", e.toString());
						handlerNew.sendEmptyMessage(3);
					}
				}
			}.start();
		}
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
						GetListDate();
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
	public void goPageServiceCenter(View v) {
		// Clears the two stored order values to empty strings, committing synchronously, before
		// opening the service centre; this activity stays open underneath.
		isLogin = spUser.getBoolean("isLogin", false);
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("userOrderProId", "");
		editor.putString("userOrderProPage", "");
		editor.commit();
		Intent it = new Intent(Wealth_IntegralRecord_Activity.this,
				ServiceCentre_newActivity.class);
		startActivity(it);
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
