/*
 * Drives the exam screens under Robolectric against a test backend whose store the tests read and
 * edit directly. Each test starts signed in, seeds or clears store rows, opens a screen from an
 * intent, and taps its views. It then checks the started intent, toast, dialog or store row that
 * results. Tests that swap a backend route for a failing handler save the real one first and put
 * it back in a finally block, so later tests see normal routes. The helpers share the patterns
 * used throughout: waiting for the next screen or toast, confirming the shared dialog, reading
 * list rows, scrolling to load more, and shaking the accelerometer.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.MD5;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.NewExamActivity;
import com.ixvivex.ui.NewResultActivity;
import com.ixvivex.ui.QuestionAnalyzeActivity;
import com.ixvivex.ui.SelfExamActivity;
import com.ixvivex.ui.ServiceCentre_newActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.ShiShi_list_mxtkActivity;
import com.ixvivex.ui.ShiShi_list_yukaoActivity;
import com.ixvivex.ui.ShowDetailImgActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.XXSelfExamActivity;
import com.ixvivex.ui.sort_contentActivity;
import com.ixvivex.ui.ss_text_analysisActivity;
import com.ixvivex.ui.ss_video_analysisActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The exam lists, the exam detail and buying it with coins, the paper, the report, analyses, shake screens. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends ScreenTest {

	/**
	 * Taken fresh before each test; tests change rows in it to set preconditions, such as coins or
	 * removed purchases, and read rows back afterwards, such as submits or wrong-book entries.
	 */
	private Backend.Store store;

	/**
	 * Runs before every test, so every screen opens as this phone's account; the coin checks in
	 * the purchase test show it is the teacher with UID 1.
	 */
	@Before
	public void signIn() throws Exception {
		store = TestBackend.start().store;
		SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
	}

	/**
	 * Tests put coins and a password on the returned row to set up purchases, then read coins back
	 * to see what a purchase charged.
	 */
	private JSONObject teacher(int uid) {
		return store.find("teachers", "UID", uid);
	}

	/** Waits for the next screen {@code a} starts (the app often starts it from a worker thread). */
	private static Intent next(Activity a) throws Exception {
		// Peeks first so the wait does not consume the intent; getNextStartedActivity then pops
		// it, so a later call on the same activity sees the following start.
		TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The count is taken before the action, so waiting for it to rise, rather than reading the
	 * latest text at once, avoids matching a toast left over from an earlier step.
	 */
	private static void waitToast(int before, String text) throws Exception {
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > before);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the positive button of the most recent dialog, so that dialog must already be showing
	 * when this is called.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
	}

	private static int rows(ListView lv) {
		// A list whose first load has not set an adapter counts as zero rows, so waits can poll
		// from the start without a null failure.
		return lv.getAdapter() == null ? 0 : TestBackend.rows(lv);
	}

	private static List<Integer> ids(ListView lv) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < rows(lv); i++) {
			// Casts each item to ProductBean, so this only fits lists backed by product rows.
			ids.add(((ProductBean) lv.getAdapter().getItem(i)).getPro_ID());
		}
		return ids;
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	private static void scrollToEnd(ListView lv) {
		// Selecting the last row and idling the main looper lays the list out with that row
		// visible, before the rest state is reported.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The list's scroll listener is called by hand with SCROLL_STATE_IDLE, so whatever the
		// screen does when a scroll comes to rest runs now.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** How many exams the list shows in the default area whose names hold {@code keyword}. */
	private int exams(String keyword) {
		int n = 0;
		for (JSONObject p : store.where("products", "isExam", 1)) {
			String area = p.optString("areaCode");
			// Counts exams whose area is "0" or "157"; an empty keyword matches every name, so
			// exams("") is the full list length.
			n += p.optString("pro_Name").contains(keyword) && ("0".equals(area) || "157".equals(area)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void examListPagesAndSearches() throws Exception {
		ShiShi_list_mxtkActivity list = Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listView_mxtk);
		// The first page holds 6 rows; each later scroll must add rows, or the wait inside the
		// loop fails.
		TestBackend.waitFor(() -> rows(lv) == 6);
		while (rows(lv) < exams("")) {
			int shown = rows(lv);
			scrollToEnd(lv);
			TestBackend.waitFor(() -> rows(lv) > shown);
		}
		int toasts = ShadowToast.shownToastCount();
		// With every exam shown, one more scroll to the end yields the end-of-list toast instead
		// of a new page.
		scrollToEnd(lv);
		waitToast(toasts, "据说，百宝箱里还有不少干货哟，快去看看吧！");

		list.findViewById(R.id.rl_searchedit).performClick();
		// Feeds the search screen's intent back as a result with request code 88 and the keyword,
		// as the search screen would on return.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 88, new Intent().putExtra("keyword", "数学"));
		TestBackend.waitFor(() -> rows(lv) == exams("数学"));
	}

	@Test
	public void examListFailureClosesTheLoadingDialog() throws Exception {
		Backend backend = TestBackend.start();
		// The real handlers are kept so the finally block can restore them even when a wait times
		// out.
		Backend.Method exams = TestBackend.route(Backend.SEARCH, "GetTeacherSearchProductList");
		Backend.Method area = TestBackend.route(Backend.USER, "GetProvinceIdandName");
		// the area lookup, whose answer also closes the dialog, fails as well
		backend.on(Backend.SEARCH, "GetTeacherSearchProductList", req -> "down");
		backend.on(Backend.USER, "GetProvinceIdandName", req -> "down");
		try {
			Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup();
			// Taken right after setup, when the newest dialog is the loading one; the test passes
			// only if it closes although both calls fail.
			Dialog loading = ShadowDialog.getLatestDialog();
			TestBackend.waitFor(() -> !loading.isShowing());
		} finally {
			backend.on(Backend.SEARCH, "GetTeacherSearchProductList", exams);
			backend.on(Backend.USER, "GetProvinceIdandName", area);
		}
	}

	@Test
	public void examGradeTapWhoseSubjectsFailClosesTheDialogAndLeavesTheNextPageAlone() throws Exception {
		Backend backend = TestBackend.start();
		Backend.Method area = TestBackend.route(Backend.USER, "GetProvinceIdandName");
		Backend.Method subjects = TestBackend.route(Backend.PRODUCT, "GetSubjectByGreadId");
		// the area lookup, whose answer also closes the dialog, fails throughout
		backend.on(Backend.USER, "GetProvinceIdandName", req -> "down");
		try {
			ShiShi_list_mxtkActivity list = Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup().get();
			ListView lv = (ListView) list.findViewById(R.id.listView_mxtk);
			// With the area lookup down, the first page of 6 still loads before the popup is
			// opened.
			TestBackend.waitFor(() -> rows(lv) == 6);
			list.ChangeGradeSubjectSel(lv);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView subjectList = (ListView) popup.getContentView().findViewById(R.id.listView_subject);
			// The subject route is broken only after the first subject load, so the popup opens
			// normally and only the grade tap fails.
			TestBackend.waitFor(() -> rows(subjectList) > 0);
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", req -> "down");
			popup.getContentView().findViewById(R.id.choice_grade_item9).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			// The failed lookup must both close its dialog and clear the subject list.
			TestBackend.waitFor(() -> !loading.isShowing() && rows(subjectList) == 0);
			popup.dismiss();
			// Paging still works after the failed tap: one more scroll grows the list from 6 to 12
			// rows.
			scrollToEnd(lv);
			TestBackend.waitFor(() -> rows(lv) == 12);
		} finally {
			backend.on(Backend.USER, "GetProvinceIdandName", area);
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", subjects);
		}
	}

	@Test
	public void yukaoPaidTwiceReversesOrder() throws Exception {
		// yukaoType "1" selects the list variant this test sorts; the same extra is used in the
		// grade test.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ShiShi_list_yukaoActivity.class).putExtra("yukaoType", "1");
		Activity yukao = Robolectric.buildActivity(ShiShi_list_yukaoActivity.class, it).setup().get();
		ListView lv = (ListView) yukao.findViewById(R.id.listView_mxtk);
		TestBackend.waitFor(() -> rows(lv) > 1);
		yukao.findViewById(R.id.txt_payOption).performClick();
		// The first tap reloads the list; the first row's price is below the last's, so this order
		// is ascending.
		TestBackend.waitFor(() -> rows(lv) > 1);
		List<Integer> up = ids(lv);
		yukao.findViewById(R.id.txt_payOption).performClick();
		// Waits for an order different from the first, so the check below compares two loaded
		// lists, not one list twice.
		TestBackend.waitFor(() -> rows(lv) > 1 && !ids(lv).equals(up));
		List<Integer> down = ids(lv);
		Collections.reverse(down);
		assertEquals(up, down);
		assertTrue(store.find("products", "pro_ID", up.get(0)).getInt("pro_ShopPrice")
				< store.find("products", "pro_ID", up.get(up.size() - 1)).getInt("pro_ShopPrice"));
	}

	@Test
	public void yukaoGradePickNarrowsTheList() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ShiShi_list_yukaoActivity.class).putExtra("yukaoType", "1");
		ShiShi_list_yukaoActivity yukao = Robolectric.buildActivity(ShiShi_list_yukaoActivity.class, it).setup().get();
		ListView lv = (ListView) yukao.findViewById(R.id.listView_mxtk);
		// Three rows before filtering; picking grade 9 loads 4 subjects, and the first subject
		// cuts the list to 2 rows.
		TestBackend.waitFor(() -> rows(lv) == 3);
		yukao.ChangeGradeSubjectSel(lv);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.choice_grade_item9).performClick();
		ListView subjects = (ListView) popup.findViewById(R.id.listView_subject);
		TestBackend.waitFor(() -> subjects.getCount() == 4);
		subjects.performItemClick(null, 0, 0);
		TestBackend.waitFor(() -> rows(lv) == 2);
		for (int id : ids(lv)) {
			assertEquals(9, store.find("products", "pro_ID", id).getInt("gradeId"));
		}
	}

	@Test
	public void buyExamWithCoins() throws Exception {
		teacher(1).put("coins", 30);
		// Removes any purchase of product 101 by teachers 1 and 2, so both start unpaid and the
		// coin charge happens.
		store.table("purchases").removeIf(p -> p.optInt("pro_ID") == 101 && (p.optInt("uid") == 1 || p.optInt("uid") == 2));
		ShiShi_list_mxtkActivity list = Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listView_mxtk);
		TestBackend.waitFor(() -> ids(lv).contains(101));
		// A fresh row view is built from the adapter for the row holding product 101, and its
		// click area starts the detail screen.
		lv.getAdapter().getView(ids(lv).indexOf(101), null, lv).findViewById(R.id.RelativeLayout_click).performClick();
		Intent detail = next(list);
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), detail.getComponent().getClassName());

		Activity msg = Robolectric.buildActivity(ShiShi_ExaminationMessageActivity.class, detail).setup().get();
		msg.findViewById(R.id.exam_msg_immediately).performClick();
		confirm();
		Intent exam = next(msg);
		assertEquals(NewExamActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("101", exam.getStringExtra("proid"));
		// Coins fall from 30 to 20, so buying product 101 costs 10.
		assertEquals(20, teacher(1).getInt("coins"));
		NewExamActivity paper = Robolectric.buildActivity(NewExamActivity.class, exam).setup().get();
		ListView rows = (ListView) paper.findViewById(R.id.lv_exam);
		TestBackend.waitFor(() -> rows(rows) == 5);
		// the reading question's own button, below its sub-questions (whose hidden ones share its id)
		ViewGroup buttons = (ViewGroup) ((ViewGroup) rows.getAdapter().getView(4, null, rows)).getChildAt(2);
		Button reading = (Button) buttons.getChildAt(0);
		reading.performClick();
		Intent analysis = next(paper);
		assertEquals(QuestionAnalyzeActivity.class.getName(), analysis.getComponent().getClassName());
		assertEquals("105", analysis.getStringExtra("quesid"));

		// Reopening the same detail after the purchase must not charge again and shows the
		// already-bought toast.
		Activity again = Robolectric.buildActivity(ShiShi_ExaminationMessageActivity.class, detail).setup().get();
		int toasts = ShadowToast.shownToastCount();
		again.findViewById(R.id.exam_msg_immediately).performClick();
		confirm();
		waitToast(toasts, "您已购买！无需扣费！");

		// Teacher 2 gets zero coins and a known password hash, so signing in as that phone leads
		// to the not-enough-coins path.
		teacher(2).put("coins", 0).put("password", MD5.getMessageDigest("654321".getBytes()));
		SignInTest.passwordSignIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000002", "654321");
		Activity poor = Robolectric.buildActivity(ShiShi_ExaminationMessageActivity.class, detail).setup().get();
		poor.findViewById(R.id.exam_msg_immediately).performClick();
		confirm();
		Dialog asked = ShadowDialog.getLatestDialog();
		// After the first confirm a second dialog replaces the first; waiting for a different
		// dialog makes the next confirm press that one.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != asked);
		confirm();
		assertEquals(ServiceCentre_newActivity.class.getName(), SignInTest.started(poor));
		// The product id is stored in the SXW preferences for the service centre screen to use.
		assertEquals("101", poor.getSharedPreferences("SXW", 0).getString("userOrderProId", null));

		toasts = ShadowToast.shownToastCount();
		NewExamActivity locked = Robolectric.buildActivity(NewExamActivity.class, exam).setup().get();
		// Teacher 2 never paid, so opening the same exam intent fails to load, and the list gets
		// no adapter.
		waitToast(toasts, "试卷加载失败");
		assertNull(((ListView) locked.findViewById(R.id.lv_exam)).getAdapter());
	}

	/** Taps a fill-in row and enters {@code score} in the popup that opens. */
	private static void giveScore(View row, String score) {
		// The popup read next is the latest one, so the row click must be what opens it.
		row.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.add_score_window_edit)).setText(score);
		popup.getContentView().findViewById(R.id.add_score_window_add_btn).performClick();
	}

	@Test
	public void paperAnswersAndScoresReachTheRecord() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewExamActivity.class).putExtra("exam_id", "2")
				.putExtra("proid", "103").putExtra("exam_title", "八年级英语单元测试").putExtra("fromvid", "");
		NewExamActivity paper = Robolectric.buildActivity(NewExamActivity.class, it).setup().get();
		ListView lv = (ListView) paper.findViewById(R.id.lv_exam);
		// The paper for exam 2 has 4 rows: row 1 a choice question, row 2 a fill-in, row 3 a group
		// of items.
		TestBackend.waitFor(() -> rows(lv) == 4);
		ListAdapter adapter = lv.getAdapter();
		((RadioButton) adapter.getView(1, null, lv).findViewById(R.id.rb_selectA)).setChecked(true);

		View fill = adapter.getView(2, null, lv);
		int toasts = ShadowToast.shownToastCount();
		giveScore(fill, "11");
		// A score of 11 is over the question's limit, so a toast appears and the popup stays open
		// until dismissed here.
		waitToast(toasts, paper.getString(R.string.str_overstep_score));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		giveScore(fill, "6");
		assertEquals("此题您给出的分数为：6分！", ((TextView) fill.findViewById(R.id.shishi_pack_item_addscore_txt)).getText().toString());
		ViewGroup items = (ViewGroup) adapter.getView(3, null, lv).findViewById(R.id.ll_view);
		// Scores the group's second item with 3.
		giveScore(items.getChildAt(1), "3");

		// The table size before submitting is the index at which this submit's record is read
		// afterwards.
		int records = store.table("examsubmits").size();
		paper.findViewById(R.id.rl_tosend).performClick();
		confirm();
		TestBackend.waitFor(() -> paper.isFinishing());
		JSONObject record = store.table("examsubmits").get(records);
		// 14 is the 6 and 3 given by hand plus the 5 earned by answering A on the choice question.
		assertEquals(5 + 6 + 3, record.getInt("score"));
		assertEquals("A", record.getJSONArray("answer").getJSONObject(1).getString("examUserAnswer"));
	}

	@Test
	public void reportBooksAnalysesAndRanks() throws Exception {
		teacher(1).put("coins", 10);
		// Clears question 202 from the wrong book and the analysis purchase of question 201, so
		// both actions start from scratch.
		store.table("wrongbook").removeIf(w -> w.optInt("uid") == 1 && w.optInt("quesid") == 202);
		store.table("analysispurchases").removeIf(a -> a.optInt("uid") == 1 && a.optInt("questionid") == 201);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewResultActivity.class).putExtra("scoreid", "1301");
		NewResultActivity report = Robolectric.buildActivity(NewResultActivity.class, it).setup().get();
		ListView lv = (ListView) report.findViewById(R.id.ListView_report);
		TestBackend.waitFor(() -> rows(lv) == 4);
		assertEquals("23", ((TextView) report.findViewById(R.id.report_point)).getText().toString());
		assertEquals("2", ((TextView) report.findViewById(R.id.report_rank)).getText().toString());
		// The taker count shown matches the number of submits stored for exam 2.
		assertEquals("" + store.where("examsubmits", "examid", 2).size(), ((TextView) report.findViewById(R.id.report_num)).getText().toString());

		View trueFalse = lv.getAdapter().getView(1, null, lv);
		int toasts = ShadowToast.shownToastCount();
		trueFalse.findViewById(R.id.bt_addbook).performClick();
		waitToast(toasts, report.getString(R.string.str_add_success));
		assertEquals("B", store.find("wrongbook", "uid", 1, "quesid", 202).getString("useranswer"));
		toasts = ShadowToast.shownToastCount();
		// A second tap on the same question must report it as already in the book, not add it
		// twice.
		trueFalse.findViewById(R.id.bt_addbook).performClick();
		waitToast(toasts, report.getString(R.string.str_books_ready_exists));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_analyze).performClick();
		// The analysis tap shows a dialog; it is confirmed only once showing, so the confirm hits
		// it.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirm();
		Intent video = next(report);
		assertEquals(ss_video_analysisActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("/video/201.mp4", video.getStringExtra("shipinUrl"));
		// Unlocking the analysis of question 201 costs 3 coins, leaving 7 of the 10.
		assertEquals(10 - 3, teacher(1).getInt("coins"));

		report.findViewById(R.id.RelativeLayout_paihangbang).performClick();
		Intent ranking = next(report);
		assertEquals(sort_contentActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals("2", ranking.getStringExtra("examId"));
	}

	@Test
	public void statisticsTapWithoutAReportStaysOnTheReport() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewResultActivity.class).putExtra("scoreid", "9999");
		NewResultActivity report = Robolectric.buildActivity(NewResultActivity.class, it).setup().get();
		report.findViewById(R.id.ImageView_tu).performClick();
		// Score id 9999 has no report, so tapping the statistics image starts no screen.
		assertNull(shadowOf(report).getNextStartedActivity());
	}

	@Test
	public void analysisScreensShowTextAndPlayVideo() throws Exception {
		Intent text = new Intent(RuntimeEnvironment.getApplication(), ss_text_analysisActivity.class).putExtra("wenzi", "先找主语").putExtra("shipinUrl", "");
		Activity textScreen = Robolectric.buildActivity(ss_text_analysisActivity.class, text).setup().get();
		// The text screen shows the wenzi extra; the wait allows for it being set off the main
		// thread.
		TestBackend.waitFor(() -> ((TextView) textScreen.findViewById(R.id.textanalysis_content_txt)).getText().toString().contains("先找主语"));
		Intent video = new Intent(RuntimeEnvironment.getApplication(), ss_video_analysisActivity.class).putExtra("wenzi", "").putExtra("shipinUrl", "/video/201.mp4");
		Activity videoScreen = Robolectric.buildActivity(ss_video_analysisActivity.class, video).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The stored path is the shipinUrl with the video host put before it, and the progress bar
		// is hidden after idling.
		assertEquals("http://explainvideo.edusite.example/video/201.mp4", ReflectionHelpers.getField(videoScreen, "path"));
		assertEquals(View.GONE, videoScreen.findViewById(R.id.pb).getVisibility());
	}

	/** Shakes the phone at {@code screen} and runs its animations until {@code done}. */
	private static void shake(Activity screen, java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Sends one accelerometer event with a z value of 20 to every registered listener.
		SensorManager sm = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 20 }).build());
		// Up to 200 rounds, each moving the looper 50 ms and sleeping 25 ms so worker threads run;
		// that caps looper time at 10 seconds.
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	private static <T extends Activity> T shakeScreen(Class<T> c, String grade, String subject) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Adds an accelerometer so the screen finds one when it starts.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The shake settings are committed before the activity is built, so they are in place when
		// it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("YAO_SETTING", 0).edit().putString("grade", grade).putString("subject", subject).commit();
		return Robolectric.buildActivity(c).setup().get();
	}

	@Test
	public void shakeForAnExam() throws Exception {
		// Grade 9 with subject 5 shakes up exam 110.
		SelfExamActivity self = shakeScreen(SelfExamActivity.class, "9", "5");
		shake(self, () -> shadowOf(self).peekNextStartedActivity() != null);
		Intent detail = shadowOf(self).getNextStartedActivity();
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("110", detail.getStringExtra("proid"));

		// Grade 1 with subject 12 matches nothing, so the no-result toast is shown instead of a
		// new screen.
		SelfExamActivity none = shakeScreen(SelfExamActivity.class, "1", "12");
		int toasts = ShadowToast.shownToastCount();
		shake(none, () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("没有摇到题哦，再摇一次吧！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakeForALesson() throws Exception {
		// Grade 8 with subject 7 shakes up lesson 121, which opens the video player.
		XXSelfExamActivity self = shakeScreen(XXSelfExamActivity.class, "8", "7");
		shake(self, () -> shadowOf(self).peekNextStartedActivity() != null);
		Intent player = shadowOf(self).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(121, player.getIntExtra("pro_ID", 0));

		XXSelfExamActivity none = shakeScreen(XXSelfExamActivity.class, "1", "12");
		int toasts = ShadowToast.shownToastCount();
		shake(none, () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("没有摇到题哦，再摇一次吧！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailImageLoadsRemoteImage() throws Exception {
		// The image comes from the test backend's own address; tag 1 with load_url makes the
		// screen fetch it.
		String url = TestBackend.start().url() + "/upload/photo/1.png";
		Intent remote = new Intent(RuntimeEnvironment.getApplication(), ShowDetailImgActivity.class).putExtra("tag", 1).putExtra("load_url", url);
		ImageView shown = (ImageView) Robolectric.buildActivity(ShowDetailImgActivity.class, remote).setup().get().findViewById(R.id.iv_detail);
		// Passes only once the view holds a BitmapDrawable decoded from the download.
		TestBackend.waitFor(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

	}
}
