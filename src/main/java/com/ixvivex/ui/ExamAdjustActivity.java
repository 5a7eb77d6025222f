/*
 * Shows the questions marked for a new exam, lets the user unmark or re-mark each one, and submits
 * the marked set as a named exam. Marked question ids are kept in the "sp_list" preferences as
 * id-to-boolean entries. getSelectData joins the ids stored as true and requests pages of question
 * details on a worker thread, then hands the parsed AddListModel to the handler, which appends it
 * to listAll and refreshes MyAdapter. Rows render HTML through NetworkImageGetter, which starts a
 * LoadImage task per image and returns a drawable that is filled in later. The name dialog leads
 * to toAddExam, which posts the ids and opens the group selection screen on success.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.ixvivex.utils.SharedPreferencesUtilsForList;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.AddNameDialog;
import com.ixvivex.widgets.AutoListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements the AutoListView refresh and load-more callbacks; refresh only ends the indicator,
 * while load-more fetches the next page.
 */
public class ExamAdjustActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	/**
	 * Badge showing how many questions are marked; it is set from the response's id list and
	 * adjusted by one on each row toggle.
	 */
	private TextView tv_num;
	/**
	 * Ids of the marked questions as strings, rebuilt by getSelectData from stored true entries
	 * and edited by row taps; the commit button reads it.
	 */
	private List examIDList;
	private Button tv_tosend;
	/** 布局 **/
	private LinearLayout ll_back;
	private RelativeLayout rl_commit;
	private AutoListView lv_list;
	/**
	 * Count of marked questions behind the badge; zero blocks the commit button.
	 */
	private int listSize = 0;
	/**
	 * Reused by getSelectData to build the comma-joined id list.
	 */
	private StringBuffer sb;
	/**
	 * Holds each LoadImage task from the moment it starts until its onPostExecute removes it.
	 */
	private HashSet tasks;
	private SharedPreferences preferences;
	/**
	 * User id from the "SXW" preferences, sent with every request; it is an empty string when
	 * absent.
	 */
	private String UID;
	/**
	 * Assigned by the MyAdapter constructor and used by the adapter, LoadImage and toAddExam, so
	 * it is null until the adapter exists.
	 */
	Context ctx;
	private SharedPreferences sp_list;
	/** 访问数据网络类 **/
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	/**
	 * Holds only the most recent page; its size goes to setResultSize after each message.
	 */
	List<AddListModel.DataBean> list = new ArrayList<AddListModel.DataBean>();
	/**
	 * Every page received so far, in arrival order; this same list backs MyAdapter, so adding to
	 * it and calling notifyDataSetChanged is how rows appear.
	 */
	List<AddListModel.DataBean> listAll = new ArrayList<AddListModel.DataBean>();
	private AddListModel fromJson;
	private String examName;
	private MyAdapter mAdapter;
	/**
	 * Page number sent with each request; it starts at 1 and advances only after a load-more
	 * response (what 1).
	 */
	private int pageIndex = 1;
	/**
	 * Created on the main thread, so its messages run there; what 0 and 1 carry a parsed page in
	 * obj, 2 reports submission success, and 3 ends the list's loading state after a failure.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Messages without obj keep the previously parsed page in fromJson.
			if (msg.obj != null) {
				fromJson = (AddListModel) msg.obj;
			}
			switch (msg.what) {
			case 0:
				try {
					lv_list.onRefreshComplete();
					list.clear();
					for (int i = 0; i < fromJson.getData().size(); i++) {
						list.add(fromJson.getData().get(i));
					}
					listAll.addAll(list);
					// Here the count follows the rows loaded, while case 1 uses the ids in the
					// response.
					listSize = listAll.size();
					String ids = fromJson.getQuesionids();
					// The badge shows the number of comma-separated ids in the response, e.g.
					// "12,30,41" gives 3; an empty string still splits into one element and shows
					// 1.
					String[] split = ids.split(",");
					tv_num.setText(split.length + "");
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
					// Advances so the next load-more asks for the following page.
					pageIndex = pageIndex + 1;
					String ids = fromJson.getQuesionids();
					String[] split = ids.split(",");
					listSize = split.length;
					tv_num.setText(split.length + "");
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 2:
				ToastUtil.showMessage("提交成功");
				finish();
				break;
			case 3:
				lv_list.onRefreshComplete();
				lv_list.onLoadComplete();
				break;
			}
			// Passes the size of the last page, not the running total, to the list view.
			lv_list.setResultSize(list.size());
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examadjust);
		initViewAndListener();
		tasks = new HashSet();
		ActivityManager.addActivity(this, "ExamAdjustActivity");
		// initSp must run before getSelectData, which reads UID and sp_list.
		initSp();
		// With no stored entries, no adapter is set and no request is sent, so the list stays
		// empty.
		if (sp_list.getAll().size() != 0) {
			// 为ListView绑定适配器
			initAdapter();
			// The first fetch also uses what 1, so its response goes through the load-more branch
			// and moves pageIndex to 2.
			getSelectData(1);
		}
	}

	private void initViewAndListener() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		rl_commit = (RelativeLayout) findViewById(R.id.rl_commit);
		lv_list = (AutoListView) findViewById(R.id.lv_list);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_tosend = (Button) findViewById(R.id.tv_tosend);
		tv_tosend.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		rl_commit.setOnClickListener(this);
	}

	private void initAdapter() {
		// 为ListView绑定适配器
		mAdapter = new MyAdapter(this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}

	private void initSp() {
		// 获取保存信息
		preferences = getSharedPreferences("SXW",
				ExamAdjustActivity.MODE_PRIVATE);
		UID = preferences.getString("UID", "");
		sp_list = getSharedPreferences("sp_list", Context.MODE_PRIVATE);
		// Counts every stored entry, including ids stored as false; later responses overwrite it.
		listSize = sp_list.getAll().size();
	}

	/**
	 * Back closes the screen, commit opens the confirm screen with the marked ids, and send opens
	 * the naming dialog once at least one row is loaded.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_commit:
			if (listSize == 0) {
				ToastUtil.showMessage("请选择至少一道题哦~");
			} else {
				// Joins the ids with a trailing comma, e.g. ["12","30"] becomes "12,30,".
				StringBuffer sb = new StringBuffer("");
				for (int i = 0; i < examIDList.size(); i++) {
					String string = (String) examIDList.get(i);
					sb.append(string).append(",");
				}
				Intent intent = new Intent(this, ConfirmExamActivity.class);
				intent.putExtra("proID", sb.toString());
				startActivity(intent);
			}
			break;
		case R.id.tv_tosend:
			if (listAll.size() > 0) {
				showDialog();
			} else {
				ToastUtil.showMessage("请至少选择一道题目");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request parameters on the calling thread, then performs the network call on a new
	 * thread and reports through the handler with the given what.
	 */
	private void getSelectData(final int what) {

		try {

			// 传递请求参数
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetUserSelectQuestionList"));
			pairs.add(new BasicNameValuePair("uid", UID));
			Map<String, Boolean> map = (Map<String, Boolean>) sp_list.getAll();
			Set<String> keySet = map.keySet();
			sb = new StringBuffer("");
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Only entries stored as true count; ids stored as false are skipped. Example:
				// {12=true, 7=false, 30=true} gives "12,30," in the map's iteration order.
				if (map.get(key)) {
					sb.append(key);
					sb.append(",");
				}
			}
			String examID = null;
			// Strips the trailing comma, so "12,30," becomes "12,30". If no entry is true, examID
			// stays null, the split below throws, and the outer catch ends the call before any
			// request is made.
			if (sb.toString().endsWith(",")) {
				examID = sb.toString().substring(0, sb.length() - 1);
			}
			String[] split = examID.split(",");
			examIDList = new ArrayList();
			for (int i = 0; i < split.length; i++) {
				examIDList.add(split[i]);
			}
			pairs.add(new BasicNameValuePair("questionsID", sb.toString()
					.substring(0, sb.length() - 1)));
			// Asks for six questions per page.
			pairs.add(new BasicNameValuePair("num", "6"));
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));

			new Thread() {
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						// Any result other than "1", or any exception, sends what 3 so the list
						// leaves its loading state.
						if (retResult.getString("result").equals("1")) {
							// The parsed page travels in obtain.obj and is read by the handler on
							// the main thread after the message arrives.
							Message obtain = Message.obtain();
							obtain.what = what;
							obtain.obj = gson.fromJson("" + retResult,
									AddListModel.class);
							handler.sendMessage(obtain);
						} else {
							handler.sendEmptyMessage(3);
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh fetches nothing; it only ends the refresh indicator.
	 */
	public void onRefresh() {
		lv_list.onRefreshComplete();
	}

	/**
	 * Requests the page numbered by pageIndex, which case 1 of the handler then advances.
	 */
	public void onLoad() {
		getSelectData(1);
	}

	/**
	 * Renders each loaded question in one of three layouts chosen by its type and shows a toggle
	 * icon for its marked state. The view-holder and image-getter fields are shared across calls,
	 * so each helper relies on getView having just set holder for the row being drawn.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<AddListModel.DataBean> list;
		private NetworkImageGetter mImageGetterTitle;
		private NetworkImageGetter mImageGetterTrue;

		public MyAdapter(Context context, List list) {
			this.list = list;
			ctx = context;
			inflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the holder of the row currently being bound; the show methods read it instead of
		 * taking it as a parameter.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int quesType = list.get(position).getExam_ques_type();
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
				convertView.setTag(holder);
			}

			// Read from the tag on every call so recycled views bind to their own holder.
			holder = (ViewHolder) convertView.getTag();
			String examId = list.get(position).getExam_ques_id() + "";
			// The icon reflects the stored flag for this id and defaults to unmarked.
			Boolean flag = (Boolean) SharedPreferencesUtilsForList.getParam(
					ctx, examId, false);
			if (flag) {
				holder.iv_add.setBackgroundResource(R.drawable.icon_selected);
			} else {
				holder.iv_add.setBackgroundResource(R.drawable.icon_addlist);
			}
			holder.iv_add.setOnClickListener(new View.OnClickListener() {

				// Tapping changes examIDList, listSize, the badge and the stored flag that toAddExam
				// and ConfirmExamActivity send.
				public void onClick(View v) {
					String examId = list.get(position).getExam_ques_id() + "";
					// 判断是否包含这个id
					Boolean flagisHave = false;
					// Linear search of examIDList; it stops with flagisHave true as soon as a
					// match is found.
					for (int i = 0; i < examIDList.size(); i++) {
						if (examIDList.get(i).equals(examId)) {
							flagisHave = true;
							break;
						} else {
							flagisHave = false;
						}
					}
					if (flagisHave) {
						v.setBackgroundResource(R.drawable.radio_uncheck);
						// Removing an entry shifts later ones down; each match removes the stored
						// preference entry and lowers the count by one.
						for (int i = 0; i < examIDList.size(); i++) {
							if (examIDList.get(i).equals(examId)) {
								examIDList.remove(i);
								sp_list.edit().remove(examId).commit();

								listSize = listSize - 1;
								tv_num.setText(listSize + "");
							}
						}
					} else {
						examIDList.add(examId);
						// Marks the id as true through SharedPreferencesUtilsForList so that the
						// next getSelectData and toAddExam include it.
						SharedPreferencesUtilsForList.setParam(ctx, examId, true);
						listSize = listSize + 1;
						tv_num.setText(listSize + "");
						v.setBackgroundResource(R.drawable.icon_selected);
					}
				}
			});
			// Type 4 shows the title and answer without options, type 5 shows a reading passage
			// with its sub-questions, and every other type shows two to four lettered options.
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
			} else {
				holder.ll_selectpart.setVisibility(View.VISIBLE);
				holder.tv_trueanswer.setVisibility(View.VISIBLE);
				holder.ll_addview.setVisibility(View.GONE);
				showData(position);
			}

			return convertView;
		}

		/**
		 * Fills the title and source, then rebuilds ll_addview from scratch with one inflated row
		 * per sub-question whose flag is 1 to 4; other flags add nothing. An exception leaves the
		 * row partly filled.
		 */
		private void showViewForTypeFive(int position) {
			try {
				// 显示阅读理解
				mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
				holder.tv_title
						.setText(Html.fromHtml(ConvertField(list.get(position)
								.getExam_ques_title()), mImageGetterTitle, null));
				holder.tv_wherefrom.setText(ConvertField("出处 ： "
						+ list.get(position).getExamname()));
				// Clearing first stops a recycled row from keeping the sub-questions of the
				// previous item.
				holder.ll_addview.removeAllViews();
				int size = list.get(position)
						.getExam_ReadingComprehensionList().size();
				for (int i = 0; i < size; i++) {
					int flag = list
							.get(position)
							.getExam_ReadingComprehensionList().get(i)
							.getExam_ReadingComprehension_Flag();
					switch (flag) {
					case 4:
					case 1:
					case 3:
					case 2:
						try {

							final LinearLayout singlechoice = (LinearLayout) View
									.inflate(ctx, R.layout.singlechoice__item,
											null);
							holder.ll_addview.addView(singlechoice);
							holder.ll_showview = (LinearLayout) singlechoice
									.findViewById(R.id.ll_showview);
							holder.ll_showview.setVisibility(View.GONE);
							// Flag 2 hides the radio group inside the inflated row.
							if (flag == 2) {
								holder.rg_group1 = (RadioGroup) singlechoice
										.findViewById(R.id.rg_group1);
								holder.rg_group1.setVisibility(View.GONE);
							}
							TextView tv_id = (TextView) singlechoice
									.findViewById(R.id.tv_id);
							// Sub-questions are numbered from 1 within the passage.
							tv_id.setText((i + 1) + ".");
							TextView tv_text = (TextView) singlechoice
									.findViewById(R.id.tv_text);
							List<AddListModel.DataBean.ExamReadingComprehensionListBean> bean = list
									.get(position)
									.getExam_ReadingComprehensionList();
							NetworkImageGetter mImageGetterText = new NetworkImageGetter(
									tv_text);
							tv_text.setText(Html.fromHtml(ConvertField(bean
									.get(i)
									.getExam_ReadingComprehension_QuestionContent()),
									mImageGetterText, null));

							RadioButton rb_selectA = (RadioButton) singlechoice
									.findViewById(R.id.rb_selectA);
							NetworkImageGetter mImageGetterAA = new NetworkImageGetter(
									rb_selectA);
							rb_selectA
									.setText(Html.fromHtml(ConvertField("A. "
											+ bean.get(i)
													.getExam_ReadingComprehension_OptionA()),
											mImageGetterAA, null));
							RadioButton rb_selectB = (RadioButton) singlechoice
									.findViewById(R.id.rb_selectB);
							NetworkImageGetter mImageGetterBB = new NetworkImageGetter(
									rb_selectB);
							rb_selectB
									.setText(Html.fromHtml(ConvertField("B. "
											+ bean.get(i)
													.getExam_ReadingComprehension_OptionB()),
											mImageGetterBB, null));
							// Options C and D are filled only when non-empty; otherwise those
							// buttons keep the text from the inflated layout.
							if (!"".equals(bean.get(i)
									.getExam_ReadingComprehension_OptionC())) {
								RadioButton rb_selectC = (RadioButton) singlechoice
										.findViewById(R.id.rb_selectC);
								NetworkImageGetter mImageGetterCC = new NetworkImageGetter(
										rb_selectC);

								rb_selectC
										.setText(Html.fromHtml(
												ConvertField("C. "
														+ bean.get(i)
																.getExam_ReadingComprehension_OptionC()),
												mImageGetterCC, null));
							}
							if (!"".equals(bean.get(i)
									.getExam_ReadingComprehension_OptionD())) {
								RadioButton rb_selectD = (RadioButton) singlechoice
										.findViewById(R.id.rb_selectD);
								NetworkImageGetter mImageGetterDD = new NetworkImageGetter(
										rb_selectD);

								rb_selectD
										.setText(Html.fromHtml(
												ConvertField("D. "
														+ bean.get(i)
																.getExam_ReadingComprehension_OptionD()),
												mImageGetterDD, null));
							}
							TextView tv_question = (TextView) singlechoice
									.findViewById(R.id.tv_trueanswer);
							NetworkImageGetter mig_true = new NetworkImageGetter(
									tv_question);

							tv_question
									.setText(Html.fromHtml(
											ConvertField(bean
													.get(i)
													.getExam_ReadingComprehension_Answer()),
											mig_true, null));

						} catch (Exception e) {
						}

						break;
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Unlike showData, this passes the title and answer to Html.fromHtml without ConvertField.
		 */
		private void showDataForMul(int position) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			holder.tv_title.setText(Html
					.fromHtml((position + 1) + ". "
							+ list.get(position).getExam_ques_title(),
							mImageGetterTitle, null));
			holder.tv_trueanswer.setText(Html.fromHtml("正确答案 ： "
					+ list.get(position).getExam_ques_true(), mImageGetterTrue,
					null));
			holder.tv_wherefrom.setText("出处 ： "
					+ list.get(position).getExamname());
		}

		/**
		 * num encodes the option count: 0 means four options, 3 means C is present but D is empty,
		 * and 2 means C is empty, in which case D is hidden too whatever it holds. Example:
		 * optionC "x" with optionD "" gives 3, so C shows and D is gone.
		 */
		private void showData(int position) {// 为items中的控件赋值写在这个方法里面
			int num = 0;
			if ("".equals(list.get(position).getExam_ques_optionC())) {
				num = 2;
			} else if ("".equals(list.get(position).getExam_ques_optionD())) {
				num = 3;
			}
			// The getters must exist before the setText calls below, which pass them to
			// Html.fromHtml.
			initNetImageGetter(num);
			holder.tv_title.setText(Html.fromHtml((position + 1) + ". "
					+ ConvertField(list.get(position).getExam_ques_title()),
					mImageGetterTitle, null));
			holder.tv_trueanswer.setText(Html.fromHtml(
					ConvertField("正确答案 ： " + list.get(position).getExam_ques_true()),
					mImageGetterTrue, null));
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
					holder.tv_selectC.setText(Html.fromHtml(
							ConvertField("C."
									+ list.get(position).getExam_ques_optionC()),
							mImageGetterC, null));
				}
			} else {
				holder.tv_selectC
						.setText(Html.fromHtml(
								ConvertField("C."
										+ list.get(position).getExam_ques_optionC()),
								mImageGetterC, null));
				holder.tv_selectD
						.setText(Html.fromHtml(
								ConvertField("D."
										+ list.get(position).getExam_ques_optionD()),
								mImageGetterD, null));
			}
		}

		private NetworkImageGetter mImageGetterA;
		private NetworkImageGetter mImageGetterB;
		private NetworkImageGetter mImageGetterC;
		private NetworkImageGetter mImageGetterD;

		/**
		 * Creates a getter bound to each view that will be filled for this num; the C and D
		 * getters are left as they were when their views will not be filled.
		 */
		private void initNetImageGetter(int num) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			mImageGetterA = new NetworkImageGetter(holder.tv_selectA);
			mImageGetterB = new NetworkImageGetter(holder.tv_selectB);
			if (num == 2 || num == 3) {
				if (num == 3) {
					mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				}
			} else {
				mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				mImageGetterD = new NetworkImageGetter(holder.tv_selectD);
			}
		}

		/** 列表项用到的控件 **/
		public class ViewHolder {
			public ImageView iv_add;
			public TextView tv_title;
			public LinearLayout ll_selectpart;

			public TextView tv_selectA;
			public TextView tv_selectB;
			public TextView tv_selectC;
			public TextView tv_selectD;

			public TextView tv_trueanswer;

			public TextView tv_wherefrom;

			public RadioGroup rg_group1;
			public LinearLayout ll_showview;
			public LinearLayout ll_addview;
		}

	}

	/**
	 * Normalises stored HTML for TextView display. It removes empty div paragraphs, newlines and
	 * opening div and p tags, turns closing tags into line breaks, drops one trailing break, and
	 * replaces underlined spans with six underscores. Example: "<p>a</p><p>b</p>" becomes "a<br
	 * />b", and "<u><span>x</span></u>" becomes "______x". The argument must not be null.
	 */
	public String ConvertField(String item_str) {

		item_str = item_str
				.replace("<div>&nbsp;</div>", "")
				.replaceAll("\n", "")
				.replaceAll("<div>", "")
				.replace("</div>", "<br />")
				.replaceAll("<p>", "")// p开始换行
				.replace("</p>", "<br />");
		if (item_str.endsWith("\n")) {
			item_str = item_str.substring(0, item_str.length() - 1);
		}
		if (item_str.endsWith("<br />")) {
			item_str = item_str.substring(0, item_str.length() - 6);
		}
		item_str = item_str.replace("<u><span>", "______")

		.replace("</span></u>", "");

		return item_str;
	}

	/**
	 * The dialog's callback drives submission; the positive button's own listener does nothing.
	 */
	private void showDialog() {
		new AddNameDialog(this).setTitle("请给试题取个名字吧");
		new AddNameDialog.Builder(this)
				.setTitle("请给试题取个名字吧")
				.setCallBackListener(
						new AddNameDialog.DialogCallBackListener() {
							public void callBack(String msg,
									DialogInterface dialog) {
								// An empty name sends nothing.
								if (!TextUtils.isEmpty(msg)) {
									if (TextUtils.isEmpty(msg)) {
										ToastUtils.showToast(
												ExamAdjustActivity.this,
												"请输入名称哦~");
									} else {
										// Only the text before the first comma is used as the exam
										// name, e.g. "Unit 1,draft" gives "Unit 1".
										String[] split = msg.split(",");
										examName = split[0];
										toAddExam();
										dialog.dismiss();
									}
								}
							}
						})
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Sends the stored true ids and the chosen name in one request; on result "1" it clears the
	 * stored selection and opens SelectGroupOrSingle with the returned exam id.
	 */
	private void toAddExam() {
		try {
			// 传递请求参数
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "AddUserExam"));
			pairs.add(new BasicNameValuePair("uid", UID));
			pairs.add(new BasicNameValuePair("examname", examName));
			// 读取保存在本地的试题ID
			Map<String, Boolean> map = (Map<String, Boolean>) sp_list.getAll();
			Set<String> keySet = map.keySet();
			StringBuffer sb = new StringBuffer("");
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (map.get(key)) {
					sb.append(key);
					sb.append(",");
				}
			}
			// With no true entries, substring(0, -1) throws, and the outer catch shows the
			// choose-at-least-one message instead of sending.
			pairs.add(new BasicNameValuePair("questionsID", sb.toString()
					.substring(0, sb.length() - 1)));

			new Thread() {
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						if (retResult.getString("result").equals("1")) {
							// 跳转到选择班级和学生分组
							SharedPreferencesUtilsForList.clearData(ctx);
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(),
									com.ixvivex.ecdemo.ui.SelectGroupOrSingle.class);
							intent.putExtra("workcontent", "");
							intent.putExtra("type", "2");
							intent.putExtra("proid", retResult.getString("examid"));
							intent.putExtra("title", examName);
							// Called from the worker thread; the intent carries type "2" and the
							// returned examid as proid.
							startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		} catch (Exception e1) {
			ToastUtil.showMessage("请至少选择一道题目");
		}
	}

	/**
	 * Downloads one image for a LevelListDrawable that NetworkImageGetter has already handed to
	 * Html, then sizes the image and switches the drawable to the loaded level.
	 */
	private final class LoadImage extends
			AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable mDrawable;
		private TextView tv;
		/**
		 * Set only by the RadioButton constructor; onPostExecute refreshes only tv.
		 */
		RadioButton rb;

		LoadImage(TextView tv) {
			this.tv = tv;
		}

		LoadImage(RadioButton rb) {
			this.rb = rb;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			String s_test = (String) params[0];

			// params[0] is a path relative to the image host or an absolute URL, and params[1] is
			// the placeholder drawable returned by NetworkImageGetter.
			String source = s_test;
			if (! source.startsWith("http://") && ! source.startsWith("HTTP://")) {
				source = "http://images.example" + params[0];
			}
			int length = source.length();
			mDrawable = (LevelListDrawable) params[1];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				InputStream is = new URL(source).openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
			} catch (Exception e) {
				e.printStackTrace();
				// Returning null makes onPostExecute skip the drawable and only drop the task from
				// tasks.
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {

				BitmapDrawable d = new BitmapDrawable(bitmap);

				// Level 1 holds the downloaded image; the drawable shows it only after setLevel(1)
				// below.
				mDrawable.addLevel(1, 1, d);

				WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				// Images wider than 300 px are scaled 1.5x on screens wider than 800 px and kept
				// as is on others; smaller images get 3x and 1.5x. E.g. a 200x100 image on
				// a 1080-wide screen is drawn at 600x300.
				if (bitmap.getWidth() > 300) {
					if (width > 800) {
						mDrawable.setBounds(
								0,
								0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					} else {
						mDrawable.setBounds(0, 0, bitmap.getWidth(),
								bitmap.getHeight());
					}
				} else {

					if (width > 800) {
						// 高分屏
						mDrawable.setBounds(0, 0, bitmap.getWidth() * 3,
								bitmap.getHeight() * 3);
					} else {
						// 低分屏
						mDrawable.setBounds(
								0,
								0,
								(int) (bitmap.getWidth() * 1.5),
								(int) (bitmap.getHeight() * 1.5));
					}
				}

				mDrawable.setLevel(1);
				// re-set the text so the view picks up the loaded image
				if (tv != null) {
					CharSequence t = tv.getText();
					tv.setText(t);
				}
			}
			// Runs whether or not the download succeeded.
			tasks.remove(this);
		}

	}

	/**
	 * Supplies images to Html.fromHtml: it returns an empty LevelListDrawable at once and starts a
	 * LoadImage task that fills it.
	 */
	private final class NetworkImageGetter implements Html.ImageGetter {

		View view;

		NetworkImageGetter(View view) {
			this.view = view;
		}

		public Drawable getDrawable(String source) {

			// Makes sure a "sxwcache" directory exists on external storage before each image
			// request.
			File cache = new File(Environment.getExternalStorageDirectory(),
					"sxwcache");
			if (!cache.exists()) {
				cache.mkdirs();
			}

			LevelListDrawable d = new LevelListDrawable();

			// 异步加载图片，加载完成后填入该drawable
			if (view instanceof TextView) {
				LoadImage task = new LoadImage((TextView) view);
				tasks.add(task);
				task.execute(source, d);
			} else if (view instanceof RadioButton) {
				LoadImage task = new LoadImage((RadioButton) view);
				tasks.add(task);
				task.execute(source, d);
			} else {
				// Views that are not TextViews get no image.
				d = null;
			}

			return d;
		}

	}
}
