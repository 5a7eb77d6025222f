/*
 * Shows one HTML information page in a WebView, picking the page and its title from the integer
 * "index" extra. onCreate binds the views, sets the title for index 1, 2 or 3, then calls
 * LoadMessage. LoadMessage sends a GetPresent request on a worker thread with Presenttype set to
 * that index. The reply goes as a string to the main-thread handler, which pulls the Content field
 * from the "data" array and loads it into the WebView.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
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

public class SetInsideActivity extends Activity implements View.OnClickListener {
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	private LinearLayout back;
	private int index;
	private TextView textView;
	private WebView webView;
	private String Content;
	private Context context;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String jsonStr = (String) msg.obj;
				System.out.println(jsonStr + "+++++++213++++++++");
				try {
					JSONObject examNotesObj = new JSONObject(jsonStr);
					String result = examNotesObj.getString("result");
					if ("1".equals(result)) {
						JSONArray jsonArray = examNotesObj.getJSONArray("data");
						// Each entry overwrites Content, so only the last item of "data" is
						// displayed.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							// loadData below reads % and # as URL syntax, so they are escaped here.
							Content = object.getString("Content").replace("%", "%25").replace("#", "%23");
						}

					} else {
						Toast.makeText(context, "您的网络有问题", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "您的网络有问题", Toast.LENGTH_SHORT)
							.show();
					// Breaking here skips loadData, so a reply that fails to parse does not reload
					// the WebView.
					break;
				}

				webView.loadData(Content, "text/html;charset=UTF-8", null);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_inside);
		ActivityManager.addActivity(SetInsideActivity.this,"SetInsideActivity");
		context = this;
		Intent intent = getIntent();
		initView();
		// Defaults to -1 when the extra is absent; any value other than 1, 2 or 3 leaves the
		// layout's title text in place but is still sent as Presenttype.
		index = intent.getIntExtra("index", -1);
		if (index == 1) {
			textView.setText("公司信息");
		} else if (index == 3) {
			textView.setText("操作指南");
		} else if (index == 2) {
			textView.setText("关于我们");
		} 
		// Must run after index is read, because the request carries it.
		LoadMessage();

	}

	private void LoadMessage() {
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetPresent"));
		pairs.add(new BasicNameValuePair("Presenttype", index+""));
		new Thread() {
			public void run() {

				try {

					JSONObject json = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_sxw, pairs);
					// If the call returns null, this concatenation yields the text "null", which
					// the handler's JSONObject parse rejects, showing the network toast.
					String retResult = json + "";
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = retResult;
					handler.sendMessage(message);

				} catch (Exception e) {
					// Failures are only printed; no message is posted, so the page stays as it
					// was.
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		back.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.ss_title_text);
		webView = (WebView) findViewById(R.id.set_inside_webview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shishi_exam_msg_back:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the Home key by sending the whole task to the background instead of passing the
		// event on.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
