/*
 * Shows a ranking of active users. initData builds the list URL from the stored UID, renders any
 * cached reply, then queues a Volley request whose non-null reply overwrites that cache entry and
 * is rendered again. JsonToData parses the reply with Gson into a StarUserList: element 0 fills
 * the fixed local_user row, element 1 becomes the cover user with its avatar and name, and the
 * whole list goes to MyActivity_Star_User_ListAdapter. The view fields, url and cache are shared
 * by both paths, so initView must run before initData; onDestroy stops the queue.
 */
package com.ixvivex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvivex.R;
import com.ixvivex.adapter.MyActivity_Star_User_ListAdapter;
import com.ixvivex.bean.StarUser;
import com.ixvivex.bean.StarUserList;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.ecdemo.common.utils.Validator;
import com.ixvivex.widgets.CircleImageView;

import java.util.ArrayList;

import org.afinal.simplecache.ACache;
import org.json.JSONObject;

public class MyActivity_Star_User extends Activity implements OnClickListener {
	ImageView my_star_back;// 后退按钮
	CircleImageView star_user_icon;// 封面用户图标
	TextView star_user_mame;// 封面用户姓名
	TextView local_user_item_name_text;// 本地用户姓名
	TextView local_user_item_numvalue_text;// 本地用户活跃度
	CircleImageView local_user_item_icon;// 本地用户头像ImageView
	/**
	 * Hidden in initView; only the rank text in local_user_item_number is shown for the local row.
	 */
	TextView local_user_item_givenum;// 本地用户名次-1
	TextView local_user_item_number;// 本地用户名次-2
	/**
	 * Used both as the request address and as the ACache key for this UID's ranking.
	 */
	String url;// 加载地址

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	StarUserList star_user_list;
	ArrayList<StarUser> user_list;
	ListView star_user_listview;

	private RequestQueue mQueue;// 创建volley请求队列对象
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_star_user);
		ActivityManager.addActivity(this, "MyActivity_Star_User");
		initView();
		initData();
		setOnClick();
	}

	@SuppressLint("NewApi")
	private void initView() {
		my_star_back = (ImageView) findViewById(R.id.my_star_back);
		star_user_icon = (CircleImageView) findViewById(R.id.star_user_icon);
		star_user_mame = (TextView) findViewById(R.id.star_user_mame);

		// The local row reuses the list item's view ids, so it is laid out like one ranking entry.
		local_user_item_icon = (CircleImageView) findViewById(R.id.star_user_item_icon);
		local_user_item_name_text = (TextView) findViewById(R.id.star_user_item_name_text);
		local_user_item_numvalue_text= (TextView) findViewById(R.id.star_user_item_numvalue_text);
		local_user_item_number = (TextView) findViewById(R.id.star_user_item_number);
		// Clearing the background needs API 16, which the NewApi suppression on this method
		// covers.
		local_user_item_number.setBackground(null);
		local_user_item_givenum = (TextView) findViewById(R.id.star_user_item_givenum);
		local_user_item_givenum.setVisibility(View.GONE);
		
		star_user_listview = (ListView) findViewById(R.id.star_user_listview);
	}

	private void initData() {
		mCache = ACache.get(this);

		// 获取用户的ID号
		SharedPreferences sharedPreferences_login = getSharedPreferences("SXW",
				Context.MODE_PRIVATE);
		String UID = sharedPreferences_login.getString("UID", "");

		url = ConstUtil.URL_sxw_user + "?"
				+ getResources().getString(R.string.star_user_list_url_method)
				+ "&uid=" + UID;
		// Cached data is rendered before the network answers; unlike the level page, every
		// exception is caught inside JsonToData itself.
		JSONObject json = mCache.getAsJSONObject(url);
		if (json != null && !"".equals(json)) {
			JsonToData(json);
		}

		/**
		 * 将url方式带值请求方式
		 */
		// 创建请求队列
		mQueue = Volley.newRequestQueue(this);
		// 创建请求对象
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				url,
				null,
				// 加载路径、请求参数、请求成功监听器、请求异常监听器
				new Response.Listener<JSONObject>() {// 请求成功接口函数

					@Override
					public void onResponse(JSONObject response) {
						// The cache is written only for a non-null reply, and the same reply is
						// then rendered.
						if (response != null && !"".equals(response)) {
							mCache.put(url, response);
							JsonToData(response);
						}
					}
				}, new Response.ErrorListener() {// 请求失败接口函数

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the views keep whatever the cached copy rendered.
						Toast.makeText(getApplicationContext(), "服务器获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 设置点击事件监听
	 */
	private void setOnClick() {
		my_star_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_star_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析服务器的数据并显示
	 * 
	 * @param json
	 */
	private void JsonToData(JSONObject json) {
		try {
			Gson gson = new Gson();
			// Gson parses the whole reply; malformed data throws, and the catch at the end prints
			// it, leaving the views partly updated.
			star_user_list = gson.fromJson(json.toString(), StarUserList.class);
			user_list = star_user_list.getData();
			// Requires result "1" and a non-empty list, which guards every use of index 0 below;
			// index 1 is guarded separately by size() > 1. A null result or data list throws and
			// is caught below.
			if (star_user_list.getResult().equals("1") && star_user_list.getData().size() > 0) {
				if(user_list.size()>1&&user_list.get(1).getPhoto()!=null&&!"".equals(user_list.get(1).getPhoto())){
					imageLoader.init(ImageLoaderConfiguration.createDefault(this));
					options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.amend_headportrait)
							.showImageOnFail(R.drawable.amend_headportrait)
							.cacheInMemory(true).cacheOnDisc(false)
							.build();
					// The photo path is joined to IPTrue with a "/" separator; an empty URI or a
					// failed load shows amend_headportrait instead.
					ImageLoader.getInstance().displayImage(
							ConstUtil.IPTrue+"/"+user_list.get(1).getPhoto(),
							star_user_icon, options, null, null);
				}
				if(user_list.size()>1&&user_list.get(1).getUserId()!=null&&!"".equals(user_list.get(1).getUserId())){

					if(Validator.isMobile(user_list.get(1).getUserId())){
						String nickname=user_list.get(1).getUserId();
						// nickname.length() minus substring(3).length() is 3, so the prefix is the
						// first three characters; 13812345678 becomes "138" + "****" + "5678",
						// with substring(7) keeping everything from index 7 on.
						String username=nickname.substring(0,nickname.length()-nickname.substring(3).length())+"****"+nickname.substring(7);
						star_user_mame.setText(username+"占领了封面");
					}else{
						star_user_mame.setText(user_list.get(1).getUserId()+"占领了封面");
					}
					
				}
				if(user_list.get(0).getPhoto()!=null&&!"".equals(user_list.get(0).getPhoto())){
					imageLoader.init(ImageLoaderConfiguration.createDefault(this));
					options = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.amend_headportrait)
							.showImageOnFail(R.drawable.amend_headportrait)
							.cacheInMemory(true).cacheOnDisc(false)
							.build();
					ImageLoader.getInstance().displayImage(
							ConstUtil.IPTrue+"/"+user_list.get(0).getPhoto(),
							local_user_item_icon, options, null, null);
				}
				// Rank text is set only for positive row numbers; zero or negative leaves the
				// layout's own text.
				if(user_list.get(0).getRownumber()>0){
					local_user_item_number.setText("第"+user_list.get(0).getRownumber()+"名");
				}
				if(user_list.get(0).getUserId()!=null&&!"".equals(user_list.get(0).getUserId())){
					if(Validator.isMobile(user_list.get(0).getUserId())){
						String nickname=user_list.get(0).getUserId();
						String username=nickname.substring(0,nickname.length()-nickname.substring(3).length())+"****"+nickname.substring(7);
						local_user_item_name_text.setText(username);
					}else{
						local_user_item_name_text.setText(user_list.get(0).getUserId());
					}
				}
				// Unlike the rank, zero is still shown; only negative values are skipped.
				if(user_list.get(0).getNumvalue()>=0){
					local_user_item_numvalue_text.setText("活跃度："+user_list.get(0).getNumvalue());
				}
				
				// The adapter receives the full list, element 0 included.
				star_user_listview.setAdapter(new MyActivity_Star_User_ListAdapter(user_list, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the dispatcher threads that newRequestQueue started in initData.
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// The home key code moves the task to the background and consumes the event; other keys
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {// home 的虚拟键盘码
			moveTaskToBack(true);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
