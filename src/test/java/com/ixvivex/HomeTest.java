/*
 * Covers the home tab and the screens it leads to: slides and featured tiles, the update prompt,
 * search and its history, paged and filtered results, area choice, articles, the exam ranking and
 * a question's courses. Each test signs in first and keeps the returned intent in basics. home()
 * replays that intent through BasicsActivity to build the home screen the way the app does. next()
 * polls the application, because several screens start others from worker threads. Tests that
 * change store rows, routes, system properties or ConstUtil.URL_sxw restore them in finally.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.NewResultActivity;
import com.ixvivex.ui.ExamStatisticActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.ShiShi_list_mxtkActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.sort_contentActivity;
import com.ixvivex.ui.sxw_IndexActivity;
import com.ixvivex.ui.sxw_area_selActivity;
import com.ixvivex.ui.sxw_newActivity;
import com.ixvivex.ui.sxw_report_video_produceActivity;
import com.ixvivex.ui.sxw_searchActivity;
import com.ixvivex.ui.sxw_search_result_listActivity;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowToast;

/** The home tab and the screens it and the lists lead to: update, search, results, area, article, ranking, courses. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTest {

	/**
	 * Backend for this test; some tests edit its store rows and routes directly.
	 */
	private Backend backend;
	/**
	 * Intent returned by the password sign-in, which home() passes to BasicsActivity.
	 */
	private Intent basics;

	@Before
	public void signIn() throws Exception {
		backend = TestBackend.start();
		basics = SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
	}

	/** Lets the screens' last replies and image loads land while they are open, not in the next test. */
	@After
	public void settle() throws Exception {
		// Ten rounds of a 30 ms sleep followed by a main-looper idle, about 300 ms in all. This
		// gives worker threads time to post results and gives those results time to run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next screen started (waiting for it when a worker thread starts it). */
	private static Intent next() throws Exception {
		Intent[] it = new Intent[1];
		// The intent is assigned inside the lambda because getNextStartedActivity removes it from
		// the queue, so calling it a second time would return the following one.
		TestBackend.waitFor(() -> (it[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return it[0];
	}

	private static <T extends Activity> T open(Class<T> screen, Intent it) {
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	private sxw_IndexActivity home() {
		// BasicsActivity, built from the sign-in intent, starts the home screen, and that started
		// intent is used to build it.
		return open(sxw_IndexActivity.class, shadowOf(open(BasicsActivity.class, basics)).getNextStartedActivity());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeSlidesFeaturedAndTiles() throws Exception {
		sxw_IndexActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.cycle_view_pager);
		// Slides and tiles both come from replies, so the wait covers the pager adapter and the
		// last tile field checked.
		TestBackend.waitFor(() -> pager.getAdapter() != null && !text(home, R.id.tv_part2).isEmpty());
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("七年级数学有理数精讲", text(home, R.id.tv_text1));
		assertEquals("分享：20000次", text(home, R.id.tv_part1));
		assertEquals("七年级数学期中模拟卷", text(home, R.id.tv_text2));
		assertEquals("作答：820次", text(home, R.id.tv_part2));

		// Tapping a slide opens what it links to: item 0 opens article 1 of type 1, item 2 opens
		// exam 1 and item 3 opens product 102.
		pager.getChildAt(0).performClick();
		Intent article = next();
		assertEquals(sxw_newActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("type"));
		assertEquals("1", article.getStringExtra("newid"));
		pager.setCurrentItem(2);
		pager.getChildAt(0).performClick();
		Intent exam = next();
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("七年级数学期中模拟卷", exam.getStringExtra("examTitle"));
		assertEquals("1", exam.getStringExtra("examId"));
		pager.setCurrentItem(3);
		pager.getChildAt(0).performClick();
		// pro_ID is passed as an int extra, while the tile below passes proid as a string.
		assertEquals(102, next().getIntExtra("pro_ID", -1));

		home.findViewById(R.id.ll_one).performClick();
		Intent video = next();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(102, video.getIntExtra("pro_ID", -1));
		home.findViewById(R.id.ll_two).performClick();
		assertEquals("101", next().getStringExtra("proid"));
		home.findViewById(R.id.rl_class).performClick();
		// The class tile only shows a toast.
		TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("正在施工，很快就会开放，请耐心等待喔~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheck() throws Exception {
		// Edits the version row with typeid "4" in place. The number is saved so finally can
		// restore it and later tests see no update.
		JSONObject latest = backend.store.find("versions", "typeid", "4");
		String number = latest.getString("number");
		try {
			// Number "2.0" with Forceupdate 1 makes the home screen offer a forced update.
			latest.put("number", "2.0").put("Forceupdate", 1);
			home();
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog forced = ShadowDialog.getLatestDialog();
			// A forced update cannot be cancelled and has no negative button, and the download
			// progress dialog hides its cancel button too.
			assertFalse(shadowOf(forced).isCancelable());
			assertEquals(View.GONE, forced.findViewById(R.id.shared_dialog_negative).getVisibility());
			forced.findViewById(R.id.shared_dialog_positive).performClick();
			ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, download.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			TestBackend.waitFor(() -> !download.isShowing());
			// After the download, an installer intent with the APK MIME type is started.
			assertEquals("application/vnd.android.package-archive", next().getType());

			latest.put("Forceupdate", 0);
			home();
			// Waits for any dialog other than the download one; Forceupdate 0 gives a cancelable
			// prompt.
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != download);
			Dialog optional = ShadowDialog.getLatestDialog();
			assertTrue(shadowOf(optional).isCancelable());
			optional.findViewById(R.id.shared_dialog_negative).performClick();
			assertFalse(optional.isShowing());

			latest.put("number", number);
			sxw_IndexActivity same = home();
			TestBackend.waitFor(() -> !text(same, R.id.tv_part2).isEmpty());
			// With the number restored, no prompt should come. The sleep plus a waitFor that
			// passes at once give any late update reply time to show a dialog before the check.
			Thread.sleep(300);
			TestBackend.waitFor(() -> true);
			// Identity check: the latest dialog must still be the optional prompt dismissed above.
			assertTrue(ShadowDialog.getLatestDialog() == optional);
		} finally {
			latest.put("number", number).put("Forceupdate", 0);
		}
	}

	@Test
	public void searchForAListPlainAndHistory() throws Exception {
		ShiShi_list_mxtkActivity list = open(ShiShi_list_mxtkActivity.class, null);
		list.findViewById(R.id.EditText_search).performClick();
		// The list starts search for a result. The test builds search from that intent and sets
		// the calling activity, as a screen started for a result would have.
		Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
		ActivityController<sxw_searchActivity> forList = Robolectric.buildActivity(sxw_searchActivity.class, ask);
		shadowOf(forList.get()).setCallingActivity(new ComponentName(list, ShiShi_list_mxtkActivity.class));
		sxw_searchActivity search = forList.setup().get();
		search.searchClick(null);
		// An empty box shows a toast and keeps the screen open.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		SignInTest.type(search, R.id.search_edit, "八年级");
		search.searchClick(null);
		// Search finishes with result code 88. Passing that result to the list puts the keyword
		// into the list's search box.
		assertEquals(88, shadowOf(search).getResultCode());
		shadowOf(list).receiveResult(ask, 88, shadowOf(search).getResultIntent());
		assertEquals("八年级", text(list, R.id.EditText_search));
		// The search is also logged for user 1, and the history list below shows that log.
		TestBackend.waitFor(() -> backend.store.find("searchlog", "uid", "1", "keyword_name", "八年级") != null);

		sxw_search_result_listActivity results = open(sxw_search_result_listActivity.class, null);
		// Here search is opened with no caller, so it shows history and starts the result list
		// itself.
		results.searchClick(null);
		sxw_searchActivity plain = open(sxw_searchActivity.class, next());
		ListView history = (ListView) plain.findViewById(R.id.search_history_list);
		TestBackend.waitFor(() -> TestBackend.rows(history) > 0);
		View recent = history.getAdapter().getView(0, null, history);
		assertEquals("八年级", ((TextView) recent.findViewById(R.id.TextView_keywork)).getText().toString());
		// Deleting a history row removes its log entry from the store.
		recent.findViewById(R.id.RelativeLayout_del).performClick();
		TestBackend.waitFor(() -> backend.store.find("searchlog", "uid", "1", "keyword_name", "八年级") == null);
		SignInTest.type(plain, R.id.search_edit, "数学");
		plain.searchClick(null);
		Intent found = next();
		assertEquals(sxw_search_result_listActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("数学", found.getStringExtra("keyword"));
	}

	/**
	 * Joins the pro_ID of every adapter item with spaces and trims the result; an empty adapter
	 * gives "".
	 */
	private static String ids(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.append(((ProductBean) list.getAdapter().getItem(i)).getPro_ID()).append(' ');
		}
		return ids.toString().trim();
	}

	private static void waitForIds(ListView list, String ids) throws Exception {
		TestBackend.waitFor(() -> ids.equals(ids(list)));
	}

	/** Scrolls to the last row and stops there, as a user's fling does. */
	private static void scrollToEnd(ListView list) {
		// Selects the last row, idles 100 ms for the list to settle, then sends IDLE to the scroll
		// listener. The screen loads the next page on that IDLE.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void resultsPagesFiltersAndNoMatch() throws Exception {
		sxw_search_result_listActivity results = open(sxw_search_result_listActivity.class,
				new Intent().putExtra("keyword", "数学"));
		ListView list = (ListView) results.findViewById(R.id.listView_mxtk);
		// The first page holds six results. One scroll adds 119, and scrolling again with nothing
		// left shows the end toast.
		waitForIds(list, "101 102 106 107 108 112");
		scrollToEnd(list);
		waitForIds(list, "101 102 106 107 108 112 119");
		scrollToEnd(list);
		TestBackend.waitFor(() -> "据说，百宝箱里还有不少的干货哟，快去看看吧！".equals(ShadowToast.getTextOfLatestToast()));

		// The free option keeps 102 107 108 119. The pay option keeps 112 101 106, and tapping it
		// again reverses their order to 106 101 112.
		results.findViewById(R.id.txt_freeOption).performClick();
		waitForIds(list, "102 107 108 119");
		results.findViewById(R.id.txt_payOption).performClick();
		waitForIds(list, "112 101 106");
		results.findViewById(R.id.txt_payOption).performClick();
		waitForIds(list, "106 101 112");
		results.ChangeZongHeSel(results.findViewById(R.id.txt_zongHeOption));
		popup().getContentView().findViewById(R.id.txt_renQiItem).performClick();
		waitForIds(list, "102 119 112 107 101 108");

		results.ChangeGradeSubjectSel(results.findViewById(R.id.txt_gradeSubjectName));
		View popup = popup().getContentView();
		ListView subjects = (ListView) popup.findViewById(R.id.listView_subject);
		// Before a grade is picked the subject list has 13 rows, and after grade 7 it has 8.
		// Position 2 is then 数学, as the saved preferences confirm.
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 13);
		popup.findViewById(R.id.choice_grade_item7).performClick();
		TestBackend.waitFor(() -> TestBackend.rows(subjects) == 8);
		subjects.performItemClick(null, 2, 2);
		waitForIds(list, "102 101 108");
		assertEquals("7", results.getSharedPreferences("userGradeInfo", 0).getString("userSelGradeId", null));
		assertEquals("数学", results.getSharedPreferences("userSubjectInfo", 0).getString("userSelSubjectName", null));
		// Row 1 of the filtered list is 101, and tapping it opens exam 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.RelativeLayout_click).performClick();
		Intent exam = next();
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals("1", exam.getStringExtra("examId"));

		sxw_search_result_listActivity none = open(sxw_search_result_listActivity.class,
				new Intent().putExtra("keyword", "没有这门课"));
		// A keyword with no match shows the empty background view.
		TestBackend.waitFor(() -> none.findViewById(R.id.LinearLayout_bg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void resultsGradeTappedWithoutASubjectLeavesTheNextPageAlone() throws Exception {
		// Picking a grade and closing the popup without a subject must leave paging unfiltered, so
		// the next page still adds 119.
		sxw_search_result_listActivity results = open(sxw_search_result_listActivity.class,
				new Intent().putExtra("keyword", "数学"));
		ListView list = (ListView) results.findViewById(R.id.listView_mxtk);
		waitForIds(list, "101 102 106 107 108 112");
		results.ChangeGradeSubjectSel(results.findViewById(R.id.txt_gradeSubjectName));
		popup().getContentView().findViewById(R.id.choice_grade_item7).performClick();
		popup().dismiss();
		scrollToEnd(list);
		waitForIds(list, "101 102 106 107 108 112 119");
	}

	@Test
	public void resultsFailureClosesTheLoadingDialog() throws Exception {
		// Keeps the original route so finally can restore it. The replacement answers with the
		// body "down" instead of a normal reply.
		Backend.Method results = TestBackend.route(Backend.SEARCH, "GetSearchProductList");
		backend.on(Backend.SEARCH, "GetSearchProductList", req -> "down");
		try {
			open(sxw_search_result_listActivity.class, new Intent().putExtra("keyword", "数学"));
			Dialog loading = ShadowDialog.getLatestDialog();
			// The loading dialog must close even when the reply fails.
			TestBackend.waitFor(() -> !loading.isShowing());
		} finally {
			backend.on(Backend.SEARCH, "GetSearchProductList", results);
		}
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void areaFromGridAndLocation() throws Exception {
		ShiShi_list_mxtkActivity list = open(ShiShi_list_mxtkActivity.class, null);
		ListView products = (ListView) list.findViewById(R.id.listView_mxtk);
		// Product 105 is listed before an area is chosen, and its absence later shows the area
		// filter took effect.
		TestBackend.waitFor(() -> ids(products).contains("105"));
		list.findViewById(R.id.txt_areaName).performClick();
		Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
		sxw_area_selActivity area = open(sxw_area_selActivity.class, ask);
		GridView provinces = (GridView) area.findViewById(R.id.gridView_sheng);
		// Waits for the province grid and for the location line to read 北京.
		TestBackend.waitFor(() -> provinces.getAdapter() != null && "北京".equals(text(area, R.id.TextView_gps_area_name)));
		View heilongjiang = provinces.getAdapter().getView(0, null, provinces);
		assertEquals("黑龙江", ((TextView) heilongjiang.findViewById(R.id.TextView_keywork)).getText().toString());
		heilongjiang.findViewById(R.id.RelativeLayout_keywork).performClick();
		assertTrue(area.isFinishing());
		assertEquals(99, shadowOf(area).getResultCode());
		SharedPreferences sxw = area.getSharedPreferences("SXW", 0);
		// Choosing 黑龙江 saves areaid "210" and finishes with result 99.
		assertEquals("210", sxw.getString("areaid", null));
		shadowOf(list).receiveResult(ask, 99, null);
		TestBackend.waitFor(() -> TestBackend.rows(products) > 0 && !ids(products).contains("105"));

		sxw_area_selActivity gps = open(sxw_area_selActivity.class, ask);
		TextView located = (TextView) gps.findViewById(R.id.TextView_gps_area_name);
		TestBackend.waitFor(() -> "北京".equals(located.getText().toString()));
		((View) located.getParent()).performClick();
		assertEquals(99, shadowOf(gps).getResultCode());
		assertEquals("200", sxw.getString("areaid", null));
		assertEquals("北京", sxw.getString("areaname", null));

		// Empty city and province properties make location fail. The screen then shows 定位失败 and a
		// dialog whose positive button reads 去设置.
		System.setProperty("ixvivex.city", "");
		System.setProperty("ixvivex.province", "");
		try {
			sxw_area_selActivity nowhere = open(sxw_area_selActivity.class, ask);
			TestBackend.waitFor(() -> "定位失败".equals(text(nowhere, R.id.TextView_gps_area_name)));
			Dialog hint = ShadowDialog.getLatestDialog();
			assertEquals("去设置", ((TextView) hint.findViewById(R.id.shared_dialog_positive)).getText().toString());
		} finally {
			System.clearProperty("ixvivex.city");
			System.clearProperty("ixvivex.province");
		}
	}

	@Test
	public void articleCountsReadsAndUnknownId() throws Exception {
		Intent it = new Intent().putExtra("type", "1").putExtra("newid", "1");
		sxw_newActivity first = open(sxw_newActivity.class, it);
		TestBackend.waitFor(() -> !text(first, R.id.txt_newHit).isEmpty() && text(first, R.id.txt_newHit).startsWith("阅读"));
		// The hit text is "阅读" followed by the count, and substring(2) drops those two characters.
		// For example "阅读41" gives 41, and reopening the article must then show "阅读42".
		int hits = Integer.parseInt(text(first, R.id.txt_newHit).substring(2));
		assertEquals("新学期教学资源上线", text(first, R.id.txt_newTitle));
		assertEquals("2026/09/01 09:00:00", text(first, R.id.txt_newTime));
		assertTrue(shadowOf((WebView) first.findViewById(R.id.webView_mew_content)).getLastLoadDataWithBaseURL().data.contains("有理数精讲"));
		sxw_newActivity again = open(sxw_newActivity.class, it);
		TestBackend.waitFor(() -> ("阅读" + (hits + 1)).equals(text(again, R.id.txt_newHit)));

		// Unknown article id 999 loads a fixed text into the web view instead of content.
		sxw_newActivity unknown = open(sxw_newActivity.class, new Intent().putExtra("type", "1").putExtra("newid", "999"));
		WebView page = (WebView) unknown.findViewById(R.id.webView_mew_content);
		TestBackend.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertEquals("更多精彩，尽请期待...", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void rankingShowsSharesAndFailsOffline() throws Exception {
		NewResultActivity report = open(NewResultActivity.class, new Intent().putExtra("scoreid", "3"));
		TestBackend.waitFor(() -> ((ListView) report.findViewById(R.id.ListView_report)).getAdapter() != null);
		report.findViewById(R.id.RelativeLayout_paihangbang).performClick();
		Intent ranking = next();
		assertEquals("七年级数学期中模拟卷", ranking.getStringExtra("examTitle"));
		sort_contentActivity sort = open(sort_contentActivity.class, ranking);
		ListView rows = (ListView) sort.findViewById(R.id.star_user_listview);
		TestBackend.waitFor(() -> rows.getAdapter() != null);
		// First place appears in the header fields found first by findViewById, with the cover
		// line naming the same user.
		assertEquals("第1名", text(sort, R.id.star_user_item_number));
		assertEquals("186****0004", text(sort, R.id.star_user_item_name_text));
		assertEquals("成绩：50", text(sort, R.id.star_user_item_numvalue_text));
		assertEquals("186****0004占领了封面", text(sort, R.id.star_user_mame));
		// The ranking has one row per distinct uid among exam 1's submissions, so a user with
		// several submissions is counted once.
		java.util.Set<String> takers = new java.util.HashSet<String>();
		for (JSONObject s : backend.store.where("examsubmits", "examid", "1")) {
			takers.add(s.getString("uid"));
		}
		assertEquals(takers.size(), rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		// Row numbers in the list are bare digits, without the 第/名 wrapping of the header.
		assertEquals("2", ((TextView) second.findViewById(R.id.star_user_item_number)).getText().toString());

		sort.findViewById(R.id.ImageView_tu).performClick();
		// The chart icon opens statistics for exam "3", user "4" and that submission's guid.
		Intent stats = next();
		assertEquals(ExamStatisticActivity.class.getName(), stats.getComponent().getClassName());
		assertEquals("3", stats.getStringExtra("examId"));
		assertEquals("2d1c7a4e-5b1f-4c1e-9a61-0f3b8e2a1003", stats.getStringExtra("examsubmitguid"));
		assertEquals("4", stats.getStringExtra("userid"));
		sort.findViewById(R.id.ImageView_fenxiang).performClick();
		popup().getContentView().findViewById(R.id.share_QQ).performClick();
		// Sharing to QQ from the popup reports success.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		String server = ConstUtil.URL_sxw;
		ConstUtil.URL_sxw = "http://127.0.0.1:1/interfacesxw/SxwProductInterface.aspx";
		try {
			open(sort_contentActivity.class, ranking);
			TestBackend.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ConstUtil.URL_sxw = server;
		}
	}

	@Test
	public void questionCoursesOpenThePlayer() throws Exception {
		sxw_report_video_produceActivity courses = open(sxw_report_video_produceActivity.class, new Intent().putExtra("quesid", "101"));
		ListView list = (ListView) courses.findViewById(R.id.listView_mxtk);
		// Question 101 has courses 102 and 106. Row 0 shows 102's learner count and opens the
		// player for it.
		waitForIds(list, "102 106");
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("20000人已学习", ((TextView) row.findViewById(R.id.txt_pro_salenum)).getText().toString());
		row.findViewById(R.id.RelativeLayout_click).performClick();
		Intent player = next();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(102, player.getIntExtra("pro_ID", -1));

		// Question 103 has no courses, so the empty background is shown.
		sxw_report_video_produceActivity none = open(sxw_report_video_produceActivity.class, new Intent().putExtra("quesid", "103"));
		TestBackend.waitFor(() -> none.findViewById(R.id.LinearLayout_bg).getVisibility() == View.VISIBLE);
	}
}
