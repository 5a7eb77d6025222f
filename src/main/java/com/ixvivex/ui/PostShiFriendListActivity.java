/*
 * Lists the user's friends and lets them send an exam, named by the EXAMID extra, to one of them.
 * onCreate builds a Handler that runs UI steps on the main thread, then starts initData, whose
 * background thread fetches the friend list and posts message codes back: 0 and 100 open and close
 * the loading dialog, and 181 carries the parsed JSON. Rows fill a shared singleton vector that
 * init binds to the list. Tapping a row asks for confirmation. PaoData then records the exam on
 * the server in another thread and, on success, sends the friend a chat message before the handler
 * shows a toast and closes the screen.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.PostShiFriendAdapter;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.PostGetShiFriendBean;
import com.ixvivex.bean.PostGetShiFriendListBean;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostShiFriendListActivity extends Activity {

    private ListView friendLv;
    private PostShiFriendAdapter imMoreFriendAdapter;
    /**
     * Singleton holder whose vector backs the adapter. initData clears it before each load and
     * message 181 refills it, so the adapter and the item click handler read the same list.
     */
    private PostGetShiFriendListBean imgsflrBean = PostGetShiFriendListBean.getInstance();

    private static BroadcastReceiver receiver;
    private static IntentFilter filter;
    SharedPreferences spUser;
    private String id;
    private Handler handler;
    private Dialog dialog;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Read from the EXAMID extra in onCreate and sent as the examid parameter by PaoData.
     */
    private String exam_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.post_shifriendlist);

        ActivityManager.addActivity(this, "PostShiFriendListActivity");
        if(getIntent()!=null) {
            Intent intenet=getIntent();
            exam_id=intenet.getExtras().getString("EXAMID");
        }
        // Background threads only post codes here, so dialogs, toasts and list setup run on the
        // main thread. Code 2 means success and closes the screen, 3 means the server refused the
        // exam, 10 means the list came back without data or result, and 181 carries the list data.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                if (msg.what == 0) {
                    // Message 0 creates this dialog and message 100 cancels it. Both are posted
                    // from the same thread to this handler, so they are handled in that order.
                    dialog = Loading.showloading(PostShiFriendListActivity.this);
                    if (!isFinishing()) dialog.show();
                } else if (msg.what == 100) {
                    dialog.cancel();
                } else if(msg.what==2) {
                    Toast.makeText(PostShiFriendListActivity.this, "给“试”友抛题成功！", 2000).show();
                    finish();
                } else if(msg.what==3) {
                    Toast.makeText(PostShiFriendListActivity.this, "给“试”友抛题失败！", 2000).show();
                } else if(msg.what==5){
                    Toast.makeText(PostShiFriendListActivity.this, "您还不是对方的试友！", 2000).show();
                }
                else if (msg.what == 11) {
                    // Message 11 covers any exception from the list fetch or the exam post, and it
                    // is shown as a relogin prompt.
                    ToastUtil.showMessage(getString(R.string.str_relogin));
                }  else if (msg.what == 181) {
                    Bundle b_subject = msg.getData();
                    JsonModel resultJsonModel_subject = new JsonModel();
                    resultJsonModel_subject = (JsonModel) b_subject.get("jm");
                    // Rows are parsed only when status is 1, but init runs either way, so the list
                    // is bound even when it is empty. A row missing any key throws before the add,
                    // so that row is skipped and the remaining rows still load.
                    if(resultJsonModel_subject.status==1) {
                        for(int i=0; i<resultJsonModel_subject.list.length(); i++){
                            PostGetShiFriendBean friendBean=new PostGetShiFriendBean();
                            try {
                                JSONObject jobj=resultJsonModel_subject.list.getJSONObject(i);
                                friendBean.setHeadUrl(jobj.getString("Photo"));
                                friendBean.setShi_nikename(jobj.getString("Signed"));
                                friendBean.setShi_username(jobj.getString("MobilePhone"));
                                // The UID value is stored twice, once as the friend id and once as
                                // UId.
                                friendBean.setShiId(jobj.getString("UID"));
                                friendBean.setsubAccountSid(jobj.getString("subAccountSid"));
                                friendBean.setsubToken(jobj.getString("subToken"));
                                friendBean.setUId(jobj.getString("UID"));
                                friendBean.setvoipAccount(jobj.getString("voipAccount"));
                                friendBean.setvoipPwd(jobj.getString("voipPwd"));
                                imgsflrBean.getImgsfrVector().add(friendBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    init();
                }
                else if(msg.what==10){
                    Toast.makeText(PostShiFriendListActivity.this, "你还没有试友，请先添加！", 2000).show();
                }
            }
        };
        initData();
    }

    /**
     * Sends method GetImAddresslist with the stored uid, which defaults to "0" when none is saved
     * in the SXW preferences.
     */
    private void initData() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("method", "GetImAddresslist"));
        spUser=getSharedPreferences("SXW", 0);
        String spUID=spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));


        new Thread() {

            public void run() {
                super.run();

                handler.sendEmptyMessage(0);

                // Cleared before refilling so that a repeated load does not duplicate rows.
                if(imgsflrBean!=null) imgsflrBean.getImgsfrVector().clear();

                try {
                    JSONObject retResult2 = PostShiFriendListActivity.this.netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
                    JsonModel jsonModel = new JsonModel();
                    // A missing data field and a missing result field each post 10, yet message
                    // 181 is still sent below with whatever was parsed.
                    if (retResult2.has("data")) {
                        jsonModel.list = new JSONArray(retResult2.getString("data"));
                    }else{
                        handler.sendEmptyMessage(10);
                    }
                    if (retResult2.has("result")) {
                        jsonModel.status = Integer.parseInt(retResult2.getString("result"));
                    }else{
                        handler.sendEmptyMessage(10);
                    }
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jsonModel);
                    Message m = new Message();
                    m.setData(b);
                    m.what = 181;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    Log.e("", e.toString());
                    handler.sendEmptyMessage(11);
                    if (imMoreFriendAdapter != null) {
                        imMoreFriendAdapter.notifyDataSetChanged();
                    }
                }

                // Sent after both the success path and the exception path, so the loading dialog
                // closes either way.
                handler.sendEmptyMessage(100);
            }
        }.start();

    }
    /**
     * 初始化
     */
    private void init() {
        // Called from message 181 on each load, so every load creates a new adapter over the
        // shared vector and attaches fresh listeners.
        friendLv = (ListView) findViewById(R.id.friend_list);
        imMoreFriendAdapter = new PostShiFriendAdapter(this, imgsflrBean.getImgsfrVector());
        friendLv.setAdapter(imMoreFriendAdapter);//设置适配器

        friendLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling or a touch scroll the adapter is put in scrolling mode. On idle
                // that mode is switched off, and visible rows that still hold a tag get their data
                // loaded.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        imMoreFriendAdapter.setScorlling(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    default:
                        imMoreFriendAdapter.setScorlling(false);

                        int first = view.getFirstVisiblePosition();
                        int count = view.getChildCount();
                        for (int i = 0; i < count; i++) {
                            // The cast assumes each row's root view is a RelativeLayout.
                            RelativeLayout item = (RelativeLayout) view.getChildAt(i);
                            if (item.getTag() != null) {
                                // The adapter position is first + i: with first = 10, the third
                                // child (i = 2) maps to item 12. Clearing the tag keeps the next
                                // idle state from loading the same row again.
                                imMoreFriendAdapter.dataLoading(item, first + i);
                                item.setTag(null);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        imMoreFriendAdapter.setScorlling(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        friendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped position. That friend's voipAccount becomes both the
                // friendvoip parameter and the chat recipient in PaoData.
                dialog(PostShiFriendListActivity.this, "确定抛给试友吗",imgsflrBean.getImgsfrVector().get(arg2).getvoipAccount());
            }

        });
    }
    /**
     * Posts method AddThrewExamToFriend to ConstUtil.URL rather than the user URL that initData
     * uses. It sends the friend's VoIP account, the exam id, the uid, and the user's own
     * voipAccount, which is empty if none was saved.
     */
    private void PaoData(final String num){
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("method", "AddThrewExamToFriend"));
        params.add(new BasicNameValuePair("friendvoip", num));
        params.add(new BasicNameValuePair("examid", exam_id));

        spUser=getSharedPreferences("SXW", 0);
        String spUID=spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));
        params.add(new BasicNameValuePair("uservoip", spUser.getString("voipAccount","")));
        new Thread() {
            public void run() {
                try {
                    JSONObject retResult2 = PostShiFriendListActivity.this.netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
                    JsonModel jsonModel = new JsonModel();
                    if (retResult2.has("data")) {
                        jsonModel.list = new JSONArray(retResult2.getString("data"));
                    }
                    // optString gives an empty string when result is missing, so any value other
                    // than "1" posts 3 and returns, and the success toast and finish never run.
                    if ("1".equals(retResult2.optString("result"))) {
                        jsonModel.status = Integer.parseInt(retResult2.getString("result"));
                        // The chat text is sent only when "result" is 1. It ends with the
                        // literal "&*:" followed by pro_ID.
                        handleSendTextMessage(num, "我为您出套考卷，你敢挑战吗？\n\uD83D\uDC47点这里开始答题\n《" + Html.fromHtml("<u>"+retResult2.getString("pro_Name")+"</u>") + "》\n有胆就来试试！&*:" + retResult2.getString("pro_ID"));
                    }else{
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                        return;
                    }
                    // Reached only on success. Message 2 shows the toast and finishes the
                    // activity.
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jsonModel);
                    Message m = new Message();
                    m.setData(b);
                    m.what = 2;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    Log.e("", e.toString());
                    Message m = new Message();
                    m.what = 11;
                    handler.sendMessage(m);
                }
            }
        }.start();

    }
    // 给试友发送信息
    private void handleSendTextMessage(String mRecipients, CharSequence text) {
        // Null or whitespace-only text is dropped without sending anything.
        if (text == null || text.toString().trim().length() <= 0) {
            return;
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(mRecipients);
        ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
        msg.setBody(msgBody);
        //消息入库处理
        try {
            // If sending throws, the error is printed and passed on to the caller.
            long rowId = IMChattingHelper.sendECMessage(msg);
            // The row id returned by sendECMessage becomes the message's id.
            msg.setId(rowId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    public void dialog(Activity activity, String txt, final String num) {

        // Confirm dismisses the dialog and then starts PaoData with num. Cancel only dismisses.
        new CustomDialog.Builder(activity
                .getWindow().getContext())
                .setMessage(txt)
                .setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                PaoData(num);
                            }
                        })
                .setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        }).create().show();

    }
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when both static fields are set, because unregisterReceiver throws for
        // a receiver that was never registered.
        if (receiver != null && filter != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Its View parameter matches the android:onClick handler signature, and it only closes the
     * screen.
     */
    public void backClick(View v) {
        finish();
    }
}
