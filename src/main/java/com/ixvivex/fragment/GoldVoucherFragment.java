/*
 * Shows a user's vouchers of one usage type in a paged list, where the type is the "index"
 * argument (1, 2 or 3). LoadMessage fetches the first page on a background thread and replaces the
 * list. loadMessage1 fetches the next page when the list is scrolled to its last row and appends
 * it. Both hand parsed VoucherBean lists to the handler, which makes every change to list and the
 * adapter. An empty first result sets a per-type flag that vg, vg1 or vg2 later apply to the
 * empty-state view, and the static onRefreshData lets other code reload the first page of the
 * instance whose view was created last.
 */
package com.ixvivex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.GoldVoucherAdapter;
import com.ixvivex.bean.VoucherBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoldVoucherFragment extends Fragment {

    private ListView listView;
    private RelativeLayout no;
    /**
     * Points to the listener of the most recently created view; onDestroyView clears it only if it
     * still holds this instance's listener, so a newer instance's hook survives.
     */
    public static OnRefreshData onRefreshData = null;
    private String Uid;
    /**
     * Usage type taken from the arguments; it is sent as "usedtype" and also picks the hint text
     * and which visibility flag gets set.
     */
    private int index;
    private List<VoucherBean> list;
    private GoldVoucherAdapter adapter;
    private Context context;
    private Dialog loadDialog;
    /**
     * True while a next-page request is in flight, so the scroll listener does not start a second
     * one.
     */
    private Boolean isRefreshing = false;
    private SharedPreferences preferences;
    /**
     * Last page loaded. LoadMessage resets it to 1, and loadMessage1 advances it only after a
     * successful response, so a failed page is asked for again on the next scroll.
     */
    private int PageIndex = 1;
    private TextView tv_hint;
    /**
     * Set by the handler when the first load for type 1, 2 or 3 respectively finds nothing; read
     * by vg, vg1 and vg2.
     */
    private boolean visible1 = false;
    private boolean visible2 = false;
    private boolean visible3 = false;
    private OnRefreshData refreshListener;

    public interface OnRefreshData {
        void onRefresh(String string);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        context = getActivity();
        // The installed listener ignores its string argument and always reloads the first page for
        // this fragment's index.
        onRefreshData = refreshListener = new OnRefreshData() {
            @Override
            public void onRefresh(String s) {
                LoadMessage(index + "");
            }
        };

        // The dialog must exist before LoadMessage runs, because LoadMessage shows it at once; Uid
        // must also be read first since every request carries it.
        loadDialog = Loading.showloading("正在加载，请稍后...", context);
        preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
        Uid = preferences.getString("UID", "");
        listView = (ListView) view.findViewById(R.id.fragment_list);
        // Requires an "index" argument; a fragment created without arguments throws here.
        index = getArguments().getInt("index");
        list = new ArrayList<>();
        adapter = new GoldVoucherAdapter(getActivity(), list, index, Uid);
        listView.setAdapter(adapter);
        // The views no and tv_hint are found after this call, but the loaded results reach them
        // only later through the handler, never during this call.
        LoadMessage(index + "");
        no = (RelativeLayout) view.findViewById(R.id.no_topic_gone);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        // Hint text per usage type; any other index keeps the layout's own text.
        if (index ==1){
            tv_hint.setText("您还没有代币券");
        }else if (index ==2){
            tv_hint.setText("空空如也,快去使用吧~");
        }else if (index ==3){
            tv_hint.setText("您没有已过期的代币券");
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on any scroll-state change while the last row is visible. For example,
                // with 10 rows the last visible position 9 equals getCount() - 1 and the next page
                // is fetched; an empty list also matches, since both sides are -1.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    int VisibleItemPosition = listView.getFirstVisiblePosition();
                    if (!isRefreshing) {
                        loadMessage1(index + "");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    /**
     * Requests the first page with no pageIndex; couponType is fixed at "2". On success it sends
     * what 1 with arg1 1 so the handler replaces the list. Otherwise it cancels the dialog and, if
     * the list is still empty, sends 3, 4 or 5 by index; if not, it sends what 0, which the
     * handler ignores. Any exception, including a parse failure, sends 98.
     */
    private void LoadMessage(final String index) {
        loadDialog.show();
        // Reset so that the next scroll asks for page 2.
        PageIndex = 1;
        List<NameValuePair> listd = new ArrayList<>();
        listd.add(new BasicNameValuePair("method", "GetUserCouponRecord"));
        listd.add(new BasicNameValuePair("uid", Uid));
        listd.add(new BasicNameValuePair("usedtype", index));
        listd.add(new BasicNameValuePair("couponType", "2"));
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.Voucher, listd);
                    List<VoucherBean> loaded = new ArrayList<>();
                    // Concatenation turns a null response into the text "null", which the
                    // JSONObject constructor rejects, so it ends in the catch and message 98.
                    String json = retResult2 + "";
                    JSONObject jsonObject = new JSONObject(json);
                    String result2 = jsonObject.getString("result");
                    if ("1".equals(result2)) {
                        JSONArray jarr = jsonObject.getJSONArray("data");
                        // Every element must carry all five fields with the expected types; a
                        // single missing field throws, and the whole page is dropped.
                        for (int i = 0; i < jarr.length(); i++) {
                            VoucherBean voucherBean = new VoucherBean();
                            JSONObject jonj = jarr.getJSONObject(i);
                            int CouponRecord_Id = jonj.getInt("couponRecord_Id");
                            int CouponRecord_Num = jonj.getInt("couponRecord_Num");
                            String CouponRecord_serialNumber = jonj.getString("couponRecord_serialNumber");
                            String CouponRecord_validDate = jonj.getString("couponRecord_validDate");
                            int CouponRecord_NumfloorLimite = jonj.getInt("couponRecord_NumfloorLimite");
                            voucherBean.setCouponRecord_Id(CouponRecord_Id);
                            voucherBean.setCouponRecord_Num(CouponRecord_Num);
                            voucherBean.setCouponRecord_NumfloorLimite(CouponRecord_NumfloorLimite);
                            voucherBean.setCouponRecord_serialNumber(CouponRecord_serialNumber);
                            voucherBean.setCouponRecord_validDate(CouponRecord_validDate);
                            loaded.add(voucherBean);
                        }
                        Message message = handler.obtainMessage();
                        message.obj = loaded;
                        message.what = 1;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    } else {
                        if (loadDialog.isShowing()) {
                            loadDialog.cancel();
                        }
                        Message message = handler.obtainMessage();
                        if (GoldVoucherFragment.this.index == 1) {
                            if (GoldVoucherFragment.this.list.size() == 0) {
                                message.what = 3;
                            }
                        } else if (GoldVoucherFragment.this.index == 2) {
                            if (GoldVoucherFragment.this.list.size() == 0) {
                                message.what = 4;
                            }
                        } else if (GoldVoucherFragment.this.index == 3) {
                            if (GoldVoucherFragment.this.list.size() == 0) {
                                message.what = 5;
                            }
                        }
                        handler.sendMessage(message);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    handler.sendEmptyMessage(98);
                }
            }
        }.start();
    }

    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Bound to the thread that constructs the fragment. Codes: 1 new items, 3 and 4 show the empty
     * view and set a flag, 5 sets a flag only, 98 load failure, 99 no more data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    no.setVisibility(View.INVISIBLE);
                    if (loadDialog.isShowing()) {
                        loadDialog.cancel();
                    }
                    // Only LoadMessage sets arg1 to 1; loadMessage1 leaves the obtained message's
                    // default 0, so paged results are appended instead of replacing.
                    if (msg.arg1 == 1) {
                        list.clear();
                    }
                    list.addAll((List<VoucherBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    no.setVisibility(View.VISIBLE);
                    visible1=true;
                    break;
                case 4:
                    no.setVisibility(View.VISIBLE);
                    visible2=true;
                    break;
                case 5:
                    // Records the flag only; the empty view for this type is shown later through
                    // vg2.
                    visible3=true;
                    break;
                case 98:
                    if (loadDialog.isShowing()) {
                        loadDialog.cancel();
                    }
                    Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Requests page PageIndex + 1. nextPage is captured before the thread starts so that PageIndex
     * changes only on success. A result other than "1" sends 99; an exception only logs and clears
     * isRefreshing, leaving the list as it was.
     */
    private void loadMessage1(final String index) {
        isRefreshing = true;
        final int nextPage = PageIndex + 1;
        List<NameValuePair> listd = new ArrayList<>();
        listd.add(new BasicNameValuePair("method", "GetUserCouponRecord"));
        listd.add(new BasicNameValuePair("uid", Uid));
        listd.add(new BasicNameValuePair("usedtype", index));
        listd.add(new BasicNameValuePair("pageIndex", nextPage + ""));
        listd.add(new BasicNameValuePair("couponType", "2"));
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.Voucher, listd);
                    // Cleared as soon as the response arrives, before parsing, so a new scroll may
                    // start another request while this one is still being handled.
                    isRefreshing = false;
                    List<VoucherBean> loaded = new ArrayList<>();
                    String json = retResult2 + "";
                    JSONObject jsonObject = new JSONObject(json);
                    String result2 = jsonObject.getString("result");
                    if ("1".equals(result2)) {
                        JSONArray jarr = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jarr.length(); i++) {
                            VoucherBean voucherBean = new VoucherBean();
                            JSONObject jonj = jarr.getJSONObject(i);
                            int CouponRecord_Id = jonj.getInt("couponRecord_Id");
                            int CouponRecord_Num = jonj.getInt("couponRecord_Num");
                            String CouponRecord_serialNumber = jonj.getString("couponRecord_serialNumber");
                            String CouponRecord_validDate = jonj.getString("couponRecord_validDate");
                            int CouponRecord_NumfloorLimite = jonj.getInt("couponRecord_NumfloorLimite");
                            voucherBean.setCouponRecord_Id(CouponRecord_Id);
                            voucherBean.setCouponRecord_Num(CouponRecord_Num);
                            voucherBean.setCouponRecord_NumfloorLimite(CouponRecord_NumfloorLimite);
                            voucherBean.setCouponRecord_serialNumber(CouponRecord_serialNumber);
                            voucherBean.setCouponRecord_validDate(CouponRecord_validDate);
                            loaded.add(voucherBean);
                        }
                        // Example: after the first load PageIndex is 1, this request asks for 2,
                        // and on success PageIndex becomes 2, so the next scroll asks for 3.
                        PageIndex = nextPage;
                        Message message = handler.obtainMessage();
                        message.obj = loaded;
                        message.what = 1;
                        handler.sendMessage(message);
                        isRefreshing = false;
                    } else {
                        isRefreshing = false;
                        handler.sendEmptyMessage(99);
                    }
                } catch (Exception exception) {
                    isRefreshing = false;
                    exception.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Applies the type 1 flag to the empty view: VISIBLE if the first load found nothing,
     * otherwise GONE. Before the view exists it does nothing; vg1 and vg2 do the same for types 2
     * and 3.
     */
    public void vg(){
        if (visible1){
            if (no!=null){
                no.setVisibility(View.VISIBLE);
            }
        }else{
            if (no!=null){
                no.setVisibility(View.GONE);
            }
        }
    }

    public void vg1(){
        if (visible2){
            if (no!=null){
                no.setVisibility(View.VISIBLE);
            }
        }else{
            if (no!=null){
                no.setVisibility(View.GONE);
            }
        }
    }

    public void vg2(){
        if (visible3){
            if (no!=null){
                no.setVisibility(View.VISIBLE);
            }
        }else{
            if (no!=null){
                no.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs with onRefreshData still possibly held by other code; clearing it only when it is this
     * instance's listener leaves a newer fragment's hook in place.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (onRefreshData == refreshListener) {
            onRefreshData = null;
        }
    }

}
