/*
 * Drives the course list, video player, related-courses and live-lesson screens under Robolectric
 * against the backend that TestBackend starts, and checks both what each screen shows and what the
 * backend's in-memory store holds afterwards. Each test builds activities, then clicks, scrolls or
 * taps dialogs, and polls with TestBackend.waitFor, because the app answers on worker threads and
 * posts its results to the main looper. The backend is shared by the whole JVM, so tests that swap
 * its routes or edit store rows (coins, purchases, footprints, products) put them back in finally
 * blocks. Later tests depend on the seeded data staying as it was.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivex.adapter.xx_index_courseAdapter;
import com.ixvivex.adapter.xx_index_teacherAdapter;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.bean.SubjectBean;
import com.ixvivex.bean.TeacherBean;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.CorrelationActivity;
import com.ixvivex.ui.LiveVideoActivity;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.ServiceCentre_newActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.sxw_teacher_produceActivity;
import com.ixvivex.ui.xx_list_jpktActivity;
import com.ixvivex.widgets.MyWebView;

import io.vov.vitamio.widget.VideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Courses and video: the course list, the player and its tabs, related courses, live lessons. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ScreenTest {

	/**
	 * The single JVM-wide backend. Changes a test makes to its routes or store outlive that test
	 * unless the test undoes them.
	 */
	private Backend backend;
	/**
	 * The app's "SXW" preferences. Tests read order bookmarks from them and write an area into
	 * them before a reload.
	 */
	private SharedPreferences sxw;

	@Before
	public void setUp() throws Exception {
		// Only the first call in the JVM starts the backend. Later calls return the same instance.
		backend = TestBackend.start();
		sxw = RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0);
	}

	/** Lets the screens finish what the test's last step started, so none is left half laid out. */
	@After
	public void settle() {
		// Runs whatever is still queued on the main looper, so posts from one test do not land in
		// the next.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn() throws Exception {
		// Every test that needs a signed-in user calls this first. Tests that leave it out
		// exercise the signed-out paths.
		SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
	}

	/** Opens the player on a course and waits until its info has loaded. */
	private static VideoPlayerActivity player(int proId) throws Exception {
		// The player picks its course from the int extra "pro_ID". setup() drives the activity
		// through create, start and resume.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("pro_ID", proId);
		return loaded(Robolectric.buildActivity(VideoPlayerActivity.class, it).setup().get());
	}

	private static VideoPlayerActivity loaded(VideoPlayerActivity p) throws Exception {
		// The screen fills the directory button only after the course info has arrived, for
		// example "目录 (3)" for course 102. The prefix therefore marks a finished load.
		TestBackend.waitFor(() -> text(p, R.id.xx_directory_button).startsWith("目录 ("));
		return p;
	}

	private static String text(Activity a, int id) {
		// Assumes the id names a TextView. Any other view type throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean playing(Activity a) {
		// Looks up myVideo in the whole activity. In the live screen this finds the player in
		// whichever tab currently holds it.
		return ((VideoView) a.findViewById(R.id.myVideo)).isPlaying();
	}

	private static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		// Reports a connected Wi-Fi network. Without this, the player asks the non-Wi-Fi question
		// before playing paid courses, as offWifiAsksBeforePlaying relies on.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps a button of the latest dialog, e.g. R.id.shared_dialog_positive. */
	private static void tapDialog(int button) {
		// Acts on the most recently shown dialog. Callers must first make sure the dialog they
		// mean is the latest one, as tooFewCoinsLeadsToTheCoinCentre does by waiting for a new
		// dialog.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_message)).getText().toString();
	}

	/** Waits for the next toast and returns its text. */
	private static String toast(Runnable action) throws Exception {
		// The count is taken before the action, so a toast shown earlier with the same text cannot
		// end the wait. If two toasts arrive, the later text is returned.
		int toasts = ShadowToast.shownToastCount();
		action.run();
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Scrolls a list to its last row and stops there, as the app's load-more waits for. */
	private static void scrollToEnd(AbsListView list) {
		// setSelection alone does not lay the list out. The measure and layout at the list's
		// current size place the last row on screen before the listener runs.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Robolectric never scrolls by itself, so the idle scroll state is sent straight to the
		// listener the app registered. A list with no listener would throw here.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens the 学学 tab (pageindex "2") and waits for its first page of courses. */
	private static xx_list_jpktActivity courseList() throws Exception {
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "2");
		// Robolectric records started activities without launching them. The test therefore takes
		// the intent that BasicsActivity sends for tab "2" and builds that activity itself.
		Intent it = shadowOf(Robolectric.buildActivity(BasicsActivity.class, tab).setup().get()).getNextStartedActivity();
		xx_list_jpktActivity list = Robolectric.buildActivity(xx_list_jpktActivity.class, it).setup().get();
		TestBackend.waitFor(() -> courses(list).getCount() > 0);
		return list;
	}

	private static ListView courses(Activity list) {
		return (ListView) list.findViewById(R.id.listView_mxtk);
	}

	/** The course ids the list shows, e.g. "[102, 104]". */
	private static String ids(Activity list) {
		// Reads the adapter rather than the list, so it shows the data the adapter holds even
		// before the list has taken in the change.
		ListAdapter rows = courses(list).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// Only the first id has no separator. Six rows give "[102, 104, 106, 117, 118, 119]".
			sb.append(i == 0 ? "" : ", ").append(((ProductBean) rows.getItem(i)).getPro_ID());
		}
		// An empty adapter gives "[]".
		return "[" + sb + "]";
	}

	/** Runs a change and waits until the list settles on {@code expected} ids. */
	private static void reloads(Activity list, Runnable change, String expected) throws Exception {
		change.run();
		// Waits for an exact match, so partial states such as a half-cleared or half-appended list
		// do not pass. After about 200 polls it fails with "timed out".
		TestBackend.waitFor(() -> ids(list).equals(expected));
	}

	/** Taps an item of the list's latest popup. */
	private static void popupItem(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Opens the grade/subject popup, taps the grade row (none for 0) and then the subject. */
	private static void pickSubject(Activity list, int grade, String subject) throws Exception {
		((View) list.findViewById(R.id.txt_gradeSubjectName).getParent()).performClick();
		// A grade of 0 keeps the grade already chosen. gradeNameSurvivesReopening uses this to
		// change only the subject.
		if (grade != 0) {
			popupItem(grade);
		}
		ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView_subject);
		// The subject list fills asynchronously once the popup opens. More than one row means it
		// has loaded past any first entry.
		TestBackend.waitFor(() -> subjects.getCount() > 1);
		for (int i = 0; i < subjects.getCount(); i++) {
			if (subject.equals(((SubjectBean) subjects.getAdapter().getItem(i)).getName())) {
				// Clicks every row whose name matches, passing no view and using the position as
				// the id.
				subjects.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void courseListPagesAndOpensACourse() throws Exception {
		signIn();
		xx_list_jpktActivity list = courseList();
		// The first page holds six courses.
		assertEquals("[102, 104, 106, 117, 118, 119]", ids(list));
		// The second page adds only course 120.
		reloads(list, () -> scrollToEnd(courses(list)), "[102, 104, 106, 117, 118, 119, 120]");
		// A scroll past the last page brings this toast instead of rows.
		assertEquals("据说，百宝箱里还有不少的干货哟，快去看看吧！", toast(() -> scrollToEnd(courses(list))));
		ListView lv = courses(list);
		// Builds a fresh row 1 (course 104) with no convert view. The click goes to the listener
		// the adapter attached to that row.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.RelativeLayout_click).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(104, open.getIntExtra("pro_ID", -1));
	}

	@Test
	public void courseListFailureClosesTheLoadingDialog() throws Exception {
		// The current handlers are saved so the finally block can put them back.
		Backend.Method courses = TestBackend.route(Backend.SEARCH, "GetTeacherSearchProductList");
		Backend.Method area = TestBackend.route(Backend.USER, "GetProvinceIdandName");
		// the area lookup, whose answer also closes the dialog, fails as well
		backend.on(Backend.SEARCH, "GetTeacherSearchProductList", req -> "down");
		backend.on(Backend.USER, "GetProvinceIdandName", req -> "down");
		try {
			// Built without sign-in. The loading dialog it shows is the latest dialog straight
			// after setup.
			Robolectric.buildActivity(xx_list_jpktActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			TestBackend.waitFor(() -> !loading.isShowing());
		} finally {
			// Restores the routes even when the wait times out, so later tests see the normal
			// answers.
			backend.on(Backend.SEARCH, "GetTeacherSearchProductList", courses);
			backend.on(Backend.USER, "GetProvinceIdandName", area);
		}
	}

	@Test
	public void courseSubjectFailureClosesTheLoadingDialog() throws Exception {
		Backend.Method area = TestBackend.route(Backend.USER, "GetProvinceIdandName");
		Backend.Method subjects = TestBackend.route(Backend.PRODUCT, "GetSubjectByGreadId");
		// the area lookup, whose answer also closes the dialog, fails throughout
		backend.on(Backend.USER, "GetProvinceIdandName", req -> "down");
		try {
			xx_list_jpktActivity list = courseList();
			((View) list.findViewById(R.id.txt_gradeSubjectName).getParent()).performClick();
			ListView subjectList = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.listView_subject);
			// TestBackend.rows is -1 until the list has absorbed its adapter's last change. A
			// positive value therefore means the first subject load has fully landed.
			TestBackend.waitFor(() -> TestBackend.rows(subjectList) > 0);
			// The subject route is broken only after the first load, so only the reload caused by
			// the grade tap fails.
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", req -> "down");
			popupItem(R.id.choice_grade_item7);
			Dialog loading = ShadowDialog.getLatestDialog();
			// The failed reload must both close the dialog and leave the subject list at zero
			// rows.
			TestBackend.waitFor(() -> !loading.isShowing() && TestBackend.rows(subjectList) == 0);
		} finally {
			backend.on(Backend.USER, "GetProvinceIdandName", area);
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", subjects);
		}
	}

	@Test
	public void courseFiltersRestartAtPageOne() throws Exception {
		signIn();
		xx_list_jpktActivity list = courseList();
		// Paging first makes the list seven rows long. The filters below must replace these rows,
		// not append to them.
		reloads(list, () -> scrollToEnd(courses(list)), "[102, 104, 106, 117, 118, 119, 120]");
		reloads(list, () -> {
			((View) list.findViewById(R.id.txt_zongHeOption).getParent()).performClick();
			popupItem(R.id.txt_jingpinItem);
		}, "[102, 117, 120]");
		reloads(list, () -> {
			list.findViewById(R.id.txt_payOption).performClick();
			popupItem(R.id.tv_has_price);
		}, "[120]");
		// Narrows to seventh grade, math, on top of the paid filter.
		pickSubject(list, R.id.choice_grade_item7, "数学");
		// LinearLayout_bg becomes visible once the subject choice has been applied.
		TestBackend.waitFor(() -> list.findViewById(R.id.LinearLayout_bg).getVisibility() == View.VISIBLE);
		assertEquals("七年级数学", text(list, R.id.txt_gradeSubjectName));
		reloads(list, () -> {
			list.findViewById(R.id.txt_payOption).performClick();
			popupItem(R.id.tv_all_price);
		}, "[102]");
	}

	@Test
	public void searchAndAreaRestartAtPageOne() throws Exception {
		signIn();
		xx_list_jpktActivity list = courseList();
		reloads(list, () -> scrollToEnd(courses(list)), "[102, 104, 106, 117, 118, 119, 120]");
		// Reaches the end of the data so the area and search reloads below start from a list that
		// is at its end.
		toast(() -> scrollToEnd(courses(list)));
		list.findViewById(R.id.txt_areaName).performClick();
		Intent area = shadowOf(list).getNextStartedActivityForResult().intent;
		// The list takes the chosen area from these preferences, so they are written before the
		// result arrives.
		sxw.edit().putString("areaid", "200").putString("areaname", "北京").commit();
		// Delivers the result for the intent the list started, with result code 99 and no data.
		reloads(list, () -> shadowOf(list).receiveResult(area, 99, null), "[102, 104, 106, 118, 119, 120]");
		list.findViewById(R.id.rl_searchedit).performClick();
		Intent search = shadowOf(list).getNextStartedActivityForResult().intent;
		// The keyword travels in the result intent's "keyword" extra.
		reloads(list, () -> shadowOf(list).receiveResult(search, 88, new Intent().putExtra("keyword", "数学")), "[102, 106, 119]");
	}

	@Test
	public void gradeNameSurvivesReopening() throws Exception {
		signIn();
		pickSubject(courseList(), R.id.choice_grade_item8, "英语");
		// A new activity instance must still show the grade chosen on the earlier one.
		xx_list_jpktActivity again = courseList();
		assertEquals("八年级英语", text(again, R.id.txt_gradeSubjectName));
		// Grade 0 keeps eighth grade, so only the subject changes.
		pickSubject(again, 0, "历史");
		assertEquals("八年级历史", text(again, R.id.txt_gradeSubjectName));
	}

	@Test
	public void freeCourseShowsNoPriceAndPlaysItsIntro() throws Exception {
		signIn();
		VideoPlayerActivity p = player(102);
		// The free course hides the online count and the buy bar.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.onlinecount).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.layoutbuy1).getVisibility());
		assertEquals("七年级数学有理数精讲", text(p, R.id.video_resourceTitle));
		assertEquals("张老师", text(p, R.id.video_teachername));
		assertEquals("七年级", text(p, R.id.video_grade_name));
		assertEquals("目录 (3)", text(p, R.id.xx_directory_button));
		// The intro plays without a tap on the play button.
		TestBackend.waitFor(() -> playing(p));
	}

	@Test
	public void paidCourseTrialStopsAfterFiveMinutes() throws Exception {
		signIn();
		// With Wi-Fi on, the play tap plays at once without asking about mobile data.
		wifi();
		VideoPlayerActivity p = player(104);
		assertEquals("15", text(p, R.id.onlinecount));
		assertEquals("5.0折", text(p, R.id.video_Ribate));
		assertEquals(View.VISIBLE, p.findViewById(R.id.layoutbuy1).getVisibility());
		Dialog loading = ShadowDialog.getLatestDialog();
		p.findViewById(R.id.mainplaybtn).performClick();
		// An unchanged latest dialog proves the tap opened no new dialog.
		assertEquals(loading, ShadowDialog.getLatestDialog());
		TestBackend.waitFor(() -> playing(p));
		// Advances the main looper clock 301 seconds, just past the five-minute (300 s) trial
		// timer, so the timer fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		// Once the trial ends, playback must stop and a new dialog must appear.
		TestBackend.waitFor(() -> !playing(p) && ShadowDialog.getLatestDialog() != loading);
		assertEquals("五分钟已到，是否立即购买", text(p, R.id.fivemintestext));
		assertEquals("您还没有购买此视频,是否购买", dialogMessage());
	}

	@Test
	public void offWifiAsksBeforePlaying() throws Exception {
		signIn();
		VideoPlayerActivity p = player(104);
		// wifi() is not called here, so the player asks before playing.
		p.findViewById(R.id.mainplaybtn).performClick();
		assertEquals("目前处于非WIFI网络环境下，观看视频会消耗数据流量哦~", dialogMessage());
		tapDialog(R.id.shared_dialog_positive);
		// The positive button declines playback and leaves the play button showing.
		assertEquals(View.VISIBLE, p.findViewById(R.id.mainplaybtn).getVisibility());
		p.findViewById(R.id.mainplaybtn).performClick();
		// The negative button goes ahead and plays.
		tapDialog(R.id.shared_dialog_negative);
		TestBackend.waitFor(() -> playing(p));
		// Stops the player so it does not keep running past the test.
		p.stopVideo();
	}

	/** Teacher 1 in the stand-in's store. */
	private JSONObject teacher() {
		// Tests change this row in place, and the backend's coin changes show up in it.
		return backend.store.find("teachers", "UID", 1);
	}

	/** Drops teacher 1's purchases of a course, so each test starts unbought. */
	private void unbuy(int proId) {
		// Removes every purchase row of uid 1 for that course.
		backend.store.table("purchases").removeAll(backend.store.where("purchases", "uid", 1, "pro_ID", proId));
	}

	@Test
	public void buyingWithCoinsOpensTheCourse() throws Exception {
		signIn();
		wifi();
		unbuy(106);
		JSONObject t = teacher();
		JSONObject course = backend.store.find("products", "pro_ID", 106);
		int coins = t.getInt("coins");
		int sales = course.getInt("pro_SaleNum");
		// Adds 25 coins. After a successful purchase the balance is back to the starting value,
		// which shows the purchase cost exactly 25.
		t.put("coins", coins + 25);
		try {
			VideoPlayerActivity first = player(106);
			// The second player is opened before the purchase, so it still shows the buy bar after
			// the first player buys.
			VideoPlayerActivity second = player(106);
			first.findViewById(R.id.layoutbuy1).performClick();
			assertEquals("您还没有购买此视频,是否购买", dialogMessage());
			assertEquals("购买成功", toast(() -> tapDialog(R.id.shared_dialog_positive)));
			TestBackend.waitFor(() -> first.findViewById(R.id.layoutbuy1).getVisibility() == View.GONE);
			assertEquals(coins, t.getInt("coins"));
			first.findViewById(R.id.mainplaybtn).performClick();
			TestBackend.waitFor(() -> playing(first));
			// Runs past the trial limit. The extra 1.5 s of real time gives worker threads a
			// chance to stop playback if they wrongly would. Playback must continue.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
			Thread.sleep(1500);
			assertTrue(playing(first));

			second.findViewById(R.id.layoutbuy1).performClick();
			// Buying again from the stale screen must report that the course is already bought and
			// charge nothing.
			assertEquals("您已购买！无需扣费", toast(() -> tapDialog(R.id.shared_dialog_positive)));
			assertEquals(coins, t.getInt("coins"));
		} finally {
			// Puts back the coins, the sales count the purchase raised, and the purchases.
			t.put("coins", coins);
			course.put("pro_SaleNum", sales);
			unbuy(106);
		}
	}

	@Test
	public void tooFewCoinsLeadsToTheCoinCentre() throws Exception {
		signIn();
		unbuy(120);
		JSONObject t = teacher();
		int coins = t.getInt("coins");
		// Caps the balance at 34, which the test expects to be too little for course 120.
		t.put("coins", Math.min(coins, 34));
		try {
			VideoPlayerActivity p = player(120);
			p.findViewById(R.id.layoutbuy1).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			tapDialog(R.id.shared_dialog_positive);
			// The confirm tap leads to a second dialog, so the test waits until the latest dialog
			// changes.
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
			assertEquals("你的学习币余额不足，是否购买学习币", dialogMessage());
			tapDialog(R.id.shared_dialog_positive);
			Intent coinCentre = shadowOf(p).getNextStartedActivity();
			assertEquals(ServiceCentre_newActivity.class.getName(), coinCentre.getComponent().getClassName());
			assertEquals("y", coinCentre.getStringExtra("showBuyCoin"));
			// The player saves the course id and page "xx" in preferences before leaving for the
			// coin centre.
			assertEquals("120", sxw.getString("userOrderProId", null));
			assertEquals("xx", sxw.getString("userOrderProPage", null));
			assertTrue(p.isFinishing());
		} finally {
			t.put("coins", coins);
		}
	}

	@Test
	public void expiredPurchaseIsOfferedAgain() throws Exception {
		signIn();
		unbuy(121);
		// Adds a purchase whose Deadline has already passed, so the player must treat the course
		// as unbought.
		backend.store.table("purchases").add(new JSONObject().put("noteid", backend.store.nextId("purchases", "noteid"))
				.put("uid", "1").put("pro_ID", 121).put("price", 8).put("buytime", "2020/01/01 00:00:00")
				.put("Deadline", "2021/01/01 00:00:00").put("hidden", false));
		try {
			// The count is taken before the build because the expiry toast appears while the
			// player loads.
			int toasts = ShadowToast.shownToastCount();
			VideoPlayerActivity p = player(121);
			assertTrue(ShadowToast.shownToastCount() > toasts);
			assertEquals("商品已过期，请您重新购买", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, p.findViewById(R.id.layoutbuy1).getVisibility());
			assertEquals(View.VISIBLE, p.findViewById(R.id.fivemintestext).getVisibility());
			assertFalse(p.isBuy);
		} finally {
			unbuy(121);
		}
	}

	private static int icon(Activity a) {
		// getCreatedFromResId tells which drawable resource the icon was made from.
		return shadowOf(((ImageView) a.findViewById(R.id.collect_imageButton)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectAndUncollect() throws Exception {
		signIn();
		// Course 102 starts out collected in the seeded data.
		assertEquals(R.drawable.icon_course_select, icon(player(102)));
		VideoPlayerActivity p = player(117);
		assertEquals(R.drawable.icon_course_unselect, icon(p));
		assertEquals("收藏成功", toast(() -> p.findViewById(R.id.collect_imageButton).performClick()));
		assertEquals(R.drawable.icon_course_select, icon(p));
		// Collecting adds a row to the store's "collections" table, and uncollecting removes it
		// again.
		assertNotNull(backend.store.find("collections", "uid", 1, "pro_ID", 117));
		assertEquals("取消收藏", toast(() -> p.findViewById(R.id.collect_imageButton).performClick()));
		assertEquals(R.drawable.icon_course_unselect, icon(p));
		assertNull(backend.store.find("collections", "uid", 1, "pro_ID", 117));
	}

	@Test
	public void signedOutCollectSignsInAndComesBack() throws Exception {
		// Recorded so the test can show the sign-in round trip adds no purchase.
		int purchases = backend.store.table("purchases").size();
		VideoPlayerActivity p = player(117);
		p.findViewById(R.id.collect_imageButton).performClick();
		// Signed out, the collect tap asks to sign in instead of collecting.
		assertEquals("您还未登录！是否跳转到登录界面", dialogMessage());
		tapDialog(R.id.shared_dialog_positive);
		Intent login = shadowOf(p).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(p.isFinishing());
		// passwordSignIn returns the intent the login screen starts once sign-in succeeds.
		Intent back = SignInTest.passwordSignIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), "13800000001", "123456");
		assertEquals(VideoPlayerActivity.class.getName(), back.getComponent().getClassName());
		// The player rebuilt from that intent must reopen course 117.
		assertEquals(117, loaded(Robolectric.buildActivity(VideoPlayerActivity.class, back).setup().get()).pro_ID);
		assertEquals(purchases, backend.store.table("purchases").size());
	}

	@Test
	public void shareAndPush() throws Exception {
		signIn();
		VideoPlayerActivity p = player(104);
		// Only the first three targets are expected to show a toast. The last two show none.
		int[] targets = { R.id.share_QQ, R.id.share_QQzone, R.id.share_sina, R.id.share_wechat, R.id.share_wechatM };
		for (int i = 0; i < targets.length; i++) {
			int toasts = ShadowToast.shownToastCount();
			p.findViewById(R.id.share_imageButton).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(targets[i]).performClick();
			// Each tap must close the share popup.
			assertFalse(popup.isShowing());
			assertEquals(i < 3 ? toasts + 1 : toasts, ShadowToast.shownToastCount());
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.ib_push).performClick();
		Intent push = shadowOf(p).getNextStartedActivity();
		assertEquals(com.ixvivex.ecdemo.ui.SelectGroupOrSingle.class.getName(), push.getComponent().getClassName());
		// Push extras are strings, so the course id is "104" and the type is "4".
		assertEquals("104", push.getStringExtra("proid"));
		assertEquals("八年级英语语法课", push.getStringExtra("workcontent"));
		assertEquals("4", push.getStringExtra("type"));
	}

	@Test
	public void fullScreenAndBack() throws Exception {
		signIn();
		ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("pro_ID", 104)).setup();
		VideoPlayerActivity p = loaded(c.get());
		p.findViewById(R.id.btnSize).performClick();
		// The size button switches to landscape and hides the content under the player.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		assertEquals(View.GONE, p.findViewById(R.id.contentview).getVisibility());
		Configuration land = new Configuration(p.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The "+land" qualifier makes the resources match the landscape configuration being
		// delivered.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange(land);
		// configurationChange keeps the same instance only when the activity handles the change
		// itself. A recreated activity would fail this check.
		assertEquals(p, c.get());
		// In full screen, back returns to portrait instead of finishing the activity.
		p.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
		assertEquals(View.VISIBLE, p.findViewById(R.id.contentview).getVisibility());
		assertFalse(p.isFinishing());
	}

	@Test
	public void detailsShowTheCourseHtml() throws Exception {
		VideoPlayerActivity p = player(102);
		MyWebView web = (MyWebView) p.findViewById(R.id.xx_details_webView);
		// The details tab loads its HTML with loadData. A non-null last load means it has arrived.
		TestBackend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html.contains("七年级数学有理数精讲"));
		// The intro image path must be made absolute against the backend's URL.
		assertTrue(html.contains("src=\"" + backend.url() + "/upload/pro/102_intro.jpg\""));
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("pro_ID", 999);
		// The footprint tab toasts 您还未登录 too, before or after the answer's toast.
		Robolectric.buildActivity(VideoPlayerActivity.class, gone).setup();
		// Course 999 is not in the store, so its answer must raise the str_networkbusy_6 toast.
		TestBackend.waitFor(() -> ShadowToast.showedToast(p.getString(R.string.str_networkbusy_6)));
	}

	@Test
	public void directoryPlaysTheTappedEpisode() throws Exception {
		signIn();
		wifi();
		VideoPlayerActivity p = player(118);
		// Course 118 has six episodes. The first page shows five, and scrolling loads the sixth.
		assertEquals("目录 (6)", text(p, R.id.xx_directory_button));
		ListView list = (ListView) p.findViewById(R.id.xx_directory_listView);
		TestBackend.waitFor(() -> list.getCount() == 5);
		scrollToEnd(list);
		TestBackend.waitFor(() -> list.getCount() == 6);
		assertEquals("没有数据了", toast(() -> scrollToEnd(list)));
		JSONObject second = backend.store.find("episodes", "identifier", "118-2");
		// Recorded so the screen's play count can be checked as one higher after the tap.
		int hits = second.getInt("hitNum");
		// Plays row 1, the episode "118-2".
		list.performItemClick(list.getChildAt(0), 1, 1);
		TestBackend.waitFor(() -> playing(p));
		assertEquals("第2讲 闻王昌龄左迁龙标遥有此寄", text(p, R.id.video_resourceTitle));
		assertEquals("播放 : " + (hits + 1) + "次", text(p, R.id.video_hitNum));
		// IsFree reads "0" after the episode starts.
		assertEquals("0", p.IsFree);
		// The tapped row's item is marked as the one playing.
		assertTrue(((ProductBean) list.getAdapter().getItem(1)).isPlay());
		p.stopVideo();
	}

	/** Makes teacher 1's footprints n fresh courses (copies of 104, ids from 9901) and only those. */
	private void footprints(int n) throws Exception {
		// Clears every footprint of uid "1" first, so the list holds only the courses made here.
		backend.store.table("footprints").removeAll(backend.store.where("footprints", "uid", "1"));
		for (int id = 9901; id <= 9900 + n; id++) {
			// Reparsing the text of course 104 gives an independent copy, so changing pro_ID
			// leaves 104 untouched. For n = 12 the ids run 9901 to 9912.
			backend.store.table("products").add(new JSONObject(backend.store.find("products", "pro_ID", 104).toString()).put("pro_ID", id));
			backend.store.table("footprints").add(new JSONObject().put("uid", "1").put("pro_ID", id));
		}
	}

	private void dropFreshCourses() {
		// Removes every product and footprint with an id above 9900. optInt gives 0 when pro_ID is
		// missing, so such rows are kept.
		backend.store.table("products").removeIf(p -> p.optInt("pro_ID") > 9900);
		backend.store.table("footprints").removeIf(p -> p.optInt("pro_ID") > 9900);
	}

	private static View footprintRow(ListView list, int position) {
		// Builds a fresh row with no convert view. Clicks on it reach the adapter's listeners.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void footprintNeedsSignIn() throws Exception {
		VideoPlayerActivity p = player(102);
		// The footprint tab's sign-in toast shows while the player loads.
		assertTrue(ShadowToast.showedToast("您还未登录"));
		assertEquals(View.GONE, p.findViewById(R.id.xx_footprint_delete_button).getVisibility());
	}

	@Test
	public void footprintPagesAndOpensItsCourses() throws Exception {
		signIn();
		try {
			footprints(12);
			VideoPlayerActivity p = player(9901);
			ListView list = (ListView) p.findViewById(R.id.xx_footprint_listView);
			// The first footprint page holds ten rows, and a scroll brings the last two.
			TestBackend.waitFor(() -> list.getCount() == 10);
			scrollToEnd(list);
			TestBackend.waitFor(() -> list.getCount() == 12);
			int first = ((ProductBean) list.getAdapter().getItem(0)).getPro_ID();
			// Opening a footprint course finishes this player and starts a new one on that id.
			footprintRow(list, 0).findViewById(R.id.xx_footprint_lv_item_click).performClick();
			assertTrue(p.isFinishing());
			assertEquals(first, shadowOf(p).getNextStartedActivity().getIntExtra("pro_ID", -1));
			// The row's button opens related courses with the course's name, price and discount,
			// here from the copy of 104.
			footprintRow(list, 1).findViewById(R.id.xx_footprint_lv_item_button).performClick();
			Intent related = shadowOf(p).getNextStartedActivity();
			assertEquals(CorrelationActivity.class.getName(), related.getComponent().getClassName());
			assertEquals("八年级英语语法课", related.getStringExtra("pro_Name"));
			assertEquals(15, related.getIntExtra("pro_ShopPrice", 0));
			assertEquals("5.0折", related.getStringExtra("Ribate"));
		} finally {
			dropFreshCourses();
		}
	}

	@Test
	public void footprintSecondScrollWhileLoadingAddsNoRepeats() throws Exception {
		signIn();
		try {
			footprints(12);
			VideoPlayerActivity p = player(9901);
			ListView list = (ListView) p.findViewById(R.id.xx_footprint_listView);
			TestBackend.waitFor(() -> list.getCount() == 10);
			synchronized (backend.store) { // the page is not answered before the second scroll
				scrollToEnd(list);
				scrollToEnd(list);
			}
			TestBackend.waitFor(() -> list.getCount() >= 12);
			// The sleep and idle give any duplicate page time to land. Exactly 12 rows then shows
			// the second scroll added nothing.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(12, list.getCount());
		} finally {
			dropFreshCourses();
		}
	}

	@Test
	public void footprintDelete() throws Exception {
		signIn();
		try {
			footprints(3);
			VideoPlayerActivity p = player(9901);
			ListView list = (ListView) p.findViewById(R.id.xx_footprint_listView);
			TestBackend.waitFor(() -> list.getCount() == 3);
			Dialog before = ShadowDialog.getLatestDialog();
			// With nothing checked, delete shows no dialog.
			p.findViewById(R.id.xx_footprint_delete_button).performClick();
			assertEquals(before, ShadowDialog.getLatestDialog());

			int gone = ((ProductBean) list.getAdapter().getItem(1)).getPro_ID();
			((CheckBox) footprintRow(list, 1).findViewById(R.id.xx_footprint_lv_item_checkedbox)).setChecked(true);
			p.findViewById(R.id.xx_footprint_delete_button).performClick();
			assertEquals("确定要删除所选试题吗？", dialogMessage());
			tapDialog(R.id.shared_dialog_positive);
			// Confirming deletes row 1 on the backend, and the list drops to two rows.
			TestBackend.waitFor(() -> list.getCount() == 2);
			assertNull(backend.store.find("footprints", "uid", "1", "pro_ID", gone));

			// checkBox1 selects all rows. The store is then emptied behind the app's back, so the
			// delete finds nothing to remove.
			p.findViewById(R.id.xx_footprint_checkBox1).performClick();
			backend.store.table("footprints").removeAll(backend.store.where("footprints", "uid", "1"));
			p.findViewById(R.id.xx_footprint_delete_button).performClick();
			assertEquals("删除失败", toast(() -> tapDialog(R.id.shared_dialog_positive)));
		} finally {
			dropFreshCourses();
		}
	}

	@Test
	public void relatedCoursesOfTheSameSubject() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CorrelationActivity.class).putExtra("pro_ID", 102)
				.putExtra("pro_Name", "七年级数学有理数精讲").putExtra("pro_ShopPrice", 0).putExtra("pro_SaleNum", 120)
				.putExtra("pro_Thumbnail", "upload/pro/102.jpg").putExtra("Ribate", "10.0折");
		CorrelationActivity related = Robolectric.buildActivity(CorrelationActivity.class, it).setup().get();
		assertEquals("七年级数学有理数精讲", text(related, R.id.xx_correlation_textView1));
		assertEquals(View.VISIBLE, related.findViewById(R.id.xx_correlation_f).getVisibility());
		ListView list = (ListView) related.findViewById(R.id.xx_correlation_listview);
		// Course 102 has two related courses of the same subject.
		TestBackend.waitFor(() -> list.getCount() == 2);
		assertEquals("亲， 没有更多数据了", toast(() -> scrollToEnd(list)));
		list.performItemClick(null, 1, 1);
		// Row 1 is course 119.
		assertEquals(119, shadowOf(related).getNextStartedActivity().getIntExtra("pro_ID", -1));
		Intent none = new Intent(it).putExtra("pro_ID", 121);
		// Course 121 has no related courses, so the screen shows a toast.
		assertEquals("没有相关", toast(() -> Robolectric.buildActivity(CorrelationActivity.class, none).setup()));
	}

	@Test
	public void liveTabsPlayTheirLessons() throws Exception {
		ActivityController<LiveVideoActivity> c = Robolectric.buildActivity(LiveVideoActivity.class).setup();
		LiveVideoActivity live = c.get();
		// The one myVideo view moves between these three tab containers. Each switch checks it is
		// in the new tab and gone from the old one.
		ViewGroup[] tabs = { (ViewGroup) live.findViewById(R.id.plvodi), (ViewGroup) live.findViewById(R.id.plvodi1),
				(ViewGroup) live.findViewById(R.id.plvodi2) };
		TestBackend.waitFor(() -> tabs[0].findViewById(R.id.myVideo) != null && playing(live));
		assertEquals("和差问题", text(live, R.id.xiaoxueclass1));
		assertEquals("初中物理 王老师", text(live, R.id.chuzhongteacher));
		live.findViewById(R.id.zzbtn).performClick();
		TestBackend.waitFor(() -> tabs[1].findViewById(R.id.myVideo) != null && playing(live));
		assertNull(tabs[0].findViewById(R.id.myVideo));

		// Pausing and resuming before the switch checks that the lesson change still works after
		// the lifecycle round trip.
		c.pause().resume();
		live.findViewById(R.id.gzbtn).performClick();
		// The paused tab's player still plays until the new lesson is prepared, which hides pb2.
		TestBackend.waitFor(() -> tabs[2].findViewById(R.id.myVideo) != null && playing(live)
				&& live.findViewById(R.id.pb2).getVisibility() == View.GONE);
		assertNull(tabs[1].findViewById(R.id.myVideo));
	}

	@Test
	public void liveStopPutsThePlayerBackInItsTab() throws Exception {
		LiveVideoActivity live = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
		ViewGroup tab = (ViewGroup) live.findViewById(R.id.plvodi);
		TestBackend.waitFor(() -> tab.findViewById(R.id.myVideo) != null && playing(live));
		// A second tap on the play button arms the stop timer, which stops the lesson at once.
		live.findViewById(R.id.mainplaybtn).performClick();
		// defaultpage shows once the lesson has stopped. The player is then expected back in its
		// tab and playing again.
		TestBackend.waitFor(() -> live.findViewById(R.id.defaultpage).getVisibility() == View.VISIBLE);
		TestBackend.waitFor(() -> tab.findViewById(R.id.myVideo) != null && playing(live));
	}

	@Test
	public void indexRowsOpenTheirScreens() throws Exception {
		// A plain Activity hosts the adapters, so their click listeners are tested apart from any
		// app screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(host);
		ProductBean course = new ProductBean();
		course.setPro_ID(104);
		course.setPro_Name("八年级英语语法课");
		list.setAdapter(new xx_index_courseAdapter(host, new Vector<ProductBean>(Arrays.asList(course))));
		list.getAdapter().getView(0, null, list).findViewById(R.id.RelativeLayout_click).performClick();
		// A course row opens the player with that row's pro_ID.
		assertEquals(104, shadowOf(host).getNextStartedActivity().getIntExtra("pro_ID", -1));

		TeacherBean teacher = new TeacherBean();
		teacher.setTeacherId(3);
		teacher.setTeacherName("王老师");
		TeacherBean six = new TeacherBean();
		six.setInt_is_six_img(1);
		list.setAdapter(new xx_index_teacherAdapter(host, new Vector<TeacherBean>(Arrays.asList(teacher, six))));
		// A normal teacher row opens the teacher screen, passing the id as the string "3".
		list.getAdapter().getView(0, null, list).findViewById(R.id.RelativeLayout_normal).performClick();
		Intent produce = shadowOf(host).getNextStartedActivity();
		assertEquals(sxw_teacher_produceActivity.class.getName(), produce.getComponent().getClassName());
		assertEquals("3", produce.getStringExtra("teacherid"));
		assertEquals("王老师", produce.getStringExtra("teachername"));
		// A row with int_is_six_img set to 1 uses the RelativeLayout_six layout, which opens the
		// course list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.RelativeLayout_six).performClick();
		assertEquals(xx_list_jpktActivity.class.getName(), SignInTest.started(host));
	}
}
