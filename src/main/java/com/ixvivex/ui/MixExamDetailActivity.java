/*
 * Shows one exam's questions as a paged list whose question text, options and answers are HTML
 * that may contain remote images. onCreate and the list's refresh and load-more callbacks start
 * getSelectData, which runs the web-service call on a background thread and passes the parsed page
 * to the handler. The handler puts the page into listAll, which MyAdapter shares. getView binds
 * each row by question type through Html.fromHtml with a NetworkImageGetter. Each image tag starts
 * a LoadImage task, which fills a placeholder drawable and re-sets the owning view's text once the
 * bitmap arrives.
 */
package com.ixvivex.ui;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.AddListModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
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

public class MixExamDetailActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private LinearLayout ll_back;
	private AutoListView lv_list;
	private String examId;
	private String examName;
	private TextView ss_title_text;
	private String UID;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Read when a request is built, not when its reply arrives, so it always names the page the
	 * next call will ask for.
	 */
	private int pageIndex=1;	// 初始下载页
	/**
	 * Holds only the most recently received page; its size, not the total, is what the list view
	 * is told after every message.
	 */
	List<AddListModel.DataBean> list = new ArrayList<AddListModel.DataBean>();
	/**
	 * Passed to MyAdapter by reference, so any change here must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	List<AddListModel.DataBean> listAll = new ArrayList<AddListModel.DataBean>();
	private MyAdapter mAdapter;
	///网络获取图片相关
	Context ctx;
	/**
	 * Keeps a reference to each running image task from getDrawable until its onPostExecute
	 * removes it.
	 */
	private HashSet tasks;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mixworkdetail);
		ActivityManager.addActivity(this,"MixExamDetailActivity");
		// Order matters: UID and the views must exist before getExtras fills the title, and examId
		// and the adapter must be ready before the first request and its reply.
		initSp();
		tasks = new HashSet<MixExamDetailActivity.LoadImage>();
		initViewAndListener();
		getExtras();
		initAdapter();
		getSelectData(1);
	}
	private void initSp() {
		preferences=getSharedPreferences("SXW", MODE_PRIVATE);
		// A missing "UID" entry gives an empty string, which is still sent as the uid parameter.
		UID=preferences.getString("UID", "");
	}
	private void initAdapter() {
		// 加入adapter
		mAdapter = new MyAdapter(MixExamDetailActivity.this,listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}
	private void initViewAndListener() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		lv_list = (AutoListView) findViewById(R.id.lv_list);
		ss_title_text = (TextView)findViewById(R.id.ss_title_text);
	}
	private void getExtras() {
		examId = getIntent().getStringExtra("textid");
		examName = getIntent().getStringExtra("textName");
		ss_title_text.setText(examName);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	private void getSelectData(final int what) {
		try {
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetUserSelectQuestionList"));
			pairs.add(new BasicNameValuePair("uid", UID));
			pairs.add(new BasicNameValuePair("questionsID", examId));
			pairs.add(new BasicNameValuePair("num", "6"));
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex+""));			
			new Thread() {
				public void run() {
					JSONObject retResult;
					try {
						// Blocking network call, so it runs off the main thread; a null or
						// malformed reply throws and ends up in the catch below.
						retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,pairs);
						Gson gson = new Gson();
						if (retResult.getString("result").equals("1")) {
							// The page travels with its own message, so a refresh and a load in
							// flight together each hand their own page to the handler.
							Message msg = Message.obtain();
							msg.what = what;
							msg.obj = gson.fromJson(retResult + "",
									AddListModel.class);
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
		};
	}
	private AddListModel fromJson;
		/**
		 * Created while the activity is constructed on the main thread, so handleMessage runs
		 * there and may touch the views and both lists.
		 */
		private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 刷新成功
			case 0:
				try {
					fromJson = (AddListModel) msg.obj;
					lv_list.onRefreshComplete();
					list.clear();
					for (int i = 0; i <  fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					// listAll is the adapter's own list: a refresh shows page 1 alone, and the next
					// load asks page 2.
					pageIndex = 2;
					listAll.clear();
					listAll.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					fromJson = (AddListModel) msg.obj;
					lv_list.onLoadComplete();
					list.clear();
					for (int i = 0; i <  fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					// Load-more advances pageIndex. The first call in onCreate also uses what 1, so
					// page 1 moves the index to 2.
					pageIndex++;
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			// 提交成功
			case 2:
				ToastUtil.showMessage("提交成功");
				finish();
				break;
			case 3:
				// Ends only the refresh indicator, whether the failed request was a refresh or a
				// load.
				lv_list.onRefreshComplete();
				break;
			default:
				break;
			}
			// Runs after every message, including failures, with the size of the last received
			// page; on failure that is the previous page's size.
			lv_list.setResultSize(list.size());
		};
	};
	@Override
	public void onLoad() {
		// Asks for the current pageIndex, which the previous successful reply already advanced.
		getSelectData(1);
	}
	@Override
	public void onRefresh() {
		pageIndex = 1;
		getSelectData(0);
	}
	/**
	 * Flattens the server's block HTML into line breaks for a TextView; e.g. "<p>a</p><p>b</p>"
	 * becomes "a<br />b<br />" and then "a<br />b" once the trailing break is cut.
	 */
	public String ConvertField(String item_str) {
		// This must run before the bare "<div>" is stripped, or the empty block would turn into
		// "&nbsp;<br />".
		item_str = item_str.replace("<div>&nbsp;</div>", "");
		item_str = item_str.replaceAll("\n", "");
		item_str = item_str.replaceAll("<div>", "");
		item_str = item_str.replace("</div>", "<br />");
		item_str = item_str.replaceAll("<p>", "");
		item_str = item_str.replace("</p>", "<br />");
		if (item_str.endsWith("\n"))
			item_str = item_str.substring(0, item_str.length() - 1);
		if (item_str.endsWith("<br />"))
			item_str = item_str.substring(0, item_str.length() - 6);
		// Turns underlined blanks into visible underscores, e.g. "<u><span>x</span></u>" becomes
		// "______x".
		item_str = item_str.replace("<u><span>", "______");
		item_str = item_str.replace("</span></u>", "");
		return item_str;
	}
	/**
	 * Downloads one image for an HTML img tag and swaps it into the placeholder drawable that
	 * getDrawable already handed to Html.fromHtml.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;
		RadioButton rb ;
		TextView tv ;
		LoadImage(TextView tv) {
			this.tv = tv;
		}
		LoadImage(RadioButton rb) {
			this.rb = rb;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {

			String source = params[0].toString();
			String savePath = params[0].toString();
			int length = savePath.length();

			// The same LevelListDrawable that sits inside the displayed text, so changing its
			// level and bounds later changes what is drawn.
			this.mDrawable = (LevelListDrawable) params[1];
			InputStream is = null;
			Bitmap bitmap = null;
			try {

				// The img src is appended directly to the fixed host, so a source like "/a.png"
				// yields that host's "/a.png".
				URL mURL = new URL("http://www.school-portal.example" + params[0]);
				is = mURL.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
			// Null on any failure, which leaves the placeholder empty.
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				// Level 1 holds the image; the drawable starts at the default level with no image
				// and zero bounds, so nothing shows until setLevel below.
				BitmapDrawable d = new BitmapDrawable(bitmap);
				this.mDrawable.addLevel(1, 1, d);
				WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				// 按屏幕宽度和图片宽度放大图片
				if (bitmap.getWidth() > 300) {
					if (width > 800) {
						mDrawable.setBounds(0, 0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					} else if (width <= 800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth(),
								bitmap.getHeight());
					}

				} else {
					if (width > 800) {
						mDrawable.setBounds(0, 0, bitmap.getWidth() * 3,
								bitmap.getHeight() * 3);
					} else if (width <= 800) {
						mDrawable.setBounds(0, 0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					}

				}
				this.mDrawable.setLevel(1);
				if (tv != null) {
					CharSequence t = tv.getText();
					// Setting the same text again makes the view lay it out anew, so the new
					// drawable bounds take effect.
					tv.setText(t);
				}
			}
			// Runs even when the download failed, so no task stays in the set after it finishes.
			tasks.remove(this);

		}
	}

	/**
	 * Reads listAll by reference and renders each row through the shared `holder` field, which
	 * getView sets before calling any show* helper.
	 */
	class MyAdapter extends BaseAdapter {
		private NetworkImageGetter mImageGetterTitle;
		private NetworkImageGetter mImageGetterTrue;
		private NetworkImageGetter mImageGetterA;
		private NetworkImageGetter mImageGetterB;
		private NetworkImageGetter mImageGetterC;
		private NetworkImageGetter mImageGetterD;
		private LayoutInflater inflater;
		ViewHolder holder ;
		List<AddListModel.DataBean> list;
		public MyAdapter(Context ctx,List list) {
			super();
			this.list = list;
			// Sets the activity-wide ctx that LoadImage uses for the window service, so the
			// adapter must exist before any image finishes loading.
			MixExamDetailActivity.this.ctx = ctx;
			this.inflater = LayoutInflater.from(MixExamDetailActivity.this.ctx);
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
			int quesType = list.get(position).getExam_ques_type();
			if (convertView == null) {
				// `holder` is a field, not a local, because the show* helpers read it; each must
				// run right after getView assigns it.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.addlist_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.ll_selectpart = (LinearLayout) convertView.findViewById(R.id.ll_selectpart);
				holder.tv_selectA = (TextView) convertView.findViewById(R.id.tv_selectA);
				holder.tv_selectB = (TextView) convertView.findViewById(R.id.tv_selectB);
				holder.tv_selectC = (TextView) convertView.findViewById(R.id.tv_selectC);
				holder.tv_selectD = (TextView) convertView.findViewById(R.id.tv_selectD);
				holder.tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
				holder.tv_wherefrom = (TextView) convertView.findViewById(R.id.tv_wherefrom);
				holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
				holder.ll_selectpart = (LinearLayout) convertView.findViewById(R.id.ll_selectpart);
				holder.ll_addview = (LinearLayout) convertView.findViewById(R.id.ll_addview);
				holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				holder.tv_up = (TextView) convertView.findViewById(R.id.tv_up);
				holder.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();

			holder.iv_add.setVisibility(View.GONE);
			holder.rl_content.setVisibility(View.GONE);
			// With one row both arrows are disabled; otherwise the first row disables up, the last
			// disables down and middle rows enable both.
			if(position==0){
				if(position==list.size()-1)
				{
					holder.tv_down.setEnabled(false);
				}
				holder.tv_up.setEnabled(false);
			}else if(position==list.size()-1){
				holder.tv_down.setEnabled(false);
			}else {
				holder.tv_up.setEnabled(true);
				holder.tv_down.setEnabled(true);
			}
			
			// Type 4 shows title, answer and source only; type 5 builds reading-comprehension
			// sub-questions; every other type uses the fixed A–D option layout.
			if (quesType == 4 || quesType == 5) {
				if (quesType == 4) {
					holder.ll_selectpart.setVisibility(View.GONE);
					holder.tv_trueanswer.setVisibility(View.VISIBLE);
					holder.ll_addview.setVisibility(View.GONE);
					showDataForMul(position);
				} else if (quesType == 5) {
					holder.ll_selectpart.setVisibility(View.GONE);
					holder.tv_trueanswer.setVisibility(View.GONE);
					holder.ll_addview.setVisibility(View.VISIBLE);
					showViewForTypeFive(position);
				}
			} else {
				holder.ll_selectpart.setVisibility(View.VISIBLE);
				holder.tv_trueanswer.setVisibility(View.VISIBLE);
				holder.ll_addview.setVisibility(View.GONE);
				showData(position);
			}
			return convertView;
		}
		public class ViewHolder {		
			public LinearLayout ll_showview;
			public RadioGroup rg_group1;
			public TextView tv_title,tv_trueanswer,tv_wherefrom,tv_up,tv_down,
			 				tv_selectA,tv_selectB,tv_selectC,
			 				tv_selectD;
			public RelativeLayout rl_content;	
			public ImageView iv_add;
			public LinearLayout ll_selectpart,ll_addview;
		}
		
		/**
		 * 显示网络数据
		 * 
		 */
		private void showViewForTypeFive(int position) {
			try {
				mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
				holder.tv_title.setText(Html.fromHtml(ConvertField(list.get(position).getExam_ques_title()),mImageGetterTitle , null));
				holder.tv_wherefrom.setText(ConvertField("出处 ： " + list.get(position).getExamname()));
				// Recycled rows still carry the previous question's sub-views, so they are cleared
				// before new ones are added.
				holder.ll_addview.removeAllViews();
				int size = list.get(position).getExam_ReadingComprehensionList().size();
				for (int i = 0; i < size; i++) {
					int flag = list.get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Flag();
					// Only flags 1 to 4 produce a sub-question view; any other flag is skipped,
					// yet the numbering below still counts it because it uses i.
					switch (flag) {
					case 1:
					case 2:
					case 3:
					case 4:
						LinearLayout singlechoice = (LinearLayout) View.inflate(ctx, R.layout.singlechoice__item, null);
						holder.ll_addview.addView(singlechoice);
						holder.ll_showview = (LinearLayout) singlechoice.findViewById(R.id.ll_showview);
						holder.ll_showview.setVisibility(View.GONE);
						// Flag 2 hides the radio group, leaving only the question text and answer.
						if (flag==2) {
							
							holder.rg_group1 = (RadioGroup) singlechoice.findViewById(R.id.rg_group1);
							holder.rg_group1.setVisibility(View.GONE);
						}
						TextView tv_id = (TextView) singlechoice.findViewById(R.id.tv_id);
						tv_id.setText((i+1)+".");		
						TextView tv_text = (TextView)singlechoice.findViewById(R.id.tv_text);
						List<AddListModel.DataBean.ExamReadingComprehensionListBean> bean = list.get(position).getExam_ReadingComprehensionList();
						NetworkImageGetter igs = new NetworkImageGetter(tv_text);
						tv_text.setText(Html.fromHtml(ConvertField(bean.get(i).getExam_ReadingComprehension_QuestionContent()), igs, null));
						RadioButton rb_selectA = (RadioButton) singlechoice.findViewById(R.id.rb_selectA);
						NetworkImageGetter igsA = new NetworkImageGetter(rb_selectA);
						rb_selectA.setText(Html.fromHtml(ConvertField("A. " + bean.get(i).getExam_ReadingComprehension_OptionA()), igsA, null));
						RadioButton rb_selectB = (RadioButton) singlechoice.findViewById(R.id.rb_selectB);
						NetworkImageGetter igsB = new NetworkImageGetter(rb_selectB);
						rb_selectB.setText(Html.fromHtml(ConvertField("B. " + bean.get(i).getExam_ReadingComprehension_OptionB()), igsB, null));
						
						// Options C and D are filled only when their text is non-empty; otherwise
						// the layout's default text stays.
						if (!"".equals(bean.get(i).getExam_ReadingComprehension_OptionC())) {
							RadioButton rb_selectC = (RadioButton) singlechoice.findViewById(R.id.rb_selectC);
							NetworkImageGetter igsC = new NetworkImageGetter(rb_selectC);
							rb_selectC.setText(Html.fromHtml(ConvertField("C. " + bean.get(i).getExam_ReadingComprehension_OptionC()), igsC, null));
						}
						if (!"".equals(bean.get(i).getExam_ReadingComprehension_OptionD())) {
							RadioButton rb_selectD = (RadioButton) singlechoice.findViewById(R.id.rb_selectD);
							NetworkImageGetter igsD = new NetworkImageGetter(rb_selectD);
							rb_selectD.setText(Html.fromHtml(ConvertField("D. " + bean.get(i).getExam_ReadingComprehension_OptionD()), igsD, null));
						}
						TextView tv_question = (TextView) singlechoice.findViewById(R.id.tv_trueanswer);
						NetworkImageGetter igsTrue = new NetworkImageGetter(tv_question);
						tv_question.setText(Html.fromHtml(ConvertField(bean.get(i).getExam_ReadingComprehension_Answer()), igsTrue, null));
						break;
					}

				}
			} catch (Exception e) {

			}
		}
		/**
		 * Unlike the other helpers, the title and answer here are not passed through ConvertField.
		 */
		private void showDataForMul(int position) {
			try {
				mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
				mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
				holder.tv_title.setText(Html.fromHtml((position+1)+". "+list.get(position).getExam_ques_title(), mImageGetterTitle, null));
						
				holder.tv_trueanswer.setText(Html.fromHtml("正确答案 ： "
						+ list.get(position).getExam_ques_true(), mImageGetterTrue, null));
				

				holder.tv_wherefrom.setText("出处 ： " + list.get(position).getExamname());
				
			} catch (Exception e) {

			}
		}
		/**
		 * num encodes how many options exist: 0 means all four, 2 means option C is empty (A and B
		 * only), 3 means C exists but D is empty; D is not checked when C is empty.
		 */
		private void showData(int position) {
			int num = 0;
			if ("".equals(list.get(position).getExam_ques_optionC())) {
				num = 2;
			}else if ("".equals(list.get(position).getExam_ques_optionD())) {
				num = 3;
			}
			
			initNetImageGetter(num);
						
			holder.tv_title.setText(Html.fromHtml((position+1)+". "+ConvertField(list.get(position).getExam_ques_title()), mImageGetterTitle, null));
					
			holder.tv_trueanswer.setText(Html.fromHtml(ConvertField(
					"正确答案 ： " + list.get(position).getExam_ques_true()), mImageGetterTrue, null));
			
		
			holder.tv_wherefrom.setText(ConvertField("出处 ： " + list.get(position).getExamname()));
			holder.tv_selectA.setText(Html.fromHtml(ConvertField("A."
					+ list.get(position).getExam_ques_optionA()), mImageGetterA, null));
		
			holder.tv_selectB.setText(Html.fromHtml(ConvertField("B."
					+ list.get(position).getExam_ques_optionB()), mImageGetterB, null));
			// num 2 hides C, num 0 alone shows D, so num 3 shows A to C.
			holder.tv_selectC.setVisibility(num == 2 ? View.GONE : View.VISIBLE);
			holder.tv_selectD.setVisibility(num == 0 ? View.VISIBLE : View.GONE);
			if (num == 2||num==3) {
				if (num == 3) {
					holder.tv_selectC.setText(Html.fromHtml(ConvertField("C."
							+ list.get(position).getExam_ques_optionC()), mImageGetterC, null));
				}
			}else{
				holder.tv_selectC.setText(Html.fromHtml(ConvertField("C."
						+ list.get(position).getExam_ques_optionC()), mImageGetterC, null));
				
				holder.tv_selectD.setText(Html.fromHtml(ConvertField("D."
						+ list.get(position).getExam_ques_optionD()), mImageGetterD, null));
			}
			
			
		}
		/**
		 * Creates image getters only for the options showData fills; the C and D fields otherwise
		 * keep the previous row's getters, which are not used then.
		 */
		private void initNetImageGetter(int num) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			mImageGetterA = new NetworkImageGetter(holder.tv_selectA);
			mImageGetterB = new NetworkImageGetter(holder.tv_selectB);
			if (num==2||num==3) {
				if (num == 3) {
					mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				}
			}else {
				mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				mImageGetterD = new NetworkImageGetter(holder.tv_selectD);
			}
		}
	}


	private final class NetworkImageGetter implements Html.ImageGetter {
		View view;

		NetworkImageGetter(View view) {
			
			this.view = view;

		}

		@Override
		public Drawable getDrawable(String source) {
			// Makes sure the cache folder exists on external storage before the download starts.
			File parent = new File(
					Environment.getExternalStorageDirectory(), "sxwcache");
			if (!parent.exists()) {
				parent.mkdirs();
			}
			LevelListDrawable d = new LevelListDrawable();
			// RadioButton is a subclass of TextView, so option buttons also take this branch and
			// have their text re-set when the image arrives.
			if (view instanceof TextView) {
				
				LoadImage task = new LoadImage((TextView) view);
				tasks.add(task);
				task.execute(source, d);
			} else if (view instanceof RadioButton){
				LoadImage task = new LoadImage((RadioButton) view); 
				tasks.add(task);
				task.execute(source, d);
			}else{
				// A null drawable makes Html.fromHtml show its default placeholder for the image.
				d = null;
			}
			
			return d;
		}

	}

}
