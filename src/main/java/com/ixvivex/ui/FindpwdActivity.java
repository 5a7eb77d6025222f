/*
 * Runs the forgot-password flow in two steps: request an SMS code for a phone number, then submit
 * a new password together with that code. Requesting a code starts a 120-second countdown on the
 * code label, driven by a Timer that posts message 1 each second. A worker thread calls
 * GetPasswordPhoneCode and posts its reply as message 99. A successful reply stores the code in
 * the "SXW" preferences, and any failure posts message 2 to reset the label. toChange validates
 * the inputs and compares the entered code with the stored one. It then sends UpdateUserPwd with
 * an MD5 hash, and its reply arrives as message 100. On success the activity returns result 14
 * with the phone number and finishes.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.CustomDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 *
 * 功能说明：找回密码
 */
public class FindpwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;//返回按钮
    private EditText et_phone;//手机号
    private EditText et_pwd;//验证码
    private EditText et_newpwd;//新密码
    private EditText et_checkpwd;//密码确认
    private TextView tv_getcheckcode;//获取验证码
    private Button bt_confirm;//确定按钮
    private CheckBox cb_eyepwd;// 显示密码
    private CheckBox cb_eyecheck;// 显示密码
    /**
     * Created fresh on each code request; null until the first request, which onDestroy checks.
     */
    private Timer timer;
    private TimerTask task;
    private LinearLayout ll_phone;
    /**
     * The "SXW" preferences; holds the server-issued code between the request reply (message 99)
     * and toChange.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private TextView tv_call;//客服电话
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Uppercase nibble table used by toHexString.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        // Registers this screen with ActivityManager under the "FindpwdActivity" key.
        ActivityManager.addActivity(this, "FindpwdActivity");
        preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
        editor = preferences.edit();
        initView();
        initListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_checkpwd = (EditText) findViewById(R.id.et_checkpwd);
        tv_getcheckcode = (TextView) findViewById(R.id.tv_getcheckcode);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        cb_eyepwd = (CheckBox) findViewById(R.id.cb_eyepwd);
        cb_eyecheck = (CheckBox) findViewById(R.id.cb_eyecheck);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        tv_call = (TextView) findViewById(R.id.tv_call);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_getcheckcode.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        // Unmasking sets only the visible-password variation, and masking restores text class plus
        // password variation.
        cb_eyepwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        cb_eyecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_checkpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_checkpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.tv_call://拨打电话
                dialog("是否要拨打客服电话？");
                break;
            case R.id.bt_confirm://确定按钮
                toChange();
                break;
            case R.id.tv_getcheckcode://获取验证码
                // An invalid number leads to the shake animation on the phone row instead of a
                // request.
                if (CheckNumber(et_phone.getText().toString().trim())) {
                    String phone = et_phone.getText().toString().trim();
                    // The label reads "N秒后重新获取" while counting down, so neither string matches
                    // then. Taps during the countdown start no second timer or request.
                    if ("获取验证码".equals(tv_getcheckcode.getText().toString())
                            || "重新获取".equals(tv_getcheckcode.getText().toString())) {//如果没有获取

                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // Decremented on the timer thread before posting. The first tick
                                // fires at once, so the label first shows 119.
                                time--;
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessage(message);

                            }
                        };

                        // Zero delay and a 1000 ms period: about one message 1 per second until
                        // the handler cancels the timer.
                        timer.schedule(task, 0, 1000);

                        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                        pairs.add(new BasicNameValuePair("method", "GetPasswordPhoneCode"));
                        pairs.add(new BasicNameValuePair("userid", et_phone.getText().toString().trim()));
                        // Fixed user type "1" is sent with every code request.
                        pairs.add(new BasicNameValuePair("usertype", "1"));
                        new Thread() {
                            @Override
                            public void run() {
                                // The reply is stringified and posted as message 99, so all
                                // parsing and UI work happens in the handler.
                                JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                                String json = retResult + "";
                                Message msg = Message.obtain();
                                msg.what = 99;
                                msg.obj = json;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    }
                } else {
                    CircleAnimation();
                }
                break;
        }
    }

    /**
     * Countdown seconds shared between the timer task and the handler; both reset paths put it
     * back to 120.
     */
    private int time = 120;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Shows the remaining seconds. When time reaches 0, after 120 ticks, the timer
                // stops and the label reverts to "重新获取" so a new request is allowed.
                case 1:
                    tv_getcheckcode.setText(new StringBuilder(String.valueOf(time))
                            .append("秒后重新获取").toString());
                    if (time == 0) {
                        timer.cancel();
                        time = 120;
                        tv_getcheckcode.setText("重新获取");
                    }
                    break;
                // Reset path used for every failed code request: stops the countdown, restores the
                // label, styling and text color, and re-enables the phone field.
                case 2:
                    tv_getcheckcode.setBackgroundResource(R.drawable.sign_star);
                    timer.cancel();
                    time = 120;
                    tv_getcheckcode.setText("重新获取");
                    tv_getcheckcode.setTextColor(Color.parseColor("#ffffff"));
                    et_phone.setEnabled(true);
                    break;
                case 99:
                    try {
                        String json = "" + msg.obj;
                        JSONObject obdb = new JSONObject(json);
                        // Stores the returned code under "code" for toChange to compare; the
                        // countdown keeps running.
                        if ("1".equals(obdb.getString("result"))) {
                            String Code = obdb.getString("code");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("code", Code);
                            editor.commit();
                        } else if ("-1".equals(obdb.getString("result"))) {
                            et_phone.setEnabled(true);
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                            Toast.makeText(FindpwdActivity.this, "发送失败，请您重试", Toast.LENGTH_SHORT).show();
                        } else if ("-2".equals(obdb.getString("result"))) {
                            et_phone.setEnabled(true);
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                            Toast.makeText(FindpwdActivity.this, "您的帐号为试学问学生，请通过学生版登录", Toast.LENGTH_SHORT).show();
                        } else {
                            et_phone.setEnabled(true);
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                            Toast.makeText(FindpwdActivity.this, "此账号还未注册", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed, including the text "null" produced from a
                        // null result, also resets the countdown.
                        handler.sendEmptyMessage(2);
                        Toast.makeText(FindpwdActivity.this, "发送失败，请您重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100:
                    try {
                        String json = "" + msg.obj;
                        JSONObject obdb = new JSONObject(json);
                        // On success the stored code is removed so it cannot be reused. The caller
                        // receives result code 14 with the trimmed phone number under "phone".
                        if ("1".equals(obdb.getString("result"))) {
                            Toast.makeText(FindpwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            preferences.edit().remove("code").commit();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", et_phone.getText().toString().trim());
                            intent.putExtras(bundle);
                            setResult(14, intent);
                            finish();

                        } else if ("-1".equals(obdb.getString("result"))) {
                            Toast.makeText(FindpwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(FindpwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 修改密码
     */
    private void toChange() {
        // Checks run in a fixed order, and each failure shows one toast and stops: phone and code
        // non-empty, both passwords non-empty, length of at least 6, passwords equal, code
        // matches.
        if (!"".equals(et_phone.getText().toString()) && !"".equals(et_pwd.getText().toString())) {
            // Final so the anonymous thread below can use the values.
            final String password = et_newpwd.getText().toString();
            final String againpassword = et_checkpwd.getText().toString();
            if ("".equals(password) || "".equals(againpassword)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {

                if (password.length() >= 6) {
                    if (password.equals(againpassword)) {
                        // Compares the typed code exactly, without trimming, against the one saved
                        // from the message 99 reply.
                        if (et_pwd.getText().toString().equals(preferences.getString("code", ""))) {
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>();

                            pairs.add(new BasicNameValuePair("method", "UpdateUserPwd"));
                            pairs.add(new BasicNameValuePair("userid", et_phone.getText().toString().trim()));
                            // Only the uppercase hex MD5 of the new password is sent, never the
                            // plain text.
                            pairs.add(new BasicNameValuePair("password", mmd5(password)));
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                                        String json = retResult + "";
                                        Message msg = Message.obtain();
                                        // Posted as 100 so the handler can tell this reply apart
                                        // from the code-request reply (99).
                                        msg.what = 100;
                                        msg.obj = json;
                                        handler.sendMessage(msg);
                                    } catch (Exception e) {
                                        // A thrown request is only logged and no message is
                                        // posted, so the user sees nothing.
                                        e.printStackTrace();
                                    }
                                }

                            }.start();
                        } else {
                            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "密码不能小于六位", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for confirmation before dialing; cancel just closes the dialog.
     */
    private void dialog(String message) {
        new CustomDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_CALL places the call directly rather than opening the dialer.
                        Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));//直接拨打客服电话
                        startActivity(callIntent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void CircleAnimation() {

        // Shifts the phone row 20 px left and back. With 4 repeats in REVERSE mode, it makes 5
        // passes of 50 ms (250 ms total).
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, -20.0F, 0.0F, 0.0F);
        localTranslateAnimation.setInterpolator(new OvershootInterpolator());
        localTranslateAnimation.setDuration(50L);
        localTranslateAnimation.setRepeatCount(4);
        localTranslateAnimation.setRepeatMode(Animation.REVERSE);
        ll_phone.startAnimation(localTranslateAnimation);

    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean CheckNumber(String mobiles) {
        boolean flag = false;
        // The same 11-digit rule as the confirm screen: "1", then one of 3, 4, 5, 7 or 8, then
        // nine digits, matched against the whole string. Null returns false.
        if (mobiles != null) {
            Pattern p = Pattern
                    .compile("[1][34578]\\d{9}");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so no tick messages reach the handler after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The mask keeps sign extension from producing an out-of-range index. For byte 0x3F,
            // 0x30 >>> 4 gives '3' and 0x0F gives 'F', so the result is "3F".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public String mmd5(String password) {
        MessageDigest messageDigest;
        String digest = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII passwords hash according to that
            // encoding.
            messageDigest.update(password.getBytes());
            byte[] md5 = messageDigest.digest();
            digest = toHexString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns a 32-character uppercase hex digest, or the empty string if MD5 is unavailable.
        return digest;
    }
}
