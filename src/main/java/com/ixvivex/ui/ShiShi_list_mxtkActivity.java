/*
 * Shows a paged product list that can be filtered by category, grade and subject, and price, with
 * a search screen, an area label, location lookup and bottom navigation. Each filter change resets
 * PageIndex, is_last and proVector_mxtk, then calls GetProList, which sends the request on a
 * worker thread and passes the parsed JsonModel to handlerNew by message code. The next page loads
 * when the list comes to rest on its last row. Every page request carries a counter, so the
 * handler keeps only the newest reply, and subject replies are matched against the current grade
 * in the same way. Grade and subject choices are stored in shared preferences, read back in
 * onCreate and cleared in onDestroy.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvivex.R;
import com.ixvivex.adapter.ss_SubjectAdapter;
import com.ixvivex.adapter.ss_index_enjoyAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.bean.SubjectBean;
import com.ixvivex.bean.SubjectListBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back bar, the price tab, every popup option and every grade cell, and it
 * picks the branch by view id. Worker threads write isRefreshing, gps_areaid and gps_areaname; all
 * other state is changed on the UI thread.
 */
public class ShiShi_list_mxtkActivity extends Activity implements View.OnClickListener {
	//声明对象
	private Context mContext = null;
	/**
	 * Set to true when a product reply arrives and to false on failure or when the end of the list
	 * is reached; the shown code never reads it.
	 */
	private Boolean isRefreshing = false;

	private ListView subjectListview;//上拉列表
	/**
	 * Holds the subject rows of the grade popup. initSubjectData clears it and the handler refills
	 * it from the list that getSubjectList returns, which the subject adapter is also built from.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	private ss_SubjectAdapter subjectAdapter;//上拉列表Adapter
	/**
	 * gradeid is the grade highlighted in the popup and sent for subjects; subjectid is sent with
	 * every page request, where 0 is sent for all subjects.
	 */
	private int gradeid = 0, subjectid = 0;
	/** The grade the product list is loaded for: a tapped grade counts once a subject is chosen. */
	private int listGradeid = 0;
	/**
	 * Written only when the subject list comes to rest at its bottom row.
	 */
	public int subjectFirstVisible = 0;

	private ListView listView_mxtk;//主体列表
	private ss_index_enjoyAdapter adapter_mxtk;
	private RelativeLayout rl_searchedit;
	TextView tv_mxtk, tv_jdcs, tv_qsyk, tv_dskc;

	/**
	 * priceCondition follows selectPrice: 1 free, 2 paid, 3 all. sortCondition is reset to 3
	 * together with it.
	 */
	int priceCondition = 3, sortCondition = 3;

	/**
	 * Only one popup is tracked at a time; each of the three popup builders replaces it, and the
	 * option handlers dismiss whichever one is current.
	 */
	private PopupWindow popupWindow;
	private TextView txt_zongHeOption;
	TextView txt_payOption;

	ImageView imgView_zongHeSel, imgView_mnkc;

	/**
	 * Shown before each product or subject request and closed by the handler when any message
	 * arrives.
	 */
	private Dialog dialog;

	private TextView txt_gradeSubjectName;
	TextView txt_areaName;

	private RelativeLayout choice_grade_item0, choice_grade_item1,
			choice_grade_item2, choice_grade_item3, choice_grade_item4,
			choice_grade_item5, choice_grade_item6, choice_grade_item7,
			choice_grade_item8, choice_grade_item9, choice_grade_item10,
			choice_grade_item11, choice_grade_item12;

	private TextView txt_choice_grade_item0, txt_choice_grade_item1,
			txt_choice_grade_item2, txt_choice_grade_item3,
			txt_choice_grade_item4, txt_choice_grade_item5,
			txt_choice_grade_item6, txt_choice_grade_item7,
			txt_choice_grade_item8, txt_choice_grade_item9,
			txt_choice_grade_item10, txt_choice_grade_item11,
			txt_choice_grade_item12;

	private SharedPreferences preferences;//用户id

	ImageView ImageView_grade_subject;
	private EditText editText_search;

	/**
	 * spSubject and spf open the same preferences file, "userSubjectInfo".
	 */
	SharedPreferences spGrade, spSubject, spUser;
	private SharedPreferences spf;

	protected HttpDataNet netHttpDataNet = new HttpDataNet();

	/**
	 * The row that was first visible when the list last came to rest at its bottom; the handler
	 * scrolls back to it after rebinding.
	 */
	int firstVisible_mxtk = 0;

	private LinearLayout LinearLayout_listview, LinearLayout_bg;
	LinearLayout shishi_exam_msg_back;

	/**
	 * Backing list of adapter_mxtk; pages are appended to it and filter changes clear it.
	 */
	Vector<ProductBean> proVector_mxtk;
	RelativeLayout imgView_home_layout;
	RelativeLayout imgView_shishi_layout;
	RelativeLayout imgView_xuexue_layout;
	RelativeLayout imgView_wenwen_layout;
	RelativeLayout imgView_wode_layout;


	/**
	 * 1-based number of the next page to request. It rises only when a page is accepted.
	 */
	int PageIndex = 1;
	private Handler handlerNew;
	private Boolean isFree = true;
	/**
	 * 1 after any reply whose status is not 1. While it is set, GetProList shows a toast instead
	 * of sending a request.
	 */
	int is_last = 0;
	/** Counts the page requests; the handler drops a page of any but the latest. */
	int proRequest = 0;
	private String UID;
	/**
	 * Sent as examType with page requests and as knowledgetype with subject requests; the category
	 * menu sets it to "1", "2", "4" or "5".
	 */
	String examType="9";

	public JSONObject retResult;
	/**
	 * Label placed before the subject name in the tab; grade cells change it and onCreate seeds it
	 * from preferences.
	 */
	private String gradeName="全部";

	/**
	 * Area and user ids are reread from the "SXW" preferences in onResume and in GetProList.
	 */
	String spareaid = "";
	String spUID = "";
	String spareaname = "";

	private String city;
	private String provice;
	private double latitude;
	private double longitude;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Defaults stay in place unless a GetGpsMes reply has a result and the matching fields.
	 */
	String gps_areaid = "1";
	String gps_areaname = "哈尔滨";

	/**
	 * Search text returned by the search screen. It is sent with every page request until another
	 * search result replaces it.
	 */
	String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the saved grade and subject are read before the handler and the first
		// GetProList, so the first page is loaded with those filters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ss_activity_list_mxtk);
		ActivityManager.addActivity(this, "ShiShi_list_mxtkActivity");
		//获取引用
		this.mContext = this;

		spf = getSharedPreferences("userSubjectInfo", Context.MODE_PRIVATE);
		preferences = getSharedPreferences("SXW", MODE_PRIVATE);//存储userID
		UID = preferences.getString("UID", null);

		//加载对话框
		dialog = Loading.showloading(ShiShi_list_mxtkActivity.this);
		Intent it_sub = getIntent();
		if (it_sub != null) {
		}
		txt_areaName = (TextView) findViewById(R.id.txt_areaName);
		
		RelativeLayout rl_changeprice = (RelativeLayout) findViewById(R.id.rl_changeprice);
		rl_changeprice.setOnClickListener(this);

		rl_searchedit = (RelativeLayout) findViewById(R.id.rl_searchedit);
		editText_search = (EditText) findViewById(R.id.EditText_search);
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		shishi_exam_msg_back.setOnClickListener(this);
		rl_searchedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShiShi_list_mxtkActivity.this,
						sxw_searchActivity.class);
				startActivityForResult(it, 88);
			}
		});

		imgView_home_layout = (RelativeLayout) findViewById(R.id.imgView_home_layout);
		imgView_xuexue_layout = (RelativeLayout) findViewById(R.id.imgView_xuexue_layout);
		imgView_wenwen_layout = (RelativeLayout) findViewById(R.id.imgView_wenwen_layout);
		imgView_wode_layout = (RelativeLayout) findViewById(R.id.imgView_wode_layout);

		FootItemClick foot_item_click = new FootItemClick();
		imgView_home_layout.setOnClickListener(foot_item_click);
		imgView_xuexue_layout.setOnClickListener(foot_item_click);
		imgView_wenwen_layout.setOnClickListener(foot_item_click);
		imgView_wode_layout.setOnClickListener(foot_item_click);
		txt_zongHeOption = (TextView) findViewById(R.id.txt_zongHeOption);
		txt_payOption = (TextView) findViewById(R.id.txt_payOption);

		imgView_zongHeSel = (ImageView) findViewById(R.id.imgView_zongHeSel);
		imgView_mnkc = (ImageView) findViewById(R.id.imgView_mnkc);

		txt_payOption.setOnClickListener(this);

		txt_gradeSubjectName = (TextView) findViewById(R.id.txt_gradeSubjectName);

		spGrade = getSharedPreferences("userGradeInfo", Context.MODE_PRIVATE);
		spSubject = getSharedPreferences("userSubjectInfo", Context.MODE_PRIVATE);
		String userSelGradeName = spGrade.getString("userSelGradeName", "全部");
		String userSelSubjectName = spSubject.getString("userSelSubjectName", "全部");
		gradeName = userSelGradeName;

		if (!userSelGradeName.equals("全部")) {
			if (!userSelSubjectName.equals("全部")) {
				txt_gradeSubjectName.setText(userSelGradeName + userSelSubjectName);
			} else {
				txt_gradeSubjectName.setText(userSelGradeName);
			}
		}
		// Stored ids must be decimal strings; when none is stored the default "0" gives grade 0
		// and subject 0.
		gradeid = Integer.parseInt(spGrade.getString("userSelGradeId", "0"));
		listGradeid = gradeid;
		subjectid = Integer.parseInt(spSubject.getString("userSelSubjectId","0"));

		LinearLayout_listview = (LinearLayout) findViewById(R.id.LinearLayout_listview);
		LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);

		proVector_mxtk = new Vector<ProductBean>();
		adapter_mxtk = new ss_index_enjoyAdapter(this, proVector_mxtk);

		listView_mxtk = (ListView) findViewById(R.id.listView_mxtk);
		ImageView_grade_subject = (ImageView) findViewById(R.id.ImageView_grade_subject);

		// Built inside onCreate on the UI thread, so handleMessage runs there. Workers post here
		// and never touch views themselves. Codes: 0 product page, 1 subject list, 4 area lookup,
		// 77 end of list or failed page.
		handlerNew = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs for every code, so a late or dropped reply still closes the loading dialog.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				switch (msg.what) {
				case 0:
					//商品列表
					// A page asked for before the latest request, e.g. before a filter change,
					// is dropped.
					if (msg.arg1 != proRequest) {
						break;
					}
					Bundle b = msg.getData();
					JsonModel resultJsonModel = new JsonModel();
					resultJsonModel = (JsonModel) b.get("jm");
					// Only result 1 counts as a page. For example, after pages 1 and 2 are
					// accepted, PageIndex is 3 for the next scroll.
					if (resultJsonModel.status == 1) {
						PageIndex++;// 翻页
						// A row with a missing or mistyped field is skipped; the other rows of the
						// page still load.
						for (int i = 0; i < resultJsonModel.list.length(); i++) {
							ProductBean proItem = new ProductBean();
							try {
								JSONObject jobj = resultJsonModel.list
										.getJSONObject(i);
								proItem.setPro_ID(jobj.getInt("pro_ID"));
								proItem.setPro_Name(jobj.getString("pro_Name"));
								proItem.setPro_Thumbnail(jobj
										.getString("pro_Thumbnail"));
								proItem.setPro_MarketPrice(jobj
										.getInt("pro_MarketPrice"));
								proItem.setPro_ShopPrice(jobj
										.getInt("pro_ShopPrice"));
								proItem.setPro_SaleNum(jobj
										.getInt("pro_SaleNum"));
								proVector_mxtk.add(proItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						listView_mxtk.setVisibility(View.VISIBLE);
						// 刷新列表项
						adapter_mxtk.notifyDataSetChanged();
						// 刷新列表
						listView_mxtk.setAdapter(adapter_mxtk);
						// setAdapter puts the list back at the top, so this moves it to the row
						// that was first visible when the bottom was reached.
						listView_mxtk.setSelection(firstVisible_mxtk);
					} else {
						// Any other status, including an empty page past the end, stops paging
						// until a filter, search or price change resets is_last.
						is_last = 1;
						Toast.makeText(ShiShi_list_mxtkActivity.this,"据说，百宝箱里还有不少干货哟，快去看看吧！",Toast.LENGTH_SHORT).show();
					}
					// Checked for both outcomes, so a first page with no rows shows
					// LinearLayout_bg in place of the list.
					if (proVector_mxtk.size() == 0) {
						LinearLayout_bg.setVisibility(View.VISIBLE);
						LinearLayout_listview.setVisibility(View.GONE);
					} else {
						LinearLayout_bg.setVisibility(View.GONE);
						LinearLayout_listview.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					//科目列表
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Bundle b_subject = msg.getData();
					JsonModel resultJsonModel_subject = new JsonModel();
					resultJsonModel_subject = (JsonModel) b_subject.get("jm");
					// A reply for a grade other than the current one is dropped.
					if (msg.arg1 != gradeid) {
						break;
					}
					// Cleared before the status test, so a failed reply leaves an empty list and
					// not the subjects of the previous grade.
					subjectListBean.getSubjectList().clear();
					if (resultJsonModel_subject.status == 1) {

						// On success the entry with id 0 always comes first; picking it sends
						// subjectId 0 in GetProList.
						SubjectBean subjectBean0 = new SubjectBean();
						subjectBean0.setId(0);
						subjectBean0.setName("全部");
						subjectListBean.getSubjectList().add(subjectBean0);

						for (int i = 0; i < resultJsonModel_subject.list
								.length(); i++) {
							SubjectBean subjectBeanItem = new SubjectBean();
							try {
								JSONObject jobj = resultJsonModel_subject.list
										.getJSONObject(i);
								subjectBeanItem.setId(jobj.getInt("subject_id"));
								subjectBeanItem.setName(jobj
										.getString("subject_name"));
								subjectListBean.getSubjectList().add(
										subjectBeanItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					initSubjectList();// 加载科目数据
					break;
				case 2:
					Toast.makeText(ShiShi_list_mxtkActivity.this, "123",
							Toast.LENGTH_LONG).show();
					break;
				// The area id and name were already stored in fields by the GetGpsMes worker; this
				// case changes no views.
				case 4:
					Bundle b_gps = msg.getData();
					JsonModel resultJsonModel_gps = new JsonModel();
					resultJsonModel_gps = (JsonModel) b_gps.get("jm");
					int status = resultJsonModel_gps.status;
					break;
				// Posted by GetProList once the end is reached or when a page request fails.
				case 77:
					Toast.makeText(ShiShi_list_mxtkActivity.this,
							"据说，百宝箱里还有不少干货哟，快去看看吧！", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		};
		// The scroll listener has to be in place before the first page arrives so paging can
		// continue from it.
		set_mxtk_Adapter();
		GetProList();

		//定位相关
		mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
		mLocationClient.registerLocationListener(myListener); //注册监听函数
		initLocation();
		mLocationClient.start();
	}

	/**
	 * Category tab handler. It highlights this tab, greys the other two, and opens a full-screen
	 * popup whose four options go to onClick.
	 */
	public void ChangeZongHeSel(View v) {
		txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
		imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);

		txt_gradeSubjectName.setTextColor(Color.parseColor("#000000"));
		ImageView_grade_subject.setImageResource(R.drawable.ss_unsel_ico);

		txt_payOption.setTextColor(Color.parseColor("#000000"));
		imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup) layoutInflater.inflate(
				R.layout.ss_zonghe_sel, null, true);
		// Focusable, so the back key can close it; touching the blank area ll_blank also dismisses
		// it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		//点击背景消失
		LinearLayout ll_blank = (LinearLayout)contentView.findViewById(R.id.ll_blank);
		ll_blank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A non-null background lets the popup handle outside touches and the back key on older
		// Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 给主体背景色设置灰色
		backgroundAlpha(0.60f);

		tv_mxtk = (TextView) contentView.findViewById(R.id.txt_zongHeItem);
		tv_jdcs = (TextView) contentView.findViewById(R.id.txt_xinJuanItem);
		tv_qsyk = (TextView) contentView.findViewById(R.id.txt_renQiItem);
		tv_dskc = (TextView) contentView.findViewById(R.id.tv_dskc);

		tv_mxtk.setOnClickListener(this);
		tv_jdcs.setOnClickListener(this);
		tv_qsyk.setOnClickListener(this);
		tv_dskc.setOnClickListener(this);

		// 监听popWindow取消事件
		popupWindow.setOnDismissListener(new poponDismissListener());

		// 获取需要显示的控件的位置，显示PopupWindow
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.view_1);
		// Always opened under view_1 with no offset, whichever view was tapped.
		popupWindow.showAsDropDown(parentView, 0, 0);
	}

	/**
	 * Price tab handler. Unlike the other two popups it neither dims the window nor recolours the
	 * tabs; selectPrice does the recolouring once an option is picked.
	 */
	public void changePrice(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup) layoutInflater.inflate(
				R.layout.view_change_price, null, true);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		//点击背景消失
		LinearLayout ll_blank = (LinearLayout)contentView.findViewById(R.id.ll_blank);
		ll_blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		TextView tv_all_price = (TextView)contentView.findViewById(R.id.tv_all_price);
		TextView tv_has_price = (TextView)contentView.findViewById(R.id.tv_has_price);
		TextView tv_free = (TextView)contentView.findViewById(R.id.tv_free);
		
		tv_all_price.setOnClickListener(this);
		tv_has_price.setOnClickListener(this);
		tv_free.setOnClickListener(this);
		
		// 监听popWindow取消事件
		popupWindow.setOnDismissListener(new poponDismissListener());

		// 获取需要显示的控件的位置，显示PopupWindow

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.view_1);
		popupWindow.showAsDropDown(parentView, 0, 0);
	}

	/**
	 * Grade and subject popup. A grade tap only loads that grade's subjects, and the product list
	 * reloads when a subject is picked. Any exception while building the popup is caught, and the
	 * popup is then not shown.
	 */
	public void ChangeGradeSubjectSel(View v) {
		txt_zongHeOption.setTextColor(Color.parseColor("#000000"));
		imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);

		txt_gradeSubjectName.setTextColor(Color.parseColor("#48bda3"));
		ImageView_grade_subject.setImageResource(R.drawable.ss_sel_ico);

		txt_payOption.setTextColor(Color.parseColor("#000000"));
		imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);

		try {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup contentView = (ViewGroup) layoutInflater.inflate(
					R.layout.ss_grade_subject_sel, null, true);

			// Height follows its content, unlike the two full-screen popups.
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// 给主体背景色设置灰色
			backgroundAlpha(0.60f);

			// 年级控制
			choice_grade_item0 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item0);
			choice_grade_item1 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item1);
			choice_grade_item2 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item2);
			choice_grade_item3 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item3);
			choice_grade_item4 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item4);
			choice_grade_item5 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item5);
			choice_grade_item6 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item6);
			choice_grade_item7 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item7);
			choice_grade_item8 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item8);
			choice_grade_item9 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item9);
			choice_grade_item10 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item10);
			choice_grade_item11 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item11);
			choice_grade_item12 = (RelativeLayout) contentView
					.findViewById(R.id.choice_grade_item12);

			choice_grade_item0.setOnClickListener(this);
			choice_grade_item1.setOnClickListener(this);
			choice_grade_item2.setOnClickListener(this);
			choice_grade_item3.setOnClickListener(this);
			choice_grade_item4.setOnClickListener(this);
			choice_grade_item5.setOnClickListener(this);
			choice_grade_item6.setOnClickListener(this);
			choice_grade_item7.setOnClickListener(this);
			choice_grade_item8.setOnClickListener(this);
			choice_grade_item9.setOnClickListener(this);
			choice_grade_item10.setOnClickListener(this);
			choice_grade_item11.setOnClickListener(this);
			choice_grade_item12.setOnClickListener(this);

			txt_choice_grade_item0 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item0);
			txt_choice_grade_item1 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item1);
			txt_choice_grade_item2 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item2);
			txt_choice_grade_item3 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item3);
			txt_choice_grade_item4 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item4);
			txt_choice_grade_item5 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item5);
			txt_choice_grade_item6 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item6);
			txt_choice_grade_item7 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item7);
			txt_choice_grade_item8 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item8);
			txt_choice_grade_item9 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item9);
			txt_choice_grade_item10 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item10);
			txt_choice_grade_item11 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item11);
			txt_choice_grade_item12 = (TextView) contentView
					.findViewById(R.id.txt_choice_grade_item12);

			// Besides colouring the cells, this writes the current gradeid and gradeName to
			// "userGradeInfo".
			initGradeBgcolor();

			subjectListview = (ListView) contentView.findViewById(R.id.listView_subject);
			subjectAdapter = new ss_SubjectAdapter(ShiShi_list_mxtkActivity.this,
					subjectListBean.getSubjectList());
			subjectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String subjectName = subjectListBean.getSubjectList()
							.get(position).getName();

					// Position 0 is the entry with id 0 that the handler puts first, so it selects
					// all subjects.
					subjectid = subjectListBean.getSubjectList().get(position)
							.getId();
					// Only here does the list start using a grade tapped in this popup; tapping
					// grade 5 and then a subject sends gradeId 5.
					listGradeid = gradeid;

					// commit writes synchronously, so the saved subject is in place before the
					// list reloads.
					spf.edit()
							.putString("userSelSubjectId",
									String.valueOf(subjectid)).commit();
					spf.edit().putString("userSelSubjectName", subjectName)
							.commit();

					popupWindow.dismiss();
					// gradeName holds the saved grade name until a grade cell is tapped in this
					// activity.
					txt_gradeSubjectName.setText(gradeName + subjectName);

					// 给主体背景色设置白色
					backgroundAlpha(1f);

					// 点击二级菜单重新加载列表
					PageIndex = 1;
					is_last = 0;
					proVector_mxtk.clear();
					adapter_mxtk.notifyDataSetChanged();
					GetProList();
				}
			});

			// The subject list view and adapter are set before the request, so initSubjectList can
			// use them when the reply arrives.
			setSubjectAdapter();// 上拉列表Adapter

			// 年级下拉列表数据
			initSubjectData();

			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// 监听popWindow取消事件
			popupWindow.setOnDismissListener(new poponDismissListener());

			// 获取需要显示的控件的位置，显示PopupWindow
			View parentView = findViewById(R.id.view_1);
			popupWindow.showAsDropDown(parentView, 0, 0);
			// Shown and then updated inside the try, so a failure earlier leaves no half-built
			// popup on screen.
			popupWindow.update();
		} catch (Exception e) {
		}
	}

	// 设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_zongHeItem) {
			popupWindow.dismiss();
			txt_zongHeOption.setText("名校题库");
			// 给主体背景色设置白色
			backgroundAlpha(1f);

			// 激活选中框颜色变化
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));

			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			// The code sent to the server for this option; the other options send "2", "4" and
			// "5".
			examType = "1";

			// The price filter returns to 3, so the next request sends priceCondition 3.
			priceCondition = 3;
			sortCondition = 3;
			PageIndex = 1;// 重新初始化参数
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();

		} else if (v.getId() == R.id.rl_changeprice) {
			// 不做处理

		} else if (v.getId() == R.id.txt_xinJuanItem) {
			popupWindow.dismiss();
			txt_zongHeOption.setText("阶段测试");
			// 给主体背景色设置白色
			backgroundAlpha(1f);

			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));

			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			examType = "2";

			priceCondition = 3;
			sortCondition = 3;
			PageIndex = 1;// 重新初始化参数
			is_last = 0;

			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();

		} else if (v.getId() == R.id.txt_renQiItem) {
			popupWindow.dismiss();
			txt_zongHeOption.setText("轻松一刻");
			// 给主体背景色设置白色
			backgroundAlpha(1f);

			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));

			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);

			priceCondition = 3;
			sortCondition = 3;
			examType = "4";
			PageIndex = 1;// 重新初始化参数
			is_last = 0;

			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();

		} else if (v.getId() == R.id.tv_dskc) {
			popupWindow.dismiss();
			txt_zongHeOption.setText("定时考场");
			// 给主体背景色设置白色
			backgroundAlpha(1f);

			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));

			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);

			priceCondition = 3;
			sortCondition = 3;
			//5 定时考场
			examType = "5";
			PageIndex = 1;// 重新初始化参数
			is_last = 0;

			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();

		} else if (v.getId() == R.id.txt_payOption) {
			//弹出价格选择框
			changePrice(v);

		} else if (v.getId() == R.id.choice_grade_item0) {
			// Only the handler closes this dialog. initSubjectData posts message 1 whether its
			// request passes or fails.
			dialog.show();
			// gradeid changes at once but listGradeid keeps the old grade, so the product list
			// stays unchanged until a subject is chosen.
			gradeid = 0;
			gradeName = "全部";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item1) {
			dialog.show();
			gradeid = 1;
			gradeName = "一年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item2) {
			dialog.show();
			gradeid = 2;
			gradeName = "二年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item3) {
			dialog.show();
			gradeid = 3;
			gradeName = "三年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item4) {
			dialog.show();
			gradeid = 4;
			gradeName = "四年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item5) {
			dialog.show();
			gradeid = 5;
			gradeName = "五年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item6) {
			dialog.show();
			gradeid = 6;
			gradeName = "六年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item7) {
			dialog.show();
			gradeid = 7;
			gradeName = "七年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item8) {
			dialog.show();
			gradeid = 8;
			gradeName = "八年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item9) {
			dialog.show();
			gradeid = 9;
			gradeName = "九年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item10) {
			dialog.show();
			gradeid = 10;
			gradeName = "十年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item11) {
			dialog.show();
			gradeid = 11;
			gradeName = "十一年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item12) {
			dialog.show();
			gradeid = 12;
			gradeName = "十二年级";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.shishi_exam_msg_back) {
			finish();
		} else if (v.getId() == R.id.tv_all_price) {//全部
			// Price options map to selectPrice codes 3 all, 2 paid, 1 free.
			selectPrice(3);
		}else if (v.getId() == R.id.tv_has_price) {//收费
			selectPrice(2);
		}else if (v.getId() == R.id.tv_free) {//免费
			selectPrice(1);
		}
	}

	/**
	 * Greys all 13 cells, saves the grade, then highlights the cell whose id it reads back. The
	 * save must come before the read.
	 */
	public void initGradeBgcolor() {
		choice_grade_item0.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item1.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item2.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item3.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item4.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item5.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item6.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item7.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item8.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item9.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item10.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item11.setBackgroundColor(Color.parseColor("#EFEFEF"));
		choice_grade_item12.setBackgroundColor(Color.parseColor("#EFEFEF"));

		txt_choice_grade_item0.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item1.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item2.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item3.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item4.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item5.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item6.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item7.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item8.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item9.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item10.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item11.setTextColor(Color.parseColor("#717171"));
		txt_choice_grade_item12.setTextColor(Color.parseColor("#717171"));

		// 保存所选年级
		SharedPreferences spf = getSharedPreferences("userGradeInfo",
				Context.MODE_PRIVATE);
		// Both commits are synchronous, so the read through spGrade below already sees them;
		// spGrade opens the same "userGradeInfo" file as the local spf.
		spf.edit().putString("userSelGradeId", String.valueOf(gradeid))
				.commit();
		spf.edit().putString("userSelGradeName", gradeName).commit();

		String userSelGradeId = spGrade.getString("userSelGradeId", "0");

		// For example, gradeid 7 is saved as "7" and read back as 7, so cell 7 turns white with
		// green text.
		switch (Integer.parseInt(userSelGradeId)) {
		case 0:
			choice_grade_item0.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item0.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 1:
			choice_grade_item1.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item1.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 2:
			choice_grade_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item2.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 3:
			choice_grade_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item3.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 4:
			choice_grade_item4.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item4.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 5:
			choice_grade_item5.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item5.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 6:
			choice_grade_item6.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item6.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 7:
			choice_grade_item7.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item7.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 8:
			choice_grade_item8.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item8.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 9:
			choice_grade_item9.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item9.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 10:
			choice_grade_item10.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item10.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 11:
			choice_grade_item11.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item11.setTextColor(Color.parseColor("#48bda3"));
			break;
		case 12:
			choice_grade_item12.setBackgroundColor(Color.parseColor("#FFFFFF"));
			txt_choice_grade_item12.setTextColor(Color.parseColor("#48bda3"));
			break;
		// An id outside 0 to 12 leaves every cell grey.
		default:
			break;
		}
	}

	// 直接默认加载科目列表项数据
	public void initSubjectDataOld() {
		subjectListBean.getSubjectList().clear();

		// 初始全部科目
		SubjectBean subjectBean0 = new SubjectBean();
		subjectBean0.setId(0);
		subjectBean0.setName("全部");
		subjectListBean.getSubjectList().add(subjectBean0);

		// 小学教育-数学、语文
		if (gradeid == 1 || gradeid == 2 || gradeid == 3 || gradeid == 4
				|| gradeid == 5 || gradeid == 6) {
			SubjectBean subjectBean = new SubjectBean();// 数学
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);

			SubjectBean subjectBean2 = new SubjectBean();// 语文
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);

			// 中学教育-数学、语文、外语
		} else if (gradeid == 7 || gradeid == 8 || gradeid == 9) {
			SubjectBean subjectBean = new SubjectBean();// 数学
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);

			SubjectBean subjectBean2 = new SubjectBean();// 语文
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);

			SubjectBean subjectBean3 = new SubjectBean();// 外语
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);

			// 高中教育-数学、语文、外语、物理、化学
		} else if (gradeid == 10 || gradeid == 11 || gradeid == 12) {
			SubjectBean subjectBean = new SubjectBean();// 数学
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);

			SubjectBean subjectBean2 = new SubjectBean();// 语文
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);

			SubjectBean subjectBean3 = new SubjectBean();// 外语
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);

			SubjectBean subjectBean4 = new SubjectBean();// 物理
			subjectBean4.setId(4);
			subjectBean4.setName("物理");
			subjectListBean.getSubjectList().add(subjectBean4);

			SubjectBean subjectBean5 = new SubjectBean();// 化学
			subjectBean5.setId(5);
			subjectBean5.setName("化学");
			subjectListBean.getSubjectList().add(subjectBean5);

		}
		// An empty message has arg1 0, which the handler compares with gradeid.
		handlerNew.sendEmptyMessage(1);
	}

	/**
	 * Asks the server for the subjects of gradeid under the current examType on a worker thread.
	 * The reply always comes back as message 1.
	 */
	public void initSubjectData() {
		subjectListBean.getSubjectList().clear();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetSubjectByGreadId"));
		params.add(new BasicNameValuePair("gradeId",String.valueOf(gradeid)));
		params.add(new BasicNameValuePair("knowledgetype",examType));

		// Copied so the reply is tagged with the grade that was asked for. If grade 3 and then
		// grade 5 are tapped, the handler drops the reply for 3.
		final int requestGradeid = gradeid;
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
					JsonModel jsonModel = new JsonModel();
					if (retResult.has("data")) {
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")) {
						// A result that is not a number throws and takes the catch path below.
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					m.arg1 = requestGradeid;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
					// The handler closes the dialog and refreshes the cleared list.
					Message m = handlerNew.obtainMessage(1, requestGradeid, 0);
					m.getData().putSerializable("jm", new JsonModel());
					handlerNew.sendMessage(m);
				}
			}
		}.start();

	}

	/**
	 * Called by the handler on every subject reply. Rebinding after notify brings the list back to
	 * its top.
	 */
	public void initSubjectList() {
		subjectListview.setVisibility(View.VISIBLE);
		subjectAdapter.notifyDataSetChanged();
		subjectListview.setAdapter(subjectAdapter);
	}

	/**
	 * Besides binding the subject adapter, this adds a scroll listener that tells the adapter when
	 * scrolling starts and, once it stops, fills in rows that were deferred.
	 */
	private void setSubjectAdapter() {
		subjectListview.setAdapter(subjectAdapter);
		subjectListview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						// 当滚动状态为静止时
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							subjectAdapter.setScorlling(false);
							if (view.getLastVisiblePosition() == (view
									.getCount() - 1)) {// 判断是否滚动到底部
								subjectFirstVisible = subjectListview.getFirstVisiblePosition();// 获取视图顶部元素位置
							} else {
								// A row still carrying a tag gets data for its absolute position;
								// with first visible 4 and child 2 that is position 6. Clearing
								// the tag makes each row load only once.
								for (int i = 0; i < view.getChildCount(); i++) {
									// The rows the adapter returns must be LinearLayouts, or this
									// cast throws.
									LinearLayout item = (LinearLayout) view.getChildAt(i);
									if (item.getTag() != null) {
										subjectAdapter.dataLoading(item, view
												.getFirstVisiblePosition() + i);
										item.setTag(null);
									}
								}
							}
							break;
						// 当正在滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							// Fling and touch scroll both mark the adapter as scrolling, so it can
							// defer work on rows until the list is idle.
							subjectAdapter.setScorlling(true);
							break;
						// 当开始滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							subjectAdapter.setScorlling(true);
							break;
						// Any other state loads deferred rows like the idle case, except the
						// bottom check.
						default:
							subjectAdapter.setScorlling(false);
							for (int i = 0; i < view.getChildCount(); i++) {
								LinearLayout item = (LinearLayout) view.getChildAt(i);
								if (item.getTag() != null) {
									subjectAdapter.dataLoading(item, view
											.getFirstVisiblePosition() + i);
									item.setTag(null);
								}
							}
							break;
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
	}

	/**
	 * Paging trigger. Each stop with the last row visible asks for PageIndex.
	 */
	private void set_mxtk_Adapter() {
		listView_mxtk.setAdapter(adapter_mxtk);

		listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当滚动状态为静止时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					adapter_mxtk.setScorlling(false);
					// PageIndex does not change until a reply is accepted, so two stops before a
					// reply both ask for the same page. Requests 4 and 5 then both ask for page 3,
					// and only the reply tagged 5 is kept.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						firstVisible_mxtk = listView_mxtk.getFirstVisiblePosition();// 保证列表是分页加载状态
						GetProList();
					}
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	//请求网络登录系统，并获取用户信息
	public void CheckUserLogin() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "UserLogin"));
		params.add(new BasicNameValuePair("username", "demo_user"));
		params.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));

		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					String temp = "";
					retResult.has("ds");
					if (retResult.has("UID")) {
						temp += retResult.getString("UID") + "__";
					}
					if (retResult.has("UserName")) {
						temp += retResult.getString("UserName");
					}
					Bundle b = new Bundle();
					b.putString("jm", temp);
					Message m = new Message();
					m.setData(b);
					m.what = 0;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}

	//网络请求查询商品列表
	public void GetProList() {
		try {
			//加载
			dialog.show();
			spUser = getSharedPreferences("SXW", Context.MODE_PRIVATE);
			// Read on each call, so an area chosen on another screen applies from the next page
			// on; "157" is used when none is saved.
			spareaid = spUser.getString("areaid", "157");// 获得地区id

			if (is_last == 1) {
				isRefreshing = false;
				handlerNew.sendEmptyMessage(77);

			} else {
				//Android客户端调用接口
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("method", "GetTeacherSearchProductList"));
				params.add(new BasicNameValuePair("areaCode",spareaid));
				// Every page asks for num 6 at index PageIndex with the current grade, subject,
				// category, price, keyword and user.
				params.add(new BasicNameValuePair("num","6"));
				params.add(new BasicNameValuePair("PageIndex",String.valueOf(PageIndex)));
				//年级控制 0为全部
				params.add(new BasicNameValuePair("gradeId", String.valueOf(listGradeid)));
				//学科控制 0为全部
				params.add(new BasicNameValuePair("subjectId",String.valueOf(subjectid)));
				params.add(new BasicNameValuePair("examType", examType));

				// 价格条件
				if(priceCondition == 1){
					params.add(new BasicNameValuePair("priceCondition",String.valueOf(priceCondition)));//免费
				}else if(priceCondition == 2){
					params.add(new BasicNameValuePair("priceCondition",String.valueOf(priceCondition)));//收费
				}else if(priceCondition == 3){
					params.add(new BasicNameValuePair("priceCondition",String.valueOf(priceCondition)));//全部
				}

				params.add(new BasicNameValuePair("keyword",keyword));
				// "0" is sent as the uid when no user id is saved.
				params.add(new BasicNameValuePair("uid", spUser.getString("UID", "0")));
				// Incremented on the UI thread before the worker starts, so the third request is
				// tagged 3 and any older reply still on its way is dropped.
				final int request = ++proRequest;

				//发异步请求
				new Thread() {
					public void run() {
						try {
							JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_search, params);
							isRefreshing = true;
							JsonModel jsonModel = new JsonModel();
							if (retResult.has("data")) {
								jsonModel.list = new JSONArray(retResult.getString("data"));
							}
							if (retResult.has("result")) {
								jsonModel.status = Integer.parseInt(retResult.getString("result"));
							}
							Bundle b = new Bundle();
							//序列化 数据jm
							b.putSerializable("jm", jsonModel);
							Message m = new Message();
							m.setData(b);
							m.what = 0;
							m.arg1 = request;
							handlerNew.sendMessage(m);
						} catch (Exception e) {
							// On failure message 77 closes the dialog and shows the toast.
							// PageIndex and is_last stay as they were, so the next stop at the
							// bottom retries the same page.
							isRefreshing = false;
							Log.e("", e.toString());
							handlerNew.sendEmptyMessage(77);
						}
					}
				}.start();
			}
		} catch (Exception e) {
		}
	}

	// 页面跳转专用方法
	public void goPageHome(View v) {
		Intent it = new Intent(this, BasicsActivity.class);
		it.putExtra("pageindex", "0");
		startActivity(it);
	}

	public void goPageShiShi(View v) {
		Intent it = new Intent(this, BasicsActivity.class);
		it.putExtra("pageindex", "1");
		startActivity(it);
	}

	public void goPageXueXue(View v) {
		Intent it = new Intent(this, BasicsActivity.class);
		it.putExtra("pageindex", "2");
		startActivity(it);
	}

	public void goPageWenWen(View v) {
		Intent it = new Intent(this, BasicsActivity.class);
		it.putExtra("pageindex", "3");
		startActivity(it);
	}

	public void goPageWoDe(View v) {
		Intent it = new Intent(this, BasicsActivity.class);
		it.putExtra("pageindex", "4");
		startActivity(it);
	}

	@Override
	protected void onPause() {
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}

	/**
	 * Uses request code 88, the same code as the search bar and the area picker, so
	 * onActivityResult handles all three results the same way.
	 */
	public void searchClick(View v) {
		Intent it = new Intent(this, sxw_searchActivity.class);
		startActivityForResult(it, 88);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
		spGrade.edit().clear().commit();
		spf.edit().clear().commit();
		spSubject.edit().clear().commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 搜索跳转刷新列表
		if (requestCode == 88
				&& (resultCode == 87 || resultCode == 88)) {
			// With these result codes the returned Intent must not be null.
			keyword = data.getStringExtra("keyword");
			editText_search.setText(data.getStringExtra("keyword"));
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			// Rebinding after clearing brings the list to its top before page 1 arrives.
			listView_mxtk.setAdapter(adapter_mxtk);
			GetProList();
		} else if (requestCode == 88 && resultCode == 99) {
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			listView_mxtk.setAdapter(adapter_mxtk);
			GetProList();
		}
	}

	/**
	 * Must run before mLocationClient.start. Address details are asked for because the listener
	 * reads the city and province.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
		int span = 0;
		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);//可选，默认false,设置是否使用gps
		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//可选，默认false，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}

	/**
	 * Sends the located city, province and coordinates to the area service on a worker thread.
	 * city or provice can be null when the location had no address.
	 */
	public void GetGpsMes() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProvinceIdandName"));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("Province", provice));
		params.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
		params.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));

		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
					JsonModel jsonModel = new JsonModel();
					if (retResult.has("result")) {
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
						if (retResult.has("areaid")) {
							// Written from the worker thread, and only when the reply also has a
							// "result" field.
							gps_areaid = retResult.getString("areaid");
						}
						if (retResult.has("areaname")) {
							gps_areaname = retResult.getString("areaname");
						}
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					// Message 4 is posted even when the reply lacked "result"; exceptions are only
					// logged.
					m.what = 4;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}

	/**
	 * Area picker; its result comes back under code 88 as well.
	 */
	public void areaSelClick(View v) {
		Intent it = new Intent(this, sxw_area_selActivity.class);
		startActivityForResult(it, 88);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("sxw_IndexActivity", "onResume()");
		spUser = getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID", "243");// 获得用户id
		spareaid = spUser.getString("areaid", "157");// 获得地区id
		spareaname = spUser.getString("areaname", "哈尔滨");// 获得地区名
		SetAreaName();
	}

	/**
	 * Shortens spareaname itself: a 5-character name keeps its first 3 characters plus "...", and
	 * one of 3 or fewer is shown as is.
	 */
	public void SetAreaName() {
		if (spareaname.length() > 3) {
			spareaname = spareaname.substring(0, 3) + "...";
		}
		txt_areaName.setText(spareaname);
	}

	/**
	 * 根据价格条件选择进行刷新列表操作
	 * @param priceType（1.免费 2.收费 3.全部）
	 */
	public void selectPrice(int priceType){
		popupWindow.dismiss();
		backgroundAlpha(1f);
		txt_payOption.setTextColor(Color.parseColor("#48bda3"));
		txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
		imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
		imgView_mnkc.setImageResource(R.drawable.ss_sel_ico);
		
		if(priceType == 1){
			priceCondition = 1;//筛选免费
			txt_payOption.setText("免费");
		}else if(priceType == 2){
			priceCondition = 2;//筛选收费
			txt_payOption.setText("收费");
		}else if(priceType == 3){
			priceCondition = 3;
			txt_payOption.setText("全部");
		}
		PageIndex = 1;
		is_last = 0;
		proVector_mxtk.clear();
		adapter_mxtk.notifyDataSetChanged();
		GetProList();
	}
	// 底部导航点击监听
	class FootItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgView_home_layout:
				Intent it0 = new Intent(ShiShi_list_mxtkActivity.this,
						BasicsActivity.class);
				it0.putExtra("pageindex", "0");
				startActivity(it0);
				break;
			case R.id.imgView_xuexue_layout:
				Intent it2 = new Intent(ShiShi_list_mxtkActivity.this,
						BasicsActivity.class);
				it2.putExtra("pageindex", "2");
				startActivity(it2);
				break;
			case R.id.imgView_wenwen_layout:
				Intent it3 = new Intent(ShiShi_list_mxtkActivity.this,
						BasicsActivity.class);
				it3.putExtra("pageindex", "3");
				startActivity(it3);
				break;
			case R.id.imgView_wode_layout:
				Intent it4 = new Intent(ShiShi_list_mxtkActivity.this,
						BasicsActivity.class);
				it4.putExtra("pageindex", "4");
				startActivity(it4);
				break;
			}
		}
	}

	// 实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
			int error_code = location.getLocType();
			switch (error_code) {
			case BDLocation.TypeGpsLocation: // GPS定位结果
			case BDLocation.TypeOffLineLocation: // 离线定位结果
			case BDLocation.TypeNetWorkLocation: // 网络定位结果
				try {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					// The coordinates are stored as strings in the "SXW" preferences along with
					// the area id and user id.
					getSharedPreferences("SXW", MODE_PRIVATE).edit().putString("longitude", longitude + "").putString("latitude", latitude + "").commit();
					//定位城市信息
					city = location.getCity();
					//定位省份信息
					provice = location.getProvince();
					if (city == null && provice == null) {
						ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					}
					//获取GPS地区名及纬度
					GetGpsMes();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}
	// 当popWindow关闭后，设置窗口为全透明
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// popupWindow关闭
			// 给主体背景色设置白色
			backgroundAlpha(1f);
		}
	}
}
