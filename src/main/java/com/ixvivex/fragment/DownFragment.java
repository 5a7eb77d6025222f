/*
 * Shows the user's list of wrong answers, fetched page by page from a web service, and lets the
 * user check rows, delete the checked rows, or post one checked row to a forum as a question. Each
 * network call runs on a plain thread and hands its result to a main-thread Handler: handler for
 * list pages and delete results, handlerNew for subject lists, hand for the forum reply,
 * loginHandler for auto-login. The adapter's map holds checked state keyed by row position and
 * must stay in step with list: page loads add unchecked keys, and a delete clears both. Asking
 * goes askOthers, then ChangeGradeSubjectSel's popup, then a grade click in onClick, then a
 * subject click that calls AskPeopleSubmit, whose reply reaches hand and then handler case 10.
 */
package com.ixvivex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.WrongDownAdapter;
import com.ixvivex.adapter.ss_SubjectAdapter;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.SubjectBean;
import com.ixvivex.bean.SubjectListBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.CustomDialog;
import com.lorrilor.info.PostInfo;
import com.lorrilor.utils.FileUtiles;
import com.lorrilor.utils.MyJson;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A constructor takes a Context, which the fragment lint check flags. That context (or, when the
 * system recreated the fragment, its activity) is kept for dialogs, toasts, the progress dialog
 * and the preference reads in autoLogin.
 */
@SuppressLint("ValidFragment")
public class DownFragment extends Fragment implements OnClickListener {
	/**
	 * Read from the "SXW" preferences in onCreateView, empty when nothing is saved; sent as uid
	 * with every list and delete request.
	 */
	private String Uid;
	/**
	 * Null until the first ask or delete click; handler case 2 compares its size with totalcount
	 * to pick the empty view or the list.
	 */
	private List<Integer> WrongIds;// 选中错题的位置集合
	private View view;
	private Button askButton, deleteButton; // 问老师 和删除按钮
	private TextView textView,tv_hint;
	private ListView listView;
	private LinearLayout layout;// 错题篮子布局
	private RelativeLayout relativeLayout;// 空空如也
	public WrongDownAdapter adapter;
	public CheckBox checkBox;// 全选按钮
	/**
	 * Set before a page request and cleared by the worker thread; while it is true the scroll
	 * listener starts no further page request.
	 */
	private Boolean isRefreshing = false;
	private SharedPreferences preferences;// 用于获取用户UID
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Takes the server's result code from message 1: 1 shows the list, -1 shows the empty view,
	 * any other value leaves visibility as it is.
	 */
	private int isResult = 1;// 判断错题一级界面是否有题的标识
	/**
	 * The first load sends no page number; LoadErrorTopic1 increments before sending, so the first
	 * scroll load asks for page 2.
	 */
	private int PageIndex = 1;// 错题一级界面下拉刷新 页码加一
	private int firstVisible_mxtk = 0;
	private int is_last = 0;
	/**
	 * Written both by LoadMessageError's worker thread and by handler case 1 from arg2; it drives
	 * the count text and the empty check after a delete.
	 */
	private int totalcount;// 错题总数量
	private List<ExamQuesBean> list; // 存放错题数据
	/**
	 * context and ctx always hold the same object, set together in the constructor or in onAttach.
	 */
	private Context context;
	private Boolean isEmpty = true;// 删除时判断是否未选中任何项的标识
	// ///,问老师需要的参数
	private ForumApi forumApi = new ForumApi();
	private Context ctx;
	/** 发帖进度框 */
	private ProgressDialog progressDialog;
	/**
	 * Parses the login reply in loginHandler and the post reply in hand.
	 */
	private MyJson myJson = new MyJson();
	/**
	 * Both are filled by askOthers from the checked row; when a subject is picked, imageUrlask is
	 * replaced by an img tag built around it.
	 */
	private String imageUrlask;
	private String textask;
	/** 自动登录 */
	Handler loginHandler = new Handler() {

		// what 0 means login succeeded and obj is the reply JSON string; 404 shows a busy message
		// and any other code a short toast.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				ToastUtil.showMessage(ctx.getString(R.string.str_networkbusy_6));
			} else if (msg.what == 0) {
				SharedPreferences sp = ctx.getSharedPreferences("userInfo", 0);
				// Each value is written and committed on its own, so the read of "uid" below
				// already sees the new value.
				sp.edit().putString("session_id", myJson.getUserSessionID((String) msg.obj)).commit();
				sp.edit().putString("uid", myJson.getUserID((String) msg.obj)).commit();
				myJson.getUserSessionID((String) msg.obj);
				// The session id and post time go into static fields on Url, where other screens
				// read them.
				Url.SESSIONID = myJson.getUserSessionID((String) msg.obj);
				Url.LASTPOSTTIME = System.currentTimeMillis();

				// If the reply lacks weibo_words_limit, the JSONException is swallowed and
				// WEIBOWORDS keeps its earlier value, which is still saved below.
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					String weiboWordsLimit = jsonObject.getString("weibo_words_limit");
					Url.WEIBOWORDS = Integer.parseInt(weiboWordsLimit);
				} catch (JSONException e) {
				}

				SharedPreferences sharedPreferences = ctx.getSharedPreferences("Parameters", Context.MODE_PRIVATE);
				sharedPreferences.edit().putString("weiboWordsLimit", Url.WEIBOWORDS + "").commit();
				// "0" is the fallback when no uid was stored.
				Url.USERID = sp.getString("uid", "0");
			} else {
				Toast.makeText(ctx, "autoLogin false", Toast.LENGTH_SHORT).show();
			}

		}

	};
	/** 问老师 网络异步 */
	Handler hand = new Handler() {
		// Only what 0 is handled; the progress dialog is closed first, so a null reply still ends
		// the spinner but shows no success dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (progressDialog.isShowing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				String result2 = (String) msg.obj;
				if (result2 != null) {
					PostInfo postInfo = myJson.getPostInfo(result2);

					// The parsed post and the insert flag are left in Url statics for other
					// screens, and message 10 shows the success dialog.
					FileUtiles.DeleteTempFiles(Url.getDeleteFilesPath());
					Url.postInfo = postInfo;
					Url.is2InsertPost = true;
					handler.sendEmptyMessage(10);
				}
			}
		}

	};
	/**
	 * Runs on the main thread. 1 is a page of rows, 2 a finished delete, 10 a finished post, 99 no
	 * more pages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// LoadErrorTopic1 sends message 1 only when result is 1, while LoadMessageError
				// sends it with whatever result came back, including an empty row list.
				isResult = msg.arg1;
				if (isResult == 1) {// 说明一级界面有数据
					layout.setVisibility(View.VISIBLE);
					relativeLayout.setVisibility(View.GONE);
					// Runs on every page that has data; setOnClickListener replaces the earlier
					// listeners, so clicks are not doubled.
					initListener();
				} else if (isResult == -1) {// 说明一级界面木有数据，界面空空如也
					layout.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
				}
				totalcount = msg.arg2;
				textView.setText("共计 : " + totalcount + "题");
				// msg.obj holds the rows just parsed. They are appended here to the list the
				// adapter was built with.
				list.addAll((List<ExamQuesBean>) msg.obj);
				int length = list.size();
				adapter.notifyDataSetChanged();
				// Only the new positions get an unchecked entry, so rows already checked keep
				// their state. With 10 keys in map and list grown to 20, keys 10 to 19 are set
				// false and the select-all box is cleared, because the new rows are unchecked.
				for (int i = adapter.map.size(); i < list.size(); i++) {
					adapter.map.put(i, false);
					// 判断全选按钮的选中状态
					checkBox.setChecked(false);
				}
				break;
			case 2:
				// After a delete, the selection map and the rows are dropped and the first page is
				// requested again; the next scroll asks page 2.
				adapter.map.clear();
				list.clear();
				PageIndex = 1;
				LoadMessageError();
				adapter.notifyDataSetChanged();
				// Compares the count just deleted with totalcount before the reload arrives:
				// deleting all 5 of 5 shows the empty view at once.
				if (WrongIds.size() == totalcount) {
					layout.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.VISIBLE);
					relativeLayout.setVisibility(View.GONE);
				}

				break;
			case 10:
				// A single centre button closes the dialog.
				new CustomDialog.Builder(context).setMessage("您的问题已成功发布至答疑社区").setcenterok("确定", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				break;
			case 99:
				ToastUtil.showMessage("已经到底啦");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The thirteen grade rows and their labels are bound anew each time ChangeGradeSubjectSel
	 * builds the popup.
	 */
	private RelativeLayout choice_grade_item1;
	private RelativeLayout choice_grade_item2;
	private RelativeLayout choice_grade_item3;
	private RelativeLayout choice_grade_item4;;
	private RelativeLayout choice_grade_item5;
	private RelativeLayout choice_grade_item6;
	private RelativeLayout choice_grade_item7;
	private RelativeLayout choice_grade_item8;
	private RelativeLayout choice_grade_item9;
	private RelativeLayout choice_grade_item10;
	private RelativeLayout choice_grade_item11;
	private RelativeLayout choice_grade_item12;
	private RelativeLayout choice_grade_item0;// 界面变量
	private TextView txt_choice_grade_item1;
	private TextView txt_choice_grade_item2;
	private TextView txt_choice_grade_item3;
	private TextView txt_choice_grade_item4;
	private TextView txt_choice_grade_item5;
	private TextView txt_choice_grade_item6;
	private TextView txt_choice_grade_item7;
	private TextView txt_choice_grade_item8;
	private TextView txt_choice_grade_item9;
	private TextView txt_choice_grade_item10;
	private TextView txt_choice_grade_item11;
	private TextView txt_choice_grade_item12;
	private TextView txt_choice_grade_item0;// 界面变量

	private PopupWindow popupWindow;
	/**
	 * Its list is handed to subjectAdapter, and initSubjectData and handlerNew clear and refill
	 * that same list in place.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	private ss_SubjectAdapter subjectAdapter;// 科目适配器
	private ListView subjectListview; // 科目列表

	/**
	 * Set by the subject list's scroll listener when the last subject is visible.
	 */
	public int subjectFirstVisible = 0;
	private int subjectid = 1;
	/**
	 * Starts at 1 and keeps its value between popups, so each popup opens with the last grade
	 * chosen highlighted.
	 */
	private int gradeid = 1;
	private String gradeName = "全部";

	/**
	 * The system recreates the fragment through this constructor (rotation, process restore); the
	 * context is then taken from the activity in onAttach.
	 */
	public DownFragment() {
		this(null);
	}

	/**
	 * The forum reply handler is bound here, before any view exists; the progress dialog in
	 * onAttach. handlerNew parses the subject list that initSubjectData posts.
	 */
	public DownFragment(Context context) {
		this.context = context;
		// One list instance is shared with the adapter built in onCreateView; handler appends to
		// it and clears it, it is never replaced.
		list = new ArrayList<ExamQuesBean>();
		this.ctx = this.context;
		// Replies from forumApi.sendPost in AskPeopleSubmit arrive at hand.
		forumApi.setHandler(hand);
		handlerNew = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Bundle b_subject = msg.getData();// 数据
					JsonModel resultJsonModel_subject = new JsonModel();
					// 拿到所需要的信息
					resultJsonModel_subject = (JsonModel) b_subject.get("jm");
					// A reply for a grade other than the current one is dropped, and the list is
					// emptied before the current grade's subjects are added.
					if (msg.arg1 != gradeid) {
						break;
					}
					subjectListBean.getSubjectList().clear();
					// Only status 1 fills the list; any other status leaves it empty, and
					// initSubjectList still redraws it.
					if (resultJsonModel_subject.status == 1) {
						for (int i = 0; i < resultJsonModel_subject.list
								.length(); i++) {
							SubjectBean subjectBeanItem = new SubjectBean();
							try {
								JSONObject jobj = resultJsonModel_subject.list
										.getJSONObject(i);

								subjectBeanItem.setId(jobj.getInt("subject_id"));
								subjectBeanItem.setName(jobj
										.getString("subject_name"));

								subjectListBean.getSubjectList().add(
										subjectBeanItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					initSubjectList();
					break;
				}
			}
		};

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context given to the constructor is kept; the activity is used only when the fragment
		// was built with none.
		if (context == null) {
			context = ctx = activity;
		}
		// A new progress dialog is made on each attach, bound to the kept context.
		progressDialog = new ProgressDialog(context);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root size attributes are not applied from a
		// container.
		view = inflater.inflate(R.layout.ss_wrong_topic_fragment1, null);
		// 拿到上下文的共享参数保存的UID
		preferences = getActivity().getSharedPreferences("SXW",
				getActivity().MODE_PRIVATE);
		Uid = preferences.getString("UID", "");
		// 加载视图
		initView();
		// 适配
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// The screen width in pixels is passed to the adapter.
		int width = metric.widthPixels;// 屏幕宽度
		adapter = new WrongDownAdapter(getActivity(), list, width, this);
		listView.setAdapter(adapter);
		// Requests the first page without a page number; the rows arrive in handler case 1.
		LoadMessageError();// 访问网络加载一级界面
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case 0:

					// State 0 is idle. A load starts when the last row is on screen: with 20 rows,
					// a last visible position of 19 equals count minus 1.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						firstVisible_mxtk = listView.getFirstVisiblePosition();
						if (!isRefreshing) {
							LoadErrorTopic1();// 下拉加载数据
						}
					}
					break;
				default:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// 全选
		checkBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 全选
				if (checkBox.isChecked()) {
					// Map keys are row positions 0 to size minus 1, so this marks every loaded
					// row; rows loaded later come in unchecked.
					for (int i = 0; i < adapter.map.size(); i++) {
						adapter.map.put(i, true);
						adapter.notifyDataSetChanged();
					}
				} else {
					for (int i = 0; i < adapter.map.size(); i++) {
						adapter.map.put(i, false);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		return view;

	}

	/*
	 * 下拉加载
	 */
	protected void LoadErrorTopic1() {
		// The page number is advanced before the request, so each call asks for the page after the
		// last one requested. A failed request steps it back.
		isRefreshing = true;
		// Example: after the first load PageIndex is 1, so the first scroll sends pageIndex 2.
		PageIndex++;
		// 添加请求参数
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The same list method as the first load, with pageIndex added.
		params.add(new BasicNameValuePair("method", "GetUsererrorList"));// 错题接口
		params.add(new BasicNameValuePair("uid", Uid));
		params.add(new BasicNameValuePair("wrongType", "2"));
		params.add(new BasicNameValuePair("pageIndex", PageIndex + ""));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, params);
					// Cleared once the HTTP call returns, before the reply is parsed.
					isRefreshing = false;
					// A null reply becomes the text "null", which the JSONObject constructor
					// rejects, so it ends in the catch below.
					String result3 = retResult2 + "";
					JSONObject jsonObject = new JSONObject(result3);
					int result = jsonObject.getInt("result");
					// This local hides the field; the field is set only when handler case 1 reads
					// arg2.
					int totalcount = jsonObject.getInt("totalcount");
					List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
					// Any result other than 1 means no rows: the "bottom reached" toast shows and
					// PageIndex stays advanced, so the next scroll asks for the page after it.
					if (result == 1) {
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							ExamQuesBean bean = new ExamQuesBean();
							JSONObject jsonObject2 = array.getJSONObject(i);
							int score_user_exam_id = jsonObject2
									.getInt("score_user_exam_id");
							String imgURL = jsonObject2.getString("imgURL");
							String userINput = jsonObject2
									.getString("userINput");
							bean.setExamQuesId(score_user_exam_id + "");
							bean.setImgURL(imgURL);
							bean.setExamQuesTitle(userINput);
							// Rows are collected on this worker thread and appended to the
							// shared list in the handler, which then notifies the adapter.
							rows.add(bean);
						}
						Message message = handler.obtainMessage();
						message.what = 1;
						message.arg1 = result;
						message.arg2 = totalcount;
						message.obj = rows;
						isRefreshing = false;
						handler.sendMessage(message);
					} else {
						isRefreshing = false;
						handler.sendEmptyMessage(99);// 说明已经加载完毕
					}
				} catch (Exception e) {
					isRefreshing = false;
					// Any failure, parse errors included, steps the page back so the next scroll
					// asks for the same page again.
					PageIndex--;
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Loads the first page, with no page number; it runs at creation and again after each delete.
	 */
	private void LoadMessageError() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUsererrorList"));
		params.add(new BasicNameValuePair("uid", Uid));
		params.add(new BasicNameValuePair("wrongType", "2"));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, params);
					String result3 = retResult2 + "";
					JSONObject jsonObject = new JSONObject(result3);
					int result = jsonObject.getInt("result");
					// Written from the worker thread, before handler case 1 sets it again from
					// arg2.
					totalcount = jsonObject.getInt("totalcount");
					List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
					// When result is not 1, an empty row list is still posted, so handler switches
					// to the empty view for -1.
					if (result == 1) {
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							ExamQuesBean bean = new ExamQuesBean();
							JSONObject jsonObject2 = array.getJSONObject(i);
							int score_user_exam_id = jsonObject2
									.getInt("score_user_exam_id");
							String imgURL = jsonObject2.getString("imgURL");
							String userINput = jsonObject2
									.getString("userINput");
							bean.setExamQuesId(score_user_exam_id + "");
							bean.setImgURL(imgURL);
							bean.setExamQuesTitle(userINput);
							rows.add(bean);
						}
					}
					Message message = handler.obtainMessage();
					message.what = 1;
					message.arg1 = result;
					message.arg2 = totalcount;
					message.obj = rows;
					// Each call appends; after a delete, handler case 2 has already cleared list
					// and map.
					handler.sendMessage(message);
				} catch (Exception e) {
					// On failure nothing is posted and the screen keeps its previous state.
					e.printStackTrace();
				}
			}
		}.start();

	}

	/*
	 * 监听删除按钮和问全部按钮的方法
	 */
	private void initListener() {
		// 删除
		deleteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset on each click, then cleared if any map entry is checked.
				isEmpty = true;
				for (Integer key : adapter.map.keySet()) {
					if (adapter.map.get(key)) {
						isEmpty = false;
					}
				}
				if (isEmpty) {
					ToastUtils.showToast(context, "请选择删除项");
				} else {
					String message = "确定要删除所选试题吗？";

					new CustomDialog.Builder(context)
							.setMessage(message)
							.setHint("删除之后不可恢复")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// deleteWrongMessage reads the checked rows at the
											// moment of confirmation.
											deleteWrongMessage();
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}

			}

		});
		// 问老师
		askButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// askOthers rebuilds WrongIds from the map, so the checks below use the current
				// selection.
				askOthers();// 加载错题
				// More than one checked row or none shows a dialog; exactly one opens the grade
				// and subject popup.
				if (WrongIds.size() > 1) {
					String message = "同学，每次只能问一个问题哦~";
					new CustomDialog.Builder(context)
							.setMessage(message)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				} else if (WrongIds.size() <= 0) {
					String message = "同学，请选择你要问的问题哦~";
					new CustomDialog.Builder(context)
							.setMessage(message)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					// 弹出年级科目选择框
					ChangeGradeSubjectSel(v);
				}

			}
		});

	}

	private void askOthers() {
		// Each checked position is added; the image and title come from the last checked row met
		// in the map, which is the only one when exactly one is checked.
		WrongIds = new ArrayList<Integer>();
		for (Integer key : adapter.map.keySet()) {
			if (adapter.map.get(key)) {
				// A key must be a valid index into list, which the paired clears in handler case 2
				// keep true.
				imageUrlask = list.get(key).getImgURL();
				textask = list.get(key).getExamQuesTitle();
				WrongIds.add(key);
			}
		}
	}

	private void AskPeopleSubmit(String topicTitle, String topicContent,
			String gradeid, String subjectid) {
		// Always sent empty.
		List<String> attachIds = new ArrayList<String>();// 上传图片的id,暂时为空
		String formid = "12";
		attachIds.clear();

		if (!BaseFunction.isLogin())// 判断是否登陆
		{
			// autoLogin only starts the login request; sendPost below runs without waiting for
			// loginHandler.
			autoLogin();
		}

		/* 判断要上传的年级为几年级 */
		if (gradeid.equals("1") || gradeid.equals("2") || gradeid.equals("3") || gradeid.equals("4") || gradeid.equals("5") || gradeid.equals("6")) {
			formid = "12";// 小学板块
		} else if (gradeid.equals("7") || gradeid.equals("8") || gradeid.equals("9")) {
			formid = "13";// 初中版块
		} else if (gradeid.equals("10") || gradeid.equals("11") || gradeid.equals("12")) {
			formid = "14";// 高中版块
		}

		// Title and content are trimmed; the reply goes to hand, which forumApi was given in the
		// constructor.
		forumApi.sendPost(topicTitle.trim(), topicContent.trim(), attachIds, formid);// 发帖
	}

	/** 自动登录 */
	private void autoLogin() {
		SharedPreferences sp = ctx
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Nothing happens when no username is saved; the password falls back to empty.
		if (!sp.getString("username", "").equals("")) {
			UserApi userApi = new UserApi();
			userApi.setHandler(loginHandler);
			userApi.autoLogin(sp.getString("username", ""),
					sp.getString("password", ""));
		}
	}

	// 删除错题
	private void deleteWrongMessage() {
		// Both the id string and WrongIds come from the map as it stands when the delete is
		// confirmed.
		WrongIds = new ArrayList<Integer>();
		final StringBuffer buffer = new StringBuffer();
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Integer key : adapter.map.keySet()) {
			if (adapter.map.get(key)) {
				buffer.append(list.get(key).getExamQuesId() + ",");
				WrongIds.add(key);
			}
		}
		// Ends the comma list with -1. Checked ids 15 and 27 give "15,27,-1"; with none checked it
		// would be just "-1", which the delete click's empty check prevents.
		buffer.append(-1);
		pairs.add(new BasicNameValuePair("method", "DeleteUserTopic"));
		pairs.add(new BasicNameValuePair("uid", Uid));
		pairs.add(new BasicNameValuePair("topicId", buffer + ""));
		pairs.add(new BasicNameValuePair("questiontype", "0"));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, pairs);
					String result3 = retResult2 + "";
					JSONObject jsonObject = new JSONObject(result3);
					String result = jsonObject.getString("result");
					// Only result "1" posts message 2; any other result or an exception leaves the
					// list and map untouched.
					if ("1".equals(result)) {
						Message message = handler.obtainMessage();
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	// 加载控件
	private void initView() {
		// The ids belong to ss_wrong_topic_fragment1, so this must run after that layout is
		// inflated and before the adapter and listeners use these views.
		deleteButton = (Button) view.findViewById(R.id.ss_wrong_topic_deleteButton2_1);
		askButton = (Button) view.findViewById(R.id.ss_wrong_topic_askOtherButton_1);
		textView = (TextView) view.findViewById(R.id.ss_wrong_topic_textTopic_1);
		listView = (ListView) view.findViewById(R.id.ss_wrong_topic_listView_1);
		layout = (LinearLayout) view.findViewById(R.id.ss_wrong_topic_linearLayout_1);
		checkBox = (CheckBox) view.findViewById(R.id.ss_wrong_topic_checkBox1_1);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.no_topic_gone);
		
		tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		tv_hint.setText("赶快将你的错题整理过来吧~");
	}

	/*
	 * 年级科目选择
	 */
	public void ChangeGradeSubjectSel(View v) {
		// The popup and all its views are built fresh on each ask.
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		ViewGroup contentView = (ViewGroup) inflater.inflate(
				R.layout.ss_grade_subject_sel, null, true);

		// 创建PopupWindow对象
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Dims the whole window; the dismiss listener and the subject click set it back to 1.
		backgroundAlpha(0.6f);// 背景暗处理

		/*
		 * 年级列表控件
		 */
		choice_grade_item0 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item0);
		choice_grade_item0.setVisibility(View.GONE); // 隐藏全部选项
		choice_grade_item1 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item1);
		choice_grade_item2 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item2);
		choice_grade_item3 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item3);
		choice_grade_item4 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item4);
		choice_grade_item5 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item5);
		choice_grade_item6 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item6);
		choice_grade_item7 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item7);
		choice_grade_item8 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item8);
		choice_grade_item9 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item9);
		choice_grade_item10 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item10);
		choice_grade_item11 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item11);
		choice_grade_item12 = (RelativeLayout) contentView
				.findViewById(R.id.choice_grade_item12);

		// Every grade row is routed to this fragment's onClick, which tells them apart by view id.
		choice_grade_item0.setOnClickListener(this);
		choice_grade_item1.setOnClickListener(this);
		choice_grade_item2.setOnClickListener(this);
		choice_grade_item3.setOnClickListener(this);
		choice_grade_item4.setOnClickListener(this);
		choice_grade_item5.setOnClickListener(this);
		choice_grade_item6.setOnClickListener(this);
		choice_grade_item7.setOnClickListener(this);
		choice_grade_item8.setOnClickListener(this);
		choice_grade_item9.setOnClickListener(this);
		choice_grade_item10.setOnClickListener(this);
		choice_grade_item11.setOnClickListener(this);
		choice_grade_item12.setOnClickListener(this);

		txt_choice_grade_item0 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item0);
		txt_choice_grade_item1 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item1);
		txt_choice_grade_item2 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item2);
		txt_choice_grade_item3 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item3);
		txt_choice_grade_item4 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item4);
		txt_choice_grade_item5 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item5);
		txt_choice_grade_item6 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item6);
		txt_choice_grade_item7 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item7);
		txt_choice_grade_item8 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item8);
		txt_choice_grade_item9 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item9);
		txt_choice_grade_item10 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item10);
		txt_choice_grade_item11 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item11);
		txt_choice_grade_item12 = (TextView) contentView
				.findViewById(R.id.txt_choice_grade_item12);

		// Must follow the binding above, since it colours every row and label.
		initGradeBgcolor();

		/*
		 * 科目列表
		 */

		subjectListview = (ListView) contentView
				.findViewById(R.id.listView_subject);
		// The adapter gets subjectListBean's own list, so refills in handlerNew show up after
		// initSubjectList.
		subjectAdapter = new ss_SubjectAdapter(getActivity(), subjectListBean
				.getSubjectList());
		subjectListview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String subject = subjectListBean.getSubjectList()
						.get(position).getName();
				// The chosen subject is kept in the field for the AskPeopleSubmit call below.
				subjectid = subjectListBean.getSubjectList().get(position)
						.getId();
				popupWindow.dismiss();
				backgroundAlpha(1f);
				// 问同学
				{
					// 0 is ProgressDialog.STYLE_SPINNER; the dialog is closed in hand when the
					// post reply arrives.
					progressDialog.setProgressStyle(0);
					progressDialog.setTitle("发布中请等待");
					progressDialog.setCanceledOnTouchOutside(false);// 点击进度框外部不取消
					progressDialog.show();
					// Turns the stored image path into an HTML img tag under ConstUtil.IP_img;
					// askOthers sets the plain path again on the next ask before it reaches here.
					imageUrlask = "<img alt=\"\" src=\"" + ConstUtil.IP_img
							+ "/" + imageUrlask + "\">";
					// The row text is both the title and the start of the content, with the image
					// tag after it.
					AskPeopleSubmit(textask, textask + imageUrlask, gradeid
							+ "", subjectid + "");
				}

			}
		});
		// The adapter is attached before the request, so handlerNew finds subjectListview and
		// subjectAdapter ready.
		setSubjectAdapter();
		initSubjectData();

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup is anchored below the activity view RelativeLayout_sel, not below the tapped
		// button.
		View parentView = getActivity().findViewById(R.id.RelativeLayout_sel);

		// 当popupWindow消失时，恢复其为原来的颜色
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.showAsDropDown(parentView, 0, 0);
		popupWindow.update();
	}

	// PopupWindow消失时调用的侦听器
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// Returns the window to full opacity when the popup closes by any means.
			backgroundAlpha(1f);
		}
	}

	// 设置窗口背景透明度
	public void backgroundAlpha(float bgAlpha) {
		// Sets alpha on the activity's whole window: 0.6 while the popup is open, 1 after.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Each branch sets the grade and label, re-highlights, and requests that grade's subjects.
		// If grade 3 and then 7 are tapped quickly, the reply for 3 arrives with arg1 3 and
		// handlerNew drops it.
		if (v.getId() == R.id.choice_grade_item0) {
			gradeid = 0;
			gradeName = "全部";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item1) {
			gradeid = 1;
			gradeName = "一年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item2) {
			gradeid = 2;
			gradeName = "二年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item3) {
			gradeid = 3;
			gradeName = "三年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item4) {
			gradeid = 4;
			gradeName = "四年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item5) {
			gradeid = 5;
			gradeName = "五年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item6) {
			gradeid = 6;
			gradeName = "六年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item7) {
			gradeid = 7;
			gradeName = "七年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item8) {
			gradeid = 8;
			gradeName = "八年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item9) {
			gradeid = 9;
			gradeName = "九年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item10) {
			gradeid = 10;
			gradeName = "十年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item11) {
			gradeid = 11;
			gradeName = "十一年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item12) {
			gradeid = 12;
			gradeName = "十二年级";
			initGradeBgcolor();
			initSubjectData();
		}
	}

	/**
	 * Resets all thirteen rows to the plain colours, then highlights only the row for gradeid; a
	 * value outside 0 to 12 leaves all rows plain.
	 */
	public void initGradeBgcolor() {
		choice_grade_item0.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item1.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item2.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item3.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item4.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item5.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item6.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item7.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item8.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item9.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item10.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item11.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item12.setBackgroundColor(Color.parseColor("#EFEFEF"));

		txt_choice_grade_item0.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item1.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item2.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item3.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item4.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item5.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item6.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item7.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item8.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item9.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item10.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item11.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item12.setTextColor(Color.parseColor("#717171"));

		switch (gradeid) {
		case 0:
			choice_grade_item0.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item0.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 1:
			choice_grade_item1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item1.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 2:
			choice_grade_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item2.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 3:
			choice_grade_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item3.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 4:
			choice_grade_item4.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item4.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 5:
			choice_grade_item5.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item5.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 6:
			choice_grade_item6.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item6.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 7:
			choice_grade_item7.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item7.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 8:
			choice_grade_item8.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item8.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 9:
			choice_grade_item9.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item9.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 10:
			choice_grade_item10.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item10.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 11:
			choice_grade_item11.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item11.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 12:
			choice_grade_item12.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item12.setTextColor(Color.parseColor("#48bda3"));
			break;
		default:
			break;
		}
	}

	/**
	 * Created in the constructor; it receives what 1 with arg1 set to the grade the reply is for.
	 */
	private Handler handlerNew;

	/*
	 * 获取科目数据
	 */
	public void initSubjectData() {
		// Empties the shared list at once, so earlier subjects are gone while the request is
		// pending.
		subjectListBean.getSubjectList().clear();

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 添加请求参数
		params.add(new BasicNameValuePair("method", "GetSubjectByGreadId"));
		params
				.add(new BasicNameValuePair("gradeId", gradeid
						+ ""));
		params.add(new BasicNameValuePair("knowledgetype", "0"));
		// Holds the grade as it was at request time; handlerNew drops the reply if gradeid has
		// changed since.
		final int requestGradeid = gradeid;
		// 异步请求
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw, params);

					JsonModel jsonModel = new JsonModel();
					// data and result are each copied only when the reply contains them.
					if (retResult2.has("data")) {
						jsonModel.list = new JSONArray(retResult2
								.getString("data"));
					}

					if (retResult2.has("result")) {
						jsonModel.status = Integer.parseInt(retResult2
								.getString("result"));
					}

					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					m.arg1 = requestGradeid;

					handlerNew.sendMessage(m);

				} catch (Exception e) {
					// A null reply or a bad result value ends here, and a reply is still posted so
					// the list gets redrawn.
					Log.e("", e.toString());
					// The handler redraws the cleared list on the main thread.
					Message m = handlerNew.obtainMessage(1, requestGradeid, 0);
					m.getData().putSerializable("jm", new JsonModel());
					handlerNew.sendMessage(m);
				}
			}
		}.start();

	}

	public void initSubjectList() {
		// Called by handlerNew on the main thread after the list was refilled; setting the adapter
		// again rebinds every visible row.
		subjectListview.setVisibility(View.VISIBLE);
		subjectAdapter.notifyDataSetChanged();
		subjectListview.setAdapter(subjectAdapter);
	}

	private void setSubjectAdapter() {
		subjectListview.setAdapter(subjectAdapter);
		// Tells the adapter while the list is moving; when it stops, each visible row still tagged
		// gets dataLoading with its absolute position, firstVisible plus i, and the tag is cleared
		// so the row is loaded only once.
		subjectListview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					subjectAdapter.setScorlling(true);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					subjectAdapter.setScorlling(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					subjectAdapter.setScorlling(false);
					// When the last subject is visible only the first visible position is recorded
					// and tagged rows are left as they are.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						subjectFirstVisible = subjectListview
								.getFirstVisiblePosition();
					} else {
						for (int i = 0; i < view.getChildCount(); i++) {
							// Each row view is cast to LinearLayout, so the adapter's rows must
							// use that type.
							LinearLayout item = (LinearLayout) view
									.getChildAt(i);
							if (item.getTag() != null) {
								subjectAdapter.dataLoading(item,
										view.getFirstVisiblePosition() + i);
								item.setTag(null);
							}
						}
					}
					break;
				default:
					// Any other state is handled like idle, without the end-of-list check.
					subjectAdapter.setScorlling(false);
					for (int i = 0; i < view.getChildCount(); i++) {
						LinearLayout item = (LinearLayout) view.getChildAt(i);
						if (item.getTag() != null) {
							subjectAdapter.dataLoading(item, view
									.getFirstVisiblePosition()
									+ i);
							item.setTag(null);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

}
