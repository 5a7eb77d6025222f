/*
 * Settings screen that checks for app updates, clears an external cache folder, saves vibration,
 * new-message sound/shake and sensitivity preferences, and handles logout and app exit. The
 * version checks run on background threads and post a JsonModel bundle to the UI-thread handler.
 * Message 88 compares the installed versionName with the server's "number" and may open an update
 * dialog. Preference widgets are loaded from SharedPreferences in onCreate and again in onRestart,
 * and each change is committed immediately. Logout clears stored credentials and the static Url
 * session fields, then returns to LoginActivity.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.DownloadUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.UpdateManager;
import com.ixvivex.ecdemo.common.utils.ECPreferenceSettings;
import com.ixvivex.ecdemo.common.utils.ECPreferences;
import com.ixvivex.ecdemo.common.utils.LogUtil;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.common.view.SettingItem;
import com.ixvivex.ecdemo.ui.SDKCoreHelper;
import com.ixvivex.utils.CleanCacheUtils;
import com.ixvivex.utils.SharedPreferencesUtils;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.ixvivex.widgets.VersionDialog;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 * @className settingCenterActivity
 */
public class settingCenterActivity extends Activity implements OnClickListener {
	private RelativeLayout outside_account_layout, system_about_layout,rl_checkversion,rl_cleancache;
	private LinearLayout shishi_exam_msg_back;
	private Button set_leave_apk;
	private SeekBar seekbar;
	/**
	 * Raw sensitivity value stored under "sensibility" in the SENSIBILITY prefs; defaults to 1000
	 * and is linked to the seek bar by value = 1250 - progress * 5.
	 */
	private int sensitility;
	private SettingItem mSettingSound, mSettingShake;
	private CheckBox set_vibration_on_off;
	private SharedPreferences preferences;
	private Editor editor;
	private Dialog dialog;
	private BroadcastReceiver mReceiver; //屏蔽初始化广播
	private IntentFilter intentFilter;
	private Editor sensibility_editor;
	private SharedPreferences sensibility_sp;
	private SharedPreferences guideSetting;
	private Editor guideEditor;
	private SharedPreferences zhendongSetting;
	private Editor zhendongeditor;
	private SharedPreferences sp;
	/**
	 * Download URL and release notes from the latest message-88 reply; updateVersion reads both
	 * when the update dialog opens.
	 */
	private String apkUrl,version_mes;
	private boolean zhendong;
	private TextView tv_cachesize,version_txt;
	/**
	 * Static flag read in onRestart; when true, this screen closes itself as soon as it comes back
	 * to the foreground.
	 */
	public static boolean cancel = false;
	/**
	 * Installed versionName, set by getVersion before the layout is built, so version_txt and the
	 * message-88 comparison can read it.
	 */
	private String now_version;

	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Registers this screen under its simple class name in the shared ActivityManager, the
		// same registry the logout flow searches for "BasicsActivity".
		ActivityManager.addActivity(this,
				settingCenterActivity.class.getSimpleName());
		getVersion();

		// Created before initlayout and before any click can start a version request, because the
		// worker threads post to this field.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 88:
					Bundle checkBundle = msg.getData();
					JsonModel resultJsonModel_version = new JsonModel();
				    resultJsonModel_version= (JsonModel) checkBundle.get("jm");
					// A reply is only acted on when result parsed to 1; for any other status the
					// message is silently dropped.
					if(resultJsonModel_version.status==1){
						JSONObject jobj;
						try {
							jobj = resultJsonModel_version.list.getJSONObject(0);
							String version_server=jobj.getString("number");
							apkUrl=jobj.getString("url");
							version_mes=jobj.getString("message");
							// Plain string inequality, not an ordering: with now_version "1.0",
							// both "1.1" and "0.9" lead to the update dialog, while "1.0" shows
							// the up-to-date toast.
							if(!now_version.equals(version_server)){
								// An empty URL suppresses the dialog, because UpdateManager would
								// have nothing to download.
								if(!apkUrl.equals("")){
									updateVersion();
								}
								
							}
							else{
								ToastUtil.showMessage("您已经是最新版本");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				break;
				case 15:
					Bundle b_version = msg.getData();
					JsonModel resultJsonModel_version2 = new JsonModel();
				    resultJsonModel_version2= (JsonModel) b_version.get("jm");
					if(resultJsonModel_version2.status==1){
						JSONObject jobj2;
						try {
							jobj2 = resultJsonModel_version2.list.getJSONObject(0);
							String version_server=jobj2.getString("number");
							// Shows the server's version number in place of the installed one set
							// by initlayout.
							version_txt.setText(version_server);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				break;
				case 100:
					if (dialog.isShowing()) {
						dialog.cancel();
					}
				break;
				case 3:
					ToastUtil.showMessage(getString(R.string.str_relogin));
				break;
				case 0:
					// Each message 0 builds a new loading dialog and keeps it in the field that
					// messages 100 and the broadcast receiver cancel.
					dialog =	Loading.showloading(settingCenterActivity.this);
					// Showing a dialog on a finishing activity would fail, so the dialog is only
					// shown while the screen is still alive.
					if(!isFinishing()){
						dialog.show();
					}
				break;
				case 2:
					Toast.makeText(settingCenterActivity.this, "获取“试”友列表失败！", 2000).show();
				break;
				case 8:

					Toast.makeText(settingCenterActivity.this, "内存清理完成！", 2000).show();
					break;
				case 14:
					Toast.makeText(settingCenterActivity.this, "检查更新失败，请稍后再试！", 2000).show();
					break;
				}
			}
		}; 
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		initlayout();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any broadcast received here only dismisses the loading dialog, if it is showing.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		};
		guideSetting = getSharedPreferences("NEWBIE_GUIDE", MODE_PRIVATE);
		guideEditor = guideSetting.edit();
		set_vibration_on_off.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Editor ze = zhendongSetting.edit();
				// Stores the checkbox state under "zhendong" in ZHENDONG_SETTING, the same key
				// initZhenDong reads back with a default of true.
				ze.putBoolean("zhendong", set_vibration_on_off.isChecked());
				ze.commit();
				LogUtil.d("settingCenterActivity", "震动开关"+set_vibration_on_off.isChecked());
				
			}
		});
		// Runs after initlayout, because initSettings returns early for any widget that has not
		// been found yet.
		initSettings();

	}
	/**
	 * 查看最新版本的网络请求
	 */
	public void CheckVersion() {

		
		// Captured by the anonymous thread below, so it must stay effectively final.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("method", "GetVersion"));
		params.add(new BasicNameValuePair("typeid", "4"));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(
									ConstUtil.URL_sxw,
									params);
					JsonModel jsonModel = new JsonModel();
					// 解析result
					if (retResult2.has("data")) {
						// "data" arrives as a JSON string and is parsed again into an array; the
						// handler reads only element 0.
						jsonModel.list = new JSONArray(retResult2.getString("data"));
					}
					if (retResult2.has("result")) {
						// A non-numeric "result" throws here, and the catch turns that into
						// failure message 14.
						jsonModel.status = Integer.parseInt(retResult2.getString("result"));
					}
					

					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);

					Message m = new Message();
					m.setData(b);
					m.what = 88;
					// Sent from the worker thread; the handler runs the UI work on the main
					// thread.
					handler.sendMessage(m);

				} catch (Exception e) {
					Log.e("", e.toString());
					// Any network or parse failure ends in message 14, the "check update failed"
					// toast.
					handler.sendEmptyMessage(14);
				}
			}
		}.start();
	}
	private void initlayout() {
		// Also loaded again in initZhenDong; default true means vibration is on until the user
		// turns it off.
		zhendongSetting = getSharedPreferences("ZHENDONG_SETTING", MODE_PRIVATE);
		zhendongeditor = zhendongSetting.edit();
		zhendong = zhendongSetting.getBoolean("zhendong", true);
		rl_checkversion=(RelativeLayout) findViewById(R.id.app_version_layout);
		rl_checkversion.setOnClickListener(this);
		sensibility_sp = this.getSharedPreferences("SENSIBILITY", MODE_PRIVATE);
		sensibility_editor = sensibility_sp.edit();
		sensitility = sensibility_sp.getInt("sensibility", 1000);
		tv_cachesize=(TextView) findViewById(R.id.tv_cachesize);
		// Cache size lookup failures only leave the label unchanged.
		try {
			tv_cachesize.setText(CleanCacheUtils.getTotalCacheSize(settingCenterActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		version_txt=(TextView) findViewById(R.id.version_txt);
		// Shows the installed version until a message 15 replaces it with the server's number.
		version_txt.setText(now_version);
		outside_account_layout = (RelativeLayout) findViewById(R.id.outside_account_layout);
		rl_cleancache=(RelativeLayout) findViewById(R.id.rl_cleancache);
		rl_cleancache.setOnClickListener(this);
		set_leave_apk = (Button) findViewById(R.id.set_leave_apk);
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		system_about_layout = (RelativeLayout) findViewById(R.id.system_about_layout);
		set_vibration_on_off=(CheckBox) findViewById(R.id.set_vibration_on_off);
		shishi_exam_msg_back.setOnClickListener(this);
		outside_account_layout.setOnClickListener(this);
		system_about_layout.setOnClickListener(this);
		set_leave_apk.setOnClickListener(this);
		// Inverse of the save formula: the default 1000 gives progress (1250 - 1000) / 5 = 50.
		seekbar.setProgress((1250 - sensitility) / 5);
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Shows the raw progress value, not the stored sensitivity.
				Toast.makeText(settingCenterActivity.this,
						new StringBuilder(String.valueOf(seekBar.getProgress()))
								.toString(), 2000).show();
				// Saved only when the drag ends, not on every progress change; for example,
				// progress 30 stores 1250 - 150 = 1100.
				sensibility_editor.putInt("sensibility", 1250 - seekBar
						.getProgress() * 5);
				sensibility_editor.commit();

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		mSettingSound = (SettingItem) findViewById(R.id.settings_new_msg_sound);
		// The click goes on the item's inner checked view, which updateNewMsgNotification then
		// toggles itself.
		mSettingSound.getCheckedTextView().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						updateNewMsgNotification(0);
					}
				});
		mSettingShake = (SettingItem) findViewById(R.id.settings_new_msg_shake);
		mSettingShake.getCheckedTextView().setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						updateNewMsgNotification(1);
					}
				});
	}

	/**
	 * Blanks the saved login fields in "userInfo" and resets the static session state in Url, so
	 * other screens see no logged-in user.
	 */
	private void clearUserInfo() {
		Editor usereditor = sp.edit();
		usereditor.putString("username", "");
		usereditor.putString("password", "");
		usereditor.putString("session_id", "");

		// session_id置为空
		Url.MYUSERINFO = null;
		Url.LASTPOSTTIME = 0;
		Url.SESSIONID = "";
		Url.USERID = "";

		usereditor.commit();
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered in initlayout by view id.
		switch (v.getId()) {

		case R.id.shishi_exam_msg_back:
			this.finish();
		break;
		case R.id.app_version_layout:{
			CheckVersion();
			
		}
		break;
		case R.id.system_about_layout: { // 关于我们
			Intent aboutWe=new Intent(this,SetInsideActivity.class);
			aboutWe.putExtra("index", 2);
			startActivity(aboutWe);
			

		}
		break;
		case R.id.rl_cleancache: { // 清理缓存
			// Only this folder under external storage is deleted; tv_cachesize is refreshed
			// afterwards from CleanCacheUtils.
			String filePath =  Environment.getExternalStorageDirectory()+"/sxwcache";
			// Existence is checked before and after deletion, so the toast appears only when a
			// folder that existed was fully removed.
			boolean hadCache = new File(filePath).exists();
			deleteFolderFile(filePath,true);
			if (hadCache && !new File(filePath).exists()) {
				Toast.makeText(this, getString(R.string.cls_cache), Toast.LENGTH_SHORT).show();
			}
			// Also wipes data through SharedPreferencesUtils, separate from the file deletion.
			SharedPreferencesUtils.clearData(this);
			try {
				tv_cachesize.setText(CleanCacheUtils.getTotalCacheSize(settingCenterActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;

		case R.id.outside_account_layout: { // 退出登录
			dialog("是否退出当前用户？");
		}
		break;

		case R.id.set_leave_apk: { // 退出应用
			System.out.println("#############");
			// Sends the user to the home screen before the process is killed, so the user does not
			// land on another screen of the app.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		break;
		}
	}
	@Override
	protected void onRestart() {
		// Reloads the three toggles in case they changed while this screen was in the background.
		initSettings();
		if(cancel){
			this.finish();
		}
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		// Marks the "mycenter" newbie-guide flag as done each time the screen pauses.
		guideEditor.putBoolean("mycenter", false);
		guideEditor.commit();
		super.onPause();
		
	}
	/**
	 * Syncs the sound, shake and vibration widgets with their stored values; each step skips a
	 * widget that has not been found.
	 */
	private void initSettings() {
		initNewMsgNotificationSound();
		initNewMsgNotificationShake();
		initZhenDong();
	}
	private void initNewMsgNotificationSound() {
		if (mSettingSound == null)
			return;
		mSettingSound.setVisibility(View.VISIBLE);
		// Reads from the shared ECPreferences store, using the setting's own id and default, so it
		// agrees with what updateNewMsgNotification saves.
		boolean shakeSetting = ECPreferences.getSharedPreferences().getBoolean(
				ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND
						.getDefaultValue());
		System.out.println("初始化新消息声音设置参数__1111111____"
				+ shakeSetting);
		mSettingSound.setChecked(shakeSetting);
	}

	private void initNewMsgNotificationShake() {
		if (mSettingShake == null)
			return;
		mSettingShake.setVisibility(View.VISIBLE);
		boolean shakeSetting = ECPreferences.getSharedPreferences().getBoolean(
				ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
				(Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE
						.getDefaultValue());
		System.out.println("初始化新消息震动设置参数___22222___"
				+ shakeSetting);
		mSettingShake.setChecked(shakeSetting);
	}
	private void initZhenDong(){
		
		if (set_vibration_on_off == null)
			return;
		set_vibration_on_off.setVisibility(View.VISIBLE);
		zhendongSetting = getSharedPreferences("ZHENDONG_SETTING", MODE_PRIVATE);
		zhendongeditor = zhendongSetting.edit();
		zhendong = zhendongSetting.getBoolean("zhendong", true);
		System.out.println("初始化震动__3333333333333____"
				+ zhendong);
		set_vibration_on_off.setChecked(zhendong);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered only when both it and its filter are set.
		if (mReceiver != null && intentFilter != null)
			unregisterReceiver(mReceiver);
		if (receiver != null && filter != null)
			unregisterReceiver(receiver);
	}
	/**
	 * type 0 toggles the sound item and type 1 the shake item; the new checked state is saved
	 * right away, and a class error while saving is only logged.
	 */
	protected void updateNewMsgNotification(int type) {
		try {
			if (type == 0 && mSettingSound != null) {
				mSettingSound.toggle();
				ECPreferences.savePreference(
						ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND,
						mSettingSound.isChecked(), true);
				LogUtil.d("settingCenterActivity", "com.ixvivex.ecdemo_new_msg_sound " + mSettingSound.isChecked());
				
			} else if (type == 1 && mSettingShake != null) {
				mSettingShake.toggle();
				ECPreferences.savePreference(
						ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE,
						mSettingShake.isChecked(), true);
				LogUtil.d("settingCenterActivity","com.ixvivex.ecdemo_new_msg_Shake " + mSettingShake.isChecked());
			}
		} catch (InvalidClassException e) {
			e.printStackTrace();
		}
	}

	public Handler handler;

	/**
	 * Finishes this screen on any message from UserApi.logout, whatever its content.
	 */
	Handler logoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		}
	};
	private static BroadcastReceiver receiver;
	private static IntentFilter filter;

	/**
	 * 是否退出登录的对话框
	 * 
	 * @param message
	 */
	private void dialog(String message) {

		new CustomDialog.Builder(this).setMessage(message).setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed first; the clean-up steps below then run in order.
						dialog.dismiss();
						preferences = getSharedPreferences("SXW",
								Context.MODE_PRIVATE);
						editor = preferences.edit();
						// Android applies clear() before any puts in the same commit, so after
						// this commit the SXW prefs hold only isLogin=false.
						editor.putBoolean("isLogin", false);

						editor.clear().commit();
						// guideCount is written after the clear has already been committed, so it
						// is kept.
						editor.putInt("guideCount", 1).commit();
						

						clearUserInfo();
						
						// 退出
						UserApi userApi1 = new UserApi();
						userApi1.setHandler(logoutHandler);
						userApi1.logout();
						
						SDKCoreHelper.logout(false);// 跳转页面

						// Closes the main screen found in the ActivityManager registry so that
						// Back from LoginActivity cannot return into the logged-in app.
						Activity activity = ActivityManager
								.getActivity("BasicsActivity");
						activity.finish();
						startActivity(new Intent(settingCenterActivity.this,
								LoginActivity.class));
						finish();
					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key keeps the task in the background instead of passing the event on.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
	
	/**
	 * Walks the tree depth-first: all children are deleted first, then a directory is removed only
	 * if it ended up empty; an empty path does nothing, and any exception is only logged.
	 */
	public	void deleteFolderFile(String filePath, boolean deleteThisPath) {
	    if (!TextUtils.isEmpty(filePath)) {
	       try {
	           File file = new File(filePath);
	           if (!file.exists()) {
	                 // A missing path shows the "no cache" toast but still falls through; its
	                 // checks then find no file or directory to delete.
	                 Toast.makeText(this, getString(R.string.nohave_cache), Toast.LENGTH_SHORT).show();
	           }
	           if (file.isDirectory()) {// 如果是目录,按照一级目录处理
	              File files[] = file.listFiles();
	              for (int i = 0; i < files.length; i++) {
	                  deleteFolderFile(files[i].getAbsolutePath(), true);
	              }
	            }
	           if (deleteThisPath) {
	              if (!file.isDirectory()) {// 如果是文件，删除
	                  file.delete();
	              } else {// 目录
	                 // A directory is only deleted after all its children are gone; if any child
	                 // could not be deleted, the directory stays.
	                 if (file.listFiles().length == 0) {
	                   file.delete();// 删除空目录
	                   }
	              }
	            }
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	    }
	 }
	private void getVersion() {
		// Fallback used when the package lookup fails.
		now_version = "1.0";
		// 获取当前版本
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0);
			now_version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike CheckVersion, tests the network first (sending 14 when it is off), sends the current
	 * version as "bbcode", and only logs a thread failure without notifying the handler.
	 */
	private void checkVersion() {
		try {
			if (!DownloadUtil.getIntance().isOpenNet(this)) {
				handler.sendEmptyMessage(14);
				return;
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("method", "GetVersion"));
		params.add(new BasicNameValuePair("typeid", "4"));
		params.add(new BasicNameValuePair("bbcode", now_version));
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(
									ConstUtil.URL_sxw,
									params);
					JsonModel jsonModel = new JsonModel();
					// 解析result
					if (retResult2.has("data")) {
						jsonModel.list = new JSONArray(retResult2.getString("data"));
					}
					if (retResult2.has("result")) {
						jsonModel.status = Integer.parseInt(retResult2.getString("result"));
					}
					

					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);

					Message m = new Message();
					m.setData(b);
					m.what = 88;
					handler.sendMessage(m);

				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}
	private void updateVersion() {
		// Each "&" in the server notes becomes a line break; for example, "fix&speed" shows as two
		// lines.
		version_mes=version_mes.replace("&", "\n");
		new VersionDialog.Builder(this).setMessage(version_mes).setPositiveButton("更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Download starts only after the user confirms; apkUrl comes from the
						// latest message-88 reply.
						UpdateManager updateManager = new UpdateManager(
								settingCenterActivity.this,apkUrl);
						updateManager.showDownloadDialog();
						
					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	

	
}
