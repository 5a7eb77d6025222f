/*
 * Shows a four-page statistics pager for one submitted exam and fills it through two server
 * requests in a row. onCreate reads the ids from the intent extras and builds the pager.
 * readyStartResultActivity then asks the web service for the exam id on a worker thread and posts
 * message 22. On 22 the handler calls initgetData, whose worker thread fetches the rate figures
 * and posts 10, or 13 on any error. Message 10 copies each returned row into the int fields,
 * pushes them into the four fragments, sets isreturn and refreshes the first page; after that,
 * onPageSelected sets a static flag around each selected page's onResume.
 */
package com.ixvivex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.ScoreInfoModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.fragment.RecordPager1;
import com.ixvivex.fragment.RecordPager2;
import com.ixvivex.fragment.RecordPager3;
import com.ixvivex.fragment.RecordPagermyexam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four static flags are shared by every instance of this activity. They start at 2 for the
 * first page and 1 for the others, and only onPageSelected changes them.
 */
public class ExamStatisticActivity extends FragmentActivity {
    // 我的考试
    public static int flag1 = 2; // flag1=2标识可刷新
    // 年级统计
    public static int flag2 = 1;
    // 考试统计
    public static int flag3 = 1;
    // 题型统计
    public static int flag4 = 1;

    /**
     * Used by both worker threads, readyStartResultActivity and initgetData, to call the web
     * service.
     */
    protected HttpDataNet netHttpDataNet = new HttpDataNet();

    private ViewPager viewPager;

    /**
     * Order is fixed in initView: index 0 is RecordPagermyexam, 1 RecordPager2, 2 RecordPager1 and
     * 3 RecordPager3. Case 10 of the handler casts by index, so the two places must stay in step.
     */
    private List<Fragment> fragments;

    private FragmentPagerAdapter adapter;

    /**
     * Filled from the "examId" extra, but sent as the scoreid parameter of GetExamIdByScoreid.
     */
    private String scoreId;

    private String userid;

    /**
     * Written by the readyStartResultActivity thread before it posts 22, so initgetData, which
     * runs only on 22, finds it set.
     */
    private ScoreInfoModel fromJson;

    /**
     * Sent as-is by initgetData; appending "" turns a null into the text "null".
     */
    private String examsubmitguid;

    /**
     * Stays 0 until a statistics row has been applied in case 10. While it is 0, onPageSelected
     * ignores page changes.
     */
    int isreturn = 0;

    /**
     * Built in onCreate, so its handleMessage runs on the main thread; both worker threads post to
     * it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examsistic);

        ActivityManager.addActivity(ExamStatisticActivity.this, "ExamStatisticActivity");

        if (getIntent() != null) {
            Intent intenet = getIntent();
            // If the intent has no extras, getExtras() returns null and the exception is
            // swallowed. All three ids then stay null, and the scoreid goes out as "null".
            try {
                scoreId = intenet.getExtras().getString("examId");
                examsubmitguid = intenet.getExtras().getString("examsubmitguid");
                userid = intenet.getExtras().getString("userid");
                Log.v("xd", "examsubmitguid=" + examsubmitguid);
            } catch (Exception e) {
            }
        }
        // Must come before any reply is handled, since case 10 reads the fragments list that
        // initView fills.
        initView();
        readyStartResultActivity(scoreId);
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // 22 means the exam id is known, so the statistics request starts. 10 carries the
                // statistics result. 12 only shows a toast; 13, a failed statistics request,
                // refreshes the pager here on the main thread and shows a toast.
                switch (msg.what) {
                    case 22:
                        initgetData();
                        break;
                    case 10:
                        try {
                            Bundle b_subject = msg.getData();
                            new JsonModel();
                            JsonModel resultJsonModel_subject = (JsonModel) b_subject.get("jm");
                            // status is parsed from the reply's "result" field by initgetData;
                            // only 1 applies figures.
                            if (resultJsonModel_subject.status == 1) {

                                // Each row overwrites all eight fields and sets all four pages
                                // again, so with several rows the last one wins. An empty list
                                // leaves the pages untouched and isreturn at 0.
                                for (int i = 0; i < resultJsonModel_subject.list
                                        .length(); i++) {
                                    JSONObject jobj;
                                    try {
                                        jobj = resultJsonModel_subject.list
                                                .getJSONObject(i);
                                        // getInt throws a JSONException when a key is missing; the
                                        // catch below then skips the rest of that row, including
                                        // the isreturn update.
                                        exam_total_score = (jobj
                                                .getInt("exam_total_score"));
                                        score_total = (jobj.getInt("score_total"));
                                        alluser = (jobj.getInt("totaluser"));
                                        NUM = (jobj.getInt("orderNUM"));

                                        excellent = (jobj.getInt("excellent"));
                                        fine = (jobj.getInt("fine"));
                                        middling = (jobj.getInt("middling"));
                                        Poor = (jobj.getInt("Poor"));

                                        //position==0的时候
                                        ((RecordPagermyexam) fragments.get(0)).setdate(
                                                exam_total_score, score_total);

                                        //position==1的时候
                                        ((RecordPager2) fragments.get(1)).setdate(
                                                alluser, NUM);

                                        //position==2的时候
                                        ((RecordPager1) fragments.get(2)).setdate(
                                                excellent, fine, middling, Poor);

                                        //position==3的时候
                                        ((RecordPager3) fragments.get(3)).setdate(
                                                excellent, fine, middling, Poor);

                                        // From here on, page changes trigger the flag-and-onResume
                                        // refresh in onPageSelected.
                                        isreturn = 1;
                                        // Page 0 is already showing, and ViewPager fires no
                                        // selection event for the initial page, so it is resumed
                                        // by hand to show the new figures.
                                        fragments.get(0).onResume();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:// 没有摇到题
                        Toast.makeText(ExamStatisticActivity.this, "没有摇到题哦，再摇一次吧！", 2000)
                                .show();
                        break;
                    case 13:// 网络不给力
                        // Refreshes the pager after a failed statistics request, before the toast.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(ExamStatisticActivity.this, "您的网络不给力！", 2000)
                                .show();
                        break;
                    default:
                        break;

                }
            }
        };

    }

    public void backClick(View v) {
        finish();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.record_viewpager);
        fragments = new ArrayList<Fragment>();
        RecordPager1 recordPager1 = new RecordPager1();
        RecordPager2 recordPager2 = new RecordPager2();
        RecordPager3 recordPager3 = new RecordPager3();
        RecordPagermyexam recordPager4 = new RecordPagermyexam();

        // The list index is the page position, so the "myexam" page comes first, followed by pages
        // 2, 1 and 3.
        fragments.add(recordPager4);
        fragments.add(recordPager2);
        fragments.add(recordPager1);
        fragments.add(recordPager3);

        // Returns the prebuilt instances by position instead of creating pages, so the same
        // objects that case 10 casts are the ones shown.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //只有当进行网络请求成功时才允许可用
                if (isreturn != 0) {
                    //position==0的时候
                    if (position == 0) {
                        // Each branch raises its page's flag to 2 just for the direct onResume
                        // call, then leaves it at 3. For example, selecting position 1 sets flag2
                        // to 2, resumes RecordPager2, and ends with flag2 at 3.
                        flag1 = 2;// flag1=2标识可刷新
                        fragments.get(0).onResume();
                        flag1 = 3;
                    }

                    //position==1的时候
                    if (position == 1) {
                        flag2 = 2;
                        fragments.get(1).onResume();
                        flag2 = 3;
                    }

                    //position==2的时候
                    if (position == 2) {
                        flag3 = 2;
                        fragments.get(2).onResume();
                        flag3 = 3;
                    }

                    //position==3的时候
                    if (position == 3) {
                        flag4 = 2;
                        fragments.get(3).onResume();
                        flag4 = 3;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 通过scoreid获取考试的examid
     */
    private void readyStartResultActivity(final String scoreid) {
        // The worker thread captures this list, so it is built completely before the thread
        // starts.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("method", "GetExamIdByScoreid"));
        pairs.add(new BasicNameValuePair("scoreid", scoreid + ""));
        new Thread() {

            public void run() {
                JSONObject httpResultJSon = null;
                try {

                    // A null reply makes getString throw a NullPointerException; the catch below
                    // swallows it and no message is posted.
                    httpResultJSon = netHttpDataNet
                            .GetWebservicesJsonData(ConstUtil.URL, pairs);
                    // The reply's result is compared as text, so only the exact string "1" counts.
                    // A missing "result" key throws and ends up in the same catch.
                    if (httpResultJSon.getString("result").equals("1")) {
                        Gson gson = new Gson();
                        // Appending to "" turns the JSONObject into its JSON text, which Gson maps
                        // onto ScoreInfoModel.
                        fromJson = gson.fromJson("" + httpResultJSon,
                                ScoreInfoModel.class);

                        // The next request is started through the handler rather than from this
                        // thread, so initgetData begins on the main thread.
                        handler.sendEmptyMessage(22);
                    } else {
                        ToastUtil.showMessage("网络状态不佳，请重试~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            };
        }.start();

    }

    public void initgetData() {
        getSharedPreferences("SXW", 0);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("method", "GetExamExcellentRate"));

        // The int exam id from the first reply becomes the examid parameter of the statistics
        // call.
        int examId = fromJson.getExamid();
        params.add(new BasicNameValuePair("examid", examId + ""));
        params.add(new BasicNameValuePair("examsubmitguid", examsubmitguid
                + ""));
        params.add(new BasicNameValuePair("uid", userid));
        new Thread() {

            @Override
            public void run() {

                try {
                    JSONObject retResult = null;
                    retResult = netHttpDataNet.GetWebservicesJsonData(
                            ConstUtil.URL, params);

                    JsonModel jsonModel = new JsonModel();
                    // The "data" field is read as a string and parsed again into an array. A
                    // missing "data" or "result" key leaves the matching field unset.
                    if (retResult.has("data"))
                        jsonModel.list = new JSONArray(retResult
                                .getString("data"));
                    if (retResult.has("result"))
                        jsonModel.status = Integer.parseInt(retResult
                                .getString("result"));

                    Bundle b = new Bundle();
                    b.putSerializable("jm", jsonModel);
                    Message m = new Message();
                    m.setData(b);

                    // 10 is the case that unpacks the figures and fills the pages.
                    m.what = 10;

                    handler.sendMessage(m);
                } catch (Exception e) {
                    Log.e("", e.toString());
                    // Any failure, such as a null reply, unparseable data or a non-numeric result,
                    // is reported as 13.
                    handler.sendEmptyMessage(13);
                }

            }

        }.start();
    }


    /**
     * 总人数
     */
    private int alluser;
    /**
     * 年级的排名
     */
    private int NUM;
    /**
     * 考试的总分
     */
    private int exam_total_score;
    /**
     * 当前的分数
     */
    private int score_total;
    /**
     * 优
     */
    private int excellent;
    /**
     * 良
     */
    private int fine;
    /**
     * 中
     */
    private int middling;
    /**
     * 差
     */
    private int Poor;


}
