/*
 * Binds a list of ProductBean items to rows that show a thumbnail, title, learner count and either
 * a price block or a free label, and stores each row's checkbox state by position in the public
 * map. Tapping the row area or the thumbnail finishes the hosting Activity and opens
 * VideoPlayerActivity with the product ID. The related button opens CorrelationActivity with the
 * product fields as extras. Each checkbox change rewrites the map and sets the fragment's header
 * checkbox according to whether every tracked row is checked.
 */
package com.ixvivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.fragment.XXFootprintFragment;
import com.ixvivex.ui.CorrelationActivity;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFootprintAdapter extends BaseAdapter {


    private Context context;
    private List<ProductBean> list;

    /**
     * Row check state keyed by list position, public so code outside the adapter can read or
     * change it. A key appears only after that row's checkbox listener has fired, so the map can
     * hold fewer keys than the list has rows.
     */
    public Map<Integer, Boolean> map;

    private XXFootprintFragment fragment;

    private ImageLoader loader;

    /**
     * The fragment is kept so checkbox changes can drive its checkBox field. context must be an
     * Activity, because the click handlers cast it to one before finishing it.
     */
    public VideoFootprintAdapter(Context context, List<ProductBean> list, XXFootprintFragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation and lookups run only when the ListView has no recycled row to offer; the
            // ViewHolder stored in the tag lets reused rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.xx_footprint_listview_item, null);
            ViewHolder holder = new ViewHolder();
            holder.videoimage = (ImageView)convertView.findViewById(R.id.xx_footprint_lv_item_imageView1);
            holder.videotitle = (TextView)convertView.findViewById(R.id.xx_footprint_lv_item_textView1);
            holder.videofree = (TextView)convertView.findViewById(R.id.video_foot_free);
            holder.videopeople = (TextView)convertView.findViewById(R.id.xx_footprint_lv_item_textView3);
            holder.Ribate = (TextView)convertView.findViewById(R.id.xx_footprint_discount);
            holder.videopriceA = (TextView)convertView.findViewById(R.id.xx_footprint_after);
            holder.videopriceB = (TextView)convertView.findViewById(R.id.xx_footprint_before);
            // The strike-through flag is set once at inflation, because the paint flag stays on
            // the view when the row is recycled.
            holder.videopriceB.getPaint().setFlags(holder.videopriceB.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.rlayout = (RelativeLayout)convertView.findViewById(R.id.video_foot_visible);
            holder.jump = (RelativeLayout)convertView.findViewById(R.id.xx_footprint_lv_item_click);
            holder.related = (ImageView)convertView.findViewById(R.id.xx_footprint_lv_item_button);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.xx_footprint_lv_item_checkedbox);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // A shop price of 0 marks the item as free, which hides the price block and shows the free
        // label. Both branches set the visibilities they rely on, because a recycled row may still
        // carry the other branch's state.
        if (list.get(position).getPro_ShopPrice()!=0){
            holder.videofree.setVisibility(View.GONE);
            holder.videopriceA.setText(""+list.get(position).getPro_ShopPrice());
            holder.videopriceB.setText(""+list.get(position).getPro_MarketPrice());
            holder.Ribate.setText(""+list.get(position).getRibate());
            holder.videopriceA.setVisibility(View.VISIBLE);
            holder.videopriceB.setVisibility(View.VISIBLE);
            holder.Ribate.setVisibility(View.VISIBLE);
            holder.rlayout.setVisibility(View.VISIBLE);
        }else {
            holder.rlayout.setVisibility(View.GONE);
            holder.videofree.setVisibility(View.VISIBLE);
        }
        holder.videotitle.setText(list.get(position).getPro_Name());
        holder.videopeople.setText(list.get(position).getPro_SaleNum()+"人在学");
        loader.DisplayImage(ConstUtil.IPTrue1+list.get(position).getPro_Thumbnail(), holder.videoimage, R.drawable.temp_imgbig);
        //setOnClick
        holder.jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("pro_ID", list.get(position).getPro_ID());
                ((Activity)context).finish();
                context.startActivity(intent);
            }
        });
        holder.videoimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("pro_ID", list.get(position).getPro_ID());
                ((Activity)context).finish();
                context.startActivity(intent);
            }
        });

        holder.related.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Unlike the row and thumbnail clicks, this keeps the current Activity open,
                    // and it sends the name, prices, sale count, thumbnail path and Ribate along
                    // with the ID.
                    Intent intent =new Intent(context, CorrelationActivity.class);
                    intent.putExtra("pro_ID", list.get(position).getPro_ID());
                intent.putExtra("pro_Name", list.get(position).getPro_Name());
                intent.putExtra("pro_MarketPrice", list.get(position).getPro_MarketPrice());
                intent.putExtra("pro_SaleNum", list.get(position).getPro_SaleNum());
                intent.putExtra("pro_ShopPrice", list.get(position).getPro_ShopPrice());
                intent.putExtra("pro_Thumbnail", list.get(position).getPro_Thumbnail());
                intent.putExtra("Ribate", list.get(position).getRibate());

                context.startActivity(intent);


            }
        });

        final int clickBox = position;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The header state is recomputed after each change. The loop walks keys 0 to
                // map.size()-1 and stops at the first false, so with rows 0 and 1 checked and row
                // 2 unchecked, the header ends up unchecked.
                boolean isBoolean =false;
                if (isChecked){
                    map.put(clickBox,true);
                }else {
                    map.put(clickBox,false);
                }
                for (int i=0;i<map.size();i++){
                    if (!map.get(i)){
                        isBoolean = false;
                        break;
                    }else {
                        isBoolean = true;
                    }
                }
                if (isBoolean){
                    fragment.checkBox.setChecked(true);
                }else {
                    fragment.checkBox.setChecked(false);
                }

            }
        });
        // Restoring runs after the listener is attached, so when the stored value differs from the
        // box's current state, onCheckedChanged fires, writes the value back and recomputes the
        // header.
        if (list.size()>0&&map.size()>0){
            holder.checkBox.setChecked(map.get(position));
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView videotitle,videopeople,videofree,videopriceA,videopriceB,Ribate;
        private ImageView videoimage;private RelativeLayout jump,rlayout;private CheckBox checkBox;
        private ImageView related;
    }
}
