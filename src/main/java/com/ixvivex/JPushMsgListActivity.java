/*
 * Shows a paged list of pushed messages of one type, taken from the "JType" intent extra, loaded
 * from a web service six at a time. onCreate builds the views, the handler and the listeners, then
 * requests the first page. Worker threads make each network call and post the outcome to
 * MsgHandler, which appends rows to msgVector on the main thread and switches between the list and
 * the empty-state layout. When an idle scroll reaches the bottom, the next page is requested,
 * until a reply without result 1 sets is_last. Tapping a row marks it read and opens a detail or
 * friend-request screen, and the clear button asks for confirmation before clearing on the server.
 */
package com.ixvivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixvivex.bean.JPushJsonModel;
import com.ixvivex.bean.JPushMsgListBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.CustomDialog;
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
 * 推送消息列表
 */
public class JPushMsgListActivity extends Activity {

	private ListView MsgList;

	private Handler MsgHandler;
	private String jType;
	private TextView tv_clearall_msg;
	private LinearLayout notdataLayout;
	private Dialog dialog;

	/**
	 * Backing rows for both the adapter and the click listener, which read by position, so row
	 * indexes match list positions; rows are appended only in handleMessage.
	 */
	Vector<JPushMsgListBean> msgVector;
	private JPushMsgListAdapter MsgListAdapter;
	/**
	 * Next page number to request. It rises only after a reply with result 1, so a failed or
	 * rejected page is asked for again with the same number.
	 */
	int PageIndex = 1;
	
	SharedPreferences spUser;
	
	protected HttpDataNet netHttpDataNet = new HttpDataNet();	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// With no extras, getExtras() returns null and the caught exception leaves jType null,
			// which is then sent as the J_MessageType parameter.
			jType = this.getIntent().getExtras().getString("JType");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_jpush_msg_list);
		

		// Created before the handler exists because handleMessage cancels it on every message it
		// receives.
		dialog=Loading.showloading(this);
		
		MsgList = (ListView) this.findViewById(R.id.sxwMsgList);
		tv_clearall_msg = (TextView) this.findViewById(R.id.tv_clearall_msg);

		tv_clearall_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空消息
				showHintDialog("是否清空所有消息？");
			}
		});

		msgVector = new Vector<JPushMsgListBean>();
		MsgListAdapter = new JPushMsgListAdapter(this);
		notdataLayout = (LinearLayout) findViewById(R.id.notdata_bg);

		MsgList.setAdapter(MsgListAdapter);

		is_last = 0;
		msgVector.clear();

		// The handler is created on the main thread, so handleMessage touches views there. Worker
		// threads post to it with what 0 (a page arrived), 77 (no more pages), 88 (the server
		// cleared all messages) or 99 (loading a page failed).
		MsgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				switch (msg.what) {
				case 0:
					Bundle b = msg.getData();
					JPushJsonModel jm = new JPushJsonModel();
					// The model comes back from the Bundle under the key "jm", where the worker
					// thread put it with putSerializable.
					jm = (JPushJsonModel) b.get("jm");

					// Incrementing before parsing means the next request asks for the following
					// page; for example, after page 1 loads, the next bottom scroll sends
					// pageIndex 2.
					if (jm.result == 1) {
						PageIndex++;

						for (int i = 0; i < jm.data.length(); i++) {
							JPushMsgListBean proItem = new JPushMsgListBean();
							// Each row is parsed on its own: a missing key or a non-integer
							// numeric field throws JSONException and skips only that row. Numeric
							// fields are kept as strings, so J_State 0 becomes "0", which getView
							// compares against.
							try {
								JSONObject jobj = jm.data.getJSONObject(i);
								proItem.setJ_Title(jobj.getString("J_Title"));
								proItem.setJ_Content(jobj.getString("J_Content"));
								proItem.setJ_Extras(jobj.getString("J_Extras"));
								proItem.setJ_SendTime(jobj.getString("J_SendTime"));
								proItem.setJ_SendTy(jobj.getInt("J_SendType")+"");
								proItem.setJ_ShowType(jobj.getInt("J_ShowType")+"");
								proItem.setJ_State(jobj.getInt("J_State")+"");
								proItem.setJ_Type(jobj.getInt("J_Type")+"");
								proItem.setId(jobj.getString("Id"));
								msgVector.add(proItem);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						MsgListAdapter.notifyDataSetChanged();
						// Scrolls back to the position saved when the bottom was reached, so
						// appending rows does not move the view; for the first page firstVisible
						// is 0.
						MsgList.setSelection(firstVisible);
					} else {
						// Any result other than 1 ends paging, and later calls to GetProList post
						// 77 instead of going to the network.
						is_last = 1;
						Toast.makeText(JPushMsgListActivity.this,
								"亲，没有最新消息啦！", Toast.LENGTH_SHORT).show();
					}
					// Checks the total number of rows loaded, not this page, so an empty later
					// page keeps the earlier rows visible.
					if (msgVector.size() == 0) {
						notdataLayout.setVisibility(View.VISIBLE);
						MsgList.setVisibility(View.GONE);
					} else {
						notdataLayout.setVisibility(View.GONE);
						MsgList.setVisibility(View.VISIBLE);
					}
					break;
				case 77:
					Toast.makeText(JPushMsgListActivity.this, "亲，没有最新消息啦！",
							Toast.LENGTH_SHORT).show();
					break;
				case 88:
					MsgList.setVisibility(View.GONE);
					notdataLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}

		};
		set_Adapter();
		GetProList();
	}

	/**
	 * Set to 1 once the server stops returning pages; it is reset only in onCreate.
	 */
	int is_last = 0;
	
	public void GetProList() {

		if (is_last == 1) {
			MsgHandler.sendEmptyMessage(77);
		} else {

			dialog.show();
			// spUser is assigned here, and clearAllMsg reads it later; onCreate always runs this
			// branch first because is_last starts at 0.
			spUser = this.getSharedPreferences("SXW", Context.MODE_PRIVATE);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetTeacherMessageList"));
			params.add(new BasicNameValuePair("num", "6"));
			params.add(new BasicNameValuePair("pageIndex",PageIndex+""));
			params.add(new BasicNameValuePair("uid", spUser.getString("UID","")));
			params.add(new BasicNameValuePair("J_MessageType", jType));
			
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, params);
						JPushJsonModel resultJsonModel = new JPushJsonModel();
						// The "data" value is read as a string and parsed again, so it must hold
						// JSON array text or the catch posts 99.
						if (retResult.has("data")) {
							resultJsonModel.data = new JSONArray(
									retResult.getString("data"));
						}
						
						if (retResult.has("result")) {
							// A non-numeric "result" makes parseInt throw, which ends in the catch
							// and message 99.
							resultJsonModel.result = Integer.parseInt(retResult.getString("result"));
						}
						Bundle b = new Bundle();
						b.putSerializable("jm", resultJsonModel);
						Message m = new Message();
						m.setData(b);
						m.what = 0;
						MsgHandler.sendMessage(m);
					} catch (Exception e) {
						// On failure an empty message is posted so the handler cancels the loading
						// dialog.
						Log.e("", e.toString());
						MsgHandler.sendEmptyMessage(99);
					}

				}
			}.start();
		}
	}

	/**
	 * Index of the first visible row, captured just before a page request so the handler can
	 * restore it.
	 */
	int firstVisible = 0;

	private void set_Adapter() {
		MsgList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					MsgListAdapter.setScorlling(false);
					// Bottom test: with 6 rows, getCount() is 6 and a last visible position of 5
					// triggers the load; it fires only when scrolling settles, not during a fling.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

						firstVisible = MsgList.getFirstVisiblePosition();

						GetProList();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 手指抛动时
					MsgListAdapter.setScorlling(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 正在滚动时
					MsgListAdapter.setScorlling(true);
					break;

				default:
					MsgListAdapter.setScorlling(false);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		MsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, final int position, long id) {
				
				// Marks the row read on the server and locally before opening anything, and sets
				// the dot on the tapped view at once so the row changes without a rebind.
				UpdateReadState(msgVector.get(position).getId());
				msgVector.get(position).setJ_State("1");
				view.findViewById(R.id.isRead).setBackgroundResource(
						R.drawable.message_num);
				
				String J_ShowType = msgVector.get(position).getJ_ShowType();
				
				// For type "1", show type "3" opens the friend-request screen with the text after
				// the first colon of J_Extras (for "a:42", sufid is "42"); without a colon nothing
				// opens. Every other combination handled here opens the content screen with title
				// and content, and a jType other than "1" or "2" opens nothing.
				if (jType.equals("1")) {
					if(J_ShowType.equals("3")){
						String J_Extras = msgVector.get(position).getJ_Extras();
						if (J_Extras.split(":").length>1) {
							String sufid = J_Extras.split(":")[1];
							String imcontent = msgVector.get(position).getJ_Content();
							Intent ImFriendintent = new Intent(JPushMsgListActivity.this, IMFriendYesNoActivity.class);
					        ImFriendintent.putExtra("sufid", sufid);
					        ImFriendintent.putExtra("imcontent", imcontent);
					        startActivity(ImFriendintent);
						}
					}else{
						Bundle bundle = new Bundle();
						bundle.putString(
								JPushInterface.EXTRA_NOTIFICATION_TITLE,
								msgVector.get(position).getJ_Title());
						bundle.putString(JPushInterface.EXTRA_ALERT,
								msgVector.get(position).getJ_Content());
						Intent intent = new Intent();
						intent.setClass(JPushMsgListActivity.this, JPushMsgContentActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if (jType.equals("2")) {
					if (J_ShowType.equals("6")) {
						Bundle bundle = new Bundle();
						bundle.putString(
								JPushInterface.EXTRA_NOTIFICATION_TITLE,
								msgVector.get(position).getJ_Title());
						bundle.putString(JPushInterface.EXTRA_ALERT,
								msgVector.get(position).getJ_Content());
						Intent intent = new Intent();
						intent.setClass(JPushMsgListActivity.this, JPushMsgContentActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString(
								JPushInterface.EXTRA_NOTIFICATION_TITLE,
								msgVector.get(position).getJ_Title());
						bundle.putString(JPushInterface.EXTRA_ALERT,
								msgVector.get(position).getJ_Content());
						Intent intent = new Intent();
						intent.setClass(JPushMsgListActivity.this, JPushMsgContentActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				
				
			}

			// Runs on its own thread with the updateJpushMessage method; errors are only logged,
			// and the local read state set by the click stays either way.
			private void UpdateReadState(String id) { 
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("method", "updateJpushMessage"));				
				params.add(new BasicNameValuePair("id", id));
				new Thread() {
					@Override
					public void run() {
						try {
							JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.JPushURL, params);
							JPushJsonModel resultJsonModel = new JPushJsonModel();
							if (retResult.has("result")) {
								retResult.getString("result");
							}
							int result = resultJsonModel.result;
							
						} catch (Exception e) { 
							Log.e("", e.toString());
						}

					}
				}.start();

			}
		});
	}
	
	public void backClick(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Reads msgVector directly, so getCount follows its size, and notifyDataSetChanged must follow
	 * each append.
	 */
	private class JPushMsgListAdapter extends BaseAdapter {

		private boolean isScorlling;
		private LayoutInflater inflater;

		public JPushMsgListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder is built only when a new row is inflated; reused rows keep their holder
			// in the tag and have every field rebound below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jpush_msg_list_item_one, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_msg_time = (TextView) convertView
						.findViewById(R.id.tv_msg_time);
				holder.msgcontent = (TextView) convertView
						.findViewById(R.id.msgcontent);
				holder.isReadView = convertView
						.findViewById(R.id.isRead);

				holder.msgtitle = (TextView) convertView
						.findViewById(R.id.msgtitle);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv_msg_time.setText(msgVector.get(position)
					.getJ_SendTime());
			holder.msgtitle.setText(msgVector.get(position)
					.getJ_Title());
			holder.msgcontent.setText(msgVector.get(position)
					.getJ_Content());
			// Clearing the background with 0 is needed because a recycled row may still show the
			// red dot of an earlier unread message.
			if (msgVector.get(position).getJ_State().equals("0")) {
				holder.isReadView
						.setBackgroundResource(R.drawable.message_num_red);
			} else {
				holder.isReadView.setBackgroundResource(0);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView msgtitle;
			private TextView tv_msg_time;
			private TextView msgcontent;
			private View isReadView;
		}

		public boolean isScorlling() {
			return isScorlling;
		}

		public void setScorlling(boolean isScorlling) {
			this.isScorlling = isScorlling;
		}

	}

	/**
	 * 清空所有消息
	 */
	public void clearAllMsg() {

		// Asks the server to clear all messages of this type for the stored user; only a result of
		// "1" posts 88, and any other reply or exception is only logged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "ClearnMessageByType" ));
		
		params.add(new BasicNameValuePair("J_MessageType", jType));

		params.add(new BasicNameValuePair("uid", spUser.getString("UID","")));
		
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL_TEACHUP, params);
					
					if (retResult.getString("result").equals("1")) {
						MsgHandler.sendEmptyMessage(88);
					}
				} catch (Exception e) {
					Log.e("", e.toString());
				}

			}
		}.start();
	}
	
	/**
	 * clearAllMsg runs only from the confirm button; both buttons dismiss the dialog first.
	 */
	private void showHintDialog(String message) {
		new CustomDialog.Builder(JPushMsgListActivity.this)
				.setMessage(message)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
								clearAllMsg();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
}
