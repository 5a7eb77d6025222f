/*
 * Robolectric tests drive the My tab and the screens reached from it against a backend stub that
 * is started again before each test. Each test adds its own teacher row, signs it in through the
 * login screen, then moves between screens by clicking a view and building the next activity from
 * the intent the shadow recorded. Checks read screen text, toasts, shared preferences and the
 * backend rows. The test keeps the same JSONObject that sits in the store, so writes made through
 * the app show in it directly. Tests that reroute a backend method put the original route back in
 * a finally block.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvivex.common.MD5;
import com.ixvivex.ecdemo.common.utils.ECPreferenceSettings;
import com.ixvivex.ecdemo.common.utils.ECPreferences;
import com.ixvivex.ecdemo.common.view.SettingItem;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.AmendActivity;
import com.ixvivex.ui.AmendMessageActivity;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.DialogStyleActivity;
import com.ixvivex.ui.Find_Passwd_Confirm_Activity;
import com.ixvivex.ui.ImageCutActivity;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.MyActivity_Member;
import com.ixvivex.ui.MyActivity_Star_User;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab and the account screens it opens, each for a teacher of its own (password 123456). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ScreenTest {

	/**
	 * Stub reached by the screens' requests; its store is locked by the tests whenever they add or
	 * change rows.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Started before each test so every test has a backend to sign in against.
		backend = TestBackend.start();
	}

	/** Adds a teacher with {@code points} (a copy of teacher 3 under a fresh UID and 137 phone); returns its row. */
	private JSONObject teacher(int points) throws Exception {
		// Holding the store lock keeps nextId and add together, so no other holder of the lock can
		// take the same UID between them.
		synchronized (backend.store) {
			int uid = backend.store.nextId("teachers", "UID");
			// The toString round trip gives a separate copy, so changes to the new row leave
			// teacher 3 alone. For UID 42 the phone is "13700000042", which is 11 digits and
			// unique per UID. The password is stored as the MD5 digest of "123456".
			JSONObject row = new JSONObject(backend.store.find("teachers", "UID", 3).toString()).put("UID", uid)
					.put("phone", String.format("137%08d", uid)).put("name", "新老师" + uid).put("points", points)
					.put("password", MD5.getMessageDigest("123456".getBytes()));
			// The row is added and then returned as the same object, so a test that reads it later
			// sees what the backend wrote.
			backend.store.table("teachers").add(row);
			return row;
		}
	}

	/** Signs the teacher in and opens the My tab from the tab host (pageindex "4"). */
	private static ActivityController<MyActivity> myTab(JSONObject teacher) throws Exception {
		// Signing in must come first, because the My tab is opened for whichever teacher is signed
		// in.
		SignInTest.passwordSignIn(SignInTest.openLogin(), teacher.getString("phone"), "123456");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "4");
		// The tab host starts MyActivity rather than showing it, so the My tab is built from the
		// intent the host recorded.
		Activity host = Robolectric.buildActivity(BasicsActivity.class, it).setup().get();
		return Robolectric.buildActivity(MyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
	}

	/** Clicks {@code v} of {@code from} and starts the screen it opened. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from, View v) throws Exception {
		// The click has to start an activity, or getNextStartedActivity returns null and the next
		// line throws. Reading the intent also consumes it from the shadow.
		v.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class comes from the intent's component name, and the caller chooses T. A wrong T
		// only fails where the result is used as that type.
		return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
	}

	/** Opens the profile row with tag {@code index} (AmendActivity's index). */
	private static AmendActivity amend(Activity profile, String index) throws Exception {
		// Profile rows are found by their string tag. In these tests "2" is the nickname, "3"
		// gender, "4" teaching age, "5" grade, "6" email and "7" phone.
		return ProfileTest.<AmendActivity>open(profile, profile.getWindow().getDecorView().findViewWithTag(index)).get();
	}

	private static void save(AmendActivity amend) throws Exception {
		// Waiting for isFinishing makes the next step run only after a successful save. A refused
		// save leaves the screen open, as profileRefusals shows.
		amend.findViewById(R.id.amend_paste).performClick();
		TestBackend.waitFor(amend::isFinishing);
	}

	private static String text(Object in, int id) {
		// Accepts an Activity or a View, such as a list row or a dialog's decor view. Any other
		// object throws ClassCastException.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	@Test
	public void settingsKeepPrefsAndCacheClears() throws Exception {
		MyActivity my = myTab(teacher(0)).get();
		// Files go both into sxwcache on external storage and into the app cache directory. The
		// expected "2.00KB" equals the 2048-byte file alone.
		File cache = new File(Environment.getExternalStorageDirectory(), "sxwcache");
		cache.mkdirs();
		new FileOutputStream(new File(cache, "a")).write(new byte[2048]);
		new FileOutputStream(new File(my.getCacheDir(), "b")).write(new byte[100]);
		Activity set = open(my, my.findViewById(R.id.sxw_my_set)).get();
		assertEquals("2.00KB", text(set, R.id.tv_cachesize));
		// After cleaning, the same label must read "0B".
		set.findViewById(R.id.rl_cleancache).performClick();
		assertEquals("0B", text(set, R.id.tv_cachesize));

		SeekBar seek = (SeekBar) set.findViewById(R.id.seekbar);
		seek.setProgress(100);
		// setProgress does not call onStopTrackingTouch, so the test calls it by hand. For full
		// progress the screen stores 750.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals(750, set.getSharedPreferences("SENSIBILITY", 0).getInt("sensibility", 0));
		set.findViewById(R.id.set_vibration_on_off).performClick();
		// The default of true means false can only come from a written value.
		assertFalse(set.getSharedPreferences("ZHENDONG_SETTING", 0).getBoolean("zhendong", true));
		SettingItem sound = (SettingItem) set.findViewById(R.id.settings_new_msg_sound);
		boolean was = sound.isChecked();
		sound.getCheckedTextView().performClick();
		// The default is the old state, so the check passes only if the flipped value was written
		// under that key.
		assertEquals(!was, ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(), was));
	}

	@Test
	public void versionCheckOffersTheUpdate() throws Exception {
		MyActivity my = myTab(teacher(0)).get();
		Activity set = open(my, my.findViewById(R.id.sxw_my_set)).get();
		set.findViewById(R.id.app_version_layout).performClick();
		// The first check must report that no newer version exists.
		TestBackend.waitFor(() -> "您已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject latest = backend.store.find("versions", "typeid", 4);
		String number = latest.getString("number");
		// Appending ".1" to the stored number, so "2.3" becomes "2.3.1", makes the server offer a
		// version the app does not have. The finally block restores it even when a check fails.
		latest.put("number", number + ".1");
		try {
			set.findViewById(R.id.app_version_layout).performClick();
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog offer = ShadowDialog.getLatestDialog();
			// The stored message uses '&' as a line break, so "a&b" is shown as two lines.
			assertEquals(latest.getString("message").replace("&", "\n"), text(offer.getWindow().getDecorView(), R.id.shared_dialog_message));
			offer.findViewById(R.id.shared_dialog_positive).performClick();
			// Accepting the offer downloads the package and then starts an install intent. The
			// test checks its APK MIME type and that the file is not empty.
			TestBackend.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
			Intent install = shadowOf(set).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
		} finally {
			latest.put("number", number);
		}
	}

	@Test
	public void aboutShowsThePresent() throws Exception {
		MyActivity my = myTab(teacher(0)).get();
		Activity set = open(my, my.findViewById(R.id.sxw_my_set)).get();
		Activity about = open(set, set.findViewById(R.id.system_about_layout)).get();
		WebView web = (WebView) about.findViewById(R.id.set_inside_webview);
		// The page body arrives through loadData, so the test waits until the WebView has been
		// given data.
		TestBackend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		assertEquals("关于我们", text(about, R.id.ss_title_text));
		assertTrue(shadowOf(web).getLastLoadData().data.contains("<h3>关于我们</h3>"));
	}

	@Test
	public void profileEditsShowEverywhere() throws Exception {
		JSONObject teacher = teacher(0);
		ActivityController<MyActivity> my = myTab(teacher);
		ActivityController<AmendMessageActivity> profile = open(my.get(), my.get().findViewById(R.id.sxw_my_go));
		AmendActivity name = amend(profile.get(), "2");
		SignInTest.type(name, R.id.amend_editText, "周老师");
		save(name);
		AmendActivity age = amend(profile.get(), "4");
		SignInTest.type(age, R.id.amend_editText, "12");
		save(age);
		AmendActivity grade = amend(profile.get(), "5");
		ListView grades = (ListView) grade.findViewById(R.id.amend_set_grade);
		// The grade list is filled from the backend and must reach 12 rows before a row is picked.
		TestBackend.waitFor(() -> TestBackend.rows(grades) == 12);
		// Position 6 is the seventh row. It shows "七年级" on the profile and stores greadid 7 on the
		// teacher row.
		grades.performItemClick(grades.getAdapter().getView(6, null, grades), 6, 6);
		save(grade);

		// Pausing and resuming makes the profile screen show the saved values again.
		profile.pause().resume();
		assertEquals("周老师", text(profile.get(), R.id.amend_message_nickname));
		assertEquals("12", text(profile.get(), R.id.amend_message_teachage));
		assertEquals("七年级", text(profile.get(), R.id.amend_message_grade));
		assertEquals(7, teacher.getInt("greadid"));
		// This runs the My tab through onRestart, so the header must show the new nickname after
		// coming back.
		my.pause().stop().restart().start().resume();
		assertEquals("周老师", text(my.get(), R.id.sxw_my_text1));
		SignInTest.passwordSignIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), teacher.getString("phone"), "123456");
		// A fresh sign-in stores the current nickname under "Signed", which proves the saved name
		// reached the backend.
		assertEquals("周老师", my.get().getSharedPreferences("SXW", 0).getString("Signed", null));
	}

	@Test
	public void profileRefusals() throws Exception {
		JSONObject teacher = teacher(0);
		// A snapshot of the row, compared at the end to prove that no refused edit was saved.
		String before = teacher.toString();
		MyActivity my = myTab(teacher).get();
		Activity profile = open(my, my.findViewById(R.id.sxw_my_text1)).get();
		// Each case holds a row tag, the text to type and the toast expected. Null input means
		// nothing is typed, which leaves grade or gender unchosen. Eight characters are one more
		// than the seven-character limit.
		String[][] cases = { { "2", "", "昵称不能为空" }, { "2", "一二三四五六七八", "昵称最多7个汉字，或14个数字、字母!" },
				{ "6", "", "邮箱不能为空" }, { "6", "teacher@", "邮箱格式错误" }, { "4", "", "教龄信息不能为空" },
				{ "5", null, "请选择年级！" }, { "3", null, "请选择性别！" } };
		for (String[] c : cases) {
			AmendActivity amend = amend(profile, c[0]);
			if (c[1] != null) {
				SignInTest.type(amend, R.id.amend_editText, c[1]);
			}
			amend.findViewById(R.id.amend_paste).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A refusal keeps the edit screen open, so the same profile can be used for the next
			// case.
			assertFalse(amend.isFinishing());
		}
		assertEquals(before, teacher.toString());
	}

	@Test
	public void bindPhone() throws Exception {
		JSONObject teacher = teacher(0);
		MyActivity my = myTab(teacher).get();
		ActivityController<AmendMessageActivity> profile = open(my, my.findViewById(R.id.sxw_my_image2));
		AmendActivity taken = amend(profile.get(), "7");
		SignInTest.type(taken, R.id.amend_bound_phone, "13900000002");
		taken.findViewById(R.id.amend_found_getsms).performClick();
		// The backend reports this number as already bound, and the refusal comes before any code
		// is sent.
		TestBackend.waitFor(() -> "您输入的手机号已经绑定过了".equals(ShadowToast.getTextOfLatestToast()));

		// Swapping the 137 prefix for 158 gives a number unique to this teacher, for example
		// 13700000042 becomes 15800000042.
		String phone = "158" + teacher.getString("phone").substring(3);
		AmendActivity bind = amend(profile.get(), "7");
		SignInTest.type(bind, R.id.amend_bound_phone, phone);
		bind.findViewById(R.id.amend_found_getsms).performClick();
		// The sent code is kept in the SXW preferences under "code", and the test reads it from
		// there.
		TestBackend.waitFor(() -> bind.getSharedPreferences("SXW", 0).contains("code"));
		String code = bind.getSharedPreferences("SXW", 0).getString("code", "");
		// Appending "0" makes a wrong code, which is refused without finishing the screen.
		SignInTest.type(bind, R.id.amend_bound_passwd, code + "0");
		bind.findViewById(R.id.amend_found_button).performClick();
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		SignInTest.type(bind, R.id.amend_bound_passwd, code);
		bind.findViewById(R.id.amend_found_button).performClick();
		TestBackend.waitFor(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, teacher.getString("phone"));
		// A successful bind removes the stored code, so it cannot be used again.
		assertFalse(bind.getSharedPreferences("SXW", 0).contains("code"));
		profile.pause().resume();
		assertEquals(phone, text(profile.get(), R.id.amend_message_phone));
	}

	@Test
	public void changePassword() throws Exception {
		JSONObject teacher = teacher(0);
		String phone = teacher.getString("phone");
		MyActivity my = myTab(teacher).get();
		AmendMessageActivity profile = ProfileTest.<AmendMessageActivity>open(my, my.findViewById(R.id.sxw_my_go)).get();
		// passwordClick is called directly with a null view.
		profile.passwordClick(null);
		Intent it = shadowOf(profile).getNextStartedActivity();
		assertEquals(phone, it.getStringExtra("phone"));
		Activity pwd = Robolectric.buildActivity(Find_Passwd_Confirm_Activity.class, it).setup().get();
		// The first five-character pair is too short, the second pair does not match, and the
		// third is valid, so it has no toast to check.
		String[][] cases = { { "12345", "12345", "密码不能小于六位" }, { "abcdef", "abcdeg", "两次密码不一致" }, { "abcdef", "abcdef", null } };
		for (String[] c : cases) {
			SignInTest.type(pwd, R.id.find_passwd_confirm_username, c[0]);
			SignInTest.type(pwd, R.id.find_passwd_confirm_sms, c[1]);
			pwd.findViewById(R.id.find_passwd_confirm_button).performClick();
			if (c[2] != null) {
				assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			}
		}
		TestBackend.waitFor(pwd::isFinishing);
		assertEquals(LoginActivity.class.getName(), SignInTest.started(pwd));
		// Changing the password signs the teacher out. The login screen is started, both account
		// screens finish and the stored UID is removed.
		assertTrue(my.isFinishing() && profile.isFinishing());
		assertFalse(pwd.getSharedPreferences("SXW", 0).contains("UID"));
		// The old password must now fail, while the new one opens the tab host.
		assertNull(SignInTest.passwordSignIn(SignInTest.openLogin(), phone, "123456"));
		assertEquals(BasicsActivity.class.getName(),
				SignInTest.passwordSignIn(SignInTest.openLogin(), phone, "abcdef").getComponent().getClassName());
	}

	@Test
	public void feedbackPagesAndSends() throws Exception {
		JSONObject teacher = teacher(0);
		synchronized (backend.store) {
			// Twelve feedback rows are added, and only 意见1 has a reply.
			for (int i = 1; i <= 12; i++) {
				backend.store.table("feedbacks").add(new JSONObject().put("Id", backend.store.nextId("feedbacks", "Id"))
						.put("uid", teacher.getString("UID")).put("UserMassage", "意见" + i).put("FeedbackInfo", i == 1 ? "回复1" : "")
						.put("UserSubmitTime", "2024-04-01 10:00").put("FeedbackTime", ""));
			}
		}
		MyActivity my = myTab(teacher).get();
		Activity feedback = open(my, my.findViewById(R.id.sxw_my_feedback)).get();
		ListView list = (ListView) feedback.findViewById(R.id.feedback_list);
		// the header, then the rows oldest first
		TestBackend.waitFor(() -> TestBackend.rows(list) == 11);
		// The first page holds the ten newest entries, 意见3 to 意见12, so 意见12 is at position 10 just
		// above the end.
		assertEquals("意见12", text(list.getAdapter().getView(10, null, list), R.id.feedback_send_msg));

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		Backend.Method pages = TestBackend.route(Backend.USER, "GetFeedBackList");
		// Every page request answers "down" while the route is swapped, so this load fails.
		backend.on(Backend.USER, "GetFeedBackList", req -> "down");
		try {
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestBackend.waitForPost(() -> false);
			// Runs the main-looper work left by the failed load before the normal route comes
			// back.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			backend.on(Backend.USER, "GetFeedBackList", pages);
		}
		// the failed page is asked for again; stopping twice before it arrives asks for the next one
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> TestBackend.rows(list) == 13);
		// After the pause the count must still be 13, the header plus all twelve rows. This proves
		// the second stop did not add a page twice.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, TestBackend.rows(list));
		View top = list.getAdapter().getView(1, null, list);
		assertEquals("意见1", text(top, R.id.feedback_send_msg));
		// The older page shows 意见1 at the top with its reply.
		assertEquals("回复1", text(top, R.id.feedback_back_msg));

		SignInTest.type(feedback, R.id.feedback_msg, "新的意见");
		feedback.findViewById(R.id.feedback_send).performClick();
		// Sending reloads the first page, so the list returns to 11 rows with the new entry at the
		// bottom.
		TestBackend.waitFor(() -> TestBackend.rows(list) == 11
				&& "新的意见".equals(text(list.getAdapter().getView(10, null, list), R.id.feedback_send_msg)));
		// The input box is cleared after a send.
		assertEquals("", text(feedback, R.id.feedback_msg));
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next page now has three older rows, so the list holds the header plus 13 rows, 14 in
		// all.
		TestBackend.waitFor(() -> TestBackend.rows(list) == 14);
	}

	@Test
	public void pointsRulesKeepTheirCopy() throws Exception {
		MyActivity my = myTab(teacher(0)).get();
		int rules = backend.store.table("integralrules").size();
		ListView list = (ListView) open(my, my.findViewById(R.id.sxw_my_integration)).get().findViewById(R.id.score_way_list);
		TestBackend.waitFor(() -> list.getAdapter() != null);
		// The list shows one row more than the integralrules table. The first two rows are the
		// daily sign-in and the complete-profile rules.
		assertEquals(rules + 1, list.getAdapter().getCount());
		assertEquals("每日签到", text(list.getAdapter().getView(0, null, list), R.id.category_text));
		assertEquals("完善个人资料", text(list.getAdapter().getView(1, null, list), R.id.category_text));

		Backend.Method rule = TestBackend.route(Backend.USER, "GetIntegralRule");
		backend.on(Backend.USER, "GetIntegralRule", req -> "down");
		try {
			ListView again = (ListView) open(my, my.findViewById(R.id.sxw_my_integration)).get().findViewById(R.id.score_way_list);
			TestBackend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
			// When the request fails, a network toast is shown and the reopened screen still lists
			// the same rules+1 rows.
			assertEquals(rules + 1, again.getAdapter().getCount());
		} finally {
			backend.on(Backend.USER, "GetIntegralRule", rule);
		}
	}

	@Test
	public void dailySignInCreditsPoints() throws Exception {
		JSONObject teacher = teacher(0);
		MyActivity my = myTab(teacher).get();
		Activity calendar = open(my, my.findViewById(R.id.sxw_my_sign)).get();
		Button sign = (Button) calendar.findViewById(R.id.btn_signIn);
		// A new teacher's calendar starts on day 1 of the sign-in run.
		TestBackend.waitFor(() -> text(calendar, R.id.sign_instruction).contains("签到第1天"));
		sign.performClick();
		// One sign-in credits 5 points, and the button then turns to "已签到" and is disabled.
		TestBackend.waitFor(() -> text(calendar, R.id.integration_text).startsWith("今日已获得5积分"));
		assertEquals("已签到", sign.getText().toString());
		assertFalse(sign.isEnabled());
		assertEquals(5, teacher.getInt("points"));
		// A second click is made even though the button is disabled. It must bring only the "已签到"
		// toast and no more points.
		sign.performClick();
		TestBackend.waitFor(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, teacher.getInt("points"));
	}

	@Test
	public void memberLevelAndStarUsers() throws Exception {
		// With 300 points the member screen shows LV2, and LV3 needs 200 more, which puts that
		// level at 500.
		JSONObject teacher = teacher(300);
		SignInTest.passwordSignIn(SignInTest.openLogin(), teacher.getString("phone"), "123456");
		Activity member = Robolectric.buildActivity(MyActivity_Member.class).setup().get();
		TestBackend.waitFor(() -> text(member, R.id.next_rank_text).length() > 0);
		assertEquals("LV2 熟练教师", text(member, R.id.current_rank_text));
		assertEquals("还差200积分升级", text(member, R.id.next_rank_text));
		assertEquals("LV3 骨干教师", text(member, R.id.next_rank_name_text));
		assertEquals(50, ((ProgressBar) member.findViewById(R.id.progressBar1)).getProgress());

		synchronized (backend.store) {
			// One million points put this teacher first on the star list.
			teacher.put("points", 1000000);
		}
		Activity star = Robolectric.buildActivity(MyActivity_Star_User.class).setup().get();
		ListView list = (ListView) star.findViewById(R.id.star_user_listview);
		TestBackend.waitFor(() -> list.getAdapter() != null);
		String phone = teacher.getString("phone");
		// For 13700000042 this gives "137****0042": the first three and the last four digits, with
		// four stars between.
		String masked = phone.substring(0, 3) + "****" + phone.substring(7);
		assertEquals(masked + "占领了封面", text(star, R.id.star_user_mame));
		assertEquals("第1名", text(star, R.id.star_user_item_number));
		assertEquals("活跃度：1000000", text(star, R.id.star_user_item_numvalue_text));
		// The star list has one row for each teacher with usertype 1.
		assertEquals(backend.store.where("teachers", "usertype", 1).size(), list.getAdapter().getCount());
		assertEquals("奖励30积分", text(list.getAdapter().getView(1, null, list), R.id.star_user_item_givenum));
	}

	@Test
	public void pointsDialogAndImageCut() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), DialogStyleActivity.class).putExtra("coincount", "30");
		Activity dialog = Robolectric.buildActivity(DialogStyleActivity.class, it).setup().get();
		assertEquals("30", text(dialog, R.id.tv_text));
		dialog.findViewById(R.id.iv_close).performClick();
		// Closing the points dialog finishes it with result code 8.
		assertEquals(8, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());

		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// A 400 by 400 PNG written to the cache gives the cut screen a real file URI to load.
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, new FileOutputStream(png));
		Activity cut = Robolectric.buildActivity(ImageCutActivity.class, new Intent().setData(Uri.fromFile(png))).setup().get();
		cut.findViewById(R.id.bt_apply).performClick();
		// Applying the cut returns result code 2 and a file URI for a cropped image that is not
		// empty.
		assertEquals(2, shadowOf(cut).getResultCode());
		Uri crop = shadowOf(cut).getResultIntent().getData();
		assertEquals("file", crop.getScheme());
		assertTrue(new File(crop.getPath()).length() > 0);
	}
}
