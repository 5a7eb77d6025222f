/*
 * Runs a two-photo identity check screen: it loads the user's stored record from a web service,
 * shows or locks the name, ID number and both photos according to the record's approval state, and
 * submits changes. Each request runs on its own background thread and posts its raw reply to
 * handler, which updates the views on the main thread and starts the next request. A new record
 * uploads the first photo, then the second, then the text fields. An edited record re-uploads only
 * the photos that were replaced before sending the text. fromJson, the two Base64 strings and
 * isChanged are shared across these steps, so the edit path needs initData to have filled fromJson
 * first.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.TeacherInfoBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.common.MyBase64;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.Loading;
import com.ixvivex.widgets.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Record parsed from the load reply; the edit path reads its image list by index 0 and 1, so
	 * it expects at least two entries.
	 */
	private TeacherInfoBean fromJson;
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate; an empty string when the preference is absent, and sent as uid in
	 * every request.
	 */
	private String Uid;
	private Dialog dialog;
	public static IdentificationActivity instance;
	// 请求相册
	private static final int FLAG_CHOOSE_IMG = 2;
	private ImageView iv_idcard,iv_selectpic;
	private EditText et_name,et_idcard;
	//照片
	private int picFlag;
	private LinearLayout shishi_exam_msg_back;
	private TextView tv_title;
	private TextView tv_commit;
	//后台状态
	private FrameLayout fl_checkstatus_step1;
	private FrameLayout fl_checkstatus_step2;
	private TextView tv_checkstatus_step1;
	private TextView tv_checkstatus_step2;
	/**
	 * Record-level approval state from the load reply: 1 locks the form, 0 locks it once a photo
	 * exists, any other value leaves it editable.
	 */
	private int isCheck;
	/**
	 * Record id sent as tid on edits; it stays 0 until a record has loaded.
	 */
	private int t_ID;
	private ImageLoader imageLoader_into;
	/**
	 * URL returned by a single-photo upload, placed into whichever slot was replaced.
	 */
	private String commitUrl;
	private String picBase64;
	/**
	 * Null until the user crops a photo for this slot; a non-null value means this slot must be
	 * uploaded on submit.
	 */
	private String firstPicBase64;
	private String secondPicBase64;
	/**
	 * URLs returned by the two-step upload chain, stored so COMMIT_SECOND_PIC can send both.
	 */
	private String firstUrl;
	private String secondUrl;
	/**
	 * Travel inside msg.obj through both upload steps: COMMIT_UPLOAD sends blank image and record
	 * ids, COMMIT_COVER sends the stored ones.
	 */
	private static final int COMMIT_UPLOAD = 11;
	private static final int COMMIT_COVER = 12;
	
	/**
	 * Values of msg.what that handler switches on; each background request posts exactly one of
	 * them.
	 */
	private final int NETWORK_ERROR = 0;
	private final int COMMIT_FIRST_PIC = 1;
	private final int COMMIT_SECOND_PIC = 2;
	private final int COMMIT_INFORMATION = 3;  
	private final int DOWNLOAD_INFORMATION = 4;//本页面获取网络图片正常显示
	private final int UPDATE_PIC = 5;
	private final int DEL_PIC = 6;
	private final int DEL_PIC_LAST = 7;
	private final int DEL_PIC_LAST_COMMIT = 8;
	
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private Bitmap bitmap;
	/**
	 * Picks the submit path: true sends an edit of the loaded record, false validates and uploads
	 * a new one.
	 */
	private Boolean isChanged = false;
	/**
	 * True when the loaded record already has a non-empty URL for that slot; only then does
	 * replacing the photo set isChanged.
	 */
	private boolean dataIsChangeForOne =false;
	private boolean dataIsChangeForTwo =false;
	/**
	 * Full stored ID number; empty until a record loads.
	 */
	String T_NUMBER = "";
	/** What et_idcard shows for T_NUMBER after load. */
	private String masked;

	/**
	 * Order matters: initView binds the views handler writes to, and initDialog must run before
	 * initData, which shows the dialog at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identification);
		preferences = getSharedPreferences("SXW", 0);
		Uid = preferences.getString("UID", "");
		ActivityManager.addActivity(this, "IdentificationActivity");
		initView();
		initDialog();
		initData();
	}
	
	public static IdentificationActivity getInstance() {
		if (instance == null) {
			instance = new IdentificationActivity();
		}
		return instance;
	}

	protected void initView() {
		fl_checkstatus_step1 = (FrameLayout) findViewById(R.id.fl_checkstatus_step1);
		fl_checkstatus_step2 = (FrameLayout) findViewById(R.id.fl_checkstatus_step2);
		tv_checkstatus_step1 = (TextView) findViewById(R.id.tv_checkstatus_step1);
		tv_checkstatus_step2 = (TextView) findViewById(R.id.tv_checkstatus_step2);
		
		imageLoader_into = new ImageLoader(this);
		
		tv_title = (TextView) findViewById(R.id.ss_title_text);
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		iv_selectpic = (ImageView) findViewById(R.id.iv_selectpic);
		iv_idcard = (ImageView) findViewById(R.id.iv_idcard);

		et_name = (EditText) findViewById(R.id.et_name);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		
		iv_idcard.setOnClickListener(this);
		iv_selectpic.setOnClickListener(this);
		shishi_exam_msg_back.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		
		tv_commit.setVisibility(View.VISIBLE);
		tv_commit.setTextColor(Color.parseColor("#41a6f2"));
		tv_commit.setCompoundDrawables(null, null, null, null);
		tv_commit.setText("提交");
		
		tv_title.setText("身份认证");
	}
	
	

	/**
	 * Fetches the stored record on a background thread; on success fromJson is set before
	 * DOWNLOAD_INFORMATION is posted, so the handler always sees it filled.
	 */
	public void initData() {
		dialog.show();
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","GetTeacherAuthenticationList"));
		pairs.add(new BasicNameValuePair("authtype","1"));
		pairs.add(new BasicNameValuePair("uid", Uid + ""));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					// String concatenation turns a null reply into the text "null", which
					// JSONObject rejects, so a missing reply ends in NETWORK_ERROR.
					String string = retResult + "";
					JSONObject object = new JSONObject(string);
					String result = object.getString("result");
					// "1" carries a record to show. "-1" only closes the loading dialog and leaves
					// the form empty. Any other result, or an exception, reports a network error.
					if ("1".equals(result)) {
						Gson gson = new Gson();
						fromJson = gson.fromJson(string, TeacherInfoBean.class);
						handler.sendEmptyMessage(DOWNLOAD_INFORMATION);
					} else if ("-1".equals(result)) {
						if (!IdentificationActivity.this.isFinishing() && dialog.isShowing()){
							dialog.dismiss();
						}
					} else {
						handler.sendEmptyMessage(NETWORK_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(NETWORK_ERROR);
					e.printStackTrace();
				}
			}
		}.start();

	}

	protected void initDialog() {
		dialog = Loading.showloading("正在操作，请稍后...", this);
	}

	/**
	 * Photo taps record the slot and open the picker; the back row closes the screen; the submit
	 * text starts one of the upload chains below.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_selectpic:
			picFlag = 1;
			showSelectPictureMenu();
			break;
		case R.id.iv_idcard:
			picFlag = 2;
			showSelectPictureMenu();
			break;
		case R.id.shishi_exam_msg_back:
			finish();
			break;
		case R.id.tv_commit:
			try {
				// Edit path for a loaded record. With no photo replaced, only the text is sent
				// with the stored URLs; with both replaced, the two-step chain runs; with one
				// replaced, only that photo is uploaded.
				if (isChanged){
					dialog.show();
					if (firstPicBase64 == null&&secondPicBase64 == null) {//仅仅改变文字信息
						// Reuses the URLs and image ids from the load reply so the server keeps
						// both stored photos.
						String firsturl = fromJson.getData().getImglist().get(0).getImageUrl();
						String second = fromJson.getData().getImglist().get(1).getImageUrl();
						String name = et_name.getText().toString().trim();
						String id = idNumber();
						int tidone = fromJson.getData().getImglist().get(0).getT_ImageId();
						int tidtwo = fromJson.getData().getImglist().get(1).getT_ImageId();
						commitData(firsturl,second,name,id,tidone+"",tidtwo+"",t_ID+"");
					} else if (firstPicBase64 != null && secondPicBase64 != null) {//两图片全改
						commitFirstPic(COMMIT_COVER);
					} else if (firstPicBase64 != null) {
						picBase64 = firstPicBase64;
						updatePic(picBase64);
					} else {
						picBase64 = secondPicBase64;
						updatePic(picBase64);
					}
				}else {
					// New record: checkInfo needs both photos and a valid number before anything
					// is sent.
					if (checkInfo()) {
						dialog.show();
						commitFirstPic(COMMIT_UPLOAD);
					}
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so every message from the worker threads is handled there and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String str;
			switch (msg.what) {
			case NETWORK_ERROR:
				Toast.makeText(IdentificationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
					dialog.cancel();
				}
				break;
			// Applies the loaded record to the form. A record with fewer than two images, or an ID
			// number shorter than 11 characters, throws here; the catch only closes the dialog,
			// leaving the form as far as it got.
			case DOWNLOAD_INFORMATION:
				try {
					t_ID = fromJson.getData().getT_Id();
					isCheck = fromJson.getData().getT_ApprovalState();
					
					// State 1 disables every field and photo and hides submit; state 0 does the
					// same only when the first photo URL is non-null, and otherwise just makes the
					// text fields unfocusable.
					if (isCheck == 1) {
						et_name.setEnabled(false);
						et_idcard.setEnabled(false);
						iv_selectpic.setEnabled(false);
						iv_idcard.setEnabled(false);
						tv_commit.setVisibility(View.GONE);
						iv_selectpic.setBackgroundResource(R.drawable.checksuccess);
						iv_idcard.setBackgroundResource(R.drawable.checksuccess);
						
					}  else if (isCheck == 0) {
						if (fromJson.getData().getImglist().get(0).getImageUrl() != null) {
							et_name.setFocusable(false);
							et_idcard.setFocusable(false);
							et_name.setEnabled(false);
							et_idcard.setEnabled(false);
							iv_selectpic.setEnabled(false);
							iv_idcard.setEnabled(false);
							tv_commit.setVisibility(View.GONE);
							imageLoader_into.DisplayImage(ConstUtil.PIC_URL+"/"+fromJson.getData().getImglist().get(0).getImageUrl(),iv_selectpic, R.drawable.xx_suoluetu_default);
							imageLoader_into.DisplayImage(ConstUtil.PIC_URL+"/"+fromJson.getData().getImglist().get(1).getImageUrl(),iv_idcard, R.drawable.xx_suoluetu_default);
							fl_checkstatus_step1.setVisibility(View.VISIBLE);
							fl_checkstatus_step2.setVisibility(View.VISIBLE);
						}else {
							et_name.setFocusable(false);
							et_idcard.setFocusable(false);
						}
						
					}else {
						// Editable state: the slot flags are set here before the watchers are
						// attached, so the watchers and onActivityResult can tell a replaced
						// stored photo from a first upload.
						if (!"".equals(fromJson.getData().getImglist().get(0).getImageUrl())){
							dataIsChangeForOne = true;
						}
						if (!"".equals(fromJson.getData().getImglist().get(1).getImageUrl())){
							dataIsChangeForTwo = true;
						}
						imageLoader_into.DisplayImage(ConstUtil.PIC_URL+"/"+fromJson.getData().getImglist().get(0).getImageUrl(),iv_selectpic, R.drawable.xx_suoluetu_default);
						imageLoader_into.DisplayImage(ConstUtil.PIC_URL+"/"+fromJson.getData().getImglist().get(1).getImageUrl(),iv_idcard, R.drawable.xx_suoluetu_default);
						et_name.addTextChangedListener(watcher);
						et_idcard.addTextChangedListener(watcherone);
						
						fl_checkstatus_step1.setVisibility(View.VISIBLE);
						fl_checkstatus_step2.setVisibility(View.VISIBLE);
					}
					
					// Per-photo approval: 0 makes that photo unclickable with an under-review
					// label, 2 shows a failed label; other values leave the label as it is.
					if (fromJson.getData().getImglist() != null) {
						if (fromJson.getData().getImglist().get(0).getApprovalState() == 0) {
							iv_selectpic.setClickable(false);
							tv_checkstatus_step1.setText("审核中");
						} else if (fromJson.getData().getImglist().get(0).getApprovalState() == 2) {
							tv_checkstatus_step1.setText("审核失败");
						}
					}
					if (fromJson.getData().getImglist() != null) {
						if (fromJson.getData().getImglist().get(1).getApprovalState() == 0) {
							iv_idcard.setClickable(false);
							tv_checkstatus_step2.setText("审核中");
						} else if (fromJson.getData().getImglist().get(1).getApprovalState() == 2) {
							tv_checkstatus_step2.setText("审核失败");
						}
					}
					
					et_name.setText(fromJson.getData().getT_TeacherName());
					// The full number is kept in T_NUMBER, and the field ends up showing masked;
					// idNumber() maps the mask back when sending.
					T_NUMBER = fromJson.getData().getT_IDNumber();
					et_idcard.setText(fromJson.getData().getT_IDNumber());
					String idCard = fromJson.getData().getT_IDNumber();
					// Keeps characters 0 to 2, hides eight with asterisks and keeps characters
					// from index 11 on; an 18-character number stays 18 long, with characters 11
					// to 17 visible.
					masked = idCard.substring(0, 3)+"********"+idCard.substring(11);
					et_idcard.setText(masked);
					if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
						dialog.cancel();
					}
				} catch (Exception e) {
					if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
						dialog.cancel();
					}
				}
				break;
			// Reply to updatePic. On result "1" the first IMGurl in data becomes commitUrl and the
			// record is sent with it; any other result shows an upload failure and closes the
			// dialog.
			case UPDATE_PIC:
				String updateStr = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(updateStr);
					String result = object.getString("result");
					if ("1".equals(result)) {
						JSONArray array = object.optJSONArray("data");
						commitUrl = array.getJSONObject(0).getString("IMGurl");
						if (firstPicBase64 != null&&firstPicBase64 !="") {
							str = fromJson.getData().getImglist().get(0).getImageUrl();
							int tid = fromJson.getData().getImglist().get(0).getT_Id();
						}else {
							str = fromJson.getData().getImglist().get(1).getImageUrl();
							int tid = fromJson.getData().getImglist().get(1).getT_Id();
						}
						// The new URL replaces the image that was uploaded (the first one when
						// firstPicBase64 is set, as in onClick). The other slot keeps the URL the
						// server returned on load.
						if (firstPicBase64 != null) {
							String t_IDNUMBEW;
							// Uses the stored number only when isChanged is false; otherwise
							// idNumber() resolves the shown text.
							if (T_NUMBER !="" && !isChanged) {
								t_IDNUMBEW = T_NUMBER;
							}else {
								t_IDNUMBEW = idNumber();
							}
							commitData(commitUrl,
									fromJson.getData().getImglist().get(1).getImageUrl(),
									et_name.getText().toString().trim(),
									t_IDNUMBEW,
									fromJson.getData().getImglist().get(0).getT_ImageId()+"",
									fromJson.getData().getImglist().get(1).getT_ImageId()+"",
									t_ID+"");
						} else {
							String t_IDNUMBEW;
							if (T_NUMBER !="" && !isChanged) {
								t_IDNUMBEW = T_NUMBER;
							}else {
								t_IDNUMBEW = idNumber();
							}
							commitData(fromJson.getData().getImglist().get(0).getImageUrl(),
									commitUrl,
									et_name.getText().toString().trim(),
									t_IDNUMBEW,fromJson.getData().getImglist().get(0).getT_ImageId()+"",fromJson.getData().getImglist().get(1).getT_ImageId()+"",t_ID+"");
						}
					} else {
						ToastUtil.showMessage("图片上传失败");
						if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
							dialog.cancel();
						}
					}
					
				} catch (JSONException e) {
					handler.sendEmptyMessage(NETWORK_ERROR);
					e.printStackTrace();
				}
				
				break;
			// First step of the two-photo chain: on success the returned URL is kept in firstUrl
			// and passed on with the request type to the second upload.
			case COMMIT_FIRST_PIC:
				try {
					String firstStr = (String) msg.obj;
					// msg.obj holds the reply JSON and the type joined by the separator, so
					// split[0] is the JSON and split[1] the type; for example "{…}@!@!11" gives
					// the JSON and "11".
					String[] split = firstStr.split("@!@!");
					try {
						JSONObject object = new JSONObject(split[0]);
						String result = object.getString("result");
						if("1".equals(result)){
							JSONArray jsonarray = object.optJSONArray("data");
							firstUrl =jsonarray.getJSONObject(0).getString("IMGurl");
							commitSecondPic(firstUrl,Integer.parseInt(split[1]));
						}else{
							ToastUtil.showMessage("图片上传失败");
							if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
								dialog.cancel();
							}
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(NETWORK_ERROR);
						e.printStackTrace();
					}
				} catch (Exception e) {
				}
				break;
			// Second step: after the second URL arrives, both URLs and the form text are sent;
			// image ids stay blank if fromJson is null or its list is too short.
			case COMMIT_SECOND_PIC:
				try {
					String secondStr = (String) msg.obj;
					String[] split = secondStr.split("@!@!");
					try {
						JSONObject object = new JSONObject(split[0]);
						String result = object.getString("result");
						if("1".equals(result)){
							JSONArray jsonarray = object.optJSONArray("data");
							secondUrl = jsonarray.getJSONObject(0).getString("IMGurl");
							String name = et_name.getText().toString().trim();
							String idNumber = idNumber();
							String tidone = "";
							String tidtwo = "";
							try {
								if (fromJson != null) {
									tidone = fromJson.getData().getImglist().get(0).getT_ImageId()+"";
									tidtwo = fromJson.getData().getImglist().get(1).getT_ImageId()+"";
								}
							} catch (Exception e) {
							}
							// A new record (COMMIT_UPLOAD) sends blank image ids and record id;
							// COMMIT_COVER sends the stored ones plus t_ID.
							if (Integer.parseInt(split[1]) == COMMIT_UPLOAD) {
								commitData(firstUrl,secondUrl,name,idNumber,"","","");
							}else {
								commitData(firstUrl,secondUrl,name,idNumber,tidone,tidtwo,t_ID+"");
							}
							
						}else{
							ToastUtil.showMessage("图片上传失败");
							if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
								dialog.cancel();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			// Final reply for every submit path. On result "1" the activity clears isChanged,
			// closes the dialog, sets result code 88 and finishes; otherwise it reports a failure
			// and stays open.
			case COMMIT_INFORMATION:
				String inforStr = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(inforStr);
					String result = object.getString("result");
					
					if ("1".equals(result)) {
						if (firstPicBase64 != null&&dataIsChangeForOne
								&&dataIsChangeForTwo&&secondPicBase64 != null) {
							isChanged = false;
							ToastUtil.showMessage("上传信息成功");
							if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
								dialog.cancel();
							}
							setResult(88);
							finish();
						}else {
							isChanged = false;
							ToastUtil.showMessage("上传信息成功");
							if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
								dialog.cancel();
							}
							setResult(88);
							finish();
						}
					} else {
						ToastUtil.showMessage("信息上传失败");
						if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
							dialog.cancel();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			// Reply to delLastPic with a type other than 2: on result "1" it finishes with result
			// code 88, and on any other result it stays silent, leaving the dialog open.
			case DEL_PIC_LAST:
				String dellastStr = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(dellastStr);
					String result = object.getString("result");
					if ("1".equals(result)) {
							isChanged = false;
							ToastUtil.showMessage("上传信息成功");
							if (dialog.isShowing() && !IdentificationActivity.this.isFinishing()) {
								dialog.cancel();
							}
							setResult(88);
							finish();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to delLastPic with type 2: on result "1" the record is sent with commitUrl in
			// the replaced slot, using the field text as typed and each image's getT_Id.
			case DEL_PIC_LAST_COMMIT:
				String commitStr = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(commitStr);
					String result = object.getString("result");
					if ("1".equals(result)) {
						if (firstPicBase64 != null ) {
							if (commitUrl != null&&fromJson != null) {
								commitData(commitUrl,fromJson.getData().getImglist().get(1).getImageUrl(),
										et_name.getText().toString().trim(),
										et_idcard.getText().toString().trim(),fromJson.getData().getImglist().get(0).getT_Id()+"",fromJson.getData().getImglist().get(1).getT_Id()+"",t_ID+"");
							}
						}else {
							commitData(fromJson.getData().getImglist().get(0).getImageUrl(),commitUrl,
									et_name.getText().toString().trim(),
									et_idcard.getText().toString().trim(),fromJson.getData().getImglist().get(0).getT_Id()+"",fromJson.getData().getImglist().get(1).getT_Id()+"",t_ID+"");
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}

		};
	};
	
	/**
	 * Sends the text fields and both URLs in one request. The three id arguments may be empty
	 * strings for a new record.
	 */
	private void commitData(String firstUrl,String secondUrl,String name,String idNumber,String tidone,String tidtwo,String tid){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "AddTeacherAuthenticationSF"));
		pairs.add(new BasicNameValuePair("teacheridnumber",idNumber));
		pairs.add(new BasicNameValuePair("teachername",name));
		pairs.add(new BasicNameValuePair("imgurlone",firstUrl));
		pairs.add(new BasicNameValuePair("imgurltwo",secondUrl));
		pairs.add(new BasicNameValuePair("uid", Uid + ""));
		pairs.add(new BasicNameValuePair("tidone", tidone));
		pairs.add(new BasicNameValuePair("tidtwo", tidtwo));
		pairs.add(new BasicNameValuePair("tid", tid));
		
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					String string = retResult + "";
					// Parsing here sends a non-JSON reply to NETWORK_ERROR instead of
					// COMMIT_INFORMATION.
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					Message msg = Message.obtain();
					msg.what = COMMIT_INFORMATION;
					msg.obj = string;
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(NETWORK_ERROR);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Uploads one Base64 photo and posts the raw reply as UPDATE_PIC; the slot is worked out later
	 * in the handler from firstPicBase64.
	 */
	private void updatePic(String str){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","UploadAuthenticationIMG"));
		pairs.add(new BasicNameValuePair("imgBase",str));
		
		new Thread(){
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					// A null reply becomes the text "null", which fails to parse in the UPDATE_PIC
					// case and is reported there as a network error.
					String string = retResult + "";
					Message msg = Message.obtain();
					msg.what = UPDATE_PIC;
					msg.obj = string;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Starts the two-photo chain with firstPicBase64; the type is appended to the reply so it
	 * survives the trip through the handler.
	 */
	private void commitFirstPic(final int type){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","UploadAuthenticationIMG"));
		pairs.add(new BasicNameValuePair("imgBase",firstPicBase64));
		
		new Thread(){
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					String string = retResult + "";
					Message msg = Message.obtain();
					msg.what = COMMIT_FIRST_PIC;
					msg.obj = string+ "@!@!" + type;
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(NETWORK_ERROR);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Uploads secondPicBase64 and sends the first photo's URL with it under ontherurl, so this
	 * step runs only after the first upload succeeds.
	 */
	private void commitSecondPic(final String firstUrl, final int type) {
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "UploadAuthenticationIMG"));
		pairs.add(new BasicNameValuePair("imgBase", secondPicBase64));
		pairs.add(new BasicNameValuePair("ontherurl", firstUrl));
		
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					String string = retResult + "";
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					Message msg = Message.obtain();
					msg.what = COMMIT_SECOND_PIC;
					msg.obj = string+ "@!@!" + type;
					handler.sendMessage(msg);
				} catch (Exception e) {
					handler.sendEmptyMessage(NETWORK_ERROR);
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Asks the server to delete one stored image by URL and record id, posting the reply as
	 * DEL_PIC.
	 */
	private void delPic(String imageurl,String tid){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","DeleteTeacherAuthenticaImage"));
		pairs.add(new BasicNameValuePair("imageurl",imageurl));
		pairs.add(new BasicNameValuePair("tid",tid));
		pairs.add(new BasicNameValuePair("uid", Uid + ""));
		
		new Thread(){
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					String string = retResult + "";
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					Message msg = Message.obtain();
					msg.what = DEL_PIC;
					msg.obj = string;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Same delete request as delPic; type 2 routes the reply to DEL_PIC_LAST_COMMIT, any other
	 * value to DEL_PIC_LAST.
	 */
	private void delLastPic(String imageurl,String tid,final int type){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","DeleteTeacherAuthenticaImage"));
		pairs.add(new BasicNameValuePair("imageurl",imageurl));
		pairs.add(new BasicNameValuePair("tid",tid));
		pairs.add(new BasicNameValuePair("uid", Uid + ""));
		
		new Thread(){
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
					String string = retResult + "";
					JSONObject jsonObject = new JSONObject(string);
					String result = jsonObject.getString("result");
					Message msg = Message.obtain();
					if (type==2) {
						msg.what = DEL_PIC_LAST_COMMIT;
					}else{
						msg.what = DEL_PIC_LAST;
					}
					msg.obj = string;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 选择图片
	 */
	public void showSelectPictureMenu() {
		// The first item opens the camera and the second the album; both end in the crop screen,
		// and picFlag decides which slot receives the result.
		new SelectDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSelectItem("相机", SelectDialog.SelectItemColor.Gray, new SelectDialog.OnSelectItemClickListener() {
			@Override
			public void onClick(int which) {
				startCamera();
			}
		}).addSelectItem("图库", SelectDialog.SelectItemColor.Gray, new SelectDialog.OnSelectItemClickListener() {
			@Override
			public void onClick(int which) {
				startAlbum();
			}
		}).show();
	}
	
	
	/**
	 * Sends the file path to ClipImageActivity; its result returns under FLAG_MODIFY_FINISH with
	 * the cropped file path in the "path" extra.
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(IdentificationActivity.this, ClipImageActivity.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}
	// 打开相册
	private void startAlbum() {
		// ACTION_PICK with an image type returns a content or file Uri, which onActivityResult
		// resolves to a path.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}
	// 打开相机
	private void startCamera() {
		// The camera writes its full picture to TMP_PATH under external storage, and
		// onActivityResult crops that same file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	/**
	 * The ID number to send: the stored one while et_idcard shows its mask, else the text typed.
	 */
	private String idNumber() {
		String typed = et_idcard.getText().toString().trim();
		// For example, if the field still shows the mask set at load, the full T_NUMBER is sent;
		// any edit sends the edited text.
		return typed.equals(masked) ? T_NUMBER : typed;
	}

	/**
	 * Used only for a new record; it reads the raw field text, so the masked number from a loaded
	 * record would fail the pattern check.
	 */
	public Boolean checkInfo() {
		Boolean flag = true;
		String name = et_name.getText().toString().trim();
		String idNumber = et_idcard.getText().toString().trim();
		// A missing photo counts as incomplete, so both slots must have been cropped before a new
		// record can be sent.
		if ("".equals(name) || "".equals(idNumber) || firstPicBase64 == null || secondPicBase64 == null || "" == firstPicBase64 || "" == secondPicBase64) {
			ToastUtil.showMessage("请输入完整信息");
			flag = false;
		} else if (!isIDCard(idNumber)) {
			ToastUtil.showMessage("请输入正确的身份证号");
			flag = false;
		}
		return flag;
	}
	
	/**
	* 判断是否是身份证号码
	*/
	public static boolean isIDCard(String str){
		// \d 一个数字【0-9】
		// {}之间的数字代表其出现的次数
		String pattern = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
		// Accepts 15 digits, or 17 digits followed by a digit or an uppercase X; a lowercase x or
		// 16 digits fails.
		return Pattern.matches(pattern, str);
	}
	/**
	 * Same pattern text as inside isIDCard, which builds its own copy, so changing one does not
	 * change the other.
	 */
	public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
	/**
	 * Request codes for the picker, crop and camera; onActivityResult tells the flows apart only
	 * by these, so they must stay distinct.
	 */
	private static final int FLAG_MODIFY_FINISH = 3;
	/**
	 * Relative to the external storage root; startCamera and the camera result both build the path
	 * from it and must agree.
	 */
	public static final String TMP_PATH = "temp.jpg";
	private final int CAMERA_WITH_DATA = 1;
	/**
	 * Album and camera results both lead to the crop screen; only the crop result changes the
	 * form. A cancelled camera does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A Uri with an authority is looked up in MediaStore for its file path; one
				// without an authority is taken as a file Uri and its path used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An absent DATA column or an empty cursor means no file path, so the user is
					// told and the crop screen is not opened.
					if (index < 0 || !cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(index);
					cursor.close();
					Intent intent = new Intent(IdentificationActivity.this, ClipImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(IdentificationActivity.this, ClipImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// Decodes the cropped file into a bitmap, which is encoded for upload and shown as
				// the preview in the same step.
				bitmap = BitmapFactory.decodeFile(path);
				// picFlag 1 fills the first slot; any other value fills the second.
				if (picFlag == 1) {
					firstPicBase64 = MyBase64.Bitmap2StrByBase64(bitmap);
					iv_selectpic.setImageBitmap(bitmap);
					fl_checkstatus_step1.setVisibility(View.GONE);
					// Replacing a photo counts as an edit only when that slot had a stored image;
					// for a new record isChanged stays false, so submit takes the checkInfo path.
					if (dataIsChangeForOne)
					isChanged = true;
				} else {
					secondPicBase64 = MyBase64.Bitmap2StrByBase64(bitmap);
					iv_idcard.setImageBitmap(bitmap);
					fl_checkstatus_step2.setVisibility(View.GONE);
					if (dataIsChangeForTwo)
					isChanged = true;
				}
			}
		} else if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_CANCELED) {
		} else if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
			// Crops the file the camera wrote to TMP_PATH.
			startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
		}
	}
	//edittext监听内容变化
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str1 = et_name.getText().toString().trim();
			String str2 = "";
			if (fromJson != null) {
				str2 = fromJson.getData().getT_TeacherName();
			}
			// Each watcher overwrites isChanged with its own comparison, so the field edited last
			// decides. Reverting text to the stored value keeps the flag set while a stored photo
			// has been replaced.
			if (!str1.equals(str2)) {
				isChanged = true;
			}else{
				isChanged = (dataIsChangeForOne && firstPicBase64 != null) || (dataIsChangeForTwo && secondPicBase64 != null);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable edt) {}
	};

	//edittext监听内容变化
	private TextWatcher watcherone = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Compares against the full stored number, so text equal to the mask does not count as
			// matching.
			String str1 = et_idcard.getText().toString().trim();
			String str2 = "";
			if (fromJson != null) {
				str2 = fromJson.getData().getT_IDNumber();
			}
			if (!str1.equals(str2)) {
				isChanged = true;
			}else{
				isChanged = (dataIsChangeForOne && firstPicBase64 != null) || (dataIsChangeForTwo && secondPicBase64 != null);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable edt) {}
	};
	
}
