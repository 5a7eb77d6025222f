/*
 * Shows a pinyin-sorted, letter-indexed list of friends and lets the user either tick several of
 * them or pick one to "throw" an exam to. Each resume calls getDataFromServeice, which renders
 * from the ACache entry keyed by url when there is one and also asks the server through Volley.
 * setOnListener then filters, sorts and binds SourceDateList to the adapter and wires up the side
 * bar and item clicks. Picking a friend outside select mode goes through a confirm dialog to
 * PaoData, which calls the web service on a worker thread, sends an IM text on success and reports
 * each outcome back through the handler's message codes. initViews must run before setOnListener,
 * because setOnListener uses sortListView and sideBar.
 */
package com.ixvivex.ecdemo.sortlistview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixvivex.R;
import com.ixvivex.bean.FriendsBean;
import com.ixvivex.bean.FriendsList;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.ecdemo.common.utils.NetWorkHelper;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.TabFragment;
import com.ixvivex.ecdemo.ui.chatting.IMChattingHelper;
import com.ixvivex.ecdemo.ui.contact.ECContacts;
import com.ixvivex.widgets.CustomDialog;
import com.ixvivex.widgets.Loading;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.afinal.simplecache.ACache;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment backing the friend picker; url, TYPE and exam_id come from the three-argument
 * constructor, while SourceDateList is replaced whenever cached or fresh data is parsed.
 */
@SuppressLint({"DefaultLocale", "ShowToast","DefaultLocale", "unchecked" })
public final class FragmentPostAddFriends extends TabFragment implements
		SectionIndexer {
	/**
	 * 普通类型
	 */
	public static final int TYPE_NORMAL = 1;
	/**
	 * 选择类型
	 */
	public static final int TYPE_SELECT = 2;
	// Any TYPE other than TYPE_SELECT, this one included, makes a row click open the throw dialog
	// instead of toggling a checkbox.
	public static final int TYPE_NON_GROUP = 3;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	// Friend rows currently bound to the list; after setOnListener it holds only the entries kept
	// by filledData, sorted by pinyinComparator, and the click handlers index into it by list
	// position.
	private List<FriendsBean> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private TextView title;
	private TextView tvNofriends;
	private LinearLayout titleLayout;
	private int lastFirstVisibleItem = -1;
	private SortGroupMemberAdapter adapter;
	private Handler handler;
	private Dialog dialog1;
	private TextView dialog;
	private SideBar sideBar;
	private ListView sortListView;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private FriendsList friendsList;
    private ACache mCache;
    // Server address of the friend list, also used as the ACache key under which the raw response
    // is stored.
    String url;
	// Mode flag compared with TYPE_SELECT in the item click listener and passed on to the adapter.
	int TYPE;
	// Exam identifier sent as "examid" when an exam is thrown to a friend.
	public String exam_id;
	SharedPreferences spUser;
	// Volley queue created on the first network fetch and reused afterwards.
	private RequestQueue mQueue;
    /**
     * 每次请求网络数据判断为服务器请求数据
     */
    public static final int UUDATA_FORDATA = 4;
    /**
     * 每次界面显示，判断缓存有没有数据，没有数据，请求服务器，有数据界面读取缓存，并请求服务器
     */
    public static final int UUDATA_FORVIEW = 5;
	// Leaves url null, TYPE 0 and exam_id null; the three-argument constructor is the one that
	// supplies them.
	public FragmentPostAddFriends(){
		
	}
	public FragmentPostAddFriends(String url, int tYPE, String exam_id1) {
		this.url=url;
		this.TYPE=tYPE;
		this.exam_id=exam_id1;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// Turns worker-thread codes into UI actions: 0 shows the loading dialog, 100 cancels it
		// (so 0 must come first or dialog1 is null), 2 reports success and closes the activity, 3
		// and 5 report refusals and 11 reports a network problem; other codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					dialog1 = Loading.showloading(getActivity());
					dialog1.show();
				} else if (msg.what == 100) {
					dialog1.cancel();
				} else if (msg.what == 2) {
					Toast.makeText(getActivity(), "给“试”友抛题成功！",
							2000).show();
					getActivity().finish();
				} else if (msg.what == 3) {
					Toast.makeText(getActivity(), "给“试”友抛题失败！",
							2000).show();
				} else if (msg.what == 5) {
					Toast.makeText(getActivity(), "您还不是对方的试友！",
							2000).show();
				} else if (msg.what == 11) {
					Toast.makeText(getActivity(), "你的网络不给力，请重新登录！",
							2000).show();

				}

			}
		};
	}
	@Override
	public void onResume() {
		super.onResume();
		// 获得视图中的listView
		initViews();
		// Runs on every resume, so the list is re-read from cache and refreshed from the server
		// each time the fragment returns to the foreground.
		getDataFromServeice();
	}
	private void initViews() {
		// 实例化标题栏
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);
		// 实例化右面字母栏
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the touched letter in this overlay text view.
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
	}
	// Needs SourceDateList filled with server data and initViews already run; each call builds a
	// new adapter that replaces the previous one.
	public void setOnListener() {
		// 根据a-z进行排序源数据
		SourceDateList = filledData(SourceDateList);

		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortGroupMemberAdapter(getActivity(), SourceDateList, TYPE);
			
		sortListView.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row has the touched letter, so the list stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Log.e("FragmentAddFriends", "FriendsBean:" +SourceDateList.get(position).toString());
				// In select mode a click only flips the row's checkbox; the checked state is read
				// later through adapter.getCheckMap() by getChatuser and getChatuserName.
				if (TYPE == TYPE_SELECT) {
					if (view.getTag() instanceof SortGroupMemberAdapter.ViewHolder) {
						SortGroupMemberAdapter.ViewHolder holder = (SortGroupMemberAdapter.ViewHolder) view
								.getTag();
						holder.contactitem_select_cb.toggle();
					}
				} else {
					String uname=SourceDateList.get(position).getSigned();
					// 手机号中间四位隐藏
					if(isMobileNO(uname))
					{
						// l is always 3 here, so "12345678901" becomes "123****8901"; isMobileNO
						// guarantees 11 characters, so substring(7) stays in range.
						int l= uname.length()-uname.substring(3).length();
						uname=uname.substring(0, l)+"****"+uname.substring(7);
					}
					// The dialog carries the friend's VoIP account, which PaoData sends as
					// friendvoip and uses as the IM recipient.
					dialog(getActivity(),"确定抛给'"+uname+"'试友吗",SourceDateList.get(position).getVoipAccount());
				}
			}
		});
	}
  // Accepts exactly 11 digits with a non-zero first digit: "12345678901" matches, while
  // "0123456789" and "1234" do not.
  public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^[1-9]\\d{10}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	// Confirming dismisses the dialog and starts PaoData with num; cancelling only dismisses it.
	public void dialog(Activity activity, String txt,final String num) {

		new CustomDialog.Builder(
				activity.getWindow().getContext()).setMessage(txt)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PaoData(num);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	// Parameters are built on the calling thread; uid and uservoip come from the "SXW" preferences
	// and default to "0" and "" when absent.
	private void PaoData(String num) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("method", "AddThrewExamToFriend"));
		params.add(new BasicNameValuePair("friendvoip", num));
		params.add(new BasicNameValuePair("examid", exam_id));
		params.add(new BasicNameValuePair("threwtype", "0"));
		spUser = getActivity().getSharedPreferences("SXW", 0);
		String spUID = spUser.getString("UID", "0");

		params.add(new BasicNameValuePair("uid", spUID));
		params.add(new BasicNameValuePair("uservoip",  spUser.getString("voipAccount", "")));
		// The network and IM work runs on a plain background thread, and results reach the UI only
		// through handler messages.
		new Thread() {
			public void run() {
				try {
					JSONObject retResult = netHttpDataNet
							.GetWebservicesJsonData(ConstUtil.URL,
									params);
					JsonModel jm = new JsonModel();
					if (retResult.has("data"))
						jm.list = new JSONArray(retResult.getString("data"));
					// Only result "1" counts as success: the friend gets an IM text carrying the
					// exam name from pro_Name and the exam id after "&*:", and code 2 then closes
					// the activity.
					if ("1".equals(retResult.optString("result"))) {
						jm.status = Integer.parseInt((retResult
								.getString("result")));
						handleSendTextMessage(num,"我为您出套考卷，你敢挑战吗？\n" +
								"👇点这里开始答题\n"+
								"《"+Html.fromHtml("<u>"+retResult.getString("pro_Name")+"</u>")+"》\n"+
								"有胆就来试试！&*:"+retResult.getString("pro_ID"));
					} else {
						// Any other result posts code 3 and returns before the success message is
						// built.
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
						return;
					}
					// jm is attached to the success message, though the handler reads only
					// msg.what.
					Bundle b = new Bundle();
					b.putSerializable("jm", jm);
					Message message = new Message();
					message.setData(b);
					message.what = 2;
					handler.sendMessage(message);
				} catch (Exception excp) {
					Log.e("", excp.toString());
					Message message = new Message();
					message.what = 11;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	// Null or blank text sends nothing; otherwise it builds a text ECMessage for mRecipients and
	// stores on it the row id returned by sendECMessage.
	private void handleSendTextMessage(String mRecipients, CharSequence text) {
		if(text == null || text.toString().trim().length() <= 0)
			return;
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setTo(mRecipients);
		ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
		msg.setBody(msgBody);

		// 调用即时通讯API,发送IM消息，得到返回值
		try {
			// Send failures are logged and passed on to the caller.
			long rowId = IMChattingHelper.sendECMessage(msg);
			msg.setId(rowId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 从服务端获取
	 */
	public void getDataFromServeice() {
		// On a cache hit the cached data is rendered at once and only the cache is refreshed from
		// the server (FORDATA), so new server data appears on the next resume; on a miss one
		// request both fetches and renders (FORVIEW).
		mCache = ACache.get(getActivity());
        JSONObject cached = mCache.getAsJSONObject(url);
        if(cached == null || "".equals(cached)){
            getDataFromWeb(UUDATA_FORVIEW);
        }else{
            getDataFromLocal(cached);
            getDataFromWeb(UUDATA_FORDATA);
        }
    }
	/**
     * 从网络刷新数据
     * @param type 刷新数据的类型
     */
    public void getDataFromWeb(final int type){
        // Without a network connection nothing is requested and only a toast is shown.
        if(NetWorkHelper.checkNetState(getActivity())){
            //联网刷新数据
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(getActivity());
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
								Log.e("FragmentAddFriends", "web返回的json:" + response);
                                if(null == response || "".equals(response)){
                                    return;
                                }
                                // Every non-null response overwrites the cache entry for url, in
                                // either mode.
                                mCache.put(url, response);
                                switch (type) {
                                    // FORDATA only updates the cache and leaves the list already
                                    // shown from cache as it is.
                                    case UUDATA_FORDATA:
                                        break;
                                    case UUDATA_FORVIEW:
                                        // The list is rebuilt only when result is "1" and data is
                                        // non-empty; otherwise nothing is bound.
                                        Gson gson = new Gson();
										friendsList = gson.fromJson(response.toString(),
												FriendsList.class);
										if (friendsList.getResult().equals("1") && friendsList.getData() != null && friendsList.getData().size() > 0) {
											SourceDateList = friendsList.getData();
											initViews();
											setOnListener();
										}
                                        break;
                                }
                            } catch (Exception e) {
                                // Parse failures are printed and swallowed, leaving the current
                                // list unchanged.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getActivity(),"服务器获取数据失败",Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(jsonObjectRequest);
        }else{
			Toast.makeText(getActivity(),"当前无网络，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the url entry from the cache and binds it to the list under the same rule as the
    // network path (result "1", non-empty data); parse errors are printed and ignored.
    public void getDataFromLocal(JSONObject cachedJson) {
		try {
			JSONObject asJSONObject = mCache.getAsJSONObject(url);
			if (null == asJSONObject || "".equals(asJSONObject)) {
				return;
			}
			Gson gson = new Gson();
			friendsList = gson.fromJson(asJSONObject.toString(),
					FriendsList.class);
			Log.e("FragmentAddFriends", "mCache返回的friendsList:" + friendsList.toString());
			// 如果请求数据返回正常
			if (friendsList.getResult().equals("1")
					&& friendsList.getData() != null
					&& friendsList.getData().size() > 0) {
				SourceDateList = friendsList.getData();
				initViews();
				setOnListener();
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
	 * 为ListView填充数据
	 */
	private List<FriendsBean> filledData(List<FriendsBean> date) {
    	try {
			List<FriendsBean> mSortList = new ArrayList<FriendsBean>();

			for (int i = 0; i < date.size(); i++) {
				FriendsBean sortModel = new FriendsBean();
				if (date.get(i).getUID() >= 0
						&& date.get(i).getSigned() != null
						&& !"".equals(date.get(i).getSigned())
						&& date.get(i).getSubAccountSid() != null
						&& !"".equals(date.get(i).getSubAccountSid())
						&& date.get(i).getSubToken() != null
						&& !"".equals(date.get(i).getSubToken())
						&& date.get(i).getVoipAccount() != null
						&& !"".equals(date.get(i).getVoipAccount())
						&& date.get(i).getVoipPwd() != null
						&& !"".equals(date.get(i).getVoipPwd())) {
					sortModel.setUID(date.get(i).getUID());
					sortModel.setSigned(date.get(i).getSigned());
					sortModel.setPhoto(date.get(i).getPhoto());
					sortModel.setMobilePhone(date.get(i).getMobilePhone());
					sortModel.setSubAccountSid(date.get(i).getSubAccountSid());
					sortModel.setSubToken(date.get(i).getSubToken());
					sortModel.setVoipAccount(date.get(i).getVoipAccount());
					sortModel.setVoipPwd(date.get(i).getVoipPwd());
					// 汉字转换成拼音
					String pinyin = characterParser
							.getSelling(date.get(i).getSigned());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				}
			}
			return mSortList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			tvNofriends.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (FriendsBean sortModel : SourceDateList) {
				String name = sortModel.getSigned();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		
		// The no-friends label is shown when nothing matches.
		if (filterDateList.size() == 0) {
			tvNofriends.setVisibility(View.VISIBLE);
		}
	}

	// No section array is provided; callers use the two position methods below.
	public Object[] getSections() {
		return null;
	}

	// Returns the char code of the row's sort letter, for example 65 for "A" or 35 for "#".
	public int getSectionForPosition(int position) {
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}

	// Linear scan that returns the first row whose upper-cased sort letter equals the given char
	// code, or -1 when no row has it.
	public int getPositionForSection(int section) {
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.yuntongxun_sortlist_add_friends;
	}

	@Override
	protected void onTabFragmentClick() {
	}

	@Override
	protected void onReleaseTabUI() {
	}
	
	/**
	 * 获得选择的试友
	 */
	public String getChatuser() {
		StringBuilder selectUser = new StringBuilder();
		ArrayList<Integer> positions = (ArrayList<Integer>) new Map_ValueGetKey(
				adapter.getCheckMap()).getKey(true);
		for (int i : positions) {
			FriendsBean member = (FriendsBean) adapter.getItem(i);
			if (member != null) {
				selectUser.append(member.getVoipAccount()).append(",");
			}
		}
		// Strips the trailing comma left by the loop.
		if (selectUser.length() > 0) {
			selectUser.deleteCharAt(selectUser.length() - 1);
		}
		Log.e("FragmentAddFriends", "getChatuser():selectUser:" + selectUser.toString());
		return selectUser.toString();
	}

	/**
	 * 获得选择的试友
	 */
	public String getChatuserName() {
		StringBuilder selectUser = new StringBuilder();
		ArrayList<Integer> positions = (ArrayList<Integer>) new Map_ValueGetKey(
				adapter.getCheckMap()).getKey(true);
		for (int i : positions) {
			FriendsBean member = (FriendsBean) adapter.getItem(i);
			ECContacts contact=new ECContacts();
			contact.setContactid(member.getSigned());
			contact.setNickname(member.getSigned());
			ContactSqlManager.insertContact(contact);
			if (contact != null) {
				selectUser.append(contact.getNickname()).append(",");
			}
		}
		if (selectUser.length() > 0) {
			selectUser.deleteCharAt(selectUser.length() - 1);
		}
		Log.e("FragmentAddFriends", "getChatuserName():selectUser:" + selectUser.toString());
		return selectUser.toString();
	}
	// Reverse lookup over a raw HashMap: getKey returns an ArrayList of each key whose value
	// equals the argument, which is why callers cast the result back to a list.
	public class Map_ValueGetKey {
		HashMap map;

		public Map_ValueGetKey(HashMap map) {
			this.map = map;
		}

		public Object getKey(Object value) {
			ArrayList allKey = new ArrayList();
			Set set = map.entrySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// equals is called on the entry's value, so every value in the map must be
				// non-null.
				if (entry.getValue().equals(value)) {
					Object o = entry.getKey();
					allKey.add(o);
				}
			}
			return allKey;
		}
	}
}
