/*
 * Shows a paged list of products fetched from a web service and filtered by area, grade, subject,
 * course type (examType), price condition and a search keyword. Popup menus, a search screen and
 * an area screen change these filters. Each filter change resets PageIndex to 1 and is_last to 0,
 * clears proVector_mxtk and calls GetProList, which sends the request on a worker thread and posts
 * the reply to handlerNew; the handler appends the rows and advances PageIndex. Scrolling to the
 * last row loads the next page. Tapping a grade fetches that grade's subjects, and choosing a
 * subject reloads the products. A location client started in onCreate stores the device position
 * in the "SXW" preferences and asks the server for the matching area.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.ixvivex.R;
import com.ixvivex.adapter.ss_SubjectAdapter;
import com.ixvivex.adapter.xx_list_jpktAdapter;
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
 * Acts as its own click listener: onClick tells the header back button, the type and price popup
 * entries and the grade cells apart by view id.
 */
public class xx_list_jpktActivity extends Activity implements OnClickListener{

	ImageView imgView_mnkc,imgView_zongHeSel,ImageView_grade_subject;
	TextView txt_jingpinItem,txt_tongbuItem,txt_weikeItem;
	TextView txt_areaName;
	private Context mContext = null;
	RelativeLayout imgView_home_layout,imgView_xuexue_layout,imgView_wenwen_layout,imgView_wode_layout;
	/**
	 * spGrade reads "userGradeInfo", spSubject reads "userSubjectInfo" and spUser reads "SXW",
	 * which holds the area id and name, the UID and the stored coordinates.
	 */
	SharedPreferences  spGrade,spSubject,spUser;
	/**
	 * One loading dialog serves every request: GetProList and initSubjectData show it, and every
	 * handler message cancels it.
	 */
	private Dialog dialog;
	LinearLayout shishi_exam_msg_back;
	/**
	 * Holds whichever popup was opened last (type, price or grade/subject); onClick and
	 * selectPrice dismiss through this field, so they always act on the most recent popup.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout rl_searchedit;
	private EditText editText_search;
	private ListView subjectListview;
	private ss_SubjectAdapter subjectAdapter;
	/**
	 * Its list is shared with subjectAdapter: initSubjectData clears it, handler case 1 refills
	 * it, and the adapter picks up the new rows on notifyDataSetChanged.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	/**
	 * Set only when the subject list comes to rest with its last row visible.
	 */
	public int subjectFirstVisible = 0;
	
	/**
	 * Thirteen grade cells: item0 is the all-grades cell and item1 to item12 are grades 1 to 12.
	 * They exist only after ChangeGradeSubjectSel has inflated its popup, so initGradeBgcolor must
	 * not run before that.
	 */
	private RelativeLayout choice_grade_item0, choice_grade_item1,
	                       choice_grade_item2, choice_grade_item3, 
	                       choice_grade_item4, choice_grade_item5,
	                       choice_grade_item6, choice_grade_item7,
	                       choice_grade_item8, choice_grade_item9,
	                       choice_grade_item10,choice_grade_item11,
	                       choice_grade_item12;
	
	private TextView txt_choice_grade_item0, txt_choice_grade_item1, 
	                 txt_choice_grade_item2, txt_choice_grade_item3,
	                 txt_choice_grade_item4, txt_choice_grade_item5,
	                 txt_choice_grade_item6, txt_choice_grade_item7,
	                 txt_choice_grade_item8, txt_choice_grade_item9,
	                 txt_choice_grade_item10,txt_choice_grade_item11,
	                 txt_choice_grade_item12;
	
	/**
	 * True from the start of GetProList until its worker thread has a reply or an error; the
	 * scroll listener starts no further page load while it is set.
	 */
	private boolean isRefreshing = false;
	
	private TextView txt_gradeSubjectName;
	/**
	 * gradeid follows the grade tapped in the popup and drives the subject request; subjectid is
	 * sent with every product request. Both start from the stored preferences in onCreate, with 0
	 * as the value for all.
	 */
	private int subjectid = 0,gradeid =0;
	/** The grade the product list is loaded for: a tapped grade counts once a subject is chosen. */
	private int listGradeid = 0;
	private String gradeName = "全部";
	/**
	 * priceCondition 1 means free, 2 paid and 3 all, matching the branches in GetProList; it
	 * starts at 3. The three type entries set multipleCondition to 1, 2 or 3.
	 */
	int priceCondition=3,multipleCondition=1;
	//mxtk
		protected HttpDataNet netHttpDataNet = new HttpDataNet();
		private LinearLayout LinearLayout_listview, LinearLayout_bg;
		
		private ListView listView_mxtk;

		private Handler handlerNew;
		private xx_list_jpktAdapter adapter_mxtk;
		/**
		 * Rows of the product list in page order; the handler appends each page, and every filter
		 * change clears the list.
		 */
		Vector<ProductBean> proVector_mxtk;
		/**
		 * The first visible row, saved when the list comes to rest at its end; the handler
		 * restores it with setSelection after re-setting the adapter, so appending a page does not
		 * jump the view back to the top.
		 */
		int firstVisible_mxtk = 0;
		/**
		 * Next page to request, counted from 1; only the handler advances it, and only when a page
		 * arrives with status 1.
		 */
		int PageIndex = 1;
		/**
		 * Becomes 1 once a page comes back with a status other than 1; GetProList then posts 77
		 * instead of sending a request, until a filter change sets it back to 0.
		 */
		int is_last=0;
		/** Counts the page requests; the handler drops a page of any but the latest. */
		int proRequest = 0;
		/**
		 * Course type sent with both the subject and the product requests; it starts at "10", and
		 * the type popup sets it to "6", "7" or "8".
		 */
		String examType="10";
		
		/**
		 * GetProList rereads spareaid from "SXW" (default "157") on every call and onResume
		 * rereads it too, so an area chosen on another screen applies to the next request.
		 */
		String spareaid="",spUID="",spareaname="";
		private String city,provice;
		
		private TextView txt_zongHeOption;
		TextView txt_payOption;
		/**
		 * Search text returned by the search screen; it stays empty until onActivityResult sets it
		 * and is sent with every product request.
		 */
		String keyword = "";
		public JSONObject retResult;
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_activity_list);
		ActivityManager.addActivity(this, "ww_indexActivity");
		mContext = this;
		// The dialog is created before the handler and before the first GetProList, since both use
		// it.
		dialog = Loading.showloading(this);
		Intent intent;
		if(getIntent() != null)
		intent = getIntent();
		
		txt_areaName=(TextView)findViewById(R.id.txt_areaName);
		//页面头部搜索
	    rl_searchedit = (RelativeLayout)findViewById(R.id.rl_searchedit);
	    editText_search = (EditText)findViewById(R.id.EditText_search);
	    // Opens the search screen with request code 88; its answer comes back through
	    // onActivityResult.
	    rl_searchedit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent(xx_list_jpktActivity.this,sxw_searchActivity.class);
				startActivityForResult(it,88);
			}});
		/*****底部导航以及点击事件******/
		imgView_home_layout = (RelativeLayout)findViewById(R.id.imgView_home_layout);
		imgView_xuexue_layout = (RelativeLayout)findViewById(R.id.imgView_xuexue_layout);
		imgView_wenwen_layout = (RelativeLayout)findViewById(R.id.imgView_wenwen_layout);
		imgView_wode_layout = (RelativeLayout)findViewById(R.id.imgView_wode_layout);
		
		// One FootItemClick instance serves all four bottom-bar cells and tells them apart by view
		// id.
		FootItemClick foot_item_click = new FootItemClick();
		imgView_home_layout.setOnClickListener(foot_item_click);
		imgView_xuexue_layout.setOnClickListener(foot_item_click);
		imgView_wenwen_layout.setOnClickListener(foot_item_click);
		imgView_wode_layout.setOnClickListener(foot_item_click);
		
		/*****页面头部******/
		shishi_exam_msg_back=(LinearLayout)findViewById(R.id.shishi_exam_msg_back);
		shishi_exam_msg_back.setOnClickListener(this);
		txt_zongHeOption = (TextView)this.findViewById(R.id.txt_zongHeOption);
		txt_payOption = (TextView)this.findViewById(R.id.txt_payOption);
		imgView_zongHeSel = (ImageView)this.findViewById(R.id.imgView_zongHeSel);
		imgView_mnkc = (ImageView)this.findViewById(R.id.imgView_mnkc);
		// The price label goes through onClick, which opens the price popup via changePrice.
		txt_payOption.setOnClickListener(this);
		
		/*****年级科目******/
		txt_gradeSubjectName=(TextView)findViewById(R.id.txt_gradeSubjectName);
		// Mode 0 is private mode. Both names default to "全部", so on a first run the grade/subject
		// label keeps its layout text.
		spGrade = this.getSharedPreferences("userGradeInfo", 0);
		spSubject = this.getSharedPreferences("userSubjectInfo",0);
		String userSelGradeName = spGrade.getString("userSelGradeName", "全部");
		String userSelSubjectName = spSubject.getString("userSelSubjectName", "全部");
		gradeName = userSelGradeName;
		// The label is set only when a grade is stored; with grade "全部" it is left alone even if a
		// subject is stored. For example, grade "三年级" with subject "数学" shows "三年级数学".
		if(!userSelGradeName.equals("全部")){
		   if(!userSelSubjectName.equals("全部")){
		      txt_gradeSubjectName.setText(userSelGradeName+userSelSubjectName);
		   }else{
		      txt_gradeSubjectName.setText(userSelGradeName);
		   }
		}
		// Ids are stored as strings, so a non-numeric value makes parseInt throw
		// NumberFormatException; the default "0" selects all grades and all subjects.
		gradeid = Integer.parseInt(spGrade.getString("userSelGradeId", "0"));
		// The first product load uses the stored grade; afterwards only a subject choice updates
		// listGradeid.
		listGradeid = gradeid;
		subjectid = Integer.parseInt(spSubject.getString("userSelSubjectId", "0"));
		
		/********************精品课堂开始********************/
		LinearLayout_listview = (LinearLayout) findViewById(R.id.LinearLayout_listview);
		LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);
		// The adapter gets this same Vector, so later appends and clears reach it through
		// notifyDataSetChanged.
		proVector_mxtk = new Vector<ProductBean>();
		adapter_mxtk = new xx_list_jpktAdapter(this, proVector_mxtk);
		listView_mxtk = (ListView) findViewById(R.id.listView_mxtk);
		ImageView_grade_subject = (ImageView)findViewById(R.id.ImageView_grade_subject);
		// Every message cancels the shared loading dialog first, whatever its code. Code 0 carries
		// a product page, 1 a subject list, 4 the area lookup result, and 77 means the last page
		// was already reached or a page request failed. The JsonModel always travels under the
		// key "jm".
		handlerNew = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				dialog.cancel();
				switch (msg.what) {
				case 0:
					/***************************精品课堂获得结果集**********************************/
					// A page asked for before the latest request, e.g. before a filter change,
					// is dropped.
					if (msg.arg1 != proRequest) {
						break;
					}
					Bundle b = msg.getData();
					JsonModel resultJsonModel = new JsonModel();
					// Status 1 means the reply carries rows for this page.
					resultJsonModel = (JsonModel) b.get("jm");
					if (resultJsonModel.status == 1) {
						// PageIndex is advanced before parsing, so the next scroll asks for the
						// following page even if some rows of this one fail to parse.
						PageIndex++;
					
						// A row that lacks any of the six keys, or holds a non-integer under an
						// int key, throws JSONException and is skipped; the rest of the page still
						// loads.
						for (int i = 0; i < resultJsonModel.list.length(); i++) {
							ProductBean proItem = new ProductBean();
							try {
								
								JSONObject jobj = resultJsonModel.list.getJSONObject(i);
								proItem.setPro_ID(jobj.getInt("pro_ID"));
								proItem.setPro_Name(jobj.getString("pro_Name"));
								proItem.setPro_Thumbnail(jobj.getString("pro_Thumbnail"));
								proItem.setPro_MarketPrice(jobj.getInt("pro_MarketPrice"));
								proItem.setPro_ShopPrice(jobj.getInt("pro_ShopPrice"));
								proItem.setPro_SaleNum(jobj.getInt("pro_SaleNum"));
								proVector_mxtk.add(proItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// Setting the adapter again scrolls the list back to the top, so
						// setSelection(firstVisible_mxtk) afterwards returns to the row that was
						// on top when the page was requested.
						listView_mxtk.setVisibility(View.VISIBLE);
						adapter_mxtk.notifyDataSetChanged();
						listView_mxtk.setAdapter(adapter_mxtk);
						listView_mxtk.setSelection(firstVisible_mxtk);
					} else {
						// Any status other than 1 marks the end of the list; after this,
						// GetProList posts 77 without sending a request.
						is_last = 1;
						Toast.makeText(xx_list_jpktActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
					}
					// An empty list shows the LinearLayout_bg panel instead of the list, for
					// example when the first page after a filter change comes back with a status
					// other than 1.
					if(proVector_mxtk.size()==0){
						LinearLayout_bg.setVisibility(View.VISIBLE);
						LinearLayout_listview.setVisibility(View.GONE);
					}else{
						LinearLayout_bg.setVisibility(View.GONE);
						LinearLayout_listview.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					//科目信息
					Bundle bSubject = msg.getData();
					JsonModel resultJsonModelSubject = new JsonModel();
					resultJsonModelSubject = (JsonModel) bSubject.get("jm");
					// A reply for a grade other than the current one is dropped.
					if (msg.arg1 != gradeid) {
						break;
					}
					// Clearing here also covers a failed request, for which the catch block sends
					// a fresh JsonModel: the popup list is then left empty unless the status is 1.
					subjectListBean.getSubjectList().clear();
					if (resultJsonModelSubject.status == 1) {
						// Status 1 puts a "全部" entry with id 0 at the head of the server's
						// subjects, so picking it sets subjectid to 0, the same value onCreate
						// falls back to.
						SubjectBean allSubjectBean = new SubjectBean();
						allSubjectBean.setId(0);
						allSubjectBean.setName("全部");
						subjectListBean.getSubjectList().add(allSubjectBean);
						for (int i = 0; i < resultJsonModelSubject.list.length(); i++) {
							SubjectBean subjectBeanItem = new SubjectBean();
							try {
							// A row that lacks subject_id or subject_name is skipped and the rest
							// are kept.
							JSONObject jobj = resultJsonModelSubject.list.getJSONObject(i);
							subjectBeanItem.setId(jobj.getInt("subject_id"));
							subjectBeanItem.setName(jobj.getString("subject_name"));
							subjectListBean.getSubjectList().add(subjectBeanItem);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						}
					} 
					// initSubjectList uses the popup's list view, which only ChangeGradeSubjectSel
					// creates; both callers of initSubjectData run after that popup has opened.
					initSubjectList();
					break;
				case 2:
					Toast.makeText(xx_list_jpktActivity.this, "123", Toast.LENGTH_LONG).show();
					break;
				case 4:
					Bundle bGps = msg.getData();
					JsonModel resultJsonModelGps = new JsonModel();
					resultJsonModelGps = (JsonModel) bGps.get("jm");
					int status = resultJsonModelGps.status;
					break;
				case 77:
					Toast.makeText(xx_list_jpktActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// The adapter and scroll listener are attached before the first load, so the first page
		// lands in a list that is already wired.
		set_mxtk_Adapter();
		GetProList();//默认加载精品课程数据
		/********************精品课堂结束********************/
		
		/***************************定位****************************************/
		//注册定位监听
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		// The listener is registered and the options are set before start, so the first fix
		// reaches MyLocationListener with those options; onDestroy unregisters the listener and
		// stops the client.
		mLocationClient.registerLocationListener(myListener);
		initLocation();
		mLocationClient.start();
		
		
	}

	/**
	 * Opens the course-type popup, full-screen below view_1. Its three entries go to onClick, and
	 * a tap on ll_blank dismisses it. Each call builds a new PopupWindow and stores it in
	 * popupWindow.
	 */
	public void ChangeZongHeSel(View v){
		
		LayoutInflater layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		ViewGroup contentView = (ViewGroup)layoutInflater.inflate(R.layout.xx_type_sel, null, true);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,true);
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		ll_blank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		txt_jingpinItem = (TextView)contentView.findViewById(R.id.txt_jingpinItem);
		txt_tongbuItem = (TextView)contentView.findViewById(R.id.txt_tongbuItem);
		txt_weikeItem=(TextView)contentView.findViewById(R.id.txt_weikeItem);
		
		txt_jingpinItem.setOnClickListener(this);
		txt_tongbuItem.setOnClickListener(this);
		txt_weikeItem.setOnClickListener(this);
		// Puts the window back to full opacity whenever the popup closes, whatever closed it.
		popupWindow.setOnDismissListener(new poponDismissListener());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.view_1);
		popupWindow.showAsDropDown(parentView, 0,0);
		
	}
	
	/**
	 * Opens the grade/subject popup below LinearLayout_head and dims the window to 0.6 alpha. It
	 * wires the 13 grade cells to onClick, highlights the stored grade and requests the subject
	 * list for gradeid. A chosen subject is what applies a grade to the product list.
	 */
	public void ChangeGradeSubjectSel(View v){

		LayoutInflater layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup)layoutInflater.inflate(R.layout.ss_grade_subject_sel, null, true);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// poponDismissListener or the subject click sets the alpha back to 1.
		backgroundAlpha(0.6f);
		choice_grade_item0 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item0);
		choice_grade_item1 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item1);
		choice_grade_item2 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item2);
		choice_grade_item3 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item3);
		choice_grade_item4 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item4);
		choice_grade_item5 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item5);
		
		choice_grade_item6 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item6);
		choice_grade_item7 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item7);
		choice_grade_item8 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item8);
		choice_grade_item9 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item9);
		choice_grade_item10 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item10);
		choice_grade_item11 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item11);
		choice_grade_item12 = (RelativeLayout)contentView.findViewById(R.id.choice_grade_item12);
		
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
		
		txt_choice_grade_item0 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item0);
		txt_choice_grade_item1 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item1);
		txt_choice_grade_item2 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item2);
		txt_choice_grade_item3 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item3);
		
		txt_choice_grade_item4 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item4);
		txt_choice_grade_item5 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item5);
		txt_choice_grade_item6 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item6);
		txt_choice_grade_item7 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item7);
		
		txt_choice_grade_item8 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item8);
		txt_choice_grade_item9 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item9);
		txt_choice_grade_item10 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item10);
		txt_choice_grade_item11 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item11);
		txt_choice_grade_item12 = (TextView) contentView.findViewById(R.id.txt_choice_grade_item12);
		// Must come after the lookups above, because it recolours every cell and text; it also
		// writes the current gradeid and gradeName to the preferences.
		initGradeBgcolor();
		//设置科目
		subjectListview =(ListView)contentView.findViewById(R.id.listView_subject);
        // The adapter wraps the shared subject list, which initSubjectData clears and handler case
        // 1 refills.
        subjectAdapter = new ss_SubjectAdapter(xx_list_jpktActivity.this, subjectListBean.getSubjectList());
		subjectListview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	String name = subjectListBean.getSubjectList().get(position).getName();
            	// The position indexes subjectListBean's list directly, so when the load
            	// succeeded, position 0 is the "全部" entry with id 0.
            	subjectid = subjectListBean.getSubjectList().get(position).getId();
            	// For example, with the list on grade 3, tapping grade 5 and then "数学" sends
            	// gradeId 5 and sets the label to "五年级数学"; tapping grade 5 and closing the popup
            	// keeps gradeId 3 for later pages.
            	listGradeid = gradeid;
            	SharedPreferences spf = xx_list_jpktActivity.this.getSharedPreferences("userSubjectInfo",0);
            	// Two separate edits, each committed before the next line; onCreate reads the id
            	// and name back on the next launch.
            	spf.edit().putString("userSelSubjectId",subjectid + "").commit();
         	    spf.edit().putString("userSelSubjectName", name).commit();
         	    //关闭菜单
                popupWindow.dismiss();
                //改变年级科目之文本
                txt_gradeSubjectName.setText(gradeName + name);
                backgroundAlpha(1f);
                //清空列表数据
                PageIndex=1;
        		// PageIndex and is_last are reset before the load, so the new filter starts at
        		// page 1; a stale is_last of 1 would stop the request and only show the
        		// end-of-list toast.
        		is_last=0;
    	        proVector_mxtk.clear();
    	        adapter_mxtk.notifyDataSetChanged();
    	        //重新加全数据
    	        GetProList();
            }
		});
		// The adapter and scroll listener are attached before the subject request, so the
		// handler's notifyDataSetChanged reaches a list that is already attached.
		setSubjectAdapter();
		//刷新学科
		initSubjectData();
		//End 设置科目
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.LinearLayout_head);
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.showAsDropDown(parentView, 0, 0);
		
		popupWindow.update();
		
	}
	
	/**
	 * Every popup in this class uses this listener, so any way of closing one brings the window
	 * back to full opacity.
	 */
	class poponDismissListener implements OnDismissListener{
		@Override
		public void onDismiss() {
			
			backgroundAlpha(1f);
		}
	}
	/** 调整窗口透明度 **/
	public void backgroundAlpha(float bgAlpha) {
		// lp.alpha applies to the whole activity window, and it only takes effect once the
		// attributes are written back with setAttributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	
	/**
	 * The three type entries set examType and multipleCondition, reset priceCondition to 3 and
	 * reload from page 1. Grade cells change only gradeid and gradeName, repaint the cells and
	 * refetch the subjects, leaving the product list alone. The price entries go through
	 * selectPrice.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_jingpinItem) {
			// 精品
			popupWindow.dismiss();
			txt_zongHeOption.setText("精品课程");
			backgroundAlpha(1f);
			// Green marks the active filter group: the type side turns green and the price side
			// grey, matching priceCondition going back to 3 (all).
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 3;
			multipleCondition=1;
			PageIndex = 1;
			is_last = 0;
			// examType also goes to initSubjectData as knowledgetype, so it affects the next
			// subject list as well as the products.
			examType="6";
			// Clearing the rows, with PageIndex at 1 and is_last at 0, restarts the list; the same
			// reset comes before GetProList in every filter handler of this class.
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		else if (v.getId() == R.id.txt_tongbuItem) {
			//同步
			popupWindow.dismiss();
			txt_zongHeOption.setText("同步导学");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 3;
			multipleCondition=2;
			PageIndex = 1;
			is_last = 0;
			examType="7";
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		else if (v.getId() == R.id.txt_weikeItem) {
			//微课程
			popupWindow.dismiss();
			txt_zongHeOption.setText("微课程");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 3;
			multipleCondition=3;
			PageIndex = 1;
			is_last = 0;
			examType="8";
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		else if (v.getId() == R.id.txt_freeOption) {
			//免费
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			// The free filter needs no popup: both labels turn grey, priceCondition becomes 1,
			// multipleCondition 1, and examType is left as it was.
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 1;
			multipleCondition=1;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		else if (v.getId() == R.id.txt_payOption) {
			//收费
			changePrice(v);
		}else if (v.getId() == R.id.choice_grade_item0) {
			// Id 0 is the all-grades cell. initGradeBgcolor stores the new id and name and
			// highlights the cell, and then initSubjectData sends this gradeid.
			gradeid = 0;
			gradeName = "全部";
			initGradeBgcolor();
			initSubjectData();

		} else if (v.getId() == R.id.choice_grade_item1) {
			gradeid = 1;
			gradeName = "一年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item2) {
			gradeid = 2;
			gradeName = "二年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item3) {
			gradeid = 3;
			gradeName = "三年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item4) {
			gradeid = 4;
			gradeName = "四年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item5) {
			gradeid = 5;
			gradeName = "五年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item6) {
			gradeid = 6;
			gradeName = "六年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item7) {
			gradeid = 7;
			gradeName = "七年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item8) {
			gradeid = 8;
			gradeName = "八年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item9) {
			gradeid = 9;
			gradeName = "九年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item10) {
			gradeid = 10;
			gradeName = "十年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item11) {
			gradeid = 11;
			gradeName = "十一年级";
			initGradeBgcolor();
			initSubjectData();
		} else if (v.getId() == R.id.choice_grade_item12) {
			gradeid = 12;
			gradeName = "十二年级";
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.shishi_exam_msg_back){
			//返回
			finish();
		}else if(v.getId()==R.id.tv_all_price){
			//全部
			selectPrice(3);
			
		}else if(v.getId()==R.id.tv_has_price){
			//收费
			selectPrice(2);
		}else if(v.getId()==R.id.tv_free){
			//免费
			selectPrice(1);
		}
	}
	
	/**
	 * Resets all 13 cells to grey, stores gradeid and gradeName under "userGradeInfo", then reads
	 * the id back through spGrade to highlight one cell. An id outside 0 to 12 leaves every cell
	 * grey.
	 */
	public void initGradeBgcolor(){
		//重置背景色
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

				// commit writes synchronously, and spGrade is a handle on the same "userGradeInfo"
				// file, so the read below already sees the new id.
				SharedPreferences spf = getSharedPreferences("userGradeInfo",0);
             	spf.edit().putString("userSelGradeId",gradeid + "").commit();
				spf.edit().putString("userSelGradeName", gradeName).commit();
				
				// For example, after a tap on grade 7 the id is stored as "7", read back and
				// parsed, and case 7 turns item7 white with green text.
				String userSelGradeId = spGrade.getString("userSelGradeId", "0");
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
				}
	}
	/**
	 * Builds the subject list locally without a request. It always starts with "全部" (id 0). Grades
	 * 1 to 6 add 数学 (1) and 语文 (2), grades 7 to 9 add 外语 (3) as well, and grades 10 to 12 also add
	 * 物理 (4) and 化学 (5). Grade 0 gets only "全部".
	 */
	public void initSubjectDataOld() {
		subjectListBean.getSubjectList().clear();
		// 全部
		SubjectBean allSubjectBean = new SubjectBean();
		allSubjectBean.setId(0);
		allSubjectBean.setName("全部");
		subjectListBean.getSubjectList().add(allSubjectBean);
        if(gradeid == 1 || gradeid == 2 || gradeid == 3 || gradeid == 4 || gradeid == 5 || gradeid == 6){
        	//数学
    		SubjectBean subjectMath = new SubjectBean();
    		subjectMath.setId(1);
    		subjectMath.setName("数学");
    		subjectListBean.getSubjectList().add(subjectMath);
    		//语文
    		SubjectBean subjectChinese = new SubjectBean();
    		subjectChinese.setId(2);
    		subjectChinese.setName("语文");
    		subjectListBean.getSubjectList().add(subjectChinese);
		}else if(gradeid == 7 || gradeid== 8 || gradeid== 9 ){
			//数学
    		SubjectBean subjectMath = new SubjectBean();
    		subjectMath.setId(1);
    		subjectMath.setName("数学");
    		subjectListBean.getSubjectList().add(subjectMath);
    		//语文
    		SubjectBean subjectChinese = new SubjectBean();
    		subjectChinese.setId(2);
    		subjectChinese.setName("语文");
    		subjectListBean.getSubjectList().add(subjectChinese);
    		//外语
    		SubjectBean subjectEnglish = new SubjectBean();
    		subjectEnglish.setId(3);
    		subjectEnglish.setName("外语");
    		subjectListBean.getSubjectList().add(subjectEnglish);
		}else if(gradeid == 10 || gradeid== 11 || gradeid== 12 ){
			//数学
    		SubjectBean subjectMath = new SubjectBean();
    		subjectMath.setId(1);
    		subjectMath.setName("数学");
    		subjectListBean.getSubjectList().add(subjectMath);
    		//语文
    		SubjectBean subjectChinese = new SubjectBean();
    		subjectChinese.setId(2);
    		subjectChinese.setName("语文");
    		subjectListBean.getSubjectList().add(subjectChinese);
    		//外语
    		SubjectBean subjectEnglish = new SubjectBean();
    		subjectEnglish.setId(3);
    		subjectEnglish.setName("外语");
    		subjectListBean.getSubjectList().add(subjectEnglish);
    		//物理
    		SubjectBean subjectPhysics = new SubjectBean();
    		subjectPhysics.setId(4);
    		subjectPhysics.setName("物理");
    		subjectListBean.getSubjectList().add(subjectPhysics);
    		//化学
    		SubjectBean subjectChemistry = new SubjectBean();
    		subjectChemistry.setId(5);
    		subjectChemistry.setName("化学");
    		subjectListBean.getSubjectList().add(subjectChemistry);
		}
        handlerNew.sendEmptyMessage(1);
	}
	
	/**
	 * 根据年级获取科目
	 */
	public void initSubjectData() {
		// The shared list is cleared at once, so the popup shows no rows from the previous grade
		// while the request runs; the reply arrives as message 1, stamped with the grade it asked
		// for.
		subjectListBean.getSubjectList().clear();
		// The dialog is skipped once the activity is finishing.
		if (!isFinishing())
			dialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method","GetSubjectByGreadId"));
		params.add(new BasicNameValuePair("gradeId",gradeid+""));
		// knowledgetype carries examType, so the subjects depend on the chosen course type as well
		// as the grade.
		params.add(new BasicNameValuePair("knowledgetype",examType));
		// Captured before the thread starts. For example, tapping grade 2 and then grade 4 quickly
		// leaves gradeid at 4, so the handler drops the reply stamped 2 even if it arrives last.
		final int requestGradeid = gradeid;
		new Thread() {
			public void run() {
				try {
					// The network call runs off the main thread; params is not changed after the
					// thread starts.
					JSONObject result = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw,params);
					JsonModel jsonModel = new JsonModel();
					// A key missing from the reply leaves that JsonModel field at its default.
					if (result.has("data")){
						jsonModel.list = new JSONArray(result.getString("data"));
					}
					if (result.has("result")){
						// A non-numeric "result" throws NumberFormatException, which lands in the
						// catch block below.
						jsonModel.status = Integer.parseInt(result.getString("result"));	
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					m.arg1 = requestGradeid;
					// The handler was created on the main thread in onCreate, so the reply is
					// handled where the views may be touched.
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
					// The handler closes the dialog and refreshes the cleared list.
					Message m = handlerNew.obtainMessage(1, requestGradeid, 0);
					// getData creates the message's bundle on first use, so "jm" goes into the
					// message itself.
					m.getData().putSerializable("jm", new JsonModel());
					handlerNew.sendMessage(m);
				}
			}
		}.start();
	}
	
	/**
	 * Runs from handler case 1 on the main thread; setting the adapter again after
	 * notifyDataSetChanged redraws the popup list from its first row.
	 */
	public void initSubjectList() {
		subjectListview.setVisibility(View.VISIBLE);
		subjectAdapter.notifyDataSetChanged();
		subjectListview.setAdapter(subjectAdapter);
	}
	
	/**
	 * Tells subjectAdapter through setScorlling whether the list is moving. When it stops away
	 * from the last row, every row whose tag is not null is passed to dataLoading with its adapter
	 * position, and its tag is cleared; at the last row only subjectFirstVisible is saved.
	 */
	private void setSubjectAdapter() {
		subjectListview.setAdapter(subjectAdapter);
		subjectListview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					subjectAdapter.setScorlling(true);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					subjectAdapter.setScorlling(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					subjectAdapter.setScorlling(false);
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						subjectFirstVisible = subjectListview.getFirstVisiblePosition();
					} else {
						// 将listview的所有状态修复成恢复数据的状态
						for (int i = 0; i < view.getChildCount(); i++) {
							// Each row view is cast to LinearLayout; a row with another root view
							// would throw ClassCastException.
							LinearLayout item = (LinearLayout) view.getChildAt(i);
							if (item.getTag() != null) {
								// firstVisiblePosition plus the child index gives the adapter
								// position: for example, child 2 with first visible row 5 is row
								// 7.
								subjectAdapter.dataLoading(item, view.getFirstVisiblePosition()+ i);
								// 清理标志
								item.setTag(null);
							}
						}
					}
					break;
				default:
					subjectAdapter.setScorlling(false);
					// 将listview的所有状态修复成恢复数据的状态
					for (int i = 0; i < view.getChildCount(); i++) {

						LinearLayout item = (LinearLayout) view.getChildAt(i);
						if (item.getTag() != null) {
							subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
							// 清理标志
							item.setTag(null);
						}
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	
	/*****************精品课堂结构处理开始********************/
	private void set_mxtk_Adapter() {
		// Loads the next product page when the list comes to rest with its last row visible.
		listView_mxtk.setAdapter(adapter_mxtk);
		listView_mxtk.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					adapter_mxtk.setScorlling(false);
					// getCount() - 1 is the last position, so a list of 12 rows passes this check
					// once row 11 is visible.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						// The saved row lets the handler restore the view after appending.
						// isRefreshing stops a second request while one is running; once is_last
						// is 1, GetProList only posts 77 and the toast shows again.
						firstVisible_mxtk = listView_mxtk
								.getFirstVisiblePosition();
						// 如果当前没有获取数据则执行获取数据的操作
						if (isRefreshing != true) {
							// 获得新的数据
							GetProList();
						}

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

	/**
	 * 获取精品课堂
	 */
	public void GetProList() {
		// Set before the branch and cleared by the worker thread or by the is_last branch, so a
		// scroll during a request starts no second one.
		isRefreshing = true;
		// Shown on the is_last branch too; message 77 cancels it.
		dialog.show();
		spUser = this.getSharedPreferences("SXW", 0);	
		// The area is reread on each call, with "157" when none is stored.
		spareaid = spUser.getString("areaid","157");//点击页面区域查询的条件
		// Past the last page no request is made; message 77 closes the dialog and shows the toast.
		if (is_last == 1) {
			isRefreshing = false;
			handlerNew.sendEmptyMessage(77);
		} else {	
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method","GetTeacherSearchProductList"));
			params.add(new BasicNameValuePair("areaCode",spareaid));
			// num 6 asks for six rows per page, and PageIndex picks which six: page 3 covers rows
			// 13 to 18.
			params.add(new BasicNameValuePair("num", "6"));
			params.add(new BasicNameValuePair("PageIndex", PageIndex + ""));
			// listGradeid is sent rather than gradeid, so grades tapped in the popup without a
			// subject choice leave the query as it was.
			params.add(new BasicNameValuePair("gradeId", listGradeid + ""));
			params.add(new BasicNameValuePair("subjectId", subjectid + ""));
			params.add(new BasicNameValuePair("examType", examType+""));
			// Each branch sends the value as a string; a priceCondition outside 1 to 3 sends no
			// priceCondition parameter.
			if(priceCondition == 1){//免费
				params.add(new BasicNameValuePair("priceCondition", priceCondition + ""));
			}else if(priceCondition==2){//收费
				params.add(new BasicNameValuePair("priceCondition","2"));
			}else if(priceCondition == 3){//全部
				params.add(new BasicNameValuePair("priceCondition", priceCondition + ""));
			}
			params.add(new BasicNameValuePair("keyword", keyword));
			// uid comes from "SXW", with "0" when none is stored.
			params.add(new BasicNameValuePair("uid", spUser.getString("UID", "0")));
			// The pre-increment gives this request a new number: the third call gets 3, and a
			// reply to call 2 that arrives afterwards is dropped by the handler.
			final int request = ++proRequest;
			new Thread() {
				public void run() {
					try {

						JSONObject result = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_search,params);
						// Cleared on the worker thread as soon as the reply arrives, before
						// parsing, so scrolling can ask for another page while the handler is
						// still processing this one.
						isRefreshing = false;
						JsonModel jsonModel = new JsonModel();
						if (result.has("data")){
							jsonModel.list = new JSONArray(result.getString("data"));
						}
						if (result.has("result")){
							jsonModel.status = Integer.parseInt(result.getString("result"));	
						}
						Bundle b = new Bundle();
						b.putSerializable("jm", jsonModel);
						Message m = new Message();
						m.setData(b);
						m.what = 0;
						m.arg1 = request;
						handlerNew.sendMessage(m);
					} catch (Exception e) {
						Log.e("", e.toString());
						isRefreshing = false;
						// A network or parse error is reported as 77: the dialog closes and the
						// end-of-list toast shows, while is_last stays 0, so the next scroll
						// retries the same PageIndex.
						handlerNew.sendEmptyMessage(77);
					}
				}
			}.start();
		}
	}

	/**
	 * goPageHome, goPageShiShi, goPageXueXue, goPageWenWen and goPageWoDe open BasicsActivity with
	 * pageindex "0" to "4" in that order.
	 */
	public void goPageHome(View v){
		Intent it = new Intent(this,BasicsActivity.class);
		it.putExtra("pageindex", "0");
		startActivity(it);
	}
	public void goPageShiShi(View v){
		Intent it = new Intent(this,BasicsActivity.class);
		it.putExtra("pageindex", "1");
		startActivity(it);
	}
	public void goPageXueXue(View v){
		Intent it = new Intent(this,BasicsActivity.class);
		it.putExtra("pageindex", "2");
		startActivity(it);
	}
	public void goPageWenWen(View v){
		Intent it = new Intent(this,BasicsActivity.class);
		it.putExtra("pageindex", "3");
		startActivity(it);
	}
	public void goPageWoDe(View v){
		Intent it = new Intent(this,BasicsActivity.class);
		it.putExtra("pageindex", "4");
		startActivity(it);
	}
	
	/**
	 * Uses the same request code 88 as the header search, so its answer takes the same path
	 * through onActivityResult.
	 */
	public void searchClick(View v){
		Intent it = new Intent(this,sxw_searchActivity.class);
		startActivityForResult(it,88);
	}
	@Override
	protected void onPause() {
		// Sets a fade in and fade out for the transition that takes this screen away.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The listener is unregistered and the client stopped before the activity goes, so no fix
		// reaches this instance afterwards.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = true;
		// A HOME key event reaching this method sends the task to the back and is consumed; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(true);
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}
	//onActivity返回值，加载视图
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	
    	// Request code 88 is shared by the search screen and the area screen. Result 87 or 88
    	// carries a "keyword" extra that replaces the search text; result 99 reloads with the
    	// current filters.
    	super.onActivityResult(requestCode, resultCode, data);
    	//数据返回
    	if(requestCode == 88 && (resultCode == 87 || resultCode == 88)){
    		// data must not be null for these result codes; the same keyword is shown in the
    		// header field.
    		keyword =data.getStringExtra("keyword");
    		editText_search.setText(data.getStringExtra("keyword"));
    		//清空
    		PageIndex = 1;
    		is_last = 0;
    		proVector_mxtk.clear(); 
    		adapter_mxtk.notifyDataSetChanged();
    		// Re-setting the adapter scrolls back to the top before the first page of the new
    		// search loads.
    		listView_mxtk.setAdapter(adapter_mxtk);
    		//加载
    		GetProList();
    	}
    	
    	// GetProList rereads areaid from "SXW", so a change saved by the other screen applies to
    	// this reload.
    	if(requestCode==88&&resultCode==99){
    		//清空
    		PageIndex = 1;
    		is_last = 0;
    		proVector_mxtk.clear(); 
    		adapter_mxtk.notifyDataSetChanged();
    		listView_mxtk.setAdapter(adapter_mxtk);
    	   //加载
    		GetProList();
    	}
    }
    /**
     * 定位初始化
     */
    
    public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private double longitude,latitude;
	/**
	 * Configures the client for high accuracy with GPS on, an address, a location description and
	 * a point-of-interest list in the result, and a scan span of 0.
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span=0;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
		option.setIsNeedLocationPoiList(true);//需要POI结果
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		// Options only take effect once set on the client, which onCreate does before calling
		// start.
		mLocationClient.setLocOption(option);
	}
	/**
	 * 定位监听
	 */
	public class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
            // Only GPS, network and offline fixes are used; any other result type is ignored.
            switch (location.getLocType()) {
	            case BDLocation.TypeGpsLocation:
	            case BDLocation.TypeNetWorkLocation:
	            case BDLocation.TypeOffLineLocation:
	            	try{
	            		longitude = location.getLongitude();
	            		latitude = location.getLatitude();
	            		// Coordinates are stored as strings in "SXW" under longitude and latitude.
	            		getSharedPreferences("SXW", MODE_PRIVATE).edit().putString("longitude", longitude + "").putString("latitude", latitude + "").commit();
	            		city=location.getCity();
	            		provice=location.getProvince();
		            	if(city==null&&provice==null){
		            		ConnectivityManager cwjManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		            	}
		            	// GetGpsMes reads city, provice, longitude and latitude from the fields,
		            	// so they must be assigned first. An exception anywhere in this block is
		            	// caught, and the rest of the block is skipped.
		            	GetGpsMes();
	            	}catch(Exception e){
	            		
	            	}
                    break;
	            default:
	                break;
            }
        }
    }
	/**
	 * Default area "1" and "哈尔滨"; GetGpsMes overwrites them when the reply carries "areaid" or
	 * "areaname".
	 */
	String gps_areaid="1",gps_areaname="哈尔滨";
	
	/**
	 * 获取省份
	 */
	public void GetGpsMes() {
		// Sends the city, province and coordinates of the last fix; city and province may be null
		// when the fix had no address.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method","GetProvinceIdandName"));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("Province", provice));
		params.add(new BasicNameValuePair("longitude",longitude+""));
		params.add(new BasicNameValuePair("latitude",latitude+""));
		new Thread() {
			public void run() {
				try {
					JSONObject result = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user,params);
					JsonModel jsonModel = new JsonModel();
					if (result.has("result")){
						jsonModel.status = Integer.parseInt(result.getString("result"));
						// areaid and areaname are read only when the reply also has "result".
						if (result.has("areaid")){
							gps_areaid = result.getString("areaid");
						}
						if (result.has("areaname")){
							gps_areaname = result.getString("areaname");
						}						
					}
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					// The reply goes to the handler as message 4; gps_areaid and gps_areaname have
					// already been written on the worker thread.
					m.what = 4;
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					// On failure nothing is posted, so the handler is not called and the defaults
					// stay.
					Log.e("", e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Opens area selection with request code 88. When the activity returns, onResume rereads
	 * areaid and areaname from "SXW", and each GetProList call rereads areaid.
	 */
	public void areaSelClick(View v){
		Intent it = new Intent(this,sxw_area_selActivity.class);
		startActivityForResult(it,88);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("sxw_IndexActivity", "onResume()");
		// Reread on every resume, so the header shows the area saved by another screen; UID
		// defaults to "243" here.
		spUser = this.getSharedPreferences("SXW", 0);
		spUID = spUser.getString("UID","243");
		spareaid = spUser.getString("areaid","157");
		spareaname = spUser.getString("areaname","哈尔滨");
		SetAreaName();
	}
	/**
	 * 设置区域名称
	 */
	public void SetAreaName(){
		// Names longer than three characters are cut to their first three followed by "...": a
		// five-character name keeps three characters plus "...". The shortened name replaces
		// spareaname itself.
		if(spareaname.length()>3){
			spareaname = spareaname.substring(0,3)+"...";
		}
		txt_areaName.setText(spareaname);
	}
	
	/**
	 * The bottom bar passes pageindex "0", "2", "3" and "4" to BasicsActivity for home, xuexue,
	 * wenwen and wode.
	 */
	class FootItemClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Each case builds its own Intent; a click from any other view does nothing.
			switch(v.getId())
			{
			case R.id.imgView_home_layout:
				Intent it = new Intent(xx_list_jpktActivity.this,BasicsActivity.class);
				it.putExtra("pageindex", "0");
				startActivity(it);
				break;
			case R.id.imgView_xuexue_layout:
				Intent itt = new Intent(xx_list_jpktActivity.this,BasicsActivity.class);
				itt.putExtra("pageindex", "2");
				startActivity(itt);
				break;
			case R.id.imgView_wenwen_layout:
				Intent iww = new Intent(xx_list_jpktActivity.this,BasicsActivity.class);
				iww.putExtra("pageindex", "3");
				startActivity(iww);
				break;
			case R.id.imgView_wode_layout:
				Intent iwo = new Intent(xx_list_jpktActivity.this,BasicsActivity.class);
				iwo.putExtra("pageindex", "4");
				startActivity(iwo);
				break;
			}
		}
		
		
	}
	
	/**
	 * Opens the price popup, full-screen below view_1. Its entries tv_all_price, tv_has_price and
	 * tv_free go to onClick, which calls selectPrice with 3, 2 and 1, and a tap on ll_blank
	 * dismisses it.
	 */
	public void changePrice(View v){
		LayoutInflater layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		ViewGroup contentView = (ViewGroup)layoutInflater.inflate(R.layout.view_change_price, null, true);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,true);
		LinearLayout ll_blank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
		ll_blank.setOnClickListener(new OnClickListener() {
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
		popupWindow.setOnDismissListener(new poponDismissListener());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.view_1);
		popupWindow.showAsDropDown(parentView, 0,0);
	}
	
	/**
	 * Turns the price side green and the type side grey, sets priceCondition (1 free, 2 paid, 3
	 * all) and the label, then reloads from page 1. examType stays as the type popup left it. A
	 * type outside 1 to 3 keeps priceCondition as it was but still reloads.
	 */
	public void selectPrice(int type){
		// popupWindow here is the price popup opened by changePrice.
		popupWindow.dismiss();
		backgroundAlpha(1f);
		txt_payOption.setTextColor(Color.parseColor("#48bda3"));
		txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
		imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
		imgView_mnkc.setImageResource(R.drawable.ss_sel_ico);
		if(type==1){
			priceCondition=1;
			txt_payOption.setText("免费");
		}else if(type==2){
			priceCondition=2;
			txt_payOption.setText("收费");
		}else if(type==3){
			priceCondition=3;
			txt_payOption.setText("全部");
		}
		PageIndex=1;
		is_last=0;
        proVector_mxtk.clear();
        adapter_mxtk.notifyDataSetChanged();
		GetProList();
	}
	
}
