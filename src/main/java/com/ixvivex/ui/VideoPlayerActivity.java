/*
 * Runs a course detail screen that loads a product record from a web service, shows its price,
 * teacher and purchase state, and plays either a fixed intro clip (when IsFree is not "0") or a
 * course video whose URL is fetched on demand. Network calls run on plain background threads and
 * report back through one Handler, whose message codes chain the steps: 99 fills the views and
 * sends 2, which stores the free and bought flags; a play tap with no URL yet goes through 103 and
 * then 3, which starts the thread that posts playfunction. For paid, unbought courses a
 * single-thread scheduled executor polls the playback position every second and, past the preview
 * limit, stops the player and sends 1 or 111. A purchase reply arrives as 102, and success reloads
 * the record. A three-page ViewPager holds the details, directory and footprint fragments, and the
 * fullscreen toggle shares the mIsLand and mClick flags with an orientation listener.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.fragment.XXDetailsFragment;
import com.ixvivex.fragment.XXDirectoryFragment;
import com.ixvivex.fragment.XXFootprintFragment;
import com.ixvivex.utils.IntentUtil;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.ListScrollView;
import com.ixvivex.widgets.Loading;
import com.ixvivex.widgets.SharePopupWindow;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 课程详情视频播放页
 */
public class VideoPlayerActivity extends
	 FragmentActivity implements OnClickListener,
	ViewPager.OnPageChangeListener {

    /**
     * Looked up again from R.id.myVideo in initView, playfunctionfisrt and playfunction, so every
     * path refers to the same view.
     */
    private VideoView mVideoView;
    private ImageButton rebackButton;
    public ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentsAdapter adapter;
    private ImageView[] slider;
    private ImageView learncoin;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private Button[] buttons;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button layoutbuy;
    public ListScrollView scrollView;
    private LinearLayout linearPlay;

    /**
     * These strings come from the product record in handler case 2, and the code compares them
     * with "1" and "0". IsFree "1" means free. Isbuy "1" means bought, and "2" triggers the
     * expired-purchase toast in case 99.
     */
    public String pro_Thumbnail1;
    public String Identifier;
    public String IsFree;
    public String Isbuy;
    private ImageView ib_push;
    private ProgressBar pb;
    private ImageLoader loader;
    private LinearLayout contentview;
    private LinearLayout videoinfo;
    private ImageView defaultpage;
    private TextView tv_scx;
    private TextView fivemintes;
    public Button mainplaybtn;
    private RelativeLayout player;
    private RelativeLayout playercenter;
    /**
     * Portrait height of the player area. It is captured once on the first layout pass and
     * restored when VideoViewChange leaves fullscreen.
     */
    private int playercenterHeight;
    private RelativeLayout plvodi;
    private ImageView shareImageBtn;
    private Context mContext;
    private SharePopupWindow sharePopupWindow;
    private SeekBar mProgress; // 拖动条
    private Dialog videoDialog;
    public int classnum1;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
    // 横屏竖屏标志量
    private int mVideoLayout = 0;

    private long point = 0;
    /**
     * mIsLand records the orientation last requested. mClick marks a change made with the size
     * button. mClickLand and mClickPort are cleared by that button so the orientation listener
     * does not undo the user's choice at once.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    public ImageView pro_Thumbnail;
    public TextView pro_ShopPrice;
    public TextView pro_MarketPrice;
    public TextView Ribate;
    public int pro_ID;
    public TextView hitNum;
    public TextView teachername;
    public TextView grade_name;
    public TextView subject_name;
    public TextView classnum;
    public TextView usersex;
    public TextView teacher_Age;
    public TextView pro_SaleNum;
    public TextView resourceTitle;
    public TextView free;

    private JSONObject jsonObject;
    /**
     * Created anew by each threadplayer1 call. It is started there when path1 is already known, or
     * by handler case 3 once the URL reply arrives.
     */
    public Thread threadplayer;
    private Thread threadfive;
    /**
     * True while the course is in the user's collection. It is set by a successful
     * AddUserCollection or by collectstate "1", and cleared by a successful DelUserCollection; the
     * collect button uses it to choose between adding and removing.
     */
    private Boolean isicon_course_unselect = false;
    private String title;
    /**
     * Mirrors Isbuy == "1" from case 99. The five-minute runnable in playfunction and handler case
     * 1 read it.
     */
    public boolean isBuy = false;
    /**
     * Replaced with a fresh executor each time a preview-limited video is prepared. stopVideo and
     * handler cases 1 and 111 shut down whichever executor the field holds at that moment.
     */
    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
     * Example: 46 dp at density 2.0 gives 92.5, which becomes 92; at density 1.5 it gives 69.5,
     * which becomes 69.
     */
    public static int dip2px(Context context, float dipValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Registers the activity under a name in the app-wide activity container.
	ActivityManager.addActivity(this, "VideoPlayerActivity");// 将此activity添加到容器中
	Vitamio.isInitialized(VideoPlayerActivity.this);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.sxw_video_player);
	ib_push = (ImageView) findViewById(R.id.ib_push);
	ib_push.setOnClickListener(this);
	rebackButton = (ImageButton) findViewById(R.id.reback);
	defaultpage = (ImageView) findViewById(R.id.defaultpage);
	contentview = (LinearLayout) findViewById(R.id.contentview);
	videoinfo = (LinearLayout) findViewById(R.id.videoinfo);
	layoutbuy = (Button) findViewById(R.id.layoutbuy1);
	plvodi = (RelativeLayout) findViewById(R.id.plvodi);
	tv_scx = (TextView) findViewById(R.id.oldfree);
	// ORs the strike-through bit into the existing paint flags, so the other flags stay set. This
	// crosses out the market price.
	tv_scx.getPaint().setFlags(tv_scx.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间划线
	fivemintes = (TextView) findViewById(R.id.fivemintestext);
	fivemintes.setOnClickListener(this);
	mainplaybtn = (Button) findViewById(R.id.mainplaybtn);
	pb = (ProgressBar) findViewById(R.id.pb);
	LayoutInflater layout = this.getLayoutInflater();
	rebackButton.setOnClickListener(this);
	mediacontroller = layout.inflate(R.layout.mediacontroller, null);
	viewcontroller = (RelativeLayout) findViewById(R.id.mycontroller);
	
	threadfive = new Thread(new Runnable() {
	    @Override
	    public void run() {
	    	if (mVideoView.isPlaying()) {
		    long position = mVideoView.getCurrentPosition();

		    long five = position / 3;

		    while (position > five) {
			position = mVideoView.getCurrentPosition();
		    }
		    Message msg = new Message();
		    msg.what = 1;
		    handler.sendMessage(msg);
		}
	    }
	});
	// Login state and UID are read once here. A user who logs in elsewhere is seen only after the
	// activity is created again, which is what the login round trip in DiaLog does.
	preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
	UID = preferences.getString("UID", "");
	isLogin = preferences.getBoolean("isLogin", false);
	editor = preferences.edit();

	// On return from the login screen (extra "video_login"), pro_ID is restored from preferences.
	// Otherwise the intent's value, or -1 if it is absent, is saved so that the login round trip
	// can restore it.
	Intent intent = getIntent();
	String video_login = intent.getStringExtra("video_login");
	if ("video_login".equals(video_login)) {
	    pro_ID = preferences.getInt("pro_ID", -1);
	} else {
	    pro_ID = intent.getIntExtra("pro_ID", -1);
	    Editor editor = preferences.edit();
	    editor.putInt("pro_ID", pro_ID);
	    editor.commit();
	}
	mContext = VideoPlayerActivity.this;
	// The dialog is created here but shown by LoadMessage, and it is cancelled by handler case 2
	// or by a load failure.
	videoDialog = Loading.showloading("正在加载，请稍后...", mContext);
	loader = new ImageLoader(mContext);
	// Order matters: initView must find the views before initSlider builds arrays from them and
	// before initListener sets click handlers on the buttons.
	initView();
	initFragment();
	initSlider();
	// Two UNSPECIFIED specs let linearPlay report its natural height before any layout pass. That
	// height is then copied onto the set_Video_hight view so both areas match.
	int w = View.MeasureSpec.makeMeasureSpec(0,
		View.MeasureSpec.UNSPECIFIED);
	int h = View.MeasureSpec.makeMeasureSpec(0,
		View.MeasureSpec.UNSPECIFIED);
	// 测量播放区域高度
	linearPlay.measure(w, h);
	System.out.println("=====linearPlay======="+linearPlay.getMeasuredHeight());
	LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) findViewById(
		R.id.set_Video_hight).getLayoutParams();
	linearParams.height = linearPlay.getMeasuredHeight();
	findViewById(R.id.set_Video_hight).setLayoutParams(linearParams);
	adapter = new FragmentsAdapter(getSupportFragmentManager());
	viewPager.setAdapter(adapter);
	// A limit of 2 keeps all three fragment pages alive, so switching tabs does not rebuild them.
	viewPager.setOffscreenPageLimit(2); // 预设临近页面
	viewPager.setOnPageChangeListener(this);
	initListener();
	// The popup is built on each tap. Its buttons go to clickListener, which dismisses it after
	// each share.
	shareImageBtn.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		sharePopupWindow = new SharePopupWindow(VideoPlayerActivity.this,
			clickListener);
		sharePopupWindow.showAtLocation(
			VideoPlayerActivity.this.findViewById(R.id.sxw_video),
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    }
	});
	LoadMessage();// 加载视频基本信息
	findViewById(R.id.collect_imageButton).setOnClickListener(
		new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			// A logged-in tap toggles the collection state from isicon_course_unselect. Otherwise
			// it offers the login or purchase dialog.
			if (isLogin) {

			    if (isicon_course_unselect) {
				delicon_course_unselect();
			    } else {
				colleteMessage();

			    }
			} else {// 登录
			    DiaLog("您还未登录！是否跳转到登录界面");
			}
		    }
		});
	playercenter = (RelativeLayout) findViewById(R.id.playercenter);

	// The listener removes itself on the first global layout, so playercenterHeight keeps the
	// first portrait measurement even after fullscreen changes the height.
	ViewTreeObserver vto = playercenter.getViewTreeObserver();
	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	    @Override
	    public void onGlobalLayout() {
		playercenter.getViewTreeObserver()
			.removeGlobalOnLayoutListener(this);
		playercenterHeight = playercenter.getHeight();
	    }
	});
    }

    /**
     * Warns before streaming on a non-Wi-Fi network. The button labelled as cancel only dismisses.
     * The other button dismisses and continues into threadplayer1 with the tapped view.
     */
    private void showMessageDialog(final View view) {
	String message = "目前处于非WIFI网络环境下，观看视频会消耗数据流量哦~";
	CustomDialog.Builder b = new CustomDialog.Builder(VideoPlayerActivity.this)
		.setMessage(message).setPositiveButton("取消",
			new android.content.DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				dialog.dismiss();

			    }
			})
		.setNegativeButton("继续播放",
			new android.content.DialogInterface.OnClickListener() {

			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				dialog.dismiss();
				threadplayer1(view);
			    }
			});
	b.create().show();
    }

    public String UID;
    private boolean isLogin;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Sends AddUserCollection on a background thread. Only result "1" changes the flag and the
     * icon, and the icon is updated through runOnUiThread. Result "-1" and any other result post
     * empty runnables, and exceptions are only printed.
     */
    private void colleteMessage() {
	final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	pairs.add(new BasicNameValuePair("method", "AddUserCollection"));
	pairs.add(new BasicNameValuePair("proiD", "" + pro_ID));
	pairs.add(new BasicNameValuePair("uid", UID));
	new Thread() {
	    public void run() {
		try {
		    JSONObject retResult = netHttpDataNet
			    .GetWebservicesJsonData(ConstUtil.URL_login, pairs);
		    // A null reply becomes the string "null", which the JSONObject constructor rejects, so
		    // the catch block ends the attempt.
		    String string = "" + retResult;
		    JSONObject jsonObject = new JSONObject(string);
		    String result = jsonObject.getString("result");
		    if ("1".equals(result)) {
			isicon_course_unselect = true;
			runOnUiThread(new Runnable() {

			    @Override
			    public void run() {
				Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				((ImageView) findViewById(R.id.collect_imageButton))
					.setImageResource(R.drawable.icon_course_select);
			    }
			});
		    } else if ("-1".equals(result)) {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    }
			});
		    } else {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    }
			});
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}.start();
    }

    /**
     * Fetches the product record with GetProductInfoByProIdNew for the current pro_ID and UID. It
     * runs from onCreate and again after a successful purchase in case 102, so a reload refreshes
     * the prices and purchase flags.
     */
    private void LoadMessage() {
	// Showing a dialog on a finishing activity can fail, so the dialog is skipped in that case and
	// the request still goes out.
	if (!this.isFinishing()) {
	    videoDialog.show();
	}
	final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	pairs.add(new BasicNameValuePair("method", "GetProductInfoByProIdNew"));
	pairs.add(new BasicNameValuePair("proiD", "" + pro_ID));
	pairs.add(new BasicNameValuePair("uid", UID));
	new Thread() {
	    public void run() {
		try {
		    JSONObject retResult = netHttpDataNet
			    .GetWebservicesJsonData(ConstUtil.URL_xx, pairs);
		    String string = "" + retResult;
		    // The reply is kept in the shared jsonObject field, and handler case 99 reads it on
		    // the UI thread. The field is written before the message is sent.
		    jsonObject = new JSONObject(string);
		    // On any failure the loading dialog is closed and an error is shown.
		    handler.sendEmptyMessage(99);// 基本信息加载完毕，加载视频目录
		} catch (Exception e) {
		    e.printStackTrace();
		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if (videoDialog.isShowing()) {
				videoDialog.cancel();
			    }
			    ToastUtils.showToast(VideoPlayerActivity.this, "加载失败，请稍后重试");
			}
		    });
		}
	    }
	}.start();
    }

    @Override
    protected void onPause() {
	// Sets a fade transition for the exit animation before pausing.
	super.overridePendingTransition(android.R.anim.fade_in,
		android.R.anim.fade_out);
	super.onPause();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
	
    @Override
    protected void onResume() {
    	super.onResume();
    	System.out.println("ddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
    }

    /**
     * In landscape, Back only leaves fullscreen through VideoViewChange, which also requests
     * portrait. In portrait it leaves the activity as usual.
     */
    @Override
    public void onBackPressed() {

	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    Button btnSizeButton = (Button) findViewById(R.id.btnSize);
	    VideoViewChange(btnSizeButton);
	} else {
	    super.onBackPressed();
	   
	    System.out.println("按下了back键   onBackPressed()");
	}
    }

    /**
     * Stops the preview-limit polling by shutting down the current executor. A later prepare
     * creates a new one.
     */
    public void stopVideo() {
	service.shutdown();
    }

    /**
     * Maps sensor degrees to orientation: 0–30 and 330 or more count as portrait, 230–310 count as
     * landscape, and other readings and -1 (unknown) are ignored. Example: the button switches to
     * landscape, so mIsLand is true and mClickLand is false. Portrait readings then do nothing
     * until the device reaches the landscape band; that clears mClick, and a later portrait
     * reading requests portrait again.
     */
    private final void startListener() {
	mOrientationListener = new OrientationEventListener(this) {
	    @Override
	    public void onOrientationChanged(int rotation) {
		if (((rotation >= 0) && (rotation <= 30))
			|| (rotation >= 330)) { // 旋转角度范围
		    if (mClick) {
			if (!mIsLand || mClickLand) {
			    mClickPort = true;
			    mClick = false;
			    mIsLand = false;
			}
		    } else {
			if (mIsLand) {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			    mIsLand = false;
			    mClick = false;
			}
		    }
		} else if (((rotation >= 230) && (rotation <= 310))) {
		    if (mClick) {
			if (mIsLand || mClickPort) {
			    mClickLand = true;
			    mClick = false;
			    mIsLand = true;
			}
		    } else {
			if (!mIsLand) {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    mIsLand = true;
			    mClick = false;
			}
		    }
		}
	    }
	};
	// The listener starts delivering readings only once it is enabled.
	mOrientationListener.enable();
    }

    private OrientationEventListener mOrientationListener; // 屏幕监听器

    /**
     * The platform calls this only for configuration changes the manifest declares as handled;
     * otherwise the activity is recreated. Any exception, such as a missing btnSize view, is
     * swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	try {
	    super.onConfigurationChanged(newConfig);
	    Button btnSizeButton = (Button) findViewById(R.id.btnSize);
	    // Re-applies the video layout and button icon after a rotation.
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, 0);
		btnSizeButton.setBackgroundResource(R.drawable.screen_small);
	    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		btnSizeButton.setBackgroundResource(R.drawable.screen_all);
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Plays the fixed intro clip. Handler case 99 calls it when IsFree is not "0". It hides the
     * play button, cover image and five-minute text before setting the path.
     */
    void playfunctionfisrt() {
	mVideoView = (VideoView) findViewById(R.id.myVideo);
	mainplaybtn.setVisibility(View.GONE);
	defaultpage.setVisibility(View.GONE);// 隐藏默认视频图片
	fivemintes.setVisibility(View.GONE);
	 String url = "http://video.example/mp4video/示例课堂片头.mp4";
	 // URLEncoder.encode escapes every reserved character and turns spaces into "+". The
	 // replacements put "/" and ":" back and turn "+" into "%20", so only non-ASCII and other
	 // special characters stay escaped. Example: "a b/c" becomes "a+b%2Fc" and then "a%20b/c"; a
	 // literal "+" was already "%2B" and is kept.
	 String path =URLEncoder.encode(url).replace("%2F", "/").replace("%3A", ":").replace("+", "%20");
	if (path == "") {
	    Toast.makeText(
	    		this,
		    "Please edit VideoViewDemo Activity, and set path" + 
		    " variable to your media file URL/path", Toast.LENGTH_LONG)
		    .show();
	} else {
	    mVideoView.setVideoPath(path);
	    mVideoView.requestFocus();
	    // The speed is pinned to 1.0, the spinner is hidden (8 is View.GONE), and playback starts
	    // once the stream is prepared.
	    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mediaPlayer) {

		    // 设置播放速度
		    mediaPlayer.setPlaybackSpeed(1.0f);
		    pb.setVisibility(8);
		    mediaPlayer.start();

		    if (mVideoView.isPlaying()) {
			final long position = mVideoView.getCurrentPosition();
			final String cur = StringUtils.generateTime(position);
			final long five = mVideoView.getDuration() / 3;
			// 每秒检查播放进度
			Runnable runnable = new Runnable() {

			    @Override
			    public void run() {
				int curr = (int) (mVideoView.getCurrentPosition() / 1000);
				if (curr >= five) {

				    mediaPlayer.stop();
				    Message msg = new Message();
				    msg.what = 111;
				    handler.sendMessage(msg);
				}
			    }
			};
			// Polling is scheduled only for a paid course (IsFree "0") that is not bought. It runs
			// every second with no initial delay. When its check passes, it stops the player and
			// posts 111.
			if (!"1".equals(Isbuy) && "0".equals(IsFree)) {
			    service = Executors.newSingleThreadScheduledExecutor();
			    service.scheduleAtFixedRate(runnable, 0, 1,
				    TimeUnit.SECONDS);
			}
		    }
		}
	    });
	    mVideoView
		    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) { // 播放完成之后显示默认的图片
			    mainplaybtn.setVisibility(View.VISIBLE);
			    defaultpage.setVisibility(View.VISIBLE);
			    if ("1".equals(IsFree)) {
				fivemintes.setVisibility(View.INVISIBLE);
			    } else {
				if ("1".equals(Isbuy)) {
				    fivemintes.setVisibility(View.INVISIBLE);
				} else {
				    fivemintes.setVisibility(View.VISIBLE);
				}
			    }
			}
		    });
	    // Pauses and shows the spinner while buffering, then resumes and hides it when buffering
	    // ends. Returning true marks every info event as handled.
	    mVideoView
		    .setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what,
				int extra) {
			    switch (what) {
			    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (mVideoView.isPlaying()) {
				    mVideoView.pause();
				}
				pb.setVisibility(View.VISIBLE);

				break;
			    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				mVideoView.start();
				pb.setVisibility(View.GONE);
				break;
			    case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				break;
			    }
			    return true;
			}
		    });
	    mVideoView
	    .setOnErrorListener(new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
		    Toast.makeText(VideoPlayerActivity.this, "亲，视频出错了！",
			    Toast.LENGTH_SHORT).show();
		    return false;
		}
	    });
	}
    }

    void playfunction() {

	mVideoView = (VideoView) findViewById(R.id.myVideo);
	String path =URLEncoder.encode(path1).replace("%2F", "/").replace("%3A", ":").replace("%3F", "?").replace("%3D", "=").replace("%26", "&").replace("+", "%20");
	if (path == "") {
	    Toast.makeText(
	    		this,
		    "Please edit VideoViewDemo Activity, and set path" +
		    		" variable to your media file URL/path", Toast.LENGTH_LONG)
		    .show();
	} else {
	    mVideoView.setVideoPath(path);
	    System.out.println("----path----"+path);
	    mVideoView.requestFocus();
	    // The controller is anchored to the plvodi layout but hidden right away, so the activity's
	    // own mycontroller layout is the visible control.
	    MediaController mc = new MediaController(this, true,
	    		findViewById(R.id.plvodi));
	    mVideoView.setMediaController(mc);
	    mc.setVisibility(View.GONE); 
	    mVideoView
		    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
			    mediaPlayer.setPlaybackSpeed(1.0f);
			    pb.setVisibility(8);
			    mediaPlayer.start();

			    if (mVideoView.isPlaying()) {
				final long position = mVideoView
					.getCurrentPosition();
				final String cur = StringUtils
					.generateTime(position);
				final long five = mVideoView.getDuration() / 3;
				// 未购买时试看超过五分钟即停止播放
				Runnable runnable = new Runnable() {

				    @Override
				    public void run() {
					int curr = (int) (mVideoView
						.getCurrentPosition() / 1000);
					// Stops an unbought preview after 300 whole seconds. Example: at 300999 ms,
					// curr is 300 and playback continues. At 301000 ms, curr is 301, so the player
					// stops and message 1 is posted. With one-second polling, the stop comes at
					// about 301 seconds.
					if (curr > 300 && !isBuy) {
					    mediaPlayer.stop();
					    Message msg = new Message();
					    msg.what = 1;
					    handler.sendMessage(msg);
					}
				    }
				};
				if (!"1".equals(Isbuy) && "0".equals(IsFree)) {
				    service = Executors
					    .newSingleThreadScheduledExecutor();
				    service.scheduleAtFixedRate(runnable, 0, 1,
					    TimeUnit.SECONDS);
				}
			    }
			}
		    });
	    mVideoView
		    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) { 
			    mainplaybtn.setVisibility(View.VISIBLE);
			    defaultpage.setVisibility(View.VISIBLE);
			    if ("1".equals(IsFree)) {
				fivemintes.setVisibility(View.INVISIBLE);
			    } else {
				if ("1".equals(Isbuy)) {
				    fivemintes.setVisibility(View.INVISIBLE);
				} else {
				    fivemintes.setVisibility(View.VISIBLE);
				}
			    }
			}
		    });
	    mVideoView
		    .setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what,
				int extra) {
			    switch (what) {
			    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (mVideoView.isPlaying()) {
				    mVideoView.pause();
				}
				pb.setVisibility(View.VISIBLE);
				break;
			    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				mVideoView.start();
				pb.setVisibility(View.GONE);
				break;
			    case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				break;
			    }
			    return true;
			}
		    });
	    mVideoView
	    .setOnErrorListener(new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
		    Toast.makeText(VideoPlayerActivity.this, "亲，视频出错了！",
			    Toast.LENGTH_SHORT).show();
		    return false;
		}
	    });
	}
    }

    private View mediacontroller;
    private RelativeLayout viewcontroller;

    /**
     * Public entry for the size toggle. The passed view is the button whose icon is swapped.
     */
    public void changeLayout(View view) {
	VideoViewChange(view);
    }

    /**
     * Toggles between the portrait layout and fullscreen. It swaps the icon, hides or restores the
     * surrounding content, and resizes the player area. It then sets mClick and requests the
     * opposite orientation, clearing mClickLand or mClickPort so the orientation listener leaves
     * that choice alone until the device agrees with it.
     */
    private void VideoViewChange(View view) {
	// 在全屏（横屏）与竖屏之间切换
	mVideoLayout++;
	if (mVideoLayout == 2) {
	    mVideoLayout = 0;
	}
	int videoLayout = 0;
	switch (mVideoLayout) {
	case 0:
	    videoLayout = VideoView.VIDEO_LAYOUT_SCALE;
	    view.setBackgroundResource(R.drawable.screen_all);
	    rebackButton.setVisibility(View.VISIBLE);
	    contentview.setVisibility(View.VISIBLE);
	    if ("1".equals(IsFree)) {
		layoutbuy.setVisibility(View.GONE);
		// The 46 dp bottom padding keeps the list clear of the buy bar. The padding is removed
		// whenever the bar is hidden.
		findViewById(R.id.ListScrollView).setPadding(0, 0, 0, 0);
	    } else {
		if ("1".equals(Isbuy)) {
		    layoutbuy.setVisibility(View.GONE);
		    findViewById(R.id.ListScrollView).setPadding(0, 0, 0, 0);
		} else {
		    layoutbuy.setVisibility(View.VISIBLE);
		    findViewById(R.id.ListScrollView).setPadding(0, 0, 0,
			    dip2px(mContext, 46));
		}
	    }
	    break;
	case 1:
	    videoLayout = VideoView.VIDEO_LAYOUT_ZOOM;
	    view.setBackgroundResource(R.drawable.screen_small);
	    rebackButton.setVisibility(View.GONE);
	    contentview.setVisibility(View.GONE);
	    layoutbuy.setVisibility(View.GONE);
	    break;
	}
	// Entering fullscreen takes the height the video view reports after its new layout. Leaving
	// fullscreen restores the saved portrait height.
	ViewGroup.LayoutParams lp = playercenter.getLayoutParams();
	mVideoView.setVideoLayout(videoLayout, 0);
	if (mVideoLayout == 1) {

	    lp.height = mVideoView.getNewVideoHeight();
	} else if (mVideoLayout == 0) {
	    lp.height = playercenterHeight;
	}

	playercenter.setLayoutParams(lp);
	System.out.println("=======pp.height=======:   " + lp.height);
	mClick = true;
	if (!mIsLand) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏方向
	    mIsLand = true;
	    mClickLand = false;
	} else {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏方向
	    mIsLand = false;
	    mClickPort = false;
	}
    }

    /**
     * Expands or collapses the info block, swapping the toggle's open and close icons.
     */
    public void setinfovisible(View view) {
	if (videoinfo.getVisibility() == View.GONE) {
	    videoinfo.setVisibility(View.VISIBLE);
	    findViewById(R.id.setvisible).setBackgroundResource(
		    R.drawable.closebtn);
	} else {
	    videoinfo.setVisibility(View.GONE);
	    findViewById(R.id.setvisible).setBackgroundResource(
		    R.drawable.openbtn);
	}
    }

    /**
     * Shows the spinner and prepares a thread that only posts playfunction onto the handler, so
     * the player is set up on the UI thread. With no URL yet, clickVideo fetches one and handler
     * case 3 starts the thread later. The tapped view, cover and buy hint are hidden at once in
     * either case.
     */
    public void threadplayer1(View view) {
	pb.setVisibility(View.VISIBLE);
	threadplayer = new Thread(new Runnable() {
	    @Override
	    public void run() {
		handler.post(new Runnable() {

		    @Override
		    public void run() {
			playfunction();
		    }
		});
	    }
	});
	if("".equals(path1)){
		clickVideo();
	}else{
		threadplayer.start();
	}
	
	view.setVisibility(View.GONE);
	defaultpage.setVisibility(View.GONE);// 隐藏默认视频图片
	fivemintes.setVisibility(View.GONE);
    }

    public void playerVideo(View view) {
	// Any state other than 1 (Wi-Fi, per the inline note) asks before streaming.
	if (IntentUtil.getNetworkState(this) != 1)// 当前不是WiFi网络
	{

	    showMessageDialog(view);
	} else {
	    threadplayer1(view);
	}
    }

    private void initSlider() {
	// Index positions must match the fragment order (details, directory, footprint), because
	// onPageScrolled indexes both arrays by page position.
	slider = new ImageView[] { imageView1, imageView2, imageView3 };

	buttons = new Button[] { button1, button2, button3 };
    }

    /**
     * Empty until handler case 3 stores the fetched URL. After that, play taps start playback
     * without asking the server again.
     */
    public String path1 = "";
    private void initListener() {
	button1.setOnClickListener(this);
	button2.setOnClickListener(this);
	button3.setOnClickListener(this);
	layoutbuy.setOnClickListener(this);
    }

    /**
     * Handler case 2 calls this to show the episode count on the directory tab.
     */
    public void setDirectory(String num) {
	button2.setText("目录 (" + num + ")");
    }

    /**
     * The list order sets the page index that the tab buttons in onClick switch to: 0, 1 and 2.
     */
    private void initFragment() {
	fragments = new ArrayList<Fragment>();

	XXDetailsFragment details = new XXDetailsFragment();
	fragments.add(details);

	XXDirectoryFragment directory = new XXDirectoryFragment();
	fragments.add(directory);

	XXFootprintFragment footprint = new XXFootprintFragment();
	fragments.add(footprint);
    }

    private void initView() {
	viewPager = (ViewPager) findViewById(R.id.xx_video_viewpager);

	imageView1 = (ImageView) findViewById(R.id.xx_details_slider1);
	imageView2 = (ImageView) findViewById(R.id.xx_directory_slider2);
	imageView3 = (ImageView) findViewById(R.id.xx_footprint_slider3);

	button1 = (Button) findViewById(R.id.xx_details_button);
	button2 = (Button) findViewById(R.id.xx_directory_button);
	button3 = (Button) findViewById(R.id.xx_footprint_button);

	shareImageBtn = (ImageView) findViewById(R.id.share_imageButton);
	learncoin = (ImageView) findViewById(R.id.learncoin);

	hitNum = (TextView) findViewById(R.id.video_hitNum);
	pro_Thumbnail = (ImageView) findViewById(R.id.defaultpage);
	pro_ShopPrice = (TextView) findViewById(R.id.onlinecount);
	pro_MarketPrice = (TextView) findViewById(R.id.oldfree);
	Ribate = (TextView) findViewById(R.id.video_Ribate);
	teachername = (TextView) findViewById(R.id.video_teachername);
	classnum = (TextView) findViewById(R.id.video_classnum);
	usersex = (TextView) findViewById(R.id.video_usersex);
	grade_name = (TextView) findViewById(R.id.video_grade_name);
	subject_name = (TextView) findViewById(R.id.video_subject_name);
	teacher_Age = (TextView) findViewById(R.id.video_teacher_Age);
	pro_SaleNum = (TextView) findViewById(R.id.video_pro_SaleNum);
	resourceTitle = (TextView) findViewById(R.id.video_resourceTitle);
	free = (TextView) findViewById(R.id.video_free);
	scrollView = (ListScrollView) findViewById(R.id.ListScrollView);
	linearPlay = (LinearLayout) findViewById(R.id.linearPlay);
	mVideoView = (VideoView) findViewById(R.id.myVideo);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all tabs, then highlights the tab at position. During a swipe, position is the
     * leftmost visible page, so the highlight settles on the target page once scrolling ends.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
	    int positionOffsetPixels) {
	for (int i = 0; i < slider.length; i++) {
	    slider[i].setBackgroundColor(Color.WHITE);

	    buttons[i].setTextColor(Color.parseColor("#494949"));
	}
	slider[position].setBackgroundColor(Color.parseColor("#48bda3"));
	buttons[position].setTextColor(Color.parseColor("#48bda3"));
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * The five-minute text and the buy bar both open the purchase dialog. The push button passes
     * the course id, title and type "4"; before the record loads, title is null and is passed as
     * "null".
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.reback:
		finish();
	    
	    break;
	case R.id.fivemintestext:
	    DiaLog("您还没有购买此视频,是否购买");
	    break;
	case R.id.ib_push:
	    Intent intent = new Intent();
	    intent.setClass(getApplicationContext(),
		    com.ixvivex.ecdemo.ui.SelectGroupOrSingle.class);
	    intent.putExtra("proid", pro_ID + "");
	    intent.putExtra("workcontent", title + "");
	    intent.putExtra("type", "4");
	    startActivity(intent);
	    break;
	case R.id.layoutbuy1:
	    DiaLog("您还没有购买此视频,是否购买");
	    break;
	case R.id.xx_details_button:
	    viewPager.setCurrentItem(0);
	    break;
	case R.id.xx_directory_button:
	    viewPager.setCurrentItem(1);
	    break;
	case R.id.xx_footprint_button:
	    viewPager.setCurrentItem(2);
	    break;

	default:
	    break;
	}
    }

    /**
     * Created on the main thread, so every case runs on the UI thread. Background threads reach
     * the views only through these message codes.
     */
    private Handler handler = new Handler() {
	@Override
	@SuppressLint("NewApi")
	public void handleMessage(android.os.Message msg) {
	    super.handleMessage(msg);

	    switch (msg.what) {
	    case 99:
		try {
		    // A paid course shows its prices and sets isBuy from Isbuy. Any other value hides the
		    // price views and plays the intro clip. Any missing key or bad number throws, the
		    // empty catch ends the case, case 2 is never sent, and the loading dialog stays open.
		    if ("0".equals(jsonObject.getString("IsFree"))) { // 不是免费的
			free.setVisibility(View.INVISIBLE);
			learncoin.setVisibility(View.VISIBLE);
			pro_ShopPrice.setText(jsonObject.getString("pro_ShopPrice"));
			
			pro_MarketPrice.setText(jsonObject
				.getString("pro_MarketPrice"));
			Ribate.setText(jsonObject.getString("Ribate") + "折");
			if ("1".equals(jsonObject.getString("Isbuy"))) {
			    fivemintes.setVisibility(View.INVISIBLE);
			    isBuy = true;
			} else {
			    isBuy = false;
			    fivemintes.setVisibility(View.VISIBLE);
			}
		    } else {
			pro_ShopPrice.setVisibility(View.INVISIBLE);
			pro_MarketPrice.setVisibility(View.INVISIBLE);
			Ribate.setVisibility(View.INVISIBLE);
			learncoin.setVisibility(View.INVISIBLE);
			fivemintes.setVisibility(View.INVISIBLE);
			playfunctionfisrt();
		    }
		    pro_SaleNum.setText(jsonObject.getString("pro_SaleNum")
			    + "人在学");
		    hitNum.setText("播放 : " + jsonObject.getString("hitNum") + "次");
		    teachername.setText(jsonObject.getString("teachername"));
		    grade_name.setText(jsonObject.getString("grade_name"));
		    subject_name.setText(jsonObject.getString("subject_name"));
		    classnum.setText(jsonObject.getString("classnum"));
		    usersex.setText(jsonObject.getString("usersex"));
		    teacher_Age.setText(jsonObject.getString("teacher_Age"));

		    title = jsonObject.getString("resourceTitle");
		    resourceTitle.setText(jsonObject.getString("resourceTitle"));

		    pro_Thumbnail1 = jsonObject.getString("pro_Thumbnail");
		    ProductBean pBean = new ProductBean();
		    // pro_ID arrives as a string. A non-numeric value throws NumberFormatException, which
		    // the same catch absorbs.
		    pBean.setPro_ID(Integer.valueOf(jsonObject.getString("pro_ID")));// 商品ID
		    pBean.setIdentifier(jsonObject.getString("Identifier"));// 视频标识
		    pBean.setIsbuy(jsonObject.getString("Isbuy"));// 是否购买
		    pBean.setIsFree(jsonObject.getString("IsFree"));// 是否免费
		    pBean.setPro_Thumbnail(pro_Thumbnail1);// 商品略缩图片
		    loader.DisplayImage(ConstUtil.IPTrue1 + pro_Thumbnail1,
			    pro_Thumbnail, R.drawable.temp_imgbig);
		    // This only turns the collected state on. A record with any other collectstate leaves
		    // the current flag as it is.
		    if (jsonObject.getString("collectstate").equals("1")) {// 是否收藏
			isicon_course_unselect = true;
			((ImageView) findViewById(R.id.collect_imageButton))
				.setImageResource(R.drawable.icon_course_select);
		    }
		    if ("2".equals(jsonObject.getString("Isbuy"))) {
			ToastUtils.showToast(VideoPlayerActivity.this,
				"商品已过期，请您重新购买");
		    }
		    // The bean and the episode count in arg1 go to case 2 as a separate message, so that
		    // step runs after this one finishes.
		    Message message = handler.obtainMessage();
		    message.what = 2;
		    message.obj = pBean;
		    message.arg1 = Integer.parseInt(jsonObject
			    .getString("classnum")); // 视频集数
		    handler.sendMessage(message);
		} catch (Exception e) {
		}

		break;
	    case 2:// 加载视频集合数据
		// The loading dialog closes here, so it stays open if case 99 failed before sending this
		// message.
		if (videoDialog.isShowing()) {
		    videoDialog.cancel();
		}
		classnum1 = msg.arg1;

		setDirectory(classnum1 + "");
		ProductBean pBean1 = (ProductBean) msg.obj;
		pro_ID = pBean1.getPro_ID();
		Identifier = pBean1.getIdentifier();
		IsFree = pBean1.getIsFree();
		Isbuy = pBean1.getIsbuy();
		pro_Thumbnail1 = pBean1.getPro_Thumbnail();
		// The buy bar is hidden for free or bought courses. For unbought courses it is shown, and
		// the list padding is left as it was.
		if ("1".equals(IsFree)) {
		    layoutbuy.setVisibility(View.GONE);
		    findViewById(R.id.ListScrollView).setPadding(0, 0, 0, 0);
		} else {
		    if ("1".equals(Isbuy)) {
			layoutbuy.setVisibility(View.GONE);
			findViewById(R.id.ListScrollView).setPadding(0, 0, 0, 0);
		    } else {
			layoutbuy.setVisibility(View.VISIBLE);// 显示购买按键
		    }
		}
		break;
	    // The runnable has already stopped the player, so this runs only once playback is no
	    // longer reported as playing. It restores the cover, hides the custom controller and ends
	    // the polling.
	    case 111:
		System.out.println("=======stopPlayback=======");
		if (!mVideoView.isPlaying()) {
		    mainplaybtn.setVisibility(View.VISIBLE);
		    defaultpage.setVisibility(View.VISIBLE);
		    if ("1".equals(IsFree)) {
			fivemintes.setVisibility(View.INVISIBLE);
		    } else {
			if ("1".equals(Isbuy)) {
			    fivemintes.setVisibility(View.INVISIBLE);
			} else {
			    fivemintes.setVisibility(View.VISIBLE);
			}
		    }
		    findViewById(R.id.mycontroller).setVisibility(View.INVISIBLE);
		    service.shutdown();
		}
		break;
	    // Sent by playfunction after the 300-second preview. An unbought course gets the buy hint
	    // text, hidden controls, stopped polling and the purchase dialog. For a free course
	    // nothing else is shut down.
	    case 1:
		System.out.println("=======stopPlayback=======");
		if (!mVideoView.isPlaying()) {
		    mVideoView.stopPlayback();
		    mainplaybtn.setVisibility(View.VISIBLE);
		    defaultpage.setVisibility(View.VISIBLE);
		    if ("1".equals(IsFree)) {
			fivemintes.setVisibility(View.INVISIBLE);
		    } else {
			if (isBuy) {
			    fivemintes.setVisibility(View.INVISIBLE);
			    service.shutdown();
			} else {
			    fivemintes.setVisibility(View.VISIBLE);
			    fivemintes.setText("五分钟已到，是否立即购买");
			    findViewById(R.id.mycontroller).setVisibility(View.INVISIBLE);
			    service.shutdown();
			    DiaLog("您还没有购买此视频,是否购买");
			}
		    }
		}
		break;
	    // Takes the first entry of the data array only when result is "1". Any other result or a
	    // parse failure does nothing, so the spinner from threadplayer1 stays visible.
	    case 103:// 加载视频地址
		try {
		    String string = ""+msg.obj;
		    JSONObject js = new JSONObject(string);
		    if ("1".equals(js.getString("result"))) {
			JSONObject obk = js.getJSONArray("data").getJSONObject(0);
			ProductBean pvodBean = new ProductBean();
			pvodBean.setVideoUrl(obk.getString("videoUrl")); // 视频地址
			Message msg1 = handler.obtainMessage();
			msg1.what = 3;
			msg1.obj = pvodBean;
			handler.sendMessage(msg1);
		    }
		} catch (Exception e) {
		}
		break;
	    // Storing path1 lets later play taps go straight to threadplayer.start in threadplayer1.
	    case 3:// 获取视频地址成功之后，播放视频
		ProductBean pvodBean = (ProductBean) msg.obj;
		path1 = pvodBean.getVideoUrl(); // 视频地址
		threadplayer.start();
		break;
	    // Handles the server's purchase codes: "1" shows success and reloads the record through
	    // LoadMessage, "-1" is a failure, "-2" means too few study coins and offers to buy some,
	    // and "-3" means already paid. Toast duration 0 is LENGTH_SHORT.
	    case 102://购买成功与否
		try {
		    String string = ""+msg.obj;
		    JSONObject json = new JSONObject(string);
		    String result = json.getString("result");
		    if ("1".equals(result)) {  //支付成功
		    	Toast.makeText(mContext, "购买成功", 0).show();
		    	LoadMessage(); 
		    } else if("-1".equals(result)){  //支付失败
		    	Toast.makeText(mContext, "购买失败", 0).show();
		    	return;
		    } else if("-2".equals(result)){  //学习币余额不足
		    	dialog("你的学习币余额不足，是否购买学习币");
		    	return;
		    } else if("-3".equals(result)){  //已经支付过了
		    	Toast.makeText(mContext, "您已购买！无需扣费", 0).show();
		    	return;
		    }
		    	

		} catch (Exception e) {
		    
		}
		break;
	    default:
		break;

	    }
	};
    };

    private void DiaLog(String message) {
	// Signed out, confirm goes to the login screen, which brings the user back to this course.
	// Signed in, it sends the SetuserOrderinfo order request; the reply comes back as handler
	// message 102.
	new CustomDialog.Builder(mContext).setMessage(message)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(final DialogInterface dialog, int which) {
			dialog.dismiss();
			if (!isLogin) {
			    startActivity(new Intent(mContext, LoginActivity.class).putExtra("video_login", "video_login"));
			    finish();
			    return;
			}
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
				"SetuserOrderinfo"));
			pairs.add(new BasicNameValuePair("uid", UID));
			pairs.add(new BasicNameValuePair("proid",pro_ID+""));
			
			new Thread() {
			    public void run() {
				try {

				    JSONObject retResult = netHttpDataNet
					    .GetWebservicesJsonData(
						    ConstUtil.URL, pairs);
				    // A null reply becomes "null", which fails to parse in case 102 and is ignored
				    // there.
				    String string = retResult+"";
				    Message message1 = Message.obtain();
				    message1.what = 102;
				    message1.obj = string;
				    handler.sendMessage(message1);
				} catch (Exception e) {
				    e.printStackTrace();

				}
			    }
			}.start();
		    }
		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		}).create().show();
    }

    /**
     * Offers to buy study coins. On confirm it saves the course id and the page marker "xx" to
     * preferences, opens the service centre with showBuyCoin "y", and closes this activity.
     */
    private void dialog(String message) {
	new CustomDialog.Builder(VideoPlayerActivity.this)
		.setMessage(message)
		.setPositiveButton(
			"确认",
			new android.content.DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				dialog.dismiss();
				editor.putString("userOrderProId",
					pro_ID + "");
				editor.putString("userOrderProPage", "xx");
				editor.commit();
				Intent intent = new Intent(
					VideoPlayerActivity.this,
					ServiceCentre_newActivity.class);
				intent.putExtra("showBuyCoin", "y");
				startActivity(intent);
				finish();
				// 前往学习币支付
			    }
			})
		.setNegativeButton("取消",
			new android.content.DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				dialog.dismiss();
			    }
			}).create().show();
    }

    /**
     * Requests the playable URL with the Identifier stored in case 2. The reply string goes to
     * case 103, where a null reply arrives as "null" and fails to parse.
     */
    public void clickVideo() {
	final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	pairs.add(new BasicNameValuePair("method", "GetVideoInfoByProIdUidNew"));
	pairs.add(new BasicNameValuePair("proiD", pro_ID + ""));
	pairs.add(new BasicNameValuePair("uid", UID));
	pairs.add(new BasicNameValuePair("identifier", Identifier));
	new Thread() {
	    public void run() {
		try {
		    JSONObject retResult = netHttpDataNet
			    .GetWebservicesJsonData(ConstUtil.URL_xx, pairs);
		    String string = retResult + "";
		    Message msg = Message.obtain();
		    msg.what = 103;
		    msg.obj = string;
		    handler.sendMessage(msg);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}.start();
    }

    /**
     * HOME moves the whole task to the background and consumes the key. Every other key gets the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

	boolean returnValue = true;
	switch (keyCode) {
	case KeyEvent.KEYCODE_HOME:
	    moveTaskToBack(true);

	    break;
	default:
	    returnValue = super.onKeyDown(keyCode, event);
	    break;
	}
	return returnValue;
    }

    /**
     * Single-button notice. Confirming dismisses the dialog and closes the activity.
     */
    public void showMessageDialog(String message) {

	new CustomDialog.Builder(VideoPlayerActivity.this)
		.setMessage(message)
		.setPositiveButton(
			"确认",
			new android.content.DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog,
				    int which) {
				dialog.dismiss();
				finish();
			    }
			}).create().show();
    }

    /**
     * Serves the fixed fragment list, so the page count is always the size of that list.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {

	public FragmentsAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public Fragment getItem(int position) {
	    return fragments.get(position);
	}

	@Override
	public int getCount() {
	    return fragments.size();
	}

    }

    /**
     * Mirror of colleteMessage using DelUserCollection. Only result "1" clears the flag and
     * restores the unselected icon.
     */
    public void delicon_course_unselect() {
	final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	pairs.add(new BasicNameValuePair("method", "DelUserCollection"));
	pairs.add(new BasicNameValuePair("proiD", "" + pro_ID));
	pairs.add(new BasicNameValuePair("uid", UID));
	new Thread() {
	    public void run() {
		try {
		    JSONObject retResult = netHttpDataNet
			    .GetWebservicesJsonData(ConstUtil.URL_login, pairs);
		    String string = "" + retResult;
		    JSONObject jsonObject = new JSONObject(string);
		    String result = jsonObject.getString("result");
		    if ("1".equals(result)) {
			isicon_course_unselect = false;
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {

				((ImageView) findViewById(R.id.collect_imageButton))
					.setImageResource(R.drawable.icon_course_unselect);
				Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
			    }

			});
		    } else if ("-1".equals(result)) {
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    }

			});
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }

	}.start();
    }

    public void dissmissDialog() {
	// The popup exists only after the first share tap, and dismissing it while the activity is
	// finishing is skipped.
	if (!isFinishing() && sharePopupWindow != null
		&& sharePopupWindow.isShowing()) {
	    sharePopupWindow.dismiss();
	}

    }

    /**
     * Each share target builds its own parameters from the title and thumbnail. The link includes
     * the UID when logged in and uses the generic share URL otherwise. Any exception is swallowed,
     * and the popup is dismissed after every case.
     */
    private OnClickListener clickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.share_wechat: // 分享微信朋友
		try {
		    Platform.ShareParams sp = new Platform.ShareParams();
		    sp.setTitle(resourceTitle.getText().toString());
		    sp.setText("我在学习" + resourceTitle.getText().toString()
			    + "名师视频课程，挺不错的，你也来看看");
		    sp.setImageUrl(ConstUtil.IPTrue1 + pro_Thumbnail1);
		    if (isLogin) {
			sp.setUrl(ConstUtil.GetShareString(UID));
		    } else {
			sp.setUrl(ConstUtil.shareNoLoginUrl);
		    }
		    // Both WeChat targets share as a web page. The client check only logs and does not
		    // stop the share attempt.
		    sp.setShareType(Platform.SHARE_WEBPAGE);
		    Platform WeiXin = ShareSDK.getPlatform(Wechat.NAME);
		    if (WeiXin.isClientValid()) {
			// 客户端已安装
			System.out.println("安装了微信");
		    } else { // 没有安装
			System.out.println("没有安装了微信");
		    }

		    // 监听回调
		    WeiXin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0,
				int arg1) {

			}

			@Override
			public void onComplete(
				Platform arg0, int arg1,
				HashMap<String, Object> arg2) {

			}

			@Override
			public void onError(Platform arg0,
				int arg1, Throwable arg2) {

			}
		    });

		    WeiXin.share(sp); // 分享到WeiXin
		} catch (Exception e) {
		}
		dissmissDialog();
		break;
	    case R.id.share_QQ: // 分享QQ好友
		try {
		    Platform.ShareParams sp = new Platform.ShareParams();
		    sp.setText("我在学习" + resourceTitle.getText().toString()
			    + "名师视频课程，挺不错的，你也来看看");
		    sp.setTitle(resourceTitle.getText().toString());
		    sp.setImageUrl(ConstUtil.IPTrue1 + pro_Thumbnail1);
		    // QQ and QZone take the link as title and site URLs rather than setUrl, and they show
		    // a toast when sharing completes.
		    sp.setSite("示例课堂");
		    if (isLogin) {
			sp.setTitleUrl(ConstUtil.GetShareString(UID));
			sp.setSiteUrl(ConstUtil.GetShareString(UID));
		    } else {
			sp.setTitleUrl(ConstUtil.shareNoLoginUrl);
			sp.setSiteUrl(ConstUtil.shareNoLoginUrl);
		    }
		    Platform qq = ShareSDK.getPlatform(QQ.NAME);
		    qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0,
				int arg1) {

			}

			@Override
			public void onComplete(
				Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT)
				    .show();
			}

			@Override
			public void onError(Platform arg0,
				int arg1, Throwable arg2) {

			}
		    });
		    qq.share(sp);
		} catch (Exception e) {
		}
		dissmissDialog();
		break;
	    case R.id.share_sina: // 分享新浪微博
		try {
		    Platform.ShareParams sp = new Platform.ShareParams();
		    // Weibo gets only the title text and the image, with no link.
		    sp.setText(resourceTitle.getText().toString());
		    sp.setImageUrl(ConstUtil.IPTrue1 + pro_Thumbnail1);

		    Platform weibo = ShareSDK
			    .getPlatform(SinaWeibo.NAME);
		    weibo
			    .setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onCancel(Platform arg0,
					int arg1) {

				}

				@Override
				public void onComplete(
					Platform arg0,
					int arg1,
					HashMap<String, Object> arg2) {
				    Toast.makeText(mContext, "分享成功",
					    Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onError(Platform arg0,
					int arg1, Throwable arg2) {

				}
			    });
		    weibo.share(sp);
		} catch (Exception e) {
		}
		dissmissDialog();
		break;
	    case R.id.share_QQzone: // 分享QQ空间
		try {
		    Platform.ShareParams sp = new Platform.ShareParams();
		    sp.setText("我在学习" + resourceTitle.getText().toString()
			    + "名师视频课程，挺不错的，你也来看看");
		    sp.setTitle(resourceTitle.getText().toString());
		    sp.setImageUrl(ConstUtil.IPTrue1 + pro_Thumbnail1);
		    sp.setSite("示例课堂");
		    if (isLogin) {
			sp.setTitleUrl(ConstUtil.GetShareString(UID));
			sp.setSiteUrl(ConstUtil.GetShareString(UID));
		    } else {
			sp.setTitleUrl(ConstUtil.shareNoLoginUrl);
			sp.setSiteUrl(ConstUtil.shareNoLoginUrl);
		    }
		    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		    qzone.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0,
				int arg1) {

			}

			@Override
			public void onComplete(
				Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			    Toast.makeText(mContext, "分享成功",
				    Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onError(Platform arg0,
				int arg1, Throwable arg2) {

			}
		    });
		    qzone.share(sp);
		} catch (Exception e) {
		}
		dissmissDialog();
		break;

	    case R.id.share_wechatM: // 分享微信朋友圈
		try {
		    Platform.ShareParams sp = new Platform.ShareParams();
		    sp.setTitle(resourceTitle.getText().toString());
		    sp.setText("我在学习" + resourceTitle.getText().toString()
			    + "名师视频课程，挺不错的，你也来看看");
		    sp.setImageUrl(ConstUtil.IPTrue1 + pro_Thumbnail1);
		    if (isLogin) {
			sp.setUrl(ConstUtil.GetShareString(UID));
		    } else {
			sp.setUrl(ConstUtil.shareNoLoginUrl);
		    }
		    sp.setShareType(Platform.SHARE_WEBPAGE);
		    Platform WeiXinM = ShareSDK
			    .getPlatform(WechatMoments.NAME);
		    if (WeiXinM.isClientValid()) {
			// 客户端已安装
			System.out.println("安装了微信");
		    } else { // 没有安装
			System.out.println("没有安装微信");
		    }

		    // 监听回调
		    WeiXinM.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0,
				int arg1) {

			}

			@Override
			public void onComplete(
				Platform arg0, int arg1,
				HashMap<String, Object> arg2) {

			}

			@Override
			public void onError(Platform arg0,
				int arg1, Throwable arg2) {

			}
		    });
		    WeiXinM.share(sp); // 分享到微信朋友圈
		} catch (Exception e) {
		}
		dissmissDialog();
		break;
	    }
	};
    };
}
