/*
 * Shows area names from a Vector of AreaBean as grid cells and lets the user pick one. Each
 * getView inflates a new cell, and dataLoading sets its label and a click handler. A click saves
 * the area's id and name under "areaid" and "areaname" in the "SXW" preferences. It then sets
 * result code 99 and finishes the hosting activity, so the adapter must be built with an Activity
 * context.
 */
package com.ixvivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.AreaBean;
import com.ixvivex.common.HttpDataNet;

import java.util.Vector;

public class sxw_area_gridviewAdapter extends BaseAdapter {
	private boolean isScorlling;
	private Handler handlerNew;
	/* 把上下文作为参数传递进来，因为在获取LayoutInflater对象时需要 */
	private Context context;
	// 定义LayoutInflater对象，用于构造View对象
	private LayoutInflater inflater;
	SharedPreferences spUser;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	String spUID = "";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	


	// 子项数据对象集合
	private Vector<AreaBean> areaList;
	
	
	/**
	 * 构造方法
	 */
	public sxw_area_gridviewAdapter(final Context context,	Vector<AreaBean> areaList) {
		this.context = context;
		this.areaList = areaList;
		// LayoutInflater对象，用于构造View对象
		inflater = LayoutInflater.from(context);
		
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
    	// The editor is created once and reused by every cell's click handler.
    	editor = preferences.edit();
		
		
		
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
		return areaList.size();
	}

	/**
	 * 重写getItem方法
	 */
	@Override
	public Object getItem(int position) {
		return areaList.get(position);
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
		LinearLayout item = (LinearLayout) inflater.inflate(
						R.layout.sxw_search_keyword_gridview_item, null);
		
		dataLoading(item, position);
		item.setTag(null);
		return item;
	}

	
	
	
	/* 加载数据方法，点击后保存所选地区并关闭页面
	 */
	public void dataLoading(LinearLayout item, final int position) {	
		TextView TextView_keywork = (TextView)item.findViewById(R.id.TextView_keywork);
		String area_name = areaList.get(position).getArea_name();
		TextView_keywork.setText(area_name);
		
		
		RelativeLayout RelativeLayout_keywork =(RelativeLayout)item.findViewById(R.id.RelativeLayout_keywork);
		RelativeLayout_keywork.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The id is concatenated with "", so it is stored as a string, not a number.
				editor.putString("areaid", areaList.get(position).getArea_id()+"");
				editor.putString("areaname", areaList.get(position).getArea_name());
				// commit writes synchronously, so the chosen area is stored before the activity
				// finishes.
				editor.commit();
				
				
				
				((Activity)inflater.getContext()).setResult(99);
				((Activity)inflater.getContext()).finish();
			}
		});
	}
}
