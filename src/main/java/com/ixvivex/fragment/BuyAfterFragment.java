/*
 * Shows the user's purchased videos or exam papers; the argument "index" chooses which (0 video, 1
 * paper). onCreateView builds the adapter over `list` and requests the first page; scrolling to
 * the last row while idle requests the next page. Worker threads send the responses to `handler`,
 * which appends rows on its own thread, toggles the host activity's "编辑" title texts, and shows
 * the empty hint when the first load fails. The host activity drives edit mode through the public
 * methods: checkbox visibility, select or clear all, collecting the note ids to delete, and
 * reloading from page 1.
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
import com.ixvivex.adapter.BuyAfterAdapter;
import com.ixvivex.bean.ExamQuesBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.BuyAfterActivity;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购买的视频或试卷列表
 */
public class BuyAfterFragment extends Fragment {
	/**
	 * The adapter is built over this same list, so rows are appended or cleared in place and then
	 * the adapter is notified; adapter.map keys are the row indices into it.
	 */
	private List<ExamQuesBean> list;// 初始化时存储
	private View view;
	private SharedPreferences preferences;
	private BuyAfterAdapter adapter;
	private ListView listView;
	private String Uid;
	private Dialog loadDialog;
	private Context context;
	/**
	 * Blocks a second load-more request while one is running; it is set on the main thread and
	 * cleared on the worker thread once the request returns or throws.
	 */
	private Boolean isRefreshing = false;
	/**
	 * The last page asked for; the first load sends no page index and counts as page 1.
	 */
	private int PageIndex = 1;
	// 记录类别型号, 0代表视频， 1代表试卷
	private int type;
	// 存储数据网络请求
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	//定义一个变量，当无数据时显示，标记什么时候显示true
	private boolean visible1=false;
	/**
	 * visible1 is set by message 3 (papers) and visible2 by message 4 (videos); vg and vg1 read
	 * them to restore the empty hint.
	 */
	private boolean visible2=false;
	//跟这2个点击编辑的文本有关
	private TextView tv_bianji;
	private TextView tv_bianji1;
	//--跟显示文本有关
	private RelativeLayout no;
	/**
	 * Read only in message 4: a stored "flag" of 0 keeps the title texts visible when the video
	 * list is empty.
	 */
	private SharedPreferences showFlag;
	//---跟无数据显示文本有关
	private TextView tv_hint;
	
	public List<ExamQuesBean> getList() {
		return this.list;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listview, null);
		// The fragment needs an Integer argument "index"; without it this line throws.
		type = (Integer) this.getArguments().get("index");
		System.out.println(type+"案说法吗");
		list = new ArrayList<ExamQuesBean>();
		context = this.getActivity();
		loadDialog = Loading.showloading("正在加载，请稍后...", context);

		// 从存储中获取Uid
		preferences = context.getSharedPreferences("SXW", Context.MODE_PRIVATE);
		// A missing UID gives an empty string, which is still sent as "uid".
		Uid = preferences.getString("UID", "");

		listView = (ListView) view.findViewById(R.id.fragment_list);
		no=(RelativeLayout) view.findViewById(R.id.no_topic_gone);
		tv_hint=(TextView) view.findViewById(R.id.tv_hint);
		// These title texts come from the activity's layout, so it must already be set; otherwise
		// they are null and the later setVisibility calls throw.
		tv_bianji=(TextView)getActivity().findViewById(R.id.ss_title_text_rightV);
		tv_bianji1=(TextView)getActivity().findViewById(R.id.ss_title_text_right);
		if(type==1)
		{
			tv_hint.setText("试卷空空，赶快去购买吧~");
		}else{
			tv_hint.setText("视频空空，赶快去购买吧~");
		}
		
		// The host activity must be a BuyAfterActivity, or this cast throws.
		adapter = new BuyAfterAdapter(context, list,(BuyAfterActivity) this.getActivity(),type);
		listView.setAdapter(adapter);
		loadMessage();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// 滚动到最后一行
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view
										.getCount() - 1) {
							// 列表显示（分页分批）
							int firstVisiblePosition = listView
									.getFirstVisiblePosition();
							// Loads more only when no load-more request is already running.
							if (!isRefreshing) {
								loadMessage1();
							}
						}
					}

					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		return view;
	}

	// 获取已购买的数据（第一页）
	private void loadMessage() {

		loadDialog.show();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "GetUserBuyProductListNew"));
        params.add(new BasicNameValuePair("uid", Uid));
        params.add(new BasicNameValuePair("isExam", type+""));   //0视频 1试卷
        // The first page sends no "pageIndex"; loadMessage1 adds it from page 2 on.
        params.add(new BasicNameValuePair("num", 6 + ""));

		new Thread() {
			public void run() {

				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_login,
									params);

					// A null response becomes the text "null", which the JSONObject constructor
					// rejects, so the catch sends message 100.
					String res = retResult2 + "";
					JSONObject json = new JSONObject(res);
					String result = json.getString("result");
					// Any other "result" value also goes to message 100; its text in msg.obj is
					// not read there.
					if ("1".equals(result)) {
						List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
						JSONArray jsonArray = (JSONArray) json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
							int pro_ID="0".equals(jsonObject.getInt("pro_ID")+"")?0:jsonObject.getInt("pro_ID");
							int isExam=jsonObject.getInt("isExam");
							String pro_Name=jsonObject.getString("pro_Name");
							String pro_Thumbnail=jsonObject.getString("pro_Thumbnail");
							String ticketCount=jsonObject.getString("ticketCount");
							String noteid=jsonObject.getString("noteid");
							int IsDeadline=jsonObject.getInt("IsDeadline");
							String Deadline=jsonObject.getString("Deadline");
							ExamQuesBean bean = new ExamQuesBean();
							bean.setExamQuesId(pro_ID+"");
							bean.setImgURL(pro_Thumbnail);
							bean.setExamQuesTitle(pro_Name);
							bean.setExamQuesType(isExam+"");
							bean.setCoin(ticketCount);
							bean.setNoteId(noteid);
							bean.setIsDeadline(IsDeadline);
							bean.setDeadline(Deadline);
							rows.add(bean);
						}

						// Rows are built here but added to the list by the handler, so the list
						// and adapter are touched only on the handler's thread.
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = rows;
						handler.sendMessage(message);

						System.out.println("=========1=============");
					} else {
						Message msg = Message.obtain();
						msg.what = 100;
						msg.obj = res;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(100);
					e.printStackTrace();
				}
			};
		}.start();
	}
	//上拉加载更多
	private void loadMessage1() {
		isRefreshing = true;
		// The page number is raised before the request; only a parse failure in message 99 lowers
		// it again.
		PageIndex = PageIndex + 1;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "GetUserBuyProductListNew"));
        params.add(new BasicNameValuePair("uid", Uid));
        params.add(new BasicNameValuePair("isExam", type+""));   //0视频 1试卷
        params.add(new BasicNameValuePair("num", 6 + ""));
        params.add(new BasicNameValuePair("pageIndex", PageIndex + ""));
		new Thread() {
			public void run() {
				try {
					JSONObject retResult2 = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL_login,
									params);
					// Cleared before the response is handled, so another scroll can already ask
					// for the next page.
					isRefreshing = false;
					String res = retResult2 + "";
					Message msg = Message.obtain();
					msg.what = 99;
					msg.obj = res;
					handler.sendMessage(msg);
				} catch (Exception e) {
					isRefreshing = false;
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Message codes: 1 appends the rows in obj; 99 carries raw load-more text; 100 reports a
	 * failed first load; 3 and 4 show the empty hint for papers and videos.
	 */
	private Handler handler = new Handler() {
		private TextView textView;
		private TextView textView2V;
		public void handleMessage(Message msg) {
			// An answer that arrives after the screen was left finds no activity and nothing to show.
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 1:
				//根据数据，设置查看有无编辑
				textView2V=(TextView) getActivity().findViewById(R.id.ss_title_text_rightV);
				textView=(TextView) getActivity().findViewById(R.id.ss_title_text_right);
				if (loadDialog.isShowing())
					loadDialog.cancel();
				// msg.obj holds the page's rows; they are added here, on the main thread, to the
				// list the adapter was built over.
				list.addAll((List<ExamQuesBean>) msg.obj);
				// With no rows there is nothing to edit, so both title texts are hidden.
				if(list.size()==0){
					textView.setVisibility(View.GONE);
					textView2V.setVisibility(View.GONE);
				}else {
					
					textView.setVisibility(View.VISIBLE);
					textView.setText("编辑");
					
					textView2V.setVisibility(View.VISIBLE);
					textView2V.setText("编辑");
				
				}

				// 新增条目默认未选中
				int length = adapter.map.size();
				// Adds an unchecked entry only for the new indices: with 6 entries in map and 12
				// rows, keys 6 to 11 are set to false.
				for (int i = length; i < list.size(); i++) {
					adapter.map.put(i, false);
				}
				adapter.notifyDataSetChanged();
				break;
			// Load-more text is parsed here and posted again as message 1, so the new rows take
			// the same path as the first page.
			case 99:
				try {
					String res = "" + msg.obj;
					JSONObject json;
					json = new JSONObject(res);
					String result = json.getString("result");
					// Any other result adds nothing and keeps the raised page number.
					if ("1".equals(result)) {
						List<ExamQuesBean> rows = new ArrayList<ExamQuesBean>();
						JSONArray jsonArray = (JSONArray) json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
							int pro_ID="0".equals(jsonObject.getInt("pro_ID")+"")?0:jsonObject.getInt("pro_ID");
							int isExam=jsonObject.getInt("isExam");
							String pro_Name=jsonObject.getString("pro_Name");
							String pro_Thumbnail=jsonObject.getString("pro_Thumbnail");
							String ticketCount=jsonObject.getString("ticketCount");
							String noteid=jsonObject.getString("noteid");
							int IsDeadline=jsonObject.getInt("IsDeadline");
							String Deadline=jsonObject.getString("Deadline");
							ExamQuesBean bean = new ExamQuesBean();
							bean.setExamQuesId(pro_ID+"");
							bean.setImgURL(pro_Thumbnail);
							bean.setExamQuesTitle(pro_Name);
							bean.setExamQuesType(isExam+"");
							bean.setCoin(ticketCount);
							bean.setNoteId(noteid);
							bean.setIsDeadline(IsDeadline);
							bean.setDeadline(Deadline);
							rows.add(bean);
						}

						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = rows;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// A failed request arrives as the text "null": its page is asked for again.
					PageIndex--;
				}
				break;
			case 100:
				try {
					// 错误时
					Message message = handler.obtainMessage();
					if (loadDialog.isShowing())
						loadDialog.cancel();
					// The empty hint is shown only when the list has no rows; for a type other
					// than 0 or 1 nothing is posted.
					if(type==1){
						if (list.size() == 0) {
							message.what = 3;
							handler.sendMessage(message);
						}
						
					}else if(type==0){
						if (list.size() == 0) {
							message.what = 4;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				//代表试卷
				visible1=true;//没有点击编辑之前，显示出来
				// Shows the empty hint and hides both title texts, so edit mode cannot be entered
				// on an empty paper list.
				no.setVisibility(View.VISIBLE);
				tv_bianji.setVisibility(View.GONE);
				tv_bianji1.setVisibility(View.GONE);
				break;
			case 4:
				//代表视频
				showFlag=context.getSharedPreferences("showflag", Context.MODE_PRIVATE);
				int num=showFlag.getInt("flag", -1);
				// A missing preference reads as -1, so the title texts are hidden unless "flag" is
				// stored as 0.
				if(num!=0){
					tv_bianji.setVisibility(View.GONE);
					tv_bianji1.setVisibility(View.GONE);
				}
				
				visible2=true;//没有点击编辑之前，显示出来
				no.setVisibility(View.VISIBLE);
				break;
			}
		}

	};

	// 显示选择框
	public void setCheckedVisible() {
		adapter.setCheckedItemVisible();
	}

	public void setCheckedGone() {
		adapter.setCheckedItemGone();
	}

	public void setExamCheckAll() {
		// Marks every row index known to the map, notifying the adapter after each one; with an
		// empty map it does nothing.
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

	/**
	 * Same steps as setExamCheckAll; each fragment has its own adapter, so only this list changes.
	 */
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

	// 获取要删除的id
	public StringBuffer getDelete() {
		// Builds comma-separated note ids of the checked rows in the map's key order and ends with
		// "-1": checked rows with note ids "5" and "8" give "5,8,-1", and none checked gives "-1".
		StringBuffer deleteIds = new StringBuffer();
		Set<Integer> keys = adapter.map.keySet();
		for (Integer key : keys) {
			if (adapter.map.get(key)) {
				deleteIds.append(list.get(key).getNoteId()+",");
			}
		}
		deleteIds.append("-1");
		return deleteIds;
	}

	// 清空数据并重新加载
	public void clearList() {
		// The list and map are emptied and the page is reset before the request, so the adapter
		// shows an empty list until the first page arrives.
		list.clear();
		adapter.map.clear();
		PageIndex = 1;
		loadMessage();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Paper view: if message 3 flagged an empty list, the hint is shown and the title texts
	 * hidden; otherwise the reverse.
	 */
	public void vg(){
		if(visible1){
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
	 * Video view: same choice as vg, using visible2 from message 4.
	 */
	public void vg1(){
		if(visible2){
			System.out.println("==========visible=========");
			no.setVisibility(View.VISIBLE);
			tv_bianji.setVisibility(View.GONE);
			tv_bianji1.setVisibility(View.GONE);
		}else{
			System.out.println("==========gone=========");
			no.setVisibility(View.GONE);
			tv_bianji.setVisibility(View.VISIBLE);
			tv_bianji1.setVisibility(View.VISIBLE);
		}
	}
}
