/*
 * Fetches the exam data for a product id and forwards it to the exam detail screen. onCreate shows
 * a loading dialog, reads the pro_ID and fromvid extras, creates the handler, and only then calls
 * initGetExamData, so the worker thread always finds a handler to post to. The worker calls the
 * web service and posts code 11 with the parsed model, 12 when "data" or "result" is missing, or
 * 13 on any exception. Every handler case ends by finishing this activity, and onDestroy dismisses
 * the dialog.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPaoExamActivity extends Activity implements View.OnClickListener {

	private Dialog dialog;
	private Handler handler;
	private String pro_id;
	private String from_vid;
	SharedPreferences spUser;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "GetPaoExamActivity");
		new CustomDialog.Builder(this);
		dialog = Loading.showloading(this);
		// Skips showing the dialog when the activity is already finishing, because its window may
		// be going away.
		if (!this.isFinishing()) {
			dialog.show();
		}
		Intent intent = this.getIntent();
		// getStringExtra returns null when an extra is absent; both values are passed on as they
		// are.
		pro_id = intent.getStringExtra("pro_ID");
		from_vid = intent.getStringExtra("fromvid");
		// Created on the main thread inside onCreate, so handleMessage runs there and may start
		// activities and show toasts using the worker's results.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle b_exam;
				JsonModel resultJsonModel_exam;
				switch (msg.what) {
				case 11:
					try {
						b_exam = msg.getData();
						resultJsonModel_exam = new JsonModel();
						// The bundle carries the model the worker stored under "jm". Only status 1
						// launches screens; any other status just finishes.
						resultJsonModel_exam = (JsonModel) b_exam.get("jm");
						if (resultJsonModel_exam.status == 1) {
							// Starts one detail screen for each array element, so a two-element
							// array starts two activities in turn.
							for (int i = 0; i < resultJsonModel_exam.list
									.length(); i++) {
								// getString and getInt throw JSONException on a missing or
								// mistyped key, which skips only that exam's screen.
								try {
									JSONObject jobj = resultJsonModel_exam.list
											.getJSONObject(i);
									Intent intent = new Intent();
									intent.putExtra("examId",
											jobj.getString("exam_id"));
									intent.putExtra("proid", pro_id);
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
									intent.putExtra("fromvid",from_vid);
									intent.setClass(GetPaoExamActivity.this,
											ShiShi_ExaminationMessageActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					} catch (Exception e) {
						// Any other failure, such as a model missing from the bundle, is logged.
						// The activity still finishes below.
						Log.e("", e.toString());
					}
					// Finishing in every case means this screen never stays open after the reply.
					GetPaoExamActivity.this.finish();
					break;
				case 12:
					// Code 12 is posted when the reply lacks a "data" or "result" key.
					Toast.makeText(GetPaoExamActivity.this, "对方抛的题未打开，再打开一次吧！",
							2000).show();
					GetPaoExamActivity.this.finish();
					break;
				case 13:
					// Code 13 comes from any exception in the worker, including network errors and
					// parse failures.
					Toast.makeText(GetPaoExamActivity.this, "您的网络不给力！",
							2000).show();
					GetPaoExamActivity.this.finish();
					break;
				}
			}

		};
		this.initGetExamData();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog before the window is destroyed. Every handler path reaches
		// here through finish.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	public void backClick(View v) {
		this.finish();
	}

	public void initGetExamData() {
		// 准备要添加的数据
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
		params.add(new BasicNameValuePair("proid", pro_id));
		spUser = getSharedPreferences("SXW", 0);
		// Falls back to "0" as the uid when no user id is stored in the "SXW" preferences.
		String spUID = spUser.getString("UID", "0");
		params.add(new BasicNameValuePair("uid", spUID));

		// 启动一个线程，用于联网获取数据
		new Thread() {
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, params);
					JsonModel jsonModel = new JsonModel();
					// The "data" value is read as a string and re-parsed as a JSON array. A
					// missing key stops the thread with code 12.
					if (retResult2.has("data")) {
						jsonModel.list = new JSONArray(retResult2
								.getString("data"));
					} else {
						Message m = new Message();
						m.what = 12;
						handler.sendMessage(m);
						return;
					}
					if (retResult2.has("result")) {
						// A non-numeric "result" makes parseInt throw, which the catch turns into
						// code 13.
						jsonModel.status = Integer.parseInt(retResult2
								.getString("result"));
					} else {
						Message m = new Message();
						m.what = 12;
						handler.sendMessage(m);
						return;
					}

					Bundle b = new Bundle();
					// putSerializable needs JsonModel to be Serializable. The handler reads it
					// back under the same "jm" key.
					b.putSerializable("jm", jsonModel);// 放入bundle
					Message m = new Message();
					m.setData(b);
					m.what = 11;
					handler.sendMessage(m);// 发送消息
				} catch (Exception e) {
					Log.e("", e.toString());
					Message m = new Message();
					m.what = 13;
					handler.sendMessage(m);// 发送消息
				}
			}
		}.start();

	}

}
