/*
 * Lets the user pick an area. It loads three lists of areas from the web service into three grids
 * and, at the same time, locates the device with the Baidu location SDK and asks the server which
 * area that position falls in. Each network call runs on its own background thread and hands a
 * serialized JsonModel back to handlerNew with a message code: 1 to 3 for the grids, 4 for the
 * located area. All view changes therefore happen on the main thread. The located area id and name
 * are shared between the lookup thread and the click handler under the activity's monitor, and
 * tapping the located area saves them to the "SXW" preferences and finishes with result code 99.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvivex.R;
import com.ixvivex.adapter.sxw_area_gridviewAdapter;
import com.ixvivex.bean.AreaBean;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.VersionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sxw_area_selActivity extends Activity  {
	/**
	 * Backing list for one of the three grids; each Vector is handed to its adapter in onCreate
	 * and then refilled in place by handlerNew, so the adapter shows new rows only after
	 * notifyDataSetChanged.
	 */
	Vector<AreaBean> cityVector;
	private sxw_area_gridviewAdapter cityAdapter;
	GridView gridView_city;
	
	Vector<AreaBean> shengVector;
	private sxw_area_gridviewAdapter shengAdapter;
	GridView gridView_sheng;
	
	Vector<AreaBean> zzqVector;
	private sxw_area_gridviewAdapter zzqAdapter;
	GridView gridView_zzq;
	
	SharedPreferences spUser;
	/**
	 * Created on the main thread in onCreate, so messages posted from the worker threads are
	 * handled on the UI thread.
	 */
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	String spUID = "";
	private SharedPreferences.Editor editor;
	
	TextView TextView_gps_area_name;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private double longitude;
	private double latitude;
	private String city;
	private String provice;
	/**
	 * Fallback area id and name, used when the lookup reply lacks areaid or areaname; both are
	 * read and written inside synchronized blocks on the activity so the pair stays consistent
	 * between the lookup thread and GpsAreaClick.
	 */
	String gps_areaid = "1";
	String gps_areaname = "哈尔滨";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
      	setContentView(R.layout.sxw_activity_area_sel);
      	ActivityManager.addActivity(this, "sxw_area_selActivity");
		gridView_city = (GridView) findViewById(R.id.gridView_city);
		cityVector = new Vector<AreaBean>();
		cityAdapter = new sxw_area_gridviewAdapter(sxw_area_selActivity.this, cityVector);
				
		gridView_sheng = (GridView) findViewById(R.id.gridView_sheng);
		shengVector = new Vector<AreaBean>();
		shengAdapter = new sxw_area_gridviewAdapter(sxw_area_selActivity.this, shengVector);
		
		gridView_zzq = (GridView) findViewById(R.id.gridView_zzq);
		zzqVector = new Vector<AreaBean>();
		zzqAdapter = new sxw_area_gridviewAdapter(sxw_area_selActivity.this, zzqVector);
		
		spUser = this.getSharedPreferences("SXW", MODE_PRIVATE);// 获取指定shareProce
		spUID = spUser.getString("UID", "0");
		editor = spUser.edit();
		TextView_gps_area_name = (TextView)findViewById(R.id.TextView_gps_area_name);
		
		// Dispatches on msg.what: 1, 2 and 3 fill the city, sheng and zzq grids from the reply's
		// list, 4 updates the located-area label, and any other code is ignored.
		handlerNew = new Handler() {
            @SuppressLint("SimpleDateFormat")
			@Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    Bundle b_hot = msg.getData();
                    JsonModel resultJsonModel_hot = new JsonModel();
                    resultJsonModel_hot = (JsonModel) b_hot.get("jm");
                    // Only status 1 replaces the rows; any other status leaves the previous rows
                    // and visibility unchanged.
                    if(resultJsonModel_hot.status==1){
                    	cityVector.clear();
                    	for (int i = 0; i < resultJsonModel_hot.list.length(); i++) {
                    		AreaBean itemBean = new AreaBean();
                    		JSONObject jobj;
							// A JSONException on one entry is only logged; the bean is still
							// added, possibly without a name or id, so the row count always equals
							// the array length.
							try {
								jobj = resultJsonModel_hot.list.getJSONObject(i);
								itemBean.setArea_name(jobj.getString("CityName"));
								itemBean.setArea_id(jobj.getInt("id"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
                    		cityVector.add(itemBean);
                    	}             	    	
                    	gridView_city.setVisibility(View.VISIBLE);
                    	cityAdapter.notifyDataSetChanged();
                    	// The height is set after setAdapter because
                    	// setGridViewHeightBasedOnChildren3 reads the adapter back from the grid
                    	// and does nothing when it is null.
                    	gridView_city.setAdapter(cityAdapter);
                    	setGridViewHeightBasedOnChildren3(gridView_city, 4);
                    }
                    break;
                case 2:
                    Bundle b_sheng = msg.getData();
                    JsonModel resultJsonModel_sheng = new JsonModel();
                    resultJsonModel_sheng = (JsonModel) b_sheng.get("jm");
                    if(resultJsonModel_sheng.status==1){
                    	shengVector.clear();
                    	for (int i = 0; i < resultJsonModel_sheng.list.length(); i++) {
                    		AreaBean itemBean = new AreaBean();
                    		JSONObject jobj;
							try {
								jobj = resultJsonModel_sheng.list.getJSONObject(i);
								itemBean.setArea_name(jobj.getString("CityName"));
								itemBean.setArea_id(jobj.getInt("id"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							shengVector.add(itemBean);
                    	}             	    	
                    	gridView_sheng.setVisibility(View.VISIBLE);
                    	shengAdapter.notifyDataSetChanged();
                    	gridView_sheng.setAdapter(shengAdapter);
                    	setGridViewHeightBasedOnChildren3(gridView_sheng, 4);
                    }
                    break;
                case 3:
                    Bundle b_zzq = msg.getData();
                    JsonModel resultJsonModel_zzq = new JsonModel();
                    resultJsonModel_zzq = (JsonModel) b_zzq.get("jm");
                    if(resultJsonModel_zzq.status==1){
                    	zzqVector.clear();
                    	for (int i = 0; i < resultJsonModel_zzq.list.length(); i++) {
                    		AreaBean itemBean = new AreaBean();
                    		JSONObject jobj;
							try {
								jobj = resultJsonModel_zzq.list.getJSONObject(i);
								itemBean.setArea_name(jobj.getString("CityName"));
								itemBean.setArea_id(jobj.getInt("id"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
                    		zzqVector.add(itemBean);
                    	}             	    	
                    	gridView_zzq.setVisibility(View.VISIBLE);
                    	zzqAdapter.notifyDataSetChanged();
                    	gridView_zzq.setAdapter(zzqAdapter);
                    	// This grid lays out in two columns, so its rows are counted two items at
                    	// a time rather than four.
                    	setGridViewHeightBasedOnChildren3(gridView_zzq, 2);
                    }
                    break;
                    
                case 4:
                    Bundle b_gps = msg.getData();
                    JsonModel resultJsonModel_gps = new JsonModel();
                    resultJsonModel_gps = (JsonModel) b_gps.get("jm");
                    // GetGpsMes has already replaced gps_areaname with the server value before
                    // sending this message; on any other status the label shows the failure text.
                    if(resultJsonModel_gps.status==1){
                    	TextView_gps_area_name.setText(gps_areaname);
                    }
                    else{
                    	TextView_gps_area_name.setText("定位失败");
                    }
                    break;
	            default:
	                break;
                }
            }
        };
        // The client must exist before initLocation, which applies its options to it, and the
        // options must be set before start.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数

        initLocation();
        mLocationClient.start();
        // Shows the in-progress text until message 4 arrives; if no location callback ever comes,
        // this text stays.
        SetGpsAreaName("定位中...");
        // The three requests run concurrently, so their grids may fill in any order.
        GetCityData();
        GetShengData();
        GetZZQData();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Removing the listener and stopping the client ends location callbacks, so none reach
		// this activity after it is destroyed.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}
	public void backClick(View v)
	{//返回
		finish();
	}
	/**
	 * Requests GetProvinces with showarea 1 and posts the parsed reply as message 1; the other two
	 * loaders differ only in showarea and message code.
	 */
	public void GetCityData()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProvinces"));
		params.add(new BasicNameValuePair("showarea", "1"));
		
		new Thread() {
		    @Override
		    public void run() {
		        try {
		            JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
		            JsonModel jsonModel = new JsonModel();
					// A missing data key leaves list at JsonModel's initial value, and a missing
					// result key leaves status at its initial value.
					if (retResult.has("data")) { // 判断列表数据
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
		    }
		}.start();
	}
	/**
	 * Same flow as GetCityData, with showarea 2 and message code 2.
	 */
	public void GetShengData()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProvinces"));
		params.add(new BasicNameValuePair("showarea", "2"));
		
		new Thread() {
		    @Override
		    public void run() {
		        try {
		            JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
		            JsonModel jsonModel = new JsonModel();
					if (retResult.has("data")) { // 判断列表数据
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")) {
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
		    }
		}.start();
	}
	/**
	 * Same flow, with showarea 3 and message code 3; the reply fills the two-column grid.
	 */
	public void GetZZQData()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProvinces"));
		params.add(new BasicNameValuePair("showarea", "3"));
		
		new Thread() {
		    @Override
		    public void run() {
		        try {
		            JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
		            JsonModel jsonModel = new JsonModel();
					if (retResult.has("data")) { // 判断列表数据
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")) {
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 3;
					handlerNew.sendMessage(m);
		        } catch (Exception e) {
		            Log.e("", e.toString());
		        }
		    }
		}.start();
	}
	public void SetGpsAreaName(String areaName)
	{
		TextView_gps_area_name.setText(areaName);
	}
	/**
	 * Copies the located id and name under the same lock that GetGpsMes uses, so it never saves an
	 * id from one reply with a name from another; if the lookup has not finished, the defaults are
	 * saved.
	 */
	public void GpsAreaClick(View v)
	{
		synchronized (this) {
			this.editor.putString("areaid", gps_areaid);
			this.editor.putString("areaname", gps_areaname);
		}
		// commit writes synchronously, so the values are stored before the result is delivered to
		// the launching activity.
		this.editor.commit();
		setResult(99);
		finish();
	}
	/**
	 * Sums the measured height of the first view in each row so the grid can be sized to show
	 * every row without scrolling on its own. For example, 10 items in 4 columns measure items 0,
	 * 4 and 8, giving three rows; it assumes every item in a row has that height.
	 */
	public void setGridViewHeightBasedOnChildren3(GridView gridView, int colnum) {  
		// 获取GridView对应的Adapter  
		ListAdapter listAdapter = gridView.getAdapter();  
		if (listAdapter == null) {  
		    return;  
		}  
		int l = listAdapter.getCount();  
		int totalHeight = 0;  
		int col = colnum;
		for (int i = 0; i < l; i = i + col){  
			View listItem = listAdapter.getView(i, null, gridView);  
			// measure(0,0) passes UNSPECIFIED for both dimensions, so each view reports its
			// natural height.
			listItem.measure(0,0);  
			totalHeight = totalHeight + listItem.getMeasuredHeight();
		}  
		ViewGroup.LayoutParams params = gridView.getLayoutParams();  
		params.height = totalHeight;  
		// The grid's layout params must be MarginLayoutParams, or this cast throws
		// ClassCastException; the margins are then reset to zero.
		ViewGroup.MarginLayoutParams mm = (ViewGroup.MarginLayoutParams)params;  
		mm.setMargins(0, 0, 0, 0);  
		gridView.setLayoutParams(params);
	}
	@Override 
	protected void onPause() { 
		// Sets fade animations for the transition that happens as this activity pauses.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
		super.onPause(); 
	} 
	/**
	 * Requests a single high-accuracy fix (scan span 0) in bd09ll coordinates with address fields,
	 * which onReceiveLocation needs for the city and province.
	 */
	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        int span=0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
	}
	public class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
        	longitude = location.getLongitude(); // 经度
        	latitude = location.getLatitude(); // 纬度
        	getSharedPreferences("SXW", MODE_PRIVATE).edit().putString("longitude", longitude + "").putString("latitude", latitude + "").commit();
        	city = location.getCity(); // 城市
        	provice = location.getProvince(); // 省份
        	// When both city and province are null the address was not resolved, so the dialog
        	// asks the user to grant location permission in settings.
        	if(city!= null || provice != null){
        		System.out.println("**************************"+longitude+"----"+latitude+"---"+city+"---"+provice);
        	}
        	else{
        		updateVersion();
        	}
        	GetGpsMes();
        }
	}
	/**
	 * Builds a two-button dialog: the positive button opens this app's details page in system
	 * settings, and the negative one only closes the dialog. Any exception while building it is
	 * only printed.
	 */
	private void updateVersion() { // 定位需要额外权限
		try {
			String version_mes = "获取定位信息将使您能够直接获取当前所属地区的相关教育资源！" +
					"\n" + "操作路径：设置" + "->" + "应用" + "->" + "试学问" + "->" + "权限";
			VersionDialog.Builder builder = new VersionDialog.Builder(this);
			builder.setMessage(version_mes);
			builder.setTitle("我们需要一些权限");
			builder.setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				    Uri packageURI = Uri.parse("package:com.ixvivex");
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
					startActivity(intent);
				}
			});

			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends the city, province and coordinates to the user service, then posts message 4 on both
	 * success and failure, so the label always leaves its in-progress text.
	 */
	public void GetGpsMes()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProvinceIdandName"));
		// city and provice may be null here when the address was not resolved.
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("Province",provice));
		params.add(new BasicNameValuePair("longitude", (longitude + "") + ""));
		params.add(new BasicNameValuePair("latitude", (latitude + "") + ""));
		
		new Thread() {
		    @Override
		    public void run() {
		        try {
		            JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
		            JsonModel jsonModel = new JsonModel();
					// areaid and areaname are taken only from a reply that has a result key; each
					// missing key keeps the current value.
					if (retResult.has("result")) {
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
						// Both fields are replaced together inside the lock, so GpsAreaClick never
						// sees a half-updated pair.
						synchronized (sxw_area_selActivity.this) {
							String areaid = gps_areaid;
							String areaname = gps_areaname;
							if(retResult.has("areaid")){
								areaid = retResult.getString("areaid");
							}
							if(retResult.has("areaname")){
								areaname = retResult.getString("areaname");
							}
							gps_areaid = areaid;
							gps_areaname = areaname;
						}
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 4;
					handlerNew.sendMessage(m);
		        } catch (Exception e) {
		            // On failure a status-0 model is sent so the handler shows the failure text.
		            Log.e("", e.toString());
		            JsonModel failModel = new JsonModel();
		            failModel.status = 0;
		            Bundle fb = new Bundle();
		            fb.putSerializable("jm", failModel);
		            Message fm = new Message();
		            fm.setData(fb);
		            fm.what = 4;
		            handlerNew.sendMessage(fm);
		        }
		    }
		}.start();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean myreturn = true;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} 
		else {
			myreturn = super.onKeyDown(keyCode, event);
		}
		return myreturn;
	}
}
