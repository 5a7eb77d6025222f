/*
 * Pages through one teacher's products, six per request, appending each page to proVector_mxtk,
 * which jhbAdapter shows. GetProList sets loading and sends the request from a worker thread.
 * handlerNew clears loading; on success it appends the items and advances PageIndex, and on any
 * other result it sets is_last. The scroll listener asks for the next page only when the list
 * settles on its last row, no request is pending and is_last is still 0. onCreate requests page 1,
 * and after every reply either the empty-state layout or the list layout is shown.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.jhbAdapter;
import com.ixvivex.bean.ProductBean;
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
 * 名师的商品（extras teacherid、teachername），每页 6 个，滑到底加载下一页；点一行由 jhbAdapter 打开考试或视频。
 */
public class sxw_teacher_produceActivity extends Activity implements View.OnClickListener {

	private ListView listView_mxtk;
	private LinearLayout LinearLayout_listview, LinearLayout_bg;
	private jhbAdapter adapter_mxtk;
	Vector<ProductBean> proVector_mxtk = new Vector<ProductBean>();
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * The "0" default is overwritten in onCreate by the teacherid extra.
	 */
	String teacherid = "0";
	/**
	 * Starts at 1 and is incremented only after a successful page, so a failed request is retried
	 * with the same index.
	 */
	int PageIndex = 1;// 页码
	int is_last = 0;// 已是最后一页时为 1
	/**
	 * True from the request until its reply arrives, which stops a second scroll from sending a
	 * duplicate request.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxw_activity_teacher_produce);
		ActivityManager.addActivity(this, "sxw_teacher_produceActivity");
		teacherid = getIntent().getStringExtra("teacherid");
		((TextView) findViewById(R.id.txt_gradeSubjectName)).setText(getIntent().getStringExtra("teachername"));
		findViewById(R.id.shishi_exam_msg_back).setOnClickListener(this);
		LinearLayout_listview = (LinearLayout) findViewById(R.id.LinearLayout_listview);
		LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);
		listView_mxtk = (ListView) findViewById(R.id.listView_mxtk);
		adapter_mxtk = new jhbAdapter(this, proVector_mxtk);
		listView_mxtk.setAdapter(adapter_mxtk);
		listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 6 products loaded, a last visible position of 5 equals count
				// minus 1 and requests page 2.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& is_last == 0 && !loading) {
					GetProList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		GetProList();
	}

	public void GetProList() {
		// Set on the UI thread before the worker starts, so scroll events see it at once.
		loading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetTeacherProductList"));
		params.add(new BasicNameValuePair("teacherid", teacherid));
		params.add(new BasicNameValuePair("PageSize", "6"));
		params.add(new BasicNameValuePair("PageIndex", PageIndex + ""));
		new Thread() {
			public void run() {
				JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
				// A null reply becomes "null", which fails parsing and shows the failure toast
				// without setting is_last, so a later scroll tries the same page again.
				handlerNew.sendMessage(handlerNew.obtainMessage(0, retResult + ""));
			}
		}.start();
	}

	private Handler handlerNew = new Handler() {
		public void handleMessage(Message msg) {
			loading = false;
			try {
				JSONObject json = new JSONObject(msg.obj + "");
				// Any result other than "1" is taken to mean there are no more pages.
				if ("1".equals(json.getString("result"))) {
					JSONArray list = json.getJSONArray("data");
					List<ProductBean> items = new ArrayList<ProductBean>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject jobj = list.getJSONObject(i);
						ProductBean proItem = new ProductBean();
						// getInt and getString throw on a missing or mistyped field. Items are
						// collected in a separate list first, so a page that fails halfway adds
						// nothing.
						proItem.setPro_ID(jobj.getInt("pro_ID"));
						proItem.setPro_Name(jobj.getString("pro_Name"));
						proItem.setPro_Thumbnail(jobj.getString("pro_Thumbnail"));
						proItem.setPro_MarketPrice(jobj.getInt("pro_MarketPrice"));
						proItem.setPro_ShopPrice(jobj.getInt("pro_ShopPrice"));
						proItem.setPro_SaleNum(jobj.getInt("pro_SaleNum"));
						proItem.setIsExam(jobj.getInt("isExam"));
						items.add(proItem);
					}
					proVector_mxtk.addAll(items);
					// The only place PageIndex advances, so it stays one ahead of the last loaded
					// page.
					PageIndex++;
					listView_mxtk.setVisibility(View.VISIBLE);
					adapter_mxtk.notifyDataSetChanged();
				} else {
					is_last = 1;
					// The toast shows only when earlier pages exist; an empty first page just
					// shows the empty-state layout.
					if (PageIndex > 1) {
						Toast.makeText(sxw_teacher_produceActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(sxw_teacher_produceActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			// Runs after success, end of data and failure alike, so the visible layout always
			// matches whether any product has loaded.
			LinearLayout_bg.setVisibility(proVector_mxtk.size() == 0 ? View.VISIBLE : View.GONE);
			LinearLayout_listview.setVisibility(proVector_mxtk.size() == 0 ? View.GONE : View.VISIBLE);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.shishi_exam_msg_back) {
			finish();
		}
	}

	public void searchClick(View v) {
		// Started without requesting a result, so the search screen opens its own results list
		// rather than returning a keyword here.
		startActivity(new Intent(this, sxw_searchActivity.class));
	}
}
