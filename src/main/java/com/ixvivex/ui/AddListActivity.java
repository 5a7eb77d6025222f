/*
 * Shows a paged, searchable list of exam questions fetched from a web service and lets the user
 * mark questions into a selection kept in SharedPreferences. getSearchData sends each request on a
 * background thread. The main-thread Handler then either replaces or appends the page in listAll,
 * which the adapter holds by reference, and advances pageIndex. The adapter draws each question
 * according to its type, loads inline HTML images through NetworkImageGetter and LoadImage, and
 * toggles selection while keeping listSize and the cart counter in step. Leaving with a non-empty
 * selection opens a dialog that either submits the selected ids with commitSave or clears them.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.AddListModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.utils.SharedPreferencesUtilsForList;
import com.ixvivex.utils.TextUtils;
import com.ixvivex.widgets.AutoListView;
import com.ixvivex.widgets.CustomDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * AutoListView calls onRefresh and onLoad, which map to getSearchData with what 0 and what 1
 * respectively.
 */
public class AddListActivity extends BaseActivity implements android.view.View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	Context ctx;
	private TextView tv_subject;
	private ImageView imageView1;
	private EditText editText_search;
	private TextView tv_num;
	private LinearLayout ll_back;
	private RelativeLayout rl_search;
	private AutoListView lv_list;
	private RelativeLayout rl_view;
	/**
	 * Count of selected questions. It starts from the true flags in sp_list, moves by one on each
	 * icon tap, and a nonzero value makes both back paths open the save dialog.
	 */
	private int listSize=0;
	private FrameLayout fl_cart;
	
	/**
	 * Keeps each running LoadImage referenced until its onPostExecute removes it. It is created in
	 * onCreate, before any row is drawn.
	 */
	private HashSet tasks;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Latest page parsed by the handler; each successful reply overwrites it.
	 */
	private AddListModel fromJson;
	private SharedPreferences preferences;
	private SharedPreferences sp_list;
	private String grade;
	private String subject;
	private String type;
	private String gradeid;
	private String subjectid;
	private String typeid;

	private String UID;

	/**
	 * Next page to request. A reply with what 0 sets it to 2, and one with what 1 adds one, so
	 * after a refresh and two loads it is 4.
	 */
	private int pageIndex =1;//页码 

	List<AddListModel.DataBean> list = new ArrayList<AddListModel.DataBean>();
	/**
	 * The same list object is held by MyAdapter, so changing it and calling notifyDataSetChanged
	 * is what updates the rows.
	 */
	List<AddListModel.DataBean> listAll = new ArrayList<AddListModel.DataBean>();
	private MyAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlist);
		ActivityManager.addActivity(this, "AddListActivity");
		initView();
		initSp();
		initListener();
		watchSearch();
		// This first fetch uses the append branch, so page 1 lands in listAll and pageIndex
		// becomes 2. The adapter is built after this call, but the reply is handled on the main
		// thread only after onCreate returns, so mAdapter exists by then.
		getSearchData(1);
		tasks = new HashSet();
		initAdapter();
	}
	private void initSp() {
		preferences=getSharedPreferences("SXW", Context.MODE_PRIVATE);
		UID = preferences.getString("UID", "");
		sp_list = getSharedPreferences("sp_list",Context.MODE_PRIVATE);
		// Each entry maps a question id to a flag. Only true flags count toward listSize, and
		// tv_num shows the total.
		Map<String, Boolean> map = (Map<String, Boolean>) sp_list.getAll(); 
		for(String key : sp_list.getAll().keySet()) {  
            if(map.get(key)){  
                listSize++;
            }  
        }   
		tv_num.setText(listSize+"");
	}
	private void initAdapter() {
		mAdapter = new MyAdapter(this, listAll);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnRefreshListener(this);
		lv_list.setOnLoadListener(this);
	}
	private void initView() {
		lv_list = (AutoListView) findViewById(R.id.lv_list);
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		tv_subject = (TextView)findViewById(R.id.tv_subject);
		rl_search = (RelativeLayout)findViewById(R.id.rl_search);
		editText_search = (EditText)findViewById(R.id.EditText_search);
		tv_num = (TextView)findViewById(R.id.tv_num);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		rl_view = (RelativeLayout)findViewById(R.id.rl_view);
		fl_cart = (FrameLayout)findViewById(R.id.fl_cart);
	}
	private void initListener() {
		ll_back.setOnClickListener(this);
		tv_subject.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		rl_view.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Same rule as the hardware back key in onKeyDown: a nonempty selection asks whether
			// to save before leaving.
			if(listSize!=0){
				dialog();
			}else{
				finish();
			}
			break;
			case R.id.tv_subject:
				// Request code 88 is matched in onActivityResult together with result code 88.
				startActivityForResult(new Intent(AddListActivity.this,MixExamActivity.class), 88);
				break;
			case R.id.rl_view:
				startActivity(new Intent(AddListActivity.this,ExamAdjustActivity.class));
				break;
		}
	}
	public void watchSearch()                               //回车键     
	{                                                                
		try{ 
			editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {            
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {   //判断是否搜索键     
						/* 隐藏软键盘 */
						InputMethodManager imm = (InputMethodManager) editText_search   
								.getContext().getSystemService(     
										Context.INPUT_METHOD_SERVICE);     
						imm.hideSoftInputFromWindow(getCurrentFocus()  
								.getWindowToken(),     
								InputMethodManager.HIDE_NOT_ALWAYS);     
						// A new keyword starts again from page 1. what 0 refills the list, and the
						// next load asks page 2.
						pageIndex=1;
						list.clear();
						listAll.clear();
						mAdapter.notifyDataSetChanged();
						getSearchData(0);

						return true;     
					}     
					return false;     
				}                
			});     
		}catch(Exception e){
		}
	}                                                
	/**
	 * what selects the handler branch: 0 replaces the list with page 1 and 1 appends a page; both
	 * advance pageIndex. The request runs on a background thread, and the parsed page travels in
	 * the message; the handler keeps it in fromJson.
	 */
	private void getSearchData(final int what){
		try{
			final List<NameValuePair> pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "TeacherSearchquestion"));
			String key = editText_search.getText().toString().trim();
			// The keyword pair carries the trimmed text of the search box.
			if(key != "" && key != null ){
				pairs.add(new BasicNameValuePair("keyword", editText_search.getText().toString().trim()));
			}
			// The filter ids come from the picker result in onActivityResult and are sent only
			// after a grade and subject have been chosen.
			if(grade!=null&&subject!=null
					&&subject!=""&&grade!=""){
				pairs.add(new BasicNameValuePair("greadid", gradeid));
				pairs.add(new BasicNameValuePair("subjectid", subjectid));
				pairs.add(new BasicNameValuePair("questype", typeid));
			}
			pairs.add(new BasicNameValuePair("pageIndex", pageIndex+""));
			// A result other than "1" or a failed request stops the indicator of the request made.
			final Runnable stopIndicator = new Runnable() {
				public void run() {
					if(what==1){
						lv_list.onLoadComplete();
					}else{
						lv_list.onRefreshComplete();
					}
				}
			};
			new Thread(){
				public void run() {
					try {
						// Runs off the main thread. The raw reply is also handed to
						// TextUtils.WriteStringToFile before it is checked.
						JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
						Gson gson = new Gson();
						TextUtils.WriteStringToFile(retResult+"");
						// Only a result of "1" is parsed into AddListModel and posted with the
						// caller's what value.
						if(retResult.getString("result").equals("1")){
							Message msg = Message.obtain();
							msg.what = what;
							msg.obj = gson.fromJson(retResult+"", AddListModel.class);
							handler.sendMessage(msg);
						}else{
							runOnUiThread(stopIndicator);
						}
					} catch (final Exception e) {
						e.printStackTrace();
						runOnUiThread(stopIndicator);
					}
				};
			}.start();
		}catch(Exception e){
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// listAll is what the adapter shows. list holds only the latest page.
			switch (msg.what) {
			// Replaces the shown rows with the new page 1, so the next load asks for page 2.
			case 0://刷新
				try{
				fromJson = (AddListModel) msg.obj;
				lv_list.onRefreshComplete();
				list.clear();
				for (int i = 0; i < fromJson.getData().size(); i++) {
					list.add(fromJson.getData().get(i));
				}
				pageIndex = 2;
				listAll.clear();
				listAll.addAll(list);
				mAdapter.notifyDataSetChanged();
				}catch(Exception e){
					
				}
				break;
			// Appends the page below the existing rows and moves to the following page.
			case 1:
				try{
				fromJson = (AddListModel) msg.obj;
				//加载更多
				lv_list.onLoadComplete();
				list.clear();
				for (int i = 0; i < fromJson.getData().size(); i++) {
					list.add(fromJson.getData().get(i));
				}
				pageIndex++;
				listAll.addAll(list);
				mAdapter.notifyDataSetChanged();
				}catch(Exception e){
					
				}
				break;
			// Sent only by commitSave after a successful submit.
			case 2:
				ToastUtil.showMessage("提交成功");
				finish();
				break;

			}
			// list holds only the latest page, so the list view is given that page's size, not the
			// total in listAll. For what 2, list is unchanged.
			lv_list.setResultSize(list.size());
		};
	};

	/**
	 * Sends the ids of all questions with a true flag in sp_list as one comma-joined string; for
	 * example, keys 12 and 40 become "12,40" once the trailing comma is cut, in the map's
	 * iteration order. With no true flag, index is empty, substring(0, -1) throws, the outer catch
	 * swallows it, and no request is sent.
	 */
	private void commitSave() {
		try{
			final List<NameValuePair> pairs=new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("method", "AddUserSelectQuestion"));
			pairs.add(new BasicNameValuePair("uid", UID));
			// From here on the preferences field refers to sp_list rather than the SXW file read
			// in initSp.
			preferences = getSharedPreferences("sp_list",Context.MODE_PRIVATE);
			Map<String,Boolean> map = (Map<String, Boolean>) preferences.getAll();
			Set<String> keySet = map.keySet();
			Iterator<String> it = keySet.iterator();
			StringBuffer index = new StringBuffer("");
			while(it.hasNext()){
				String key = it.next();
				if (map.get(key)) {
					index = index.append(key+",");
				}
			}
			pairs.add(new BasicNameValuePair("questionsID", index.toString().substring(0, index.length()-1)));
			new Thread(){
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, pairs);
						// Matches only when the result value equals the Integer 1. Message 2 then
						// shows a toast and finishes the activity.
						if(retResult.get("result").equals(1)){
							handler.sendEmptyMessage(2);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}catch(Exception e){
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is used directly, so the picker must return it with code 88.
		if(requestCode==88&&resultCode==88){
			grade = data.getStringExtra("grade");
			subject = data.getStringExtra("subject");
			type = data.getStringExtra("type");
			gradeid = data.getStringExtra("gradeid");
			subjectid = data.getStringExtra("subjectid");
			typeid = data.getStringExtra("typeid");
			tv_subject.setText(grade+subject);
			// Same reset as a new search keyword: the old rows are cleared and page 1 is fetched
			// with the new filters.
			pageIndex=1;
			list.clear();
			listAll.clear();
			mAdapter.notifyDataSetChanged();
			getSearchData(0);
		}
	}
	@Override
	public void onRefresh() {
		// Refresh does not clear listAll. Old rows stay until the handler replaces them, and if
		// the request fails they remain and only the indicator stops.
		pageIndex = 1;
		getSearchData(0);
	}
	@Override
	public void onLoad() {
		// Requests the current pageIndex, which the previous successful reply has already
		// advanced.
		getSearchData(1);
	}
	/**
	 * All rows share the holder field and the image getter fields. getView sets holder for the row
	 * being bound before it calls any show method.
	 */
	class MyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		List<AddListModel.DataBean> list;
		public MyAdapter(Context ctx,List list) {
			super();
			this.list = list;
			// Stores the context in the activity's ctx field, which the preference utilities,
			// image loading and the inflater all use.
			AddListActivity.this.ctx = ctx;
			inflater= LayoutInflater.from(AddListActivity.this.ctx);
		}
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				// Type 4 shows only the title and answer, type 5 shows reading-comprehension
				// sub-questions, and every other type shows up to four options.
				final int quesType = list.get(position).getExam_ques_type();

			// Only new rows are inflated; recycled rows reuse the holder kept in their tag.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.addlist_item, null);
				holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				holder.ll_selectpart=(LinearLayout) convertView.findViewById(R.id.ll_selectpart);
				holder.tv_selectA=(TextView) convertView.findViewById(R.id.tv_selectA);//选项
				holder.tv_selectB=(TextView) convertView.findViewById(R.id.tv_selectB);
				holder.tv_selectC=(TextView) convertView.findViewById(R.id.tv_selectC);
				holder.tv_selectD=(TextView) convertView.findViewById(R.id.tv_selectD);
				holder.tv_trueanswer=(TextView) convertView.findViewById(R.id.tv_trueanswer);
				holder.tv_wherefrom=(TextView) convertView.findViewById(R.id.tv_wherefrom);
				holder.iv_add=(ImageView) convertView.findViewById(R.id.iv_add);
				//选择题
				holder.ll_selectpart=(LinearLayout) convertView.findViewById(R.id.ll_selectpart);
				//题型五
				holder.ll_addview=(LinearLayout) convertView.findViewById(R.id.ll_addview);
				convertView.setTag(holder);
			}
			// From here on, the show methods read this row's views through the shared holder
			// field.
			holder=(ViewHolder) convertView.getTag();
			String examId = list.get(position).getExam_ques_id()+"";
			// The icon reflects the stored flag for this question id, defaulting to false.
			Boolean res = (Boolean) SharedPreferencesUtilsForList.getParam(ctx, examId,false);
			if(res){
				holder.iv_add.setBackgroundResource(R.drawable.icon_selected);
			}else{
				holder.iv_add.setBackgroundResource(R.drawable.icon_addlist);
			}
			holder.iv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the stored flag on each tap, so repeated taps keep toggling the
					// selection.
					String examId = list.get(position).getExam_ques_id()+"";
					Boolean res = (Boolean) SharedPreferencesUtilsForList.getParam(ctx, examId,false);  
					if(res){
						// Deselect: lower the count, animate the cart and the icon, and remove the
						// id from sp_list.
						listSize--;
						CircleAnimation(fl_cart);
						tv_num.setText(listSize+"");
						CircleAnimation(v);
						v.setBackgroundResource(R.drawable.icon_addlist);
						SharedPreferences.Editor editor = sp_list.edit();
						editor.remove(examId).commit();
					}else{
						// Select: raise the count, animate, and store the id with a true flag.
						CircleAnimation(fl_cart);
						listSize++;
						tv_num.setText(listSize+"");
						CircleAnimation(v);
						SharedPreferencesUtilsForList.setParam(ctx, examId, true);
						v.setBackgroundResource(R.drawable.icon_selected);
					}
				}
			});
			// The visibility of each section is set on every bind because recycled rows may come
			// from another type.
			if(quesType==4||quesType==5){
				if(quesType==4){
					holder.ll_selectpart.setVisibility(View.GONE);
					holder.tv_trueanswer.setVisibility(View.VISIBLE);
					holder.ll_addview.setVisibility(View.GONE);
					showDataForMul(position);
				}else if(quesType==5){
					holder.ll_selectpart.setVisibility(View.GONE);
					holder.tv_trueanswer.setVisibility(View.GONE);
					holder.ll_addview.setVisibility(View.VISIBLE);
					try {
						showViewForTypeFive(position);
					} catch (Exception e) {
					}
				}
			}else{
				holder.ll_selectpart.setVisibility(View.VISIBLE);
				holder.tv_trueanswer.setVisibility(View.VISIBLE);
				holder.ll_addview.setVisibility(View.GONE);
				showData(position);
			}
			}catch(Exception e){
			}
			return convertView;
		}
		public class ViewHolder{
			public TextView tv_title;//问题
			public LinearLayout ll_selectpart;
			public TextView tv_selectA;
			public TextView tv_selectB;
			public TextView tv_selectC;
			public TextView tv_selectD;
			public TextView tv_trueanswer;//正确答案
			public TextView tv_wherefrom;
			public ImageView iv_add;
			public LinearLayout ll_showview;
			public RadioGroup rg_group1;
			public LinearLayout ll_addview;
		}
		ViewHolder holder;
		private void showViewForTypeFive(final int position) {
			try{
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			holder.tv_title.setText(Html.fromHtml((position+1)+". "+ConvertField(list.get(position).getExam_ques_title()),mImageGetterTitle,null));//题目
			holder.tv_wherefrom.setText(ConvertField("出处 ： "+list.get(position).getExamname())); //出处
			// Clears sub-rows left from an earlier bind of this recycled row.
			holder.ll_addview.removeAllViews();
			int size = list.get(position).getExam_ReadingComprehensionList().size();
			// Builds one sub-row per item with flag 1 to 4; other flags add nothing, but numbering
			// still uses i, so flags 1, 7, 2 give rows "1." and "3.".
			for (int i = 0; i < size; i++) {
				int type = list.get(position).getExam_ReadingComprehensionList().get(i).getExam_ReadingComprehension_Flag();
				switch(type){
				case 1:
				case 2:
				case 3:
				case 4:
					LinearLayout singlechoice = (LinearLayout)View.inflate(ctx, R.layout.singlechoice__item, null);
					holder.ll_addview.addView(singlechoice);
					holder.ll_showview = (LinearLayout)singlechoice.findViewById(R.id.ll_showview);
					// The answer panel of each sub-question starts hidden.
					holder.ll_showview.setVisibility(View.GONE);
					// Flag 2 also hides the option group.
					if(type==2){
						holder.rg_group1 = (RadioGroup)singlechoice.findViewById(R.id.rg_group1);
						holder.rg_group1.setVisibility(View.GONE);
					}
					TextView tv_id = (TextView)singlechoice.findViewById(R.id.tv_id);
					tv_id.setText((i+1)+".");
					TextView tv_text = (TextView)singlechoice.findViewById(R.id.tv_text);
					final List<AddListModel.DataBean.ExamReadingComprehensionListBean> bean = list.get(position).getExam_ReadingComprehensionList();
					NetworkImageGetter mImageGetterText = new NetworkImageGetter(tv_text);
					tv_text.setText(Html.fromHtml(ConvertField(bean.get(i).getExam_ReadingComprehension_QuestionContent()),mImageGetterText,null));
					RadioButton rb_selectA =(RadioButton)singlechoice.findViewById(R.id.rb_selectA);
					NetworkImageGetter mImageGetterAA = new NetworkImageGetter(rb_selectA);
					rb_selectA.setText(Html.fromHtml(ConvertField("A. "+bean.get(i).getExam_ReadingComprehension_OptionA()),mImageGetterAA,null));
					RadioButton rb_selectB =(RadioButton)singlechoice.findViewById(R.id.rb_selectB);
					NetworkImageGetter mImageGetterBB = new NetworkImageGetter(rb_selectB);
					rb_selectB.setText(Html.fromHtml(ConvertField("B. "+bean.get(i).getExam_ReadingComprehension_OptionB()),mImageGetterBB,null));
					// Options C and D are filled only when they are not an empty string. Each
					// sub-row is freshly inflated, so skipped options keep the layout's own text.
					if(!"".equals(bean.get(i).getExam_ReadingComprehension_OptionC())){
						RadioButton rb_selectC =(RadioButton)singlechoice.findViewById(R.id.rb_selectC);
						NetworkImageGetter mImageGetterCC = new NetworkImageGetter(rb_selectC);
						rb_selectC.setText(Html.fromHtml(ConvertField("C. "+bean.get(i).getExam_ReadingComprehension_OptionC()),mImageGetterCC,null));
					}
					if(!"".equals(bean.get(i).getExam_ReadingComprehension_OptionD())){
						RadioButton rb_selectD =(RadioButton)singlechoice.findViewById(R.id.rb_selectD);
						NetworkImageGetter mImageGetterDD = new NetworkImageGetter(rb_selectD);
						rb_selectD.setText(Html.fromHtml(ConvertField("D. "+bean.get(i).getExam_ReadingComprehension_OptionD()),mImageGetterDD,null));
					}
					TextView tv_question = (TextView)singlechoice.findViewById(R.id.tv_trueanswer);
					NetworkImageGetter mig_true = new NetworkImageGetter(tv_question);
					tv_question.setText(Html.fromHtml(ConvertField(bean.get(i).getExam_ReadingComprehension_Answer()),mig_true,null));
					break;
				}
			}
			}catch(Exception e){
			}
		}
		/**
		 * Type 4 rows pass the title and answer to Html.fromHtml as they are, without
		 * ConvertField.
		 */
		private void showDataForMul(final int position) {
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			holder.tv_title.setText(Html.fromHtml((position+1)+". "+list.get(position).getExam_ques_title(),mImageGetterTitle,null));//题目
			holder.tv_trueanswer.setText(Html.fromHtml("正确答案 ： "+list.get(position).getExam_ques_true(),mImageGetterTrue,null));//答案
			holder.tv_wherefrom.setText("出处 ： "+list.get(position).getExamname()); //出处
		}
		/**
		 * num selects the option layout: an empty C gives 2 (A and B only), an empty D gives 3 (A
		 * to C), and otherwise 0 (A to D).
		 */
		private void showData(final int position) {
			int num = 0;
			if("".equals(list.get(position).getExam_ques_optionC())){
				num = 2;
			}else if("".equals(list.get(position).getExam_ques_optionD())){
				num = 3;
			}else{
				num = 0;
			}
			initNetImageGetter(num);
			holder.tv_title.setText(Html.fromHtml((position+1)+". "+ConvertField(list.get(position).getExam_ques_title()),mImageGetterTitle,null));//题目
			holder.tv_trueanswer.setText(Html.fromHtml(ConvertField("正确答案 ： "+list.get(position).getExam_ques_true()),mImageGetterTrue,null));//答案
			holder.tv_wherefrom.setText(ConvertField("出处 ： "+list.get(position).getExamname())); //出处
			holder.tv_selectA.setText(Html.fromHtml(ConvertField("A."+list.get(position).getExam_ques_optionA()),mImageGetterA,null));//A选项
			holder.tv_selectB.setText(Html.fromHtml(ConvertField("B."+list.get(position).getExam_ques_optionB()),mImageGetterB,null));//B选项
			// num 2 hides C and D, num 3 hides only D, and num 0 shows both.
			holder.tv_selectC.setVisibility(num == 2 ? View.GONE : View.VISIBLE);
			holder.tv_selectD.setVisibility(num == 0 ? View.VISIBLE : View.GONE);
			if(num == 2 || num == 3){
				if(num == 3){
					holder.tv_selectC.setText(Html.fromHtml(ConvertField("C."+list.get(position).getExam_ques_optionC()),mImageGetterC,null));//C选项
				}
			}else{
				holder.tv_selectC.setText(Html.fromHtml(ConvertField("C."+list.get(position).getExam_ques_optionC()),mImageGetterC,null));//C选项
				holder.tv_selectD.setText(Html.fromHtml(ConvertField("D."+list.get(position).getExam_ques_optionD()),mImageGetterD,null));//D选项
			}
		}
		/**
		 * Returns an empty LevelListDrawable at once so Html.fromHtml can finish. LoadImage later
		 * fills level 1 with the downloaded bitmap.
		 */
		private final class NetworkImageGetter implements Html.ImageGetter{
			View view;
			NetworkImageGetter(View tv){
				this.view = tv;
			}
			public Drawable getDrawable(String source) {
				// Creates the sxwcache folder under external storage if it is missing; this runs
				// on every image tag.
				File rootFile= Environment.getExternalStorageDirectory();
				File cacheDir = new File(rootFile,"sxwcache");
				if(!cacheDir.exists()){
					cacheDir.mkdirs();
				}
				LevelListDrawable d = new LevelListDrawable();
				// RadioButton is a TextView subclass, so option buttons also take this branch and
				// get their text redrawn after loading.
				if(view instanceof TextView){
					LoadImage task = new LoadImage((TextView)view);
					tasks.add(task);
					task.execute(source, d);
				}else if(view instanceof RadioButton){
					LoadImage task = new LoadImage((RadioButton)view);
					tasks.add(task);
					task.execute(source, d);
				}else{
					// A view that is not a TextView gets no drawable and starts no download.
					d = null;
				}
				return d;
			}
		};
		private final class LoadImage extends AsyncTask<Object,Void,Bitmap>{
			private LevelListDrawable mDrawable;
			TextView tv;
			RadioButton rb;
			LoadImage(TextView tv){
				this.tv=tv;
			}
			LoadImage(RadioButton rb){
				this.rb=rb;
			}
			@Override
			protected Bitmap doInBackground(Object... params) {
				String source = (String)params[0];
				// The HTML source is appended to a fixed host prefix, so it has to be a path on
				// that host.
				String srouceUrl = "http://www.school.example"+params[0];
				int len = srouceUrl.length();
				Bitmap bitmap=null;
				mDrawable = (LevelListDrawable)params[1];
				InputStream is = null;
				try{
					is = new URL(srouceUrl).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					// If decoding yields null, these calls throw into the catch and null is
					// returned, which onPostExecute skips.
					bitmap.getHeight();
					bitmap.getWidth();
				} catch(Exception e){
					e.printStackTrace();
				} finally {
					if(is!=null){
						try{
							is.close();
						}catch(Exception e){
						}
					}
				}
				return bitmap;
			}
			protected void onPostExecute(Bitmap result){
				if(result!=null){
					BitmapDrawable d = new BitmapDrawable(result);
					// Level 1 holds the bitmap. Until setLevel(1) runs, the drawable shows
					// nothing.
					mDrawable.addLevel(1, 1, d);
					WindowManager wm=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
					int width=wm.getDefaultDisplay().getWidth();
					int height=wm.getDefaultDisplay().getHeight();
					// Bitmaps wider than 300 px are scaled by 1.5 on screens wider than 800 px and
					// kept as is on narrower ones. Smaller bitmaps are scaled by 3 or 1.5. For
					// example, a 200x100 bitmap on a 1080 px screen gets bounds 600x300. A screen
					// exactly 800 px wide is treated as a narrower one.
					if(result.getWidth()>300)
					{
						if(width>800)
						{
							mDrawable.setBounds(0, 0, (int)(result.getWidth()*1.5),(int)(result.getHeight()*1.5));
						}
						else
						{
							mDrawable.setBounds(0, 0, result.getWidth(),result.getHeight());
						}
					}
					else
					{
						if(width>800)
						{
							mDrawable.setBounds(0, 0, result.getWidth()*3,result.getHeight()*3);
						}
						else
						{
							mDrawable.setBounds(0, 0, (int)(result.getWidth()*1.5),(int)(result.getHeight()*1.5));
						}
					}
					mDrawable.setLevel(1);
					// Setting the same text again makes the TextView lay out once more with the
					// drawable's new bounds.
					if(tv!=null){
						CharSequence t = tv.getText();
						tv.setText(t);    
					}
				}
				// The task leaves tasks whether or not the image loaded.
				tasks.remove(this);
			}
		}

		private NetworkImageGetter mImageGetterA;
		private NetworkImageGetter mImageGetterB;
		private NetworkImageGetter mImageGetterC;
		private NetworkImageGetter mImageGetterD;
		private NetworkImageGetter mImageGetterTitle;
		private NetworkImageGetter mImageGetterTrue;
		/**
		 * With num 2 the C and D getters keep their earlier objects, and with num 3 D does;
		 * showData passes no getter to options it hides.
		 */
		private void initNetImageGetter(int num){
			mImageGetterTitle = new NetworkImageGetter(holder.tv_title);
			mImageGetterTrue = new NetworkImageGetter(holder.tv_trueanswer);
			mImageGetterA = new NetworkImageGetter(holder.tv_selectA);
			mImageGetterB = new NetworkImageGetter(holder.tv_selectB);
			if(num == 2 || num == 3){
				if(num == 3){
					mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				}
			}else{
				mImageGetterC = new NetworkImageGetter(holder.tv_selectC);
				mImageGetterD = new NetworkImageGetter(holder.tv_selectD);
			}
		}
	}

	/**
	 * Flattens the HTML for display. For example, "<p>a</p><p>b</p>" becomes "a<br />b<br />", and
	 * the trailing break is then cut to give "a<br />b".
	 */
	public String ConvertField(String item_str)
	{
		item_str = item_str.replace("<div>&nbsp;</div>", "");
		item_str = item_str.replaceAll("\n", "").replaceAll("<div>", "").replace("</div>", "<br />").replaceAll("<p>", "").replace("</p>", "<br />");
		if(item_str.endsWith("\n"))
		{
			item_str = item_str.substring(0, item_str.length()-1);
		}
		if(item_str.endsWith("<br />"))
		{
			// Six characters is the length of "<br />"; only one trailing break is removed.
			item_str = item_str.substring(0, item_str.length()-6);
		}
		// Underlined spans become a six-underscore blank placed before their text, so
		// "<u><span>x</span></u>" gives "______x".
		item_str = item_str.replace("<u><span>", "______").replace("</span></u>", "");
		return item_str;
	}
	/**
	 * Shrinks the view to 0.8 around its centre for 70 ms. Three repeats in reverse mode make four
	 * plays (280 ms) that end back at full size.
	 */
	public void CircleAnimation(View view){
		ScaleAnimation animation_suofang = new ScaleAnimation( 1.0f , 0.8f , 1.0f , 0.8f ,   
				Animation.RELATIVE_TO_SELF ,  0.5f , Animation.RELATIVE_TO_SELF , 0.5f ); 
			animation_suofang.setDuration(70);
			animation_suofang.setRepeatCount(3);
			animation_suofang.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation_suofang);
	}
	/**
	 * Save starts commitSave and finishes at once; the request continues on its own thread, and on
	 * success message 2 shows a toast and calls finish again. Not saving clears the stored
	 * selection through SharedPreferencesUtilsForList.
	 */
	private void dialog() {
		String msg = "是否保存？";
		new CustomDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("我要保存",
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				commitSave();
				finish();
			}
		})
		.setNegativeButton("不了",
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				SharedPreferencesUtilsForList.clearData(ctx);
				finish();
			}
		}).create().show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and the dialog is shown only while listSize is nonzero; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(listSize!=0){
				dialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
