/*
 * Shows a monthly sign-in calendar for the user whose ID is stored in the "SXW" preferences.
 * initdata builds two server URLs from that ID and fetches the sign-in history. queryJsonToData
 * replaces the local DBManager rows with the server's dates, and query() reads them back to mark
 * the calendar and lock the button if today is present. It also caches the points figures and a
 * rules text in preferences. Pressing the sign-in button calls the add URL; on result "1" it marks
 * today and fetches the history again. initview must run before initdata, because today and the
 * views it uses come from there.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.signcalendar.DBManager;
import com.ixvivex.signcalendar.SignCalendar;
import com.ixvivex.signcalendar.sqlit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class sxw_SignCalendar_Activity extends Activity implements View.OnClickListener{
	private ImageView sign_calendar_back;
	Date today;
	private TextView popupwindow_calendar_month;
	private String date = null;// 设置默认选中的日期，格式为 yyyy-MM-dd
	private SignCalendar calendar;
	/**
	 * Dates marked on the calendar. query() appends each stored row, and a successful sign-in
	 * appends today.
	 */
	private List<String> list = new ArrayList<String>(); // 设置标记列表
	private Button btn_signIn;
	DBManager dbManager;
	/**
	 * integral is the points earned today and rulenext the points for signing in tomorrow, both as
	 * sent by the server.
	 */
	int integral, rulenext;
	boolean isinput = false;

	SharedPreferences Preferences_userID;
	private RequestQueue mQueue;
	private TextView integration_text;
	String queryDataUrl;
	String addDataUrl;

	ProgressDialog progressDialog;

	String integration_str;
	private TextView sign_instruction;
	Map<String, String> Rows;
	String Row1, Row2, Row3, Row4, Row5, Row6, Row7,Row8;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signcalendar_main);
		ActivityManager.addActivity(this, "sxw_SignCalendar_Activity");
		initview();
		initdata();
		setClickListener();
	}

	public void initview() {
		sign_calendar_back = (ImageView) findViewById(R.id.sign_calendar_back);
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		btn_signIn = (Button) findViewById(R.id.btn_signIn);
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
		today = calendar.getThisday();
		integration_text = (TextView) findViewById(R.id.integration_text);
		sign_instruction = (TextView) findViewById(R.id.sign_instruction);
	}

	@SuppressLint("SimpleDateFormat")
	public void initdata() {
		Preferences_userID = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		String UID = Preferences_userID.getString("UID", "");
		integration_str = Preferences_userID.getString("integration_str", "");
		if (!integration_str.equals("")) {
			sign_instruction.setText(integration_str);
		}
		// 添加数据接口
		addDataUrl = ConstUtil.URL_sxw_user + "?" + "method=UserSignin"
				+ "&uid=" + UID;
		// 查询数据接口
		queryDataUrl = ConstUtil.URL_sxw_user + "?"
				+ "method=GetUserSigninList" + "&uid=" + UID;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Today in yyyy-MM-dd form. It must be set before querySignData, because query() matches
		// stored rows against it by exact string equality.
		date1 = formatter.format(curDate);
		popupwindow_calendar_month.setText(date1);
		if (date != null) {
			popupwindow_calendar_month.setText(date1);

			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused); // 标记选中的DAY
		}
		// Also creates dbManager and mQueue, which onClick and onDestroy use afterwards.
		querySignData();
	}

	/**
	 * Creates the DBManager and RequestQueue on the first call. This runs from initdata and again
	 * after each successful sign-in. onClick relies on mQueue already existing.
	 */
	private void querySignData() {
		if (dbManager == null) {
			dbManager = new DBManager(this);
		}
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				queryDataUrl, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						queryJsonToData(arg0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {

						Toast.makeText(sxw_SignCalendar_Activity.this,
								"获取签到记录失败！，请检查网络，或稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				});

		mQueue.add(jsonObjectRequest);
	}

	public void setClickListener() {
		sign_calendar_back.setOnClickListener(this);
		btn_signIn.setOnClickListener(this);
		calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int years, int month) {
				// Every month change writes today's date1, not the month being browsed.
				popupwindow_calendar_month.setText(date1);
			}
		});
	}

	private String date1;

	/**
	 * Stores one date flagged "true"; the list wrapper is there because DBManager.add takes a
	 * list.
	 */
	public void add(String date) {

		ArrayList<sqlit> persons = new ArrayList<sqlit>();
		sqlit person1 = new sqlit(date, "true");
		persons.add(person1);
		dbManager.add(persons);
	}

	public void query() {
		integral = Preferences_userID.getInt("integral", 0);
		rulenext = Preferences_userID.getInt("rulenext", 0);
		List<sqlit> persons = dbManager.query();
		for (sqlit person : persons) {
			list.add(person.getDate());
			// Only a row whose text equals date1 exactly counts as today. It then gets the today
			// background, and the button is disabled so the user cannot sign in a second time.
			if (date1.equals(person.getDate())) {
				isinput = true;
				// 标记今天
				calendar.setCalendarDayBgColor(today,
						R.drawable.signcalendar_bg_sign_today);

				btn_signIn.setText("已签到");
				btn_signIn.setBackgroundResource(R.drawable.signcalendar_btn2);
				btn_signIn.setEnabled(false);

			}
		}
		// 标记列表
		calendar.addMarks(list, 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManager.closeDB();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_calendar_back:
			finish();
			break;
		case R.id.btn_signIn:

			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					addDataUrl, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							if (arg0 == null || "".equals(arg0)) {
								return;
							}
							addSignCalendar(arg0);

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {

							Toast.makeText(sxw_SignCalendar_Activity.this,
									"签到失败！，请检查网络，或稍后再试", Toast.LENGTH_SHORT)
									.show();
						}
					});

			mQueue.add(jsonObjectRequest);

			break;

		}

	}

	@SuppressLint("SimpleDateFormat")
	private void addSignCalendar(JSONObject arg0) {
		try {
			// The local table is cleared whatever the result is. On "1", querySignData repopulates
			// it from the server.
			dbManager.deleteOldAllPerson();
			String result = arg0.getString("result");
			if (result.equals("1")) {
				// 签到成功
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

				// 重新标记（清除再添加）
				calendar.removeAllMarks();
				// Today is marked in the calendar at once, before the refetch confirms it.
				list.add(df.format(today)); // 添加今天
				calendar.addMarks(list, 0);
				// 添加签到日历点
				add(df.format(today));
				querySignData();

			} else if (result.equals("-2")) {
				Toast.makeText(getApplicationContext(), "已签到", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void queryJsonToData(JSONObject arg0) {
		try {
			// A response that arrives after the screen has started finishing is dropped.
			if (isFinishing()) {
				return;
			}

			dbManager.deleteOldAllPerson();
			if (arg0 == null || "".equals(arg0)) {
				return;
			}
			int signstate = arg0.getInt("signstate");
			SharedPreferences.Editor editor = null;
			// Only when signstate is 1 are the points stored in preferences; query() reloads
			// integral and rulenext from there.
			if (signstate == 1) {
				integral = arg0.getInt("integral");
				rulenext = arg0.getInt("rulenext");

				editor = Preferences_userID.edit();
				editor.putInt("integral", integral);
				editor.putInt("rulenext", rulenext);
				editor.commit();
				// 更改text
				integration_text.setText("今日已获得" + integral + "积分，明日签到可获得"
						+ rulenext + "积分");
			} else {
				integration_text.setText(getResources().getString(
						R.string.no_sign_text));
			}
			int result = arg0.getInt("result");
			if (result == 1) {
				JSONArray jsondata = arg0.getJSONArray("data");
				for (int i = 0; i < jsondata.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsondata.get(i);
					String singInTime = jsonObj.getString("singInTime");
					// Server dates use '/', so they are rewritten with '-' to match the yyyy-MM-dd
					// form of date1.
					String singInTime2 = singInTime.replace('/', '-');
					add(singInTime2);
				}
			}
			// Runs only after the table has been refilled, so the marks and the button state
			// reflect the server's list.
			query();
			// If "rule" is missing, getJSONArray throws, the catch takes over, and the rules text
			// keeps its cached value.
			JSONArray jsonRules = arg0.getJSONArray("rule");
			if (jsonRules == null) {
				return;
			}

			// Maps each rule's Row value to its points; a repeated Row overwrites the earlier one.
			// The text reads keys "1" to "7", appends "null" for a missing key, and reuses "7" for
			// streaks longer than seven days.
			Rows = new HashMap<String, String>();
			String numericValue, Row;
			for (int i = 0; i < jsonRules.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonRules.get(i);
				numericValue = jsonObj.getString("numericValue");
				Row = jsonObj.getString("Row");
				Rows.put(Row, numericValue);
			}
			if (Rows.size() > 0) {
				integration_str = "\t\t\t连续签到，当日获得积分加速，每天签到可以获得相应加成的积分，如中断签到则从5积分重新开始加速，连续签到7天为一个周期，请努力哦！\n\n\t\t\t签到第1天可获得积分\t\t\t\t\t"
						+ Rows.get("1")
						+ "\n\t\t\t签到第2天可获得积分\t\t\t\t\t"
						+ Rows.get("2")
						+ "\n\t\t\t签到第3天可获得积分\t\t\t\t\t"
						+ Rows.get("3")
						+ "\n\t\t\t签到第4天可获得积分\t\t\t\t\t"
						+ Rows.get("4")
						+ "\n\t\t\t签到第5天可获得积分\t\t\t\t\t"
						+ Rows.get("5")
						+ "\n\t\t\t签到第6天可获得积分\t\t\t\t\t"
						+ Rows.get("6")
						+ "\n\t\t\t签到第7天可获得积分\t\t\t\t\t"
						+ Rows.get("7")
						+ "\n\t\t\t签到7天以上可获积分\t\t\t\t\t"
						+ Rows.get("7") + "\n";
				// Cached so that initdata can show the rules as soon as the screen opens next
				// time, before the network answers.
				editor = Preferences_userID.edit();
				editor.putString("integration_str", integration_str);
				editor.commit();
				if (!integration_str.equals("")) {
					sign_instruction.setText(integration_str);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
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
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
