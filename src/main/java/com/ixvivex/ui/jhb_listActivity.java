/*
 * Shows a paged product list filtered by grade, subject, sort order and free or paid type, with
 * two popups for choosing the filters. Every server call runs on a new worker thread and posts a
 * Message to handlerNew, which updates the list views on the main thread. Product pages carry a
 * request number in arg1 and subject lists carry their grade id, so a reply for an older request
 * or another grade is dropped. Each filter change follows the same order: set the condition
 * fields, reset PageIndex and is_last, clear the vector, then call GetProList. Chosen grade and
 * subject are kept in SharedPreferences so the next start restores them.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back button, the free and paid options and every cell in both popups,
 * telling them apart by view id.
 */
public class jhb_listActivity extends Activity implements View.OnClickListener{
	
	private Context mContext = null;
	/**
	 * Created in onCreate before the first GetProList, because the worker threads post to it.
	 */
	private Handler handlerNew;
	/**
	 * GetProList shows it, and the handler cancels it at the top of every message it receives.
	 */
	private Dialog dialog;
	LinearLayout shishi_exam_msg_back; // 返回键
	
	// 综合选择
	TextView txt_zongHeItem, txt_xinJuanItem, txt_renQiItem;
	TextView txt_freeOption, txt_payOption;

	ImageView ImageView_grade_subject;
	
	/**
	 * Set true when GetProList starts and false when the worker finishes or the is_last shortcut
	 * returns; while true, reaching the list end does not start another load.
	 */
	private Boolean isRefreshing=false;
	
	private LinearLayout LinearLayout_bg, LinearLayout_listview;
	
	public JSONObject retResult;
	
	//科目列表
	private ListView subjectListview;
	private ss_SubjectAdapter subjectAdapter;
	/**
	 * Backs the subject popup; handler case 1 refills it, putting 全部 with id 0 first when the
	 * reply succeeds.
	 */
	private SubjectListBean subjectListBean = new SubjectListBean();
	public int subjectFirstVisible = 0;
	/**
	 * Sent as subjectId; 0 when nothing was saved or 全部 was picked.
	 */
	private int subjectid = 0;
	/**
	 * The grade highlighted in the popup; it changes as soon as a grade is tapped and tags each
	 * subject request so late replies can be matched.
	 */
	private int gradeid = 0;
	/** The grade the product list is loaded for: a tapped grade counts once a subject is chosen. */
	private int listGradeid = 0;
	/**
	 * Prefix of the grade and subject label; starts as the saved grade name and is replaced by
	 * each grade tap.
	 */
	private String gradeName = "全部";
	/**
	 * Every onClick branch keeps priceCondition and sortCondition at 3, and GetProList sends a
	 * literal 3 for both.
	 */
	int priceCondition = 3;
	int sortCondition = 3;
	/**
	 * Sent as multipleCondition: 1 for 综合, 2 for 最新, 3 for 人气; the free and paid options put it
	 * back to 1.
	 */
	int multipleCondition = 1;
	private RelativeLayout choice_grade_item0, choice_grade_item1, choice_grade_item2,
			choice_grade_item3, choice_grade_item4, choice_grade_item5, choice_grade_item6,
			choice_grade_item7, choice_grade_item8, choice_grade_item9, choice_grade_item10,
			choice_grade_item11, choice_grade_item12;
	private TextView txt_choice_grade_item0, txt_choice_grade_item1, txt_choice_grade_item2,
	txt_choice_grade_item3, txt_choice_grade_item4, txt_choice_grade_item5, txt_choice_grade_item6,
	txt_choice_grade_item7, txt_choice_grade_item8, txt_choice_grade_item9, txt_choice_grade_item10,
	txt_choice_grade_item11, txt_choice_grade_item12;
	
	private TextView txt_zongHeOption;
	private TextView txt_gradeSubjectName;
	ImageView imgView_zongHeSel;
	/**
	 * Both popups share this field, so it always refers to the one opened last; onClick and the
	 * subject click dismiss it.
	 */
	private PopupWindow popupWindow;
	
	// 商品列表
	private jhbAdapter adapter_mxtk;
	/**
	 * Holds every page loaded so far for the current filters; it is cleared on each filter change.
	 */
	Vector<ProductBean> proVector_mxtk;
	private ListView listView_mxtk; 
	
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	//列表滚动位置
	int firstVisible_mxtk = 0;
	/**
	 * The page the next request asks for, starting at 1; only a reply with status 1 advances it,
	 * so after a failure the same page is asked for again.
	 */
	int PageIndex = 1;
	/**
	 * Set to 1 when a page reply has a status other than 1; GetProList then only shows the end
	 * toast until a filter change puts it back to 0.
	 */
	int is_last = 0;
	/** Counts the page requests; the handler drops a page of any but the latest. */
	int proRequest = 0;
	
	String examType = "";
	/**
	 * Sent as isexam: "2" after a sort choice, "0" for free and "1" for paid.
	 */
	String videoOrPaper = "2";
	SharedPreferences spUser;
	/**
	 * Read again on each GetProList from the SXW preferences, defaulting to 157.
	 */
	String spareaid = "";
	/**
	 * Open the same preference files that initGradeBgcolor and the subject click write, so reads
	 * after a commit see the new values.
	 */
	SharedPreferences spGrade, spSubject;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jhb_gradetype_subject_activity_list);
		
		ActivityManager.addActivity(this, "jhb_listActivity");
		mContext = this;
		
		dialog = Loading.showloading(this);

		if (getIntent() != null) {
			Intent intenet = getIntent();
			// getExtras() returns null when the intent carries no extras; the exception is
			// swallowed and examType stays "".
			try {
				examType = intenet.getExtras().getString("examType");
				
			} catch (Exception e) {

			}
		}
		
		//返回键监听
		shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
		shishi_exam_msg_back.setOnClickListener(this);
		
		// 综合选择
		txt_zongHeOption = (TextView)findViewById(R.id.txt_zongHeOption);
		txt_freeOption = (TextView)findViewById(R.id.txt_freeOption);
		txt_payOption = (TextView)findViewById(R.id.txt_payOption);
		imgView_zongHeSel = (ImageView)findViewById(R.id.imgView_zongHeSel);
		
		txt_freeOption.setOnClickListener(this);
		txt_payOption.setOnClickListener(this);
		
		//显示所选年级科目
		txt_gradeSubjectName = (TextView)findViewById(R.id.txt_gradeSubjectName);

		//初始化用户选择年级
		spGrade = getSharedPreferences("userGradeInfo", 0);
		spSubject = getSharedPreferences("userSubjectInfo", 0);
		// Both fall back to 全部 when nothing has been saved yet.
		String userSelGradeName = spGrade.getString("userSelGradeName", "全部");
		String userSelSubjectName = spSubject.getString("userSelSubjectName", "全部");
		gradeName = userSelGradeName;
		// With the grade at 全部 the label keeps its layout text, whatever subject was saved.
		if(userSelGradeName.equals("全部")){
			
		}else if(!userSelSubjectName.equals("全部")){
			txt_gradeSubjectName.setText(userSelGradeName + userSelSubjectName);
		}else{
			txt_gradeSubjectName.setText(userSelGradeName);
		}
		
		//设置年级科目id
		gradeid = Integer.parseInt(spGrade.getString("userSelGradeId", "0"));
		// The first page uses the saved grade and subject. Both ids were written with
		// String.valueOf, so they parse back as ints.
		listGradeid = gradeid;
		subjectid = Integer.parseInt(spSubject.getString("userSelSubjectId", "0"));
		
		// 内容区域
		LinearLayout_listview = (LinearLayout)findViewById(R.id.LinearLayout_listview);
		LinearLayout_bg = (LinearLayout)findViewById(R.id.LinearLayout_bg);
		
		// 商品列表
		proVector_mxtk = new Vector<ProductBean>();
		// The adapter reads proVector_mxtk, which the handler fills page by page.
		adapter_mxtk = new jhbAdapter(this,proVector_mxtk);
		listView_mxtk = (ListView)findViewById(R.id.listView_mxtk);
		
		ImageView_grade_subject = (ImageView)findViewById(R.id.ImageView_grade_subject);

		// 界面消息监听器
		handlerNew = new Handler() {
			// Message codes: 0 is a product page, 1 a subject list, 77 the end or failure toast.
			public void handleMessage(Message msg)
			{
				// This runs before the switch, so stale replies that are later dropped still close
				// the loading dialog.
				if (dialog.isShowing()) // 如果有按钮事件则关闭ProgressDialog 否则ProgressDialog会永远显示，无法进行下次事件
					dialog.cancel();

				switch (msg.what)
				{
					// 商品列表查询结果
					case 0:
						// A page asked for before the latest request, e.g. before a filter
						// change, is dropped.
						if (msg.arg1 != proRequest) {
							// Example: page 2 goes out as request 4, then the user picks 人气, which
							// sends request 5 for page 1; the reply tagged 4 no longer matches and
							// is skipped, so its items never mix into the new list.
							break;
						}
						Bundle b = msg.getData();
						JsonModel resultJsonModel = new JsonModel();
						resultJsonModel = (JsonModel)b.get("jm");

						// 查询成功后更新商品列表
						if (resultJsonModel.status == 1)
						{
							//加载成功 下一页+1
							PageIndex++;
							
							// An item with a missing or mistyped key throws before add, so it is
							// logged and left out while the other items of the page are kept.
							for (int i = 0; i < resultJsonModel.list.length(); i++)
							{
								ProductBean proItem = new ProductBean();
								try
								{
									JSONObject jobj = resultJsonModel.list.getJSONObject(i);									
									proItem.setPro_ID(jobj.getInt("pro_ID"));
									proItem.setPro_Name(jobj.getString("pro_Name"));
									proItem.setPro_Thumbnail(jobj.getString("pro_Thumbnail"));
									proItem.setPro_MarketPrice(jobj.getInt("pro_MarketPrice"));
									proItem.setPro_ShopPrice(jobj.getInt("pro_ShopPrice"));
									proItem.setPro_SaleNum(jobj.getInt("pro_SaleNum"));
									proItem.setIsExam(jobj.getInt("isExam"));
									proVector_mxtk.add(proItem);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
							listView_mxtk.setVisibility(View.VISIBLE);
							
							adapter_mxtk.notifyDataSetChanged();
							// Setting the adapter again scrolls the list back to the top, so the
							// next line jumps back to the first visible row recorded when the end
							// of the list was reached.
							listView_mxtk.setAdapter(adapter_mxtk);
							listView_mxtk.setSelection(firstVisible_mxtk);
						}
						//最后一条
						else
						{
							// Any status other than 1 counts as the end, and later scroll loads
							// stop asking the server.
							is_last = 1;
							Toast.makeText(jhb_listActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						}
						
						// An empty vector, for example when the first page of a new filter is the
						// last, shows the empty background instead of the list.
						if(proVector_mxtk.size() == 0){
							LinearLayout_bg.setVisibility(View.VISIBLE);
							LinearLayout_listview.setVisibility(View.GONE);
						}else{
							LinearLayout_bg.setVisibility(View.GONE);
							LinearLayout_listview.setVisibility(View.VISIBLE);
						}
						
						break;
						
					// 科目列表查询结果
					case 1:
						Bundle b_subject = msg.getData();
						JsonModel resultJsonModel_subject = new JsonModel();
						resultJsonModel_subject = (JsonModel)b_subject.get("jm");
						// A reply for a grade other than the current one is dropped.
						if (msg.arg1 != gradeid) {
							break;
						}
						// The list is cleared even when the status is not 1, so a failed reply
						// leaves the popup with no subjects, not even 全部.
						subjectListBean.getSubjectList().clear();

						// 查询成功后更新科目列表
						if (resultJsonModel_subject.status == 1)
						{
							// 全部 with id 0 is put first so picking it sends subjectId 0.
							SubjectBean subjectBean0 = new SubjectBean();
							subjectBean0.setId(0);
							subjectBean0.setName("全部");
							subjectListBean.getSubjectList().add(subjectBean0);
							for (int i = 0; i < resultJsonModel_subject.list.length(); i++)
							{
								SubjectBean subjectBeanItem = new SubjectBean();
								try
								{
									JSONObject jobj = resultJsonModel_subject.list.getJSONObject(i);		
									subjectBeanItem.setId(jobj.getInt("subject_id"));
									subjectBeanItem.setName(jobj.getString("subject_name"));
									subjectListBean.getSubjectList().add(subjectBeanItem);
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						}
						initSubjectList();
						break;
						
					case 2:
						Toast.makeText(jhb_listActivity.this, "123", Toast.LENGTH_LONG).show();
						break;
						
						//没有更多的商品，或商品列表请求失败
					case 77:
						// Shown when is_last is already set or when a page request throws.
						Toast.makeText(jhb_listActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		
		// 设置商品列表显示的Adapter
		set_mxtk_Adapter();
		
		//初始化商品列表
		GetProList();
	}
	
	//改变综合筛选的值
	public void ChangeZongHeSel(View v)
	{
		// Opens the sort popup with its three items wired to onClick, anchored below view_1.
		// Unlike the grade popup it does not dim the window.
		LayoutInflater layoutInflater 
		  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup)layoutInflater.inflate(R.layout.ss_zonghe_sel, null, true);
		popupWindow = new PopupWindow(contentView,
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		// A background drawable is set so that outside taps can dismiss the focusable popup on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		txt_zongHeItem = (TextView)contentView.findViewById(R.id.txt_zongHeItem);
		txt_xinJuanItem = (TextView)contentView.findViewById(R.id.txt_xinJuanItem);
		txt_renQiItem = (TextView)contentView.findViewById(R.id.txt_renQiItem);
		
		txt_zongHeItem.setOnClickListener(this);
		txt_xinJuanItem.setOnClickListener(this);
		txt_renQiItem.setOnClickListener(this);
		
		// On dismiss the listener calls backgroundAlpha(1f), restoring full opacity and the arrow
		// icon.
		popupWindow.setOnDismissListener(new poponDismissListener());
		 
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView=findViewById(R.id.view_1);
		popupWindow.showAsDropDown(parentView, 0, 0);
	}
	
	//改变年级科目筛选的值
	public void ChangeGradeSubjectSel(View v)
	{
		// Arrow points up while the popup is open; backgroundAlpha(1f) restores the down arrow.
		ImageView_grade_subject.setImageResource(R.drawable.head_shangla);
		
		LayoutInflater layoutInflater 
		 = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup contentView = (ViewGroup)layoutInflater.inflate(R.layout.ss_grade_subject_sel, null, true);
		popupWindow = new PopupWindow(contentView,
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// Dims the activity window behind the popup; every dismiss path ends with
		// backgroundAlpha(1f).
		backgroundAlpha(0.6f);
		// The grade cell fields are set only here, so onClick's grade branches and
		// initGradeBgcolor work only after this popup has been opened once.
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
		
		
		txt_choice_grade_item0 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item0);
		txt_choice_grade_item1 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item1);
		txt_choice_grade_item2 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item2);
		txt_choice_grade_item3 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item3);
		txt_choice_grade_item4 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item4);
		txt_choice_grade_item5 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item5);
		txt_choice_grade_item6 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item6);
		txt_choice_grade_item7 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item7);
		txt_choice_grade_item8 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item8);
		txt_choice_grade_item9 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item9);
		txt_choice_grade_item10 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item10);
		txt_choice_grade_item11 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item11);
		txt_choice_grade_item12 = (TextView)contentView.findViewById(R.id.txt_choice_grade_item12);
		
		// Highlights the current gradeid and saves it together with gradeName.
		initGradeBgcolor();

		subjectListview = (ListView)contentView.findViewById(R.id.listView_subject);
		subjectAdapter = new ss_SubjectAdapter(this,subjectListBean.getSubjectList());
		subjectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Saves the chosen subject id and name for the next start, then restarts paging
				// from page 1 under the new filter. The label uses the gradeName field, the saved
				// grade's name until a grade is tapped in this activity.
				String name = subjectListBean.getSubjectList().get(position).getName();

				// Only picking a subject moves the tapped grade into listGradeid, so the product
				// list changes grade here and not on the grade tap itself.
				subjectid = subjectListBean.getSubjectList().get(position).getId();
				listGradeid = gradeid;
				
				// Saved for the next start, where onCreate reads both keys back.
				SharedPreferences spf=getSharedPreferences("userSubjectInfo", MODE_PRIVATE);
				spf.edit().putString("userSelSubjectId", String.valueOf(subjectid)).commit();
				spf.edit().putString("userSelSubjectName", name).commit();

				// Dismissing also runs poponDismissListener, which restores the window alpha.
				popupWindow.dismiss();
				// Example: gradeName 三年级 and subject 数学 give 三年级数学; picking 全部 gives 三年级全部.
				txt_gradeSubjectName.setText(gradeName + name);
				backgroundAlpha(1.0f);
				
				// Same reset as the sort and price choices: page 1, end flag cleared, old items
				// removed before the new request.
				PageIndex = 1;
				is_last = 0;
				proVector_mxtk.clear();
				adapter_mxtk.notifyDataSetChanged();
				
				GetProList();
			}
		});
	
		// The subject list is fetched again for the current gradeid each time the popup opens.
		setSubjectAdapter();
		initSubjectData();
		
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView=findViewById(R.id.LinearLayout_head);
		popupWindow.setOnDismissListener(new poponDismissListener());
		popupWindow.showAsDropDown(parentView, 0, 0);
		
		// Applies the popup's layout again right after it is shown.
		popupWindow.update();
	}
	
	//设置添加屏幕的背景透明度   0.0-1.0表示透明度变化，0.0为完全透明，1.0为完全不透明  
    public void backgroundAlpha(float bgAlpha) {  
        // Changes the whole window's alpha; only the exact value 1.0 also switches the arrow back
        // to the down icon.
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = bgAlpha; //0.0-1.0  
        getWindow().setAttributes(lp);  
        if(bgAlpha == 1.0f){
        	ImageView_grade_subject.setImageResource(R.drawable.head_xiala);
        }
    }   
  
    //添加pop窗口关闭事件  
    class poponDismissListener implements PopupWindow.OnDismissListener{  
  
        @Override  
        public void onDismiss() {  
            // Covers dismissals from outside taps, which do not go through onClick.
            backgroundAlpha(1f);  
        }  
          
    }  

	@Override
	public void onClick(View v) {
		
		//综合选择
		if(v.getId() == R.id.txt_zongHeItem){
			// Each sort choice sets multipleCondition, sets videoOrPaper back to "2" and
			// highlights 综合 over the free and paid options.
			popupWindow.dismiss();
			txt_zongHeOption.setText("综合");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			priceCondition = 3;
			sortCondition = 3;
			multipleCondition = 1;
			videoOrPaper = "2";
			
			// is_last must be cleared or GetProList would only show the end toast. Clearing the
			// vector and notifying the adapter empties the list at once, and the new request
			// number makes any reply still in flight be dropped.
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		//最新
		else if(v.getId() == R.id.txt_xinJuanItem){
			popupWindow.dismiss();
			txt_zongHeOption.setText("最新");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			priceCondition = 3;
			sortCondition = 3;
			multipleCondition = 2;
			videoOrPaper = "2";
			
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		//人气
		else if(v.getId() == R.id.txt_renQiItem){
			popupWindow.dismiss();
			txt_zongHeOption.setText("人气");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			priceCondition = 3;
			sortCondition = 3;
			multipleCondition = 3;
			videoOrPaper = "2";
			
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		//免费课程
		else if(v.getId() == R.id.txt_freeOption){
			// Free and paid keep multipleCondition at 1 and switch only isexam.
			txt_freeOption.setTextColor(Color.parseColor("#48bda3"));
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 3;
			sortCondition = 3;
			multipleCondition = 1;
			// "0" asks for free items.
			videoOrPaper = "0";
			
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		//收费课程
		else if(v.getId() == R.id.txt_payOption){
			txt_payOption.setTextColor(Color.parseColor("#48bda3"));
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			priceCondition = 3;
			sortCondition = 3;
			multipleCondition = 1;
			// "1" asks for paid items.
			videoOrPaper = "1";
			
			PageIndex = 1;
			is_last = 0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
			GetProList();
		}
		
		//年级
		else if(v.getId() == R.id.choice_grade_item0){
			// A grade tap changes only the popup's highlight, the saved grade and the subject
			// list; the product list keeps listGradeid until a subject is picked.
			gradeid = 0;
			gradeName = "全部";
			initGradeBgcolor();
			// Loads this grade's subjects; the reply is tagged with the grade so a faster later
			// tap wins.
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item1){
			gradeid = 1;
			gradeName = "一年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item2){
			gradeid = 2;
			gradeName = "二年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item3){
			gradeid = 3;
			gradeName = "三年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item4){
			gradeid = 4;
			gradeName = "四年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item5){
			gradeid = 5;
			gradeName = "五年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item6){
			gradeid = 6;
			gradeName = "六年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item7){
			gradeid = 7;
			gradeName = "七年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item8){
			gradeid = 8;
			gradeName = "八年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item9){
			gradeid = 9;
			gradeName = "九年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item10){
			gradeid = 10;
			gradeName = "十年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item11){
			gradeid = 11;
			gradeName = "十一年级";
			initGradeBgcolor();
			initSubjectData();
		}
		else if(v.getId() == R.id.choice_grade_item12){
			gradeid = 12;
			gradeName = "十二年级";
			initGradeBgcolor();
			initSubjectData();
		}
		
		else if(v.getId() == R.id.shishi_exam_msg_back)
		{
			// Closes this screen.
			this.finish();
		}
	}
	
	/**
	 * Uses the grade cell fields set by ChangeGradeSubjectSel, so it must not run before that
	 * popup exists. It greys all thirteen cells, then highlights one.
	 */
	public void initGradeBgcolor(){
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
		
		//保存用户选择的年级并高亮显示
		SharedPreferences spf=getSharedPreferences("userGradeInfo", MODE_PRIVATE);
		spf.edit().putString("userSelGradeId", String.valueOf(gradeid)).commit();
		spf.edit().putString("userSelGradeName", gradeName).commit();
		String userSelGradeId = spGrade.getString("userSelGradeId", "0");
		switch(Integer.parseInt(userSelGradeId)){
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
	 * Builds the subject list locally instead of asking the server: 全部 first, then 数学 and 语文 for
	 * grades 1 to 6, 外语 added for 7 to 9, 物理 and 化学 added for 10 to 12; any other grade gets only
	 * 全部.
	 */
	public void initSubjectDataOld(){
		subjectListBean.getSubjectList().clear();
		
		SubjectBean subjectBean0 = new SubjectBean();
		subjectBean0.setId(0);
		subjectBean0.setName("全部");
		subjectListBean.getSubjectList().add(subjectBean0);
		
		if(gradeid == 1 || gradeid==2 || gradeid==3 || gradeid==4 || gradeid==5 || gradeid==6){
			SubjectBean subjectBean = new SubjectBean();
			subjectBean.setId(1);
			subjectBean.setName("数学");
			subjectListBean.getSubjectList().add(subjectBean);
			
			SubjectBean subjectBean2 = new SubjectBean();
			subjectBean2.setId(2);
			subjectBean2.setName("语文");
			subjectListBean.getSubjectList().add(subjectBean2);
		}
		else if(gradeid==7 || gradeid==8 || gradeid ==9){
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
		}
		else if(gradeid==10 || gradeid==11 || gradeid==12){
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
	 * Clears the subjects at once on the calling thread, then fetches this grade's list on a
	 * worker thread and posts message 1.
	 */
	public void initSubjectData(){
		subjectListBean.getSubjectList().clear();
		
		//调用方法的参数
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetSubjectByGreadId"));
		params.add(new BasicNameValuePair("gradeId", String.valueOf(gradeid)));
		// The request sends knowledgetype as a fixed 0.
		params.add(new BasicNameValuePair("knowledgetype", "0"));
		
		// Captured before the thread starts, so the reply carries the grade it was asked for even
		// if gradeid changes meanwhile.
		final int requestGradeid = gradeid;
		Thread thread=new Thread()
		{
			public void run()
			{
				try
				{
					// The blocking network call runs on this worker thread, not on the main
					// thread.
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);

					JsonModel jsonModel = new JsonModel();
					if (retResult.has("data"))
					{
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result"))
					{
						// "result" arrives as a string. A non-numeric value throws, the exception
						// is caught below, and message 1 goes with an empty result.
						jsonModel.status = Integer.parseInt(retResult.getString("result"));
					}

					Bundle b = new Bundle();
					b.putSerializable("jm", (Serializable)jsonModel);

					Message m = new Message();
					m.setData(b);
					m.what = 1;
					// The handler compares arg1 with gradeid to drop replies for an older grade.
					m.arg1 = requestGradeid;
					handlerNew.sendMessage(m);
				}
				catch (Exception e)
				{
					Log.e("", e.toString());
					// The handler refreshes the cleared list on the main thread.
					Message m = handlerNew.obtainMessage(1, requestGradeid, 0);
					m.getData().putSerializable("jm", new JsonModel());
					handlerNew.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * 显示科目列表
	 */
	public void initSubjectList()
	{	
		// Called by the handler after it refills subjectListBean; notifying and setting the
		// adapter again redraws the popup's list.
		subjectListview.setVisibility(View.VISIBLE);
		
		subjectAdapter.notifyDataSetChanged();
		subjectListview.setAdapter(subjectAdapter);
	}
	
	private void setSubjectAdapter()
	{
		// Rows are cast to LinearLayout, so the subject adapter's rows must be LinearLayouts.
		subjectListview.setAdapter(subjectAdapter);
		subjectListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			//科目列表的滚动事件
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
					case SCROLL_STATE_IDLE:
						// While the list is still, each row whose tag is non-null is passed to
						// dataLoading with its adapter position, first visible position plus child
						// index, and its tag is cleared so it is passed only once.
						subjectAdapter.setScorlling(false);
						if (view.getLastVisiblePosition() == (view.getCount() - 1))
						{
							// At the end of the list the first visible position is only recorded,
							// and no rows are passed.
							subjectFirstVisible = subjectListview.getFirstVisiblePosition();

						}
						else
						{
							for (int i = 0; i < view.getChildCount(); i++)
							{
								LinearLayout item = (LinearLayout)view.getChildAt(i);
								if (item.getTag() != null)
								{
									subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
									item.setTag(null);
								}
							}
						}
					break;

					case SCROLL_STATE_FLING:
						// Fling and touch scrolling mark the adapter as scrolling.
						subjectAdapter.setScorlling(true);
					break;

					case SCROLL_STATE_TOUCH_SCROLL:
						subjectAdapter.setScorlling(true);
					break;

					default:
						subjectAdapter.setScorlling(false);
					for (int i = 0; i < view.getChildCount(); i++)
					{
						LinearLayout item = (LinearLayout)view.getChildAt(i);
						if (item.getTag() != null)
						{
							subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
							item.setTag(null);
						}
					}
					break;
				}
				;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}

		});
	};

	/**************************************************************************************
	 **********************************		 商品列表		 **************************
	 **************************************************************************************/
	
	/**
	 * 设置商品列表的Adapter
	 */
	private void set_mxtk_Adapter()
	{
		// The scroll listener drives paging: stopping with the last row visible asks for the next
		// page.
		listView_mxtk.setAdapter(adapter_mxtk);
		listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
					case SCROLL_STATE_IDLE:
						
						adapter_mxtk.setScorlling(false);
						//滑动到列表的尾部，则查询下一页
						if (view.getLastVisiblePosition() == (view.getCount() - 1))
						{
							// Recorded so the handler can scroll back to this row after the next
							// page is appended.
							firstVisible_mxtk = listView_mxtk.getFirstVisiblePosition();
							
							// Skips the request while a page is still loading, so scrolling to the
							// end twice does not ask for the same page twice.
							if (!isRefreshing)
							GetProList();
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}

		});
	};
	
	/**
	 * Sends a UserLogin request and joins UID and UserName as UID__UserName. Its message 0 keeps
	 * arg1 at 0, while proRequest is already at least 1 after onCreate's first GetProList, so the
	 * handler's request check discards it.
	 */
	public void CheckUserLogin(){
		//调用方法的参数
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "UserLogin"));
		params.add(new BasicNameValuePair("username", "demo_user"));
		params.add(new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"));
		
		Thread thread=new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					
					String temp = "";
					if (retResult.has("ds"))
					{
					}
					if (retResult.has("UID"))
					{
						temp = temp + retResult.getString("UID") + "__";
					}
					if (retResult.has("UserName"))
					{
						temp = temp + retResult.getString("UserName");
					}

					Bundle b = new Bundle();
					b.putString("jm", temp);

					Message m = new Message();
					m.setData(b);
					m.what = 0;
					handlerNew.sendMessage(m);
				}
				catch (Exception e)
				{
					Log.e("", e.toString());
				}
			}
		};
		thread.start();
	}

	public void GetProList()
	{
		// Set before the end check; both branches set it back to false.
		isRefreshing = true;
		// The dialog is not shown once the activity is finishing.
		if(!isFinishing())dialog.show();
		
		spUser = getSharedPreferences("SXW", 0);
		spareaid = spUser.getString("areaid", "157");
		
		//之前提示过 已经是最后一条了
		if(is_last == 1){
			// Message 77 only shows the end toast, and the handler also closes the dialog that was
			// just shown.
			isRefreshing = false;
			handlerNew.sendEmptyMessage(77);
		}
		//正常尝试加载
		else{
			//调用方法的参数
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetProductListByPage"));
			
			params.add(new BasicNameValuePair("areaCode", spareaid));
			// Pages hold 6 items, and PageIndex counts pages from 1.
			params.add(new BasicNameValuePair("PageSize", "6"));
			params.add(new BasicNameValuePair("PageIndex", String.valueOf(PageIndex)));
			// listGradeid, not gradeid, so tapping a grade without picking a subject leaves the
			// product query unchanged.
			params.add(new BasicNameValuePair("gradeId", String.valueOf(listGradeid)));
			params.add(new BasicNameValuePair("subjectId", String.valueOf(subjectid)));
			params.add(new BasicNameValuePair("priceCondition", "3"));
			params.add(new BasicNameValuePair("sortCondition", "3"));
			params.add(new BasicNameValuePair("multipleCondition", String.valueOf(multipleCondition)));
			params.add(new BasicNameValuePair("isexam", String.valueOf(videoOrPaper)));
			// Increments the shared counter and keeps this request's number for the reply.
			// Example: after three requests proRequest is 3, this one is 4, and only a reply with
			// arg1 4 is used.
			final int request = ++proRequest;
			
			Thread thread=new Thread()
			{
				public void run()
				{
					try
					{
						JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw, params);
					
						// Cleared as soon as the call returns, before parsing, so the next scroll
						// can load even if parsing fails.
						isRefreshing = false;
						
						JsonModel jsonModel = new JsonModel();
						if (retResult.has("data"))
						{
							jsonModel.list = new JSONArray(retResult.getString("data"));
						}
						if (retResult.has("result"))
						{
							// "result" is a string. A non-numeric value throws, and the catch
							// below shows the 77 toast.
							jsonModel.status = Integer.parseInt(retResult.getString("result"));
						}

						Bundle b = new Bundle();
						b.putSerializable("jm", (Serializable)jsonModel);

						Message m = new Message();
						m.setData(b);
						m.what = 0;
						m.arg1 = request;
						handlerNew.sendMessage(m);
					}
					catch (Exception e)
					{
						isRefreshing = false;
						
						Log.e("", e.toString());
						// Message 77 leaves PageIndex and is_last unchanged, so the next scroll to
						// the end asks for the same page again.
						handlerNew.sendEmptyMessage(77);
					}
				}
			};
			thread.start();
		}
	}
	
	public void searchClick(View v){
		// Opens sxw_searchActivity on top of this screen.
		Intent it = new Intent(jhb_listActivity.this, sxw_searchActivity.class);
		startActivity(it);
	}

	//设置页面切换动画
	protected void onPause()
	{
		// Sets a fade for the transition that leaves this screen.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// KEYCODE_HOME sends the whole task to the back and consumes the event; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
