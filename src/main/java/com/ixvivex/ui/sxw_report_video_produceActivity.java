/*
 * Lists the products linked to one question id and loads them page by page. onCreate reads
 * "quesid", binds the header, the back button and the two containers, and wraps proVector_mxtk in
 * a jhbAdapter. It then creates the main-thread Handler, attaches the adapter and calls
 * GetProList. GetProList's worker thread posts message 0 with a JsonModel, or message 1 on any
 * exception. The handler appends items, advances PageIndex and switches between the empty
 * background and the list. Once the server answers with a status other than 1, is_last is set and
 * later GetProList calls only post message 77.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.jhbAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sxw_report_video_produceActivity extends Activity implements
        View.OnClickListener {
    private Context mContext = null;

    LinearLayout shishi_exam_msg_back;
    TextView txt_gradeSubjectName;

    private ListView listView_mxtk;
    private Handler handlerNew;

    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    public JSONObject retResult;
    /**
     * The adapter reads this Vector directly; it is filled only in handleMessage on the main
     * thread.
     */
    Vector<ProductBean> proVector_mxtk;

    private LinearLayout LinearLayout_listview, LinearLayout_bg;
    /**
     * Restored with setSelection after each refresh; the scroll listener is empty, so the shown
     * code leaves it at 0 and the list returns to the first row.
     */
    int firstVisible_mxtk = 0;// 监控listview滚动位置

    int PageIndex = 1;// 页码
    /**
     * Once set to 1 it never returns to 0, so later GetProList calls make no request.
     */
    int is_last = 0;// 标记已经是最后一页了
    private jhbAdapter adapter_mxtk;

    String examType = "4";
    /**
     * Default used only when there are no extras; a missing key gives null, which the request
     * sends as the text "null".
     */
    String quesid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxw_activity_teacher_produce);
        ActivityManager.addActivity(this, "sxw_report_video_produceActivity");
        mContext = this;


        if (getIntent() != null) {
            Intent intenet = getIntent();
            try {
                quesid = intenet.getExtras().getString("quesid");
            } catch (Exception e) {

            }
        }

        txt_gradeSubjectName = (TextView) findViewById(R.id.txt_gradeSubjectName);
        txt_gradeSubjectName.setText("学课程");

        shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);
        shishi_exam_msg_back.setOnClickListener(this);

        LinearLayout_listview = (LinearLayout) findViewById(R.id.LinearLayout_listview);
        LinearLayout_bg = (LinearLayout) findViewById(R.id.LinearLayout_bg);

        proVector_mxtk = new Vector<ProductBean>();

        adapter_mxtk = new jhbAdapter(sxw_report_video_produceActivity.this,
                proVector_mxtk);
        listView_mxtk = (ListView) findViewById(R.id.listView_mxtk);

        // Created on the main thread, so list and toast updates posted from the worker thread run
        // there.
        handlerNew = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Bundle b = msg.getData();
                        JsonModel resultJsonModel = new JsonModel();
                        resultJsonModel = (JsonModel) b.get("jm");
                        JSONObject jobj;
                        // Status 1 advances PageIndex and appends each returned entry. An entry
                        // whose fields fail to parse is skipped alone, because add runs only after
                        // every setter succeeded. pro_OnClicks is stored as the sale count.
                        if (resultJsonModel.status == 1) {
                            PageIndex++;
                            for (int i = 0; i < resultJsonModel.list.length(); i++) {
                                ProductBean proItem = new ProductBean();
                                try {
                                    jobj = resultJsonModel.list
                                            .getJSONObject(i);
                                    proItem.setPro_ID(jobj.getInt("pro_ID"));
                                    proItem.setPro_Name(jobj
                                            .getString("pro_Name"));
                                    System.out.println(jobj
                                            .getString("pro_Name"));
                                    proItem.setPro_Thumbnail(jobj
                                            .getString("pro_Thumbnail"));
                                    proItem.setPro_MarketPrice(jobj
                                            .getInt("pro_MarketPrice"));
                                    proItem.setPro_ShopPrice(jobj
                                            .getInt("pro_ShopPrice"));
                                    proItem.setPro_SaleNum(jobj
                                            .getInt("pro_OnClicks"));
                                    proItem.setIsExam(0);
                                    proVector_mxtk.add(proItem);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The adapter is notified and then set again before the saved row is
                            // selected.
                            listView_mxtk.setVisibility(View.VISIBLE);
                            adapter_mxtk.notifyDataSetChanged();
                            listView_mxtk.setAdapter(adapter_mxtk);
                            listView_mxtk.setSelection(firstVisible_mxtk);
                        } else {
                            // Any status other than 1, including an empty last page, marks the end
                            // of the list.
                            is_last = 1;
                            Toast.makeText(
                                    sxw_report_video_produceActivity.this,
                                    "据说，百宝箱里还有不少的干货哟，快去看看吧！",
                                    Toast.LENGTH_SHORT).show();
                        }

                        // Runs after both branches, so the background shows whenever nothing has
                        // been loaded at all.
                        if (proVector_mxtk.size() == 0) {
                            // 搜索列表为空
                            LinearLayout_bg.setVisibility(View.VISIBLE);
                            LinearLayout_listview.setVisibility(View.GONE);
                        } else {
                            LinearLayout_bg.setVisibility(View.GONE);
                            LinearLayout_listview.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Sent when the request or parsing throws; items already loaded stay visible
                    // and only an empty list switches to the background.
                    case 1:
                        Toast.makeText(sxw_report_video_produceActivity.this,
                                "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (proVector_mxtk.size() == 0) {
                            LinearLayout_bg.setVisibility(View.VISIBLE);
                            LinearLayout_listview.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        Toast.makeText(sxw_report_video_produceActivity.this,
                                "123", Toast.LENGTH_LONG).show();
                        break;
                    // Sent by GetProList instead of a request once is_last is 1.
                    case 77:
                        Toast.makeText(sxw_report_video_produceActivity.this,
                                "据说，百宝箱里还有不少的干货哟，快去看看吧！", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        };

        // The adapter is attached before the first load so the list exists when message 0 arrives.
        set_mxtk_Adapter();

        GetProList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shishi_exam_msg_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void set_mxtk_Adapter() {
        listView_mxtk.setAdapter(adapter_mxtk);
        // Both callbacks are empty, so scrolling in the shown code never triggers loading of the
        // next page.
        listView_mxtk.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Sends method=GetProductListByquesId with the question id to ConstUtil.URL. PageIndex is not
     * among the parameters.
     */
    public void GetProList() {
        if (is_last == 1) {
            handlerNew.sendEmptyMessage(77);
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("method",
                    "GetProductListByquesId"));
            params.add(new BasicNameValuePair("quesid", quesid + ""));

            new Thread() {
                public void run() {
                    try {
                        JSONObject retResult2 = null;
                        retResult2 = netHttpDataNet.GetWebservicesJsonData(
                                ConstUtil.URL, params);
                        JsonModel jsonModel = new JsonModel();
                        // The status is parsed first, and "data" is read only when it equals 1.
                        // This matches the handler, which reads list only in that case.
                        if (retResult2.has("result")) {
                            jsonModel.status = Integer.parseInt(retResult2
                                    .getString("result"));
                        }
                        if (jsonModel.status == 1) {
                            if (retResult2.has("data"))
                                jsonModel.list = new JSONArray(retResult2
                                        .getString("data"));
                        }
                        Bundle b = new Bundle();
                        b.putSerializable("jm", jsonModel);
                        Message m = new Message();
                        m.setData(b);
                        m.what = 0;// 获取商品列表完成
                        handlerNew.sendMessage(m);
                    } catch (Exception e) {
                        Log.e("", e.toString());
                        // Any failure, including a null reply or a non-numeric result, is reported
                        // as message 1, not as the end of the list.
                        handlerNew.sendEmptyMessage(1);
                    }
                }
            }.start();
        }
    }

    /**
     * Opens the search screen with an explicit intent; this screen stays on the back stack.
     */
    public void searchClick(View v) {
        // 商品列表搜索点击
        Intent it = new Intent(this, sxw_searchActivity.class);
        startActivity(it);
    }

    @Override
    protected void onPause() {

        // The fade pair is set before super.onPause so it applies to leaving this screen.
        super.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);// 取消弹入弹出效果
        super.onPause();
    }

    /**
     * HOME is consumed by moving the whole task to the back; every other key goes to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
