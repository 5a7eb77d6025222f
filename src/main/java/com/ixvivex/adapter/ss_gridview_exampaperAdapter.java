/*
 * Fills each grid cell of an exam-paper list from a Vector of ProductBean entries and opens the
 * exam detail screen when a cell is tapped. getView inflates a fresh cell and hands it to
 * dataLoading, which binds the thumbnail, name, price and learner count and attaches a click
 * listener. That listener runs a background thread that asks the web service for the exam behind
 * the product, copies the first returned record and the product's prices into an Intent, and
 * starts ShiShi_ExaminationMessageActivity. When the reply has no data or the call throws, message
 * 0 goes to the constructor's Handler, which shows a no-data toast.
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
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ss_gridview_exampaperAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Bridges the background request thread back to the thread that built the adapter, since the
	 * toast is shown from handleMessage rather than from the worker.
	 */
	private android.os.Handler handlerNew;
	private Vector<ProductBean> proList;
	private LayoutInflater inflater; // 布局容器
	private boolean isScorlling;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private ImageLoader imageLoader_into;
	SharedPreferences spUser;
	/**
	 * Overwritten from preferences on every dataLoading call, so it holds whatever was read for
	 * the most recently bound row; empty if no UID is stored.
	 */
	String spUID = "";
	public ss_gridview_exampaperAdapter(Context context, Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		imageLoader_into = new ImageLoader(context);
		inflater = LayoutInflater.from(context);
		// Created without an explicit Looper, so it binds to the constructing thread's Looper; the
		// adapter must be built on a thread that has one, normally the UI thread.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 0 is handled; it stands for "no exam data" and is sent from every
				// failure path in the click thread.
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

	public long getItemId(int position) {
		// Ids are plain positions, so they change when the Vector is reordered or edited.
		return position;
	}

	/**
	 * Only stored here; nothing in this adapter reads it.
	 */
	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call and convertView is ignored, so each bind pays the
		// full inflate and findViewById cost.
		final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.xx_index_course_item, null);
		dataLoading(item,position);
		
		item.setTag(null);
		return item;
	}

	/**
	 * Binds one product to an inflated cell; position must be a valid index into proList, which is
	 * read again when the cell is clicked.
	 */
	public void dataLoading(LinearLayout item, final int position){
		// Preference file "SXW" in mode 0 (private); the UID is re-read on each bind so a login
		// after construction is picked up.
		spUser=context.getSharedPreferences("SXW",0);
		spUID=spUser.getString("UID", "");
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// With a thumbnail path, the image is fetched from the product image host and the default
		// drawable shows meanwhile; without one, only the default is set.
		if (proList.get(position).getPro_Thumbnail() != null) {
			imageLoader_into.DisplayImage(ConstUtil.IP_produce_image+ "/"+
			 proList.get(position).getPro_Thumbnail().toString(), img_img,R.drawable.xx_suoluetu_default);
		} else {
			img_img.setImageResource(R.drawable.xx_suoluetu_default);
		}
		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item.findViewById(R.id.txt_price_shop);
		
		
		// A shop price of 0 means a free product: the coin icon and price are hidden and the free
		// label shown instead.
		if (proList.get(position).getPro_ShopPrice() == 0) {
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			img_free.setVisibility(View.VISIBLE);
		}else{
			img_free.setVisibility(View.GONE);
			img_xuebi.setVisibility(View.VISIBLE);
			txt_price_shop.setVisibility(View.VISIBLE);
			// The price is printed with ".00" appended to its default string form.
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()+".00");
		}
		
		TextView Pro_SaleNum = (TextView) item.findViewById(R.id.txt_pro_salenum);
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum()+"人在学");
		
		RelativeLayout RelativeLayout_click = (RelativeLayout) item.findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The web request runs off the UI thread; startActivity is called from this
				// worker, while the toast goes through the Handler.
				new Thread() {
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
						// Reads the field at click time, not at bind time.
						params.add(new BasicNameValuePair("uid", spUID));
						System.out.println("____________________spUID:"+spUID);
						params.add(new BasicNameValuePair("proid", proList.get(position).getPro_ID()+""));
						try {
							JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
							// 解析可以提成方法
							Intent intent = new Intent();
							if (retResult2.has("data")) {
								JSONArray jsonArray = new JSONArray(retResult2.getString("data"));
								// Only the first element of the data array is used; an empty array
								// counts as no data.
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
									// Uses the inflater's context, which is the one passed to the
									// constructor; NEW_TASK is set because it need not be an
									// Activity.
									intent.setClass(inflater.getContext(), ShiShi_ExaminationMessageActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									inflater.getContext().startActivity(intent); // 非模块Activity跳转必须加！！
								} else {
									handlerNew.sendEmptyMessage(0);
								}
							} else {
								handlerNew.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							Log.e("", e.toString());
							// Any network or JSON failure, including a missing key on jobj, ends
							// in the same no-data toast.
							handlerNew.sendEmptyMessage(0);
						}
					};
				}.start();
			}
		});
		
	}
}
