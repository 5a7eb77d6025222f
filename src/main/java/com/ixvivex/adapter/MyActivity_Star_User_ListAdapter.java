/*
 * Binds a ranked list of StarUser records into rows that show an avatar, a masked or plain user
 * id, an activity value, a rank badge and reward points. The adapter skips the list's first
 * element: row position p always reads user_list element p+1, and getCount reports one fewer than
 * the list size. Rows are recycled through a ViewHolder kept in the view's tag. Avatars load
 * through the Universal Image Loader singleton, which is re-initialised on each bind that has a
 * photo.
 */
package com.ixvivex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixvivex.R;
import com.ixvivex.bean.StarUser;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.ecdemo.common.utils.Validator;
import com.ixvivex.widgets.CircleImageView;

import java.util.ArrayList;

public class MyActivity_Star_User_ListAdapter extends BaseAdapter implements
		ListAdapter {

	ArrayList<StarUser> user_list;
	Context context;
	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public MyActivity_Star_User_ListAdapter(ArrayList<StarUser> user_list,
			Context context) {
		super();
		this.user_list = user_list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is one less than the list size to match the p+1 offset in getView; a list of
		// 11 users yields 10 rows, and the last row reads element 10.
		return user_list.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder saved by
		// setTag is reused, so every field below must be rewritten to replace the old row's
		// values.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_my_star_user_item, null);
			holder = new ViewHolder();
			holder.star_user_item_icon = (CircleImageView) view
					.findViewById(R.id.star_user_item_icon);
			holder.star_user_item_name_text = (TextView) view
					.findViewById(R.id.star_user_item_name_text);
			holder.star_user_item_numvalue_text = (TextView) view
					.findViewById(R.id.star_user_item_numvalue_text);
			holder.star_user_item_number = (TextView) view
					.findViewById(R.id.star_user_item_number);
			holder.star_user_item_givenum = (TextView) view
					.findViewById(R.id.star_user_item_givenum);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The tag has just been set to the photo path, so the load branch below runs whenever that
		// path is non-null; a null photo falls to the else branch and shows the default head
		// portrait.
		holder.star_user_item_icon.setTag(user_list.get(position + 1)
				.getPhoto());
		if (holder.star_user_item_icon.getTag() != null
				&& holder.star_user_item_icon.getTag().equals(
						user_list.get(position + 1).getPhoto())) {
			// Each bind re-initialises the loader with the default configuration and builds new
			// options that use the head portrait as stub, empty-URI and failure image, caching in
			// memory but not on disc.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.amend_headportrait)
					.showImageForEmptyUri(R.drawable.amend_headportrait)
					.showImageOnFail(R.drawable.amend_headportrait)
					.cacheInMemory(true).cacheOnDisc(false).build();
			ImageLoader.getInstance().displayImage(
					ConstUtil.IPTrue + "/"
							+ user_list.get(position + 1).getPhoto(),
					holder.star_user_item_icon, options, null, null);
		} else {
			// cancelDisplayTask is called only once the loader is initialised, and stops any
			// pending load into this recycled icon before the placeholder is set.
			if (imageLoader.isInited()) {
				imageLoader.cancelDisplayTask(holder.star_user_item_icon);
			}
			holder.star_user_item_icon
					.setImageResource(R.drawable.amend_headportrait);
		}

		if (Validator.isMobile(user_list.get(position + 1).getUserId())) {
			String nickname = user_list.get(position + 1).getUserId();
			// The prefix length works out to 3, so the text is the first three characters, four
			// asterisks, then everything from index 7; an id of 12345678901 becomes 123****8901.
			String username = nickname.substring(0, nickname.length()
					- nickname.substring(3).length())
					+ "****" + nickname.substring(7);
			holder.star_user_item_name_text.setText(username);
		} else {
			holder.star_user_item_name_text.setText(user_list.get(position + 1)
					.getUserId());
		}

		holder.star_user_item_numvalue_text.setText("活跃度："
				+ user_list.get(position + 1).getNumvalue());
		holder.star_user_item_number.setText(user_list.get(position + 1)
				.getRownumber()
				+ "");
		// Positions 0, 1 and 2 get the three podium badges and every later position gets the plain
		// badge, so each bind sets exactly one background on the recycled view.
		if (position == 0) {
			holder.star_user_item_number.setBackground(context.getResources()
					.getDrawable(R.drawable.star_user_num1));
		}
		if (position == 1) {
			holder.star_user_item_number.setBackground(context.getResources()
					.getDrawable(R.drawable.star_user_num2));
		}
		if (position == 2) {
			holder.star_user_item_number.setBackground(context.getResources()
					.getDrawable(R.drawable.star_user_num3));
		}
		if (position > 2) {
			holder.star_user_item_number.setBackground(context.getResources()
					.getDrawable(R.drawable.star_user_no_num));
		}
		// A null or empty givenum clears the text, so a recycled row never shows the previous
		// user's reward.
		if (user_list.get(position + 1).getGivenum() == null
				|| "".equals(user_list.get(position + 1).getGivenum())) {
			holder.star_user_item_givenum.setText("");
		} else {
			holder.star_user_item_givenum.setText("奖励"
					+ user_list.get(position + 1).getGivenum() + "积分");
		}
		return view;
	}

	public static class ViewHolder {
		CircleImageView star_user_item_icon;
		TextView star_user_item_name_text;
		TextView star_user_item_numvalue_text;
		TextView star_user_item_number;
		TextView star_user_item_givenum;
	}

}
