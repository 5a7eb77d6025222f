/*
 * Shows a friend list fetched as JSON and sorts it by the first pinyin letter of each friend's
 * signed name. It lets the user tick friends and send them homework, or send one friend an exam
 * challenge, as chat text messages. On each resume, getDataFromServeice either draws the cached
 * reply for url and then refreshes the cache over the network, or, with no cache, draws the
 * network reply. Either way, a reply with result 1 and data goes through filledData and
 * setOnListener to build the adapter. toSend reads the work details from the hosting
 * SelectGroupOrSingle activity and passes them to uploadWork, which posts on a worker thread,
 * sends one message per ticked VoIP account and reports back through handler. The send code shares
 * viopAccount and sendFailed, and getChatuser needs the adapter that setOnListener creates.
 */
package com.ixvivex.ecdemo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.FriendsBean;
import com.ixvivex.bean.FriendsList;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.NetWorkHelper;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.sortlistview.CharacterParser;
import com.ixvivex.ecdemo.sortlistview.ClearEditText;
import com.ixvivex.ecdemo.sortlistview.PinyinComparator;
import com.ixvivex.ecdemo.sortlistview.SideBar;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.ecdemo.ui.contact.ECContacts;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.afinal.simplecache.ACache;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own SectionIndexer, where a section number is the char code of a sort letter; the
 * side bar listener uses the adapter's getPositionForSection instead.
 */
public class SendSingleFragment extends TabFragment implements SectionIndexer {
    /**
     * TYPE_SELECT is the only value for which item clicks toggle a row's checkbox; TYPE is also
     * handed to the adapter.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECT = 2;   //多选
    public static final int TYPE_NON_GROUP = 3; //屏蔽群组的选择
    /**
     * UUDATA_FORDATA and UUDATA_FORVIEW are the type argument of getDataFromWeb: the first only
     * stores the reply in the cache, the second also parses and shows it.
     */
    public static final int UUDATA_FORDATA=4;//有缓存时只刷新缓存
    public static final int UUDATA_FORVIEW=5;//无缓存时加载并显示
    /**
     * Null until a reply with data arrives; setOnListener replaces it with filledData's filtered,
     * sorted copy, and section lookups and item clicks index into it.
     */
    private List<FriendsBean> SourceDateList;
    /**
     * Gets the VoIP account and a comma on every item click in select mode, including clicks that
     * untick, so a friend clicked twice appears twice.
     */
    StringBuffer sb = new StringBuffer("");
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private SortGroupForMultiAdapter adapter;
    private ClearEditText mClearEditText;

    private TextView dialog;
    private SideBar sideBar;

    private int lastFirstVisibleItem = -1;
    private LinearLayout titleLayout;
    private TextView title;
    private ListView sortListView;

    private FriendsList friendsList;
    private TextView tvNofriends;
    SharedPreferences spUser;
    private Dialog dialog1;
    /**
     * Created in onCreate on the main thread, so the worker threads in uploadWork and PaoData post
     * here to reach the UI.
     */
    private Handler handler;

    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Address of the friend list request and also the key under which its JSON reply is cached in
     * ACache.
     */
    String url;
    int TYPE;
    private String workTitle;
    /**
     * 缓存对象
     */
    private ACache mCache;
    private RequestQueue mQueue; // 声明一个请求队列对象
    /**
     * Sent by PaoData as the examid parameter.
     */
    public String exam_id;

    public SendSingleFragment() {
    }

    /**
     * The no-argument constructor leaves url, TYPE and exam_id unset, so loading then looks up the
     * cache and the request with a null url.
     */
    public SendSingleFragment(String url, int TYPE, String examid) {
        this.url = url;
        this.TYPE = TYPE;
        this.exam_id = examid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Message codes: 0 creates and shows a loading dialog in dialog1, 100 cancels it, 2 is
        // ignored, and 3, 5 and 11 show toasts; 100 relies on a prior 0 because dialog1 is only
        // set there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 0) {
                    dialog1 = Loading.showloading(getActivity());
                    dialog1.show();

                } else if (msg.what == 100) {
                    dialog1.cancel();
                } else if (msg.what == 2) {
                    // 结果已在发送线程中处理
                } else if (msg.what == 3) {
                    Toast.makeText(getActivity(), "发送失败！", 2000).show();
                } else if (msg.what == 5) {
                    Toast.makeText(getActivity(), "您还不是对方的试友！", 2000).show();
                } else if (msg.what == 11) {
                    Toast.makeText(getActivity(), "你的网络不给力，请重新登录！", 2000).show();
                }
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are looked up again on every resume before loading, because the data callbacks
        // write into sortListView and sideBar.
        initViews();
        getDataFromServeice();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);


        // 实例化右侧
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);


        sortListView = (ListView) findViewById(R.id.country_lvcountry);
    }


    /**
     * Must run after initViews and after SourceDateList holds the raw server list; each call
     * builds a new adapter, so earlier check marks are lost.
     */
    public void setOnListener() {
        // 根据a-z进行排序源数据
        SourceDateList = filledData(SourceDateList);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortGroupForMultiAdapter(getActivity(), SourceDateList, TYPE);
        sortListView.setAdapter(adapter);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("FragmentAddFriends", "FriendsBean:" + SourceDateList.get(position).toString());
                // The selection that getChatuser later reads comes from the adapter's check map,
                // not from sb.
                if (TYPE == TYPE_SELECT) {
                    if (view.getTag() instanceof SortGroupForMultiAdapter.ViewHolder) {
                        SortGroupForMultiAdapter.ViewHolder holder = (SortGroupForMultiAdapter.ViewHolder) view.getTag();
                        holder.contactitem_select_cb.toggle();
                        sb.append(SourceDateList.get(position).getVoipAccount()).append(",");
                    }
                }
            }
        });
    }

    /**
     * 判断手机格式是否正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^[1-9]\\d{10}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Comma-separated recipient list written by uploadWork and split inside its worker thread.
     */
    private String viopAccount;
    /**
     * Reset to false before each send loop and set by handleSendTextMessage on any send error;
     * volatile so the value is visible across threads.
     */
    private volatile boolean sendFailed;

    /**
     * Builds AddHomeWorkLog parameters from the stored UID and the work fields, then on a new
     * thread posts them and, on result 1, sends the returned title and job id to every selected
     * account.
     */
    private void uploadWork(final String content, final int index, final String type, final String proid) {

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "AddHomeWorkLog"));

        // UID falls back to "0" when no user is stored under preferences SXW.
        spUser = getActivity().getSharedPreferences("SXW", 0);
        String spUID = spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));
        params.add(new BasicNameValuePair("proid", proid));
        params.add(new BasicNameValuePair("worktype", type));
        params.add(new BasicNameValuePair("grouptype", "0"));
        params.add(new BasicNameValuePair("workcontent", content));

        viopAccount = getChatuser();
        if (viopAccount.endsWith(","))
            viopAccount = viopAccount.substring(0, viopAccount.length() - 1);
        // With nothing ticked sendtoid is empty, and split(",") on an empty string yields one
        // empty recipient.
        params.add(new BasicNameValuePair("sendtoid", viopAccount));

        new Thread() {
            public void run() {

                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, params);
                    final JsonModel jm = new JsonModel();

                    // data is optional; without it jm.list stays unset.
                    if (retResult.has("data"))
                        jm.list = new JSONArray(retResult.getString("data"));

                    // optString returns "" for a missing result, so a reply without one takes the
                    // failure branch.
                    if ("1".equals(retResult.optString("result"))) {
                        jm.status = Integer.parseInt(retResult.getString("result"));
                        String[] split = viopAccount.split(",");
                        sendFailed = false;

                        for (int i = 0; i < split.length; i++) {
                            String msg;
                            // The text is the returned title, a run of newlines, then a trailer;
                            // an empty proid becomes resourceid 0, e.g. type 1 with H_Id 57 gives
                            // &*:type=1,jobid=57,resourceid=0:*&.
                            if (proid.equals(""))
                                msg = retResult.get("title").toString() + "\n\n\n\n\n\n\n\n\n \n" + "&*:type=" + type + ",jobid=" + retResult.get("H_Id") + ",resourceid=" + "0:*&";
                            else
                                msg = retResult.get("title").toString() + "\n\n\n\n\n\n\n\n\n \n" + "&*:type=" + type + ",jobid=" + retResult.get("H_Id") + ",resourceid=" + proid + ":*&";
                            // A failed send only sets sendFailed, so every later account is still
                            // tried.
                            handleSendTextMessage(split[i], msg);
                        }

                        // One failed send is enough to post what 3 and return, skipping the
                        // success toast, the activity closing and the what 2 message.
                        if (sendFailed) {
                            Message f = new Message();
                            f.what = 3;
                            handler.sendMessage(f);
                            return;
                        }

                        ToastUtil.showMessage("作业发送成功");

                        // Closes each activity of the send flow that ActivityManager still holds
                        // under its name, then calls finish().
                        if (ActivityManager.getActivity("ExamAdjustActivity") != null)
                            ActivityManager.getActivity("ExamAdjustActivity").finish();

                        if (ActivityManager.getActivity("AddListActivity") != null)
                            ActivityManager.getActivity("AddListActivity").finish();

                        if (ActivityManager.getActivity("SendWorkActivity") != null)
                            ActivityManager.getActivity("SendWorkActivity").finish();

                        if (ActivityManager.getActivity("SelectGroupOrSingle") != null)
                            ActivityManager.getActivity("SelectGroupOrSingle").finish();

                        if (ActivityManager.getActivity("ConfirmExamActivity") != null)
                            ActivityManager.getActivity("ConfirmExamActivity").finish();

                        finish();


                    } else {
                        // A reply whose "result" is not 1 gives a failure toast (what 3). The
                        // what 2 message below is still sent, but it has no effect.
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                    }

                    // The parsed JsonModel rides in the Bundle under key jm.
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jm);
                    Message m = new Message();
                    m.setData(b);
                    m.what = 2;
                    handler.sendMessage(m);
                } catch (Exception e) {
                    // Any exception here, from the request, a null reply or a missing title or
                    // H_Id in get(), ends in the what 11 toast.
                    Log.e("", e.toString());
                    Message m = new Message();
                    m.what = 11;
                    handler.sendMessage(m);
                }
            }
        }.start();

    }

    /**
     * The positive button dismisses the dialog and calls PaoData with num as the friend's VoIP
     * account; the negative button only dismisses.
     */
    public void dialog(Activity activity, String str, final String num) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity.getWindow().getContext());
        builder.setMessage(str);
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        PaoData(num);

                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    /**
     * Posts AddThrewExamToFriend with exam_id, the friend, and the stored uid and VoIP account; on
     * result 1 it sends that friend one challenge message.
     */
    private void PaoData(final String num) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "AddThrewExamToFriend"));
        params.add(new BasicNameValuePair("friendvoip", num));
        params.add(new BasicNameValuePair("examid", exam_id));
        params.add(new BasicNameValuePair("threwtype", "0"));
        spUser = getActivity().getSharedPreferences("SXW", 0);
        String spUID = spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));
        params.add(new BasicNameValuePair("uservoip", spUser.getString("voipAccount", "")));

        new Thread() {
            public void run() {

                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
                    final JsonModel jm = new JsonModel();

                    if (retResult.has("data")) {
                        jm.list = new JSONArray(retResult.getString("data"));
                    }

                    if ("1".equals(retResult.optString("result"))) {
                        jm.status = Integer.parseInt(retResult.getString("result"));
                        // The message names the returned pro_Name and ends with &*: plus pro_ID;
                        // both are read with getString, so a reply missing either throws and ends
                        // in the what 11 toast.
                        handleSendTextMessage(num, "我为您出套考卷，你敢挑战吗？\n\uD83D\uDC47点这里开始答题\n《" + Html.fromHtml("<u>" + retResult.getString("pro_Name") + "</u>") + "》\n有胆就来试试！&*:" + retResult.getString("pro_ID"));
                    } else {
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                    }
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jm);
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

    /**
     * Blank or null text sends nothing. Send errors are printed and set sendFailed, and the
     * returned row id becomes the message id.
     */
    private void handleSendTextMessage(String mRecipients, CharSequence text) {
        if (text != null && text.toString().trim().length() > 0) {
            // Each call builds a fresh text message for one recipient.
            final ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
            msg.setTo(mRecipients);
            ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
            msg.setBody(msgBody);
            try {
                long rowId = IMChattingHelper.sendECMessage(msg);
                msg.setId(rowId);

            } catch (Exception e) {
                e.printStackTrace();
                sendFailed = true;
            }

        }
    }


    /**
     * 有缓存时先显示缓存数据，再从网络刷新缓存；
     * 无缓存时从网络加载并显示
     */
    public void getDataFromServeice() {
        // Because the cache is keyed by url, fragments built with different urls keep separate
        // cached lists.
        mCache = ACache.get(getActivity());
        JSONObject cachedJson = mCache.getAsJSONObject(url);
        // A JSONObject never equals a String, so only a null cache entry selects the network-first
        // branch.
        if (cachedJson != null && !"".equals(cachedJson)) {
            //加载本地数据缓存数据到listView,就是把上面得到的list数据添加到适配器中
            getDataFromLocal(cachedJson);
            // After a cache hit the network reply only overwrites the cache, so fresh data is
            // shown on the next resume.
            getDataFromWeb(UUDATA_FORDATA);
        } else {
            getDataFromWeb(UUDATA_FORVIEW);

        }

    }

    /**
     * 从网络获取好友列表并写入缓存
     */
    public void getDataFromWeb(final int type) {

        // Without a network connection a toast is shown and the list is left as it is.
        if (NetWorkHelper.checkNetState(getActivity())) {
            // The request queue is created once and reused.
            if (mQueue == null)
                mQueue = Volley.newRequestQueue(getActivity());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.e("FragmentAddFriends", "web返回的json:" + (response != null ? response.optString("result") : null));
                        if (response != null && !"".equals(response)) {
                            // Every non-null reply is cached, even one whose result is not 1.
                            mCache.put(url, response);
                            switch (type) {
                                case UUDATA_FORDATA:
                                    //仅更新缓存
                                    break;
                                case UUDATA_FORVIEW:
                                    Gson gson = new Gson();
                                    friendsList = gson.fromJson(response.toString(), FriendsList.class);
                                    // Only result 1 with a non-empty data list replaces
                                    // SourceDateList and rebuilds the views and adapter; otherwise
                                    // the screen keeps what it showed.
                                    if (friendsList.getResult().equals("1")) {
                                        //判断列表集合中是否有数据
                                        if (friendsList.getData() != null) {
                                            if (friendsList.getData().size() > 0) {
                                                SourceDateList = friendsList.getData();
                                                initViews();
                                                setOnListener();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Parsing errors, including a null result field, are printed and leave the
                        // list unchanged.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request errors only toast; the cache and the list stay unchanged.
                    Toast.makeText(getActivity(), "服务器获取数据失败", Toast.LENGTH_SHORT).show();

                }
            });
            mQueue.add(jsonObjectRequest);

        } else {
            Toast.makeText(getActivity(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 从缓存中读取好友列表并显示
     */
    public void getDataFromLocal(JSONObject cachedJson) {

        // Reads the entry from mCache again and shows it under the same result-1 and non-empty
        // rules as the network path.
        try {
            JSONObject asJSONObject = mCache.getAsJSONObject(url);
            if (asJSONObject != null && !"".equals(asJSONObject)) {
                Gson gson = new Gson();
                friendsList = gson.fromJson(asJSONObject.toString(), FriendsList.class);
                Log.e("FragmentAddFriends", "mCache返回的friendsList:" + friendsList.toString());
                if (friendsList.getResult().equals("1")) {
                    //判断列表集合中是否有数据
                    if (friendsList.getData() != null) {
                        if (friendsList.getData().size() > 0) {
                            SourceDateList = friendsList.getData();
                            initViews();
                            setOnListener();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<FriendsBean> filledData(List<FriendsBean> date) {
        try {
            List<FriendsBean> mSortList = new ArrayList<FriendsBean>();
            for (int i = 0; i < date.size(); i++) {
                FriendsBean sortModel = new FriendsBean();
                // An entry is kept only if UID is non-negative and the signed name, sub-account
                // sid, sub-token, VoIP account and VoIP password are all non-null and non-empty;
                // photo and phone are copied unchecked.
                if (date.get(i).getUID() >= 0 && date.get(i).getSigned() != null && !"".equals(date.get(i).getSigned()) && date.get(i).getSubAccountSid() != null && !"".equals(date.get(i).getSubAccountSid())
                        && date.get(i).getSubToken() != null && !"".equals(date.get(i).getSubToken()) && date.get(i).getVoipAccount() != null && !"".equals(date.get(i).getVoipAccount()) &&
                        date.get(i).getVoipPwd() != null && !"".equals(date.get(i).getVoipPwd())) {
                    //写入的数据
                    sortModel.setUID(date.get(i).getUID());
                    sortModel.setSigned(date.get(i).getSigned());
                    sortModel.setPhoto(date.get(i).getPhoto());
                    sortModel.setMobilePhone(date.get(i).getMobilePhone());
                    sortModel.setSubAccountSid(date.get(i).getSubAccountSid());
                    sortModel.setSubToken(date.get(i).getSubToken());
                    sortModel.setVoipAccount(date.get(i).getVoipAccount());
                    sortModel.setVoipPwd(date.get(i).getVoipPwd());
                    //汉字转换成拼音
                    String pinyin = characterParser.getSelling(date.get(i).getSigned());
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    mSortList.add(sortModel);
                }

            }
            // Returns new objects; the input list is not changed.
            return mSortList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null only when a step above throws, such as date.size() on a null list.
        return null;
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {


        // An empty filter shows the whole list; otherwise a friend matches when the signed name
        // contains the text or its pinyin starts with it, e.g. zh matches a name whose pinyin
        // begins zh.
        List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter this is the same list object as SourceDateList, so the sort
            // below reorders it in place.
            filterDateList = SourceDateList;
            tvNofriends.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (FriendsBean sortModel : SourceDateList) {
                String name = sortModel.getSigned();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

        // The no-friends label is shown on an empty result and hidden again only by an empty
        // filter.
        if (filterDateList.size() == 0) {
            tvNofriends.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Returns the sort letter's char code, e.g. 'B' gives 66, the same kind of value
        // getPositionForSection compares against.
        return SourceDateList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose upper-cased sort letter equals section; -1 when no
        // row has it.
        for (int i = 0; i < SourceDateList.size(); i++) {
            String sortStr = SourceDateList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yuntongxun_sortlist_add_friends;
    }


    @Override
    protected void onTabFragmentClick() {
    }


    @Override
    protected void onReleaseTabUI() {
    }

    /**
     * Reverse lookup on a raw HashMap: getKey returns an ArrayList of every key whose value equals
     * the argument, in HashMap iteration order, and an empty list when none match.
     */
    public class Map_ValueGetKey {

        HashMap map;

        public Map_ValueGetKey(HashMap map) {

            this.map = map;
        }

        public Object getKey(Object value) {
            ArrayList list = new ArrayList();
            Set set = map.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry m = (Map.Entry) it.next();
                // Calls equals on the stored value, so a null value in the map throws here.
                if (m.getValue().equals(value)) {
                    list.add(m.getKey());
                }
            }

            return list;
        }

    }

    /**
     * Reads the keys whose check-map value is true as adapter positions and comma-joins those
     * friends' VoIP accounts, e.g. ticks on rows 0 and 2 with accounts a and c give a,c in map
     * order; it is empty when nothing is ticked.
     */
    public String getChatuser() {

        StringBuilder selectUser = new StringBuilder();


        Map_ValueGetKey map = new Map_ValueGetKey(adapter.getCheckMap());
        List<Integer> positions = (List<Integer>) map.getKey(true);
        for (int position : positions) {
            FriendsBean item2 = (FriendsBean) adapter.getItem(position);
            if (item2 != null) {
                selectUser.append(item2.getVoipAccount()).append(",");
            }
        }

        // Drops the last comma.
        if (selectUser.length() > 0) {
            selectUser.deleteCharAt(selectUser.length() - 1);
        }
        Log.e("FragmentAddFriends", "getChatuser():selectUser:" + selectUser.toString());
        return selectUser.toString();
    }

    /**
     * Walks the same ticked positions, but for each friend also inserts a contact with the signed
     * name as both contact id and nickname, and returns the names comma-joined.
     */
    public String getChatuserName() {

        StringBuilder selectUser = new StringBuilder();


        Map_ValueGetKey map = new Map_ValueGetKey(adapter.getCheckMap());
        List<Integer> positions = (List<Integer>) map.getKey(true);
        for (int position : positions) {
            FriendsBean item2 = (FriendsBean) adapter.getItem(position);
            ECContacts item = new ECContacts();
            item.setContactid(item2.getSigned());
            item.setNickname(item2.getSigned());
            ContactSqlManager.insertContact(item);

            if (item != null) {
                selectUser.append(item.getNickname()).append(",");
            }
        }

        if (selectUser.length() > 0) {
            selectUser.deleteCharAt(selectUser.length() - 1);
        }
        Log.e("FragmentAddFriends", "getChatuserName():selectUser:" + selectUser.toString());
        return selectUser.toString();
    }


    /**
     * The host activity must be SelectGroupOrSingle, or the cast throws; a null proid becomes "",
     * a null type becomes "1", a non-null titlex replaces the work content, and t is passed on as
     * index.
     */
    public void toSend(int t) {
        SelectGroupOrSingle ac = (SelectGroupOrSingle) getActivity();

        String workcontent = ac.getWorkcontent();
        String type = ac.getType();
        String proid = ac.getProid();
        String titlex = ac.getTitlex();
        if (proid == null)
            proid = "";
        if (type == null)
            type = "1";


        if (titlex != null)
            workcontent = titlex;

        uploadWork(workcontent, t, type, proid);
    }

}
