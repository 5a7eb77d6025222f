/*
 * Fills course rows from a caller-supplied Vector of ProductBean, using the
 * ss_index_enjoylist_item layout. Each row gets a thumbnail, the name, and pricing: either the
 * free label, or the shop price with a struck-through market price and a discount in tenths. A
 * learner count follows. Every getView inflates a new row and calls dataLoading. dataLoading also
 * sets a click listener that opens VideoPlayerActivity with the product's pro_ID.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import java.text.DecimalFormat;
import java.util.Vector;

public class xx_list_jpktAdapter extends BaseAdapter {
	
	private Vector<ProductBean> proList;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	public xx_list_jpktAdapter(final Context context,Vector<ProductBean> proList) {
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
		// convertView is ignored, so each row starts from the inflated defaults, including
		// img_free's.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.ss_index_enjoylist_item, null);
		dataLoading(item, position);
		View view = item;
		view.setTag(null);
		return view;
	}
	
   
	//dataLoading
	public void dataLoading(LinearLayout item,final int position){
		
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// The thumbnail must be non-null here, because toString() is called on it directly.
		imageLoader_into.DisplayImage(ConstUtil.IP_produce_image+"/"+proList.get(position).getPro_Thumbnail().toString(), img_img,R.drawable.xx_suoluetu_default);
		
		TextView Pro_name=(TextView)item.findViewById(R.id.txt_pro_name);
		Pro_name.setText(proList.get(position).getPro_Name());
		
		TextView img_free = (TextView) item.findViewById(R.id.img_free);
		ImageView img_xuebi = (ImageView) item.findViewById(R.id.img_xuebi);
		TextView txt_price_shop = (TextView) item.findViewById(R.id.txt_price_shop);
		TextView txt_price_market = (TextView) item.findViewById(R.id.txt_price_market);
		TextView txt_price_zhekou = (TextView) item.findViewById(R.id.txt_price_zhekou);
		// A shop price of exactly 0 hides the coin and all three price views; img_free keeps
		// whatever visibility the layout gives it.
		if(proList.get(position).getPro_ShopPrice()==0)
		{
			img_xuebi.setVisibility(View.GONE);
			txt_price_shop.setVisibility(View.GONE);
			txt_price_market.setVisibility(View.GONE);
			txt_price_zhekou.setVisibility(View.GONE);
		}
		else
		{
			img_free.setVisibility(View.GONE);
			// Appending "" forces the CharSequence overload of setText rather than the resource-id
			// int overload.
			txt_price_shop.setText(proList.get(position).getPro_ShopPrice()+"");
			txt_price_market.setText(proList.get(position).getPro_MarketPrice()+"");
			// Strike-through is added to the paint's existing flags, which are kept.
			txt_price_market.getPaint().setFlags(txt_price_market.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线							
			
			//discount = shop price / market price, shown in tenths
			if(proList.get(position).getPro_MarketPrice()!=0)
			{
			  // This block is skipped when the market price is 0, which avoids dividing by zero;
			  // txt_price_zhekou then keeps its inflated text.
			  double shop_price=proList.get(position).getPro_ShopPrice();
		      double market_price=proList.get(position).getPro_MarketPrice();
		      double d_zhekou;
		      // Worked example: shop 80 and market 100 give 0.8, and times 10 this is shown as
		      // "8.0折"; shop 120 and market 100 give "12.0折".
		      d_zhekou=shop_price/market_price;
		      // "###.0" keeps exactly one decimal and no leading zero, so 0.5 is shown as ".5". It
		      // rounds half-even, so 2/3 times 10, which is 6.667, is shown as "6.7".
		      DecimalFormat df=new DecimalFormat("###.0");
		      txt_price_zhekou.setText(df.format(d_zhekou*10)+"折");
			}
		}
		
		
		
		TextView Pro_SaleNum=(TextView)item.findViewById(R.id.txt_pro_salenum);
		// The count is followed by the literal label 人已学习 ("people have studied").
		Pro_SaleNum.setText(proList.get(position).getPro_SaleNum()+"人已学习");
		
		//RelativeLayout_click
		RelativeLayout RelativeLayout_click = (RelativeLayout) item.findViewById(R.id.RelativeLayout_click);
		
		//set onClickListener: opens the video player for this product
		RelativeLayout_click.setOnClickListener(new RelativeLayout.OnClickListener()
		{   
	        @Override
	        public void onClick(final View v)
	        {	        	
	    		 Intent intent = new Intent();
	    		 // The position is captured when the row is bound; because every getView builds a
	    		 // new listener, it matches the row as currently shown.
	    		 intent.putExtra("pro_ID", proList.get(position).getPro_ID());
	    		 intent.setClass(inflater.getContext(), VideoPlayerActivity.class);
	    		 // FLAG_ACTIVITY_NEW_TASK allows starting the activity from inflater.getContext()
	    		 // even when that context is not an Activity.
	    		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		 inflater.getContext().startActivity(intent);
	    		
	        }
	    });
	}	
}
