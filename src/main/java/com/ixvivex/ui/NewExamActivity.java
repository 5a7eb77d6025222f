/*
 * Shows an exam loaded from the server as a list, and lets the user submit answers, upload a text
 * explanation for one question and toggle the exam's favourite state. Every request goes through
 * send(). It runs the call on a worker thread and posts one message to handler with a what code.
 * handler closes the loading dialog and then acts on that code. onCreate reads the intent extras,
 * then builds the views, then loads the exam. The adapter exists only after the exam arrives (code
 * 1), and submitting, uploading an explanation and score taps all read from it.
 */
package com.ixvivex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.adapter.NewExamAdapter;
import com.ixvivex.bean.ExamForTeachModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 试卷：显示全部试题和正确答案，可以作答后交卷；“我要上传解析”打开底部输入栏，给该题上传文字解析。
 */
public class NewExamActivity extends BaseActivity implements View.OnClickListener {

	private String exam_id;
	private String proid;
	private String exam_time;
	private String exam_count;
	private String exam_num;
	private String fromvid;
	private String exam_title;
	/**
	 * 1 means favourited and any other value means not favourited; handler code 5 flips it between
	 * 1 and 0.
	 */
	private int iscollect;
	private String UID;
	private ListView lv_exam;
	private LinearLayout ll_footbar;// 上传解析输入栏
	private RelativeLayout rl_tosend;// 交卷
	private EditText et_post;
	private ImageView iv_send;
	private TextView tv_audiorecord;
	private ImageView iv_collect;
	private NewExamAdapter adapter;
	/**
	 * Created in initView and shown by every send(); handler dismisses it on each reply, whether
	 * success or failure.
	 */
	private Dialog loading;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newexam);
		ActivityManager.addActivity(this, "NewExamActivity");
		// "0" is the fallback when no user id is stored, and it is sent to the server as is.
		UID = getSharedPreferences("SXW", 0).getString("UID", "0");
		// Extras must be read before initView, because initView shows exam_title, exam_num and
		// iscollect. loadExam must come after initView, because send() shows the dialog created
		// there.
		getExtras();
		initView();
		loadExam();
	}

	private void getExtras() {
		exam_id = getIntent().getStringExtra("exam_id");
		proid = getIntent().getStringExtra("proid");
		exam_time = getIntent().getStringExtra("exam_time");
		exam_count = getIntent().getStringExtra("exam_count");
		exam_num = getIntent().getStringExtra("exam_num");
		fromvid = getIntent().getStringExtra("fromvid");
		exam_title = getIntent().getStringExtra("exam_title");
		iscollect = getIntent().getIntExtra("iscollect", 0);
	}

	private void initView() {
		((TextView) findViewById(R.id.ss_title_text)).setText(exam_title);
		((TextView) findViewById(R.id.tv_examinfo)).setText("共" + exam_num + "题　满分" + exam_count + "分　时长" + exam_time + "分钟");
		lv_exam = (ListView) findViewById(R.id.lv_exam);
		ll_footbar = (LinearLayout) findViewById(R.id.ll_footbar);
		rl_tosend = (RelativeLayout) findViewById(R.id.rl_tosend);
		et_post = (EditText) findViewById(R.id.et_post);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		tv_audiorecord = (TextView) findViewById(R.id.tv_audiorecord);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_collect.setImageResource(iscollect == 1 ? R.drawable.icon_course_select : R.drawable.icon_course_unselect);
		findViewById(R.id.ll_back).setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		rl_tosend.setOnClickListener(this);
		iv_send.setOnClickListener(this);
		// The loading dialog must exist before any send(), which calls show() on it.
		loading = Loading.showloading("正在加载试卷...", this);
	}

	/**
	 * 加载试卷：回来的 JSON 原样交给 NewExamAdapter，它的 data 与列表逐条对应
	 */
	private void loadExam() {
		// On success the whole reply goes to handler as code 1; on failure the toast reads 试卷加载失败.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetExamQuestionList"));
		params.add(new BasicNameValuePair("examid", exam_id));
		params.add(new BasicNameValuePair("uid", UID));
		send(params, ConstUtil.URL, 1, "试卷加载失败");
	}

	/**
	 * 1 试卷已到，2 提示并关闭加载框，3 解析已上传，4 已交卷，5 收藏状态已改变
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so that every reply, including the failure code 2,
			// closes the loading dialog.
			loading.dismiss();
			switch (msg.what) {
			case 1:
				// msg.obj is the JSONObject from send(). Its text is parsed by Gson for the row
				// data, and the same raw string is also handed to the adapter.
				String json = msg.obj.toString();
				ExamForTeachModel model = new Gson().fromJson(json, ExamForTeachModel.class);
				// The adapter receives the footbar, the submit row and the input views so a row
				// can open the explanation bar. uploadExplain later reads the current question ids
				// from it.
				adapter = new NewExamAdapter(NewExamActivity.this, model.getData(), exam_id, json,
						ll_footbar, rl_tosend, et_post, iv_send, tv_audiorecord);
				lv_exam.setAdapter(adapter);
				break;
			case 2:
				ToastUtil.showMessage((String) msg.obj);
				break;
			case 3:
				ToastUtil.showMessage("解析已上传，等待审核");
				// After an upload, the input is cleared, the bar hidden, the submit row made
				// clickable again and the keyboard closed.
				et_post.setText("");
				ll_footbar.setVisibility(View.GONE);
				rl_tosend.setClickable(true);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_post.getWindowToken(), 0);
				break;
			case 4:
				// optString yields "" when the reply has no score field. The exam screen closes
				// right after the toast.
				ToastUtil.showMessage("交卷成功，本次得分" + ((JSONObject) msg.obj).optString("score") + "分");
				finish();
				break;
			case 5:
				// Flipped only after the server confirms, so the icon always matches the last
				// successful request.
				iscollect = iscollect == 1 ? 0 : 1;
				iv_collect.setImageResource(iscollect == 1 ? R.drawable.icon_course_select : R.drawable.icon_course_unselect);
				ToastUtil.showMessage(iscollect == 1 ? "收藏成功" : "取消收藏");
				break;
			}
		}
	};

	/**
	 * 适配器打开输入栏后调用：输入框取得焦点并弹出键盘
	 */
	public void showView() {
		et_post.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_post, 0);
	}

	/**
	 * 填空题（类型 4，及阅读题里的填空小题）：点击该题弹出打分框，给出的分数写进它的 shishi_pack_item_addscore_txt，最多 score 分
	 */
	public void scoreOnTap(final View row, final int score) {
		// Replaces the row's click listener. adapter must already be set, which means the exam has
		// arrived (code 1), because the dialog comes from it.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.showMessageDialog(row.findViewById(R.id.shishi_pack_item_addscore_txt), score, 0, row);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_collect:
			collect();
			break;
		case R.id.iv_send:
			// Trimmed first, so input made only of whitespace counts as empty and is rejected
			// without a request.
			String content = et_post.getText().toString().trim();
			if ("".equals(content)) {
				ToastUtil.showMessage("请输入解析内容");
			} else {
				uploadExplain(content);
			}
			break;
		case R.id.rl_tosend:
			// Tapping submit does nothing until the exam has loaded, since submitAnswer collects
			// the answers from the adapter.
			if (adapter == null) {
				break;
			}
			new CustomDialog.Builder(this).setMessage("确定要交卷吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submitAnswer();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
		}
	}

	/**
	 * 交卷：适配器从各题控件收集的答案转成 JSON 提交
	 */
	private void submitAnswer() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "SubmitExamAnswer"));
		params.add(new BasicNameValuePair("uid", UID));
		params.add(new BasicNameValuePair("examid", exam_id));
		params.add(new BasicNameValuePair("fromvid", fromvid));
		// All answers are serialized by Gson into one JSON string parameter.
		params.add(new BasicNameValuePair("answer", new Gson().toJson(adapter.forSubmitAnswer())));
		send(params, ConstUtil.URL, 4, "交卷失败，请检查网络");
	}

	/**
	 * 上传文字解析：questionID 是试题 id，quesId 是该题的能力点 id
	 */
	private void uploadExplain(String content) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "UploadUserExplain"));
		params.add(new BasicNameValuePair("uid", UID));
		params.add(new BasicNameValuePair("questionid", adapter.questionID()));
		params.add(new BasicNameValuePair("abilityid", adapter.quesId));
		params.add(new BasicNameValuePair("content", content));
		// Goes to URL_TEACHUP rather than ConstUtil.URL; success is code 3.
		send(params, ConstUtil.URL_TEACHUP, 3, "解析上传失败");
	}

	/**
	 * 收藏或取消收藏这份试卷
	 */
	private void collect() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The method follows the current state. For example, iscollect 0 sends AddUserCollection,
		// and a success then sets it to 1.
		params.add(new BasicNameValuePair("method", iscollect == 1 ? "DelUserCollection" : "AddUserCollection"));
		params.add(new BasicNameValuePair("proiD", proid));
		params.add(new BasicNameValuePair("uid", UID));
		// Sent to URL_login; success is code 5.
		send(params, ConstUtil.URL_login, 5, "操作失败");
	}

	/**
	 * result 为 1 时发 what（obj 为回复的 JSONObject），否则提示 failMsg
	 */
	private void send(final List<NameValuePair> params, final String url, final int what, final String failMsg) {
		// Shown on the UI thread before the worker starts.
		loading.show();
		new Thread() {
			public void run() {
				try {
					JSONObject json = netHttpDataNet.GetWebservicesJsonData(url, params);
					// Only a result of "1" counts as success. Any other value, a missing key, a
					// null reply (the NPE is caught) or any other exception falls through to code
					// 2 with failMsg.
					if ("1".equals(json.getString("result"))) {
						handler.obtainMessage(what, json).sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each request therefore posts exactly one message, so the loading dialog is
				// always dismissed.
				handler.obtainMessage(2, failMsg).sendToTarget();
			}
		}.start();
	}
}
