/*
 * Lists subjects by name and id and colors the name of the subject whose id matches
 * userSelSubjectId in the userSubjectInfo preferences. While the scrolling flag is set, getView
 * returns an unfilled row tagged with the adapter instead of binding it. Otherwise it binds
 * through dataLoading and clears the tag.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.bean.SubjectBean;

import java.util.Vector;

public class ss_SubjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Vector<SubjectBean> subjectList;
    private Context context;
    private boolean isScorlling;
    private int i;

    public ss_SubjectAdapter(Context context, Vector<SubjectBean> subjectList) {
        this.context = context;
        this.subjectList = subjectList ;
        inflater = LayoutInflater.from(context);
        mSharedPreferences = context.getSharedPreferences("userSubjectInfo",
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return subjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row, so a row that is not highlighted needs no color reset.
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.ss_subject_item, null);
        if(isScorlling){
            item.setTag(this);
        }else{
            dataLoading(item, position);
            item.setTag(null);
        }
        return item;
    }

    public void dataLoading(LinearLayout item, final int position) {
        TextView name = (TextView) item.findViewById(R.id.subject_name);
        name.setText(subjectList.get(position).getName());
        TextView id = (TextView) item.findViewById(R.id.subject_id);
        id.setText(subjectList.get(position).getId()+"");
        // Ids are compared as strings, with "0" used when no selection has been stored.
        String subjectid = mSharedPreferences.getString("userSelSubjectId", "0");
        if((subjectList.get(position).getId()+"").equals(subjectid)){
            name.setTextColor(Color.parseColor("#48bda3"));
        }
    }

    /**
     * Assigned in the constructor, before any bind reads it.
     */
    private SharedPreferences mSharedPreferences;
}
