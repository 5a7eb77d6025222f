/*
 * Shows a paged list of users linked to one item, identified by the hid extra, fetched 20 at a
 * time from the server. The type extra decides how each row presents the user's state: type "2"
 * shows a finish time and a score link or an alternate panel, and type "1" shows a read or unread
 * label. initData sends the request on a worker thread and posts the parsed MsgDetailModel to
 * handler, which replaces or extends listAll, the list the adapter reads, and advances pageIndex.
 * Pull-to-refresh resets the page and replaces the data, while load-more appends. toRoundBitmap
 * crops a bitmap to a square and masks it to a rounded rectangle.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.MsgDetailModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.widgets.AutoListView;
import com.ixvivex.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private ImageView iv_back;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private String UID;
	private SharedPreferences preferences;// 存储sp文件
	private ImageLoader imageLoader_into;
	private AutoListView lv_list;
	/**
	 * list holds only the page most recently received, while listAll is the same object the
	 * adapter displays and accumulates every page.
	 */
	List<MsgDetailModel.DataBean> list = new ArrayList<MsgDetailModel.DataBean>();
	List<MsgDetailModel.DataBean> listAll = new ArrayList<MsgDetailModel.DataBean>();
	/**
	 * The next page to request; it starts at 1 and only a successful load moves it forward.
	 */
	private int pageIndex = 1;
	private MsgDetailModel fromJson;
	private MyAdapter mAdapter;
	private int hid;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgdetail);

		ActivityManager.addActivity(this,"MsgDetailActivity");

		imageLoader_into = new ImageLoader(this);
		// Extras are read before initAdapter because getView reads type, and views are bound
		// before the adapter is attached to lv_list.
		getExtras();
		initViewAndListener();
		initSp();
		initAdapter();
		// The first load uses the append path (1): with pageIndex 1 it adds page 1 to the empty
		// listAll and leaves pageIndex at 2.
		initData(1);

	}

	private void getExtras() {
		// hid falls back to 0 when the intent does not carry it.
		hid = getIntent().getIntExtra("hid", 0);
		type = getIntent().getStringExtra("type");
	}

	private void initAdapter() {
		mAdapter = new MyAdapter(this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}

	private void initSp() {
		preferences = getSharedPreferences("SXW", MODE_PRIVATE);
		UID = preferences.getString("UID", "");
	}

	private void initViewAndListener() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_list = (AutoListView) findViewById(R.id.lv_list);

		iv_back.setOnClickListener(this);
	}

	/**
	 * what is echoed back as the handler message: 0 replaces the list (refresh) and 1 appends a
	 * page. A non-success result or an exception in the request thread sends 3.
	 */
	private void initData(final int what) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetHomeWorkUserFinishList"));
			pairs.add(new BasicNameValuePair("hid", hid + ""));
			pairs.add(new BasicNameValuePair("num", "20"));
			// pageIndex is read here on the calling thread, so the page number is fixed before the
			// worker starts.
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
			new Thread() {
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						String result;
						result = retResult.getString("result");
						if (result.equals("1")) {
							Message msg = Message.obtain();
							msg.what = what;
							msg.obj = gson.fromJson(retResult + "",
									MsgDetailModel.class);
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				};
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread, so every branch may touch lv_list and the adapter; each branch
	 * clears only its own progress indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Refresh empties both lists and shows only page 1, just received; the next load asks
			// page 2.
			case 0:

				try {
					fromJson = (MsgDetailModel) msg.obj;
					lv_list.onRefreshComplete();
					list.clear();
					listAll.clear();
					pageIndex = 2;
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

				break;
			case 1:
				try {
					fromJson = (MsgDetailModel) msg.obj;
					lv_list.onLoadComplete();
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					// pageIndex advances only after a page arrives; a failed load sends 3 instead,
					// so the next load asks for the same page again.
					pageIndex++;
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;

			// Failure or a non-"1" result only ends the refresh indicator and leaves both lists as
			// they were.
			case 3:
				lv_list.onRefreshComplete();
				break;
			default:
				break;
			}
			// Runs after every message, so after a failure it still reports the size of the
			// previous page.
			lv_list.setResultSize(list.size());
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoad() {
		initData(1);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		initData(0);
	}

	/**
	 * Reads the list it is given, which is listAll, so changes made in handler appear after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context ctx;
		List<MsgDetailModel.DataBean> list;
		ViewHolder holder;

		public MyAdapter(Context ctx, List<MsgDetailModel.DataBean> list) {
			super();
			this.ctx = ctx;
			this.list = list;
			inflater = LayoutInflater.from(ctx);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.msgdetail_item, null);
				holder.iv_image = (CircleImageView) convertView
						.findViewById(R.id.iv_image);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);
				holder.ll_show_one = (LinearLayout) convertView
						.findViewById(R.id.ll_show_one);
				holder.ll_show_two = (LinearLayout) convertView
						.findViewById(R.id.ll_show_two);
				holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			}
			// The tag is read for both new and recycled rows; holder is a shared field, so it
			// always refers to the row being bound.
			holder = (ViewHolder) convertView.getTag();
			holder.tv_name.setText(list.get(position).getSigned());
			// For types other than "1" and "2" only the name and photo are set, and visibilities
			// stay as the recycled row left them.
			if (type.equals("2")) {
				if (list.get(position).getW_State()==0) {
					holder.tv_time.setVisibility(View.INVISIBLE);
					holder.ll_show_one.setVisibility(View.GONE);
					holder.ll_show_two.setVisibility(View.VISIBLE);
				} else {
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.tv_time.setText(list.get(position).getW_FinishTime()
							+ "");
					holder.ll_show_one.setVisibility(View.VISIBLE);
					holder.ll_show_two.setVisibility(View.GONE);
					// The listener is replaced on every bind and captures the current position, so
					// a recycled row opens the score of the entry it now shows.
					holder.tv_score.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String scoreid = list.get(position).getScore_id()
									+ "";
							// score_id is cut at its first dot, so a value rendered as "12.0" is
							// sent as "12".
							if (scoreid.contains(".")) {
								int indexOf = scoreid.indexOf(".");
								scoreid = scoreid.substring(0, indexOf);
							}
							startActivity(new Intent(MsgDetailActivity.this,
									NewResultActivity.class).putExtra("scoreid",
									scoreid));
						}
					});
				}
			}else if (type.equals("1")) {	
				holder.ll_show_one.setVisibility(View.GONE);
				holder.ll_show_two.setVisibility(View.VISIBLE);
				if (list.get(position).getW_State()==0) {
					holder.tv_time.setVisibility(View.INVISIBLE);
					holder.tv_text.setText("未读");
				} else {
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.tv_time.setText(list.get(position).getW_FinishTime()
							+ "");
					holder.tv_text.setText("已读");
				}
			}
			// The photo path is joined to ConstUtil.IPTrue_gongwang with a slash, and
			// amend_headportrait is passed as the fallback image.
			imageLoader_into.DisplayImage(
					ConstUtil.IPTrue_gongwang + "/"
							+ list.get(position).getPhoto(), holder.iv_image,
					R.drawable.amend_headportrait);
			return convertView;
		}

	}

	// 获取圆角图片
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap bit = null;
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float roundPx;
			float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
			// A portrait or square bitmap uses its top square, of side width; a landscape one is
			// cropped to a horizontally centred square of side height.
			if (width <= height) {
				// Integer division: a width of 100 gives a corner radius of 45.
				roundPx = width / 2 - 5;
				left = 0;
				top = 0;
				right = width;
				bottom = width;
				height = width;
				dst_left = 0;
				dst_top = 0;
				dst_right = width;
				dst_bottom = width;
			} else {
				roundPx = height / 2 - 5;
				// For 200 by 100, clip is 50, so src is (50,0,150,100) and dst is (0,0,100,100).
				float clip = (width - height) / 2;
				left = clip;
				right = width - clip;
				top = 0;
				bottom = height;
				width = height;
				dst_left = 0;
				dst_top = 0;
				dst_right = height;
				dst_bottom = height;
			}

			bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bit);

			Paint paint = new Paint();
			Rect src = new Rect((int) left, (int) top, (int) right,
					(int) bottom);
			Rect dst = new Rect((int) dst_left, (int) dst_top,
					(int) dst_right, (int) dst_bottom);
			// The mask is inset 15 pixels on the top and left and 20 on the right and bottom; for
			// a 100 pixel square that is the rectangle from 15,15 to 80,80.
			RectF rectF = new RectF(dst_left + 15, dst_top + 15, dst_right - 20,
					dst_bottom - 20);

			paint.setAntiAlias(true);

			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps the bitmap's pixels only where the grey rounded rectangle was painted,
			// and the rest stays transparent from drawARGB.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, dst, paint);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null bitmap, yields null rather than a partly drawn result.
			bit = null;
		}
		return bit;
	}

	/**
	 * Holds one row's views, stored as the row's tag so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		private CircleImageView iv_image;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_score;
		private LinearLayout ll_show_one;
		private LinearLayout ll_show_two;
		private TextView tv_text;
	}
}
