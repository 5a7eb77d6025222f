/*
 * Binds ProductBean entries into video directory rows with a thumbnail, a title, a play time, a
 * learner count and a badge that shows when isPlay is true. Rows are recycled through a private
 * ViewHolder kept in the view's tag. Thumbnails go through the app's ImageLoader, which is given a
 * default drawable. The public map is created empty in the constructor and exposed as a field.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDirectoryAdapter extends BaseAdapter {
    private Context context;
    private List<ProductBean> list;
    public Map<Integer, Boolean> map;
    private ImageLoader loader;

    public VideoDirectoryAdapter(Context context, List<ProductBean> list) {
        super();
        this.context = context;
        this.list = list;
        map = new HashMap<Integer, Boolean>();
        loader = new ImageLoader(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views and the holder are built once per inflated row; later calls reuse the holder read
        // from the tag, so every field below is rewritten for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xx_directory_listview_item, null);

            ViewHolder holder = new ViewHolder();

            //实例化
            holder.videoimage = (ImageView) convertView.findViewById(R.id.xx_directory_lv_item_imageView1);
            holder.videotitle = (TextView) convertView.findViewById(R.id.xx_directory_lv_item_textView1);
            holder.videotime = (TextView) convertView.findViewById(R.id.xx_directory_lv_item_textView2);
            holder.videopeople = (TextView) convertView.findViewById(R.id.xx_directory_lv_item_textView3);
            holder.videofree = (TextView) convertView.findViewById(R.id.xx_directory_lv_item_free);

            convertView.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.videotitle.setText(list.get(position).getResourceTitle());
        holder.videotime.setText(list.get(position).getPlaytime());
        holder.videopeople.setText(list.get(position).getHitNum() + "人在学");
        holder.videofree.setVisibility(View.INVISIBLE);
        System.out.println();
        // getImgUrl is appended straight onto ConstUtil.IPTrue1 with no "/" inserted, and
        // temp_imgbig is passed as the default image.
        loader.DisplayImage(ConstUtil.IPTrue1 + list.get(position).getImgUrl(), holder.videoimage, R.drawable.temp_imgbig);

        // isPlay alone decides the badge: visible when true and gone when false, so the INVISIBLE
        // set above is always overridden and a recycled row never keeps the previous item's badge.
        if (list.get(position).isPlay())
            holder.videofree.setVisibility(View.VISIBLE);//是否免费或者是否购买本课程
        else
            holder.videofree.setVisibility(View.GONE);//是否免费或者是否购买本课程

        return convertView;
    }

    private class ViewHolder {
        private ImageView videoimage;
        private TextView videotitle;
        private TextView videotime;
        private TextView videopeople;
        private TextView videofree;
    }

}
