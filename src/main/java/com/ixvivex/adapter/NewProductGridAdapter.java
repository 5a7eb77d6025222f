/*
 * Shows product cards in a grid and, when a card is tapped, asks the web service for the product's
 * mock exam before opening the exam detail screen. getView inflates a new card on every call, and
 * dataLoading fills it with the thumbnail, the name, a price or free label, and the learner count.
 * The click listener runs the request on a new thread, copies the first exam record into Intent
 * extras and starts ShiShi_ExaminationMessageActivity. A response without "data", an empty array
 * or an exception instead posts message 0 to handlerNew, which shows the no-data toast. The spUID
 * field is written by binding and read by the click threads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.RecommendBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewProductGridAdapter extends BaseAdapter {

	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private LayoutInflater inflater;
	private List<RecommendBean.ProBean> proList;
	private ImageLoader imageLoader_into;
	SharedPreferences spUser;
	String spUID = "";
	private boolean isScorlling;
	private Context context;
	private Handler handlerNew;

	public NewProductGridAdapter(final Context context, List<RecommendBean.ProBean> proList) {
		this.context = context;
		this.proList = proList;
		imageLoader_into = new ImageLoader(context);
		inflater = LayoutInflater.from(context);
		// The Handler is bound to the looper of the thread that runs the constructor, so worker
		// threads can send message 0 and have the toast shown on that thread instead.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, R.string.message_nodata, 300)
							.show();
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh card is inflated on each call, so nothing carries
		// over between positions.
		LinearLayout item = (LinearLayout) inflater.inflate(
				R.layout.xx_index_course_item, null);
		dataLoading(item, position);
		item.setTag(null);
		return item;
	}

	public void dataLoading(final LinearLayout item, final int position) {
		// The UID is reread from the "SXW" preferences on every bind and stored in the shared
		// field, so a click sends whatever value the latest bind read, or "" when none is saved.
		spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID", "");
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail gives the URL IP_produce_image + "/" with nothing after it; the default
		// thumbnail drawable is passed to the loader alongside the URL.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image
				+ "/"
				+ (proList.get(position).getPro_Thumbnail() != null ? proList.get(position).getPro_Thumbnail().toString() : ""), img_img,
				R.drawable.xx_suoluetu_default);

		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item
				.findViewById(R.id.txt_price_shop);
		// A shop price of 0 hides the coin icon and the price and shows the free label; any other
		// price shows as the number plus ".00", so 25 displays "25.00".
		if (proList.get(position).getPro_ShopPrice() == 0) {
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			img_free.setVisibility(View.VISIBLE);
		} else {
			img_free.setVisibility(View.GONE);
			img_xuebi.setVisibility(View.VISIBLE);
			txt_price_shop.setVisibility(View.VISIBLE);
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()
					+ ".00");
		}
		TextView Pro_SaleNum = (TextView) item
				.findViewById(R.id.txt_pro_salenum);
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum() + "人在学");

		RelativeLayout RelativeLayout_click = (RelativeLayout) item
				.findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs on its own thread; position and item are final so the anonymous
				// classes can capture them.
				new Thread() {
					@Override
					public void run() {
						String webMethod = "GetExamInfoByIdAndUidNew";
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("method", webMethod));
						params.add(new BasicNameValuePair("uid", spUID));
						System.out
								.println("____________________spUID:" + spUID);
						params.add(new BasicNameValuePair("proid", proList
								.get(position).getPro_ID() + ""));
						try {
							JSONObject retResult2 = netHttpDataNet
									.GetWebservicesJsonData(ConstUtil.URL,
											params);
							Intent intent = new Intent();
							// Only the first element of the data array is used; a missing "data"
							// key and an empty array both fall through to the no-data message.
							if (retResult2.has("data")) {
								JSONArray jsonArray = new JSONArray(retResult2
										.getString("data"));
								if (jsonArray.length() >= 1) {
									JSONObject jobj = jsonArray.getJSONObject(0);
									// getString and getInt throw JSONException when a key is
									// absent or cannot be converted, which lands in the catch
									// below and shows the same toast without starting the
									// activity.
									intent.putExtra("examId",
											jobj.getString("exam_id"));
									intent.putExtra("proid", proList
											.get(position).getPro_ID() + "");
									intent.putExtra("examTitle",
											jobj.getString("exam_name"));
									proList.get(position).getPro_ShopPrice();
									intent.putExtra("examPrice", proList
											.get(position).getPro_ShopPrice());// 现价
									intent.putExtra("examMarketPrice",
											proList.get(position)
													.getPro_MarketPrice());// 市场价
									intent.putExtra("examScore",
											jobj.getInt("exam_total_score"));// 总分
									intent.putExtra("examQuesNumber",
											jobj.getInt("exam_number"));// 模拟题目数
									intent.putExtra("examTimeLong",
											jobj.getInt("exam_time"));// 考试时间
									intent.putExtra("viewNumber",
											jobj.getInt("exam_signup_true_number"));// 参加考试的人数
									intent.putExtra("examType",
											jobj.getInt("exam_type"));// 考试类型
									intent.putExtra("examDate",
											jobj.getString("exam_date"));// 考试时间

									intent.putExtra("haveOrder",
											jobj.getInt("Isbuy"));// 是否有该模拟考试的订单
									intent.putExtra("notify",
											jobj.getInt("notify"));
									intent.setClass(
											inflater.getContext(),
											ShiShi_ExaminationMessageActivity.class);
									// The inflater's context need not be an Activity, and starting
									// an activity from a non-Activity context requires
									// FLAG_ACTIVITY_NEW_TASK.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									inflater.getContext().startActivity(intent);
								} else {
									handlerNew.sendEmptyMessage(0);// 提示没有模拟考试信息
								}
							} else {
								handlerNew.sendEmptyMessage(0);// 提示没有模拟考试信息
							}
						} catch (Exception e) {
							// Network and parse failures are logged and the no-data toast is
							// shown.
							Log.e("", e.toString());
							handlerNew.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		});

	}
}
