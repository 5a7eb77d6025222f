/*
 * Shows a report of answered exam questions, one freshly inflated row per question, and ties each
 * row's buttons to server requests. A row shows the question text, its options or passage
 * sub-questions, the user's answer, the correct answer, a right or wrong mark and a pass rate.
 * Each network request runs on a new thread and posts a numbered message to handler, which shows
 * toasts and dialogs on the looper thread that built the adapter; hand gets forum-post replies and
 * loginHandler gets auto-login replies. An explanation request runs GetQuesExplain, then either
 * GoJiexiPage directly, or TipOrder, a confirm dialog and OrderExplain. explainMap carries the
 * text and video URL from the first step to the last, and the price fields supply the dialog's
 * wording.
 */
package com.ixvivex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ReportBean;
import com.ixvivex.bean.ScreenSizeBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.DownloadUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ReadStrAndImageForHtml;
import com.ixvivex.common.SynchysisUtil;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.ss_text_analysisActivity;
import com.ixvivex.ui.ss_video_analysisActivity;
import com.ixvivex.ui.sxw_report_video_produceActivity;
import com.ixvivex.widgets.CustomDialog;
import com.lorrilor.info.PostInfo;
import com.lorrilor.utils.FileUtiles;
import com.lorrilor.utils.MyJson;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.Url;
import com.seldaria.UserApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers are created with the no-argument Handler constructor, in field initializers and in
 * the constructor, so they bind to the Looper of the constructing thread; the adapter must be
 * built on a thread that has one, normally the UI thread.
 */
public class ss_paper_reportAdapter extends BaseAdapter {
	/**
	 * While true, getView returns rows that are inflated but not filled, and it tags them with the
	 * adapter instead of null.
	 */
	private boolean isScorlling;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set to the same object as context once the handler has been created; handler cases 1 and 2
	 * and loginHandler read it.
	 */
	private Context ctx;
	SharedPreferences spUser;
	private ReportBean reportlist;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Used only as a fallback by OrderExplain when explainMap has no entry for the question;
	 * GetQuesExplain writes to its own local variables of the same names, not to these fields.
	 */
	String wenzi = "";
	String shipinUrl = "111";
	/**
	 * Both prices start at 0 and are overwritten by each successful GetQuesExplain on a worker
	 * thread; the case 4 dialog reads them to build its message.
	 */
	int explanPrice=0;
	int videoExplanPrice=0;
	String spUID = "";
	/**
	 * Maps a question id to {text explanation, video URL}. It is synchronized because worker
	 * threads write it and OrderExplain reads it on the dialog thread. A repeated id replaces the
	 * earlier pair.
	 */
	private final Map<String, String[]> explainMap = Collections.synchronizedMap(new HashMap<String, String[]>());
	
	public boolean isScorlling() {
		return isScorlling;
	}
	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}
	private ForumApi forumApi = new ForumApi();
	private MyJson myJson = new MyJson();
	private ProgressDialog progressDialog;
	public ss_paper_reportAdapter(Context context,ReportBean reportlist) {
		this.context=context;

		this.reportlist=reportlist;
		
		inflater = LayoutInflater.from(context);
		
		// Message codes: 1 added, 2 already in the book, 3 no explanation, 4 purchase prompt, 5
		// add failed, 6 purchase failed, 7 no coins, 8 purchase succeeded, 9 network busy, 10
		// question posted, 11 already bought. Any other code does nothing.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle b;
				switch(msg.what)
				{
				case 1: //添加错题成功
					// ctx is null while this Handler is being built, but it is assigned later in
					// the constructor, before any message can be handled.
					ToastUtil.showMessage(ctx.getString(R.string.str_add_success));
					break;
				case 2: //该错题已经存在
					ToastUtil.showMessage(ctx.getString(R.string.str_books_ready_exists));
					break;
				case 3: //暂无解析
					ToastUtil.showMessage(context.getString(R.string.str_no_analyze));
					break;
				case 4: //弹出提示框
					b=msg.getData();
					// The bundle comes from TipOrder, which always puts both "quesid" and "type".
					final String dialog_quesid=(String)b.get("quesid");
					final String dialog_type=(String)b.get("type");
					String message="";
					// Types "1" (video only) and "3" (text and video) both quote videoExplanPrice.
					// Any other type quotes explanPrice.
					if(dialog_type.equals("1"))
						message="这道题有视频解析，需要花费"+videoExplanPrice+"学习币，你确定要查看视频解析吗？";
					else if(dialog_type.equals("3"))
						message="这道题有视频解析，需要花费"+videoExplanPrice+"学习币，你确定要查看视频解析吗？";
					else
						message="这道题有文字解析，需要花费"+explanPrice+"学习币，你确定要查看文字解析吗？";
					new CustomDialog.Builder(context)
					.setMessage(message)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Passes the same type string on, so OrderExplain sends "1" for "1"
							// and sends "2" for both "2" and "3".
							OrderExplain(dialog_quesid,dialog_type);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
					break;
				case 5: //添加错题失败
					ToastUtil.showMessage(context.getString(R.string.str_add_failed));
					break;
				case 6: //订购解析失败
					ToastUtil.showMessage(context.getString(R.string.str_buyanalize_failed));
					break;
				case 7: //没有学习币，不能订购解析
					ToastUtil.showMessage(context.getString(R.string.str_yourgold_empty));
					break;
				case 8: //订购解析成功
					ToastUtil.showMessage(context.getString(R.string.str_buyanalize_success));
					break;
				case 9: //当前网络问题，请稍后再试
					ToastUtil.showMessage(context.getString(R.string.str_networkbusy_3));
					break;
				case 10: //问题已发布
					new CustomDialog.Builder(context)
					.setMessage("您的问题已成功发布至答疑社区")
					.setcenterok("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create().show();
					break;
				// Sent when the purchase call returns -3; no explanation page opens in this case.
				case 11: //已经订购了，所以学习币不充足也可查看
					ToastUtil.showMessage(context.getString(R.string.str_alreadybut_isfree));
					break;
				}
			}
		};
		ctx = this.context;
		// hand is not null here, because field initializers run before the constructor body.
		forumApi.setHandler(hand);
		// One dialog is shared by every row's ask button and is dismissed by hand when any forum
		// reply arrives.
		progressDialog = new ProgressDialog(this.context); 
	}
	
	@Override
	public int getCount() {
		// The row count comes straight from the report's list, so the list must be non-null before
		// the adapter is attached.
		return reportlist.getReportlist().size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned; listeners read reportlist by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is ignored and a new row is inflated on every call. Because of this, the
		// sub-question views that dataLoading adds never pile up on a recycled row.
		final RelativeLayout item =(RelativeLayout)inflater.inflate(R.layout.ss_paper_report_item, null);
		// An unfilled row is told apart from a filled one by its tag, which is the adapter instead
		// of null.
		if (!isScorlling) {
			dataLoading(item,position);
			view=item;
			view.setTag(null);
		}
		else {
			view=item;
			view.setTag(this);
		}

		return view;
	}

		/**
		 * Fills one row from reportlist at position. It sets the pass rate, chooses the layout by
		 * question type, builds the passage sub-questions, and shows the options and both answers.
		 * It then marks the row right or wrong and attaches four button listeners that capture
		 * position.
		 */
		public void dataLoading(RelativeLayout item,int position){
		TextView content = (TextView)item.findViewById(R.id.report_item_title_content);
		LinearLayout report_pack_layout = (LinearLayout)item.findViewById(R.id.report_pack_layout);
		LinearLayout report_select_layout = (LinearLayout)item.findViewById(R.id.report_select_layout);
		TextView your_answer = (TextView)item.findViewById(R.id.report_item_your_answer);
		LinearLayout report_pack_item_layout = (LinearLayout)item.findViewById(R.id.report_pack_item_layout);
		TextView pack_answer = (TextView)item.findViewById(R.id.report_pack_answer_txt);
		RelativeLayout RelativeLayout_1 = (RelativeLayout)item.findViewById(R.id.RelativeLayout_1);
		
		TextView Pass_all=(TextView)item.findViewById(R.id.txt_pass_all);
		TextView Pass_true=(TextView)item.findViewById(R.id.txt_pass_true);
		new SynchysisUtil();
		// The pass rate is passt/all as a whole percent, cut short toward zero. For example, all
		// "3" and passt "2" gives 66.66, which shows "66". Any parse failure is caught, and the
		// rate then stays at the "0" set before parsing.
		try {
			Pass_all.setText(reportlist.getReportlist().get(position).getpass_all());
			String all=reportlist.getReportlist().get(position).getpass_all();
			String passt=reportlist.getReportlist().get(position).getpass_true();
			Pass_true.setText("0");
			if(all!=null &&passt!=null &&!all.equals("") && !passt.equals("")){
				float allf=Float.parseFloat(all);
				float passtf=Float.parseFloat(passt);
				// A total of zero or less skips the division and leaves "0".
				if(allf>0){
					int truet=(int)((passtf/allf)*100);
					Pass_true.setText(String.valueOf(truet));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		TextView result = (TextView)item.findViewById(R.id.result);		
		// Types "1", "2" and "3" use the option layout and show the result icon. Type "4" shows
		// only the correct-answer line. Type "5" lists sub-questions. Any other type keeps the
		// inflated defaults.
		if("1".equals(reportlist.getReportlist().get(position).getExam_ques_type())||
				"2".equals(reportlist.getReportlist().get(position).getExam_ques_type())||
						"3".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 单选、多选、判断
			report_pack_layout.setVisibility(View.GONE);
			report_select_layout.setVisibility(View.VISIBLE);
			result.setVisibility(View.VISIBLE);
		}else if("4".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 填空
			report_pack_layout.setVisibility(View.VISIBLE);
			report_select_layout.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			pack_answer.setVisibility(View.VISIBLE);
			RelativeLayout_1.setVisibility(View.GONE);
			report_pack_item_layout.setVisibility(View.GONE);
		}else if("5".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 篇
			report_pack_layout.setVisibility(View.VISIBLE);
			report_select_layout.setVisibility(View.GONE);
			result.setVisibility(View.GONE);
			pack_answer.setVisibility(View.GONE);
			RelativeLayout_1.setVisibility(View.GONE);
			report_pack_item_layout.setVisibility(View.VISIBLE);
		
			// Adds one vertical block per sub-question, holding the question text and then its
			// answer. Each TextView is set to the full screen width taken from ScreenSizeBean.
			for(int i=0;i<reportlist.getReportlist().get(position).getReportitemlist().size();i++){
				LinearLayout itemlayout = new LinearLayout(item.getContext());
				LinearLayout.LayoutParams itemlayout_style = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				itemlayout.setLayoutParams(itemlayout_style);
				itemlayout.setOrientation(LinearLayout.VERTICAL);

				// 题目
				TextView item_pack_content_txt = new TextView(item.getContext());
				int width = ScreenSizeBean.getInstance().getScreenW();
				item_pack_content_txt.setWidth(width);
				item_pack_content_txt.setTextColor(Color.rgb(51, 51, 51));
				
				new SynchysisUtil();
				String item_content = "";
				// Flag "2" shows only the number and question. Flag "1" appends options, and any
				// other flag leaves the text empty. Flag "2" puts a space after the number; flag
				// "1" does not.
				if("2".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_flag())){
					item_content = (i+1) + ". " + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent();
				}
				else if("1".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_flag())){
					// An empty option D stops the list at C, and an empty option E stops it at D.
					// For example, D "x" with E "" gives "1.Q<br/>A.a<br/>B.b<br/>C.c<br/>D.x". A
					// null option is not empty, so it goes on to the longer forms.
					if("".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD())){
						item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
								"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
								"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
								"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC();
					}
					else{
						if("".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionE())){
							item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
									"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
									"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
									"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC()+
									"<br/>D."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD();
						}
						else{
							item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
									"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
									"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
									"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC()+
									"<br/>D."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD()+
									"<br/>E."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionE();
						}
					}
				}
				ReadStrAndImageForHtml readStrAndImageForHtml = new ReadStrAndImageForHtml();	
				// The built string uses "<br/>" to separate lines and is handed to ReadStrToView
				// together with the target TextView.
				readStrAndImageForHtml.ReadStrToView(item_content, item_pack_content_txt, context);
				itemlayout.addView(item_pack_content_txt);
				
				// 答案
				TextView item_answer_txt = new TextView(item.getContext());
				item_answer_txt.setWidth(width);
				item_answer_txt.setTextColor(Color.rgb(51, 51, 51));
				ReadStrAndImageForHtml readStrArction = new ReadStrAndImageForHtml();	
				readStrArction.ReadStrToView("答案：" + reportlist.getReportlist().get(position).getReportitemlist().get(i).getExam_readingcomperhension_answer() + "<br/>", item_answer_txt, context);
				itemlayout.addView(item_answer_txt);
				
				report_pack_item_layout.addView(itemlayout);
			}
		}
		
		Button add = (Button)item.findViewById(R.id.report_item_add_btn);
		TextView txt_ques_result = (TextView)item.findViewById(R.id.txt_ques_result);
		TextView reportTitleTv = (TextView)item.findViewById(R.id.report_item_answer_title);
		TextView rightAnswerTitleTv = (TextView)item.findViewById(R.id.right_answer_title);
		TextView yourAnswerTitleTv = (TextView)item.findViewById(R.id.your_answer_title);
		
		// These visibilities are set before the type 4 and 5 check further down, which hides the
		// title, the result text and the icon again for those types.
		reportTitleTv.setVisibility(View.VISIBLE);
		rightAnswerTitleTv.setVisibility(View.VISIBLE);
		yourAnswerTitleTv.setVisibility(View.VISIBLE);
		txt_ques_result.setVisibility(View.VISIBLE);

		LinearLayout layout = (LinearLayout)item.findViewById(R.id.choose_A_layout);
		LinearLayout layout1 = (LinearLayout)item.findViewById(R.id.choose_B_layout);
		LinearLayout layout2 = (LinearLayout)item.findViewById(R.id.choose_C_layout);
		LinearLayout D_layout = (LinearLayout)item.findViewById(R.id.choose_D_layout);
		
		TextView A = (TextView)item.findViewById(R.id.choose_A);
		TextView B = (TextView)item.findViewById(R.id.choose_B);
		TextView C = (TextView)item.findViewById(R.id.choose_C);
		TextView D = (TextView)item.findViewById(R.id.choose_D);
	
		TextView answer = (TextView)item.findViewById(R.id.report_item_answer);

        ReadStrAndImageForHtml ReadStrchoose_contentA = new ReadStrAndImageForHtml();
    	ReadStrchoose_contentA.ReadStrToView("A:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentA(), A, context);

        ReadStrAndImageForHtml ReadStrchoose_contentB = new ReadStrAndImageForHtml();
    	ReadStrchoose_contentB.ReadStrToView("B:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentB(), B, context);
    	
    	ReadStrAndImageForHtml ReadStrexam_title = new ReadStrAndImageForHtml();
    	ReadStrexam_title.ReadStrToView((position+1) + "." + reportlist.getReportlist().get(position).getScore_user_exam_title(),content,context);

        // "".equals is called first, so a null answer does not throw; a null or empty answer shows
        // the "not answered" text.
        if(!"".equals((reportlist.getReportlist().get(position).getScore_user_exam_answer()))&& (reportlist.getReportlist().get(position).getScore_user_exam_answer()!=null)){

    		ReadStrAndImageForHtml ReadStrscore_user_exam_answer = new ReadStrAndImageForHtml();
        	ReadStrscore_user_exam_answer.ReadStrToView(reportlist.getReportlist().get(position).getScore_user_exam_answer(),your_answer,context);
        }else{
    		ReadStrAndImageForHtml ReadStrscore_user_exam_answer = new ReadStrAndImageForHtml();
        	ReadStrscore_user_exam_answer.ReadStrToView("未回答",your_answer,context);
        }
         	
        // The correct answer fills both the option-layout answer view and the fill-in line with
        // its prefix. When the answer is missing, both views are cleared.
        if(!"".equals((reportlist.getReportlist().get(position).getScore_user_exam_true()))&& (reportlist.getReportlist().get(position).getScore_user_exam_true()!=null)){
        	ReadStrAndImageForHtml ReadStrscore_user_exam_true = new ReadStrAndImageForHtml();
        	ReadStrscore_user_exam_true.ReadStrToView(reportlist.getReportlist().get(position).getScore_user_exam_true(),answer,context);
        	
        	ReadStrAndImageForHtml ReadStrpack_answer = new ReadStrAndImageForHtml();
        	ReadStrpack_answer.ReadStrToView("正确答案：" + reportlist.getReportlist().get(position).getScore_user_exam_true(), pack_answer, context);
        }else{
        	ReadStrAndImageForHtml ReadStrscore_user_exam_true = new ReadStrAndImageForHtml();
        	ReadStrscore_user_exam_true.ReadStrToView("",answer,context);
        	
        	ReadStrAndImageForHtml ReadStrpack_answer = new ReadStrAndImageForHtml();
        	ReadStrpack_answer.ReadStrToView("", pack_answer, context);
        }   
        
        ReadStrAndImageForHtml ReadStrchoose_contentC = new ReadStrAndImageForHtml();
    	ReadStrchoose_contentC.ReadStrToView("C:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentC(), C, context);

      // The D row is hidden when option D is null or empty, but its text is still set, so a null
      // shows as "D:null" in the hidden view.
      if(reportlist.getReportlist().get(position).getScore_user_choose_contentD()!= null && !"".equals((reportlist.getReportlist().get(position).getScore_user_choose_contentD()))){
	        D_layout.setVisibility(View.VISIBLE);
      }else{
    	  D_layout.setVisibility(View.GONE);
      }
	    	ReadStrAndImageForHtml ReadStrchoose_contentD = new ReadStrAndImageForHtml();
	    	ReadStrchoose_contentD.ReadStrToView("D:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentD(), D, context);
      
      // The answer is correct only when both answers are non-null and equal after trimming. For
      // example, "A " against "A" is marked correct, and "AB" against "BA" is marked wrong.
      if(reportlist.getReportlist().get(position).getScore_user_exam_answer()!=null && reportlist.getReportlist().get(position).getScore_user_exam_true()!=null && reportlist.getReportlist().get(position).getScore_user_exam_answer().trim().equals(reportlist.getReportlist().get(position).getScore_user_exam_true().trim())){
      	txt_ques_result.setText("正确");
      	txt_ques_result.setTextColor(Color.parseColor("#48bda3"));
      	result.setBackgroundResource(R.drawable.right);
      }else{
      	txt_ques_result.setText("错误");
      	txt_ques_result.setTextColor(Color.parseColor("#FF2507"));
      	result.setBackgroundResource(R.drawable.wrong);
      }
      
      // Fill-in and passage questions get no right or wrong mark, even though one was just
      // computed.
      if("4".equals(reportlist.getReportlist().get(position).getExam_ques_type())||
    		  "5".equals(reportlist.getReportlist().get(position).getExam_ques_type())){
    	  reportTitleTv.setVisibility(View.GONE);
    	  txt_ques_result.setVisibility(View.GONE);
    	  result.setVisibility(View.GONE);
      }
		add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				System.out.println("添加错题examid:" + reportlist.getExam_id() + ",quesid:" + reportlist.getReportlist().get(position).getExam_ques_id());
				// Sends the report's exam id with this row's question id; the outcome comes back
				// as handler message 1, 2 or 5.
				AddErrorQues(reportlist.getExam_id(),reportlist.getReportlist().get(position).getExam_ques_id());
			}
		});
		
		Button solve = (Button)item.findViewById(R.id.report_item_solve_btn);
		solve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the server lookup at once. The check below looks only at the locally held
				// explanation and does not wait for that lookup.
				GetQuesExplain(reportlist.getReportlist().get(position).getExam_ques_id());
				if((reportlist.getReportlist().get(position).getExam_ques_explain() == null ||
						"".equals(reportlist.getReportlist().get(position).getExam_ques_explain())) && DownloadUtil.getIntance().isOpenNet(context)){
					// Called only when the row has no local explanation and DownloadUtil reports
					// the network as open; its return value is not used.
					DownloadUtil.getIntance().isWifi(context);
				}
			}
		});
		
		Button report_item_studyvideo_btn = (Button)item.findViewById(R.id.report_item_studyvideo_btn);
		report_item_studyvideo_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String quesid=reportlist.getReportlist().get(position).getExam_ques_id();
				Intent intent = new Intent();
				// Opens the video produce screen through the inflater's context, passing the
				// question id as "quesid".
				intent.setClass(inflater.getContext() , sxw_report_video_produceActivity.class);
				intent.putExtra("quesid", quesid);
				inflater.getContext().startActivity(intent);
			}
		});
		
		Button report_item_ask_btn = (Button)item.findViewById(R.id.report_item_ask_btn);
		report_item_ask_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发布问题
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle("发布中请等待");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				reportlist.getReportlist().get(position).getExam_ques_id();
				String title = reportlist.getReportlist().get(position).getScore_user_exam_title();
				String content = "";
				String gradeid = reportlist.getReportlist().get(position).getGradeid();
				String subjectid = reportlist.getReportlist().get(position).getSubjectid();
				// Types "1" and "2" add options A and B always, and add C and D only when they are
				// non-empty. Type "3" adds only A and B. Type "4" sends just the title, and type
				// "5" adds the sub-questions built as in dataLoading.
				if("1".equals(reportlist.getReportlist().get(position).getExam_ques_type())||
						"2".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 单选、多选
					content = title;
					content += "<br/>A:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentA();
					content += "<br/>B:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentB();
					if(reportlist.getReportlist().get(position).getScore_user_choose_contentC()!=null && !reportlist.getReportlist().get(position).getScore_user_choose_contentC().equals("")){
						content += "<br/>C:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentC();
					}
					if(reportlist.getReportlist().get(position).getScore_user_choose_contentD()!=null && !reportlist.getReportlist().get(position).getScore_user_choose_contentD().equals("")){
						content += "<br/>D:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentD();
					}
				}
				else if("3".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 判断
					content = title;
					content += "<br/>A:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentA();
					content += "<br/>B:"+ reportlist.getReportlist().get(position).getScore_user_choose_contentB();
				}
				else if("4".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 填空
					content = title;
				}
				else if("5".equals(reportlist.getReportlist().get(position).getExam_ques_type())){ // 篇
					content = title;
					for(int i=0;i<reportlist.getReportlist().get(position).getReportitemlist().size();i++){
						String item_content = "";
						if("2".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_flag())){
							item_content = (i+1) + ". " + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent();
						}
						else if("1".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_flag())){
							if("".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD())){
								item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
										"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
										"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
										"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC();
							}
							else{
								if("".equals((reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionE())){
									item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
											"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
											"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
											"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC()+
											"<br/>D."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD();
								}
								else{
									item_content = (i+1) + "." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_questioncontent()+
											"<br/>A." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionA()+
											"<br/>B." + (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionB()+
											"<br/>C."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionC()+
											"<br/>D."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionD()+
											"<br/>E."+ (reportlist.getReportlist().get(position).getReportitemlist().get(i)).getExam_readingcomperhension_optionE();
								}
							}	
						}
						content += item_content;
					}
				}
				
				// Makes image paths absolute for the forum. For example, src="/userfiles/a.png"
				// becomes src="<IP_img>/UserFiles/a.png"; both spellings of the path end up in
				// upper-case form.
				title = title.replace("src=\"/UserFiles/","src=\"" + ConstUtil.IP_img + "/UserFiles/");
				content = content.replace("src=\"/UserFiles/","src=\"" + ConstUtil.IP_img + "/UserFiles/");
				title = title.replace("src=\"/userfiles/","src=\"" + ConstUtil.IP_img + "/UserFiles/");
				content = content.replace("src=\"/userfiles/","src=\"" + ConstUtil.IP_img + "/UserFiles/");
				System.out.println("标题--"+title);
				System.out.println("内容--"+content);
				AskPeopleSubmit(title,content,gradeid,subjectid);
			}
		});
	}

	private Handler handler;
	/**
	 * Posts the question to a forum section chosen by grade. attachIds is always empty.
	 */
	private void AskPeopleSubmit(String title,String content,String gradeid,String subjectid) {
		List<String> attachIds = new ArrayList<String>();
		String formid = "12";
		attachIds.clear();
		
		// When no one is logged in, autoLogin is tried with the stored credentials. sendPost is
		// still called straight after it.
		if(!BaseFunction.isLogin())
		{
			autoLogin();
		}
		
		// Grades "1" to "6" map to form "12", "7" to "9" map to "13", and "10" to "12" map to
		// "14". Any other grade keeps the default "12".
		if(gradeid.equals("1")||gradeid.equals("2")||gradeid.equals("3")||
			gradeid.equals("4")||gradeid.equals("5")||gradeid.equals("6"))
		{
			formid = "12";
		}
		else if(gradeid.equals("7")||gradeid.equals("8")||gradeid.equals("9"))
		{
			formid = "13";
		}
		else if(gradeid.equals("10")||gradeid.equals("11")||gradeid.equals("12"))
		{
			formid = "14";
		}
		// Title and content are trimmed; the reply goes to hand, which was registered with
		// forumApi in the constructor.
		forumApi.sendPost(title.trim(), content.trim(), attachIds, formid);
	}
	/**
	 * Receives forumApi replies on the constructing thread. Code 0 with a non-null body counts as
	 * success; any other reply only dismisses the progress dialog.
	 */
	Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null&&progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(msg.what == 0)
			{
				String xml = (String)msg.obj;
				if(xml!=null)
				{
					// The parsed post is stored in Url's static fields along with the insert flag,
					// and the temporary files under Url's delete path are removed. Handler message
					// 10 then shows the "posted" dialog.
					PostInfo postInfo = myJson.getPostInfo(xml);
					FileUtiles.DeleteTempFiles(Url.getDeleteFilesPath());
					Url.postInfo = postInfo;
					Url.is2InsertPost = true;
					handler.sendEmptyMessage(10); //问题已发布
				}
			}
		}
		
	};
	/**
	 * Handles UserApi auto-login replies: 404 shows a network toast, 0 stores the session, and any
	 * other code shows the login-failed toast.
	 */
	Handler loginHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 404)
			{
				ToastUtil.showMessage(ctx.getString(R.string.str_networkbusy_6));
			}
			else if(msg.what == 0)
			{
				// Stores the session id and uid in "userInfo". commit writes them synchronously,
				// so the read of "uid" further down sees the new value.
				SharedPreferences sp = ctx.getSharedPreferences("userInfo",0);
				sp.edit().putString("session_id", myJson.getUserSessionID((String)msg.obj)).commit();
				sp.edit().putString("uid", myJson.getUserID((String)msg.obj)).commit();
				myJson.getUserSessionID((String)msg.obj);
				Url.SESSIONID = myJson.getUserSessionID((String)msg.obj);
				Url.LASTPOSTTIME = System.currentTimeMillis();
				
				// When the limit field is missing or is not JSON, the exception is swallowed and
				// the previous Url.WEIBOWORDS is kept and saved below.
				try {
					JSONObject jsonObject = new JSONObject((String)msg.obj);
					Url.WEIBOWORDS = Integer.parseInt(jsonObject.getString("weibo_words_limit"));
				} catch (JSONException e) {
				}
				
				SharedPreferences sharedPreferences = ctx.getSharedPreferences("Parameters", 0);
				sharedPreferences.edit().putString("weiboWordsLimit", Url.WEIBOWORDS+"").commit();
				// Url.USERID falls back to "0" if no uid was stored.
				Url.USERID = sp.getString("uid", "0");
			}
			else
			{
				ToastUtil.showMessage(ctx.getString(R.string.str_autologin_failed));
			}
		}
		
	};

	/**
	 * Does nothing when no username is stored; otherwise it sends the stored username and password
	 * through UserApi, with replies going to loginHandler.
	 */
	private void autoLogin()
	 {
			SharedPreferences sp = ctx.getSharedPreferences("userInfo", 0);
			if(!sp.getString("username", "").equals("")){
				UserApi userApi = new UserApi();
				userApi.setHandler(loginHandler);
				userApi.autoLogin(sp.getString("username", ""), sp.getString("password", ""));
			}
	  }
	
	/**
	 * Asks the server for a question's explanation and decides whether to prompt for payment or
	 * open a page. The uid comes from the "SXW" preferences and defaults to "0".
	 */
	public void GetQuesExplain(String get_explain_quesid){
		spUser = context.getSharedPreferences("SXW", 0);
		spUID = spUser.getString("UID", "0");

		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetQuestionAnalysis"));
		params.add(new BasicNameValuePair("questionid", get_explain_quesid));
		params.add(new BasicNameValuePair("uid", spUID));
		System.out.println("获取视频解析数据 quesid:"+get_explain_quesid+",uid:"+spUID);
		new Thread(){
			@Override
			public void run() {
				try{
					// These locals shadow the fields of the same names, so the fields keep their
					// starting values.
					String wenzi="";
					String shipinUrl="";
					int result=-1;
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					// result stays -1 when the reply is null or has no "result". A value that is
					// not a number throws NumberFormatException, which is caught and only logged.
					if(retResult2!=null&&retResult2.has("result")){
						result=Integer.parseInt(retResult2.getString("result"));
					}
					if(result==1){
						wenzi = retResult2.getString("exam_ques_explain");
						shipinUrl = retResult2.getString("exam_ques_url");
						// The pair is cached before TipOrder runs, so OrderExplain can find it
						// after the dialog is confirmed.
						explainMap.put(get_explain_quesid, new String[]{wenzi, shipinUrl});
						int haveOrder=retResult2.getInt("isbuy"); //是否已订购
						// These prices are written before TipOrder sends message 4, so the dialog
						// quotes the price from this reply.
						explanPrice = retResult2.getInt("explanPrice"); //解析费用
						videoExplanPrice = retResult2.getInt("videoExplanPrice"); //视频解析费用
						// Text and video both empty sends message 3. Both present gives type 3,
						// video only gives type 1, and text only gives type 2.
						if(wenzi.equals("")&&shipinUrl.equals("")){
							handler.sendEmptyMessage(3); //暂无解析
						}
						else if(!shipinUrl.equals("")&&!wenzi.equals("")){ // 二者都有
							// A prompt appears only when the question is not bought (isbuy is not
							// 1) and the relevant price is not zero. For example, isbuy 0 with
							// videoExplanPrice 0 opens the page straight away. The "both" case
							// checks only the video price.
							if(haveOrder!=1&&videoExplanPrice!=0){ //有订购价格，提示是否确定订购
								TipOrder(3,get_explain_quesid);
							}
							else{
								GoJiexiPage(3,wenzi,shipinUrl);
							}
						}
						else if(!shipinUrl.equals("")){
							if(haveOrder!=1&&videoExplanPrice!=0){ //有订购价格，提示是否确定订购
								TipOrder(1,get_explain_quesid);
							}
							else{
								GoJiexiPage(1,wenzi,shipinUrl);
							}
						}
						else{
							// Text only: for example, isbuy 0 with explanPrice 5 calls TipOrder(2,
							// id), and the dialog then quotes 5.
							if(haveOrder!=1&&explanPrice!=0){ //有订购价格，提示是否确定订购
								TipOrder(2,get_explain_quesid);
							}
							else{
								GoJiexiPage(2,wenzi,shipinUrl);
							}
						}
					}
					else if(result==-1){
						handler.sendEmptyMessage(9); //当前网络问题，请稍后再试
					}
				}
				catch(Exception e){
					Log.e("", e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Types 1 and 3 open the video analysis screen; any other type opens the text screen. Both
	 * strings are passed either way. It is called from the lookup's worker thread.
	 */
	public void GoJiexiPage(int pageType,String wzjx,String spjx){
		Intent intent = new Intent();
		if(pageType==1)
			intent.setClass(inflater.getContext() , ss_video_analysisActivity.class);
		else if(pageType==3)
			intent.setClass(inflater.getContext() , ss_video_analysisActivity.class);
		else
			intent.setClass(inflater.getContext() , ss_text_analysisActivity.class);
		intent.putExtra("wenzi", wzjx);
		intent.putExtra("shipinUrl", spjx);
		inflater.getContext().startActivity(intent);
	}
	
	/**
	 * Wraps the question id and the type as a string ("1", "3", or "2" for any other type) in
	 * message 4, so the confirm dialog is built on the handler's thread.
	 */
	public void TipOrder(int pageType,String explain_quesid){
		Bundle b=new Bundle();
		b.putString("quesid", explain_quesid);
		if(pageType==1)
			b.putString("type", "1");
		else if(pageType==3)
			b.putString("type", "3");
		else
			b.putString("type", "2");
		Message m=new Message();
		m.setData(b);
		m.what=4;
		handler.sendMessage(m);
	}
	
	/**
	 * Adds a question to the user's error book for the given exam, using the uid from "SXW" with
	 * "0" as default.
	 */
	public void AddErrorQues(String examid,final String quesid){
		spUser = context.getSharedPreferences("SXW", 0);
		spUID = spUser.getString("UID", "0");
		
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "AddUserErrorBook"));
		params.add(new BasicNameValuePair("questionid", quesid));
		params.add(new BasicNameValuePair("examid", examid));
		params.add(new BasicNameValuePair("uid", spUID));
		System.out.println("添加题到错题本quesid:"+quesid+",uid:"+spUID);
		new Thread(){
			@Override
			public void run() {
				try{
					int result=-1;
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					if(retResult2!=null&&retResult2.has("result")){
						result=Integer.parseInt(retResult2.getString("result"));
					}
					// 1 is success (message 1), -1 is failure (message 5), and 2 means already
					// added (message 2). A null reply also counts as -1, and any other code shows
					// nothing.
					if(result==1){
						handler.sendEmptyMessage(1);
					}
					else if(result==-1) {
						handler.sendEmptyMessage(5);
					}
					else if(result==2){
						handler.sendEmptyMessage(2);
					}
				}
				catch(Exception e){
					Log.e("", e.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Buys the explanation, then opens it with the cached text and URL. The dialog's type is
	 * mapped so that "3" (text and video) is sent as explantype "2".
	 */
	public void OrderExplain(final String quesid,String type){
		if(type.equals("3"))
			type="2";
		// With no cached entry it falls back to the wenzi and shipinUrl fields.
		String[] cached = explainMap.get(quesid);
		final String orderWenzi = cached!=null?cached[0]:wenzi;
		final String orderShipinUrl = cached!=null?cached[1]:shipinUrl;
		spUser = context.getSharedPreferences("SXW", 0);
		spUID = spUser.getString("UID", "0");
		System.out.println("订购解析quesid:"+quesid+",type:"+type+",uid:"+spUID);
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "BuyQuestionAnalysis"));
		params.add(new BasicNameValuePair("questionid", quesid));
		params.add(new BasicNameValuePair("uid", spUID));
		params.add(new BasicNameValuePair("explantype",type));
		new Thread(){
			@Override
			public void run() {
				try{
					int result=-1;
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					if(retResult2!=null&&retResult2.has("result")){
						result=Integer.parseInt(retResult2.getString("result"));
					}
					// On success it shows message 8, then opens the video screen when the URL is
					// non-empty and the text screen otherwise.
					if(result==1){
						handler.sendEmptyMessage(8); //订购解析成功
						Intent intent = new Intent();
						if(!orderShipinUrl.equals(""))
							intent.setClass(inflater.getContext() , ss_video_analysisActivity.class);
						else
							intent.setClass(inflater.getContext() , ss_text_analysisActivity.class);
						intent.putExtra("wenzi", orderWenzi);
						intent.putExtra("shipinUrl", orderShipinUrl);
						inflater.getContext().startActivity(intent);
					}
					else if(result==-1){
						handler.sendEmptyMessage(6); //订购解析失败
					}
					else if(result==-2){
						handler.sendEmptyMessage(7); //余额不足
					}
					else if(result==-3){
						handler.sendEmptyMessage(11); //已经订购过
					}
				}
				catch(Exception e){
					Log.e("", e.toString());
				}
			}
		}.start();
	}
}
