/*
 * Robolectric tests that drive the homework screens against the in-process test backend and check
 * both what the screens show and the rows the backend stores. Before each test a new teacher row
 * is added to the shared store and signed in, so `uid` scopes most store queries to that test. A
 * test opens screens with `open`, follows each started screen with `next`, and polls with
 * `TestBackend.waitFor` until an asynchronous load has landed. Every store read or write holds the
 * store's monitor. Rows not keyed by the teacher are removed in `finally` blocks, and a swapped
 * backend route is put back the same way.
 */
package com.ixvivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivex.bean.AddListModel;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.ui.LauncherActivity;
import com.ixvivex.ecdemo.ui.SelectGroupOrSingle;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.AddListActivity;
import com.ixvivex.ui.ConfirmExamActivity;
import com.ixvivex.ui.ExamAdjustActivity;
import com.ixvivex.ui.ExamStatisticActivity;
import com.ixvivex.ui.GetPaoExamActivity;
import com.ixvivex.ui.MixExamActivity;
import com.ixvivex.ui.MixExamDetailActivity;
import com.ixvivex.ui.MsgDetailActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.NewResultActivity;
import com.ixvivex.ui.SendWorkActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.ShiShi_WrongTopicActivity;
import com.ixvivex.ui.ShiShi_list_mxtkActivity;
import com.ixvivex.ui.ShowDetailImgActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.WorkDetailActivity;
import com.ixvivex.ui.WorkIndexActivity;
import com.ixvivex.ui.WorkRecordActivity;
import com.ixvivex.ui.ss_text_analysisActivity;
import com.ixvivex.ui.sxw_IndexActivity;
import com.ixvivex.ui.xx_list_jpktActivity;
import com.ixvivex.widgets.AutoListView;
import com.ixvivex.widgets.HistogramView;
import com.ixvivex.widgets.LineChartView;
import com.ixvivex.widgets.PinChart;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Homework: hub, posting, the exam builder, records, recipients, thrown exams, statistics, wrong-question book. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends ScreenTest {

	/**
	 * Backend table store behind the running test backend; this class only touches it inside
	 * `synchronized (store)` blocks.
	 */
	private Backend.Store store;
	/**
	 * UID of this test's teacher, used to seed rows the teacher owns and to filter `where`
	 * queries.
	 */
	private String uid;
	/**
	 * VoIP account of this test's teacher; it is sent as `fromvid` when an answer is submitted
	 * straight to the web service.
	 */
	private String voip;

	/** Signs in a new teacher with 4 coins, so no other test shares its rows. */
	@Before
	public void signIn() throws Exception {
		store = TestBackend.start().store;
		// The teacher must exist in the store before the sign-in request is made, so creating the
		// row comes first.
		JSONObject t = teacher();
		uid = t.getString("UID");
		voip = t.getString("voipAccount");
		SignInTest.passwordSignIn(SignInTest.openLogin(), t.getString("phone"), "123456");
	}

	/** A new teacher (password 123456, no points, not placed on the map). */
	private JSONObject teacher() throws Exception {
		synchronized (store) {
			// The next free UID is taken and the row is added under the same lock, so two callers
			// cannot get the same id.
			int id = store.nextId("teachers", "UID");
			// Teacher 1 is cloned through `toString()` so the seed row is never changed. The phone
			// and VoIP account are offsets of the id: for id 57 they are 13512340057 and 81000057.
			// The 4 coins are what the wrong-book test spends: one 3-coin purchase leaves 1.
			JSONObject t = new JSONObject(store.find("teachers", "UID", 1).toString()).put("UID", id).put("name", "小孙" + id)
					.put("phone", String.valueOf(13512340000L + id)).put("voipAccount", String.valueOf(81000000 + id))
					.put("coins", 4).put("points", 0);
			// The clone would otherwise carry teacher 1's coordinates.
			t.remove("latitude");
			t.remove("longitude");
			store.table("teachers").add(t);
			return t;
		}
	}

	private static <T extends Activity> T open(Class<T> screen, Intent it) {
		// `setup()` runs create, start, postCreate, resume and visible. A null intent is allowed
		// for screens that read no extras.
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	private static Intent intent(Class<?> screen) {
		// Explicit intent built on the application context, for screens opened directly with
		// extras.
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** Waits until the app starts {@code screen} and returns the intent. */
	private static Intent next(Activity a, Class<?> screen) throws Exception {
		// Only the head of the started-activity queue is checked, and it is not consumed. If an
		// unrelated start sits at the head, the condition stays false.
		TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
				&& screen.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
		// Consumes the matched intent, so the next call to `next` or `getNextStartedActivity` sees
		// the start after it.
		return shadowOf(a).getNextStartedActivity();
	}

	private static ListAdapter items(ListView lv) {
		// A list with header or footer views wraps its adapter, so counts and positions here
		// exclude those extra rows, such as a load-more footer.
		return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
	}

	private static View row(ListView lv, int position) {
		// Builds a new detached row view from the data adapter with no recycled view. Clicks on it
		// go through the listeners the adapter attaches.
		return items(lv).getView(position, null, lv);
	}

	private static List<Integer> ids(ListView lv) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < items(lv).getCount(); i++) {
			// Expects every item to be an `AddListModel.DataBean`; any other item type throws
			// `ClassCastException`.
			ids.add(((AddListModel.DataBean) items(lv).getItem(i)).getExam_ques_id());
		}
		return ids;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void toast(String text) throws Exception {
		// Only the latest toast is compared, so a toast shown after the expected one makes this
		// wait fail.
		TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String message(Dialog d) {
		// Reads the message of a dialog built from the shared dialog layout; other layouts have no
		// such view and would throw.
		return ((TextView) d.findViewById(R.id.shared_dialog_message)).getText().toString();
	}

	/** Waits for a dialog other than {@code before} to show. */
	private static Dialog dialogAfter(Dialog before) throws Exception {
		// Compares by identity, so the same dialog shown again does not count as a new one.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void loadMore(ListView lv) {
		// Uses the raw adapter, whose last view is the footer, and clicks it to request the next
		// page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** Scrolls to the last row and lets the list settle there. */
	private static void scrollToEnd(ListView lv) {
		// Moves to the last row, including any footer, then runs main-looper tasks posted within
		// 100 ms so the list lays out there.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The scroll listener is handed an idle scroll state directly. Its end-of-list handling
		// then runs now, with the last row selected.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private List<JSONObject> where(String table, Object... kv) {
		synchronized (store) {
			return store.where(table, kv);
		}
	}

	/** A copy of the seeded homework {@code seed} sent by the signed-in teacher. */
	private JSONObject homework(int seed) throws Exception {
		synchronized (store) {
			// Copies the seed homework under a new `H_Id` and the signed-in teacher's uid, so it
			// appears in this teacher's records. The returned object is the one placed in the
			// table, so later `put`s on it change the stored row.
			JSONObject h = new JSONObject(store.find("homeworks", "H_Id", seed).toString()).put("uid", uid)
					.put("H_Id", store.nextId("homeworks", "H_Id"));
			store.table("homeworks").add(h);
			return h;
		}
	}

	@Test
	public void hubTilesOpenTheirScreens() throws Exception {
		// Tapping the home tile must start the hub. The hub is then opened with that exact intent.
		Activity home = open(sxw_IndexActivity.class, null);
		home.findViewById(R.id.rl_work).performClick();
		Activity hub = open(WorkIndexActivity.class, next(home, WorkIndexActivity.class));
		// `tiles` and `screens` are parallel arrays: tile `i` must start `screens[i]`.
		int[] tiles = { R.id.rl_send, R.id.iv_test, R.id.iv_throw, R.id.iv_course, R.id.iv_record, R.id.iv_putwork };
		Class<?>[] screens = { SendWorkActivity.class, AddListActivity.class, ShiShi_list_mxtkActivity.class,
				xx_list_jpktActivity.class, WorkRecordActivity.class, LauncherActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			// Each click is checked at once and its intent consumed, so the next iteration sees
			// only its own start.
			Intent it = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// Only the course tile (index 3) passes `examType` "6", and only the last tile (index
			// 5) passes `launcher_from` 213; the others pass neither.
			assertEquals(i == 3 ? "6" : null, it.getStringExtra("examType"));
			assertEquals(i == 5 ? 213 : 0, it.getIntExtra("launcher_from", 0));
		}
	}

	@Test
	public void postSendsHomeworkListedAsType1() throws Exception {
		Activity send = open(SendWorkActivity.class, null);
		// Sending with empty content must only toast and start nothing.
		send.findViewById(R.id.tv_send).performClick();
		toast("请输入作业内容");
		SignInTest.type(send, R.id.et_workcontent, "背诵第三课");
		send.findViewById(R.id.tv_send).performClick();
		Intent it = next(send, SelectGroupOrSingle.class);
		assertEquals("背诵第三课", it.getStringExtra("workcontent"));
		// Type "1" marks a plain posted homework, as opposed to the "2" an assembled exam is sent
		// with below.
		assertEquals("1", it.getStringExtra("type"));

		synchronized (store) {
			// Another new teacher is added as this teacher's friend with type 1, so the recipient
			// list has exactly one row to tick.
			store.table("userfriends").add(new JSONObject().put("uid", uid).put("frienduid", teacher().getInt("UID")).put("type", 1));
		}
		Activity select = open(SelectGroupOrSingle.class, it);
		ListView friends = select.findViewById(R.id.country_lvcountry);
		TestBackend.waitFor(() -> friends.getAdapter() != null && TestBackend.rows(friends) == 1);
		friends.performItemClick(row(friends, 0), 0, 0);
		select.findViewById(R.id.select_send_tv).performClick();
		// Sending finishes the picker once the request is done; the record check below relies on
		// that completed request.
		TestBackend.waitFor(select::isFinishing);
		ListView records = open(WorkRecordActivity.class, null).findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(records).getCount() == 1);
		assertEquals("发布作业", text(row(records, 0), R.id.tv_title));
		assertTrue(text(row(records, 0), R.id.tv_content).contains("背诵第三课"));
	}

	@Test
	public void pickSearchesFiltersTicksAndSaves() throws Exception {
		// The "sp_list" preferences hold the picked question ids as boolean keys. Mode 0 is
		// `MODE_PRIVATE`.
		SharedPreferences picks = RuntimeEnvironment.getApplication().getSharedPreferences("sp_list", 0);
		AddListActivity add = open(AddListActivity.class, null);
		AutoListView lv = add.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(lv).getCount() == 6);
		EditText search = add.findViewById(R.id.EditText_search);
		// The search box is made the current focus before the keyboard's search action is sent.
		shadowOf(add).setCurrentFocus(search);
		search.setText("方程");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Six rows with the keyword in the last one show that the filtered first page has replaced
		// the unfiltered one.
		TestBackend.waitFor(() -> items(lv).getCount() == 6 && text(row(lv, 5), R.id.tv_title).contains("方程"));
		loadMore(lv);
		TestBackend.waitFor(() -> items(lv).getCount() > 6);
		// After the second page loads, no question id may repeat across pages and every title must
		// still match the search.
		assertEquals(ids(lv).size(), new HashSet<Integer>(ids(lv)).size());
		for (int i = 0; i < items(lv).getCount(); i++) {
			assertTrue(((AddListModel.DataBean) items(lv).getItem(i)).getExam_ques_title().contains("方程"));
		}

		String first = ids(lv).get(0) + "";
		// The add button toggles a pick: the first tap stores `true`, the second removes the key
		// instead of storing `false`, and the third adds it back. With row 1 added as well, the
		// badge reads 2.
		row(lv, 0).findViewById(R.id.iv_add).performClick();
		assertTrue(picks.getBoolean(first, false));
		row(lv, 0).findViewById(R.id.iv_add).performClick();
		assertFalse(picks.contains(first));
		row(lv, 0).findViewById(R.id.iv_add).performClick();
		row(lv, 1).findViewById(R.id.iv_add).performClick();
		assertEquals("2", text(add, R.id.tv_num));

		// The subject filter opens `MixExamActivity`. Its result is delivered by hand below
		// through `receiveResult` with the same request intent.
		add.findViewById(R.id.tv_subject).performClick();
		Intent filter = next(add, MixExamActivity.class);
		MixExamActivity mix = open(MixExamActivity.class, filter);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The grids are tapped only after the loading dialog closes, when their items are present.
		TestBackend.waitFor(() -> !loading.isShowing());
		((GridView) mix.findViewById(R.id.gd_grade)).performItemClick(null, 6, 0);
		((GridView) mix.findViewById(R.id.gd_subject)).performItemClick(null, 1, 0);
		((GridView) mix.findViewById(R.id.gd_type)).performItemClick(null, 1, 0);
		shadowOf(add).receiveResult(filter, shadowOf(mix).getResultCode(), shadowOf(mix).getResultIntent());
		assertEquals("七年级数学", text(add, R.id.tv_subject));
		TestBackend.waitFor(() -> items(lv).getCount() > 0);
		for (int i = 0; i < items(lv).getCount(); i++) {
			AddListModel.DataBean q = (AddListModel.DataBean) items(lv).getItem(i);
			assertEquals("7 2 1", q.getGrade_Id() + " " + q.getSubject_Id() + " " + q.getExam_ques_type());
			assertTrue(q.getExam_ques_title().contains("方程"));
		}

		// A full back press (down then up) must not finish the screen; it asks through a dialog
		// instead.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(add.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		toast("提交成功");
		// Confirming saves one `selectquestions` row whose comma-separated `questionsID` holds
		// exactly the picked keys. The keys stay in the preferences after the save.
		assertEquals(new HashSet<String>(picks.getAll().keySet()),
				new HashSet<String>(Arrays.asList(where("selectquestions", "uid", uid).get(0).getString("questionsID").split(","))));

		Activity again = open(AddListActivity.class, null);
		again.findViewById(R.id.ll_back).performClick();
		// Declining the save dialog on the back arrow clears every pick and finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_negative).performClick();
		assertTrue(picks.getAll().isEmpty());
		assertTrue(again.isFinishing());
	}

	@Test
	public void newGradeClearsTheOldSubjectsTypes() throws Exception {
		// No intent: the filter screen opened without a request.
		MixExamActivity mix = open(MixExamActivity.class, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		TestBackend.waitFor(() -> !loading.isShowing());
		GridView types = (GridView) mix.findViewById(R.id.gd_type);
		((GridView) mix.findViewById(R.id.gd_grade)).performItemClick(null, 9, 0);
		((GridView) mix.findViewById(R.id.gd_subject)).performItemClick(null, 10, 0);
		// Grade position 9 with subject position 10 offers six question types.
		assertEquals(6, types.getCount());
		// 一年级 has four subjects: the types of 十年级's eleventh are no longer offered
		((GridView) mix.findViewById(R.id.gd_grade)).performItemClick(null, 0, 0);
		// Idles the main looper so the work posted by the grade change runs before the type grid
		// is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, types.getCount());
	}

	@Test
	public void basketLeavesOutAnUntickAndPublishKeepsShownOrder() throws Exception {
		Activity none = open(ExamAdjustActivity.class, null);
		// With no picks, both the basket's commit button and its send button must only toast.
		none.findViewById(R.id.rl_commit).performClick();
		toast("请选择至少一道题哦~");
		none.findViewById(R.id.tv_tosend).performClick();
		toast("请至少选择一道题目");

		SharedPreferences picks = RuntimeEnvironment.getApplication().getSharedPreferences("sp_list", 0);
		// `commit()` writes synchronously, so the basket sees all three picks when it loads.
		picks.edit().putBoolean("1601", true).putBoolean("1602", true).putBoolean("1603", true).commit();
		ExamAdjustActivity adjust = open(ExamAdjustActivity.class, null);
		AutoListView basket = adjust.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(basket).getCount() == 3);
		assertEquals("3", text(adjust, R.id.tv_num));
		// The row for question 1602 is found by its id rather than by position, so the test does
		// not depend on basket order.
		row(basket, ids(basket).indexOf(1602)).findViewById(R.id.iv_add).performClick();
		assertFalse(picks.contains("1602"));
		adjust.findViewById(R.id.rl_commit).performClick();
		Intent confirm = next(adjust, ConfirmExamActivity.class);
		// Unticking in the basket removes the id both from the preferences and from the ids passed
		// to the confirm screen.
		assertFalse(confirm.getStringExtra("proID").contains("1602"));

		ConfirmExamActivity publish = open(ConfirmExamActivity.class, confirm);
		AutoListView shown = publish.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(shown).getCount() == 2);
		List<Integer> order = ids(shown);
		// Moving row 0 down swaps the two rows. Publishing must keep this shown order, not the
		// pick order.
		row(shown, 0).findViewById(R.id.tv_down).performClick();
		assertEquals(Arrays.asList(order.get(1), order.get(0)), ids(shown));
		publish.findViewById(R.id.rl_commit).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		// Confirming with an empty name must leave the name dialog open.
		name.findViewById(R.id.shared_input_positive).performClick();
		assertTrue(name.isShowing());
		((EditText) name.findViewById(R.id.shared_input_first)).setText("方程练习");
		name.findViewById(R.id.shared_input_positive).performClick();
		Intent send = next(publish, SelectGroupOrSingle.class);
		JSONObject exam = where("teacherexams", "uid", uid).get(0);
		assertEquals(1, where("teacherexams", "uid", uid).size());
		// Exactly one `teacherexams` row is created, and its `questionids` list the two questions
		// in the swapped order.
		assertEquals(order.get(1) + "," + order.get(0), exam.getString("questionids"));
		assertEquals(exam.getString("examid"), send.getStringExtra("proid"));
		// Type "2" marks an assembled exam. The trailing space in the expected text means
		// `workcontent` is an empty string, not absent.
		assertEquals("2 方程练习 ", send.getStringExtra("type") + " " + send.getStringExtra("title") + " " + send.getStringExtra("workcontent"));
		assertTrue(picks.getAll().isEmpty());
	}

	@Test
	public void basketBadgeCountsPicksBeyondTheFirstPage() throws Exception {
		SharedPreferences.Editor picks = RuntimeEnvironment.getApplication().getSharedPreferences("sp_list", 0).edit();
		// Seven picks against a six-row first page, so the badge must count the saved picks, not
		// the loaded rows.
		for (int id = 1601; id <= 1607; id++) {
			picks.putBoolean(id + "", true);
		}
		picks.commit();
		ExamAdjustActivity adjust = open(ExamAdjustActivity.class, null);
		AutoListView basket = adjust.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(basket).getCount() == 6);
		assertEquals("7", text(adjust, R.id.tv_num));
		row(basket, 0).findViewById(R.id.iv_add).performClick();
		// Unticking one row drops the badge from 7 to 6, with one pick still not on screen.
		assertEquals("6", text(adjust, R.id.tv_num));
	}

	@Test
	public void recordsOpenEachTypePageAndClear() throws Exception {
		// Seven homeworks from four seeds: six fill the first page and the seventh needs a second
		// page.
		for (int seed : new int[] { 2, 3, 4, 1, 1, 1, 1 }) {
			homework(seed);
		}
		WorkRecordActivity record = open(WorkRecordActivity.class, null);
		AutoListView lv = record.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(lv).getCount() == 6);
		loadMore(lv);
		TestBackend.waitFor(() -> items(lv).getCount() == 7);
		// A refresh must replace the list with the first page again, not append to it: 7 rows fall
		// back to 6.
		record.onRefresh();
		TestBackend.waitFor(() -> items(lv).getCount() == 6);
		loadMore(lv);
		TestBackend.waitFor(() -> items(lv).getCount() == 7);
		assertEquals("教师组卷", text(row(lv, 6), R.id.tv_title));

		row(lv, 0).findViewById(R.id.tv_content).performClick();
		WorkDetailActivity detail = open(WorkDetailActivity.class, next(record, WorkDetailActivity.class));
		TextView content = detail.findViewById(R.id.tv_content);
		TestBackend.waitFor(() -> content.getText().toString().contains("预习方程"));
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		assertEquals(1, next(detail, ShowDetailImgActivity.class).getIntExtra("tag", 0));
		row(lv, 4).findViewById(R.id.tv_content).performClick();
		// Rows 4, 5 and 6 each open a different screen. Row 4 opens the video player for product
		// 102, row 5's button opens the exam page with `haveOrder` 1, and row 6 opens the
		// assembled paper with its question ids and name.
		assertEquals(102, next(record, VideoPlayerActivity.class).getIntExtra("pro_ID", 0));
		row(lv, 5).findViewById(R.id.tv_ritive).performClick();
		Intent exam = next(record, ShiShi_ExaminationMessageActivity.class);
		assertEquals("1 1", exam.getStringExtra("examId") + " " + exam.getIntExtra("haveOrder", 0));
		row(lv, 6).findViewById(R.id.tv_content).performClick();
		Intent paper = next(record, MixExamDetailActivity.class);
		assertEquals("1601,1602,1605 方程小测", paper.getStringExtra("textid") + " " + paper.getStringExtra("textName"));

		record.findViewById(R.id.tv_clear).performClick();
		// Confirming the clear dialog must delete every homework row of this teacher from the
		// store.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		TestBackend.waitFor(() -> where("homeworks", "uid", uid).isEmpty());
	}

	@Test
	public void paperReadingRowShowsItsSubQuestionMarkupOnce() throws Exception {
		JSONObject q;
		synchronized (store) {
			// Clones question 204 under a new id and puts HTML tags into its first sub-question.
			// The seed row stays unchanged.
			q = new JSONObject(store.find("exampaper", "exam_ques_id", 204).toString()).put("exam_ques_id", store.nextId("exampaper", "exam_ques_id"));
			q.getJSONArray("Exam_ReadingComprehensionList").getJSONObject(0).put("Exam_ReadingComprehension_QuestionContent", "How many <b>pets</b>?")
					.put("Exam_ReadingComprehension_OptionA", "<i>One</i>").put("Exam_ReadingComprehension_Answer", "<b>C</b>");
			store.table("exampaper").add(q);
		}
		try {
			Activity paper = open(MixExamDetailActivity.class, intent(MixExamDetailActivity.class).putExtra("textid", q.getString("exam_ques_id")));
			ListView lv = paper.findViewById(R.id.lv_list);
			TestBackend.waitFor(() -> items(lv).getCount() == 1);
			View reading = row(lv, 0);
			ViewGroup subs = reading.findViewById(R.id.ll_addview);
			// The sub-question text, option A and answer must show with the tags stripped.
			assertEquals("How many pets? A. One C", text(subs.getChildAt(0), R.id.tv_text) + " " + text(subs.getChildAt(0), R.id.rb_selectA)
					+ " " + text(subs.getChildAt(0), R.id.tv_trueanswer));
			// Binds the row again into the same view. The child count checked next shows the
			// sub-question views were not added twice.
			items(lv).getView(0, reading, lv);
			assertEquals(2, subs.getChildCount());
		} finally {
			synchronized (store) {
				// Removes the cloned question even when an assertion fails, so later tests see
				// only seeded questions.
				store.table("exampaper").remove(q);
			}
		}
	}

	@Test
	public void recipientsShowReadStateAndFinishedScore() throws Exception {
		homework(1);
		JSONObject thrown = homework(3);
		synchronized (store) {
			// User 2 is given to the exam homework as an unfinished recipient. Because `thrown` is
			// the stored object, this changes the row in the table.
			thrown.put("users", new JSONArray().put(new JSONObject().put("UID", 2).put("W_State", 0).put("W_FinishTime", "").put("score_id", 0)));
		}
		List<NameValuePair> answer = new ArrayList<NameValuePair>(Arrays.asList(new BasicNameValuePair("method", "SubmitExamAnswer"),
				new BasicNameValuePair("uid", "2"), new BasicNameValuePair("examid", "1"),
				new BasicNameValuePair("fromvid", voip), new BasicNameValuePair("answer", "[]")));
		// Submits an empty answer as user 2 for exam 1 straight through the web service, so a
		// finished attempt with a known `scoreid` exists before the screens load.
		String scoreid = new HttpDataNet().GetWebservicesJsonData(ConstUtil.URL, answer).getString("scoreid");

		Activity record = open(WorkRecordActivity.class, null);
		ListView lv = record.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(lv).getCount() == 2);
		// Row 1 is the plain homework: its recipients screen opens with type "1" and lists one
		// read and one unread recipient.
		row(lv, 1).findViewById(R.id.tv_native).performClick();
		Intent readers = next(record, MsgDetailActivity.class);
		assertEquals("1", readers.getStringExtra("type"));
		ListView read = open(MsgDetailActivity.class, readers).findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(read).getCount() == 2);
		assertEquals("已读 未读", text(row(read, 0), R.id.tv_text) + " " + text(row(read, 1), R.id.tv_text));

		// Row 0 is the exam homework: its recipients screen opens with type "2" and lists only the
		// one taker who finished.
		row(lv, 0).findViewById(R.id.tv_native).performClick();
		Intent takers = next(record, MsgDetailActivity.class);
		assertEquals("2", takers.getStringExtra("type"));
		Activity finished = open(MsgDetailActivity.class, takers);
		ListView done = finished.findViewById(R.id.lv_list);
		TestBackend.waitFor(() -> items(done).getCount() == 1);
		View taker = row(done, 0);
		assertEquals(View.VISIBLE, taker.findViewById(R.id.ll_show_one).getVisibility());
		assertFalse(text(taker, R.id.tv_time).isEmpty());
		taker.findViewById(R.id.tv_score).performClick();
		assertEquals(scoreid, next(finished, NewResultActivity.class).getStringExtra("scoreid"));
		synchronized (store) {
			// Deletes the submission made above so other tests see no extra attempt.
			store.table("examsubmits").removeAll(store.where("examsubmits", "scoreid", scoreid));
		}
	}

	@Test
	public void thrownExamOpensItsDetailPerOwnPurchase() throws Exception {
		Intent thrown = intent(GetPaoExamActivity.class).putExtra("pro_ID", "101").putExtra("fromvid", "80000002");
		Activity pao = open(GetPaoExamActivity.class, thrown);
		// Opening a thrown product forwards at once to the exam page and finishes itself.
		Intent detail = next(pao, ShiShi_ExaminationMessageActivity.class);
		assertTrue(pao.isFinishing());
		// Before any purchase `haveOrder` is 0. The sender's `fromvid` is passed on unchanged.
		assertEquals("1 0 80000002", detail.getStringExtra("examId") + " " + detail.getIntExtra("haveOrder", -1) + " " + detail.getStringExtra("fromvid"));
		synchronized (store) {
			// A purchase row with a far-off deadline makes the same thrown product open with
			// `haveOrder` 1.
			store.table("purchases").add(new JSONObject().put("uid", uid).put("pro_ID", 101).put("Deadline", "2099/01/01 00:00:00"));
		}
		pao = open(GetPaoExamActivity.class, thrown);
		assertEquals(1, next(pao, ShiShi_ExaminationMessageActivity.class).getIntExtra("haveOrder", -1));

		// An unknown product id finishes the screen and shows a toast instead of forwarding.
		Activity unknown = open(GetPaoExamActivity.class, intent(GetPaoExamActivity.class).putExtra("pro_ID", "9999").putExtra("fromvid", "80000002"));
		TestBackend.waitFor(unknown::isFinishing);
		toast("对方抛的题未打开，再打开一次吧！");
	}

	@Test
	public void statisticsReachTheCharts() throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (store) {
			// Seeds one product, one 100-point question and five submissions scoring 95, 92, 80,
			// 70 and 40. All share a fresh exam id, so no seeded submission is counted.
			int exam = store.nextId("products", "exam_id");
			rows.add(new JSONObject().put("pro_ID", store.nextId("products", "pro_ID")).put("pro_Name", "统计卷").put("exam_id", exam).put("exam_time", 60));
			store.table("products").add(rows.get(0));
			rows.add(new JSONObject().put("exam_id", exam).put("exam_ques_id", store.nextId("exampaper", "exam_ques_id")).put("score", 100));
			store.table("exampaper").add(rows.get(1));
			for (int score : new int[] { 95, 92, 80, 70, 40 }) {
				rows.add(new JSONObject().put("scoreid", store.nextId("examsubmits", "scoreid")).put("uid", uid)
						.put("examid", "" + exam).put("guid", "g" + exam + "-" + score).put("score", score));
				store.table("examsubmits").add(rows.get(rows.size() - 1));
			}
		}
		try {
			// Index 4 is the third submission, scored 80. Index 0 is the product and index 1 the
			// question.
			JSONObject mine = rows.get(4);
			// The extra named `examId` carries the submission's `scoreid`, while `examsubmitguid`
			// carries its guid.
			ExamStatisticActivity stat = open(ExamStatisticActivity.class, intent(ExamStatisticActivity.class)
					.putExtra("examId", mine.getString("scoreid")).putExtra("examsubmitguid", mine.getString("guid")).putExtra("userid", uid));
			TestBackend.waitFor(() -> "80".equals(text(stat, R.id.mycount)));
			// The full score is the sum of the exam's question scores, here the single 100-point
			// question.
			assertEquals("100", text(stat, R.id.allcount));
			ViewPager pager = stat.findViewById(R.id.record_viewpager);
			pager.setCurrentItem(1, false);
			// A score of 80 ranks third of five takers.
			assertArrayEquals(new String[] { "0人", "第3名", "5人", "0" }, ((LineChartView) stat.findViewById(R.id.chart)).str);
			pager.setCurrentItem(2, false);
			// The histogram counts are 2, 1, 1 and 1: 95 and 92 share the first band, and 80, 70
			// and 40 fall one per band. The pie shares match: 2 of 5 is 40% and 1 of 5 is 20%.
			assertArrayEquals(new long[] { 2, 1, 1, 1 }, ((HistogramView) stat.findViewById(R.id.green)).progress);
			pager.setCurrentItem(3, false);
			assertArrayEquals(new String[] { "优秀40%", "良好20%", "中等20%", "较差20%" }, ((PinChart) stat.findViewById(R.id.pinchart)).str);
		} finally {
			synchronized (store) {
				for (String table : new String[] { "products", "exampaper", "examsubmits" }) {
					// `removeAll` drops whichever seeded objects are in each table; a row not in
					// that table is ignored.
					store.table(table).removeAll(rows);
				}
			}
		}
	}

	@Test
	public void statisticsThatFailToLoadSaySo() throws Exception {
		Backend backend = TestBackend.start();
		// Keeps the current handler so `finally` can restore it for later tests. The replacement
		// answers "down", which the screen must report with a network toast.
		Backend.Method rate = TestBackend.route(Backend.SHISHI, "GetExamExcellentRate");
		backend.on(Backend.SHISHI, "GetExamExcellentRate", req -> "down");
		try {
			open(ExamStatisticActivity.class, intent(ExamStatisticActivity.class).putExtra("examId", "1").putExtra("userid", uid));
			toast("您的网络不给力！");
		} finally {
			backend.on(Backend.SHISHI, "GetExamExcellentRate", rate);
		}
	}

	private Activity openWrongBook() throws Exception {
		MyActivity my = open(MyActivity.class, null);
		// Calls the click handler directly with a null view to start the wrong-question book.
		my.GetWrongTopic(null);
		return open(ShiShi_WrongTopicActivity.class, next(my, ShiShi_WrongTopicActivity.class));
	}

	@Test
	public void wrongBookPagesAnalysesAndDeletes() throws Exception {
		synchronized (store) {
			// newest last: 1603, 1602, 105, 101 head page 1
			for (int ques : new int[] { 103, 104, 1601, 1604, 1605, 1606, 1607, 1608, 102, 101, 105, 1602, 1603 }) {
				// Thirteen multiple-choice wrong answers. Question 105's sub-question 1051 is
				// recorded as answered A.
				store.table("wrongbook").add(new JSONObject().put("score_user_exam_id", store.nextId("wrongbook", "score_user_exam_id"))
						.put("uid", uid).put("wrongType", 1).put("quesid", ques).put("useranswer", "C")
						.put("subanswers", new JSONObject().put("1051", "A")));
			}
		}
		Activity book = openWrongBook();
		ListView lv = book.findViewById(R.id.ss_wrong_topic_listView);
		// The first page holds 10 rows, while the header counts all 13.
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 10);
		assertEquals("共计 : 13题", text(book, R.id.ss_wrong_topic_textTopic));
		scrollToEnd(lv);
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 13);
		// A second scroll to the end, with nothing left to load, must toast that the end was
		// reached.
		scrollToEnd(lv);
		toast("已经到底啦");
		View reading = row(lv, 2).findViewById(R.id.ss_wrong_topic_item_reading);
		// Row 2 is question 105; its first reading sub-question shows the recorded sub-answer A.
		assertTrue(((TextView) ((ViewGroup) ((ViewGroup) reading).getChildAt(0)).getChildAt(0)).getText().toString().contains("你的选择:A"));

		book.findViewById(R.id.ss_wrong_topic_deleteButton).performClick();
		// Deleting with nothing ticked must toast, and the check is immediate with no wait.
		assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());

		// Row 3's analysis opens directly. Row 1's asks to buy for 3 coins, and buying takes the
		// teacher from 4 coins to 1.
		row(lv, 3).findViewById(R.id.their_thinking).performClick();
		next(book, ss_text_analysisActivity.class);
		Dialog before = ShadowDialog.getLatestDialog();
		row(lv, 1).findViewById(R.id.their_thinking).performClick();
		Dialog buy = dialogAfter(before);
		assertTrue(message(buy).contains("3学习币"));
		buy.findViewById(R.id.shared_dialog_positive).performClick();
		next(book, ss_text_analysisActivity.class);
		assertEquals(1, where("teachers", "UID", uid).get(0).getInt("coins"));
		row(lv, 0).findViewById(R.id.their_thinking).performClick();
		// Row 0 asks to buy again. With 1 coin left, confirming must toast that the balance is too
		// low.
		dialogAfter(buy).findViewById(R.id.shared_dialog_positive).performClick();
		toast("您的学习币余额不足，请前去充值！");

		((CheckBox) row(lv, 0).findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) row(lv, 1).findViewById(R.id.checkBox1)).setChecked(true);
		book.findViewById(R.id.ss_wrong_topic_deleteButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		// Deleting two ticked rows leaves 11 in the store. The list reloads to a first page of 10
		// and one more scroll brings the 11th.
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 10 && where("wrongbook", "uid", uid).size() == 11);
		scrollToEnd(lv);
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 11);
	}

	/** Rotation or a process restore: the system builds both pages again with no arguments. */
	@Test
	public void wrongBookPagesComeBackWhenRecreated() throws Exception {
		synchronized (store) {
			// One photo-type wrong question, shown on the second page's list.
			store.table("wrongbook").add(new JSONObject().put("score_user_exam_id", store.nextId("wrongbook", "score_user_exam_id"))
					.put("uid", uid).put("wrongType", 2).put("imgURL", "upload/photo/1.png").put("userINput", "这道题不会"));
		}
		MyActivity my = open(MyActivity.class, null);
		my.GetWrongTopic(null);
		ActivityController<ShiShi_WrongTopicActivity> book = Robolectric.buildActivity(ShiShi_WrongTopicActivity.class,
				next(my, ShiShi_WrongTopicActivity.class)).setup();
		// Recreating the activity rebuilds both pages. The photo list must load again and its ask
		// button must still work.
		book.recreate();
		ListView lv = book.get().findViewById(R.id.ss_wrong_topic_listView_1);
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 1);
		book.get().findViewById(R.id.ss_wrong_topic_askOtherButton_1).performClick();
		assertEquals("同学，请选择你要问的问题哦~", message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void wrongPhotosOpenAndAskOneAtATime() throws Exception {
		synchronized (store) {
			for (int i = 0; i < 2; i++) {
				store.table("wrongbook").add(new JSONObject().put("score_user_exam_id", store.nextId("wrongbook", "score_user_exam_id"))
						.put("uid", uid).put("wrongType", 2).put("imgURL", "upload/photo/1.png").put("userINput", "这道题不会"));
			}
		}
		Activity book = openWrongBook();
		ListView lv = book.findViewById(R.id.ss_wrong_topic_listView_1);
		TestBackend.waitFor(() -> TestBackend.rows(lv) == 2);
		row(lv, 0).findViewById(R.id.ss_wrong_topic_item_image).performClick();
		Intent big = next(book, ShowDetailImgActivity.class);
		// Tapping a photo opens the image viewer with tag 3 and the row's image path.
		assertEquals(3, big.getIntExtra("tag", 0));
		assertTrue(big.getStringExtra("load_url").endsWith("upload/photo/1.png"));

		View ask = book.findViewById(R.id.ss_wrong_topic_askOtherButton_1);
		// Asking needs exactly one ticked photo: with none ticked and with two ticked, each shows
		// its own dialog.
		ask.performClick();
		assertEquals("同学，请选择你要问的问题哦~", message(ShadowDialog.getLatestDialog()));
		((CheckBox) row(lv, 0).findViewById(R.id.checkBox1)).setChecked(true);
		CheckBox second = row(lv, 1).findViewById(R.id.checkBox1);
		second.setChecked(true);
		ask.performClick();
		assertEquals("同学，每次只能问一个问题哦~", message(ShadowDialog.getLatestDialog()));
		second.setChecked(false);
		// With one photo ticked, asking opens a popup whose subject list loads four rows.
		ask.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView subjects = popup.findViewById(R.id.listView_subject);
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 4);
		// a grade whose subjects fail to load shows an empty list
		Backend backend = TestBackend.start();
		// The subject-by-grade route is swapped for one answering "down" only for the grade tap,
		// and `finally` restores it.
		Backend.Method byGrade = TestBackend.route(Backend.PRODUCT, "GetSubjectByGreadId");
		backend.on(Backend.PRODUCT, "GetSubjectByGreadId", req -> "down");
		try {
			popup.findViewById(R.id.choice_grade_item10).performClick();
			TestBackend.waitFor(() -> TestBackend.rows(subjects) == 0);
		} finally {
			backend.on(Backend.PRODUCT, "GetSubjectByGreadId", byGrade);
		}
	}
}
