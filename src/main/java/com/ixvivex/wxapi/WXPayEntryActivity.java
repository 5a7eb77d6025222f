/*
 * Receives the WeChat SDK's payment result, shows the outcome in a dialog and sends the user to
 * the next screen. onCreate and onNewIntent both hand the delivered intent to the SDK, which calls
 * back onResp; only responses of type 5 are acted on. A failure or cancel goes back to the service
 * centre, while a success reads the order page and id saved in the "SXW" preferences to choose the
 * target. For "ss" orders, GetSS_ExamProData fetches the exam details on a worker thread and opens
 * the exam screen with them as extras.
 */
package com.ixvivex.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ixvivex.R;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.ServiceCentre_newActivity;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.widgets.CustomDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result_activity);
    	
    	// The SDK instance is kept in api so onNewIntent can reuse it; handleIntent parses the
    	// intent and calls onResp or onReq on this activity.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: pay-by-WeChat response
		if (resp.getType() == 5) {
		    int resultStatus = resp.errCode;
		    
			/*
			 * 0 : 成功
			 * -1 : 错误
			 * -2 : 用户取消
			 */
			if(resultStatus == 0) {
				System.out.println("微信支付成功");
				ShowMesGoOrderPage("支付成功");
			}
			// -1 and -2 show the same message; any other errCode shows no dialog, and the activity
			// stays on its result layout.
			if(resultStatus == -1) {
				ShowMesGoBack("支付失败");
			}
			if(resultStatus == -2) {
				ShowMesGoBack("支付失败");
			}
		}
	}
	/**
	 * The dialog's single button dismisses it, opens the service centre with showBuyCoin "y" and
	 * finishes this activity, so Back does not return to the result screen.
	 */
	private void ShowMesGoBack(String mes) {
		CustomDialog.Builder builder =new CustomDialog.Builder(this);
		builder.setMessage(mes);
		builder.setcenterok("完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent it = new Intent(WXPayEntryActivity.this, ServiceCentre_newActivity.class); 
				it.putExtra("showBuyCoin","y");
				startActivity(it);
				WXPayEntryActivity.this.finish();
			}
		});
		builder.create().show();
		
	}
	
	private void ShowMesGoOrderPage(String mes) {
		final SharedPreferences spUser = getSharedPreferences("SXW",MODE_PRIVATE);
		CustomDialog.Builder builder =new CustomDialog.Builder(this);
		builder.setMessage(mes);
		builder.setcenterok("完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				// Both keys default to "", which matches neither "ss" nor "xx" and falls through
				// to the service centre branch.
				String userOrderProId=spUser.getString("userOrderProId", "");
				String userOrderProPage=spUser.getString("userOrderProPage", "");
				if (userOrderProPage.equals("ss")) {
					GetSS_ExamProData(userOrderProId);
				}
				else if (userOrderProPage.equals("xx")) {
					Intent it = new Intent(WXPayEntryActivity.this, VideoPlayerActivity.class); 					
					// parseInt throws NumberFormatException for an empty or non-numeric stored id,
					// for example "" when the key was never saved.
					it.putExtra("pro_ID", Integer.parseInt(userOrderProId));
					startActivity(it);
					finish();
				}
				else {
					Intent it = new Intent(WXPayEntryActivity.this, ServiceCentre_newActivity.class); 
					it.putExtra("showBuyCoin","y");
					startActivity(it);
					WXPayEntryActivity.this.finish();
				}	
			}
		});
		builder.create().show();
		
	}
	
	/**
	 * The UID defaults to "0" when none is stored; the request blocks, so it runs on a new thread
	 * rather than the UI thread.
	 */
	public void GetSS_ExamProData(final String proid) {
		final HttpDataNet netHttpDataNet=new HttpDataNet();
		final SharedPreferences spUser = getSharedPreferences("SXW",MODE_PRIVATE);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();				        
        params.add(new BasicNameValuePair("method", "GetExamInfoByIdAndUidNew"));
        params.add(new BasicNameValuePair("uid", spUser.getString("UID", "0")));
        params.add(new BasicNameValuePair("proid", proid));
        new Thread(){
        	public void run() {
        		try {	        		
	    			JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
	    			final Intent intent = new Intent();
	    			if(retResult2.has("data")){
	    				// "data" holds a JSON array as a string; only element 0 is used, and a
	    				// missing key or an empty array leads to the service centre instead.
	    				JSONArray jsonArray = new JSONArray(retResult2.getString("data"));	    				    			
	    				if(jsonArray.length()>=1){
		    				JSONObject jobj=jsonArray.getJSONObject(0);
		    				intent.putExtra("examId",jobj.getString("exam_id"));
		    				intent.putExtra("proid", proid);
		    				intent.putExtra("examTitle",jobj.getString("exam_name"));
		    				// Each getInt or getString throws if its key is absent or has the
		    				// wrong type, which skips navigation and jumps to the catch.
		    				intent.putExtra("examPrice",jobj.getInt("pro_ShopPrice"));
		    				intent.putExtra("examMarketPrice",jobj.getInt("pro_MarketPrice"));
		    				intent.putExtra("examScore",jobj.getInt("exam_total_score"));
		    				intent.putExtra("examQuesNumber",jobj.getInt("exam_number"));  				
		    				intent.putExtra("examTimeLong",jobj.getInt("exam_time"));	    				
		    				intent.putExtra("viewNumber", jobj.getInt("exam_signup_true_number"));
		    				intent.putExtra("examType", jobj.getInt("exam_type"));
		    				intent.putExtra("examDate", jobj.getString("exam_date"));
		    				intent.putExtra("haveOrder", jobj.getInt("Isbuy"));
		    				intent.putExtra("notify", jobj.getInt("notify"));
		    				intent.setClass(WXPayEntryActivity.this, ShiShi_ExaminationMessageActivity.class);
		    				// startActivity and finish run here on the worker thread, not on the
		    				// main thread.
		    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    				startActivity(intent);
		    				finish();
	    				}else{
	    					Intent it = new Intent(WXPayEntryActivity.this, ServiceCentre_newActivity.class); 
	    					it.putExtra("showBuyCoin","y");
	    					startActivity(it);
	    					finish();
	    				}
	    			}else{
	    				Intent it = new Intent(WXPayEntryActivity.this, ServiceCentre_newActivity.class); 
						it.putExtra("showBuyCoin","y");
						startActivity(it);
						finish();
	    			}	    			
        		} catch (Exception e) {
        			// Network and JSON failures are only logged; no screen is started and this
        			// activity is not finished.
        			Log.e("", e.toString());
        		}
        	}
        }.start();
	}

}
