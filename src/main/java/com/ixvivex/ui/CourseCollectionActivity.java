/*
 * Hosts a two-page collection screen, where each page is a CourseCollectionFragment, with tab
 * buttons, slider bars and two title bars that swap as the page changes. Each page keeps its own
 * edit state. Its right title control toggles edit mode, which shows the shared delete button and
 * a left select-all control that drives the matching fragment's check methods. Deleting takes the
 * selected ids from the current page's fragment and posts them to the web service on a worker
 * thread. The main-thread handler then resets both edit states on success or toasts on failure.
 * The "type" extra picks the titles and is passed to both fragments.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.fragment.CourseCollectionFragment;
import com.ixvivex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 试券收藏界面
 *
 * */

public class CourseCollectionActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Used by the delete worker thread, so its GetWebservicesJsonData call runs off the main
	 * thread.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	/**
	 * Counts page selections: onCreate stores 0 under "courseflag", and each onPageSelected stores
	 * the incremented value, so three swipes leave 3.
	 */
	private int num=0;
	
	/**
	 * Preferences file "collectionflag", which holds the page-selection counter.
	 */
	private SharedPreferences showFlag;
	
	/** (标题头)返回键 */
	private LinearLayout back;
	
	/**
	 * Back area of the second title bar; it gets its click listener only after page 1 has been
	 * selected.
	 */
	private LinearLayout backV;

	/** (标题头)编辑键 */
	private TextView textView2,textView2V;

	/** (标题头)标题文字 */
	private TextView textView,textViewV;

	/** (标题头)标题栏图片 */
	private ImageView imageView,imageViewV;
	
	/**
	 * Its pages come from FragmentsAdapter, and each page index matches the same index in the
	 * slider and buttons arrays.
	 */
	private ViewPager viewPager;

	/** 试卷 */
	private Button button1;

	/** 视频 */
	private Button button2;

	/** 滚动条 */
	private ImageView imageView1, imageView2;

	/** viewpager数据集合 */
	private List<Fragment> fragments;

	private Context mContext;
	/** 试卷收藏fragment */
	private CourseCollectionFragment fragment1;

	/** 视频收藏fragment */
	private CourseCollectionFragment fragment2;
	/** fragment适配器 */
	private FragmentsAdapter adapter;

	/**
	 * Shared by both pages: shown on entering edit mode, hidden on page change, on cancel and
	 * after a successful delete.
	 */
	private Button deleteButton;
	/** 滚动条集合 */
	private ImageView[] slider;

	/**
	 * Parallel to slider, so index i is the tab for page i and onPageSelected colors both by the
	 * same position.
	 */
	private Button[] buttons;

	/** title按钮和显示状态 */
	private LinearLayout layout;
	
	/**
	 * Title bar for page 1; it starts INVISIBLE and swaps visibility with layout on each page
	 * change.
	 */
	private LinearLayout layoutV;

	private TextView ss_title_textV;
	
	/** true：编辑 false：取消 */
	private boolean titleButtonLeft = true, titleButtonRight = true ;
	
	/** true：编辑 false：取消 */
	private boolean titleButtonLeft1 = true, titleButtonRight1 = true ;

	/** true:全选  false:全不选*/
	private boolean isCheckAll = true,isCheckAll1 = true;

	/**
	 * Select-all labels of the two title bars; they are shown only in edit mode, where the left
	 * control acts as select-all instead of back.
	 */
	public TextView checkAll,checkAllV;

	/**
	 * Value of the "type" extra: "1" gives the exam titles, and anything else, including null when
	 * extras are missing, gives the course title.
	 */
	private String protype;
	
	/**
	 * Index of the selected page (0 or 1), which decides which fragment deleteFootMessage and the
	 * handler act on; it stays 0 until the first page change.
	 */
	private int button;
	
	/** 本地存储对象 */
	private SharedPreferences preferences;

	/**
	 * User id read from the "SXW" preferences under "UID", or empty if absent; it is sent as the
	 * uid of the delete request.
	 */
	private String Uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_collection);
	    ActivityManager.addActivity(CourseCollectionActivity.this,"CourseCollectionActivity");
		// Reads "type" before initView, which picks the title from it; any exception here, such as
		// absent extras, is swallowed and leaves protype null.
		if (getIntent() != null) {
			Intent intenet = getIntent();
			try {
				protype = intenet.getExtras().getString("type");
				if (protype.equals("1")) {
					ss_title_textV = (TextView) findViewById(R.id.ss_title_textV);
					ss_title_textV.setText("试卷收藏");
				}
			} catch (Exception e) {
			}
		}
		// Views must exist before initSlider builds its arrays and initListener attaches handlers.
		this.initView();
		mContext = this;
		preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		Uid  =  preferences.getString("UID", "");
		// Fragments must be built before the adapter, whose getItem reads the fragments list.
		this.initFragment();
		this.initSlider();
		adapter = new FragmentsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		this.initListener();
		// Starts outside edit mode, with only page 0's title bar showing.
		checkAll.setVisibility(View.GONE);
		layoutV.setVisibility(View.INVISIBLE);
		showFlag=getSharedPreferences("collectionflag", MODE_PRIVATE);
		// Resets the page-selection counter for this visit to the screen.
		showFlag.edit().putInt("courseflag", 0).commit();
	}

	/**
	 * 初始化View
	 * */
	private void initView() {
		// 返回按钮
		
		imageView = (ImageView)findViewById(R.id.title_back_image);
		imageViewV = (ImageView)findViewById(R.id.title_back_imageV);
		
		imageView.setImageResource(R.drawable.btn_return);
		
		back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		
		backV = (LinearLayout) findViewById(R.id.shishi_exam_msg_backV);

		// 标题文字
		textView = (TextView) findViewById(R.id.ss_title_text);
		
		if ("1".equals(protype)) {
			textView.setText("试卷收藏");
		}else {
			textView.setText("课程收藏");
		}
		
		textView.setTextColor(Color.parseColor("#494949"));
		
		// 编辑键
		textView2 =(TextView) findViewById(R.id.ss_title_text_right);
		
		textView2V =(TextView) findViewById(R.id.ss_title_text_rightV);

		textView2.setText("编辑");
		
		textView2.setTextColor(Color.parseColor("#494949"));

		// title按钮
		layout = (LinearLayout) findViewById(R.id.title_background_color);
		
		layoutV = (LinearLayout) findViewById(R.id.buy_editor_title);

		layout.setBackgroundColor(android.graphics.Color.WHITE);

		// viewPager
		viewPager = (ViewPager) findViewById(R.id.sxw_buyafter_viewpager);

		// 滚动条
		imageView1 = (ImageView) findViewById(R.id.sxw_buyafter_slider1);
		imageView2 = (ImageView) findViewById(R.id.sxw_buyafter_slider2);

		// 试卷
		button1 = (Button) findViewById(R.id.sxw_buyafter_exam);

		// 视频
		button2 = (Button) findViewById(R.id.sxw_buyafter_video);
		
		// 全选
		checkAll = (TextView)findViewById(R.id.title_back_left_text);
		
		checkAllV = (TextView)findViewById(R.id.title_back_left_textV);
		
		// 删除键
		deleteButton = (Button) findViewById(R.id.sxw_buyafter_cancel);

	}
	
	/** 初始化滚动条 */
	private void initSlider() {
		// Both arrays are indexed by page position, so slot order must match the fragment order in
		// initFragment.
		slider = new ImageView[] { imageView1, imageView2 };
		buttons = new Button[] { button1, button2 };
	}

	/** 初始化监听事件 */
	private void initListener() {
		// 试卷
		button1.setOnClickListener(this);

		// 视频
		button2.setOnClickListener(this);

		// 编辑
		textView2.setOnClickListener(this);

		// 返回
		back.setOnClickListener(this);

		// 删除
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Each fragment gets its page index under "index" and the same type, so one fragment class
		// serves both pages.
		fragments = new ArrayList<Fragment>();
		fragment1 = new CourseCollectionFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		fragment1.setArguments(bundle);
		fragment1.setprotype(protype);
		fragments.add(fragment1);

		fragment2 = new CourseCollectionFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("index", 1);
		fragment2.setArguments(bundle2);
		fragment2.setprotype(protype);
		fragments.add(fragment2);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/** 选择的点击事件 */
	@Override
	public void onPageSelected(int position) {
		// Pre-increment, so each selection stores a larger count than the one before.
		showFlag.edit().putInt("courseflag", ++num).commit();
		deleteButton.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		checkAll.setVisibility(View.GONE);
		// Resets every tab to the unselected look, then highlights only the chosen position.
		for (int i = 0; i < slider.length; i++) {
			slider[i].setBackgroundColor(android.graphics.Color.WHITE);
			buttons[i].setTextColor(Color.parseColor("#494949"));
		}
		slider[position].setBackgroundColor(Color.parseColor("#48bda3"));
		buttons[position].setTextColor(Color.parseColor("#48bda3"));
		button=position;
		// Selecting a page resets the other page's edit state and title bar, so returning to a
		// page always shows it out of edit mode.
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
			// The second bar's controls get their listeners only here, so they do nothing until
			// page 1 has been selected once.
			textView2V.setOnClickListener(this);
			backV.setOnClickListener(this);
			fragment2.vg1();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each title bar's controls carry their own ids, so page 0 and page 1 never share edit or
		// select-all flags.
		switch (v.getId()) {
			case R.id.sxw_buyafter_exam:
				viewPager.setCurrentItem(0);
				break;
			case R.id.sxw_buyafter_video:
				viewPager.setCurrentItem(1);
				break;
			case R.id.sxw_buyafter_cancel:
				deleteFootMessage();
				break;
			case R.id.shishi_exam_msg_back:
				// Outside edit mode the left control finishes the screen; in edit mode each tap
				// flips isCheckAll, so the first tap checks all and relabels to cancel-select-all.
				if (titleButtonLeft) {
					this.finish();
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
			//视频
			case R.id.shishi_exam_msg_backV:
				if (titleButtonLeft1) {
					this.finish();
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
			case R.id.ss_title_text_right:
				// Entering edit mode also resets select-all, so the next left tap checks
				// everything.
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
			//视频
			case R.id.ss_title_text_rightV:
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
		}
	}
	
	/**
	 * Sends the ids selected on the current page to the DelUserCollection method; a fragment
	 * result of "-1" means nothing is selected, and only a toast is shown.
	 */
	private void deleteFootMessage(){
		StringBuffer str;
		if (button==0) {
			str = fragment1.getDelete();
		}else {
			str = fragment2.getDelete();
		}
		if ("-1".equals(str.toString())) {
			ToastUtils.showToast(mContext, "请选择要删除的项 ");
		}else { 
			final List<NameValuePair> two_params = new ArrayList<NameValuePair>();
			two_params.add(new BasicNameValuePair("method", "DelUserCollection"));
			
			two_params.add(new BasicNameValuePair("uid", Uid));
			
			// The StringBuffer from getDelete is sent as-is as proid.
			two_params.add(new BasicNameValuePair("proid", str+""));
			// Results return through handler: message 2 when the result field equals 1, message 3
			// for any other result or any exception.
			new Thread() {
				public void run() {
					JSONObject retResult2;
					try {
						retResult2 = netHttpDataNet.GetWebservicesJsonData(
								ConstUtil.URL_login, two_params);
						// A null response becomes the text "null", which fails JSON parsing and
						// lands in the catch as a failure.
						String iat = "" + retResult2;
						JSONObject json = new JSONObject(iat);
						if (1 == json.getInt("result")) {
							Message message = handler.obtainMessage();
							message.what = 2;
							handler.sendMessage(message);
						}else {
							handler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}

				}
			}.start();
			
		}
		
		
		
	}
	
	
	
	
	
	// 处理删除收藏的结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the main thread, so these view updates
			// run there although the worker thread sends the messages.
			switch (msg.what) {
			case 2:
				// Re-enables the delete button in both outcomes.
				deleteButton.setClickable(true);
				if (button==0) {
					// Only the active page's fragment clears its list and hides its checkboxes.
					fragment1.clearList();
					deleteButton.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageViewV.setVisibility(View.VISIBLE);
					checkAll.setVisibility(View.GONE);
					checkAllV.setVisibility(View.GONE);
					fragment1.setCheckedGone();
				}else {
					fragment2.clearList();
					deleteButton.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageViewV.setVisibility(View.VISIBLE);
					checkAll.setVisibility(View.GONE);
					checkAllV.setVisibility(View.GONE);
					fragment2.setCheckedGone();
				}
				// After a successful delete, both pages leave edit mode whichever page was
				// active.
				textView2.setText("编辑");
				textView2V.setText("编辑");
				textView2.setVisibility(View.VISIBLE);
				textView2V.setVisibility(View.VISIBLE);
				titleButtonRight = true;
				titleButtonLeft = true;
				titleButtonRight1 = true;
				titleButtonLeft1 = true;
				checkAll.setVisibility(View.GONE);
				checkAllV.setVisibility(View.GONE);
				break;
			case 3:
				deleteButton.setClickable(true);
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 内部类FragmentsAdapter
	 * */
	private class FragmentsAdapter extends FragmentPagerAdapter {

		public FragmentsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initFragment rather than new ones; getCount is
			// therefore 2.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

}
