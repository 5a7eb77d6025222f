/*
 * Shows a paged list of products for one exam type, fetched from a web service and filtered by
 * grade, subject, price and sort order. onCreate reads the saved grade and subject from
 * SharedPreferences and the "yukaoType" extra, creates handlerNew, and starts the first
 * GetProList. GetProList builds its query from the shared filter fields (PageIndex, listGradeid,
 * subjectid, priceCondition, sortCondition, multipleCondition) and runs the request on a worker
 * thread. The reply comes back to the main thread through handlerNew, which appends rows and
 * advances PageIndex or sets is_last. Filter taps in onClick and in the two popups reset paging
 * and call GetProList again, and scrolling to the bottom of the list asks for the next page. The
 * grade rows and subject list exist only inside the popup, so ChangeGradeSubjectSel must bind them
 * before initGradeBgcolor, initSubjectData or initSubjectList touch them.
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
import android.view.Gravity;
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
 * Worker threads in this class only build a reply and post it to handlerNew. Every change to the
 * product rows, paging fields and views happens on the main thread, in the handler, click
 * listeners and scroll listeners.
 */
public class ShiShi_list_yukaoActivity extends Activity implements View.OnClickListener{
    // 定义上下文
    private Context mContext = null;
	/**
	 * Shown by GetProList and cancelled at the top of every handler message, including the subject
	 * refresh message (what 1).
	 */
	private Dialog dialog;

    private LinearLayout LinearLayout_bg,LinearLayout_listview;
    
    private ListView subjectListview;
    private ss_SubjectAdapter subjectAdapter;
    /**
     * Rebuilt in place by initSubjectData for each grade. A tap position in the subject list is
     * used as an index into this list.
     */
    private SubjectListBean subjectListBean = new SubjectListBean();
    /**
     * Set to the first visible position when the subject list comes to rest with its last row on
     * screen.
     */
    public int subjectFirstVisible=0;
    
	// 声明页面的变量
	private RelativeLayout choice_grade_item0, choice_grade_item1, choice_grade_item2, choice_grade_item3, choice_grade_item4, choice_grade_item5, choice_grade_item6,
			choice_grade_item7, choice_grade_item8, choice_grade_item9, choice_grade_item10, choice_grade_item11, choice_grade_item12;
	private TextView txt_choice_grade_item0, txt_choice_grade_item1, txt_choice_grade_item2, txt_choice_grade_item3, txt_choice_grade_item4, txt_choice_grade_item5,
			txt_choice_grade_item6, txt_choice_grade_item7, txt_choice_grade_item8, txt_choice_grade_item9,txt_choice_grade_item10,txt_choice_grade_item11,
			txt_choice_grade_item12;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there. Codes: 0 is a product
	 * page reply, 1 refreshes the subject list, 77 shows the end-or-error toast.
	 */
	private Handler handlerNew;
	/**
	 * gradeid follows the grade highlighted in the popup and subjectid the last subject tapped.
	 * Both start from the saved preferences.
	 */
	private int subjectid = 0, gradeid = 0;
	/** The grade the product list is loaded for: a tapped grade counts once a subject is chosen. */
	private int listGradeid = 0;

	/**
	 * Backing rows of adapter_mxtk. Each filter change clears it and notifies the adapter before
	 * the new request, so old rows vanish at once.
	 */
	Vector<ProductBean> proVector_mxtk;
	public JSONObject retResult;
	private String gradeName = "全部";
	private ListView listView_mxtk;
	SharedPreferences spGrade,spSubject ,spUser;
	
	private PopupWindow popupWindow;
	/**
	 * priceCondition 1 and 2 send a price filter (2 also sends sortCondition), and 3 sends
	 * multipleCondition instead. See GetProList.
	 */
	int priceCondition=3,sortCondition=3,multipleCondition=1;

	
	private TextView txt_zongHeOption; TextView txt_freeOption,txt_payOption;
    TextView txt_zongHeItem,txt_xinJuanItem,txt_renQiItem;

    ImageView imgView_zongHeSel,imgView_mnkc;


    /**
     * Called from the worker threads started by GetProList and CheckUserLogin.
     */
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * First visible product row, saved just before a next-page load so the handler can scroll back
	 * to it after it resets the adapter.
	 */
	int firstVisible_mxtk=0;
	/**
	 * One-based number of the next page to request. The handler increments it only after a reply
	 * with status 1, and filter changes reset it to 1.
	 */
	int PageIndex=1;
	/**
	 * Set to 1 when a reply has status other than 1. After that, GetProList only shows the toast
	 * until a filter change puts it back to 0.
	 */
	int is_last=0;
	/** Counts the page requests; the handler drops a page of any but the latest. */
	int proRequest=0;
	String examType="4";
	String spareaid="";
	/**
	 * Left as "" when the intent has no extras. It is sent as YuKaoQuesTypeId with every product
	 * request.
	 */
	String yukaoType="";
	
	private ss_index_enjoyAdapter adapter_mxtk;
	LinearLayout shishi_exam_msg_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	      
	    setContentView(R.layout.ss_activity_list_yukao);
		ActivityManager.addActivity(this, "ShiShi_list_yukaoActivity");

	    mContext = this;
	    
	    dialog = Loading.showloading(this);
	    
		shishi_exam_msg_back=(LinearLayout)findViewById(R.id.shishi_exam_msg_back);
	    shishi_exam_msg_back.setOnClickListener(this);
	    
	    txt_zongHeOption=(TextView)findViewById(R.id.txt_zongHeOption);
	    txt_freeOption=(TextView)findViewById(R.id.txt_freeOption);
	    txt_payOption=(TextView)findViewById(R.id.txt_payOption);
	    imgView_zongHeSel=(ImageView)findViewById(R.id.imgView_zongHeSel);
	    imgView_mnkc=(ImageView)findViewById(R.id.imgView_mnkc);
	    txt_freeOption.setOnClickListener(this);
	    txt_payOption.setOnClickListener(this);
	
	    // Mode 0 is MODE_PRIVATE. initGradeBgcolor and the subject click write the same files and
	    // keys, so the last choice is reloaded here next time.
	    spGrade = this.getSharedPreferences("userGradeInfo", 0);
	    spSubject = this.getSharedPreferences("userSubjectInfo", 0);
	    gradeName = spGrade.getString("userSelGradeName", "全部");
	    spSubject.getString("userSelSubjectName", "全部");
	    // The stored ids are strings written as gradeid + "" and subjectid + "", so they parse
	    // back to the same ints. A missing key gives 0, the "all" entry.
	    gradeid=Integer.parseInt(spGrade.getString("userSelGradeId", "0"));
	    // The product list starts with the saved grade. After that, listGradeid changes only when
	    // a subject is picked.
	    listGradeid = gradeid;
	    subjectid=Integer.parseInt(spSubject.getString("userSelSubjectId", "0"));
	    
	    
	    LinearLayout_listview=(LinearLayout)this.findViewById(R.id.LinearLayout_listview);
	    LinearLayout_bg = (LinearLayout)this.findViewById(R.id.LinearLayout_bg);
	    
	    proVector_mxtk = new Vector<ProductBean>();
        adapter_mxtk = new ss_index_enjoyAdapter(this, proVector_mxtk);
	      
	    listView_mxtk = (ListView) findViewById(R.id.listView_mxtk);
	    
		Intent intenet = getIntent(); 
		if(intenet!=null){
		    Bundle buldle_ = null;
		    try{
		        // If getExtras returns null, the exception is swallowed and yukaoType keeps its ""
		        // default.
		        buldle_ = intenet.getExtras();
		        yukaoType=buldle_.getString("yukaoType");
		    } catch (Exception e){
		    }
	    }
	      
	    // Must exist before set_mxtk_Adapter and GetProList run, because GetProList can post to it
	    // at once.
	    handlerNew = new Handler()
	    {
		    public void handleMessage(Message msg)
		    {
				
			   // Any reply, including an error, ends the loading spinner.
			   if (dialog.isShowing())
			   {
			      dialog.cancel();
			   }
			   switch (msg.what)
			   {
				
				   // Posted when the request failed or when the last page has already been
				   // reached.
				   case 77:
				      Toast.makeText(ShiShi_list_yukaoActivity.this, "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT).show();
				      break;
				   // Product page reply. arg1 carries the request number taken in GetProList.
				   case 0:
				      // A page asked for before the latest request, e.g. before a filter change,
				      // is dropped.
				      if (msg.arg1 != proRequest) {
				      	break;
				      }
				      Bundle b = msg.getData();
				      JsonModel resultJsonModel = new JsonModel();
				      resultJsonModel = (JsonModel) b.get("jm");
				      if(resultJsonModel.status==1){
				      		// Advanced before parsing. After the first good reply PageIndex goes
				      		// from 1 to 2, so the next scroll to the bottom asks for page 2.
				      		PageIndex++;
				      		for (int i = 0; i < resultJsonModel.list.length(); i++){
				      		    ProductBean proItem = new ProductBean();
				      		    JSONObject jobj;
				      		    // A row missing one of these keys, or with the wrong type, is
				      		    // logged and skipped. The other rows in the page are still added.
				      		    try{
					      		    jobj = resultJsonModel.list.getJSONObject(i);
					      		    proItem.setPro_ID(jobj.getInt("pro_ID"));
					      		    proItem.setPro_Name(jobj.getString("pro_Name"));
					      		    proItem.setPro_Thumbnail(jobj.getString("pro_Thumbnail"));
					      		    proItem.setPro_MarketPrice(jobj.getInt("pro_MarketPrice"));
					      		    proItem.setPro_ShopPrice(jobj.getInt("pro_ShopPrice"));
					      		    proItem.setPro_SaleNum(jobj.getInt("pro_onclicks"));
					      		    proVector_mxtk.add(proItem);
				      		    } catch (JSONException e){
				      		    	e.printStackTrace();
				      		    }
				      		}
				      		
				      		listView_mxtk.setVisibility(View.VISIBLE);
				      		adapter_mxtk.notifyDataSetChanged();
				      		// Setting the adapter again moves the list back to the top, so the
				      		// position saved before the load is restored next.
				      		listView_mxtk.setAdapter(adapter_mxtk);
				            listView_mxtk.setSelection(firstVisible_mxtk);
				      }
				      else{
				      		// A status other than 1 ends paging. Rows already loaded stay.
				      		is_last=1;
				      	    Toast.makeText(ShiShi_list_yukaoActivity.this
				      	    		, "据说，百宝箱里还有不少的干货哟，快去看看吧！", 0).show();
				      }
				      // Shows the empty background only when nothing is loaded, whether the first
				      // page came back empty or the request failed.
				      if(proVector_mxtk.size()==0)
				      {
				      	LinearLayout_bg.setVisibility(View.VISIBLE);
				      	LinearLayout_listview.setVisibility(View.GONE);
				      }
				      else{
				      	LinearLayout_bg.setVisibility(View.GONE);
				      	LinearLayout_listview.setVisibility(View.VISIBLE);
				      }
				      break;
				   // Posted by initSubjectData. It runs on the main thread once the subject list
				   // has been rebuilt.
				   case 1:
				      initSubjectList();
				      break;
				   case 2:
				    	Toast.makeText(ShiShi_list_yukaoActivity.this, "123", Toast.LENGTH_LONG).show();
				      break;
				      
			   } 
		   
		    }
	    };
	    
	    // The scroll listener is attached before the first page is requested.
	    set_mxtk_Adapter();
        GetProList();
    }
     
    /**
     * Opens the sort popup full screen, just below view_1. Each call makes a new PopupWindow and
     * stores it in popupWindow, which onClick later dismisses. Unlike the grade popup, it does not
     * dim the window.
     */
    public void ChangeZongHeSel(View v)
    {
	    LayoutInflater inflater = (LayoutInflater) this
	       .getSystemService(LAYOUT_INFLATER_SERVICE);
	    ViewGroup contentView = (ViewGroup) inflater.inflate(
	       R.layout.ss_zonghe_sel, null, true);
	
	    // 窗口的宽度
	    popupWindow = new PopupWindow(contentView,
	       ViewGroup.LayoutParams.MATCH_PARENT,
	       ViewGroup.LayoutParams.MATCH_PARENT, true);
	    
	    // A non-null background lets a focusable PopupWindow close on an outside touch or the back
	    // key on older Android versions.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	
	    txt_zongHeItem=(TextView)contentView.findViewById(R.id.txt_zongHeItem);
	    txt_xinJuanItem=(TextView)contentView.findViewById(R.id.txt_xinJuanItem);
	    txt_renQiItem=(TextView)contentView.findViewById(R.id.txt_renQiItem);
	    txt_zongHeItem.setOnClickListener(this);
	    txt_xinJuanItem.setOnClickListener(this);
	    txt_renQiItem.setOnClickListener(this);
	    
	    // Restores full window alpha however the popup closes.
	    popupWindow.setOnDismissListener(new poponDismissListener());
	    
	    int[] location = new int[2];
	    v.getLocationOnScreen(location);
	    
	    View parentView = findViewById(R.id.view_1);
	    popupWindow.showAsDropDown(parentView,0,0);
    }
    
    /**
     * Builds the grade and subject popup, dims the window, binds the 13 grade rows, highlights the
     * current grade, then fills the subject list for it. Picking a grade only changes the popup.
     * The products reload when a subject is tapped.
     */
    public void ChangeGradeSubjectSel(View v)
    {
	    LayoutInflater inflater = (LayoutInflater) this
	       .getSystemService(LAYOUT_INFLATER_SERVICE);
	    ViewGroup contentView = (ViewGroup) inflater.inflate(
	       R.layout.ss_grade_subject_sel, null, true);
	
	    // 窗口的宽度
	    popupWindow = new PopupWindow(contentView,
	       ViewGroup.LayoutParams.MATCH_PARENT,
	       ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	
	    // 产生背景变暗效果
	    backgroundAlpha(0.6f);
	    
	    choice_grade_item0=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item0);
	    choice_grade_item1=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item1);
	    choice_grade_item2=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item2);
	    choice_grade_item3=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item3);
	    choice_grade_item4=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item4);
	    choice_grade_item5=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item5);
	    choice_grade_item6=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item6);
	    choice_grade_item7=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item7);
	    choice_grade_item8=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item8);
	    choice_grade_item9=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item9);
	    choice_grade_item10=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item10);
	    choice_grade_item11=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item11);
	    choice_grade_item12=(RelativeLayout)contentView.findViewById(R.id.choice_grade_item12);

	    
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

	    txt_choice_grade_item0=(TextView)contentView.findViewById(R.id.txt_choice_grade_item0);
	    txt_choice_grade_item1=(TextView)contentView.findViewById(R.id.txt_choice_grade_item1);
	    txt_choice_grade_item2=(TextView)contentView.findViewById(R.id.txt_choice_grade_item2);
	    txt_choice_grade_item3=(TextView)contentView.findViewById(R.id.txt_choice_grade_item3);
	    txt_choice_grade_item4=(TextView)contentView.findViewById(R.id.txt_choice_grade_item4);
	    txt_choice_grade_item5=(TextView)contentView.findViewById(R.id.txt_choice_grade_item5);
	    txt_choice_grade_item6=(TextView)contentView.findViewById(R.id.txt_choice_grade_item6);
	    txt_choice_grade_item7=(TextView)contentView.findViewById(R.id.txt_choice_grade_item7);
	    txt_choice_grade_item8=(TextView)contentView.findViewById(R.id.txt_choice_grade_item8);
	    txt_choice_grade_item9=(TextView)contentView.findViewById(R.id.txt_choice_grade_item9);
	    txt_choice_grade_item10=(TextView)contentView.findViewById(R.id.txt_choice_grade_item10);
	    txt_choice_grade_item11=(TextView)contentView.findViewById(R.id.txt_choice_grade_item11);
	    txt_choice_grade_item12=(TextView)contentView.findViewById(R.id.txt_choice_grade_item12);


	    // Must come after all 26 findViewById calls above, because it writes to every grade row
	    // and label.
	    initGradeBgcolor();
	    
	       
	    subjectListview = (ListView) contentView.findViewById(R.id.listView_subject);

        // Given the same list object that initSubjectData clears and refills, so
        // notifyDataSetChanged shows the new subjects.
        subjectAdapter = new ss_SubjectAdapter(this, subjectListBean.getSubjectList());

	    subjectListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
		
		
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		    {
		        // position indexes the list as initSubjectData last built it. Position 0 is always
		        // "全部" with id 0.
		        String name=subjectListBean.getSubjectList().get(position).getName();
		        subjectid = subjectListBean.getSubjectList().get(position).getId();
		        // Only here does a tapped grade become the grade sent with product requests.
		        listGradeid = gradeid;
	            SharedPreferences spf = ShiShi_list_yukaoActivity.this.getSharedPreferences("userSubjectInfo", 0);
	            // Each edit().commit() is its own synchronous write, so the two keys are saved one
	            // after the other.
	            spf.edit().putString("userSelSubjectId", subjectid + "").commit();
	            spf.edit().putString("userSelSubjectName", name).commit();
	            popupWindow.dismiss();
	    	    backgroundAlpha(1.0f);
	            // Restarts paging from page 1 for the new grade and subject and clears the old
	            // rows before requesting.
	            PageIndex=1;
				is_last=0;
				proVector_mxtk.clear();
				adapter_mxtk.notifyDataSetChanged();
		        GetProList();
		    }
	    });
	    // Must run before initSubjectData, whose message later calls initSubjectList on this
	    // adapter and list.
	    setSubjectAdapter();
	
	    initSubjectData();
	    // Replaces nothing new. The same dismiss behaviour is attached to the popup just built.
	    popupWindow.setOnDismissListener(new poponDismissListener());
	    // Centred over the product list container instead of anchored like the sort popup.
	    popupWindow.showAtLocation((View) findViewById(R.id.LinearLayout_listview), Gravity.CENTER, 0, 0);
    }
     
    /**
     * 设置添加属性，让popupwindow关闭时背景动画显示恢复
     *
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
	    /**
	     * Undoes the dimming from ChangeGradeSubjectSel. For the sort popup it just sets the alpha
	     * that was already 1.0.
	     */
	    public void onDismiss()
	    {
	    	backgroundAlpha(1.0f);
	    }
    } 
     
    // 设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha)
    {
	    // Changes the alpha of the activity's whole window, so every view on screen fades
	    // together.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha;
	    getWindow().setAttributes(lp);
    }
    /**
     * Handles the sort popup items, the free and paid tabs, the 13 grade rows and the back button.
     * Everything except the grade rows and back resets paging and reloads.
     */
    public void onClick(View v)
    {
	    if(v.getId()==R.id.txt_zongHeItem )
	    {
	        // popupWindow here is the sort popup created by ChangeZongHeSel. These three items
	        // exist only in that popup.
	        popupWindow.dismiss();
	        txt_zongHeOption.setText("综合");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3")); 
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
		   imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
		   imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			// priceCondition 3 makes GetProList send only multipleCondition, here 1.
			priceCondition=3;sortCondition=3;multipleCondition=1;
			PageIndex=1;
			is_last=0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
	        GetProList();
	    }
	    else if(v.getId()==R.id.txt_xinJuanItem )
	    {
	        popupWindow.dismiss();
	        txt_zongHeOption.setText("最新");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3")); 
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			   imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			   imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			// Same as the first sort item, but multipleCondition 2 is sent.
			priceCondition=3;sortCondition=3;multipleCondition=2;
			PageIndex=1;
			is_last=0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
	        GetProList();
	    }
	    else if(v.getId()==R.id.txt_renQiItem )
	    {
	        popupWindow.dismiss();
	        txt_zongHeOption.setText("人气");
			backgroundAlpha(1f);
			txt_zongHeOption.setTextColor(Color.parseColor("#48bda3")); 
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			 imgView_zongHeSel.setImageResource(R.drawable.ss_sel_ico);
			 imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			// multipleCondition 3 is sent.
			priceCondition=3;sortCondition=3;multipleCondition=3;
			PageIndex=1;
			is_last=0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
	        GetProList();
	    }
	    else if(v.getId()==R.id.txt_freeOption )
	    {
			
			txt_freeOption.setTextColor(Color.parseColor("#48bda3")); 
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_payOption.setTextColor(Color.parseColor("#595757"));
			 imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			 imgView_mnkc.setImageResource(R.drawable.ss_unsel_ico);
			// priceCondition 1 makes GetProList send only priceCondition=1.
			priceCondition=1;sortCondition=3;multipleCondition=1;
			PageIndex=1;
			is_last=0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
	        GetProList();
	    }
	    else if(v.getId()==R.id.txt_payOption )
	    {
			
			txt_payOption.setTextColor(Color.parseColor("#48bda3")); 
			txt_zongHeOption.setTextColor(Color.parseColor("#595757"));
			txt_freeOption.setTextColor(Color.parseColor("#595757"));
			 imgView_zongHeSel.setImageResource(R.drawable.ss_unsel_ico);
			 imgView_mnkc.setImageResource(R.drawable.ss_sel_ico);
			priceCondition=2;
			// Repeated taps on this tab toggle the sort. Coming from any other option
			// (sortCondition 3), the first tap gives 1, the next 2, then 1 again. The other
			// options set sortCondition back to 3.
			if(sortCondition==3)sortCondition=1;
			else if(sortCondition==1)sortCondition=2;
			else if(sortCondition==2)sortCondition=1;
			multipleCondition=1;
			PageIndex=1;
			is_last=0;
			proVector_mxtk.clear();
			adapter_mxtk.notifyDataSetChanged();
	        GetProList();
	    }
	    else if(v.getId()==R.id.choice_grade_item0 )
	    {
	        // Each grade row only updates gradeid and gradeName, the highlight, the saved grade
	        // and the subject choices. The product list keeps using listGradeid until a subject is
	        // tapped.
	        gradeid = 0;
	        gradeName = "全部";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item1 )
	    {
	        gradeid = 1;
	        gradeName = "一年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item2 )
	    {
	        gradeid = 2;
	        gradeName = "二年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item3 )
	    {
	        gradeid = 3;
	        gradeName = "三年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item4 )
	    {
	        gradeid = 4;
	        gradeName = "四年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item5 )
	    {
	        gradeid = 5;
	        gradeName = "五年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item6 )
	    {
	        gradeid = 6;
	        gradeName = "六年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item7 )
	    {
	        gradeid = 7;
	        gradeName = "七年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item8 )
	    {
	        gradeid = 8;
	        gradeName = "八年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item9 )
	    {
	        gradeid = 9;
	        gradeName = "九年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item10 )
	    {
	        gradeid = 10;
	        gradeName = "十年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item11 )
	    {
	        gradeid = 11;
	        gradeName = "十一年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }
	    else if(v.getId()==R.id.choice_grade_item12 )
	    {
	        gradeid = 12;
	        gradeName = "十二年级";
	        initGradeBgcolor();
	        initSubjectData();
	    }else if(v.getId()==R.id.shishi_exam_msg_back )
	    {
	        // Back button closes the screen.
	        finish();
	    }
    }
     
    /**
     * Resets all 13 grade rows to the unselected colours and highlights the row for the current
     * gradeid. After that it writes gradeid and gradeName back to userGradeInfo. It reads
     * the choice_grade_* fields, so it may run only after ChangeGradeSubjectSel has bound them
     * from the popup.
     */
    public void initGradeBgcolor()
    {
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



	    
	    // The string round trip yields gradeid unchanged.
	    String userSelGradeId = gradeid + "";
	    // Any id outside 0–12 matches no case, so no row is highlighted.
	    switch(Integer.parseInt(userSelGradeId))
	    {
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
	    // Writes the highlighted grade right away, even if no subject is then chosen. onCreate
	    // reads this back for both gradeid and listGradeid.
	    SharedPreferences spf = this.getSharedPreferences("userGradeInfo", 0);
	    spf.edit().putString("userSelGradeId", gradeid + "").commit();
	    spf.edit().putString("userSelGradeName", gradeName).commit();
    }
     
    /**
     * Refills subjectListBean for the current gradeid, then posts message 1 so the list view
     * refreshes from the handler. Any caller must have run ChangeGradeSubjectSel first, because
     * the handler's initSubjectList uses subjectListview.
     */
    public void initSubjectData()
    {
	    // Cleared first so repeated grade taps do not pile up duplicate entries.
	    subjectListBean.getSubjectList().clear();
	    
	    SubjectBean subjectBean0 = new SubjectBean();
	    subjectBean0.setId(0);
	    subjectBean0.setName("全部");
	    // Id 0 comes first for every grade. For gradeid 0 or any value outside 1–12, it is the
	    // only entry.
	    subjectListBean.getSubjectList().add(subjectBean0);
	    
	    // Grades 1–6 add ids 1 and 2. Grades 7–9 add ids 1 to 3, and grades 10–12 add ids 1 to 5.
	    // Ids match across ranges, so a subject id keeps its meaning for every grade.
	    if (gradeid == 1 || gradeid == 2 || gradeid == 3 || gradeid == 4 || gradeid == 5 || gradeid == 6) // 如果选择小学阶段   数学，语文
	    {
	        SubjectBean subjectBean = new SubjectBean();
	        subjectBean.setId(1);
	        subjectBean.setName("数学");
	        subjectListBean.getSubjectList().add(subjectBean);
	        SubjectBean subjectBean2 = new SubjectBean();
	        subjectBean2.setId(2);
	        subjectBean2.setName("语文");
	        subjectListBean.getSubjectList().add(subjectBean2);
	    }
	    else if (gradeid == 7 || gradeid == 8 || gradeid == 9) // 如果选择初中阶段   数学，语文，外语
	    {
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
	    else if (gradeid == 10 || gradeid == 11 || gradeid == 12) // 如果选择高中阶段   数学，语文，外语，物理，化学
	    {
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
	    // The refresh is done through the handler, after the rebuild, and on the main thread.
	    handlerNew.sendEmptyMessage(1);
    }
     
    /**
     * Shows the subject list and tells the adapter the shared list changed. subjectListview and
     * subjectAdapter must already come from ChangeGradeSubjectSel.
     */
    public void initSubjectList()
    {
	    subjectListview.setVisibility(View.VISIBLE);
        subjectAdapter.notifyDataSetChanged();
	    subjectListview.setAdapter(subjectAdapter);

    }
    /**
     * Attaches the adapter and a scroll listener. The listener tells the adapter when scrolling
     * and, once the list rests, calls dataLoading for rows still tagged.
     */
    private void setSubjectAdapter(){
    	subjectListview.setAdapter(subjectAdapter);
        subjectListview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
	
	        public void onScrollStateChanged(AbsListView view, int scrollState)
	        {
		        switch (scrollState)
		        {
		            // During touch scrolls and flings the adapter is told it is scrolling, so it
		            // can defer work until the list rests.
		            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		            {
		               // 手指还在屏幕上，listview随手指滚动。
		               subjectAdapter.setScorlling(true);
		               break;
		            }
		            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		            {
		               // 手指抬起，但是listview还在滚动。
		                subjectAdapter.setScorlling(true);
		               break;
		            }
		            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 完全不滚动时更新数据
		            {
		            	subjectAdapter.setScorlling(false);
			            // With the last row on screen, only the first visible position is saved
			            // and tagged rows are left alone.
			            if (view.getLastVisiblePosition() == (view.getCount() - 1))
			            {
				           subjectFirstVisible = subjectListview.getFirstVisiblePosition();
				           break;
			            }
			            // Each child is assumed to be a LinearLayout. A non-null tag marks a row
			            // whose loading was deferred while scrolling.
			            for (int i = 0; i < view.getChildCount(); i++)
			            {
				           LinearLayout item = (LinearLayout) view.getChildAt(i);
				           if (item.getTag() != null)
				           {
				               // Child i sits at adapter position first visible + i, e.g. child 2
				               // with first visible 5 is position 7. The tag is cleared so the row
				               // loads once.
				               subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
				               item.setTag(null);
				           }
			            }
			            break;
		            }
		            // Any other scroll state does the same deferred loading, without the last-row
		            // check.
		            default:
		            {
		            	subjectAdapter.setScorlling(false);
			            for (int i = 0; i < view.getChildCount(); i++)
			            {
				           LinearLayout item = (LinearLayout) view.getChildAt(i);
				           if (item.getTag() != null)
				           {
				               subjectAdapter.dataLoading(item, view.getFirstVisiblePosition() + i);
				               item.setTag(null);
				           }
			            }
			            break;
		            }
		        }
	        }

        	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

        });

    }
    
    /**
     * Attaches the product adapter and the scroll listener for paging. When the list comes to rest
     * with its last row on screen, the next page is requested.
     */
    private void set_mxtk_Adapter(){
		listView_mxtk.setAdapter(adapter_mxtk);
		listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener()
	    {
		
			public void onScrollStateChanged(AbsListView view, int scrollState)
		    {
		        switch (scrollState)
		        {
		            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 完全不滚动时更新数据
		            {
		            	adapter_mxtk.setScorlling(false);
		            	// Example: with 10 rows loaded, the load starts when position 9 is visible
		            	// and the list is idle. With is_last set, GetProList only shows the end
		            	// toast.
		            	if (view.getLastVisiblePosition() == (view.getCount() - 1))
	                    {
	                    	// Saved before the request so the handler can scroll back here after
	                    	// it sets the adapter again.
	                    	firstVisible_mxtk = listView_mxtk.getFirstVisiblePosition();
	                    	GetProList();
	                    }
		                break;
		            }
		            default:break;
		        }
		    }

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

		});
    }

    
    
    /**
     * Sends a UserLogin request on a worker thread and builds a string of the UID, then "__", then
     * the user name from whichever keys are present. It posts the string under what 0, with arg1
     * left at 0.
     */
    public void CheckUserLogin(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	     params.add(new BasicNameValuePair("method", "UserLogin"));
	     
	     params.add(new BasicNameValuePair("username", "demo_user"));
	     params.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

	     new Thread()
	     {
     	public void run()
		    {
     	String temp="";
				try{
				// Blocking network call, so it runs off the main thread.
				JSONObject retResult= netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
				retResult.has("ds");
				if(retResult.has("UID")){
					temp += retResult.getString("UID") + "__";
				}
				//登录名
				if(retResult.has("UserName")){
					temp=temp+retResult.getString("UserName");
				}
				
				Bundle b = new Bundle();
				b.putString("jm", temp);
				Message m = new Message();
				m.setData(b);
				m.what=0;
				handlerNew.sendMessage(m);
			     } catch (Exception e){
			        Log.e("", e.toString());
			                // A network or JSON failure is logged and reported as the end-or-error
			                // toast.
			                handlerNew.sendEmptyMessage(77);
			     }
		     }
	     }.start();
		
	}
    
    /**
     * Requests the page PageIndex for the current filters and posts the reply to handlerNew with a
     * request number. If is_last is set, it posts the end toast instead, without any request.
     */
    public void GetProList(){
        // Skips showing the spinner once the activity is finishing.
        if (!this.isFinishing()){
		    dialog.show();
	     }
	     spUser = this.getSharedPreferences("SXW", 0);
         // The area code comes from the "SXW" preferences file and falls back to "157" when none
         // is saved.
         spareaid=spUser.getString("areaid", "157");
         // No request number is taken on this path. A reply still in flight keeps its match with
         // proRequest.
         if(is_last==1){
     	  handlerNew.sendEmptyMessage(77);
         } else{
	
			List<NameValuePair> params = new ArrayList<NameValuePair>();
		     params.add(new BasicNameValuePair("method", "GetYuKaoProductList"));
		     params.add(new BasicNameValuePair("areaCode", spareaid));
		     // Ten products per page.
		     params.add(new BasicNameValuePair("num", "10"));
		     params.add(new BasicNameValuePair("PageIndex", PageIndex+""));
		     params.add(new BasicNameValuePair("YuKaoQuesTypeId", yukaoType));
		     // Sends listGradeid, not gradeid. A grade tapped in the popup does not count until a
		     // subject is chosen.
		     params.add(new BasicNameValuePair("gradeId", String.valueOf(listGradeid)));
		     params.add(new BasicNameValuePair("subjectId", String.valueOf(subjectid)));
		     // Any priceCondition other than 1, 2 or 3 adds no price or sort parameter.
		     if(priceCondition==1){
		    	 params.add(new BasicNameValuePair("priceCondition", priceCondition+""));
		     }else if(priceCondition==2){
		    	 params.add(new BasicNameValuePair("priceCondition", priceCondition+""));
		    	 params.add(new BasicNameValuePair("sortCondition", sortCondition+""));
		     }else if(priceCondition==3){
		    	 params.add(new BasicNameValuePair("multipleCondition", multipleCondition+""));
		     }
		     // Incremented on the main thread before the thread starts, so each request gets a
		     // higher number. Only the newest one will pass the handler's check.
		     final int request = ++proRequest;
		     
		     new Thread()
		     {
		    public void run()
		    {
				try{
					JSONObject retResult= netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					JsonModel jsonModel = new JsonModel();
					// A missing key leaves that JsonModel field at its default. The handler then
					// treats the reply by whatever status that is.
					if (retResult.has("data")){
						jsonModel.list = new JSONArray(retResult.getString("data"));
					}
					if (retResult.has("result")){
						jsonModel.status=Integer.parseInt(retResult.getString("result"));
					}
					
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what=0;
					// Tags the reply with its request number for the stale check in the handler.
					m.arg1=request;
					handlerNew.sendMessage(m);
				     
			     } catch (Exception e){
			        // Failures go out as message 77, untagged. So even a failure of an older
			        // request cancels the spinner and shows the toast.
			        Log.e("", e.toString());
			                handlerNew.sendEmptyMessage(77);
			     }
		     }
		     }.start();
         }
			
		}

     
    /**
     * Each goPage method opens BasicsActivity with "pageindex" as a string, "0" to "4", to choose
     * its tab.
     */
    public void goPageHome(View v)
    {
	    Intent it = new Intent(this, BasicsActivity.class);
	    it.putExtra("pageindex", "0");
	    startActivity(it);
    }
     
    public void goPageShiShi(View v)
    {
	    Intent it = new Intent(this, BasicsActivity.class);
	    it.putExtra("pageindex", "1");
	    startActivity(it);
    }
     
    public void goPageXueXue(View v)
    {
	    Intent it = new Intent(this, BasicsActivity.class);
	    it.putExtra("pageindex", "2");
	    startActivity(it);
    }
     
    public void goPageWenWen(View v)
    {
	    Intent it = new Intent(this, BasicsActivity.class);
	    it.putExtra("pageindex", "3");
	    startActivity(it);
    }
     
    public void goPageWoDe(View v)
    {
	    Intent it = new Intent(this, BasicsActivity.class);
	    it.putExtra("pageindex", "4");
	    startActivity(it);
    }
     
    @Override
    protected void onPause()
    {
	    // Sets a fade animation for the screen change happening around this pause.
	    super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    super.onPause();
    }
    
	public void searchClick(View v){
		Intent it = new Intent(this, sxw_searchActivity.class);
		startActivity(it);
	} 

    /**
     * HOME sends the whole task to the back and returns true. Every other key goes to the default
     * handling and its result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = true;
	    if (keyCode == KeyEvent.KEYCODE_HOME)
	    {
	        moveTaskToBack(true);
	    }
	    else {
	    	result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
    }
}
