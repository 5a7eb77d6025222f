/*
 * Shows a list of video entries for the host activity's product, fetched from a web service. The
 * first page loads when the view is created, and later pages load when scrolling stops at the
 * bottom. Tapping an entry marks it as playing and fetches its details, which fill the host
 * activity's views and then restart playback with the new URL. Every request runs on its own
 * background thread and posts its result to the handler, so the shared list, the adapter and the
 * activity's views are only touched on the thread that owns the handler.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.R;
import com.ixvivex.adapter.VideoDirectoryAdapter;
import com.ixvivex.bean.ProductBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ui.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class XXDirectoryFragment extends Fragment {
	private ListView listView;
	private VideoDirectoryAdapter adapter;
	private int ps;
	/**
	 * GetProList sends no page index, so paging starts here at 2 and advances by one after each
	 * page that returns result 1, giving 2, 3, 4.
	 */
	private int PageIndex=2;
	// True while a next-page request is in flight, so only one runs at a time.
	private volatile boolean loadingPage = false;
	private int firstVisiblePosition = 0;
	private  TextView textView;
	private int is_last = 0; 
	/**
	 * One client instance is shared by every request thread this fragment starts.
	 */
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private VideoPlayerActivity activity;
	/**
	 * Backing list handed to the adapter. It is only grown in handler case 1, and item clicks
	 * index into it by list position.
	 */
	private List<ProductBean> list = new ArrayList<ProductBean>();

	@Override
	public  View  onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.xx_directory_fragment, null);
		listView= (ListView) view.findViewById(R.id.xx_directory_listView);
		listView.setFocusable(false);
		//数据绑定
		activity = (VideoPlayerActivity) getActivity();
		adapter=new VideoDirectoryAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		GetProList();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动到底部时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						firstVisiblePosition = listView.getFirstVisiblePosition();
						GetProList1();//刷新数据
					}
					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
           
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the selection flag for every position already in adapter.map, then sets
				// only the tapped one. The beans' play flags are reset the same way below.
				for (int i = 0; i < adapter.map.size(); i++) {
					adapter.map.put(i, false);
				}
				adapter.map.put(position, true);
				System.out.println(adapter.map);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setPlay(false);
				}
				list.get(position).setPlay(true);
				activity.Identifier = list.get(position).getIdentifier();
				int pro_ids = ((VideoPlayerActivity) getActivity()).pro_ID;
				final List<NameValuePair> pairs = new ArrayList<NameValuePair>();// 参数
				pairs.add(new BasicNameValuePair("method", "GetVideoInfoByProIdUidNew"));// 请求方法
				pairs.add(new BasicNameValuePair("proiD", activity.pro_ID + ""));
				pairs.add(new BasicNameValuePair("uid", activity.UID + ""));
				pairs.add(new BasicNameValuePair("identifier", list.get(position).getIdentifier()));

				// Only the raw response text crosses to the handler as message 99. Parsing and
				// view updates then happen on the handler's thread. If the request throws, nothing
				// is posted and the tap has no visible effect.
				new Thread() {
					public void run() {
						JSONObject retResult;
						try {
							retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_xx, pairs);
							// A null response becomes the text "null", which fails JSON parsing,
							// and case 99 shows a failure toast.
							String jsonStr = retResult + "";
							Message msg = Message.obtain();
							msg.what = 99;
							msg.obj = jsonStr;
							handler.sendMessage(msg);// 发送消息啊
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();

			}

		});		
		return view;
	}
	
	
	
	//第一次进入加载数据
	public void GetProList (){
		
		// The first load sends only method and proid.
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();// 参数
		pairs.add(new BasicNameValuePair("method", "GetProductSparepartList"));// 请求方法
		pairs.add(new BasicNameValuePair("proid", activity.pro_ID+""));
		new Thread() {

			public void run() {
				JSONObject retResult;
				try {
					retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_xx, pairs);
					String jsonStr = retResult + "";
					JSONObject jsonObject = new JSONObject(jsonStr);
					// When result is not 1, nothing is posted. A missing "data" key throws before
					// the check and lands in the catch.
					int result = jsonObject.getInt("result");
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					List<ProductBean> rows = new ArrayList<ProductBean>();
					if (result == 1) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject childJsonObject = jsonArray.getJSONObject(i);
							ProductBean productBean = new ProductBean();
							productBean.setIdentifier(childJsonObject.getString("identifier"));
							productBean.setPlaytime(childJsonObject.getString("playtime"));
							productBean.setImgUrl(childJsonObject.getString("imgUrl"));
							productBean.setResourceTitle(childJsonObject.getString("resourceTitle"));
							productBean.setVideoUrl(childJsonObject.getString("videoUrl"));
							productBean.setHitNum(childJsonObject.getString("hitNum"));
							productBean.setPlay(false);
							rows.add(productBean);

						}
						// The parsed rows travel in the message instead of being added here, so
						// the shared list is never changed from this worker thread.
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = rows;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			};
		}.start();
		
		
		
		
	}
	
	//加载数据
	public void GetProList1 (){
		// Drops scroll-triggered loads while one is running. Without this, repeated idle events at
		// the bottom could request the same PageIndex twice.
		if (loadingPage) {
			return;
		}
		// Set on the calling thread before the worker starts, so a second call made right after is
		// already rejected.
		loadingPage = true;
		
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();// 参数
		pairs.add(new BasicNameValuePair("method", "GetProductSparepartList"));// 请求方法
		pairs.add(new BasicNameValuePair("proid", activity.pro_ID+""));
		pairs.add(new BasicNameValuePair("pageIndex", PageIndex+""));
		new Thread() {

			public void run() {
				JSONObject retResult;
				try {
					retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_xx, pairs);
					String jsonStr = retResult + "";
					JSONObject jsonObject = new JSONObject(jsonStr);
					int result = jsonObject.getInt("result");
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					List<ProductBean> rows = new ArrayList<ProductBean>();
					if (result == 1) {
						// Advances only on success, so a failed page is requested again with the
						// same index on the next bottom scroll.
						PageIndex+=1;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject childJsonObject = jsonArray.getJSONObject(i);
							ProductBean productBean = new ProductBean();
							productBean.setIdentifier(childJsonObject.getString("identifier"));
							productBean.setPlaytime(childJsonObject.getString("playtime"));
							productBean.setImgUrl(childJsonObject.getString("imgUrl"));
							productBean.setResourceTitle(childJsonObject.getString("resourceTitle"));
							productBean.setVideoUrl(childJsonObject.getString("videoUrl"));
							productBean.setHitNum(childJsonObject.getString("hitNum"));
							productBean.setPlay(false);
							rows.add(productBean);

						}
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = rows;
						handler.sendMessage(message);
					}else if (result==-1) {
						handler.sendEmptyMessage(102);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleared on every outcome, including exceptions, so paging is never left
					// locked.
					loadingPage = false;
				}
				
			};
		}.start();
		
		
		
		
	}
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * fragment. The list and view updates in it depend on that.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// msg.obj holds the page's rows; they are added here, on the main thread, to the
				// list the adapter was built over.
				list.addAll((List<ProductBean>) msg.obj);
				adapter.notifyDataSetChanged();
				// Adds unselected entries for the new rows only, e.g. a map of 20 and a list of 30
				// adds keys 20 to 29.
				for (int i = adapter.map.size(); i < list.size(); i++) {
					adapter.map.put(i, false);
				}
				break;
			// msg.obj carries the video URL, and arg1 and arg2 carry the free and bought flags,
			// which are stored on the activity as strings. An empty URL shows a toast. Any other
			// URL stops the current video and starts the new one.
			case 2:
				activity.path1 = (String) msg.obj;
				activity.IsFree=msg.arg1+"";
				activity.Isbuy=msg.arg2+"";
				if ("".equals(activity.path1)) {
					Toast.makeText(getActivity(), "视频路径为空", Toast.LENGTH_SHORT).show();
				} else {
					activity.path1 = activity.path1;
					activity.stopVideo();
					activity.threadplayer1(activity.mainplaybtn);
				}
				adapter.notifyDataSetChanged();
				break;
			case 77:
				Toast.makeText(getActivity(), "亲，没有数据了", Toast.LENGTH_SHORT).show();
				break;
			// Any parse failure, including the text "null" from an empty response, reaches the
			// catch and shows the same failure toast as a non-1 result.
			case 99:
				try {
					String jsonStr = msg.obj + "";
					JSONObject retResult = new JSONObject(jsonStr);
					String result = retResult.getString("result");
					if ("1".equals(result)) {
						// 解析json
						JSONArray jsonArray = retResult.getJSONArray("data");
						// Only the first entry of data is used, and an empty array throws into the
						// catch.
						JSONObject dataJson = jsonArray.getJSONObject(0);
						activity.hitNum.setText("播放 : " + dataJson.getString("hitNum") + "次");
						activity.teachername.setText(dataJson.getString("teachername"));
						activity.grade_name.setText(dataJson.getString("grade_name"));
						activity.subject_name.setText(dataJson.getString("subject_name"));
						activity.usersex.setText(dataJson.getString("usersex"));
						activity.teacher_Age.setText(dataJson.getString("teacher_Age"));
						activity.resourceTitle.setText(dataJson.getString("resourceTitle"));
						final String videoUrl = dataJson.getString("videoUrl");
						System.out.println();
						// Playback is handed off as message 2 on the same handler, so it runs
						// after this message finishes.
						Message msg1 = handler.obtainMessage();
						msg1.what = 2;
						msg1.obj = videoUrl;
						// If either integer is missing, getInt throws after the text views were
						// already filled. The failure toast then shows and no playback message is
						// sent.
						msg1.arg1=dataJson.getInt("isFree");
						msg1.arg2=dataJson.getInt("Isbuy");
						handler.sendMessage(msg1);
					} else {
						// 提示信息
						Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 102:
				// The toast needs a context, and getActivity() is null once the fragment is
				// detached.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
