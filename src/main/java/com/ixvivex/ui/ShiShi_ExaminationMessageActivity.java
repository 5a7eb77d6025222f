/*
 * Shows an exam's details, which arrive as Intent extras, and lets the user start the exam or pay
 * for it with study coins. onCreate binds the views, fills the labels and price display from the
 * extras, then creates the handler. Tapping the start button opens NewExamActivity at once when
 * the exam is free or already ordered. Otherwise, after a confirm dialog, OrderExamProduct posts
 * SetuserOrderinfo on a worker thread and maps its result code to handler messages 8, 6, 7 or 10.
 * Login state and UID are read from the "SXW" preferences on each click or order, and message 7
 * leads to the coin-purchase screen.
 */
package com.ixvivex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.CustomDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShiShi_ExaminationMessageActivity extends Activity implements View.OnClickListener {
	
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	// 上下文
	private Context mContext = null;
	private String examId = "1145";
	private String examTitle = "";
	private int price = 0;
	/**
	 * These defaults hold only until onCreate reads the extras: a missing int extra reads as 0 and
	 * a missing string as null, so they survive only if reading the extras throws first.
	 */
	private int examMarketPrice = 1;
	private int examScore = 0;
	private int examQuesNumber = 0;
	private int examTimeLong = 0;
	private int viewNumber = 0;
	private int examType = 1;
	private String examDate = "";
	/**
	 * 1 lets the start button open the exam directly; 2 shows the expired-product toast in
	 * onCreate.
	 */
	private int haveOrder = 1;
	
	private Date serverDate;
	/**
	 * Parsed in onCreate with the pattern yyyy/MM/dd HH:mm:ss into serverDate.
	 */
	private String servertime="";
	// 订购
	private LinearLayout immediately;
	// 不要了
	private LinearLayout unwant;
	private LinearLayout layout;
	private TextView textView;
	String proid="0";
	SharedPreferences spUser;
	String spUID="0";
	private SharedPreferences.Editor editor;
	Boolean isLogin=false;
	TextView exam_msg_textView,exam_msg_textView1,exam_msg_textView2,exam_msg_textView3,exam_msg_textView4;
	TextView exam_msg_free,exam_msg_discount,exam_msg_discount_after,exam_msg_discount_before;
	ImageView exam_msg_coin;
	private int iscollect;
	private int isDead;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_activity_examination_message);
		ActivityManager.addActivity(ShiShi_ExaminationMessageActivity.this,"ShiShi_ExaminationMessageActivity");
		mContext = this;
		initView();
		initListener();
		
		// Every read and label update sits in one try, so an exception at any step skips the rest
		// and leaves the remaining fields and labels unchanged.
		if(getIntent() != null){
			Intent intenet=getIntent();
			try{
				proid=intenet.getExtras().getString("proid");
				examId=intenet.getExtras().getString("examId");
				examTitle=intenet.getExtras().getString("examTitle");
				price=intenet.getExtras().getInt("examPrice");
				examMarketPrice=intenet.getExtras().getInt("examMarketPrice");
				examScore=intenet.getExtras().getInt("examScore");
				examQuesNumber=intenet.getExtras().getInt("examQuesNumber");
				examTimeLong=intenet.getExtras().getInt("examTimeLong");
				viewNumber=intenet.getExtras().getInt("viewNumber");
				examType=intenet.getExtras().getInt("examType");
				examDate=intenet.getExtras().getString("examDate");
				haveOrder=intenet.getExtras().getInt("haveOrder");
				servertime=intenet.getExtras().getString("servertime");
				// Unlike the getExtras().getInt calls above, these supply explicit defaults: -1
				// for isDead and 0 for Iscollect.
				isDead = intenet.getIntExtra("isDead", -1);
				iscollect = intenet.getIntExtra("Iscollect", 0);
				if(haveOrder == 2){
					ToastUtils.showToast(this, "商品已过期，请您重新购买");
				}
				from_vid=intenet.getStringExtra("fromvid");
				exam_msg_textView.setText(examTitle);
				exam_msg_textView1.setText(examScore+"分");
				exam_msg_textView2.setText(examQuesNumber+"道");
				exam_msg_textView3.setText(examTimeLong+"分钟");
				exam_msg_textView4.setText(viewNumber+"人已考试");
				
				//到考费用
				if(price==0){
					exam_msg_coin.setVisibility(View.GONE);
					exam_msg_discount_after.setVisibility(View.GONE);
					exam_msg_discount_before.setVisibility(View.GONE);
					exam_msg_discount.setVisibility(View.GONE);
				}else{
					exam_msg_discount_after.setText(price+"");
					exam_msg_discount_before.setText(examMarketPrice+"");
					if(examMarketPrice!=0){
						// Discount in tenths: price 80 with market price 100 gives 0.8, times 10,
						// formatted as "8.0" followed by 折. A market price of 0 skips this and
						// keeps the layout's discount text.
						double d_zhekou=price/(double)examMarketPrice;
						DecimalFormat df = new DecimalFormat("###.0");  
						exam_msg_discount.setText(df.format(d_zhekou*10)+"折");
					}
					exam_msg_free.setVisibility(View.GONE);
				}
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 	
				if(servertime!=null){
					// Parsing runs last in the try, so a malformed time only skips serverDate; the
					// labels are already filled.
					serverDate=sdf.parse(servertime);
				}
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		
		// Created after the extras are read; it is used only by OrderExamProduct, which runs after
		// a click, so it exists by then. Codes: 6 purchase failed, 7 coins insufficient, 8
		// purchase succeeded, 10 already bought.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 6:
					Toast.makeText(ShiShi_ExaminationMessageActivity.this, "购买失败！", 3000).show();
					break;
				case 7:
					dialog("学习币余额不足，是否立即购买");
					break;
				case 8:
					Toast.makeText(ShiShi_ExaminationMessageActivity.this, "购买成功！", 3000).show();
					break;
				case 10:
					Toast.makeText(ShiShi_ExaminationMessageActivity.this, "您已购买！无需扣费！", 3000).show();
					break;
				default:
					break;
				}
			};
		};
	}

	// 监听
	private void initListener() {
		immediately.setOnClickListener(this);
		unwant.setOnClickListener(this);
		// layout is the back bar, handled in onClick by finishing.
		layout.setOnClickListener(this);
	}

	/** * 初始化View */
	private void initView() {

		textView = (TextView) findViewById(R.id.exam_msg_discount_before);
		// ORs in the strike-through flag so the original market price appears crossed out while
		// the paint's other flags are kept.
		textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		immediately = (LinearLayout) findViewById(R.id.exam_msg_immediately);
		unwant = (LinearLayout) findViewById(R.id.exam_msg_unwant);
		layout = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		exam_msg_textView=(TextView) findViewById(R.id.exam_msg_textView);
		exam_msg_textView1=(TextView) findViewById(R.id.exam_msg_textView1);
		exam_msg_textView2=(TextView) findViewById(R.id.exam_msg_textView2);
		exam_msg_textView3=(TextView) findViewById(R.id.exam_msg_textView3);
		exam_msg_textView4=(TextView) findViewById(R.id.exam_msg_textView4);
		exam_msg_free=(TextView) findViewById(R.id.exam_msg_free);
		exam_msg_coin=(ImageView) findViewById(R.id.exam_msg_coin);
		exam_msg_discount_after=(TextView) findViewById(R.id.exam_msg_discount_after);
		exam_msg_discount_before=(TextView) findViewById(R.id.exam_msg_discount_before);
		exam_msg_discount=(TextView) findViewById(R.id.exam_msg_discount);

	}

	/** 沉浸式状态栏 **/
	private void initNotification() {
		// The translucent status flag exists from API 19, so it is set only there; the tint view
		// is then coloured with R.color.title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.title);// 通知栏所需颜色
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and writes the params back so the
			// window applies them.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	@Override
	public void onClick(View v) {
		// Preferences are re-read on each click so a login made after onCreate is seen; when not
		// logged in, spUID keeps its previous value, initially "0".
		spUser = getSharedPreferences("SXW", 0);
		editor=spUser.edit();
		isLogin=spUser.getBoolean("isLogin", false);
		if(isLogin)
		{
			spUID = spUser.getString("UID", "0");
		}
		switch (v.getId()) {
		case R.id.shishi_exam_msg_back:
			finish();
			break;
		case R.id.exam_msg_immediately:
			// Free or already-ordered exams skip payment; this screen finishes so Back does not
			// return to it.
			if(price==0 || haveOrder==1){
				startActivity(new Intent(this, NewExamActivity.class)
						.putExtra("exam_id", examId)
						.putExtra("proid", proid)
						.putExtra("exam_time", examTimeLong+"")
						.putExtra("exam_count", examScore+"")
		        		.putExtra("exam_num", examQuesNumber+"")
		        		.putExtra("fromvid",from_vid)
		        		.putExtra("exam_title",examTitle)
		        		.putExtra("iscollect",iscollect)
		        		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			}else{
				// Only the confirm button triggers OrderExamProduct; cancel just closes the
				// dialog.
				String str="你确定要花掉"+price+"学习币参加考试吗？";
				new CustomDialog.Builder(this).setMessage(str).setPositiveButton("确认",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										OrderExamProduct();
										dialog.dismiss();
									}
								})
								.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();				
			}
			break;
		case R.id.exam_msg_unwant:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Asks whether to buy coins. On confirm it stores the product id and the page tag "ss" in
	 * preferences, commits them synchronously, opens the service centre with showBuyCoin "y", and
	 * closes this screen.
	 */
	private void dialog(String str) {
		new CustomDialog.Builder(this).setMessage(str).setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						editor.putString("userOrderProId", proid);
						editor.putString("userOrderProPage", "ss");
						editor.commit();
						Intent intent = new Intent(ShiShi_ExaminationMessageActivity.this,ServiceCentre_newActivity.class);
						intent.putExtra("showBuyCoin", "y");
						startActivity(intent);
						finish();
					}

				})
		.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	/**
	 * Assigned in onCreate; the order thread posts to it so that toasts and dialogs run on the UI
	 * thread.
	 */
	private Handler handler;

	/** * 订购商品 */
	public void OrderExamProduct() {
		spUser = getSharedPreferences("SXW", 0);
		isLogin=spUser.getBoolean("isLogin", false);
		if(isLogin)
		{
			spUID = spUser.getString("UID", "0");
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "SetuserOrderinfo"));
		params.add(new BasicNameValuePair("proid", proid));
		params.add(new BasicNameValuePair("uid", spUID));

		new Thread() {
			public void run() {
				try {
					// Stays -1 when the reply lacks "result", so that case is reported as a
					// failure (message 6). A non-numeric result throws and is only logged.
					int result=-1;
					
					JSONObject json = netHttpDataNet.GetWebservicesJsonData(
							ConstUtil.URL, params);
					
					if(json.has("result")){
						result=Integer.parseInt(json.getString("result"));
					}
					if (result==1) {
						// Marks the exam as ordered before opening it with the same extras as the
						// free path. Result codes other than the four handled here post no
						// message.
						haveOrder=1;
						handler.sendEmptyMessage(8);
						startActivity(new Intent(ShiShi_ExaminationMessageActivity.this, NewExamActivity.class)
								.putExtra("exam_id", examId)
								.putExtra("proid", proid)
								.putExtra("exam_time", examTimeLong+"")
								.putExtra("exam_count", examScore+"")
				        		.putExtra("exam_num", examQuesNumber+"")
				        		.putExtra("fromvid",from_vid)
				        		.putExtra("exam_title",examTitle)
				        		.putExtra("iscollect",iscollect)
				        		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finish();
					} else if (result == -1) {
						handler.sendEmptyMessage(6);
					} else if (result == -2) {
						handler.sendEmptyMessage(7);
					} else if (result == -3) {
						handler.sendEmptyMessage(10);
					} 
				} catch (Exception e) {
					// Network and parse errors are logged with an empty tag and produce no user
					// feedback.
					Log.e("",e.toString());
				}
			};
		}.start();
	}
	
	/**
	 * Filled from the "fromvid" extra in onCreate and forwarded to NewExamActivity on both start
	 * paths.
	 */
	private String from_vid;

	@Override
	protected void onPause() {
		// Applies a fade animation to the transition away from this screen.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key sends the task to the background; all other keys take the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
