/*
 * Shows a user's coin vouchers and lets valid ones be redeemed. The type given at construction
 * sets the status label for every row. Type 1 shows "有效" and a use button, type 2 shows "已使用", and
 * anything else shows "已过期". The use button calls toBind, which posts the redemption on a worker
 * thread. The raw response is handed as a string to a Handler. The Handler shows the outcome and,
 * on success, asks the voucher screen to refresh.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.VoucherBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.GoldVoucherActivity;
import com.ixvivex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GoldVoucherAdapter extends BaseAdapter {
	private List<VoucherBean> list;
	private Context context;
	/**
	 * Applies to all rows at once, since every voucher in this adapter shares one status.
	 */
	private int type;
	/**
	 * Sent as the uid in every redemption request.
	 */
	private String Uid;
	public GoldVoucherAdapter(Context context, List<VoucherBean> list ,int type,String Uid) {
		this.Uid=Uid;	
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gold_fragment_item, null);
			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.voucher_list_item_text1);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.voucher_list_item_text2);
			holder.textView3 = (TextView) convertView
					.findViewById(R.id.voucher_list_item_text3);
			holder.textView4 = (TextView) convertView
					.findViewById(R.id.voucher_list_item_text4);
			holder.textView5 = (TextView) convertView
					.findViewById(R.id.voucher_list_item_text5);
			holder.bt_use=(Button)convertView.findViewById(R.id.bt_use);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Only type 1 shows the use button. Each bind sets a new listener that captures the
		// current position, so a recycled row redeems the voucher now shown in it.
		if (type == 1) {
			holder.textView.setText("有效");
			holder.bt_use.setVisibility(View.VISIBLE);
			holder.bt_use.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int couponRecord_Id=list.get(position).getCouponRecord_Id();	
					toBind(couponRecord_Id);
				}
			});
			holder.textView.setBackgroundResource(R.drawable.unoverdue);
		} else if (type == 2){
			holder.textView.setText("已使用");
			holder.textView.setBackgroundResource(R.drawable.overdue);
		}else{
		    holder.textView.setText("已过期");
		    holder.textView.setBackgroundResource(R.drawable.overdue);
		}
		holder.textView2.setText(" "+list.get(position).getCouponRecord_Num());
		holder.textView3.setText(list.get(position).getCouponRecord_Num()
				+ "个学习币");
		holder.textView4.setText("号码:"
				+list.get(position).getCouponRecord_serialNumber());
		holder.textView5.setText("有效日期至"
				+ list.get(position).getCouponRecord_validDate());

		return convertView;
	}

	private class ViewHolder {
		private TextView textView, textView2, textView3, textView4, textView5;
		private Button bt_use;
	}
	
	HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Builds the request pairs on the calling thread, and the worker thread only sends them. A
	 * network exception is printed and nothing reaches the handler, so the user sees no toast.
	 */
	public void  toBind(final int couponRecord_Id){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("method","UseCouponRecord"));
		pairs.add(new BasicNameValuePair("uid", Uid));
		pairs.add(new BasicNameValuePair("couponrecordid", couponRecord_Id+""));
		new Thread() {
			@Override
			public void run() {
				try {
				JSONObject getdata = netHttpDataNet.GetWebservicesJsonData(ConstUtil.Voucher,
						pairs);
				// A null response becomes the string "null". Parsing then fails in the handler,
				// which shows the failure toast.
				String result = getdata + "";
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
				} catch (Exception e) {  	
					e.printStackTrace();
				} 	
			}
		}.start();					
	}
	
	/**
	 * Created with no looper argument, it runs on the thread that built the adapter. Its toasts
	 * and refresh callback run there, not on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try{
				String json=(String) msg.obj;					
				JSONObject jsonobject = new JSONObject(json);
				String result=jsonobject.getString("result");
				// "1" is success, and then the screen's refresh callback is called if one is
				// registered. "-1", "-2" and "-3" each show their own message. Any other result
				// shows nothing.
				if("1".equals(result)){
					ToastUtils.showToast(context, "使用成功");	
					 if (GoldVoucherActivity.onRefreshData != null)
						 GoldVoucherActivity.onRefreshData.onRefresh("");

				}else if("-1".equals(result)){
					ToastUtils.showToast(context, "使用兑换券失败");
				}else if("-2".equals(result)){
					ToastUtils.showToast(context, "兑换券已过期");
				}else if("-3".equals(result)){
					ToastUtils.showToast(context, "兑换券已被使用");
				}
				}catch(Exception e){
					e.printStackTrace();
					ToastUtils.showToast(context, "使用兑换券失败");
				}
				
				break;		

			}
		}
	};
}
