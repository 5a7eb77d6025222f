/*
 * Shows three tabs of live lessons, one each for primary, junior and senior school, and plays one
 * lesson video at a time inside the selected tab. onCreate binds the views and calls
 * GetLiveclassList, whose background thread posts message 5 to the handler. The handler fills in
 * each tab's teacher text, lesson text and video URL, selects the first tab and starts playback.
 * One inflated player view, videoPlaying, is shared by all tabs and moved into whichever container
 * isNum names, and playfunction builds the player for that tab on the main thread. Replaying or
 * switching tabs schedules runnable, which stops the player and posts message 1, so the handler
 * restarts playback in the tab then selected.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能描述 直播示学 activity
 */
public class LiveVideoActivity extends Activity implements View.OnClickListener {
	protected static final ViewGroup parent = null;
	private Context context; // 上下文
	private RelativeLayout plvodi, plvodi1, plvodi2;// 视频播放布局
	private View videoPlaying; // 控制播放器控件
	private ImageView defaultpage, defaultpage1, defaultpage2;
	public LinearLayout xxlout, zzlout, gzlout;// 小学、初中、高中布局 选项卡
	public Button mainplaybtn, mainplaybtn1, mainplaybtn2, xxbtn, zzbtn, gzbtn;
	private ProgressBar pb, pb1, pb2;
	private TextView xiaoxueteacher, xiaoxueclass, chuzhongteacher,
			chuzhongclass, gaozhongteacher, gaozhongclass;
	private ImageButton rebackButton3;// 自定义播放器返回按钮
	private TextView tv_scx;
	/**
	 * Looked up from videoPlaying on each playfunction call, so it stays null until the first
	 * playback is set up.
	 */
	private VideoView mVideoView;
	private SeekBar mProgress;
	boolean ifUpdate;

	/**
	 * Index of the size mode that changeLayout cycles through; only 0 (scale) and 1 (zoom) are
	 * used.
	 */
	private int mVideoLayout = 0;
	private long point = 0;
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
	private OrientationEventListener mOrientationListener;
	/**
	 * mIsLand tracks the orientation last requested. mClick is set when changeLayout forces an
	 * orientation by button, and that press clears mClickLand or mClickPort, so the sensor
	 * listener can tell a forced orientation from one the device has reached.
	 */
	private boolean mIsLand = false;
	private boolean mClick = false;
	private boolean mClickLand = true;
	private boolean mClickPort = true;
	private RelativeLayout viewcontroller;// 自定义播放器控制栏
	private View mediacontroller;
	public Thread threadplayer;
	private Thread threadfive;
	/**
	 * Built in onPrepared once playback is running; when run it stops the player and posts message
	 * 1. It stays null until the first video has started.
	 */
	private Runnable runnable;

	/**
	 * Runs runnable every second. Each replay or tab switch replaces it with a new executor, and
	 * message 1 shuts it down once the player has stopped.
	 */
	ScheduledExecutorService service = Executors
			.newSingleThreadScheduledExecutor();
	

	/**
	 * Default lesson URLs for tabs 0, 1 and 2; message 5 replaces each with the V_Url of the
	 * record whose V_Id is 1, 2 or 3.
	 */
	public String pathxx = "http://media.example/mp4video/四楼/小学/奥数/3年级/和差问题(1).mp4";
	public String pathzz = "http://media.example/mp4video/四楼/初中/物理/9年级/上册/第3章 磁与电/3-1 磁现象/磁现象(1).mp4";
	public String pathgz = "http://media.example/mp4video/四楼/2012高考/2012高考英语/李明 已审/限制性与非限制性定语从句(1).mp4";
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	/**
	 * Created on the main thread, so its view changes run on the UI thread. Message 1 comes from
	 * runnable after it stops the player, and message 5 comes from GetLiveclassList with the
	 * parsed lesson list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 停止播放
				System.out.println("=======stopPlayback=======");
				// Only a stopped player is restarted; while it is still playing the message is
				// ignored.
				if (mVideoView.isPlaying()) {

				} else {
					// Stops the repeating runnable, which would otherwise stop the new playback on
					// its next tick a second later.
					service.shutdown();
					if (isNum == 0) {
						// Shows all three play buttons and this tab's cover image, and then
						// threadplayer1 hides this tab's button again and starts a new player.
						// playfunction is posted to this same handler, so it runs only after this
						// message finishes and the view is already in its new container.
						mainplaybtn1.setVisibility(View.VISIBLE);
						mainplaybtn2.setVisibility(View.VISIBLE);
						mainplaybtn.setVisibility(View.VISIBLE);
						defaultpage.setVisibility(View.VISIBLE);
						threadplayer1(mainplaybtn);
						// The same inflated videoPlaying view is moved between the three tab
						// containers. A view may have only one parent, so it is removed from every
						// container, its own included, before addView. Removing it from a container that does
						// not hold it has no effect.
						zzlout.removeView(videoPlaying);
						gzlout.removeView(videoPlaying);
						plvodi1.removeView(videoPlaying);
						plvodi2.removeView(videoPlaying);
						plvodi.removeView(videoPlaying);
						plvodi.addView(videoPlaying);
					} else if (isNum == 1) {
						// Same restart for the junior tab; any exception while moving the view is
						// logged instead of thrown.
						try {
							mainplaybtn.setVisibility(View.VISIBLE);
							mainplaybtn2.setVisibility(View.VISIBLE);
							mainplaybtn1.setVisibility(View.VISIBLE);
							defaultpage1.setVisibility(View.VISIBLE);
							threadplayer1(mainplaybtn1);
							xxlout.removeView(videoPlaying);
							gzlout.removeView(videoPlaying);
							plvodi.removeView(videoPlaying);
							plvodi2.removeView(videoPlaying);
							plvodi1.addView(videoPlaying);
						} catch (Exception e) {
							Log.wtf("LiveVideoActivity", e.toString());
						}

					} else if (isNum == 2) {
						// Same restart for the senior tab, moving the player into plvodi2.
						mainplaybtn.setVisibility(View.VISIBLE);
						mainplaybtn1.setVisibility(View.VISIBLE);
						mainplaybtn2.setVisibility(View.VISIBLE);
						defaultpage2.setVisibility(View.VISIBLE);
						threadplayer1(mainplaybtn2);
						zzlout.removeView(videoPlaying);
						xxlout.removeView(videoPlaying);
						plvodi1.removeView(videoPlaying);
						plvodi.removeView(videoPlaying);
						plvodi2.removeView(videoPlaying);
						plvodi2.addView(videoPlaying);
					}

				}
				break;
			case 5:
				// Message 5 carries the JsonModel that GetLiveclassList stored under "jm".
				Bundle b = msg.getData();
				JsonModel resultJsonModel = new JsonModel();
				resultJsonModel = (JsonModel) b.get("jm");
				ArrayList<ProductBean> resultList = new ArrayList<ProductBean>();

				// Records are read only when the server reported result 1 and sent a data array;
				// otherwise the default texts and URLs stay.
				if (resultJsonModel.status == 1) {
					if (resultJsonModel.list != null) {

						for (int i = 0; i < resultJsonModel.list.length(); i++) {
							ProductBean productBean = new ProductBean();

							try {
								JSONObject jobj = resultJsonModel.list
										.getJSONObject(i);
								// V_Id 1, 2 and 3 map to tabs 0, 1 and 2, and other ids are
								// ignored. A later record with the same id overwrites an earlier
								// one. A field that cannot be read ends that record, keeping any
								// setText already done, and the loop goes on.
								if (jobj.getInt("V_Id") == 1) {
									xiaoxueteacher.setText(jobj
											.getString("V_TeacherDescription"));
									xiaoxueclass.setText(jobj
											.getString("V_Description"));
									pathxx = jobj.getString("V_Url");
								} else if (jobj.getInt("V_Id") == 2) {
									chuzhongteacher.setText(jobj
											.getString("V_TeacherDescription"));
									chuzhongclass.setText(jobj
											.getString("V_Description"));
									pathzz = jobj.getString("V_Url");
								} else if (jobj.getInt("V_Id") == 3) {
									gaozhongteacher.setText(jobj
											.getString("V_TeacherDescription"));
									gaozhongclass.setText(jobj
											.getString("V_Description"));
									pathgz = jobj.getString("V_Url");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

				threadfive = new Thread(new Runnable() {
					@Override
					public void run() {
						if (mVideoView.isPlaying()) {
							long current = mVideoView
									.getCurrentPosition();
							long l = current / 3;
							// 等待播放位置回到三分之一以内
							while (current > l) {
								current = mVideoView.getCurrentPosition();
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);

						}
					}
				});

				// However the screen stood, the list result always lands on the first tab with
				// isNum set to 0.
				xxlout.setVisibility(View.VISIBLE);
				zzlout.setVisibility(View.GONE);
				gzlout.setVisibility(View.GONE);
				xxbtn.setBackgroundColor(Color.parseColor("#48bda3"));
				zzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
				gzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
				isNum = 0;
				// On first load this starts the tab 0 video and attaches the player. If the user
				// already started a video before the list arrived, that player is instead
				// restarted through runnable, which is skipped while runnable is still null.
				if (isFirst) {

					isFirst = false;
					isPlaying = true;
					threadplayer1(mainplaybtn);
					plvodi.addView(videoPlaying);
				} else {
					if (isPlaying && runnable != null) {
						service = Executors.newSingleThreadScheduledExecutor();
						service.scheduleAtFixedRate(runnable, 0, 1,
								TimeUnit.SECONDS);

					}
				}
				break;
			}
		}
	};

	/**
	 * True while videoPlaying is not attached to a tab; the next play or tab selection then
	 * attaches it and starts a new player instead of restarting through runnable.
	 */
	private boolean isFirst = true;
	/**
	 * Selected tab, from 0 to 2; it picks the URL, progress bar, play button, cover and container
	 * used by the player code.
	 */
	private int isNum = 0;
	/**
	 * Set once a player has been started; the replay paths schedule runnable only when it is true.
	 */
	private boolean isPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "LiveVideoActivity");
		Vitamio.isInitialized(this);
		setContentView(R.layout.activity_live_video);

		context = this;

		plvodi = (RelativeLayout) findViewById(R.id.plvodi);
		plvodi1 = (RelativeLayout) findViewById(R.id.plvodi1);
		plvodi2 = (RelativeLayout) findViewById(R.id.plvodi2);
		// Inflated without a parent so it can be added to, and moved between, the three tab
		// containers.
		videoPlaying = LayoutInflater.from(context).inflate(
				R.layout.live_video_videoview, null);

		defaultpage = (ImageView) findViewById(R.id.defaultpage);
		defaultpage1 = (ImageView) findViewById(R.id.defaultpage1);
		defaultpage2 = (ImageView) findViewById(R.id.defaultpage2);

		mainplaybtn = (Button) findViewById(R.id.mainplaybtn);
		mainplaybtn.setOnClickListener(this);
		mainplaybtn1 = (Button) findViewById(R.id.mainplaybtn1);
		mainplaybtn1.setOnClickListener(this);
		mainplaybtn2 = (Button) findViewById(R.id.mainplaybtn2);
		mainplaybtn2.setOnClickListener(this);

		xiaoxueteacher = (TextView) findViewById(R.id.xiaoxueteacher);
		xiaoxueclass = (TextView) findViewById(R.id.xiaoxueclass1);
		chuzhongteacher = (TextView) findViewById(R.id.chuzhongteacher);
		chuzhongclass = (TextView) findViewById(R.id.chuzhongclass1);
		gaozhongteacher = (TextView) findViewById(R.id.gaozhongteacher);
		gaozhongclass = (TextView) findViewById(R.id.gaozhongclass1);

		xxbtn = (Button) findViewById(R.id.xxbtn);
		xxbtn.setOnClickListener(this);
		zzbtn = (Button) findViewById(R.id.zzbtn);
		zzbtn.setOnClickListener(this);
		gzbtn = (Button) findViewById(R.id.gzbtn);
		gzbtn.setOnClickListener(this);

		xxlout = (LinearLayout) findViewById(R.id.xxlout);
		zzlout = (LinearLayout) findViewById(R.id.zzlout);
		gzlout = (LinearLayout) findViewById(R.id.gzlout);

		pb = (ProgressBar) findViewById(R.id.pb);
		pb1 = (ProgressBar) findViewById(R.id.pb1);
		pb2 = (ProgressBar) findViewById(R.id.pb2);

		// The lesson list is fetched after every view is bound, because its handler message writes
		// into these views.
		GetLiveclassList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After a pause, the next play or tab selection takes the first-play path again, which
		// attaches the player to that tab, so it is detached here.
		isFirst = true;
		// getParent is null when the player was never attached, and then no removal is done.
		if (videoPlaying.getParent() != null) {
			((ViewGroup) videoPlaying.getParent()).removeView(videoPlaying);
		}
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
	 * 开始横竖屏旋转监听
	 */
	private final void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// Readings from 0 to 30 or from 330 degrees count as portrait, and 230 to 310 as
				// landscape. Other angles, including -1 when the device lies flat, change nothing.
				if (((rotation >= 0) && (rotation <= 30))
						|| (rotation >= 330)) {
					// 竖屏
					if (mClick) {
						// After a button press into landscape, mClickLand is false, so portrait
						// readings are ignored until the device has been turned to landscape once.
						// After a press into portrait, this reading confirms it and hands control
						// back to the sensor.
						if (!mIsLand || mClickLand) {
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else if (mIsLand) {
						// With no button press pending, the screen follows the sensor.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mIsLand = false;
						mClick = false;
					}
				} else if (((rotation >= 230) && (rotation <= 310))) {
					/* 横屏 */
					if (mClick) {
						// Mirror of the portrait case: a forced portrait holds until the device
						// reaches portrait, and a matching reading clears mClick.
						if (mIsLand || mClickPort) {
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
		// The layout follows the orientation now in effect: zoom with the shrink icon in
		// landscape, scale with the full-screen icon in portrait. Any exception, such as when no
		// player has been set up yet, is ignored.
		try {
			super.onConfigurationChanged(newConfig);
			Button btnSizeButton = (Button) findViewById(R.id.btnSize);

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, 0);
				btnSizeButton.setBackgroundResource(R.drawable.screen_small);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mVideoView
						.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
				btnSizeButton.setBackgroundResource(R.drawable.screen_all);
			}
		} catch (Exception ex) {
		}
	}

	// 调用本地播放器 视频播放功能
	void playfunction(final int id) {

		// Views are looked up in the shared videoPlaying each time, so the listeners below are set
		// again on every call.
		mVideoView = (VideoView) videoPlaying.findViewById(R.id.myVideo);
		rebackButton3 = (ImageButton) videoPlaying.findViewById(R.id.reback3);
		rebackButton3.setOnClickListener(this);
		String path;
		// Ids 0 and 1 pick the primary and junior URLs; any other id plays the senior one.
		if (id == 0) {
			path = URLEncoder.encode(pathxx);
		} else if (id == 1) {
			path = URLEncoder.encode(pathzz);
		} else {
			path = URLEncoder.encode(pathgz);
		}
		path = path.replace("%2F", "/");
		path = path.replace("%3A", ":");
		path = path.replace("%3F", "?");
		path = path.replace("%3D", "=");
		path = path.replace("%26", "&");
		path = path.replace("+", "%20");
		// An empty URL from the server leaves nothing to play, so a toast is shown and no listener
		// is set.
		if (path.equals("")) {
			// Tell the user to provide a media file URL.
			Toast.makeText(
					context,
					"Please edit VideoViewDemo Activity, and set path"
							+ " variable to your media file URL/path",
					Toast.LENGTH_LONG).show();
			return;
		} else {

			mVideoView.setVideoPath(path);

			mVideoView.requestFocus();

			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						// Close the progress bar and play the video
						@Override
						public void onPrepared(final MediaPlayer mediaPlayer) {
							// 播放速度
							mediaPlayer.setPlaybackSpeed(1f);

							// 隐藏加载条
							if (isNum == 0) {
								pb.setVisibility(View.GONE);
							} else if (isNum == 1) {
								pb1.setVisibility(View.GONE);
							} else if (isNum == 2) {
								pb2.setVisibility(View.GONE);
							}

							// 获取视频总时长的一半
							long lenght = mediaPlayer.getDuration() / 2;

							// 当里面的毫秒数大于一分钟才可以使用
							if (lenght > 60 * 1000) {
								// When half the length exceeds a minute, playback starts at a
								// random point between one minute and the halfway mark. For a 10
								// minute video, half is 300000 ms and the start falls from 60000
								// up to 300000 ms. Shorter videos start at 0.
								Random r = new Random();
								// 随机时间开始播放
								long y = (long) (r.nextDouble()
										* (lenght - 60 * 1000) + (60 * 1000));
								System.out.println("哈哈哈：" + y);
								// 拖动视频到指定的毫秒数
								mediaPlayer.seekTo(y);
							}
							mediaPlayer.start();// 播放
							mediaPlayer.pause();// 再暂停 解决播放器停在黑屏的bug
							mediaPlayer.start();// 播放
							// runnable is created only if the player reports playing right after
							// start.
							if (mVideoView.isPlaying()) {

								final long current = mVideoView
										.getCurrentPosition();
								StringUtils.generateTime(current);
								long l = mVideoView.getDuration() / 3;
								runnable = new Runnable() {
									@Override
									public void run() {
										final long current = mVideoView
												.getCurrentPosition();
										int sec = (int) (current / 1000)
												% 60;

										mediaPlayer.stop();
										final Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									}
								};

							}

						}
					});

			// When a video ends, only the current tab's play button comes back. Pressing it
			// schedules runnable, which restarts the lesson through message 1 at a new random
			// point.
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (isNum == 0) {
						mainplaybtn.setVisibility(View.VISIBLE);
					} else if (isNum == 1) {
						mainplaybtn1
								.setVisibility(View.VISIBLE);
					} else if (isNum == 2) {
						mainplaybtn2
								.setVisibility(View.VISIBLE);
					}

				}
			});

			mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				// Pause while buffering and resume when buffering is over
				@Override
				public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
					switch (whatInfo) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START: // media starts buffering
						if (mVideoView.isPlaying()) {
							mVideoView.pause();
						}
						if (isNum == 0) {
							pb.setVisibility(View.VISIBLE);
						} else if (isNum == 1) {
							pb1.setVisibility(View.VISIBLE);
						} else if (isNum == 2) {
							pb2.setVisibility(View.VISIBLE);
						}

						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END: // buffering is over
						mVideoView.start();
						if (isNum == 0) {
							pb.setVisibility(View.GONE);
						} else if (isNum == 1) {
							pb1.setVisibility(View.GONE);
						} else if (isNum == 2) {
							pb2.setVisibility(View.GONE);
						}

						break;

					}
					// Returning true marks every info event as handled.
					return true;

				}

			});

			// Shows a short toast; returning false leaves any further error handling to the player
			// library.
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast toast = Toast.makeText(LiveVideoActivity.this.context,
							"亲，视频出错了！", Toast.LENGTH_SHORT);
					toast.show();
					return false;
				}
			});
		}

	}

	/**
	 * 选择屏幕尺寸，并切换横竖屏
	 */
	public void changeLayout(View view) {

		// Cycles between 0 and 1. The first call after start moves to 1, zoom with the shrink
		// icon, and the next moves back to 0, scale with the full-screen icon.
		mVideoLayout++;
		if (mVideoLayout == 2) {
			mVideoLayout = 0;
		}

		int layout = VideoView.VIDEO_LAYOUT_ORIGIN;// 0
		switch (mVideoLayout) {// 选择视频尺寸
		case 0:
			layout = VideoView.VIDEO_LAYOUT_SCALE;// 1
			view.setBackgroundResource(R.drawable.screen_all);
			break;
		case 1:
			layout = VideoView.VIDEO_LAYOUT_ZOOM;// 3
			view.setBackgroundResource(R.drawable.screen_small);
			break;
		}
		mVideoView.setVideoLayout(layout, 0); // 设置视频尺寸

		// Marks the change as a button press so the sensor listener does not undo it; clearing
		// mClickLand or mClickPort keeps the forced orientation until the device is turned to
		// match.
		mClick = true;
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

	/**
	 * 响应button事件
	 */
	public void threadplayer1(View view) {

		// Shows the selected tab's loading bar, which onPrepared hides.
		if (isNum == 0) {
			pb.setVisibility(View.VISIBLE);
		} else if (isNum == 1) {
			pb1.setVisibility(View.VISIBLE);
		} else if (isNum == 2) {
			pb2.setVisibility(View.VISIBLE);
		}

		// The thread only posts back to the handler, so playfunction runs on the main thread after
		// the current event finishes, once the caller has placed videoPlaying in its container.
		// isNum is read when the posted task runs, not when it is queued.
		threadplayer = new Thread(new Runnable() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						playfunction(isNum);
					}
				});
			}
		});

		threadplayer.start();
		// Hides the pressed play button at once; onCompletion or message 1 shows it again.
		view.setVisibility(View.GONE);

	}

	// 点击事件
	@Override
	public void onClick(final View v) {
		try {
			switch (v.getId()) {
			// Each play button selects its tab. The first press attaches the player and starts it,
			// and later presses restart the current video through runnable and message 1.
			case R.id.mainplaybtn:
				isNum = 0;
				if (isFirst) {
					isFirst = false;
					isPlaying = true;
					threadplayer1(mainplaybtn);
					plvodi.addView(videoPlaying);
				} else {
					if (isPlaying) {
						service = Executors.newSingleThreadScheduledExecutor();
						service.scheduleAtFixedRate(runnable, 0, 1,
								TimeUnit.SECONDS);
					}
				}
				break;
			case R.id.mainplaybtn1:
				isNum = 1;
				if (isFirst) {
					isFirst = false;
					isPlaying = true;
					threadplayer1(mainplaybtn1);
					plvodi1.addView(videoPlaying);
				} else {
					if (isPlaying) {
						service = Executors.newSingleThreadScheduledExecutor();
						service.scheduleAtFixedRate(runnable, 0, 1,
								TimeUnit.SECONDS);
					}
				}
				break;
			case R.id.mainplaybtn2:
				isNum = 2;
				if (isFirst) {
					isFirst = false;
					isPlaying = true;
					plvodi2.addView(videoPlaying);
					threadplayer1(mainplaybtn2);
				} else {
					if (isPlaying) {
						service = Executors.newSingleThreadScheduledExecutor();
						service.scheduleAtFixedRate(runnable, 0, 1,
								TimeUnit.SECONDS);
					}
				}
				break;
			// A tab button does nothing when its tab is already selected. Otherwise it shows the
			// tab's panel, highlights the button and plays the tab's lesson, after shutting down
			// the previous repeating task.
			case R.id.xxbtn:
				if (isNum != 0) {
					xxlout.setVisibility(View.VISIBLE);
					zzlout.setVisibility(View.GONE);
					gzlout.setVisibility(View.GONE);
					xxbtn.setBackgroundColor(Color.parseColor("#48bda3"));
					zzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					gzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					isNum = 0;
					if (isFirst) {
						isFirst = false;
						isPlaying = true;
						threadplayer1(mainplaybtn);
						plvodi.addView(videoPlaying);
					} else {
						if (isPlaying) {
							service.shutdown();

							service = Executors
									.newSingleThreadScheduledExecutor();
							service.scheduleAtFixedRate(runnable, 0, 1,
									TimeUnit.SECONDS);
						}
					}
				}
				break;
			case R.id.zzbtn:
				if (isNum != 1) {
					xxlout.setVisibility(View.GONE);
					zzlout.setVisibility(View.VISIBLE);
					gzlout.setVisibility(View.GONE);
					xxbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					zzbtn.setBackgroundColor(Color.parseColor("#48bda3"));
					gzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					isNum = 1;
					if (isFirst) {
						isFirst = false;
						isPlaying = true;
						threadplayer1(mainplaybtn1);
						plvodi1.addView(videoPlaying);
					} else {
						if (isPlaying) {
							service.shutdown();
							service = Executors
									.newSingleThreadScheduledExecutor();
							service.scheduleAtFixedRate(runnable, 0, 1,
									TimeUnit.SECONDS);
						}
					}
				}
				break;
			case R.id.gzbtn:
				if (isNum != 2) {
					xxlout.setVisibility(View.GONE);
					zzlout.setVisibility(View.GONE);
					gzlout.setVisibility(View.VISIBLE);
					xxbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					zzbtn.setBackgroundColor(Color.parseColor("#D8D8D8"));
					gzbtn.setBackgroundColor(Color.parseColor("#48bda3"));
					try {
						isNum = 2;
						if (isFirst) {
							isFirst = false;
							isPlaying = true;
							plvodi2.addView(videoPlaying);
							threadplayer1(mainplaybtn2);
						} else {
							if (isPlaying) {
								service.shutdown();
								service = Executors
										.newSingleThreadScheduledExecutor();
								service.scheduleAtFixedRate(runnable, 0, 1,
										TimeUnit.SECONDS);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// The player's back button closes the activity.
			case R.id.reback3:
				this.finish();
				break;
			}
		} catch (Exception e) {
			// Any exception from a click is printed and swallowed.
			e.printStackTrace();
		}
	}

	/**
	 * 获取直播课程列表
	 */
	public void GetLiveclassList() {
		// The request carries one parameter naming the server method; the call runs off the main
		// thread, and only the handler touches views.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetLiveClassContent"));

		new Thread() {
			@Override
			public void run() {
				try {
					// 调用WebServices server.
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw, params);

					JsonModel jsonModel = new JsonModel();
					// When the data key or the result key is missing, list or status is not
					// assigned here. Message 5 then keeps the default texts and URLs unless status
					// is 1 and a list exists.
					if (retResult2.has("data")) {
						jsonModel.list = new JSONArray(
								retResult2.getString("data"));
					}
					if (retResult2.has("result")) {
						// A non-numeric result throws here. The catch only logs, so no message is
						// sent and no tab is selected or played.
						jsonModel.status = Integer.parseInt(retResult2
								.getString("result"));
					}

					Bundle b = new Bundle();
					// The JsonModel travels in the Bundle as a Serializable, and the handler casts
					// it back under the same key.
					b.putSerializable("jm", jsonModel);

					Message m = new Message();
					m.setData(b);
					m.what = 5;
					handler.sendMessage(m);

				} catch (Exception e1) {
					Log.e("", e1.toString());
				}
			}
		}.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The task is sent to the back instead of the activity finishing.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}
}
