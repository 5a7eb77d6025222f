/*
 * Shows a student's exam report: the activity takes a score id from its launching intent, fetches
 * the report from the web service on a background thread, and parses it with Gson into a
 * ResultBean. The thread hands off to a main-thread Handler, which draws the score as digit
 * images, fills the score, count and rank texts, copies the question list and binds it to the list
 * adapter. Clicks on the chart image and the ranking row open further screens. Both reuse the
 * loaded report and its submit guid, and do nothing until the report has been parsed. The ranking
 * row first asks the service for the exam id behind the score id.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.adapter.NewResultAdapter;
import com.ixvivex.bean.RecommendBean;
import com.ixvivex.bean.ResultBean;
import com.ixvivex.bean.ScoreInfoModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NewResultActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_examnbumber;//卷号
	private TextView tv_totalscore;//试卷总分
	private TextView tv_userscore;//得分
	private TextView tv_exampersoncount;//总人数
	private TextView tv_ranking;//排名
	private ListView lv_lstv;
	private RelativeLayout rl_allranking;
	private RelativeLayout rl_more;
	/**
	 * Filled from the GetExamIdByScoreid response on a background thread, then read on the UI
	 * thread for the exam id and name passed to the ranking screen.
	 */
	private ScoreInfoModel myJson;
	/**
	 * Raw text of the report response, kept alongside the parsed form.
	 */
	private String jsonString;
	/**
	 * Parsed report; stays null until GetPaperReport's response is parsed, which is why the click
	 * handlers check it before use.
	 */
	private ResultBean resultJson;
	/**
	 * Source of the recommended products copied into proList by handler message 3.
	 */
	private RecommendBean fromJson;
	private Gson gson;
	/**
	 * Receives message 1 from the report thread so view updates happen on the main thread.
	 */
	private Handler handlerNew;
	/**
	 * Field-by-field copies of the report's questions, handed to NewResultAdapter.
	 */
	private List<ResultBean.QuestionListBean> mList;
	private TextView report_point;
	private TextView report_num;
	private TextView report_rank;
	private ImageView iv_share;
	private ImageView iv_back;
	private ImageView ImageView_tu;
	private TextView baiWeiTv;//百位
	private TextView shiWeiTv;//十位
	private TextView geWeiTv;//个位
	private TextView xieXianTv;//斜线
	List<RecommendBean.ProBean> proList;

	String spUID = "";
	SharedPreferences spUser;

	/**
	 * Holds the intent's "scoreid" extra and is sent as the scoreid parameter of both service
	 * calls.
	 */
	private String examId;//获取试卷id

	//连接服务器的方法
	protected HttpDataNet netHttpDataNet=new HttpDataNet();

	/**
	 * Starts as "0" and is replaced by the score string once the report is parsed.
	 */
	String examUserScore = "0";

	/**
	 * Value of Exam_Submit_Quid from the report, forwarded to later screens as examsubmitguid.
	 */
	private String guid;

	/**
	 * 创建活动页面时初始化控件
	 * 并且设置监听
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		ActivityManager.addActivity(this,"NewResultActivity");

		// Must run before GetPaperReport, whose request is built from examId.
		getExtras();
		//初始化控件并设置监听
		initView();

		// Created before GetPaperReport starts its thread, so the thread always has a handler to
		// post to; the no-argument Handler binds to the Looper of the thread running onCreate, the
		// main thread, so handleMessage may touch views.
		handlerNew = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					// Message 1 means resultJson has been set by the report thread.
					case 1:
						//设置展示分数的图片
						scoreToImage(resultJson.getExamUserScore()+"");
						//设置显示分数
						report_point.setText(resultJson.getExamUserScore()+"");
						report_num.setText(resultJson.getExamUserNum()+"");
						report_rank.setText(resultJson.getUserOrder()+"");

						// A new list on each message 1, so a repeated message replaces the rows
						// instead of appending to them.
						mList = new ArrayList<>();

						// An exception while copying, such as a null question list, is only
						// printed; the score texts above are already set, but no adapter is
						// attached.
						try {

							int size = resultJson.getQuestionList().size();

							for (int i=0;i<size;i++){

								ResultBean.QuestionListBean bean = new ResultBean.QuestionListBean();

								bean.setQuesid(resultJson.getQuestionList().get(i).getQuesid());
								bean.setQuestitle(resultJson.getQuestionList().get(i).getQuestitle());
								bean.setQuestype(resultJson.getQuestionList().get(i).getQuestype());
								bean.setGrade_Id(resultJson.getQuestionList().get(i).getGrade_Id());
								bean.setSubject_Id(resultJson.getQuestionList().get(i).getSubject_Id());
								bean.setQuesoptionA(resultJson.getQuestionList().get(i).getQuesoptionA());
								bean.setQuesoptionB(resultJson.getQuestionList().get(i).getQuesoptionB());
								bean.setQuesoptionC(resultJson.getQuestionList().get(i).getQuesoptionC());
								bean.setQuesoptionD(resultJson.getQuestionList().get(i).getQuesoptionD());
								bean.setQuesoptiontrue(resultJson.getQuestionList().get(i).getQuesoptiontrue());
								bean.setUseranswer(resultJson.getQuestionList().get(i).getUseranswer());

								// Reading-comprehension sub-questions are copied only when
								// present; other questions leave that list unset.
								if (resultJson.getQuestionList().get(i).getListReadingComprehension() != null) {
									int size1 = resultJson.getQuestionList().get(i).getListReadingComprehension().size();

									List<ResultBean.QuestionListBean.ListReadingComprehensionBean> models = new ArrayList<>();

									for (int j=0;j<size1;j++){

										ResultBean.QuestionListBean.ListReadingComprehensionBean model = new ResultBean.QuestionListBean.ListReadingComprehensionBean();

										model.setExam_ReadingComprehension_Id(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_Id());
										model.setExam_ReadingComprehension_QuestionContent(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_QuestionContent());
										model.setExam_ReadingComprehension_Flag(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_Flag());
										model.setExam_ReadingComprehension_OptionA(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_OptionA());
										model.setExam_ReadingComprehension_OptionB(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_OptionB());
										model.setExam_ReadingComprehension_OptionC(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_OptionC());
										model.setExam_ReadingComprehension_OptionD(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_OptionD());
										model.setExam_ReadingComprehension_OptionE(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_OptionE());
										model.setExam_ReadingComprehension_Answer(resultJson.getQuestionList().get(i).getListReadingComprehension().get(j).getExam_ReadingComprehension_Answer());
										models.add(model);
									}

									bean.setListReadingComprehension(models);
								}

								mList.add(bean);
							}

							getScore();
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					case 3:
						// Copies six fields of each recommended product in fromJson into a new
						// proList.
						proList = new ArrayList<>();
						int size = fromJson.getData().size();
						for (int i=0;i<size;i++){
							RecommendBean.ProBean bean = new RecommendBean.ProBean();

							bean.setPro_ID(fromJson.getData().get(i).getPro_ID());
							bean.setPro_MarketPrice(fromJson.getData().get(i).getPro_MarketPrice());
							bean.setPro_Name(fromJson.getData().get(i).getPro_Name());
							bean.setPro_Thumbnail(fromJson.getData().get(i).getPro_Thumbnail());
							bean.setPro_SaleNum(fromJson.getData().get(i).getPro_SaleNum());
							bean.setPro_ShopPrice(fromJson.getData().get(i).getPro_ShopPrice());

							proList.add(bean);
						}
						break;
				}
			}
		};
		//获取学生数据
		GetPaperReport();
	}

	/**
	 * 用mList创建列表的适配器
	 * */
	private void getScore(){

		int size= mList.size();

		// The adapter gets the whole report and examId as well as the question rows.
		NewResultAdapter mAdapter = new NewResultAdapter(this,mList,resultJson,examId);
		lv_lstv.setAdapter(mAdapter);
	}

	/**
	 * initView
	 * 初始化控件
	 * 并且给控件设置监听
	 * */
	private void initView(){

		gson = new Gson();

		baiWeiTv = (TextView) findViewById(R.id.bai_wei);
		shiWeiTv = (TextView) findViewById(R.id.shi_wei);
		geWeiTv = (TextView) findViewById(R.id.ge_wei);
		xieXianTv = (TextView) findViewById(R.id.xie_xian);

		ImageView_tu = (ImageView) findViewById(R.id.ImageView_tu);

		//返回按钮
		iv_back = (ImageView) findViewById(R.id.img_back);
		//试卷总分
		tv_totalscore = (TextView) findViewById(R.id.shishi_total_score);
		// 试卷的卷号
		tv_examnbumber = (TextView) findViewById(R.id.shishi_exam_number);
		//下方的listView
		lv_lstv = (ListView) findViewById(R.id.ListView_report);

		//分数
		tv_userscore = (TextView) findViewById(R.id.report_point);
		//总人数
		tv_exampersoncount = (TextView) findViewById(R.id.report_num);
		//排名
		tv_ranking = (TextView) findViewById(R.id.report_point);

		//点击更多时的控件
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		iv_share = (ImageView) findViewById(R.id.ImageView_fenxiang);
		//分析内容详情
		report_point = (TextView) findViewById(R.id.report_point);
		rl_allranking = (RelativeLayout) findViewById(R.id.RelativeLayout_paihangbang);
		report_num = (TextView) findViewById(R.id.report_num);
		report_rank = (TextView) findViewById(R.id.report_rank);

		// 分享
		iv_share.setOnClickListener(this);
		// 排行榜
		rl_allranking.setOnClickListener(this);
		//点击更多，出现推荐商品
		rl_more.setOnClickListener(this);
		//点击返回按钮
		iv_back.setOnClickListener(this);

		ImageView_tu.setOnClickListener(this);

		spUser = this.getSharedPreferences("SXW", MODE_PRIVATE);
		// Falls back to the fixed default string when no UID is stored under "SXW".
		spUID = spUser.getString("UID", "243");
	}

	private void getExtras(){
		try{
			// getStringExtra returns null when the extra is absent, leaving examId null.
			examId = getIntent().getStringExtra("scoreid");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 点击监听方法
	 * */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_back:
				finish();
				break;
			case R.id.rl_more:

				HorizontalScrollView HorizontalScrollView_tuijian=(HorizontalScrollView)findViewById(R.id.HorizontalScrollView_tuijian);
				ImageButton setvisible=(ImageButton)findViewById(R.id.setvisible);
				// Toggles the recommendation strip and swaps the arrow drawable to match its new
				// state.
				if (HorizontalScrollView_tuijian.getVisibility()==View.GONE) {
					HorizontalScrollView_tuijian.setVisibility(View.VISIBLE);
					setvisible.setBackgroundResource(R.drawable.head_xiala1);
				} else {
					HorizontalScrollView_tuijian.setVisibility(View.GONE);
					setvisible.setBackgroundResource(R.drawable.head_shangla1);
				}
				break;
			case R.id.ImageView_tu:
				// Ignores the tap until the report has loaded, because the user id below comes
				// from resultJson.
				if (resultJson == null) {
					break;
				}
				getSharedPreferences("SXW", 0);
				Intent inten= new Intent();
				inten.setClass(getApplicationContext(), ExamStatisticActivity.class);
				inten.putExtra("examId", examId);
				inten.putExtra("examsubmitguid", guid);
				inten.putExtra("userid", resultJson.getUid()+"");
				startActivity(inten);
				break;
			case R.id.RelativeLayout_paihangbang:
				//排行榜被点击时
				readyStartResultActivity(examId+"");
				break;
		}
	}

	/**
	 * Sets the grid's width to the summed natural widths of its items, so all items sit in one
	 * row; a grid without an adapter is left unchanged.
	 */
	public void setGridViewWidthBasedOnChildren(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if(listAdapter != null) {
			int totalWeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				// Passing 0 for both specs means UNSPECIFIED mode with size 0, so each item
				// reports its natural width; e.g. three 120px items give a grid width of 360px.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalWeight += listItem.getMeasuredWidth(); // 统计所有子项的总宽度
			}
			// The cast on the next step requires the grid's parent to supply MarginLayoutParams;
			// otherwise it throws ClassCastException.
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.width = totalWeight;
			((ViewGroup.MarginLayoutParams)params).setMargins(0, 0, 0, 0);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Requests the report for examId off the main thread, since Android forbids network calls
	 * there, and signals handlerNew once it is parsed.
	 */
	public void GetPaperReport() {


		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "TeacherGetUserExamScore"));
		params.add(new BasicNameValuePair("scoreid", examId));

		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP,params);

					// Read before parsing; if the key is missing, getString throws JSONException,
					// the catch below only logs it, no message is sent, and the screen keeps its
					// layout defaults.
					guid = retResult2.getString("Exam_Submit_Quid");

					jsonString = retResult2+"";
					// The same response is parsed again, from its text form, into the typed
					// ResultBean.
					resultJson = gson.fromJson(retResult2+"", ResultBean.class);

					//此处是获取数据的位置
					examUserScore = resultJson.getExamUserScore();
					// Sent only after resultJson is assigned, so the handler always finds a parsed
					// report.
					handlerNew.sendEmptyMessage(1);

				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}

	/**
	 * Shows the score as up to three digit images. A string that does not parse as a plain integer
	 * is ignored. Only 0 to 999 fits, since each digit indexes the ten-entry image array, so other
	 * scores are ignored too.
	 */
	private void scoreToImage(String scrString) {
		if (scrString != null){

			int score;
			try {
				score = Integer.valueOf(scrString);
			} catch (NumberFormatException e) {
				return;
			}
			if (score < 0 || score > 999) {
				return;
			}

			//分数对应图片
			int[] image = {
					R.drawable.score0,
					R.drawable.score1,
					R.drawable.score2,
					R.drawable.score3,
					R.drawable.score4,
					R.drawable.score5,
					R.drawable.score6,
					R.drawable.score7,
					R.drawable.score8,
					R.drawable.score9,};

			// Digits come from integer division; e.g. 85 gives 0, (85 - 0) / 10 = 8 and 85 % 10 =
			// 5, and 105 gives 1, 0 and 5.
			int baiWei;//百位
			int shiWei;//十位
			int geWei;//个位

			//百位
			baiWei = score /100;
			// 十位
			shiWei = (score-baiWei*100)/10;
			//个位
			geWei = (score-baiWei*100)%10;

			// Leading zeros are hidden: 85 hides only the hundreds view, 7 hides hundreds and
			// tens, while 105 keeps its middle 0 because the hundreds digit is not zero.
			if (baiWei == 0) {
				baiWeiTv.setVisibility(View.GONE);
			}

			if (shiWei == 0 && baiWei == 0) {
				shiWeiTv.setVisibility(View.GONE);
			}

			baiWeiTv.setBackgroundResource(image[baiWei]);
			shiWeiTv.setBackgroundResource(image[shiWei]);
			geWeiTv.setBackgroundResource(image[geWei]);
			xieXianTv.setBackgroundResource(R.drawable.xiexian);
		}

	}

	/**
	 * Looks up the exam behind a score id and opens the ranking screen with it, together with the
	 * report's user id and submit guid.
	 */
	private void readyStartResultActivity(final String scoreid){
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method", "GetExamIdByScoreid"));
		pairs.add(new BasicNameValuePair("scoreid",scoreid+""));

		new Thread(){
			@Override
			public void run() {
				try{

					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL,pairs);
					// A result of "1" marks success; any other value shows the retry message
					// instead of navigating.
					if (retResult2.getString("result").equals("1")){
						Gson gson = new Gson();
						myJson = gson.fromJson(retResult2+"",ScoreInfoModel.class);
						// Posted to the UI thread, where resultJson is checked again, so nothing
						// opens if the report is still missing.
						NewResultActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								if (resultJson == null) {
									return;
								}
								Intent intent = new Intent();
								intent.putExtra("examId", myJson.getExamid()+"");
								intent.putExtra("examTitle", myJson.getExam_name());
								intent.putExtra("scoreid", examId+"");
								intent.putExtra("uid", resultJson.getUid()+"");
								intent.putExtra("examsubmitguid",guid);
								intent.putExtra("userid", resultJson.getUid()+"");//传学生的uid
								intent.setClass(NewResultActivity.this, sort_contentActivity.class);
								// Starts sort_contentActivity with FLAG_ACTIVITY_NEW_TASK added to
								// the intent.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
					}else{
						ToastUtil.showMessage("网络状态不佳，请重试~");
					}
				}catch(Exception e){
					// Network and parse failures are only printed, so the tap then has no visible
					// effect.
					e.printStackTrace();
				}
			}
		}.start();
	}

}
