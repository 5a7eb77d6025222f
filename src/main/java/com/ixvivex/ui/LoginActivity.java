/*
 * Login screen with two LoginFragment tabs added to one container, with only one shown at a time.
 * login() reads the phone and either the password or the SMS code from the visible tab, checks
 * them locally, then posts UserLogin on a worker thread. The handler on the main thread parses the
 * reply, saves the session to "SXW" and forum credentials to "userInfo", starts
 * VideoPlayerActivity or BasicsActivity, and finishes. A password-reset result switches to the
 * password tab and fills in the phone.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MD5;
import com.ixvivex.fragment.LoginFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录：页签1为手机号+密码，页签2为手机号+短信验证码（验证码先与 LoginFragment 存下的 SXW "code" 比对）。
 * 登录成功后写入其他界面要读的 SXW 和 userInfo，进入 BasicsActivity。
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

	private TextView login_tab_pwd, login_tab_sms;
	private LoginFragment frag1, frag2;
	/**
	 * 1 is the password tab and 2 the SMS tab. It starts at 1 on every creation, including after a
	 * restore, because it is not saved to the bundle.
	 */
	private int index = 1;
	private SharedPreferences preferences;
	/**
	 * Kept in fields because the handler needs the phone and the final password after the worker
	 * thread returns.
	 */
	private String phone, password;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityManager.addActivity(this, "LoginActivity");
		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		login_tab_pwd = (TextView) findViewById(R.id.login_tab_pwd);
		login_tab_sms = (TextView) findViewById(R.id.login_tab_sms);
		login_tab_pwd.setOnClickListener(this);
		login_tab_sms.setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);

		// After a restore, the fragment manager has already brought the fragments back, so they
		// are looked up by tag instead of being added twice.
		if (savedInstanceState != null) {
			frag1 = (LoginFragment) getSupportFragmentManager().findFragmentByTag("frag1");
			frag2 = (LoginFragment) getSupportFragmentManager().findFragmentByTag("frag2");
		}
		// New fragments are added with frag2 hidden, so the password tab shows first.
		if (frag1 == null || frag2 == null) {
			frag1 = newFragment(1);
			frag2 = newFragment(2);
			getSupportFragmentManager().beginTransaction().add(R.id.login_content, frag1, "frag1")
					.add(R.id.login_content, frag2, "frag2").hide(frag2).commit();
		} else {
			// index is back to 1 here, so a restore always shows the password tab.
			selectTab(index);
		}
	}

	private LoginFragment newFragment(int index) {
		LoginFragment fragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		// The tab number is passed as an argument because fragment arguments survive recreation.
		fragment.setArguments(bundle);
		return fragment;
	}

	private void selectTab(int i) {
		index = i;
		// 也在 onActivityResult 里调用，那时界面状态可能已保存
		getSupportFragmentManager().beginTransaction().show(i == 1 ? frag1 : frag2).hide(i == 1 ? frag2 : frag1)
				.commitAllowingStateLoss();
		login_tab_pwd.setBackgroundResource(i == 1 ? R.drawable.login_tab_pressed : R.drawable.login_tab);
		login_tab_sms.setBackgroundResource(i == 2 ? R.drawable.login_tab_pressed : R.drawable.login_tab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tab_pwd:
			selectTab(1);
			break;
		case R.id.login_tab_sms:
			selectTab(2);
			break;
		case R.id.login_forget:
			startActivityForResult(new Intent(this, FindpwdActivity.class), 14);
			break;
		case R.id.login_button:
			login();
			break;
		}
	}

	private void login() {
		String code = "";
		if (index == 1) {
			// The phone is trimmed but the password is not, so spaces count as part of the
			// password.
			phone = frag1.phone.getText().toString().trim();
			password = frag1.passwd.getText().toString();
		} else {
			phone = frag2.phoneing.getText().toString().trim();
			code = frag2.passwding.getText().toString().trim();
		}
		if ("".equals(phone)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The number format check is left to LoginFragment.CheckNumber.
		if (!LoginFragment.CheckNumber(phone)) {
			Toast.makeText(this, "您输入电话号码有误", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "UserLogin"));
		pairs.add(new BasicNameValuePair("username", phone));
		pairs.add(new BasicNameValuePair("usertype", "1"));
		if (index == 1) {
			if ("".equals(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 与找回密码时相同的 MD5 大写十六进制
			password = MD5.getMessageDigest(password.getBytes());
			// The field now holds the hash, so the hash, not the typed text, is what gets saved to
			// userInfo later.
			pairs.add(new BasicNameValuePair("password", password));
		} else {
			// An empty entry is rejected before the comparison, which is against the code
			// LoginFragment last saved.
			if ("".equals(code) || !code.equals(preferences.getString("code", ""))) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// 验证码登录没有密码可存
			password = "";
			pairs.add(new BasicNameValuePair("code", code));
		}
		// The request runs off the main thread, and the handler carries the reply back.
		new Thread() {
			public void run() {
				JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
				// A null reply becomes the text "null", fails to parse, and ends in the
				// network-busy toast.
				handler.sendMessage(handler.obtainMessage(1, retResult + ""));
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj + "");
				String result = json.getString("result");
				// Any result other than "1" shows the server's msg or a default failure text.
				if (!"1".equals(result)) {
					Toast.makeText(LoginActivity.this, json.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isLogin", true);
				// Every key must be present. A missing one throws before commit, so nothing is
				// saved and the network-busy toast is shown.
				editor.putString("UID", json.getString("UID"));
				editor.putString("UserId", json.getString("UserName"));
				editor.putString("Signed", json.getString("Signed"));
				editor.putString("Sex", json.getString("Sex"));
				editor.putString("voipAccount", json.getString("voipAccount"));
				editor.putString("voipPwd", json.getString("voipPwd"));
				// The SMS code is dropped after a successful login, so it cannot match again
				// later.
				editor.remove("code");
				editor.commit();
				// 论坛自动登录（UserApi.autoLogin）用的帐号和密码
				getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("username", phone)
						.putString("password", password).commit();
				// 从课程页来登录的回到那门课程（VideoPlayerActivity 读 SXW 里的 pro_ID）
				if ("video_login".equals(getIntent().getStringExtra("video_login"))) {
					// The extra must equal "video_login" exactly; any other value goes to
					// BasicsActivity.
					startActivity(new Intent(LoginActivity.this, VideoPlayerActivity.class).putExtra("video_login", "video_login"));
				} else {
					startActivity(new Intent(LoginActivity.this, BasicsActivity.class));
				}
				finish();
			} catch (Exception e) {
				Toast.makeText(LoginActivity.this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 找回密码成功时 FindpwdActivity 返回 14 和 "phone"
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 14 matters, and the request code is not checked.
		if (resultCode == 14 && data != null) {
			selectTab(1);
			frag1.phone.setText(data.getStringExtra("phone"));
		}
	}
}
