/*
 * Renders product rows from a caller-supplied Vector of ProductBean. Each row gets a thumbnail
 * from the project's ImageLoader, plus the product name, activity start and ticket count. Every
 * getView call inflates a new wealth_produce_listview_item row and fills it through dataLoading at
 * that position. The rows have no click handling.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;

import java.util.Vector;

public class wealth_produce_listviewAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; getCount and getItem read it live, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private Vector<ProductBean> proList;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	SharedPreferences spUser; 
	String spUID="";
	public wealth_produce_listviewAdapter(final Context context,Vector<ProductBean> proList) {
		this.context = context;
		this.proList=proList;
		this.inflater = LayoutInflater.from(context);
		//Instantiate an ImageLoader object
		imageLoader_into = new ImageLoader(context);	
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
		// convertView is ignored, so a new row is inflated for every position that is shown.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.wealth_produce_listview_item, null);
		dataLoading(item, position);
		View view = item;
		view.setTag(null);
		return view;
	}
	
   
	//dataLoading
	public void dataLoading(LinearLayout item,final int position){
		// The preferences are read again on every row bind, and the result overwrites spUID each
		// time.
		spUser = context.getSharedPreferences("SXW", 0); 
	    spUID=spUser.getString("UID", "243");
		
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// The thumbnail must be non-null here, because toString() is called on it directly; the
		// URL is IP_produce_image, then "/", then the thumbnail.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image+"/"+proList.get(position).getPro_Thumbnail().toString(), img_img,R.drawable.xx_suoluetu_default);
		
		TextView Pro_name=(TextView)item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		
		TextView TextView_time = (TextView) item.findViewById(R.id.TextView_time);
		TextView txt_price = (TextView) item.findViewById(R.id.txt_price);
		// Appending "" forces the CharSequence overload of setText; for a numeric value, the int
		// overload would instead look up a string resource id.
		TextView_time.setText(proList.get(position).getActivity_start()+"");
		txt_price.setText(proList.get(position).getTicketCount()+"");
	}	
}
