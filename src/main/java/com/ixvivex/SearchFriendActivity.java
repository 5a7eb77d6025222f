/*
 * Searches people by keyword through a web service, shows them in a paged list and lets the user
 * send a friend request to any of them. A search action resets paging and calls GetProList, and
 * reaching the list's end while idle asks for the next page. GetProList runs the HTTP call on a
 * worker thread and posts the outcome to myHandler, which runs on the main thread, appends rows to
 * msgVector and refreshes the list. The adapter reads the same msgVector, and its add button sends
 * a second request whose result code is shown as a toast by the adapter's own handler. Both
 * handlers close the one shared loading dialog.
 */
package com.ixvivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.bean.JPushJsonModel;
import com.ixvivex.bean.NearPeopleBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.sortlistview.ClearEditText;
import com.ixvivex.widgets.CircleImageView;
import com.ixvivex.widgets.Loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友添加页面
 *
 */
public class SearchFriendActivity extends Activity {
	/**
	 * Renders msgVector and sends friend requests for its rows.
	 */
	private SearchPeopleListAdapter PeopleListAdapter;
	private Dialog dialog;
	/**
	 * is_last becomes 1 once the server returns a non-1 result, and PageIndex is the 1-based page
	 * sent as pageIndex; a new search resets both.
	 */
	private int is_last=0;private int PageIndex=1;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	/**
	 * Search results in display order, written on the main thread by myHandler and read by the
	 * adapter.
	 */
	Vector<NearPeopleBean> msgVector;
	SharedPreferences spUser;
	private ClearEditText searchText;//输入框，用户输入系统号
	private LinearLayout notdataLayout;//没有数据显示的界面
	private ListView PeoplList;// ListView
	private Handler myHandler;
	/**
	 * List position saved before loading more, restored after the new rows arrive.
	 */
	int firstVisible=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		msgVector = new Vector<NearPeopleBean>();
		dialog = Loading.showloading(this);
		PeopleListAdapter = new SearchPeopleListAdapter(this);
		notdataLayout=(LinearLayout) findViewById(R.id.notdata_bg);
		PeoplList = (ListView) findViewById(R.id.peoplelistView);
		PeoplList.setAdapter(PeopleListAdapter);
		is_last=0;
		msgVector.clear();
		// Created on the main thread, so handleMessage runs there and may touch views; worker
		// threads only post what codes 0, 9 or 77 to it.
		myHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Every message closes the loading dialog first, even code 77 which is sent
                // without showing it.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                switch (msg.what) {
                case 0:
                    Bundle b = msg.getData();
                    JPushJsonModel resultJsonModel = new JPushJsonModel();
                    resultJsonModel = (JPushJsonModel) b.get("jm");
                    if(resultJsonModel.result==1){
                    	// A row missing Photo, Signed or voipAccount throws before msgVector.add,
                    	// so only that row is dropped and the rest still load.
                    	for (int i = 0; i < resultJsonModel.data.length(); i++) {
         					NearPeopleBean proItem = new NearPeopleBean();
	    					try {
	    							JSONObject jobj = resultJsonModel.data.getJSONObject(i);
	    							proItem.setP_Photo(jobj.getString("Photo"));
	    							proItem.setP_Signed(jobj.getString("Signed"));
	    							proItem.setP_VoipAccount(jobj.getString("voipAccount"));
	    							msgVector.add(proItem);
	    					} catch (JSONException e) {
	    						e.printStackTrace();
	    					}
         				}
         				PeopleListAdapter.notifyDataSetChanged();
         				// Restores the position saved when "load more" was triggered. For a new
         				// search firstVisible is reset to 0.
         				PeoplList.setSelection(firstVisible);
                    }else{
                    	is_last=1;// 没有更多数据可加载
                    }
                    // Checked after both branches, so an empty first page or an empty search shows
                    // the no-data layout instead of the list.
                    if(msgVector.size()==0){
         				notdataLayout.setVisibility(View.VISIBLE);
         				PeoplList.setVisibility(View.GONE);
         			}else{
         				notdataLayout.setVisibility(View.GONE);
         				PeoplList.setVisibility(View.VISIBLE);
         			}
                    break;
                // Sent by GetProList instead of a request once is_last is 1.
                case 77:
                	Toast.makeText(SearchFriendActivity.this, "亲，没有最新消息啦！", Toast.LENGTH_SHORT).show();
                	break;
                	case 9:
                		// Undoes the PageIndex++ from load more, so scrolling to the end again
                		// re-requests the failed page rather than skipping it.
                		if(PageIndex>1){PageIndex--;}
                		Toast.makeText(SearchFriendActivity.this, "亲，网络繁忙，请休息一下再试吧！", Toast.LENGTH_SHORT).show();
                		break;
                default:
                    break;
                }
            }
        };
		searchText=(ClearEditText) findViewById(R.id.filter_edit);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isok=false;
				// Accepts the keyboard's search action or a hardware Enter key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// An Enter key press delivers both a down and an up event; searching only on
					// down (or when no event is given) avoids two requests, while returning true
					// for both still consumes them.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					// Clears the old results and paging state before the first page of the new
					// keyword is fetched.
					is_last=0;PageIndex=1;firstVisible=0;msgVector.clear();
					PeopleListAdapter.notifyDataSetChanged();
					GetProList();
					}
					isok=true;
				}
				return isok;
			}
		});
		set_Adapter();
	}

	/**
	 * Installs the scroll listener that drives load more and keeps the adapter's scrolling flag:
	 * true during touch scrolling or a fling, false when idle.
	 */
	private void set_Adapter(){
		PeoplList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					PeopleListAdapter.setScorlling(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					PeopleListAdapter.setScorlling(false);
					// Only when scrolling stops with the last row visible, e.g. 10 rows and last
					// visible position 9, is the next page requested.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {// 判断是否滚到最后一行
						firstVisible=PeoplList.getFirstVisiblePosition();
						
						PageIndex++;
						GetProList();// 加载更多功能的代码
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					PeopleListAdapter.setScorlling(true);
					break;
				default:
					PeopleListAdapter.setScorlling(false);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	/**
	 * Builds the request from the current PageIndex and the trimmed keyword on the calling thread,
	 * then queries on a new thread; 10 results are asked per page.
	 */
	public void GetProList(){
		searchText.clearFocus();
		// Once the server has signalled no more data, no request is made and only a toast is
		// shown.
		if(is_last==1){
			myHandler.sendEmptyMessage(77);
		}else{
			dialog.show();
			spUser = this.getSharedPreferences("SXW", 0);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetSearchFriendList"));
			params.add(new BasicNameValuePair("num", "10"));
			params.add(new BasicNameValuePair("pageIndex", ""+PageIndex));
			params.add(new BasicNameValuePair("keyword", searchText.getText().toString().trim()));
			new Thread() {
				public void run() {
					try {
						final JSONObject retResult2 = netHttpDataNet
								.GetWebservicesJsonData(
										ConstUtil.URL_sxw_user, params);
						JPushJsonModel jsonModel = new JPushJsonModel();
						// A reply lacking result or data, a non-numeric result, or any thrown
						// exception all end as code 9.
						if (retResult2.has("result")) {
							jsonModel.result = Integer.parseInt(retResult2
									.getString("result"));
							if (retResult2.has("data")) {
								jsonModel.data = new JSONArray(
										retResult2.getString("data"));
								Bundle b = new Bundle();
								// The parsed model crosses to the main thread inside the message
								// bundle under the key jm.
								b.putSerializable("jm", jsonModel);
								Message m = new Message();
								m.setData(b);
								m.what = 0;
								myHandler.sendMessage(m);
							} else {
								myHandler.sendEmptyMessage(9);
							}
						} else {
							myHandler.sendEmptyMessage(9);
						}
					} catch (Exception e) {
						myHandler.sendEmptyMessage(9);
						Log.e("", e.toString());
					}
				}
			}.start();
		}
	 }
	/*
	 * 返回键Click事件
	 */
	public void backClick(View v) {
		this.finish();
	}

	// 自定义Adapter
	private class SearchPeopleListAdapter extends BaseAdapter {

		private LayoutInflater inflater; // List Layout布局转换器

		/**
		 * Separate from the activity's myHandler; it maps the friend-request result code to a
		 * toast.
		 */
		private Handler myHandler;// 使用Handler

		@Override
		public int getCount() {
			return msgVector.size();
		}

		@Override
		public Object getItem(int position) {
			return msgVector.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The handler is created here, on the thread building the adapter, which is the main
		 * thread in onCreate.
		 */
		public SearchPeopleListAdapter(Context context) {
			// 设置列表Layout转换器
			this.inflater = LayoutInflater.from(context);
			// 初始化Handler
			myHandler = new Handler() {
				// Codes 0 and 1 mean sent, -1 already friends, -2 and 9 busy; any other code only
				// closes the dialog.
				public void handleMessage(Message msg) {
					// 取消等待框
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					switch (msg.what) {
					case 0:
					case 1:
						Toast.makeText(SearchFriendActivity.this, "您的请求信息发送成功，等待对方确认！", Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(SearchFriendActivity.this, "Ta已经是您的好友啦，请移步您的通讯录吧！", Toast.LENGTH_SHORT).show();
						break;
					case -2:
						Toast.makeText(SearchFriendActivity.this, "网络繁忙，请您休息一会再试吧！", Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(SearchFriendActivity.this, "呀，网络拥堵，请您休息一会再试吧 ！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};
		}

		@Override
		@SuppressLint("ViewHolder")
		 public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("+++++++++++++msgVector.size()++++++++++++++"+msgVector.size());
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_my_near_people_item, null);
				holder = new ViewHolder();
				holder.P_Photo = (CircleImageView) convertView.findViewById(R.id.P_Photo);
				holder.P_Signed = (TextView) convertView.findViewById(R.id.P_Signed);
				holder.P_Distance = (TextView) convertView.findViewById(R.id.P_Distance);
				holder.addPeople = (TextView) convertView.findViewById(R.id.addPeople);
				holder.greadid = (TextView) convertView.findViewById(R.id.P_greadid);
				// Search rows reuse the nearby-people layout but hide its distance and grade
				// views.
				holder.greadid.setVisibility(View.GONE);
				holder.P_Distance.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			String nickname = msgVector.get(position).getP_Signed();
			// An 11-character value keeps its first 3 and last 4 characters: substring(3) has
			// length 8, so the prefix is substring(0, 3); "ABCDEFGHIJK" becomes "ABC****HIJK".
			if (nickname.length() == 11) {// 号码不能全部显示在界面上，中间4位用*代替
				nickname = nickname.substring(0, nickname.length()
						- nickname.substring(3).length())
						+ "****" + nickname.substring(7);
			}
			holder.P_Signed.setText(nickname);
			// The listener is set on every bind because recycled views are reused for other
			// positions; each one captures the position it was bound for.
			holder.addPeople.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.show();
					spUser = SearchFriendActivity.this.getSharedPreferences("SXW", 0);
					final List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("method", "AddUserFriend"));
					// Sender identity comes from the SXW preferences, with an empty string when a
					// key is absent.
					params.add(new BasicNameValuePair("uid", spUser.getString("UID", "")));
					params.add(new BasicNameValuePair("uservoip", spUser.getString("voipAccount", "")));
					params.add(new BasicNameValuePair("friendvoip",msgVector.get(position).getP_VoipAccount()));
					new Thread() {
						public void run() {
							try {
								final JSONObject retResult2 = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_sxw_user, params);
								JPushJsonModel jsonModel = new JPushJsonModel();
								if (retResult2.has("result")) {
									jsonModel.result = Integer.parseInt(retResult2.getString("result"));
								}
								// The server's result code itself becomes the message code handled
								// above.
								myHandler.sendEmptyMessage(jsonModel.result);
							} catch (Exception e) {
								myHandler.sendEmptyMessage(9);
								Log.e("", e.toString());
							}
						}
					}.start();
				}
			});
			System.out.println("-------------------------"+msgVector.get(position).getP_Signed());
			System.out.println("+++++++++++++msgVector.size()++++++++++++++"+msgVector.size());
			return convertView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private CircleImageView P_Photo;
			private TextView P_Signed;
			private TextView P_Distance,greadid;
			private TextView addPeople;
		}

		/**
		 * Set from the scroll listener in set_Adapter.
		 */
		private boolean isScorlling;

		public boolean isScorlling() {
			return isScorlling;
		}

		public void setScorlling(boolean isScorlling) {
			this.isScorlling = isScorlling;
		}
	}
}
