/*
 * Builds one of two login pages, chosen by the "index" argument: 1 is a phone and password form, 2
 * is a phone and SMS-code form. On page 2, tapping the get-code label checks the number with
 * CheckNumber, starts a one-second Timer counting down from 120 and requests a code on a
 * background thread. The Timer ticks and the response both go to the handler, which updates the
 * label each second, resets it at zero or on failure, and stores a returned code in shared
 * preferences. onDestroyView stops the Timer and drops pending messages so that no tick reaches a
 * destroyed view.
 */
package com.ixvivex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
	
	/**
	 * Only page 1 sets phone and passwd, and only page 2 sets phoneing and passwding; the rest
	 * stay null.
	 */
	public EditText phone,passwd,phoneing,passwding;
	private TextView phonetext,passwdtext,phoneingtext,passwdingtext;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left in the countdown; it is decremented on the Timer thread and read and reset by
	 * the handler.
	 */
	private int time = 120;
	private Context context;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Requires an "index" argument; a missing one makes the unboxing throw.
		index = (Integer) getArguments().get("index");
		
		context = getActivity();
		
		
		// Only the values 1 and 2 inflate a layout.
		if (1==index) {
			view = inflater.inflate(R.layout.sxw_activity_login_item1, null);
			phone=(EditText) view.findViewById(R.id.sxw_activity_login_item1_username);
			passwd=(EditText) view.findViewById(R.id.sxw_activity_login_item1_password);
			phone.setInputType(InputType.TYPE_CLASS_PHONE);
			
		}else if (2==index) {
			view = inflater.inflate(R.layout.sxw_activity_login_item2, null);
			phoneing=(EditText) view.findViewById(R.id.sxw_activity_login_item2_username);
			passwding=(EditText) view.findViewById(R.id.sxw_activity_login_item2_sms);
			phoneing.setInputType(InputType.TYPE_CLASS_PHONE);
			passwding.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneingtext=(TextView) view.findViewById(R.id.sxw_activity_login_item2_text1);
			takepasswd=(TextView) view.findViewById(R.id.sxw_activity_login_item2_getsms);
			takepasswd.getText().toString();
			
			phoneing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						phoneingtext.setVisibility(View.GONE);
					}
				}
			});	
			takepasswd.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
						if ("".equals(phoneing.getText().toString().trim())) {
							Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
						}else{
							if (CheckNumber(phoneing.getText().toString().trim())) {
								// The label text doubles as state: a request starts only while it
								// shows the initial or the retry text, so taps during the
								// countdown are ignored.
								if ("获取验证码".equals(takepasswd.getText().toString())||"重新获取".equals(takepasswd.getText().toString())) {
									
									phoneingtext.setVisibility(View.GONE);
									timer = new Timer();
									task = new TimerTask() {
										@Override
										public void run() {
											time -= 1;
											Message message = handler.obtainMessage();
											message.what = 1;
											handler.sendMessage(message);
										}
									};
									// The first tick runs immediately, so the label shows 119 at
									// once; after 120 ticks time reaches 0 and the handler stops
									// the timer.
									timer.schedule(task, 0, 1000);
									List<NameValuePair> listd = new ArrayList<NameValuePair>();
									listd.add(new BasicNameValuePair("method", "GetDynamiccode"));
									listd.add(new BasicNameValuePair("userid", phoneing.getText().toString().trim()));
									// The raw response goes to the handler as what 99 and is
									// parsed there; an exception here only logs, and the countdown
									// keeps running.
									new Thread(){
										public void run() {
											try {
												JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, listd);
												String json=retResult2+"";
												Message msg = Message.obtain();
												msg.what=99;
												msg.obj=json;
												handler.sendMessage(msg);
											} catch (Exception localException) {
												localException.printStackTrace();
											}
										};
									}.start();
								}
								}else{
								phoneing.setEnabled(true);
								Toast.makeText(getActivity(), "您输入电话号码有误", Toast.LENGTH_SHORT).show();
							}
					}
				}
			});
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timer != null) {
			timer.cancel();
		}
		time = 120;
		handler.removeCallbacksAndMessages(null);
	}
	

	
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private boolean isFocus = false;
	private TextView takepasswd;
	private View view;
	private int index;
	/**
	 * Codes: 1 countdown tick, 2 send failed, 3 account type rejected, 99 response to the code
	 * request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				takepasswd.setBackgroundResource(R.drawable.get_verification_code2);
				takepasswd.setText(time+"秒后重新获取");
				// Example: the ticks show 119, 118 and so on; at the tick where time becomes 0 the
				// timer is cancelled and time is reset to 120 for the next request.
				if (time==0) {
					timer.cancel();
					time=120;
					takepasswd.setText("重新获取");
					takepasswd.setBackgroundResource(R.drawable.get_verification_code1);
					phoneing.setEnabled(true);
				}
				break;
			case 2:
			   Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
			   takepasswd.setBackgroundResource(R.drawable.get_verification_code1);
			   timer.cancel();
			   time=120;
			   takepasswd.setText("重新获取");
			   phoneing.setEnabled(true);
				break;
			case 3:
			   Toast.makeText(getActivity(), "您的帐号为试学问学生，请通过学生版登录", Toast.LENGTH_SHORT).show();
			   takepasswd.setBackgroundResource(R.drawable.get_verification_code1);
			   timer.cancel();
			   time=120;
			   takepasswd.setText("重新获取");
			   phoneing.setEnabled(true);
			   break;
			case 99:
				try {
					String json=msg.obj+"";
					JSONObject json1 = new JSONObject(json);
					String result = json1.getString("result");
					// "1" locks the phone field and saves the returned code under "code". "-1" and
					// "-2" reset the countdown through messages 2 and 3, and any other result
					// changes nothing. A parse failure is handled as message 2.
					if ("1".equals(result)) {
						phoneing.setEnabled(false);
						String code = json1.getString("code");
						SharedPreferences sharedPreferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putString("code", code);
						edit.commit();
					}else if ("-1".equals(json1.getString("result"))) {
						phoneing.setEnabled(true);
						Message message = handler.obtainMessage();
						message.what=2;
						handler.sendMessage(message);
					}else if ("-2".equals(json1.getString("result"))) {
						phoneing.setEnabled(true);
						Message message = handler.obtainMessage();
						message.what=3;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
				break;
			}
		}
	};
	/**
	 * Accepts exactly 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more. matches() tests the
	 * whole string, so "13512345678" passes while "12512345678" or a 12-digit number fails; null
	 * returns false.
	 */
	public static boolean CheckNumber(String mobiles)
	{
		boolean flag=false;         
		try {
			if(mobiles!=null)
			{
				Pattern p = Pattern.compile("[1][34578]\\d{9}");
				Matcher m = p.matcher(mobiles);
				flag = m.matches();//调用方法进行验证
			}         
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
