/*
 * Shows the user's two authentication statuses and opens the screens where they are submitted.
 * Each onResume starts a background thread that sends the UID from the "SXW" preferences to the
 * "GetAuthenticationInfo" service method. The thread stores the raw reply text in responseJson and
 * posts message 89. The handler parses that text on the main thread and writes status labels into
 * tv_idcard and tv_card. Returning from the identity screen with result 88 sets a pending label
 * locally until the next refresh replaces it.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private LinearLayout shishi_exam_msg_back;
	private RelativeLayout rl_idenitification, rl_teacheridentification;
	private TextView tv_idcard, tv_card;
	private String responseText, responseJson;
	/**
	 * Last status code applied to tv_idcard, 0 to 3. It starts at 2 until a response arrives, and
	 * keeps its old value when the server sends a code outside 0 to 3.
	 */
	int idcard = 2;
	/**
	 * Same as idcard, but for tv_card, and fed from ITICState.
	 */
	int card = 2;
	private String UID;
	HttpDataNet netHttpDataNet = new HttpDataNet();
	private int teacherAuthenticationState;
	private int iTICState;
	private RelativeLayout tv_findpwd,rl_test;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	public static IdentificationSettingActivity instance;

	public static IdentificationSettingActivity getInstance() {
		if (instance == null) {
			instance = new IdentificationSettingActivity();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idenitificaiontsetting);
		ActivityManager.addActivity(this, "IdentificationSettingActivity");
		preferences = getSharedPreferences("SXW",MODE_PRIVATE);
		editor = preferences.edit();
		// May be null if no UID was ever stored; getData sends it unchanged as the "uid"
		// parameter.
		UID = preferences.getString("UID", null);
		initView();
	}

	private void getData() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetAuthenticationInfo"));
		params.add(new BasicNameValuePair("uid", UID));
		// The reply reaches the handler only through the shared responseJson field plus a bare
		// message id, so the handler parses whatever the latest request wrote. If the call throws,
		// no message is sent and both labels keep their previous text.
		new Thread() {
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
									.GetWebservicesJsonData(ConstUtil.URL_login1, params);
					// Concatenation turns a null result into the text "null". The handler's
					// JSONObject constructor then rejects it, and the JSONException is caught
					// there.
					responseJson = retResult2 + "";
					handler.sendEmptyMessage(89);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 89:
				try {
					JSONObject jsonObject = new JSONObject(responseJson);
					String result = jsonObject.getString("result");
					// Only a "1" result updates the labels; any other value leaves the screen
					// unchanged.
					if ("1".equals(result)) {
						// An empty-string state counts as 0. A missing key makes getString throw,
						// which aborts the whole update. Example:
						// {"result":"1","TeacherAuthenticationState":"","ITICState":"3"} gives
						// idcard 0 and card 3.
						teacherAuthenticationState = !"".equals(jsonObject
								.getString("TeacherAuthenticationState")) ? jsonObject
								.getInt("TeacherAuthenticationState") : 0;
						iTICState = !"".equals(jsonObject.getString("ITICState")) ? jsonObject
								.getInt("ITICState") : 0;
						if (teacherAuthenticationState == 0) {
							idcard = 0;
							tv_idcard.setText("未认证");
						} else if (teacherAuthenticationState == 1) {
							idcard = 1;
							tv_idcard.setText("认证通过");
							// Only the approved state sets a colour. The other states keep the
							// label's current colour, including the one set in onActivityResult.
							tv_idcard.setTextColor(Color.parseColor("#50d8c0"));
						} else if (teacherAuthenticationState == 2) {
							idcard = 2;
							tv_idcard.setText("认证不通过");
						} else if (teacherAuthenticationState == 3) {
							idcard = 3;
							tv_idcard.setText("审批中");
						}
						if (iTICState == 0) {
							card = 0;
							tv_card.setText("未认证");
						} else if (iTICState == 1) {
							card = 1;
							tv_card.setText("认证通过");
						} else if (iTICState == 2) {
							card = 2;
							tv_card.setText("认证不通过");
						} else if (iTICState == 3) {
							card = 3;
							tv_card.setText("审批中");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	protected void initView() {
		tv_title = (TextView) findViewById(R.id.ss_title_text);
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		LinearLayout ll_background = (LinearLayout) findViewById(R.id.title_background_color);
		rl_idenitification = (RelativeLayout) findViewById(R.id.rl_idenitification);
		rl_teacheridentification = (RelativeLayout) findViewById(R.id.rl_teacheridentification);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_card = (TextView) findViewById(R.id.tv_card);
		ll_background.setBackgroundColor(Color.parseColor("#f6f6f7"));
		shishi_exam_msg_back.setOnClickListener(this);
		rl_idenitification.setOnClickListener(this);
		rl_teacheridentification.setOnClickListener(this);
		tv_title.setText("认证设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_idenitification:
			Intent idenitificationIntent = new Intent(
					getApplicationContext(), IdentificationActivity.class);
			// Request code 88 is matched in onActivityResult. The teacher screen below is started
			// without asking for a result.
			startActivityForResult(idenitificationIntent, 88);
			break;
		case R.id.shishi_exam_msg_back:
			finish();
			break;
		case R.id.rl_teacheridentification:
			Intent teacherIdenitificationIntent = new Intent(
					getApplicationContext(), TeacherIdentificationActivity.class);
			startActivity(teacherIdenitificationIntent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 88. onActivityResult runs before
		// onResume, so the refresh started there later overwrites this pending label with the
		// server's state.
		if (requestCode == 88 && resultCode == 88) {
			tv_idcard.setTextColor(Color.parseColor("#fb5c5d"));
			tv_idcard.setText("正在审核");
		}
	}

	@Override
	public void onResume() {
		// Refreshing here reloads the statuses on first show and again after returning from either
		// identification screen.
		getData();
		super.onResume();
	}
}
