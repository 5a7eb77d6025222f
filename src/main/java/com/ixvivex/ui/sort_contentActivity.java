/*
 * Shows an exam ranking. onCreate reads exam, user and score ids from the launching intent, builds
 * a GetRankingList query from uid and examid, and sends it through a Volley queue. Gson parses the
 * JSON reply into a SortListBean. The first entry fills the header (avatar, rank, masked id,
 * score), the second entry's id fills the banner line, and the whole list goes to
 * sort_content_listAdapter. Buttons close the screen, open ExamStatisticActivity with the score
 * and submission ids, or open a share popup whose choices post the first entry's score through
 * ShareSDK platforms.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.ixvivex.adapter.sort_content_listAdapter;
import com.ixvivex.bean.SortBean;
import com.ixvivex.bean.SortListBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.MyToast;
import com.ixvivex.widgets.CircleImageView;
import com.ixvivex.widgets.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 考试排行榜
 */
public class sort_contentActivity extends Activity implements View.OnClickListener {
   
	
	/**
	 * The local_user_item_* fields hold header views whose layout ids start with star_user_item,
	 * and the response listener fills them from entry 0 of the ranking.
	 */
	CircleImageView local_user_item_icon;
	ImageView ImageView_tu;
    TextView star_user_mame, local_user_item_name_text,
	local_user_item_numvalue_text, local_user_item_number,
    local_user_item_givenum;
	ImageView my_star_back, ImageView_fenxiang;
	
	/**
	 * Built only when the first entry has a photo, then used for that single avatar load.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * These default to empty, so the URL and the share text still build when the intent carries no
	 * extras.
	 */
	String examId="",examTitle="";
	
	/**
	 * The parsed reply; user_list points at its data list and the share handlers read it again, so
	 * both stay null until a reply arrives.
	 */
	SortListBean star_user_list;
	/**
	 * Created in initData and stopped in onDestroy.
	 */
	private RequestQueue mQueue;
	
	ArrayList<SortBean> user_list;
	ListView star_user_listview;
	String url;
	String UID;
	/**
	 * These are passed on unchanged to ExamStatisticActivity, where scoreId is sent under the key
	 * examId.
	 */
	private String userid,scoreId,examsubmitguid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_content_activity);
		ActivityManager.addActivity(this,"sort_contentActivity");

		// getExtras() returns null when no extras were put, and the resulting exception is
		// swallowed, so examId and examTitle stay empty and the other ids stay null.
		if (getIntent() != null) {
			Intent intenet = getIntent();
			try {
				examId = intenet.getExtras().getString("examId");//考试id
				examTitle = intenet.getExtras().getString("examTitle");
				UID = intenet.getExtras().getString("uid");
				
				
				examsubmitguid = intenet.getExtras().getString("examsubmitguid");
				userid = intenet.getExtras().getString("userid");
				scoreId = intenet.getExtras().getString("scoreid");//考试学生成绩id
			
			} catch (Exception e) {
			}
		}
		
		// initData runs before initView even though its listener touches views; Volley posts
		// replies to the main thread, so the callback cannot run until this onCreate has returned
		// and the views are bound.
		initData();
		initView();
		setOnClick();
		
	}
	private SharePopupWindow sharePopupWindow;

	
	private void initView() {
		my_star_back = (ImageView) findViewById(R.id.my_star_back);
		ImageView_fenxiang = (ImageView) findViewById(R.id.ImageView_fenxiang);

		star_user_mame = (TextView) findViewById(R.id.star_user_mame);
		local_user_item_icon = (CircleImageView) findViewById(R.id.star_user_item_icon);

		
		local_user_item_name_text = (TextView) findViewById(R.id.star_user_item_name_text);
		local_user_item_numvalue_text = (TextView) findViewById(R.id.star_user_item_numvalue_text);
		local_user_item_number = (TextView) findViewById(R.id.star_user_item_number);
		local_user_item_number.setBackgroundDrawable(null);
		local_user_item_givenum = (TextView) findViewById(R.id.star_user_item_givenum);
		local_user_item_givenum.setVisibility(View.GONE);
		 star_user_listview = (ListView) findViewById(R.id.star_user_listview);

		ImageView_tu = (ImageView) findViewById(R.id.ImageView_tu);//统计
	}

	private void initData() {

		getSharedPreferences("SXW", 0);
		// Example: with UID 7 and examId 42 the query is
		// URL_sxw?method=GetRankingList&uid=7&examid=42; a missing uid extra puts the text null
		// into the query.
		url = ConstUtil.URL_sxw + "?" + "method=GetRankingList" + "&uid="+UID
				+ "&examid="+examId;

		mQueue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						if (response != null&&!"".equals(response)) {
							// Gson re-parses the reply's string form, and the bean's result field
							// is compared as the string "1" below.
							Gson gson = new Gson();
							star_user_list = gson.fromJson(response.toString(),
									SortListBean.class);

							user_list =star_user_list.getData();
							
							// Data is read only when the result is "1" and the list is non-empty,
							// so get(0) below is in range; the second entry has its own size() > 1
							// guard.
							if (star_user_list.getResult().equals("1") && star_user_list.getData().size() > 0) {
								if (user_list.size() > 1 && user_list.get(1).getUserId() != null
										&& !"".equals(user_list.get(1).getUserId())) {// 第二
									
									String nickname =user_list.get(1).getUserId();
								
									// Eleven-character ids are masked. The prefix length is 11 - 8
									// = 3, then four asterisks replace positions 3 to 6, so
									// abcdefghijk becomes abc****hijk. Ids of any other length are
									// shown whole.
									if(nickname.length()==11){
										nickname =nickname.substring(0, nickname.length()-nickname.substring(3).length())+"****"
												+nickname.substring(7);
									}
									// The banner says this second entry's id has taken the cover.
									star_user_mame.setText(nickname + "占领了封面");
								}

								if (user_list.get(0).getPhoto() != null
										&& !"".equals(user_list.get(0).getPhoto())) {// 首个头像
									// The image loader is given a default configuration each time
									// this callback has an avatar to show.
									imageLoader
											.init(ImageLoaderConfiguration
													.createDefault(sort_contentActivity.this));
									// The same placeholder shows while loading, for an empty URI
									// and on failure, and the image is cached in memory but not on
									// disc.
									options = new DisplayImageOptions.Builder()
											.showStubImage(
													R.drawable.amend_headportrait)
											.showImageForEmptyUri(
													R.drawable.amend_headportrait)
											.showImageOnFail(
													R.drawable.amend_headportrait)
											.cacheInMemory(true)
											.cacheOnDisc(false).build();
									// The avatar URL is IP_img, a slash, then the photo path.
									ImageLoader.getInstance().displayImage(
											ConstUtil.IP_img + "/"
													+ user_list.get(0).getPhoto(),
											local_user_item_icon, options,
											null, null);

								}

								

								
									// The rank text appears only for a positive NUM; for example,
									// NUM 3 gives 第3名. Zero or a negative value leaves the
									// layout's own text.
									if (user_list.get(0).getNUM()>0) {
										local_user_item_number.setText("第"+user_list.get(0).getNUM()+"名");
										
										
									}


								
									if (user_list.get(0).getUserId() != null
											&& !"".equals(user_list.get(0).getUserId())) {
										
										
										String nickname =user_list.get(0).getUserId();
										
										// Uses the same eleven-character mask as the banner id.
										if(nickname.length()==11){
											nickname =nickname.substring(0, nickname.length()-nickname.substring(3).length())+"****"
													+nickname.substring(7);
										}
										
										
										local_user_item_name_text.setText(nickname);
									}

	

								// A score of zero still shows; only a negative score leaves the
								// field unset.
								if (user_list.get(0).getScore_total() >= 0) {
									
									local_user_item_numvalue_text.setText("成绩："+user_list.get(0).getScore_total());
									
								}

								// The adapter gets the full list, including entry 0, which the
								// header already shows.
								star_user_listview.setAdapter(new sort_content_listAdapter(user_list,
										sort_contentActivity.this));

							}

						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {


						// Any Volley failure only shows a short network-error toast, and the
						// header and list stay unfilled.
						MyToast.makeText(
								getApplicationContext(), "网络异常",
								Toast.LENGTH_SHORT).show();
					}
				});

		mQueue.add(jsonObjectRequest);

	}

	private void setOnClick() {

		my_star_back.setOnClickListener(this);
		ImageView_fenxiang.setOnClickListener(this);
		ImageView_tu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_star_back:
			finish();
			break;

		
		case R.id.ImageView_tu://统计
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),ExamStatisticActivity.class);
			
			// String.valueOf turns a null submission or user id into the text null rather than
			// leaving the extra null.
			intent.putExtra("examId", scoreId);//成绩id
			intent.putExtra("examsubmitguid",  new StringBuilder(String.valueOf(examsubmitguid)).toString());
			intent.putExtra("userid",  new StringBuilder(String.valueOf(userid)).toString());
			startActivity(intent);
			break;
		case R.id.ImageView_fenxiang://分享
			// Each tap builds a new popup and keeps it in sharePopupWindow, so dissmissDialog can
			// close it after a platform is picked.
			sharePopupWindow = new SharePopupWindow(this, clickListener);
			sharePopupWindow.showAtLocation(
					findViewById(R.id.RelativeLayout_layout), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Handles taps inside the share popup. Each case builds ShareParams from entry 0's score and a
	 * link from GetShareString(UID), hands them to one platform and then closes the popup.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_wechat:
			// Exceptions thrown while building or sending are printed and swallowed, and the popup
			// is dismissed either way.
			try {
				ShareParams sp = new ShareParams();
				sp.setText(examTitle+",我考了"+user_list.get(0).getScore_total()+"分，来挑战我吧。");
				sp.setTitle("试学问，排行榜");
				sp.setImageUrl(ConstUtil.shareIMGUrl);
				sp.setUrl(ConstUtil.GetShareString(UID));
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				// The client check only logs to standard output; the share is attempted whether or
				// not the client is installed.
				if (weixin.isClientValid()) {
					System.out.println("安装了微信");
				} else
					System.out.println("没有安装微信");
				// All callbacks here are empty, so this case shows no success toast, unlike the
				// QQ, Weibo and QZone cases.
				weixin.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int action, Throwable t) {
					}
					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
					}
					@Override
					public void onCancel(Platform platform, int action) {
					}
				});
				weixin.share(sp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dissmissDialog();
			break;

			case R.id.share_QQ:
				try {
					ShareParams sp = new ShareParams();
					sp.setText("我考了"+user_list.get(0).getScore_total()+"分，来挑战我吧。");
					sp.setTitle("试学问，排行榜");
				    sp.setImageUrl(ConstUtil.shareIMGUrl);
					sp.setSite("试学问");
					// This case sets the link as both the title link and the site link instead of
					// using setUrl.
					sp.setTitleUrl(ConstUtil.GetShareString(UID));
					sp.setSiteUrl(ConstUtil.GetShareString(UID));
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					
					qq.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform platform, int action, Throwable t) {
						}
						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							MyToast.makeText(
									getApplicationContext(), "分享成功",
									Toast.LENGTH_SHORT).show();
							
						}
						@Override
						public void onCancel(Platform platform, int action) {
						}
					});
					qq.share(sp);// 定制分享内容
				} catch (Exception e) {
					e.printStackTrace();
				}
				dissmissDialog();
				break;
			case R.id.share_sina:
				try {
					ShareParams sp = new ShareParams();
					// The Weibo share carries only text, with the link appended to the message and
					// no title or image.
					sp.setText("我考了"+user_list.get(0).getScore_total()+"分，来挑战我吧。"+ConstUtil.GetShareString(UID));
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					weibo.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform platform, int action, Throwable t) {
						}
						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							MyToast.makeText(
									getApplicationContext(), "分享成功",
									Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onCancel(Platform platform, int action) {
						}
					});
					weibo.share(sp);// 定制分享内容
				} catch (Exception e) {
					e.printStackTrace();
				}
				dissmissDialog();
				break;
			case R.id.share_QQzone:
				try {
					ShareParams sp = new ShareParams();
					sp.setText("我考了"+user_list.get(0).getScore_total()+"分，来挑战我吧。");
					sp.setTitle("试学问，排行榜");
					sp.setTitleUrl(ConstUtil.GetShareString(UID));
					sp.setImageUrl(ConstUtil.shareIMGUrl);
					sp.setSite("试学问");
					sp.setSiteUrl(ConstUtil.GetShareString(UID));
					Platform qzone = ShareSDK.getPlatform(QZone.NAME);
					qzone.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform platform, int action, Throwable t) {
						}
						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
							MyToast.makeText(
									getApplicationContext(), "分享成功",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(Platform platform, int action) {
							
						}
					});
					qzone.share(sp);// 定制分享内容
				} catch (Exception e) {
					e.printStackTrace();
				}
				dissmissDialog();
				break;
			// Same parameters as the first case, sent to the moments platform.
			case R.id.share_wechatM:
				try {
					ShareParams sp = new ShareParams();
					sp.setText(examTitle+",我考了"+user_list.get(0).getScore_total()+"分，来挑战我吧。");
					sp.setTitle("试学问，排行榜");
					sp.setImageUrl(ConstUtil.shareIMGUrl);
					sp.setUrl(ConstUtil.GetShareString(UID));
					sp.setShareType(Platform.SHARE_WEBPAGE);
					Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
					if (weixin.isClientValid()) {
						System.out.println("安装了微信");
					} else
						System.out.println("没有安装微信");
					weixin.setPlatformActionListener(new PlatformActionListener() {
						@Override
						public void onError(Platform platform, int action, Throwable t) {
						}
						@Override
						public void onComplete(Platform platform, int action,
								HashMap<String, Object> res) {
						}
						@Override
						public void onCancel(Platform platform, int action) {
						}
					});
					weixin.share(sp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dissmissDialog();
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onPause() {
		// Fade animations are set on every pause, so they apply to the transition that follows
		// leaving this screen.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// mQueue is null only if onCreate never reached initData.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME is consumed and the task is moved to the back instead of finishing, so this screen
		// stays alive.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void dissmissDialog() {
		// The dismiss is skipped while the activity is finishing, and also when no popup has been
		// opened or the popup is already hidden.
		if (!this.isFinishing()) {
			if ((sharePopupWindow != null && sharePopupWindow.isShowing())) {
				sharePopupWindow.dismiss();
			}
		}
	}

}
