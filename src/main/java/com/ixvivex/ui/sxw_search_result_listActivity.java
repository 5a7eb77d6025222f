/*
 * Shows a paged list of products from a search web service, filtered by an optional keyword, a
 * grade, a subject and one of three price or sort options. Each filter change resets the paging
 * fields and calls GetProList. Scrolling to the last row calls GetProList again for the next page.
 * GetProList builds the request and runs it on a worker thread. The reply comes back through
 * handlerNew on the main thread, which appends to proVector_mxtk and refreshes the list. A grade
 * tap asks initSubjectData for that grade's subjects, which return the same way. Each reply is
 * tagged in arg1 so the handler can drop replies that are no longer current.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.jhbAdapter;
import com.ixvivex.adapter.ss_SubjectAdapter;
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
 * The activity itself is the click listener for the back bar, the free and paid tabs and every
 * item in both popups, so onClick tells them apart by view id.
 */
public class sxw_search_result_listActivity extends Activity implements
		View.OnClickListener {
	
	LinearLayout shishi_exam_msg_back;
	private TextView txt_zongHeOption;
	TextView txt_freeOption,txt_payOption;
	ImageView imgView_zongHeSel,imgView_mnkc,ImageView_grade_subject;
	private Context mContext = null;
	private Dialog dialog;
	
	TextView txt_zongHeItem,txt_xinJuanItem,txt_renQiItem;
	
	/**
	 * Grade rows of the grade popup, numbered 0 to 12 like gradeid. They stay null until
	 * ChangeGradeSubjectSel inflates that popup, so initGradeBgcolor and the grade branches of
	 * onClick depend on that popup having been opened first.
	 */
	private RelativeLayout choice_grade_item0,choice_grade_item1,choice_grade_item2,choice_grade_item3,choice_grade_item4,
		choice_grade_item5,choice_grade_item6,choice_grade_item7,choice_grade_item8,choice_grade_item9,
		choice_grade_item10,choice_grade_item11,choice_grade_item12;
	
	
	
	/**
	 * Labels inside the grade rows; initGradeBgcolor recolours them together with their rows.
	 */
	private TextView txt_choice_grade_item0,txt_choice_grade_item1,txt_choice_grade_item2,txt_choice_grade_item3,txt_choice_grade_item4,
	txt_choice_grade_item5,txt_choice_grade_item6,txt_choice_grade_item7,txt_choice_grade_item8,txt_choice_grade_item9,
	txt_choice_grade_item10,txt_choice_grade_item11,txt_choice_grade_item12;
	private TextView txt_gradeSubjectName;
	private Handler handlerNew;
	
	private LinearLayout LinearLayout_listview,LinearLayout_bg;
	/**
	 * Holds whichever popup was opened last, either the sort popup or the grade and subject popup;
	 * onClick and the subject click handler both dismiss through this field.
	 */
	private PopupWindow popupWindow;
	
	private ListView listView_mxtk;
	private jhbAdapter adapter_mxtk;

	/**
	 * Products gathered across all loaded pages. jhbAdapter is built over this same vector, so a
	 * clear or an append here shows on screen once notifyDataSetChanged runs.
	 */
	Vector<ProductBean> proVector_mxtk;
	
	SharedPreferences spGrade,spSubject;
	
	private ListView subjectListview;
	private ss_SubjectAdapter subjectAdapter;
	/**
	 * Subject entries for the current grade, shared with ss_SubjectAdapter. initSubjectData clears
	 * the list, and the handler refills it with the id 0 entry first.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	public int subjectFirstVisible = 0;
	/**
	 * Sent as subjectId on every page request. Its starting value of 0 matches the id of the
	 * leading all entry in the subject list.
	 */
	private int subjectid = 0;
	/**
	 * The grade highlighted in the popup, from 0 to 12. It changes on every grade tap, before any
	 * subject is chosen.
	 */
	private int gradeid = 0;
	/** The grade the product list is loaded for: a tapped grade counts once a subject is chosen. */
	private int listGradeid = 0;
	/**
	 * Prefix of the header text, which the subject click handler joins with the chosen subject
	 * name.
	 */
	private String gradeName = "全部";

	/**
	 * priceCondition decides which filters GetProList sends. A value of 1 (free tab) sends only
	 * itself, 2 (paid tab) adds sortCondition, and 3 (the sort popup) sends only
	 * multipleCondition. multipleCondition takes 1, 2 or 3, one value for each popup item.
	 */
	int priceCondition = 3;
	int sortCondition = 3;
	int multipleCondition = 1;
	
	/**
	 * One HTTP helper, shared by every worker thread this screen starts.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	public JSONObject retResult;

	/**
	 * List position saved when the user scrolls to the last row; the handler scrolls back to it
	 * after a new page is appended.
	 */
	int firstVisible_mxtk = 0;
	/**
	 * Number of the next page to request. It starts at 1, grows only when a page comes back with
	 * status 1, and goes back to 1 on every filter change.
	 */
	int PageIndex = 1;
	/**
	 * Set to 1 once a page reply has a status other than 1. While it is 1, GetProList posts 77 and
	 * sends no request.
	 */
	int is_last = 0;
	/** Counts the page requests; the handler drops a page of any but the latest. */
	int proRequest = 0;
	String examType = "1";
	/**
	 * Re-read from preferences on each GetProList call and sent as areaCode.
	 */
	String spareaid = "";
	SharedPreferences spUser;
	String spUID = "";
	/**
	 * Search text taken from the launching intent. The subject click handler clears it, so later
	 * requests are no longer filtered by keyword.
	 */
	String keyword = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jhb_activity_list);
		// Registers this screen with ActivityManager under its class name.
		ActivityManager.addActivity(this, "sxw_search_result_listActivity");
		mContext = this;
		// The loading dialog is created once here. GetProList shows it, and the handler cancels it
		// on every message it receives.
		dialog = Loading.showloading(this);
		
		// If there is no extras bundle, getExtras() returns null and the call throws. The empty
		// catch swallows that, and keyword keeps its starting empty value, so no keyword parameter
		// is sent.
		if(getIntent() != null){
			Intent intenet = getIntent();
			try{
				keyword = intenet.getExtras().getString("keyword");
			}catch(Exception ex){}
		}

		
		shishi_exam_msg_back = (LinearLayout)findViewById(R.id.shishi_exam_msg_back);
       
		shishi_exam_msg_back.setOnClickListener(this);
		
		txt_zongHeOption = (TextView)findViewById(R.id.txt_zongHeOption);
		txt_freeOption = (TextView)findViewById(R.id.txt_freeOption);
		txt_payOption = (TextView)findViewById(R.id.txt_payOption);
		imgView_zongHeSel = (ImageView)findViewById(R.id.imgView_zongHeSel);
		imgView_mnkc = (ImageView)findViewById(R.id.imgView_mnkc);
		txt_freeOption.setOnClickListener(this);		
		txt_payOption.setOnClickListener(this);
		
		//		选择学段科目
		txt_gradeSubjectName = (TextView)findViewById(R.id.txt_gradeSubjectName);
		// Mode 0 is private mode. The same two file names are opened again in initGradeBgcolor and
		// the subject click handler, so all of them read and write the same stored values.
		spGrade = getSharedPreferences("userGradeInfo",0);
		spSubject = getSharedPreferences("userSubjectInfo",0);
		
		LinearLayout_listview = (LinearLayout)findViewById(R.id.LinearLayout_listview);
		LinearLayout_bg = (LinearLayout)findViewById(R.id.LinearLayout_bg);

		// The vector must exist before the adapter is built over it. set_mxtk_Adapter then
		// attaches that adapter to the list view.
		proVector_mxtk=new Vector<ProductBean>();
	
		adapter_mxtk=new jhbAdapter(sxw_search_result_listActivity.this,proVector_mxtk);
		listView_mxtk = (ListView)findViewById(R.id.listView_mxtk);
		
		ImageView_grade_subject = (ImageView)findViewById(R.id.ImageView_grade_subject);
		
		// Created on the main thread, so every UI change below runs there. The worker threads only
		// build a message and post it. what 0 carries a product page, 1 the subject list, and 77
		// means the end was reached or a page request failed.
		handlerNew = new Handler() {					
			public void handleMessage(Message msg)
			{   	
				// The dialog closes for every message type, including a stale page that is then
				// dropped and a 77.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
		   	  	Bundle b;
				JSONObject jobj;

				/**
				 * 根据返回的参数进行界面进行UI渲染
				 */
				switch (msg.what) { 
					case 0:
						// A page asked for before the latest request, e.g. before a filter
						// change, is dropped.
						if (msg.arg1 != proRequest) {
							break;
						}
						b = msg.getData();
						JsonModel jm_mxtk= (JsonModel) b.get("jm");
						if(jm_mxtk.status ==1)
						{
							// The page number moves on only after a reply with status 1. After a
							// failure the next bottom scroll asks for the same page again.
							PageIndex++;
							
							// Each item is parsed inside its own try. An item with a missing or
							// mistyped field is skipped, and the vector is added to only after
							// every setter has run, so no half-filled bean is added.
							for(int i=0;i<jm_mxtk.list.length();i++)
							{
								ProductBean proItem = new ProductBean();
						
								try {
									jobj = jm_mxtk.list.getJSONObject(i);	
									proItem.setPro_ID(jobj.getInt("pro_ID"));
									proItem.setPro_Name(jobj.getString("pro_Name"));
									proItem.setPro_Thumbnail(jobj.getString("pro_Thumbnail"));
									proItem.setPro_MarketPrice(jobj.getInt("pro_MarketPrice"));
									proItem.setPro_ShopPrice(jobj.getInt("pro_ShopPrice"));
									proItem.setPro_SaleNum(jobj.getInt("pro_SaleNum"));
									proItem.setIsExam(jobj.getInt("isExam"));
									proVector_mxtk.add(proItem);  
								} catch (JSONException e) {
									e.printStackTrace();
								}					
							}
							
							// setAdapter puts the list back at the top, so setSelection then
							// returns it to the position saved at the bottom. For example, with 6
							// rows and the last row reached while row 2 is first on screen, the
							// list shows from row 2 after the page of 12 rows arrives.
							listView_mxtk.setVisibility(View.VISIBLE);
							adapter_mxtk.notifyDataSetChanged();
							listView_mxtk.setAdapter(adapter_mxtk);
							listView_mxtk.setSelection(firstVisible_mxtk);
							
						}else{
							is_last = 1;
							Toast.makeText(sxw_search_result_listActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						}	

						// Switches between the empty-state layout and the list. An empty first
						// page therefore shows the background view.
						if(proVector_mxtk.size()==0)
						{
							LinearLayout_bg.setVisibility(View.VISIBLE);
							LinearLayout_listview.setVisibility(View.GONE);
						}else
						{
							LinearLayout_bg.setVisibility(View.GONE);
							LinearLayout_listview.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						Bundle b_subject = msg.getData();
						JsonModel jm_subject= (JsonModel) b_subject.get("jm");
						// A reply for a grade other than the current one is dropped.
						if (msg.arg1 != gradeid) {
							break;
						}
						// The stale check runs first so that a late reply cannot wipe a newer
						// list; only a current reply replaces the entries.
						subjectListBean.getSubjectList().clear();
						
						// The id 0 entry is added only when the status is 1. On any other status
						// the subject list is left empty.
						if(jm_subject.status ==1){
							SubjectBean subjectBean0 = new SubjectBean();
							subjectBean0.setId(0);
							subjectBean0.setName("全部");
							subjectListBean.getSubjectList().add(subjectBean0);
							for(int i=0;i<jm_subject.list.length();i++){
								SubjectBean subjectBeanItem = new SubjectBean();
								try {
									jobj = jm_subject.list.getJSONObject(i);			
									subjectBeanItem.setId(jobj.getInt("subject_id"));
									subjectBeanItem.setName(jobj.getString("subject_name"));
									subjectListBean.getSubjectList().add(subjectBeanItem);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// initSubjectList uses subjectListview, which exists only after
						// ChangeGradeSubjectSel has inflated the popup.
						initSubjectList();
						break;		
					case 2:
						Toast.makeText(sxw_search_result_listActivity.this, "123", Toast.LENGTH_LONG).show();
						break;
					// Posted by GetProList once is_last is set, and by its worker thread when a
					// page request throws.
					case 77:
						Toast.makeText(sxw_search_result_listActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						break;
				}
		   	};
	   	};
		
	   	set_mxtk_Adapter();
	   	GetProList();
	}
	
	
	/**
	 * Opens the full-screen sort popup anchored under view_1. Its three items are handled by
	 * onClick, which also dismisses it.
	 */
	public void ChangeZongHeSel(View v) {
		

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ss_zonghe_sel, null, true);
		// 构造一个PopupWindow，参数依次是加载的View，宽高
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		
		// Giving the focusable popup a background drawable lets it close on an outside touch or
		// the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		txt_zongHeItem = (TextView)contentView. findViewById(R.id.txt_zongHeItem);
		txt_xinJuanItem = (TextView)contentView. findViewById(R.id.txt_xinJuanItem);
		txt_renQiItem = (TextView)contentView. findViewById(R.id.txt_renQiItem);
		
		txt_zongHeItem.setOnClickListener(this);
		txt_xinJuanItem.setOnClickListener(this);
		txt_renQiItem.setOnClickListener(this);
		
		// On dismiss the listener restores full window opacity and the down arrow, even though
		// this popup never dimmed the window.
		popupWindow.setOnDismissListener(new poponDismissListener());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		View parentView = findViewById(R.id.view_1);
		// 设置Popup在目标View的下方出现
		popupWindow.showAsDropDown(parentView, 0, 0);
		
	
	
	}
	
	/**
	 * Rebuilds the grade and subject popup from its layout on every call. Every grade row, label
	 * and the subject list view is found again, so the fields always refer to the popup currently
	 * on screen.
	 */
	public void ChangeGradeSubjectSel(View v) {
		
		// Shows the up arrow while the popup is open; backgroundAlpha(1f) switches it back.
		ImageView_grade_subject.setImageResource(R.drawable.head_shangla);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ss_grade_subject_sel, null, true);
		// 构造一个PopupWindow，参数依次是加载的View，宽高
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		// 产生背景变暗效果
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// Dims the whole window to 60% opacity behind the popup; the dismiss listener sets it back
		// to 1.
		backgroundAlpha(0.6f);
		

		
		choice_grade_item0 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item0);
		choice_grade_item1 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item1);
		choice_grade_item2 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item2);
		choice_grade_item3 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item3);
		choice_grade_item4 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item4);
		choice_grade_item5 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item5);
		choice_grade_item6 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item6);
		choice_grade_item7 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item7);
		choice_grade_item8 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item8);
		choice_grade_item9 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item9);
		choice_grade_item10 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item10);
		choice_grade_item11 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item11);
		choice_grade_item12 = (RelativeLayout)contentView. findViewById(R.id.choice_grade_item12);
		
		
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
		
		
		txt_choice_grade_item0= (TextView)contentView. findViewById(R.id.txt_choice_grade_item0);
		txt_choice_grade_item1= (TextView)contentView. findViewById(R.id.txt_choice_grade_item1);
		txt_choice_grade_item2= (TextView)contentView. findViewById(R.id.txt_choice_grade_item2);
		txt_choice_grade_item3= (TextView)contentView. findViewById(R.id.txt_choice_grade_item3);
		txt_choice_grade_item4= (TextView)contentView. findViewById(R.id.txt_choice_grade_item4);
		txt_choice_grade_item5= (TextView)contentView. findViewById(R.id.txt_choice_grade_item5);
		txt_choice_grade_item6= (TextView)contentView. findViewById(R.id.txt_choice_grade_item6);
		txt_choice_grade_item7= (TextView)contentView. findViewById(R.id.txt_choice_grade_item7);
		txt_choice_grade_item8= (TextView)contentView. findViewById(R.id.txt_choice_grade_item8);
		txt_choice_grade_item9= (TextView)contentView. findViewById(R.id.txt_choice_grade_item9);
		txt_choice_grade_item10= (TextView)contentView. findViewById(R.id.txt_choice_grade_item10);
		txt_choice_grade_item11= (TextView)contentView. findViewById(R.id.txt_choice_grade_item11);
		txt_choice_grade_item12= (TextView)contentView. findViewById(R.id.txt_choice_grade_item12);
		
		// Highlights the grade held in gradeid, so reopening the popup shows the last grade tapped
		// even if no subject was chosen afterwards.
		initGradeBgcolor();
		
		subjectListview = (ListView) contentView.findViewById(R.id.listView_subject);
		// The adapter wraps the same list object that the handler clears and refills, so a refill
		// shows after notifyDataSetChanged without building a new adapter.
		subjectAdapter = new ss_SubjectAdapter(sxw_search_result_listActivity.this,
		subjectListBean.getSubjectList());

		subjectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Positions follow the list order, with the all entry at 0 whenever the load
				// succeeded.
				String name = subjectListBean.getSubjectList().get(position).getName();			
				subjectid = subjectListBean.getSubjectList().get(position).getId();	
				// Choosing a subject is what commits the tapped grade to the product request. For
				// example, tapping grade 7 and then the entry with id 1 makes the next request
				// send gradeId=7 and subjectId=1.
				listGradeid = gradeid;
				
				SharedPreferences spf = getSharedPreferences("userSubjectInfo",0);	
				// Two separate edits, each committed synchronously before the popup closes.
				spf.edit().putString("userSelSubjectId", subjectid+"").commit();
				spf.edit().putString("userSelSubjectName", name).commit();
				popupWindow.dismiss();
				
				// For example, grade 七年级 with subject 数学 gives the header 七年级数学.
				txt_gradeSubjectName.setText(gradeName+name);
				backgroundAlpha(1f);
				
				// Restarts paging from page 1 without the keyword, and empties the list before the
				// new request.
				keyword = "";
				PageIndex = 1;
				is_last = 0;
				proVector_mxtk.clear();
				adapter_mxtk.notifyDataSetChanged();
				GetProList();
			}
		});
		// The subject list gets its adapter and scroll listener before the fetch starts, so the
		// reply's initSubjectList finds it ready.
		setSubjectAdapter();
		
		// Loads the subjects for whichever grade was last tapped, or for the stored field value
		// when the popup first opens.
		initSubjectData();
		
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		View parentView = findViewById(R.id.LinearLayout_head);
		popupWindow.setOnDismissListener(new poponDismissListener());
		// 设置Popup在目标View的下方出现
		popupWindow.showAsDropDown(parentView, 0, 0);
		// Applies the popup's final layout right after it is shown.
		popupWindow.update();
	
	
	
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// lp.alpha below 1 dims the whole activity window, not only the area behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
		// Only a full reset to opacity 1 puts the down arrow back, so the popup's own 0.6 call
		// leaves the up arrow showing.
		if(bgAlpha == 1f){
			ImageView_grade_subject.setImageResource(R.drawable.head_xiala);
		}
	}

	/**
	 * Shared by both popups, so dismissing either one, by a tap outside or from code, restores the
	 * window.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener
	{
		@Override
		public void onDismiss()
		{
			// 此处当Popupwindow隐藏的时候恢复屏幕的正常背景
			backgroundAlpha(1f);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		// The three sort items differ only in their label and multipleCondition (1, 2 or 3). All
		// three set priceCondition to 3, highlight the first option and clear the paid icon.
		if(v.getId() == R.id.txt_zongHeItem){
			popupWindow.dismiss();
			txt_zongHeOption.setText("综合");
			
			backgroundAlpha(1f);
			
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			
			
			// Every filter change follows the same steps: PageIndex goes back to 1, is_last is
			// cleared so the end marker cannot block the new search, and the vector is emptied
			// before GetProList. proRequest then makes the handler drop any older page still in
			// flight.
			priceCondition = 3;	
			sortCondition = 3;
			multipleCondition = 1;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();			
			
		}else if(v.getId() == R.id.txt_xinJuanItem){
			popupWindow.dismiss();
			txt_zongHeOption.setText("最新");
			backgroundAlpha(1f);
			
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			
			priceCondition = 3;	
			sortCondition = 3;
			multipleCondition = 2;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}else if(v.getId() == R.id.txt_renQiItem){
			popupWindow.dismiss();
			txt_zongHeOption.setText("人气");
			backgroundAlpha(1f);
			

			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			
			
			priceCondition = 3;	
			sortCondition = 3;
			multipleCondition = 3;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();	
		}else if(v.getId() == R.id.txt_freeOption){
			txt_freeOption.setTextColor(Color.parseColor("#48bda3"));
			
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			
			imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			
			priceCondition = 1;	
			sortCondition = 3;
			multipleCondition = 1;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}else if(v.getId() == R.id.txt_payOption){
			txt_payOption.setTextColor(Color.parseColor("#48bda3"));
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));

			imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			imgView_mnkc.setImageResource(R.drawable.ss_sel_ico);
			
			// Repeated paid taps toggle the sort: the first tap after another option turns 3 into
			// 1, the second turns 1 into 2 and the third turns 2 back into 1.
			priceCondition = 2;
			if(sortCondition == 3){
				sortCondition = 1;
			}else if(sortCondition == 1){
				sortCondition = 2;
			}else if(sortCondition == 2){
				sortCondition = 1;
			}	
			multipleCondition = 1;
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}else if(v.getId() == R.id.choice_grade_item0){
			gradeid = 0;	
			gradeName = "全部";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item1){
			gradeid = 1;	
			gradeName = "一年级";	
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item2){
			gradeid = 2;	
			gradeName = "二年级";	
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item3){
			gradeid = 3;
			gradeName = "三年级";			
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item4){
			gradeid = 4;	
			gradeName = "四年级";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item5){
			gradeid = 5;	
			gradeName = "五年级";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item6){
			gradeid = 6;		
			gradeName = "六年级";			
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item7){
			gradeid = 7;	
			gradeName = "七年级";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item8){
			gradeid = 8;	
			gradeName = "八年级";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item9){
			gradeid = 9;	
			gradeName = "九年级";		
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item10){
			gradeid = 10;	
			gradeName = "十年级";	
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item11){
			gradeid = 11;	
			gradeName = "十一年级";	
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.choice_grade_item12){
			gradeid = 12;	
			gradeName = "十二年级";	
			initGradeBgcolor();
			initSubjectData();
		}else if(v.getId() == R.id.shishi_exam_msg_back){
       		finish();
       	}
		
		
	}
	

	/**
	 * Resets all 13 rows to the plain colour, saves gradeid and gradeName, then reads the id back
	 * through spGrade to choose the one row to highlight. Both use the userGradeInfo file, and
	 * commit finishes before the read, so the highlighted row matches gradeid.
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
		
   	
		SharedPreferences spf = getSharedPreferences("userGradeInfo",0);	
		spf.edit().putString("userSelGradeId", gradeid+"").commit();
		spf.edit().putString("userSelGradeName", gradeName+"").commit();
		
		// Falls back to "0", the all row, when nothing is stored. A value outside 0 to 12 falls
		// through to default and leaves every row plain.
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
	

			default:
				break;
		}

   	}
	
	/*	
	 * 	根据学段读取学科
	 */
	public void initSubjectDataOld(){
		subjectListBean.getSubjectList().clear();
		
		SubjectBean subjectBean0 = new SubjectBean();
		subjectBean0.setId(0);
		subjectBean0.setName("全部");
		subjectListBean.getSubjectList().add(subjectBean0);
		
		// Grades 1 to 6 get two subjects, 7 to 9 add a third, and 10 to 12 get five. Grade 0 keeps
		// only the all entry.
		if(gradeid==1 || gradeid ==2 || gradeid ==3 || gradeid ==4 ||gradeid ==5 ||gradeid ==6 ){
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
			
		}else if(gradeid == 7 || gradeid == 8 || gradeid == 9){
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
			SubjectBean subjectBean3 = new SubjectBean();
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);
			
		}else if(gradeid == 10 || gradeid == 11 || gradeid == 12){
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
			SubjectBean subjectBean3 = new SubjectBean();
			subjectBean3.setId(3);
			subjectBean3.setName("外语");
			subjectListBean.getSubjectList().add(subjectBean3);
			SubjectBean subjectBean4 = new SubjectBean();
			subjectBean4.setId(4);
			subjectBean4.setName("物理");
			subjectListBean.getSubjectList().add(subjectBean4);
			SubjectBean subjectBean5 = new SubjectBean();
			subjectBean5.setId(5);
			subjectBean5.setName("化学");
			subjectListBean.getSubjectList().add(subjectBean5);
		}
		handlerNew.sendEmptyMessage(1);
	}
	
	/**
	 * Clears the shared subject list at once, so the popup shows no subjects until the reply
	 * arrives.
	 */
	public void initSubjectData(){
		subjectListBean.getSubjectList().clear();
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("method","GetSubjectByGreadId"));	
		params.add(new BasicNameValuePair("gradeId",gradeid+""));
		params.add(new BasicNameValuePair("knowledgetype","0"));
		// The grade is copied before the thread starts. A later tap that changes gradeid then
		// makes this reply stale in the handler's check.
		final int requestGradeid = gradeid;
		new Thread() {
			public void run() {
				try {
					JSONObject resp = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw,params);		 
		               
					JsonModel jsonModel = new JsonModel();
					if (resp.has("data")) {
						// The data field is a string holding a JSON array, so it is parsed a
						// second time.
						jsonModel.list = new JSONArray(resp.getString("data"));
					}
					if (resp.has("result")) {
						// The status arrives as a string and is parsed into an int. A non-numeric
						// value throws into the catch below.
						jsonModel.status = Integer.parseInt(resp.getString("result"));
					}
				
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 1;
					// arg1 carries the grade this reply belongs to.
					m.arg1 = requestGradeid;
		          
					handlerNew.sendMessage(m);
				} catch (Exception e) {
					Log.e("", e.toString());
					// The handler refreshes the cleared list on the main thread.
					Message m = handlerNew.obtainMessage(1, requestGradeid, 0);
					m.getData().putSerializable("jm", new JsonModel());
					handlerNew.sendMessage(m);
				}
			};
		}.start();
	}
	
	
	/*	
	 * 	初始化学科表
	 */
	public void initSubjectList() {
		subjectListview.setVisibility(View.VISIBLE);
	
		subjectAdapter.notifyDataSetChanged();
		subjectListview.setAdapter(subjectAdapter);
	}
	/**
	 * The scroll listener passes the scrolling state to the adapter. When scrolling stops short of
	 * the last row, every visible row still tagged gets dataLoading for its absolute position, and
	 * its tag is then cleared so it loads only once.
	 */
	private void setSubjectAdapter() {
		subjectListview.setAdapter(subjectAdapter);
		subjectListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//listview的滚动状态改变时会调用此方法
				//listview一共有三种状态。
				//scrollState:1表示用户正在拖动listview中的item
				//scrollState:2表示用户完成拖动listview中的item,但是列表还在滚动
				//scrollState:0表示用户不在拖动，且列表不在滚动了()
				switch (scrollState) {
				case 0:
					subjectAdapter.setScorlling(false);
					// When stopped on the last row, only the first visible position is recorded
					// and no rows are loaded.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {	
						subjectFirstVisible = subjectListview.getFirstVisiblePosition();		
					} else {
						for (int i = 0; i < view.getChildCount(); i++) {
							LinearLayout item=(LinearLayout) view.getChildAt(i);	
							if (item.getTag() != null) {
								// The child index plus the first visible position gives the row's
								// position in the whole list.
								subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
								item.setTag(null);
							}
						}
					}
					break;
				case 1:
					subjectAdapter.setScorlling(true);
					break;
				case 2:
					subjectAdapter.setScorlling(true);
					break;
				default:
					subjectAdapter.setScorlling(false);
					for (int i = 0; i < view.getChildCount(); i++) {
						LinearLayout item=(LinearLayout) view.getChildAt(i);
						if (item.getTag() != null) {
							subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
							item.setTag(null);
						}
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * Attaches the product adapter. When the list comes to rest with its last row on screen, the
	 * current position is saved and the next page is requested.
	 */
	private void set_mxtk_Adapter() {
		listView_mxtk.setAdapter(adapter_mxtk);
		listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//listview的滚动状态改变时会调用此方法
				//listview一共有三种状态。
				//scrollState:1表示用户正在拖动listview中的item
				//scrollState:2表示用户完成拖动listview中的item,但是列表还在滚动
				//scrollState:0表示用户不在拖动，且列表不在滚动了()
				switch (scrollState) {
				case 0:
					adapter_mxtk.setScorlling(false);
					// For example, with 6 products the last visible position 5 equals count minus
					// 1, so page 2 is requested; GetProList answers with 77 instead once is_last
					// is set.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						firstVisible_mxtk = listView_mxtk.getFirstVisiblePosition();
						GetProList();
					} 
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}	
	
	public void CheckUserLogin() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		params.add(new BasicNameValuePair("method","UserLogin"));	
		params.add(new BasicNameValuePair("username","demo_user"));
		params.add(new BasicNameValuePair("password","PASSWORD_PLACEHOLDER"));
		new Thread() {
			public void run() {
				try {
					JSONObject resp = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL,params);		 
		               
					// Joins UID and UserName with "__", adding each only if the response contains
					// it.
					String temp = "";					
					resp.has("ds");
					if (resp.has("UID")) {
						temp += resp.getString("UID") + "__";
					}
					if (resp.has("UserName")) {
						temp += resp.getString("UserName");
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
			};
		}.start();
	}
	
	/**
	 * Requests page PageIndex with the current filters. The reply reaches handlerNew tagged with
	 * this call's request number.
	 */
	public void GetProList() {
		// No dialog is shown once the activity is finishing, because it is about to close.
		if(!isFinishing()){
			dialog.show();
		}
		
		// Login id and area are read from preferences on every call, so changes saved elsewhere
		// apply to the next page. The area falls back to a fixed default code.
		spUser = getSharedPreferences("SXW",0);
		spUID=	spUser.getString("UID", "");
		spareaid = spUser.getString("areaid", "157");
		
		if(is_last==1){
			handlerNew.sendEmptyMessage(77);
		}else{					

			List<NameValuePair> params = new ArrayList<NameValuePair>();	
			params.add(new BasicNameValuePair("method","GetSearchProductList"));	
			params.add(new BasicNameValuePair("areaCode",spareaid));
			// Pages hold 6 items; the handler appends each page to the vector.
			params.add(new BasicNameValuePair("PageSize","6"));
			params.add(new BasicNameValuePair("PageIndex",PageIndex+""));
			
			// listGradeid is sent rather than gradeid, so a grade tapped without a subject does
			// not change the results.
			params.add(new BasicNameValuePair("gradeId",listGradeid+""));	
			params.add(new BasicNameValuePair("subjectId",subjectid+""));	
			
			if(priceCondition == 1){
				params.add(new BasicNameValuePair("priceCondition",priceCondition+""));	
			}else if(priceCondition == 2){
				params.add(new BasicNameValuePair("priceCondition",priceCondition+""));	
				params.add(new BasicNameValuePair("sortCondition",sortCondition+""));
			}else if(priceCondition == 3){
				params.add(new BasicNameValuePair("multipleCondition",multipleCondition+""));
			}

			// The keyword is sent only while it is non-empty; choosing a subject clears it.
			if(!keyword.equals("")){
				params.add(new BasicNameValuePair("keyword",keyword+""));
			}
			
			if(!spUID.equals("")){
				params.add(new BasicNameValuePair("uid",spUID+""));
			}
			// The counter is raised before the thread starts. For example, if request 3 is in
			// flight and a tab tap sends request 4, the reply tagged 3 is dropped in the handler.
			final int request = ++proRequest;
			
			
			new Thread() {
				public void run() {
					try {
						JSONObject resp = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_search,params);		 
			               
						JsonModel jsonModel = new JsonModel();
						if (resp.has("data")) {
							jsonModel.list = new JSONArray(resp.getString("data"));
						}
						if (resp.has("result")) {
							jsonModel.status = Integer.parseInt(resp.getString("result"));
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
						// A failed request posts 77 and leaves PageIndex unchanged, so the next
						// bottom scroll asks for the same page again.
						handlerNew.sendEmptyMessage(77);
					}
				};
			}.start();
		}
	}

		
	   @Override
		protected void onPause() {
			// Sets a fade in and fade out for this screen's transition before pausing.
			super.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			super.onPause();
		}

	


		/**
		 * Opens the search screen; this screen stays in the back stack.
		 */
		public void searchClick(View v) {
			Intent it = new Intent(sxw_search_result_listActivity.this, sxw_searchActivity.class);
			startActivity(it);
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			   boolean ret = false;
			   // A HOME key event sends the whole task to the background and marks the key
			   // handled. Every other key gets the default handling.
			   if (keyCode == KeyEvent.KEYCODE_HOME) {
			    moveTaskToBack(true);
			    ret = true;
			   } else {
			    ret = super.onKeyDown(keyCode, event);
			   }
			   return ret;
		}

}
