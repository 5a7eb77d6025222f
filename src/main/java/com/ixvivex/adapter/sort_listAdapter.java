/*
 * Binds exam product rows showing a thumbnail, name, an examined count and a formatted start time.
 * Clickable rows open sort_contentActivity with the item's id and name. getView inflates a fresh
 * row per call and dataLoading fills it from proList by position. handlerNew shows a no-data toast
 * on message 0.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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
import com.ixvivex.ui.sort_contentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class sort_listAdapter extends BaseAdapter { 
	private LayoutInflater inflater;
	private Vector<ProductBean> proList;
	private Context context;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;

	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	SharedPreferences spUser;
	String spUID = "";

	public sort_listAdapter(Context context, Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		inflater = LayoutInflater.from(context);
		imageLoader_into = new ImageLoader(context); // 图片加载
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, R.string.message_nodata, 300).show();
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
	 * A new row is inflated on every call and convertView is ignored, so each row starts from the
	 * layout's defaults.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LinearLayout item = (LinearLayout) inflater.inflate(
				R.layout.sort_list_item, null);
		dataLoading(item, position);

		item.setTag(null);
		return item;
	}

	public void dataLoading(LinearLayout item, final int position) {
		spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
        spUID = spUser.getString("UID", "243");
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail gives an empty file name, so the requested path ends with the slash.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image + "/"
				+ (proList.get(position).getPro_Thumbnail() != null ? proList.get(position).getPro_Thumbnail().toString() : ""), img_img,
				R.drawable.xx_suoluetu_default);

		TextView Pro_name = (TextView) item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		
		TextView Pro_SaleNum = (TextView) item.findViewById(R.id.txt_pro_salenum);
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum() + "人已考试");
		
		
		//日期格式化显示
		// 获取考试时间
		TextView txt_exam_time = (TextView) item.findViewById(R.id.txt_exam_time);
		
		String examTime_str = proList.get(position).getActivity_start();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		// The start time must match yyyy/MM/dd HH:mm:ss; on a parse failure the text view keeps
		// the layout's text.
		try {
			Date examTime_date = sdf2.parse(examTime_str);
			int hours1 = examTime_date.getHours();
			String hours = hours1+"";
			// Hours and minutes are zero-padded to two digits, so 9 becomes 09. Month and day are
			// not padded: getMonth is 0-based, so month index 2 prints as 3, and getYear counts
			// from 1900.
			if(hours.length() == 1){
				hours = "0" + hours ;
			}
			
			int Minutes1 = examTime_date.getMinutes();
			String Minutes = Minutes1 + ""; 
			if(Minutes.length() == 1){
				Minutes = "0" + Minutes1 ;
			}
			String out_exam_time = (examTime_date.getYear()+1900) + "-" + (examTime_date.getMonth()+1) + "-"
					+ examTime_date.getDate() + "  " + hours + ":"+ Minutes;
			txt_exam_time.setText(out_exam_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		
		// Only rows whose can_click is 1 get a listener. Because rows are never recycled, every
		// other row stays without one.
		if( proList.get(position).getCan_click() == 1){
			RelativeLayout RelativeLayout_click = (RelativeLayout) item
					.findViewById(R.id.RelativeLayout_click);
			RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					// The product id is passed as examId and the name as examTitle, both read from
					// proList at the moment of the tap.
					String examid = proList.get(position).getPro_ID() + "";
					String examTitle = proList.get(position).getPro_Name();

					Intent intent = new Intent();
					intent.putExtra("examId", examid);
					intent.putExtra("examTitle", examTitle);
					
					intent.setClass(inflater.getContext(),
							sort_contentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					inflater.getContext().startActivity(intent);

				}
			});
		}
	}
}
