/*
 * Completes a password reset for the phone number passed in the launching intent. The user enters
 * a new password twice, and loadPasswd validates it, hashes it with MD5 and posts an UpdateUserPwd
 * request on a worker thread. The JSON reply is handed to the main-thread handler as message 99.
 * If the reply reports success, logout wipes the stored login data and the activity opens
 * LoginActivity. Any other reply only shows a toast.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MyToast;
import com.ixvivex.ecdemo.ui.SDKCoreHelper;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 找回密码确认界面
 */
public class Find_Passwd_Confirm_Activity extends Activity implements View.OnClickListener {

    private LinearLayout back;
    private EditText passwd, againpasswd;
    private Button reset;
    private Context context;
    /**
     * Account id sent as "userid"; null if the launching intent carried no "phone" extra.
     */
    private String phone;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * The "userInfo" preferences, assigned in onCreate; clearUserInfo writes through it, so it
     * must be set before logout runs.
     */
    private SharedPreferences sp;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();

    private TextView ss_title_text;

    /**
     * Uppercase nibble-to-character table used by toHexString, so digests come out as uppercase
     * hex.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_passwd_confirm);
        this.context = this;
        Intent intent = getIntent();
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        phone = intent.getStringExtra("phone");

        initView();
        initListener();

    }

    private void initListener() {
        back.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
        passwd = (EditText) findViewById(R.id.find_passwd_confirm_username);
        againpasswd = (EditText) findViewById(R.id.find_passwd_confirm_sms);
        reset = (Button) findViewById(R.id.find_passwd_confirm_button);
        ss_title_text = (TextView)findViewById(R.id.ss_title_text);
        ss_title_text.setText("修改密码");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shishi_exam_msg_back:
                finish();
                break;
            case R.id.find_passwd_confirm_button:
                loadPasswd();
                break;
        }

    }
    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views and start activities.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            JSONObject obdb = null;
            switch (msg.what) {
                case 99://使用异步线程修改
                    try {
                        // Concatenation turns the reply into text even when it is null. The string
                        // "null" is not a JSON object, so parsing fails and the catch shows the
                        // failure toast.
                        String json = "" + msg.obj;
                        obdb = new JSONObject(json);
                        if("1".equals(obdb.getString("result"))){
                            MyToast.makeText(context, "修改成功",
                                    Toast.LENGTH_SHORT).show();

                            // Stored credentials are cleared before LoginActivity starts, so the
                            // login screen does not find the old session.
                            logout();


                            Intent intent=new Intent(Find_Passwd_Confirm_Activity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityManager.removeAllActivity();

                        }else if("-1".equals(obdb.getString("result"))){
                            MyToast.makeText(context, "修改失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        MyToast.makeText(context, "修改失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 修改密码
     */
    private void loadPasswd() {
        String password = passwd.getText().toString();
        String againpassword = againpasswd.getText().toString();
        if ("".equals(password) || "".equals(againpassword)) {
            MyToast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else {

            // Counts UTF-16 chars, so "abc123" (6) passes and "abc12" (5) is rejected.
            if (password.length() >= 6) {

                if (password.equals(againpassword)) {

                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                    pairs.add(new BasicNameValuePair("method", "UpdateUserPwd"));
                    pairs.add(new BasicNameValuePair("userid", phone));
                    pairs.add(new BasicNameValuePair("password",mmd5(password)));
                    // The request runs off the main thread, and only the handler touches the UI
                    // afterwards.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                                String json = retResult + "";
                                Message msg = Message.obtain();
                                msg.what = 99;
                                msg.obj = json;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();

                } else {

                    MyToast.makeText(context, "两次密码不一致",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                MyToast.makeText(context, "密码不能小于六位", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }



    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift drops the sign extension of the byte. For byte -1 (0xFF),
            // (0xFF & 0xf0) >>> 4 = 15 gives 'F', and & 0x0f also gives 'F', so the result is
            // "FF".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        // Two characters per byte, high nibble first, so a 16-byte MD5 digest becomes 32
        // characters.
        return sb.toString();
    }

    public String mmd5(String password) {
        MessageDigest messageDigest;
        String digest = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on that encoding for
            // non-ASCII passwords.
            messageDigest.update(password.getBytes());
            byte[] md5 = messageDigest.digest();
            digest = toHexString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns the empty string if MD5 is unavailable.
        return digest;
    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean CheckNumber(String mobiles) {
        boolean flag = false;
        if (mobiles != null) {
            // matches() requires the whole string: exactly 11 digits, starting with 1 and then one
            // of 3, 4, 5, 7 or 8. "13812345678" passes, "12812345678" fails, and null returns
            // false.
            Pattern p = Pattern
                    .compile("[1][34578]\\d{9}");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        }
        return flag;
    }

    @Override
    protected void onPause() {
        // Applies fade animations to the transition away from this screen.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        super.onPause();
    }

    /**
     * Passed to UserApi during logout; whatever message it receives finishes this activity.
     */
    Handler logoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
    /**
     * 清除用户登录信息
     */
    public void logout() {

        preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // This write is wiped by clear() two lines later. After logout the "SXW" file holds only
        // guideCount = 1, and isLogin is absent rather than false.
        editor.putBoolean("isLogin", false);
        editor.commit();
        editor.clear().commit();
        // Re-added after the clear so guideCount survives the wipe.
        editor.putInt("guideCount", 1).commit();
        clearUserInfo();
        UserApi organist = new UserApi();
        organist.setHandler(logoutHandler);
        organist.logout();

        SDKCoreHelper.logout(false);
    }

    private void clearUserInfo() {
        // Blanks the saved username, password and session id, and resets the static session fields
        // on Url, so in-memory state matches the cleared preferences.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("session_id", "");
        Url.MYUSERINFO = null;
        Url.LASTPOSTTIME = 0;
        Url.SESSIONID = "";
        Url.USERID = "";
        editor.commit();
    }
}
