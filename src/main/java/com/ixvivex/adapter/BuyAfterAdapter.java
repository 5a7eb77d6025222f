/*
 * Shows a user's purchased items as list rows (title, coin text, expiry label, image) and opens
 * each one on tap. Rows can show checkboxes for multi-select: each toggle records the row position
 * in map and switches the owning BuyAfterActivity's two select-all buttons. The type given at
 * construction decides the tap path: 0 starts VideoPlayerActivity directly, any other value
 * fetches exam details on a background thread and then opens ShiShi_ExaminationMessageActivity.
 * getView refreshes spUID from preferences, and the exam request reads spUID, so a row must be
 * bound before its tap can send the user id.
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
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.BuyAfterActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BuyAfterAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<ExamQuesBean> list;// list集合
	private BuyAfterActivity activity;// 传入活动
	private ImageLoader loader;
	/**
	 * Only compared with 0 in the row click handler: 0 opens videos, every other value opens
	 * exams.
	 */
	private int type;// 类别
	private int pro_id;
	private SharedPreferences preferences;
	/**
	 * Re-read from the "SXW" preferences key "UID" on every getView, default empty string, and
	 * sent as the uid parameter of the exam request.
	 */
	private String spUID;
	private Date year;
	private Date parse;
	/**
	 * Holds the last deadline parsed in getView, shared by all rows, so a row whose parse fails
	 * reuses the previous row's date.
	 */
	private Date parse2;
	// 是否是CheckBox 复选的按钮
	private boolean isChecked = false;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	
	
	public BuyAfterAdapter(Context context, List<ExamQuesBean> list,
			BuyAfterActivity activity, int type) {
		super();
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.type = type;
		loader = new ImageLoader(context);
		// Starts empty; entries appear only when a checkbox changes state, keyed by row position.
		map = new HashMap<Integer, Boolean>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read on every bind so spUID follows the stored user id before any row tap sends it.
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = preferences.getString("UID", "");
		// Inflates and looks up views only for a new row; recycled rows get their ViewHolder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.buyafter_fragment_listview_item, null);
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
					.findViewById(R.id.buyafter_listview_item_relate);
			holder.tv_timelimited=(TextView) convertView.findViewById(R.id.tv_timelimited);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// Final copy of position captured by both listeners, so each callback acts on the row it
		// was bound to.
		final int clickBox = position;
		// 设置监听 给Checked的设置监听
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						boolean isBoolean = false;
						if (isChecked) {
							map.put(clickBox, true);
						} else {
							map.put(clickBox, false);
						}
						// Treats the selection as complete only if keys 0 to map.size()-1 are all
						// true; for example {0:true, 1:false} stops at key 1 and the buttons read
						// "全选".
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
						System.out.println("===d==="+map+"===d=====");
					}
				});
		// 当标志位为true的时候显示
		if (isChecked) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}
		holder.textView.setText(list.get(position).getExamQuesTitle());
		holder.textView2.setText(list.get(position).getCoin() );
		// Appending "" makes the comparison work whatever type getIsDeadline returns; "1" shows
		// the expired label and skips date parsing.
		if("1".equals(list.get(position).getIsDeadline()+"")){
			holder.tv_timelimited.setText("已过期");
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			
			String deadline = list.get(position).getDeadline();
			try {
				parse2 = sdf.parse(deadline);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Date.getYear counts from 1900 and getMonth is zero-based, hence +1900 here and +1
			// below; month index 2 prints as 3.
			int year = parse2.getYear()+1900;
			int month = parse2.getMonth();
			int day=parse2.getDate();
			
			holder.tv_timelimited.setText("有效期至"+year+"年"+(month+1)+"月"+day+"日");
		}

		// 网络图片
		loader.DisplayImage(
				ConstUtil.IPTrue1 + list.get(position).getImgURL(),
				holder.imageView, R.drawable.temp_imgbig);
		// 点击事件
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("34924983274892748932");
				// A product id of "0" shows a toast and opens nothing; if the id does not parse as
				// an int, the video player still starts but without the pro_ID extra.
				if (type == 0) {
					// 0表示是视频 1表示试卷
					Intent intent = new Intent(context,
							VideoPlayerActivity.class);
					String p_id=list.get(clickBox).getExamQuesId();
					if("0".equals(p_id)){
						ToastUtil.showMessage("商品已下架");
					}else{
						try {
							pro_id = Integer.parseInt(list.get(clickBox)
									.getExamQuesId());
							intent.putExtra("pro_ID", pro_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
						context.startActivity(intent);
					}
					

				} else {
					String p_id=list.get(clickBox).getExamQuesId();
					if("0".equals(p_id)){
						ToastUtil.showMessage("商品已下架");
					}else{
						GetShiShiGuessYouLike(clickBox);
					}
				}
			}
		});
		System.out.println(list.size()+"list.size()========================="+map.size());
		// Restores this row's checkbox from map; positions never toggled read as false because
		// Boolean.TRUE.equals(null) is false.
		if(list.size()>0&&map.size()>0){
			holder.checkBox.setChecked(Boolean.TRUE.equals(map.get(position)));
		}
		return convertView;
	}

	/**
	 * Public and overwritten on each getView, so outside a bind it only points at the last row
	 * bound.
	 */
	public ViewHolder holder;

	public class ViewHolder {
		private ImageView imageView;
		private TextView textView;
		private TextView textView2;
		private CheckBox checkBox;
		private RelativeLayout layout;
		private TextView tv_timelimited;
	}

	/**
	 * Position to last checked state for every box that has changed at least once; positions never
	 * touched have no entry.
	 */
	public Map<Integer, Boolean> map;
	
	/**
	 * 设置CheckBox 可见
	 */
	public void setCheckedItemVisible() {
		isChecked = true;
		// Rebinding lets getView show every visible row's checkbox.
		notifyDataSetChanged();
	}

	/**
	 * 设置CheckBox 不见
	 */
	public void setCheckedItemGone() {
		isChecked = false;
		// Rebinding hides and unchecks every bound box, which records false in map for those
		// positions.
		notifyDataSetChanged();
	}
	/**
	 * Posts method GetExamInfoByIdAndUidNew with uid and proid from a new thread, then starts one
	 * exam activity per element of the returned data array. FLAG_ACTIVITY_NEW_TASK is needed
	 * because startActivity is called on the adapter's context, which may not be an Activity.
	 */
	public void GetShiShiGuessYouLike(final int clickBox) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
		params.add(new BasicNameValuePair("uid", spUID+""));
		params.add(new BasicNameValuePair("proid",list.get(clickBox).getExamQuesId()));
		new Thread() {
			private int isBuy;
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL, params);
					// A null response becomes the text "null", which the JSONObject constructor
					// rejects, ending in the catch below.
					String string = retResult2 + "";
					Intent intent = new Intent();
					JSONObject json = new JSONObject(string);

					String result = json.getString("result");
					// Any result other than "1" ends silently without opening anything.
					if ("1".equals(result)) {
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							intent.putExtra("examId",
									object2.getInt("exam_id") + "");
							object2.getInt("exam_signup_number");
							intent.putExtra("proid",
									list.get(clickBox)
											.getExamQuesId());
							intent.putExtra("examTitle",
									object2.getString("exam_name"));
							intent.putExtra("examPrice",
									object2.getInt("pro_ShopPrice"));
							intent.putExtra("examMarketPrice",
									object2.getInt("pro_MarketPrice"));
							intent.putExtra("examScore",
									object2.getInt("exam_total_score"));
							intent.putExtra("examQuesNumber",
									object2.getInt("exam_number"));
							intent.putExtra("examTimeLong",
									object2.getInt("exam_time"));
							intent.putExtra("viewNumber",
									object2.getInt("exam_signup_true_number"));
							intent.putExtra("examType",
									object2.getInt("exam_type"));
							intent.putExtra("examDate",
									object2.getString("exam_date"));
							intent.putExtra("servertime",
									object2.getString("servertime"));
							intent.putExtra("Deadline",
									list.get(clickBox)
											.getDeadline()+"");
							intent.putExtra("haveOrder",
									object2.getInt("Isbuy"));
							intent.putExtra("notify", object2.getInt("notify"));
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Date parse2 = sdf.parse(object2.getString("servertime"));
							// The deadline is parsed here with date and time, unlike the date-only
							// pattern in getView; a parse failure jumps to the catch and no
							// activity starts.
							Date parse3 = sdf.parse(list.get(clickBox).getDeadline());
							isBuy = object2.getInt("Isbuy");
							// The haveOrder extra is replaced by this comparison: server time
							// before the deadline gives 1, otherwise 2, whatever Isbuy returned.
							if(parse2.before(parse3)){
								isBuy=1;
							}else{
								isBuy=2;
							}
							
							intent.putExtra("haveOrder",
									isBuy);
							intent.setClass(context,
									ShiShi_ExaminationMessageActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				} catch (Exception e) {
					// Network, JSON and date failures all end here with an empty log tag, so the
					// tap shows nothing to the user.
					Log.e("", e.toString());
				}

			};
		}.start();
	}
}
