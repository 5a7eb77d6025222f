/*
 * Binds product rows for a list: each row shows a thumbnail, name, price block and a learned or
 * examined count. A tap either opens a video player or, for exam products, queries the web service
 * on a background thread before opening the exam screen. getView inflates a fresh row and passes
 * it to dataLoading, which reads the login state from shared preferences into spUID and wires the
 * click handler. The click thread reads spUID and proList when it runs. It reports empty or failed
 * lookups by posting message 0 to handlerNew, which shows the no-data toast.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ParseException;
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

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class jhbAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Backing list, read by index on every bind and again when a row is tapped, so changes made to
	 * it after binding affect what a tap sends.
	 */
	private Vector<ProductBean> proList;
	private Context context;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;

	/**
	 * Created in the constructor, so it is bound to the constructing thread's looper; the click
	 * worker thread posts to it so the toast is not shown from the worker thread.
	 */
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	SharedPreferences spUser;
	/**
	 * Shared by all rows and overwritten on every bind, so a tap's worker thread sends whatever
	 * value the most recent bind stored.
	 */
	String spUID = "0";
	Boolean isLogin = false;

	public jhbAdapter(Context context, Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		inflater = LayoutInflater.from(context);
		imageLoader_into = new ImageLoader(context); // 图片加载
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 is the only one sent, both for an empty exam lookup and for a failed
				// request.
				case 0:
					ToastUtil.showMessage(context.getString(R.string.message_nodata));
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

	/**
	 * Ignores convertView and inflates a new row on every call, so nothing from a recycled row
	 * carries over into this one.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinearLayout item = (LinearLayout) inflater.inflate(
				R.layout.ss_index_enjoylist_item, null);
		dataLoading(item, position);

		item.setTag(null);
		return item;
	}

	public void dataLoading(LinearLayout item, final int position) {
		// Preferences are re-read for every bound row. spUID is the stored UID while isLogin is
		// true and "0" otherwise.
		spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		isLogin = spUser.getBoolean("isLogin", false);
		spUID = isLogin ? spUser.getString("UID", "0") : "0";
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		if (proList.size() > 0) {
			imageLoader_into.DisplayImage(ConstUtil.IP_produce_image + "/"
					+ proList.get(position).getPro_Thumbnail().toString(),
					img_img, R.drawable.xx_suoluetu_default);
		}

		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item
				.findViewById(R.id.txt_price_shop);
		TextView txt_price_market = (TextView) item
				.findViewById(R.id.txt_price_market);
		TextView txt_price_zhekou = (TextView) item
				.findViewById(R.id.txt_price_zhekou);
		// A shop price of 0 marks a free item: only the free label stays visible. Otherwise the
		// free label is hidden and both prices are shown.
		if (proList.get(position).getPro_ShopPrice() == 0) {
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			txt_price_market.setVisibility(View.GONE);
			txt_price_zhekou.setVisibility(View.GONE);
		} else {
			img_free.setVisibility(View.GONE);
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()
					+ "");
			txt_price_market.setText(proList.get(position).getPro_MarketPrice()
					+ "");
			// OR-ing the flag keeps the paint's existing flags and adds strike-through to the
			// market price.
			txt_price_market.getPaint().setFlags(
					txt_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			// Guards the division. The discount is shown in tenths: shop 72 and market 90 give
			// 0.8, times 10 is 8, formatted as "8.0折".
			if (proList.get(position).getPro_MarketPrice() != 0) {
				double shop_price = proList.get(position).getPro_ShopPrice();
				double market_price = proList.get(position)
						.getPro_MarketPrice();
				double d_zhekou = shop_price / market_price;
				DecimalFormat df = new DecimalFormat("###.0");
				txt_price_zhekou.setText(df.format(d_zhekou * 10) + "折");
			}
		}
		TextView Pro_SaleNum = (TextView) item
				.findViewById(R.id.txt_pro_salenum);
		// An IsExam value of 1 selects the exam wording here and the exam path when the row is
		// tapped.
		if (proList.get(position).getIsExam() == 1) {
			Pro_SaleNum.setText(proList.get(position).getPro_SaleNum() + "人已考试");
		} else {
			Pro_SaleNum.setText(proList.get(position).getPro_SaleNum() + "人已学习");
		}
		
		
		RelativeLayout RelativeLayout_click = (RelativeLayout) item
				.findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			private int isexam;

			public void onClick(View v) {
				try{
					isexam = proList.get(position).getIsExam();
				}catch(Exception e){}
				if (isexam == 1) {
					// The web-service call runs on a new thread so the click returns at once;
					// feedback from it goes through handlerNew or startActivity.
					new Thread() {
						public void run() {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("method",
									"GetExamInfoByIdAndUidNew"));
							params.add(new BasicNameValuePair("uid", spUID));
							System.out.println("____________________spUID:"+spUID);
							params.add(new BasicNameValuePair("proid", proList
									.get(position).getPro_ID() + ""));
							// 获取json数据

							try {
								JSONObject retResult2 = netHttpDataNet
										.GetWebservicesJsonData(ConstUtil.URL,
												params);
								Intent intent = new Intent();
								// Only the first element of the data array is used. A missing data
								// key or an empty array sends message 0.
								if (retResult2.has("data")) {
									JSONArray jsonArray = new JSONArray(
											retResult2.getString("data"));
									if (jsonArray.length() >= 1) {

										JSONObject jobj = jsonArray
												.getJSONObject(0);

										intent.putExtra("examId",
												jobj.getString("exam_id"));
										intent.putExtra("proid",
												proList.get(position)
														.getPro_ID() + "");
										intent.putExtra("examTitle",
												jobj.getString("exam_name"));
										intent.putExtra("examPrice",
												proList.get(position)
														.getPro_ShopPrice());
										intent.putExtra("examMarketPrice",
												proList.get(position)
														.getPro_MarketPrice());
										intent.putExtra("examScore",
												jobj.getInt("exam_total_score"));
										intent.putExtra("examQuesNumber",
												jobj.getInt("exam_number"));
										intent.putExtra("examTimeLong",
												jobj.getInt("exam_time"));
										intent.putExtra("viewNumber",
												jobj.getInt("exam_signup_true_number"));
										intent.putExtra("examType",
												jobj.getInt("exam_type"));
										intent.putExtra("examDate",
												jobj.getString("exam_date"));
										intent.putExtra("servertime",
												jobj.getString("servertime"));
										intent.putExtra("haveOrder",
												jobj.getInt("Isbuy"));
										intent.putExtra("notify",
												jobj.getInt("notify"));

										String servertimeString = jobj
												.getString("servertime");
										String examdateString = jobj
												.getString("exam_date");
										int examtime = jobj.getInt("exam_time");

										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy/MM/dd HH:mm:ss");
										Date curDate = new Date(System.currentTimeMillis());
										Date examDate = sdf.parse(examdateString);
										// Server time replaces the device clock as now, and the
										// exam end is its start plus exam_time minutes, so 90
										// minutes adds 5,400,000 ms.
										try {
											curDate = sdf.parse(servertimeString);
											long timeover = sdf.parse(examdateString).getTime();
											timeover = timeover + examtime * 60 * 1000;
											 examDate = new Date(timeover);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										// For exam_type 27 the exam screen is set only once the
										// computed end is before server time; any other type
										// always sets it.
										if (jobj.getInt("exam_type") == 27) {
											if (examDate.before(curDate)) {
												intent.setClass(
														inflater.getContext(),
														ShiShi_ExaminationMessageActivity.class);
											}
										} else {
											intent.setClass(
													inflater.getContext(),
													ShiShi_ExaminationMessageActivity.class);
										}

										// The start is made from the inflater's context rather
										// than an Activity, which needs FLAG_ACTIVITY_NEW_TASK.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// With no class set the intent has no component, so
										// nothing is started.
										if (intent.getComponent() != null) {
											inflater.getContext().startActivity(
													intent);
										}
									} else {
										handlerNew.sendEmptyMessage(0);
									}
								} else {
									handlerNew.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								// Network, JSON and parse failures are logged and the no-data
								// toast is shown.
								Log.e("", e.toString());
								handlerNew.sendEmptyMessage(0);
							}
						};
					}.start();
				} else {
					// Non-exam items open the video player directly on the UI thread, passing the
					// product id as pro_ID.
					Intent intent = new Intent();
					intent.putExtra("pro_ID", proList.get(position).getPro_ID());
					intent.setClass(inflater.getContext(),
							VideoPlayerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					inflater.getContext().startActivity(intent);
				}
			}
		});
	}

}
