/*
 * Shows the user's feedback messages and the replies to them, and lets the user send new ones. The
 * user id comes from the "SXW" preferences. LoadMessage fetches the first 10 entries and delivers
 * them as message 1. LoadMessage1 fetches further pages whenever the list comes to rest at its top
 * and delivers message 3. SendMessage posts a new message and delivers message 2. Each worker
 * thread passes the reply to the handler as text; the handler parses it on the main thread and
 * appends FeedbackMsg entries to the list behind the adapter. A successful send clears that list,
 * resets pageIndex and reloads the first page.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.adapter.FeedbackAdapter;
import com.ixvivex.bean.FeedbackMsg;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the back bar and the send button; onClick tells them apart
 * by view id.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private LinearLayout back;
    private Context context;
    private TextView textView;
    private EditText messText;
    private Button send;
    private SharedPreferences preferences;
    private String UID;
    /**
     * Backs the adapter, and only the handler changes it. Adding and clearing on the main thread
     * keeps it in step with the ListView.
     */
    private List<FeedbackMsg> list;
    private FeedbackAdapter adapter;
    /**
     * Created during field initialization, so it is bound to the main thread that builds the
     * activity; the three worker threads post to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // The worker thread sends the reply's text form. If that text is not JSON, the
                    // exception is caught and only the refresh at the end of the case runs.
                    String string = (String) msg.obj;
                    System.out.println(string + "=======hand=============");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(string);
                        String result = jsonObject.getString("result");
                        if ("1".equals(result)) {
                            // Entries are appended in reply order. A missing key makes getInt or
                            // getString throw, which ends the loop but keeps the rows already
                            // added.
                            JSONArray array = jsonObject.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                FeedbackMsg bean = new FeedbackMsg();
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                int Id = jsonObject2.getInt("Id");
                                String UserMassage = jsonObject2.getString("UserMassage");
                                String FeedbackInfo = jsonObject2.getString("FeedbackInfo");
                                String UserSubmitTime = jsonObject2.getString("UserSubmitTime");
                                String FeedbackTime = jsonObject2.getString("FeedbackTime");
                                bean.setFeedbackInfo(FeedbackInfo);
                                bean.setFeedbackTime(FeedbackTime);
                                bean.setId(Id);
                                bean.setUserMassage(UserMassage);
                                bean.setUserSubmitTime(UserSubmitTime);
                                list.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Refreshes once after the loop, and also after a parse error.
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    String st = (String) msg.obj;

                    try {
                        JSONObject jsonobj = new JSONObject(st);
                        String result = jsonobj.getString("result");

                        // Only a result of "1" clears the input. A failed send keeps the typed
                        // text for another try.
                        if ("1".equals(result)) {
                            messText.setText("");
                            list.clear();
                            // Reset so that the older-page requests start again at page 2 after
                            // the first page is reloaded.
                            pageIndex = 2;
                            LoadMessage();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    String fst = (String) msg.obj;

                    try {
                        JSONObject jsonobj = new JSONObject(fst);
                        String result = jsonobj.getString("result");

                        if ("1".equals(result)) {
                            JSONArray array = jsonobj.getJSONArray("data");

                            // More than three rows switches the list to stack from the bottom, so
                            // it opens at the newest end. With three or fewer it stays
                            // top-aligned, and nothing switches it back except onCreate.
                            if (array.length() > 3) {
                                listView.setStackFromBottom(true);
                            }

                            for (int i = 0; i < array.length(); i++) {

                                FeedbackMsg bean = new FeedbackMsg();
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                int Id = jsonObject2.getInt("Id");
                                String UserMassage = jsonObject2.getString("UserMassage");
                                String FeedbackInfo = jsonObject2.getString("FeedbackInfo");
                                String UserSubmitTime = jsonObject2.getString("UserSubmitTime");
                                String FeedbackTime = jsonObject2.getString("FeedbackTime");
                                bean.setFeedbackInfo(FeedbackInfo);
                                bean.setFeedbackTime(FeedbackTime);
                                bean.setId(Id);
                                bean.setUserMassage(UserMassage);
                                bean.setUserSubmitTime(UserSubmitTime);
                                list.add(bean);
                                // Refreshes after every appended row, not once at the end as in
                                // case 1.
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        // A reply that can't be read (a failed request arrives as "null") takes
                        // the page back, so the same page is asked for again next time.
                        pageIndex--;
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }

        ;
    };
    /**
     * Inflated without a parent and added as the list header, so visible position 0 is this
     * header. The scroll listener relies on that to detect the top.
     */
    private View head;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Starts at 2 because LoadMessage fetches the first page without a pageIndex. It is
     * incremented on the main thread as a further-page request goes out, and taken back in case 3
     * when the reply can't be read.
     */
    private int pageIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActivityManager.addActivity(FeedbackActivity.this, "FeedbackActivity");
        context = this;
        preferences = getSharedPreferences("SXW", Context.MODE_PRIVATE);
        UID = preferences.getString("UID", "");
        initView();
        initListener();
        // Must exist before the adapter is built and before LoadMessage starts, since the handler
        // adds to it and refreshes the adapter.
        list = new ArrayList<FeedbackMsg>();
        adapter = new FeedbackAdapter(context, list);
        listView.addHeaderView(head);
        listView.setAdapter(adapter);
        listView.setStackFromBottom(false);
        LoadMessage();

        // Each stop at rest with the header visible requests one more page. For example, the first
        // stop asks for page 2, the next for page 3, and so on.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动到头停下时拉刷新数据
                if (scrollState == SCROLL_STATE_IDLE && listView.getFirstVisiblePosition() == 0) {
                    LoadMessage1();
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    private void initListener() {
        back.setOnClickListener(this);
        send.setOnClickListener(this);

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.feedback_list);

        // Uses context, so initView has to run after context is set in onCreate.
        head = LayoutInflater.from(context).inflate(R.layout.feedbcak_head, null);

        back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
        textView = (TextView) findViewById(R.id.ss_title_text);
        textView.setText("意见反馈");
        messText = (EditText) findViewById(R.id.feedback_msg);
        send = (Button) findViewById(R.id.feedback_send);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.shishi_exam_msg_back:
                finish();
                break;
            case R.id.feedback_send:
                SendMessage();
                break;

            default:
                break;
        }

    }

    // 发送信息
    private void SendMessage() {

        // Trimmed before sending. Nothing checks for empty text, so an empty message is still
        // posted.
        final String sendmsg = messText.getText().toString().trim();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("method", "AddUserFeedBack"));
        pairs.add(new BasicNameValuePair("uid", UID));
        pairs.add(new BasicNameValuePair("message", sendmsg));
        new Thread() {

            @Override
            public void run() {
                JSONObject httpResultJSon = null;
                try {

                    // Feedback calls go to ConstUtil.URL_login, not ConstUtil.URL.
                    httpResultJSon = netHttpDataNet
                            .GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                    // Appending to "" turns a null reply into the text "null", which the handler's
                    // JSON parse then rejects.
                    String uid = httpResultJSon + "";
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = uid;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        }.start();

    }

    // 加载信息
    private void LoadMessage() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("method", "GetFeedBackList"));
        pairs.add(new BasicNameValuePair("uid", UID));
        // 10 entries per page, for both the first load and later pages.
        pairs.add(new BasicNameValuePair("num", "10"));

        new Thread() {

            @Override
            public void run() {
                JSONObject httpResultJSon = null;
                try {

                    httpResultJSon = netHttpDataNet
                            .GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                    String string = httpResultJSon + "";
                    System.out.println(string + "=======http=============");
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = string;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        }.start();
    }

    // 加载信息
    private void LoadMessage1() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("method", "GetFeedBackList"));
        pairs.add(new BasicNameValuePair("uid", UID));
        pairs.add(new BasicNameValuePair("num", "10"));
        // Reads pageIndex on the main thread before it is advanced, so the first call sends 2.
        pairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        // Advanced as the request goes out, so stopping at the top again before the page arrives
        // asks for the next page rather than the same one.
        pageIndex++;

        new Thread() {

            @Override
            public void run() {
                JSONObject httpResultJSon = null;
                try {

                    httpResultJSon = netHttpDataNet
                            .GetWebservicesJsonData(ConstUtil.URL_login, pairs);
                    String string = httpResultJSon + "";
                    System.out.println(string + "=======http=============");
                    Message message = handler.obtainMessage();
                    // Case 3 appends the older page and takes pageIndex back if the reply cannot
                    // be parsed.
                    message.what = 3;
                    message.obj = string;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ;
        }.start();
    }
}
