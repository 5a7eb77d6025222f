/*
 * Shows a message center with two rows, one for message type 1 and one for type 2, each filled
 * with the latest title and send date the server returns for the stored user id. onCreate binds
 * the views, reads UID from the "SXW" preferences and then starts a request on a worker thread. On
 * a result of "1" the parsed model is stored in fromJson and message 1 is posted to handler, which
 * fills both rows on the main thread; otherwise both content rows show a placeholder. Tapping a
 * row opens JPushMsgListActivity with the matching JType.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.JPushMsgListActivity;
import com.ixvivex.R;
import com.ixvivex.bean.MsgFirstModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MsgCenterIndexActivity extends Activity implements View.OnClickListener{
	public static MsgCenterIndexActivity instance;
	private TextView tv_content;
	private TextView tv_questioncontent;
	private TextView tv_questiontime;
	private TextView tv_systemtime;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private SharedPreferences preferences;//存储sp文件
	private String UID;
	private MsgFirstModel fromJson;

	public static MsgCenterIndexActivity getInstance() {  
		if (instance == null) {  
			instance = new MsgCenterIndexActivity();  
		}  
		return instance;  
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenterindex);
		
		ActivityManager.addActivity(this,"MsgCenterIndexActivity");
		
		// initView must run before initData because the non-success branch writes to the text
		// views, and initSP must run before it because UID goes into the request.
		initView();
		initSP();
		initData();
	}
	
	private void initSP() {
		preferences = getSharedPreferences("SXW", MODE_PRIVATE);
		// With no stored value UID is an empty string, and that empty value is still sent as uid.
		UID = preferences.getString("UID", "");
	}
	
	private void initData() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "GetAllTeacherMessage"));
			pairs.add(new BasicNameValuePair("uid", UID + ""));
			new Thread() {
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						String result;
						result = retResult.getString("result");
						// The server signals success with the string "1"; a missing result key
						// throws JSONException, which the catch below only prints, so the rows
						// keep their layout text.
						if (result.equals("1")) {
							// The JSONObject is turned back into text so Gson can map it onto
							// MsgFirstModel; fromJson is written on the worker thread and read by
							// handler only after message 1 arrives.
							fromJson = gson.fromJson(retResult + "",
									MsgFirstModel.class);
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// views may only be touched on the UI thread
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tv_questioncontent.setText("暂无消息");
									tv_content.setText("暂无消息");
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		} catch (Exception e) {
		}
	}
	/**
	 * Message 1 walks every item, sending type 1 to the system row and type 2 to the question row;
	 * when several items share a type, the last one in the list wins, and other types are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int itemSize = fromJson.getData().size();
				for (int i = 0; i < itemSize; i++) {
					MsgFirstModel.DataBean dateBean = fromJson.getData().get(i);
					int JType = fromJson.getData().get(i).getJ_MessageType();
					switch (JType) {
					case 1:
						if (dateBean.getJ_Title() != null) {
							tv_content.setText(dateBean.getJ_Title());
						}
						if (dateBean.getJ_SendTime() != null) {
							Date strToDate = StrToDate(dateBean.getJ_SendTime());
							
							// This break leaves only the inner switch, so an unparseable time
							// skips the date label and the loop moves on to the next item.
							if (strToDate == null) {
								break;
							}
							// Date.getYear counts from 1900 and getMonth from 0, hence the
							// offsets; the label has no zero padding, so the ninth of March prints
							// with a month of 3 and a day of 9.
							final int year = strToDate.getYear()+1900;
							final int month = strToDate.getMonth()+1;
							final int date = strToDate.getDate();

							tv_systemtime.setText(year+"/"+month+"/"+date);
						}
						break;
					case 2:
						if (dateBean.getJ_Title() != null) {
							tv_questioncontent.setText(dateBean.getJ_Title());
						}
						if (dateBean.getJ_SendTime() != null) {
							Date strToDate = StrToDate(dateBean.getJ_SendTime());
							
							if (strToDate == null) {
								break;
							}
							final int year = strToDate.getYear()+1900;
							final int month = strToDate.getMonth()+1;
							final int date = strToDate.getDate();
							tv_questiontime.setText(year+"/"+month+"/"+date);
						}
						break;
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void initView() {
		RelativeLayout rl_system = (RelativeLayout) findViewById(R.id.rl_system);		
		RelativeLayout rl_question = (RelativeLayout) findViewById(R.id.rl_question);
		rl_system.setOnClickListener(this);
		rl_question.setOnClickListener(this);

		
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_questioncontent = (TextView) findViewById(R.id.tv_questioncontent);
		tv_systemtime = (TextView) findViewById(R.id.tv_systemtime);
		tv_questiontime = (TextView) findViewById(R.id.tv_questiontime);
	}
	@Override
	public void onClick(View v) {
		// The JType extra is the string "1" or "2", matching the message type the tapped row
		// displays.
		switch (v.getId()) {
		case R.id.rl_system:
			//系统消息
			startActivity(new Intent(this, JPushMsgListActivity.class).putExtra("JType", "1"));
			break;
		case R.id.rl_question:
			//建议反馈
			startActivity(new Intent(this, JPushMsgListActivity.class).putExtra("JType", "2"));
			break;
		
		default:
			break;
		}
		
	}
	/**
	 * Parses the yyyy/MM/dd HH:mm:ss form with a new formatter on each call; any parse failure
	 * prints the stack trace and returns null, which both handler branches check.
	 */
	public static Date StrToDate(String str) { 
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
		Date date = null; 
		try { 
			date = format.parse(str); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return date; 
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
