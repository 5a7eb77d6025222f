/*
 * Drives the password-reset screen against TestBackend. askCode types a phone and taps the code
 * button, then polls SharedPreferences "SXW" for the code the screen stores there. confirm fills
 * in the code and both password fields, then taps confirm. signIn calls the login endpoint
 * directly, so the tests can check which password the backend accepts afterwards. setUp starts the
 * backend before building the activity so the screen's first requests get answers.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MD5;
import com.ixvivex.ui.FindpwdActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password through FindpwdActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FindpwdTest extends ScreenTest {

	/**
	 * Reset screen under test, built again by setUp for each test.
	 */
	private FindpwdActivity activity;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		activity = Robolectric.buildActivity(FindpwdActivity.class).setup().get();
	}

	/** Asks {@code find} for a code for {@code phone}; returns the stored code, or "" when none came. */
	static String askCode(FindpwdActivity find, String phone) throws Exception {
		SharedPreferences sxw = find.getSharedPreferences("SXW", 0);
		// The toast count is taken before the tap, so a toast from an earlier request cannot end
		// the wait. The wait ends on a stored code or on any new toast, and in the toast case the
		// method returns "".
		int toasts = ShadowToast.shownToastCount();
		SignInTest.type(find, R.id.et_phone, phone);
		find.findViewById(R.id.tv_getcheckcode).performClick();
		TestBackend.waitFor(() -> !sxw.getString("code", "").isEmpty() || ShadowToast.shownToastCount() > toasts);
		return sxw.getString("code", "");
	}

	static void confirm(FindpwdActivity find, String code, String pwd, String again) {
		SignInTest.type(find, R.id.et_pwd, code);
		SignInTest.type(find, R.id.et_newpwd, pwd);
		SignInTest.type(find, R.id.et_checkpwd, again);
		find.findViewById(R.id.bt_confirm).performClick();
	}

	/**
	 * Sends a UserLogin call with the MD5 hex digest of pwd and returns the reply's "result"
	 * field. The tests expect "1" for accepted and "-1" for refused.
	 */
	private static String signIn(String phone, String pwd) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "UserLogin"));
		pairs.add(new BasicNameValuePair("username", phone));
		pairs.add(new BasicNameValuePair("password", MD5.getMessageDigest(pwd.getBytes())));
		return new HttpDataNet().GetWebservicesJsonData(ConstUtil.URL_login, pairs).getString("result");
	}

	@Test
	public void newPasswordSignsIn() throws Exception {
		String code = askCode(activity, "13900000002");
		confirm(activity, code, "newpass1", "newpass1");
		TestBackend.waitFor(() -> activity.isFinishing());
		// A successful reset finishes with result code 14 and hands the phone back in the result
		// intent.
		assertEquals(14, shadowOf(activity).getResultCode());
		assertEquals("13900000002", shadowOf(activity).getResultIntent().getStringExtra("phone"));
		// The stored code has to be gone once the reset succeeds.
		assertFalse(activity.getSharedPreferences("SXW", 0).contains("code"));
		assertEquals("1", signIn("13900000002", "newpass1"));
		assertEquals("-1", signIn("13900000002", "654321"));
	}

	@Test
	public void refusals() throws Exception {
		assertEquals("", askCode(activity, "13700000009"));
		assertEquals("此账号还未注册", ShadowToast.getTextOfLatestToast());

		String code = askCode(activity, "15000000003");
		// Appending "1" to the real code makes it wrong without picking another value.
		confirm(activity, code + "1", "another1", "another1");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		confirm(activity, code, "another1", "another2");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen or changes the password, so the old password still
		// signs in.
		assertFalse(activity.isFinishing());
		assertEquals("1", signIn("15000000003", "111111"));
	}
}
