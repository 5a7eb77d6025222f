/*
 * Plays a lecture video streamed from a URL built from intent extras, with an optional text
 * explanation shown in a scroll view below it. onCreate builds and escapes the URL, then wires the
 * Vitamio VideoView with listeners that start playback once prepared, toggle a progress bar while
 * buffering and toast on errors. VideoViewChange switches between a normal layout and a fullscreen
 * one: it hides or shows the title bar and text, resizes the player container and requests
 * landscape or portrait. onBackPressed in landscape goes through that toggle, so back first leaves
 * fullscreen. onConfigurationChanged reapplies the video scaling and button icon after each
 * rotation.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ReadStrAndImageForHtml;
import com.utils.cache.CacheManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.net.URLEncoder;

/**
 * 视频讲解页面(横竖屏控制，处理屏幕的角度)
 */
public class ss_video_analysisActivity extends Activity implements
		View.OnClickListener {
	private VideoView mVideoView;
	String path = "";
	private ProgressBar pb;
	private RelativeLayout playercenter;
	/**
	 * Player container height captured after the first layout pass; VideoViewChange restores it
	 * when leaving fullscreen.
	 */
	private int playercenterHeight;
	/**
	 * 0 is the normal layout and 1 is fullscreen; VideoViewChange advances it and wraps 2 back to
	 * 0.
	 */
	private int mVideoLayout = 0;
	private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
	private long mPosition = 0;
	private boolean mClick = false;
	/**
	 * mIsLand records which orientation was last requested. mClickLand and mClickPort are cleared
	 * right after the button forces an orientation, which lets the sensor callback leave that
	 * forced orientation alone.
	 */
	private boolean mIsLand = false;
	private boolean mClickLand = true;
	private boolean mClickPort = true;
	/**
	 * Explanation text. When it is empty the scroll view stays hidden, and VideoViewChange never
	 * shows it again.
	 */
	String wenzi = "";

	private ScrollView analysis_content_ScrollView;
	private TextView analysis_txt;

	private ImageView rebackButton;
	private RelativeLayout RelativeLayout_title;
	private View view_xian1;

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_activity_video_analysis);
		ActivityManager.addActivity(this, "ss_video_analysisActivity");
		if (getIntent() != null) {
			Intent intenet = getIntent();
			// Expects both the "shipinUrl" and "wenzi" extras; the video path is
			// ConstUtil.IP_explain followed by the extra.
			path = ConstUtil.IP_explain
					+ intenet.getExtras().getString("shipinUrl");
			wenzi = intenet.getExtras().getString("wenzi");
		}
		analysis_content_ScrollView = (ScrollView) findViewById(R.id.analysis_content_ScrollView);
		analysis_txt = (TextView) findViewById(R.id.textanalysis_content_txt);
		if (!wenzi.equals("")) {
			new ReadStrAndImageForHtml().ReadStrToView(wenzi, analysis_txt,
					getApplicationContext());
			// 初始化配置
			CacheManager.init(this);
		} else {
			analysis_content_ScrollView.setVisibility(View.GONE);
		}

		rebackButton = (ImageView) findViewById(R.id.reback);
		rebackButton.setOnClickListener(this);
		RelativeLayout_title = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
		view_xian1 = findViewById(R.id.RelativeLayout_title);

		playercenter = (RelativeLayout) findViewById(R.id.playercenter);

		ViewTreeObserver vto2 = playercenter.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so playercenterHeight keeps the
				// height from the initial layout rather than a later fullscreen height.
				playercenter.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				playercenterHeight = playercenter.getHeight();
			}
		});

		pb = (ProgressBar) findViewById(R.id.pb);

		Vitamio.isInitialized(this);

		mVideoView = (VideoView) findViewById(R.id.surface_view);

		// URLEncoder.encode escapes the whole URL, including "/" and ":", and turns spaces into
		// "+". The replaces put the scheme, path and query separators back and write spaces as
		// "%20", so only the other characters stay escaped.
		path = URLEncoder.encode(path);
		path = path.replace("%2F", "/");
		path = path.replace("%3A", ":");
		path = path.replace("%3F", "?");
		path = path.replace("%3D", "=");
		path = path.replace("%26", "&");
		// A literal "+" was already escaped to "%2B", so this replace only touches encoded spaces.
		// For example, "v/a b.mp4" encodes to "v%2Fa+b.mp4" and ends as "v/a%20b.mp4".
		path = path.replace("+", "%20");

		if (path == "") {

			Toast.makeText(this, "请设置视频播放路径", Toast.LENGTH_LONG).show();
			return;
		}
		mVideoView.setVideoPath(path);
		System.out.println("----path----" + path);
		mVideoView.requestFocus();

		// The controller is anchored to the plvodi view and hidden at first.
		MediaController mc = new MediaController(this, true,
				findViewById(R.id.plvodi));

		mVideoView.setMediaController(mc);

		mc.setVisibility(View.GONE);

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Playback starts by itself as soon as the stream is prepared, and the loading bar
				// is hidden at that point.
				mediaPlayer.setPlaybackSpeed(1.0f);
				pb.setVisibility(View.GONE);
				mediaPlayer.start();
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});

		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// When buffering starts, playback pauses and the bar is shown; when it ends,
				// playback resumes. Returning true reports each info event as handled.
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
				}
				return true;
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(ss_video_analysisActivity.this, "亲，视频出错了！",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		});

	}

	@Override
	protected void onPause() {
		// Sets fade animations for the transition away from this screen.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Public entry for the size button. The view it receives is the one whose icon VideoViewChange
	 * swaps.
	 */
	public void changeLayout(View view) {
		VideoViewChange(view);
	}

	@SuppressWarnings("deprecation")
	private void VideoViewChange(View view) {
		// Example: from 0 it becomes 1 (fullscreen); from 1 it becomes 2 and is reset to 0
		// (normal).
		mVideoLayout++;
		if (mVideoLayout == 2)
			mVideoLayout = 0;
		int videoLayout = 0;

		switch (mVideoLayout) {
		case 0:
			videoLayout = 1;
			view.setBackgroundResource(R.drawable.screen_all);
			rebackButton.setVisibility(View.VISIBLE);
			RelativeLayout_title.setVisibility(View.VISIBLE);
			view_xian1.setVisibility(View.VISIBLE);
			if (!wenzi.equals("")) {
				analysis_content_ScrollView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			videoLayout = 3;
			view.setBackgroundResource(R.drawable.screen_small);
			rebackButton.setVisibility(View.GONE);
			view_xian1.setVisibility(View.GONE);
			if (!wenzi.equals("")) {
				analysis_content_ScrollView.setVisibility(View.GONE);
			}
			RelativeLayout_title.setVisibility(View.GONE);
			break;
		}
		mVideoView.setVideoLayout(videoLayout, 0);

		ViewGroup.LayoutParams pp = playercenter.getLayoutParams();
		// The fullscreen height is read from getNewVideoHeight only after setVideoLayout has run,
		// so these steps must stay in this order.
		if (mVideoLayout == 1) {
			pp.height = mVideoView.getNewVideoHeight();
		} else if (mVideoLayout == 0) {
			pp.height = playercenterHeight;
		}
		playercenter.setLayoutParams(pp);

		mClick = true;
		// Each press flips the requested orientation, whatever the device is doing. It also sets
		// mClick so the sensor callback knows the rotation came from the button.
		if (!mIsLand) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mIsLand = true;
			mClickLand = false;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mIsLand = false;
			mClickPort = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reback:
			finish();
			break;

		default:
			break;
		}
	}

	private final void startListener() {
		mOrientationListener = new OrientationEventListener(this) {

			@SuppressLint("SourceLockedOrientationActivity")
			@Override
			public void onOrientationChanged(int rotation) {
				// 设置竖屏
				if (((rotation >= 0) && (rotation <= 30))
						|| (rotation >= 330)) {
					if (mClick) {
						// The button forced landscape while the device is still upright, so
						// landscape is kept until the user actually turns the device.
						if (mIsLand && !mClickLand) {

						} else {
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else if (mIsLand) {

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mIsLand = false;
						mClick = false;
					}
				}
				// 设置横屏
				else if (((rotation >= 230) && (rotation <= 310))) {
					if (mClick) {
						// The mirror case: the button forced portrait, so portrait is kept while
						// the device is still held sideways.
						if (!mIsLand && !mClickPort) {

						} else {
							mClickLand = true;
							mClick = false;
							mIsLand = true;
						}
					} else if (!mIsLand) {

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mIsLand = true;
						mClick = false;
					}
				}

			}
		};
		mOrientationListener.enable();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 屏幕发生改变的时候自动调用
		try {
			super.onConfigurationChanged(newConfig);

			Button btnSizeButton = (Button) findViewById(R.id.btnSize);
			// Each gets the same video layout and button icon that VideoViewChange uses.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, 0);
				btnSizeButton.setBackgroundResource(R.drawable.screen_small);

			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
				btnSizeButton.setBackgroundResource(R.drawable.screen_all);

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		// In landscape, back leaves fullscreen and returns to portrait instead of closing the
		// screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Button btnSizeButton = (Button) findViewById(R.id.btnSize);
			VideoViewChange(btnSizeButton);
		} else {
			super.onBackPressed();
			System.out.println("按下了back键   onBackPressed()");
		}

	}

	/**
	 * 按下Home键时将任务移至后台
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;

		// The Home key sends the whole task to the background; all other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			b = true;
		}
		else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
