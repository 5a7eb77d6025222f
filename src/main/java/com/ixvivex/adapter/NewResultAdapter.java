/*
 * Binds each question of an exam result to a list row, showing its HTML stem and options, the
 * user's and correct answers, and answer statistics. It also wires the row buttons to network
 * actions. Worker threads report back through the handler field using message codes 1 to 11, which
 * show toasts or the purchase dialog. Forum replies arrive on hand, and login replies arrive on
 * loginHandler. Images in the HTML come from the sxwcache directory through LocalImageGetter when
 * the exam's cached flag is true; otherwise NetworkImageGetter returns placeholders that LoadImage
 * tasks fill in later. GetQuesExplain must run first, because it stores the explanation and prices
 * that the dialog and OrderExplain read.
 */
package com.ixvivex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.async.AsyncTask;
import com.ixvivex.bean.ResultBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.ShowDetailImgActivity;
import com.ixvivex.ui.ss_text_analysisActivity;
import com.ixvivex.ui.ss_video_analysisActivity;
import com.ixvivex.ui.sxw_report_video_produceActivity;
import com.ixvivex.utils.SharedPreferencesUtils;
import com.ixvivex.widgets.CustomDialog;
import com.lorrilor.info.PostInfo;
import com.lorrilor.utils.FileUtiles;
import com.lorrilor.utils.MyJson;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class NewResultAdapter extends BaseAdapter{
	/**
	 * Questions used to render row text; getCount sizes the list from it. The button listeners
	 * read resultJson.getQuestionList() at the same position, so both lists must be index-aligned.
	 */
	private List<ResultBean.QuestionListBean> list;
	
	
	/**
	 * Full result bean. Row buttons, the answer statistics and the reading-comprehension answer
	 * options read from its question list.
	 */
	private ResultBean resultJson;
	private LayoutInflater inflater;
	private Context ctx;
	/**
	 * LoadImage tasks in flight. A task is added when NetworkImageGetter starts it and removed in
	 * onPostExecute only after a bitmap arrives.
	 */
	private HashSet tasks;
	/**
	 * Spinner shown by the ask button and dismissed by hand when ForumApi answers.
	 */
	private ProgressDialog progressDialog;
	
	
    /**
     * Client shared by the three webservice calls, each of which posts to ConstUtil.URL from its
     * own thread.
     */
    protected HttpDataNet netHttpDataNet = new HttpDataNet(
    		);
    private MyJson myJson = new MyJson();
    private ForumApi forumApi = new ForumApi();
    
    /**
     * Fallback explanation text and video URL that OrderExplain uses when explainByQues has no
     * entry for the question. The locals in GetQuesExplain and OrderExplain shadow these names, so
     * the fields keep their initial values. Because "111" is non-empty, the fallback opens the
     * video screen.
     */
    String wenzi = "";
    String shipinUrl = "111";
    /**
     * Question id mapped to {text explanation, video URL}. GetQuesExplain's thread writes it and
     * OrderExplain's thread reads it, so a concurrent map is used.
     */
    private final Map<String, String[]> explainByQues = new ConcurrentHashMap<String, String[]>();
    
    /**
     * Prices from the most recent GetQuesExplain response, shared by all rows. The last response
     * wins, and handler case 4 builds its dialog text from them.
     */
    int explanPrice = 0;
    int	videoExplanPrice = 0;
    
	/**
	 * Created in the constructor with the no-argument Handler constructor, so it binds to the
	 * constructing thread's Looper. Its toasts and dialogs therefore run on that thread, which
	 * must have a Looper.
	 */
	private Handler handler;
	
	
	
	/**
	 * Exam id that is sent to the error book and used as the shared-preferences key for the cached
	 * flag.
	 */
	private String examId;
	/**
	 * True when this exam's images are expected in sxwcache. It is re-read on every getView
	 * because LocalImageGetter clears the preference when a cached file is missing.
	 */
	private Boolean isCache;
	
	
	/**
	 * The field initializers for hand and loginHandler run before this body, so hand is already
	 * set when it is passed to forumApi here.
	 */
	public NewResultAdapter(Context ctx, List list, ResultBean resultJson,String examId) {
		this.ctx = ctx;
		this.list = list;
		tasks = new HashSet();
		this.examId=examId;
		isCache=(Boolean) SharedPreferencesUtils.getParam(ctx, examId, false);
		progressDialog = new ProgressDialog(
				this.ctx);
		forumApi.setHandler(hand);
		inflater = LayoutInflater.from(ctx);
		this.resultJson = resultJson;
		
		// Translates worker-thread message codes into UI feedback. Codes 1, 2 and 5 answer the
		// error book; 3, 6, 7, 8, 9 and 11 answer the analysis calls; 4 opens the purchase dialog;
		// 10 confirms a forum post.
		handler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				switch (mesg.what) {
				case 1:
					ToastUtil.showMessage(ctx.getString(R.string.str_add_success));
					break;
				case 2:
					ToastUtil.showMessage(ctx.getString(R.string.str_books_ready_exists));
					break;
				case 3:
					ToastUtil.showMessage(ctx.getString(R.string.str_not_analize));
					break;

				// TipOrder puts quesid and type in the bundle. Types "1" and "3" quote
				// videoExplanPrice and any other type quotes explanPrice. For example, type "2"
				// with explanPrice 5 produces the text-analysis prompt showing 5.
				case 4:
					Bundle b = mesg.getData();
					final String dialog_quesid = (String) b.get("quesid");
					final String dialog_type = (String) b.get("type");
					
					String message = "";
					if (dialog_type.equals("1")) {
						message = "这道题有视频解析，需要花费"+videoExplanPrice+"学习币，你确定要查看视频解析吗？";
					}else if(dialog_type.equals("3")){
						message = "这道题有视频解析，需要花费"+videoExplanPrice+"学习币，你确定要查看视频解析吗？";
					}else {
						message = "这道题有文字解析，需要花费"+explanPrice+"学习币，你确定要查看文字解析吗？";
					}
					new CustomDialog.Builder(ctx)
                    .setMessage(
                            message)
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // 执行购买
                                    OrderExplain(dialog_quesid,dialog_type);// 执行订解析

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
						break;

				case 5:
					ToastUtil.showMessage(ctx.getString(R.string.str_add_failed));
					break;
				case 6:
					ToastUtil.showMessage(ctx.getString(R.string.str_buyanalize_failed));
					break;
				case 7:
					ToastUtil.showMessage(ctx.getString(R.string.str_yourgold_empty));
					break;
				case 8:
					ToastUtil.showMessage(ctx.getString(R.string.str_buyanalize_success));
					break;
				case 9:
					ToastUtil.showMessage(ctx.getString(R.string.str_networkbusy_1));
					break;
				// Sent by hand after a post succeeds. It shows a single-button dialog instead of a
				// toast.
				case 10:
					CustomDialog.Builder dialog10=new CustomDialog.Builder(ctx).setMessage("您的问题已成功发布至答疑社区").setcenterok("确定", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					dialog10.create().show();
					break;
				case 11:
					ToastUtil.showMessage(ctx.getString(R.string.str_alreadybut_isfree));
				default:
					break;
				}
			}

		};
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A single holder shared by every getView call and reassigned at the start of each. Code that
	 * must keep a row's view copies it into a local first.
	 */
	private ViewHolder holder;
	/**
	 * Re-read from the "SXW" preferences at the start of each network method. The UID defaults to
	 * "0" when none is saved.
	 */
	SharedPreferences spUser;
	String spUID = "";
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Refreshed on every bind so that after LocalImageGetter clears the flag, later rows
		// switch to network image loading.
		isCache=(Boolean) SharedPreferencesUtils.getParam(ctx, examId, false);
		// Standard recycling: inflate and look up views only for a new row; otherwise reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(ctx, R.layout.report_item, null);
			holder.add = (Button) convertView.findViewById(R.id.bt_addbook);
			holder.solve = (Button) convertView.findViewById(R.id.bt_analyze);
			holder.bt_study = (Button) convertView.findViewById(R.id.bt_study);
			

			holder.tv_questitle = (TextView) convertView.findViewById(R.id.tv_questitle);
			holder.ll_answer= (LinearLayout) convertView.findViewById(R.id.ll_answer);
			
			holder.tv_uanswer = (TextView) convertView.findViewById(R.id.tv_uanswer);
			holder.tv_inputanswer = (TextView)convertView.findViewById(R.id.tv_inputanswer);
			holder.ll_trueanswer = (LinearLayout)convertView.findViewById(R.id.ll_trueanswer);
			holder.tv_trueanswer = (TextView) convertView.findViewById(R.id.tv_trueanswer);
			
			
			holder.rl_result = (RelativeLayout) convertView.findViewById(R.id.rl_result);
			holder.tv_answerresult = (TextView) convertView.findViewById(R.id.tv_answerresult);
			holder.tv_totalanswercount = (TextView) convertView.findViewById(R.id.tv_totalanswercount);
			holder.tv_truepercent = (TextView) convertView.findViewById(R.id.tv_truepercent);
			
			//视频巩固
			holder.report_item_studyvideo_btn= (Button) convertView.findViewById(R.id.bt_study);
			holder.report_item_ask_btn=(Button) convertView.findViewById(R.id.bt_askother);
			holder.result = (TextView)convertView.findViewById(R.id.result);
			
			// Storing the holder in the tag lets a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

	
		// The right/wrong icon is shown only for question types 1, 2 and 3. The type is compared
		// as a string built from getQuestype().
		if("3".equals(resultJson.getQuestionList().get(position).getQuestype()+"") || "1".equals(resultJson.getQuestionList().get(position).getQuestype()+"")|| "2".equals(resultJson.getQuestionList().get(position).getQuestype()+"")){
			holder.result.setVisibility(View.VISIBLE);
		}else{
			holder.result.setVisibility(View.INVISIBLE);
		}
		
		//加错题本按钮
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddErrorQues(examId,resultJson.getQuestionList().get(position)
						.getQuesid() + "");
			}
		});
		
		//看解析按钮
		holder.solve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetQuesExplain(resultJson.getQuestionList().get(position)
						.getQuesid() + "");
			}
		});
		//加到视频讨论按钮
		holder.report_item_studyvideo_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the video-produce screen with only the question id as an extra.
				String quesid=resultJson.getQuestionList().get(position).getQuesid()+"";
				Intent intent=new Intent();
				intent.setClass(inflater.getContext(), sxw_report_video_produceActivity.class);
				intent.putExtra("quesid", quesid);
				inflater.getContext().startActivity(intent);
				
			}
		});
		//去答疑社区按钮
		holder.report_item_ask_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spinner stays up until hand receives any ForumApi reply.
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle("发布中请等待");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();

				
				String quesid=resultJson.getQuestionList().get(position).getQuesid()+"";
				String title=resultJson.getQuestionList().get(position).getQuestitle();
				String content = "";
				String gradeid=resultJson.getQuestionList().get(position).getGrade_Id();
				String subjectid=resultJson.getQuestionList().get(position).getSubject_Id();
				
				// Builds the post body by type. Types 1 and 2 get options A to D, skipping C and D
				// when empty. Type 3 gets only A and B. Type 4 gets the stem. Type 5 appends each
				// reading item. Any other type leaves content empty.
				String type=resultJson.getQuestionList().get(position).getQuestype()+"";
				if ("1".equals(resultJson.getQuestionList().get(position).getQuestype()+"") || "2".equals(resultJson.getQuestionList().get(position).getQuestype()+"")) {
					content = title;
					content = content + "<br/>A:" + resultJson.getQuestionList().get(position).getQuesoptionA() ;
					content = content + "<br/>B:" + resultJson.getQuestionList().get(position).getQuesoptionB();
					if (!resultJson.getQuestionList().get(position).getQuesoptionC().equals("")) {
						content = content + "<br/>C:" + resultJson.getQuestionList().get(position).getQuesoptionC() ;
					}
					if (!resultJson.getQuestionList().get(position).getQuesoptionD().equals("")) {
						content = content + "<br/>D:" + resultJson.getQuestionList().get(position).getQuesoptionD() ;
					}
				}else if ("3".equals(resultJson.getQuestionList().get(position).getQuestype()+"")) {
					content = title;
					content = content + "<br/>A:" + resultJson.getQuestionList().get(position).getQuesoptionA();
					content = content + "<br/>B:" + resultJson.getQuestionList().get(position).getQuesoptionB();
				}
				else if ("4".equals(resultJson.getQuestionList().get(position).getQuestype()+"")) {
					content = title;
				}else if ("5".equals(resultJson.getQuestionList().get(position).getQuestype()+"")) {
					content = title;
					
					int reasize = resultJson.getQuestionList().get(position).getListReadingComprehension().size();
					for (int i = 0; i < reasize; i++) {
						String item_content = "";
						
						// Flag 2 items add only their numbered question. Flag 1 items add options
						// A to C when D is empty, A to D when E is empty, and A to E otherwise.
						// Other flags add nothing. For example, flag 1 with an empty D yields
						// "1.stem<br/>A.x<br/>B.y<br/>C.z".
						if ("2".equals(resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_Flag()+"")) {
							item_content =  (i + 1) + ". "+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_QuestionContent();
						}else if("1".equals(resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_Flag()+"")){
							if ("".equals(resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionD())) {
								item_content =  (i + 1) +"."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_QuestionContent()+"" + 
										"<br/>A."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionA()+"<br/>B."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionB()+
										"<br/>C."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionC();
							}else if("".equals(resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionE())){
								item_content =  (i + 1) +"."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_QuestionContent() + "" + 
										"<br/>A."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionA()+"<br/>B."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionB()+
										"<br/>C."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionC()+"<br/>D."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionD();
							}else{
								item_content =  (i + 1) +"." +resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_QuestionContent() + 
										 "<br/>A."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionA() + "<br/>B."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionB()+
										 "<br/>C."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionC()+"<br/>D."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionD()+
										 "<br/>E."+resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionE();
							}
							}

						content += item_content;
					}
				}
				
				// Turns relative image paths into absolute ones so the forum can load them. Both
				// spellings map to "/UserFiles/", so src="/userfiles/a.png" becomes src="" +
				// IP_img + "/UserFiles/a.png".
				title = title.replace("src=\"/UserFiles/", "src=\""+ ConstUtil.IP_img+"/UserFiles/");
				content = content.replace("src=\"/UserFiles/", "src=\""+ ConstUtil.IP_img+"/UserFiles/");
				
				title = title.replace("src=\"/userfiles/", "src=\""+ ConstUtil.IP_img+"/UserFiles/");
				content = content.replace("src=\"/userfiles/", "src=\""+ ConstUtil.IP_img+"/UserFiles/");
				
				System.out.println("标题--"+title);
				System.out.println("内容--"+content);
				// Posts synchronously from the click. The result arrives later on hand.
				AskPeopleSubmit(title, content,gradeid,subjectid);
			}
		});

		// 获取TextView对象
		final TextView tv_questitle = holder.tv_questitle;
		// 注入"内置"ImageGetter，这里使用了NetworkImageGetter
		final Html.ImageGetter nig = new NetworkImageGetter(tv_questitle);
		
		String questitle = list.get(position).getQuestitle();
		questitle = convert(questitle);
		int questype = list.get(position).getQuestype();
		// Row HTML starts with an empty paragraph and the 1-based number, then the converted stem.
		// For example, position 0 gives "<p></p>1.stem".
		StringBuffer sb = new StringBuffer("");
		sb.append("<p></p>");
		sb.append((position + 1) + ".");
		sb.append(questitle);
		// Choice types show the answer rows. An empty user answer is displayed as a "not answered"
		// label but still compared, so it is marked wrong unless the correct answer is also empty.
		if (questype == 1 || questype == 2 || questype == 3) {
			String quesoptionA = list.get(position).getQuesoptionA();
			String quesoptionB = list.get(position).getQuesoptionB();
			String quesoptionC = list.get(position).getQuesoptionC();
			String quesoptionD = list.get(position).getQuesoptionD();
			quesoptionA = convert(quesoptionA);
			quesoptionB = convert(quesoptionB);
			quesoptionC = convert(quesoptionC);
			quesoptionD = convert(quesoptionD);
			holder.ll_answer.setVisibility(View.VISIBLE);
			
			String useranswer = list.get(position).getUseranswer();
			if("".equals(useranswer))
				holder.tv_inputanswer.setText("未回答");
			else
				holder.tv_inputanswer.setText(useranswer);
			holder.ll_trueanswer.setVisibility(View.VISIBLE);
			String quesoptiontrue = list.get(position).getQuesoptiontrue();
			holder.tv_trueanswer.setText(quesoptiontrue);
			holder.rl_result.setVisibility(View.VISIBLE);
			
			
			if (quesoptiontrue.equals(useranswer) || quesoptiontrue == useranswer) {
				holder.tv_answerresult.setTextColor(Color.parseColor("#48bda3"));
				holder.tv_answerresult.setText("正确");
				holder.result.setVisibility(View.VISIBLE);
				holder.result.setBackgroundResource(R.drawable.right);
			} else {
				holder.result.setVisibility(View.VISIBLE);
				holder.tv_answerresult.setTextColor(Color.RED);
				holder.tv_answerresult.setText("错误");
				holder.result.setBackgroundResource(R.drawable.wrong);
			}
			// A and B are always appended; C and D are appended only when non-empty after convert.
			sb.append("<p>A." + quesoptionA + "</p>" + "<p>" + "</p>" +"B."+quesoptionB);
			if (!"".equals(quesoptionC)){
				sb.append("<p></p>C." + quesoptionC);
			}
			if (!"".equals(quesoptionD)) {
				sb.append("<p></p>D." + quesoptionD);
			}
		}else if(questype == 4){
			holder.ll_answer.setVisibility(View.GONE);
			holder.ll_trueanswer.setVisibility(View.GONE);
			holder.rl_result.setVisibility(View.GONE);
			holder.result.setVisibility(View.INVISIBLE);
			String quesoptiontrue = list.get(position).getQuesoptiontrue();
			quesoptiontrue = convert(quesoptiontrue);
			sb.append("<br></br>正确答案：" + quesoptiontrue);
		}else if(questype == 5){
			holder.result.setVisibility(View.INVISIBLE);
			holder.ll_answer.setVisibility(View.GONE);
			holder.ll_trueanswer.setVisibility(View.GONE);
			holder.rl_result.setVisibility(View.GONE);
			try{
				int reasize = list.get(position).getListReadingComprehension().size();
				for (int i = 0; i < reasize; i++) {
											
						String exam_content = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_QuestionContent();
						String true_answer = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_Answer();
						
						exam_content = convert(exam_content);
						true_answer = convert(true_answer);
						sb.append("<br></br>");
						sb.append((i+1)+".");
						sb.append(exam_content + "<br>" + "</br>");
						
						int type  = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_Flag();
						if(type == 1 || type == 3){//选择题
							String exam_ReadingComprehension_OptionA = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionA();
							
							String answerA = resultJson.getQuestionList().get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionA();
							
							
							String exam_ReadingComprehension_OptionB = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionB();
						
							String exam_ReadingComprehension_OptionC = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionC();
							
							String exam_ReadingComprehension_OptionD = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionD();
					
							String exam_ReadingComprehension_OptionE = list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_OptionE();
							
							exam_ReadingComprehension_OptionA = convert(exam_ReadingComprehension_OptionA);
							exam_ReadingComprehension_OptionB = convert(exam_ReadingComprehension_OptionB);
							exam_ReadingComprehension_OptionC = convert(exam_ReadingComprehension_OptionC);
							exam_ReadingComprehension_OptionD = convert(exam_ReadingComprehension_OptionD);
							exam_ReadingComprehension_OptionE = convert(exam_ReadingComprehension_OptionE);
							sb.append("A."+exam_ReadingComprehension_OptionA);
							sb.append("<br></br>B."+exam_ReadingComprehension_OptionB);
							if(!"".equals(exam_ReadingComprehension_OptionC))
								sb.append("<br></br>C."+exam_ReadingComprehension_OptionC);
							if(!"".equals(exam_ReadingComprehension_OptionD))
								sb.append("<br></br>D."+exam_ReadingComprehension_OptionD);
							
							if(!"".equals(exam_ReadingComprehension_OptionE))
								sb.append("<br></br>E."+exam_ReadingComprehension_OptionE);
							
							// This choice branch appends the unconverted Answer string, while the
							// else branch uses the converted true_answer.
							sb.append("<br></br>答案："+list.get(position).getListReadingComprehension().get(i).getExam_ReadingComprehension_Answer() + "<br>" + "</br>");
						}else{
							sb.append("<br></br>正确答案：" + true_answer + "<br>" + "</br>");
						}
					}
					holder.tv_questitle.setText(Html.fromHtml(sb.toString(), nig, new MyTagHandler(ctx)));
				}catch (Exception e) {
					e.printStackTrace();
				}
		
			
		}
		
		// The percentage is true answers divided by total answers, formatted with at least two
		// fraction digits. For example, 3 of 8 gives 0.375, shown as "37.50%". A true count of
		// zero shows "0%". A parse failure is logged and the percentage view is not updated.
		try {
			String exampeoplenum = resultJson.getQuestionList().get(position).getExampeoplenum();
			String peopletruenum = resultJson.getQuestionList().get(position).getPeopletruenum();
			holder.tv_totalanswercount.setText(exampeoplenum);
			float a1 = Integer.parseInt(peopletruenum);
			float b2 = Integer.parseInt(exampeoplenum);
			if(a1!=0){
				float x = a1 / b2;
				NumberFormat nt = NumberFormat.getPercentInstance();
		         //保留两位小数
		         nt.setMinimumFractionDigits(2);
		         String format = nt.format(x);
				holder.tv_truepercent.setText(format);
			}else{
				holder.tv_truepercent.setText("0%");
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Cached exams resolve img sources from sxwcache; otherwise placeholders are returned and
		// filled by LoadImage.
		if(isCache){
			LocalImageGetter mLocalImageGetter = new LocalImageGetter();
			holder.tv_questitle.setText(Html.fromHtml(sb.toString(), mLocalImageGetter, new MyTagHandler(ctx)));
		 }else{
			 holder.tv_questitle.setText(Html.fromHtml(sb.toString(), nig, new MyTagHandler(ctx)));
		 }
		return convertView;
	}

	

	/**
	 * Turns an img reached through handleTag into a clickable image. It takes the ImageSpan on the
	 * last character of output and places an ImageClick span over that same character with the
	 * image's source. This relies on an ImageSpan covering the last character when the tag
	 * arrives.
	 */
	public class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				output.setSpan(new ImageClick(this.context, imgURL), len - 1,
						len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/**
		 * 点击
		 */
		private class ImageClick extends ClickableSpan {
			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			@Override
			public void onClick(View widget) {
				// Looks for the file named after the last "/" in sxwcache. For example,
				// ".../a/b.png" maps to sxwcache/b.png. A cached file is opened as tag 2 with its
				// file Uri only when a side exceeds 150px; smaller cached images open nothing. A
				// missing file opens tag 1 with the original URL. Exceptions are swallowed.
				String imageUrl = this.url;
				int i = imageUrl.length();
				int k = imageUrl.lastIndexOf("/");
				String img = imageUrl.substring(k + 1);
				String bp = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/sxwcache/";
				bp = bp + img;

				try {
					File file = new File(bp);
					if (file.exists()) {
						// 通过本地路径获取图片尺寸
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decoding bounds only fills outWidth and outHeight without allocating
						// pixels, which is enough for the 150px check.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(bp, options);

						if (options.outHeight > 150 || options.outWidth > 150) {
							Intent intent = new Intent(context,
									ShowDetailImgActivity.class);
							intent.putExtra("tag", 2);
							intent.putExtra("load_url",
									Uri.fromFile(file).toString());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Starts from the adapter's ctx with FLAG_ACTIVITY_NEW_TASK, so it
							// works even when that context is not an Activity.
							ctx.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(context,
								ShowDetailImgActivity.class);
						intent.putExtra("tag", 1);
						intent.putExtra("load_url", url);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Normalizes editor HTML for Html.fromHtml. It drops blank divs, newlines and opening div and
	 * p tags, turns closing div and p into "<br />", strips one trailing "<br />", and replaces
	 * "<u><span>" with underscores. For example, "<p>abc</p>\n" becomes "abc". The input must be
	 * non-null.
	 */
	public String convert(String item_str) {
		String item_str2 = item_str.replace("<div>&nbsp;</div>", "");
		item_str2 = item_str2.replaceAll("\n", "");
		item_str2 = item_str2.replaceAll("<div>", "");
		item_str2 = item_str2.replace("</div>", "<br />");
		item_str2 = item_str2.replaceAll("<p>", "");
		item_str2 = item_str2.replace("</p>", "<br />");

		if (item_str2.endsWith("\n")) {
			item_str2 = item_str2.substring(0, item_str2.length() - "\n".length());
		}

		if (item_str2.endsWith("<br />")) {
			item_str2 = item_str2.substring(0, item_str2.length() - "<br />".length());
		}
		
		// A blank like "<u><span>x</span></u>" becomes "______x" because the closing tags are
		// removed.
		item_str2 = item_str2.replace("<u><span>", "______");
		item_str2 = item_str2.replace("</span></u>", "");

		return item_str2;
	}
	
	/**
	 * Posts AddUserErrorBook with the question, exam and uid on a new thread. Result 1 sends code
	 * 1. Result -1, including a null response or one without a result field, sends code 5. Result
	 * 2 sends code 2. Other results show nothing, and exceptions are only logged.
	 */
	public void AddErrorQues(final String examid, String quesid) {
		spUser = ctx.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "AddUserErrorBook"));
		params.add(new BasicNameValuePair("questionid", quesid));
		params.add(new BasicNameValuePair("examid", examid));
		params.add(new BasicNameValuePair("uid", spUID));
		System.out.println("添加题到错题本" + "quesid:" + quesid + ",uid:" + spUID);
		new Thread() {
			public void run() {
				try {
					int result = -1;
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL,params);
					if (retResult2 != null && retResult2.has("result")) {
						result = Integer.parseInt(retResult2.getString("result"));
					}

					if (result == 1) {
						handler.sendEmptyMessage(1);
					} else if (result == -1) {
						handler.sendEmptyMessage(5);
					}else if(result==2) {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}

	// 订购解析
	public void OrderExplain(String quesid, String type) {
		
		
		
		// Called from the purchase dialog. Type "3" (text and video) is ordered as video type "1".
		// The explantype sent is "1" or "2", or empty for any other type.
		if(type.equals("3")){
			type="1";
		}
		
		
		spUser = ctx.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");

		

		
		System.out.println("订购解析" + "quesid:" + quesid +",type:"+type+ ",uid:" + spUID);

		
		// The request carries the method name, question id, uid and explantype.
		final List<NameValuePair>   params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "BuyQuestionAnalysis"));
		params.add(new BasicNameValuePair("questionid", quesid));
		params.add(new BasicNameValuePair("uid", spUID));
		String temp="";
		
		if("2".equals(type)){
			temp="2";
		}
		
		else if("1".equals(type)){
			temp="1";
		}
		params.add(new BasicNameValuePair("explantype", temp));

		new Thread() {
			public void run() {
				try {					
					int result = -1;
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL,params);
					
					if (retResult2 != null && retResult2.has("result")) {
						result = Integer.parseInt(retResult2.getString("result"));
					}

					// On success it opens the video screen if the stored URL is non-empty,
					// otherwise the text screen. It uses the entry GetQuesExplain cached, falling
					// back to the fields. Results -1, -2 and -3 map to codes 6, 7 and 11; others
					// are silent.
					if (result == 1) {//订购成功开始启动解析
						handler.sendEmptyMessage(8);
						
						// The intent is built and started on this worker thread through inflater's
						// context.
						Intent intent = new Intent();
						String[] explain = explainByQues.get(quesid);
						String wenzi = explain != null ? explain[0] : NewResultAdapter.this.wenzi;
						String shipinUrl = explain != null ? explain[1] : NewResultAdapter.this.shipinUrl;
						if(!shipinUrl.equals(""))
							intent.setClass(inflater.getContext(), ss_video_analysisActivity.class);
						else
							intent.setClass(inflater.getContext(), ss_text_analysisActivity.class);
						intent.putExtra("wenzi", wenzi);
						intent.putExtra("shipinUrl", shipinUrl);
						 inflater.getContext().startActivity(intent);
					} else if (result == -1) {
						handler.sendEmptyMessage(6);
					}else if(result==-2){
						handler.sendEmptyMessage(7);
					}else if(result==-3){//已经订购过，无需再次订购
						handler.sendEmptyMessage(11);
					}
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();

	}

	
	/**
	 * Fetches a question's analysis on a new thread. With result 1, both fields empty sends code
	 * 3. Otherwise the page opens directly if isbuy is 1 or the relevant price is 0, and TipOrder
	 * asks to buy if not. For example, empty text with a video URL, isbuy 0 and videoExplanPrice
	 * 10 calls TipOrder(1) and shows a dialog quoting 10.
	 */
	public void GetQuesExplain(final String get_explain_quesid) {

		spUser = ctx.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		spUID = spUser.getString("UID", "0");
		 

		final List<NameValuePair>   params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetQuestionAnalysis"));
		params.add(new BasicNameValuePair("questionid", get_explain_quesid));
		params.add(new BasicNameValuePair("uid", spUID));

		System.out.println("获取视频解析数据" + " quesid:" + get_explain_quesid + ",uid:" + spUID);

		new Thread() {
			public void run() {
				try {
					String wenzi = "";
					String shipinUrl = "";
					int result = -1;
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL,params);
					// A null response or one without a result field leaves result at -1, which is
					// reported as code 9.
					if (retResult2 != null) {
						if (retResult2.has("result")) {
							result = Integer.parseInt(retResult2
									.getString("result"));
						}
					}

					if (result == 1) {
						wenzi = retResult2.getString("exam_ques_explain");
						shipinUrl = retResult2.getString("exam_ques_url");
						// Cached before the branching so a later OrderExplain for this id finds
						// the same text and URL.
						explainByQues.put(get_explain_quesid, new String[]{wenzi, shipinUrl});

						// 查看是否订过本题的解析
						int haveOrder = retResult2.getInt("isbuy");
						
						// Overwrites the shared prices that handler case 4 reads. A missing key
						// throws a JSONException that is only logged.
						explanPrice = retResult2.getInt("explanPrice");
						videoExplanPrice = retResult2.getInt("videoExplanPrice");
						
						if (wenzi.equals("") && shipinUrl.equals("")) {
							handler.sendEmptyMessage(3);// 该题无解析
						} else if (!shipinUrl.equals("") && !wenzi.equals("")) {// 是否同时有文字解析和视频解析
							// When both kinds exist, only the video price decides whether the page
							// opens without buying.
							if (haveOrder == 1 || videoExplanPrice == 0) {// 该题已订购过解析
								// 直接查看解析
								GoJiexiPage(3, wenzi, shipinUrl);
							} else {
								//弹出提示框执行订解析
								TipOrder(3, get_explain_quesid);
							}
						} else {
							if (!shipinUrl.equals("")) {// 如果：只有视频解析
								if (haveOrder == 1 || videoExplanPrice == 0) {
									// 直接查看解析
									GoJiexiPage(1, wenzi, shipinUrl);
								} else {
									//弹出提示框执行订解析
									TipOrder(1, get_explain_quesid);
								}
							} else {// 只有文字解析
								if (haveOrder == 1 || explanPrice == 0) {
									// 直接查看解析
									GoJiexiPage(2, wenzi, shipinUrl);
								} else {
									//弹出提示框执行订解析
									TipOrder(2, get_explain_quesid);
								}
							}
						}
					} else if (result == -1) {
						// Only -1 is reported; other non-1 results end silently.
						handler.sendEmptyMessage(9);// 网络异常,请重试
					}
				} catch (Exception e) {
					Log.e("", e.toString());
				}
			}
		}.start();
	}

	// 切换到视频解析或者文字解析界面
	public void GoJiexiPage(int pageType, String wzjx, String spjx) {
		// Page types 1 and 3 open the video screen and any other value opens the text screen. Both
		// extras are always passed, even when one is empty.
		Intent intent = new Intent();
		if (pageType == 1) {// 视频解析
			intent.setClass(inflater.getContext(),
					ss_video_analysisActivity.class);
		}else if(pageType == 3){
			intent.setClass(inflater.getContext(),
					ss_video_analysisActivity.class);
		}
		else {// 文字解析
			intent.setClass(inflater.getContext(),
					ss_text_analysisActivity.class);
		}
		intent.putExtra("wenzi", wzjx);
		intent.putExtra("shipinUrl", spjx);
		inflater.getContext().startActivity(intent);
	}

	// 点击后弹出框提示下单
	public void TipOrder(int pageType, String explain_quesid) {
		// The question id and type travel in a Bundle so handler case 4 can build the dialog on
		// its own thread. Page type 1 becomes "1", type 3 becomes "3" and anything else becomes
		// "2".
		Bundle b = new Bundle();
		b.putString("quesid", explain_quesid);
		if (pageType == 1) {
			b.putString("type", "1");// 视频解析
		}else if(pageType == 3){
			b.putString("type", "3");// 视频和文字解析
		}else {
			b.putString("type", "2");// 文字解析
		}
		Message m = new Message();
		m.setData(b);
		m.what = 4;
		handler.sendMessage(m);
	}
	
	/**
	 * ForumApi replies. Any reply dismisses the spinner. Only what 0 with a non-null string is
	 * handled: the post is parsed, temporary files are deleted, the post is stored in Url's static
	 * fields, and code 10 confirms.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 0) {
				String result = (String) msg.obj;
				if (result != null) {
					PostInfo info = myJson.getPostInfo(result);
					FileUtiles.DeleteTempFiles(Url.getDeleteFilesPath());
					Url.postInfo = info;
					Url.is2InsertPost = true;
					handler.sendEmptyMessage(10);
				}
			}
		}
	};
	
	/**
	 * Posts the question to the forum with no attachments, choosing the forum id by grade. For
	 * example, grades 1 to 6 use "12", 7 to 9 use "13", 10 to 12 use "14", and any other value
	 * keeps "12". Auto-login replies asynchronously, so sendPost is called without waiting for it.
	 * gradeid must be non-null.
	 */
	private void AskPeopleSubmit(String title,String content,String gradeid,String subjectid) {
		List<String> attachIds = new ArrayList<String>();
		String formid="12";
		attachIds.clear();
		if (!BaseFunction.isLogin()) {
			autoLogin();
		}
		
		if(gradeid.equals("1")||gradeid.equals("2")||gradeid.equals("3")
		 ||gradeid.equals("4")||gradeid.equals("5")||gradeid.equals("6")){
			formid="12";
		}
		else if(gradeid.equals("7")||gradeid.equals("8")||gradeid.equals("9")){
			formid="13";
		}
		else if(gradeid.equals("10")||gradeid.equals("11")||gradeid.equals("12")){
			formid="14";
		}
		forumApi.sendPost(title.trim(), content.trim(), attachIds, formid);
	}
	
	/**
	 * Attempts a login only when a username is saved in "userInfo"; otherwise it does nothing. The
	 * reply goes to loginHandler.
	 */
	private void autoLogin() {
		SharedPreferences sp = ctx.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		if (sp.getString("username", "").equals("")) {

		} else {
			UserApi userApi = new UserApi();
			userApi.setHandler(loginHandler);
			userApi.autoLogin(sp.getString("username", ""),
					sp.getString("password", ""));
		}
	}
	
	/**
	 * What 404 shows a network-busy toast and any other non-zero code shows an auto-login failure
	 * toast. On 0 it saves the session id and uid in "userInfo", updates Url's static session,
	 * user and post-time fields, and stores the word limit in "Parameters".
	 */
	Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			if (msg.what == 404) {

				ToastUtil.showMessage(ctx.getString(R.string.str_networkbusy_6));

			}

			else if (msg.what == 0) {

				SharedPreferences sp = ctx.getSharedPreferences("userInfo",
						0);
				sp.edit()
						.putString("session_id",
								myJson.getUserSessionID((String) msg.obj))
						.commit();

				sp.edit().putString("uid", myJson.getUserID((String) msg.obj))
						.commit();

				String str = myJson.getUserSessionID((String) msg.obj);
				Url.SESSIONID = myJson.getUserSessionID((String) msg.obj);

				Url.LASTPOSTTIME = System.currentTimeMillis();

				int word;
				// If the JSON lacks the limit, Url.WEIBOWORDS keeps its previous value, and that
				// value is still written to "Parameters".
				try {
					word = Integer.parseInt(new JSONObject((String) msg.obj)
							.getString("weibo_words_limit"));
					Url.WEIBOWORDS = word;
				} catch (JSONException e) {
				}

				SharedPreferences sharedPreferences = ctx
						.getSharedPreferences("Parameters",
								Context.MODE_PRIVATE);
				sharedPreferences.edit()
						.putString("weiboWordsLimit",
								new StringBuilder().append(Url.WEIBOWORDS)
										.toString()).commit();

				Url.USERID = sp.getString("uid", "0");
			}

			else {

				ToastUtil
						.showMessage(ctx.getString(R.string.str_autologin_failed));
			}
		}
	};
	
	/**
	 * Caches the row's views in the convertView tag.
	 */
	class ViewHolder {

		public LinearLayout ll_answer,ll_trueanswer;
		public TextView tv_questitle,tv_answerresult,tv_totalanswercount,tv_truepercent,tv_uanswer,tv_inputanswer,tv_trueanswer;
		public RelativeLayout rl_result;
		public Button add,solve,bt_study,report_item_studyvideo_btn,report_item_ask_btn;
		public TextView result;

	}
	
	
	/**
	 * Returns null when the file is missing or decoding fails, which LocalImageGetter treats as a
	 * cache miss.
	 */
	private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {

            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }
	
	/**
	 * Resolves an img source to sxwcache by its file name. It scales by the drawable's intrinsic
	 * width and the screen width: over 300px wide it is scaled 1.5x on screens over 800 wide and
	 * 1x otherwise. At or under 300px it is scaled 3x or 1.5x. For example, a 200px image on a
	 * 720-wide screen gets 300px bounds.
	 */
	private final class LocalImageGetter implements Html.ImageGetter {
	
        @Override
        public Drawable getDrawable(String source) {

			int k=source.lastIndexOf("/");
			String img=source.substring(k+1);
			String bp=Environment.getExternalStorageDirectory().getAbsolutePath()+"/sxwcache/";
			bp=bp+img;
			Bitmap bm=getDiskBitmap(bp);
			BitmapDrawable drawable = null;
			if(bm!=null){
			    int w=bm.getWidth();
			    int h=bm.getHeight();
			    
			    WindowManager wm=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);  
	            int width = wm.getDefaultDisplay().getWidth();  
	            int height=wm.getDefaultDisplay().getHeight();  
			   drawable = new BitmapDrawable(ctx.getResources(),bm);
				
               // 设置图片显示的大小
				int h1=drawable.getIntrinsicHeight();
		 	    int w1=drawable.getIntrinsicWidth();
		 	   
		 	   if(drawable.getIntrinsicWidth()>300){
		 		   if(width>800){
		 				    	  drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*1.5), (int)(drawable.getIntrinsicHeight()*1.5));
		 					  }
		 					  else if(width<=800){
		 						 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		 					  }
		 	   }else{
		 		   // These bounds are replaced by the following if/else, which covers every screen
		 		   // width.
		 		   drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*3, drawable.getIntrinsicHeight()*3);
		 		   
		 		   if(width>800){
		 					  drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*3, drawable.getIntrinsicHeight()*3);
		 				  }
		 				  else if(width<=800){
		 					 drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*1.5), (int)(drawable.getIntrinsicHeight()*1.5));
		 				  }
		 	   }
			return drawable;
  
			}else{
				// A missing file clears the exam's cached flag so the next getView loads images
				// over the network. This image returns null.
				SharedPreferencesUtils.setParam(ctx, examId, false);
				return null;
			}
        }
    }
	
	
	/**
     * 
     * ClassName: NetworkImageGetter
     * 功能: 下载类
     * 原理: 根据网络给出的src下载相应的图片
     * 		然后ImageGetter会通这个类的处理方法显示这个图片
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        /**
         * The view whose text contains the images. Only a TextView gets a download task.
         */
        View view;

        NetworkImageGetter(View t) {
            this.view = t;
        }

        /**
         * Returns an empty LevelListDrawable immediately so Html.fromHtml can finish. LoadImage
         * fills it later. The placeholder has no bounds until the download completes, and a
         * non-TextView view gets null.
         */
        @Override
        public Drawable getDrawable(String source) {

            // 生成图片的缓存路径
            File cacheDir = new File(
                    Environment.getExternalStorageDirectory(), "sxwcache");
            // 如果路径不存在
            if (!cacheDir.exists()) {
                // 就建立这个路径
                cacheDir.mkdirs();
            }

            // 创建一个多级列表的级别容器
            LevelListDrawable d = new LevelListDrawable();
            // 检查当前view是否TextView等
            if (this.view instanceof TextView) {
                // 创建一个异步下载任务
                final LoadImage loadTask = new LoadImage((TextView) this.view);
                // 将异步任务添加到任务组中
                tasks.add(loadTask);
                // 开始这个异步任务
                loadTask.execute(source, d);

            } else {

                d = null;
            }

            return d;

        }

    }
    /**
     * Downloads one image and fills the placeholder passed by NetworkImageGetter. The parameters
     * are (source path, LevelListDrawable).
     */
    private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        String picName;
        TextView tv;

        LoadImage(TextView tv) {
            this.tv = tv;
        }

        // 多级列表容器Drawable
        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            // 这个url为传下来的图片http地址

            String ip=ConstUtil.IPTrue;
            // The source is appended to ConstUtil.IPTrue. The combined string must be at least 15
            // characters long for the substring that sets picName.
            String source = ip+params[0];
            
            int i=source.length();
            picName=source.substring(i-15);

            // 为Drawable赋值
            mDrawable = (LevelListDrawable) params[1];
            // 定义Bitmap
            Bitmap bitmap = null;

            // 初始化输入流
            InputStream inputStream = null;
            try {
                // 使用url初始化URL
                URL url = new URL(source);
                // 获取链接
                inputStream = url.openStream();
                // 使用BitmapFactory解析这个图片
                bitmap = BitmapFactory.decodeStream(inputStream);

                // When decodeStream returns null these calls throw, so control reaches the catch
                // and the result stays null.
                int w=bitmap.getHeight();
			    int h=bitmap.getWidth();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                // The stream is closed even after a failed decode, and any close error is ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }

            return bitmap;

        }

        /**
         * A null bitmap leaves the placeholder empty, and the task stays in tasks.
         */
        @SuppressWarnings("deprecation")
        @Override
        /*
         * 通过这个方法值，将Bitmap赋值给Drawable
         */
        protected void onPostExecute(Bitmap bitmap) {
            // 首先做个非空判断(若不设置默认图这里就要判断，否则异常)

            if (bitmap != null) {

                // The downloaded image becomes level 1 of the placeholder. Setting level 1 below
                // switches the placeholder from its empty state to this image.
                BitmapDrawable d = new BitmapDrawable(bitmap);
                
                mDrawable.addLevel(1, 1, d);

                
                
                 WindowManager wm=(WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);  
                 int width = wm.getDefaultDisplay().getWidth();  
                 int height=wm.getDefaultDisplay().getHeight();  
                  // Uses the same size rules as LocalImageGetter, applied to the bitmap's pixel
                  // size. For example, 400px wide on a 1080-wide screen gives 600px bounds.
                  if(bitmap.getWidth()>300){//控制插图的尺寸
                	  if(width>800){
		    	  mDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*1.5), (int)(bitmap.getHeight()*1.5));
                	  }
                	  else if(width<=800){
    					 mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    				  }
    		   }else{
    			   if(width>800){
            	 mDrawable.setBounds(0, 0, bitmap.getWidth()*3, bitmap.getHeight()*3);
    			   }
    			  else if(width<=800){
 					 mDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*1.5), (int)(bitmap.getHeight()*1.5));
 				  }
    		   }
                mDrawable.setLevel(1);
                // 重绘
                CharSequence t = tv.getText();
                // Re-setting the same text makes the TextView lay out again with the placeholder's
                // new bounds.
                this.tv.setText(t);
                
                
                // 将此任务移除出任务组
                tasks.remove(this);
            }

        }

    }
}
