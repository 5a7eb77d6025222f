/*
 * Runs a shake-to-get-an-exam screen: a strong accelerometer reading starts a vibrate and
 * split-open animation, and when the closing animation ends, the exam web service is asked for an
 * exam matching the chosen grade, subject and shake type. Grade and subject are picked in list
 * dialogs, and the subject list is fetched from a second service on a worker thread. Worker
 * threads hand their results to a main-thread Handler as Messages. The Handler either refills the
 * shared subject list or opens one detail screen per returned exam. Saved preferences seed the
 * grade and subject in onCreate, and the sensor listener is attached only between onResume and
 * onPause.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.ShiGradeAdapter;
import com.ixvivex.adapter.ss_SubjectAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.SubjectBean;
import com.ixvivex.bean.SubjectListBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own accelerometer and click listener, so the instance itself is what
 * onResume registers and onPause unregisters.
 */
public class SelfExamActivity extends Activity implements SensorEventListener, View.OnClickListener {

	/**
	 * Shake type selector: false (the exam button) sends sharktype 1 and true (the yuexam button)
	 * sends sharktype 2 in initGetYTData.
	 */
	private boolean isExamorYu = false;
	private boolean back = false;
	private int index;

	private SensorManager sensorManager = null;
	private Vibrator vibrator = null;
	/**
	 * Set when a shake is accepted and cleared when the closing animation starts, so readings
	 * during the roughly one-second sequence are ignored.
	 */
	private boolean isShake = false;
	/**
	 * Built in onCreate on the main thread, so handleMessage runs there and may touch views; the
	 * worker threads below post their results to it.
	 */
	private Handler handler;

	private static BroadcastReceiver receiver;
	private static IntentFilter filter;

	private Button exam;// 考试
	private Button yuexam;// 预约考试

	public static int myselforfriend;

	private LinearLayout lin1;
	private SharedPreferences sensibility_sp;
	private SharedPreferences.Editor sensibility_editor;
	private Dialog dialog;

	private int sensitility;
	private RelativeLayout grade_layout;
	private RelativeLayout subject_layout;
	private TextView grade_txt;
	private TextView subject_txt;
	private String gradecode;
	private String subjectcode;
	private String areacode;

	private ss_SubjectAdapter adapter;
	/**
	 * Backing list shared by the subject adapter, the MSG_SUBJECT case and the request methods; it
	 * is cleared and refilled in place, so the adapter needs notifyDataSetChanged after each
	 * change.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private ImageView topLineIv;
	private ImageView bottomLineIv;
	private SharedPreferences zhendongSetting;
	private boolean zhendong;
	SharedPreferences spUser;
	private SharedPreferences yaoSetting;
	private int yk;

	/**
	 * Message codes the worker threads in this class post to handler.
	 */
	private static final int MSG_SUBJECT = 10;
	private static final int MSG_EXAMQUESTION = 11;
	private static final int MSG_LOADFAIL = 12;
	private static final int MSG_FAIL = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_exam);
		ActivityManager.addActivity(this, "SelfExamActivity");
		adapter = new ss_SubjectAdapter(this, subjectListBean.getSubjectList());
		lin1 = (LinearLayout) this.findViewById(R.id.lin1);
		topLayout = (LinearLayout) this.findViewById(R.id.shake_top_layout);
		topLineIv = (ImageView) this.findViewById(R.id.shake_top_line);
		bottomLayout = (LinearLayout) this
				.findViewById(R.id.shake_bottom_layout);
		bottomLineIv = (ImageView) this.findViewById(R.id.shake_bottom_line);
		topLineIv.setVisibility(View.GONE);
		bottomLineIv.setVisibility(View.GONE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Toast.makeText(SelfExamActivity.this, "给“试”友抛题成功！", 2000)
							.show();
					break;
				case 3:
					Toast.makeText(SelfExamActivity.this, "给“试”友抛题失败！", 2000)
							.show();
					break;
				case 4:
					// Case 4 takes its text from the relogin string resource rather than a
					// literal.
					ToastUtil.showMessage(getString(R.string.str_relogin));
					break;
				case 5:
					Toast.makeText(SelfExamActivity.this, "您还不是对方的试友！", 2000)
							.show();
					break;
				case MSG_SUBJECT: {
					Bundle b_subject = msg.getData();
					JsonModel resultJsonModel_subject = new JsonModel();
					// The worker stores its result under key "jm", and that object replaces the
					// JsonModel created on the line above.
					resultJsonModel_subject = (JsonModel) b_subject.get("jm");
					// Only status 1 fills the list: first an entry with id 0, then one entry per
					// element, skipping any element lacking subject_id or subject_name; two valid
					// elements give three rows. The adapter is refreshed below whatever the
					// status.
					if (resultJsonModel_subject.status == 1) {
						SubjectBean subjectBean0 = new SubjectBean();

						subjectBean0.setId(0);
						subjectBean0.setName("全部");
						subjectListBean.getSubjectList().add(subjectBean0);
						for (int i = 0; i < resultJsonModel_subject.list
								.length(); i++) {
							SubjectBean subjectBeanItem = new SubjectBean();
							try {
								JSONObject jobj = resultJsonModel_subject.list
										.getJSONObject(i);
								subjectBeanItem
										.setId(jobj.getInt("subject_id"));
								subjectBeanItem.setName(jobj
										.getString("subject_name"));
								subjectListBean.getSubjectList().add(
										subjectBeanItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					/** 初始化全部listview */
					initSubjectList();
					break;
				}
				case MSG_EXAMQUESTION:
					try {

						Bundle b_exam = msg.getData();
						JsonModel resultJsonModel_exam = new JsonModel();
						resultJsonModel_exam = (JsonModel) b_exam.get("jm");
						// Starts one ShiShi_ExaminationMessageActivity per returned element, each
						// carrying that exam's fields as extras. An element missing any key is
						// skipped by the inner catch, while any other exception ends the loop and
						// is only logged.
						if (resultJsonModel_exam.status == 1) {
							for (int i = 0; i < resultJsonModel_exam.list
									.length(); i++) {
								try {
									JSONObject jobj = resultJsonModel_exam.list
											.getJSONObject(i);
									final Intent intent = new Intent();
									intent.putExtra("examId",
											jobj.getString("exam_id"));
									intent.putExtra("proid",
											jobj.getString("pro_ID"));
									intent.putExtra("examTitle",
											jobj.getString("exam_name"));
									intent.putExtra("examPrice",
											jobj.getInt("pro_ShopPrice"));
									intent.putExtra("examMarketPrice",
											jobj.getInt("pro_MarketPrice"));
									intent.putExtra("examScore",
											jobj.getInt("exam_total_score"));
									intent.putExtra("examQuesNumber",
											jobj.getInt("exam_number"));
									intent.putExtra("examTimeLong",
											jobj.getInt("exam_time"));
									intent.putExtra("viewNumber",
											jobj.getInt("exam_signup_true_number"));
									intent.putExtra("examType",
											jobj.getInt("exam_type"));
									intent.putExtra("examDate",
											jobj.getString("exam_date"));
									intent.putExtra("servertime",
											jobj.getString("servertime"));
									intent.putExtra("haveOrder",
											jobj.getInt("Isbuy"));
									intent.putExtra("notify",
											jobj.getInt("notify"));
									intent.setClass(SelfExamActivity.this,
											ShiShi_ExaminationMessageActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						Log.e("", e.toString());
					}
					break;
				// Posted when the exam response lacks its data or result key.
				case MSG_LOADFAIL: {
					Toast.makeText(SelfExamActivity.this, "没有摇到题哦，再摇一次吧！",
							2000).show();
					break;
				}
				// Posted when the exam request or its parsing threw.
				case MSG_FAIL:
					Toast.makeText(SelfExamActivity.this, "您的网络不给力！", 2000)
							.show();
					break;
				default:
					break;
				}
			}
		};
		zhendongSetting = getSharedPreferences("ZHENDONG_SETTING", 0);
		zhendong = zhendongSetting.getBoolean("zhendong", true);
		yaoSetting = getSharedPreferences("YAO_SETTING", 0);

		exam = (Button) this.findViewById(R.id.selfexam_choose_exam);
		yuexam = (Button) this.findViewById(R.id.selfexam_choose_yuexam);
		sensibility_sp = getSharedPreferences("SENSIBILITY", 0);
		sensibility_editor = sensibility_sp.edit();
		sensitility = sensibility_sp.getInt("sensibility", 1000);
		grade_layout = (RelativeLayout) this.findViewById(R.id.grade_layout);
		subject_layout = (RelativeLayout) this
				.findViewById(R.id.subject_layout);

		exam.setOnClickListener(this);
		yuexam.setOnClickListener(this);
		grade_layout.setOnClickListener(this);
		subject_layout.setOnClickListener(this);
		grade_txt = (TextView) this.findViewById(R.id.yao_grade_txt);
		subject_txt = (TextView) this.findViewById(R.id.yao_subject_txt);

		// Restores the saved grade by comparing the stored code (default "0") with each entry of
		// grades_code, which must be parallel to grades and at least as long. On a match, the code
		// and label are taken; with no match, both stay as they were.
		for (int g = 0; g < ConstUtil.grades.length; g++) {
			if (yaoSetting.getString("grade", "0").equals(
					ConstUtil.grades_code[g])) {
				gradecode = ConstUtil.grades_code[g];
				grade_txt.setText(ConstUtil.grades[g]);
			}
		}
		// Same restore step for the subject, using the parallel subjects and subjects_code arrays.
		for (int s = 0; s < ConstUtil.subjects.length; s++) {
			if (yaoSetting.getString("subject", "0").equals(
					ConstUtil.subjects_code[s])) {
				subjectcode = ConstUtil.subjects_code[s];
				subject_txt.setText(ConstUtil.subjects[s]);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops accelerometer updates while the screen is not in the foreground; onResume
		// registers again at normal delay.
		sensorManager.unregisterListener(this);
	}

	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A reading above 17 m/s² on any axis, a little under twice gravity (about 9.8),
			// counts as a shake; isShake drops further readings until the sequence resets it.
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
					.abs(values[2]) > 17) && !isShake) {
				isShake = true;
				// Timed sequence on a worker thread, with all view work posted back through
				// runOnUiThread. At 0 ms it vibrates for 300 ms, shows the two line images and
				// opens the halves. At 500 ms it vibrates again. At 1000 ms it clears isShake and
				// closes the halves, and the end of that close starts the request.
				new Thread() {
					public void run() {
						try {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									vibrator.vibrate(300);
									topLineIv.setVisibility(View.VISIBLE);
									bottomLineIv.setVisibility(View.VISIBLE);
									startAnimation(false);
								}
							});
							Thread.sleep(500);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									vibrator.vibrate(300);
								}
							});
							Thread.sleep(500);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									isShake = false;
									startAnimation(true);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * On opening, the top layout moves up and the bottom layout moves down by half their own
	 * heights (0 to -0.5 and 0 to 0.5 of self). On closing, they return from there to 0. Each move
	 * takes 200 ms, and fillAfter holds the end position, so the halves stay open between the two
	 * calls.
	 */
	private void startAnimation(boolean isBack) {
		float topFromYValue = 0.0f;
		float topToYValue = 0.0f;
		float bottomFromYValue = 0.0f;
		float bottomToYValue = 0.0f;
		if (isBack) {
			topFromYValue = -0.5f;
			topToYValue = 0.0f;
			bottomFromYValue = 0.5f;
			bottomToYValue = 0.0f;
		} else {
			topFromYValue = 0f;
			topToYValue = -0.5f;
			bottomFromYValue = 0f;
			bottomToYValue = 0.5f;
		}
		TranslateAnimation topAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, topFromYValue,
				TranslateAnimation.RELATIVE_TO_SELF, topToYValue);
		topAnimation.setDuration(200);
		topAnimation.setFillAfter(true);
		TranslateAnimation bottomAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, bottomFromYValue,
				TranslateAnimation.RELATIVE_TO_SELF, bottomToYValue);
		bottomAnimation.setDuration(200);
		bottomAnimation.setFillAfter(true);
		// Only the closing animation gets a listener, so each accepted shake ends in exactly one
		// hide of the line images and one exam request.
		if (isBack) {
			bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					topLineIv.setVisibility(View.GONE);
					bottomLineIv.setVisibility(View.GONE);
					initGetYTData();
				}
			});
		}
		bottomLayout.startAnimation(bottomAnimation);
		topLayout.startAnimation(topAnimation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selfexam_choose_exam:
			// Exam mode shows lin1 and takes the selected style; the yuexam branch below hides
			// lin1 and swaps the styles back.
			lin1.setVisibility(View.VISIBLE);
			exam.setBackgroundResource(R.drawable.self_yao_select);
			yuexam.setBackgroundResource(R.drawable.self_yao_noselect);
			yuexam.setTextColor(0xff39ac6a);
			exam.setTextColor(0xffffffff);

			isExamorYu = false;
			break;
		case R.id.selfexam_choose_yuexam:
			lin1.setVisibility(View.GONE);
			exam.setBackgroundResource(R.drawable.self_yao_noselect);
			yuexam.setBackgroundResource(R.drawable.self_yao_select);
			isExamorYu = true;
			exam.setTextColor(0xff39ac6a);
			yuexam.setTextColor(0xffffffff);

			break;
		case R.id.grade_layout:
			getGradeList();
			break;

		case R.id.subject_layout:
			getSubjectList();
			break;
		}
	}

	/** 选择年级 */
	private void getGradeList() {
		// Builds a list dialog over ConstUtil.grades; the dialog is created before the click
		// listener so the listener can dismiss it.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		ListView lv = new ListView(this);
		lv.setCacheColorHint(Color.parseColor("#00000000"));
		lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
		lv.setDividerHeight(1);
		ShiGradeAdapter adapter = new ShiGradeAdapter(this, ConstUtil.grades);
		lv.setAdapter(adapter);
		customBuilder.setTitle("年级选择").setContentView(lv);
		final Dialog dialog = customBuilder.create();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aView, View view,
					int position, long arg3) {
				// The row position indexes the parallel grades and grades_code arrays. Picking a
				// grade also resets the subject to code "0" and the leading label, so an earlier
				// subject choice is not kept with the new grade.
				grade_txt.setText(ConstUtil.grades[position]);
				gradecode = ConstUtil.grades_code[position];
				subject_txt.setText("全部");
				subjectcode = "0";
				dialog.dismiss();
			}
		});
		// Skipping show while finishing avoids attaching a dialog window to an activity that is
		// going away.
		if (!isFinishing())
			dialog.show();
	}

	/** 选择科目 */
	private void getSubjectList() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		ListView lv = new ListView(this);
		lv.setCacheColorHint(Color.parseColor("#00000000"));
		lv.setDivider(new ColorDrawable(Color.parseColor("#d8d8d8")));
		lv.setDividerHeight(1);
		// The shared adapter is attached before initSubjectData clears and refetches its list, so
		// the dialog opens at once and fills in when MSG_SUBJECT arrives.
		lv.setAdapter(adapter);
		initSubjectData();
		customBuilder.setTitle("科目选择").setContentView(lv);
		final Dialog dialog = customBuilder.create();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aView, View view,
					int position, long arg3) {
				SubjectBean subjectBeanItem = new SubjectBean();
				subjectBeanItem = subjectListBean.getSubjectList()
						.get(position);
				// The bean's id, not the row position, indexes subjects and subjects_code, so
				// every id the service returns must be a valid index; the leading entry's id 0
				// maps to index 0.
				subject_txt.setText(ConstUtil.subjects[subjectBeanItem.getId()]);
				subjectcode = ConstUtil.subjects_code[subjectBeanItem.getId()];
				dialog.dismiss();
			}
		});
		if (!isFinishing())
			dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only records the back key; calling super keeps the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver and filter are static fields, and unregistering happens only when both have
		// been set.
		if (receiver != null && filter != null) {
			unregisterReceiver(receiver);
		}
	}

	// 取年级科目列表
	public void initSubjectDataOld() {
		// Builds the subject list locally rather than over the network. After the leading id 0
		// entry, grade codes 1 to 6 add ids 1 and 2, codes 7 to 9 add ids 1 to 3, and codes 10 to
		// 12 add ids 1 to 5. Any other code adds nothing more. It then posts an empty MSG_SUBJECT.
		subjectListBean.getSubjectList().clear();
		SubjectBean subjectBean0 = new SubjectBean();
		subjectBean0.setId(0);
		subjectBean0.setName("全部");
		subjectListBean.getSubjectList().add(subjectBean0);
		if (gradecode.equals("1") || gradecode.equals("2")
				|| gradecode.equals("3") || gradecode.equals("4")
				|| gradecode.equals("5") || gradecode.equals("6")) {// 小学
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
		} else if (gradecode.equals("7") || gradecode.equals("8")
				|| gradecode.equals("9")) {// 初中
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
			SubjectBean subjectBean3 = new SubjectBean();
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);
		} else if (gradecode.equals("10") || gradecode.equals("11")
				|| gradecode.equals("12")) {// 高中
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
			SubjectBean subjectBean3 = new SubjectBean();
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);
			SubjectBean subjectBean4 = new SubjectBean();
			subjectBean4.setId(4);
			subjectBean4.setName("物理");
			subjectListBean.getSubjectList().add(subjectBean4);
			SubjectBean subjectBean5 = new SubjectBean();
			subjectBean5.setId(5);
			subjectBean5.setName("化学");
			subjectListBean.getSubjectList().add(subjectBean5);
		}
		handler.sendEmptyMessage(MSG_SUBJECT);
	}

	// 取年级科目列表
	public void initSubjectData() {
		// Clears on the calling thread so stale subjects vanish at once, then queries with method
		// GetSubjectByGreadId, the current grade code and knowledgetype 9 on a worker thread.
		subjectListBean.getSubjectList().clear();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetSubjectByGreadId"));
		params.add(new BasicNameValuePair("gradeId", gradecode + ""));
		params.add(new BasicNameValuePair("knowledgetype", "9"));
		new Thread() {

			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
					JsonModel jsonModel = new JsonModel();
					// A missing data or result key leaves that field unset; the model is still
					// posted as MSG_SUBJECT, where only status 1 adds rows.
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
					m.what = MSG_SUBJECT;
					handler.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());

					// On failure the emptied list is redrawn on the main thread, so the open
					// dialog shows no stale rows.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}.start();
	}

	// 初始化listview
	public void initSubjectList() {
		// Called from the MSG_SUBJECT case after the shared list has been refilled.
		adapter.notifyDataSetChanged();
	}

	// 返回按钮
	public void backClick(View v) {
		finish();
	}

	// 按年级、科目和摇题类型请求摇到的考试
	public void initGetYTData() {
		// Also empties the shared subject list that the subject dialog's adapter reads.
		subjectListBean.getSubjectList().clear();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetSharkExamInfoNew"));
		if (isExamorYu)
			params.add(new BasicNameValuePair("sharktype", "2"));
		else {
			params.add(new BasicNameValuePair("sharktype", "1"));
		}
		params.add(new BasicNameValuePair("gradeId", gradecode));
		params.add(new BasicNameValuePair("subjectId", subjectcode));
		spUser = getSharedPreferences("SXW", 0);
		// The uid comes from the SXW preferences and is "0" when none is saved.
		String spUID = spUser.getString("UID", "0");

		params.add(new BasicNameValuePair("uid", spUID));
		new Thread() {

			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, params);
					JsonModel jsonModel = new JsonModel();
					// A missing data or result key posts MSG_LOADFAIL; the method then still posts
					// MSG_EXAMQUESTION, where a status other than 1 starts no screen.
					if (retResult2.has("data")) {
						jsonModel.list = new JSONArray(retResult2
								.getString("data"));
					} else {
						Message m = new Message();
						m.what = MSG_LOADFAIL;
						handler.sendMessage(m);
					}
					if (retResult2.has("result")) {
						jsonModel.status = Integer.parseInt(retResult2
								.getString("result"));
					} else {
						Message m = new Message();
						m.what = MSG_LOADFAIL;
						handler.sendMessage(m);
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = MSG_EXAMQUESTION;
					handler.sendMessage(m);
				} catch (Exception e) {
					// Any network or parsing exception lands here and posts MSG_FAIL so the main
					// thread shows the network toast.
					Log.e("", e.toString());
					adapter.notifyDataSetChanged();
					Message m = new Message();
					m.what = MSG_FAIL;
					handler.sendMessage(m);
				}
			}
		}.start();
	}
}
