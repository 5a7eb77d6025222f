/*
 * Shows a pending friend request and lets the user accept or refuse it. onCreate reads the request
 * id and message text from the launching intent. It then asks the user web service for the
 * request's current state on a background thread and passes the outcome to a main-thread Handler
 * as a message code. SetYes and SetNo post the decision with passtype 1 or 2 and reuse the same
 * Handler, so codes 1 and 2 mean the same state whether they come from the lookup or from an
 * answer. The Handler must exist before any worker thread starts, since each thread sends to it.
 */
package com.ixvivex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IMFriendYesNoActivity extends Activity {

	TextView contentTextView, btnYesButton, btnNoButton;
	LinearLayout notdataLayout;
	RelativeLayout ImBody;
	/**
	 * Both start empty and are replaced from the intent extras; every network call is skipped
	 * while sufid is null or empty.
	 */
	String sufid = "", imcontent = "";

	/**
	 * One HttpDataNet instance serves the state lookup and both answers.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imfriend_yes_no);
		contentTextView = (TextView) findViewById(R.id.ImContent);
		btnYesButton = (TextView) findViewById(R.id.btnYes);
		btnNoButton = (TextView) findViewById(R.id.btnNo);
		notdataLayout = (LinearLayout) findViewById(R.id.notdata_bg);
		ImBody = (RelativeLayout) findViewById(R.id.ImBody);

		// Built on the UI thread without a Looper argument, so it binds to the main looper and
		// handleMessage may touch views even though the messages come from worker threads.
		MsgHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Code 0 shows the request with both buttons still available; 1 and 2 hide the
				// buttons and prefix the text with the accepted or refused note.
				switch (msg.what) {
				case 0:
					contentTextView.setText(imcontent);
					notdataLayout.setVisibility(View.GONE);
					ImBody.setVisibility(View.VISIBLE);
					break;
				case 1:// 同意
					contentTextView.setText("  您已同意\n  " + imcontent);
					btnYesButton.setVisibility(View.GONE);
					btnNoButton.setVisibility(View.GONE);
					notdataLayout.setVisibility(View.GONE);
					ImBody.setVisibility(View.VISIBLE);
					break;
				case 2:// 拒绝
					contentTextView.setText("  您已拒绝\n  " + imcontent);
					btnYesButton.setVisibility(View.GONE);
					btnNoButton.setVisibility(View.GONE);
					notdataLayout.setVisibility(View.GONE);
					ImBody.setVisibility(View.VISIBLE);
					break;

				// Codes 8, 9 and any unknown code hide the request body, show the empty-state
				// layout and toast a wait message; 8 and 9 differ only in wording.
				case 8:
					notdataLayout.setVisibility(View.VISIBLE);
					ImBody.setVisibility(View.GONE);
					Toast.makeText(IMFriendYesNoActivity.this,
							"主人，数据还在路上，请稍后再来！", Toast.LENGTH_SHORT).show();
					break;
				case 9:
					notdataLayout.setVisibility(View.VISIBLE);
					ImBody.setVisibility(View.GONE);
					Toast.makeText(IMFriendYesNoActivity.this,
							"亲，数据还在路上，请稍后再来！", Toast.LENGTH_SHORT).show();
					break;
				default:// 其它问题
					notdataLayout.setVisibility(View.VISIBLE);
					ImBody.setVisibility(View.GONE);
					Toast.makeText(IMFriendYesNoActivity.this, "呀，数据飞走啦，请稍后再来！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
		// getExtras is used without a null check, so whoever launches this screen must supply both
		// extras, as JPushMsgJumpActivity does.
		Bundle bundle = getIntent().getExtras();
		sufid = bundle.getString("sufid");
		imcontent = bundle.getString("imcontent");

		if (sufid != null && !sufid.equals("")) {
			try {
				// params is final so the anonymous thread can read it; the request asks
				// GetUserFriendInfo about this sufid.
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加需要传递给服务器的参数
				params.add(new BasicNameValuePair("method", "GetUserFriendInfo"));
				params.add(new BasicNameValuePair("sufid", sufid));
				Thread th = new Thread() {
					@Override
					public void run() {
						try {
							JSONObject retResult = netHttpDataNet
									.GetWebservicesJsonData(
											ConstUtil.URL_sxw_user, params);
							String re_status = "";
							String user_frient_type = "";
							// Missing keys leave the values empty, which leads to code 9 or 8
							// below.
							if (retResult.has("result")) {
								re_status = retResult.getString("result");
							}
							if (retResult.has("user_frient_type")) {
								user_frient_type = retResult
										.getString("user_frient_type");
							}

							// A result of "1" counts as success, and user_frient_type is then
							// parsed as the message code, e.g. "2" shows the refused view. Success
							// without a type sends 8, and any other result sends 9. A non-numeric
							// type throws NumberFormatException, which the catch below only logs.
							if (re_status != null && re_status.equals("1")) {
								if (user_frient_type != null
										&& !user_frient_type.equals("")) {
									MsgHandler.sendEmptyMessage(Integer
											.parseInt(user_frient_type));
								} else {
									MsgHandler.sendEmptyMessage(8);
								}
							} else {
								MsgHandler.sendEmptyMessage(9);
							}
						} catch (Exception e) {
							Log.e("", e.toString());
						}
					}
				};
				th.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Assigned in onCreate before any thread is started; worker threads only call sendEmptyMessage
	 * on it.
	 */
	private Handler MsgHandler;

	/** 同意 */
	public void SetYes(View view) {
		// Sends acceptance through FriendPassApplyNew; result "1" switches the screen to the
		// accepted state via code 1, otherwise code 9 shows the empty state.
		if (sufid != null && !sufid.equals("")) {
			try {
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加需要传递给服务器的参数
				params.add(new BasicNameValuePair("method", "FriendPassApplyNew"));
				params.add(new BasicNameValuePair("sufid", sufid));
				// passtype 1 marks acceptance; SetNo sends 2 to the same method.
				params.add(new BasicNameValuePair("passtype", "1"));
				Thread th = new Thread() {
					@Override
					public void run() {
						try {
							JSONObject retResult = netHttpDataNet
									.GetWebservicesJsonData(
											ConstUtil.URL_sxw_user, params);
							String re_status = "";
							if (retResult.has("result")) {
								re_status = retResult.getString("result");
							}
							if (re_status != null && re_status.equals("1")) {
								MsgHandler.sendEmptyMessage(1);
							} else {
								MsgHandler.sendEmptyMessage(9);
							}
						} catch (Exception e) {
							Log.e("", e.toString());
						}
					}
				};
				th.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 拒绝 */
	public void SetNo(View view) {
		// Same flow as SetYes, but it sends passtype 2, and success posts code 2 for the refused
		// view.
		if (sufid != null && !sufid.equals("")) {
			try {
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 添加需要传递给服务器的参数
				params.add(new BasicNameValuePair("method", "FriendPassApplyNew"));
				params.add(new BasicNameValuePair("sufid", sufid));
				params.add(new BasicNameValuePair("passtype", "2"));
				Thread th = new Thread() {
					@Override
					public void run() {
						try {
							JSONObject retResult = netHttpDataNet
									.GetWebservicesJsonData(
											ConstUtil.URL_sxw_user, params);
							String re_status = "";
							if (retResult.has("result")) {
								re_status = retResult.getString("result");
							}
							if (re_status != null && re_status.equals("1")) {
								MsgHandler.sendEmptyMessage(2);
							} else {
								MsgHandler.sendEmptyMessage(9);
							}
						} catch (Exception e) {
							Log.e("", e.toString());
						}
					}
				};
				th.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the screen without sending a decision.
	 */
	public void backclick(View v) {
		finish();
	}
}
