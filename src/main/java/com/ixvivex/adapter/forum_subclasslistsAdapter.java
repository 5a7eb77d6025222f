/*
 * Shows the forums of a subclass as rows with a logo, a title, the full description and a follow
 * button. Tapping the description or the icon opens the forum's post list. getView inflates a
 * fresh row and dataLoading binds it. A follow press goes through Checkfollowed, whose wrapper
 * Handler records the pressed row in the shared position field before the reply is applied by
 * handler, which changes the flag in the caller's list and refreshes it.
 */
package com.ixvivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.Forum_Postlists_Activity;
import com.lorrilor.info.ForumInfo;
import com.ixvivex.widgets.CircleImageView;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.ToastHelper;
import com.seldaria.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.aframe.bitmap.KJBitmap;

public class forum_subclasslistsAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ForumInfo> mForumList = new ArrayList<ForumInfo>();
	private Context ctx;
	private TextView tv_title,tv_content,tv_attention;
	private CircleImageView civ_forumpic;
	private String uId = "0";
	private RelativeLayout rl_attention,rl_icon;
	private LinearLayout ll_forumsdes;
	private ForumApi forumApi = new ForumApi();
	
	KJBitmap kjBitmap;
	
	public forum_subclasslistsAdapter(Context context,List<ForumInfo> mList){
		mForumList = mList;
		ctx = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mForumList.size();
	}

	@Override
	public Object getItem(int position) {
		return mForumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		convertView = (LinearLayout) inflater.inflate(
				R.layout.activity_forum_subclasstems, null);
		dataLoading((LinearLayout) convertView, position);
		convertView.setTag(null);
		return convertView;
	}
	
	
	/**
	 * The view fields are overwritten on each call, so they refer only to the row currently being
	 * filled.
	 */
	public void dataLoading(LinearLayout item, final int position) {
		civ_forumpic = (CircleImageView) item.findViewById(R.id.civ_forumpic);
		tv_title = (TextView) item.findViewById(R.id.tv_title);
		tv_content = (TextView) item.findViewById(R.id.tv_content);
		
		kjBitmap = KJBitmap.create();
		String LogoUrl=mForumList.get(position).getLogo();
		 // A null logo goes to display unchanged. A bare name such as "a.png" gets the USERHEADURL
		 // prefix, and a value that already starts with it is kept as it is.
		 if(LogoUrl!=null){
			 if(!LogoUrl.startsWith(Url.USERHEADURL)){
				 LogoUrl=Url.USERHEADURL+mForumList.get(position).getLogo();
			 }
		 }
		 kjBitmap.display(civ_forumpic, LogoUrl);
		
		tv_title.setText(mForumList.get(position).getTitle());
		// Unlike the shortened text in other lists, the whole description is shown here.
		tv_content.setText(mForumList.get(position).getDescription());
		
		tv_attention = (TextView) item.findViewById(R.id.tv_attention);
		// Only the label changes with the follow state; the button background is left as the
		// layout set it.
		if (!BaseFunction.isLogin()) {
			tv_attention.setText("关注");
		}else {
			//是否关注 1:已关注 取消关注； 0:未关注 关注
			if (mForumList.get(position).getCheckfollowed().equals("1")) {
				tv_attention.setText("取消");
			}else {
				tv_attention.setText("关注");
			}
		}
		
		rl_attention = (RelativeLayout) item.findViewById(R.id.rl_attention);
		
		rl_attention.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both branches send the same request, and the server reply decides the
						// new flag.
						if (mForumList.get(position).getCheckfollowed().equals("1")) {
							Checkfollowed(mForumList.get(position).getForumId(), position);
						}else {
							Checkfollowed(mForumList.get(position).getForumId(), position);
						}
					}
				});
		
		//描述
		ll_forumsdes = (LinearLayout) item.findViewById(R.id.ll_forumsdes);
		rl_icon=(RelativeLayout) item.findViewById(R.id.rl_icon);
		// The description area and the icon open the same post list, with the forum id in the
		// "forum_id" extra; the inflater's context must be an Activity.
		ll_forumsdes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx, Forum_Postlists_Activity.class);
				it.putExtra("forum_id",mForumList.get(position).getForumId());
				((Activity) inflater.getContext()).startActivity(it);
			}
		});
		
		rl_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx, Forum_Postlists_Activity.class);
				it.putExtra("forum_id",mForumList.get(position).getForumId());
				((Activity) inflater.getContext()).startActivity(it);
			}
		});
	}
	
			/**
			 * Index of the row the reply being handled is applied to, set from the request's row.
			 */
			private int position = 0;
			/**
			 * Bound to the looper of the thread that builds the adapter. Code 404 shows the
			 * network-busy message, code 0 carries the JSON reply, and other codes are ignored.
			 */
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 404) {
						ToastUtil.showMessage(ctx.getString(R.string.str_networkbusy_2));
					} else if (msg.what == 0) {
						String result = (String) msg.obj;
						JSONObject object;
						try {
							object = new JSONObject(result);
							// A "list" value of "0" sets the flag to "0", and any other value sets
							// it to "1". A reply that fails to parse or has no "list" field is
							// only logged and changes nothing.
							if (object.getString("list").equals("0")) {
								ToastHelper.showToast("取消关注成功", ctx);
								mForumList.get(position).setCheckfollowed("0");
								notifyDataSetChanged();
							}else {
								ToastHelper.showToast("关注成功", ctx);
								mForumList.get(position).setCheckfollowed("1");
								notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
	
	private void Checkfollowed(String forumid,final int position) {
		ForumApi api = new ForumApi();
		api.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Setting the row before calling handler directly, on the same thread, lets the
				// reply land on the row that was pressed.
				forum_subclasslistsAdapter.this.position = position;
				handler.handleMessage(msg);
			}
		});
		api.Checkfollowed(forumid);
	}
	
	
}
