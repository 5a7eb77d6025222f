/*
 * Lists the forums the user follows as rows with a title and a logo, and opens a forum's post list
 * when its row is tapped. getView inflates a row for each call and hands it to dataLoading, which
 * fills in the views and attaches the click listener for that position.
 */
package com.ixvivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.ui.Forum_Postlists_Activity;
import com.lorrilor.info.ForumInfo;
import com.ixvivex.widgets.CircleImageView;
import com.seldaria.Url;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class forum_index_myattentionAdapter extends BaseAdapter {
	private List<ForumInfo> proList;
	private LayoutInflater inflater;
	private Context context;
	private CircleImageView forumPic;
	KJBitmap kjBitmap;
	
	public forum_index_myattentionAdapter(Context context,
			List<ForumInfo> parList) {
		this.context = context;
		this.proList = parList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so nothing from an
		// earlier row carries over.
		convertView = (LinearLayout) inflater.inflate(
				R.layout.activity_forumindex_myattentionitem, null);
		dataLoading((LinearLayout) convertView, position);
		convertView.setTag(null);
		return convertView;
	}

	public void dataLoading(LinearLayout parent, final int position) {
		TextView TextView_keywork = (TextView) parent.findViewById(R.id.tv_title);
		TextView_keywork.setText(proList.get(position).getTitle());
		
		forumPic = (CircleImageView) parent.findViewById(R.id.civ_forumpic);
		kjBitmap = KJBitmap.create();
		// The logo name is always joined after USERHEADURL, with no check for a prefix that is
		// already there.
		String LogoUrl=Url.USERHEADURL + proList.get(position).getLogo();
		kjBitmap.display(forumPic, LogoUrl);
		
		LinearLayout llmyattention = (LinearLayout) parent.findViewById(R.id.ll_item);
		llmyattention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The forum id travels in the "forum_id" extra. The activity is started through
				// the inflater's context, which must be an Activity for the cast to succeed.
				Intent it = new Intent(context,Forum_Postlists_Activity.class);
				it.putExtra("forum_id", proList.get(position).getForumId());
				((Activity) inflater.getContext()).startActivity(it);
			}
		});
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

}
