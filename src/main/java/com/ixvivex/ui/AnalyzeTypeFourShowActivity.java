/*
 * Fetches the explanation for the "eid" extra from a web service, shows its image and overlays
 * clickable markers for audio entries (type 3) and child-explanation entries (type 4). A
 * background thread sends the request, parses the JSON into fromJson and signals the main-thread
 * handler. The handler then loads the image and calls addTagView once per list entry. Marker
 * positions scale each entry's fractional point by the image view size captured on first layout.
 * Type 4 taps pass the entry to AnalyChildActivity through the static lcBean, and onDestroy stops
 * the shared MediaManager player.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.AnalyzeTypeFourModel;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.common.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 解析第四种流程演示界面（展示类型3，4）
 */
public class AnalyzeTypeFourShowActivity extends BaseActivity implements
		View.OnClickListener {
	private String eid;
	private ImageView iv_image_act;
	private Context ctx;
	ImageLoader imageLoader_into;
	/**
	 * Set once by the first global layout; markers added before that see 0 and stack at the
	 * top-left corner.
	 */
	private int mSuperManHeight;
	private int mSuperManWidth;
	private AnalyzeTypeFourModel fromJson;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	List btnList = new ArrayList();
	/**
	 * Static handoff to AnalyChildActivity, assigned just before starting it, so the child sees
	 * the entry tapped most recently.
	 */
	public static AnalyzeTypeFourModel.CustomexplanjsonBean.ListcustomBean lcBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analyze_type_four);
		ctx = this;
		imageLoader_into = new ImageLoader(ctx);
		// The order matters: eid must be read before initData builds the request, and iv_image_act
		// must be found before the handler draws into it.
		getExtras();
		initViewAndListerer();
		initData();
	
	}

	private void initData() {
		try {
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method",
					"GetUserExplainListByEid"));
			pairs.add(new BasicNameValuePair("eid", eid));
			// The network call runs off the main thread, and its results reach the views only
			// through handler messages.
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,
										pairs);
						Gson gson = new Gson();
						// Only result "1" is parsed; fromJson is assigned before the message is
						// sent, so the handler reads the parsed model.
						if (retResult2.getString("result").equals("1")) {
							fromJson = gson.fromJson(retResult2 + "",
									AnalyzeTypeFourModel.class);
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the main thread without an explicit Looper, so its messages run on the main
	 * looper and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final AnalyzeTypeFourModel.CustomexplanjsonBean customexplanjson = fromJson
						.getCustomexplanjson();
				String explanUrl = customexplanjson.getExplanUrl();
				String urlimg = explanUrl;
				if (!(urlimg.startsWith("http://") || urlimg
						.startsWith("HTTP://"))) {
					urlimg = ConstUtil.IP_img + urlimg;
				}
				imageLoader_into.DisplayImage(urlimg, iv_image_act,
						R.drawable.bg_no_data);
				// A missing or malformed list stops drawing silently, and any markers already
				// added stay on screen.
				try {
					int size = customexplanjson.getListcustom().size();
					for (int i = 0; i < size; i++) {
						final AnalyzeTypeFourModel.CustomexplanjsonBean.ListcustomBean listcustomBean = customexplanjson
								.getListcustom().get(i);

						addTagView(listcustomBean.getC_ExplanType(),
								listcustomBean.getC_PointX(),
								listcustomBean.getC_PointY(),
								listcustomBean.getC_ExplanUrl(),
								listcustomBean);
					}
				} catch (Exception e) {
				}
				int[] location = new int[2];
				iv_image_act.getLocationOnScreen(location);
				break;
			}
		};
	};

	private void initViewAndListerer() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		iv_image_act = (ImageView) findViewById(R.id.iv_image_act);

		ViewTreeObserver vto2 = iv_image_act.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				iv_image_act.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				mSuperManHeight = iv_image_act.getHeight();
				mSuperManWidth = iv_image_act.getWidth();
			}
		});

		ll_back.setOnClickListener(this);
	}
	private void getExtras() {
		eid = getIntent().getStringExtra("eid");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void addTagView(final int type, float x, float y,final String url,final AnalyzeTypeFourModel.CustomexplanjsonBean.ListcustomBean bean) {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_image_act);
		ImageView img_iv = new ImageView(this);
		// Types other than 3 or 4 still get an image view, but with no picture and a click handler
		// that does nothing.
		if (type == 3) {
			img_iv.setImageResource(R.drawable.icon_audio);
		} else if (type == 4) {
			img_iv.setImageResource(R.drawable.icon_analyze_check);
		}
		img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 4) {
					Intent intent = new Intent(
							AnalyzeTypeFourShowActivity.this,
							AnalyChildActivity.class);
					lcBean = bean;
					lcBean.getC_ExplanUrl();
					startActivity(intent);
				} else if (type == 3) {
					// The entry's URL is relative, so it is prefixed with the audio host before
					// playback.
					playSound(null, ConstUtil.URL_JIEXI + url);
				}
			}
		});

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same scaling as the image size; for example, a height of 600 and y 0.5 put the marker
		// 300 pixels down.
		lp1.leftMargin = (int) (mSuperManWidth * x);
		lp1.topMargin = (int) (mSuperManHeight * y);
		mainLayout.addView(img_iv, lp1);
		
	}
	
	/**
	 * 音频播放器
	 * @param viewanim 
	 * @param speechPath
	 */
	public void playSound(final View viewanim, String speechPath) {	
		try {
			if(speechPath != null && !"".equals(speechPath)){
				MediaManager.playSound(speechPath,new MediaPlayer.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(MediaPlayer mp)
                    {
                    }
                });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Stop failures are ignored so teardown still completes.
			MediaManager.mPlayer.stop();
		} catch (Exception e) {
		}
	}

}
