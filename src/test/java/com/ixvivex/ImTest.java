/*
 * Drives the IM screens under Robolectric against the backend returned by TestBackend.start().
 * Before each test the app is signed in with a password. A test that needs an IM connection then
 * writes VoIP credentials into the "SXW" preferences and runs sxw_Start_IM, and IM is logged out
 * after every test. The helpers build activities, wait for lists to fill, tap rows and count rows
 * in the local message and group tables, so a test can compare counts before and after a send.
 * Homework and exam sends are checked on screen (toasts, finishing) and in the store's "homeworks"
 * table. Several tests call imSignIn again to switch accounts partway, so the order of steps
 * inside a test matters.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivex.bean.FriendsBean;
import com.ixvivex.bean.PostGetShiFriendBean;
import com.ixvivex.ecdemo.storage.GroupSqlManager;
import com.ixvivex.ecdemo.storage.IMessageSqlManager;
import com.ixvivex.ecdemo.ui.LauncherActivity;
import com.ixvivex.ecdemo.ui.SDKCoreHelper;
import com.ixvivex.ecdemo.ui.SelectGroupOrSingle;
import com.ixvivex.ecdemo.ui.chatting.ChattingActivity;
import com.ixvivex.ecdemo.ui.contact.ContactLogic;
import com.ixvivex.ecdemo.ui.group.DemoGroup;
import com.ixvivex.ecdemo.ui.group.GroupAddOrFindActivity;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.GetPaoExamActivity;
import com.ixvivex.ui.IMGuideViewActivity;
import com.ixvivex.ui.PostShiFriendListActivity;
import com.ixvivex.ui.sxw_IndexActivity;
import com.ixvivex.ui.sxw_Start_IM;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.Arrays;
import java.util.HashSet;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** IM: sign-in, contacts and chat, homework to friends and groups, throwing an exam, the guide. */
@RunWith(RobolectricTestRunner.class)
public class ImTest extends ScreenTest {

	/**
	 * Kept so tests can read and seed `backend.store` and swap method handlers with `on`.
	 */
	private Backend backend;
	/**
	 * The app's "SXW" preferences (mode 0, private), where the IM account and password are written
	 * or removed.
	 */
	private SharedPreferences sxw;

	@Before
	public void signIn() throws Exception {
		// Every test starts from this password sign-in; the IM connection is a separate step, done
		// through imSignIn or the launcher tile.
		backend = TestBackend.start();
		SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
		sxw = RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0);
	}

	@After
	public void imLogout() {
		// Logs IM out after every test so a connection made by one test is not in place for the
		// next; tileSignsInToIm asserts on the connect state.
		SDKCoreHelper.logout(false);
	}

	/** IM sign-in through sxw_Start_IM as {@code voip}, until the screen has finished. */
	private void imSignIn(String voip, String pwd) throws Exception {
		// commit writes synchronously, so both values are in place before sxw_Start_IM is built on
		// the next line.
		sxw.edit().putString("voipAccount", voip).putString("voipPwd", pwd).commit();
		Activity im = Robolectric.buildActivity(sxw_Start_IM.class).setup().get();
		// Returns once the screen finishes itself. With credentials it cannot use, the screen
		// stays open (see tileSignsInToIm), so this wait would not end normally.
		TestBackend.waitFor(() -> im.isFinishing());
	}

	/** The home tile rl_student's LauncherActivity. */
	private static LauncherActivity launcher() {
		// Clicking the tile only records the started intent. The assertion fails early if the tile
		// opens a different screen, and the launcher is then built from that intent so its extras
		// reach it.
		Activity home = Robolectric.buildActivity(sxw_IndexActivity.class).setup().get();
		home.findViewById(R.id.rl_student).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(LauncherActivity.class, it).setup().get();
	}

	private static ListView list(Activity a, int id, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// `rows` counts laid-out child views, not adapter items, so it must not exceed the number
		// of rows that fit on screen.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() >= rows);
		return list;
	}

	private static void tap(ListView list, int position) {
		// getChildAt is indexed from the first visible row, so the first visible position is
		// subtracted. For example, position 5 with row 3 first on screen taps child 2. The
		// position is also passed as the item id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private static int texts(String session) {
		// Row count of the local message table for one session id. Tests read it before and after
		// a send to show that exactly one message was stored.
		Cursor c = IMessageSqlManager.getMessageCursor(session);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** PostShiFriendListActivity(EXAMID): taps 李老师 and confirms; returns the screen once answered. */
	private static Activity throwExam(String examId) throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PostShiFriendListActivity.class).putExtra("EXAMID", examId);
		// The exam id goes in as the "EXAMID" extra. The screen's friend list is then expected to
		// hold three friends.
		Activity pao = Robolectric.buildActivity(PostShiFriendListActivity.class, it).setup().get();
		ListView friends = list(pao, R.id.friend_list, 3);
		assertEquals(3, friends.getAdapter().getCount());
		assertEquals("李老师", ((PostGetShiFriendBean) friends.getAdapter().getItem(0)).getShi_nikename());
		// The toast count is taken before the tap, so the wait below ends on the first new toast,
		// whether it reports success or failure.
		int toasts = ShadowToast.shownToastCount();
		tap(friends, 0);
		// Tapping a friend opens a confirm dialog, and its positive button sends the exam.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return pao;
	}

	@Test
	public void tileSignsInToIm() throws Exception {
		LauncherActivity launcher = launcher();
		Intent start = shadowOf(launcher).getNextStartedActivity();
		assertEquals(sxw_Start_IM.class.getName(), start.getComponent().getClassName());
		// The launcher's started intent is used unchanged, so sxw_Start_IM sees the credentials
		// left by the password sign-in.
		Activity im = Robolectric.buildActivity(sxw_Start_IM.class, start).setup().get();
		TestBackend.waitFor(() -> im.isFinishing());
		// After a successful IM sign-in the screen opens GroupAddOrFindActivity, and the connect
		// state reads CONNECT_SUCCESS.
		assertEquals(GroupAddOrFindActivity.class.getName(), SignInTest.started(im));
		assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());

		// Logs out first so the success from the first half cannot satisfy the final
		// assertNotEquals. Removing only the password is enough to make the start fail.
		SDKCoreHelper.logout(false);
		sxw.edit().remove("voipPwd").commit();
		Activity none = Robolectric.buildActivity(sxw_Start_IM.class).setup().get();
		assertEquals("获取IM数据失败", ShadowToast.getTextOfLatestToast());
		// On failure the screen shows a toast, stays open and starts nothing.
		assertFalse(none.isFinishing());
		assertNull(shadowOf(none).getNextStartedActivity());
		assertNotEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());
	}

	@Test
	public void contactsOpenAChat() throws Exception {
		imSignIn("80000001", "im000001");
		LauncherActivity launcher = launcher();
		ListView friends = list(launcher, R.id.country_lvcountry, 2);
		assertEquals(2, friends.getAdapter().getCount());
		assertEquals("李老师", ((FriendsBean) friends.getAdapter().getItem(0)).getSigned());
		assertEquals("王老师", ((FriendsBean) friends.getAdapter().getItem(1)).getSigned());
		// The friends response is cached in ACache under the key from getFriendsUrl.
		assertNotNull(ACache.get(launcher).getAsJSONObject(ContactLogic.getFriendsUrl(launcher)));

		tap(friends, 0);
		Intent it = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), it.getComponent().getClassName());
		// The chat intent carries the friend's VoIP account as "recipients" and its display name
		// as "contact_user".
		assertEquals("80000002", it.getStringExtra("recipients"));
		assertEquals("李老师", it.getStringExtra("contact_user"));
		assertTrue(it.getBooleanExtra("is_customer_service", false));

		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, it).setup().get();
		ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
		// The history length before sending, so the new message's row index is exactly `before`.
		int before = history.getAdapter().getCount();
		SignInTest.type(chat, R.id.chatting_content_et, "明天交作业");
		chat.findViewById(R.id.chatting_send_btn).performClick();
		TestBackend.waitFor(() -> TestBackend.rows(history) == before + 1);
		// Builds the new row without a convert view, so the text shown is bound from that message
		// alone.
		View row = history.getAdapter().getView(before, null, history);
		assertEquals("明天交作业", ((TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.chatting_state_tv).getVisibility());

		// Whitespace-only input must not add a row. Idling the main looper runs any queued work
		// before the count is checked.
		SignInTest.type(chat, R.id.chatting_content_et, "  ");
		chat.findViewById(R.id.chatting_send_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, history.getAdapter().getCount());
	}

	@Test
	public void receivedChallengeOpensTheExam() throws Exception {
		imSignIn("80000001", "im000001");
		// Account 80000001 throws exam 101 to its first friend. The test then signs in as 80000002
		// and opens the chat back to the thrower.
		throwExam("101");
		imSignIn("80000002", "im000002");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
				.putExtra("recipients", "80000001").putExtra("contact_user", "张老师");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, it).setup().get();
		ListAdapter history = ((ListView) chat.findViewById(R.id.chatting_history_lv)).getAdapter();
		TestBackend.waitFor(() -> history.getCount() > 0);
		// The last history row is the challenge just thrown, bound with no convert view.
		TextView text = (TextView) history.getView(history.getCount() - 1, null, null).findViewById(R.id.chatting_content_itv);
		assertEquals("我为您出套考卷，你敢挑战吗？ \uD83D\uDC47点这里开始答题 《七年级数学期中模拟卷》 有胆就来试试！", text.getText().toString());
		// Exactly one underlined span marks the tappable part of the challenge text.
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), UnderlineSpan.class).length);

		text.performClick();
		Intent exam = shadowOf(chat).getNextStartedActivity();
		assertEquals(GetPaoExamActivity.class.getName(), exam.getComponent().getClassName());
		// The exam screen gets the exam id as "pro_ID" and the sender's VoIP account as "fromvid".
		assertEquals("101", exam.getStringExtra("pro_ID"));
		assertEquals("80000001", exam.getStringExtra("fromvid"));
	}

	@Test
	public void plainTextInARecycledChallengeRowOpensNothing() throws Exception {
		imSignIn("80000001", "im000001");
		// The sender throws the exam and then sends plain text. In the receiver's history the
		// challenge is second to last and the text is last.
		throwExam("101");
		Intent to = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("recipients", "80000002");
		ChattingActivity sender = Robolectric.buildActivity(ChattingActivity.class, to).setup().get();
		SignInTest.type(sender, R.id.chatting_content_et, "明天交作业");
		sender.findViewById(R.id.chatting_send_btn).performClick();
		imSignIn("80000002", "im000002");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
				.putExtra("recipients", "80000001").putExtra("contact_user", "张老师");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, it).setup().get();
		ListAdapter history = ((ListView) chat.findViewById(R.id.chatting_history_lv)).getAdapter();
		TestBackend.waitFor(() -> history.getCount() > 1);
		View row = history.getView(history.getCount() - 2, null, null);
		// The challenge row is passed as the convert view for the text row. Binding must therefore
		// replace any click behaviour the challenge left on the reused view.
		TextView text = (TextView) history.getView(history.getCount() - 1, row, null).findViewById(R.id.chatting_content_itv);
		assertEquals("明天交作业", text.getText().toString());
		// Clears intents started earlier, so the assertNull below only sees what this click
		// starts.
		shadowOf(chat).clearNextStartedActivities();
		text.performClick();
		assertNull(shadowOf(chat).getNextStartedActivity());
	}

	private static SelectGroupOrSingle select() {
		// Opens the send screen for exam 101 with empty work content and type "2". Every homework
		// and group test here uses this setup.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SelectGroupOrSingle.class).putExtra("workcontent", "")
				.putExtra("type", "2").putExtra("proid", "101").putExtra("title", "七年级数学期中模拟卷");
		return Robolectric.buildActivity(SelectGroupOrSingle.class, it).setup().get();
	}

	@Test
	public void homeworkToCheckedFriends() throws Exception {
		// nextId gives the H_Id the next inserted homework will get, so the row this send creates
		// can be looked up afterwards.
		int next = backend.store.nextId("homeworks", "H_Id");
		int to2 = texts("80000002"), to3 = texts("80000003");
		SelectGroupOrSingle select = select();
		ListView friends = list(select, R.id.country_lvcountry, 2);
		// Tapping the first two rows checks both friends.
		tap(friends, 0);
		tap(friends, 1);
		select.findViewById(R.id.select_send_tv).performClick();
		TestBackend.waitFor(() -> select.isFinishing());
		// The success toast is shown after the screen starts finishing, so the main looper is
		// idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("作业发送成功", ShadowToast.getTextOfLatestToast());
		JSONObject row = backend.store.find("homeworks", "H_Id", next);
		assertEquals(2, row.getInt("H_WorkType"));
		// sendtoid is a comma-joined list of VoIP accounts. It is compared as a set, so the order
		// of recipients does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("80000002", "80000003")),
				new HashSet<String>(Arrays.asList(row.getString("sendtoid").split(","))));
		// Each checked friend's session gains exactly one local message.
		assertEquals(to2 + 1, texts("80000002"));
		assertEquals(to3 + 1, texts("80000003"));

		SelectGroupOrSingle none = select();
		list(none, R.id.country_lvcountry, 2);
		int toasts = ShadowToast.shownToastCount();
		// With nothing checked the send fails, the screen stays open and no homework row is added.
		// The next id has moved only past the first send.
		none.findViewById(R.id.select_send_tv).performClick();
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(none.isFinishing());
		assertEquals(next + 1, backend.store.nextId("homeworks", "H_Id"));
	}

	private static int groups() {
		// Count of groups in the local IM group table. It is compared before and after a join that
		// must not add any.
		Cursor c = GroupSqlManager.getGroupCursor(true);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Presses a GroupAddOrFindActivity button with {@code text} typed; returns the result line or the toast. */
	private static String group(Activity a, int field, String text, int button) throws Exception {
		TextView result = (TextView) a.findViewById(R.id.group_result_tv);
		// Clears the result line first, so text left by an earlier press cannot end the wait. The
		// result line is returned if it was set, and the latest toast otherwise.
		result.setText("");
		int toasts = ShadowToast.shownToastCount();
		SignInTest.type(a, field, text);
		a.findViewById(button).performClick();
		TestBackend.waitFor(() -> result.length() > 0 || ShadowToast.shownToastCount() > toasts);
		return result.length() > 0 ? result.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void groupsCreatedJoinedAndSentTo() throws Exception {
		imSignIn("80000001", "im000001");
		Activity add = Robolectric.buildActivity(GroupAddOrFindActivity.class).setup().get();
		String three = group(add, R.id.group_name_et, "三班", R.id.group_create_btn);
		// The success text ends in the new group's id after the full-width colon. The substring
		// after that colon is the id.
		assertTrue(three, three.startsWith("群组“三班”创建成功，群组ID："));
		three = three.substring(three.indexOf('：') + 1);
		String four = group(add, R.id.group_name_et, "四班", R.id.group_create_btn);
		four = four.substring(four.indexOf('：') + 1);
		int stored = groups();
		// A name of only a space is rejected with a toast, and no group is created.
		assertEquals("请输入群组名称", group(add, R.id.group_name_et, " ", R.id.group_create_btn));

		int next = backend.store.nextId("homeworks", "H_Id");
		SelectGroupOrSingle select = select();
		select.findViewById(R.id.select_group_tv).performClick();
		ListView list = list(select, R.id.group_list, stored);
		// Each tap toggles a row. Tapping the first group twice leaves it unchecked, so only the
		// second group is sent to, which the sendtoid check confirms. Ids in this list carry a "g"
		// prefix.
		tapGroup(list, "g" + three);
		tapGroup(list, "g" + three);
		tapGroup(list, "g" + four);
		select.findViewById(R.id.select_send_tv).performClick();
		TestBackend.waitFor(() -> select.isFinishing());
		assertEquals("g" + four, backend.store.find("homeworks", "H_Id", next).getString("sendtoid"));

		imSignIn("80000002", "im000002");
		Activity join = Robolectric.buildActivity(GroupAddOrFindActivity.class).setup().get();
		// An empty id and an unknown id are both refused. The unknown id also adds nothing to the
		// local group table.
		assertEquals("请输入群组ID", group(join, R.id.group_id_et, "", R.id.group_join_btn));
		assertEquals("没有这个群组", group(join, R.id.group_id_et, "99999999", R.id.group_join_btn));
		assertEquals(stored, groups());
		// The second account joins the first group by its bare id, without the "g" prefix.
		assertEquals("已加入群组“三班”", group(join, R.id.group_id_et, three, R.id.group_join_btn));

		// sent to 三班, the homework lists its new member and not its sender
		imSignIn("80000001", "im000001");
		int toThree = backend.store.nextId("homeworks", "H_Id");
		SelectGroupOrSingle again = select();
		again.findViewById(R.id.select_group_tv).performClick();
		tapGroup(list(again, R.id.group_list, stored), "g" + three);
		again.findViewById(R.id.select_send_tv).performClick();
		TestBackend.waitFor(() -> again.isFinishing());
		// Exactly one user is listed, with UID 2.
		JSONArray users = backend.store.find("homeworks", "H_Id", toThree).getJSONArray("users");
		assertEquals(1, users.length());
		assertEquals(2, users.getJSONObject(0).getInt("UID"));
	}

	@Test
	public void recycledGroupRowShowsItsOwnTick() throws Exception {
		imSignIn("80000001", "im000001");
		Activity add = Robolectric.buildActivity(GroupAddOrFindActivity.class).setup().get();
		// Two groups are created so the list has at least two rows to reuse a view between.
		group(add, R.id.group_name_et, "五班", R.id.group_create_btn);
		group(add, R.id.group_name_et, "六班", R.id.group_create_btn);
		SelectGroupOrSingle select = select();
		select.findViewById(R.id.select_group_tv).performClick();
		ListView list = list(select, R.id.group_list, 2);
		tap(list, 0);
		View row = list.getChildAt(0);
		// Tapping row 0 ticks its checkbox.
		assertTrue(((CheckBox) row.findViewById(R.id.contactitem_select_cb)).isChecked());
		// the ticked row's view, reused for the next group, shows that group unticked
		row = list.getAdapter().getView(1, row, list);
		assertFalse(((CheckBox) row.findViewById(R.id.contactitem_select_cb)).isChecked());
	}

	/** Taps the row of group {@code id} in SelectGroupOrSingle's group list. */
	private static void tapGroup(ListView list, String id) {
		// Scans every item and taps each one whose group id matches; if none matches, nothing is
		// tapped. tap works through child views, so the matching row must be on screen.
		for (int i = 0; i < list.getCount(); i++) {
			if (((DemoGroup) list.getAdapter().getItem(i)).getGroupId().equals(id)) {
				tap(list, i);
			}
		}
	}

	@Test
	public void throwAnExamToAFriend() throws Exception {
		int next = backend.store.nextId("homeworks", "H_Id");
		int sent = texts("80000002");
		Activity pao = throwExam("101");
		// On success the screen shows the success toast and finishes. The row is stored with work
		// type 3 and the first friend's VoIP account as its sendtoid.
		assertEquals("给“试”友抛题成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(pao.isFinishing());
		JSONObject row = backend.store.find("homeworks", "H_Id", next);
		assertEquals(3, row.getInt("H_WorkType"));
		assertEquals("80000002", row.getString("sendtoid"));
		assertEquals(sent + 1, texts("80000002"));

		int toasts = ShadowToast.shownToastCount();
		// An unknown exam id produces exactly one new toast, the failure text. The screen stays
		// open and no homework row is added.
		Activity unknown = throwExam("999");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("给“试”友抛题失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(unknown.isFinishing());
		assertEquals(next + 1, backend.store.nextId("homeworks", "H_Id"));
	}

	@Test
	public void refusedThrowAndHomeworkSendNothing() throws Exception {
		// The current handlers are saved before they are replaced with ones returning result "0".
		// They are put back in finally so later tests get the normal replies.
		Backend.Method pao = TestBackend.route(Backend.SHISHI, "AddThrewExamToFriend");
		Backend.Method log = TestBackend.route(Backend.TEACHER, "AddHomeWorkLog");
		backend.on(Backend.SHISHI, "AddThrewExamToFriend", req -> new JSONObject().put("result", "0"));
		backend.on(Backend.TEACHER, "AddHomeWorkLog", req -> new JSONObject().put("result", "0"));
		try {
			int to2 = texts("80000002"), to3 = texts("80000003");
			// When the backend refuses, the throw fails and the screen stays open.
			Activity refused = throwExam("101");
			assertEquals("给“试”友抛题失败！", ShadowToast.getTextOfLatestToast());
			assertFalse(refused.isFinishing());

			SelectGroupOrSingle select = select();
			ListView friends = list(select, R.id.country_lvcountry, 2);
			tap(friends, 0);
			tap(friends, 1);
			int toasts = ShadowToast.shownToastCount();
			// The friend send fails too, with the generic failure toast.
			select.findViewById(R.id.select_send_tv).performClick();
			TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
			// Switching to the group tab and sending ends in the group-throw failure toast, and
			// the screen stays open.
			select.findViewById(R.id.select_group_tv).performClick();
			int before = ShadowToast.shownToastCount();
			select.findViewById(R.id.select_send_tv).performClick();
			TestBackend.waitFor(() -> ShadowToast.shownToastCount() > before);
			assertEquals("给“试”友群抛题失败！", ShadowToast.getTextOfLatestToast());
			assertFalse(select.isFinishing());
			// No refused send leaves a local message in either friend's session.
			assertEquals(to2, texts("80000002"));
			assertEquals(to3, texts("80000003"));
		} finally {
			backend.on(Backend.SHISHI, "AddThrewExamToFriend", pao);
			backend.on(Backend.TEACHER, "AddHomeWorkLog", log);
		}
	}

	/** Five touches in the guide's bands, then its confirm. */
	private static IMGuideViewActivity guide() {
		IMGuideViewActivity guide = Robolectric.buildActivity(IMGuideViewActivity.class).setup().get();
		View v = guide.findViewById(R.id.guide_layout2_layout);
		// Each pair is a fraction of the view's width and height. On a 1000×2000 view, (0.8, 0.15)
		// touches at (800, 300).
		float[][] at = { { 0.5f, 0.3f }, { 0.5f, 0.3f }, { 0.8f, 0.15f }, { 0.5f, 0.3f }, { 0.5f, 0.6f } };
		for (float[] xy : at) {
			// Only ACTION_DOWN events are sent, with the down and event times both 0 and no meta
			// state.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] * v.getWidth(), xy[1] * v.getHeight(), 0));
		}
		// After the five touches the guide shows a confirm dialog, and its positive button is
		// pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		return guide;
	}

	@Test
	public void guideEndsInGroups() throws Exception {
		IMGuideViewActivity guide = guide();
		// With an IM account stored, confirming opens the group screen and finishes the guide.
		assertEquals(GroupAddOrFindActivity.class.getName(), SignInTest.started(guide));
		assertTrue(guide.isFinishing());

		// Without voipAccount, nothing is started and the dialog shows the missing-data message.
		sxw.edit().remove("voipAccount").commit();
		IMGuideViewActivity missing = guide();
		assertNull(shadowOf(missing).getNextStartedActivity());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_message);
		assertEquals("数据缺失，无法启动IM！", message.getText().toString());
	}
}
