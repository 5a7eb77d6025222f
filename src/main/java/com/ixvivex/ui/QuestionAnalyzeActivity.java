/*
 * Shows a question's text explanation, plus buttons for the video and voice explanations when
 * their URLs are given. A paid explanation needs a confirmation dialog and a BuyQuestionAnalysis
 * request before it opens. The purchase result code comes back as the handler message's what, with
 * the explanation type in obj, and the handler decides whether to call open. open starts the video
 * screen for type "1" and otherwise plays the voice URL through MediaManager; onPause pauses that
 * playback.
 */
package com.ixvivex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.MediaManager;
import com.ixvivex.common.ReadStrAndImageForHtml;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 解析思路：文字解析直接显示；视频解析和语音解析有价格时先用学习币订购（BuyQuestionAnalysis）。
 */
public class QuestionAnalyzeActivity extends BaseActivity implements View.OnClickListener {

	private String quesid;
	private String explan;
	private String voiceurl;
	private String videourl;
	/**
	 * Price in learning coins. 0, which is also the default when the extra is missing, means free
	 * and skips the purchase.
	 */
	private int voicePrice;
	private int videoExplanPrice;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_analyze);
		ActivityManager.addActivity(this, "QuestionAnalyzeActivity");
		quesid = getIntent().getStringExtra("quesid");
		explan = getIntent().getStringExtra("explan");
		voiceurl = getIntent().getStringExtra("voiceurl");
		videourl = getIntent().getStringExtra("videourl");
		voicePrice = getIntent().getIntExtra("voicePrice", 0);
		videoExplanPrice = getIntent().getIntExtra("videoExplanPrice", 0);

		TextView tv_explan = (TextView) findViewById(R.id.tv_explan);
		// A null or empty explanation shows a placeholder string; otherwise ReadStrAndImageForHtml
		// renders the text into the view.
		if (explan == null || "".equals(explan)) {
			tv_explan.setText(getString(R.string.str_no_analyze));
		} else {
			new ReadStrAndImageForHtml().ReadStrToView(explan, tv_explan, this);
		}
		Button bt_video = (Button) findViewById(R.id.bt_video);
		Button bt_voice = (Button) findViewById(R.id.bt_voice);
		// A button becomes visible only when its URL is non-empty. The price appears in the label
		// only when it is positive: a price of 5 gives 视频解析（5学习币）.
		if (videourl != null && !"".equals(videourl)) {
			bt_video.setVisibility(View.VISIBLE);
			bt_video.setText(videoExplanPrice > 0 ? "视频解析（" + videoExplanPrice + "学习币）" : "视频解析");
		}
		if (voiceurl != null && !"".equals(voiceurl)) {
			bt_voice.setVisibility(View.VISIBLE);
			bt_voice.setText(voicePrice > 0 ? "语音解析（" + voicePrice + "学习币）" : "语音解析");
		}
		bt_video.setOnClickListener(this);
		bt_voice.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.bt_video:
			// explantype 1 视频，3 语音
			buy("1", videoExplanPrice, "视频解析");
			break;
		case R.id.bt_voice:
			buy("3", voicePrice, "语音解析");
			break;
		}
	}

	/**
	 * 免费的直接打开；收费的先确认，再订购，订购成功或已购买过才打开
	 */
	private void buy(final String explantype, int price, String name) {
		// A price of exactly 0 opens at once with no request; any other value first asks for
		// confirmation.
		if (price == 0) {
			open(explantype);
			return;
		}
		new CustomDialog.Builder(this).setMessage("查看" + name + "需要" + price + "个学习币，确定订购吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						orderExplain(explantype);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void orderExplain(final String explantype) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "BuyQuestionAnalysis"));
		params.add(new BasicNameValuePair("questionid", quesid));
		params.add(new BasicNameValuePair("uid", getSharedPreferences("SXW", 0).getString("UID", "0")));
		params.add(new BasicNameValuePair("explantype", explantype));
		new Thread() {
			public void run() {
				// Stays -1 when the request or the parse fails. The handler treats -1 as failure
				// because it is not 1, -3 or -2.
				int result = -1;
				try {
					JSONObject json = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					// A result that is not numeric throws here and leaves -1.
					result = Integer.parseInt(json.getString("result"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The server's result code itself becomes the message's what. explantype travels
				// in obj so the handler knows what to open.
				handler.obtainMessage(result, explantype).sendToTarget();
			}
		}.start();
	}

	/**
	 * what 为订购结果：1 成功，-3 已购买，-2 学习币不足，其它失败
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both a new purchase (1) and an earlier one (-3) open the content; only the toast
			// text differs.
			if (msg.what == 1 || msg.what == -3) {
				ToastUtil.showMessage(getString(msg.what == 1 ? R.string.str_buyanalize_success : R.string.str_alreadybut_isfree));
				open((String) msg.obj);
			} else if (msg.what == -2) {
				ToastUtil.showMessage(getString(R.string.str_yourgold_empty));
			} else {
				ToastUtil.showMessage(getString(R.string.str_buyanalize_failed));
			}
		}
	};

	private void open(String explantype) {
		// "1" opens the video screen; any other type, here only "3", plays the voice.
		if ("1".equals(explantype)) {
			Intent intent = new Intent(this, ss_video_analysisActivity.class);
			// A missing text explanation is passed as "" instead of null.
			intent.putExtra("wenzi", explan == null ? "" : explan);
			intent.putExtra("shipinUrl", videourl);
			startActivity(intent);
		} else {
			String url = voiceurl.startsWith("http://") ? voiceurl : ConstUtil.URL_JIEXI + voiceurl;
			MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the voice playback whenever this screen leaves the foreground.
		MediaManager.pause();
	}
}
