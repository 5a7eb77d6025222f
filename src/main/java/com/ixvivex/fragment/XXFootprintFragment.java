/*
 * Shows a signed-in user's footprint list of products, loaded ten at a time from a web service,
 * with a select-all checkbox and batch delete. onCreateView reads the login flag and UID from
 * shared preferences, and only when logged in builds the list, adapter and listeners and requests
 * the first page. Worker threads call the service and post results to the handler, which on the
 * main thread appends rows and grows the adapter's selection map, or reloads from page one after a
 * successful delete. PageIndex is shared by both loaders and the handler, and isLoadingMore keeps
 * scrolling from starting a second load-more while one runs.
 */
package com.ixvivex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.VideoFootprintAdapter;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class XXFootprintFragment extends Fragment {
	/**
	 * 试题足迹
	 */
	private List<ProductBean> list;
	public ListView footlist;
	private VideoPlayerActivity activity;
	private VideoFootprintAdapter adapter;
	private Map<Integer, Boolean> map;
	private boolean isselect;
	public CheckBox checkBox;
	private Button btnDelete;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Read once in onCreateView and decides whether the list, adapter and listeners are created at
	 * all.
	 */
	private Boolean isLogin = false;
	private SharedPreferences spUser;
	private Context context;
	private String UID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xx_footprint_fragment, null);
		context = getActivity();
		// The "SXW" preferences hold both the login flag and the UID that deletion sends.
		spUser = context.getSharedPreferences("SXW", context.MODE_PRIVATE);
		isLogin = spUser.getBoolean("isLogin", false);
		checkBox = (CheckBox) v.findViewById(R.id.xx_footprint_checkBox1);
		btnDelete = (Button) v.findViewById(R.id.xx_footprint_delete_button);
		UID = spUser.getString("UID", "");
		// Only this branch assigns footlist, activity, list and adapter, so in the logged-out case
		// they stay null and nothing is loaded.
		if (isLogin) {
			checkBox.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
			footlist = (ListView) v.findViewById(R.id.xx_footprint_listView);
			footlist.setFocusable(false);
			// The host must be a VideoPlayerActivity, because both loaders read its UID field for
			// the request.
			activity = (VideoPlayerActivity) getActivity();
			list = new ArrayList<ProductBean>();
			adapter = new VideoFootprintAdapter(getActivity(), list, this);
			
			footlist.setAdapter(adapter);
			initListener();
			loadMessage();
			footlist.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断滚动到底部
						if (!isLoadingMore && view.getLastVisiblePosition() == (view.getCount() - 1)) {
							firstVisible_mxtk = footlist.getFirstVisiblePosition();
							loadMessage1();
						}
						break;
					}
	
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}

			});
			
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sets every known index in the adapter's selection map to checked or
					// unchecked and redraws, so select-all covers only rows already loaded.
					if (checkBox.isChecked()) {
						for (int i = 0; i < adapter.map.size(); i++) {
							adapter.map.put(i, true);
							adapter.notifyDataSetChanged();

						}
					} else {
						for (int i = 0; i < adapter.map.size(); i++) {
							adapter.map.put(i, false);
							adapter.notifyDataSetChanged();

						}
					}
				}
			});
		} else {
			checkBox.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
		}
		return v;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// After the rows are appended, the map gets a false entry for each new index; e.g.
				// map size 10 and list size 20 gives keys 10 to 19. The select-all box is cleared
				// because the new rows start unselected.
				list.addAll((List<ProductBean>) msg.obj);
				adapter.notifyDataSetChanged();
				for (int i = adapter.map.size(); i < list.size(); i++) {
					adapter.map.put(i, false);
					checkBox.setChecked(false);
				}
				break;
			case 2:
				// Sent after a successful delete: the list and page counter reset and page one is
				// requested again. Because this handler runs its messages one at a time,
				// map.clear() finishes before the reloaded page arrives as message 1, which
				// rebuilds the map from index 0.
				list.clear();
				PageIndex = 1;
				loadMessage();
				adapter.map.clear();
				adapter.notifyDataSetChanged();
				int num = list.size();

				break;
			case 100:
				// Carries the raw delete response; a result of 1 posts message 2, while any other
				// result or unparsable text shows the failure toast.
				String str = msg.obj + "";
				try {
					JSONObject ret = new JSONObject(str);
					int result = ret.getInt("result");
					if (1 == result) {
						Message msg2=handler.obtainMessage();
						msg2.what=2;
						handler.sendMessage(msg2);
					} else {
						Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			// Posted by load-more when the service does not return result 1.
			case 99:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "亲 ， 没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	/**
	 * The page the next load-more asks for: each successful load adds one, so after the first
	 * page (sent without pageIndex) it asks for page 2.
	 */
	private int PageIndex = 1;
	private int firstVisible_mxtk = 0, is_last = 0;
	/**
	 * Volatile because a worker thread clears it in its finally block while the main thread reads
	 * it in the scroll listener.
	 */
	private volatile boolean isLoadingMore = false;

	/**
	 * 加载第一页数据
	 */
	private void loadMessage() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetUserZuJi"));
		pairs.add(new BasicNameValuePair("uid", activity.UID));
		// The first page sends no pageIndex, only a page size of 10.
		pairs.add(new BasicNameValuePair("num", "10"));

		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_xx, pairs);
					String str = retResult + "";

					
					JSONObject ret = new JSONObject(str);
					// Only result 1 produces a message; any other result, or an exception, leaves
					// the list unchanged and shows nothing.
					int result = ret.getInt("result");

					JSONObject json = null;
					List<ProductBean> rows = new ArrayList<ProductBean>();

					if (result == 1) {
						// Incremented on the worker thread before the rows reach the main thread.
						PageIndex++;
						JSONArray data = ret.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {
							json = data.getJSONObject(i);
							ProductBean bean = new ProductBean();
							bean.setPro_ID(json.getInt("pro_ID"));
							bean.setPro_ShopPrice(json.getInt("pro_ShopPrice"));
							bean.setPro_MarketPrice(json
									.getInt("pro_MarketPrice"));
							bean.setPro_SaleNum(json.getInt("pro_SaleNum"));
							bean.setPro_Thumbnail(json
									.getString("pro_Thumbnail"));
							bean.setPro_Name(json.getString("pro_Name"));
							// The discount text is stored with "折" appended.
							bean.setRibate(json.getString("Ribate") + "折");
							rows.add(bean);

						}

						Message msg = handler.obtainMessage();
						msg.what = 1;
						// The page's rows are sent, and the handler adds them, on the main thread,
						// to the list the adapter holds.
						msg.obj = rows;
						handler.sendMessage(msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 加载更多
	 */
	private void loadMessage1() {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetUserZuJi"));
		pairs.add(new BasicNameValuePair("uid", activity.UID));
		pairs.add(new BasicNameValuePair("num", "10"));
		pairs.add(new BasicNameValuePair("pageIndex", PageIndex + ""));
		// Set before the thread starts so that a second bottom-of-list event is ignored until this
		// request ends.
		isLoadingMore = true;
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_xx, pairs);
					String str = retResult + "";

					JSONObject ret = new JSONObject(str);
					int result = ret.getInt("result");

					JSONObject json = null;
					List<ProductBean> rows = new ArrayList<ProductBean>();

					if (result == 1) {
						PageIndex++;
						JSONArray data = ret.getJSONArray("data");

						for (int i = 0; i < data.length(); i++) {
							json = data.getJSONObject(i);
							ProductBean bean = new ProductBean();
							bean.setPro_ID(json.getInt("pro_ID"));
							bean.setPro_ShopPrice(json.getInt("pro_ShopPrice"));
							bean.setPro_MarketPrice(json
									.getInt("pro_MarketPrice"));
							bean.setPro_SaleNum(json.getInt("pro_SaleNum"));
							bean.setPro_Thumbnail(json
									.getString("pro_Thumbnail"));
							bean.setPro_Name(json.getString("pro_Name"));
							bean.setRibate(json.getString("Ribate") + "折");
							rows.add(bean);
						}
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = rows;
						handler.sendMessage(msg);
					} else {
						// Posts 99, which shows the "no more data" toast.
						handler.sendEmptyMessage(99);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleared in finally so that a failed request still lets the next scroll try
					// again.
					isLoadingMore = false;
				}
			}

		}.start();
	}

	private void initListener() {
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans the selection map for any checked entry; with none checked the click does
				// nothing and no dialog opens.
				Boolean isEmpty = true;
				for (Integer id : adapter.map.keySet()) {
					if (adapter.map.get(id)) {
						isEmpty = false;
					}
				}
				if (isEmpty) {
				} else {
					String message = "确定要删除所选试题吗？";
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							getActivity());
					customBuilder
							.setMessage(message)
							.setHint("删除之后不可恢复")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The delete request runs on its own thread, so the
											// dialog closes at once without waiting for the
											// response.
											deleteFootMessage();
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					customBuilder.create().show();

				}
			}
		});
	}

	private void deleteFootMessage() {
		StringBuffer sb = new StringBuffer();
		// Map keys are list positions, so each checked key is turned into that row's product ID;
		// the list ends with -1 instead of a trailing comma, e.g. checked IDs 5 and 9 give
		// "5,9,-1".
		for (Integer key : adapter.map.keySet()) {
			if (adapter.map.get(key)) {
				sb.append(list.get(key).getPro_ID() + ",");
			}
		}
		sb.append(-1);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "DeleteUserZuJi"));
		// Deletion uses the UID read from preferences, while loading uses the activity's UID
		// field.
		pairs.add(new BasicNameValuePair("uid", UID));
		pairs.add(new BasicNameValuePair("Proid", sb + ""));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_xx, pairs);
					String str = retResult + "";
					Message msg = Message.obtain();
					msg.what = 100;
					msg.obj = str;
					// The response is passed on as text for case 100 to parse; if the request
					// throws, no message is sent and no toast appears.
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
