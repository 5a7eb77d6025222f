/*
 * Shows a pinyin-sorted list of friends so the user can throw an exam to one of them, or tick
 * several in multi-select mode. Each resume binds the views and calls getDataFromServeice. If a
 * cached reply exists for url, that reply is drawn at once and a web fetch only refreshes the
 * cache. Otherwise the web reply is parsed and drawn. Throwing runs a webservice call on a worker
 * thread and, on success, sends a chat text message. The outcome goes through the Handler built in
 * onCreate as a message code. getChatuser and getChatuserName read multi-select picks back from
 * the adapter's check map.
 */
package com.ixvivex.ui;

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
import com.ixvivex.ecdemo.sortlistview.CharacterParser;
import com.ixvivex.ecdemo.sortlistview.ClearEditText;
import com.ixvivex.ecdemo.sortlistview.PinyinComparator;
import com.ixvivex.ecdemo.sortlistview.SideBar;
import com.ixvivex.ecdemo.sortlistview.SortGroupMemberAdapter;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.ActivityTransition;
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
 * 选择试友并给试友抛题
 */
@ActivityTransition(2)
public class SelectGroupOrSingle  extends TabFragment implements SectionIndexer {
	
	private ListView sortListView;
	private TextView title;
	private TextView tvNofriends;//是否有数据
	private SideBar sideBar;
	private Dialog dialog1;
	private TextView dialog;
	private SortGroupMemberAdapter adapter;
	private ClearEditText mClearEditText;
	
	private CharacterParser characterParser;
	/**
	 * Holds the list after filledData has filtered it and PinyinComparator has sorted it; click
	 * positions and the section methods index into this list.
	 */
	private List<FriendsBean> SourceDateList;// 通讯录中个人成员列表

	private PinyinComparator pinyinComparator;
	private LinearLayout titleLayout;
	private int lastFirstVisibleItem = -1;
	/**
	 * TYPE_SELECT makes a tap toggle the row's checkbox; any other TYPE value makes a tap open the
	 * throw confirmation dialog.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SELECT = 2; // 多选模式
	public static final int TYPE_NON_GROUP = 3;
	
	private ACache mCache;
	
	private RequestQueue mQueue;
	protected HttpDataNet netHttpDataNet = new HttpDataNet();
	private Handler handler;
	/**
	 * With UUDATA_FORDATA the web reply only refreshes the cache; with UUDATA_FORVIEW it is also
	 * parsed and bound to the list.
	 */
	public static final int UUDATA_FORDATA = 4;
	public static final int UUDATA_FORVIEW = 5;
	SharedPreferences spUser;
	String  url;
	/**
	 * Passed to SortGroupMemberAdapter and tested in the item click listener to choose the tap
	 * behaviour.
	 */
	int TYPE;
	private FriendsList friendsList;
	
	
	/**
	 * Sent to the server as the "examid" parameter when an exam is thrown.
	 */
	public String exam_id;
	
	/**
	 * Fields stay null or zero here until onCreate restores them from the saved state bundle.
	 */
	public SelectGroupOrSingle(){
		
	}
	/**
	 * url is both the request address and the ACache key, so one fragment's cache entry is tied to
	 * its URL.
	 */
	public SelectGroupOrSingle(String url,int TYPE,String examid){
		this.url = url;
		this.TYPE = TYPE;
		this.exam_id = examid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Restores the fields only when the bundle carries "url", the key written by
		// onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey("url")) {
			url = savedInstanceState.getString("url");
			TYPE = savedInstanceState.getInt("TYPE");
			exam_id = savedInstanceState.getString("exam_id");
		}
		
		characterParser = CharacterParser.getInstance();// 汉字转换成拼音的类
		pinyinComparator = new PinyinComparator(); // 根据拼音来排列ListView里面的数据类
		
		 
		// Worker threads post to this Handler, and the codes decide the reaction: 0 shows the
		// loading dialog, 100 cancels it, 2 toasts success and finishes the activity, 3, 5 and 11
		// toast an error.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					dialog1 = Loading.showloading(getActivity());
					dialog1.show();
				} else if (msg.what == 100) {
					// dialog1 is assigned only under code 0, so code 100 needs a code 0 before it.
					dialog1.cancel();
				}  else if (msg.what == 2) { // 抛题成功
					Toast.makeText(getActivity(), "给“试”友抛题成功！", 2000).show();
					getActivity().finish();
				} else if (msg.what == 3) {
					Toast.makeText(getActivity(), "给“试”友抛题失败！", 2000).show();	
				}else if (msg.what == 5) {
					Toast.makeText(getActivity(), "您还不是对方的试友！", 2000).show();
				}  else if (msg.what == 11) {
					Toast.makeText(getActivity(), "你的网络不给力，请重新登录！", 2000).show();	
				}
			};
		};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
		outState.putInt("TYPE", TYPE);
		outState.putString("exam_id", exam_id);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up again on every resume before loading, because setOnListener needs
		// sortListView and sideBar.
		initViews();
		getDataFromServeice();
	}

	private void initViews() {
		
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
	}
	
	public void setOnListener(){

		// 根据a-z进行排序源数据
		SourceDateList = filledData(SourceDateList);
		// The list can be shorter than the server's list, because filledData drops entries with
		// missing account fields.
		Collections.sort(SourceDateList, pinyinComparator); 
		adapter = new SortGroupMemberAdapter(getActivity(), SourceDateList, TYPE);
		sortListView.setAdapter(adapter);
		
		// The touched letter goes to the adapter as a char, and the list jumps to that letter's
		// first row; -1 means no row has it, so the list stays put.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("FragmentAddFriends", "FriendsBean:" + SourceDateList.get(position).toString());
				if (TYPE == TYPE_SELECT) {
					if (view.getTag() instanceof SortGroupMemberAdapter.ViewHolder) {
						SortGroupMemberAdapter.ViewHolder vh = (SortGroupMemberAdapter.ViewHolder) view.getTag();
						vh.contactitem_select_cb.toggle();
					}
				} else {
					// A signed name that is an 11-digit number is masked for the prompt:
					// "13812345678" keeps its first 3 characters (11 minus the 8 after index 3)
					// plus "****" plus everything from index 7, giving "138****5678".
					String uname = SourceDateList.get(position).getSigned();
					if (isMobileNO(uname)) {
						uname = uname.substring(0, uname.length()-uname.substring(3).length())+"****"+ uname.substring(7);

					}
					// The voip account, not the shown name, is what PaoData sends as friendvoip.
					dialog(getActivity(), "确定抛给'" + uname + "'试友吗", SourceDateList.get(position).getVoipAccount());
				}
				 
			}
		});

	}
	
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Example: "13812345678" matches; "0381234567" fails on the first digit and on length.
		String telRegex = "^[1-9]\\d{10}$";// 首位为1-9，后面共10位数字
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches(); 
		}
	
	/**
	 * Only the confirm button calls PaoData; both buttons dismiss the dialog first.
	 */
	public void dialog(Activity activity, String txt, final String num) {
		new CustomDialog.Builder(activity.getWindow().getContext()).setMessage(txt)
				.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PaoData(num);
					}
				}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * Reads uid and voipAccount from the "SXW" preferences, falling back to "0" and "" when
	 * absent; getActivity must be non-null here, so the fragment must still be attached.
	 */
	private void PaoData(final String num) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "AddThrewExamToFriend"));
		params.add(new BasicNameValuePair("friendvoip",num));
		params.add(new BasicNameValuePair("examid", exam_id));
		params.add(new BasicNameValuePair("threwtype", "0"));
		spUser = this.getActivity().getSharedPreferences("SXW", Activity.MODE_PRIVATE);
		String spUID = spUser.getString("UID", "0");
		params.add(new BasicNameValuePair("uid", spUID));
		params.add(new BasicNameValuePair("uservoip", spUser.getString("voipAccount", "")));

		// The webservice call runs off the main thread, and every outcome goes back to the UI
		// through handler codes.
		new Thread() {
			public void run() {
				try {
					// A null result makes result.has throw, so the catch below posts code 11.
					JSONObject result = netHttpDataNet.GetWebservicesJsonData(ConstUtil.URL, params);
					
					JsonModel jsonModel = new JsonModel();

					// A "data" value that is not a JSON array throws here and also ends in code
					// 11.
					if (result.has("data")) {
						jsonModel.list = new JSONArray(result.getString("data"));
					}
					if ("1".equals(result.optString("result"))) {
						jsonModel.status = Integer.parseInt(result.getString("result"));
						// The invitation goes out only when "result" is 1, and success (2) is
						// then posted, which closes the activity; any other reply posts failure
						// (3). The message carries the paper name underlined and ends with "&*:"
						// followed by pro_ID.
						handleSendTextMessage(num, "我为您出套考卷，你敢挑战吗？\n\uD83D\uDC47点这里开始答题\n《"+Html.fromHtml( "<u>"+result.getString("pro_Name")+"</u>")+"》\n有胆就来试试！&*:"+result.getString("pro_ID"));
					}else{
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
						return;
					}
					
					Bundle b = new Bundle();
					b.putSerializable("jm", jsonModel);
					Message m = new Message();
					m.setData(b);
					m.what = 2;
					handler.sendMessage(m);

					
				} catch (Exception e) {
					// An exception from handleSendTextMessage lands here too, so a failed chat
					// send after a successful server call shows code 11 rather than 2.
					Log.e("", e.toString());
					Message m = new Message();
					m.what = 11;
					handler.sendMessage(m);
				}
			}
		}.start();
	}
	
	
	/**
	 * 发送文本消息
	 * @param mRecipients  会话对方号码
	 * @param text 消息内容 
	 */

	private void handleSendTextMessage(String mRecipients,CharSequence text) {
		// Blank or null text sends nothing. A send failure is printed and passed on to the caller.
		if (text != null && text.toString().trim().length() > 0) {
			// Builds a text message addressed to the friend's voip account; the id returned by the
			// send call is stored on it.
			ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
			msg.setTo(mRecipients); // 设置消息接收者
			ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
			msg.setBody(msgBody);
			try {
				// 调用SDK发送接口发送消息到服务器
				long rowId = IMChattingHelper.sendECMessage(msg);
				msg.setId(rowId); // 设置消息在数据库中的唯一Id
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	
	public void getDataFromServeice() {
		mCache = ACache.get(getActivity());
		// Looks up the cached reply stored under url by an earlier web response.
		JSONObject asJSONObject = mCache.getAsJSONObject(url);
		if (asJSONObject == null || "".equals(asJSONObject)) {
			getDataFromWeb(UUDATA_FORVIEW);
		} else {
			// Cached data is drawn first; the refresh then only updates the cache, so newer server
			// data shows on a later resume.
			getDataFromLocal(asJSONObject);
			getDataFromWeb(UUDATA_FORDATA);
		}
	}

	/**
	 * With no network only a toast is shown, and the list keeps whatever was drawn before.
	 */
	public void getDataFromWeb(final int type) {
		if (NetWorkHelper.checkNetState(getActivity())) {// 判断手机网络
			// The request queue is built on the first call and reused.
			if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity());
			// The request uses the default GET of a JsonObjectRequest with no body; the listener
			// runs on the main thread, so it can touch views directly.
			final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					try {
						Log.e("FragmentAddFriends", "web返回的json:" + response);
						if (response == null || "".equals(response)) {
							return;
						}
						// Every non-null reply is cached, even one whose result is not "1".
						mCache.put(url, response);

						if (type == UUDATA_FORDATA) { // 只更新缓存
							// 可以不做任何操作
						} else if (type == UUDATA_FORVIEW) { // 获得初始数据并绑定到listview中
							Gson gson = new Gson();
							friendsList = gson.fromJson(response.toString(), FriendsList.class);
							// The list is rebuilt only for result "1" with at least one entry;
							// other replies leave the list as it was.
							if (friendsList.getResult().equals("1") && friendsList.getData() != null
									&& friendsList.getData().size() > 0) {
								SourceDateList = friendsList.getData();
								initViews();
								setOnListener();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError arg0) {
					Toast.makeText(getActivity(), "服务器获取数据失败", Toast.LENGTH_SHORT).show();
				}
			});
			mQueue.add(jsonObjectRequest);
		} else {
			Toast.makeText(getActivity(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void getDataFromLocal(JSONObject cachedObject) {
		try {
			// Reads the cache entry for url again and parses it with Gson into FriendsList before
			// binding it like the web path.
			JSONObject asJSONObject = mCache.getAsJSONObject(url);
			if (asJSONObject == null || "".equals(asJSONObject)) {
			} else {
				Gson gson = new Gson();
				friendsList = gson.fromJson(asJSONObject.toString(), FriendsList.class);
				Log.e("FragmentAddFriends", "mCache返回的friendsList:" + friendsList.toString());
				if (friendsList.getResult().equals("1") && friendsList.getData() != null
						&& friendsList.getData().size() > 0) {
					SourceDateList = friendsList.getData();
					initViews();
					setOnListener();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<FriendsBean> filledData(List<FriendsBean> date) {
		try {
			List<FriendsBean> mSortList = new ArrayList<FriendsBean>();

			for (int i = 0; i < date.size(); i++) {
				FriendsBean sortModel = new FriendsBean();
				// An entry is kept only when UID is not negative and signed, subAccountSid,
				// subToken, voipAccount and voipPwd are all non-null and non-empty; kept fields
				// are copied into a new bean.
				if (date.get(i).getUID() >= 0 && date.get(i).getSigned() != null
						&& !"".equals(date.get(i).getSigned()) && date.get(i).getSubAccountSid() != null
						&& !"".equals(date.get(i).getSubAccountSid()) && date.get(i).getSubToken() != null
						&& !"".equals(date.get(i).getSubToken()) && date.get(i).getVoipAccount() != null
						&& !"".equals(date.get(i).getVoipAccount()) && date.get(i).getVoipPwd() != null
						&& !"".equals(date.get(i).getVoipPwd())) {

					sortModel.setUID(date.get(i).getUID());
					sortModel.setSigned(date.get(i).getSigned());
					sortModel.setPhoto(date.get(i).getPhoto());
					sortModel.setMobilePhone(date.get(i).getMobilePhone());
					sortModel.setSubAccountSid(date.get(i).getSubAccountSid());
					sortModel.setSubToken(date.get(i).getSubToken());
					sortModel.setVoipAccount(date.get(i).getVoipAccount());
					sortModel.setVoipPwd(date.get(i).getVoipPwd());
					// 汉字转换成拼音数据
					String pinyin = characterParser.getSelling(date.get(i).getSigned());
					// Example: a pinyin of "zhangsan" gives "Z", and a pinyin starting with "8"
					// gives "#". An empty pinyin makes substring throw, so the catch returns null
					// for the whole list.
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
	 * 
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter restores SourceDateList. Otherwise a friend is kept when the name
		// contains the text or the name's pinyin starts with it. tvNofriends is shown when nothing
		// is kept.
		List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
			tvNofriends.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (FriendsBean sortModel : SourceDateList) {
				String name = sortModel.getSigned();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
		if (filterDateList.size() == 0) {
			tvNofriends.setVisibility(View.VISIBLE);
		}
	}
	
	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the char code of the row's sort letter, e.g. "Z" gives 90; getPositionForSection
	 * maps such a code back to a row.
	 */
	public int getSectionForPosition(int position) {
		return SourceDateList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan for the first row whose upper-cased sort letter equals the section char; -1 when
	 * none does.
	 */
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
	 * 获取选中的联系人
	 * @return
	 */
	
	public String  getChatuser() {
		// Joins the voip accounts of every position marked true in the adapter's check map, e.g.
		// two picks "a" and "b" give "a,b"; an empty string means no pick.
		StringBuilder selectUser= new StringBuilder();
		// The cast assumes the check map's keys are Integer list positions.
		ArrayList<Integer> key = (ArrayList<Integer>)new Map_ValueGetKey(adapter.getCheckMap()).getKey(true);
		
		for (Integer k : key) {
			FriendsBean item = (FriendsBean) adapter.getItem(k);
			if (item != null) {
				selectUser.append(item.getVoipAccount()).append(",");
			}
		}
		if(selectUser.length()>0){
			selectUser.deleteCharAt(selectUser.length() - 1);
		}

		Log.e("FragmentAddFriends", "getChatuser():selectUser:" + selectUser.toString());
		return selectUser.toString();
	}
	//得到选中的联系人
	public String getChatuserName() {
		// Besides joining the signed names of the picks, this stores each pick as a contact whose
		// id and nickname are both the signed name.
		StringBuilder selectUser = new StringBuilder();
		ArrayList<Integer> key = (ArrayList<Integer>) new Map_ValueGetKey(adapter.getCheckMap()).getKey(true);
		for (Integer k : key) {
			FriendsBean item = (FriendsBean) adapter.getItem(k);
			ECContacts c = new ECContacts();
			c.setContactid(item.getSigned());
			c.setNickname(item.getSigned());
			ContactSqlManager.insertContact(c);
			if (c != null) {
				selectUser.append(c.getNickname()).append(",");
			}

		}

		if (selectUser.length() > 0) {
			selectUser.deleteCharAt(selectUser.length() - 1);
		}
		Log.e("FragmentAddFriends", "getChatuserName():selectUser:" + selectUser.toString());
		return selectUser.toString();
	}

	// 根据值查找map中所有对应的键
	public class Map_ValueGetKey { 
        HashMap map;  
        public Map_ValueGetKey(HashMap map) { 
            this.map = map;  
        }  
  
        public Object getKey(Object value) {  
            ArrayList all = new ArrayList();  
            Set set = map.entrySet();  
            Iterator it = set.iterator();  
            while (it.hasNext()) {  
                Map.Entry entry = (Map.Entry) it.next();  
                if (entry.getValue().equals(value)) {  
                    Object o = entry.getKey();  
                    all.add(o);  
                }  
            }  
            return all;  
        }  
    }
	

}
