/*
 * Shows a list of search keywords, each with a delete control, from a Vector the caller passes in
 * and keeps. When a row's delete control is tapped, the adapter starts a background request to the
 * search service with the stored UID and that keyword. It then removes the keyword from the shared
 * Vector and calls notifyDataSetChanged so the list is rebuilt. Every getView call inflates a new
 * row, and dataLoading binds that row's text and click listener.
 */
package com.ixvivex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.bean.KeywordBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class sxw_search_listviewAdapter extends BaseAdapter {
	SharedPreferences spUser; 
	/**
	 * Stored by reference, so the removal in the delete listener also changes the caller's Vector.
	 */
	private Vector<KeywordBean> keywordList;
	private LayoutInflater inflater;
	private Context context;
	private boolean isScorlling;
	private Handler handlerNew;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	String spUID="";
	public sxw_search_listviewAdapter(final Context context,Vector<KeywordBean> keywordList) 
	{
		this.context = context;
		this.keywordList=keywordList;
		this.inflater = LayoutInflater.from(context);
		// The no-argument Handler constructor binds to the looper of the thread that builds the
		// adapter, so it must be built on a thread that has a looper.
		this.handlerNew = new Handler() 
        {
            public void handleMessage(Message msg) 
            {
                switch (msg.what) 
                {
                    case 0:
                        Toast.makeText(context, R.string.message_nodata, 300).show();
                        break;
                }
            }
        };
	}
	@Override
	public int getCount() {
		 return keywordList.size();
	}
	@Override
	public Object getItem(int position) {
		return keywordList.get(position);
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
		// A new row is inflated on every call and convertView is ignored, so each row's listener
		// is created fresh with the current position.
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.sxw_search_keyword_listview_item, null);
		dataLoading(item, position);
		View view = item;
		view.setTag(null);
		return view;
	}
	
	
	public void dataLoading(LinearLayout item,final int position){
		
		TextView TextView_keywork=(TextView)item.findViewById(R.id.TextView_keywork);
		TextView_keywork.setText(keywordList.get(position).getKeyword_name());
		RelativeLayout layout=(RelativeLayout)item.findViewById(R.id.RelativeLayout_keywork);
		RelativeLayout RelativeLayout_del=(RelativeLayout)item.findViewById(R.id.RelativeLayout_del);
		
		RelativeLayout_del.setOnClickListener(new RelativeLayout.OnClickListener()
		{   
	        @Override
	        public void onClick(final View v)
	        {	        	
	        	 // The keyword is read before the removal, while position still points at it; the
	        	 // request runs on its own thread, so the row disappears without waiting for the
	        	 // server.
	        	 clearAllHistoryClick(keywordList.get(position).getKeyword_name());
	        	 
	        	 // Removing shifts later items down by one: deleting index 1 from [a, b, c] leaves
	        	 // [a, c], and after the refresh c's row is rebuilt with position 1.
	        	 keywordList.remove(position);
	        	 notifyDataSetChanged();
	        }
	    });
		
	}
	
 public void clearAllHistoryClick(final String keyWord)
 {
	    // Mode 0 is Context.MODE_PRIVATE.
	    spUser = context.getSharedPreferences("SXW", 0); 
	    spUID=spUser.getString("UID", "0");
	    
	    // getString returns "0" when no UID is stored, so no request is sent in that case, but the
	    // local removal still happens.
	    if(!spUID.equals("0")){
           final List<NameValuePair> params = new ArrayList<NameValuePair>();
           params.add(new BasicNameValuePair("method", "DeleteUserSearchLog"));
		   params.add(new BasicNameValuePair("uid", spUID));
		   params.add(new BasicNameValuePair("key",keyWord));
		   // The request runs on a new thread so the click handler returns at once.
		   new Thread() 
		   {
			 public void run() {
			 try 
			 {
				 JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_search, params);
				 JsonModel jsonModel = new JsonModel();
				 if (retResult2.has("result")) 
				 {
					 // Integer.parseInt throws NumberFormatException for a non-numeric result,
					 // which lands in the catch below.
					 jsonModel.status = Integer.parseInt(retResult2.getString("result"));
				  }
			   }
			  catch (Exception e) {
				 // Any failure is only logged, with an empty tag, and the keyword stays removed
				 // from the local list.
				 Log.e("", e.toString());
				}
			 }
	    }.start();  
	    }
	
 }
	
	
}
