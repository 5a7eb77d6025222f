/*
 * Binds a product list into rows that show thumbnail, name, shop and struck-through market price,
 * a discount figure and an exam-taker count, and opens the exam detail screen on tap. getView
 * inflates a fresh row and calls dataLoading, which first refreshes the login state and UID from
 * preferences, then fills the views and sets a click listener. The listener's background thread
 * queries the web service with that UID and the product id, packs the first exam record, collect
 * flag and prices into an Intent, and starts ShiShi_ExaminationMessageActivity. Empty replies and
 * exceptions send message 0 to the constructor's Handler, which shows a no-data toast.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ss_index_enjoyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Carries "no data" notices from the request thread back to the thread that built the adapter.
	 */
	private android.os.Handler handlerNew;
	private Vector<ProductBean> proList;
	private LayoutInflater inflater; // 布局容器
	/**
	 * Only stored and returned by the accessor pair below; no code in this adapter reads it.
	 */
	private boolean isScorlling;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private ImageLoader imageLoader_into;
	SharedPreferences spUser;
	/**
	 * "0" means not logged in. spUID is the stored UID while isLogin is true and "0" otherwise.
	 */
	String spUID = "0";//0 未登录  
	/**
	 * Refreshed from preferences on each bind and used only to decide what goes into spUID.
	 */
	Boolean isLogin=false;
	public ss_index_enjoyAdapter(Context context, Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		inflater = LayoutInflater.from(context);
		imageLoader_into = new ImageLoader(context);
		// Without an explicit Looper this Handler attaches to the constructing thread's Looper, so
		// construction must happen on a thread that has one.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 无数据
					Toast toast = Toast.makeText(context, R.string.message_nodata, 300);
					toast.show();
					break;
				}
			}
		};
	}

	public int getCount() {
		return proList.size();
	}

	public Object getItem(int position) {
		return proList.get(position);
	}

	/**
	 * Positions double as ids, so an id is not stable if proList changes order.
	 */
	public long getItemId(int position) {
		return position;
	}

	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused; every call inflates a new row.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.ss_index_enjoylist_item, null);
		dataLoading(item,position);
		item.setTag(null);
		return item;
	}

	public void dataLoading(LinearLayout item, final int position){
		spUser=context.getSharedPreferences("SXW",0);
		// Both the flag and UID come from preference file "SXW"; a UID is only taken while isLogin
		// is true.
		isLogin = spUser.getBoolean("isLogin",false);
		spUID = isLogin ? spUser.getString("UID", "0") : "0";//0 未登录  
		
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail produces a URL ending in "/", leaving the loader to show the default
		// drawable.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image+ "/"+
		                ((proList.get(position).getPro_Thumbnail() != null) ? proList.get(position).getPro_Thumbnail().toString() : ""), img_img,R.drawable.xx_suoluetu_default);
		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		
		TextView txt_price_shop = (TextView) item.findViewById(R.id.txt_price_shop);
		TextView txt_price_market = (TextView) item.findViewById(R.id.txt_price_market);
		TextView txt_price_zhekou = (TextView) item.findViewById(R.id.txt_price_zhekou);

	
		
		// A shop price of 0 hides every price view; img_free keeps the visibility the layout
		// inflates it with, and is hidden only in the paid branch.
		if (proList.get(position).getPro_ShopPrice() == 0) {
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			txt_price_market.setVisibility(View.GONE);
			txt_price_zhekou.setVisibility(View.GONE);
		}else{
			img_free.setVisibility(View.GONE);

			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()+"");
			txt_price_market.setText(proList.get(position).getPro_MarketPrice()+"");
			// 划掉txt_price_market
			  txt_price_market.getPaint().setFlags(txt_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG ); 
			  
		//	折扣的计算 shopprice marketprice 
			  if (proList.get(position).getPro_MarketPrice() != 0) {
				  double shop_price = proList.get(position).getPro_ShopPrice();
				  double market_price = proList.get(position).getPro_MarketPrice();
				  double d_zhekou = shop_price / market_price;
				  DecimalFormat df = new DecimalFormat("###.0");
				  // The ratio is scaled to a ten-point discount scale: shop 45 over market 60
				  // gives 0.75, times 10 is 7.5, shown as "7.5折"; 50 over 60 gives 8.333… and one
				  // decimal place prints "8.3".
				  String s_zhekou = df.format(d_zhekou*10);
				  txt_price_zhekou.setText(s_zhekou+"折");
			}
		}
		
		TextView Pro_SaleNum = (TextView) item.findViewById(R.id.txt_pro_salenum);
		// The count is shown as plain string concatenation followed by the "taken the exam"
		// suffix.
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum()+"人已考试");
		
		RelativeLayout RelativeLayout_click = (RelativeLayout) item.findViewById(R.id.RelativeLayout_click);
		// The listener keeps position from dataLoading, so proList must still hold that index when
		// the click fires.
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread() {
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
						// spUID is read when the thread runs, so it is "0" for a logged-out user
						// and the stored UID otherwise.
						params.add(new BasicNameValuePair("uid", spUID));
						params.add(new BasicNameValuePair("proid", proList.get(position).getPro_ID()+""));
						try {
							JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
							// 解析可以提成方法
							Intent intent = new Intent();
							if (retResult2.has("data")) {
								JSONArray jsonArray = new JSONArray(retResult2.getString("data"));
								// Only the first record of the data array is used; an empty array
								// or a reply without "data" both fall through to message 0.
								if (jsonArray.length() >= 1) { // 如果有数据
									JSONObject jobj = jsonArray.getJSONObject(0);
									intent.putExtra("examId", jobj.getString("exam_id"));
									intent.putExtra("proid", proList.get(position).getPro_ID()+"");
									intent.putExtra("examTitle", jobj.getString("exam_name"));
									intent.putExtra("examPrice",proList.get(position).getPro_ShopPrice());
									intent.putExtra("examMarketPrice",proList.get(position).getPro_MarketPrice());
									intent.putExtra("examScore", jobj.getInt("exam_total_score"));
									intent.putExtra("examQuesNumber",jobj.getInt("exam_number"));
									intent.putExtra("examTimeLong", jobj.getInt("exam_time"));
									intent.putExtra("viewNumber", jobj.getInt("exam_signup_true_number"));
									intent.putExtra("examType", jobj.getInt("exam_type"));
									intent.putExtra("examDate", jobj.getString("exam_date"));
									intent.putExtra("servertime", jobj.getString("servertime"));
									intent.putExtra("haveOrder", jobj.getInt("Isbuy"));
									intent.putExtra("notify", jobj.getInt("notify"));
									// Iscollect is passed along here; like the other fields it
									// must be present, or getInt throws and the catch block runs.
									intent.putExtra("Iscollect", jobj.getInt("Iscollect"));
									
									intent.setClass(inflater.getContext(), ShiShi_ExaminationMessageActivity.class);
									// The constructor's context may not be an Activity, so the
									// new-task flag is required for startActivity from it.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									inflater.getContext().startActivity(intent); // 非模块Activity跳转必须加！！
								} else {
									handlerNew.sendEmptyMessage(0);
								}
							} else {
								handlerNew.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							// Any parse or network failure is logged, and the no-data toast is
							// shown.
							Log.e("", e.toString());
							handlerNew.sendEmptyMessage(0);
						}
					};
				}.start();
			}
		});
		
		
	}
}
