/*
 * Shows the logged-in user's level page: name, identity, avatar, current level, next level name,
 * text for the next level and a progress bar. onCreate binds the views, then initData builds a
 * request URL from the stored UID, renders any cached JSON saved under that URL at once, and
 * queues a Volley request whose reply is cached under the same URL and rendered again through
 * JsonToData. Both paths write the same view fields, so initView must run before initData. The
 * queue is stopped in onDestroy, and the back image finishes the activity.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.ecdemo.common.utils.Validator;
import com.ixvivex.widgets.CircleImageView;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的等级
 */
public class MyActivity_Member extends Activity implements OnClickListener {
	ImageView my_member_back;// 等级界面的后退按钮
	CircleImageView member_user_icon;// 等级界面用户图标
	TextView member_user_name;// 等级界面的用户姓名
	TextView user_identity;//等级界面的用户身份
	ProgressBar progressBar1;//升级进度条
	TextView current_rank_text;// 目前等级显示
	TextView next_rank_text;// 距离下一等级的经验值显示
	TextView next_rank_name_text;// 下一等级名字显示
	RelativeLayout LinearLayout_head;

	/**
	 * Created in initData and stopped in onDestroy; it stays null until initData runs, which is
	 * why onDestroy checks it.
	 */
	private RequestQueue mQueue;// 创建volley请求队列对象
	/**
	 * Serves both as the network address and as the ACache key, so cached and fresh data for one
	 * UID share a single entry.
	 */
	String url;// 加载地址
	private ACache mCache;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this, "MyActivity_Intergral_rule");
		setContentView(R.layout.activity_my_member);
		// Must run before initData, because the cached JSON is rendered synchronously inside
		// initData and writes to these view fields.
		initView();
		initData();
		setOnClick();
	}

	/**
	 * 设置点击事件监听
	 */
	private void setOnClick() {
		my_member_back.setOnClickListener(this);
	}

	private void initView() {
		my_member_back = (ImageView) findViewById(R.id.my_member_back);
		member_user_icon = (CircleImageView) findViewById(R.id.member_user_icon);
		member_user_name = (TextView) findViewById(R.id.member_user_name);
		user_identity=(TextView)findViewById(R.id.user_identity);
		current_rank_text = (TextView) findViewById(R.id.current_rank_text);
		next_rank_text = (TextView) findViewById(R.id.next_rank_text);
		next_rank_name_text = (TextView) findViewById(R.id.next_rank_name_text);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	}

	private void initData() {
		mCache = ACache.get(this);

		// 获取用户的ID号
		SharedPreferences sharedPreferences_login = getSharedPreferences("SXW",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no UID is stored, so the query then ends with
		// "&uid=".
		String UID = sharedPreferences_login.getString("UID", "");

		url = ConstUtil.URL_sxw_user
				+ "?"
				+ getResources().getString(R.string.user_rank_url_method)
				+ "&uid=" + UID;
		try {
			// Renders the last saved reply first so the page fills before the network answers; a
			// JSONException from a missing field is printed and the network request is still
			// queued.
			JSONObject json = mCache.getAsJSONObject(url);
			if (json != null && !"".equals(json)) {
				JsonToData(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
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
						try {
							// The fresh reply replaces the cached copy before it is parsed, so
							// even a reply that fails parsing is what the next launch renders
							// first.
							mCache.put(url, response);
							JsonToData(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {// 请求失败接口函数

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the views keep whatever the cached copy rendered; only a
						// short toast is shown.
						Toast.makeText(getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_member_back:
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
	 * @throws JSONException
	 */
	private void JsonToData(JSONObject json) throws JSONException {
		if (json != null && !"".equals(json)) {
			// Only a result of "1" updates the views; any other value leaves them unchanged.
			// getString and getDouble throw JSONException on a missing key, which skips every
			// later field and is caught by the caller.
			if (json.getString("result").equals("1")) {
				progressBar1.setMax(100);
				// The progress value is read as a fraction scaled to the 0–100 range; for example
				// 0.357 becomes (int) 35.7 = 35, the cast truncating rather than rounding.
				progressBar1.setProgress((int) (json.getDouble("user_rank_progress") * 100));
				if (json.getString("user_name") != null && !json.getString("user_name").equals("")) {
					// For a mobile number, characters 3 to 6 are replaced, so 13812345678 shows as
					// 138****5678.
					if (Validator.isMobile(json.getString("user_name").toString())) {//手机号验证
						StringBuffer strBuff = new StringBuffer(json.getString("user_name"));//隐藏
						member_user_name.setText(strBuff.replace(3, 7, "****"));
					} else {
						member_user_name.setText(json.getString("user_name").toString());
					}
				}
				if (json.getString("next_rank") != null&&!json.getString("next_rank").equals("")) {
					next_rank_text.setText(json.getString("next_rank"));
				}
				if (json.getString("current_rank") != null&&!json.getString("current_rank").equals("")) {
					current_rank_text.setText(json.getString("current_rank"));
				}
				if (json.getString("next_rankname") != null&&!json.getString("next_rankname").equals("")) {
					next_rank_name_text.setText(json.getString("next_rankname"));
				}
				if (json.getString("photourl") != null&&!json.getString("photourl").equals("")) {
					// 正确图像路径
					String ImageRul = ConstUtil.IPTrue1 + json.getString("photourl");
					// The shared loader is configured before displayImage is called; the options
					// enable memory caching of the loaded image.
					imageLoader.init(ImageLoaderConfiguration.createDefault(this));
					options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(ImageRul,
							member_user_icon, options, null, null);
				}
				if (json.getString("useridentity") != null&&!json.getString("useridentity").equals("")) {
					user_identity.setText("当前身份："+json.getString("useridentity"));
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the cache and network dispatcher threads that newRequestQueue started.
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// The home key code sends the whole task to the background and consumes the event; every
		// other key keeps the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {// home 的虚拟键盘码
			moveTaskToBack(true);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
