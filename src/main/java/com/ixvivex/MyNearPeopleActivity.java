/*
 * Shows a paged list of nearby people fetched from a web service and lets the user send a friend
 * request from any row. GetProList sends a request on a worker thread. The JSON reply reaches
 * MsgHandler, which appends rows to msgVector, the shared list the adapter reads, and advances
 * PageIndex. Scrolling to the last row asks for the next page, and picking a sex in the popup
 * clears the list and starts again at page 1. is_last gates requests, so only one page load runs
 * at a time and none follow a reply without result 1 until a filter or a failure resets it.
 */
package com.ixvivex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivex.bean.JPushJsonModel;
import com.ixvivex.bean.NearPeopleBean;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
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
 * Implements View.OnClickListener so the three sex options in the popup can share one onClick.
 */
public class MyNearPeopleActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate on the main thread, so worker threads post list replies here and the UI
	 * is changed on that thread.
	 */
	private Handler MsgHandler;
	private ListView PeoplList;
	private NearPeopleListAdapter PeopleListAdapter;
	private Dialog dialog;
	/**
	 * Rows backing the adapter; filled only by MsgHandler and emptied in onCreate and onClick,
	 * never touched by the worker threads.
	 */
	Vector<NearPeopleBean> msgVector;
	/**
	 * 1 blocks new page requests, and GetProList then only posts 77; 0 lets the next request go
	 * out.
	 */
	int is_last = 0;
	/**
	 * 1-based page number sent as pageIndex; incremented after each reply whose result is 1.
	 */
	int PageIndex = 1;
	/**
	 * First visible row saved when the bottom is reached, restored after new rows are appended so
	 * the list keeps its place.
	 */
	int firstVisible = 0;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private LinearLayout notdataLayout;
	SharedPreferences spUser;
	private TextView sex_all, sex_boy, sex_gril;
	/**
	 * Sex filter sent as the sex parameter: 3 for all, 1 for sex_boy, 0 for sex_gril, as set in
	 * onClick.
	 */
	int selectSex = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_near_people);
		// Loading dialog shared by both handlers; each cancels it on any message it receives.
		dialog = Loading.showloading(this);

		PeoplList = (ListView) findViewById(R.id.peoplelistView);
		msgVector = new Vector<NearPeopleBean>();
		PeopleListAdapter = new NearPeopleListAdapter(this);
		notdataLayout = (LinearLayout) findViewById(R.id.notdata_bg);
		PeoplList.setAdapter(PeopleListAdapter);
		is_last = 0;
		msgVector.clear();

		MsgHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				switch (msg.what) {
				case 0:
					Bundle b = msg.getData();
					JPushJsonModel resultJsonModel = new JPushJsonModel();
					resultJsonModel = (JPushJsonModel) b.get("jm");
					// Any result other than 1 marks the end, so later scrolls to the bottom only
					// show the 77 toast.
					if (resultJsonModel.result == 1) {
						PageIndex++;
						is_last = 0;
						// A row whose JSON lacks any of the five fields throws before add, so that
						// row is skipped and the rest still load.
						for (int i = 0; i < resultJsonModel.data.length(); i++) {
							NearPeopleBean proItem = new NearPeopleBean();
							try {
								JSONObject jobj = resultJsonModel.data
										.getJSONObject(i);
								proItem.setP_Photo(jobj.getString("Photo"));
								proItem.setP_Signed(jobj.getString("Signed"));
								proItem.setP_Distance(jobj
										.getString("distance"));
								proItem.setP_VoipAccount(jobj
										.getString("voipAccount"));
								proItem.setP_GreadId(jobj.getString("greadid"));
								msgVector.add(proItem);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						PeopleListAdapter.notifyDataSetChanged();
						// Restores the position captured at the bottom so the appended page
						// appears below where the user was.
						PeoplList.setSelection(firstVisible);
					} else {
						is_last = 1;
						Toast.makeText(MyNearPeopleActivity.this, "亲，已经到底啦！",
								Toast.LENGTH_SHORT).show();
					}

					// Checked on every reply, so an empty first page shows the no-data layout
					// instead of the list.
					if (msgVector.size() == 0) {
						notdataLayout.setVisibility(View.VISIBLE);
						PeoplList.setVisibility(View.GONE);
					} else {
						notdataLayout.setVisibility(View.GONE);
						PeoplList.setVisibility(View.VISIBLE);
					}
					break;
				// Posted by GetProList when is_last is 1, without sending any request.
				case 77:
					Toast.makeText(MyNearPeopleActivity.this, "亲，没有最新消息啦！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		set_Adapter();

		GetProList();
	}

	private void set_Adapter() {
		PeoplList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@SuppressLint("NewApi")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fling and touch scroll set the adapter's isScorlling flag; idle and any other
				// state clear it.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					PeopleListAdapter.setScorlling(true);
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					PeopleListAdapter.setScorlling(true);
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					PeopleListAdapter.setScorlling(false);
					// reached the bottom: load the next page
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						firstVisible = PeoplList.getFirstVisiblePosition();
						GetProList();
					}
					break;

				default:
					PeopleListAdapter.setScorlling(false);
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Caches a row's child views in its tag so findViewById runs only when the row is first
	 * inflated.
	 */
	private class ViewHolder {
		private CircleImageView P_Photo;
		private TextView P_Signed;
		private TextView P_Distance;
	    private TextView addPeople;
		private TextView greadid;
	}

	/**
	 * Draws msgVector rows and sends friend requests; its own myHandler shows the outcome of those
	 * requests and of failed list loads.
	 */
	private class NearPeopleListAdapter extends BaseAdapter {
		private boolean isScorlling;
		private LayoutInflater inflater;
		@SuppressLint("HandlerLeak")
		private Handler myHandler;

		public NearPeopleListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Built on the main thread during onCreate, so codes sent from worker threads are
			// shown as toasts there.
			myHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					// Codes -2, -1, 0 and 1 are the server's result values. Code 9 is sent locally
					// when a request thread throws, the list's (GetProList) as well.
					switch (msg.what) {
					case -2:
						Toast.makeText(MyNearPeopleActivity.this, "网络繁忙，请您休息一会再试吧！",
								Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(MyNearPeopleActivity.this, "Ta已经是您的好友啦，请移步您的通讯录吧！",
								Toast.LENGTH_SHORT).show();
						break;
					case 0:
					case 1:
						Toast.makeText(MyNearPeopleActivity.this, "您的请求信息发送成功，等待对方确认！",
								Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(MyNearPeopleActivity.this,
								"呀，网络拥堵，请您休息一会再试吧 ！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};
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
			// Final copy captured by the click listener to pick which row's voipAccount to send.
			final int i = position;
			System.out
					.println("+++++++++++++msgVector.size()++++++++++++++"
							+ msgVector.size());
			// Only a fresh row is inflated and given a holder; a recycled convertView already
			// carries one in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_my_near_people_item, null);
				ViewHolder holder = new ViewHolder();
				holder.P_Photo = (CircleImageView) convertView
						.findViewById(R.id.P_Photo);
				holder.P_Signed = (TextView) convertView
						.findViewById(R.id.P_Signed);
				holder.P_Distance = (TextView) convertView
						.findViewById(R.id.P_Distance);
				holder.addPeople = (TextView) convertView
						.findViewById(R.id.addPeople);
				holder.greadid = (TextView) convertView
						.findViewById(R.id.P_greadid);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();

			String nickname = msgVector.get(position).getP_Signed();
			// mask the middle digits of an 11-character (phone number) name
			if (nickname.length() == 11) {
				nickname = nickname.subSequence(0,
						nickname.length() - nickname.substring(3).length())
						+ "****" + nickname.substring(7);
			}
			holder.P_Signed.setText(nickname);

			long distance = Long.parseLong(msgVector.get(position)
					.getP_Distance());
			// Whole kilometres by integer division: 2500 shows 2公里, while 1000 and below stay in
			// metres, so 1000 shows 1000米.
			if (distance > 1000) {
				holder.P_Distance.setText(distance / 1000 + "公里");
			} else {
				holder.P_Distance.setText(msgVector.get(position)
						.getP_Distance() + "米");
			}

			int grdID = Integer.parseInt(msgVector.get(position).getP_GreadId());
			// A grade id of 0 shows no grade. Any other value is used directly as an index into
			// ConstUtil.grades.
			if (grdID != 0) {
				holder.greadid.setText(ConstUtil.grades[grdID]);
			} else {
				holder.greadid.setText("");
			}

			// A new listener is set each time the row is bound, so a recycled view sends for its
			// current position.
			holder.addPeople.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.show();
					// Reads the user's UID and voipAccount; an absent key is sent as an empty
					// string.
					spUser = getSharedPreferences("SXW",
							Activity.MODE_PRIVATE);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("method",
							"AddUserFriend"));
					params.add(new BasicNameValuePair("uid", spUser.getString(
							"UID", "")));
					params.add(new BasicNameValuePair("uservoip", spUser
							.getString("voipAccount", "")));
					params.add(new BasicNameValuePair("friendvoip",
							msgVector.get(i).getP_VoipAccount()));
					// The request runs off the main thread, as Android forbids network calls
					// there; the server's result goes to myHandler as msg.what.
					new Thread() {
						@Override
						public void run() {
							try {
								JSONObject retResult = netHttpDataNet
										.GetWebservicesJsonData(
												ConstUtil.URL_sxw_user, params);
								JPushJsonModel jsonModel = new JPushJsonModel();
								if (retResult.has("result")) {
									jsonModel.result = Integer
											.parseInt(retResult
													.getString("result"));
								}
								// Values with no case in myHandler show no toast but still close
								// the dialog.
								myHandler.sendEmptyMessage(jsonModel.result);
							} catch (Exception e) {
								myHandler.sendEmptyMessage(9);
								Log.e("", e.toString());
							}
						}

					}.start();
				}

			});
			System.out.println("-------------------------"
					+ msgVector.get(position).getP_Signed());

			System.out
					.println("+++++++++++++msgVector.size()++++++++++++++"
							+ msgVector.size());
			return convertView;
		}

		public boolean isScorlling() {
			return isScorlling;
		}

		public void setScorlling(boolean isScorlling) {
			this.isScorlling = isScorlling;
		}

	}

	/**
	 * Requests one page, 200 people per page, near the stored longitude and latitude for the
	 * current PageIndex and selectSex.
	 */
	public void GetProList() {
		if (is_last == 1) {
			MsgHandler.sendEmptyMessage(77);
		} else {
			// This flag is set before the request goes out, so a second bottom-of-list call while
			// the request runs takes the 77 branch and sends no duplicate request. It is reset to
			// 0 when a page arrives or the request fails, in onCreate and when a sex filter is
			// picked.
			is_last = 1;
			// Cancelled by MsgHandler on a reply or by myHandler on a failure.
			dialog.show();
			spUser = getSharedPreferences("SXW", Activity.MODE_PRIVATE);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method", "GetNearbyPeople"));
			params.add(new BasicNameValuePair("num", "200"));
			params.add(new BasicNameValuePair("pageIndex", PageIndex + ""));
			params.add(new BasicNameValuePair("uid", spUser.getString("UID", "")));
			params.add(new BasicNameValuePair("longitude", spUser.getString(
					"longitude", "")));
			params.add(new BasicNameValuePair("latitude", spUser.getString(
					"latitude", "")));
			params.add(new BasicNameValuePair("sex", selectSex + ""));
			// Parses the reply on the worker thread and hands it to MsgHandler in a Bundle so list
			// changes happen on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject retResult = netHttpDataNet
								.GetWebservicesJsonData(ConstUtil.URL_sxw_user,
										params);
						JPushJsonModel jsonModel = new JPushJsonModel();

						if (retResult.has("data"))
							jsonModel.data = new JSONArray(retResult
									.getString("data"));
						if (retResult.has("result"))
							jsonModel.result = Integer.parseInt(retResult
									.getString("result"));

						Bundle b = new Bundle();
						b.putSerializable("jm", jsonModel);
						Message m = new Message();
						m.setData(b);
						m.what = 0;
						MsgHandler.sendMessage(m);
					} catch (Exception e) {
						is_last = 0;
						PeopleListAdapter.myHandler.sendEmptyMessage(9);
						Log.e("", e.toString());
					}
				}

			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		// Each filter restarts from page 1 with an empty list, which the adapter is told of at once;
		// the new page is added when it arrives in MsgHandler.
		if (v.getId() == R.id.sex_all) {
			// Dismissing the popup also restores the window alpha through poponDismissListener.
			popupWindow.dismiss();
			selectSex = 3;
			PageIndex = 1;
			is_last = 0;
			msgVector.clear();
			PeopleListAdapter.notifyDataSetChanged();
			GetProList();
		}
		if (v.getId() == R.id.sex_boy) {
			popupWindow.dismiss();
			selectSex = 1;
			PageIndex = 1;
			is_last = 0;
			msgVector.clear();
			PeopleListAdapter.notifyDataSetChanged();
			GetProList();
		}
		if (v.getId() == R.id.sex_gril) {
			popupWindow.dismiss();
			selectSex = 0;
			PageIndex = 1;
			is_last = 0;
			msgVector.clear();
			PeopleListAdapter.notifyDataSetChanged();
			GetProList();
		}
	}

	/**
	 * Rebuilt on each onSelectSex call; onClick dismisses the latest one.
	 */
	private PopupWindow popupWindow;

	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public void onSelectSex(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.selectsex, null, true);
		popupWindow = new PopupWindow(viewGroup,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		int h = getWindowManager().getDefaultDisplay().getHeight();
		int w = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.setContentView(viewGroup);
		// Half the screen width plus 40 px: on a 1080 px wide screen, 580 px.
		popupWindow.setWidth(w / 2+40);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		// Focusable and outside-touchable, together with the background drawable set below, let a
		// touch outside or the back key close the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);// 透明背景
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);

		sex_all = (TextView) viewGroup.findViewById(R.id.sex_all);
		sex_boy = (TextView) viewGroup.findViewById(R.id.sex_boy);
		sex_gril = (TextView) viewGroup.findViewById(R.id.sex_gril);

		sex_all.setOnClickListener(this);
		sex_boy.setOnClickListener(this);
		sex_gril.setOnClickListener(this);

		popupWindow.setOnDismissListener(new poponDismissListener());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		View parentView = findViewById(R.id.selectSex);
		if (!popupWindow.isShowing()) {
			// Opens below the selectSex view, shifted right by half its layout width and down by 5
			// px.
			popupWindow.showAsDropDown(parentView,
					parentView.getLayoutParams().width / 2, 5);
		} else {
			popupWindow.dismiss();
		}
	}

	/**
	 * Restores the window alpha whenever the popup closes, whether by an option or by a touch
	 * outside.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);// 0.0-1.0
		}

	}

	/**
	 * Same reset as poponDismissListener.onDismiss, callable directly.
	 */
	public void onDismiss() {
		backgroundAlpha(1f);// 0.0-1.0
	}

	/**
	 * Sets the alpha of the whole activity window; the change only applies once the attributes are
	 * written back with setAttributes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Closes this activity and returns to the previous screen.
	 */
	public void backClick(View v) {
		finish();
	}
}
