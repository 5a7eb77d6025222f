/*
 * Binds wrong-answer exam questions to rows that hold a title, a question image sized from the
 * given width, and a selection checkbox. The public map records each row's checked state by
 * position and drives the header checkbox in DownFragment. Tapping the image opens
 * ShowDetailImgActivity with the full image URL.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.fragment.DownFragment;
import com.ixvivex.ui.ShowDetailImgActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongDownAdapter extends BaseAdapter {

    private Context context;
    private List<ExamQuesBean> list;

    /**
     * Check state keyed by position. A position with no entry counts as unchecked in both the
     * header test and the restore step in getView.
     */
    public Map<Integer, Boolean> map;
    private int width;

    private DownFragment downFragment;



    private ImageLoader loader;
    /**
     * width is used only by the image height formula in getView.
     */
    public WrongDownAdapter(Context context, List<ExamQuesBean> list, int width, DownFragment downFragment) {
        this.context = context;
        this.list = list;
        this.width =width;
        this.downFragment = downFragment;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.ss_wrong_topic_listview_item1, null);
            ViewHolder holder = new ViewHolder();
            holder.imageWrongD = (ImageView)convertView.findViewById(R.id.ss_wrong_topic_item_image);

            holder.item_topic = (TextView)convertView.findViewById(R.id.ss_wrong_topic_item_text1);
            holder.item_checkBox = (CheckBox)convertView.findViewById(R.id.checkBox1);

            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        holder.item_topic.setText(list.get(position).getExamQuesTitle());

        ViewGroup.LayoutParams para = holder.imageWrongD.getLayoutParams();
        // The height comes from width. For a width of 720, (720-55)*3/4 is 1995/4, which truncates
        // to 498, and subtracting 55 gives 443 pixels. Only the height is changed, so the layout
        // still decides the width.
        para.height = (width-55)*3/4-55;

        holder.imageWrongD.setLayoutParams(para);


        loader.DisplayImage(ConstUtil.IPTrue1+list.get(position).getImgURL(), holder.imageWrongD, R.drawable.temp_imgbig);
        // Captures the bound position for the checkbox listener. Because the listener is replaced
        // on each bind, a recycled row never writes to its earlier position.
        final int clickBox = position;
        holder.imageWrongD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imageWrongD.getDrawable();

                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                    // Activity. tag 3 and load_url go along as extras, and any exception from the
                    // start is swallowed, so a failed launch leaves the list unchanged.
                    Intent intent = new Intent(context, ShowDetailImgActivity.class);
                    intent.putExtra("tag", 3);
                    intent.putExtra("load_url", ConstUtil.IPTrue1 + list.get(position).getImgURL());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        holder. item_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                boolean isBoolean =false;
                if (isChecked){
                    map.put(clickBox,true);
                }else {
                    map.put(clickBox,false);
                }
                // The header checks only if every row from 0 to list.size()-1 is true in map. The
                // first false or missing row unchecks it.
                for (int i=0;i<list.size();i++){
                    if (!Boolean.TRUE.equals(map.get(i))){
                        isBoolean = false;
                        break;
                    }else {
                        isBoolean = true;
                    }
                }
                if (isBoolean){
                    downFragment.checkBox.setChecked(true);
                }else {
                    downFragment.checkBox.setChecked(false);
                }

            }
        });
        // Restoring runs after the new listener is attached, so when the stored value differs from
        // the box's state, the listener fires and writes it back. While the map is empty, no
        // setChecked call is made, so a recycled row keeps whatever state its checkbox already
        // had.
        if (list.size()>0&&map.size()>0){
            holder.item_checkBox.setChecked(Boolean.TRUE.equals(map.get(position)));
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView item_topic;
        private ImageView imageWrongD;
        private CheckBox item_checkBox;
    }



    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            }
        }
    };
}
