/*
 * Shows a user's collected courses in a list and lets each row be selected or opened. getView
 * fills a recycled row with the title, a view count, an image and a checkbox. Each row's checked
 * state is kept in map, keyed by row position. Every checkbox change rescans map and sets the host
 * activity's two select-all labels. Tapping a row goes one of two ways. Type "1" rows fetch exam
 * details on a worker thread and then open the exam screen; other rows open the video player
 * directly. The two visibility methods switch the checkboxes on or off and re-bind every row.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ui.CourseCollectionActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 科目收藏Adapter
 */
public class CourseCollectionAdapter extends BaseAdapter {
	/**
	 * Backs every row by position. getCount, getItem and all click handlers index into this list.
	 */
	private List<ExamQuesBean> list;
	private Context context; // 运行上下文
	private ImageLoader loader;
	/**
	 * Tells whether the checkboxes are shown. It does not hold a checked state; that is kept in
	 * map.
	 */
	private boolean isChecked = false;
	/**
	 * Checked state per row position. Positions never touched are absent, and the select-all scan
	 * treats an absent key as unchecked.
	 */
	public Map<Integer, Boolean> map;
	private CourseCollectionActivity activity;
	private int type;
	private String Uid;
	private SharedPreferences preferences;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
    
	private boolean isClick; //item条目是否可以被点击

	/***
	 * 初始化数据
	 * 
	 * @param context
	 * @param list
	 */
	public CourseCollectionAdapter(Context context, List<ExamQuesBean> list,
			CourseCollectionActivity activity, int type) {
		super();
		this.context = context;
		this.list = list;
		map = new HashMap<Integer, Boolean>();
		this.activity = activity;
		this.type = type;
		loader = new ImageLoader(context);

	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		private RelativeLayout layout;
		private CheckBox checkBox;
		private TextView textView;
		private TextView textView2;
		private ImageView imageView;
	}

	/**
	 * A single holder shared across calls. getView reassigns it from the row's tag before each
	 * use, so it only refers to the row being bound.
	 */
	public ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view gets its child views looked up once and cached in the tag. Recycled views
		// skip the inflate and lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cc_listview_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.buyafter_listview_item_text1);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.buyafter_listview_item_text2);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.buyafter_listview_item_image1);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.buyafter_listview_item_checked);

			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.cc_listview_item_relative);

			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		// A final copy of position for the listeners below, so each listener acts on the row it
		// was bound for.
		final int clickBox = position;
		// The listener is attached before the visibility and restore steps. Any later setChecked
		// call here goes through it and writes this position into map.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							map.put(clickBox, true);

						} else {
							map.put(clickBox, false);

						}
						// Scans keys 0 to map.size()-1 and gives true only if every one is true.
						// With map {0:true, 1:true}, both pass and the label becomes "取消全选". With
						// {0:true, 1:false} the scan stops at key 1 and shows "全选". An empty map
						// skips the loop and shows "全选".
						boolean isBoolean = false;
						for (int i = 0; i < map.size(); i++) {
							if (!Boolean.TRUE.equals(map.get(i))) {
								isBoolean = false;
								break;
							} else {
								isBoolean = true;
							}
						}
						if (isBoolean) {
							activity.checkAll.setText("取消全选");
							activity.checkAllV.setText("取消全选");
						} else {
							activity.checkAll.setText("全选");
							activity.checkAllV.setText("全选");
						}

					}
				});
		if (isChecked) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			// With the checkboxes hidden, this uncheck goes through the listener above and stores
			// false for this position. Hiding the checkboxes therefore clears the selection of
			// each row as it is re-bound.
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}

		holder.textView.setText(list.get(position).getExamQuesTitle());

		// getCoin must hold an integer string, or parseInt throws. Values under 10000 show as is,
		// e.g. "850次". Larger values use integer division by 10000, so 25000 shows "2万".
		if (Integer.parseInt(this.list.get(position).getCoin()) < 10000)
			holder.textView2.setText(this.list.get(position).getCoin() + "次");
		else
			holder.textView2.setText(Integer.parseInt(this.list.get(position).getCoin()) / 10000 + "万");
		loader.DisplayImage(ConstUtil.IPTrue1
				+ this.list.get(position).getImgURL(), holder.imageView,
				R.drawable.temp_imgbig);
		
		System.out.println(isClick);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only examQuesType "1" goes to the exam details screen. Every other type goes to
				// the video player.
				if (list.get(clickBox).getExamQuesType().equals("1"))
					try{	
							 // Runs the network request off the UI thread. The next screen is
							 // started from the worker thread with FLAG_ACTIVITY_NEW_TASK, because
							 // context may not be an activity.
							 new Thread() {
									@Override
									public void run() {
										List<NameValuePair> pairs = new ArrayList<NameValuePair>();
										pairs.add(new BasicNameValuePair("method","GetExamInfoByIdAndUidNew"));
										preferences=CourseCollectionAdapter.this.context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
										// Reads the user id from the "SXW" preferences on each
										// click. It defaults to an empty string when no "UID" is
										// stored.
										Uid=preferences.getString("UID", "");
										pairs.add(new BasicNameValuePair("uid", Uid));	
										pairs.add(new BasicNameValuePair("proid",list.get(clickBox).getExamQuesId()+""));						
										try {
											 JSONObject  retResult2=netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, pairs);
											Intent intent=new Intent();
											  // The screen opens only when the response has a
											  // "data" array with at least one entry. Any parse
											  // error, missing key or network failure is logged
											  // and nothing opens.
											  if (retResult2.has("data")){						
												JSONArray jsonArray=new JSONArray(retResult2.getString("data"));            
												if (jsonArray.length()>=1){
													// Only the first entry is used. Each of its fields
													// becomes an extra, and proid comes from the list
													// row rather than the response.
													JSONObject jobj=jsonArray.getJSONObject(0);																	
																							
													intent.putExtra("examId", jobj.getString("exam_id"));
													intent.putExtra("proid", list.get(clickBox).getExamQuesId()+"");
													intent.putExtra("examTitle", jobj.getString("exam_name"));
													intent.putExtra("examPrice", jobj.getInt("pro_ShopPrice"));
													intent.putExtra("examMarketPrice", jobj.getInt("pro_MarketPrice"));
													intent.putExtra("examScore", jobj.getInt("exam_total_score"));
													intent.putExtra("examQuesNumber", jobj.getInt("exam_number"));
													intent.putExtra("examTimeLong", jobj.getInt("exam_time"));
													intent.putExtra("viewNumber", jobj.getInt("exam_signup_true_number"));
													intent.putExtra("examType", jobj.getInt("exam_type"));
													intent.putExtra("examDate", jobj.getString("exam_date"));			
													intent.putExtra("servertime", jobj.getString("servertime"));
													intent.putExtra("haveOrder", jobj.getInt("Isbuy"));	
													intent.putExtra("notify", jobj.getInt("notify"));
													intent.putExtra("Iscollect", jobj.getInt("Iscollect"));
																													
													intent.setClass(context, ShiShi_ExaminationMessageActivity.class);
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													context.startActivity(intent);
																							
												}
											  }	   
										}catch(Exception e){
											Log.e("", e.toString());
										}					
									}				
							}.start();	
						}catch (Exception e){}
				else {
							Intent intent = new Intent(context,
									VideoPlayerActivity.class);

							// If the id is not an integer, the extra is left out and the player
							// still starts.
							try {
								intent.putExtra("pro_ID",
										Integer.parseInt(list.get(clickBox)
												.getExamQuesId()));
							} catch (Exception e) {

							}

							context.startActivity(intent);
						
					
				}			
			}
		});
		
		
		
		// 存储数据状态
		if (list.size() > 0 && map.size() > 0) {
			// Restores the stored state for this position once any state exists. It reports false
			// when map has no entry for the position.
			holder.checkBox.setChecked(Boolean.TRUE.equals(map.get(position)));
		}

		return convertView;

	}

	// 设置多选框显示
	public void setCheckedItemVisible() {
		// notifyDataSetChanged makes every visible row re-bind through getView, which applies the
		// new checkbox visibility.
		this.isChecked = true;
		notifyDataSetChanged();
	}

	// 设置多选框隐藏
	public void setCheckedItemGone() {
		this.isChecked = false;
		notifyDataSetChanged();
	}

}
