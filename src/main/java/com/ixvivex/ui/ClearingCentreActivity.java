/*
 * Runs a checkout screen for buying study coins. It reads the product id, price and coin count
 * from the launching intent, lets the user pick one of two payment buttons and optionally a
 * voucher, then posts the order to the server. Background threads do the network calls and report
 * back through handlerNew, whose message codes pick the next step on the main thread. A successful
 * order with payType 0 opens AlipayActivity for a result, while payType 1 first fetches a WeChat
 * prepay id and then signs and sends a PayReq.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.WeiXinBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.GetWeiXinPreOrderXml;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MD5;
import com.ixvivex.common.Util;
import com.ixvivex.widgets.CustomDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClearingCentreActivity extends Activity {
	/**
	 * Order matters: each button's tag is its index here, so paybaby gets tag 0 (payType 0) and
	 * weixinpay gets tag 1 (payType 1) in the click listener.
	 */
	private int[] imgbtnID = {R.id.paybaby	,R.id.weixinpay};
	/**
	 * Product id from the launching intent, sent as capitalproid when the order is submitted; it
	 * stays 0 if the extra is missing.
	 */
	private int selRenminbiId=0;
	/**
	 * List price in whole units as shown after "¥"; a voucher is subtracted from it to give
	 * hejiMoney.
	 */
	private int selPayRMB_num=0;
	/**
	 * Coin count shown on screen and used in the order description text for both payment paths.
	 */
	private int selGetXXB_num=0;
	/**
	 * Voucher id sent as couponrecordid; 0 means no voucher, and it is reset to 0 when the voucher
	 * would not leave a positive amount.
	 */
	private int XinJinQuanId=0;
	private int XinJinQuanMoney=0;
	/**
	 * Amount actually charged, which is the list price minus any accepted voucher. It is passed to
	 * AlipayActivity as Price and multiplied by 100 for the WeChat total_fee.
	 */
	private int hejiMoney=0;
	private int payType=0; //0=支付宝 1=微信
	
    private TextView TextView_get_xxb;
	private TextView TextView_pay_rmb;
	private TextView TextView_zongji;
	private TextView TextView_heji;
	private TextView paytypeTextView;
	private TextView uservoucherText;//现金券
	
	/**
	 * The same "SXW" preferences supply both the user id here and the userOrderProId and
	 * userOrderProPage values read after a successful payment.
	 */
	SharedPreferences spUser;
	/**
	 * User id sent with every server request; onCreate falls back to "0" when no UID is stored.
	 */
	String spUID="";
	
    /**
     * Created in onCreate on the main thread, so results posted by the worker threads are handled
     * on the UI thread. It must exist before any network method runs.
     */
    private Handler handlerNew;
    String orderNo="";
    
    private IWXAPI api;//微信
    private String weiXin_appid="YOUR_WEIXIN_APP_ID";
    private String weiXin_shangHuHao="YOUR_WEIXIN_MCH_ID";
    /**
     * Key appended as "key=..." to each string that is MD5-signed; it is never placed in the
     * request fields themselves.
     */
    private String weiXin_miyao="YOUR_WEIXIN_API_KEY";
    /**
     * Written by the WeiXinPrePayRequest thread and read by WeiXinPayRequest, which runs only
     * after message 8 arrives, so the prepay request has to finish first.
     */
    private String wenxin_Prepay_id="";
    /**
     * Nonce created in getPackage and reused by WeiXinPayRequest, so the prepay signature and the
     * pay signature share one value.
     */
    String weixin_nonceStr="";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		ActivityManager.addActivity(this, "ClearingCentreActivity");
		setContentView(R.layout.activity_clearing_centre);
		api = WXAPIFactory.createWXAPI(this, weiXin_appid);
		
		ClearingCentreActivity.this.spUser = getSharedPreferences("SXW",0);
		spUID=ClearingCentreActivity.this.spUser.getString("UID", "0"); 
		
		paytypeTextView=(TextView)this.findViewById(R.id.paytypetext);
		
		TextView_get_xxb = (TextView)this.findViewById(R.id.TextView_get_xxb);
		TextView_pay_rmb = (TextView)this.findViewById(R.id.TextView_pay_rmb);
		TextView_zongji = (TextView)this.findViewById(R.id.TextView_zongji);
		TextView_heji = (TextView)this.findViewById(R.id.TextView_heji);
		uservoucherText=(TextView)this.findViewById(R.id.uservoucherText);
		 
		// Missing extras make getExtras() return null; the resulting exception is swallowed,
		// leaving all three values at 0.
		if (getIntent() !=null)
        {
			 Intent intenet = getIntent();
 			try
 			{
 				selRenminbiId = intenet.getExtras().getInt("selRenminbiId");
 				selPayRMB_num = intenet.getExtras().getInt("selPayRMB_num");
 				selGetXXB_num = intenet.getExtras().getInt("selGetXXB_num");
 				// Starts with no voucher applied, so the payable amount equals the list price.
 				hejiMoney=selPayRMB_num;
   			} catch(Exception ee)
 			{
   			}
 		  }
		
		 TextView_get_xxb.setText(selGetXXB_num+"学习币");
		 TextView_pay_rmb.setText("¥"+selPayRMB_num);
		 TextView_zongji.setText("¥"+selPayRMB_num);
		 TextView_heji.setText("¥"+hejiMoney);
		 
		 //点击事件
		 android.view.View.OnClickListener listener = new android.view.View.OnClickListener()
	   	    {
	   				public void onClick(View v)
	   				{
	   					// Clears both buttons first so that only the tapped one ends up showing as
	   					// checked.
	   					DelBackground();
	   					//设置为选中状态
	   					v.setBackgroundResource(R.drawable.checkedbox);
	   					// The tag is the button's index in imgbtnID, set in the loop below; tags
	   					// are only read on click, so setting them after the listener is fine.
	   					int tag=(Integer)v.getTag();
	   					//0  支付宝
	   					//1  微信
	   					switch(tag)
	   					{
	   						case 0:
	   						    payType=0;
	   						    paytypeTextView.setText("支付宝支付");
	   						    break;
	   						case 1:
	   							payType=1;
	   							paytypeTextView.setText("微信支付");
	   							break;
	   					 }
	   				  }
	   		  };	
	   		  
	   		  int img_num=imgbtnID.length;   		  
	   		  for (int i=0;i<img_num;i++)
	   		  {
	   				ImageButton img=(ImageButton )this.findViewById(imgbtnID[i]);
	   				img.setOnClickListener(listener);
	   				img.setTag(i);
	   		  }  
		   	     
		 // Message codes: 1 carries the order result, 2 to 5 report outcomes of the WeChat order
		 // fetch, 6 and 7 are payment success and failure, 8 means the prepay id is ready, 9 is a
		 // notice.
		 handlerNew=new Handler()
	    	    {   	    			    	    		
	    	    		@Override
	    				public void handleMessage(Message msg)
	    				{
	    	    			switch (msg.what)
	    	    			{   
	    	    			//设置订单结果
	    	    			case 1:
	    	    				Bundle b_zhizhi = msg.getData();  
	    	    				JsonModel resultJsonModel_zhizhi = new JsonModel();  
	    	    				resultJsonModel_zhizhi =(JsonModel) b_zhizhi.get("jm");
	    	    				//失败
	    	    				if ( resultJsonModel_zhizhi.status ==-1)
	    	    				{
	    	    					ShowMes("提交订单失败");
	    	    				}
	    	    				else if ( resultJsonModel_zhizhi.status ==-2)
	    	    				{
	    	    					ShowMes("代金卷已使用过了！提交失败！");
	    	    				}
	    	    				else
	    	    				{
	    	    					orderNo=resultJsonModel_zhizhi.msg;
	    	    					
	    	    					if (payType==0)
	    	    					{
	    	    						//给订单支付
			    	    				Intent intent= new Intent(ClearingCentreActivity.this, AlipayActivity.class);
			    	    				intent.putExtra("OrderId", orderNo);
			    	    				intent.putExtra("Name",selGetXXB_num+"个学习币");
			    	    				intent.putExtra("Content",selGetXXB_num+"个学习币");
			    	    				intent.putExtra("Price",hejiMoney+"");
			    	    				// Request code 10 routes the answer to the branch in
			    	    				// onActivityResult that reads resultStatus and
			    	    				// payResultOrderNo.
			    	    				startActivityForResult(intent,10);
	    	    					}
	    	    					else
	    	    					{
	    	    						// WeChat needs a prepay id before paying; that request
	    	    						// runs on a worker thread and answers with message 8 or 4.
	    	    						WeiXinPrePayRequest(orderNo);
	    	    					}
	    	    				}
	    	    				break;
	    	    			case 2:
	    	    				Toast.makeText(ClearingCentreActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
	    	    				break;
	    	    			case 3:
	    	    				Toast.makeText(ClearingCentreActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
	    	    				break;
	    	    			case 4:
	    	    				Toast.makeText(ClearingCentreActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
	    	    				break;
	    	    			case 5:
	    	    				Toast.makeText(ClearingCentreActivity.this, "异常：", Toast.LENGTH_SHORT).show();
	    	    				break;	
	    	    			case 6:
	    	    				ShowMesGoOrderPage("支付成功");
	    	    				break;		
	    	    			case 7:
	    	    				ShowMesGoBack("支付失败");
	    	    				break;
	    	    				
	    	    			case 8://微信支付
	    	    				Bundle b_wenxin = msg.getData();  
	    	    				
	    	    				Toast.makeText(ClearingCentreActivity.this, "正在调起微信支付，请耐心等待", Toast.LENGTH_SHORT).show();
	    	    				// WeiXinPayRequest takes the prepay id from wenxin_Prepay_id,
	    	    				// which the sender stored before posting this message.
	    	    				WeiXinPayRequest();
	    	    				break;
	    	    				
	    	    			case 9: 
	    	    				Toast.makeText(ClearingCentreActivity.this, "正在调起微信支付", Toast.LENGTH_SHORT).show();
	    	    				break;
	    	    			}
	    	    		}
	    	    };
	    	    
	  
	}
	
	  private void ShowMes(String mes)
	  {
	     	 // Shows a one-button dialog that only dismisses itself and keeps the user on this
	     	 // screen.
	     	 new CustomDialog.Builder(this)
             .setMessage(mes)
             .setcenterok("确定",
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog,	int which)
                     {
                         dialog.dismiss();
                     }
                 }).create().show();
	  }
	  
	  private void DelBackground()
	  {
		  // Puts every payment button back to the unchecked look; the click listener then marks
		  // the tapped one.
		  int img_num=imgbtnID.length;
		  for (int i=0;i<img_num;i++)
		  {
			ImageButton img=(ImageButton )this.findViewById(imgbtnID[i]);	
			img.setBackgroundResource(R.drawable.uncheckedbox);
		  }
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.clearing_centre, menu);
		return true;
	}
	
	public void selectvoucher(View view)
	{
		// Clears any earlier voucher before opening the picker, so if the picker returns nothing
		// usable the full price stays payable. Request code 0 routes the answer to
		// onActivityResult.
		XinJinQuanId=0;
		XinJinQuanMoney=0;
		hejiMoney=selPayRMB_num;
		TextView_heji.setText("¥"+hejiMoney);
		uservoucherText.setText("使用现金券");
			uservoucherText.setTextColor(Color.parseColor("#494949"));
		Intent it = new Intent(ClearingCentreActivity.this, SelectVoucherActivity.class);
		it.putExtra("selPayRMB_num", selPayRMB_num);
		startActivityForResult(it, 0);	 
	}
	
	//选择完现金券回调
	@Override
	 public void onActivityResult(int requestCode,int resultCode,Intent intent){  
	  // Only result code 0 applies a voucher; any other answer keeps the cleared state set by
	  // selectvoucher.
	  if(requestCode == 0 && resultCode == 0)  
	  {  
		  Bundle data=intent.getExtras();
		  //现金券ID
		  XinJinQuanId=data.getInt("XinJinQuanId");
		  //现金券面额
		  XinJinQuanMoney=data.getInt("XinJinQuanMoney");
		  
		  if (XinJinQuanId >0)
		  {
			  //充值金额大于现金券面额时才使用现金券
			  if ((selPayRMB_num-XinJinQuanMoney)>0)
			  {
				  hejiMoney=selPayRMB_num-XinJinQuanMoney;	
				  TextView_heji.setText("¥"+hejiMoney);
				  uservoucherText.setText("-"+XinJinQuanMoney);
				  uservoucherText.setTextColor(Color.parseColor("#FF1B05"));
			  }
			  else
			  {
				  XinJinQuanId=0;
				  XinJinQuanMoney=0;
			  }
		  }
	  }
	  
	 else if(requestCode == 10 && resultCode == 10)  
	  {  
		 Bundle data=intent.getExtras();
		 int resultStatus= data.getInt("resultStatus");
		 String payResultOrderNo=data.getString("payResultOrderNo");
		 
		 // Status 200 goes through message 6, which shows the success dialog and routes to the
		 // follow-up page; statuses other than 200, -1 and -2 show nothing.
		 if(resultStatus==200)//支付成功
		 {
			 System.out.println("支付成功--payResultOrderNo--"+payResultOrderNo);
			 handlerNew.sendEmptyMessage(6);
		 }
		 
		 if(resultStatus==-1)//支付结果确认中
		 {
			 ShowMesGoBack("支付结果确认中");
		 }
		 
		 if(resultStatus==-2)//支付失败
		 {
			 ShowMesGoBack("支付失败");
		 }
	  } 
	}  
	 @Override
	    protected void onPause() {
	        // Applies a fade transition each time the screen pauses, including when it opens
	        // another activity or finishes.
	        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡出动画
	        super.onPause();
	    }
	
	public void backClick(View v)
	{
		finish();		
	}
	
	/**
	 * One client shared by every server call in this screen, each made from its own worker thread.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * 设置订单并提交
	 */
	public void OrderSubmit(View v)
	{	
		//Method	SetOrderByUser
		//参数：	
		//capitalproid	充值产品ID	
		//couponrecordid	优惠券ID
		//zftype	支付方式：0支付宝，1微信
		//uid	用户ID
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request runs off the main thread. The handler gets message 1 with a JsonModel when
		// the reply parses, or message 4 when the call or parsing throws.
		params.add(new BasicNameValuePair("method", "SetOrderByUser"));
		params.add(new BasicNameValuePair("capitalproid", selRenminbiId+""));
		params.add(new BasicNameValuePair("couponrecordid", XinJinQuanId+""));
		params.add(new BasicNameValuePair("zftype", payType+""));
		params.add(new BasicNameValuePair("uid", spUID));		
						
			new Thread()
			{
				public void run()
				{
					try
					{   
						JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);  
						JsonModel jsonModel=new JsonModel();
						// orderid and result are both optional in the reply; a missing one leaves
						// that JsonModel field at its default.
						if (retResult2.has("orderid"))
						{
							String orderId=retResult2.getString("orderid");
							jsonModel.msg=orderId;
						}
						if (retResult2.has("result"))
						{
							// The result arrives as a string and is parsed; a non-numeric value
							// throws and ends in message 4.
							int result=Integer.parseInt(retResult2.getString("result"));
							jsonModel.status=result;
						}
						
						Bundle b = new Bundle();  
						// JsonModel is put in the bundle under key "jm" as Serializable, and
						// message 1 reads it back from there.
						b.putSerializable("jm", jsonModel);  
						Message m = new Message();  
						m.setData(b);
			    		m.what=1;
						ClearingCentreActivity.this.handlerNew.sendMessage(m); 			
					
					} catch (Exception ex)
					{
						String ee = ex.toString();
						Log.e("", ee);
						handlerNew.sendEmptyMessage(4);
					}
				}
			}.start();
		}
	
	
	  /**
	   * Reports a paid order to the server: reply result "1" posts message 6 and anything else
	   * posts 7. An exception is only logged, so no dialog appears.
	   */
	  public void OrderPaySuccessBack(final String payResultOrderNo)
		{	 
			//Method	SetUserOrderState
			//订单号，支付成功ID
			//uid	用户ID
			//orderid	订单ID
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "SetUserOrderState"));
			params.add(new BasicNameValuePair("uid", spUID));		
			params.add(new BasicNameValuePair("orderid", payResultOrderNo));
				new Thread()
				{
					public void run()
					{
						try
						{   
							JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);  
							String re_status="";
							if (retResult2.has("result"))
							{
								re_status=retResult2.getString("result");
							}
							
							if (re_status.equals("1"))
							{
								handlerNew.sendEmptyMessage(6);
							}
							else
							{
								handlerNew.sendEmptyMessage(7);
							}							   							
						} catch (Exception ex)
						{
							String ee = ex.toString();
							Log.e("", ee);
						}
					}
				}.start();
			}
	
	
	private void ShowMesGoBack(String mes)
	{
	    	 // After the user confirms, it opens the recharge page with showBuyCoin "y" and closes
	    	 // this screen.
	    	 new CustomDialog.Builder(this)
            .setMessage(mes)
            .setcenterok("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,	int which)
                    {
                        dialog.dismiss();
                        Intent intent = new Intent(ClearingCentreActivity.this, ServiceCentre_newActivity.class);
        	        	intent.putExtra("showBuyCoin", "y");//跳转到充值页面	        	
        	        	startActivity(intent);
        	        	ClearingCentreActivity.this.finish();
                    }
                }).create().show();
	}
	
	private void ShowMesGoOrderPage(String mes)
	{
	    	 // After the user confirms, the page is chosen from the stored userOrderProPage: "ss"
	    	 // loads exam data, "xx" opens the video player, and anything else, including the
	    	 // empty default, opens the recharge page.
	    	 new CustomDialog.Builder(this)
            .setMessage(mes)
            .setcenterok("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,	int which)
                    {
                        dialog.dismiss();
                     	
                        String userOrderProId=ClearingCentreActivity.this.spUser.getString("userOrderProId", "");
                        String userOrderProPage=ClearingCentreActivity.this.spUser.getString("userOrderProPage", "");
                     	if (userOrderProPage.equals("ss"))//实时课程
                     	{
                     		//进入实时订单
                     		GetSS_ExamProData(userOrderProId);
            			} 
                    	else if (userOrderProPage.equals("xx"))//网课
                     	{
                    		//跳转至课程页面
   			    			Intent intent = new Intent(ClearingCentreActivity.this, VideoPlayerActivity.class);
   			    			// Integer.parseInt throws if the stored id is not numeric, for example
   			    			// the empty default "", and that happens inside the dialog's click
   			    			// handler.
   			    			intent.putExtra("pro_ID", Integer.parseInt(userOrderProId));			    			
   			    			startActivity(intent);
   			    			ClearingCentreActivity.this.finish();
   			    		 }				
                        else
                     	{
        	        		Intent intent = new Intent(ClearingCentreActivity.this, ServiceCentre_newActivity.class);
        	        		intent.putExtra("showBuyCoin", "y");//跳转到充值页面	        	
        	        		startActivity(intent);
        	        		ClearingCentreActivity.this.finish();
                     	}
           	                        
                    }
                }).create().show();
	}
	
    /**
     * 获取实时课程数据
     * @param proid
     */
    public void GetSS_ExamProData(final String proid)
    {
    	System.out.println("GetSS_ExamProData");	 
	    // Uses ConstUtil.URL rather than URL_sxw_user, and only the first element of the returned
	    // data array is used.
	    final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
		params.add(new BasicNameValuePair("uid", spUID));		
		params.add(new BasicNameValuePair("proid", proid));
					
			new Thread()
			{
				public void run()
				{
					try
					{   
						JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);  
						
						Intent intent=new Intent();
				
						// A missing "data" key, an empty array or any exception all lead to the
						// recharge page, so the screen always closes once the request ends.
						if (retResult2.has("data"))
						{
							JSONArray jsonArray =new JSONArray(retResult2.getString("data"));
							if (jsonArray.length()>=1)
							{
									JSONObject jobj=jsonArray.getJSONObject(0);
									
									intent.putExtra("examId",jobj.getString("exam_id"));
							    	intent.putExtra("proid",proid);
							    	intent.putExtra("examTitle",jobj.getString("exam_name"));
							        
							    	// getInt and getString throw when a field is missing or has
							    	// the wrong type, which sends the flow to the catch block and
							    	// the recharge page.
							    	intent.putExtra("examPrice",jobj.getInt("pro_ShopPrice"));
							    	intent.putExtra("examMarketPrice",jobj.getInt("pro_MarketPrice"));
							    	
							    	
							    	intent.putExtra("examScore",jobj.getInt("exam_total_score"));
							    	intent.putExtra("examQuesNumber",jobj.getInt("exam_number"));
							    	intent.putExtra("examTimeLong",jobj.getInt("exam_time"));
							    	
							    	intent.putExtra("viewNumber",jobj.getInt("exam_signup_true_number"));
							        
							    	intent.putExtra("examType",jobj.getInt("exam_type"));
							    	intent.putExtra("examDate",jobj.getString("exam_date"));
							    	
							    	intent.putExtra("servertime",jobj.getString("servertime"));
							    	intent.putExtra("haveOrder",jobj.getInt("Isbuy"));
							    	
							    	intent.putExtra("notify",jobj.getInt("notify"));
							    	
							    	intent.setClass(ClearingCentreActivity.this, ShiShi_ExaminationMessageActivity.class);				        
							        // The activity is started from the worker thread, and this
							        // path also adds FLAG_ACTIVITY_NEW_TASK.
							        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							        startActivity(intent);
									ClearingCentreActivity.this.finish();
							}
							else
							{
								//返回充值页面
								Intent intent2 = new Intent(ClearingCentreActivity.this, ServiceCentre_newActivity.class);
			        			intent2.putExtra("showBuyCoin", "y");//跳转到充值页面	        	
			        			startActivity(intent2);
								ClearingCentreActivity.this.finish();
							}	
						} 
						else
						{
							//返回充值页面
							Intent intent2 = new Intent(ClearingCentreActivity.this, ServiceCentre_newActivity.class);
		        			intent2.putExtra("showBuyCoin", "y");//跳转到充值页面	        	
		        			startActivity(intent2);
		        			ClearingCentreActivity.this.finish();
						}
						
					} catch (Exception ex)
					{
						String ee = ex.toString();
						Log.e("", ee);
						//返回充值页面
						Intent intent2 = new Intent(ClearingCentreActivity.this, ServiceCentre_newActivity.class);
						intent2.putExtra("showBuyCoin", "y");//跳转到充值页面
						startActivity(intent2);
						ClearingCentreActivity.this.finish();
					}
				}
		}.start();
    }
	

	
	public void WeiXinPay()
	{
		// Replaces api with a client built for a different app id than the one used in onCreate.
		api = WXAPIFactory.createWXAPI(this, "YOUR_DEMO_WEIXIN_APP_ID");
		
		final Button payBtn = (Button) findViewById(R.id.Button_submit);
			payBtn.setEnabled(false);
			Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
			
			new Thread() {
				public void run() {
					try {
						String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
						// Fetches a ready-made pay order over GET and sends it straight to WeChat.
						// Messages 2 to 5 report success, an error reply, an empty response or an
						// exception.
						byte[] buf = Util.httpGet(url);
						if (buf != null && buf.length > 0)
						{
							String content = new String(buf);
							JSONObject json = new JSONObject(content);
							// A reply that has retcode is treated as an error, and its retmsg is
							// logged.
							if (json != null && !json.has("retcode"))
							{
									PayReq req = new PayReq();
									req.appId = json.getString("appid");
									req.partnerId = json.getString("partnerid");
									req.prepayId = json.getString("prepayid");
									req.nonceStr = json.getString("noncestr");
									req.timeStamp = json.getString("timestamp");
									req.packageValue = json.getString("package");
									req.sign = json.getString("sign");
									req.extData = "app data";
									handlerNew.sendEmptyMessage(2);
									api.sendReq(req);
							}
							else
							{
									Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
									handlerNew.sendEmptyMessage(3);
							}
					} else
					{
							Log.d("PAY_GET", "服务器请求错误");
							handlerNew.sendEmptyMessage(4);
					}
				}
					catch (Exception e)
					{
							Log.e("PAY_GET", "异常：" + e.getMessage());
							handlerNew.sendEmptyMessage(5);
							
					}
			}
			}.start();
	}
	
	/**
	 * 微信预付单请求
	 * 
	 * @param orderNo
	 */
	public void WeiXinPrePayRequest(final String orderNo)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					// The server base can be overridden with the ixvivex.server system property;
					// the unifiedorder path is appended to it.
					String url = System.getProperty("ixvivex.server", "https://api.mch.weixin.qq.com") + "/pay/unifiedorder";
					// getPackage also stores the nonce in weixin_nonceStr, which WeiXinPayRequest
					// later reuses.
					String entity = getPackage(orderNo);

					byte[] buf = Util.httpPost(url, entity);
					if (buf != null && buf.length > 0)
					{
						String content = new String(buf);
						System.out.println("weixin___content___" + content);
						
					//解析返回的xml
					GetWeiXinPreOrderXml readXml = new GetWeiXinPreOrderXml();
					// A reply that fails to parse, or a null bean, throws here and ends in message
					// 4 instead of message 8.
					WeiXinBean wxbean = readXml.readXml(content);
					//保存微信预付单请求的返回数据
					wenxin_Prepay_id=wxbean.getPrepay_id();
					
					// 返回预付单数据				
					Bundle b5 = new Bundle();
					b5.putString("jm", wxbean.getPrepay_id());
					Message m5 = new Message(); // 申请Message对象
					m5.setData(b5); // 将数据包给Message
					m5.what = 8;
					handlerNew.sendMessage(m5);
					}
					else
					{
						handlerNew.sendEmptyMessage(4);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					handlerNew.sendEmptyMessage(4);
				}
			}
		}.start();

	}
	
	public String getPackage(String orderNo)
	{
		// Builds the signed XML body for the prepay request and records the nonce for the later
		// pay request.
		String nonceStr = GenRandom(9);
		weixin_nonceStr=nonceStr;
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("appid", weiXin_appid);
		treeMap.put("mch_id", weiXin_shangHuHao);
		treeMap.put("nonce_str", nonceStr);
		treeMap.put("body", selGetXXB_num +"个学习币");
		treeMap.put("out_trade_no", orderNo);
		// The amount is sent in hundredths, for example hejiMoney 40 gives "4000".
		treeMap.put("total_fee", hejiMoney*100 + "");
		treeMap.put("spbill_create_ip", "123.12.12.123");
		treeMap.put("trade_type", "APP");	
		treeMap.put("notify_url", ConstUtil.IPTrue+"/interfacesxw/WXnotify.aspx");
		
		StringBuilder sb = new StringBuilder();
		// TreeMap returns keys in ascending order: appid, body, mch_id, nonce_str, notify_url,
		// out_trade_no, spbill_create_ip, total_fee, trade_type. The string to sign is these
		// key=value pairs joined by "&", followed by the key.
		for (String key : treeMap.keySet())
		{
			sb.append(key).append("=").append(treeMap.get(key)).append("&");
		}
		
		sb.append("key=" + weiXin_miyao);
		
		String sign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		System.out.println("签名——"+sign);
		// The sign is added only after hashing, so it is not part of its own input, and the XML
		// loop below then writes it with the other fields in key order.
		treeMap.put("sign", sign);

		StringBuilder xml = new StringBuilder();
		
		xml.append("<xml>\n");
		for (Map.Entry<String, String> entry : treeMap.entrySet())
		{
			xml.append("<" + entry.getKey() + ">").append(entry.getValue())
					.append("</" + entry.getKey() + ">\n");
		}
		xml.append("</xml>");
		System.out.println(xml.toString());
		
		String re="";
		try {
			// Re-decodes the platform-default bytes as ISO-8859-1; re stays empty only if that
			// charset lookup throws.
			re= new String(xml.toString().getBytes(), "ISO8859-1");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		System.out.println("ISO8859-1_"+xml.toString());
		
		return re;
		
	}
	
	/**
	 * 生成随机数
	 * 
	 * @param length
	 *            长度
	 */
	private String GenRandom(int length)
	{
		// Each step appends one decimal digit 0 to 9, so length 9 gives a string such as
		// "048213977", and leading zeros are kept.
		Random random = new Random();
		String re="";
		for (int i=0;i<length;i++)
		{
			re=re+random.nextInt(10);
		}
		
		return re;
	}
	
	
	/**
	 * 微信支付调起
	 */
	public void WeiXinPayRequest()
	{
		new Thread()
		{
			public void run()
			{
					// The nonce must match the one from getPackage, so the value in
					// weixin_nonceStr is the one that is signed and sent.
					String nonceStr = GenRandom(9);
					           nonceStr = weixin_nonceStr;
					// Keeps the first 10 digits of the millisecond clock, which for a 13-digit
					// value is the time in whole seconds.
					String timeStamp = (System.currentTimeMillis() + "").substring(0, 10);
					
					TreeMap<String, String> treeMap = new TreeMap<String, String>();
					treeMap.put("appid", weiXin_appid);
					treeMap.put("partnerid", weiXin_shangHuHao);
					treeMap.put("prepayid", wenxin_Prepay_id);
					treeMap.put("noncestr", nonceStr);
					treeMap.put("timestamp", timeStamp);
					// These six fields are signed in key order with the same "&key=" suffix and
					// uppercased MD5 digest that getPackage uses.
					treeMap.put("package", "Sign=WXPay");
					
					StringBuilder sb = new StringBuilder();
					for (String key : treeMap.keySet())
					{
						sb.append(key).append("=").append(treeMap.get(key)).append("&");
					}					
					sb.append("key=" + weiXin_miyao);
					
					String sign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
					System.out.println("支付-签名后sign_"+sign);
					
										
					PayReq req = new PayReq();
					
					try {					
						// If the re-decoding throws, the remaining PayReq fields stay unset but
						// the request is still sent.
						req.appId = new String(weiXin_appid.toString().getBytes(),"ISO8859-1");
						req.partnerId = new String(weiXin_shangHuHao.toString().getBytes(),"ISO8859-1");
						req.prepayId = new String(wenxin_Prepay_id.toString().getBytes(),"ISO8859-1");
						req.nonceStr = new String(nonceStr.toString().getBytes(),"ISO8859-1");
						req.timeStamp = new String(timeStamp.toString().getBytes(),"ISO8859-1");
						req.packageValue = new String("Sign=WXPay".toString().getBytes(),"ISO8859-1");
						req.sign = new String(sign.toString().getBytes(),"ISO8859-1");
						
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					// The app id is registered before sending, and this screen closes right after
					// sendReq whatever WeChat does next.
					api.registerApp(weiXin_appid);
					api.sendReq(req);
					ClearingCentreActivity.this.finish();
			}
		}.start();

	}
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean ret = false;
	        switch(keyCode) {
	        // A HOME key event sends the task to the background and is consumed; every other key
	        // falls through to the default handling.
	        case KeyEvent.KEYCODE_HOME:
	        	moveTaskToBack(true);
	        	ret = true;
	        break;
	        default:
	        ret = super.onKeyDown(keyCode, event);
	        break;
	        }
	        return ret;
	    }
}
