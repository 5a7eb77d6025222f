/*
 * Shows two pages of bought items, each a BuyAfterFragment, in a ViewPager with two tab buttons
 * and an underline slider. Each page has its own title bar: layout for page 0 and layoutV for page
 * 1. Tapping the right title text toggles that page between normal and edit mode. In edit mode the
 * left back area becomes a select-all toggle and a shared delete button appears. Delete takes the
 * selected ids from the current page's fragment and sends a DeleteUserBuy request on a worker
 * thread. On success, handler clears that fragment's list and leaves edit mode. A counter of page
 * switches is kept in the "showflag" preferences.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.fragment.BuyAfterFragment;
import com.ixvivex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BuyAfterActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private Context mContext;
	private ViewPager viewPager;
	private FragmentsAdapter adapter;
	private List<Fragment> fragments;
	private ImageView imageView1, imageView2, imageView, imageViewV;

    private SharedPreferences showFlag;
	private ImageView[] slider;
	private Button button1, button2, deleteButton;
	private Button[] buttons;
	private TextView textView, textView2, textView2V, textViewV;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private LinearLayout layout, back, layoutV, backV;
	public TextView checkAll, checkAllV;
	/**
	 * The titleButton flags hold true while a bar is in normal mode; plain names belong to page 0,
	 * names ending in 1 to page 1. isCheckAll/isCheckAll1 hold true when the next tap of the left
	 * area should select all.
	 */
	private boolean titleButtonLeft = true, titleButtonRight = true, titleButtonLeft1 = true, titleButtonRight1 = true,
			isCheckAll = true, isCheckAll1 = true;
	private BuyAfterFragment fragment1;
	private BuyAfterFragment fragment2;
	private RelativeLayout no;
	/**
	 * Position of the selected page, 0 until onPageSelected first runs; deleteFootMessage and
	 * handler use it to pick fragment1 or fragment2.
	 */
	private int button;
	private SharedPreferences preferences;
	private String Uid;
    /**
     * Incremented on every page change and stored as "flag" in showFlag, e.g. after two swipes the
     * stored flag is 2.
     */
    public int num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_after);
		ActivityManager.addActivity(this,"BuyAfterActivity");
		initView();
		mContext = this;
		preferences = this.getSharedPreferences("SXW", 0);
		// Empty when no "UID" is stored; it is sent as the uid request parameter.
		Uid = preferences.getString("UID", "");
		// initFragment must run before the adapter is built, because the adapter reads the
		// fragments list; initSlider needs the views found by initView.
		initFragment();
		initSlider();
		adapter = new FragmentsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		initListener();
		// Starting state is page 0 in normal mode: select-all hidden and the page-1 title bar
		// hidden.
		checkAll.setVisibility(View.GONE);
		layoutV.setVisibility(View.INVISIBLE);

        showFlag = this.getSharedPreferences("showflag", 0);
        // Resets the page-switch counter to 0 each time the activity is created.
        showFlag.edit().putInt("flag", 0).commit();
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.title_back_image);
		imageViewV = (ImageView) findViewById(R.id.title_back_imageV);
		imageView.setImageResource(R.drawable.btn_return);
		back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		backV = (LinearLayout) findViewById(R.id.shishi_exam_msg_backV);
		textView = (TextView) findViewById(R.id.ss_title_text);
		textView.setText("已购买");
		textView.setTextColor(Color.parseColor("#494949"));
		textView2 = (TextView) findViewById(R.id.ss_title_text_right);
		textView2V = (TextView) findViewById(R.id.ss_title_text_rightV);
		textView2.setText("编辑");
		textView2.setTextColor(Color.parseColor("#494949"));
		layout = (LinearLayout) findViewById(R.id.title_background_color);
		layoutV = (LinearLayout) findViewById(R.id.buy_editor_title);
		layout.setBackgroundColor(Color.WHITE);
		viewPager = (ViewPager) findViewById(R.id.sxw_buyafter_viewpager);
		imageView1 = (ImageView) findViewById(R.id.sxw_buyafter_slider1);
		imageView2 = (ImageView) findViewById(R.id.sxw_buyafter_slider2);
		button1 = (Button) findViewById(R.id.sxw_buyafter_exam);
		button2 = (Button) findViewById(R.id.sxw_buyafter_video);
		checkAll = (TextView) findViewById(R.id.title_back_left_text);
		checkAllV = (TextView) findViewById(R.id.title_back_left_textV);
		deleteButton = (Button) findViewById(R.id.sxw_buyafter_cancel);

	}

	private void initSlider() {
		// Both arrays are indexed by page position, in the same order as fragments.
		slider = new ImageView[] { imageView1, imageView2 };
		buttons = new Button[] { button1, button2 };
	}

	/**
	 * Listeners for page 1's bar (textView2V, backV) are attached in onPageSelected, when page 1
	 * is selected.
	 */
	private void initListener() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		textView2.setOnClickListener(this);
		back.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Page 0 is fragment1 with argument "index" 1 and page 1 is fragment2 with "index" 0. The
	 * fields, not the list, are what the rest of the class calls.
	 */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		fragment1 = new BuyAfterFragment();
		Bundle b1 = new Bundle();
		b1.putInt("index", 1);
		fragment1.setArguments(b1);
		fragments.add(fragment1);
		fragment2 = new BuyAfterFragment();
		Bundle b2 = new Bundle();
		b2.putInt("index", 0);
		fragment2.setArguments(b2);
		fragments.add(fragment2);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
        // Any page change hides the delete button and select-all and shows the back image, so edit
        // mode does not carry across pages.
        deleteButton.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        checkAll.setVisibility(View.GONE);
		preferences.getString("UID", "");
        ++num;
        showFlag.edit().putInt("flag", num).commit();
	    // Clears every tab to white/grey first, then highlights only the selected position.
	    for (int i = 0; i < slider.length; i++) {
			slider[i].setBackgroundColor(Color.WHITE);
			buttons[i].setTextColor(Color.parseColor("#494949"));
		}
		slider[position].setBackgroundColor(Color.parseColor("#48bda3"));
		buttons[position].setTextColor(Color.parseColor("#48bda3"));
		button = position;
		// Selecting one page puts the other page's flags back in normal mode, hides check boxes on
		// the selected fragment and shows only that page's title bar.
		if (position == 0) {
			textView2V.setText("编辑");
			titleButtonRight1 = true;
			titleButtonLeft1 = true;
			imageViewV.setVisibility(View.VISIBLE);
			checkAllV.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			fragment1.setCheckedGone();
			layout.setVisibility(View.VISIBLE);
			layoutV.setVisibility(View.INVISIBLE);
			fragment1.vg();
			System.out.println("======vg=======");
		} else {
			textView2.setText("编辑");
			titleButtonRight = true;
			titleButtonLeft = true;
			imageView.setVisibility(View.VISIBLE);
			checkAll.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			fragment2.setCheckedGone();
			layout.setVisibility(View.INVISIBLE);
			layoutV.setVisibility(View.VISIBLE);
			// Registering again on each selection of page 1 just replaces the same listener.
			textView2V.setOnClickListener(this);
			backV.setOnClickListener(this);
			System.out.println("======vg1=======");
			fragment2.vg1();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sxw_buyafter_exam:
			viewPager.setCurrentItem(0);
			break;
		case R.id.sxw_buyafter_video:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ss_title_text_rightV:
			// The first tap enters edit mode for page 1 and resets isCheckAll1, so the left area
			// next selects all; the second tap leaves edit mode and hides fragment2's check boxes.
			if (titleButtonRight1) {
				textView2V.setText("取消");
				deleteButton.setVisibility(View.VISIBLE);
				titleButtonRight1 = false;
				titleButtonLeft1 = false;
				imageViewV.setVisibility(View.GONE);
				checkAllV.setVisibility(View.VISIBLE);
				checkAllV.setText("全选");
				isCheckAll1 = true;
				fragment2.setCheckedVisible();
			} else {
				textView2V.setText("编辑");
				deleteButton.setVisibility(View.GONE);
				titleButtonRight1 = true;
				titleButtonLeft1 = true;
				imageViewV.setVisibility(View.VISIBLE);
				checkAllV.setVisibility(View.GONE);
				fragment2.setCheckedGone();
			}
			break;

		case R.id.ss_title_text_right:
			// Same toggle as for page 1, applied to page 0's bar and fragment1.
			if (titleButtonRight) {
				textView2.setText("取消");
				deleteButton.setVisibility(View.VISIBLE);
				titleButtonRight = false;
				titleButtonLeft = false;
				imageView.setVisibility(View.GONE);
				checkAll.setVisibility(View.VISIBLE);
				checkAll.setText("全选");
				isCheckAll = true;
				fragment1.setCheckedVisible();
			} else {
				textView2.setText("编辑");
				deleteButton.setVisibility(View.GONE);
				titleButtonRight = true;
				titleButtonLeft = true;
				imageView.setVisibility(View.VISIBLE);
				checkAll.setVisibility(View.GONE);
				fragment1.setCheckedGone();
			}
			break;
		case R.id.shishi_exam_msg_backV:
			// In normal mode the left area closes the activity; in edit mode it alternates between
			// select all and unselect all on fragment2.
			if (titleButtonLeft1) {
				finish();
			} else {
				if (isCheckAll1) {
					checkAllV.setText("取消全选");
					isCheckAll1 = false;
					fragment2.setVideoCheckAll();
				} else {
					checkAllV.setText("全选");
					isCheckAll1 = true;
					fragment2.setVideoUnCheckAll();
				}
			}
			break;
		case R.id.shishi_exam_msg_back:
			// Page 0 counterpart: finish in normal mode, otherwise toggle select all on fragment1.
			if (titleButtonLeft) {
				finish();
			} else {
				if (isCheckAll) {
					checkAll.setText("取消全选");
					isCheckAll = false;
					fragment1.setExamCheckAll();
				} else {
					checkAll.setText("全选");
					isCheckAll = true;
					fragment1.setExamUnCheckAll();
				}
			}
			break;

		case R.id.sxw_buyafter_cancel:
			deleteFootMessage();
			break;
		default:
			break;

		}
	}
	/*
	 * 删除选中的已购买项
	 */
	private void deleteFootMessage() {
		final StringBuffer sb;
		if (button == 0) {
			// The string "-1" from getDelete is taken as nothing selected; any other content is
			// sent unchanged as proidlist.
			sb = fragment1.getDelete();
		} else {
			sb = fragment2.getDelete();
		}
		System.out.println(sb + "----------");
		if ("-1".equals(sb.toString())) {
			ToastUtils.showToast(mContext, "请选择要删除的项");
		} else {
			final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			requestParams.add(new BasicNameValuePair("method", "DeleteUserBuy"));
			requestParams.add(new BasicNameValuePair("uid", Uid));
			requestParams.add(new BasicNameValuePair("proidlist", sb + ""));

			// The request runs off the main thread and its result string goes back to handler as
			// message 101. If it throws, nothing is sent and edit mode stays on.
			new Thread() {
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login,
								requestParams);
						// A null result becomes the text "null", which the JSONObject parse in
						// handler rejects, so the screen stays unchanged.
						String s = retResult + "";
						Message msg = Message.obtain();
						msg.what = 101;
						msg.obj = s;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();

		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and may touch views and fragments.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				try {
					String json = msg.obj + "";
					JSONObject jsonObject = new JSONObject(json);
					// Result 1 queues message 2 to reset the page; any other value shows a failure
					// toast. Parse errors are dropped silently.
					if (1 == jsonObject.getInt("result")) {
						Message message = handler.obtainMessage();
						message.what = 2;
						handler.sendMessage(message);
					} else {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				break;
			case 2:
				// Clears the list of the page that issued the delete and puts its bar back in
				// normal mode. Both back images and both select-all labels are reset regardless of
				// page.
				if (button == 0) {
					fragment1.clearList();
					textView2.setText("编辑");
					titleButtonRight = true;
					titleButtonLeft = true;
					deleteButton.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageViewV.setVisibility(View.VISIBLE);
					checkAll.setVisibility(View.GONE);
					checkAllV.setVisibility(View.GONE);
					fragment1.setCheckedGone();
				} else {
					fragment2.clearList();
					textView2V.setText("编辑");
					titleButtonRight1 = true;
					titleButtonLeft1 = true;
					deleteButton.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageViewV.setVisibility(View.VISIBLE);
					checkAll.setVisibility(View.GONE);
					checkAllV.setVisibility(View.GONE);
					fragment2.setCheckedGone();
				}
				break;
			}
		};
	};

	/*
	 * 实现FragmentPagerAdapter类
	 */
	private class FragmentsAdapter extends FragmentPagerAdapter {

		/**
		 * Pages come from the fragments list by position, so the page count is the list size, 2.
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The Home key sends the task to the back and reports the key as handled; all other keys
		// get default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every entry in showflag, including the page-switch counter.
        showFlag.edit().clear().commit();
    }
}
