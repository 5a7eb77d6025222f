/*
 * Loads a product's HTML description into a web view, using the product id held by the hosting
 * VideoPlayerActivity. onCreateView starts a worker thread that calls the "GetProductContent"
 * service and posts the raw reply text to handler. On the main thread, handler parses it, turns
 * image sources that start with "/" into full URLs on ConstUtil.IPTrue, and loads the HTML. A
 * reply whose result is not "1", or that fails to parse, shows the network-busy message.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivex.R;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.VideoPlayerActivity;
import com.ixvivex.widgets.MyWebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class XXDetailsFragment extends Fragment {

	private MyWebView webView;

	private int mLastY = 0;
	private float lastY = 0;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private boolean isFirstClick=true;
	private boolean isfather=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xx_details_fragment, null);

		webView = ((MyWebView) view.findViewById(R.id.xx_details_webView));
		// Returning false leaves every touch to the web view's own handling.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				return false;
			}
		});
		// The host must be a VideoPlayerActivity; any other host fails this cast with a
		// ClassCastException.
		System.out.println(((VideoPlayerActivity) getActivity()).pro_ID + "==========================");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProductContent"));
		params.add(new BasicNameValuePair("proid", ((VideoPlayerActivity) getActivity()).pro_ID + ""));

		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_xx,
									params);

					// A null response becomes "null". It then fails to parse in handler and is
					// reported to the user there.
					String sdf = retResult + "";
					Message msg = Message.obtain();
					msg.what = 99;
					// The raw reply is passed as text, so all parsing and its errors are dealt
					// with on the main thread in handler.
					msg.obj = sdf;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// A failed request posts nothing, so the web view stays empty and no message
					// is shown.
					e.printStackTrace();
				}
			}


		}.start();
		return view;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 99:
					try {
						String sdf = msg.obj + "";
						JSONObject obj = new JSONObject(sdf);
						String result = obj.getString("result");
						if ("1".equals(result)) {
							JSONArray ja = obj.getJSONArray("data");
							// Only the first element of data is used. An empty array throws here
							// and is reported by the catch below.
							JSONObject jobj = ja.getJSONObject(0);
							String pro_Content = jobj.getString("pro_Content");
							// make relative image paths absolute
							pro_Content = pro_Content.replace("src=\"/", "src=\"" + ConstUtil.IPTrue + "/");
							// Example: src='/img/a.png' becomes src=' followed by ConstUtil.IPTrue
							// and /img/a.png'. The line above does the same for double quotes.
							pro_Content = pro_Content.replace("src='/", "src='" + ConstUtil.IPTrue + "/");
							// loadData reads % and # as URL syntax, so they are escaped first.
							webView.loadData(pro_Content.replace("%", "%25").replace("#", "%23"),
									"text/html;charset=UTF-8", null);
						} else {
							// Runs when the reply parses but its result is not "1".
							ToastUtil.showMessage(getActivity().getString(R.string.str_networkbusy_6));

						}
					} catch (Exception e) {
						e.printStackTrace();
						if (getActivity() != null) {
							ToastUtil.showMessage(getActivity().getString(R.string.str_networkbusy_6));
						}
					}
					break;

				default:
					break;
			}
		}
	};

}
