/*
 * Binds voucher records to list rows and labels every row by the single type given at
 * construction, not by anything in the record itself. The amount, serial number and expiry date
 * for each row come from its VoucherBean. A private Handler turns a JSON server reply into a toast
 * that reports the redemption outcome.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.VoucherBean;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class VoucherAdapter extends BaseAdapter {
    private Context context;
    private List<VoucherBean> list;
   /**
    * 1 shows the valid label, 2 the used label, and any other value the expired label; every row
    * in one adapter shares it.
    */
   private int type;
    public VoucherAdapter(Context context, List<VoucherBean> list,int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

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
        return position;
    }

    HttpDataNet netHttpDataNet = new HttpDataNet();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.voucher_fragment_listview_item, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.voucher_list_item_text1);
            holder.textView2 = (TextView)convertView.findViewById(R.id.voucher_list_item_text2);
            holder.textView3 = (TextView)convertView.findViewById(R.id.voucher_list_item_text3);
            holder.textView4 = (TextView)convertView.findViewById(R.id.voucher_list_item_text4);
            holder.textView5 = (TextView)convertView.findViewById(R.id.voucher_list_item_text5);



            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Type 1 gets the unoverdue background. Type 2 and every other value get the overdue
        // background and differ only in their text.
        if (type==1){

            holder.textView.setText("有效");
            holder.textView.setBackgroundResource(R.drawable.unoverdue);

        }else  if (type==2){
            holder.textView.setText("已使用");
            holder.textView.setBackgroundResource(R.drawable.overdue);
        }else {
            holder.textView.setText("已过期");
            holder.textView.setBackgroundResource(R.drawable.overdue);
        }
        // The same CouponRecord_Num feeds both the amount after the currency sign and the title
        // that ends with the yuan-voucher suffix.
        holder.textView2.setText("￥  "+list.get(position).getCouponRecord_Num());
        holder.textView3.setText(list.get(position).getCouponRecord_Num()+"元代金券");
        holder.textView4.setText("号码:"+list.get(position).getCouponRecord_serialNumber());
        holder.textView5.setText("有效日期至"+list.get(position).getCouponRecord_validDate());

        return convertView;
    }
    private class ViewHolder {
        private TextView textView,textView2,textView3,textView4,textView5;

    }


    /**
     * Handles only what == 1, where obj must be the JSON reply string. A result of "1" shows
     * success, "-1" failure, "-2" expired and "-3" already used. Any other result shows nothing,
     * and a malformed reply or a missing result key is caught and passed over without a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        String json = (String) msg.obj;
                        JSONObject object = new JSONObject(json);
                        String result = object.getString("result");
                        if ("1".equals(result)) {
                            ToastUtils.showToast(context, "使用成功");
                        } else if ("-1".equals(result)) {
                            ToastUtils.showToast(context, "使用兑换券失败");
                        } else if ("-2".equals(result)) {
                            ToastUtils.showToast(context, "兑换券已过期");
                        } else if ("-3".equals(result)) {
                            ToastUtils.showToast(context, "兑换券已被使用");

                        }
                    } catch (Exception e) {

                    }
                    break;

            }
        }
    };
}
