/*
 * Routes a tapped push notification to the matching screen and then finishes without setting a
 * layout. It parses the notification's extra JSON for a jump type, a product id and a friend
 * request id, then switches on the jump type. Type 0 forwards the whole bundle to
 * JPushMsgContentActivity, and type 3 opens IMFriendYesNoActivity with the request id and alert
 * text. Type 1 fetches exam details on a background thread, which may open
 * ShiShi_ExaminationMessageActivity itself after this activity has finished. Any other type, or a
 * non-numeric one, opens nothing.
 */
package com.ixvivex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jiguang.jpushdemo.ExampleUtil;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.ShiShi_ExaminationMessageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushMsgJumpActivity extends Activity {

	SharedPreferences spUser;

	/**
	 * Defaults to "0", so a notification without J_ShowType, or with unparseable extras, opens the
	 * plain message screen.
	 */
	String ShowType = "0";
	String proid = "";
	String sufid = "";

	HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			try {
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				String imcontent = bundle.getString(JPushInterface.EXTRA_ALERT);
				// Malformed extras JSON is swallowed by the empty catch, leaving the defaults in
				// place.
				if (!ExampleUtil.isEmpty(extras)) {
					try {
						JSONObject extraJson = new JSONObject(extras);
						// An empty object changes nothing; only keys that are present overwrite
						// the defaults.
						if (extraJson == null || extraJson.length() <= 0) {
						} else {
							if (extraJson.has("J_ShowType")) {
								ShowType = extraJson.getString("J_ShowType");// 跳转类型
							}
							if (extraJson.has("proid")) {
								proid = extraJson.getString("proid");// 产品ID
							}
							if (extraJson.has("sufid")) {
								sufid = extraJson.getString("sufid");
							}
						}
					} catch (JSONException e) {

					}
				}
				System.out.println("-=-=-=-=-=-=-extras=-=-=-=-=-="+extras);
				// A non-numeric ShowType throws NumberFormatException, caught at the outer catch,
				// so nothing opens; type 2 and unlisted numbers fall into default.
				switch (Integer.valueOf(ShowType)) {
				case 0: // 消息详细信息
					Intent MsgContentintent = new Intent(JPushMsgJumpActivity.this, 
							JPushMsgContentActivity.class);
					// Forwarding the whole bundle gives the content screen the title and alert
					// extras it reads.
					MsgContentintent.putExtras(bundle);
					startActivity(MsgContentintent);
					break;
				case 1: // 试卷信息
					// The UID stored in the SXW preferences identifies the user to
					// GetExamInfoByIdAndUidNew.
					spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
					Thread thr = new Thread() {
						@Override
						public void run() {
							final List<NameValuePair> params = new ArrayList<NameValuePair>();
							// 添加需要传递给服务器的参数
							params.add(new BasicNameValuePair("method",
									"GetExamInfoByIdAndUidNew"));
							params.add(new BasicNameValuePair("uid", spUser.getString(
									"UID", "")));
							params.add(new BasicNameValuePair("proid", proid + ""));

							try {
								JSONObject retResult = netHttpDataNet
										.GetWebservicesJsonData(ConstUtil.URL,
												params);
								Intent intent = new Intent();
								// Only the first element of data is used; a missing or empty array
								// opens nothing.
								if (retResult.has("data")) {
									JSONArray jsonArray = new JSONArray(
											retResult.getString("data"));
									if (jsonArray.length() >= 1) {
										// 获取返回的json数组的第一个元素
										JSONObject jobj = jsonArray
												.getJSONObject(0);

										// Each field is copied into an extra for the exam screen;
										// any missing key throws JSONException, and the lookup
										// ends in the log.
										intent.putExtra("examId",
												jobj.getString("exam_id"));// 考试id
										intent.putExtra("proid", proid + "");// 产品ID
										intent.putExtra("examTitle",
												jobj.getString("exam_name"));// 考试名称
										intent.putExtra(
												"examPrice",
												jobj.getInt("pro_ShopPrice"));// 考试价格
										intent.putExtra("examMarketPrice",
												jobj.getInt("pro_MarketPrice"));// 市场价格
										intent.putExtra("examScore",
												jobj.getInt("exam_total_score"));
										intent.putExtra("examQuesNumber",
												jobj.getInt("exam_number"));// 试题数量
										intent.putExtra("examTimeLong",
												jobj.getInt("exam_time"));// 考试时长
										intent.putExtra("viewNumber",
												jobj.getInt("exam_signup_true_number"));// 报名数量
										intent.putExtra("examType",
												jobj.getInt("exam_type"));// 考试类型

										intent.putExtra("examDate",
												jobj.getString("exam_date"));// 考试日期
										intent.putExtra("servertime",
												jobj.getString("servertime"));// 服务器当前时间
										intent.putExtra("haveOrder",
												jobj.getInt("Isbuy"));// 是否已经报名
										intent.putExtra("notify",
												jobj.getInt("notify"));

										String servertimeString = jobj
												.getString("servertime");
										String examdateString = jobj
												.getString("exam_date");
										int examtime = jobj.getInt("exam_time");
										// Both server strings must match yyyy/MM/dd HH:mm:ss; an
										// unparseable exam_date throws at the parse just below,
										// before the inner try, and aborts the jump.
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy/MM/dd HH:mm:ss");
										Date curDate = new Date(
												System.currentTimeMillis());// 获取当前时间
										Date examDate = sdf.parse(examdateString);
										// examDate becomes the exam end, the start plus exam_time
										// minutes, e.g. 90 adds 90*60*1000 = 5,400,000 ms, and
										// curDate becomes the server time instead of the device
										// clock. If servertime fails to parse, curDate stays on
										// the device time and examDate stays at the start.
										try {
											curDate = sdf.parse(servertimeString);
											long timeover = sdf.parse(
													examdateString)
													.getTime();
											timeover += examtime * 60 * 1000;
											examDate = new Date(timeover);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										// 非27类型的考试，直接进入考试信息界面
										if (jobj.getInt("exam_type") != 27) {
											// Exams other than type 27 always open the exam
											// screen; type 27 opens it only once its end time is
											// before the server time.
											intent.setClass(
													JPushMsgJumpActivity.this,
													ShiShi_ExaminationMessageActivity.class);
										} else {
											// 27类型的考试，考试结束后才进入考试信息界面
											if (examDate.before(curDate)) {

												intent.setClass(
														JPushMsgJumpActivity.this,
														ShiShi_ExaminationMessageActivity.class);
											}
										}
										// A type 27 exam that has not ended leaves the intent
										// without a component, so nothing starts.
										if (intent.getComponent() != null) {
											startActivity(intent);
										}
									}
								}

							} catch (Exception e) {
								Log.e("", e.toString());
							}
						}
					};
					thr.start();
					break;
				case 3:
					Intent ImFriendintent = new Intent(JPushMsgJumpActivity.this,
							IMFriendYesNoActivity.class);
					// The request id and alert text become the two extras that
					// IMFriendYesNoActivity reads without a null check.
					ImFriendintent.putExtra("sufid", sufid);
					ImFriendintent.putExtra("imcontent", imcontent);
					startActivity(ImFriendintent); 
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		// Runs on every path, including after a caught error, so this activity never stays on
		// screen.
		finish();
	}

}
