/*
 * Binds a Vector of product entries to list rows and opens the tapped product. getView inflates a
 * new row on every call and passes it to dataLoading, which fills the thumbnail, name, price or
 * free marker, and click count, then sets the tap target. isExam picks the target: 0 opens
 * VideoPlayerActivity, anything else opens ShiShi_ExaminationMessageActivity, both with pro_ID.
 * isScorlling is only stored and returned through its getter and setter.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ixvivex.bean.PrivateTopicModel;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.Vector;

public class ColumnListAdapter extends BaseAdapter {

	private Context context;
	private boolean isScorlling;
	private Vector<PrivateTopicModel.DataBean> proList;
	private ImageLoader imageLoader_into;
	private LayoutInflater inflater;

	public ColumnListAdapter(Context context, Vector<PrivateTopicModel.DataBean> proList) {
		this.context = context;
		this.proList = proList;
		imageLoader_into = new ImageLoader(context);
		this.inflater = LayoutInflater.from(context);
	}

	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Created when the adapter is built, so it handles messages on that thread's looper; what == 0
	 * shows the no-data toast, all other codes are ignored.
	 */
	private Handler handlerNew = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, R.string.message_nodata, 300).show();
				break;
			default:
				break;
			}
		}
	};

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh layout and looks up each view
		// again; clearing the tag means no holder is attached.
		LinearLayout item=(LinearLayout)inflater.inflate(R.layout.columnlist_item, null);
		dataLoading(item,position);
		item.setTag(null);
		return item;
	}
	
	/**
	 * Fills one inflated row for the given position and attaches its click listener, which
	 * captures that position.
	 */
	public void dataLoading(LinearLayout item,final int position) {
		ImageView img_img = (ImageView)item.findViewById(R.id.img_img);
		// A null thumbnail becomes an empty string, so the request URL ends in "/" and the
		// placeholder drawable stays in place.
		imageLoader_into.DisplayImage((ConstUtil.IP_produce_image + "/" + ((proList.get(position).getPro_Thumbnail() != null) ? proList
				.get(position).getPro_Thumbnail().toString() : "")),
				img_img, R.drawable.xx_suoluetu_default);
		TextView Pro_name=(TextView)item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		TextView img_free=(TextView)item.findViewById(R.id.img_free);
		ImageView img_xuebi=(ImageView)item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop=(TextView)item.findViewById(R.id.txt_price_shop);
		// Only a price of exactly 0 counts as free; any other value, negative included, shows the
		// coin icon and the number.
		if (proList.get(position).getPro_ShopPrice() == 0) {// 免费
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			img_free.setVisibility(View.VISIBLE);
		} else {
			img_free.setVisibility(View.GONE);
			img_xuebi.setVisibility(View.VISIBLE);
			txt_price_shop.setVisibility(View.VISIBLE);
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice() + "");
		}
		TextView Pro_SaleNum=(TextView)item.findViewById(R.id.txt_pro_salenum);
		// The sales field is filled from getpro_OnClicks, appended to "" to turn it into text.
		Pro_SaleNum.setText(proList.get(position).getpro_OnClicks() + "");
		RelativeLayout RelativeLayout_click=(RelativeLayout)item.findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("pro_ID", proList.get(position).getPro_ID());
				if(proList.get(position).getIsExam()==0){
					intent.setClass(inflater.getContext(), VideoPlayerActivity.class);
				}else{
					intent.setClass(inflater.getContext(), ShiShi_ExaminationMessageActivity.class);
				}	
				// The new-task flag lets the start work from the inflater's context even when that
				// context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inflater.getContext().startActivity(intent);
			}
		});
	}
}
