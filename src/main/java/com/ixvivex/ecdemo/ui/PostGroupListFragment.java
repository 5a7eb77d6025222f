/*
 * Shows the user's groups from the local group store as a checkable list and sends homework or an
 * exam invitation to them. Tapping a joined group toggles its id in the comma-separated `sb`
 * buffer, and the adapter rebuilds each checkbox from that buffer. `toGroupSend` reads the work
 * details from the host activity and calls `uploadWork`. `uploadWork` records the work on the
 * server on a worker thread, then sends an IM text to each selected group through
 * `handleSendTextMessage`. `dialog` and `PaoData` do the same for one recipient's exam. The worker
 * threads report back through `handler` message codes, which run on the thread that created the
 * handler.
 */
package com.ixvivex.ecdemo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.DemoUtils;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ecdemo.storage.GroupSqlManager;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.ixvivex.ecdemo.ui.contact.ContactLogic;
import com.ixvivex.ecdemo.ui.group.DemoGroup;
import com.ixvivex.ecdemo.ui.group.GroupService;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 *群发
 */
public class PostGroupListFragment extends TabFragment implements GroupService.Callback {

    /**
     * Handle to the "SXW" preferences, reloaded by both network methods to read "UID" (defaulting
     * to "0") and, in `PaoData`, "voipAccount".
     */
    SharedPreferences spUser;
    public ListView mListView;
    private GroupAdapter mGroupAdapter;
    /**
     * Static, so once `onResume` sets it, it stays true for every instance of this fragment in the
     * process.
     */
    public static boolean sync = false;
    boolean isDiscussion = false;
     /**
      * Set by `onSyncGroup`. After that, `onGroupFragmentVisible` stops reloading the list.
      */
     private boolean isRefresh = false;

    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    private Dialog dialog1;
    /**
     * Receives the worker threads' result codes: 0 shows a loading dialog, 100 cancels it, 3 and 5
     * show failure toasts, 11 shows a network-error toast, and 2 is ignored.
     */
    private Handler handler;

    /**
     * The group behind the most recent list tap, kept only while handling that tap.
     */
    DemoGroup dGroup;
    private DemoGroup group;

    /**
     * Ids of the groups checked in the list, each followed by a comma, e.g. "g1,g2,". uploadWork
     * reads it for both the request and the per-group messages.
     */
    StringBuffer sb = new StringBuffer("");
    /**
     * Volatile because `handleSendTextMessage` sets it on a worker thread and `uploadWork` reads
     * it there after its send loop. Reset to false before each loop.
     */
    private volatile boolean sendFailed;
    List<DemoGroup> list = new ArrayList<DemoGroup>();
    /**
     * Must be set through `SetExamid` before `PaoData` runs, because it is sent as the "examid"
     * parameter.
     */
    public String exam_id;

    /**
     * Asks for confirmation before sending the exam to `num`. Cancelling only dismisses the
     * dialog, and confirming starts `PaoData`.
     */
    public void dialog(Activity activity,String txt,final String num)
    {



        new CustomDialog.Builder(
                activity.getWindow().getContext())
                .setMessage(txt)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();

                                PaoData(num);



                            }

                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        }).create().show();
    }


    /**
     * Posts "AddThrewExamToFriend" for recipient `num` and `exam_id` to `ConstUtil.URL` on a new
     * thread. On a result of 1 it texts `num` the returned exam name and id. `sendFailed` is not
     * checked here.
     */
    private  void PaoData(final String num)
    {

        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "AddThrewExamToFriend"));
        params.add(new BasicNameValuePair("friendvoip", num));
        params.add(new BasicNameValuePair("examid", exam_id));
        params.add(new BasicNameValuePair("threwtype", "1"));
        spUser = getActivity().getSharedPreferences("SXW", getActivity().MODE_PRIVATE);
        String spUID = spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));
        params.add(new BasicNameValuePair("uservoip", spUser.getString("voipAccount", "")));


        // The request runs off the UI thread, and the outcome reaches the UI only through
        // `handler` codes.
        new Thread() {
            public void run() {


                // 耗时操作 如果是耗时操作就运行一个线程
                try {
                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
                            ConstUtil.URL, params);

                    JsonModel jsonModel = new JsonModel();
                    if (retResult.has("data")) {
                        jsonModel.list = new JSONArray(retResult.getString("data"));
                    }
                    // Only a "result" of 1 sends the IM text to num. Any other reply posts code 3
                    // and then code 2 as well.
                    if ("1".equals(retResult.optString("result"))) {
                        // `status` is filled only on success. On other results the model keeps its
                        // default status.
                        jsonModel.status = Integer.parseInt(retResult.getString("result"));
                        handleSendTextMessage(num,"我为你们出套考卷，你敢挑战吗？\n\uD83D\uDC47点这里开始答题\n《" +Html.fromHtml("<u>"+retResult.getString("pro_Name")+"</u>") + "》\n有胆就来试试！&*:" + retResult.getString("pro_ID"));
                    } else {
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                    }
                    // Reached after both branches, so a rejected reply posts 3 and then 2.
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jsonModel);
                    Message m = new Message();
                    m.setData(b);

                    m.what = 2;

                    handler.sendMessage(m);


                } catch (Exception e) {
                    // Any failure lands here and posts code 11, including a missing "pro_Name" or
                    // "pro_ID".
                    Log.e("", e.toString());

                    Message m = new Message();
                    m.what = 11;
                    handler.sendMessage(m);
                }



            }
        }.start();

    }

    /**
     * Sends `text` as a TXT IM message to `mRecipients`. A send exception is caught and recorded
     * in `sendFailed` instead of being thrown, so callers keep looping over recipients.
     */
    private void handleSendTextMessage(String mRecipients ,CharSequence text) {

        // Null, empty or whitespace-only text sends nothing and leaves `sendFailed` untouched.
        if (text == null || text.toString().trim().length() <= 0) {
            return;

        }

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(mRecipients);
        ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
        msg.setBody(msgBody);
        try {
            // The returned row id becomes the message id.
            long rowId = IMChattingHelper.sendECMessage(msg);
            msg.setId(rowId);


        } catch (Exception e) {

            e.printStackTrace();
            sendFailed = true;
        }

    }



    public void onTabFragmentClick() {
    }

    @Override
    protected void onReleaseTabUI() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yuntongxun_groups_activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

       if (mListView != null) {

            mListView.setAdapter(null);
        }
        // Created here without a looper argument, so messages are handled on the thread running
        // `onActivityCreated`. It must exist before `PaoData` or `uploadWork` post to it.
        handler = new Handler() {

            public void handleMessage(Message msg) {

                // Results can arrive after the fragment has left its activity, and the toasts need
                // a context.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 0) {
                    // 若是0就显示加载动画

                    dialog1 = Loading.showloading(getActivity());

                    dialog1.show();

                } else if (msg.what == 100) {

                    // Relies on an earlier code 0 having created `dialog1`.
                    dialog1.cancel();
                } else if (msg.what == 2) {
                    // 无需处理
                }
                else if (msg.what == 3) {

                    Toast.makeText(getActivity(), "给“试”友群抛题失败！", 2000)
                            .show();

                }else if (msg.what == 5) {

                    Toast.makeText(getActivity(),"您还不是对方的试友！", 2000)
                            .show();

                } else if (msg.what == 11) {

                    Toast.makeText(getActivity(), "你的网络不给力，请重新登录！", 2000)
                            .show();

                }
            }
        };

        // The empty view shows whenever the adapter has no rows. The loading area is hidden
        // because the adapter loads its cursor at once.
        mListView = (ListView) findViewById(R.id.group_list);
        View emptyView = findViewById(R.id.empty_tip_tv);
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(onItemClickListener);
        mGroupAdapter = new GroupAdapter(getActivity());
        mListView.setAdapter(mGroupAdapter);
        findViewById(R.id.loading_tips_area).setVisibility(View.GONE);



        // Listens for the SDK-initialised action, which triggers a server sync, and the
        // group-deleted action, which reloads the local list.
        registerReceiver(new String[]{getActivity().getPackageName() + ".inited", "com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter observes the group table only while the fragment is resumed, and `onPause`
        // removes it.
        GroupSqlManager.registerGroupObserver(mGroupAdapter);
        mGroupAdapter.notifyChange();
        // Syncs on every resume. On the first resume in the process it calls `syncGroup` a second
        // time before setting `sync`.
        GroupService.syncGroup(this);
        if (!sync) {
            GroupService.syncGroup(this);
            sync = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        GroupSqlManager.unregisterGroupObserver(mGroupAdapter);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // The ".inited" action is built from the package name, matching the registration above.
        if ((getActivity().getPackageName() + ".inited").equals(intent.getAction())) {
            GroupService.syncGroup(this);
        } else if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction())) {
            onSyncGroup();
        }
    }

    public void SetExamid(String examid)
    {
        exam_id = examid;
    }

    public void onGroupFragmentVisible(boolean visible) {
        // Reloads only while the fragment is visible and before the first `onSyncGroup`, because
        // `isRefresh` is never cleared.
        if (visible && isVisible()) {
            if (!isRefresh) {
                onSyncGroup();
            }
        }
    }


    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reloads the cursor before reading the row, so `position` indexes the current group
            // data.
            mGroupAdapter.notifyChange();
            if (mGroupAdapter != null) {
                dGroup = mGroupAdapter.getItem(position);

                // Only joined groups can be picked. A tap toggles the checkbox and adds that
                // group's id to sb, or takes it out again when the tap unchecks it.
                if (dGroup.isJoin()) {

                    if (view.getTag() instanceof GroupAdapter.ViewHolder) {
                        GroupAdapter.ViewHolder holder = (GroupAdapter.ViewHolder) view.getTag();
                        holder.contactitem_select_cb.toggle();

                        String groupId = mGroupAdapter.getItem(position).getGroupId();
                        if (holder.contactitem_select_cb.isChecked()) {
                            sb.append(groupId).append(",");
                        } else {
                            // Removal pads with a leading comma so whole ids match. For example,
                            // "g1,g2,g3," without g2 becomes ",g1,g3," and then "g1,g3,". Removing
                            // g1 gives "g2,g3,".
                            sb = new StringBuffer(("," + sb).replace("," + groupId + ",", ",").substring(1));
                        }

                    }
                }
            }



        }



    };

    @Override
    public void onSyncGroup() {
        // Requeries the local group table and marks the list refreshed. It does not contact the
        // server.
        mGroupAdapter.notifyChange();
        isRefresh = true;
    }

    @Override
    public void onSyncGroupInfo(String groupId) {
    }

    /**
     * A deleted group is dropped by simply rereading the local table.
     */
    @Override
    public void onGroupDel(String groupId) {
        onSyncGroup();
    }

    @Override
    public void onError(ECError error) {
    }

    @Override
    public void onUpdateGroupAnonymitySuccess(String groupId, boolean isAnonymity) {
    }

    /**
     * Cursor-backed adapter over the local group table, with rows rebuilt from `sb` on every bind.
     */
    public class GroupAdapter extends CCPListAdapter<DemoGroup> {

        int padding;

        public GroupAdapter(Context ctx) {
            super(ctx, new DemoGroup());
            // Applied around an avatar only when a group photo bitmap exists. The default head
            // image gets no padding.
            padding = ctx.getResources().getDimensionPixelSize(R.dimen.OneDPPadding);
        }


        class ViewHolder {
            ImageView groupitem_avatar_iv;
            EmojiconTextView group_name;
            TextView group_id;
            TextView join_state;
            CheckBox contactitem_select_cb;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            View view = null;
            // Only tagged convert views are reused, because their holder comes from the tag.
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                mViewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.yuntongxun_group_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.groupitem_avatar_iv = (ImageView) view.findViewById(R.id.groupitem_avatar_iv);
                mViewHolder.group_name = (EmojiconTextView) view.findViewById(R.id.group_name);
                mViewHolder.group_id = (TextView) view.findViewById(R.id.group_id);
                mViewHolder.join_state = (TextView) view.findViewById(R.id.join_state);
                mViewHolder.contactitem_select_cb = (CheckBox) view.findViewById(R.id.contactitem_select_cb);
                view.setTag(mViewHolder);
            }
            group = getItem(position);

            list.add(group);
            if (group != null) {
                Bitmap bitmap = ContactLogic.getChatroomPhoto(group.getGroupId());

                mViewHolder.contactitem_select_cb.setVisibility(View.VISIBLE);
                // Recycled rows would otherwise keep another group's check state. The comma
                // padding keeps ids from partial matches: with `sb` "g11,", ",g11," does not
                // contain ",g1,", so g1 stays unchecked.
                mViewHolder.contactitem_select_cb.setChecked(("," + sb).contains("," + group.getGroupId() + ","));

                if (bitmap != null) {
                    mViewHolder.groupitem_avatar_iv.setImageBitmap(bitmap);
                    mViewHolder.groupitem_avatar_iv.setPadding(padding, padding, padding, padding);
                } else {
                    mViewHolder.groupitem_avatar_iv.setImageResource(R.drawable.yuntongxun_group_head);
                    mViewHolder.groupitem_avatar_iv.setPadding(0, 0, 0, 0);
                }
                // Falls back to the group id when the name is empty.
                mViewHolder.group_name.setText(TextUtils.isEmpty(group.getName()) ? group.getGroupId() : group.getName());
                mViewHolder.group_id.setText(getString(R.string.str_group_id_fmt, DemoUtils.getGroupShortId(group.getGroupId())));
                mViewHolder.join_state.setText(group.isJoin() ? "已加入" : "");
                // The join label text is set but the view is always hidden.
                mViewHolder.join_state.setVisibility(View.GONE);
            }


            return view;
        }

        @Override
        protected void notifyChange() {
            // `setCursor` swaps in a fresh query, and the data-set notification redraws the list.
            Cursor cursor = GroupSqlManager.getGroupCursor(true);
            setCursor(cursor);
            super.notifyDataSetChanged();
        }

        @Override
        protected void initCursor() {
            // The first load uses the same query as later refreshes.
            notifyChange();
        }

        @Override
        protected DemoGroup getItem(DemoGroup t, Cursor cursor) {
            // Each row becomes a new `DemoGroup` filled from the cursor's current position.
            DemoGroup group = new DemoGroup();
            group.setCursor(cursor);
            return group;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    /**
     * Records the homework for the groups in sb on URL_TEACHUP, on a new thread. When the reply's
     * result is 1, messages each selected group.
     */
    private void  uploadWork(String content,final int index,final String type,final String proid)
    {



        // `index` is passed in but never added to the request.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "AddHomeWorkLog"));
        spUser = getActivity().getSharedPreferences("SXW", getActivity().MODE_PRIVATE);
        String spUID = spUser.getString("UID", "0");
        params.add(new BasicNameValuePair("uid", spUID));

        params.add(new BasicNameValuePair("proid", proid));
        params.add(new BasicNameValuePair("worktype", type));


        params.add(new BasicNameValuePair("grouptype", "1"));
        params.add(new BasicNameValuePair("workcontent",content ));
        // The trailing comma is trimmed for the request only. For example, "g1,g3," is sent as
        // "g1,g3", and `sb` itself is unchanged.
        if(sb.toString().endsWith(",") ) {
            params.add(new BasicNameValuePair("sendtoid",sb.substring(0, sb.length()-1)));
        }
        else {
            params.add(new BasicNameValuePair("sendtoid",sb.toString()));
        }



        new Thread() {
            public void run() {


                // 耗时操作 如果是耗时操作就运行一个线程
                try {

                    JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(
                            ConstUtil.URL_TEACHUP, params);

                    JsonModel jsonModel = new JsonModel();
                    if (retResult.has("data")) {
                        jsonModel.list = new JSONArray(retResult.getString("data"));
                    }
                    if ("1".equals(retResult.optString("result"))) {
                        jsonModel.status = Integer.parseInt(retResult.getString("result"));



                        // `split` drops the trailing empty piece, so "g1,g3," gives the two ids
                        // "g1" and "g3".
                        String[] split = sb.toString().split(",");
                        sendFailed = false;

                        for(int i = 0;i < split.length;i++) {
                            // With no `proid` the message carries resourceid 0. Otherwise it
                            // carries `proid`. Title, type and the returned "H_Id" are the same
                            // for every group.
                            if (proid.equals("")){
                                handleSendTextMessage(split[i], retResult.get("title").toString() + "\n\n\n\n\n\n\n\n\n \n" + "&*:type="+ type +",jobid=" + retResult.get("H_Id") + ",resourceid=" + 0 +":*&");

                            }else {

                                handleSendTextMessage(split[i], retResult.get("title").toString() + "\n\n\n\n\n\n\n\n\n \n" + "&*:type="+ type +",jobid=" + retResult.get("H_Id") + ",resourceid=" + proid +":*&");

                            }
                        }

                        // One failed group send posts code 3 and returns before the success toast,
                        // the activity closing and code 2, even though the server has already
                        // recorded the work.
                        if (sendFailed) {
                            Message f = new Message();
                            f.what = 3;
                            handler.sendMessage(f);
                            return;
                        }

                        ToastUtil.showMessage("作业发送成功");

                        // 结束选择作业类型页面
                        if (ActivityManager.getActivity("ExamAdjustActivity") != null) {
                            ActivityManager.getActivity("ExamAdjustActivity").finish();
                        }
                        // 结束布置作业页面
                        if (ActivityManager.getActivity("AddListActivity") != null) {
                            ActivityManager.getActivity("AddListActivity").finish();
                        }
                        if (ActivityManager.getActivity("SendWorkActivity") != null) {
                            ActivityManager.getActivity("SendWorkActivity").finish();
                        }
                        if (ActivityManager.getActivity("SelectGroupOrSingle") != null) {
                            ActivityManager.getActivity("SelectGroupOrSingle").finish();
                        }
                        finish();
                    } else {
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                    }
                    // The success path continues to this point after closing the screens, so code
                    // 2 is still posted.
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


    /**
     * Gathers the assignment from the host activity and uploads it to the groups checked in `sb`.
     */
    public   void  toGroupSend(final int index)
    {

        // The host activity must be a `SelectGroupOrSingle`, or this cast throws.
        SelectGroupOrSingle soo = (SelectGroupOrSingle) getActivity();


        String workcontent = soo.getWorkcontent();
        String type = soo.getType();
        String proid = soo.getProid();
        String titlex = soo.getTitlex();

        // A missing `proid` becomes empty, which later selects resourceid 0 in the messages.
        if (proid == null)
        {
            proid = "";

        }

        // A missing type defaults to "1".
        if (type == null)
        {
            type = "1";

        }


        // A non-null `titlex` replaces the work content, so it is sent as "workcontent".
        if(titlex != null)
        {

            workcontent = titlex;

        }


        uploadWork(workcontent,index,type,proid);
    }



   
}
