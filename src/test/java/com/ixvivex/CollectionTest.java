/*
 * Robolectric tests for the collections and purchases screens, opened from the My tab, and for the
 * catalogue screen, which is built directly; all of them talk to the TestBackend stub. Each test
 * seeds rows in backend.store, clicks through the screens, and builds every started activity
 * through next or started, which check its class. Replies come from other threads, so checks poll
 * with TestBackend.waitFor. Tests that swap a backend method with backend.on put the saved route
 * back in finally, so later tests see the real handler.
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
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivex.fragment.BuyAfterFragment;
import com.ixvivex.fragment.CourseCollectionFragment;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.BuyAfterActivity;
import com.ixvivex.ui.CourseCollectionActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.jhb_listActivity;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collections, purchases (from the My tab, signed in as teacher 3) and the catalogue (by intent). */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends ScreenTest {

	/**
	 * Its store is also read by the server threads, so every change here is made inside
	 * synchronized(backend.store).
	 */
	private Backend backend;
	private MyActivity my;

	@Before
	public void signIn() throws Exception {
		backend = TestBackend.start();
		SignInTest.passwordSignIn(SignInTest.openLogin(), "15000000003", "111111");
		synchronized (backend.store) {
			// Removes uid 3's rows left by earlier tests, so each test sees only the rows it adds.
			backend.store.table("collections").removeIf(row -> "3".equals(row.optString("uid")));
			backend.store.table("purchases").removeIf(row -> "3".equals(row.optString("uid")));
		}
		// pageindex "4" makes BasicsActivity start MyActivity, which next() checks and builds.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "4");
		my = next(Robolectric.buildActivity(BasicsActivity.class, tab).setup().get(), MyActivity.class);
	}

	/** Builds the activity {@code from} started last, which must be {@code cls}. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = started(from, cls);
		// setup() runs create, start and resume, so the returned activity is on screen.
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Waits for the activity {@code from} starts (from any thread), which must be {@code cls}. */
	private static Intent started(Activity from, Class<?> cls) {
		try {
			// peek leaves the Intent in place, so polling does not use it up.
			TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		} catch (Exception e) {
			// A timeout becomes a test failure carrying the original cause.
			throw new AssertionError(e);
		}
		// get removes the Intent, so the next call waits for a newly started activity.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	private void collect(int... proids) throws Exception {
		synchronized (backend.store) {
			for (int id : proids) {
				backend.store.table("collections").add(new JSONObject().put("uid", "3").put("pro_ID", id));
			}
		}
	}

	/** A purchase of teacher 3 (extra: key, value... for a product no longer sold); its noteid. */
	private int buy(int proid, String deadline, Object... extra) throws Exception {
		synchronized (backend.store) {
			int noteid = backend.store.nextId("purchases", "noteid");
			// Each purchase costs 10 and is visible; the extra pairs added below can set more
			// fields.
			JSONObject row = new JSONObject().put("noteid", noteid).put("uid", "3").put("pro_ID", proid).put("price", 10)
					.put("buytime", "2025/01/01 08:00:00").put("Deadline", deadline).put("hidden", false);
			// Keys and values are read two at a time, and each key must be a String or the cast
			// fails.
			for (int i = 0; i + 1 < extra.length; i += 2) {
				row.put((String) extra[i], extra[i + 1]);
			}
			backend.store.table("purchases").add(row);
			return noteid;
		}
	}

	/** The pager's fragment at {@code position}. */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(FragmentActivity a, int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so a
		// tab is found only after the pager has created it.
		return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sxw_buyafter_viewpager + ":" + position);
	}

	private static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.fragment_list);
	}

	private static View row(ListView lv, int position, int id) {
		// Passing no convert view asks the adapter for a new row each time, so a click or check
		// acts through the listeners the adapter sets, not on a row already on screen.
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	/** Stops a scroll at the end of the list. */
	static void scrollToEnd(ListView lv) throws Exception {
		lv.setSelection(lv.getCount() - 1);
		// A 480x4000 pixel layout gives the list room to place its rows with the last one in view.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		// AbsListView keeps its scroll listener in a private field with no getter, so reflection
		// fetches it and reports an idle scroll state directly.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void coursesByTab() throws Exception {
		// Three products are collected, and the waits below require exactly one in each tab.
		collect(102, 104, 103);
		my.findViewById(R.id.sxw_my_courseCollection).performClick();
		CourseCollectionActivity courses = next(my, CourseCollectionActivity.class);
		assertEquals("课程收藏", text(courses.findViewById(R.id.ss_title_text)));
		CourseCollectionFragment free = tab(courses, 0), paid = tab(courses, 1);
		TestBackend.waitFor(() -> free.list.size() == 1 && paid.list.size() == 1);
		assertEquals("104", paid.list.get(0).getExamQuesId());
		// Row 0 of the free tab shows "2万" in its second text field.
		assertEquals("2万", text(row(list(free), 0, R.id.buyafter_listview_item_text2)));
		row(list(free), 0, R.id.cc_listview_item_relative).performClick();
		// Clicking the free row plays 102, so the free tab's single row is product 102.
		assertEquals(102, started(courses, VideoPlayerActivity.class).getIntExtra("pro_ID", 0));
	}

	@Test
	public void examsPageToTheEnd() throws Exception {
		// Nine exams: 103 alone is free, and the eight paid ones arrive six on the first page and
		// two on the next.
		collect(103, 101, 105, 109, 110, 112, 113, 115, 116);
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
		assertEquals("试卷收藏", text(exams.findViewById(R.id.ss_title_text)));
		CourseCollectionFragment free = tab(exams, 0), paid = tab(exams, 1);
		TestBackend.waitFor(() -> free.list.size() == 1 && paid.list.size() == 6);
		assertEquals("103", free.list.get(0).getExamQuesId());
		exams.findViewById(R.id.sxw_buyafter_video).performClick();
		scrollToEnd(list(paid));
		TestBackend.waitFor(() -> paid.list.size() == 8);
		// The count is taken before the second scroll, so the wait detects the new toast and not
		// an older one.
		int toasts = ShadowToast.shownToastCount();
		scrollToEnd(list(paid));
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("已到底了，休息会儿吧~", ShadowToast.getTextOfLatestToast());
		// An end-of-list scroll brings no more rows.
		assertEquals(8, paid.list.size());
	}

	@Test
	public void failedCollectionPageIsAskedAgain() throws Exception {
		// Eight paid exams fill a first page of six and a second page of two.
		collect(101, 105, 109, 110, 112, 113, 115, 116);
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
		CourseCollectionFragment paid = tab(exams, 1);
		TestBackend.waitFor(() -> paid.list.size() == 6);
		exams.findViewById(R.id.sxw_buyafter_video).performClick();
		Backend.Method collections = TestBackend.route(Backend.USER, "GetUserCollectionList");
		AtomicInteger failed = new AtomicInteger();
		// Each further page request is counted and answered with text that is not a valid reply.
		backend.on(Backend.USER, "GetUserCollectionList", req -> {
			failed.incrementAndGet();
			return "down";
		});
		try {
			scrollToEnd(list(paid));
			TestBackend.waitFor(() -> failed.get() == 1);
			Thread.sleep(500); // the failure reaches the handler
			TestBackend.waitFor(() -> true);
		} finally {
			// Restored in finally even when a wait times out.
			backend.on(Backend.USER, "GetUserCollectionList", collections);
		}
		// The earlier failure did not end paging, so this scroll fetches the last two rows.
		scrollToEnd(list(paid));
		TestBackend.waitFor(() -> paid.list.size() == 8);
	}

	@Test
	public void deleteChecked() throws Exception {
		collect(103, 107, 108);
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
		CourseCollectionFragment free = tab(exams, 0);
		TestBackend.waitFor(() -> free.list.size() == 3);
		exams.findViewById(R.id.ss_title_text_right).performClick();
		// With nothing checked, delete only shows a toast and the store keeps all three rows.
		exams.findViewById(R.id.sxw_buyafter_cancel).performClick();
		assertEquals("请选择要删除的项 ", ShadowToast.getTextOfLatestToast());
		assertEquals(3, backend.store.where("collections", "uid", "3").size());

		((CheckBox) row(list(free), 1, R.id.buyafter_listview_item_checked)).setChecked(true);
		// Row 1 holds 107, and deleting it leaves 103 and 108 in their original order.
		exams.findViewById(R.id.sxw_buyafter_cancel).performClick();
		TestBackend.waitFor(() -> free.list.size() == 2);
		assertNull(backend.store.find("collections", "uid", "3", "pro_ID", 107));
		assertEquals("103", free.list.get(0).getExamQuesId());
		assertEquals("108", free.list.get(1).getExamQuesId());
	}

	@Test
	public void emptyTabs() throws Exception {
		collect(103);
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
		CourseCollectionFragment free = tab(exams, 0), paid = tab(exams, 1);
		View paidHint = paid.getView().findViewById(R.id.no_topic_gone);
		// With only 103 collected, the paid tab shows its empty hint while the free tab has one
		// row.
		TestBackend.waitFor(() -> free.list.size() == 1 && paidHint.getVisibility() == View.VISIBLE);
		// While the free tab has a row, the edit button stays visible.
		assertEquals(View.VISIBLE, exams.findViewById(R.id.ss_title_text_right).getVisibility());

		synchronized (backend.store) {
			backend.store.table("collections").removeIf(row -> "3".equals(row.optString("uid")));
		}
		// Reopening with no collections at all shows the hint on tab 0 and hides the edit button.
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity none = next(my, CourseCollectionActivity.class);
		View hint = tab(none, 0).getView().findViewById(R.id.no_topic_gone);
		TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("你还没有收藏过，赶快去收藏吧~", text(hint.findViewById(R.id.tv_hint)));
		assertEquals(View.GONE, none.findViewById(R.id.ss_title_text_right).getVisibility());
	}

	@Test
	public void failedFirstLoadShowsTheEmptyState() throws Exception {
		collect(103);
		Backend.Method collections = TestBackend.route(Backend.USER, "GetUserCollectionList");
		// Every collection request fails, so the first load never gets rows.
		backend.on(Backend.USER, "GetUserCollectionList", req -> "down");
		try {
			my.findViewById(R.id.sxw_my_examCollection).performClick();
			CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
			View hint = tab(exams, 0).getView().findViewById(R.id.no_topic_gone);
			TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE);
			// The failed load hides the edit button just as an empty reply does.
			assertEquals(View.GONE, exams.findViewById(R.id.ss_title_text_right).getVisibility());
		} finally {
			backend.on(Backend.USER, "GetUserCollectionList", collections);
		}
	}

	@Test
	public void collectionAnsweredAfterTheScreenIsLeft() throws Exception {
		collect(103, 101);
		answeredAfterLeaving("GetUserCollectionList", R.id.sxw_my_examCollection, CourseCollectionActivity.class);
	}

	/**
	 * Opens the screen that {@code entry} starts and leaves it while {@code method} holds its
	 * answers; the two tabs' answers then reach handlers whose fragments are gone.
	 */
	private void answeredAfterLeaving(String method, int entry, Class<? extends Activity> screen) throws Exception {
		Backend.Method real = TestBackend.route(Backend.USER, method);
		// Opened only after destroy() below; until then both tab requests wait inside the
		// replacement handler.
		CountDownLatch reply = new CountDownLatch(1);
		AtomicInteger answered = new AtomicInteger();
		backend.on(Backend.USER, method, req -> {
			// Waits up to 5 seconds, then answers through the saved route, or with null on
			// timeout.
			Object answer = reply.await(5, TimeUnit.SECONDS) ? real.call(req) : null;
			answered.incrementAndGet();
			return answer;
		});
		try {
			my.findViewById(entry).performClick();
			// Builds the started screen and at once runs it through pause, stop and destroy.
			Robolectric.buildActivity(screen, started(my, screen)).setup().pause().stop().destroy();
			reply.countDown();
			TestBackend.waitFor(() -> answered.get() == 2);
			Thread.sleep(500); // the answers reach the handler
			TestBackend.waitFor(() -> true);
		} finally {
			backend.on(Backend.USER, method, real);
		}
	}

	/** The collection puts the exam's prices as ints, which the exam detail reads with getIntExtra. */
	@Test
	public void collectedPaidExamAsksForCoins() throws Exception {
		collect(101);
		my.findViewById(R.id.sxw_my_examCollection).performClick();
		CourseCollectionActivity exams = next(my, CourseCollectionActivity.class);
		CourseCollectionFragment paid = tab(exams, 1);
		TestBackend.waitFor(() -> paid.list.size() == 1);
		row(list(paid), 0, R.id.cc_listview_item_relative).performClick();
		Intent it = started(exams, ShiShi_ExaminationMessageActivity.class);
		// getIntExtra returns the default when the extra is missing or not an int, so the -1 and 0
		// defaults reveal a type mismatch.
		assertEquals(0, it.getIntExtra("haveOrder", -1));
		assertEquals(1, it.getIntExtra("Iscollect", -1));
		assertEquals(10, it.getIntExtra("examPrice", 0));
		Activity detail = Robolectric.buildActivity(ShiShi_ExaminationMessageActivity.class, it).setup().get();
		detail.findViewById(R.id.exam_msg_immediately).performClick();
		// The detail screen's confirmation quotes the 10 coins passed as examPrice.
		assertEquals("你确定要花掉10学习币参加考试吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_message)));
	}

	@Test
	public void purchasedExams() throws Exception {
		// 101 is still valid and 105 has expired; 999 is a product no longer sold, described only
		// by the purchase row's extra fields.
		buy(101, "2099/05/01 10:00:00");
		buy(105, "2020/01/01 10:00:00");
		buy(999, "2099/05/01 10:00:00", "isExam", 1, "pro_Name", "停售试卷", "pro_Thumbnail", "upload/pro/999.jpg");
		my.findViewById(R.id.my_buyAfter).performClick();
		BuyAfterActivity bought = next(my, BuyAfterActivity.class);
		BuyAfterFragment exams = tab(bought, 0);
		TestBackend.waitFor(() -> exams.getList().size() == 3);
		ListView lv = list(exams);
		// The deadline "2099/05/01 10:00:00" shows as a date without its time, and a past deadline
		// shows as expired.
		assertEquals("有效期至2099年5月1日", text(row(lv, 0, R.id.tv_timelimited)));
		assertEquals("已过期", text(row(lv, 1, R.id.tv_timelimited)));

		row(lv, 0, R.id.buyafter_listview_item_relate).performClick();
		// haveOrder is 1 for a valid purchase and 2 for an expired one.
		assertEquals(1, started(bought, ShiShi_ExaminationMessageActivity.class).getIntExtra("haveOrder", 0));
		row(lv, 1, R.id.buyafter_listview_item_relate).performClick();
		assertEquals(2, started(bought, ShiShi_ExaminationMessageActivity.class).getIntExtra("haveOrder", 0));

		row(lv, 2, R.id.buyafter_listview_item_relate).performClick();
		TestBackend.waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(500); // the exam lookup of proid 0 is answered -1
		TestBackend.waitFor(() -> true);
		// The off-sale row shows a toast and starts nothing.
		assertNull(shadowOf(bought).peekNextStartedActivity());
	}

	@Test
	public void purchasedVideoAndDelete() throws Exception {
		int noteid = buy(104, "2099/05/01 10:00:00");
		my.findViewById(R.id.my_buyAfter).performClick();
		BuyAfterActivity bought = next(my, BuyAfterActivity.class);
		BuyAfterFragment videos = tab(bought, 1);
		TestBackend.waitFor(() -> videos.getList().size() == 1);
		bought.findViewById(R.id.sxw_buyafter_video).performClick();
		row(list(videos), 0, R.id.buyafter_listview_item_relate).performClick();
		assertEquals(104, started(bought, VideoPlayerActivity.class).getIntExtra("pro_ID", 0));

		bought.findViewById(R.id.ss_title_text_rightV).performClick();
		((CheckBox) row(list(videos), 0, R.id.buyafter_listview_item_checked)).setChecked(true);
		bought.findViewById(R.id.sxw_buyafter_cancel).performClick();
		View hint = videos.getView().findViewById(R.id.no_topic_gone);
		TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("视频空空，赶快去购买吧~", text(hint.findViewById(R.id.tv_hint)));
		// Deleting a purchase keeps its row in the store and sets hidden to true.
		assertTrue(backend.store.find("purchases", "noteid", noteid).getBoolean("hidden"));
	}

	@Test
	public void reloadedPurchasesChangeTheListOnlyWithItsNotice() throws Exception {
		buy(101, "2099/05/01 10:00:00");
		my.findViewById(R.id.my_buyAfter).performClick();
		BuyAfterFragment exams = tab(next(my, BuyAfterActivity.class), 0);
		ListView lv = list(exams);
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 1);
		// Added after the first load, so only the reload below can bring it.
		buy(105, "2020/01/01 10:00:00");
		Backend.Method bought = TestBackend.route(Backend.USER, "GetUserBuyProductListNew");
		CountDownLatch reply = new CountDownLatch(1);
		// Holds the reload reply until the latch opens, for up to 5 seconds, then answers through
		// the saved route.
		backend.on(Backend.USER, "GetUserBuyProductListNew", req -> reply.await(5, TimeUnit.SECONDS) ? bought.call(req) : null);
		try {
			// clearList empties the shown list before the held reply arrives.
			exams.clearList();
			TestBackend.waitFor(() -> TestBackend.rows(lv) == 0);
			reply.countDown();
			// the reply's rows reach the adapter on the main thread, with the list view's notice
			TestBackend.waitForPost(() -> lv.getAdapter().getCount() > 0);
			assertEquals(0, lv.getAdapter().getCount());
			// Once the reply is delivered, both purchases show.
			TestBackend.waitFor(() -> TestBackend.rows(lv) == 2);
		} finally {
			backend.on(Backend.USER, "GetUserBuyProductListNew", bought);
		}
	}

	@Test
	public void purchasesAnsweredAfterTheScreenIsLeft() throws Exception {
		buy(101, "2099/05/01 10:00:00");
		answeredAfterLeaving("GetUserBuyProductListNew", R.id.my_buyAfter, BuyAfterActivity.class);
	}

	@Test
	public void failedPurchaseLoadClosesTheLoadingDialog() throws Exception {
		buy(101, "2099/05/01 10:00:00");
		Backend.Method purchases = TestBackend.route(Backend.USER, "GetUserBuyProductListNew");
		backend.on(Backend.USER, "GetUserBuyProductListNew", req -> "down");
		try {
			my.findViewById(R.id.my_buyAfter).performClick();
			BuyAfterActivity bought = next(my, BuyAfterActivity.class);
			View hint = tab(bought, 0).getView().findViewById(R.id.no_topic_gone);
			TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE);
			assertEquals("试卷空空，赶快去购买吧~", text(hint.findViewById(R.id.tv_hint)));
			// The failure has closed the loading dialog.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			backend.on(Backend.USER, "GetUserBuyProductListNew", purchases);
		}
	}

	@Test
	public void failedPurchasePageIsAskedAgain() throws Exception {
		// Eight exams give a first page of six, so a second page is still to load.
		for (int proid : new int[] { 101, 105, 109, 110, 112, 113, 115, 116 }) {
			buy(proid, "2099/05/01 10:00:00");
		}
		my.findViewById(R.id.my_buyAfter).performClick();
		BuyAfterFragment exams = tab(next(my, BuyAfterActivity.class), 0);
		TestBackend.waitFor(() -> exams.getList().size() == 6);
		Backend.Method purchases = TestBackend.route(Backend.USER, "GetUserBuyProductListNew");
		AtomicInteger failed = new AtomicInteger();
		backend.on(Backend.USER, "GetUserBuyProductListNew", req -> {
			failed.incrementAndGet();
			return "down";
		});
		try {
			scrollToEnd(list(exams));
			TestBackend.waitFor(() -> failed.get() == 1);
			Thread.sleep(500); // the failure reaches the handler
			TestBackend.waitFor(() -> true);
		} finally {
			backend.on(Backend.USER, "GetUserBuyProductListNew", purchases);
		}
		// After the failed page, the next scroll asks again and gets the last two rows.
		scrollToEnd(list(exams));
		TestBackend.waitFor(() -> exams.getList().size() == 8);
	}

	private static int rows(jhb_listActivity a) {
		return TestBackend.rows((ListView) a.findViewById(R.id.listView_mxtk));
	}

	@Test
	public void catalogue() throws Exception {
		// Built before any grade or subject is saved here; the first page shows six rows, and a
		// scroll to the end brings six more.
		jhb_listActivity all = Robolectric.buildActivity(jhb_listActivity.class).setup().get();
		TestBackend.waitFor(() -> rows(all) == 6);
		scrollToEnd((ListView) all.findViewById(R.id.listView_mxtk));
		TestBackend.waitFor(() -> rows(all) == 12);

		// Grade 7 and subject 2 are saved before the next activity is built, and that activity
		// shows them in its title.
		RuntimeEnvironment.getApplication().getSharedPreferences("userGradeInfo", 0).edit()
				.putString("userSelGradeId", "7").putString("userSelGradeName", "七年级").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("userSubjectInfo", 0).edit()
				.putString("userSelSubjectId", "2").putString("userSelSubjectName", "数学").commit();
		jhb_listActivity math7 = Robolectric.buildActivity(jhb_listActivity.class).setup().get();
		assertEquals("七年级数学", text(math7.findViewById(R.id.txt_gradeSubjectName)));
		TestBackend.waitFor(() -> rows(math7) == 3);
		// The free filter leaves 2 of the 3 rows, and the paid filter leaves 1.
		math7.findViewById(R.id.txt_freeOption).performClick();
		TestBackend.waitFor(() -> rows(math7) == 2);
		math7.findViewById(R.id.txt_payOption).performClick();
		TestBackend.waitFor(() -> rows(math7) == 1);
		ListView lv = (ListView) math7.findViewById(R.id.listView_mxtk);
		row(lv, 0, R.id.RelativeLayout_click).performClick();
		// The catalogue passes proid as a string extra, unlike the collection's int extras.
		assertEquals("101", started(math7, ShiShi_ExaminationMessageActivity.class).getStringExtra("proid"));

		((View) math7.findViewById(R.id.txt_gradeSubjectName).getParent()).performClick();
		// Clicking the title's parent opens the grade and subject popup, and the shadow
		// application records the latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView subjects = (ListView) popup.getContentView().findViewById(R.id.listView_subject);
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 8);
		// Choosing grade 10 reloads the subject list, which grows from 8 to 12 entries.
		popup.getContentView().findViewById(R.id.choice_grade_item10).performClick();
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 12);
		// Picks the subject at position 2, which saves subject "2" and grade "10" and reloads the
		// list to one product.
		subjects.performItemClick(null, 2, 2);
		assertEquals("2", math7.getSharedPreferences("userSubjectInfo", 0).getString("userSelSubjectId", null));
		assertEquals("10", math7.getSharedPreferences("userGradeInfo", 0).getString("userSelGradeId", null));
		TestBackend.waitFor(() -> rows(math7) == 1);
		assertEquals("106", ((com.ixvivex.bean.ProductBean) lv.getAdapter().getItem(0)).getPro_ID() + "");
	}

	@Test
	public void catalogueGradePopupKeepsTheSavedGradeAndRefreshesFailedSubjectsOnTheMainThread() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("userGradeInfo", 0).edit()
				.putString("userSelGradeId", "7").putString("userSelGradeName", "七年级").commit();
		jhb_listActivity list = Robolectric.buildActivity(jhb_listActivity.class).setup().get();
		((View) list.findViewById(R.id.txt_gradeSubjectName).getParent()).performClick();
		// Opening the popup leaves the saved grade name as it was.
		assertEquals("七年级", list.getSharedPreferences("userGradeInfo", 0).getString("userSelGradeName", null));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView subjects = (ListView) popup.findViewById(R.id.listView_subject);
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 8);
		// A one-element array lets the anonymous observer record the thread, since captured locals
		// must be effectively final.
		Thread[] notified = new Thread[1];
		subjects.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notified[0] = Thread.currentThread();
			}
		});
		Backend.Method byGrade = TestBackend.route(Backend.PRODUCT, "GetSubjectByGreadId");
		backend.on(Backend.PRODUCT, "GetSubjectByGreadId", req -> "down");
		try {
			popup.findViewById(R.id.choice_grade_item10).performClick();
			TestBackend.waitFor(() -> notified[0] != null);
			// The failed subject lookup still notifies the adapter, and it does so on the main
			// thread.
			assertEquals(Looper.getMainLooper().getThread(), notified[0]);
			assertEquals(0, TestBackend.rows(subjects));
		} finally {
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", byGrade);
		}
	}

	@Test
	public void cataloguePageAskedForBeforeAFilterChangeIsDropped() throws Exception {
		Backend.Method page = TestBackend.route(Backend.PRODUCT, "GetProductListByPage");
		CountDownLatch changed = new CountDownLatch(1);
		// the first page of every price is answered only once the filter has changed to free
		backend.on(Backend.PRODUCT, "GetProductListByPage", req -> {
			if ("2".equals(req.get("isexam"))) {
				// The await's result is ignored, so after 5 seconds the request is answered
				// anyway.
				changed.await(5, TimeUnit.SECONDS);
			}
			return page.call(req);
		});
		try {
			jhb_listActivity list = Robolectric.buildActivity(jhb_listActivity.class).setup().get();
			// The filter changes to free while the first page's request is still held.
			list.findViewById(R.id.txt_freeOption).performClick();
			changed.countDown();
			TestBackend.waitFor(() -> rows(list) > 0);
			// Gives the held reply time to arrive; idle() then runs the tasks waiting on the main
			// looper.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			ListView lv = (ListView) list.findViewById(R.id.listView_mxtk);
			// Every row has price 0, so the reply to the request made before the change was not
			// shown.
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				assertEquals(0, ((com.ixvivex.bean.ProductBean) lv.getAdapter().getItem(i)).getPro_ShopPrice());
			}
		} finally {
			backend.on(Backend.PRODUCT, "GetProductListByPage", page);
		}
	}

	@Test
	public void catalogueFailureClosesTheLoadingDialog() throws Exception {
		Backend.Method page = TestBackend.route(Backend.PRODUCT, "GetProductListByPage");
		backend.on(Backend.PRODUCT, "GetProductListByPage", req -> "down");
		try {
			Robolectric.buildActivity(jhb_listActivity.class).setup();
			// The loading dialog is the latest one shown after setup.
			Dialog loading = ShadowDialog.getLatestDialog();
			// A failed page must close it.
			TestBackend.waitFor(() -> !loading.isShowing());
		} finally {
			backend.on(Backend.PRODUCT, "GetProductListByPage", page);
		}
	}
}
