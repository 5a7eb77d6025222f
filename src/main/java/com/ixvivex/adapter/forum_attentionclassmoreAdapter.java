/*
 * Binds a list of ForumInfo forums to rows showing a logo, a title, a shortened description and a
 * follow button, and sends follow toggles to the server. getView reuses rows through a cached
 * Holder. Each button press calls Checkfollowed, which gives a fresh ForumApi a wrapper Handler.
 * When the reply comes back, the wrapper stores the pressed row in the shared position field and
 * passes the message to handler, which updates that row's follow flag in the caller's list and
 * refreshes the views.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.lorrilor.info.ForumInfo;
import com.ixvivex.widgets.CircleImageView;
import com.lorrilor.utils.LoadImg;
import com.lorrilor.utils.MyJson;
import com.seldaria.BaseFunction;
import com.seldaria.ForumApi;
import com.seldaria.ToastHelper;
import com.seldaria.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.aframe.bitmap.KJBitmap;

public class forum_attentionclassmoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ForumInfo> proList=new ArrayList<ForumInfo>();
	private Context ctx;
	// 图片加载类对象
	private LoadImg imgLoad;
	
	KJBitmap kjBitmap;
	
	private ForumApi forumApi = new ForumApi();
	private MyJson myJson = new MyJson();
	
	
	Holder hold;
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups; it is kept
	 * as the row's tag.
	 */
	private static class Holder {
		CircleImageView civ_forumpic;//头像

		TextView txt_moreitem;//标题

		RelativeLayout rl_icon;
		
		//关注布局
		RelativeLayout rl_attention;
		TextView tv_attention;//关注静态
		TextView tv_content;//描述内容

		public Holder(View view) {
			rl_icon=(RelativeLayout) view.findViewById(R.id.rl_icon);
			civ_forumpic=(CircleImageView) view.findViewById(R.id.civ_forumpic);
			txt_moreitem=(TextView) view.findViewById(R.id.txt_moreitem);//标题
			tv_content = (TextView) view.findViewById(R.id.tv_content);//描述内容
			rl_attention = (RelativeLayout) view.findViewById(R.id.rl_attention);
			tv_attention = (TextView) view.findViewById(R.id.tv_attention);//关注静态
		}
	}
	
	public forum_attentionclassmoreAdapter(Context context, List<ForumInfo> data){
		ctx=context;
		proList=data;
		inflater=LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With no view to recycle, a row is inflated and its Holder attached. Otherwise the Holder
		// is read back from the tag, so every view passed in here must carry one.
		if (convertView == null) {
			convertView = View.inflate(ctx,R.layout.activity_forumattentionclassmoreitem, null);
			hold=new Holder(convertView);
			convertView.setTag(hold);
		}else{
			  hold=(Holder) convertView.getTag();
		}
		//标题
		hold.txt_moreitem.setText(proList.get(position).getTitle());
		
		//内容
		if (proList.get(position).getDescription().length() > 10) {
			hold.tv_content.setText(proList.get(position).getDescription().substring(0, 10)+"...");
		}else {
			hold.tv_content.setText(proList.get(position).getDescription());
		}
		 //头像
		proList.get(position).getLogo();
		kjBitmap = KJBitmap.create();
		 String LogoUrl=proList.get(position).getLogo();
		 // A null logo reaches display unchanged. A bare name such as "a.png" gets the USERHEADURL
		 // prefix, and a value that already starts with it is left as it is.
		 if(LogoUrl!=null){
		 if(!LogoUrl.startsWith(Url.USERHEADURL)){
			LogoUrl=Url.USERHEADURL+proList.get(position).getLogo();
		 }
		 }
		 kjBitmap.display(hold.civ_forumpic, LogoUrl);
		
		if(!BaseFunction.isLogin()){
			hold.tv_attention.setText("关注");
		}else {
				//是否关注 1:已关注 取消关注； 0:未关注 关注
				if (proList.get(position).getCheckfollowed().equals("1")) {
					hold.tv_attention.setText("取消");
					hold.rl_attention.setBackgroundResource(R.drawable.get_verification_code2);
				}else {
					hold.tv_attention.setText("关注");
					hold.rl_attention.setBackgroundResource(R.drawable.get_verification_code1);
				}
		}
		//右边关注
		hold.rl_attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches send the same request, so the server reply read in handler decides
				// whether the row ends up followed.
				if (proList.get(position).getCheckfollowed().equals("1")) {
					Checkfollowed(proList.get(position).getForumId(), position);
				}else {
					Checkfollowed(proList.get(position).getForumId(), position);
				}
			}
		});
		
		return convertView;
	}
	
			/**
			 * The reply is applied to whichever row this index names when it arrives, so it is
			 * set to the row of that request just before the reply is handled.
			 */
			private int position = 0;
			/**
			 * The no-argument constructor binds this handler to the looper of the thread that
			 * builds the adapter. Code 404 shows the network-busy message, code 0 carries the JSON
			 * reply, and other codes are ignored.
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
							// A "list" value of "0" marks the forum unfollowed, and any other
							// value marks it followed. A reply that fails to parse or has no
							// "list" field is only logged, and the flag stays as it was.
							if (object.getString("list").equals("0")) {
								ToastHelper.showToast("取消关注成功", ctx);
								proList.get(position).setCheckfollowed("0");
								notifyDataSetChanged();
							}else {
								ToastHelper.showToast("关注成功", ctx);
								proList.get(position).setCheckfollowed("1");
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
				// The row of this request is written before the shared handler runs, which is
				// called directly on the same thread, so it reads this index.
				forum_attentionclassmoreAdapter.this.position = position;
				handler.handleMessage(msg);
			}
		});
		api.Checkfollowed(forumid);
	}
}
