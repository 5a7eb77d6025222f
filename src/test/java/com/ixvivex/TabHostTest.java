/*
 * Checks the tab host reached after a password sign-in: which tab screen BasicsActivity starts for
 * each pageindex extra, which pageindex the list screens' footers send, what the My tab loads and
 * that log-out ends on the sign-in screen. Before each test, teacher 1 signs in through
 * SignInTest's helpers and the intent that sign-in started is kept. The host's choice is read from
 * the next activity it asked to start, not from any view it shows.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.LoginActivity;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.ShareNumberActivity;
import com.ixvivex.ui.ShiShi_list_mxtkActivity;
import com.ixvivex.ui.settingCenterActivity;
import com.ixvivex.ui.sxw_IndexActivity;
import com.ixvivex.ui.ww_indexActivity;
import com.ixvivex.ui.xx_list_jpktActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main tab host after a sign-in: tabs by pageindex, footers, the My tab, log-out. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest extends ScreenTest {

	/**
	 * The intent the sign-in started, reused so that a host can be built exactly as a real sign-in
	 * leaves it.
	 */
	private Intent basics;

	@Before
	public void signIn() throws Exception {
		TestBackend.start();
		basics = SignInTest.passwordSignIn(SignInTest.openLogin(), "13800000001", "123456");
	}

	/**
	 * A fresh host whose intent carries only pageindex; the caller reads its choice from the
	 * activity it starts.
	 */
	private static Activity tab(String pageindex) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", pageindex);
		return Robolectric.buildActivity(BasicsActivity.class, it).setup().get();
	}

	@Test
	public void pageindexOpensItsTab() throws Exception {
		// The sign-in intent leads to the same tab as pageindex 0 does below.
		assertEquals(sxw_IndexActivity.class.getName(),
				SignInTest.started(Robolectric.buildActivity(BasicsActivity.class, basics).setup().get()));
		// Entry i is the screen expected for pageindex i, from 0 to 4.
		Class<?>[] tabs = { sxw_IndexActivity.class, ShiShi_list_mxtkActivity.class, xx_list_jpktActivity.class,
				ww_indexActivity.class, MyActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i].getName(), SignInTest.started(tab("" + i)));
		}
		// Tab 2 also passes examType "6" to the screen it starts.
		assertEquals("6", shadowOf(tab("2")).getNextStartedActivity().getStringExtra("examType"));
	}

	@Test
	public void footersNameTheirTab() throws Exception {
		Activity mxtk = Robolectric.buildActivity(ShiShi_list_mxtkActivity.class).setup().get();
		// Page 1 is the mxtk screen itself, so its footers send 0, 2, 3 and 4, in the order of the
		// two arrays; goPageShiShi, called at the end with a null view, sends 1.
		int[] footer = { R.id.imgView_home_layout, R.id.imgView_xuexue_layout, R.id.imgView_wenwen_layout, R.id.imgView_wode_layout };
		String[] pages = { "0", "2", "3", "4" };
		for (int i = 0; i < footer.length; i++) {
			mxtk.findViewById(footer[i]).performClick();
			assertEquals(pages[i], shadowOf(mxtk).getNextStartedActivity().getStringExtra("pageindex"));
		}
		// On the jpkt screen only the My footer is checked.
		Activity jpkt = Robolectric.buildActivity(xx_list_jpktActivity.class).setup().get();
		jpkt.findViewById(R.id.imgView_wode_layout).performClick();
		assertEquals("4", shadowOf(jpkt).getNextStartedActivity().getStringExtra("pageindex"));
		((ShiShi_list_mxtkActivity) mxtk).goPageShiShi(null);
		assertEquals("1", shadowOf(mxtk).getNextStartedActivity().getStringExtra("pageindex"));
	}

	@Test
	public void myTabShowsTheTeacher() throws Exception {
		// MyActivity gets the intent tab 4 started.
		MyActivity my = Robolectric.buildActivity(MyActivity.class, shadowOf(tab("4")).getNextStartedActivity()).setup().get();
		TextView count = (TextView) my.findViewById(R.id.sxw_my_text2);
		ImageView avatar = (ImageView) my.findViewById(R.id.sxw_my_image2);
		// The count and the avatar come in asynchronously; the text must match with its spaces,
		// and the avatar counts as loaded once its drawable is a BitmapDrawable.
		TestBackend.waitFor(() -> count.getText().toString().equals(" 2项认证  ") && avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals("张老师", ((TextView) my.findViewById(R.id.sxw_my_text1)).getText().toString());
		my.findViewById(R.id.tv_sharenumber).performClick();
		Intent share = shadowOf(my).getNextStartedActivity();
		assertEquals(ShareNumberActivity.class.getName(), share.getComponent().getClassName());
		// The share screen is given the teacher's share number as a string extra.
		assertEquals("800000001", share.getStringExtra("sharenumber"));
	}

	@Test
	public void logOutReturnsToSignIn() throws Exception {
		// The host is built first so the test can check that confirming log-out on the settings
		// screen also finishes it.
		Activity host = Robolectric.buildActivity(BasicsActivity.class, basics).setup().get();
		Activity settings = Robolectric.buildActivity(settingCenterActivity.class).setup().get();
		settings.findViewById(R.id.outside_account_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		assertTrue(host.isFinishing());
		assertEquals(LoginActivity.class.getName(), SignInTest.started(settings));
		// Read with a default of true, false here shows the flag was written as false and not
		// removed.
		assertFalse(settings.getSharedPreferences("SXW", 0).getBoolean("isLogin", true));
	}
}
