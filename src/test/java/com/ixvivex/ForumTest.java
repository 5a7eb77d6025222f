/*
 * Covers the forum side: the 问问 tab, the forum home with its followed and sub-class lists, the
 * follow picker, paged post lists, and questions asked from the wrong-question book and from an
 * exam report. Each test first clears Url.SESSIONID, then signs in through SignInTest. next chains
 * screens by building whatever activity the previous one started. list waits until an adapter has
 * rows, because replies come back on worker threads. The backend's Store is seeded and checked
 * directly, always inside synchronized (store).
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivex.common.MD5;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.Forum_Attentionclass_Activity;
import com.ixvivex.ui.Forum_Index_Activity;
import com.ixvivex.ui.Forum_Postlists_Activity;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.NewResultActivity;
import com.ixvivex.ui.sxw_IndexActivity;
import com.ixvivex.ui.ww_indexActivity;
import com.seldaria.ForumApi;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 问问 tab, the forum home, the follow picker, post lists and asks to the 答疑社区. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ScreenTest {

	/**
	 * Backend table store, shared with the threads that answer requests. The test reads and writes
	 * it only while holding its monitor.
	 */
	private Backend.Store store;

	@Before
	public void signIn() throws Exception {
		store = TestBackend.start().store;
		// Clears any session left by an earlier test, so checks on Url.SESSIONID reflect only this
		// test's sign-ins.
		Url.SESSIONID = "";
		SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
	}

	/** Builds the activity {@code from} started last. */
	private static Activity next(Activity from) throws Exception {
		// Builds a fresh instance of the started class from the recorded intent's component name
		// and passes the intent, so extras such as forum_id reach it. If nothing was started, the
		// intent is null and this throws.
		Intent it = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
	}

	private static Activity home() {
		return Robolectric.buildActivity(sxw_IndexActivity.class).setup().get();
	}

	private static View row(ListView list, int i) {
		// Builds row i straight from the adapter with no recycled view. The result therefore shows
		// the adapter's current data, and tests call it again after a click to see the new state.
		return list.getAdapter().getView(i, null, list);
	}

	private static ListView list(Activity a, int id) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// Both checks are needed, because the adapter can be set before any rows have arrived.
		TestBackend.waitFor(() -> list.getAdapter() != null && TestBackend.rows(list) > 0);
		return list;
	}

	private static String title(ListView posts, int i) {
		// Post list items are maps that keep the title under "title".
		return ((Map<?, ?>) posts.getAdapter().getItem(i)).get("title").toString();
	}

	private boolean follows(String forumId) {
		synchronized (store) {
			// uid "1" is the account signed in by signIn.
			return store.find("follows", "uid", "1", "forumId", forumId) != null;
		}
	}

	private int posts(String forumId) {
		synchronized (store) {
			return store.where("posts", "forumId", forumId).size();
		}
	}

	@Test
	public void qaTabOpensBoards() throws Exception {
		// pageindex "3" makes BasicsActivity start the 问问 screen, which next then builds.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "3");
		Activity ww = next(Robolectric.buildActivity(BasicsActivity.class, it).setup().get());
		assertTrue(ww instanceof ww_indexActivity);
		Activity home = home();
		home.findViewById(R.id.rl_question).performClick();
		assertEquals(ww_indexActivity.class.getName(), SignInTest.started(home));

		// Forum id 99 matches no board. This screen is built before the board tap below, so its
		// request reaches the worker ahead of board 13's.
		Activity unknown = Robolectric.buildActivity(Forum_Postlists_Activity.class,
				new Intent().putExtra("forum_id", "99")).setup().get();
		// Board buttons are found by tag; "13" is the forum id.
		ww.getWindow().getDecorView().findViewWithTag("13").performClick();
		Activity board = next(ww);
		ListView posts = list(board, R.id.lv_posts);
		assertEquals("初中答疑", ((TextView) board.findViewById(R.id.tv_title)).getText().toString());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < posts.getCount(); i++) {
			titles.add(title(posts, i));
		}
		// The check uses contains rather than a position, because askGoesOutSignedIn and
		// reportRowAsksByGrade add posts to board 13.
		assertTrue(titles.contains("一元二次方程判别式"));
		// the unknown board's request went first on the same worker: refused, nothing listed
		assertEquals(0, ((ListView) unknown.findViewById(R.id.lv_posts)).getAdapter().getCount());
	}

	@Test
	public void forumHomeSignsInAndFollows() throws Exception {
		synchronized (store) {
			// Resets user 1's follows to exactly forums 12 and 22, so the followed list has two
			// known rows in a known order.
			store.table("follows").removeIf(f -> f.optString("uid").equals("1"));
			store.table("follows").add(new JSONObject().put("uid", "1").put("forumId", "12"));
			store.table("follows").add(new JSONObject().put("uid", "1").put("forumId", "22"));
		}
		Activity home = home();
		home.findViewById(R.id.rl_sns).performClick();
		Activity forum = next(home);
		assertTrue(forum instanceof Forum_Index_Activity);
		ListView mine = list(forum, R.id.lv_myattention);
		// Opening the forum home signs into the forum and sets a session id that setup had
		// cleared.
		assertFalse(Url.SESSIONID.isEmpty());
		assertEquals(2, mine.getCount());
		assertEquals("小学答疑", ((TextView) row(mine, 0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("数学教研", ((TextView) row(mine, 1).findViewById(R.id.tv_title)).getText().toString());
		ImageView logo = (ImageView) row(mine, 0).findViewById(R.id.civ_forumpic);
		// The logo arrives after the row is shown. The wait passes once the ImageView holds a
		// BitmapDrawable.
		TestBackend.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
		row(mine, 1).findViewById(R.id.ll_item).performClick();
		assertEquals("22", shadowOf(forum).getNextStartedActivity().getStringExtra("forum_id"));

		ListView sub = list(forum, R.id.lv_subclass);
		// Row 1 of the sub-class list is forum 13, which this test's setup left unfollowed, so its
		// label starts as 关注.
		TextView attention = (TextView) row(sub, 1).findViewById(R.id.tv_attention);
		assertEquals("关注", attention.getText().toString());
		row(sub, 1).findViewById(R.id.rl_attention).performClick();
		// The row is built again inside the wait, so the label check sees the adapter after the
		// follow reply rather than the view fetched before it.
		TestBackend.waitFor(() -> follows("13") && "取消".equals(((TextView) row(sub, 1).findViewById(R.id.tv_attention)).getText().toString()));

		forum.findViewById(R.id.tv_allforum).performClick();
		View editbox = forum.findViewById(R.id.ll_editbox);
		assertEquals(View.VISIBLE, editbox.getVisibility());
		GridView all = (GridView) forum.findViewById(R.id.gv_allforum);
		// Position 3 of the all-forums grid is forum 21.
		all.getAdapter().getView(3, null, all).findViewById(R.id.RelativeLayout_keywork).performClick();
		assertEquals("21", shadowOf(forum).getNextStartedActivity().getStringExtra("forum_id"));

		forum.findViewById(R.id.tv_addattention).performClick();
		assertEquals(Forum_Attentionclass_Activity.class.getName(), SignInTest.started(forum));
	}

	@Test
	public void pickerFlipsFollows() throws Exception {
		synchronized (store) {
			// Drops only the follow of forum 21. The first tap in the picker then follows it and
			// the second unfollows it.
			store.table("follows").removeIf(f -> f.optString("uid").equals("1") && f.optString("forumId").equals("21"));
		}
		Activity forum = Robolectric.buildActivity(Forum_Index_Activity.class).setup().get();
		list(forum, R.id.lv_subclass);
		forum.findViewById(R.id.tv_addattention).performClick();
		Activity picker = next(forum);
		ListView types = list(picker, R.id.lv_mainlist);
		// Selects the second category; performItemClick gets position 1 and id 1 with no view.
		types.performItemClick(null, 1, 1);
		ListView more = list(picker, R.id.lv_morelist);
		assertEquals("语文教研", ((TextView) row(more, 0).findViewById(R.id.txt_moreitem)).getText().toString());
		row(more, 0).findViewById(R.id.rl_attention).performClick();
		TestBackend.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(follows("21"));
		row(more, 0).findViewById(R.id.rl_attention).performClick();
		TestBackend.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(follows("21"));

		((Forum_Attentionclass_Activity) picker).goPageWenWen(null);
		assertEquals("3", shadowOf(picker).getNextStartedActivity().getStringExtra("pageindex"));
	}

	@Test
	public void postsPageByTen() throws Exception {
		synchronized (store) {
			store.table("posts").removeIf(p -> p.optString("forumId").equals("23"));
			// Eleven posts with ids from nextId, one more than a page of ten. The first load shows
			// ten rows and the more button, and the second load adds the last post.
			for (int i = 0; i < 11; i++) {
				store.table("posts").add(new JSONObject().put("postId", store.nextId("posts", "postId")).put("forumId", "23")
						.put("uid", "2").put("postTitle", "帖" + i).put("postContent", "").put("creatTime", "2024-03-05 08:00"));
			}
		}
		Activity board = Robolectric.buildActivity(Forum_Postlists_Activity.class,
				new Intent().putExtra("forum_id", "23")).setup().get();
		ListView posts = list(board, R.id.lv_posts);
		View more = board.findViewById(R.id.tv_more);
		assertEquals(10, posts.getCount());
		// Titles 帖0 to 帖10 were added in order and the list shows the newest first, so row 0 is
		// 帖10 and row 10 is 帖0.
		assertEquals("帖10", title(posts, 0));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestBackend.waitFor(() -> posts.getCount() == 11);
		assertEquals("帖0", title(posts, 10));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void askGoesOutSignedIn() throws Exception {
		// A one-element array lets the anonymous handler pass the reply back to the waiting
		// lambda.
		final Message[] reply = new Message[1];
		ForumApi api = new ForumApi();
		api.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the original is recycled once
				// handleMessage returns.
				reply[0] = Message.obtain(msg);
			}
		});
		// Signs into the forum with the password's MD5 before posting. The reply's uid "1" then
		// shows the post was made as this account.
		new UserApi().autoLogin("13800000001", MD5.getMessageDigest("123456".getBytes()));
		// Posts a title and content with no images to board 13.
		api.sendPost("圆的面积公式怎么推导", "内容", new ArrayList<String>(), "13");
		TestBackend.waitFor(() -> reply[0] != null);
		assertNotNull(reply[0].obj);
		JSONObject post = new JSONObject((String) reply[0].obj).getJSONObject("post");
		assertEquals("1", post.getString("uid"));
		assertEquals("13", post.getString("forumId"));
		Activity board = Robolectric.buildActivity(Forum_Postlists_Activity.class,
				new Intent().putExtra("forum_id", "13")).setup().get();
		assertEquals("圆的面积公式怎么推导", title(list(board, R.id.lv_posts), 0));
	}

	private static String dialogMessage() {
		// Reads the message text of the latest dialog from its shared_dialog_message view.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_message)).getText().toString();
	}

	@Test
	public void wrongBookAsksTheCommunity() throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (store) {
			// Adds two wrong-book entries for user 1. They are kept in mine so the end of the test
			// can remove exactly these rows.
			for (String text : new String[] { "三角形内角和", "这道浮力题怎么做" }) {
				mine.add(new JSONObject().put("score_user_exam_id", store.nextId("wrongbook", "score_user_exam_id"))
						.put("uid", 1).put("wrongType", 2).put("imgURL", "UserFiles/wrong/1.jpg").put("userINput", text));
				store.table("wrongbook").add(mine.get(mine.size() - 1));
			}
		}
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.GetWrongTopic(null);
		Activity book = next(my);
		book.findViewById(R.id.tv_down).performClick();
		ListView rows = list(book, R.id.ss_wrong_topic_listView_1);
		View ask = book.findViewById(R.id.ss_wrong_topic_askOtherButton_1);
		ask.performClick();
		// Asking with nothing selected only shows a dialog.
		assertEquals("同学，请选择你要问的问题哦~", dialogMessage());
		View all = book.findViewById(R.id.ss_wrong_topic_checkBox1_1);
		// The select-all box checks both entries, and asking with more than one selected is
		// refused. Neither refusal opens the popup.
		all.performClick();
		ask.performClick();
		assertEquals("同学，每次只能问一个问题哦~", dialogMessage());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertNull(app.getLatestPopupWindow());

		// Unchecks everything, then checks only row 0. Row 0 is the later entry, whose text
		// becomes the post title looked up below.
		all.performClick();
		row(rows, 0).findViewById(R.id.checkBox1).performClick();
		ask.performClick();
		View popup = app.getLatestPopupWindow().getContentView();
		ListView subjects = (ListView) popup.findViewById(R.id.listView_subject);
		TestBackend.waitFor(() -> TestBackend.rows(subjects) > 0);
		// Choosing a grade reloads the subject list, so the rows are awaited again before the
		// first subject is tapped.
		popup.findViewById(R.id.choice_grade_item8).performClick();
		TestBackend.waitFor(() -> TestBackend.rows(subjects) > 0);
		subjects.performItemClick(null, 0, 0);
		// The progress dialog is replaced by the result dialog when the post reply arrives.
		TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("您的问题已成功发布至答疑社区", dialogMessage());
		synchronized (store) {
			JSONObject post = store.find("posts", "postTitle", "这道浮力题怎么做");
			assertEquals("13", post.getString("forumId"));
			assertEquals("1", post.getString("uid"));
			// Removes the seeded entries, leaving the wrong book as it was for other tests.
			store.table("wrongbook").removeAll(mine);
		}
	}

	/** Opens the exam report of a submission and asks its first question through NewResultAdapter's button. */
	private static Activity askFromReport(String scoreid) throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewResultActivity.class).putExtra("scoreid", scoreid);
		Activity report = Robolectric.buildActivity(NewResultActivity.class, it).setup().get();
		ListView rows = list(report, R.id.ListView_report);
		// bt_askother in row 0 asks about the report's first question.
		row(rows, 0).findViewById(R.id.bt_askother).performClick();
		return report;
	}

	@Test
	public void reportRowAsksByGrade() throws Exception {
		// submission 1 answers exam 1, a grade-7 paper: its questions go to board 13
		int before = posts("13");
		Activity report = askFromReport("1");
		TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals("您的问题已成功发布至答疑社区", dialogMessage());
		assertEquals(before + 1, posts("13"));
		assertEquals("140", report.getSharedPreferences("Parameters", 0).getString("weiboWordsLimit", null));
		synchronized (store) {
			List<JSONObject> board = store.where("posts", "forumId", "13");
			// The newest post on board 13 belongs to user 1.
			assertEquals("1", board.get(board.size() - 1).getString("uid"));
		}
	}

	@Test
	public void errors() throws Exception {
		// no saved account: no sign-in, the post is refused and the progress dialog closes
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().clear().commit();
		int before = posts("13");
		askFromReport("1");
		// Right after the tap, the latest dialog is the progress dialog. The identity check below
		// confirms that no other dialog followed once it closed.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		TestBackend.waitFor(() -> !progress.isShowing());
		assertEquals(ShadowDialog.getLatestDialog(), progress);
		assertEquals(before, posts("13"));

		// SMS sign-in saves no password: the forum refuses it, lists show no follows, a toggle is refused
		SharedPreferences sxw = RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0);
		// Clearing SXW makes the wait below end only on a newly stored SMS code.
		sxw.edit().clear().commit();
		LoginActivity login = SignInTest.openLogin();
		login.findViewById(R.id.login_tab_sms).performClick();
		SignInTest.type(login, R.id.sxw_activity_login_item2_username, "13800000001");
		login.findViewById(R.id.sxw_activity_login_item2_getsms).performClick();
		TestBackend.waitFor(() -> sxw.contains("code"));
		SignInTest.type(login, R.id.sxw_activity_login_item2_sms, sxw.getString("code", ""));
		login.findViewById(R.id.login_button).performClick();
		TestBackend.waitFor(() -> login.isFinishing());
		// Records whether forum 13 was followed beforehand, so the refused toggle can be checked
		// as no change, whatever earlier tests left.
		boolean followed13 = follows("13");
		Activity forum = Robolectric.buildActivity(Forum_Index_Activity.class).setup().get();
		ListView sub = list(forum, R.id.lv_subclass);
		assertEquals(forum.getString(R.string.str_autologin_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(Url.SESSIONID.isEmpty());
		assertEquals(0, ((ListView) forum.findViewById(R.id.lv_myattention)).getCount());
		assertEquals("关注", ((TextView) row(sub, 0).findViewById(R.id.tv_attention)).getText().toString());
		// Taps the toggle for forum 13 in row 1. Opening board 12 and loading its posts gives the
		// toggle request time to be answered before the follow is checked.
		row(sub, 1).findViewById(R.id.rl_attention).performClick();
		Activity board = Robolectric.buildActivity(Forum_Postlists_Activity.class,
				new Intent().putExtra("forum_id", "12")).setup().get();
		list(board, R.id.lv_posts);
		assertEquals(followed13, follows("13"));

		// a wrong forum password is refused with code 1
		final int[] code = { -1 };
		UserApi user = new UserApi();
		user.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				code[0] = msg.what;
			}
		});
		user.autoLogin("13800000001", MD5.getMessageDigest("wrong1".getBytes()));
		TestBackend.waitFor(() -> code[0] != -1);
		// Code 1 is the refusal of a wrong password.
		assertEquals(1, code[0]);
	}
}
