/*
 * Shows a ranked user list in which row n is drawn from user_list entry n + 1, with a view holder
 * so recycled rows reuse their looked-up views. Each bind loads the avatar through the Universal
 * Image Loader singleton, masks 11-character user ids, and prints the score and rank number. It
 * also picks a rank badge background by row position.
 */
package com.ixvivex.adapter;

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
import com.ixvivex.bean.SortBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.widgets.CircleImageView;

import java.util.ArrayList;

public class sort_content_listAdapter extends BaseAdapter implements ListAdapter {
	/**
	 * Entry 0 is never displayed; every index read in getView is position + 1.
	 */
	ArrayList<SortBean> user_list;
	Context context;
    private DisplayImageOptions options;
	
	LayoutInflater inflater;
	  private ImageLoader imageLoader = ImageLoader.getInstance();
	public sort_content_listAdapter(ArrayList<SortBean> user_list,Context context)
	{
		this.user_list=user_list;
		this.context=context;
		  inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// the first entry of user_list is not shown
		return user_list.size()-1;
	}

	/**
	 * getItem and getItemId return fixed values, so callers cannot map a row back to its entry
	 * through them.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	 /**
	  * Holds the row's child views on the row's tag so findViewById runs only when a row is first
	  * inflated.
	  */
	 public static class ViewHolder
     {
		 CircleImageView star_user_item_icon;
         TextView  star_user_item_numvalue_text,star_user_item_number,star_user_item_givenum,star_user_item_name_text;
     }

	public View getView(final int position, View convertView, ViewGroup parent) {
		        ViewHolder holder;
		         if (convertView == null)
		            {
		                convertView = inflater.inflate(R.layout.activity_my_star_user_item, null);
		             holder = new ViewHolder();
		             holder.star_user_item_icon = (CircleImageView)convertView.findViewById(R.id.star_user_item_icon);
		             holder.star_user_item_name_text = (TextView)convertView.findViewById(R.id.star_user_item_name_text);
		             holder.star_user_item_numvalue_text = (TextView)convertView.findViewById(R.id.star_user_item_numvalue_text);
		             holder.star_user_item_number = (TextView)convertView.findViewById(R.id.star_user_item_number);
		             holder.star_user_item_givenum = (TextView)convertView.findViewById(R.id.star_user_item_givenum);
		             
		             convertView.setTag(holder);

		            }else{
		    
		              holder = (ViewHolder) convertView.getTag();
		            }
		         // The tag is set to the photo just before the check, so the load branch is taken
		         // whenever the photo is non-null. A null photo cancels any pending load on the
		         // recycled view and shows the default head image.
		         holder.star_user_item_icon.setTag(user_list.get(position+1).getPhoto());
		         if(holder.star_user_item_icon.getTag()!=null&&holder.star_user_item_icon.getTag().equals(user_list.get(position+1).getPhoto())){
		        	 imageLoader .init(ImageLoaderConfiguration.createDefault(context));
		             // Shows the default head image while loading, for an empty URI and on
		             // failure, and caches in memory but not on disk.
		             options = new DisplayImageOptions.Builder()
					 .showStubImage(R.drawable.amend_headportrait)// 图片下载期间显示的图片
					 .showImageForEmptyUri(R.drawable.amend_headportrait)// 图片Uri为空或是错误的时候显示的图片
					 .showImageOnFail(R.drawable.amend_headportrait)// 图片加载或解码过程中发生错误显示的图片
					 .cacheInMemory(true)// 是否緩存都內存中
					 .cacheOnDisc(false)// 是否緩存到sd卡上
					 .build();
	             ImageLoader.getInstance().displayImage(ConstUtil.IPTrue +"/"+user_list.get(position+1).getPhoto(), holder.star_user_item_icon, options, null, null);
		         }else{
		        	 if(imageLoader.isInited()){
		        		 imageLoader.cancelDisplayTask(holder.star_user_item_icon);
		        	 }
		        	 holder.star_user_item_icon.setImageResource(R.drawable.amend_headportrait);
		         }
		         String nickname = user_list.get(position+1).getUserId();
		         
		         // mask the middle digits of an 11-digit id
		         if (nickname.length()==11) {
				// The prefix length works out to 11 - 8 = 3, so 12345678901 becomes 123****8901.
				nickname = nickname.substring(0, nickname.length()-nickname.substring(3).length())+"****"+nickname.substring(7);
				}
		         holder.star_user_item_name_text.setText(nickname);
		         holder.star_user_item_numvalue_text.setText("成绩："+user_list.get(position+1).getScore_total());
		         holder.star_user_item_number.setText(user_list.get(position+1).getNUM()+"");
		         // Rows 0 to 2 get their own badges and any later row the shared one. Every
		         // position sets a background, so a recycled row never keeps an earlier badge.
		         if(position == 0   ){
		        	 holder.star_user_item_number.setBackgroundResource(R.drawable.star_user_num1);
		         }
		         if(position == 1   ){
		        	 holder.star_user_item_number.setBackgroundResource(R.drawable.star_user_num2);
		         }
		         if(position == 2   ){
		        	 holder.star_user_item_number.setBackgroundResource(R.drawable.star_user_num3);
		         }
		         if(position > 2){
		        	 holder.star_user_item_number.setBackgroundResource(R.drawable.star_user_no_num);
		         }
		         // The give-count view is hidden on every row, recycled or not.
		         holder.star_user_item_givenum.setVisibility(View.GONE);

return convertView;
	}

}
