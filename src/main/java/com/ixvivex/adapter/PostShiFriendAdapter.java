/*
 * Lists friends as alternately tinted rows with an avatar, a name and a nickname, masking names
 * that match an 11-digit mobile pattern. getView inflates a new row each time and fills it only
 * while the isScorlling flag is false. During scrolling the row is returned empty and tagged with
 * the adapter. The constructor's handler maps message codes to a loading dialog, its dismissal, a
 * load-failure toast and a re-login prompt.
 */
package com.ixvivex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.PostGetShiFriendBean;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.widgets.Loading;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostShiFriendAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Vector<PostGetShiFriendBean> friendlist;
	private Context context;
	private Dialog dialog;
	private ImageLoader imageLoader_into;
	private boolean isScorlling;
	private Handler handler;
	
	public boolean isScorlling() {
		return isScorlling;
	}

	public void setScorlling(boolean isScorlling) {
		this.isScorlling = isScorlling;
	}

	public PostShiFriendAdapter(final Context context,Vector<PostGetShiFriendBean> friendlist){
		this.context=context;
		this.friendlist=friendlist;
		inflater=LayoutInflater.from(context);
		imageLoader_into = new ImageLoader(context);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case 0:
					dialog = Loading.showloading(context);
					dialog.show();

					break;
				// Code 100 cancels the dialog created under code 0, so a 0 must arrive before any
				// 100 or dialog is still null.
				case 100:
					dialog.cancel();
					break;
				case 2:
					Toast.makeText(context, "获取“试”友列表失败！", 2000).show();
					break;
				case 3:
					ToastUtil.showMessage(context.getString(R.string.str_relogin));
					break;
				}
				

			}

		};
	}

	@Override
	public int getCount() {
		return friendlist.size();
	}

	@Override
	public Object getItem(int position) {
		return friendlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout item = (RelativeLayout) inflater.inflate(
				R.layout.post_more_friend_item, null);
		// The tag records the row's state: null once filled, or the adapter itself when filling
		// was skipped because scrolling was flagged.
		if (!isScorlling) {
			dataLoading(item, position);
			item.setTag(null);
		} else {
			item.setTag(this);
		}
		return item;
	}

	public void dataLoading(RelativeLayout item, int position) {
		// Even positions get light blue rgb(202, 240, 253) and odd ones white, giving striped
		// rows.
		if(position%2==0){
			item.setBackgroundColor(Color.rgb(202, 240, 253));
		}
		else{
			item.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		TextView name=(TextView)item.findViewById(R.id.friend_name);
		String uname=friendlist.get(position).getShi_username();
		if(isMobileNO(uname))
		{
			// The name is cut to the first three characters, four asterisks and the rest from
			// index 7, so 12345678901 becomes 123****8901.
			uname=uname.substring(0,uname.length()-uname.substring(3).length())+"****"+uname.substring(7);
		}
		name.setText(uname);
		ImageView icon=(ImageView)item.findViewById(R.id.friend_img);
		imageLoader_into.DisplayImage(friendlist.get(position).getHeadUrl(), icon, R.drawable.amend_headportrait);
		TextView signature=(TextView)item.findViewById(R.id.friend_signature);
		signature.setText(friendlist.get(position).getShi_nikename());
	}
	/**
	 * 判断手机号码是否合理
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {

		// Accepts exactly 11 digits with a non-zero first digit; the pattern is compiled on each
		// call, and matches() runs twice, once for the printout.
		Pattern p = Pattern.compile("^[1-9]\\d{10}$");

		Matcher m = p.matcher(mobiles);

		System.out.println(m.matches() + "---");

		return m.matches();

	}
}
