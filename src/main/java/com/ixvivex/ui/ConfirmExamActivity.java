/*
 * Shows a paged list of previously chosen questions, lets the user reorder them with up and down
 * buttons, and submits them under a typed name as a new exam. onCreate wires the views, the
 * adapter and two preference files, then getSelectData fetches a page on a background thread and
 * posts the parsed AddListModel to handler. The handler fills list and listAll, advances pageIndex
 * and refreshes MyAdapter, which renders question HTML through Html.fromHtml. Submitting goes from
 * onClick through showDialog to toAddExam, which sends the ids held in exam_list. Inline images
 * come from NetworkImageGetter, which returns an empty LevelListDrawable at once; a LoadImage task
 * kept in tasks fills it later.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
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
import com.ixvivex.bean.AddListModel.DataBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.ui.SelectGroupOrSingle;
import com.ixvivex.utils.SharedPreferencesUtilsForList;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.AddNameDialog;
import com.ixvivex.widgets.AutoListView;
import com.ixvivex.widgets.AutoListView.OnLoadListener;
import com.ixvivex.widgets.AutoListView.OnRefreshListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ConfirmExamActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener, OnLoadListener {
	/**
	 * Assigned by MyAdapter's constructor, not by onCreate, so toAddExam and
	 * LoadImage.onPostExecute depend on initAdapter having run first.
	 */
	Context ctx;
	private LinearLayout ll_back;
	private RelativeLayout rl_commit;
	private AutoListView lv_list;
	private MyAdapter mAdapter;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private SharedPreferences preferences;
	private String UID;
	private SharedPreferences sp_list;
	/**
	 * Question ids rebuilt by initList from the "sp_list" preferences. Up and down taps swap
	 * entries here along with the adapter rows, and toAddExam joins them in that order.
	 */
	private List exam_list;
	private String examName;
	private AddListModel fromJson;
	/**
	 * list holds only the latest page delivered to the handler, while listAll collects every page
	 * and is the same list object the adapter reads.
	 */
	List<DataBean> list = new ArrayList<DataBean>();
	List<DataBean> listAll = new ArrayList<DataBean>();
	/**
	 * Next page to request: onRefresh resets it to 1, a refreshed page 1 sets it to 2, and each
	 * appended page adds one.
	 */
	private int pageIndex = 1;
	/**
	 * LoadImage tasks still running; NetworkImageGetter adds each one and onPostExecute removes
	 * it.
	 */
	private HashSet tasks;
	/**
	 * Message codes: 0 is a refreshed page 1, which replaces what the adapter shows, 1 is a loaded
	 * page, appended to it, 2 is a finished submit, 33 is a result other than "1" or a failed fetch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					fromJson = (AddListModel) msg.obj;
					lv_list.onRefreshComplete();
					// After this page 1 replaces everything, pageIndex becomes 2, so the next
					// onLoad asks for the second page.
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						DataBean info = fromJson.getData().get(i);
						list.add(info);
					}
					pageIndex = 2;
					listAll.clear();
					listAll.addAll(list);
					// Rebuilds exam_list from the preferences, which drops any earlier up and down
					// reordering of the ids.
					initList();
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					fromJson = (AddListModel) msg.obj;
					lv_list.onLoadComplete();
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						DataBean info = fromJson.getData().get(i);
						list.add(info);
					}
					// pageIndex moves on only when a page arrives. A failed load sends code 33
					// instead, so the next onLoad asks for the same page again.
					pageIndex++;
					listAll.addAll(list);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 2:
				ToastUtil.showMessage("提交成功");
				finish();
				break;
			case 33:
				lv_list.onRefreshComplete();
				break;
			}
			// Runs for every code and passes the size of the last page held in list, not listAll.
			// After code 2 or 33, list is unchanged, so the previous page's size is passed again.
			lv_list.setResultSize(list.size());
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmexam);
		initView();
		ActivityManager.addActivity(this, "ConfirmExamActivity");
		// Must exist before any row is bound, because every image request adds its task to this
		// set.
		tasks = new HashSet();
		initAdapter();
		initSp();
		// The first fetch runs only when sp_list holds any entries. It uses code 1 with pageIndex
		// 1, so page 1 is appended to the empty listAll and pageIndex then becomes 2.
		if (sp_list.getAll().size() != 0) {
			getSelectData(1);
		} else {
			lv_list.onRefreshComplete();
		}
		// exam_list comes from the stored preferences, not from the response, and is built while
		// the fetch is still running.
		initList();
	}

	// 取出sp里面存储真是考题id的集合
	private void initList() {
		exam_list = new ArrayList();
		// Only keys whose value is true are kept. Unboxing map.get(key) needs every value in
		// sp_list to be a Boolean. The resulting order follows getAll's key set, not the order of
		// the rows shown.
		Map<String, Boolean> map = (Map<String, Boolean>) sp_list.getAll();
		Set<String> set = sp_list.getAll().keySet();
		for (String key : set) {
			if (map.get(key)) {
				exam_list.add(key);
			}
		}
	}

	private void initAdapter() {
		mAdapter = new MyAdapter(ConfirmExamActivity.this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}

	private void initSp() {
		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		UID = preferences.getString("UID", "");
		sp_list = getSharedPreferences("sp_list", Context.MODE_PRIVATE);
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
		lv_list = (AutoListView) findViewById(R.id.lv_list);
		ll_back.setOnClickListener(this);
		rl_commit.setOnClickListener(this);
	}

	private void getSelectData(final int what) {
		try {
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetUserSelectQuestionList"));
			pairs.add(new BasicNameValuePair("uid", UID));
			// The proID extra must end with one extra character, which substring cuts off; for
			// example "12,15," is sent as "12,15". A missing extra throws here, the outer catch
			// drops it, and no request is made.
			String proid = getIntent().getStringExtra("proID");
			pairs.add(new BasicNameValuePair("questionsID", proid.substring(0,
					proid.length() - 1)));
			pairs.add(new BasicNameValuePair("num", "6"));
			// pageIndex is read on the calling thread when the pairs are built, so the request
			// uses the value held before the handler changes it.
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
			// The network call runs off the main thread, and its results reach the views only
			// through handler messages.
			new Thread() {
				public void run() {
					try {
						JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						if (retResult2.getString("result").equals("1")) {// 查询数据成功,封装对象,准备展示
							// The page travels with its own message, so a refresh and a load in
							// flight together each hand their own page to the handler.
							Message msg = Message.obtain();
							// what is 0 for a refresh and 1 for a load or the first fetch in
							// onCreate, which chooses replace or append in the handler.
							msg.what = what;
							msg.obj = gson.fromJson(retResult2 + "",
									AddListModel.class);
							handler.sendMessage(msg);
						} else {
							// Stops the refresh and load indicators. An exception in this thread
							// does the same.
							handler.sendEmptyMessage(33);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(33);
					}
				};
			}.start();
		} catch (Exception e1) {
		}
	}

	@Override
	public void onRefresh() {
		// Reset before the request so a pull-to-refresh always asks for page 1.
		pageIndex = 1;
		getSelectData(0);
	}

	@Override
	public void onLoad() {
		// Asks for whatever page pageIndex holds, as advanced by the handler after the previous
		// page.
		getSelectData(1);
	}

	/**
	 * Flattens web-service HTML for a TextView. Example: "<div>x</div>\n<div>&nbsp;</div>" loses
	 * the empty div, then the newline and the opening tag, becomes "x<br />", and the trailing
	 * break is cut, leaving "x".
	 */
	public String ConvertField(String item_str) {
		item_str = item_str.replace("<div>&nbsp;</div>", "");// 去掉换行后的空内容标签
		item_str = item_str.replaceAll("\n", "");// 去掉换行
		item_str = item_str.replaceAll("<div>", "");// 去掉换行
		item_str = item_str.replace("</div>", "<br />");// 换行转为br
		item_str = item_str.replaceAll("<p>", "");// 去掉换行
		item_str = item_str.replace("</p>", "<br />");// 换行转为br
		// 去掉结尾的\n
		if (item_str.endsWith("\n")) {
			item_str = item_str.substring(0, item_str.length() - 1);
		}
		// 去掉结尾的<br />
		if (item_str.endsWith("<br />")) {
			// Six is the length of "<br />", and only one trailing break is removed.
			item_str = item_str.substring(0, item_str.length() - 6);
		}
		// Underlined spans become a run of six underscores with the closing tags dropped, so
		// "<u><span>word</span></u>" becomes "______word".
		item_str = item_str.replace("<u><span>", "______");
		item_str = item_str.replace("</span></u>", "");
		return item_str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_commit:
			// Submitting needs at least one loaded row; otherwise only a toast is shown.
			if (listAll.size() > 0) {
				showDialog();
			} else {
				ToastUtil.showMessage("请至少选择一道题");
			}
			break;
		default:
			break;
		}
	}

	private void toAddExam() {
		try {
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "AddUserExam"));
			pairs.add(new BasicNameValuePair("uid", UID));
			pairs.add(new BasicNameValuePair("examname", examName));
			StringBuffer sb = new StringBuffer("");
			// Joins the ids with commas and drops the last one, so [7, 9] gives "7,9". With an
			// empty exam_list the substring end is -1 and throws, the outer catch drops it, and no
			// request is sent.
			for (int i = 0; i < exam_list.size(); i++) {
				sb.append(exam_list.get(i));
				sb.append(",");
			}
			pairs.add(new BasicNameValuePair("questionsID", sb.toString()
					.substring(0, sb.length() - 1)));
			new Thread() {
				public void run() {
					try {
						JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						if (retResult2.getString("result").equals("1")) {
							// On result "1", the stored selection is cleared and
							// SelectGroupOrSingle opens with type "2", the returned examid and the
							// chosen name. Any other result does nothing visible, and this screen
							// stays open.
							SharedPreferencesUtilsForList.clearData(ctx);
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									SelectGroupOrSingle.class);
							intent.putExtra("workcontent", "");
							intent.putExtra("type", "2");
							intent.putExtra("proid", retResult2.getString("examid"));
							intent.putExtra("title", examName);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		} catch (Exception e1) {
		}
	}

	/**
	 * 
	 * @param parent
	 *            动画层所在布局
	 * @param view
	 *            执行动画 view
	 * @param location
	 *            开始位置
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private View addViewToAnimLayout(ViewGroup parent, final View view,
			int[] location) {

		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The start position becomes left and top margins, so the view is placed at x, y only
		// inside a LinearLayout parent.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * 创建动画层
	 * 
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// A transparent layer filling the whole window is added over the decor view, so content
		// underneath stays visible.
		rootView.addView(animLayout);
		return animLayout;
	}

	private void loadTransAnimation(View view, final Boolean isUp) {
		TranslateAnimation translate;
		if (isUp) {
			// Slides the view by its own height, up for isUp and down otherwise, over 500 ms.
			// fillAfter is false, so the view snaps back when the animation ends.
			translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, -1);
		} else {
			translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1);
		}

		translate.setDuration(500l);
		translate.setFillAfter(false);
		view.startAnimation(translate);
		translate.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The data was already swapped before the slide. Redrawing at the end shows both
				// rows in their new places and rebinds the positions captured by the up and down
				// listeners.
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	// 选择弹框，可编辑
	private void showDialog() {
		new AddNameDialog(this).setTitle("请给试题取个名字吧");
		AddNameDialog.Builder builder = new AddNameDialog.Builder(this).setTitle(
				"请给试题取个名字吧").setCallBackListener(
				new AddNameDialog.DialogCallBackListener() {

					@Override
					public void callBack(String msg, DialogInterface dialog) {
						// Empty input returns with the dialog still open, and nothing is
						// submitted.
						if (TextUtils.isEmpty(msg)) {
							return;
						}

						if (TextUtils.isEmpty(msg)) {
							ToastUtils.showToast(ConfirmExamActivity.this,
									"请输入名称哦~");
						} else {
							// Only the text before the first comma is kept as the name, so "Unit
							// 3,draft" becomes "Unit 3".
							String[] split = msg.split(",");
							examName = split[0];
							toAddExam();
							dialog.dismiss();
						}

					}
				});

		AddNameDialog create = builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; no request is made.
						dialog.dismiss();
					}
				}).create();
		create.show();
	}

	/**
	 * 适配器
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		private NetworkImageGetter mImageGetterA;
		private NetworkImageGetter mImageGetterB;
		private NetworkImageGetter mImageGetterC;
		private NetworkImageGetter mImageGetterD;
		private NetworkImageGetter mImageGetterTitle;
		private NetworkImageGetter mImageGetterTrue;

		List<DataBean> list;
		private LayoutInflater inflater;
		/**
		 * One holder field is shared by every getView call. The show helpers read it, so they must
		 * run right after getView points it at the row being bound.
		 */
		ViewHolder holder;

		/**
		 * Keeps the passed list itself (listAll), so the handler's changes show after
		 * notifyDataSetChanged. The constructor also sets the activity's ctx.
		 */
		public MyAdapter(Context context, List list) {
			this.list = list;
			ctx = context;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			int quesType = list.get(position).getExam_ques_type();
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.addlist_item, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.ll_selectpart = (LinearLayout) convertView
						.findViewById(R.id.ll_selectpart);
				holder.tv_selectA = (TextView) convertView
						.findViewById(R.id.tv_selectA);
				holder.tv_selectB = (TextView) convertView
						.findViewById(R.id.tv_selectB);
				holder.tv_selectC = (TextView) convertView
						.findViewById(R.id.tv_selectC);
				holder.tv_selectD = (TextView) convertView
						.findViewById(R.id.tv_selectD);
				holder.tv_trueanswer = (TextView) convertView
						.findViewById(R.id.tv_trueanswer);
				holder.tv_wherefrom = (TextView) convertView
						.findViewById(R.id.tv_wherefrom);

				holder.iv_add = (ImageView) convertView
						.findViewById(R.id.iv_add);
				holder.ll_selectpart = (LinearLayout) convertView
						.findViewById(R.id.ll_selectpart);
				holder.ll_addview = (LinearLayout) convertView
						.findViewById(R.id.ll_addview);
				holder.rl_content = (RelativeLayout) convertView
						.findViewById(R.id.rl_content);
				holder.tv_up = (TextView) convertView.findViewById(R.id.tv_up);
				holder.tv_down = (TextView) convertView
						.findViewById(R.id.tv_down);
				convertView.setTag(holder);
			}
			// Fresh and recycled rows both take their holder from the tag, and the resets below
			// clear state a recycled row may carry.
			holder = (MyAdapter.ViewHolder) convertView.getTag();
			holder.iv_add.setVisibility(View.GONE);
			holder.rl_content.setVisibility(View.VISIBLE);
			holder.tv_up.setEnabled(true);
			holder.tv_down.setEnabled(true);
			// The first row cannot move up and the last cannot move down; a single row gets both
			// buttons disabled. With 3 rows, row 0 loses up and row 2 loses down.
			if (position == 0) {
				if (position == list.size() - 1) {
					holder.tv_down.setEnabled(false);
				}
				holder.tv_up.setEnabled(false);
			} else if (position == list.size() - 1) {
				holder.tv_down.setEnabled(false);
			} else {
				holder.tv_up.setEnabled(true);
				holder.tv_down.setEnabled(true);
			}
			final View vv = convertView;
			holder.tv_up.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Swaps this row with the one above in listAll and the same indexes in
					// exam_list, then animates. position was fixed when the row was bound, so the
					// redraw at animation end must rebind it before another tap.
					Collections.swap(list, position, position - 1);
					Collections.swap(exam_list, position, position - 1);
					loadTransAnimation(vv, true);
					lv_list.getChildAt(position - 1);
				}
			});

			holder.tv_down.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A swap past the end throws IndexOutOfBoundsException, which is dropped here.
					try {
						Collections.swap(list, position, position + 1);
						Collections.swap(exam_list, position, position + 1);
						loadTransAnimation(vv, false);
					} catch (Exception e) {
					}
				}
			});

			// Type 4 hides the option block and shows the answer. Type 5 builds sub-items in
			// ll_addview. Every other type shows options A to D through showData.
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

		private void showViewForTypeFive(int position) {
			// Builds each row's views on every bind, so removeAllViews below must run first or
			// sub-items would pile up on recycled rows.
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			holder.tv_title.setText(Html.fromHtml(
					ConvertField(list.get(position).getExam_ques_title()),
					mImageGetterTitle, null));

			holder.tv_wherefrom.setText(ConvertField("出处 ： "
					+ list.get(position).getExamname()));

			// 以下动态添加view
			holder.ll_addview.removeAllViews();
			int size = list.get(position).getExam_ReadingComprehensionList()
					.size();
			for (int i = 0; i < size; i++) {
				int flag = list.get(position)
						.getExam_ReadingComprehensionList().get(i)
						.getExam_ReadingComprehension_Flag();
				LinearLayout ll_view = null;
				// Flags 1 to 4 inflate a sub-item view; any other flag adds nothing for that
				// entry.
				switch (flag) {
				case 1:// 选择题
				case 2:
				case 3:
				case 4:
					ll_view = (LinearLayout) View.inflate(ctx,
							R.layout.singlechoice__item, null);
					holder.ll_addview.addView(ll_view);
					// The holder keeps only the last sub-item's ll_showview and rg_group1, because
					// each pass overwrites them.
					holder.ll_showview = (LinearLayout) ll_view
							.findViewById(R.id.ll_showview);
					holder.ll_showview.setVisibility(View.GONE);
					if (flag == 2) {
						holder.rg_group1 = (RadioGroup) ll_view
								.findViewById(R.id.rg_group1);
						holder.rg_group1.setVisibility(View.GONE);
					}

					TextView tv_id = (TextView) ll_view
							.findViewById(R.id.tv_id);
					// Sub-items are numbered from 1 in list order.
					tv_id.setText(String.valueOf(i + 1) + ".");

					TextView tv_text = (TextView) ll_view
							.findViewById(R.id.tv_text);
					List<DataBean.ExamReadingComprehensionListBean> bean = list
							.get(position)
							.getExam_ReadingComprehensionList();

					NetworkImageGetter mImageGetterText = new NetworkImageGetter(
							tv_text);
					tv_text.setText(Html.fromHtml(ConvertField(bean.get(i)
							.getExam_ReadingComprehension_QuestionContent()),
							mImageGetterText, null));

					RadioButton rb_selectA = (RadioButton) ll_view
							.findViewById(R.id.rb_selectA);
					NetworkImageGetter mImageGetterAA = new NetworkImageGetter(
							rb_selectA);
					rb_selectA.setText(Html.fromHtml(
							ConvertField("A. "
									+ bean.get(i)
											.getExam_ReadingComprehension_OptionA()),
							mImageGetterAA, null));

					RadioButton rb_selectB = (RadioButton) ll_view
							.findViewById(R.id.rb_selectB);
					NetworkImageGetter mImageGetterBB = new NetworkImageGetter(
							rb_selectB);
					rb_selectB.setText(Html.fromHtml(
							ConvertField("B. "
									+ bean.get(i)
											.getExam_ReadingComprehension_OptionB()),
							mImageGetterBB, null));

					// Options C and D are filled only when not empty; otherwise those radio
					// buttons keep their text as inflated.
					if (!"".equals(bean.get(i).getExam_ReadingComprehension_OptionC())) {
						RadioButton rb_selectC = (RadioButton) ll_view
								.findViewById(R.id.rb_selectC);
						NetworkImageGetter mImageGetterCC = new NetworkImageGetter(
								rb_selectC);
						rb_selectC.setText(Html.fromHtml(
								ConvertField("C. "
										+ bean.get(i)
												.getExam_ReadingComprehension_OptionC()),
								mImageGetterCC, null));
					}

					if (!"".equals(bean.get(i).getExam_ReadingComprehension_OptionD())) {
						RadioButton rb_selectD = (RadioButton) ll_view
								.findViewById(R.id.rb_selectD);
						NetworkImageGetter mImageGetterDD = new NetworkImageGetter(
								rb_selectD);
						rb_selectD.setText(Html.fromHtml(
								ConvertField("D. "
										+ bean.get(i)
												.getExam_ReadingComprehension_OptionD()),
								mImageGetterDD, null));
					}

					TextView tv_question = (TextView) ll_view
							.findViewById(R.id.tv_trueanswer);
					NetworkImageGetter mig_true = new NetworkImageGetter(
							tv_question);
					tv_question.setText(Html.fromHtml(
							ConvertField(bean.get(i)
									.getExam_ReadingComprehension_Answer()),
							mig_true, null));
					break;
				}
			}
		}

		private void showDataForMul(int position) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);

			// Unlike showData, the title and answer here go to Html.fromHtml without ConvertField.
			holder.tv_title.setText(Html.fromHtml((position + 1) + ". "
					+ list.get(position).getExam_ques_title(),
					mImageGetterTitle, null));
			holder.tv_trueanswer.setText(Html.fromHtml("正确答案 ： "
					+ list.get(position).getExam_ques_true(), mImageGetterTrue,
					null));
			holder.tv_wherefrom.setText("出处 ： " + list.get(position).getExamname());
		}

		private void showData(int position) {
			// num picks how many options show: 2 when C is empty (C and D hidden), 3 when only D
			// is empty, 0 for all four. For example, C="x" and D="" gives 3, which shows C and
			// hides D.
			int num = 0;
			if ("".equals(list.get(position).getExam_ques_optionC())) {
				num = 2;
			} else if ("".equals(list.get(position).getExam_ques_optionD())) {
				num = 3;
			}
			// Getters are made before setText, so images found in each field refresh that field's
			// own TextView.
			initNetImageGetter(num);
			holder.tv_title.setText(Html.fromHtml((position + 1) + ". "
					+ ConvertField(list.get(position).getExam_ques_title()),
					mImageGetterTitle, null));
			holder.tv_trueanswer.setText(Html.fromHtml(ConvertField("正确答案 ： "
					+ list.get(position).getExam_ques_true()), mImageGetterTrue,
					null));
			holder.tv_wherefrom.setText(ConvertField("出处 ： "
					+ list.get(position).getExamname()));
			holder.tv_selectA.setText(Html.fromHtml(
					ConvertField("A." + list.get(position).getExam_ques_optionA()),
					mImageGetterA, null));
			holder.tv_selectB.setText(Html.fromHtml(
					ConvertField("B." + list.get(position).getExam_ques_optionB()),
					mImageGetterB, null));
			holder.tv_selectC.setVisibility(num == 2 ? View.GONE : View.VISIBLE);
			holder.tv_selectD.setVisibility(num == 0 ? View.VISIBLE : View.GONE);
			if (num == 2 || num == 3) {
				if (num == 3) {
					holder.tv_selectC.setText(Html.fromHtml(ConvertField("C."
							+ list.get(position).getExam_ques_optionC()),
							mImageGetterC, null));
				}
			} else {
				holder.tv_selectC.setText(Html.fromHtml(
						ConvertField("C." + list.get(position).getExam_ques_optionC()),
						mImageGetterC, null));
				holder.tv_selectD.setText(Html.fromHtml(
						ConvertField("D." + list.get(position).getExam_ques_optionD()),
						mImageGetterD, null));
			}
		}

		private void initNetImageGetter(int num) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			mImageGetterA = new NetworkImageGetter(holder.tv_selectA);
			mImageGetterB = new NetworkImageGetter(holder.tv_selectB);
			// Getters for C and D are created only for the options this row will show, matching
			// the num rule in showData.
			if (num == 2 || num == 3) {
				if (num == 3) {
					mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				}
			} else {
				mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				mImageGetterD = new NetworkImageGetter(holder.tv_selectD);
			}
		}

		/**
		 * Caches the addlist_item views once per inflated row. ll_showview and rg_group1 are
		 * instead set per sub-item in showViewForTypeFive.
		 */
		public class ViewHolder {

			public TextView tv_title;
			public LinearLayout ll_selectpart;
			public LinearLayout ll_showview;
			public RadioGroup rg_group1;
			public TextView tv_down;
			public TextView tv_up;
			public RelativeLayout rl_content;
			public ImageView iv_add;
			public LinearLayout ll_addview;
			public TextView tv_selectD;
			public TextView tv_selectC;
			public TextView tv_selectB;
			public TextView tv_selectA;
			public TextView tv_trueanswer;
			public TextView tv_wherefrom;

		}

	}

	private final class NetworkImageGetter implements ImageGetter {
		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		public Drawable getDrawable(String source) {
			// Makes sure an "sxwcache" folder exists on external storage before any load starts.
			File cache = new File(Environment.getExternalStorageDirectory(),
					"sxwcache");
			if (!cache.exists()) {
				cache.mkdirs();
			}
			LevelListDrawable d = new LevelListDrawable();
			// RadioButton is a TextView, so radio buttons also take this branch and get the text
			// refresh in onPostExecute.
			if (view instanceof TextView) {
				LoadImage task = new LoadImage((TextView) view);
				// The task stays in tasks until it finishes.
				tasks.add(task);
				task.execute(source, d);
			} else if (view instanceof RadioButton) {
				LoadImage task = new LoadImage((RadioButton) view);
				tasks.add(task);
				task.execute(source, d);
			} else {
				// No load is started for other view types, and null is returned in place of a
				// drawable.
				d = null;
			}
			return d;
		}
	}

	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		/**
		 * The same empty drawable that getDrawable returned to Html.fromHtml; onPostExecute fills
		 * it in place.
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
			String temp = (String) params[0];
			// A relative source is appended to a fixed host prefix; an absolute one is kept.
			if (! temp.startsWith("http://") && ! temp.startsWith("HTTP://")) {
				temp = "http://www.exam-images.example" + params[0];
			}
			temp.length();
			// params[0] is the image source string and params[1] is the placeholder drawable, as
			// passed by getDrawable.
			mDrawable = (LevelListDrawable) params[1];
			InputStream is = null;
			Bitmap bitmap = null;
			try {
				is = new URL(temp).openStream();

				// If decodeStream yields null, the size calls below throw, and the catch turns
				// that into a null result.
				bitmap = BitmapFactory.decodeStream(is);
				bitmap.getHeight();
				bitmap.getWidth();
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				// The stream is closed on success and on failure alike.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				// The bitmap is stored at level 1. setLevel(1) below selects it; until then the
				// placeholder has no level to draw.
				mDrawable.addLevel(1, 1, d);
				WindowManager wm = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				wm.getDefaultDisplay().getHeight();
				// Images wider than 300 px are scaled by 1.5 on screens wider than 800 px and kept
				// at native size otherwise. Smaller images are scaled by 3 or by 1.5. Example: a
				// 200×100 image on a 1080 px screen becomes 600×300. A screen exactly 800 px wide
				// is treated as not wider than 800 px.
				if (bitmap.getWidth() > 300) {
					if (width > 800) {
						mDrawable.setBounds(0, 0, (int) (bitmap.getWidth() * 1.5),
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
						mDrawable.setBounds(0, 0, (int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					}
				}
				// Selects the level-1 bitmap only after its bounds are set, so it is drawn at the
				// scaled size.
				mDrawable.setLevel(1);
				if (tv != null) {
					CharSequence t = tv.getText();
					// Setting the same text again makes the TextView lay out its spans again, so
					// the new drawable bounds take effect.
					tv.setText(t);
				}
			}
			// Removed whether or not a bitmap was decoded, so failed loads do not stay in tasks.
			tasks.remove(this);
		}
	}

}
