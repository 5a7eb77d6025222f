/*
 * Binds ProductBean entries for exam products into list rows. Each row shows a thumbnail, the
 * name, the price with the market price struck through, a discount figure, the number of takers,
 * and the exam start time with a status. Each getView inflates a fresh row and hands it to
 * dataLoading, which also reads the UID from the "SXW" preferences into a field shared by all
 * rows. Rows whose can_click flag is 1 get a tap handler that queries the exam web service on a
 * new thread and opens ShiShi_ExaminationMessageActivity with the first returned record. Other
 * rows are marked as ended. Failures reach the screen only through handlerNew, which shows a
 * no-data toast.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ss_list_mnkcAdapter extends BaseAdapter{
	private boolean isScorlling;
	/**
	 * Created in the constructor, so it handles messages on that thread's looper. The tap thread
	 * posts what 0 here so the toast is not shown from the worker thread.
	 */
	private Handler handlerNew;
	/*把上下文作为参数传递进来，因为在获取LayoutInflater对象时需要*/
	private Context context;
	//定义LayoutInflater对象，用于构造View对象
	private LayoutInflater inflater;
	SharedPreferences spUser;
	/**
	 * One client instance is used by every row's tap thread.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	String spUID = "";
	//ListView子项数据对象集合
	private Vector<ProductBean> proList;
	private ImageLoader imageLoader_into;
	/**
	 * 构造方法
	 */
	public ss_list_mnkcAdapter(final Context context, Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		//LayoutInflater对象，用于构造View对象
		inflater = LayoutInflater.from(context);
		
		imageLoader_into = new ImageLoader(context);
		
		handlerNew = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what){
				case 0:
					Toast.makeText(context, R.string.message_nodata, 300).show();
					break;
				}
			}
		};

	}
	/**
	 * 重写getCount方法
	 */
	@Override
	public int getCount() {
		return proList.size();
	}
	/**
	 * 重写getItem方法
	 */
	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}
	/**
	 * 重写getItemId方法
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/* 是否处于滑动状态的标志
	 */
	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	/*重写getView方法，每次都重新加载布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		// A new row is inflated on every call and convertView is ignored, so dataLoading always
		// starts from the layout's default visibility. The GONE branches below rely on that, since
		// they never set a view back to VISIBLE.
		LinearLayout item= (LinearLayout) inflater.inflate(R.layout.ss_list_mnkc_item, null);;
		dataLoading(item, position);		
		item.setTag(null);
		return item;
	}

	/*加载数据方法
	 */
	public void dataLoading(LinearLayout item, final int position) {	
		// UID is re-read on every bind and falls back to "" when the key is missing. spUID is
		// one field shared by all rows, so a tap sends whatever value the last bind read.
		spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID","");
		
		
		//图片
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail still yields a URL that ends in "/".
		String proImgUrl = ConstUtil.IP_produce_image + "/" + (proList.get(position).getPro_Thumbnail() != null ? proList.get(position).getPro_Thumbnail().toString() : "");
		imageLoader_into.DisplayImage(proImgUrl, img_img, R.drawable.xx_suoluetu_default);
		
		
		//名称
		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		
		//价格
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item.findViewById(R.id.txt_price_shop);
		TextView txt_price_market = (TextView) item.findViewById(R.id.txt_price_market);
		TextView txt_price_zhekou = (TextView) item.findViewById(R.id.txt_price_zhekou);

		// A shop price of 0 leaves only img_free visible. Any other price hides img_free and shows
		// the price views.
		if(proList.get(position).getPro_ShopPrice() == 0){
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			txt_price_market.setVisibility(View.GONE);
			txt_price_zhekou.setVisibility(View.GONE);
		}else{
			img_free.setVisibility(View.GONE);
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()+"");
			txt_price_market.setText(proList.get(position).getPro_MarketPrice()+"");
			txt_price_market.getPaint().setFlags(txt_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
			
			// A market price of 0 skips the discount entirely, leaving txt_price_zhekou with its
			// layout text.
			if(proList.get(position).getPro_MarketPrice() != 0){
				//计算折扣
				double shop_price = proList.get(position).getPro_ShopPrice();
				double market_price = proList.get(position).getPro_MarketPrice();
				// The ratio times ten gives the discount in tenths: shop 80 and market 100 give
				// 0.8, shown as "8.0折", and shop 85 gives "8.5折".
				double d_zhekou = shop_price/market_price;
				DecimalFormat df = new DecimalFormat("###.0");
				
				txt_price_zhekou.setText(df.format(d_zhekou*10) + "折");
			}
		}
		
		//考试人数
		TextView Pro_SaleNum = (TextView) item.findViewById(R.id.txt_pro_salenum);
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum() + "人已考试");
		
		
		//考试时间
		TextView txt_exam_time = (TextView) item.findViewById(R.id.txt_exam_time);
		String servertimeString = proList.get(position).getServertime();
		String examTime_str = proList.get(position).getActivity_start();
		// Both the server time and the start time must match this pattern. On a ParseException the
		// trace is printed and out_exam_time stays "".
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String out_exam_time = "";
		try {
			Date curDate = sdf2.parse(servertimeString);					//当前时间
			Date examTime_date = sdf2.parse(examTime_str);		//考试时间

			//拼接时间
			int hours1 = examTime_date.getHours();
			String hours = hours1+"";
			// Hour 0 becomes "00" and other hours are not padded, while minutes are padded to two
			// digits. So 9:05 shows as "9:05" and midnight as "00:00".
			if(hours.equals("0")){
				hours = "00";
			}
			int Minutes1 = examTime_date.getMinutes();
			String Minutes = Minutes1+"";
			if(Minutes1 < 10){
				Minutes = "0" + Minutes1;
			}

			// getYear counts from 1900 and getMonth from 0, hence the offsets. Month and day are
			// not padded, so February shows as "2".
			out_exam_time = (examTime_date.getYear() + 1900)+"-"+ (examTime_date.getMonth()+1) +"-"+examTime_date.getDate()+"  "+hours + ":"+Minutes;
			
			// A start before the server time reads as in progress. An equal or later start reads
			// as upcoming.
			if(examTime_date.before(curDate)){											//显示 “考试进行中”
				txt_exam_time.setText(out_exam_time + "       考试进行中");
			}else{																		//显示“即将考试”
				txt_exam_time.setText(out_exam_time + "       即将考试");
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		
		//如果能跳转
		if(proList.get(position).getCan_click() == 1){
			RelativeLayout RelativeLayout_click = (RelativeLayout) item.findViewById(R.id.RelativeLayout_click);		
			RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The web service call runs off the UI thread. Because position is final, each
					// row's handler queries its own product.
					new Thread() {
						public void run() {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("method","GetExamInfoByIdAndUidNew"));
							
							params.add(new BasicNameValuePair("uid", spUID));
							System.out.println("____________________spUID:"+spUID);
							params.add(new BasicNameValuePair("proid", proList.get(position).getPro_ID()+""));
							try {
								// Only the first element of the "data" array is used. A missing
								// key or an empty array shows the no-data toast through
								// handlerNew.
								JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);

								Intent intent = new Intent();
								if(retResult2.has("data")){
									JSONArray jsonArray = new JSONArray(retResult2.getString("data"));
									if( jsonArray.length()>=1 ){
										JSONObject jobj = jsonArray.getJSONObject(0);
										intent.putExtra("examId",jobj.getString("exam_id"));
										intent.putExtra("proid",proList.get(position).getPro_ID()+"");
										intent.putExtra("examTitle",jobj.getString("exam_name"));
										// The prices come from the bound product, and the other
										// extras come from the server record. A missing key makes
										// its getter throw, which the catch turns into the same
										// toast.
										intent.putExtra("examPrice", proList.get(position).getPro_ShopPrice());
										intent.putExtra("examMarketPrice", proList.get(position).getPro_MarketPrice());
										intent.putExtra("examScore",jobj.getInt("exam_total_score"));
										intent.putExtra("examQuesNumber",jobj.getInt("exam_number"));
										intent.putExtra("examTimeLong",jobj.getInt("exam_time"));
										intent.putExtra("viewNumber",jobj.getInt("exam_signup_true_number"));
										intent.putExtra("examType",jobj.getInt("exam_type"));
										intent.putExtra("examDate",jobj.getString("exam_date"));
										intent.putExtra("servertime",jobj.getString("servertime"));
										intent.putExtra("haveOrder",jobj.getInt("Isbuy"));
										intent.putExtra("notify",jobj.getInt("notify"));
										
										intent.setClass(inflater.getContext(), ShiShi_ExaminationMessageActivity.class);
										// A context that is not an Activity can only start an
										// activity in a new task, which is why this flag is added.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										inflater.getContext().startActivity(intent);
									}else{
										handlerNew.sendEmptyMessage(0);
									}
								}else{
									handlerNew.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								Log.e("ss_list_mnkcAdapter", e.toString());
								handlerNew.sendEmptyMessage(0);
							}
						}
					}.start();
	
				}
			});
			
		}else{
			// The status is appended to the formatted start time, or to an empty string when
			// parsing failed.
			txt_exam_time.setText(out_exam_time + "       考试已结束");
		}
	}
}
