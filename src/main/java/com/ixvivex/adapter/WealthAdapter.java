/*
 * Shows a vertical timeline of WealthBean entries, with each row giving a time, a name and a
 * message. The connector line above the first row and the one below the last row are hidden. Rows
 * are built fresh on every getView call and are never recycled. The scrolling flag is only stored
 * and read through its setter and getter. A Handler created in the constructor shows a no-data
 * toast for message 0.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.WealthBean;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.common.ImageLoader;

import java.util.Vector;

public class WealthAdapter extends BaseAdapter {
    SharedPreferences spUser;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    private LayoutInflater inflater;
    private ImageLoader imageLoader_into;
    private Context context;
    private Vector<WealthBean> wealthList;
    private boolean isScorlling;
    String spUID = "";
    private Handler handlerNew;

    public WealthAdapter(Context context, Vector<WealthBean> wealthList) {
        super();
        this.context = context;
        this.wealthList = wealthList;
        inflater = LayoutInflater.from(context);
        imageLoader_into = new ImageLoader(context);
        // Bound to the Looper of the thread that builds the adapter. A what of 0 shows the no-data
        // string, and other codes are ignored.
        handlerNew = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        Toast.makeText(context, R.string.message_nodata, 300)
                                .show();
                        break;

                }
            };
        };
    }

    @Override
    public int getCount() {
        return wealthList.size();
    }

    public Object getItem(int position) {
        return wealthList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean isScorlling() {
        return isScorlling;
    }

    public void setScorlling(boolean isScorlling) {
        this.isScorlling = isScorlling;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 加载布局为一个视图
        LinearLayout item = (LinearLayout) inflater.inflate(
                R.layout.wealth_list_item, null);
        dataLoading(item, position);
        View view = item;
        view.setTag(null);
        return view;
    }

    /*
     * 加载内容
     */
    public void dataLoading(LinearLayout item, int position) {

        TextView TextView_time = (TextView) item.findViewById(R.id.TextView_time);
        TextView_time.setText(wealthList.get(position).getWealth_time());

        TextView TextView_name = (TextView) item.findViewById(R.id.TextView_name);
        TextView_name.setText(wealthList.get(position).getWealth_name());

        TextView TextView_mes = (TextView) item.findViewById(R.id.TextView_mes);
        TextView_mes.setText(wealthList.get(position).getWealth_mes());

        View img_line_top = item.findViewById(R.id.img_line_top);
        View img_line_bottom = item.findViewById(R.id.img_line_bottom);

        // Hides the half-lines at the ends of the timeline. In a one-row list, position 0 is also
        // size-1, so both lines are hidden.
        if (position == 0)
            img_line_top.setVisibility(View.INVISIBLE);

        if (position == wealthList.size()-1)
            img_line_bottom.setVisibility(View.INVISIBLE);
    }

}
