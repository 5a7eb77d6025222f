/*
 * Builds the home screen: eight tiles open other sections, a banner carousel shows slides from the
 * server, two featured products show name, click count and thumbnail, and a version check may
 * offer an update. Each network call runs on its own background thread, stores its parsed result
 * in a field or bundle, and sends a message code to the shared handler: 7 for banner slides, 15
 * for version data, 21 for products. The handler fills the views on the thread that created it, so
 * the fields written by the threads and read by the handler are state they share. onCreate fixes
 * the order: preferences first, then the requests that need their values.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixvivex.R;
import com.ixvivex.banner.bean.ADInfo;
import com.ixvivex.banner.cycleviewpager.lib.CycleViewPager;
import com.ixvivex.banner.utils.ViewFactory;
import com.ixvivex.bean.BannerInfo;
import com.ixvivex.bean.BannerItemInfo;
import com.ixvivex.bean.IndexModel;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.UpdateManager;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.ui.LauncherActivity;
import com.ixvivex.widgets.VersionDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助业首页
 */
public class sxw_IndexActivity extends Activity implements View.OnClickListener {

	/**
	 * Activity context kept for getNeedData, whose background thread starts the exam screen
	 * through it.
	 */
	private Context ctx;

	private RelativeLayout rl_student;

	private RelativeLayout rl_work;

	private RelativeLayout rl_class;

	private RelativeLayout rl_video;

	private RelativeLayout rl_sns;

	private RelativeLayout rl_question;

	private RelativeLayout rl_test;

	private RelativeLayout rl_service;

	/**
	 * The "SXW" preferences file, read once in onCreate for the user id.
	 */
	private SharedPreferences preferences;

	/**
	 * User id from the "UID" preference, or "" when none is stored; it is sent as the "uid"
	 * parameter of the exam-info requests.
	 */
	private String UID;

	/**
	 * 全局唯一实例
	 */
	public static sxw_IndexActivity instance;

	/**
	 * 
	 * @return 全局唯一实例
	 */
	public static sxw_IndexActivity getInstance() {
		// Fills the static field on first call and returns that same object on every later call.
		if (instance == null) {
			instance = new sxw_IndexActivity();
		}
		return instance;
	}

	/**
	 * Call order matters: getSp must run before GetSlideModel because the slide request sends
	 * spareaid, and getVersion must run before CheckVersion because the version request sends
	 * now_version. The three requests then run in parallel and may finish in any order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swx_activity_index);
		ctx = this;
		preferences = getSharedPreferences("SXW", MODE_PRIVATE);
		UID = preferences.getString("UID", "");
		initView();
		getSp();
		GetSlideModel();
		getVersion();
		CheckVersion();
		getDataForIndex();
	}

	/**
	 * Reads the area code from the same "SXW" preferences; with no stored value the default "157"
	 * is used, so the slide request always carries an area code.
	 */
	private void getSp() {
		spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		spareaid = spUser.getString("areaid", "157");
	}

	/**
	 * Looks up the eight tiles and the four text fields of the two featured products, and makes
	 * this activity the click listener of every tile.
	 */
	private void initView() {
		rl_student = (RelativeLayout) findViewById(R.id.rl_student);
		rl_work = (RelativeLayout) findViewById(R.id.rl_work);
		rl_class = (RelativeLayout) findViewById(R.id.rl_class);
		rl_sns = (RelativeLayout) findViewById(R.id.rl_sns);
		rl_test = (RelativeLayout) findViewById(R.id.rl_test);
		rl_video = (RelativeLayout) findViewById(R.id.rl_video);
		rl_question = (RelativeLayout) findViewById(R.id.rl_question);
		rl_service = (RelativeLayout) findViewById(R.id.rl_service);

		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_part1 = (TextView) findViewById(R.id.tv_part1);
		tv_part2 = (TextView) findViewById(R.id.tv_part2);

		rl_student.setOnClickListener(this);
		rl_work.setOnClickListener(this);
		rl_class.setOnClickListener(this);
		rl_sns.setOnClickListener(this);
		rl_test.setOnClickListener(this);
		rl_video.setOnClickListener(this);
		rl_question.setOnClickListener(this);
		rl_service.setOnClickListener(this);
	}

	/**
	 * Chooses the target screen by the clicked tile's id; the class tile starts nothing and only
	 * shows a toast saying the section is not open yet.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_question:
				Intent intent_we = new Intent(this, ww_indexActivity.class);
				startActivity(intent_we);
				break;
			case R.id.rl_student:
				Intent intent_sf = new Intent(this, LauncherActivity.class);
				// The student tile passes 1 for both "where_from" and "launcher_from".
				intent_sf.putExtra("where_from", 1);
				intent_sf.putExtra("launcher_from", 1);
				startActivity(intent_sf);
				break;
			case R.id.rl_work:
				Intent intent_zy = new Intent(this, WorkIndexActivity.class);
				startActivity(intent_zy);
				break;
			case R.id.rl_class:
				ToastUtil.showMessage("正在施工，很快就会开放，请耐心等待喔~");
				break;
			case R.id.rl_sns:
				Intent sns_intent = new Intent(this, Forum_Index_Activity.class);
				startActivity(sns_intent);
				break;
			case R.id.rl_test:
				Intent it = new Intent(this, ShiShi_list_mxtkActivity.class);
				startActivity(it);
				break;
			case R.id.rl_video:
				Intent intent_jp = new Intent(this, xx_list_jpktActivity.class);
				// The video tile sends examType as the string "6", not as an int.
				intent_jp.putExtra("examType", "6");
				startActivity(intent_jp);
				break;
			case R.id.rl_service:
				Intent serviceIntent = new Intent(this,ServiceCentre_newActivity.class);
				startActivity(serviceIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * One HttpDataNet shared by every request thread in this activity.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	// 移动广告轮播
	BannerInfo banner;

	/**
	 * Requests up to three slides ("num" is "3") for the stored area code. The thread writes the
	 * parsed result to the banner field and sends message 7; case 7 reads banner, not the bundle.
	 * If the request or parsing throws, only a log line is written and no message is sent, so the
	 * carousel is never set up.
	 */
	@SuppressWarnings("deprecation")
	public void GetSlideModel() {
		String method = "TeacherIndexSlide";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		params.add(new BasicNameValuePair("areaCode", spareaid));
		params.add(new BasicNameValuePair("num", "3"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL_TEACHUP, params);
					JsonModel jsonModel = new JsonModel();
					Gson gson = new Gson();
					// Gson maps the whole response object onto BannerInfo; case 7 then checks its
					// result and data list.
					banner = gson.fromJson(retResult.toString(),
							BannerInfo.class);
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 7;
					handler.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}

		}.start();

	}

	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * Sets up the global ImageLoader: stub, empty-URI and error drawables, with both memory and
	 * disk caching. Worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. Only one decoded
	 * size per image is kept in memory, disk cache file names are MD5 hashes, and the newest
	 * request is served first (LIFO).
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sxw_banner_icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.sxw_banner_icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.sxw_banner_icon_error) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过的DisplayImageOption 对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Both the carousel views and the product thumbnails load through this singleton, so the
		// banner and product messages both depend on this init.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Full slide image URLs built in case 7; they must be set before initialize runs.
	 */
	ArrayList<String> imageUrls; // 图片URL

	// 滑动广告轮播控件
	private CycleViewPager cycleViewPager;

	/**
	 * Turns imageUrls into ADInfo entries and image views, then hands them to the carousel
	 * fragment. infos and views are fields that this method adds to and never clears.
	 */
	@SuppressLint("NewApi")
	private void initialize() {

		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		// Each ADInfo gets its URL and a caption of "图片-->" plus its index.
		for (int i = 0; i < imageUrls.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls.get(i));
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		if (infos.size() > 0)
			views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1)
					.getUrl()));
		// The views list wraps the slides with one extra view at each end. For URLs A, B, C it
		// becomes C, A, B, C, A: five views for three entries. With no URLs both end views are
		// skipped and the list stays empty.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		if (infos.size() != 0)
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

		// 设置循环，在调用setData()方法前调用
		cycleViewPager.setCycle(true);

		// 加载数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Maps a carousel click back to a banner entry and passes its id, product id, target type as
	 * text, and link to HuanDengPianJump.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// With cycling on, the position is reduced by one before indexing banner data, so
				// position 1 reads entry 0. With cycling off, the click does nothing.
				position = position - 1;
				HuanDengPianJump(banner.getData().get(position).getId(), banner
						.getData().get(position).getProductId(), banner
						.getData().get(position).getTargetType() + "", banner
						.getData().get(position).getLinkUrl());
			}
		}
	};

	// 幻灯片跳转
	public void HuanDengPianJump(int newid, int proid, String type,
								 String LinkUrl) {

		// The slide's target type picks the action: "1" opens a news page by id, "2" fetches exam
		// info and opens the exam detail screen, "3" plays the product video. Types "4", "6" and
		// "7" do nothing, and any exception is logged.
		try {
			if (type.equals("1")) {

				Intent intent = new Intent();
				intent.putExtra("type", "1");
				intent.putExtra("newid", newid + "");
				intent.setClass(this, sxw_newActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is added to every intent this method builds.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);

			} else if (type.equals("2")) {// 考试
				// The exam lookup is a network call, so it runs on a new thread and starts the
				// screen from there once data arrives.
				new Thread() {
					public void run() {
						String method = "GetExamInfoByIdAndUidNew";
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("method", method));
						params.add(new BasicNameValuePair("uid", UID));
						params.add(new BasicNameValuePair("proid", proid + ""));
						try {
							JSONObject retResult = netHttpDataNet
									.GetWebservicesJsonData(ConstUtil.URL,
											params);

							String exam_id;
							Intent intent = new Intent();
							// The screen opens only when the response has a "data" key holding at
							// least one entry; only the first entry is used. A missing field makes
							// a getString or getInt call throw, the error is logged, and nothing
							// starts.
							if (retResult.has("data")) {
								JSONArray jsonArray = new JSONArray(retResult
										.getString("data"));
								if (jsonArray.length() >= 1) {
									JSONObject jobj = jsonArray
											.getJSONObject(0);
									exam_id = jobj.getString("exam_id");
									intent.putExtra("examId", exam_id);
									intent.putExtra("proid", proid + "");
									intent.putExtra("examTitle",
											jobj.getString("exam_name"));
									intent.putExtra("examPrice",
											jobj.getInt("pro_ShopPrice"));
									intent.putExtra("examMarketPrice",
											jobj.getInt("pro_MarketPrice"));
									intent.putExtra("examScore",
											jobj.getInt("exam_total_score"));
									intent.putExtra("examQuesNumber",
											jobj.getInt("exam_number"));
									intent.putExtra("examTimeLong",
											jobj.getInt("exam_time"));
									intent.putExtra("viewNumber",
											jobj.getInt("exam_signup_true_number"));
									intent.putExtra("examType",
											jobj.getInt("exam_type"));
									intent.putExtra("examDate",
											jobj.getString("exam_date"));
									intent.putExtra("servertime",
											jobj.getString("servertime"));
									intent.putExtra("haveOrder",
											jobj.getInt("Isbuy"));
									intent.putExtra("notify",
											jobj.getInt("notify"));

									// Exam type 27 and every other type both open
									// ShiShi_ExaminationMessageActivity.
									if (jobj.getInt("exam_type") == 27) {
										intent.setClass(
												sxw_IndexActivity.this,
												ShiShi_ExaminationMessageActivity.class);
									} else
										intent.setClass(
												sxw_IndexActivity.this,
												ShiShi_ExaminationMessageActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									sxw_IndexActivity.this.startActivity(intent);
								}
							}

						} catch (Exception e) {
							Log.e("", e.toString());
						}
					}

				}.start();
			} else if (type.equals("3")) {// 视频
				// For videos the product id goes in as an int under "pro_ID", the same key the
				// product tiles use.
				Intent l_intent = new Intent();
				l_intent.putExtra("pro_ID", proid);
				l_intent.setClass(this, VideoPlayerActivity.class);
				l_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(l_intent);
			} else if (type.equals("4")) {
			} else if (type.equals("6")) {

			} else if (type.equals("7")) {

			}
		} catch (Exception e) {
			Log.wtf("sxw_IndexActivity", e.toString());
		}

	}

	/**
	 * Installed version name, or "1.0" when the package lookup fails; it is sent as "bbcode" and
	 * compared with the server's number.
	 */
	String now_version = "";

	private void getVersion() {
		// 获取packagemanager的实例
		now_version = "1.0";
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0);
			now_version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the version service (type "4") about the current version. The thread copies "data" into
	 * a JSON array and parses "result" as an int, then sends message 15. A non-numeric result
	 * throws NumberFormatException, which is caught and logged, and no message is sent.
	 */
	public void CheckVersion() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetVersion"));
		params.add(new BasicNameValuePair("typeid", "4"));
		params.add(new BasicNameValuePair("bbcode", now_version));

		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
					JsonModel jsonModel = new JsonModel();
					if (retResult.has("data"))
						jsonModel.list = new JSONArray(
								retResult.getString("data"));
					if (retResult.has("result"))
						jsonModel.status = Integer.parseInt(retResult
								.getString("result"));
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 15;
					handler.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}

		}.start();

	}

	/**
	 * Download URL from the version response; an empty value means no update dialog is shown.
	 */
	String apkUrl = "";

	/**
	 * Release notes from the server; every "&" becomes a line break before display.
	 */
	String version_mes = "";

	/**
	 * 强制更新
	 */
	private void forceUpdate() {
		// For example "Fixes&Speed" shows on two lines. The dialog is built with the true flag and
		// only an update button, so there is no cancel button.
		version_mes = version_mes.replace("&", "\n");
		VersionDialog.Builder builder = new VersionDialog.Builder(this, true)
				.setMessage(version_mes).setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								// showDownloadDialog gets argument 0 here, but no argument in the
								// optional update below.
								new UpdateManager(sxw_IndexActivity.this, apkUrl)
										.showDownloadDialog(0);
							}
						});
		builder.create().show();
	}

	/**
	 * 非强制更新
	 */
	private void updateVersion() {
		// Same text handling as forceUpdate, but this dialog also has a cancel button that just
		// closes it.
		version_mes = version_mes.replace("&", "\n");
		VersionDialog.Builder builder = new VersionDialog.Builder(this)
				.setMessage(version_mes)
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								UpdateManager updateManager = new UpdateManager(
										sxw_IndexActivity.this, apkUrl);
								updateManager.showDownloadDialog();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Preferences handle used only by getSp to read the area code.
	 */
	SharedPreferences spUser;

	/**
	 * Area code sent as "areaCode" with the slide request; it is set by getSp before GetSlideModel
	 * runs.
	 */
	String spareaid = "";

	private TextView tv_text1;
	private TextView tv_text2;
	private TextView tv_part1;
	private TextView tv_part2;

	/**
	 * Featured-product model written by the getDataForIndex thread and read by case 21 and the two
	 * tile click listeners.
	 */
	private IndexModel fromJson;

	/**
	 * Handles the three message codes on the thread that built the activity, so every view change
	 * happens there.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 15:
					// 更新版本
					Bundle b_version = msg.getData();
					JsonModel jm_version = new JsonModel();
					String version_server;
					jm_version = (JsonModel) b_version.get("jm");
					// The version is checked only when status is 1, and only the first entry in
					// the list is read.
					if (jm_version.status == 1) {
						try {
							JSONObject jobj = jm_version.list.getJSONObject(0);
							version_server = jobj.getString("number");
							apkUrl = jobj.getString("url");
							version_mes = jobj.getString("message");
							System.out.println("verson1111111111:"
									+ now_version);
							// An update is offered whenever the server number text differs from
							// now_version and a URL is present; "Forceupdate" equal to 1 picks the
							// forced dialog, any other value the optional one.
							if (!now_version.equals(version_server)
									&& !apkUrl.equals("")) {
									int forceupdate = jobj
											.getInt("Forceupdate");
									if (1 == forceupdate) {
										forceUpdate();
									} else {
										updateVersion();
									}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 7:
					// A new URL list is built on every banner message. If result is not "1" or the
					// data list is empty, the list stays empty and the carousel is still set up
					// with no slides.
					imageUrls = new ArrayList<String>();

					if (banner.getResult().equals("1")) {
						if (banner.getData() != null && banner.getData().size() > 0) {
							for (int i = 0; i < banner.getData().size(); i++) {
								// Each slide URL is the public host constant, a slash, and the
								// relative image address, so "img/a.jpg" becomes host +
								// "/img/a.jpg".
								imageUrls.add(ConstUtil.IPTrue_gongwang + "/"
										+ banner.getData().get(i)
										.getImagesAddress());
							}
						}
					}
					// The loader is initialised here, or in case 21 if product data arrives first. The two
					// product thumbnails in case 21 are displayed through the same ImageLoader
					// instance.
					configImageLoader();
					initialize();
					break;
				// Fills the two featured-product cards. Entries 0 and 1 must both exist: with one
				// entry, the first title is set, then get(1) throws, the error is logged, and the
				// remaining views keep their layout text.
				case 21:
					try {
						// fromJson is null when the request failed, and also when the response was
						// null, because "" + null gives "null" and Gson returns null for it; in
						// both cases the cards are left as they are.
						if (fromJson != null) {
							tv_text1.setText(fromJson.getData().get(0)
									.getPro_Name());
							tv_text2.setText(fromJson.getData().get(1)
									.getPro_Name());
							// An IsExam value of 1 labels the count as answers (作答); any other
							// value labels it as shares (分享).
							if (fromJson.getData().get(0).getIsExam() == 1) {
								tv_part1.setText("作答："
										+ fromJson.getData().get(0)
										.getPro_onclicks() + "次");
							} else {
								tv_part1.setText("分享："
										+ fromJson.getData().get(0)
										.getPro_onclicks() + "次");
							}
							if (fromJson.getData().get(1).getIsExam() == 1) {
								tv_part2.setText("作答："
										+ fromJson.getData().get(1)
										.getPro_onclicks() + "次");
							} else {
								tv_part2.setText("分享："
										+ fromJson.getData().get(1)
										.getPro_onclicks() + "次");
							}

							final LinearLayout ll_one = (LinearLayout) findViewById(R.id.ll_one);
							final LinearLayout ll_two = (LinearLayout) findViewById(R.id.ll_two);
							ImageView iv_image1 = (ImageView) findViewById(R.id.iv_image1);
							ImageView iv_image2 = (ImageView) findViewById(R.id.iv_image2);
							// Initialises the loader here if this message arrives before the
							// banner message.
							if (!ImageLoader.getInstance().isInited()) {
								configImageLoader();
							}
							ImageLoader.getInstance().displayImage(
									ConstUtil.IPTrue_gongwang
											+ "/"
											+ fromJson.getData().get(0)
											.getPro_Thumbnail(), iv_image1);
							ImageLoader.getInstance().displayImage(
									ConstUtil.IPTrue_gongwang
											+ "/"
											+ fromJson.getData().get(1)
											.getPro_Thumbnail(), iv_image2);
							// Each card's listener reads fromJson when clicked, not when set. An
							// exam product fetches exam data through getNeedData; anything else
							// opens the video player with "pro_ID".
							ll_one.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent1 = new Intent();
									intent1.putExtra("pro_ID", fromJson.getData()
											.get(0).getPro_ID());
									if (fromJson.getData().get(0).getIsExam() == 1) {
										getNeedData(fromJson.getData().get(0)
												.getPro_ID());
									} else {
										intent1.setClass(sxw_IndexActivity.this,
												VideoPlayerActivity.class);
										startActivity(intent1);
									}
								}
							});
							ll_two.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									Intent intent = new Intent();
									intent.putExtra("pro_ID", fromJson.getData()
											.get(1).getPro_ID());
									if (fromJson.getData().get(1).getIsExam() == 1) {
										getNeedData(fromJson.getData().get(1)
												.getPro_ID());
									} else {
										intent.setClass(sxw_IndexActivity.this,
												VideoPlayerActivity.class);
										startActivity(intent);
									}
								}
							});

						}
					} catch (Exception e) {
						Log.e("sxw_IndexActivity", e.toString());
					}

					break;
			}
		};
	};

	// 获取对阵模拟两幅图片的数据
	public void getDataForIndex() {
		// Asks for the featured products with only the method name, then stores the Gson result in
		// fromJson and sends message 21.
		String method = "GetTeacherIndexProduct";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
									params);
					Gson gson = new Gson();
					fromJson = gson.fromJson("" + retResult, IndexModel.class);
					// An empty message is enough here because case 21 reads the fromJson field
					// directly.
					handler.sendEmptyMessage(21);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}

		}.start();
	}

	public void startVideo() {

	}

	public void startExam() {

	}

	/**
	 * Fetches exam info for a product on a background thread and opens the exam detail screen
	 * through ctx. A result other than "1" opens nothing.
	 */
	public void getNeedData(final int proid) {
		final String method = "GetExamInfoByIdAndUidNew";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", method));
		params.add(new BasicNameValuePair("uid", UID + ""));
		params.add(new BasicNameValuePair("proid", proid + ""));
		new Thread() {
			private int isBuy;

			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL, params);
					String jsonData = "" + retResult;
					Intent intent = new Intent();
					JSONObject jsonObject = new JSONObject(jsonData);
					String result = jsonObject.getString("result");
					if ("1".equals(result)) {
						JSONArray array = jsonObject.getJSONArray("data");
						// One activity is started for each entry in "data"; each loop pass builds
						// its extras on the same intent, overwriting the previous entry's values.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.getJSONObject(i);
							// exam_id is read as an int and turned into a string, so the "examId"
							// extra is always a string.
							intent.putExtra("examId", jsonObject2.getInt("exam_id") + "");
							jsonObject2.getInt("exam_signup_number");
							intent.putExtra("proid", proid + "");
							intent.putExtra("examTitle", jsonObject2.getString("exam_name"));
							intent.putExtra("examPrice", jsonObject2.getInt("pro_ShopPrice"));
							intent.putExtra("examMarketPrice", jsonObject2.getInt("pro_MarketPrice"));
							intent.putExtra("examScore", jsonObject2.getInt("exam_total_score"));
							intent.putExtra("examQuesNumber", jsonObject2.getInt("exam_number"));
							intent.putExtra("examTimeLong", jsonObject2.getInt("exam_time"));
							intent.putExtra("viewNumber", jsonObject2.getInt("exam_signup_true_number"));
							intent.putExtra("examType", jsonObject2.getInt("exam_type"));
							intent.putExtra("examDate", jsonObject2.getString("exam_date"));
							intent.putExtra("servertime", jsonObject2.getString("servertime"));
							intent.putExtra("haveOrder", jsonObject2.getInt("Isbuy"));
							intent.putExtra("notify", jsonObject2.getInt("notify"));
							isBuy = jsonObject2.getInt("Isbuy");
							// "haveOrder" is written twice with the same Isbuy value; the later
							// put is the one kept.
							intent.putExtra("haveOrder", isBuy);
							// If any field is missing, a get call throws before startActivity. The
							// error is logged and no screen opens for that entry or any after it.
							intent.setClass(ctx,
									ShiShi_ExaminationMessageActivity.class);
							ctx.startActivity(intent);
						}
					}
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}
}
