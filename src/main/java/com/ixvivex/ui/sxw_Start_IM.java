/*
 * Reads a saved account and password from the "SXW" preferences and logs into the IM SDK with
 * them; on a successful connect broadcast it saves the account, loads contacts and opens the group
 * add/find screen. onCreate builds the client user and calls startIm, which initializes the SDK,
 * shows a progress dialog and registers for the connect action. handleReceiver then either
 * launches the next screen or reports the error. All dialog handling goes through the
 * mPostingdialog field, which checkFirstUse may replace and dismissPostingDialog clears.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.ecdemo.common.CCPAppManager;
import com.ixvivex.ecdemo.common.dialog.ECProgressDialog;
import com.ixvivex.ecdemo.common.utils.ECPreferenceSettings;
import com.ixvivex.ecdemo.common.utils.ECPreferences;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.core.ClientUser;
import com.ixvivex.ecdemo.core.ContactsCache;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.ECSuperActivity;
import com.ixvivex.ecdemo.ui.SDKCoreHelper;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.ecdemo.ui.contact.ContactLogic;
import com.ixvivex.ecdemo.ui.contact.ECContacts;
import com.ixvivex.ecdemo.ui.group.GroupAddOrFindActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;
import java.util.ArrayList;

public class sxw_Start_IM extends ECSuperActivity {

	Button start_btn;
	EditText username_edit;
	EditText password_edit;
	RadioGroup login_mode_radiogroup;
	RadioButton phone_radiobutton;
	RadioButton username_radiobutton;
	ClientUser clientUser;
	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
	// 用户登录类型
	boolean isPhone = false; // true: 手机号登录，false: 用户名登录
	SharedPreferences preferences;
	private ECProgressDialog mPostingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("SXW",MODE_PRIVATE);
		ActivityManager.addActivity(this, "sxw_Start_IM");
		String voipAccount = preferences.getString("voipAccount", "");
		String voipPwd = preferences.getString("voipPwd", "");
		hideSoftKeyboard();
		// Both values must be non-empty. If either is missing, no user is built, no login starts
		// and the screen only shows a toast.
		if (voipAccount != null && !voipAccount.equals("") && voipPwd != null && !voipPwd.equals("")) {
			clientUser = new ClientUser(voipAccount);
			clientUser.setPassword(voipPwd);
			clientUser.setLoginAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
			clientUser.setAppKey("YOUR_APP_KEY");
			clientUser.setAppToken("YOUR_APP_TOKEN");
			startIm();
		} else {
			Toast.makeText(sxw_Start_IM.this, "获取IM数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startIm() {
		CCPAppManager.setClientUser(clientUser);
		// 初始化SDK
		SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);

		mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
		mPostingdialog.show();

		// 注册广播监听
		registerReceiver(new String[] { "com.yuntongxun.Intent_Action_SDK_CONNECT" });

		// Runs right after the login dialog is shown. On a first use with offline sync, it swaps
		// that dialog for a loading dialog that cannot be cancelled.
		checkFirstUse();
	}

	private void checkFirstUse() {
		boolean isFirst = isFirstUse();
		if (isFirst) {
			if (IMChattingHelper.isSyncOffline()) {
				dismissPostingDialog();
				mPostingdialog = new ECProgressDialog(this, R.string.tab_loading);
				mPostingdialog.setCanceledOnTouchOutside(false);
				mPostingdialog.setCancelable(false);
				mPostingdialog.show();
			}
			// Any failure to store the flag is swallowed. In that case the first-use flag stays
			// set, so the next run takes this branch again.
			try {
				ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_FIRST_USE, false, true);
			} catch (Exception e) {
			}
		}
	}

	private boolean isFirstUse() {
		Object isFirst = ECPreferences.getSharedPreferences()
				.getBoolean(ECPreferenceSettings.SETTINGS_FIRST_USE.getId(),
						(Boolean) ECPreferenceSettings.SETTINGS_FIRST_USE.getDefaultValue());
		// The stored flag, or its default when absent, comes back unchanged through the toString
		// and parse round trip.
		return Boolean.parseBoolean(isFirst.toString());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// -1 is only the fallback for a missing extra, which is why the failure branch checks
		// hasExtra before trusting the code.
		int error = intent.getIntExtra("error", -1);
		if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
			// The account is saved and the app moves on only when the SDK reports CONNECT_SUCCESS
			// and the error code is exactly 200.
			if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
				dismissPostingDialog();
				try {
					saveAccount();
				} catch (InvalidClassException e) {
					e.printStackTrace();
				}
				ContactsCache.getInstance().load();
				doLauncherAction();
			} else {
				if (intent.hasExtra("error")) {
					// Code 100 returns without dismissing the dialog, so the screen keeps waiting
					// for a later connect broadcast.
					if (100 == error) {
						return;
					}

					if (error == -1) {
						ToastUtil.showMessage("请检查登录参数是否正确");
					} else {
						dismissPostingDialog();
					}
					ToastUtil.showMessage("网络太卡，请稍后重试");
					Log.e("sxw_Start_IM", "容联sdk错误码提示：" + error);
				}
				dismissPostingDialog();
			}
		}
	}

	private void doLauncherAction() {
		try {
			Intent intent = new Intent(this, GroupAddOrFindActivity.class);
			startActivity(intent);
			// finish removes this screen from the back stack, so Back from the group screen does
			// not return to the login screen.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissPostingDialog() {
		// The guard makes repeated calls harmless. Nulling the field afterwards means a later call
		// returns early.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}

		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	/**
	 * The user's string form is stored under the auto-login setting, then the contacts are built
	 * and inserted into the contact table.
	 */
	private void saveAccount() throws InvalidClassException {
		CCPAppManager.setClientUser(clientUser);
		ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
		ArrayList<ECContacts> contacts = ContactLogic.initContacts();
		ContactSqlManager.insertContacts(ContactLogic.converContacts(contacts));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity on key-down, and the event still goes on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
