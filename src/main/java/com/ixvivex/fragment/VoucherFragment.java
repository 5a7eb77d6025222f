/*
 * Shows one tab of the user's vouchers (couponType 1), picked by the "index" argument, which is
 * also sent as usedtype. onCreateView requests the first page, scrolling to the last row asks for
 * the next page, and the static onRefreshGouWUData callback reloads the tab and replaces its rows.
 * Each request runs on its own thread, turns the JSON "data" array into VoucherBean objects and
 * posts them to handler on the main thread. Empty or failed results show the no-data view and set
 * a per-tab flag, which vg, vg1 and vg2 later apply again.
 */
package com.ixvivex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.VoucherAdapter;
import com.ixvivex.bean.VoucherBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherFragment extends Fragment {
	private Context context;

	private Dialog loadDialog;
	/**
	 * Rows the adapter shows. Only handler adds or removes entries, but the worker threads read
	 * its size to decide whether to show the empty state.
	 */
	private List<VoucherBean> list;
	private List<VoucherBean> li;
	private VoucherAdapter adapter;
	/**
	 * Set before a next-page request starts and cleared once its response or error comes back.
	 * While it is true the scroll listener starts no other request.
	 */
	private Boolean isRefreshing = false;

	private ListView listView;

	private int tag;
	private SharedPreferences preferences;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private String Uid;

	private int index;
	private RelativeLayout no;
	/**
	 * Last page number asked for. The first load sends no pageIndex and counts as page 1, so the
	 * first scroll to the bottom asks for page 2 and the next for page 3. LoadMessagex does not
	 * reset it.
	 */
	private int PageIndex = 1;
	private int page = 0;
	private TextView tv_hint;
	/**
	 * visible1 to visible3 record that tab 1, 2 or 3 came back empty. This class only ever sets
	 * them to true.
	 */
	private boolean visible1=false;
	private boolean visible2=false;
	private boolean visible3=false;
	private OnRefreshGouWuData refreshListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		tag = 1;
		context = getActivity();
		// The dialog is shown by LoadMessage and LoadMessagex, and closed by handler case 1 or by
		// the worker's failure paths.
		loadDialog = Loading.showloading("正在加载，请稍后...", context);
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		// The stored UID goes with every request as "uid". If none is stored, the default given
		// here is sent.
		Uid = preferences.getString("UID", "");
		listView = (ListView) view.findViewById(R.id.fragment_list);
		// getArguments() must not be null. A missing "index" reads as 0, which sets no hint text
		// and yields message code 0 or 2, both ignored by handler.
		index = getArguments().getInt("index");
		list = new ArrayList<VoucherBean>();
		// usedtype is the tab number as a string, e.g. index 2 sends "2".
		LoadMessage(index + "");
		// This callback is static, so each new instance replaces the previous one. It reloads
		// with this tab's own usedtype and ignores the tag it is given.
		onRefreshGouWUData = refreshListener = new OnRefreshGouWuData() {

			@Override
			public void onRefresh(String tag) {
				// Uses LoadMessagex rather than LoadMessage so the reply sets arg1 to 1 and
				// replaces the rows instead of adding to them.
				LoadMessagex(index + "");
			}
		};
		no = (RelativeLayout) view.findViewById(R.id.no_topic_gone);
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		// Hint text for the empty view on each tab: 1 has no vouchers, 2 has none used, 3 has none
		// expired.
		if (index == 1) {
			tv_hint.setText("您还没有代金券");
		} else if (index == 2) {
			tv_hint.setText("空空如也,快去使用吧~");
		} else if (index == 3) {
			tv_hint.setText("您没有已过期的代金券");
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs only when scrolling stops with the last row on screen, so one fling to
					// the end makes one request.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						int fistVisiblePosition = listView
								.getFirstVisiblePosition();
						// Skipped while a previous page request is still waiting for its reply.
						if (!isRefreshing) {
							loadMessage1(index + "");
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});

		return view;
	}

	// 加载服务器数据
	private void LoadMessage(final String usedtype) {
		// First page: no pageIndex is sent.
		loadDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserCouponRecord"));
		params.add(new BasicNameValuePair("uid", Uid));
		params.add(new BasicNameValuePair("usedtype", usedtype));
		params.add(new BasicNameValuePair("couponType", "1"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.Voucher, params);
					// A null response becomes the text "null", which fails to parse and goes to
					// the catch below.
					String sdf = retResult + "";
					JSONObject json = new JSONObject(sdf);
					String result = json.getString("result");
					if ("1".equals(result)) {
						JSONArray data = json.getJSONArray("data");
						List<VoucherBean> loaded = new ArrayList<VoucherBean>();
						// A missing or mistyped field in any entry throws a JSONException. That
						// drops the whole page and takes the catch path.
						for (int i = 0; i < data.length(); i++) {
							VoucherBean bean = new VoucherBean();
							JSONObject dataobj = data.getJSONObject(i);
							int couponRecord_Id = dataobj
									.getInt("couponRecord_Id");
							int couponRecord_Num = dataobj
									.getInt("couponRecord_Num");
							String couponRecord_serialNumber = dataobj
									.getString("couponRecord_serialNumber");
							String couponRecord_validDate = dataobj
									.getString("couponRecord_validDate");
							int couponRecord_NumfloorLimite = dataobj
									.getInt("couponRecord_NumfloorLimite");
							bean.setCouponRecord_Id(couponRecord_Id);
							bean.setCouponRecord_Num(couponRecord_Num);
							bean.setCouponRecord_NumfloorLimite(couponRecord_NumfloorLimite);
							bean.setCouponRecord_serialNumber(couponRecord_serialNumber);
							bean.setCouponRecord_validDate(couponRecord_validDate);
							loaded.add(bean);
						}
						Message msg = handler
								.obtainMessage();
						msg.obj = loaded;
						// arg1 stays 0 on an obtained message, so handler adds this page to what
						// the list already holds.
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						if (loadDialog.isShowing()) {
							loadDialog.cancel();
						}
						Message msg = handler.obtainMessage();
						// If the list already has rows, or index is not 1 to 3, what stays 0 and
						// handler ignores the message.
						if (index == 1) {
							if (list.size() == 0) {
								msg.what = 3;
							}
						} else if (index == 2) {
							if (list.size() == 0) {
								msg.what = 4;
							}
						} else if (index == 3) {
							if (list.size() == 0) {
								msg.what = 5;
							}
						}

						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadDialog.isShowing()) {
						loadDialog.cancel();
					}
					// 3/4/5 show the empty state for index 1/2/3.
					if (list.size() == 0) {
						handler.sendEmptyMessage(index + 2);
					}
				}
			};
		}.start();
	}

	private void loadMessage1(final String usedtype) {
		// Set on the calling thread before the worker starts, so a second scroll that stops
		// straight away finds it true.
		isRefreshing = true;
		PageIndex++;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserCouponRecord"));
		params.add(new BasicNameValuePair("uid", Uid));
		params.add(new BasicNameValuePair("usedtype", usedtype));
		params.add(new BasicNameValuePair("pageIndex", "" + PageIndex));
		params.add(new BasicNameValuePair("couponType", "1"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.Voucher, params);
					// Cleared as soon as the reply arrives, before parsing, so a later scroll can
					// request another page while this one is still being parsed.
					isRefreshing = false;
					String sdf = retResult + "";
					JSONObject json = new JSONObject(sdf);
					String result = json.getString("result");
					if ("1".equals(result)) {
						JSONArray data = json.getJSONArray("data");
						List<VoucherBean> loaded = new ArrayList<VoucherBean>();
						for (int i = 0; i < data.length(); i++) {
							VoucherBean bean = new VoucherBean();
							JSONObject dataobj = data.getJSONObject(i);
							int couponRecord_Id = dataobj
									.getInt("couponRecord_Id");
							int couponRecord_Num = dataobj
									.getInt("couponRecord_Num");
							String couponRecord_serialNumber = dataobj
									.getString("couponRecord_serialNumber");
							String couponRecord_validDate = dataobj
									.getString("couponRecord_validDate");
							int couponRecord_NumfloorLimite = dataobj
									.getInt("couponRecord_NumfloorLimite");
							bean.setCouponRecord_Id(couponRecord_Id);
							bean.setCouponRecord_Num(couponRecord_Num);
							bean.setCouponRecord_NumfloorLimite(couponRecord_NumfloorLimite);
							bean.setCouponRecord_serialNumber(couponRecord_serialNumber);
							bean.setCouponRecord_validDate(couponRecord_validDate);
							loaded.add(bean);
						}
						Message msg = handler
								.obtainMessage();
						msg.obj = loaded;
						msg.what = 1;
						handler.sendMessage(msg);
						isRefreshing = false;
					} else {
						isRefreshing = false;
						// A reply whose result is not "1" only shows a toast. The rows and
						// PageIndex stay as they are.
						handler.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					// A failed request posts nothing, so the list and the empty view keep their
					// current state.
					isRefreshing = false;
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * All view and list changes go through here rather than the worker threads. Codes: 1 adds the
	 * page in msg.obj to the list (arg1 1: in place of what it held) and shows it, 99 shows a
	 * toast, 3/4/5 record an empty result for index 1/2/3.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message ms) {
			switch (ms.what) {
				case 1:
					no.setVisibility(View.INVISIBLE);
					if (loadDialog.isShowing()) {
						loadDialog.cancel();
					}
					// arg1 is 1 only on replies to LoadMessagex.
					if (ms.arg1 == 1) {
						list.clear();
					}
					list.addAll((List<VoucherBean>) ms.obj);
					// drop duplicate entries before showing the list
					HashSet<VoucherBean> set = new LinkedHashSet<VoucherBean>();
					// The LinkedHashSet keeps the first copy of each bean, as judged by
					// VoucherBean's equals and hashCode, in list order.
					for (VoucherBean vo : list) {
						set.add(vo);
					}
					list.clear();
					list.addAll(set);
					// A new adapter is set on every update, which would scroll back to the top, so
					// the first visible row is saved here and restored after setAdapter.
					int position = listView.getFirstVisiblePosition();
					adapter = new VoucherAdapter(getActivity(), list, index);
					listView.setAdapter(adapter);
					listView.setSelection(position);
					adapter.notifyDataSetChanged();
					break;
				case 99:
					Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					no.setVisibility(View.VISIBLE);
					visible1=true;
					break;
				case 4:
					no.setVisibility(View.VISIBLE);
					visible2=true;
					break;
				case 5:
					no.setVisibility(View.VISIBLE);
					visible3=true;
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Shows or hides the empty view for tab 1 from visible1. The null check covers calls made
	 * before onCreateView has assigned no.
	 */
	public void vg(){
		if(visible1){
			if(no!=null){
				no.setVisibility(View.VISIBLE);
			}
		}else {
			if(no!=null){
				no.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same as vg, but for tab 2, using visible2.
	 */
	public void vg1(){
		if(visible2){
			if(no!=null){
				no.setVisibility(View.VISIBLE);
			}
		}else {
			if(no!=null){
				no.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same as vg, but for tab 3, using visible3.
	 */
	public void vg2(){
		if(visible3){
			if(no!=null){
				no.setVisibility(View.VISIBLE);
			}
		}else {
			if(no!=null){
				no.setVisibility(View.GONE);
			}
		}
	}

	public static interface OnRefreshGouWuData {
		void onRefresh(String name);
	}

	/**
	 * Holds the listener of the most recently created view, or null once that view is destroyed.
	 */
	public static OnRefreshGouWuData onRefreshGouWUData = null;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared only while it is still this instance's listener, so a newer fragment's listener
		// is not removed.
		if (onRefreshGouWUData == refreshListener) {
			onRefreshGouWUData = null;
		}
	}


	/**
	 * Sends the given usedtype. On success it replaces the contents of the existing list, and
	 * repeats are collapsed by the HashSet step in handler.
	 */
	private void LoadMessagex(final String usedtype) {
		loadDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserCouponRecord"));
		params.add(new BasicNameValuePair("uid", Uid));
		params.add(new BasicNameValuePair("usedtype", usedtype));
		params.add(new BasicNameValuePair("couponType", "1"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.Voucher, params);
					String sdf = retResult + "";
					JSONObject json = new JSONObject(sdf);
					String result = json.getString("result");
					if ("1".equals(result)) {
						JSONArray data = json.getJSONArray("data");
						List<VoucherBean> loaded = new ArrayList<VoucherBean>();
						for (int i = 0; i < data.length(); i++) {
							VoucherBean bean = new VoucherBean();
							JSONObject dataobj = data.getJSONObject(i);
							int couponRecord_Id = dataobj
									.getInt("couponRecord_Id");
							int couponRecord_Num = dataobj
									.getInt("couponRecord_Num");
							String couponRecord_serialNumber = dataobj
									.getString("couponRecord_serialNumber");
							String couponRecord_validDate = dataobj
									.getString("couponRecord_validDate");
							int couponRecord_NumfloorLimite = dataobj
									.getInt("couponRecord_NumfloorLimite");
							bean.setCouponRecord_Id(couponRecord_Id);
							bean.setCouponRecord_Num(couponRecord_Num);
							bean.setCouponRecord_NumfloorLimite(couponRecord_NumfloorLimite);
							bean.setCouponRecord_serialNumber(couponRecord_serialNumber);
							bean.setCouponRecord_validDate(couponRecord_validDate);
							loaded.add(bean);
						}
						Message msg = handler
								.obtainMessage();
						msg.obj = loaded;
						msg.arg1 = 1;
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						if (loadDialog.isShowing()) {
							loadDialog.cancel();
						}
						Message msg = handler.obtainMessage();
						if (index == 1) {
							if (list.size() == 0) {
								msg.what = 3;
							}
						} else if (index == 2) {
							if (list.size() == 0) {
								msg.what = 4;
							}
						} else if (index == 3) {
							if (list.size() == 0) {
								msg.what = 5;
							}
						}
						// When the list already has rows, this sends code 0, which leaves the
						// current rows and empty view unchanged.
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Unlike LoadMessage, a failure here sends no empty-state message, so the old
					// rows stay on screen.
					e.printStackTrace();
					if (loadDialog.isShowing()) {
						loadDialog.cancel();
					}
				}
			};
		}.start();
	}
}
