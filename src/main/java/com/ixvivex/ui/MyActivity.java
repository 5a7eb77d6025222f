/*
 * Shows the signed-in user's account screen. On creation, and again on each return from another
 * screen, it reads the user id and display text from the "SXW" preferences. It then fetches point
 * info and authentication info on two background threads and renders the results on the main
 * thread through one shared Handler. Each worker stores its raw JSON in a field and posts a
 * message id (1 for point info, 89 for authentication info), so the handler knows which field to
 * parse. Taps open other screens, the avatar is cropped to a centred square and masked with a
 * rounded rectangle, and two back presses within two seconds close the screen.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.JPushMsgListActivity;
import com.ixvivex.R;
import com.ixvivex.async.ImageAsync;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的页面
 */
public class MyActivity extends Activity implements View.OnClickListener{

    private RelativeLayout service;// 我的服务
    private RelativeLayout wealth;// 我的财富
    private RelativeLayout ll_goldvoucher;// 金券
    private TextView buyAfter;//我买过的
    private TextView phone;  //手机号
    private TextView integral; //积分
    private TextView sign;   //我的签到
    private TextView examcollent; //我的试题收藏
    private TextView integration;   //积分变动
    private TextView courseCollection;   //课程videoCollent
    private TextView feedBack;   //意见与反馈
    private TextView set;  //设置
    private TextView signImage;  //签到
    private ImageView portrait1;  //头像
    private LinearLayout linear1;  //切换
    private SharedPreferences preferences;  //实例化节点
    private SharedPreferences.Editor editor;  //实例化节点修改设置 
    /**
     * User id from preferences, sent as the uid parameter of both requests and padded into the
     * share number; it is null when the preference is unset.
     */
    private String UID;  //UID
    public static MyActivity instance;
    HttpDataNet netHttpDataNet = new HttpDataNet();
    
    private ImageView sxw_my_go;
    private TextView tv_share;
    
    /**
     * Creates the static instance with new on the first call and returns that same object
     * afterwards; the field is not assigned anywhere else in this class.
     */
    public static MyActivity getInstance(){
    	if (instance==null) {
    		instance = new MyActivity();
		}
    	return instance;
    }

    /**
     * Raw text of the last point-info response, written by the LoadingMessage worker thread and
     * parsed by the handler on message 1.
     */
    private String  pointInfoString;  //我的积分信息
    /**
     * Raw text of the last authentication response, written by the getData worker thread and
     * parsed by the handler on message 89.
     */
    private String  authInfoString;   //认证信息
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // any view field is used below.
        setContentView(R.layout.activity_my);
        //在ActivityManager管理列表添加Activity实例,并命名为MyActivity
        ActivityManager.addActivity(this,"MyActivity");
       
        preferences = getSharedPreferences("SXW", Activity.MODE_PRIVATE);//实例化节点
        editor = preferences.edit();//实例化节点修改设置
        initView();  //主页面布局控件初始化
        linear1.setVisibility(LinearLayout.VISIBLE);
        
        String User="";   
        
        User = preferences.getString("UserId", User);
        String Signed = preferences.getString("Signed", "");
        // UID has to be loaded before LoadingMessage and getData, because both copy it into their
        // request parameters at call time.
        UID=preferences.getString("UID", null);
        System.out.println("=-======================"+Signed);
        
        // Shows the stored "Signed" value, or an empty text when it was never saved.
        phone.setText(Signed);  
        LoadingMessage();
        getData();//请求认证信息
        
        initListener();
    }

	/**
	 * Repeats the preference reads of onCreate so any change to the stored values since then is
	 * shown, then requests point and authentication info again.
	 */
	public void onResumenew() {
		preferences = getSharedPreferences("SXW", Activity.MODE_PRIVATE);//实例化节点
		linear1.setVisibility(LinearLayout.VISIBLE);
        String User = "";   
        User = preferences.getString("UserId", User);
        String Signed = preferences.getString("Signed", "");
        UID=preferences.getString("UID", null);
        
        phone.setText(Signed);
        
        LoadingMessage();
        Refresh();
        getData();//请求认证信息
	}

	/** 从其它界面回到"我的"时刷新 */
	@Override
	protected void onRestart() {
		super.onRestart();
		onResumenew();
	}

	/**
	 * Re-requests point info; the result arrives later through message 1, not as a return value.
	 */
	public void Refresh(){
    	LoadingMessage();
	}
    
    //请求数据ConstUtil.URL_login   method=GetUserPointInfo
    private void LoadingMessage(){

  		// The parameter list is built on the calling thread with the current UID and captured by
  		// the worker, so a later change to UID does not affect a request already started.
  		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
  		pairs.add(new BasicNameValuePair("method", "GetUserPointInfo"));
  		pairs.add(new BasicNameValuePair("uid",UID));
  		new Thread() {//启动一个线程
  			@Override
  			public void run() {
  				try {
  					
  					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login, pairs);
  					// String concatenation turns a null response into the text "null", which then
  					// fails JSON parsing in the handler.
  					pointInfoString = retResult + "";
  					handler.sendEmptyMessage(1);//通知handler处理积分信息
  				} catch (Exception e) {
  					// On a network failure no message is sent, so the screen keeps whatever it
  					// showed before.
  					e.printStackTrace();
  				}
  			}
  		}.start();
  		
  	}
    
    //请求认证数据    ConstUtil.URL_login1  method=GetAuthenticationInfo
    private void getData(){
    	
    	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	 pairs.add(new BasicNameValuePair("method", "GetAuthenticationInfo"));//添加参数
         pairs.add(new BasicNameValuePair("uid",UID));
         new Thread() {//启动一个线程
               
 			@Override
 			public void run() {
 				try {
                     // Same pattern as LoadingMessage but against ConstUtil.URL_login1; the
                     // handler reads the result on message 89.
                     JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login1, pairs);  //获得返回的JSON数据
                     authInfoString = retResult + "";  //转化为字符串
                     handler.sendEmptyMessage(89);
 				} catch (Exception e) {
                     e.printStackTrace();
 				}
               }
           }.start();
    }

    
    /**
     * Every view here routes to onClick, which dispatches on view id; initView must have run first
     * or these calls throw on null fields.
     */
    private void initListener(){
    	
    	ll_goldvoucher.setOnClickListener(this);
        service.setOnClickListener(this);
        wealth.setOnClickListener(this);
        buyAfter.setOnClickListener(this);
        sign.setOnClickListener(this);
        examcollent.setOnClickListener(this);
        integration.setOnClickListener(this);
        courseCollection.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        set.setOnClickListener(this);
        
        portrait1.setOnClickListener(this);
        phone.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        sxw_my_go.setOnClickListener(this);
    	
    }
    
    private void initView()  {
    	
	    ll_goldvoucher = (RelativeLayout) findViewById(R.id.ll_goldvoucher);//金券
        linear1=(LinearLayout) findViewById(R.id.sxw_my_linear);  //linear
        service=(RelativeLayout) findViewById(R.id.my_service);  // 我的服务
        wealth=(RelativeLayout) findViewById(R.id.my_wealth);    //我的财富
        buyAfter = (TextView) findViewById(R.id.my_buyAfter);    //我买过的
        phone=(TextView) findViewById(R.id.sxw_my_text1);  //手机号
        integral=(TextView) findViewById(R.id.sxw_my_text2); //积分
        integral.setTextColor(Color.parseColor("#47bda3"));   //设置字体颜色
        sign=(TextView) findViewById(R.id.sxw_my_sign);   //我的签到
        examcollent=(TextView) findViewById(R.id.sxw_my_examCollection);   //我的试题收藏
        integration=(TextView) findViewById(R.id.sxw_my_integration);   //我的积分变动
        courseCollection=(TextView) findViewById(R.id.sxw_my_courseCollection);   //课程videoCollection
        feedBack=(TextView) findViewById(R.id.sxw_my_feedback);   //意见与反馈
        set=(TextView) findViewById(R.id.sxw_my_set);   //设置中心
        signImage=(TextView) findViewById(R.id.sxw_my_signImage);   //签到图片
        portrait1=(ImageView) findViewById(R.id.sxw_my_image2); //我的头像
        sxw_my_go = (ImageView) findViewById(R.id.sxw_my_go);
        tv_share=(TextView) findViewById(R.id.tv_sharenumber);
    }

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views; the worker threads only store strings and send ids.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(pointInfoString);
                    String result = jsonObject.getString("result");
                    // Only a result of "1" updates the avatar; any other result leaves it
                    // unchanged.
                    if("1".equals(result)){
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Only the first element of data is read.
                        JSONObject obj = (JSONObject) array.get(0);
                        // These getInt calls throw if a key is missing or not numeric, which jumps
                        // to the empty catch and skips the avatar update.
                        int Capital = obj.getInt("Capital");
                        int Points = obj.getInt("Points");
                        int ranks = obj.getInt("ranks");
                        
                        String photo = obj.getString("Photo");
                        // A non-empty Photo is appended to ConstUtil.IPTrue1 and loaded
                        // asynchronously; an empty one falls back to the bundled default portrait.
                        if(!"".equals(photo)){
                        	new ImageAsync(new ImageAsync.CallBack() {
								
								@Override
								public void getCallBack(Bitmap result) {
									// A null bitmap from the loader leaves the current image; a
									// null from toRoundBitmap clears it.
									if (result!=null) {
										portrait1.setImageBitmap(toRoundBitmap(result));
									}
								}
							}).execute(ConstUtil.IPTrue1+photo);
                           
                        }else{
                        	portrait1.setImageResource(R.drawable.my_headportrait);
                        }
                    }
                        
                } catch (Exception e) {
                }    
                break;
            case 89:
                try {
                    JSONObject jsonObject = new JSONObject(authInfoString); //将我得到的字符串转换成JSON数据
                    String result = jsonObject.getString("result");  //获得result
                    if("1".equals(result)){  //result成功
                        // ITICStateNum is read from the top level of the response, not from a data
                        // array.
                        int ITICState = jsonObject.getInt("ITICStateNum");  //获得ITIC认证项通过项目数
                       
                        integral.setText(" "+ITICState+"项认证  ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        };
    };

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The avatar, phone text and arrow all open
		// AmendMessageActivity, and the course and exam collection rows share
		// CourseCollectionActivity, told apart by the type extra "0" or "1".
		switch (v.getId()) {
		
		case R.id.tv_sharenumber:
			String sharenumber="";
			Intent in=new Intent(this,ShareNumberActivity.class);
			try {
				StringBuffer zero=new StringBuffer();
				UID=preferences.getString("UID", null);
				// Left-pads UID with zeros to eight digits and prefixes "8": UID "123" gives 5
				// zeros and "800000123". A UID of eight or more characters gets no zeros. A null
				// UID throws here, the exception is swallowed, and the screen opens with an empty
				// sharenumber.
				int zeroNumber=8-UID.length();
				 
				for (int i = 0; i <zeroNumber; i++) {
					zero.append("0");
				}
				sharenumber = "8"+zero+""+UID;
			} catch (Exception e) {
			}
			//将"sharenumber"参数传递给ShareNumberActivity活动
			in.putExtra("sharenumber", sharenumber);
			startActivity(in);
			break;
		case R.id.sxw_my_image2: //点击头像时 
			//意图跳转到AmendMessageActivity
			startActivity(new Intent(this,AmendMessageActivity.class));
			break;
		case R.id.sxw_my_text1:
			//意图跳转到AmendMessageActivity
			startActivity(new Intent(this,AmendMessageActivity.class));
			break;
		case R.id.sxw_my_go://点击箭头时
			//意图跳转到AmendMessageActivity
			startActivity(new Intent(this,AmendMessageActivity.class));
			break;
        case R.id.my_service:// 我的服务
        	//启动认证页面
        	Intent intent = new Intent(MyActivity.this,IdentificationSettingActivity.class);
        	startActivity(intent);
			break;
        case R.id.my_wealth:// 我的财富
        	intent=new Intent(MyActivity.this,Wealth_IntegralRecord_Activity.class);
			startActivity(intent);
			break;
        case R.id.ll_goldvoucher:  //金券
        	//意图跳转到GoldVoucherActivity
			startActivity(new Intent(this,GoldVoucherActivity.class));
			break;
        case R.id.sxw_my_sign: //我的签到
        	startActivity(new Intent(this,sxw_SignCalendar_Activity.class));
			break;
        case R.id.sxw_my_integration://积分规则
			//意图跳转到MyActivity_Intergral_rule
        	startActivity(new Intent(this,MyActivity_Intergral_rule.class));
			break;
        case R.id.my_buyAfter://我买过的
        	intent = new Intent(MyActivity.this,BuyAfterActivity.class);
        	startActivity(intent);
			break;
        case R.id.sxw_my_courseCollection: 	//课程videoCollection
			//意图跳转到CourseCollectionActivity
        	startActivity(new Intent(this,CourseCollectionActivity.class).putExtra("type", "0"));
			break;
        case R.id.sxw_my_examCollection:    //试题收藏
        	startActivity(new Intent(this,CourseCollectionActivity.class).putExtra("type", "1"));
        	
			break;
        case R.id.sxw_my_feedback:   //意见与反馈
        	startActivity(new Intent(this,FeedbackActivity.class));
        	
        	 
			break;
        case R.id.sxw_my_set://设置中心
        	startActivity(new Intent(this,settingCenterActivity.class));
        	
			break;
		default:
			break;
		}
	}

	
    @Override
    protected void onPause() {
      // Sets a fade-in/fade-out animation for the activity transition that is pending when this
      // screen pauses.
      super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      super.onPause();
    } 

    
    /**
     * Opens the message centre. The View argument is not read.
     */
    public void GetMsgList(View v)
	{
		Intent intentMsg = new Intent(MyActivity.this,MsgCenterIndexActivity.class);
		startActivity(intentMsg);
	}

	/**
	 * 打开错题本
	 */
	public void GetWrongTopic(View v)
	{
		startActivity(new Intent(MyActivity.this,ShiShi_WrongTopicActivity.class));
	}

	/**
	 * 打开我上传的解析
	 */
	public void GetMyUploadAnalyze(View v)
	{
		startActivity(new Intent(MyActivity.this,MyUploadAnalyzeListActivity.class));
	}

	/** 记录用户首次点击返回键的时间 */
	private long mExitTime;
	/**
	 * The first back press shows a toast and records the time; a second press within 2000 ms
	 * finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always exceeds 2000 ms; a press 1500 ms
			// after the toast finishes the activity instead.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default back handling does not also run
			// on the first press.
			return flag;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	
	
	/**
	 * Crops the bitmap to a centred square of its shorter side and returns it masked by an inset
	 * rounded rectangle; any exception returns null.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
            if (width <= height) {
                // Integer division happens before the subtraction: a width of 100 gives 100/2-5 =
                // 45.
                roundPx = width / 2-5;
                top = 0;
                bottom = width;
                left = 0;
                right = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                roundPx = height / 2-5;
                // For a 200x100 bitmap the clip is (200-100)/2 = 50, so src is (50,0,150,100), the
                // centred square. An odd difference truncates: 201x100 gives src width 101, scaled
                // into 100.
                float clip = (width - height) / 2;
                left = clip;
                right = width - clip;
                top = 0;
                bottom = height;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }
            // width and height were both set to the shorter side above, so the output is square.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
            // The mask is inset 15 px at the top and left and 20 px at the bottom and right: for a
            // 100 px output it spans (15,15) to (80,80).
            final RectF rectF = new RectF(dst_left + 15, dst_top + 15, dst_right - 20, dst_bottom - 20);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);//圆角效果
            // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so the
            // grey fill colour never shows; only its coverage is used as the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
