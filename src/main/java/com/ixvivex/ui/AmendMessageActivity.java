/*
 * Profile page. onResume fills the fields from the per-user preferences "SXW"+UID, and for
 * nickname and sex it falls back to the values saved at login, so edits made on another screen
 * show up on return. onCreate must read the UID from "SXW" first, because both the profile lookup
 * and the photo request use it. The photo comes from a background GetUserPointInfo request; its
 * JSON string reaches the handler on the main thread, which then loads the image asynchronously.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.async.ImageAsync;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人资料：显示 AmendActivity 存在 "SXW"+UID 里的各项，点一行用该行的 index（2 昵称 … 7 绑定手机）打开
 * AmendActivity；修改密码打开 Find_Passwd_Confirm_Activity；头像取自 GetUserPointInfo 的 Photo。
 */
public class AmendMessageActivity extends Activity {

	private TextView nickname, sex, grade, email, mobilePhone;
	private ImageView photo;
	private SharedPreferences preferences;
	private String UID;
	HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend_message);
		ActivityManager.addActivity(this, "AmendMessageActivity");
		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		// With no UID stored this is empty, and onResume then reads the shared "SXW" file itself
		// as the profile file.
		UID = preferences.getString("UID", "");
		nickname = (TextView) findViewById(R.id.amend_message_nickname);
		sex = (TextView) findViewById(R.id.amend_message_sex);
		grade = (TextView) findViewById(R.id.amend_message_grade);
		email = (TextView) findViewById(R.id.amend_message_email);
		mobilePhone = (TextView) findViewById(R.id.amend_message_phone);
		photo = (ImageView) findViewById(R.id.amend_message_photo);
		LoadPhoto();
	}

	/**
	 * 从 AmendActivity 回来时刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences personal = getSharedPreferences("SXW" + UID, Context.MODE_PRIVATE);
		// The Signed value saved at login is shown when no nickname has been set.
		nickname.setText(personal.getString("nickname", preferences.getString("Signed", "")));
		String s = personal.getString("sex", preferences.getString("Sex", ""));
		// "1" shows male, "0" female and "2" private; any other value, including an empty one,
		// shows nothing.
		sex.setText("1".equals(s) ? "男" : "0".equals(s) ? "女" : "2".equals(s) ? "保密" : "");
		((TextView) findViewById(R.id.amend_message_teachage)).setText(personal.getString("teachage", ""));
		grade.setText(personal.getString("grade", ""));
		email.setText(personal.getString("email", ""));
		mobilePhone.setText(personal.getString("MobilePhone", ""));
	}

	private void LoadPhoto() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetUserPointInfo"));
		pairs.add(new BasicNameValuePair("uid", UID));
		new Thread() {
			public void run() {
				JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
				// Joining with "" turns a null reply into the text "null". That text fails to
				// parse in the handler, and the catch drops it.
				handler.sendMessage(handler.obtainMessage(1, retResult + ""));
			}
		}.start();
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may set the
	 * image view.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj + "");
				// This is read before result is checked. A missing "data", an empty array or a
				// missing Photo throws, the catch swallows it, and the default image stays.
				String Photo = json.getJSONArray("data").getJSONObject(0).getString("Photo");
				// 空串时保留默认头像
				if ("1".equals(json.getString("result")) && !"".equals(Photo)) {
					// Photo is a path added to the IPTrue1 prefix; a null bitmap from the loader
					// is ignored.
					new ImageAsync(new ImageAsync.CallBack() {
						@Override
						public void getCallBack(Bitmap result) {
							if (result != null) {
								photo.setImageBitmap(result);
							}
						}
					}).execute(ConstUtil.IPTrue1 + Photo);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 各行的 tag 是 AmendActivity 的 index
	 */
	public void amendClick(View v) {
		Intent intent = new Intent(this, AmendActivity.class);
		// The tag must be a numeric String; any other tag throws NumberFormatException here.
		intent.putExtra("index", Integer.parseInt((String) v.getTag()));
		startActivity(intent);
	}

	public void passwordClick(View v) {
		Intent intent = new Intent(this, Find_Passwd_Confirm_Activity.class);
		// Sends the UserId saved at login as "phone"; it is empty if nothing was saved.
		intent.putExtra("phone", preferences.getString("UserId", ""));
		startActivity(intent);
	}

	public void backClick(View v) {
		finish();
	}
}
