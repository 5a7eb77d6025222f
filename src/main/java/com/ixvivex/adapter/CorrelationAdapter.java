/*
 * Binds a list of ProductBean entries to related-product rows using a recycled ViewHolder. Each
 * row shows the name, sale count and thumbnail. A product priced at zero or less shows only a free
 * marker. Paid products show the market price struck through, the shop price, and the discount
 * followed by "折".
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;

import java.util.List;

public class CorrelationAdapter extends BaseAdapter {
	private List<ProductBean> list;
	private Context context;
	private ImageLoader loader;

	public CorrelationAdapter(List<ProductBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_correlation_item, null);
			ViewHolder hodler = new ViewHolder();
			hodler.pro_MarketPrice = (TextView) convertView
					.findViewById(R.id.xx_correlation_before_item);
			hodler.pro_Name = (TextView) convertView
					.findViewById(R.id.xx_correlation_textView1_item);
			hodler.pro_SaleNum = (TextView) convertView
					.findViewById(R.id.xx_correlation_textView2_item);
			hodler.pro_ShopPrice = (TextView) convertView
					.findViewById(R.id.xx_correlation_after_item);
			hodler.Ribate = (TextView) convertView
					.findViewById(R.id.xx_correlation_discount_item);
			hodler.pro_Thumbnail = (ImageView) convertView
					.findViewById(R.id.xx_correlation_imageView1_item);
			hodler.free = (TextView) convertView
					.findViewById(R.id.xx_correlation_free_item);
			hodler.coin=(ImageView) convertView
					.findViewById(R.id.xx_correlation_coin_item);
			convertView.setTag(hodler);
		}
		ViewHolder hodler = (ViewHolder) convertView.getTag();
		String yy = list.get(position).getPro_Name();
		// Log.wtf logs position, sale count and name on every bind.
		Log.wtf("xx",position+"_______"+list.get(position).getPro_SaleNum()+ "___" +yy);
	
		// Zero and negative shop prices both take the free branch, which hides every price view
		// and the coin icon.
		if (list.get(position).getPro_ShopPrice() <= 0) {
			// free免费展示
			hodler.free.setVisibility(View.VISIBLE);
			hodler.pro_MarketPrice.setVisibility(View.GONE);
			hodler.pro_ShopPrice.setVisibility(View.GONE);
			hodler.Ribate.setVisibility(View.GONE);
			hodler.coin.setVisibility(View.GONE);
		} else {
			hodler.free.setVisibility(View.GONE);
			// free免费隐藏
			hodler.coin.setVisibility(View.VISIBLE);
			hodler.pro_MarketPrice.setVisibility(View.VISIBLE);
			hodler.pro_ShopPrice.setVisibility(View.VISIBLE);
			hodler.Ribate.setVisibility(View.VISIBLE);

			// The strike-through flag is ORed into the paint flags, so existing flags survive; on
			// a recycled view the flag is already set and stays set.
			hodler.pro_MarketPrice.setText(list.get(position)
					.getPro_MarketPrice() + "");
			// 中划线
			hodler.pro_MarketPrice.getPaint().setFlags(
					hodler.pro_MarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			hodler.pro_ShopPrice.setText(list.get(position).getPro_ShopPrice()
					+ "");
			// The discount value is shown with "折" appended, so a discount of 8 renders as "8折".
			hodler.Ribate.setText(list.get(position).getRibate() + "折");
		}
		list.get(position).getPro_SaleNum();
		hodler.pro_SaleNum.setText(list.get(position).getPro_SaleNum() + "");
		hodler.pro_Name.setText(list.get(position).getPro_Name());
		// The URL is ConstUtil.IPTrue1 joined directly to the thumbnail path with no separator;
		// temp_imgbig is shown until the image loads.
		loader.DisplayImage(
				ConstUtil.IPTrue1+list.get(
				position).getPro_Thumbnail(), hodler.pro_Thumbnail,
				R.drawable.temp_imgbig);
		return convertView;
	}

	/**
	 * Holds the row's views so they are looked up once per inflated row instead of on every bind.
	 */
	private class ViewHolder {
		private ImageView pro_Thumbnail;// 图片地址
		private TextView pro_Name;// 商品名称
		private TextView pro_ShopPrice;// 会员价
		private TextView pro_MarketPrice;// 市场价
		private TextView pro_SaleNum;// 商品销售量
		private TextView Ribate;// 折扣
		private TextView free;
		private ImageView coin;
		
		
	}
}
