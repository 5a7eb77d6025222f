/*
 * Drives the start screen and the sign-in screen with Robolectric against the test backend, and
 * checks where each way in leads and what it writes to the "SXW" and "userInfo" preferences.
 * openLogin, passwordSignIn, type and started are static so that TabHostTest and TeacherTest can
 * reuse them to reach a signed-in state. passwordSignIn knows the backend has answered when the
 * screen finishes or a new toast appears. openLogin expects GoActivity to lead to LoginActivity,
 * so isLogin must not be true in "SXW" when it runs.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvivex.common.MD5;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.FindpwdActivity;
import com.ixvivex.ui.GoActivity;
import com.ixvivex.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start routing and the three ways in: password, SMS code, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTest {

	/**
	 * The app's "SXW" preferences, read back to check the flags and ids each sign-in path stores.
	 */
	private SharedPreferences sxw;

	@Before
	public void setUp() throws Exception {
		// Started before any screen is built, because every sign-in request in these tests is
		// answered by it.
		TestBackend.start();
		sxw = RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0);
	}

	/**
	 * Sets the field's text directly, with no key events, so any listener the field has sees one
	 * change.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The class name of the next activity {@code a} started. */
	static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// one; with none left, getComponent is called on null and the test fails.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Opens the app from GoActivity and returns the sign-in screen it leads to. */
	static LoginActivity openLogin() {
		// setup() runs create, start and resume, so GoActivity has already routed and started its
		// next screen when get() returns.
		GoActivity go = Robolectric.buildActivity(GoActivity.class).setup().get();
		Intent next = shadowOf(go).getNextStartedActivity();
		assertTrue(go.isFinishing());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The sign-in screen is built with the exact intent GoActivity started, so any extras it
		// set reach LoginActivity.
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/** Signs in with a phone and password; returns the screen started, or null. */
	static Intent passwordSignIn(LoginActivity login, String phone, String pwd) throws Exception {
		// Counting toasts before the click means a refusal is recognised by a new toast, not by
		// one left from an earlier call on the same screen, as passwordRefusals calls this twice.
		int toasts = ShadowToast.shownToastCount();
		type(login, R.id.sxw_activity_login_item1_username, phone);
		type(login, R.id.sxw_activity_login_item1_password, pwd);
		login.findViewById(R.id.login_button).performClick();
		// Success finishes the screen and refusal shows a toast, so waiting for either serves both
		// outcomes; on refusal nothing was started and the method returns null.
		TestBackend.waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void startRoutesOnIsLogin() throws Exception {
		// The route without the flag is checked first; after isLogin is set, a second GoActivity
		// must take the other branch and finish itself.
		openLogin();
		// commit() writes synchronously, so the next GoActivity already reads true.
		sxw.edit().putBoolean("isLogin", true).commit();
		GoActivity go = Robolectric.buildActivity(GoActivity.class).setup().get();
		assertEquals(BasicsActivity.class.getName(), started(go));
		assertTrue(go.isFinishing());
	}

	@Test
	public void passwordSignInWritesPrefs() throws Exception {
		Intent next = passwordSignIn(openLogin(), "13800000001", "123456");
		assertEquals(BasicsActivity.class.getName(), next.getComponent().getClassName());
		// The expected id, name and VoIP account are the ones the backend holds for this phone;
		// the stored password is the MD5 digest of the typed text, not the text.
		assertTrue(sxw.getBoolean("isLogin", false));
		assertEquals("1", sxw.getString("UID", null));
		assertEquals("张老师", sxw.getString("Signed", null));
		assertEquals("80000001", sxw.getString("voipAccount", null));
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
		assertEquals("13800000001", user.getString("username", null));
		assertEquals(MD5.getMessageDigest("123456".getBytes()), user.getString("password", null));
	}

	@Test
	public void passwordSignInAfterRotation() throws Exception {
		GoActivity go = Robolectric.buildActivity(GoActivity.class).setup().get();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(go).getNextStartedActivity()).setup();
		// recreate() destroys and rebuilds the screen as a configuration change does; the loop
		// counts the visible children of login_content and exactly one must be visible after the
		// rebuild.
		LoginActivity login = screen.recreate().get();
		ViewGroup content = (ViewGroup) login.findViewById(R.id.login_content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
		Intent next = passwordSignIn(login, "13800000001", "123456");
		assertEquals(BasicsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void passwordRefusals() throws Exception {
		LoginActivity login = openLogin();
		// A wrong password, then a number the app refuses; each gives its own toast, and neither
		// may finish the screen or store a UID.
		assertNull(passwordSignIn(login, "13800000001", "wrong1"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(passwordSignIn(login, "12800000001", "123456"));
		assertEquals("您输入电话号码有误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(sxw.contains("UID"));
	}

	@Test
	public void smsCodeSignIn() throws Exception {
		LoginActivity login = openLogin();
		// The SMS form has its own fields, separate from the password form's.
		login.findViewById(R.id.login_tab_sms).performClick();
		type(login, R.id.sxw_activity_login_item2_username, "13800000001");
		login.findViewById(R.id.sxw_activity_login_item2_getsms).performClick();
		// The code is taken from the preferences the app saves it to, so the test does not need
		// the text message itself.
		TestBackend.waitFor(() -> sxw.contains("code"));
		String code = sxw.getString("code", "");

		// Chooses a value that cannot equal the real code, so the refusal is certain; the toast is
		// asserted with no wait.
		type(login, R.id.sxw_activity_login_item2_sms, "000000".equals(code) ? "111111" : "000000");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(login, R.id.sxw_activity_login_item2_sms, code);
		login.findViewById(R.id.login_button).performClick();
		TestBackend.waitFor(() -> login.isFinishing());
		assertEquals(BasicsActivity.class.getName(), started(login));
		assertEquals("1", sxw.getString("UID", null));
		// A successful SMS sign-in removes the stored code from the preferences.
		assertFalse(sxw.contains("code"));
	}

	@Test
	public void forgotPasswordThenSignIn() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_forget).performClick();
		// The intent is kept because receiveResult below must be given the same one.
		Intent forgot = shadowOf(login).getNextStartedActivity();
		FindpwdActivity find = Robolectric.buildActivity(FindpwdActivity.class, forgot).setup().get();
		FindpwdTest.confirm(find, FindpwdTest.askCode(find, "13900000002"), "second2", "second2");
		TestBackend.waitFor(() -> find.isFinishing());

		// Robolectric does not deliver results between activities it built apart, so
		// FindpwdActivity's code and data are handed to LoginActivity here; the phone field must
		// then be filled from them.
		shadowOf(login).receiveResult(forgot, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		EditText phone = (EditText) login.findViewById(R.id.sxw_activity_login_item1_username);
		assertEquals("13900000002", phone.getText().toString());
		type(login, R.id.sxw_activity_login_item1_password, "second2");
		login.findViewById(R.id.login_button).performClick();
		TestBackend.waitFor(() -> login.isFinishing());
		// UID 2 shows that the sign-in used the new password of the second teacher.
		assertEquals("2", sxw.getString("UID", null));
	}
}
