/*
 * Lists exam product titles. On a tap it fetches the exam record for that product and user, then
 * opens ShiShi_ExaminationMessageActivity with it. dataLoading reads the login flag and UID from
 * the "SXW" preferences each time a row is bound, sets the title, and attaches a click listener.
 * The listener runs the web service call on a new thread and copies the first record of the
 * returned "data" array, plus the product's prices, into Intent extras. On an empty or failed
 * response it falls back to a no-data toast posted through handlerNew.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class sxw_index_listview_jdceAdapter extends BaseAdapter {
	private boolean isScorlling;
	private Handler handlerNew;
	/* 把上下文作为参数传递进来，因为在获取LayoutInflater对象时需要 */
	private Context context;
	// 定义LayoutInflater对象，用于构造View对象
	private LayoutInflater inflater;
	SharedPreferences spUser;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Starts as "0", the value sent for users who are not logged in.
	 */
	String spUID = "0";
	// ListView子项数据对象集合
	private Vector<ProductBean> productBean;
	Boolean isLogin = false;

	/**
	 * 构造方法
	 */
	public sxw_index_listview_jdceAdapter(final Context context,
			Vector<ProductBean> productBean) {
		this.context = context;
		this.productBean = productBean;
		// LayoutInflater对象，用于构造View对象
		inflater = LayoutInflater.from(context);
		// Bound to the constructing thread's looper, so worker threads post what 0 here to show
		// the toast.
		handlerNew = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, R.string.message_nodata, 300)
							.show();
					break;
				}
			};
		};

	}

	/**
	 * 重写getCount方法
	 */
	@Override
	public int getCount() {
		return productBean.size();
	}

	/**
	 * 重写getItem方法
	 */
	@Override
	public Object getItem(int position) {
		return productBean.get(position);
	}

	/**
	 * 重写getItemId方法
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 是否处于滑动状态的标志
	 */
	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	/*
	 * 重写getView方法，每次都重新加载布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated for each position, and convertView is ignored.
		LinearLayout item = (LinearLayout) inflater.inflate(
				R.layout.sxw_index_listview_jdce_item, null);

		dataLoading(item, position);

		item.setTag(null);
		return item;
	}

	/*
	 * 加载数据方法
	 */
	public void dataLoading(LinearLayout item, final int position) {
		// 判断是否登陆
		spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		// The UID is read while logged in. Otherwise spUID is reset to "0". The field is shared
		// by all rows.
		isLogin = spUser.getBoolean("isLogin", false);
		if (isLogin) {
			// A logged-in user with no stored UID still sends "0".
			spUID = spUser.getString("UID", "0");
		} else {
			spUID = "0";
		}
		// 标题名称
		TextView txt_title = (TextView) item.findViewById(R.id.txt_title);
		txt_title.setText(productBean.get(position).getPro_Name());

		/* 点击跳转至考试详细信息
		 */
		LinearLayout LinearLayout_click = (LinearLayout) item
				.findViewById(R.id.LinearLayout_click);

		LinearLayout_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Network work must stay off the UI thread. Each row's listener captures its own
				// final position.
				new Thread() {
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("method",
								"GetExamInfoByIdAndUidNew"));

						// The value sent is whatever the field holds when the tap runs, which is
						// what the most recent bind of any row set.
						params.add(new BasicNameValuePair("uid", spUID));
						System.out
								.println("____________________spUID:" + spUID);
						params.add(new BasicNameValuePair("proid",
								productBean.get(position).getPro_ID() + ""));
						try {
							JSONObject retResult2 = netHttpDataNet
									.GetWebservicesJsonData(ConstUtil.URL,
											params);

							Intent intent = new Intent();
							if (retResult2.has("data")) {
								// The "data" value is read as a string and parsed as an array. A
								// missing key, an empty array or malformed JSON all end in the
								// no-data toast.
								JSONArray jsonArray = new JSONArray(	retResult2.getString("data"));
								if (jsonArray.length() >= 1) {
									JSONObject jobj = jsonArray.getJSONObject(0);
									intent.putExtra("examId", jobj.getString("exam_id"));
									intent.putExtra("proid",productBean.get(position).getPro_ID() + "");
									intent.putExtra("examTitle",	jobj.getString("exam_name"));
									// The prices come from the bound product rather than from the
									// server record.
									intent.putExtra("examPrice",productBean.get(position).getPro_ShopPrice());
									intent.putExtra("examMarketPrice", productBean.get(position).getPro_MarketPrice());
									// Each getInt or getString throws if its key is missing or
									// cannot be converted, which skips startActivity and reaches
									// the catch.
									intent.putExtra("examScore",	jobj.getInt("exam_total_score"));
									intent.putExtra("examQuesNumber",jobj.getInt("exam_number"));
									intent.putExtra("examTimeLong",jobj.getInt("exam_time"));
									intent.putExtra("viewNumber",jobj.getInt("exam_signup_true_number"));
									intent.putExtra("examType",jobj.getInt("exam_type"));
									intent.putExtra("examDate",jobj.getString("exam_date"));
									intent.putExtra("servertime",jobj.getString("servertime"));
									intent.putExtra("haveOrder",jobj.getInt("Isbuy"));
									intent.putExtra("notify",jobj.getInt("notify"));
									
									System.out.println("----------exam_type:"+jobj.getInt("exam_type"));
									intent.setClass(inflater.getContext(),ShiShi_ExaminationMessageActivity.class);
									// This flag lets a context that is not an Activity start the
									// activity.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									inflater.getContext().startActivity(intent);
								} else {
									handlerNew.sendEmptyMessage(0);
								}
							} else {
								handlerNew.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							// The error is logged with an empty tag. Any exception, including a
							// null response, becomes the same no-data toast.
							Log.e("", e.toString());
							handlerNew.sendEmptyMessage(0);
						}
					}
				}.start();

			}
		});

	}
}
