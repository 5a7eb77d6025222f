/*
 * Shows the user's wrong questions of type 1 as a selectable list, which it loads from a web
 * service page by page and lets the user delete from. onCreateView reads the user id from
 * preferences, connects the adapter to the shared row list and starts the first-page load.
 * Scrolling to the bottom then fetches later pages through LoadErrorTopic1. Each network call runs
 * on its own worker thread and reports back through the handler, which appends or clears the rows
 * and switches between the list and the empty hint. The adapter's map holds one checked flag per
 * list position, which the select-all box and the delete button read and write. A successful
 * delete clears everything and reloads from the first page.
 */
package com.ixvivex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.adapter.WrongUpAdapter;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.bean.Exam_ReadingComprehensionBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

//上半部分
public class UpFragment extends Fragment {
    private View view;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private ListView listView;
    private TextView totalCount;
    /**
     * Select-all box. The handler unchecks it whenever new rows arrive, because those rows start
     * unselected.
     */
    public CheckBox checkBox;
    private Context context;
    private TextView tv_hint;
    private Button deleteButton;
    private ExamQuesBean examQuesBean;
    /**
     * Holds the selection map keyed by list position. The handler keeps the keys at 0 to
     * list.size()-1, and the select-all loop and deleteWrongMessage both rely on that.
     */
    public WrongUpAdapter adapter;
    /**
     * Set by LoadErrorTopic1 and cleared by its worker thread. The first-page load and the reload
     * after a delete neither check nor set it.
     */
    private Boolean isRefreshing = false;
    /**
     * The same instance the adapter is given, so the handler appends to it or clears it in place
     * rather than replacing it.
     */
    private List<ExamQuesBean> list;
    /**
     * Result code from the last what=1 message: 1 shows the list, -1 shows the empty hint.
     */
    private int isResult = 1;
    /**
     * Server total of wrong questions. The first-page thread writes it directly, and the handler
     * writes it again from arg2. After a delete it is compared with the number of deleted rows.
     */
    private int totalcount;
    private SharedPreferences preferences;
    /**
     * Read once in onCreateView and sent unchanged with every request. It is an empty string when
     * the preference is missing.
     */
    private String Uid;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Replaced on each delete with the list positions sent. Only its size is used later, in the
     * what=2 branch.
     */
    private List<Integer> WrongIds;
    private Exam_ReadingComprehensionBean exam_ReadingComprehensionBean;
    private Vector<Exam_ReadingComprehensionBean> exam_readingcomprehension_list;
    /**
     * Next page number for scroll loading. It starts at 2 because LoadErrorTopic fetches the first
     * page without a pageIndex. It rises only after a page with result 1, and a delete resets it
     * to 2.
     */
    private int PageIndex = 2;
    private int firstVisible_mxtk = 0;
    private int is_last = 0;
    /**
     * Recomputed on each delete click: it stays true until a checked entry is found.
     */
    private Boolean isEmpty=true;

    /**
     * Leaves context null, so onCreateView falls back to the hosting activity.
     */
    public UpFragment() {
    }

    /**
     * Keeps the given context for the adapter, toasts and dialogs. onCreateView replaces it only
     * when it is null.
     */
    public UpFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ss_wrong_topic_fragment, null);
        if (context == null) {
            context = getActivity();
        }
        // The "SXW" preferences file supplies the "UID" value that every request sends.
        preferences = getActivity().getSharedPreferences("SXW", getActivity().MODE_PRIVATE);
        Uid = preferences.getString("UID", "");
        initView();
        // The list must exist before the adapter is built, since the adapter is handed this
        // instance and the handler fills it later.
        list = new ArrayList<ExamQuesBean>();
        adapter = new WrongUpAdapter(context, list,UpFragment.this);
        listView.setAdapter(adapter);
        // Starts the first-page request. Its rows are added only when the handler receives the
        // resulting what=1 message.
        LoadErrorTopic();

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every flag in the adapter's map to the box's new state by walking keys 0 to
                // size-1, which matches how the handler fills the map. With nothing loaded the map
                // is empty and nothing changes.
                if (checkBox.isChecked()) {
                    for (int a = 0; a < adapter.map.size(); a++) {
                        adapter.map.put(a, true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    for (int a = 0; a < adapter.map.size(); a++) {
                        adapter.map.put(a, false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // The bottom test runs only when scrolling stops. It compares the last visible
                    // position with count-1: for example, with 20 rows loaded and row 19 on
                    // screen, the next page is requested.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //当不滚动时
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            //判断是否滚到最后一行
                            firstVisible_mxtk = listView.getFirstVisiblePosition();
                            // Blocks a second page request while one is in flight. The flag is
                            // cleared once a page has been parsed, on a non-1 result, and on any
                            // exception, so a failed fetch does not stop later paging.
                            if (!isRefreshing) {
                                LoadErrorTopic1();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }


    //滚动到底部时加载下一页
    protected void LoadErrorTopic1() {
        // Set on the UI thread before the worker starts, so another idle event at the bottom
        // cannot start a second request while this one runs.
        isRefreshing = true;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("method", "GetUsererrorList"));
        nameValuePairs.add(new BasicNameValuePair("uid", Uid));
        nameValuePairs.add(new BasicNameValuePair("wrongType", "1"));
        // PageIndex is read when the request is built. The worker increments it only after a
        // successful page.
        nameValuePairs.add(new BasicNameValuePair("pageIndex", "" + PageIndex));
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, nameValuePairs);
                    // Concatenating with "" turns a null response into the text "null". The
                    // JSONObject constructor rejects that text, so a failed call ends in the catch
                    // block.
                    String string = retResult + "";
                    JSONObject object = new JSONObject(string);
                    int result = object.getInt("result");
                    // This local shadows the field. The field is updated later, when the handler
                    // copies arg2.
                    int totalcount = object.getInt("totalcount");
                    // Only result 1 counts as a page: PageIndex advances and the rows go to the
                    // handler. Any other code sends message 100, the end-of-list toast, and leaves
                    // PageIndex unchanged, so the next bottom scroll asks for the same page again.
                    if (result == 1) {
                        PageIndex++;
                        JSONArray jsonArray = object.getJSONArray("data");
                        List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExamQuesBean examQuesBean = new ExamQuesBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int quesid = jsonObject.getInt("quesid");
                            String questitle = jsonObject.getString("questitle");
                            int questype = jsonObject.getInt("questype");
                            examQuesBean.setExamQuesId(quesid + "");
                            examQuesBean.setScore_user_exam_id(jsonObject.getString("score_user_exam_id"));
                            examQuesBean.setExamQuesType(questype + "");
                            examQuesBean.setExamQuesTitle(questitle);
                            //阅读题
                            Vector<Exam_ReadingComprehensionBean> exam_readingcomprehension_list = examQuesBean.getExam_readingcomprehension_list();
                            //阅读题
                            if (questype == 5) {
                                // Type 5 rows carry their sub-questions in
                                // ListReadingComprehension. Each one is appended to the bean's own
                                // vector, which is then set back on the bean. Other types carry
                                // four options, the user's answer and the correct option at the
                                // top level.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("ListReadingComprehension");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    Exam_ReadingComprehensionBean exam_ReadingComprehensionBean = new Exam_ReadingComprehensionBean();
                                    JSONObject object2 = jsonArray1.getJSONObject(j);
                                    int Exam_ReadingComprehension_Id = object2.getInt("Exam_ReadingComprehension_Id");
                                    String Exam_ReadingComprehension_QuestionContent = object2.getString("Exam_ReadingComprehension_QuestionContent");
                                    String UserAnswer = object2.getString("UserAnswer");
                                    int Exam_ReadingComprehension_Flag = object2.getInt("Exam_ReadingComprehension_Flag");
                                    String Exam_ReadingComprehension_Answer = object2.getString("Exam_ReadingComprehension_Answer");

                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_id(Exam_ReadingComprehension_Id + "");
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_questioncontent(Exam_ReadingComprehension_QuestionContent);
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_userAnswer(UserAnswer);
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_flag(Exam_ReadingComprehension_Flag + "");
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_answer(Exam_ReadingComprehension_Answer);
                                    // Options A to E are read only when the sub-question flag is
                                    // 1. For any other flag those keys are never looked up, so
                                    // they may be absent.
                                    if (Exam_ReadingComprehension_Flag == 1) {
                                        String Exam_ReadingComprehension_OptionA = object2.getString("Exam_ReadingComprehension_OptionA");
                                        String Exam_ReadingComprehension_OptionB = object2.getString("Exam_ReadingComprehension_OptionB");
                                        String Exam_ReadingComprehension_OptionC = object2.getString("Exam_ReadingComprehension_OptionC");
                                        String Exam_ReadingComprehension_OptionD = object2.getString("Exam_ReadingComprehension_OptionD");
                                        String Exam_ReadingComprehension_OptionE = object2.getString("Exam_ReadingComprehension_OptionE");
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionA(Exam_ReadingComprehension_OptionA);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionB(Exam_ReadingComprehension_OptionB);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionC(Exam_ReadingComprehension_OptionC);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionD(Exam_ReadingComprehension_OptionD);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionE(Exam_ReadingComprehension_OptionE);
                                    }
                                    exam_readingcomprehension_list.add(exam_ReadingComprehensionBean);
                                }
                                examQuesBean.setExam_readingcomprehension_list(exam_readingcomprehension_list);
                            } else {
                                // A missing key here makes getString throw. The whole page is then
                                // dropped in the catch block, and nothing reaches the handler.
                                String quesoptiontrue = jsonObject.getString("quesoptiontrue");
                                String useranswer = jsonObject.getString("useranswer");
                                String quesoptionA = jsonObject.getString("quesoptionA");
                                String quesoptionB = jsonObject.getString("quesoptionB");
                                String quesoptionC = jsonObject.getString("quesoptionC");
                                String quesoptionD = jsonObject.getString("quesoptionD");
                                examQuesBean.setExamQuesOptionA(quesoptionA);
                                examQuesBean.setExamQuesOptionB(quesoptionB);
                                examQuesBean.setExamQuesOptionC(quesoptionC);
                                examQuesBean.setExamQuesOptionD(quesoptionD);
                                examQuesBean.setUserAnswer(useranswer);
                                examQuesBean.setExamQuesTrue(quesoptiontrue);
                            }
                            rows.add(examQuesBean);
                        }
                        // arg1 carries the result code, arg2 the total and obj the parsed rows.
                        // This is the same what=1 message the first-page load sends, so both paths
                        // share one append step.
                        Message message = handler.obtainMessage();
                        message.arg1 = result;
                        message.arg2 = totalcount;
                        message.what = 1;
                        message.obj = rows;
                        handler.sendMessage(message);
                        isRefreshing = false;
                    } else {
                        isRefreshing = false;
                        handler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    isRefreshing = false;
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Fetches the first page without a pageIndex. Unlike the paging call, it sends a what=1
     * message for any result code, with an empty row list when the result is not 1, so the handler
     * can show the empty hint for -1. It runs at creation and after each successful delete.
     */
    private void LoadErrorTopic() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("method", "GetUsererrorList"));
        nameValuePairs.add(new BasicNameValuePair("uid", Uid));
        nameValuePairs.add(new BasicNameValuePair("wrongType", "1"));
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, nameValuePairs);
                    String string = retResult + "";
                    JSONObject object = new JSONObject(string);
                    int result = object.getInt("result");
                    //获取总条数
                    totalcount = object.getInt("totalcount");
                    List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
                    // For a result other than 1 the rows list stays empty but is still posted
                    // below.
                    if (result == 1) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExamQuesBean examQuesBean = new ExamQuesBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int quesid = jsonObject.getInt("quesid");
                            String questitle = jsonObject.getString("questitle");
                            int questype = jsonObject.getInt("questype");
                            examQuesBean.setExamQuesId(quesid + "");
                            examQuesBean.setScore_user_exam_id(jsonObject.getString("score_user_exam_id"));
                            examQuesBean.setExamQuesType(questype + "");
                            examQuesBean.setExamQuesTitle(questitle);
                            //阅读题
                            Vector<Exam_ReadingComprehensionBean> exam_readingcomprehension_list = examQuesBean.getExam_readingcomprehension_list();
                            //阅读题
                            if (questype == 5) {
                                JSONArray jsonArray1 = jsonObject.getJSONArray("ListReadingComprehension");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    Exam_ReadingComprehensionBean exam_ReadingComprehensionBean = new Exam_ReadingComprehensionBean();
                                    JSONObject object2 = jsonArray1.getJSONObject(j);
                                    int Exam_ReadingComprehension_Id = object2.getInt("Exam_ReadingComprehension_Id");
                                    String Exam_ReadingComprehension_QuestionContent = object2.getString("Exam_ReadingComprehension_QuestionContent");
                                    String UserAnswer = object2.getString("UserAnswer");
                                    int Exam_ReadingComprehension_Flag = object2.getInt("Exam_ReadingComprehension_Flag");
                                    String Exam_ReadingComprehension_Answer = object2.getString("Exam_ReadingComprehension_Answer");

                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_id(Exam_ReadingComprehension_Id + "");
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_questioncontent(Exam_ReadingComprehension_QuestionContent);
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_userAnswer(UserAnswer);
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_flag(Exam_ReadingComprehension_Flag + "");
                                    exam_ReadingComprehensionBean.setExam_readingcomprehension_answer(Exam_ReadingComprehension_Answer);
                                    if (Exam_ReadingComprehension_Flag == 1) {
                                        String Exam_ReadingComprehension_OptionA = object2.getString("Exam_ReadingComprehension_OptionA");
                                        String Exam_ReadingComprehension_OptionB = object2.getString("Exam_ReadingComprehension_OptionB");
                                        String Exam_ReadingComprehension_OptionC = object2.getString("Exam_ReadingComprehension_OptionC");
                                        String Exam_ReadingComprehension_OptionD = object2.getString("Exam_ReadingComprehension_OptionD");
                                        String Exam_ReadingComprehension_OptionE = object2.getString("Exam_ReadingComprehension_OptionE");
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionA(Exam_ReadingComprehension_OptionA);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionB(Exam_ReadingComprehension_OptionB);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionC(Exam_ReadingComprehension_OptionC);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionD(Exam_ReadingComprehension_OptionD);
                                        exam_ReadingComprehensionBean.setExam_readingcomprehension_OptionE(Exam_ReadingComprehension_OptionE);
                                    }
                                    exam_readingcomprehension_list.add(exam_ReadingComprehensionBean);
                                }
                                examQuesBean.setExam_readingcomprehension_list(exam_readingcomprehension_list);
                            } else {
                                String quesoptiontrue = jsonObject.getString("quesoptiontrue");
                                String useranswer = jsonObject.getString("useranswer");
                                String quesoptionA = jsonObject.getString("quesoptionA");
                                String quesoptionB = jsonObject.getString("quesoptionB");
                                String quesoptionC = jsonObject.getString("quesoptionC");
                                String quesoptionD = jsonObject.getString("quesoptionD");
                                examQuesBean.setExamQuesOptionA(quesoptionA);
                                examQuesBean.setExamQuesOptionB(quesoptionB);
                                examQuesBean.setExamQuesOptionC(quesoptionC);
                                examQuesBean.setExamQuesOptionD(quesoptionD);
                                examQuesBean.setUserAnswer(useranswer);
                                examQuesBean.setExamQuesTrue(quesoptiontrue);
                            }
                            rows.add(examQuesBean);
                        }
                    }
                    Message message = handler.obtainMessage();
                    message.arg1 = result;
                    message.arg2 = totalcount;
                    message.what = 1;
                    message.obj = rows;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that
     * constructs the fragment. Messages from the worker threads run there, where the views may be
     * changed. Code 1 appends a page, 2 reloads after a delete, and 100 reports the end of the
     * list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isResult = msg.arg1;
                    // Any result other than 1 or -1 leaves both layouts as they were, but the rows
                    // and the total are still applied below.
                    if (isResult == 1) {
                        relativeLayout.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        // Runs for every page with result 1. Each call replaces the button's
                        // previous click listener, so only one listener is attached.
                        initListener();
                    } else if (isResult == -1) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                    }
                    totalcount=msg.arg2;
                    // Shows the server total, not the number of rows loaded: with 25 in total and
                    // 10 loaded it still reads 共计 : 25题.
                    totalCount.setText("共计 : " + msg.arg2 + "题");
                    list.addAll((List<ExamQuesBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Adds an unchecked entry only for new positions, so earlier selections
                    // survive paging. For example, map size 10 with the list grown to 20 sets keys
                    // 10 to 19 to false. The select-all box is cleared only if at least one row
                    // was added.
                    for (int i = adapter.map.size(); i < list.size(); i++) {
                        adapter.map.put(i, false);
                        checkBox.setChecked(false);
                    }
                    break;
                case 2:
                    //删除重新加载
                    adapter.map.clear();
                    list.clear();
                    // Rewinds paging so that scroll loading after the reload starts again at page
                    // 2.
                    PageIndex = 2;
                    LoadErrorTopic();
                    adapter.notifyDataSetChanged();
                    // Chooses the layout before the reload returns, by comparing the deleted count
                    // with the last known total. For example, a total of 3 with 3 deleted shows
                    // the empty hint. The what=1 message from the reload may switch the layouts
                    // again.
                    if(WrongIds.size()==totalcount){
                        linearLayout.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }else {
                        relativeLayout.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 100:
                    // Sent only by the paging call when the server returns a result other than 1.
                    ToastUtil.showMessage("已经到底啦");
                    break;
            }
        }
    };

    /**
     * The click listener is attached only when a what=1 message with result 1 arrives, so it is
     * not set before the first successful page.
     */
    private void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty=true;
                // Any checked flag clears isEmpty. With no selection only a toast appears and no
                // dialog opens.
                for (Integer key : adapter.map.keySet()) {
                    if (adapter.map.get(key)) {
                        isEmpty=false;
                    }
                }
                if (isEmpty) {
                    ToastUtils.showToast(context, "请选择删除项");
                } else {
                    String message="确定要删除所选试题吗？";
                    // 创建并显示删除确认对话框
                    new CustomDialog.Builder(context).setMessage(message).setHint("删除之后不可恢复").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除错题 确认按钮
                            deleteWrongMessage();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    //删除错题
    private void deleteWrongMessage() {
        // Rebuilt on every delete. Its size is compared with totalcount once the server confirms
        // the delete.
        WrongIds = new ArrayList<Integer>();
        StringBuffer buffer = new StringBuffer();
        StringBuffer stringBuffer = new StringBuffer();
        // Builds two parallel comma lists in the map's key order, one of score_user_exam_id values
        // and one of question types, and records each selected position. The positions index
        // straight into list, which works because map keys are list positions.
        for (Integer key : adapter.map.keySet()) {
            if (adapter.map.get(key)) {
                buffer.append(list.get(key).getScore_user_exam_id() + ",");
                stringBuffer.append(list.get(key).getExamQuesType() + ",");
                WrongIds.add(key);
            }
        }
        // Closes each list with -1 after the trailing comma. For example, ids 11 and 15 with types
        // 1 and 5 give "11,15,-1" and "1,5,-1".
        buffer.append(-1);
        stringBuffer.append(-1);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("method", "DeleteUserTopic"));
        nameValuePairs.add(new BasicNameValuePair("uid", Uid));
        nameValuePairs.add(new BasicNameValuePair("topicId", buffer + ""));
        nameValuePairs.add(new BasicNameValuePair("questiontype", stringBuffer + ""));
        // Only the string result "1" posts message 2. Any other result, or an exception, leaves
        // the rows and the selection unchanged and shows nothing to the user.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, nameValuePairs);
                    String string = retResult + "";
                    JSONObject object = new JSONObject(string);
                    String result = object.getString("result");
                    if ("1".equals(result)) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Must run after the inflate in onCreateView, since every lookup searches that inflated
     * layout. It also sets the hint text shown when there are no rows.
     */
    private void initView() {
        deleteButton = (Button) view.findViewById(R.id.ss_wrong_topic_deleteButton);
        listView = (ListView) view.findViewById(R.id.ss_wrong_topic_listView);
        checkBox = (CheckBox) view.findViewById(R.id.ss_wrong_topic_checkBox1);
        linearLayout = (LinearLayout) view.findViewById(R.id.ss_wrong_topic_linearLayout);
        totalCount = (TextView) view.findViewById(R.id.ss_wrong_topic_textTopic);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.no_topic_gone);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_hint.setText("你还有没有加入过错题哦");
    }
}
