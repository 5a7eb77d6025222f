/*
 * Drives the teacher's identification screens and uploaded-explanation screens against the test
 * backend, changing its in-memory store and reading it back. my() reaches the My tab for a teacher
 * by setting that teacher's password in the store, clearing the "SXW" preferences and signing in;
 * open() then builds each next screen from the intent the previous one started, since Robolectric
 * does not move between activities by itself. Camera, gallery and crop results are faked by
 * writing a small PNG where the app asks for one and handing results back with receiveResult.
 * reseed puts a teacher's authentication records and images back from teacher.json, because tests
 * submit over them. Audio is checked on MediaManager's static player after the URL is registered
 * with ShadowMediaPlayer.
 */
package com.ixvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.bean.MyAnalyzeModel;
import com.ixvivex.bean.MyUploadAnalyzeListModel;
import com.ixvivex.bean.PicLayoutBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.MD5;
import com.ixvivex.common.MediaManager;
import com.ixvivex.stub.Backend;
import com.ixvivex.ui.AnalyChildActivity;
import com.ixvivex.ui.AnalyzeToolSecondActivity;
import com.ixvivex.ui.AnalyzeTypeFourShowActivity;
import com.ixvivex.ui.BasicsActivity;
import com.ixvivex.ui.ClipImageActivity;
import com.ixvivex.ui.IdentificationActivity;
import com.ixvivex.ui.IdentificationSettingActivity;
import com.ixvivex.ui.MainAct;
import com.ixvivex.ui.MyActivity;
import com.ixvivex.ui.MyUploadAnalyzeListActivity;
import com.ixvivex.ui.MyUploadDetailActivity;
import com.ixvivex.ui.ScanPhotoActivityForUpload;
import com.ixvivex.ui.TeacherIdentificationActivity;
import com.ixvivex.ui.ss_video_analysisActivity;
import com.ixvivex.widgets.AutoListView;
import com.lorrilor.tox.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Identification from the My tab's service row, and the uploaded explanations from its row. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest extends ScreenTest {

	/**
	 * The backend of the current test; its store and its uploads list are asserted on directly.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	/** Signs in (with {@code pwd} set as the teacher's password, which other tests change) and opens the My tab. */
	private static MyActivity my(String phone, String pwd) throws Exception {
		// The password is put in as its MD5 digest, the form the app keeps after a sign-in, before
		// the sign-in below checks it.
		TestBackend.start().store.find("teachers", "phone", phone).put("password", MD5.getMessageDigest(pwd.getBytes()));
		// Clearing "SXW" removes an earlier isLogin, which would make GoActivity skip the sign-in
		// screen openLogin expects; some tests call my() twice.
		RuntimeEnvironment.getApplication().getSharedPreferences("SXW", 0).edit().clear().commit();
		SignInTest.passwordSignIn(SignInTest.openLogin(), phone, pwd);
		// pageindex "4" makes the host start MyActivity, which open() checks and builds.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), BasicsActivity.class).putExtra("pageindex", "4");
		return open(Robolectric.buildActivity(BasicsActivity.class, tab).setup().get(), MyActivity.class).get();
	}

	/** The screen {@code from} started, checked to be {@code cls}, set up. */
	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the previous screen started another activity.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the item of the open action sheet (SelectDialog) named {@code name}. */
	private static void choose(String name) {
		// Items are matched by their shown text; each match is clicked, and nothing happens when
		// none matches.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.shared_select_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (name.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
			}
		}
	}

	/** Writes a picture file where the started camera intent asks for it, and returns that intent. */
	private static Intent shoot(Activity a) throws Exception {
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent carries a file Uri in EXTRA_OUTPUT; a real image is written at its
		// path so the app finds a picture there, and the intent is returned for receiveResult to
		// match.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		return camera;
	}

	private static String picture(File f) throws Exception {
		// The requested path may be in a folder that does not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// An 80 by 50 PNG is small but decodes, which is all the crop and upload paths need.
		Bitmap.createBitmap(80, 50, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getPath();
	}

	/** A photo for the identification slot {@code slot}: 相机, then the crop screen's 确定. */
	private static void photo(IdentificationActivity ident, int slot) throws Exception {
		ident.findViewById(slot).performClick();
		choose("相机");
		// After the camera result the app starts ClipImageActivity; its apply result is passed
		// back to the identification screen as the crop result.
		shadowOf(ident).receiveResult(shoot(ident), Activity.RESULT_OK, null);
		ClipImageActivity clip = open(ident, ClipImageActivity.class).get();
		// Lets work posted while the crop screen starts run before its apply button is tapped.
		idle();
		clip.findViewById(R.id.bt_apply).performClick();
		// clip.getIntent() is the intent the app started the crop screen with, which receiveResult
		// matches.
		shadowOf(ident).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
	}

	private static void idle() {
		// Runs the tasks queued on the main looper now, such as toasts and work posted by clicks
		// and results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts teacher {@code uid}'s records and pictures back as seeded (teacher.json). */
	private void reseed(int uid) throws Exception {
		Backend.Store store = backend.store;
		// whiteboardShowsItsPoints shows that holding this lock holds back the backend's answers,
		// so no request is answered between the removals and the additions below.
		synchronized (store) {
			// Images go first, matched by the T_Id of each of this teacher's records; once the
			// records are removed those ids can no longer be found.
			for (JSONObject rec : store.where("authentications", "T_Uid", uid)) {
				store.table("authimages").removeIf(img -> img.optInt("T_Id") == rec.optInt("T_Id"));
			}
			store.table("authentications").removeIf(rec -> rec.optInt("T_Uid") == uid);
			// The seed is parsed again on each call, so the records added are fresh objects, not
			// ones an earlier submit changed.
			JSONObject seed = new JSONObject(new String(Backend.class.getResourceAsStream("teacher.json").readAllBytes(), "UTF-8"));
			// The ids of this teacher's seeded records, so that only their images are added back.
			List<Integer> tids = new ArrayList<Integer>();
			JSONArray recs = seed.getJSONArray("authentications");
			for (int i = 0; i < recs.length(); i++) {
				if (recs.getJSONObject(i).getInt("T_Uid") == uid) {
					store.table("authentications").add(recs.getJSONObject(i));
					tids.add(recs.getJSONObject(i).getInt("T_Id"));
				}
			}
			JSONArray imgs = seed.getJSONArray("authimages");
			for (int i = 0; i < imgs.length(); i++) {
				if (tids.contains(imgs.getJSONObject(i).getInt("T_Id"))) {
					store.table("authimages").add(imgs.getJSONObject(i));
				}
			}
		}
	}

	/** The identification screen opened from the settings screen. */
	private static IdentificationActivity identification(Activity settings) throws Exception {
		settings.findViewById(R.id.rl_idenitification).performClick();
		// Request code 88 is also the result code the identification screen returns, which the
		// settings screen receives in idCheckSubmitsANewRecord.
		assertEquals(88, shadowOf(settings).peekNextStartedActivityForResult().requestCode);
		IdentificationActivity ident = open(settings, IdentificationActivity.class).get();
		// The screen's latest dialog must be closed before the test reads or fills its fields.
		TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ident;
	}

	@Test
	public void settingsShowTheRecords() throws Exception {
		MyActivity my = my("13800000001", "123456");
		my.findViewById(R.id.my_service).performClick();
		Activity settings = open(my, IdentificationSettingActivity.class).get();
		// Teacher 1's two kinds of record are both shown with the same passed state.
		TestBackend.waitFor(() -> "认证通过".equals(text(settings, R.id.tv_idcard)) && "认证通过".equals(text(settings, R.id.tv_card)));
	}

	@Test
	public void idCheckClosesItsDialogOffline() throws Exception {
		String server = ConstUtil.URL_TEACHUP;
		// URL_TEACHUP is a static field; pointing it at port 1 on this machine makes the request
		// fail, and finally puts it back so later tests reach the backend.
		ConstUtil.URL_TEACHUP = "http://127.0.0.1:1/interfacesxw/SxwTeacherInterface.aspx?";
		try {
			// Built with no intent the screen still makes its request; the failure must both show
			// the network toast and close the dialog.
			Robolectric.buildActivity(IdentificationActivity.class).setup();
			TestBackend.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast())
					&& !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			ConstUtil.URL_TEACHUP = server;
		}
	}

	@Test
	public void idCheckSubmitsANewRecord() throws Exception {
		// Teacher 3 has no identification once reseeded, whatever an earlier test submitted.
		reseed(3);
		MyActivity my = my("15000000003", "111111");
		my.findViewById(R.id.my_service).performClick();
		ActivityController<IdentificationSettingActivity> settings = open(my, IdentificationSettingActivity.class);
		TestBackend.waitFor(() -> "未认证".equals(text(settings.get(), R.id.tv_idcard)));
		IdentificationActivity ident = identification(settings.get());
		// Uploads before any submit, to show that refused submits send nothing and the accepted
		// one sends both pictures.
		int uploads = backend.uploads.size();

		// With an empty form the submit is refused on the device; the toast shows after idle().
		ident.findViewById(R.id.tv_commit).performClick();
		idle();
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		photo(ident, R.id.iv_selectpic);
		photo(ident, R.id.iv_idcard);
		SignInTest.type(ident, R.id.et_name, "王芳");
		// A 14-character number is refused with no upload; the 18-character one below, ending in
		// X, is accepted.
		SignInTest.type(ident, R.id.et_idcard, "11010119900307");
		ident.findViewById(R.id.tv_commit).performClick();
		idle();
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		assertEquals(uploads, backend.uploads.size());

		SignInTest.type(ident, R.id.et_idcard, "11010119900307123X");
		ident.findViewById(R.id.tv_commit).performClick();
		TestBackend.waitFor(() -> ident.isFinishing());
		assertEquals(88, shadowOf(ident).getResultCode());
		// The new record is found by teacher 3 and type 1; it holds the typed number and exactly
		// two image rows.
		JSONObject rec = backend.store.find("authentications", "T_Uid", 3, "T_AuthenticationType", 1);
		assertEquals("11010119900307123X", rec.getString("T_IDNumber"));
		assertEquals(2, backend.store.where("authimages", "T_Id", rec.getInt("T_Id")).size());
		assertEquals(uploads + 2, backend.uploads.size());

		// The result is handed back by hand; the settings row shows one state at once, then after
		// pause and resume it reloads and shows the backend's state for the new record.
		shadowOf(settings.get()).receiveResult(ident.getIntent(), 88, null);
		assertEquals("正在审核", text(settings.get(), R.id.tv_idcard));
		settings.pause().resume();
		TestBackend.waitFor(() -> "审批中".equals(text(settings.get(), R.id.tv_idcard)));
		// Reopened, the pending record loads its name and is read-only: no submit button and a
		// disabled number field.
		IdentificationActivity again = identification(settings.get());
		TestBackend.waitFor(() -> "王芳".equals(text(again, R.id.et_name)));
		assertEquals(View.GONE, again.findViewById(R.id.tv_commit).getVisibility());
		assertFalse(again.findViewById(R.id.et_idcard).isEnabled());
	}

	@Test
	public void idCheckLocksOrResubmitsARecord() throws Exception {
		// Teacher 1's approved record opens read-only as well, with the picture slot disabled.
		MyActivity my = my("13800000001", "123456");
		my.findViewById(R.id.my_service).performClick();
		IdentificationActivity approved = identification(open(my, IdentificationSettingActivity.class).get());
		TestBackend.waitFor(() -> "张明".equals(text(approved, R.id.et_name)));
		assertEquals(View.GONE, approved.findViewById(R.id.tv_commit).getVisibility());
		assertFalse(approved.findViewById(R.id.iv_selectpic).isEnabled());

		// rejected: the number shows masked, the stored one and the pictures' ids are sent
		reseed(2);
		my = my("13900000002", "654321");
		my.findViewById(R.id.my_service).performClick();
		Activity settings = open(my, IdentificationSettingActivity.class).get();
		IdentificationActivity ident = identification(settings);
		TestBackend.waitFor(() -> text(ident, R.id.et_idcard).contains("*"));
		ident.findViewById(R.id.tv_commit).performClick();
		TestBackend.waitFor(() -> ident.isFinishing());
		JSONObject rec = backend.store.find("authentications", "T_Uid", 2, "T_AuthenticationType", 1);
		// Submitting without changes sends the stored number, not the masked text, and the
		// record's approval state goes back to 0.
		assertEquals("220102198505052345", rec.getString("T_IDNumber"));
		assertEquals(0, rec.getInt("T_ApprovalState"));

		// a new first photo, then the second one tapped and left: the first is replaced
		reseed(2);
		// The same settings screen is reused; identification() taps its row again.
		IdentificationActivity replace = identification(settings);
		TestBackend.waitFor(() -> text(replace, R.id.et_idcard).contains("*"));
		photo(replace, R.id.iv_selectpic);
		replace.findViewById(R.id.iv_idcard).performClick();
		// Opening the second slot's sheet and cancelling leaves that slot as it was.
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_select_cancel).performClick();
		replace.findViewById(R.id.tv_commit).performClick();
		TestBackend.waitFor(() -> replace.isFinishing());
		// Image 5 now has a path from the new upload, while image 6 keeps its seeded path.
		assertTrue(backend.store.find("authimages", "T_ImageId", 5).getString("ImageUrl").startsWith("upload/auth/new"));
		assertEquals("upload/auth/2-2.png", backend.store.find("authimages", "T_ImageId", 6).getString("ImageUrl"));

		// a new second photo and a number typed: the typed number is sent
		reseed(2);
		IdentificationActivity second = identification(settings);
		TestBackend.waitFor(() -> text(second, R.id.et_idcard).contains("*"));
		photo(second, R.id.iv_idcard);
		// Typing over the masked text makes the typed number the one sent.
		SignInTest.type(second, R.id.et_idcard, "220102198505052346");
		second.findViewById(R.id.tv_commit).performClick();
		TestBackend.waitFor(() -> second.isFinishing());
		assertEquals("220102198505052346", backend.store.find("authentications", "T_Uid", 2, "T_AuthenticationType", 1).getString("T_IDNumber"));
	}

	private static BaseAdapter grid(Activity a) {
		return (BaseAdapter) ((GridView) a.findViewById(R.id.gv_gridview)).getAdapter();
	}

	/** The state shown on grid cell {@code pos}, "" for none. */
	private static String label(Activity a, int pos) {
		// A hidden fl_content means the cell shows no state, returned as an empty string.
		View cell = grid(a).getView(pos, null, null);
		return cell.findViewById(R.id.fl_content).getVisibility() != View.VISIBLE ? ""
				: ((TextView) cell.findViewById(R.id.tv_check_content)).getText().toString();
	}

	/** The grid shows {@code n} pictures from the server (each with its state), then the add cell. */
	private static boolean reloaded(Activity a, int n) {
		try {
			// Loaded means n + 1 cells, the last drawn from add_bg, and a state label on cell n -
			// 1; callers pass n of at least 1.
			ImageView last = grid(a) == null || grid(a).getCount() != n + 1 ? null
					: (ImageView) grid(a).getView(n, null, null).findViewById(R.id.iv_img);
			return last != null && shadowOf(last.getDrawable()).getCreatedFromResId() == R.drawable.add_bg && !label(a, n - 1).isEmpty();
		} catch (IndexOutOfBoundsException e) {
			return false; // an upload's worker is changing the list
		}
	}

	private List<JSONObject> certificates(int uid) {
		// Type 2 is the certificate record; with no such record the list is empty.
		JSONObject rec = backend.store.find("authentications", "T_Uid", uid, "T_AuthenticationType", 2);
		return rec == null ? new ArrayList<JSONObject>() : backend.store.where("authimages", "T_Id", rec.optInt("T_Id"));
	}

	/** Opens the picker from the grid's add cell, or from iv_big when the grid is empty. */
	private static void add(Activity a, String how) {
		GridView gv = (GridView) a.findViewById(R.id.gv_gridview);
		// The add cell is the grid's last item; with no adapter or a hidden grid, iv_big opens the
		// picker.
		if (gv.getAdapter() != null && gv.getVisibility() == View.VISIBLE) {
			gv.performItemClick(null, gv.getAdapter().getCount() - 1, 0);
		} else {
			a.findViewById(R.id.iv_big).performClick();
		}
		choose(how);
	}

	private static Intent gallery(Activity a, int count) throws Exception {
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(ScanPhotoActivityForUpload.class.getName(), scan.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Files are written to the app's cache folder so the app can read each path it gets.
			paths.add(picture(new File(a.getCacheDir(), "pick" + i + ".png")));
		}
		// The picker's answer is result code 99 with the paths as a "data" string list, matched
		// against the intent the app started.
		shadowOf(a).receiveResult(scan, 99, new Intent().putStringArrayListExtra("data", paths));
		return scan;
	}

	@Test
	public void certificatesUploadInBatches() throws Exception {
		reseed(3);
		MyActivity my = my("15000000003", "111111");
		my.findViewById(R.id.my_service).performClick();
		Activity settings = open(my, IdentificationSettingActivity.class).get();
		settings.findViewById(R.id.rl_teacheridentification).performClick();
		Activity certs = open(settings, TeacherIdentificationActivity.class).get();
		TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		add(certs, "图库");
		// Two gallery pictures go up in one batch; the first is then shown with the under-review
		// state.
		gallery(certs, 2);
		TestBackend.waitFor(() -> reloaded(certs, 2));
		assertEquals(2, certificates(3).size());
		assertEquals("审核中", label(certs, 0));
		// Then two camera shots, one at a time, each adding one cell to the grid and one image to
		// the store: 3, then 4.
		for (int shot = 3; shot <= 4; shot++) {
			add(certs, "相机");
			shadowOf(certs).receiveResult(shoot(certs), Activity.RESULT_OK, null);
			// An effectively final copy for the lambda.
			final int n = shot;
			TestBackend.waitFor(() -> reloaded(certs, n));
			assertEquals(n, certificates(3).size());
		}
	}

	@Test
	public void certificatesRefuseMoreThanSixAndDelete() throws Exception {
		reseed(2);
		MyActivity my = my("13900000002", "654321");
		my.findViewById(R.id.my_service).performClick();
		Activity settings = open(my, IdentificationSettingActivity.class).get();
		settings.findViewById(R.id.rl_teacheridentification).performClick();
		Activity certs = open(settings, TeacherIdentificationActivity.class).get();
		// Teacher 2 is seeded with two certificates.
		TestBackend.waitFor(() -> reloaded(certs, 2));
		int uploads = backend.uploads.size();

		add(certs, "图库");
		// Two kept plus five picked make seven, more than six, so the batch is refused with a
		// toast and nothing is uploaded.
		gallery(certs, 5);
		idle();
		assertEquals("图片不能超过六张哦", ShadowToast.getTextOfLatestToast());
		assertEquals(uploads, backend.uploads.size());

		assertEquals("审核未通过", label(certs, 1));
		// The refused certificate in cell 1 is deleted through the confirm dialog; one is left,
		// still under review.
		grid(certs).getView(1, null, null).findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_positive).performClick();
		TestBackend.waitFor(() -> reloaded(certs, 1));
		assertEquals(1, certificates(2).size());
		assertEquals("审核中", label(certs, 0));
	}

	/** The explanation list's rows (MyAdapter, inside AutoListView's header and footer). */
	private static BaseAdapter rows(Activity list) {
		// AutoListView wraps its adapter with header and footer views; unwrapping gives positions
		// that start at the first row.
		return (BaseAdapter) ((HeaderViewListAdapter) ((AutoListView) list.findViewById(R.id.lv_list)).getAdapter()).getWrappedAdapter();
	}

	private static void loadMore(Activity list) {
		AutoListView lv = (AutoListView) list.findViewById(R.id.lv_list);
		// The last item of the wrapped adapter is the footer; clicking it asks for the next page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/**
	 * Depth-first search for the first view, in child order, whose text equals text exactly; null
	 * if there is none.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Teacher 1's explanation list, from the My tab's row. */
	private static Activity explanations() throws Exception {
		MyActivity my = my("13800000001", "123456");
		// The row is found by its label, since no id is used for it here.
		findText(my.getWindow().getDecorView(), "我上传的解析").performClick();
		Activity list = open(my, MyUploadAnalyzeListActivity.class).get();
		TestBackend.waitFor(() -> rows(list).getCount() > 0);
		return list;
	}

	/** Opens the detail of explanation {@code eid} from the list, loading pages until it shows. */
	private static ActivityController<MyUploadDetailActivity> detail(Activity list, int eid) throws Exception {
		// Walks the rows in order; when i reaches the loaded count, one more page is requested and
		// waited for. eid must be in teacher 1's list, as the loop only ends when it is found.
		for (int i = 0;; i++) {
			if (i == rows(list).getCount()) {
				final int shown = i;
				loadMore(list);
				TestBackend.waitFor(() -> rows(list).getCount() > shown);
			}
			if (((MyUploadAnalyzeListModel.DataBean) rows(list).getItem(i)).getE_id() == eid) {
				rows(list).getView(i, null, null).findViewById(R.id.ll_all_content).performClick();
				return open(list, MyUploadDetailActivity.class);
			}
		}
	}

	@Test
	public void explanationListPages() throws Exception {
		Activity list = explanations();
		List<Integer> ids = new ArrayList<Integer>();
		// Teacher 1's explanation ids, largest first, the order the list shows them in.
		for (JSONObject e : backend.store.where("explains", "E_Uid", 1)) {
			ids.add(e.getInt("e_id"));
		}
		ids.sort(Collections.reverseOrder());
		int n = ids.size();
		// Pages hold six rows: min(6, n) at first, min(12, n) after one more page; with 8
		// explanations that is 6, then 8.
		assertEquals(Math.min(6, n), rows(list).getCount());
		loadMore(list);
		TestBackend.waitFor(() -> rows(list).getCount() == Math.min(12, n));

		AutoListView lv = (AutoListView) list.findViewById(R.id.lv_list);
		// A drag from y 0 to y 400 pulls the list down, which reloads it from the first page.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		TestBackend.waitFor(() -> rows(list).getCount() == Math.min(6, n));
		loadMore(list);
		TestBackend.waitFor(() -> rows(list).getCount() == Math.min(12, n));
		int last = rows(list).getCount() - 1;
		// The last row matches the sorted ids, so paging went on correctly after the refresh.
		assertEquals(ids.get(last).intValue(), ((MyUploadAnalyzeListModel.DataBean) rows(list).getItem(last)).getE_id());

		MyUploadAnalyzeListModel.DataBean newest = (MyUploadAnalyzeListModel.DataBean) rows(list).getItem(0);
		assertEquals(ids.get(0).intValue(), newest.getE_id());
		rows(list).getView(0, null, null).findViewById(R.id.ll_all_content).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(MyUploadDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets both ids as strings.
		assertEquals(newest.getE_id() + "", detail.getStringExtra("eid"));
		assertEquals(newest.getExam_ques_id() + "", detail.getStringExtra("questiontId"));
	}

	private static void playable(String url) {
		// Registers the URL with a 1000 ms length and no preparation delay, so the shadow player
		// can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static void assertPlaying(String url) {
		// MediaManager.mPlayer is one static player; its source and playing state show which audio
		// was started.
		assertEquals(DataSource.toDataSource(url), shadowOf(MediaManager.mPlayer).getDataSource());
		assertTrue(MediaManager.mPlayer.isPlaying());
	}

	@Test
	public void explanationDetailByType() throws Exception {
		Activity list = explanations();

		// Explanation 1 is text with two pictures; tapping picture 1 opens the pager at index 1
		// with both full URLs built on IP_img.
		MyUploadDetailActivity text = detail(list, 1).get();
		TestBackend.waitFor(() -> text.findViewById(R.id.rl_text_analyze).getVisibility() == View.VISIBLE);
		assertEquals("负数小于0，0小于正数，所以最小的是负数。", text(text, R.id.tv_myanalyze_textcontent));
		GridView gd = (GridView) text.findViewById(R.id.gd_view);
		assertEquals(2, gd.getAdapter().getCount());
		gd.performItemClick(null, 1, 1);
		Intent pager = shadowOf(text).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(Arrays.asList(ConstUtil.IP_img + "/upload/explain/1a.png", ConstUtil.IP_img + "/upload/explain/1b.png"),
				pager.getStringArrayListExtra("image_urls"));
		assertEquals(1, pager.getIntExtra("image_index", 0));

		// Explanations 2, 3 and 4 each show their own view: video, voice and the board image.
		MyUploadDetailActivity video = detail(list, 2).get();
		TestBackend.waitFor(() -> video.findViewById(R.id.rl_my_video).getVisibility() == View.VISIBLE);
		video.findViewById(R.id.rl_my_video).performClick();
		assertFalse(open(video, ss_video_analysisActivity.class).get().isFinishing());

		ActivityController<MyUploadDetailActivity> voice = detail(list, 3);
		TestBackend.waitFor(() -> voice.get().findViewById(R.id.rl_speech_analyze).getVisibility() == View.VISIBLE);
		playable(ConstUtil.URL_JIEXI + "/103.mp3");
		voice.get().findViewById(R.id.rl_speech_analyze).performClick();
		assertPlaying(ConstUtil.URL_JIEXI + "/103.mp3");
		// Pausing the detail screen must stop the voice.
		voice.pause();
		assertFalse(MediaManager.mPlayer.isPlaying());

		MyUploadDetailActivity board = detail(list, 4).get();
		TestBackend.waitFor(() -> board.findViewById(R.id.iv_typefour).getVisibility() == View.VISIBLE);
		board.findViewById(R.id.iv_typefour).performClick();
		Intent four = shadowOf(board).getNextStartedActivity();
		assertEquals(AnalyzeTypeFourShowActivity.class.getName(), four.getComponent().getClassName());
		assertEquals("4", four.getStringExtra("eid"));
	}

	private static RelativeLayout.LayoutParams at(View v) {
		return (RelativeLayout.LayoutParams) v.getLayoutParams();
	}

	@Test
	public void whiteboardShowsItsPoints() throws Exception {
		MyUploadDetailActivity detail = detail(explanations(), 4).get();
		TestBackend.waitFor(() -> detail.findViewById(R.id.iv_typefour).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.iv_typefour).performClick();
		Activity board;
		// The points are placed by the image's size from its first layout, so the answer waits for it.
		synchronized (backend.store) {
			board = open(detail, AnalyzeTypeFourShowActivity.class).get();
		}
		ViewGroup layout = (ViewGroup) board.findViewById(R.id.rl_image_act);
		View image = board.findViewById(R.id.iv_image_act);
		// Child 0 is the image; the two points are added once the answer has come.
		TestBackend.waitFor(() -> layout.getChildCount() == 3);
		assertTrue(image.getWidth() > 0);
		// Margins are fractions of the image size, truncated to int: an image 400 wide puts point
		// 1 at left 100 and point 2 at left 300.
		assertEquals((int) (image.getWidth() * 0.25f), at(layout.getChildAt(1)).leftMargin);
		assertEquals((int) (image.getHeight() * 0.5f), at(layout.getChildAt(1)).topMargin);
		assertEquals((int) (image.getWidth() * 0.75f), at(layout.getChildAt(2)).leftMargin);

		playable(ConstUtil.URL_JIEXI + "/104-1.mp3");
		// Point 1 plays its audio; point 2 opens a child board whose single point sits at half its
		// image's width.
		layout.getChildAt(1).performClick();
		assertPlaying(ConstUtil.URL_JIEXI + "/104-1.mp3");

		layout.getChildAt(2).performClick();
		Activity child = open(board, AnalyChildActivity.class).get();
		ViewGroup childLayout = (ViewGroup) child.findViewById(R.id.rl_image_act);
		// Lets the child screen lay out and add its point.
		idle();
		assertEquals(2, childLayout.getChildCount());
		assertEquals((int) (child.findViewById(R.id.iv_image_act).getWidth() * 0.5f), at(childLayout.getChildAt(1)).leftMargin);
		playable(ConstUtil.URL_JIEXI + "/104-2.mp3");
		childLayout.getChildAt(1).performClick();
		assertPlaying(ConstUtil.URL_JIEXI + "/104-2.mp3");
	}

	@Test
	public void toolPreviewShowsTheVoicesOfItsEntry() throws Exception {
		// The preview reads its points from the static MainAct.myList: one entry with one point at
		// x 0.5, y 0.25, of type 3, whose audio is on the test backend.
		PicLayoutBean point = new PicLayoutBean();
		point.setC_PointX(0.5f);
		point.setC_PointY(0.25f);
		point.setC_ExplanType(3);
		point.setC_ExplanUrl(backend.url() + "/tool.mp3");
		MyAnalyzeModel.ListcustomBean entry = new MyAnalyzeModel.ListcustomBean();
		entry.setListchildcustom(Arrays.asList(point));
		MainAct.myList = new ArrayList<MyAnalyzeModel.ListcustomBean>(Arrays.asList(entry));

		File board = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AnalyzeToolSecondActivity.class)
				.putExtra("path", picture(board)).putExtra("voiceCount", 1);
		Activity preview = Robolectric.buildActivity(AnalyzeToolSecondActivity.class, it).setup().get();
		ViewGroup layout = (ViewGroup) preview.findViewById(R.id.main_layout);
		View image = preview.findViewById(R.id.iv_image_act);
		// At first only the image; advancing the main looper 500 ms lets the point be added.
		assertEquals(1, layout.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, layout.getChildCount());
		// Same rule as the board: left is width times 0.5 and top is height times 0.25, both
		// truncated.
		assertEquals((int) (image.getWidth() * 0.5f), at(layout.getChildAt(1)).leftMargin);
		assertEquals((int) (image.getHeight() * 0.25f), at(layout.getChildAt(1)).topMargin);
		playable(backend.url() + "/tool.mp3");
		layout.getChildAt(1).performClick();
		assertPlaying(backend.url() + "/tool.mp3");
	}
}
