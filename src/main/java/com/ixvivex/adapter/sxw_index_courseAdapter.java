/*
 * Fills course items with a product thumbnail and opens VideoPlayerActivity for the tapped
 * product. Each getView inflates a fresh item, and dataLoading loads the image through the shared
 * ImageLoader. It then sets a click listener that passes the product id as the "pro_ID" extra. The
 * listener starts the activity straight from the UI thread, with no network call.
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
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.Vector;

public class sxw_index_courseAdapter extends BaseAdapter {
	private boolean isScorlling;
	private Handler handlerNew;
	/* 把上下文作为参数传递进来，因为在获取LayoutInflater对象时需要 */
	private Context context;
	// 定义LayoutInflater对象，用于构造View对象
	private LayoutInflater inflater;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	// ListView子项数据对象集合
	private Vector<ProductBean> proList;
	/**
	 * One loader serves every item and is created from the adapter's context.
	 */
	private ImageLoader imageLoader_into;

	/**
	 * 构造方法
	 */
	public sxw_index_courseAdapter(final Context context,	Vector<ProductBean> proList) {
		this.context = context;
		this.proList = proList;
		// LayoutInflater对象，用于构造View对象
		inflater = LayoutInflater.from(context);

		imageLoader_into = new ImageLoader(context);

		handlerNew = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, R.string.message_nodata, 300)
							.show();
					break;
				}
			};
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

	/*
	 * 是否处于滑动状态的标志
	 */
	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	/*
	 * 重写getView方法，每次都重新加载布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item is inflated for each position, and convertView is not reused.
		LinearLayout item = (LinearLayout) inflater.inflate(
						R.layout.sxw_index_course_item, null);
		
		dataLoading(item, position);
		item.setTag(null);
		return item;
	}

	
	
	
	/* 加载数据方法
	 */
	public void dataLoading(LinearLayout item, final int position) {	
		//图片
		ImageView img_img = (ImageView) item.findViewById(R.id.img_img);
		// A null thumbnail yields a URL that ends in "/". The default drawable resource is passed
		// to the loader along with the URL.
		String proImgUrl = ConstUtil.IP_produce_image + "/" + ((proList.get(position).getPro_Thumbnail())!=null?proList.get(position).getPro_Thumbnail().toString():"");
		imageLoader_into.DisplayImage(proImgUrl, img_img, R.drawable.xx_suoluetu_default);
		
		
		//点击跳转至视频播放
		RelativeLayout RelativeLayout_click =(RelativeLayout)item.findViewById(R.id.RelativeLayout_click);
		RelativeLayout_click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The extra is stored with whatever type getPro_ID returns, so the receiving
				// activity must read it with the matching getter.
				intent.putExtra("pro_ID",proList.get(position).getPro_ID());
				
				intent.setClass(inflater.getContext(), VideoPlayerActivity.class);
				// This flag is needed when the context is not an Activity, since such a context
				// can only start an activity in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inflater.getContext().startActivity(intent);
			}
		});
	}
}
