/*
 * Exercises the message centre, the push message list, tapped notifications, friend requests,
 * people nearby and friend search against the test backend. Every test signs in through signIn,
 * which first clears the "SXW" preferences so values from an earlier account cannot carry over.
 * Tests that change the backend restore its state before ending: seeded rows are put back or
 * removed, and replaced handlers are put back in finally, so later tests read the seed data.
 * Results are awaited by polling with TestBackend.waitFor and by idling the main looper.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.ui.group.GroupAddOrFindActivity;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.MsgCenterIndexActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.ShiShi_list_mxtkActivity;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Message centre and list, tapped pushes, friend requests, people nearby and friend search. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ScreenTest {

	/**
	 * Set before each test so tests can read and edit `backend.store` and replace method handlers.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	private static void signIn(String phone, String password) throws Exception {
		// Clears all saved preferences before signing in, so a previous account's values are not
		// read by the next screens.
		RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0).edit().clear().commit();
		SignInTest.passwordSignIn(SignInTest.openLogin(), phone, password);
	}

	private static <T extends Activity> T open(Class<T> c, Intent it) {
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/** The next activity {@code a} started, checked to be of class {@code c}. */
	private static Intent next(Activity a, Class<?> c) {
		// Each call takes one intent off the started queue, and the class check fails the test if
		// a different screen was opened.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return it;
	}

	private static Intent list(String jType) {
		// "1" is used for the list tests below. The message centre's question row opens the list
		// with "2".
		return new Intent(RuntimeEnvironment.getApplication(), JPushMsgListActivity.class).putExtra("JType", jType);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static View byText(View v, String text) {
		// Depth-first search that checks the view before its children and returns the first match
		// in child order, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row of a people list whose name is {@code name}, or null. */
	private static View person(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with no convert view, so its name comes only from item i. The
			// first row with that name is returned.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.P_Signed))) {
				return row;
			}
		}
		return null;
	}

	private static void waitToast(String text) throws Exception {
		TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The names in {@code uid}'s friend list (GetImAddresslist). */
	private static List<String> friends(String uid) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetImAddresslist"));
		params.add(new BasicNameValuePair("uid", uid));
		// Calls GetImAddresslist directly with HttpDataNet, bypassing the screens. A reply with no
		// "data" array gives an empty list.
		JSONArray data = new HttpDataNet().GetWebservicesJsonData(ConstUtil.URL_sxw_user, params).optJSONArray("data");
		List<String> names = new ArrayList<String>();
		for (int i = 0; data != null && i < data.length(); i++) {
			names.add(data.getJSONObject(i).getString("Signed"));
		}
		return names;
	}

	@Test
	public void myTabOpensTheMessageCentre() throws Exception {
		signIn("13800000001", "123456");
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// The "消息" entry is found by its text, then the started centre screen is built.
		byText(my.getWindow().getDecorView(), "消息").performClick();
		MsgCenterIndexActivity centre = open(MsgCenterIndexActivity.class, next(my, MsgCenterIndexActivity.class));
		// The question time is filled only after loading, so it is what the test waits on.
		TestBackend.waitFor(() -> text(centre, R.id.tv_questiontime).length() > 0);
		assertEquals("期中模拟考试开放报名", text(centre, R.id.tv_content));
		assertEquals("2024/3/5", text(centre, R.id.tv_systemtime));
		assertEquals("您的提问有了新回复", text(centre, R.id.tv_questioncontent));
		assertEquals("2024/2/20", text(centre, R.id.tv_questiontime));
		centre.findViewById(R.id.rl_question).performClick();
		assertEquals("2", next(centre, JPushMsgListActivity.class).getStringExtra("JType"));

		signIn("13900000002", "654321");
		MsgCenterIndexActivity none = Robolectric.buildActivity(MsgCenterIndexActivity.class).setup().get();
		// The second account has no messages, so both rows show the placeholder text.
		TestBackend.waitFor(() -> text(none, R.id.tv_content).equals("暂无消息"));
		assertEquals("暂无消息", text(none, R.id.tv_questioncontent));
	}

	@Test
	public void messageCentreSkipsASendTimeItCannotRead() throws Exception {
		signIn("13900000002", "654321");
		// The message's send time uses dashes. The centre still shows its title but leaves the
		// system-time text as it was.
		JSONObject dashed = new JSONObject().put("Id", 900).put("uid", 2).put("J_MessageType", 1).put("J_Title", "教研活动通知")
				.put("J_Content", "").put("J_Extras", "").put("J_SendTime", "2024-03-05 10:00").put("J_SendType", 1)
				.put("J_ShowType", 0).put("J_State", 0).put("J_Type", 1);
		// The table is changed under the store's lock, as every edit here that may overlap a
		// backend reply is.
		synchronized (backend.store) {
			backend.store.table("messages").add(dashed);
		}
		try {
			MsgCenterIndexActivity centre = Robolectric.buildActivity(MsgCenterIndexActivity.class).setup().get();
			String before = text(centre, R.id.tv_systemtime);
			TestBackend.waitFor(() -> text(centre, R.id.tv_content).equals("教研活动通知"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(before, text(centre, R.id.tv_systemtime));
		} finally {
			synchronized (backend.store) {
				backend.store.table("messages").remove(dashed);
			}
		}
	}

	@Test
	public void messageListPagesMarksReadAndClears() throws Exception {
		signIn("13800000001", "123456");
		// The seeded messages are copied first, because clearing deletes them from the store.
		List<JSONObject> seeded = new ArrayList<JSONObject>(backend.store.table("messages"));
		JPushMsgListActivity list = open(JPushMsgListActivity.class, list("1"));
		ListView rows = (ListView) list.findViewById(R.id.sxwMsgList);
		// The first page shows 6 rows. GetProList adds the 7th, and a further call only shows the
		// no-more toast.
		TestBackend.waitFor(() -> TestBackend.rows(rows) == 6);
		list.GetProList();
		TestBackend.waitFor(() -> TestBackend.rows(rows) == 7);
		list.GetProList();
		waitToast("亲，没有最新消息啦！");
		assertEquals(7, rows.getAdapter().getCount());

		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("期中模拟考试开放报名", text(first, R.id.msgtitle));
		rows.performItemClick(first, 0, 0);
		JSONObject read = backend.store.find("messages", "Id", 7);
		// Tapping a row marks message Id 7 read (J_State 1) in the store; the update arrives
		// asynchronously, so it is polled.
		TestBackend.waitFor(() -> read.getInt("J_State") == 1);
		Intent content = next(list, JPushMsgContentActivity.class);
		assertEquals("期中模拟考试开放报名", content.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));

		list.findViewById(R.id.tv_clearall_msg).performClick();
		// Confirming clear-all hides the list, shows the empty background and deletes every type-1
		// message for uid 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		View empty = list.findViewById(R.id.notdata_bg);
		TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getVisibility());
		assertTrue(backend.store.where("messages", "uid", 1, "J_MessageType", 1).isEmpty());
		// the other tests read the seeded messages
		backend.store.table("messages").clear();
		backend.store.table("messages").addAll(seeded);
	}

	@Test
	public void messageListFailureClosesTheLoadingDialog() throws Exception {
		signIn("13800000001", "123456");
		Backend.Method messages = TestBackend.route(Backend.TEACHER, "GetTeacherMessageList");
		// The handler returns the plain string "down" instead of JSON, and the loading dialog must
		// still close.
		backend.on(Backend.TEACHER, "GetTeacherMessageList", req -> "down");
		try {
			open(JPushMsgListActivity.class, list("1"));
			Dialog loading = ShadowDialog.getLatestDialog();
			TestBackend.waitFor(() -> !loading.isShowing());
		} finally {
			backend.on(Backend.TEACHER, "GetTeacherMessageList", messages);
		}
	}

	/** Sends a tapped-notification broadcast; returns the finished JPushMsgJumpActivity it opened. */
	private static JPushMsgJumpActivity push(String extra) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知").putExtra(JPushInterface.EXTRA_ALERT, "李老师请求添加您为试友");
		// Idling the main looper delivers the broadcast. Its receiver starts the jump screen,
		// recorded on the application's shadow.
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		JPushMsgJumpActivity a = open(JPushMsgJumpActivity.class, jump);
		// The jump screen routes the push and finishes itself straight away.
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void tappedNotificationRoutesByShowType() throws Exception {
		signIn("13800000001", "123456");
		// An empty extra and J_ShowType "0" both open the content screen. It shows the alert text
		// with four leading spaces.
		for (String extra : new String[] { "", "{\"J_ShowType\":\"0\"}" }) {
			JPushMsgContentActivity content = open(JPushMsgContentActivity.class, next(push(extra), JPushMsgContentActivity.class));
			assertEquals("通知", text(content, R.id.pushTitle));
			assertEquals("    李老师请求添加您为试友", text(content, R.id.pushcontent));
		}
		// J_ShowType "3" opens the friend-request screen with the push's sufid, and the alert text
		// is passed as "imcontent".
		Intent request = next(push("{\"J_ShowType\":\"3\",\"sufid\":\"3\"}"), IMFriendYesNoActivity.class);
		assertEquals("3", request.getStringExtra("sufid"));
		assertEquals("李老师请求添加您为试友", request.getStringExtra("imcontent"));

		JPushMsgJumpActivity jump = push("{\"J_ShowType\":\"1\",\"proid\":\"109\"}");
		Intent[] exam = new Intent[1];
		// The lambda cannot assign a local variable, so the one-element array holds the intent
		// once it is started. The exam screen opens only after the exam's data is loaded.
		TestBackend.waitFor(() -> (exam[0] = shadowOf(jump).getNextStartedActivity()) != null);
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), exam[0].getComponent().getClassName());
		assertEquals(8, exam[0].getExtras().getInt("examPrice"));
		assertEquals(0, exam[0].getIntExtra("haveOrder", -1));
	}

	@Test
	public void friendRequestAcceptedOrRefused() throws Exception {
		signIn("15000000003", "111111");
		JPushMsgListActivity list = open(JPushMsgListActivity.class, list("1"));
		ListView rows = (ListView) list.findViewById(R.id.sxwMsgList);
		TestBackend.waitFor(() -> TestBackend.rows(rows) > 0);
		// The third account's first message is a friend request.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent request = next(list, IMFriendYesNoActivity.class);
		assertEquals("3", request.getStringExtra("sufid"));
		IMFriendYesNoActivity yes = open(IMFriendYesNoActivity.class, request);
		TestBackend.waitFor(() -> text(yes, R.id.ImContent).equals("李老师请求添加您为试友"));
		yes.findViewById(R.id.btnYes).performClick();
		// Accepting replaces the content with the agreed text, hides the refuse button and puts
		// each user in the other's friend list.
		TestBackend.waitFor(() -> text(yes, R.id.ImContent).startsWith("  您已同意"));
		assertEquals(View.GONE, yes.findViewById(R.id.btnNo).getVisibility());
		assertTrue(friends("3").contains("李老师"));
		assertTrue(friends("2").contains("王老师"));

		int sufid = backend.store.nextId("userfriends", "sufid");
		// Adds a pending request (type 0) from uid 4 to uid 3 under a fresh sufid. Refusing it
		// sets its type to 2.
		backend.store.table("userfriends").add(new JSONObject().put("sufid", sufid).put("uid", 4).put("frienduid", 3).put("type", 0));
		IMFriendYesNoActivity no = open(IMFriendYesNoActivity.class, new Intent(request).putExtra("sufid", "" + sufid));
		TestBackend.waitFor(() -> text(no, R.id.ImContent).equals("李老师请求添加您为试友"));
		no.findViewById(R.id.btnNo).performClick();
		TestBackend.waitFor(() -> text(no, R.id.ImContent).startsWith("  您已拒绝"));
		assertEquals(2, backend.store.find("userfriends", "sufid", sufid).getInt("type"));

		// An unknown sufid gives the still-loading toast and the empty background.
		IMFriendYesNoActivity unknown = open(IMFriendYesNoActivity.class, new Intent(request).putExtra("sufid", "99999"));
		waitToast("亲，数据还在路上，请稍后再来！");
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.notdata_bg).getVisibility());
	}

	@Test
	public void peopleNearbyFromTheGroupScreen() throws Exception {
		signIn("13800000001", "123456");
		// the 试试 tab locates the teacher
		Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		GroupAddOrFindActivity group = Robolectric.buildActivity(GroupAddOrFindActivity.class).setup().get();
		group.findViewById(R.id.message_near_tv).performClick();
		MyNearPeopleActivity near = open(MyNearPeopleActivity.class, next(group, MyNearPeopleActivity.class));
		ListView rows = (ListView) near.findViewById(R.id.peoplelistView);
		TestBackend.waitFor(() -> person(rows, "王老师") != null);
		// The first row shows its distance in metres and its grade as text. Another row shows a
		// distance of 5 km.
		View li = rows.getAdapter().getView(0, null, rows);
		assertEquals("李老师", text(li, R.id.P_Signed));
		assertEquals("756米", text(li, R.id.P_Distance));
		assertEquals("八年级", text(li, R.id.P_greadid));
		assertEquals("5公里", text(person(rows, "王老师"), R.id.P_Distance));
		// A second page call only shows the end-of-list toast.
		near.GetProList();
		waitToast("亲，已经到底啦！");

		near.onSelectSex(near.findViewById(R.id.selectSex));
		// Choosing the girl option in the sex popup reloads the list, which then holds the
		// student's row and no longer holds the other teacher.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sex_gril).performClick();
		// scrolled before the new page arrives
		rows.scrollListBy(rows.getHeight());
		TestBackend.waitFor(() -> person(rows, "赵同学") != null);
		assertNull(person(rows, "王老师"));

		// Adding someone who is already a friend only shows a toast. Adding a new person stores a
		// pending request and a J_ShowType 3 message for uid 4, whose J_Extras is "sufid:" plus
		// the request's id.
		person(rows, "李老师").findViewById(R.id.addPeople).performClick();
		waitToast("Ta已经是您的好友啦，请移步您的通讯录吧！");
		person(rows, "赵同学").findViewById(R.id.addPeople).performClick();
		waitToast("您的请求信息发送成功，等待对方确认！");
		JSONObject asked = backend.store.find("userfriends", "uid", 1, "frienduid", 4, "type", 0);
		JSONObject message = backend.store.find("messages", "uid", 4, "J_Extras", "sufid:" + asked.getInt("sufid"));
		assertEquals(3, message.getInt("J_ShowType"));
		assertEquals("张老师请求添加您为试友", message.getString("J_Content"));
	}

	@Test
	public void peopleNearbyLoadAgainAfterAFailureAndAGradeZeroRow() throws Exception {
		signIn("13800000001", "123456");
		Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Backend.Method nearby = TestBackend.route(Backend.USER, "GetNearbyPeople");
		// The teacher with UID 2 and its current grade are saved so finally can put both back.
		JSONObject li = backend.store.find("teachers", "UID", 2);
		Object grade = li.get("greadid");
		backend.on(Backend.USER, "GetNearbyPeople", req -> "down");
		try {
			MyNearPeopleActivity near = Robolectric.buildActivity(MyNearPeopleActivity.class).setup().get();
			Dialog loading = ShadowDialog.getLatestDialog();
			// When the reply is not JSON, the loading dialog closes and the network toast is
			// shown.
			TestBackend.waitFor(() -> !loading.isShowing());
			assertEquals("呀，网络拥堵，请您休息一会再试吧 ！", ShadowToast.getTextOfLatestToast());
			backend.on(Backend.USER, "GetNearbyPeople", nearby);
			synchronized (backend.store) {
				// Grade 0 for this teacher must show as empty text.
				li.put("greadid", 0);
			}
			near.GetProList();
			ListView rows = (ListView) near.findViewById(R.id.peoplelistView);
			TestBackend.waitFor(() -> person(rows, "王老师") != null);
			// 王老师's row (十年级) bound again for 李老师
			View row = rows.getAdapter().getView(0, person(rows, "王老师"), rows);
			assertEquals("李老师", text(row, R.id.P_Signed));
			assertEquals("", text(row, R.id.P_greadid));
		} finally {
			backend.on(Backend.USER, "GetNearbyPeople", nearby);
			synchronized (backend.store) {
				li.put("greadid", grade);
			}
		}
	}

	@Test
	public void friendSearchFromTheGroupScreen() throws Exception {
		signIn("13800000001", "123456");
		GroupAddOrFindActivity group = Robolectric.buildActivity(GroupAddOrFindActivity.class).setup().get();
		group.findViewById(R.id.message_search_tv).performClick();
		SearchFriendActivity search = open(SearchFriendActivity.class, next(group, SearchFriendActivity.class));
		ListView rows = (ListView) search.findViewById(R.id.peoplelistView);
		EditText keyword = (EditText) search.findViewById(R.id.filter_edit);
		keyword.setText("15000000003");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching by phone number finds exactly one person.
		TestBackend.waitFor(() -> TestBackend.rows(rows) == 1);
		assertEquals("王老师", text(rows.getAdapter().getView(0, null, rows), R.id.P_Signed));

		keyword.setText("老师");
		// The keyword search is started by an Enter key down and up, not by the editor action.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestBackend.waitFor(() -> TestBackend.rows(rows) > 1);
		// The sleep and idle let any second reply to the same search arrive. Names must then be
		// unique, so no person is listed twice.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			String name = text(rows.getAdapter().getView(i, null, rows), R.id.P_Signed);
			assertTrue(name, !names.contains(name));
			names.add(name);
		}

		keyword.setText("没有这个人");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View empty = search.findViewById(R.id.notdata_bg);
		// A keyword that matches nobody shows the empty background and leaves the adapter with no
		// rows.
		TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, rows.getAdapter().getCount());
	}
}
