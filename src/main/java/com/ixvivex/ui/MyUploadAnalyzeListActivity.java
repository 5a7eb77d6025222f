/*
 * Shows the signed-in user's uploaded explanations as a paged list with pull-to-refresh and
 * load-more. Each request runs on a plain thread through HttpDataNet and is parsed with Gson. The
 * result goes to a main-thread handler, which fills list (the latest page) and listAll (every row
 * shown, backing the adapter) and moves pageIndex on. Row titles are HTML rendered by
 * Html.fromHtml, and their images are fetched by LoadImage tasks kept in tasks. The uid comes from
 * the SXW preferences, so initSp must run before initData, as onCreate does.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.MyUploadAnalyzeListModel;
import com.ixvivex.bean.MyUploadAnalyzeListModel.DataBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.AutoListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyUploadAnalyzeListActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private AutoListView lv_list;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private MyAdapter mAdapter;
	private MyUploadAnalyzeListModel fromJson;
	/**
	 * Page the next request asks for: 1 for a refresh, set to 2 after a refresh arrives, and
	 * raised by one after each page loaded.
	 */
	private int pageIndex = 1;
	/**
	 * Holds only the page most recently received; its size is what setResultSize reports to
	 * AutoListView.
	 */
	List<DataBean> list = new ArrayList<DataBean>();
	/**
	 * Every row shown, in page order. The adapter reads this same list, so it is only changed
	 * inside the handler on the main thread.
	 */
	List<DataBean> listAll = new ArrayList<DataBean>();

	private Context ctx;
	private SharedPreferences preferences;
	private String UID;

	/**
	 * Running LoadImage tasks: added in getDrawable, removed in onPostExecute.
	 */
	@SuppressWarnings("rawtypes")
	private HashSet tasks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myuploadanalyze);
		ActivityManager.addActivity(MyUploadAnalyzeListActivity.this,
				"MyUploadAnalyzeListActivity");
		ctx = this;
		tasks = new HashSet();
		initViewAndListener();
		initSp();
		initAdapter();
		// The first load uses what 0, so it fills the list the same way a refresh does.
		initData(1);
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so handleMessage runs
	 * on the main looper; worker threads post their results here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 is a refresh and replaces everything. what 1 appends the next page and
			// advances pageIndex. what 3 means the server result was not "1" or a refresh failed,
			// and it only stops the refresh indicator. what 4 means a page load failed.
			if (msg.obj != null) {
				// Failure messages carry no obj, so fromJson keeps the previously parsed page in
				// that case.
				fromJson = (MyUploadAnalyzeListModel) msg.obj;
			}
			switch (msg.what) {
			case 0:
				try {
					lv_list.onRefreshComplete();
					list.clear();
					listAll.clear();
					// page 1 is shown, so the next load asks for page 2
					pageIndex = 2;
					// If data is null the loop throws and the catch swallows it, after both lists
					// were already cleared.
					for (int c = 0; c < fromJson.getData().size(); c++) {
						list.add(fromJson.getData().get(c));
					}
					listAll.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
				break;
			case 1:
				try {
					lv_list.onLoadComplete();
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					// pageIndex advances only once a page has arrived, so after a failed load
					// (what 4) the next onLoad asks for the same page again.
					pageIndex++;
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 3:
				lv_list.onRefreshComplete();
				break;
			case 4:
				lv_list.onLoadComplete();
				break;
			default:
				break;
			}
			// On what 3 and 4 list is untouched, so the size reported is that of the last page
			// received.
			lv_list.setResultSize(list.size());
		};
	};

	private void initViewAndListener() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		lv_list = (AutoListView) findViewById(R.id.lv_list);
	}

	/**
	 * what picks the handler branch: 0 replaces the rows, 1 appends. The pairs read pageIndex here
	 * on the calling thread, so the page requested is fixed before the worker starts.
	 */
	private void initData(final int what) {
		// 构造请求参数列表
		try {

			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetUserExplainListByUid"));
			pairs.add(new BasicNameValuePair("uid", UID + ""));
			pairs.add(new BasicNameValuePair("num", "6"));
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));

			// 启动操作
			new Thread() {
				public void run() {
					try {
						// 得到返回结果
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
						Gson gson = new Gson();
						// The parsed page travels in msg.obj, so the handler reads the page just
						// parsed on the main thread.
						if (retResult.getString("result").equals("1")) {
							MyUploadAnalyzeListModel model = gson
									.fromJson("" + retResult,
											MyUploadAnalyzeListModel.class);

							Message msg = Message.obtain();
							msg.what = what;
							msg.obj = model;
							handler.sendMessage(msg); // 返回操作结果
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, such as a null response or a missing result key, ends a
						// load with 4 and a refresh with 3.
						handler.sendEmptyMessage(what == 1 ? 4 : 3);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initSp() {
		// UID falls back to the default when the key was never saved.
		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		UID = preferences.getString("UID", "");
	}

	private void initAdapter() {
		// The adapter is given listAll itself, so rows changed by the handler appear after
		// notifyDataSetChanged.
		mAdapter = new MyAdapter(MyUploadAnalyzeListActivity.this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}

	@Override
	public void onLoad() {
		initData(1);
	}

	@Override
	public void onRefresh() {
		// Reset before the request so that page 1 is fetched; the handler then moves it to 2.
		pageIndex = 1;
		initData(0);
	}

	class MyAdapter extends BaseAdapter {
		Context ctx;
		List<DataBean> list;
		private LayoutInflater inflater;
		/**
		 * Shared across getView calls; each call reassigns it from the row's tag before any use.
		 */
		ViewHolder holder;

		public MyAdapter(Context ctx, List<DataBean> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.myuploadanalyze_item,
						null);

				holder.tv_msg_time = (TextView) convertView
						.findViewById(R.id.tv_msg_time);
				holder.tv_ischeck = (TextView) convertView
						.findViewById(R.id.tv_ischeck);
				holder.tv_analyzetitle = (TextView) convertView
						.findViewById(R.id.tv_analyzetitle);
				holder.ll_all_content = (LinearLayout) convertView
						.findViewById(R.id.ll_all_content);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// A new listener on every bind captures the current position, so a recycled row opens
			// the item it now shows.
			holder.ll_all_content.setOnClickListener(new MyItemClickListener(
					position));
			holder.tv_msg_time.setText(list.get(position).getE_UploadTime());
			String isCheck = "";
			// ApprovalState 0 shows a pending-review message, 1 shows approved, and any other
			// value shows rejected.
			if (list.get(position).getE_ApprovalState() == 0) {
				isCheck = "审核中，请耐心等待！";
			} else if (list.get(position).getE_ApprovalState() == 1) {
				isCheck = "审核通过";
			} else {
				isCheck = "审核不通过";
			}
			NetworkImageGetter mImageGetterTitle = new NetworkImageGetter(
					holder.tv_analyzetitle);

			// The title goes through descString and then ConvertField before parsing. Each img tag
			// makes Html.fromHtml call getDrawable, which starts a download.
			holder.tv_analyzetitle.setText(Html.fromHtml(
					ConvertField(descString(list.get(position)
							.getExam_ques_title())), mImageGetterTitle, null));
			holder.tv_ischeck.setText(isCheck);
			holder.tv_msg_time.setText(list.get(position).getE_UploadTime());
			return convertView;
		}
	}

	/**
	 * 解析demo中图片
	 */

	public String descString(String result) {
		// Only titles containing "<img" are changed: every src=" gets ConstUtil.IPTrue_gongwang
		// put in front of the path, so src="/a.png" becomes src=" followed by that prefix and
		// /a.png.
		return result.contains("<img") ? result.replaceAll("src=\"", "src=\""
				+ ConstUtil.IPTrue_gongwang) : result;
	}

	public String ConvertField(String item_str) {
		// Flattens div and p blocks into breaks. Empty &nbsp; divs are dropped first, then
		// newlines and opening tags are removed, and each closing tag becomes <br />. For example,
		// <p>a</p><p>b</p> becomes a<br />b<br />.
		String s = item_str.replace("<div>&nbsp;</div>", "")
				.replaceAll("\n", "").replaceAll("<div>", "")
				.replace("</div>", "<br />").replaceAll("<p>", "")
				.replace("</p>", "<br />");

		if (s.endsWith("\n")) {
			s = s.substring(0, s.length() - 1);
		}
		// Drops one trailing break (6 is the length of "<br />"), so the example above ends as
		// a<br />b.
		if (s.endsWith("<br />")) {
			s = s.substring(0, s.length() - 6);
		}
		// An underlined span becomes six underscores, shown as a blank to fill in.
		return s.replace("<u><span>", "______").replace("</span></u>", "");
	}

	private final class NetworkImageGetter implements Html.ImageGetter {

		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		/**
		 * Returns an empty LevelListDrawable at once so Html.fromHtml can finish, and LoadImage
		 * fills it in later. Views that are not a TextView get null and no image.
		 */
		public Drawable getDrawable(String source) {
			File sd = Environment.getExternalStorageDirectory();
			File path = new File(sd, "sxwcache");
			if (!path.exists()) {
				path.mkdirs();
			}
			LevelListDrawable levelDrawable = new LevelListDrawable();
			if (view instanceof TextView) {
				LoadImage task = new LoadImage((TextView) view);
				// Keeps a reference to the running task. It is removed when the task finishes.
				tasks.add(task);
				task.execute(source, levelDrawable);
				return levelDrawable;
			} else if (view instanceof RadioButton) {
				LoadImage task = new LoadImage((RadioButton) view);
				tasks.add(task);
				task.execute(source, levelDrawable);
				return levelDrawable;
			} else {
				return null;
			}
		}
	}

	// 异步加载图片
	@SuppressWarnings("unchecked")
	private final class LoadImage extends
			AsyncTask<Object, Void, Bitmap> {

		/**
		 * Taken from params in doInBackground and read in onPostExecute.
		 */
		private LevelListDrawable mDrawable;
		TextView tv;
		RadioButton rb;

		LoadImage(TextView tv) {
			this.tv = tv;
		}

		LoadImage(RadioButton rb) {
			this.rb = rb;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			// params[0] is the img src, and params[1] is the placeholder that getDrawable
			// returned.
			String path = (String) params[0];
			String source = path;
			if (! source.startsWith("http://") && ! source.startsWith("HTTP://")) {
				source = "http://www.learning-site.example" + params[0];
			}

			int index = source.length();
			mDrawable = (LevelListDrawable) params[1];
			Bitmap bitmap = null;
			try {
				InputStream is = new URL(source).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					// The stream is closed even if decoding throws.
					is.close();
				}
				// decodeStream gives null for data it cannot decode; the getHeight call then
				// throws, and the catch turns that into a null result.
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// When bitmap is null the placeholder stays empty at level 0, and the task is still
			// dropped from tasks below.
			if (bitmap != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				// Level 1 maps to the image, and setLevel(1) below selects it.
				mDrawable.addLevel(1, 1, bitmapDrawable);
				// ctx is the activity's field, since LoadImage has none of its own.
				final WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				final int width = wm.getDefaultDisplay().getWidth();
				final int heig = wm.getDefaultDisplay().getHeight();
				// Scale factors depend on the bitmap and screen widths. Bitmaps up to 300 px wide
				// get ×3 on screens over 800 px and ×1.5 otherwise, so a 200×100 image shows as
				// 600×300 on a 1080-wide screen.
				if (bitmap.getWidth() > 300) {
					// For bitmaps wider than 300 px the scale is ×1.5 on screens over 800 px and
					// actual size otherwise; a 400×200 image shows as 600×300 on a 1080-wide
					// screen.
					if (width > 800) {
						mDrawable.setBounds(0, 0, (int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));

					} else {
						mDrawable.setBounds(0, 0, bitmap.getWidth(),
								bitmap.getHeight());
					}
				} else {
					if (width > 800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth() * 3,
								bitmap.getHeight() * 3);
					} else {
						mDrawable.setBounds(0, 0, (int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					}
				}
				mDrawable.setLevel(1);
				// Setting the same text again makes the TextView lay out again with the new
				// drawable bounds; a RadioButton target gets no such refresh.
				if (tv != null) {
					CharSequence t = tv.getText();
					tv.setText(t);
				}
			}
			// The task is removed whether or not the image loaded.
			tasks.remove(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled, and it closes the activity.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}

	}

	public class ViewHolder {

		private TextView tv_msg_time;
		private TextView tv_ischeck;
		private TextView tv_analyzetitle;
		private LinearLayout ll_all_content;
	}

	public class MyItemClickListener implements View.OnClickListener {
		public int ps;

		public MyItemClickListener(int position) {
			this.ps = position;
		}

		@Override
		public void onClick(View v) {
			// ps indexes listAll, the list the adapter shows, so the ids match the tapped row;
			// both ids are sent as strings.
			startActivity(new Intent(MyUploadAnalyzeListActivity.this,
					MyUploadDetailActivity.class)
					.putExtra(
							"questiontId",
							listAll.get(ps).getExam_ques_id() + "")
					.putExtra("eid", listAll.get(ps).getE_id() + ""));
		}
	}
}
