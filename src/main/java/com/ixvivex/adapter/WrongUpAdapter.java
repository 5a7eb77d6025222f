/*
 * Shows a list of wrongly answered exam questions with a checkbox per row, and fetches or buys
 * each question's analysis from a web service. getView inflates or reuses a row, fills it through
 * LoadUpMessage by question type, and wires the checkbox and the two buttons. The analysis button
 * runs GetQuesExplain on a worker thread. Its result either opens a page through GoJiexiPage or
 * goes to TipOrder, which posts message 4 so the handler shows a price dialog; confirming that
 * dialog calls OrderExplain. GetQuesExplain stores each question's text and video in explainByQues
 * and the latest prices in shared fields, which the dialog and OrderExplain read later.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.bean.Exam_ReadingComprehensionBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ReadStrAndImageForHtml;
import com.ixvivex.common.SynchysisUtil;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.fragment.UpFragment;
import com.ixvivex.ui.ss_text_analysisActivity;
import com.ixvivex.ui.ss_video_analysisActivity;
import com.ixvivex.ui.sxw_report_video_produceActivity;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WrongUpAdapter extends BaseAdapter {
    private Context context;
    private List<ExamQuesBean> list;
    /**
     * Fallback text and URL, read only by OrderExplain when explainByQues has no entry for the
     * question. GetQuesExplain fills local variables of the same names, so a response never
     * changes these fields.
     */
    String wenzi = "";
    String shipinUrl = "111";
    /**
     * Prices from the most recent successful GetQuesExplain response, whichever question it was
     * for. Handler case 4 builds its dialog text from them, and GetQuesExplain checks them against
     * zero to skip the purchase.
     */
    int explanPrice = 0;
    int videoExplanPrice = 0;
    /**
     * Maps a question id to a two-element array of {text analysis, video URL}. It is a concurrent
     * map because GetQuesExplain writes it on one worker thread and OrderExplain reads it on
     * another.
     */
    private final Map<String, String[]> explainByQues = new ConcurrentHashMap<String, String[]>();
    /**
     * Row position to checked state. The select-all check in getView reads keys 0 to size-1, so it
     * expects one entry per position starting at 0.
     */
    public Map<Integer, Boolean> map;
    private SharedPreferences spUser;
    private String spUID;
    /**
     * One client shared by the request threads of both GetQuesExplain and OrderExplain.
     */
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Its checkBox field is the select-all box, which the row listener ticks or clears.
     */
    private UpFragment upfragment;

    /**
     * The list is kept by reference and map starts empty. While map is empty, getView leaves each
     * row checkbox in whatever state the view already had.
     */
    public WrongUpAdapter(Context context, List<ExamQuesBean> list,UpFragment upfragment) {
        this.context = context;
        this.list = list;
        this.upfragment=upfragment;
        this.map = new HashMap<Integer, Boolean>();
    }

    /**
     * pageType follows GetQuesExplain's choice: 1 means video only and 3 means text plus video,
     * and both open the video page. Any other value opens the text page. Both extras are passed
     * whichever page opens, and this runs on GetQuesExplain's worker thread.
     */
    public void GoJiexiPage(int pageType, String wzjx, String spjx) {
        Intent intent = new Intent();
        if (pageType == 1) {
            intent.setClass(context, ss_video_analysisActivity.class);
        } else if (pageType == 3) {
            intent.setClass(context, ss_video_analysisActivity.class);
        } else {
            intent.setClass(context, ss_text_analysisActivity.class);
        }
        intent.putExtra("wenzi", wzjx);
        intent.putExtra("shipinUrl", spjx);
        context.startActivity(intent);
    }
    /**
     * A type of "3" (text plus video) is sent to the server as explantype "2", and "1" is sent
     * unchanged. The result code picks a handler message: 1 gives message 8 and opens the page, -1
     * gives 6, -2 gives 7, -3 gives 11. Any other code shows nothing.
     */
    public void OrderExplain(String quesid, String type) {
        if (type.equals("3")) {
            type = "2";
        }
        // The user id is reread from the "SXW" preferences on each call, and "0" is sent when none
        // is stored.
        spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
        spUID = spUser.getString("UID", "0");
        System.out.println("订购解析quesid:" + quesid + ",type:" + type + ",uid:" + spUID);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "BuyQuestionAnalysis"));
        params.add(new BasicNameValuePair("questionid", quesid));
        params.add(new BasicNameValuePair("uid", spUID));
        params.add(new BasicNameValuePair("explantype", type));
        // The web service call blocks, so it runs on a new thread. Toasts and dialogs go back
        // through handler.
        new Thread() {
            public void run() {
                try {
                    JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
                    int result = -1;
                    // When the response is null or has no "result", result stays -1 and the user
                    // sees the network-error toast. A non-numeric result throws and is only
                    // logged.
                    if (retResult2 != null && retResult2.has("result")) {
                        result = Integer.parseInt(retResult2.getString("result"));
                    }


                    if (result == 1)//订购解析成功
                    {
                        handler.sendEmptyMessage(8);
                        Intent intent = new Intent();
                        // wenzi and shipinUrl are what GetQuesExplain stored for this quesid,
                        // so the page opened here shows that question's analysis. A non-empty URL
                        // picks the video page.
                        String[] explain = explainByQues.get(quesid);
                        String wenzi = explain != null ? explain[0] : WrongUpAdapter.this.wenzi;
                        String shipinUrl = explain != null ? explain[1] : WrongUpAdapter.this.shipinUrl;
                        // Unlike GoJiexiPage, the page here is chosen from the stored URL alone.
                        // For example, a question with both text and a URL opens the video page.
                        if (!shipinUrl.equals("")) {
                            intent.setClass(context, ss_video_analysisActivity.class);
                        } else {
                            intent.setClass(context, ss_text_analysisActivity.class);
                        }
                        intent.putExtra("wenzi", wenzi);
                        intent.putExtra("shipinUrl", shipinUrl);
                        context.startActivity(intent);
                    } else if (result == -1)//网络错误,请稍后再来！
                    {
                        handler.sendEmptyMessage(6);
                    } else if (result == -2)//余额不足
                    {
                        handler.sendEmptyMessage(7);
                    } else if (result == -3)//已购买,无需扣费！
                    {
                        handler.sendEmptyMessage(11);
                    }
                } catch (Exception e) {
                    Log.e("", e.toString());
                }
            }
        }.start();
    }
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the adapter. The
     * worker threads in this class send their integer codes here, so the toasts and the dialog are
     * shown on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showMessage(context.getString(R.string.str_add_success));
                    break;
                case 2:
                    ToastUtil.showMessage(context.getString(R.string.str_books_ready_exists));
                    break;
                case 3:
                    ToastUtil.showMessage(context.getString(R.string.str_no_analyze));
                    break;
                // The bundle comes from TipOrder. Type "1" or "3" quotes videoExplanPrice and
                // anything else quotes explanPrice, so the figure is whatever the last
                // GetQuesExplain response set.
                case 4: {
                    Bundle b = msg.getData();
                    final String dialog_quesid = (String) b.get("quesid");
                    final String dialog_type = (String) b.get("type");
                    String message = "";
                    if (dialog_type.equals("1")) {
                        message = "这道题有视频解析，需要花费" + videoExplanPrice + "学习币，你确定要查看视频解析吗？";
                    } else if (dialog_type.equals("3")) {
                        message = "这道题有视频解析，需要花费" + videoExplanPrice + "学习币，你确定要查看视频解析吗？";
                    } else {
                        message = "这道题有文字解析，需要花费" + explanPrice + "学习币，你确定要查看文字解析吗？";
                    }
                    new CustomDialog.Builder(context).setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passes the original type, so OrderExplain does its own "3" to "2"
                            // mapping.
                            OrderExplain(dialog_quesid, dialog_type);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    break;
                }
                case 5:
                    Toast.makeText(context, "添加失败，请您请您休息一会再试吧 ！", 3000).show();
                    break;
                // Message 6 comes from OrderExplain and message 9 from GetQuesExplain. They show
                // the same text.
                case 6:
                    Toast.makeText(context, "您的网络好像不太给力，请稍候再试！", 3000).show();
                    break;
                case 7:
                    Toast.makeText(context, "您的学习币余额不足，请前去充值！", 3000).show();
                    break;
                case 8:
                    Toast.makeText(context, "购买解析成功！", 3000).show();
                    break;
                case 9:
                    Toast.makeText(context, "您的网络好像不太给力，请稍候再试！", 3000).show();
                    break;
                case 11:
                    Toast.makeText(context, "您已购买！无需扣费！", 3000).show();
                    break;
                default:
                    break;
            }
        }
    };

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
        // Positions double as ids, since the rows carry no other stable key here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A final copy of the position for the listeners below. Each call to getView replaces the
        // listeners, so a recycled row always reports its current position.
        final int clickBox = position;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in a ViewHolder in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ss_wrong_topic_listview_item2,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.answer_select = (LinearLayout) convertView.findViewById(R.id.right_answer_your_select);
            holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.TopicTotal = (TextView) convertView.findViewById(R.id.ss_wrong_topic_item_text1);
            holder.optionsA = (TextView) convertView.findViewById(R.id.first_option);
            holder.optionsB = (TextView) convertView.findViewById(R.id.second_option);
            holder.optionsC = (TextView) convertView.findViewById(R.id.third_option);
            holder.optionsD = (TextView) convertView.findViewById(R.id.forth_option);
            holder.lLayout = (LinearLayout) convertView.findViewById(R.id.ss_wrong_topic_item_reading);
            holder.rLayout = (LinearLayout) convertView.findViewById(R.id.ss_wrong_topic_item_option);
            holder.right_answer = (TextView) convertView.findViewById(R.id.right_answer);
            holder.your_select = (TextView) convertView.findViewById(R.id.your_select);
            holder.their_thinking = (Button) convertView.findViewById(R.id.their_thinking);
            holder.learning_courses = (Button) convertView.findViewById(R.id.learning_courses);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //加载设置题目内容
        LoadUpMessage(holder, position);
        // The new listener is attached before the checked state is restored further down. If the
        // order were swapped, the restore on a recycled row would fire the previous row's listener
        // and write to that row's key.
        holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isBoolean = false;
                if (isChecked) {
                    map.put(clickBox, true);
                } else {
                    map.put(clickBox, false);
                }
                //遍历所有条目，全部选中时才勾选全选框
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i) == false) {
                        isBoolean = false;
                        break;
                    } else {
                        isBoolean = true;
                    }
                }
                if (isBoolean) {
                    upfragment.checkBox.setChecked(true);
                } else {
                    upfragment.checkBox.setChecked(false);
                }
            }
        });
        holder.their_thinking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the question id into the String parameter that GetQuesExplain
                // takes.
                GetQuesExplain(list.get(clickBox).getExamQuesId()+"");
            }
        });
        holder.learning_courses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course button sends only the question id to the video production page. No
                // network call is made here.
                String quesid = list.get(clickBox).getExamQuesId();
                Intent intent = new Intent();
                intent.setClass(context, sxw_report_video_produceActivity.class);
                intent.putExtra("quesid", quesid);
                context.startActivity(intent);
            }
        });
        // State is restored only once map has entries, and then it must hold this position's key.
        if (list.size() > 0 && map.size() > 0) {
            holder.checkBox1.setChecked(map.get(position));
        }
        return convertView;
    }

    /**
     * The title is always rendered. The rest depends on the question type: "1"/"2" show four
     * options, "3" shows two, "4" shows only the correct answer, and "5" lists
     * reading-comprehension sub-questions. Each branch sets the visibility of the containers it
     * uses, because a recycled row may carry another type's layout. Any other type updates only
     * the title.
     */
    private void LoadUpMessage(final ViewHolder holder, final int position) {
        new ReadStrAndImageForHtml().ReadStrToView(list.get(position).getExamQuesTitle(), holder.TopicTotal, context);
        //根据题型设置显示内容
        String questionType = list.get(position).getExamQuesType();
        if ("1".equals(questionType) || "2".equals(questionType)) {
            holder.rLayout.setVisibility(View.VISIBLE);
            holder.your_select.setVisibility(View.VISIBLE);
            holder.answer_select.setVisibility(View.VISIBLE);
            holder.optionsC.setVisibility(View.VISIBLE);
            holder.optionsD.setVisibility(View.VISIBLE);
            holder.lLayout.setVisibility(View.GONE);
            new ReadStrAndImageForHtml().ReadStrToView("A." + list.get(position).getExamQuesOptionA(), holder.optionsA, context);
            new ReadStrAndImageForHtml().ReadStrToView("B." + list.get(position).getExamQuesOptionB(), holder.optionsB, context);
            new ReadStrAndImageForHtml().ReadStrToView("C." + list.get(position).getExamQuesOptionC(), holder.optionsC, context);
            new ReadStrAndImageForHtml().ReadStrToView("D." + list.get(position).getExamQuesOptionD(), holder.optionsD, context);
            new ReadStrAndImageForHtml().ReadStrToView("正确答案:" + list.get(position).getExamQuesTrue(), holder.right_answer, context);
            new ReadStrAndImageForHtml().ReadStrToView("你的选择:" + list.get(position).getUserAnswer(), holder.your_select, context);
        } else if ("3".equals(questionType)) {
            // Type 3 makes your_select visible and then hides it a few lines down, so it ends
            // hidden even though its text is still filled in.
            holder.rLayout.setVisibility(View.VISIBLE);
            holder.answer_select.setVisibility(View.VISIBLE);
            holder.your_select.setVisibility(View.VISIBLE);
            holder.lLayout.setVisibility(View.GONE);
            holder.optionsC.setVisibility(View.GONE);
            holder.optionsD.setVisibility(View.GONE);
            holder.your_select.setVisibility(View.GONE);
            new ReadStrAndImageForHtml().ReadStrToView("A." + list.get(position).getExamQuesOptionA(), holder.optionsA, context);
            new ReadStrAndImageForHtml().ReadStrToView("B." + list.get(position).getExamQuesOptionB(), holder.optionsB, context);
            new ReadStrAndImageForHtml().ReadStrToView("正确答案:" + list.get(position).getExamQuesTrue(), holder.right_answer, context);
            new ReadStrAndImageForHtml().ReadStrToView("你的选择:" + list.get(position).getUserAnswer(), holder.your_select, context);
        } else if ("4".equals(questionType)) {
            holder.answer_select.setVisibility(View.VISIBLE);
            holder.lLayout.setVisibility(View.GONE);
            holder.rLayout.setVisibility(View.GONE);
            holder.your_select.setVisibility(View.GONE);
            new ReadStrAndImageForHtml().ReadStrToView("正确答案:" + list.get(position).getExamQuesTrue(), holder.right_answer, context);
            //阅读理解题
        } else if ("5".equals(questionType)) {
            holder.lLayout.setVisibility(View.VISIBLE);
            holder.rLayout.setVisibility(View.GONE);
            holder.answer_select.setVisibility(View.GONE);
            // Type 5 builds one vertical column with a TextView per sub-question and puts it in
            // lLayout in place of any earlier column.
            Vector<Exam_ReadingComprehensionBean> vector = list.get(position).getExam_readingcomprehension_list();
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams itemlayout_style = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(itemlayout_style);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Sub-question flag "2" shows the question and its answer. Flag "1" lists options up
            // to the first empty one among C, D and E: empty C shows A and B, empty D shows A to
            // C, empty E shows A to D, and otherwise A to E. Any other flag adds an empty
            // TextView.
            for (int i = 0; i < vector.size(); i++) {
                new SynchysisUtil();
                TextView textView = new TextView(context);
                String item_content = "";
                if ("2".equals(vector.get(i).getExam_readingcomprehension_flag())) {
                    item_content = (i + 1) + "." + vector.get(i).getExam_readingcomprehension_questioncontent() + "<br/>答案:" + vector.get(i).getExam_readingcomprehension_answer();
                } else {
                    if ("1".equals(vector.get(i).getExam_readingcomprehension_flag())) {
                        if ("".equals(vector.get(i).getExam_readingcomprehension_OptionC())) {
                            item_content = (i + 1) + "." + vector.get(i).getExam_readingcomprehension_questioncontent() + "<br/>A." + vector.get(i).getExam_readingcomprehension_OptionA() + "<br/>B." + vector.get(i).getExam_readingcomprehension_OptionB() + "<br/>正确选项:" + vector.get(i).getExam_readingcomprehension_answer() + "<br/>你的选择:" + vector.get(i).getExam_readingcomprehension_userAnswer();
                        } else if ("".equals(vector.get(i).getExam_readingcomprehension_OptionD())) {
                            item_content = (i + 1) + "." + vector.get(i).getExam_readingcomprehension_questioncontent() + "<br/>A." + vector.get(i).getExam_readingcomprehension_OptionA() + "<br/>B." + vector.get(i).getExam_readingcomprehension_OptionB() + "<br/>C." + vector.get(i).getExam_readingcomprehension_OptionC() + "<br/>正确选项:" + vector.get(i).getExam_readingcomprehension_answer() + "<br/>你的选择:" + vector.get(i).getExam_readingcomprehension_userAnswer();
                        } else if ("".equals(vector.get(i).getExam_readingcomprehension_OptionE())) {
                            item_content = (i + 1) + "." + vector.get(i).getExam_readingcomprehension_questioncontent() + "<br/>A." + vector.get(i).getExam_readingcomprehension_OptionA() + "<br/>B." + vector.get(i).getExam_readingcomprehension_OptionB() + "<br/>C." + vector.get(i).getExam_readingcomprehension_OptionC() + "<br/>D." + vector.get(i).getExam_readingcomprehension_OptionD() + "<br/>正确选项:" + vector.get(i).getExam_readingcomprehension_answer() + "<br/>你的选择:" + vector.get(i).getExam_readingcomprehension_userAnswer();
                        } else {
                            item_content = (i + 1) + "." + vector.get(i).getExam_readingcomprehension_questioncontent() + "<br/>A." + vector.get(i).getExam_readingcomprehension_OptionA() + "<br/>B." + vector.get(i).getExam_readingcomprehension_OptionB() + "<br/>C." + vector.get(i).getExam_readingcomprehension_OptionC() + "<br/>D." + vector.get(i).getExam_readingcomprehension_OptionD() + "<br/>E." + vector.get(i).getExam_readingcomprehension_OptionE() + "<br/>正确选项:" + vector.get(i).getExam_readingcomprehension_answer() + "<br/>你的选择:" + vector.get(i).getExam_readingcomprehension_userAnswer();
                        }
                    }
                }
                new ReadStrAndImageForHtml().ReadStrToView(item_content, textView, context);
                layout.addView(textView);
            }
            // Clearing lLayout is required because a recycled row may still hold the column built
            // for another question.
            holder.lLayout.removeAllViews();
            holder.lLayout.addView(layout);
        }
    }
    /*
     * 获取解析
     * */

    public void GetQuesExplain(String get_explain_quesid) {
        spUser = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
        spUID = spUser.getString("UID", "0");
        final String explain_quesid = get_explain_quesid;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "GetQuestionAnalysis"));
        params.add(new BasicNameValuePair("questionid", get_explain_quesid));
        params.add(new BasicNameValuePair("uid", spUID));
        System.out.println("获取视频解析数据 quesid:" + explain_quesid + ",uid:" + spUID);
        new Thread() {
            public void run() {
                try {
                    int result = -1;
                    // Each request keeps its own copies, cleared before the request, so a failed
                    // or empty response never leaves another question's analysis in place for
                    // OrderExplain.
                    String wenzi = "";
                    String shipinUrl = "";
                    JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
                    // A null response leaves result at -1, which is reported like a network error.
                    if (retResult2 != null) {
                        if (retResult2.has("result")) {
                            result = Integer.parseInt(retResult2.getString("result"));
                        }
                    }

                    if (result == 1)//获取视频解析数据成功
                    {
                        // If any of these keys is missing, getString or getInt throws. The
                        // exception is only logged and nothing is shown to the user.
                        wenzi = retResult2.getString("exam_ques_explain");
                        shipinUrl = retResult2.getString("exam_ques_url");
                        // The entry is stored before any branch is taken, so a later OrderExplain
                        // for this id finds this question's content. Different ids do not
                        // overwrite each other.
                        explainByQues.put(explain_quesid, new String[]{wenzi, shipinUrl});
                        int haveOrder = retResult2.getInt("isbuy");
                        // These overwrite the shared price fields before the dialog reads them
                        // through TipOrder's message.
                        explanPrice = retResult2.getInt("explanPrice");
                        videoExplanPrice = retResult2.getInt("videoExplanPrice");
                        if (wenzi.equals("") && shipinUrl.equals("")) {
                            handler.sendEmptyMessage(3);
                        } else if (!shipinUrl.equals("") && !wenzi.equals("")) {
                            if (haveOrder == 1 || videoExplanPrice == 0) {
                                GoJiexiPage(3, wenzi, shipinUrl);
                            } else {
                                TipOrder(3, explain_quesid);
                            }
                        } else if (!shipinUrl.equals("")) {
                            if (haveOrder == 1 || videoExplanPrice == 0) {
                                GoJiexiPage(1, wenzi, shipinUrl);
                            } else {
                                TipOrder(1, explain_quesid);
                            }
                        } else {
                            if (haveOrder == 1 || explanPrice == 0) {
                                GoJiexiPage(2, wenzi, shipinUrl);
                            } else {
                                TipOrder(2, explain_quesid);
                            }
                        }

                    } else if (result == -1)//网络错误,请稍后再来！
                    {
                        handler.sendEmptyMessage(9);
                    }
                } catch (Exception e) {
                    Log.e("", e.toString());
                }
            }
        }.start();
    }
    /**
     * Turns pageType into the type string the dialog and OrderExplain expect ("1", "3", else "2").
     * It posts message 4 instead of building the dialog itself because it is called from
     * GetQuesExplain's worker thread.
     */
    public void TipOrder(int pageType, String explain_quesid) {
        Bundle b = new Bundle();
        b.putString("quesid", explain_quesid);
        if (pageType == 1) {
            b.putString("type", "1");
        } else if (pageType == 3) {
            b.putString("type", "3");
        } else {
            b.putString("type", "2");
        }
        Message m = new Message();
        m.setData(b);
        m.what = 4;
        handler.sendMessage(m);
    }
    /**
     * Holds one row's child views, found once at inflation. getView reads them back from the
     * view's tag.
     */
    private class ViewHolder {
        private CheckBox checkBox1;
        private TextView TopicTotal;
        private TextView optionsA;
        private TextView optionsB;
        private TextView optionsC;
        private TextView optionsD;
        private LinearLayout lLayout; //阅读理解layout
        private LinearLayout rLayout;// 备选答案layout
        private TextView right_answer;//正确答案
        private LinearLayout answer_select;//答案
        private TextView your_select;//你的选择
        private Button their_thinking;
        private Button learning_courses;
    }


}
