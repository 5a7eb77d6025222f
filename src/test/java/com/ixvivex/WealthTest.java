/*
 * Drives the app's wealth screens under Robolectric against a local test backend: the coin
 * centre's point exchange and coin packages, checkout paid through the Alipay and WeChat stubs,
 * the cash-voucher picker, both voucher wallets, the invite page and the four record lists. Each
 * test starts signed in through signIn, and the stubs are set back to unpaid afterwards. Tests
 * reach screens mostly by pressing the real buttons and then building whichever activity the last
 * one started. Because backend replies arrive on worker threads, nearly every check waits through
 * TestBackend.waitFor instead of asserting at once. Tests that replace a backend method restore
 * the kept route in a finally block, so later tests see the normal backend.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.Util;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.AlipayActivity;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.ClearingCentreActivity;
import com.ixvivex.ui.GoldVoucherActivity;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.SXW_VoucherActivity;
import com.ixvivex.ui.SelectVoucherActivity;
import com.ixvivex.ui.ServiceCentre_newActivity;
import com.ixvivex.ui.ShareNumberActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.ui.Wealth_ChangeRecord_Activity;
import com.ixvivex.ui.Wealth_ConsumptionRecord_Activity;
import com.ixvivex.ui.Wealth_IntegralRecord_Activity;
import com.ixvivex.ui.Wealth_PayRecord_Activity;
import com.ixvivex.widgets.AddNameDialog;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Coin centre, checkout with Alipay and WeChat, the voucher picker and wallets, the invite page, wealth records. */
@RunWith(RobolectricTestRunner.class)
public class WealthTest extends ScreenTest {

	/**
	 * The running test backend; its store holds the JSON rows that screens read and that tests
	 * change directly.
	 */
	private Backend backend;
	/**
	 * Store row of the account signed in by signIn (UID 1); coins() reads its balance.
	 */
	private JSONObject teacher;
	/**
	 * The app's "SXW" preferences, where orderFor writes the product a payment is for.
	 */
	private SharedPreferences sxw;

	/**
	 * Lets lambdas passed to dialogAfter and toastAfter throw checked exceptions.
	 */
	interface Act {
		void run() throws Exception;
	}

	@Before
	public void signIn() throws Exception {
		// Each test gets a started backend before it signs in, because the sign-in itself goes
		// through it.
		backend = TestBackend.start();
		SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
		// Kept as a live reference to the store row, so later reads see what the backend changed.
		teacher = backend.store.find("teachers", "UID", 1);
		sxw = RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0);
	}

	@After
	public void unpaid() {
		// Puts both payment stubs back on the answers this class treats as unpaid, so a test that
		// switched them to paid cannot leak into the next test.
		PayTask.setResultStatusForTest("6001");
		WXAPIFactory.setPayAnswerForTest(-2);
	}

	private void set(JSONObject row, String key, Object value) throws Exception {
		// Backend threads change these same rows, so writes lock the store just as the backend
		// does.
		synchronized (backend.store) {
			row.put(key, value);
		}
	}

	private int coins() throws Exception {
		synchronized (backend.store) {
			return teacher.getInt("coins");
		}
	}

	/** A fresh voucher: serial "V" + id, password "p" + id. */
	private JSONObject voucher(int type, int value, int floor, String owner, boolean used, String validDate) throws Exception {
		synchronized (backend.store) {
			// The id comes from the store's own counter, so serial and password are unique per
			// voucher; type 1 is what the picker and cash wallet list, type 2 what the coin wallet
			// lists, and an empty owner makes an unclaimed card.
			int id = backend.store.nextId("vouchers", "id");
			JSONObject v = new JSONObject().put("id", id).put("type", type).put("serial", "V" + id).put("password", "p" + id)
					.put("value", value).put("floor", floor).put("validDate", validDate).put("owner", owner).put("used", used);
			backend.store.table("vouchers").add(v);
			return v;
		}
	}

	/** The screen started last, which must be a {@code c}. */
	static <T extends Activity> T open(Activity from, Class<T> c) {
		// Takes the newest started intent off the queue, so a second call sees an older one; the
		// assertion fails if the screen started something else.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(c, it).setup().get();
	}

	static MyActivity myTab() {
		// The tab host opened on page index "4" starts MyActivity, which is then built from that
		// started intent.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "4");
		return open(Robolectric.buildActivity(BasicsActivity.class, it).setup().get(), MyActivity.class);
	}

	static List<Dialog> shown(Class<?> kind) {
		List<Dialog> out = new ArrayList<Dialog>();
		// Robolectric keeps every dialog ever shown, not only open ones, so callers compare counts
		// before and after an action.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (kind.isInstance(d)) {
				out.add(d);
			}
		}
		return out;
	}

	/** Runs {@code act} and returns the CustomDialog it opens. */
	static Dialog dialogAfter(Act act) throws Exception {
		// Counting first means the dialog returned is the first one shown after act, even if older
		// ones are still listed.
		int before = shown(CustomDialog.class).size();
		act.run();
		TestBackend.waitFor(() -> shown(CustomDialog.class).size() > before);
		return shown(CustomDialog.class).get(before);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits until a screen's text view shows {@code expected}. */
	static void shows(Activity a, int id, String expected) throws Exception {
		TextView t = (TextView) a.findViewById(id);
		// The view is looked up once and then polled, because the text is filled in when a backend
		// reply comes back.
		TestBackend.waitFor(() -> expected.equals(t.getText().toString()));
	}

	static String message(Dialog d) {
		// CustomDialog puts its text in shared_dialog_message inside the window's decor view.
		return text(d.getWindow().getDecorView(), R.id.shared_dialog_message);
	}

	/** Runs {@code act} and returns the toast it shows. */
	static String toastAfter(Act act) throws Exception {
		// The count guards against returning an older toast whose text happens to match.
		int before = ShadowToast.shownToastCount();
		act.run();
		TestBackend.waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The coin centre's rule or package whose label starts with {@code label}, once listed. */
	static RadioButton option(Activity sc, String label) throws Exception {
		RadioButton[] found = new RadioButton[1];
		// Point rules sit in the two jifen groups and money packages in the two renmingbi groups,
		// so one scan finds either kind.
		int[] groups = { R.id.RadioGroup_jifen_left, R.id.RadioGroup_jifen_right, R.id.RadioGroup_renmingbi_left, R.id.RadioGroup_renmingbi_right };
		// Polls until the groups are filled from the backend; if several labels match, the last
		// one scanned wins.
		TestBackend.waitFor(() -> {
			for (int g : groups) {
				RadioGroup group = (RadioGroup) sc.findViewById(g);
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton b = (RadioButton) group.getChildAt(i);
					found[0] = b.getText().toString().startsWith(label) ? b : found[0];
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The checkout for the package priced {@code yuan}, reached from the coin centre. */
	static ClearingCentreActivity checkout(int yuan) throws Exception {
		// A fresh coin centre is built each time, so the check starts from a new screen and not
		// from one a test left open.
		ServiceCentre_newActivity sc = Robolectric.buildActivity(ServiceCentre_newActivity.class).setup().get();
		// Matching on a "10元" prefix picks the package by price whatever follows in its label.
		option(sc, yuan + "元").setChecked(true);
		// The confirm dialog's positive button starts the checkout and finishes the coin centre,
		// which the next line checks.
		dialogAfter(() -> sc.payin(null)).findViewById(R.id.shared_dialog_positive).performClick();
		assertTrue(sc.isFinishing());
		return open(sc, ClearingCentreActivity.class);
	}

	/** The last request for a {@code c}'s result (the queue of started activities is shared, newest first). */
	static ShadowActivity.IntentForResult forResult(Activity a, Class<?> c) throws Exception {
		// Each poll pops started-for-result intents until one is for c; entries for other classes
		// popped on the way are discarded.
		ShadowActivity.IntentForResult[] last = new ShadowActivity.IntentForResult[1];
		TestBackend.waitFor(() -> {
			for (ShadowActivity.IntentForResult r; last[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				last[0] = c.getName().equals(r.intent.getComponent().getClassName()) ? r : null;
			}
			return last[0] != null;
		});
		return last[0];
	}

	/** Submits the order, pays in AlipayActivity (the provider notifies a paid order) and returns the dialog of the answer. */
	private Dialog alipay(ClearingCentreActivity cc) throws Exception {
		// Submitting starts AlipayActivity for result, and that is read back through forResult.
		cc.OrderSubmit(null);
		ShadowActivity.IntentForResult pay = forResult(cc, AlipayActivity.class);
		// Request code 10 is what the checkout must use so that its result handler treats the
		// answer as a payment.
		assertEquals(10, pay.requestCode);
		AlipayActivity ali = Robolectric.buildActivity(AlipayActivity.class, pay.intent).setup().get();
		ali.findViewById(R.id.bt_pay).performClick();
		TestBackend.waitFor(ali::isFinishing);
		// Only when the pay screen reports status 200 does the provider's notice go out, so unpaid
		// and pending runs leave the order unpaid.
		if (shadowOf(ali).getResultIntent().getIntExtra("resultStatus", 0) == 200) {
			notice(pay.intent.getStringExtra("OrderId"));
		}
		// Feeding the pay screen's result back into the checkout is what makes it show the answer
		// dialog.
		return dialogAfter(() -> shadowOf(cc).receiveResult(pay.intent, shadowOf(ali).getResultCode(), shadowOf(ali).getResultIntent()));
	}

	/** The provider's payment notice for an order. */
	private void notice(String orderid) {
		// The backend's notify page must answer SUCCESS; a repeated notice for the same order must
		// not credit coins twice, as alipayCreditsOnlyPaidOrders checks.
		assertTrue(new String(Util.httpPost(backend.url() + "/interfacesxw/WXnotify.aspx", "out_trade_no=" + orderid)).contains("SUCCESS"));
	}

	private JSONObject lastOrder() {
		// Orders are appended, so the last row is the one the latest checkout created.
		List<JSONObject> orders = backend.store.table("orders");
		return orders.get(orders.size() - 1);
	}

	/** Presses a dialog's single button and returns the screen it leads to. */
	static Intent ok(Dialog d, Activity from) throws Exception {
		// the screen may be started from a worker thread: wait for one started after the press
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		// The button is pressed only after the queue has been drained, so whatever is found next
		// was started by this press.
		d.findViewById(R.id.shared_dialog_centerok).performClick();
		// Peeks first so that the intent stays on the queue until the wait is over.
		TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private void orderFor(String page, String proid) {
		// The checkout reads these two keys to pick the page opened after payment; empty values
		// lead back to the coin centre.
		sxw.edit().putString("userOrderProPage", page).putString("userOrderProId", proid).commit();
	}

	@Test
	public void coinCentreExchangesPointsAndSellsCoins() throws Exception {
		set(teacher, "points", 600);
		// Coins are compared relative to the balance at the start, because other tests also credit
		// this account.
		int coins = coins();
		MyActivity my = myTab();
		my.findViewById(R.id.my_wealth).performClick();
		Wealth_IntegralRecord_Activity record = open(my, Wealth_IntegralRecord_Activity.class);
		record.goPageServiceCenter(null);
		ServiceCentre_newActivity sc = open(record, ServiceCentre_newActivity.class);
		shows(sc, R.id.TextView_jifen_yue, "600");
		assertEquals(View.VISIBLE, sc.findViewById(R.id.paylayout).getVisibility());
		assertEquals(View.GONE, sc.findViewById(R.id.convertlayout).getVisibility());
		// With nothing selected, payin answers with a dialog instead of starting checkout.
		assertEquals("您还没有选择要充值的学习币", message(dialogAfter(() -> sc.payin(null))));

		// Switches the screen to the exchange layout, where convertcoin works on the point rules.
		sc.convertselected(null);
		assertEquals("您还没有选择要兑换的学习币", message(dialogAfter(() -> sc.convertcoin(null))));
		option(sc, "450积分").setChecked(true);
		assertEquals("恭喜你，兑换成功！", message(dialogAfter(() -> sc.convertcoin(null))));
		// The test expects the point balance at 155 and coins raised by 50 after the 450-point
		// rule, and the store must agree.
		shows(sc, R.id.TextView_jifen_yue, "155");
		shows(sc, R.id.TextView_jinbi_yue, coins + 50 + "");
		assertEquals(coins + 50, coins());

		// the server has fewer points than the screen shows
		set(teacher, "points", 50);
		// The screen still shows the old balance, so it lets the 100-point rule through and the
		// server refuses it.
		option(sc, "100积分").setChecked(true);
		assertEquals("兑换失败，同学积分不够了", message(dialogAfter(() -> sc.convertcoin(null))));
		// After the refusal the screen reloads the balance from the server, now 50.
		shows(sc, R.id.TextView_jifen_yue, "50");
		// With 50 points and a 100-point rule, the screen itself reports the shortfall: 100 - 50 =
		// 50 more points.
		Dialog shortOf = dialogAfter(() -> sc.convertcoin(null));
		assertTrue(message(shortOf).startsWith("再凑50个积分"));
		// Declining the exchange switches the screen back to the pay layout, and no coins change.
		shortOf.findViewById(R.id.shared_dialog_convertnot).performClick();
		assertEquals(View.VISIBLE, sc.findViewById(R.id.paylayout).getVisibility());
		assertEquals(coins + 50, coins());

		option(sc, "50元").setChecked(true);
		dialogAfter(() -> sc.payin(null)).findViewById(R.id.shared_dialog_positive).performClick();
		// The started intent is read directly here to check the package extras: the 50-yuan
		// package has id 2 and gives 55 coins.
		Intent clearing = shadowOf(sc).getNextStartedActivity();
		assertEquals(ClearingCentreActivity.class.getName(), clearing.getComponent().getClassName());
		assertEquals(2, clearing.getIntExtra("selRenminbiId", 0));
		assertEquals(50, clearing.getIntExtra("selPayRMB_num", 0));
		assertEquals(55, clearing.getIntExtra("selGetXXB_num", 0));
		assertTrue(sc.isFinishing());
	}

	@Test
	public void coinCentreRequestsThatFailCloseTheLoadingDialog() throws Exception {
		set(teacher, "points", 600);
		// The first three load the screen and the fourth does the exchange; all four first answer
		// the unparsable "down".
		String[] methods = { "GetUserPointInfo", "GetIntergralToWebMoney", "GetCapitalProduce", "UserIntergralToMoney" };
		List<Backend.Method> kept = new ArrayList<Backend.Method>();
		for (String m : methods) {
			// The real routes are kept so they can be put back afterwards.
			kept.add(TestBackend.route(Backend.USER, m));
			backend.on(Backend.USER, m, req -> "down");
		}
		try {
			ServiceCentre_newActivity down = Robolectric.buildActivity(ServiceCentre_newActivity.class).setup().get();
			// The loading dialog is a private field, and it must close even when every load fails.
			Dialog loading = ReflectionHelpers.getField(down, "loadDialog");
			TestBackend.waitFor(() -> !loading.isShowing());
			// Only the three load methods are restored, so the screen fills in but the exchange
			// still fails.
			for (int i = 0; i < 3; i++) {
				backend.on(Backend.USER, methods[i], kept.get(i));
			}
			ServiceCentre_newActivity sc = Robolectric.buildActivity(ServiceCentre_newActivity.class).setup().get();
			shows(sc, R.id.TextView_jifen_yue, "600");
			sc.convertselected(null);
			option(sc, "450积分").setChecked(true);
			assertEquals("兑换失败", message(dialogAfter(() -> sc.convertcoin(null))));
			// The failed exchange must also close the loading dialog it opened.
			assertFalse(((Dialog) ReflectionHelpers.getField(sc, "loadDialog")).isShowing());
		} finally {
			for (int i = 0; i < methods.length; i++) {
				backend.on(Backend.USER, methods[i], kept.get(i));
			}
		}
	}

	@Test
	public void alipayCreditsOnlyPaidOrders() throws Exception {
		int coins = coins();
		orderFor("", "");
		// With the stub left on its unpaid answer, the order stays unpaid, the dialog leads back
		// to the coin centre and no coins are added.
		ClearingCentreActivity unpaid = checkout(10);
		Dialog failed = alipay(unpaid);
		assertEquals("支付失败", message(failed));
		assertEquals(ServiceCentre_newActivity.class.getName(), ok(failed, unpaid).getComponent().getClassName());
		assertFalse(lastOrder().getBoolean("paid"));
		assertEquals(coins, coins());

		// From here on the stub answers paid, so each paid checkout adds the package's 10 coins.
		PayTask.setResultStatusForTest("9000");
		orderFor("xx", "104");
		ClearingCentreActivity course = checkout(10);
		Dialog paid = alipay(course);
		assertEquals("支付成功", message(paid));
		// A course order ("xx") passes its product id on as an int pro_ID.
		assertEquals(104, ok(paid, course).getIntExtra("pro_ID", -1));
		assertEquals(coins + 10, coins());
		// A second notice for an order already paid must not credit again: the balance stays at
		// coins + 10.
		notice(lastOrder().getString("orderid"));
		assertEquals(coins + 10, coins());

		orderFor("ss", "101");
		ClearingCentreActivity exam = checkout(10);
		Intent examPage = ok(alipay(exam), exam);
		assertEquals(ShiShi_ExaminationMessageActivity.class.getName(), examPage.getComponent().getClassName());
		// An exam order ("ss") opens the exam page with the id as a string and a server time.
		assertEquals("101", examPage.getStringExtra("proid"));
		assertNotNull(examPage.getStringExtra("servertime"));

		orderFor("", "");
		// A type 1 voucher worth 5 with no minimum, owned by this account.
		JSONObject v = voucher(1, 5, 0, "1", false, "2099/12/31");
		ClearingCentreActivity other = checkout(10);
		other.selectvoucher(null);
		ShadowActivity.IntentForResult pick = forResult(other, SelectVoucherActivity.class);
		// Simulates the picker's answer with result code 0; the total becomes 10 - 5 = ¥5.
		shadowOf(other).receiveResult(pick.intent, 0, new Intent().putExtra("XinJinQuanId", v.getInt("id")).putExtra("XinJinQuanMoney", 5));
		shows(other, R.id.TextView_heji, "¥5");
		assertEquals(ServiceCentre_newActivity.class.getName(), ok(alipay(other), other).getComponent().getClassName());
		// Three paid orders so far, course, exam and this one, each 10 coins: coins + 30; the
		// order's total is the ¥5 paid.
		assertEquals(coins + 30, coins());
		assertEquals(5, lastOrder().getInt("total"));
		assertTrue(v.getBoolean("used"));

		ClearingCentreActivity again = checkout(10);
		again.selectvoucher(null);
		pick = forResult(again, SelectVoucherActivity.class);
		shadowOf(again).receiveResult(pick.intent, 0, new Intent().putExtra("XinJinQuanId", v.getInt("id")).putExtra("XinJinQuanMoney", 5));
		// The voucher is now marked used, so the backend refuses a second order with it and no
		// payment starts.
		assertEquals("代金卷已使用过了！提交失败！", message(dialogAfter(() -> again.OrderSubmit(null))));

		// A pending answer shows its own dialog and sends no notice, so the balance stays at coins
		// + 30.
		PayTask.setResultStatusForTest("8000");
		ClearingCentreActivity pending = checkout(10);
		Dialog confirming = alipay(pending);
		assertEquals("支付结果确认中", message(confirming));
		assertEquals(ServiceCentre_newActivity.class.getName(), ok(confirming, pending).getComponent().getClassName());
		assertEquals(coins + 30, coins());
	}

	/** Submits a WeChat order (the provider notifies it paid when WeChat answers so) and presses OK on the result the WeChat app shows: the screen it leads to. */
	private Intent wechat(ClearingCentreActivity cc, String expected) throws Exception {
		// Selecting the WeChat option before submitting sends the order through the WeChat stub
		// instead of AlipayActivity.
		cc.findViewById(R.id.weixinpay).performClick();
		cc.OrderSubmit(null);
		TestBackend.waitFor(cc::isFinishing);
		// The backend's unified order gives each order a prepay id built from its order id, and
		// the test checks that form.
		assertEquals("wx" + lastOrder().getString("orderid"), lastOrder().getString("prepay_id"));
		if (expected.equals("支付成功")) {
			notice(lastOrder().getString("orderid"));
		}
		Activity[] entry = new Activity[1];
		// Building the entry screen that the checkout started is what shows the payment result
		// dialog.
		Dialog result = dialogAfter(() -> entry[0] = open(cc, WXPayEntryActivity.class));
		assertEquals(expected, message(result));
		return ok(result, entry[0]);
	}

	@Test
	public void wechatPaysThroughTheUnifiedOrder() throws Exception {
		int coins = coins();
		orderFor("xx", "104");
		// The stub still answers unpaid here, so the order is left unpaid and the dialog leads
		// back to the coin centre.
		assertEquals(ServiceCentre_newActivity.class.getName(), wechat(checkout(10), "支付失败").getComponent().getClassName());
		// The order body names the coins bought, checked while the unpaid order is still the last
		// row.
		assertEquals("10个学习币", lastOrder().getString("body"));
		assertEquals(coins, coins());

		// The stub now answers paid, so the course order opens the video player with product 104
		// and adds 10 coins.
		WXAPIFactory.setPayAnswerForTest(0);
		Intent course = wechat(checkout(10), "支付成功");
		assertEquals(VideoPlayerActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(104, course.getIntExtra("pro_ID", -1));
		assertEquals(coins + 10, coins());
	}

	/** Opens the picker from {@code cc}; returns it once its list (or placeholder) shows. */
	private SelectVoucherActivity picker(ClearingCentreActivity cc) throws Exception {
		cc.selectvoucher(null);
		ShadowActivity.IntentForResult pick = forResult(cc, SelectVoucherActivity.class);
		// The picker is started with request code 0, which the checkout's result handler expects
		// for a voucher answer.
		assertEquals(0, pick.requestCode);
		SelectVoucherActivity p = Robolectric.buildActivity(SelectVoucherActivity.class, pick.intent).setup().get();
		// The picker fills its list, or shows its empty background, after a backend reply, so
		// either one ends the wait.
		TestBackend.waitFor(() -> ((ListView) p.findViewById(R.id.voucherlist)).getAdapter() != null
				|| p.findViewById(R.id.LinearLayout_bg).getVisibility() == View.VISIBLE);
		return p;
	}

	/** Hands the picker's answer back to the checkout. */
	private static void back(ClearingCentreActivity cc, SelectVoucherActivity p) {
		assertTrue(p.isFinishing());
		// The picker's own intent stands in for the request; only the result code and data matter
		// to the checkout.
		shadowOf(cc).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** The picker row of a voucher, or null. */
	private static View row(SelectVoucherActivity p, JSONObject v) throws Exception {
		ListView list = (ListView) p.findViewById(R.id.voucherlist);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are matched by the "号码：" label the adapter gives each serial.
			if (("号码：" + v.getString("serial")).equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("vouchercode"))) {
				// A fresh row view is built, so clicks on it reach the adapter's own handlers.
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	@Test
	public void pickerListsAndChecksCashVouchers() throws Exception {
		JSONObject five = voucher(1, 5, 0, "1", false, "2099/12/31");
		JSONObject twenty = voucher(1, 20, 0, "1", false, "2099/12/31");
		// Its floor of 50 is above the 10-yuan package, so the picker must leave it out; the
		// unowned card is left out too.
		JSONObject floor = voucher(1, 3, 50, "1", false, "2099/12/31");
		JSONObject card = voucher(1, 4, 0, "", false, "2099/12/31");
		ClearingCentreActivity cc = checkout(10);
		TextView total = (TextView) cc.findViewById(R.id.TextView_heji);

		SelectVoucherActivity p = picker(cc);
		assertTrue(row(p, floor) == null && row(p, card) == null);
		row(p, five).findViewById(R.id.uservoucher).performClick();
		back(cc, p);
		assertEquals("¥5", total.getText().toString());
		shows(cc, R.id.uservoucherText, "-5");

		p = picker(cc);
		// A voucher worth 20 on a 10-yuan checkout is not applied: the total stays at ¥10.
		row(p, twenty).findViewById(R.id.uservoucher).performClick();
		back(cc, p);
		assertEquals("¥10", total.getText().toString());

		SelectVoucherActivity typed = picker(cc);
		// An unowned card entered by serial and password is checked on the server, and a wrong
		// password gets the "not usable" dialog.
		SignInTest.type(typed, R.id.textinfo, card.getString("serial"));
		SignInTest.type(typed, R.id.textinfo1, "wrong");
		assertEquals("您输入的代金券不可用，请核对信息", message(dialogAfter(() -> typed.CheckXianJinQuan(null))));
		SignInTest.type(typed, R.id.textinfo1, card.getString("password"));
		typed.CheckXianJinQuan(null);
		TestBackend.waitFor(typed::isFinishing);
		back(cc, typed);
		// A card worth 4 is applied: 10 - 4 = ¥6.
		assertEquals("¥6", total.getText().toString());

		p = picker(cc);
		// Going back answers with voucher id 0, which clears the applied voucher and restores ¥10.
		p.backClick(null);
		back(cc, p);
		assertEquals("¥10", total.getText().toString());
		assertEquals(0, shadowOf(p).getResultIntent().getIntExtra("XinJinQuanId", -1));
	}

	/** The list of the wallet page whose empty hint is {@code hint}. */
	static ListView page(Activity wallet, String hint) throws Exception {
		ListView[] found = new ListView[1];
		TestBackend.waitFor(() -> {
			// Pages are looked up among the pager's child views by their empty hint, because the
			// pager decides which pages exist.
			ViewGroup pager = (ViewPager) wallet.findViewById(R.id.sxw_voucher_viewpager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				// If several pages match, the last one scanned wins; the list used is that page's
				// fragment_list.
				found[0] = hint.equals(text(page, R.id.tv_hint)) ? (ListView) page.findViewById(R.id.fragment_list) : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Whether a wallet list shows the voucher. */
	static boolean lists(ListView list, JSONObject v) throws Exception {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Item text ends with ":" plus the serial, which is how a row is tied to its voucher.
			if (text(list.getAdapter().getView(i, null, list), R.id.voucher_list_item_text4).endsWith(":" + v.getString("serial"))) {
				return true;
			}
		}
		return false;
	}

	/** Adds a card in a wallet's add dialog; returns the toast. */
	static String add(Activity wallet, String serial, String password) throws Exception {
		int before = shown(AddNameDialog.class).size();
		wallet.findViewById(R.id.shishi_exam_msg_upload).performClick();
		// The dialog opened by the upload button is the first AddNameDialog after the earlier
		// count.
		View d = shown(AddNameDialog.class).get(before).getWindow().getDecorView();
		((EditText) d.findViewById(R.id.shared_input_first)).setText(serial);
		((EditText) d.findViewById(R.id.shared_input_second)).setText(password);
		return toastAfter(() -> d.findViewById(R.id.shared_input_positive).performClick());
	}

	@Test
	public void walletsUseAndAddVouchers() throws Exception {
		JSONObject own = voucher(2, 7, 0, "1", false, "2099/12/31");
		JSONObject card = voucher(2, 9, 0, "", false, "2099/12/31");
		// Owned by another account, so adding it must be refused as used by someone else.
		JSONObject others = voucher(2, 6, 0, "2", false, "2099/12/31");
		// Its valid date is already past, so it must appear only on the expired page, never on the
		// unused one.
		JSONObject old = voucher(2, 8, 0, "1", false, "2020/01/01");
		int coins = coins();
		MyActivity my = myTab();
		my.findViewById(R.id.ll_goldvoucher).performClick();
		GoldVoucherActivity gold = open(my, GoldVoucherActivity.class);
		ListView unused = page(gold, "您还没有代币券");
		TestBackend.waitFor(() -> lists(unused, own));
		TestBackend.waitFor(() -> lists(page(gold, "您没有已过期的代币券"), old));
		assertFalse(lists(unused, old));
		View row = null;
		// Scans every row; the last one whose serial matches is kept.
		for (int i = 0; i < unused.getAdapter().getCount(); i++) {
			View r = unused.getAdapter().getView(i, null, unused);
			row = text(r, R.id.voucher_list_item_text4).endsWith(own.getString("serial")) ? r : row;
		}
		assertEquals("7个学习币", text(row, R.id.voucher_list_item_text3));
		View use = row.findViewById(R.id.bt_use);
		assertEquals("使用成功", toastAfter(use::performClick));
		// Using the type 2 voucher worth 7 credits 7 coins and moves it to the used page.
		assertEquals(coins + 7, coins());
		TestBackend.waitFor(() -> lists(page(gold, "空空如也,快去使用吧~"), own));

		// The first four adds fail on a check and show the message right away.
		assertEquals("兑换券或密码不可以为空哦", add(gold, "", ""));
		assertEquals("密码不可以为空哦", add(gold, card.getString("serial"), ""));
		assertEquals("请输入兑换号", add(gold, "", card.getString("password")));
		assertEquals("代币券不可用", add(gold, card.getString("serial"), "wrong"));
		assertEquals("代币券已经被他人使用过了", add(gold, others.getString("serial"), others.getString("password")));
		// The card's toast can arrive after another one, so the wait looks for its text instead of
		// using add's return.
		add(gold, card.getString("serial"), card.getString("password"));
		TestBackend.waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
		// Both vouchers were worth coins: 7 + 9 = coins + 16.
		assertEquals(coins + 16, coins());

		// the cash wallet: nothing opens it
		JSONObject cash = voucher(1, 3, 0, "", false, "2099/12/31");
		JSONObject spent = voucher(1, 3, 0, "1", true, "2099/12/31");
		// The cash wallet is built directly, since no screen in these tests opens it.
		SXW_VoucherActivity wallet = Robolectric.buildActivity(SXW_VoucherActivity.class).setup().get();
		assertEquals("代币券已经被使用过了", add(wallet, spent.getString("serial"), spent.getString("password")));
		add(wallet, cash.getString("serial"), cash.getString("password"));
		TestBackend.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// A claimed cash card joins the unused list and, being owned now, is offered by the
		// checkout's picker.
		TestBackend.waitFor(() -> lists(page(wallet, "您还没有代金券"), cash));
		assertTrue(row(picker(checkout(10)), cash) != null);
	}

	@Test
	public void emptyExpiredCashTabShowsItsHint() throws Exception {
		// 李老师 has no cash vouchers
		SignInTest.passwordSignIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000002", "654321");
		SXW_VoucherActivity wallet = Robolectric.buildActivity(SXW_VoucherActivity.class).setup().get();
		wallet.findViewById(R.id.sxw_voucher_overdue).performClick();
		// The hint's own page holds the no-data view, so the search goes through the list's
		// parent.
		View expired = (View) page(wallet, "您没有已过期的代金券").getParent();
		TestBackend.waitFor(() -> expired.findViewById(R.id.no_topic_gone).getVisibility() == View.VISIBLE);
	}

	@Test
	public void cashWalletPageChangesTheListOnlyWithItsNotice() throws Exception {
		List<JSONObject> added = new ArrayList<JSONObject>();
		// Eleven vouchers fill one page of ten with one left over for a second page.
		for (int i = 0; i < 11; i++) {
			added.add(voucher(1, 3, 0, "1", false, "2099/12/31"));
		}
		SXW_VoucherActivity wallet = Robolectric.buildActivity(SXW_VoucherActivity.class).setup().get();
		ListView unused = page(wallet, "您还没有代金券");
		// Also waits until no dialog is showing, so the loading dialog cannot hide the later page
		// load.
		TestBackend.waitFor(() -> TestBackend.rows(unused) == 10 && shown(Dialog.class).stream().noneMatch(Dialog::isShowing));
		Backend.Method records = TestBackend.route(Backend.USER, "GetUserCouponRecord");
		CountDownLatch reply = new CountDownLatch(1);
		// Holds the next page's reply until the latch opens, so the test controls when it arrives.
		backend.on(Backend.USER, "GetUserCouponRecord", req -> reply.await(5, TimeUnit.SECONDS) ? records.call(req) : null);
		try {
			// Scrolling to the end asks for the second page, which then waits on the latch.
			CollectionTest.scrollToEnd(unused);
			TestBackend.waitFor(() -> true);
			// Releasing the reply lets the second page through.
			reply.countDown();
			// the next page reaches the adapter on the main thread, with the list view's notice
			TestBackend.waitForPost(() -> unused.getAdapter().getCount() > 10);
			// The adapter must still report the first page's ten rows at this point; the eleventh
			// shows only after the main-thread update checked next.
			assertEquals(10, unused.getAdapter().getCount());
			TestBackend.waitFor(() -> TestBackend.rows(unused) > 10);
		} finally {
			backend.on(Backend.USER, "GetUserCouponRecord", records);
			synchronized (backend.store) {
				// The added vouchers are removed so the extra rows do not change later tests'
				// lists.
				backend.store.table("vouchers").removeAll(added);
			}
		}
	}

	@Test
	public void invitePageCopiesAndSavesTheCode() throws Exception {
		MyActivity my = myTab();
		my.findViewById(R.id.tv_sharenumber).performClick();
		ShareNumberActivity share = open(my, ShareNumberActivity.class);
		// A long press copies the invite code to the clipboard and confirms with a toast.
		assertEquals("邀请码已复制到粘贴板", toastAfter(share.findViewById(R.id.tv_sharenumber)::performLongClick));
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("我的邀请码是：800000001", clip.getPrimaryClip().getItemAt(0).getText().toString());

		ImageView qr = (ImageView) share.findViewById(R.id.iv_qrcode);
		// The QR image arrives after a load, so the long press waits for a drawable.
		TestBackend.waitFor(() -> qr.getDrawable() != null);
		qr.performLongClick();
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.shared_select_content);
		// The first item of the selection dialog saves the QR image to picture/qrcode.jpg under
		// external storage, and the file must not be empty.
		assertEquals("已经保存到您的图库", toastAfter(items.getChildAt(0)::performClick));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "picture/qrcode.jpg").length() > 0);

		share.findViewById(R.id.img_back).performClick();
		assertTrue(share.isFinishing());
	}

	/** Calls a backend method as the app's other screens do. */
	private static JSONObject call(String url, String... kv) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Pairs the arguments as key, value; an odd last key is dropped.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// Goes through HttpDataNet so the request has the same form the app sends.
		return new HttpDataNet().GetWebservicesJsonData(url, params);
	}

	@Test
	public void pointsLogStopAtEndTwiceLoadsPageOnce() throws Exception {
		// A first page holds at most ten rows, so the expected count is the log's size capped at
		// ten.
		int rows = Math.min(10, backend.store.where("pointlog", "uid", 1).size());
		Backend.Method log = TestBackend.route(Backend.USER, "GetUserPointList");
		CountDownLatch reply = new CountDownLatch(1);
		// The first page's reply is held back, so the scroll stop below comes while it is still
		// loading.
		backend.on(Backend.USER, "GetUserPointList", req -> reply.await(5, TimeUnit.SECONDS) ? log.call(req) : null);
		try {
			Wealth_IntegralRecord_Activity points = Robolectric.buildActivity(Wealth_IntegralRecord_Activity.class).setup().get();
			ListView list = (ListView) points.findViewById(R.id.listView_jfjl);
			// the list stops at its (empty) end again before the first page has come
			((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
					.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// The held reply is let through only after the second load request could have been
			// made.
			reply.countDown();
			TestBackend.waitFor(() -> TestBackend.rows(list) > 0);
			// Gives a second page request time to land before the rows are counted.
			Thread.sleep(500);
			TestBackend.waitFor(() -> true);
			// Exactly one page loaded: the stop at the end while loading must not add a second
			// copy.
			assertEquals(rows, list.getAdapter().getCount());
		} finally {
			backend.on(Backend.USER, "GetUserPointList", log);
		}
	}

	@Test
	public void purchasesPageThatFailedIsAskedAgain() throws Exception {
		Backend.Method purchases = TestBackend.route(Backend.USER, "GetUserConsumeList");
		List<String> asked = new CopyOnWriteArrayList<String>();
		backend.on(Backend.USER, "GetUserConsumeList", req -> {
			asked.add(req.get("pageIndex"));
			// Only the first request answers "down"; every later one gets the real reply.
			return asked.size() == 1 ? "down" : purchases.call(req);
		});
		try {
			Wealth_ConsumptionRecord_Activity spent = Robolectric.buildActivity(Wealth_ConsumptionRecord_Activity.class).setup().get();
			ListView list = (ListView) spent.findViewById(R.id.listView_jfjl);
			AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener");
			// the list stops at its (empty) end once the failed request is over
			TestBackend.waitFor(() -> {
				// Stops the list at its end on each poll, because a stop before the failure ends
				// would not ask again.
				scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				return asked.size() > 1;
			});
			// The failed page 1 must be asked again as page 1, not skipped to page 2.
			assertEquals("[1, 1]", asked.subList(0, 2).toString());
		} finally {
			backend.on(Backend.USER, "GetUserConsumeList", purchases);
		}
	}

	/** Waits for a record screen's first reply; returns the first row's texts (name, mes), or null when empty. */
	static String[] firstRow(Activity records) throws Exception {
		View bg = records.findViewById(R.id.LinearLayout_bg);
		ListView list = (ListView) records.findViewById(R.id.listView_jfjl);
		// A screen shows its empty background or its first rows after the first reply, and
		// whichever comes first decides the result.
		TestBackend.waitFor(() -> bg.getVisibility() == View.VISIBLE || TestBackend.rows(list) > 0);
		if (bg.getVisibility() == View.VISIBLE) {
			return null;
		}
		View row = list.getAdapter().getView(0, null, list);
		// Point and exchange rows use TextView_name and TextView_mes; payment and purchase rows
		// use txt_pro_name and txt_price.
		return row.findViewById(R.id.TextView_name) != null
				? new String[] { text(row, R.id.TextView_name), text(row, R.id.TextView_mes) }
				: new String[] { text(row, R.id.txt_pro_name), text(row, R.id.txt_price) };
	}

	@Test
	public void recordsListExchangesOrdersAndPurchases() throws Exception {
		// 王老师 has no exchanges or orders (only this test makes them); purchases are counted relatively
		String uid = "3";
		// Account 3 starts with 150 points and 0 coins; the password hash is set so that the
		// sign-in below matches.
		JSONObject wang = backend.store.find("teachers", "UID", uid);
		set(wang, "password", "9614CBB3410972109537A5713F4EB312");
		set(wang, "points", 150);
		set(wang, "coins", 0);
		int spentBefore;
		synchronized (backend.store) {
			spentBefore = 0;
			// Purchases already stored for this account are added up, because later checks count
			// relative to that sum.
			for (JSONObject p : backend.store.where("purchases", "uid", uid)) {
				spentBefore += p.getInt("price");
			}
		}
		// Clearing the preferences drops the session from signIn before the third account signs
		// in.
		sxw.edit().clear().commit();
		SignInTest.passwordSignIn(SignInTest.openLogin(), "15000000003", "111111");
		MyActivity my = myTab();
		my.findViewById(R.id.my_wealth).performClick();
		Wealth_IntegralRecord_Activity points = open(my, Wealth_IntegralRecord_Activity.class);
		assertNull(firstRow(points));
		points.goPageChange(null);
		Wealth_ChangeRecord_Activity exchanges = open(points, Wealth_ChangeRecord_Activity.class);
		assertNull(firstRow(exchanges));
		exchanges.goPagePay(null);
		Wealth_PayRecord_Activity payments = open(exchanges, Wealth_PayRecord_Activity.class);
		assertNull(firstRow(payments));

		// Rule 1 exchanges 100 points for 10 coins, as the records below show.
		assertEquals("1", call(ConstUtil.URL_sxw_user, "method", "UserIntergralToMoney", "uid", uid, "ruleid", "1").getString("result"));
		// Orders the first capital product with no coupon and pays it through the notice, adding
		// 10 coins.
		notice(call(ConstUtil.URL_sxw_user, "method", "SetOrderByUser", "capitalproid", "1", "couponrecordid", "0", "zftype", "0", "uid", uid).getString("orderid"));
		// Buys product 104, the 15-coin purchase the consumption list shows.
		assertEquals("1", call(ConstUtil.URL, "method", "SetuserOrderinfo", "uid", uid, "proid", "104").getString("result"));

		// Screens are built again so they load after the three changes.
		points = Robolectric.buildActivity(Wealth_IntegralRecord_Activity.class).setup().get();
		assertEquals("兑换10个学习币 -100", String.join(" ", firstRow(points)));
		// Points: 150 - 100 = 50.
		shows(points, R.id.txt_integral_balance, "50");
		points.goPageChange(null);
		exchanges = open(points, Wealth_ChangeRecord_Activity.class);
		assertEquals("+10", firstRow(exchanges)[1]);
		// Coins: 0 + 10 from the exchange + 10 paid - 15 spent = 5.
		shows(exchanges, R.id.txt_xuexibi_balance, "5");
		exchanges.goPagePay(null);
		payments = open(exchanges, Wealth_PayRecord_Activity.class);
		assertEquals("支付宝充值10元 +10", String.join(" ", firstRow(payments)));
		shows(payments, R.id.txt_pay_sum, "10");
		payments.goPageConsumption(null);
		Wealth_ConsumptionRecord_Activity spent = open(payments, Wealth_ConsumptionRecord_Activity.class);
		assertEquals("八年级英语语法课 -15", String.join(" ", firstRow(spent)));
		// Purchases now add up to the earlier sum plus 15.
		shows(spent, R.id.txt_pay_sum, spentBefore + 15 + "");
	}
}
