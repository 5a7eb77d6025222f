/*
 * Lets the user pick a voucher to apply to a payment amount that arrives in the "selPayRMB_num"
 * extra. On creation it fetches the usable vouchers on a background thread and posts them to a
 * main-thread Handler as message 1, which fills the list; tapping a row's button returns that
 * voucher. The user can also type a card number and password, which CheckXianJinQuan checks
 * through message 2. Every exit path calls setResult with code 0 and puts XinJinQuanId and
 * XinJinQuanMoney extras on the intent, using 0 and 0 when no voucher is chosen.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVoucherActivity extends Activity {

	ListView listView;
	/**
	 * Backing rows for the adapter, one map per voucher; it is cleared and rebuilt only on the UI
	 * thread inside handleMessage.
	 */
	List<Map<String, Object>> dataList;
	LinearLayout LinearLayout_bg;

	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private Handler handlerNew;
	SimpleAdapter adapter;

	EditText textinfo;
	EditText textinfo1;
	SharedPreferences spUser;
	String spUID = "";
	/**
	 * Payment amount sent as "pronum" in both requests; it stays 0 when the intent carries no
	 * extras.
	 */
	private int selPayRMB_num=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "SelectVoucherActivity");
		setContentView(R.layout.activity_select_voucher);

        listView = (ListView) findViewById(R.id.voucherlist);
        LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);
		textinfo = (EditText) findViewById(R.id.textinfo);
		textinfo1 = (EditText) findViewById(R.id.textinfo1);
		
		if (getIntent() != null) {
			Intent intenet = getIntent();
			try {
				// When there are no extras, getExtras() returns null and the resulting exception
				// is swallowed, leaving the amount at 0.
				selPayRMB_num=intenet.getExtras().getInt("selPayRMB_num");
			} catch (Exception e) {
			}
		}
		spUser = this.getSharedPreferences("SXW", 0);
		// The stored user id is sent as "uid"; "0" is used when none is saved.
		spUID = spUser.getString("UID", "0");
		
		dataList = new ArrayList<Map<String, Object>>();
		// The Handler is created in onCreate on the main thread, so handleMessage runs there and
		// may touch views even though both network threads send to it.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 更新ui
				switch (msg.what) {
				case 1: {
					Bundle b = msg.getData();
					JsonModel resultJsonModel = new JsonModel();
					resultJsonModel = (JsonModel) b.get("jm");
					// Only status 1 rebuilds the rows; any other status leaves dataList as it was,
					// which is empty on the first load, so the empty-state layout is shown.
					if (resultJsonModel.status == 1) {
						dataList.clear();
						for (int i = 0; i < resultJsonModel.list.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject jobj;
							try {
								jobj = resultJsonModel.list.getJSONObject(i);
								// Values are stored as strings for SimpleAdapter. voucherid and
								// vmoney keep the raw numbers for the click listener to parse
								// back; the other keys are display text. For example,
								// couponRecord_Num 50 gives vmoney "50", vouchermoney "¥50" and a
								// title beginning "50".
								map.put("voucherid", "" + jobj.getInt("couponRecord_Id"));
								map.put("vmoney", "" + jobj.getInt("couponRecord_Num"));
								map.put("vouchermoney", "¥" + jobj.getInt("couponRecord_Num"));
								map.put("vouchertitle", jobj.getInt("couponRecord_Num") + "元代金券");
								map.put("vouchercode", "号码："+ jobj.getString("couponRecord_serialNumber"));
								map.put("voucherenddate", "有效日期至"+ jobj.getString("couponRecord_validDate"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							dataList.add(map);
						}
						CreateSimpleAdapter();
						listView.setAdapter(adapter);
					}
					// Toggles between the empty-state background and the list. This runs after
					// every message 1, whatever its status.
					if(dataList.size()==0){
						LinearLayout_bg.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						LinearLayout_bg.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
					break;
				case 2: {
					Bundle b_zhizhi = msg.getData();
					JsonModel resultJsonModel_zhizhi = new JsonModel();
					resultJsonModel_zhizhi = (JsonModel) b_zhizhi.get("jm");
					// Status -1 shows a dialog and the activity stays open. Any other status takes
					// the first element of the returned list as the chosen voucher.
					if (resultJsonModel_zhizhi.status == -1) {
						ShowMes("您输入的代金券不可用，请核对信息");
					} else {
						JSONObject jobj;
						try {
							jobj = resultJsonModel_zhizhi.list.getJSONObject(0);
							Intent intent = getIntent();
							intent.putExtra("XinJinQuanId", jobj.getInt("couponRecord_Id"));
							intent.putExtra("XinJinQuanMoney", jobj.getInt("couponRecord_Num"));
							// Result code 0 is shared by all exits, so the caller can only tell
							// them apart by the extras.
							setResult(0, intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
					break;
				}
			}
		};

		GetCanUseList();
	}


	private void CreateSimpleAdapter() {
		adapter = new SimpleAdapter(this, dataList, R.layout.voucherlist, new String[] { "vouchermoney","vouchertitle", "vouchercode","voucherenddate" }, new int[] {
				R.id.vouchermoney,R.id.vouchertitle, R.id.vouchercode,R.id.voucherenddate }) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// The click listener is reattached on every getView because row views are
				// recycled. It reads dataList at click time using this captured position.
				int p = position;
				View view = super.getView(position, convertView, parent);
				ImageButton uservoucher = (ImageButton) view.findViewById(R.id.uservoucher);
				
				uservoucher.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Map<String, Object> map = dataList.get(p);
								Intent intent = getIntent();
								// The strings stored as voucherid and vmoney are parsed back to
								// ints for the result extras.
								intent.putExtra("XinJinQuanId", Integer.parseInt((String)map.get("voucherid")));
								intent.putExtra("XinJinQuanMoney", Integer.parseInt((String)map.get("vmoney")));
								setResult(0, intent);
								finish();
							}
						});
				return view;
			}
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_voucher, menu);
		return true;
	}

	/**
	 * Click handler bound from the layout. It sends the two typed fields as "cardnum" and "carpwd"
	 * along with the amount and uid, and the reply arrives as message 2.
	 */
	public void CheckXianJinQuan(View e){
		String account = textinfo.getText().toString();
		String password = textinfo1.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetPaperCouponRecord"));
		params.add(new BasicNameValuePair("cardnum", account));
		params.add(new BasicNameValuePair("carpwd", password));
		params.add(new BasicNameValuePair("pronum", selPayRMB_num+""));
		params.add(new BasicNameValuePair("couponType", "1"));
		params.add(new BasicNameValuePair("uid", spUID));
		// The request runs off the main thread. On any exception only a log line is written and no
		// message reaches the handler, so the screen does not change.
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
					JsonModel jsonModel = new JsonModel();
					if (retResult.has("data")) {
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")) {
						// The "result" field arrives as a string and is parsed to the int status
						// that handleMessage checks.
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 2;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			};
		}.start();
	}
	
	/**
	 * Layout-bound back button; it reports id 0 and amount 0 through the result intent.
	 */
	public void backClick(View v) {
		Intent intent = getIntent();
		intent.putExtra("XinJinQuanId", 0);
		intent.putExtra("XinJinQuanMoney", 0);
		setResult(0, intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back sets the zero result and finishes, then still falls through to super.onKeyDown
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("XinJinQuanId", 0);
			intent.putExtra("XinJinQuanMoney", 0);
			setResult(0, intent);
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home sends the task to the background and returns true without calling super.
			moveTaskToBack(true);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// Applies a fade transition whenever the activity pauses, including after finish().
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}
	
	/**
	 * Shows the message in a CustomDialog whose single centered button only dismisses it.
	 */
	private void ShowMes(String mes){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(mes);
		builder.setcenterok("完成",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
    }
	
	/**
	 * Requests the first page (pageIndex 1) of at most 20 vouchers for this uid and amount, then
	 * posts the reply as message 1.
	 */
	public void GetCanUseList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetUserEnableCouponRecord"));
		params.add(new BasicNameValuePair("uid", spUID));
		params.add(new BasicNameValuePair("pronum", selPayRMB_num+""));
		params.add(new BasicNameValuePair("num", "20"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
					JsonModel jsonModel = new JsonModel();
					if (retResult.has("data")) {
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")) {
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			};
		}.start();
	}
}
