/*
 * Shows a user's vouchers on three swipeable VoucherFragment pages, each with a tab button and a
 * slider strip that are recolored as the pager scrolls. The title-bar add area opens an
 * AddVoucherDialog, whose callback splits the entered text into a card number and password held in
 * fields. toBindGoldVoucher then posts them on a worker thread, and the reply reaches handler as
 * message 1. A "result" of "1" yields a coupon record id that toBind sends in a second request,
 * whose reply arrives as message 2 and on success rebuilds the pages through FragmentsAdapter. The
 * UID read in initView goes with both requests.
 */
package com.ixvivex.ui;

import android.app.Dialog;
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
import com.ixvivex.fragment.VoucherFragment;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.AddVoucherDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 代金券的持有
 */
public class SXW_VoucherActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private TextView textView;
	private ImageView imageView;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private Button button1;
	private Button button2;
	private Button button3;
	private ViewPager viewPager;
	private LinearLayout back;
	private RelativeLayout rl_addgoldvoucher;
	private LinearLayout layout;

	/**
	 * Pager pages in display order; list index 0..2 is also the index into slider and buttons.
	 */
	private List<Fragment> fragments;
	/**
	 * slider and buttons are parallel arrays: element i of each belongs to page i.
	 */
	private ImageView[] slider;
	private Button[] buttons;
	private FragmentsAdapter adapter;

	/**
	 * Read from the "SXW" preferences; stays null when the key is absent and is then sent as such
	 * in the uid parameter.
	 */
	private String UID;
	private SharedPreferences preferences;
	/**
	 * number and pwd are written by the dialog callback just before toBindGoldVoucher reads them.
	 */
	private String number;
	private String pwd;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxw__voucher);
		ActivityManager.addActivity(this, "SXW_VoucherActivity");
		// initView must run before initSlider, because the arrays copy the view references at that
		// moment and would otherwise hold nulls.
		initView();
		mContext = this;
		// 初始化Fragments
		initFragment();
		//初始化幻灯片
		initSlider();
		//初始化Fragment适配器
		adapter= new FragmentsAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The listener is attached after the adapter, so onPageScrolled can index fragments, which
		// initFragment has already filled.
		viewPager.setOnPageChangeListener(this);
		initListener();
	}
	
	private void initView() {
		preferences = getSharedPreferences("SXW",Context.MODE_PRIVATE);
		UID = preferences.getString("UID", null);
		imageView = (ImageView) findViewById(R.id.title_back_image);
		imageView.setImageResource(R.drawable.btn_return);
		textView = (TextView)findViewById(R.id.ss_title_text);
		textView.setText("代金券");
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
		back = (LinearLayout)findViewById(R.id.shishi_exam_msg_back);
		rl_addgoldvoucher = (RelativeLayout)findViewById(R.id.shishi_exam_msg_upload);
		TextView tv_icon = (TextView)findViewById(R.id.tv_icon);
		tv_icon.setVisibility(View.VISIBLE);
	}

	private void initSlider() {
		// 初始化幻灯片图标集合
		slider = new ImageView[] { imageView1, imageView2, imageView3 };
		// Button order matches slider order, so a single index recolors both the strip and the
		// label of one tab.
		buttons = new Button[] { button1, button2, button3 };
	}
	
	private void initListener() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		back.setOnClickListener(this);
		rl_addgoldvoucher.setOnClickListener(this);
	}

	/**
	 * Each page gets an "index" argument one higher than its pager position: page 0 gets 1, page 2
	 * gets 3.
	 */
	private void initFragment() {
		// 初始化Fragment集合
		fragments = new ArrayList<Fragment>();
		VoucherFragment fragment0 = new VoucherFragment();
		Bundle args = new Bundle();
		args.putInt("index", 1);
		fragment0.setArguments(args);
		fragments.add(fragment0);

		VoucherFragment fragment1 = new VoucherFragment();
		Bundle args1 = new Bundle();
		args1.putInt("index", 2);
		fragment1.setArguments(args1);
		fragments.add(fragment1);

		VoucherFragment fragment2 = new VoucherFragment();
		Bundle args2 = new Bundle();
		args2.putInt("index", 3);
		fragment2.setArguments(args2);
		fragments.add(fragment2);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	/**
	 * The pager calls this repeatedly while scrolling and on settle. Each call first resets all
	 * three tabs to white strips and grey text, then highlights the tab at position and calls that
	 * page's fragment method. Example: settling on page 2 highlights slider[2] and buttons[2] and
	 * calls vg2 on the third fragment.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		for (int i = 0; i < slider.length; i++) {
			slider[i].setBackgroundColor(Color.WHITE);
			buttons[i].setTextColor(Color.parseColor("#494949"));
		}
		slider[position].setBackgroundColor(Color.parseColor("#48bda3"));
		buttons[position].setTextColor(Color.parseColor("#48bda3"));
		if (position == 0) {
			((VoucherFragment) fragments.get(0)).vg();
		}
		if (position == 1) {
			((VoucherFragment) fragments.get(1)).vg1();
		}
		if (position == 2) {
			((VoucherFragment) fragments.get(2)).vg2();
		}
	}

	@Override
	public void onPageSelected(int position) {

	}
	
	@Override
	public void onClick(View view) {
		// Tab buttons map to pages 0, 1 and 2, which in turn triggers onPageScrolled; the upload
		// area opens the add dialog and the back area closes the activity.
		switch (view.getId()) {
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
			break;
		}
	}
	@Override
	protected void onPause() {
		// Sets a fade-in/fade-out transition for when this activity leaves the foreground.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is consumed here by sending the whole task to the back; all other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The 添加 button's own listener does nothing. Only the callback dismisses the dialog, and only
	 * once both fields are non-empty, so on invalid input the dialog stays open after the toast.
	 */
	private void showDialog() {
		new AddVoucherDialog(this).setTitle("使用代金券");

		AddVoucherDialog.Builder builder = new AddVoucherDialog.Builder(this)
		.setTitle("使用代金券")
		.setCallBackListener(new AddVoucherDialog.DialogCallBackListener() {
			@Override
			public void callBack(String text,DialogInterface dialog) {
				if(!TextUtils.isEmpty(text)){
					// 回调内容格式：兑换号,密码
					int index = text.indexOf(",");
					number = text.substring(0, index);
					pwd = text.substring(index+1, text.length());

					if(TextUtils.isEmpty(number)){
						ToastUtils.showToast(SXW_VoucherActivity.this, "请输入兑换号");
					}else{
						if(TextUtils.isEmpty(pwd)){
							ToastUtils.showToast(SXW_VoucherActivity.this, "密码不可以为空哦");
						}else{
							// The request is started before dismissing; the dialog plays no part
							// in handling the reply.
							toBindGoldVoucher();
							dialog.dismiss();
						}
					}
				}else{
					ToastUtils.showToast(SXW_VoucherActivity.this, "兑换券或密码不可以为空哦");
				}
			}
		});
		Dialog dl = builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dl.show();
	}

	/**
	 * @Description : 提交数据到服务器
	 */
	public void toBindGoldVoucher(){
		// The pairs are built on the calling thread, so they capture number, pwd and UID as they
		// are now, before the worker starts.
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetPaperCouponRecord"));
		pairs.add(new BasicNameValuePair("cardnum", number));
		pairs.add(new BasicNameValuePair("carpwd", pwd));
		pairs.add(new BasicNameValuePair("couponType", "1"));
		pairs.add(new BasicNameValuePair("uid", UID));
		// The network call runs off the UI thread, and its reply goes back as a string in a what=1
		// message. An exception is only printed, so the user sees no toast for a failed request.
		new Thread(){
			public void run() {
				JSONObject retRet;
				try {
					retRet = netHttpDataNet.GetWebservicesJsonData(ConstUtil.Voucher, pairs);
					// Concatenating with "" turns a null reply into the text "null"; parsing that
					// in handler throws and is swallowed by its catch.
					String textMsg = retRet + "";
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = textMsg;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * One HttpDataNet instance serves both request threads.
	 */
	HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * This no-argument Handler is created with the activity on the main thread and bound to its
	 * looper, so handleMessage runs where toasts and pager changes are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					String str = (String) msg.obj;
					JSONObject obj = new JSONObject(str);
					String rent = obj.getString("result");

					// Result "1" chains straight into toBind. Codes -1, -2 and -3 each show their
					// own toast, and any other code is ignored silently.
					if ("1".equals(rent)) {
						JSONArray array = obj.getJSONArray("data");
						// Only the first element of "data" is used, for its couponRecord_Id.
						JSONObject object = array.getJSONObject(0);
						String id = object.getString("couponRecord_Id");
						toBind(id);
					} else if ("-1".equals(rent)) {
						ToastUtils.showToast(mContext , "代币券不可用");
					} else if ("-2".equals(rent)) {
						ToastUtils.showToast(mContext , "代币券已经被他人使用过了");
					} else if ("-3".equals(rent)) {
						ToastUtils.showToast(mContext , "代币券已经被使用过了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 2:
				try {
					String str = (String) msg.obj;
					JSONObject obj = new JSONObject(str);
					String rent = obj.getString("result");

					// On success the same fragment list is passed back in. setFragments removes
					// the old instances from the manager, and getItemPosition then forces the
					// pager to add them again before jumping to the first page.
					if ("1".equals(rent)) {
						ToastUtils.showToast(mContext , "兑换成功");
						adapter.setFragments(fragments);
						adapter.notifyDataSetChanged();
						viewPager.setCurrentItem(0);
					} else if ("-1".equals(rent)) {
						ToastUtils.showToast(mContext , "使用兑换券失败");
					} 
				} catch (Exception e) {
					// 解析失败时忽略
				}
				break;
			}
		};
	};

	/**
	 * The id goes in as couponrecordid together with uid. The reply comes back as a what=2
	 * message, and failures are only printed.
	 */
	public void toBind(final String id){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "UserCouponRecordBind"));
		pairs.add(new BasicNameValuePair("uid", UID));
		pairs.add(new BasicNameValuePair("couponrecordid", id + ""));
		new Thread(){
			public void run() {
				JSONObject retRet;
				try {
					retRet = netHttpDataNet.GetWebservicesJsonData(ConstUtil.Voucher, pairs);
					String textMsg = retRet + "";
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = textMsg;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Pager adapter over a replaceable list that keeps the FragmentManager so it can remove
	 * fragments itself.
	 */
	private class FragmentsAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		private FragmentManager fm;
		public FragmentsAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		//移除旧的Fragment并替换集合，使多次请求时页面能重新刷新
		public void setFragments(List<Fragment> fragments) {
			if (this.fragments != null) {
				// The removals are committed and then run at once with executePendingTransactions,
				// so they are finished before notifyDataSetChanged makes the pager instantiate the
				// items again.
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			this.notifyDataSetChanged();
		}

		/**
		 * Reporting POSITION_NONE for every item means each notifyDataSetChanged destroys and
		 * recreates all pages instead of keeping the current ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
