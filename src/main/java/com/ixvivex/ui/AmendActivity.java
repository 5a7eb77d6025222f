/*
 * Implements a single screen for editing one profile field of the current user, chosen by the
 * integer extra "index": 2 nickname, 3 sex, 4 teaching years, 5 grade, 6 email, 7 binding a mobile
 * phone. onCreate wires the views, shows only the section for that index and registers listeners
 * that fill the shared field values. Save or bind validates the input and calls loadMessage, which
 * posts an UpdateUserInfo request on a worker thread. The reply comes back to handler as message
 * 100, which stores the new value in the per-user preferences and closes the screen. Phone binding
 * first needs a verification code, fetched through a 120-second countdown and message 99.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.ObtainGradeAdapter;
import com.ixvivex.bean.GradeBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.CCPAppManager;
import com.ixvivex.ecdemo.common.utils.ECPreferenceSettings;
import com.ixvivex.ecdemo.common.utils.ECPreferences;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.core.ClientUser;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.ecdemo.ui.contact.ECContacts;
import com.ixvivex.utils.ToastUtils;
import com.lorrilor.utils.MyJson;
import com.seldaria.UserApi;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改个人信息界面
 */

public class AmendActivity extends Activity implements View.OnClickListener {

	private RelativeLayout amendRelative;    //可直接编辑的布局
	private RelativeLayout vSex;              //修改性别布局
	private LinearLayout bound;           //绑定手机号码
	private RelativeLayout paste;        //保存按钮
	private TextView paste_text;      //保存按钮文字
	private EditText amendEditText;      //昵称、邮箱
	private EditText phone;       //手机号
	private EditText code;        //验证码
	private LinearLayout cancel;
	private ImageView msg_clear;     //昵称清除后边的“删除”键
	private TextView msg_hint;       //提示
	private TextView clickCode;      //获取验证码
	private Button boundBtn;         //绑定
	private RadioGroup group;
	private RadioButton man;   //性别：男
	private RadioButton woman; //性别：女
	private RadioButton other; //性别：保密

	private Context context;

	/**
	 * Comes from the "index" extra and defaults to -1 when missing; with -1, init shows no section
	 * and the save switch does nothing.
	 */
	private int index;    //修改项类型
	private String UID;
	/**
	 * The app-wide "SXW" file holds UID, the pending verification "code" and the "Signed"
	 * nickname; prePersonal is the per-user file "SXW"+UID that receives the saved field values.
	 */
	private SharedPreferences preferences;
	private SharedPreferences prePersonal;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor editorPersonal;
	/**
	 * Created anew on each accepted code request and cancelled by handler when the countdown ends,
	 * on a failed send, and in onDestroy.
	 */
	private Timer timer;
	private TimerTask task;
	private ListView listView;
	private ObtainGradeAdapter adapter;
	private List<GradeBean> list;
	private String grade; //年级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend);
		context = AmendActivity.this;
		Intent intent = getIntent();
		initView();
		// index must be read before init(), because init picks the visible section from it;
		// initView runs first so init has views to show.
		index = intent.getIntExtra("index", -1);
		init();
		initListener();
		ActivityManager.addActivity(this, "AmendActivity");

		// Opened after init; the grade request started in init only needs the URL and method, not
		// UID.
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		editor = preferences.edit();
		UID = preferences.getString("UID", "");
		prePersonal = context.getSharedPreferences("SXW" + UID, Context.MODE_PRIVATE);
		editorPersonal = prePersonal.edit();
		//输入框监听
		amendEditText.addTextChangedListener(new TextWatcher() {
			// The three callbacks together keep the clear icon visible only while the box holds
			// text: before each change it is hidden, and after the change it is shown again if
			// anything remains.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(amendEditText.getText().toString())) {
					msg_clear.setVisibility(View.GONE);   //默认隐藏叉叉按钮
				} else {
					msg_clear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				msg_clear.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				msg_clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
			}
		});

		//性别
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sex codes sent to the server are "1" for man, "0" for woman and "2" for the
				// third option; setPersonInfo reads the same "1"/"0" codes.
				if (man.getId() == checkedId) {
					values = "1";
				} else if (woman.getId() == checkedId) {
					values = "0";
				} else {
					values = "2";
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears the marker on every row currently on screen so that at most one row shows
				// it, then marks the tapped row.
				for (int i = 0; i < listView.getCount(); i++) {
					View vv = listView.getChildAt(i);
					if (vv == null) {  //只有可见的条目才有对应的子视图
						continue;
					}
					Button radio = (Button) vv.findViewById(R.id.amend_grade_radio);
					radio.setVisibility(View.GONE);
				}

				(( Button ) view.findViewById(R.id.amend_grade_radio)).setVisibility(View.VISIBLE);
				// values carries the grade id sent to the server, while grade keeps the name that
				// case 5 of the 100 reply stores locally.
				values = list.get(position).getGrade_id() + "";
				grade = list.get(position).getGrade_name();
			}
		});
	}

	private void initListener() {
		cancel.setOnClickListener(this);
		paste.setOnClickListener(this);
		msg_clear.setOnClickListener(this);
		clickCode.setOnClickListener(this);
		boundBtn.setOnClickListener(this);
	}

	/**
	 * Dispatches taps from cancel, save, clear, get-code and bind; only save depends on index,
	 * while get-code and bind serve the phone section of index 7.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.amend_cancel:
				finish();
				break;
			case R.id.amend_paste:
				System.out.println(index + "++++++++index++++++++++");
				switch (index) {
					case 2: //昵称
						values = amendEditText.getText().toString().trim();
						if ("".equals(values)) {
							Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
						} else {
							System.out.println(values + "++++++++values++++++++++");
							// checkNum accepts 1 to 7 characters; for example "abc_12" (6) passes
							// and "abcdefgh" (8) is rejected.
							if (!checkNum(values)) {
								Toast.makeText(context, "昵称最多7个汉字，或14个数字、字母!", Toast.LENGTH_SHORT).show();
							} else {
								// Sends the name through UserApi, whose replies go to myHandler,
								// and also through loadMessage; only the 100 reply from
								// loadMessage stores the name and closes the screen.
								userApi.setHandler(myHandler);
								userApi.changeName(values);
								loadMessage();
							}
						}
						break;
					case 3: //性别
						System.out.println(values + "999999values9999999");
						// values stays null until a sex button is checked, so both the empty and
						// the null case ask the user to choose.
						if ("".equals(values)) {
							Toast.makeText(context, "请选择性别！", Toast.LENGTH_SHORT).show();
						} else if (values == null) {
							Toast.makeText(context, "请选择性别！", Toast.LENGTH_SHORT).show();
						} else {
							loadMessage();
						}
						break;
					case 4: //教龄
						values = amendEditText.getText().toString().trim();
						if ("".equals(values)) {
							Toast.makeText(context, "教龄信息不能为空", Toast.LENGTH_SHORT).show();
						} else {
							loadMessage();
						}
						break;
					case 5: //年级
						// For grades, values is set only by tapping a list row; until then it is
						// null and the user is asked to choose.
						if ("".equals(values)) {
							Toast.makeText(context, "请选择年级！", Toast.LENGTH_SHORT).show();
						} else if (values == null) {
							Toast.makeText(context, "请选择年级！", Toast.LENGTH_SHORT).show();
						} else {
							loadMessage();
						}
						break;
					case 6: //邮箱
						values = amendEditText.getText().toString().trim();
						if ("".equals(values)) {
							Toast.makeText(context, "邮箱不能为空", Toast.LENGTH_SHORT).show();
						} else if (checkEmail(values)) {
							userApi.setHandler(myHandler);
							userApi.changeEmail(values);
							loadMessage();
						} else {
							Toast.makeText(context, "邮箱格式错误", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
				break;
			case R.id.amend_clear:
				amendEditText.setText("");
				break;
			case R.id.amend_found_getsms:   //获取验证码
				System.out.println("------1---------");
				if (!"".equals(phone.getText().toString().trim())) {
					if (CheckNumber(phone.getText().toString().trim())) {  //手机号码合格
						// The label reads "N秒后重新获取" while a countdown runs, so taps during the
						// countdown are ignored and a new timer is never stacked on a running one.
						if ("获取验证码".equals(clickCode.getText().toString()) || "重新获取".equals(clickCode.getText().toString())) {
							System.out.println("--------2-------");
							timer = new Timer();
							// Runs on the timer thread once a second, starting at once: it
							// decrements time and posts message 1 so the label is redrawn on the
							// main thread.
							task = new TimerTask() {
								@Override
								public void run() {  //每秒触发本方法
									time--;
									Message message = handler.obtainMessage();
									message.what = 1;
									handler.sendMessage(message);
								}
							};
							System.out.println("-------3--------");
							timer.schedule(task, 0, 1000);

							// GetCcpCode sends the phone number as userid; the JSON reply goes to
							// handler as message 99 as a string.
							List<NameValuePair> http_params = new ArrayList<>();
							http_params.add(new BasicNameValuePair("method", "GetCcpCode"));
							http_params.add(new BasicNameValuePair("uid", UID));
							http_params.add(new BasicNameValuePair("userid", phone.getText().toString().trim()));
							new Thread() {
								@Override
								public void run() {
									try {
										JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, http_params);
										String result = retResult + "";
										Message message = Message.obtain();
										message.what = 99;
										message.obj = result;
										handler.sendMessage(message);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();
						}
					} else {
						phone.setEnabled(true);
						Toast.makeText(context, "您输入电话号码有误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.amend_found_button: //绑定
				// Both phone and code must be non-empty; the typed code must equal the one saved
				// from the 99 reply, so binding fails until a code request has succeeded.
				if (!"".equals(phone.getText().toString()) && !"".equals(code.getText().toString())) {
					if (code.getText().toString().equals(preferences.getString("code", ""))) {
						values = phone.getText().toString();
						System.out.println(values + "++++++++values++++++++++");
						loadMessage();
						// Locks the number while the bind request is pending; every failure branch
						// of the 100 reply unlocks it.
						phone.setEnabled(false);
					} else {
						Toast.makeText(context, "验证码输入错误", Toast.LENGTH_SHORT).show();
						phone.setEnabled(true);
					}
				} else {
					Toast.makeText(context, "用户名或验证码不能为空", Toast.LENGTH_SHORT).show();
					phone.setEnabled(true);
				}
				break;
		}
	}

	/**
	 * Created on the main thread, so every message from the timer and the worker threads is
	 * handled there, after onCreate has returned, and UI changes are made from here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// With time at 120, the first tick shows 119; when time reaches 0, the timer
				// stops, time resets to 120 and the label returns to "重新获取".
				case 1: //获取验证码每一秒的反映
					clickCode.setBackgroundResource(R.drawable.get_verification_code2);
					clickCode.setText(time + "秒后重新获取");
					if (time == 0) {
						timer.cancel();
						time = 120;
						clickCode.setText("重新获取");
						clickCode.setBackgroundResource(R.drawable.get_verification_code1);
						phone.setEnabled(true);
					}
					break;
				// Sent by the 99 branch when the code could not be sent; ends the countdown at
				// once so the user can try again.
				case 2: //返回“发送失败” 或者 “该手机号已被绑定”
					clickCode.setBackgroundResource(R.drawable.get_verification_code1);
					timer.cancel();
					time = 120;
					clickCode.setText("重新获取");
					phone.setEnabled(true);
					break;
				case 3:
					// Message 3 comes only from the 101 branch, carrying the same list that the
					// adapter was built with.
					list = ( List<GradeBean> ) msg.obj;
					adapter.notifyDataSetChanged();
					break;
				case 99:  //获取验证码成功与否
					try {
						String result = msg.obj + "";

						JSONObject jsonObject = new JSONObject(result);
						// Result "1" saves the server's code in the "SXW" preferences for the bind
						// check; "-1" means sending failed and "-2" means the number is already
						// bound; both post message 2. A reply that cannot be parsed is handled the
						// same way.
						if ("1".equals(jsonObject.getString("result"))) {
							phone.setEnabled(false);
							String CCPcode = jsonObject.getString("code");
							editor.putString("code", CCPcode);
							editor.commit();
						} else if ("-1".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
							Message message = handler.obtainMessage();
							message.what = 2;
							handler.sendMessage(message);
						} else if ("-2".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							Toast.makeText(context, "您输入的手机号已经绑定过了", Toast.LENGTH_SHORT).show();
							Message message = handler.obtainMessage();
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						phone.setEnabled(true);
						Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(2);
					}
					break;
				case 100:
					try {
						String result = msg.obj + "";
						JSONObject jsonObject = new JSONObject(result);
						// Result "1" stores the new value under a key that depends on index, then
						// commits the per-user file and finishes.
						if ("1".equals(jsonObject.getString("result"))) {  //修改成功
							phone.setEnabled(false);
							switch (index) {
								case 2:
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									System.out.println(values + "======values==========");
									// The nickname is also written as "Signed" in the app-wide
									// file and committed before setPersonInfo, which reads
									// "Signed" from there.
									editorPersonal.putString("nickname", values);
									editor.putString("Signed", values);
									editor.commit();
									setPersonInfo();
									break;
								case 3:
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									editorPersonal.putString("sex", values);

									break;
								case 4:
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									editorPersonal.putString("teachage", values);
									break;
								case 5:
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									editorPersonal.putString("grade", grade);
									break;
								case 6:
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									editorPersonal.putString("email", values);
									break;
								case 7:
									Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
									editorPersonal.putString("MobilePhone", values);
									// The used verification code is removed so it cannot be reused
									// for a later bind.
									editor.remove("code").commit();
									break;
								default:
									break;
							}

							// One commit here covers the per-user puts made in every success case
							// above.
							editorPersonal.commit();
							finish();
						} else if ("-1".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							if (index == 7) {
								Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
							}
						} else if ("-2".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							if (index == 7) {
								Toast.makeText(context, "您输入的手机号已经绑定过了", Toast.LENGTH_SHORT).show();
							}
						} else if ("-3".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							if (index == 7) {
								ToastUtils.showToast(context, "绑定成功，当前账号已经领取过推荐奖励，本次绑定不再发放奖励！");
								editorPersonal.putString("MobilePhone", values);
								editorPersonal.commit();
								editor.remove("code").commit();
								finish();
							}
						} else if ("2".equals(jsonObject.getString("result"))) {
							phone.setEnabled(true);
							if (index == 7) {
								ToastUtils.showToast(context, "绑定成功，奖励已经发送，请到“我的财富”中查看");
								editorPersonal.putString("MobilePhone", values);
								editorPersonal.commit();
								editor.remove("code").commit();
								finish();
							}
						}
					} catch (Exception e) {
						// Catches a reply that is not JSON or has no "result" key.
						Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 101:
					try {
						String result = msg.obj + "";

						JSONObject jsonObject = new JSONObject(result);
						// Each entry of "data" needs grade_id, gradetype_id and grade_name; an
						// entry missing a key throws, and the catch below shows "返回失败".
						if ("1".equals(jsonObject.getString("result"))) {
							JSONArray array = jsonObject.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								GradeBean grade = new GradeBean();
								JSONObject object = array.getJSONObject(i);
								int grade_id = object.getInt("grade_id");
								int GradeType_id = object.getInt("gradetype_id");
								String grade_name = object.getString("grade_name");
								grade.setGrade_id(grade_id);
								grade.setGrade_name(grade_name);
								grade.setGradetype_id(GradeType_id);

								// Appends to the list created in init, which already exists
								// because this runs on the main thread after onCreate.
								list.add(grade);
							}

							Message message = handler.obtainMessage();
							message.what = 3;
							message.obj = list;
							handler.sendMessage(message);
						} else if ("-1".equals(jsonObject.getString("result"))) {
							Toast.makeText(context, "返回失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "返回失败", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Countdown seconds for the code button; decremented on the timer thread and reset to 120 by
	 * handler.
	 */
	private int time = 120;
	/**
	 * Shared value sent by loadMessage; filled by the sex and grade listeners, or by the save/bind
	 * branches from the text fields, depending on index.
	 */
	private String values = null;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private MyJson myJson = new MyJson();
	private UserApi userApi = new UserApi();

	/**
	 * Receives replies from UserApi: 404 shows the network-busy string and 0 shows a success
	 * toast; it never stores data or closes the screen.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 404:
					ToastUtil.showMessage(getString(R.string.str_networkbusy_2));
					break;
				case 0: //修改成功
					Toast.makeText(AmendActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 发送请求，
	 */
	private void loadMessage() {
		// Posts method UpdateUserInfo with uid, updatetype set to index and the current values;
		// the reply becomes message 100 for handler. If the network call throws, only the stack
		// trace is printed and no message is posted.
		List<NameValuePair> http_params = new ArrayList<>();
		http_params.add(new BasicNameValuePair("method", "UpdateUserInfo"));
		http_params.add(new BasicNameValuePair("uid", UID));
		http_params.add(new BasicNameValuePair("updatetype", index + ""));
		http_params.add(new BasicNameValuePair("values", values));

		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, http_params);
					String result = retResult + "";
					Message message = Message.obtain();
					message.what = 100;
					message.obj = result;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Pushes the nickname and sex from the "SXW" preferences to ECDevice.setPersonInfo, and on
	 * error code 200 updates the cached ClientUser and the local contact record.
	 */
	public void setPersonInfo() {
		final String nickname = preferences.getString("Signed", "");
		final String sex = preferences.getString("Sex", "");
		// Any sex code other than "0", including "2" or an empty string, maps to MALE for the
		// cached user; the PersonInfo sex is set only for "1" or "0".
		final PersonInfo.Sex clientSex = "0".equals(sex) ? PersonInfo.Sex.FEMALE : PersonInfo.Sex.MALE;
		PersonInfo personInfo = new PersonInfo();
		personInfo.setBirth("2016-08-10");
		personInfo.setNickName(nickname);
		if(sex.equals("1")){
			personInfo.setSex(PersonInfo.Sex.MALE);
		}
		if(sex.equals("0")){
			personInfo.setSex(PersonInfo.Sex.FEMALE);
		}
		personInfo.setSign(nickname);
		ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
			@Override
			public void onSetPersonInfoComplete( ECError error , int version ) {
				// The returned version is recorded whether or not the call succeeded.
				IMChattingHelper.getInstance().mServicePersonVersion = version;
				if (200 == error.errorCode) {
					try {
						ClientUser clientUser = CCPAppManager.getClientUser();
						if (null != clientUser) {
							clientUser.setUserName( nickname );
							// The stored sex is the enum's ordinal plus one, so it follows the
							// order in which PersonInfo.Sex declares its constants.
							clientUser.setSex( clientSex.ordinal()+1 );
							clientUser.setBirth( System.currentTimeMillis() );
							clientUser.setpVersion( version );
							clientUser.setSignature( nickname );
							CCPAppManager.setClientUser(clientUser);

							ECContacts contact = new ECContacts();
							contact.setClientUser(clientUser);

							ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
							ContactSqlManager.insertContact(contact, clientUser.getSex());
						}
					} catch (InvalidClassException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}


	/**
	 * Returns false for null; otherwise the whole string must match.
	 */
	public static boolean CheckNumber(String mobiles) {  //手机号验证
		boolean flag = false;
		if (mobiles != null) {
			// Exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
			Pattern p = Pattern.compile("[1][34578]\\d{9}");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		}
		return flag;
	}


	private void initView() {
		amendRelative = ( RelativeLayout ) findViewById(R.id.amend_relative);
		vSex = ( RelativeLayout ) findViewById(R.id.amend_linear_sex);
		listView = ( ListView ) findViewById(R.id.amend_set_grade);
		bound = ( LinearLayout ) findViewById(R.id.amend_bound);
		paste = ( RelativeLayout ) findViewById(R.id.amend_paste);
		paste_text = ( TextView ) findViewById(R.id.amend_paste_text);
		amendEditText = ( EditText ) findViewById(R.id.amend_editText);
		phone = ( EditText ) findViewById(R.id.amend_bound_phone);
		code = ( EditText ) findViewById(R.id.amend_bound_passwd);
		cancel = ( LinearLayout ) findViewById(R.id.amend_cancel);
		msg_clear = ( ImageView ) findViewById(R.id.amend_clear);
		msg_hint = ( TextView ) findViewById(R.id.amend_hint);
		group = ( RadioGroup ) findViewById(R.id.amend_sel_sex);
		clickCode = ( TextView ) findViewById(R.id.amend_found_getsms);
		boundBtn = ( Button ) findViewById(R.id.amend_found_button);
		man = ( RadioButton ) findViewById(R.id.amend_sel_man);
		woman = ( RadioButton ) findViewById(R.id.amend_sel_woman);
		other = ( RadioButton ) findViewById(R.id.amend_sel_hide);
	}

	/**
	 * Shows only the section for index; the other sections stay hidden, so the screen edits a
	 * single field.
	 */
	private void init() {
		switch (index) {
			case 2: //昵称
				amendRelative.setVisibility(View.VISIBLE);
				break;
			case 3: //性别
				vSex.setVisibility(View.VISIBLE);
				break;
			case 4: //教龄
				amendRelative.setVisibility(View.VISIBLE);
				msg_hint.setVisibility(View.GONE);
				amendEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				amendEditText.setHint("请输入你的教龄");
				break;
			case 5: //年级
				listView.setVisibility(View.VISIBLE);
				LoadGradeMessage();
				// The list and adapter are created after the request thread starts; this works
				// because the 101 reply is handled on the main thread only after onCreate returns.
				list = new ArrayList<>();
				adapter = new ObtainGradeAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			case 6: //邮箱
				amendRelative.setVisibility(View.VISIBLE);
				msg_hint.setVisibility(View.GONE);
				amendEditText.setHint("请输入你的邮箱");
				break;
			case 7: // 绑定手机号
				bound.setVisibility(View.VISIBLE);
				paste_text.setVisibility(View.GONE);     //隐藏“保存”text
				// In phone mode the save area is not clickable, so only the bind button sends
				// updatetype 7.
				paste.setClickable(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the grade list from URL_sxw with method GetGreadList; the reply is parsed in handler
	 * as message 101.
	 */
	private void LoadGradeMessage() {  //年级
		List<NameValuePair> http_params = new ArrayList<>();
		http_params.add(new BasicNameValuePair("method", "GetGreadList"));

		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, http_params);
					String result = retResult + "";
					Message message = Message.obtain();
					message.what = 101;
					message.obj = result;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static boolean checkEmail(String email) {
		System.out.println(email + "===========email=================");
		// Accepts a local part of letters, digits, underscore, hyphen or dot, then "@", then
		// either dot-terminated name labels or a bracketed dotted number prefix, and ends with 2–4
		// letters or 1–3 digits and an optional "]".
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		System.out.println(m.matches() + "===========m.matches()=================");
		return m.matches();
	}

	/**
	 * 汉字、字母、数字或下划线（1-7位）
	 */
	public static boolean checkNum(String chinese) {
		String regex = "[\u4e00-\u9fa5_a-zA-Z0-9_]{1,7}";
		return chinese.matches(regex);
	}

	/**
	 * 字母、数字和空格（1-14位）
	 */
	public static boolean checkNum1(String letter) {
		// Accepts 1 to 14 characters, each an ASCII letter, a digit or a space.
		String regex = "[A-Za-z0-9 ]{1,14}";
		return letter.matches(regex);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the timer thread does not keep posting message 1 after the screen
		// is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Home key event sends the task to the background and is consumed; every other key gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) { //判断屏幕是否按的是回家键
			moveTaskToBack(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
