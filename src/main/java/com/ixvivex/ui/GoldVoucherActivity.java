/*
 * Shows a three-page voucher screen backed by GoldVoucherFragment instances, with a tab button and
 * a slider strip for each page, and redeems a new voucher entered in a dialog. Redemption runs as
 * two chained web requests on worker threads. The first looks up the coupon record for the entered
 * number and password. Its reply reaches the main-thread handler, which starts the second request
 * to apply that record to the user id read from the "SXW" preferences. On success the pager
 * rebuilds its pages and moves to the second one, and the static onRefreshData hook lets other
 * code trigger the same rebuild.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.fragment.GoldVoucherFragment;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.AddVoucherDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoldVoucherActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Static hook that other code can call to rebuild the pages and jump to the second page; each
	 * onCreate points it at that instance's callback, so it belongs to the most recently created
	 * instance.
	 */
	public static OnRefreshData onRefreshData = null;
	/**
	 * This instance's own callback, kept so onDestroy can tell whether the static hook still
	 * belongs to it.
	 */
	private OnRefreshData ownRefreshData;
	private LinearLayout layout, back;
	private TextView textView;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private FragmentsAdapter adapter;
	private ImageView[] slider;
	private Button[] buttons;
	private ImageView imageView, imageView1, imageView2, imageView3;
	private Button button1, button2, button3;
	private Context mContext;
	private RelativeLayout rl_addgoldvoucher;
	/**
	 * Card number and password parsed from the dialog; they are written in the dialog callback and
	 * read when toBindGoldVoucher builds its request.
	 */
	private String number;
	private String pwd;
	/**
	 * User id loaded in initView from the "SXW" preferences; it is null when the key is absent and
	 * is sent as is in both requests.
	 */
	private String UID;
	private SharedPreferences preferences;
	HttpDataNet netHttpDataNet = new HttpDataNet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxw__voucher);
		ActivityManager.addActivity(this,"GoldVoucherActivity");

		// initView has to come first because initSlider, initListener and setAdapter use the views
		// it finds, and initFragment must fill fragments before the adapter is built from it.
		initView();
		mContext = this;
		initFragment();
		initSlider();
		adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 2 keeps every page alive whichever one is showing.
		viewPager.setOffscreenPageLimit(2);
		initListener();

		onRefreshData = ownRefreshData = new OnRefreshData() {

			@Override
			public void onRefresh(String data) {
				// Passing the same list makes setFragments remove and re-add the existing three
				// fragment instances, which rebuilds their views, before the second page is shown.
				adapter.setFragments(fragments);
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(1);
			}
		};
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.title_back_image);
		rl_addgoldvoucher = (RelativeLayout) findViewById(R.id.shishi_exam_msg_upload);
		TextView tv_icon = (TextView) findViewById(R.id.tv_icon);
		tv_icon.setVisibility(View.VISIBLE);
		imageView.setImageResource(R.drawable.btn_return);
		textView = (TextView) findViewById(R.id.ss_title_text);
		textView.setText("代币券");
		textView.setTextColor(Color.parseColor("#494949"));
		layout = (LinearLayout) findViewById(R.id.title_background_color);
		layout.setBackgroundColor(Color.WHITE);
		viewPager = (ViewPager) findViewById(R.id.sxw_voucher_viewpager);
		imageView1 = (ImageView) findViewById(R.id.sxw_voucher_slider1);
		imageView2 = (ImageView) findViewById(R.id.sxw_voucher_slider2);
		imageView3 = (ImageView) findViewById(R.id.sxw_voucher_slider3);
		button1 = (Button) findViewById(R.id.sxw_voucher_unuse);
		button2 = (Button) findViewById(R.id.sxw_voucher_use);
		button3 = (Button) findViewById(R.id.sxw_voucher_overdue);
		button1.setText("未激活");
		button2.setText("已激活");
		button3.setText("已过期");
		back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);

		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		UID = preferences.getString("UID", null);
	}

	private void initSlider() {
		slider = new ImageView[] { imageView1, imageView2, imageView3 };
		buttons = new Button[] { button1, button2, button3 };
	}

	private void initListener() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		rl_addgoldvoucher.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Page positions 0, 1 and 2 carry the "index" argument 1, 2 and 3, and they line up with the
	 * buttons and slider arrays by position.
	 */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		GoldVoucherFragment fragment = new GoldVoucherFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 1);
		fragment.setArguments(bundle);
		fragments.add(fragment);

		GoldVoucherFragment fragment1 = new GoldVoucherFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("index", 2);
		fragment1.setArguments(bundle1);
		fragments.add(fragment1);

		GoldVoucherFragment fragment2 = new GoldVoucherFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("index", 3);
		fragment2.setArguments(bundle2);
		fragments.add(fragment2);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// This runs for every scroll frame, not only once a page settles. All three tabs are
		// reset, then the tab at position is highlighted; that position is the page at the left
		// edge while dragging, so moving from page 0 to 1 keeps tab 0 lit until position becomes
		// 1. That page's fragment then gets its matching vg call.
		for (int i = 0; i < slider.length; i++) {
			slider[i].setBackgroundColor(Color.WHITE);
			buttons[i].setTextColor(Color.parseColor("#494949"));
		}
		slider[position].setBackgroundColor(Color.parseColor("#48bda3"));
		buttons[position].setTextColor(Color.parseColor("#48bda3"));
		if (position == 0) {
			GoldVoucherFragment f = (GoldVoucherFragment) fragments.get(0);
			f.vg();
		}
		if (position == 1) {
			GoldVoucherFragment f = (GoldVoucherFragment) fragments.get(1);
			f.vg1();
		}
		if (position == 2) {
			GoldVoucherFragment f = (GoldVoucherFragment) fragments.get(2);
			f.vg2();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onClick(View v) {
		// The upload area opens the redeem dialog, the back area closes the screen, and each tab
		// button selects the page matching its slot in buttons.
		switch (v.getId()) {
		case R.id.shishi_exam_msg_upload:

			showDialog();
			break;

		case R.id.shishi_exam_msg_back:
			finish();
			break;

		case R.id.sxw_voucher_unuse:
			viewPager.setCurrentItem(0);
			break;
		case R.id.sxw_voucher_use:
			viewPager.setCurrentItem(1);
			break;
		case R.id.sxw_voucher_overdue:
			viewPager.setCurrentItem(2);
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static hook only if it still holds this instance's callback, so a hook set by
		// a newer instance is left in place.
		if (onRefreshData == ownRefreshData) {
			onRefreshData = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Applies a fade animation to the transition away from this screen.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		AddVoucherDialog dialog = new AddVoucherDialog(this);
		dialog.setTitle("使用代币券");
		// Input is checked in the callback listener, which dismisses the dialog only after a
		// request has been started; an empty entry, number or password shows a toast and keeps the
		// dialog open.
		new AddVoucherDialog.Builder(this)
				.setTitle("使用代币券")
				.setCallBackListener(
						new AddVoucherDialog.DialogCallBackListener() {
							@Override
							public void callBack(String msg,
									DialogInterface dialogInterface) {
								// msg holds the card number and password separated by a comma
								if (!TextUtils.isEmpty(msg)) {
									// Everything after the first comma is the password, so
									// "A12,34,5" gives number "A12" and password "34,5".
									int index = msg.indexOf(",");
									number = msg.substring(0, index);
									pwd = msg.substring(index + 1, msg.length());
									if (TextUtils.isEmpty(number)) {
										ToastUtils.showToast(
												GoldVoucherActivity.this,
												"请输入兑换号");
									} else if (TextUtils.isEmpty(pwd)) {
										ToastUtils.showToast(
												GoldVoucherActivity.this,
												"密码不可以为空哦");
									} else {
										toBindGoldVoucher();
										dialogInterface.dismiss();
									}
								} else {
									ToastUtils.showToast(
											GoldVoucherActivity.this,
											"兑换券或密码不可以为空哦");
								}
							}
						})
				.setPositiveButton("使用", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public interface OnRefreshData {
		void onRefresh(String data);
	}

	/**
	 * First redemption step: posts the number, the password, couponType 2 and the user id with
	 * method GetPaperCouponRecord. The call runs on a new thread so it stays off the main thread,
	 * and the reply goes to handler as message 1.
	 */
	public void toBindGoldVoucher() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetPaperCouponRecord"));
		params.add(new BasicNameValuePair("cardnum", number));
		params.add(new BasicNameValuePair("carpwd", pwd));
		params.add(new BasicNameValuePair("couponType", "2"));
		params.add(new BasicNameValuePair("uid", UID));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.Voucher, params);
					// Concatenation turns a null reply into the text "null", which the handler's
					// JSON parse sends to its catch block. An exception here sends no message at
					// all, so the user sees nothing.
					String mRetString = retResult + "";
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = mRetString;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Created on the main thread while the activity is built, so its messages are handled there
	 * and may touch views. Message 1 carries the lookup reply and message 2 the apply reply. Each
	 * reply is a JSON object whose "result" string selects the outcome, and a code not listed
	 * shows nothing.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String Retmsg = (String) msg.obj;
					JSONObject json = new JSONObject(Retmsg);
					String result = json.getString("result");
					if ("1".equals(result)) {
						JSONArray jsonArray = json.getJSONArray("data");
						// Only the first record in the data array is used, and its couponRecord_Id
						// starts the second request.
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String couponRecord_Id = jsonObject
								.getString("couponRecord_Id");
						toBind(couponRecord_Id);
					} else if ("-1".equals(result)) {
						ToastUtils.showToast(mContext, "代币券不可用");
					} else if ("-2".equals(result)) {
						ToastUtils.showToast(mContext, "代币券已经被他人使用过了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					String Retmsg = (String) msg.obj;
					JSONObject json = new JSONObject(Retmsg);
					String result = json.getString("result");
					if ("1".equals(result)) {
						ToastUtils.showToast(mContext, "使用成功");
						// This is the same rebuild as the onRefreshData hook: the pages are
						// re-added and the second page is shown.
						adapter.setFragments(fragments);
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(1);
					} else if ("-1".equals(result)) {
						ToastUtils.showToast(mContext, "使用兑换券失败");
					} else if ("-2".equals(result)) {
						ToastUtils.showToast(mContext, "兑换券已过期");
					} else if ("-3".equals(result)) {
						ToastUtils.showToast(mContext, "兑换券已被使用");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(mContext, "使用兑换券失败");
				}
			}
		};
	};

	/**
	 * Second redemption step: sends method UseCouponRecord with the user id and the record id from
	 * the lookup, and returns the reply to handler as message 2.
	 */
	public void toBind(final String couponRecord_Id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "UseCouponRecord"));
		params.add(new BasicNameValuePair("uid", UID));
		params.add(new BasicNameValuePair("couponrecordid", couponRecord_Id
				+ ""));

		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.Voucher, params);
					String mRetString = retResult + "";
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = mRetString;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Pager adapter over a replaceable fragment list; together with getItemPosition, it lets the
	 * page set be swapped at runtime.
	 */
	private class FragmentsAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private FragmentManager fm;

		public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * Leaves the list and manager null, so setFragments skips the removal step and only
		 * installs the given list.
		 */
		public FragmentsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public void setFragments(List<Fragment> fragments) {
			// Removes every fragment of the current list in one transaction and runs it at once
			// with executePendingTransactions, so all of them are detached before the pager asks
			// for pages again.
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();

				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged discard and re-create all
			// pages instead of keeping the existing ones.
			return POSITION_NONE;
		}

	}

}
