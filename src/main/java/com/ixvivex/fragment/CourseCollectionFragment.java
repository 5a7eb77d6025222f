/*
 * Shows one user's collected courses as a paged list and keeps a check state per row so the host
 * activity can select rows for deletion. The first page is fetched on a background thread when the
 * view is built, and the next page whenever the list comes to rest with its last row visible. Each
 * reply is posted to the handler as JSON text, with code 100 for the first page or 99 for later
 * ones. The handler parses the rows into beans appended to the list shared with the adapter, then
 * code 1 refreshes the adapter and adds unchecked entries to its check map. A result other than
 * "1" ends in code 0, 3 or 4, which show the empty layout and hide the activity's two edit title
 * views, while the host activity drives edit mode, select-all, deletion ids and reloading through
 * the public methods.
 */
package com.ixvivex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.adapter.CourseCollectionAdapter;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.ToastUtil;
import com.ixvivex.ui.CourseCollectionActivity;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseCollectionFragment extends Fragment{

	private View view;
	private ListView listView;
	private RelativeLayout no;
	private CourseCollectionAdapter adapter;
	private Context context;
	//标记是否正在刷新中
	private Boolean isRefreshing = false;
	/**
	 * Page number of the last request sent by loadMessage; it starts at 1 to stand for the first
	 * page loaded by loadMessageIndex, so the first scroll request asks for page 2.
	 */
	private int PageIndex = 1;
	/**
	 * The same list object is given to the adapter, so rows appended here appear after
	 * notifyDataSetChanged; positions in it are the keys of adapter.map.
	 */
	public List<ExamQuesBean> list;
	private TextView textView;
	private TextView textView2V;
	/**
	 * Read from the "index" argument; sent as pricetype and, when nothing is loaded, chooses code
	 * 3 for type 0 or code 4 for type 1.
	 */
	private int type;
	private Dialog loadDialog;
	/**
	 * User id read from the "SXW" preferences, an empty string when absent, and sent as uid with
	 * every request.
	 */
	private String Uid;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private SharedPreferences preferences;
	private TextView tv_bianji;
	private TextView tv_bianji1;
	/**
	 * Sent as isexam and read each time a request is built, so it only reaches the first-page
	 * request if set before onCreateView runs.
	 */
	private String protype;
	/**
	 * Set by code 3 (visible1) and code 4 (visible2) once the empty state was shown, and read by
	 * vg and vg1 to restore it.
	 */
	private boolean visible1 = false;
	private boolean visible2 = false;
	int is_last = 0;
	private SharedPreferences showFlag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listview, null);
		// The fragment needs arguments holding an Integer under "index"; without one this cast and
		// unboxing throw.
		type = (Integer) getArguments().get("index");
		System.out.println(type+"案说法吗");
		// The edit buttons live in the activity's title bar, so they are looked up from the
		// activity, not from this fragment's view.
		tv_bianji = (TextView) getActivity().findViewById(R.id.ss_title_text_rightV);
		tv_bianji1 = (TextView) getActivity().findViewById(R.id.ss_title_text_right);
		list = new ArrayList<ExamQuesBean>();
		context = getActivity();
		// The dialog is cancelled by codes 0 and 1, and by code 100 on an unsuccessful result.
		loadDialog = Loading.showloading("正在加载，请稍后...", context); 
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		Uid = preferences.getString("UID", "");
		listView = (ListView) view.findViewById(R.id.fragment_list);
		adapter = new CourseCollectionAdapter(context, list, (CourseCollectionActivity) getActivity(), type);
		listView.setAdapter(adapter);
		no = (RelativeLayout) view.findViewById(R.id.no_topic_gone);
		TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		tv_hint.setText("你还没有收藏过，赶快去收藏吧~");
		// Starts the first-page request; its reply arrives as code 100.
		loadMessageIndex();
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					// Only when scrolling stops with the final row on screen is the next page
					// requested, and isRefreshing keeps a second request from starting while one
					// is in flight.
					if (view.getLastVisiblePosition() == view.getCount() - 1)
					{
						int lastVisible = view.getLastVisiblePosition();
						int count = view.getCount();
						int lastIndex = count -1;
						int firstVisible = listView.getFirstVisiblePosition();
						if (!isRefreshing)
						{
							loadMessage();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				
			}
		});
		return view;
	}

	/**
	 * Created with the no-argument constructor, the handler runs on the looper of the thread that
	 * builds the fragment, so the background threads hand their replies to it instead of touching
	 * views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// An answer that arrives after the screen was left finds no activity and nothing to show.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what)
			{
				// Code 0 comes from a page-1 reply to loadMessage that is not a success, such as
				// after clearList: it empties the list and shows the empty layout.
				case 0:
					if (loadDialog.isShowing()) {
						loadDialog.cancel();
					}
					list.clear();
					adapter.notifyDataSetChanged();
					for (int i = adapter.map.size(); i < list.size(); i++) {
						adapter.map.put(i, false);
					}
					no.setVisibility(View.VISIBLE);
					break;
				// msg.obj is the list the parsers appended to, so the adapter still sees the same
				// rows; e.g. with the map holding 6 entries and the list grown to 12, entries 6 to
				// 11 are added as unchecked.
				case 1:
					textView2V = (TextView) getActivity().findViewById(R.id.ss_title_text_rightV);
					textView = (TextView) getActivity().findViewById(R.id.ss_title_text_right);
					if (loadDialog.isShowing()) {
						loadDialog.cancel();
					}
					list = (List<ExamQuesBean>) msg.obj;
					if (list.size() == 0) {
						textView.setVisibility(View.GONE);
						textView2V.setVisibility(View.GONE);
					}else {
						textView.setVisibility(View.VISIBLE);
						textView.setText("编辑");
						textView2V.setVisibility(View.VISIBLE);
						textView2V.setText("编辑");
					}
					adapter.notifyDataSetChanged();
					for (int i = adapter.map.size(); i < list.size(); i++) {
						adapter.map.put(i, false);
					}
					break;
				// Code 3 means type 0 has nothing loaded; visible1 records it for vg.
				case 3:
					visible1 = true;
					no.setVisibility(View.VISIBLE);
					tv_bianji.setVisibility(View.GONE);
					tv_bianji1.setVisibility(View.GONE);
					break;
				case 4:
					// The edit titles are hidden only when "courseflag" in the "collectionflag"
					// preferences holds a value other than 0 or the default -1.
					showFlag = context.getSharedPreferences("collectionflag", Context.MODE_PRIVATE);
					int shcourse = showFlag.getInt("courseflag", -1);
					if (shcourse != 0 && shcourse != -1){
						tv_bianji.setVisibility(View.GONE);
						tv_bianji1.setVisibility(View.GONE);
					}
					visible2 = true;
					no.setVisibility(View.VISIBLE);
					break;
				// Code 99 is the reply to loadMessage; rows are appended after the existing ones,
				// while an unsuccessful result empties the list only for page 1 and otherwise
				// keeps the rows and reports the end.
				case 99:
					try
					{
						String str = msg.obj + "";
						JSONObject jsonObject = new JSONObject(str);
						String result = jsonObject.getString("result");
						if ("1".equals(result))
						{
							JSONArray jsonarray = jsonObject.getJSONArray("data");
							for(int i = 0; i<jsonarray.length(); i++){
								// Each row must carry pro_ID and isExam as ints plus pro_Name,
								// pro_Thumbnail and pro_OnClicks; a missing key throws into the
								// catch, leaving rows already added without a code 1 refresh.
								JSONObject jsonobject = jsonarray.getJSONObject(i);
								int id = jsonobject.getInt("pro_ID");
								int examtype = jsonobject.getInt("isExam");
								String Title = jsonobject.getString("pro_Name");
								String imgUrl = jsonobject.getString("pro_Thumbnail");
								String ticketCount = jsonobject.getString("pro_OnClicks");
								ExamQuesBean bean = new ExamQuesBean();
								bean.setExamQuesId(id + "");
								bean.setImgURL(imgUrl);
								bean.setExamQuesTitle(Title);
								bean.setExamQuesType(examtype + "");
								bean.setCoin(ticketCount);
								list.add(bean);
							}
							Message message = handler.obtainMessage();
				            message.what = 1;
				            message.obj = list;
				            handler.sendMessage(message);
						}else{
							if(PageIndex == 1){
								Message message = handler.obtainMessage();
								message.what = 0;
								handler.sendMessage(message);
								ToastUtil.showMessage("课程空空，赶快去收藏吧~");
							}else{
								ToastUtil.showMessage("已到底了，休息会儿吧~");
							}
						}
					}
					catch (Exception e)
					{
						// A failed request arrives as the text "null": its page is asked for again.
						PageIndex--;
					}
					break;
				// Code 100 is the reply to the first-page request; on an unsuccessful result an
				// empty list sends code 3 for type 0 or 4 for type 1, and other types send
				// nothing.
				case 100:
					try
					{
						String str = msg.obj + "";
						JSONObject jsonObject = new JSONObject(str);
						String result = jsonObject.getString("result");
						if ("1".equals(result))
						{
							JSONArray jsonarray = jsonObject.getJSONArray("data");
							for(int i = 0; i<jsonarray.length(); i++){
								JSONObject jsonobject = jsonarray.getJSONObject(i);
								int id = jsonobject.getInt("pro_ID");
								int examtype = jsonobject.getInt("isExam");
								String Title = jsonobject.getString("pro_Name");
								String imgUrl = jsonobject.getString("pro_Thumbnail");
								String ticketCount = jsonobject.getString("pro_OnClicks");
								ExamQuesBean bean = new ExamQuesBean();
								bean.setExamQuesId(id + "");
								bean.setImgURL(imgUrl);
								bean.setExamQuesTitle(Title);
								bean.setExamQuesType(examtype + "");
								bean.setCoin(ticketCount);
								list.add(bean);
							}
							Message message = handler.obtainMessage();
				            message.what = 1;
				            message.obj = list;
				            handler.sendMessage(message);
						}else{
							Message message = handler.obtainMessage();
							if (loadDialog.isShowing()) {
								loadDialog.cancel();
							}
							if (type == 0) {
								if (list.size() == 0) {
									message.what = 3;
									handler.sendMessage(message);
								}
							} else if (type == 1) {
								if (list.size() == 0) {
									message.what = 4;
									handler.sendMessage(message);
								}
							}
						}
					}
					catch (Exception e)
					{
						// A failed request arrives as the text "null" and, like an unsuccessful
						// result, records the empty state when nothing has been loaded.
						if (list.size() == 0) {
							handler.sendEmptyMessage(type == 0 ? 3 : 4);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Raises PageIndex before sending so the request asks for the following page; the thread posts
	 * code 99 and clears isRefreshing after the call returns or throws.
	 */
	private void loadMessage()
	{
		isRefreshing = true;
		PageIndex += 1;
		final List<NameValuePair> BasicNameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePairs.add(new BasicNameValuePair("method", "GetUserCollectionList"));
		BasicNameValuePairs.add(new BasicNameValuePair("uid", Uid));
		BasicNameValuePairs.add(new BasicNameValuePair("pricetype", type+""));
		// Six rows per page are requested here and in loadMessageIndex.
		BasicNameValuePairs.add(new BasicNameValuePair("num", 6+""));
		BasicNameValuePairs.add(new BasicNameValuePair("isexam", protype));
		BasicNameValuePairs.add(new BasicNameValuePair("pageIndex", PageIndex + ""));
		new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login,BasicNameValuePairs);
					isRefreshing = false;
					// Concatenating with "" turns a null reply into the text "null" instead of
					// failing here.
					String str = retResult2 + "";
					Message message = Message.obtain();
		            message.what = 99;
		            message.obj = str;
					handler.sendMessage(message);
				}
				catch (Exception e)
				{
					isRefreshing = false;
					e.printStackTrace();
				}
			}

		}.start();
	}
	
	public void setCheckedVisible() {
		adapter.setCheckedItemVisible();
	}
	public void setprotype(String prtype){
		this.protype = prtype;
	}
	public void setCheckedGone() {
		adapter.setCheckedItemGone();
	}

	/**
	 * Marks every entry in adapter.map as checked and redraws the list; the video variants below
	 * run the same loops over the same map.
	 */
	public void setExamCheckAll() {
		for (int i = 0; i < adapter.map.size(); i++) {
			adapter.map.put(i, true);
			adapter.notifyDataSetChanged();
		}
	}

	public void setExamUnCheckAll() {
		for (int i = 0; i < adapter.map.size(); i++) {
			adapter.map.put(i, false);
			adapter.notifyDataSetChanged();
		}
	}

	public void setVideoCheckAll() {
		for (int i = 0; i < adapter.map.size(); i++) {
			adapter.map.put(i, true);
			adapter.notifyDataSetChanged();
		}
	}

	public void setVideoUnCheckAll() {
		for (int i = 0; i < adapter.map.size(); i++) {
			adapter.map.put(i, false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Joins the ids of checked rows, each followed by a comma, in the map's key order and always
	 * ends with -1: checked positions 0 and 2 with ids 15 and 40 give "15,40,-1", and none checked
	 * gives "-1".
	 */
	public StringBuffer getDelete() {
		StringBuffer buffer = new StringBuffer();
		for (Integer key : adapter.map.keySet()) {
			if (adapter.map.get(key)) {
				buffer.append(list.get(key).getExamQuesId() + ",");
			}
		}
		buffer.append(-1);
		return buffer;
	}

	/**
	 * Drops all rows and check states and sets PageIndex to 0 so loadMessage raises it to 1 and
	 * reloads the first page through code 99, where an unsuccessful reply shows the empty layout
	 * via code 0.
	 */
	public void clearList() {
		list.clear();
		adapter.map.clear();
		PageIndex = 0;
		loadMessage();
	}
	
	/**
	 * Reapplies type 0's state: with visible1 set the empty layout is shown and the edit titles
	 * hidden, otherwise the reverse.
	 */
	public void vg() {
		if (visible1) {
			no.setVisibility(View.VISIBLE);
			tv_bianji.setVisibility(View.GONE);
			tv_bianji1.setVisibility(View.GONE);
		}else{
			no.setVisibility(View.GONE);
			tv_bianji.setVisibility(View.VISIBLE);
			tv_bianji1.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Does the same for type 1 using visible2.
	 */
	public void vg1() {
		if (visible2) {
			no.setVisibility(View.VISIBLE);
			tv_bianji.setVisibility(View.GONE);
			tv_bianji1.setVisibility(View.GONE);
		}else{
			no.setVisibility(View.GONE);
			tv_bianji.setVisibility(View.VISIBLE);
			tv_bianji1.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	/**
	 * Requests the first page with no pageIndex parameter and posts the reply as code 100; unlike
	 * loadMessage it leaves PageIndex and isRefreshing untouched.
	 */
	private void loadMessageIndex()
	{
		//加载数据
		final List<NameValuePair> BasicNameValuePairs = new ArrayList<NameValuePair>();
		BasicNameValuePairs.add(new BasicNameValuePair("method", "GetUserCollectionList"));
		BasicNameValuePairs.add(new BasicNameValuePair("uid", Uid));
		BasicNameValuePairs.add(new BasicNameValuePair("pricetype", type+""));
		BasicNameValuePairs.add(new BasicNameValuePair("num", 6+""));
		BasicNameValuePairs.add(new BasicNameValuePair("isexam", protype));
		new Thread()
		{
			public void run()
			{
				try
				{
					JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_login,BasicNameValuePairs);
					String str = retResult2 + "";
					Message message = Message.obtain();
		            message.what = 100;
		            message.obj = str;
					handler.sendMessage(message);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}.start();
	
	}
	
}
