/*
 * Builds course rows for a list from a caller-supplied Vector of ProductBean. Each row shows a
 * thumbnail, the name, and either a free label or a coin icon with the shop price, plus a learner
 * count. getView inflates a new xx_index_course_item row for each call and hands it to
 * dataLoading. dataLoading binds the data and sets a click listener that opens VideoPlayerActivity
 * with the product's pro_ID.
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
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.Vector;

public class xx_index_courseAdapter extends BaseAdapter {
	
	private Vector<ProductBean> proList;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * The context is used for the ImageLoader and the inflater; later clicks start activities
	 * through inflater.getContext().
	 */
	public xx_index_courseAdapter(final Context context,Vector<ProductBean> proList) {
		this.context = context;
		this.proList=proList;
		//Instantiate an ImageLoader object
		imageLoader_into = new ImageLoader(context);	
		this.inflater = LayoutInflater.from(context);
		//Shows a "no data" toast on message 0
		this.handlerNew = new Handler() 
        {
            public void handleMessage(Message msg) 
            {
                switch (msg.what) 
                {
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
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so visibility changes made below never carry over from another
		// row.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.xx_index_course_item, null);
		dataLoading(item, position);
		View view = item;
		view.setTag(null);
		return view;
	}
	
   
	//dataLoading
	public void dataLoading(LinearLayout item,final int position){
		
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail becomes "", so the URL is just IP_produce_image followed by "/", and no
		// exception is thrown.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image+"/"+(proList.get(position).getPro_Thumbnail()!=null?proList.get(position).getPro_Thumbnail().toString():""), img_img,R.drawable.xx_suoluetu_default);
		
		TextView Pro_name=(TextView)item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item.findViewById(R.id.txt_price_shop);
		// Only a shop price of exactly 0 takes the free branch; any other value, negative
		// included, shows the price.
		if(proList.get(position).getPro_ShopPrice()==0)
		{
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			img_free.setVisibility(View.VISIBLE);
		}
		else
		{
			img_free.setVisibility(View.GONE);
			img_xuebi.setVisibility(View.VISIBLE);
			txt_price_shop.setVisibility(View.VISIBLE);
			// ".00" is appended as text, not formatted, so a shop price of 25 is shown as "25.00".
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()+".00");
		}
		
		
		TextView Pro_SaleNum=(TextView)item.findViewById(R.id.txt_pro_salenum);
		// The count is followed by the literal label 人在学 ("people studying").
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum()+"人在学");
		
		//RelativeLayout_click
		RelativeLayout RelativeLayout_click = (RelativeLayout) item.findViewById(R.id.RelativeLayout_click);
		
		//set onClickListener: opens the video player for this product
		RelativeLayout_click.setOnClickListener(new RelativeLayout.OnClickListener()
		{   
	        @Override
	        public void onClick(final View v)
	        {	        	
	    		 Intent intent = new Intent();
	    		 // position is final and captured when the row is bound, and each getView builds a
	    		 // new listener, so the listener refers to the row's current position.
	    		 intent.putExtra("pro_ID", proList.get(position).getPro_ID());
	    		 intent.setClass(inflater.getContext(), VideoPlayerActivity.class);
	    		 // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a context
	    		 // that is not an Activity, which inflater.getContext() may be.
	    		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		 inflater.getContext().startActivity(intent);
	    		
	        }
	    });
	}	
}
