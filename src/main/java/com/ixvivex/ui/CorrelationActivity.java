/*
 * Shows one product's header details, passed in by the launching Intent, above a list of related
 * products fetched from a web service. onCreate fills the header from Intent extras, builds the
 * shared list and adapter, and calls loadMessage for the first batch. Stopping at the bottom of
 * the list calls loadMessage1 for the next page. Both loaders parse the JSON reply on a new thread
 * and post rows or status codes to the handler, which appends rows and shows toasts on the UI
 * thread. isLoadingMore keeps page requests from overlapping, and tapping a row opens
 * VideoPlayerActivity with that row's pro_ID.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.CorrelationAdapter;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相关内容
 */
public class CorrelationActivity extends Activity {
	
	private ListView listView;
	private CorrelationAdapter adapter;
	private LinearLayout layout;

	// 网络操作的对象
	protected HttpDataNet netHttpDataNet = new HttpDataNet();


	private LinearLayout back;//返回
	private ImageView imageView;
	private TextView textView;
	
	
	private ImageView pro_Thumbnail;
	private ImageView coin;
	
	private TextView pro_Name;
	private TextView pro_MarketPrice;
	private TextView pro_SaleNum;
	private TextView pro_ShopPrice;
	private TextView Ribate;
	
	private TextView free;

	private Context context;

	/**
	 * The handler is created while the activity is constructed, so its messages run on the main
	 * thread's looper; this is what lets it change the adapter's list and show toasts for results
	 * that come from worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj holds the rows the worker thread just read; they are appended here to the
				// same list the adapter was built with, and the notify redraws them.
				list.addAll((List<ProductBean>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			// Only loadMessage1 sends 101, for any result other than "1".
			case 101:
				Toast.makeText(CorrelationActivity.this, "亲， 没有更多数据了",
						Toast.LENGTH_SHORT).show();
				break;
			// Only loadMessage sends 102, when the first request's result is not "1".
			case 102:
				Toast.makeText(CorrelationActivity.this, "没有相关",
						Toast.LENGTH_SHORT).show();
				break;
			// Either loader sends 103 for any exception, including network errors and missing JSON
			// fields.
			case 103:
				Toast.makeText(CorrelationActivity.this, "加载失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				break;
		}
	};
};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correlation);
		ActivityManager.addActivity(this, "CorrelationActivity");

		context = this;
		initView();

		Intent intent = getIntent();
		// If the extra is missing, pro_ID is -1 and is sent to the server as "-1".
		pro_ID = intent.getIntExtra("pro_ID", -1);

		pro_Name.setText(intent.getStringExtra("pro_Name"));
		// A shop price above zero shows the coin icon and all three price fields; zero or a
		// missing extra shows only the free label. For example, pro_ShopPrice 0 hides
		// pro_MarketPrice, pro_ShopPrice and Ribate.
		if (intent.getIntExtra("pro_ShopPrice", 0) > 0) {
			free.setVisibility(View.GONE);
			coin.setVisibility(View.VISIBLE);
			// The int is joined to "" to make a string, because setText(int) would treat the
			// number as a resource id.
			pro_MarketPrice.setText("" + intent.getIntExtra("pro_MarketPrice", 0));
			pro_ShopPrice.setText("" + intent.getIntExtra("pro_ShopPrice", 0));
			Ribate.setText("" + intent.getStringExtra("Ribate"));
		} else {
			free.setVisibility(View.VISIBLE);
			coin.setVisibility(View.GONE);
			pro_MarketPrice.setVisibility(View.GONE);
			pro_ShopPrice.setVisibility(View.GONE);
			Ribate.setVisibility(View.GONE);
		}

		pro_SaleNum.setText("" + intent.getIntExtra("pro_SaleNum", 0));
		// An empty thumbnail path skips loading; otherwise the path is appended to
		// ConstUtil.IPTrue1 and passed with temp_imgbig to the loader.
		if (!"".equals(intent.getStringExtra("pro_Thumbnail"))) {
			ImageLoader imageLoader = new ImageLoader(CorrelationActivity.this);
			imageLoader.DisplayImage(ConstUtil.IPTrue1 + intent.getStringExtra("pro_Thumbnail"), pro_Thumbnail,
					R.drawable.temp_imgbig);
		}
		

		// The list and adapter must exist before loadMessage starts, because its results are
		// appended to this list.
		list = new ArrayList<ProductBean>();

		

		adapter = new CorrelationAdapter(list, this);
		listView.setAdapter(adapter);
		loadMessage();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当屏幕停止滚动时
					// The list must be idle with its last row visible and no load running; for
					// example, with 10 rows a last visible position of 9 triggers a load. The flag
					// is set before the thread starts, so a second idle event cannot start another
					// request.
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadingMore) {
						// 表示滑到最后能看到的一个item了
						firstVisible_mxtk = listView.getFirstVisiblePosition();
						isLoadingMore = true;
						loadMessage1();
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match list indexes because the adapter was built on this same list.
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("pro_ID", list.get(position).getPro_ID());
				startActivity(intent);
			}
		});

	}

	/**
	 * Asks for the first batch without a pageIndex and does not touch PageIndex or isLoadingMore.
	 */
	private void loadMessage() {
		final List<NameValuePair> raw = new ArrayList<NameValuePair>();
		raw.add(new BasicNameValuePair("method", "GetXiangGuanProductList"));
		raw.add(new BasicNameValuePair("proid", pro_ID + ""));

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					JSONObject result = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_xx, raw);
					
					// Joining with "" turns a null reply into "null", which the JSONObject
					// constructor rejects, so that case ends in message 103.
					String writeStringValue = result + "";
					TextUtils.WriteStringToFile(writeStringValue);
					
					JSONObject jsonobject = new JSONObject(writeStringValue);

					String res = jsonobject.getString("result");
					if ("1".equals(res)) {
						// Rows go into a fresh list that is handed over whole, so the shared list
						// only changes on the handler's thread.
						List<ProductBean> rows = new ArrayList<ProductBean>();
						JSONArray jsonArray = jsonobject.getJSONArray("data");
						// A missing or mistyped field in any row throws, so the whole batch is
						// dropped and 103 is sent.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);

							// These locals shadow the activity's fields of the same names, so the
							// header views and the pro_ID field are left unchanged.
							int pro_ID = jsonObject1.getInt("pro_ID");
							String pro_Name = jsonObject1.getString("pro_Name");
							int pro_SaleNum = jsonObject1
									.getInt("pro_SaleNum");
							int pro_ShopPrice = jsonObject1
									.getInt("pro_ShopPrice");
							int pro_MarketPrice = jsonObject1
									.getInt("pro_MarketPrice");
							String Ribate = jsonObject1.getString("Ribate");

							String pro_Thumbnail = jsonObject1
									.getString("pro_Thumbnail");

							ProductBean vtk = new ProductBean();
							vtk.setPro_ID(pro_ID);
							vtk.setPro_Name(pro_Name);
							vtk.setPro_SaleNum(pro_SaleNum);
							vtk.setPro_ShopPrice(pro_ShopPrice);
							vtk.setPro_MarketPrice(pro_MarketPrice);
							vtk.setRibate(Ribate);
							vtk.setPro_Thumbnail(pro_Thumbnail);

							rows.add(vtk);
						}

						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = rows;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(102);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(103);
				}
			}
		};
		thread.start();

	}

	/**
	 * Starts at 2 because the first request sends no page index; after each successful load-more
	 * it goes up by one, giving 2, 3, 4 and so on.
	 */
	private int PageIndex = 2;
	private List<ProductBean> list;
	private int pro_ID;
	private int firstVisible_mxtk = 0;// 视频条目
	private int is_last = 0;// 是否是最后
	/**
	 * Volatile because it is set on the UI thread and cleared on the worker thread.
	 */
	private volatile boolean isLoadingMore = false;

	private void loadMessage1() {
		final List<NameValuePair> raw = new ArrayList<NameValuePair>();
		raw.add(new BasicNameValuePair("method", "GetXiangGuanProductList"));
		raw.add(new BasicNameValuePair("proid", pro_ID + ""));
		// PageIndex is read into the request on the UI thread when the call is made.
		raw.add(new BasicNameValuePair("pageIndex", PageIndex + ""));

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					JSONObject result = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_xx, raw);
					
					String writeStringValue = result + "";
					TextUtils.WriteStringToFile(writeStringValue);
					
					JSONObject jsonobject = new JSONObject(writeStringValue);

					String res = jsonobject.getString("result");
					if ("1".equals(res)) {
						// Only a "1" result advances the page, so a failed request asks for the
						// same page on the next scroll to the bottom.
						PageIndex++;
						List<ProductBean> rows = new ArrayList<ProductBean>();
						JSONArray jsonArray = jsonobject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);

							int pro_ID = jsonObject1.getInt("pro_ID");
							String pro_Name = jsonObject1.getString("pro_Name");
							int pro_SaleNum = jsonObject1
									.getInt("pro_SaleNum");
							int pro_ShopPrice = jsonObject1
									.getInt("pro_ShopPrice");
							int pro_MarketPrice = jsonObject1
									.getInt("pro_MarketPrice");
							String Ribate = jsonObject1.getString("Ribate");

							String pro_Thumbnail = jsonObject1
									.getString("pro_Thumbnail");

							ProductBean vtk = new ProductBean();
							vtk.setPro_ID(pro_ID);
							vtk.setPro_Name(pro_Name);
							vtk.setPro_SaleNum(pro_SaleNum);
							vtk.setPro_ShopPrice(pro_ShopPrice);
							vtk.setPro_MarketPrice(pro_MarketPrice);
							vtk.setRibate(Ribate);
							vtk.setPro_Thumbnail(pro_Thumbnail);

							rows.add(vtk);
						}

						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = rows;
						handler.sendMessage(msg);
					} else {
						// Any result other than "1" is treated as the end of the data.
						handler.sendEmptyMessage(101);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(103);
				} finally {
					// Cleared on success, on a non-"1" result and on an exception, so the next
					// stop at the bottom can request again.
					isLoadingMore = false;
				}
			}
		};
		thread.start();
	}

	/**
	 * Must run before onCreate sets the header views, which it looks up here.
	 */
	private void initView() {
		// 顶部
		imageView = (ImageView) this.findViewById(R.id.title_back_image);
		imageView.setImageResource(R.drawable.btn_return);

		textView = (TextView) this.findViewById(R.id.ss_title_text);
		textView.setText("相关内容");
		textView.setTextColor(Color.parseColor("#494949"));

		layout = (LinearLayout) this.findViewById(R.id.title_background_color);
		layout.setBackgroundColor(Color.WHITE);

		listView = (ListView) findViewById(R.id.xx_correlation_listview);
		pro_Thumbnail = (ImageView) findViewById(R.id.xx_correlation_imageView1);
		
		pro_Name = (TextView) findViewById(R.id.xx_correlation_textView1);
		pro_MarketPrice = (TextView) findViewById(R.id.xx_correlation_before);
		pro_SaleNum = (TextView) findViewById(R.id.xx_correlation_textView2);
		pro_ShopPrice = (TextView) findViewById(R.id.xx_correlation_after);
		Ribate = (TextView) findViewById(R.id.xx_correlation_discount);
		free = (TextView) findViewById(R.id.xx_correlation_f);
		coin = (ImageView) findViewById(R.id.xx_correlation_coin);
		
		back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		// Sets the fade animations for the transition under way when this activity pauses.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}
}
