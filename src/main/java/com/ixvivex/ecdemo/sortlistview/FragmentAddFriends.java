/*
 * Shows a friend list fetched from a URL, caching the raw JSON in ACache under that URL. On each
 * resume a cached copy is drawn at once and the web fetch only refreshes the cache; with no cached
 * copy, the web response is parsed and drawn. Valid entries are copied, given an initial letter
 * and sorted; a side letter bar and item clicks are then wired. In select mode taps toggle check
 * boxes, and getChatuser/getChatuserName join the checked rows into comma-separated strings;
 * otherwise a tap opens a chat.
 */
package com.ixvivex.ecdemo.sortlistview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixvivex.ecdemo.common.utils.NetWorkHelper;
import com.ixvivex.ecdemo.storage.ContactSqlManager;
import com.ixvivex.ecdemo.ui.TabFragment;
import com.ixvivex.ecdemo.ui.chatting.ChattingActivity;
import com.ixvivex.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.afinal.simplecache.ACache;
import org.json.JSONObject;

/** 
 * 添加联系人（用来界面显示） 
 *  
 */  
@SuppressLint({"DefaultLocale", "ShowToast", "DefaultLocale", "unchecked", "ValidFragment"})  
public final class FragmentAddFriends extends TabFragment implements SectionIndexer {
    /** 普通显示数据 */  
    public static final int TYPE_NORMAL = 1;  
    /** 选择模式 */  
    public static final int TYPE_SELECT = 2;  
    /** 非组成员 */  
    public static final int TYPE_NON_GROUP = 3;  
    // Rows shown by the adapter in this order, so list positions and sidebar lookups index
    // directly into it; it is replaced by the filtered, sorted copy from filledData.
    private List<FriendsBean> SourceDateList;  
	/** 存储数据 */  
    public static final int UUDATA_FORDATA = 4;
	/** 显示数据 */  
    public static final int UUDATA_FORVIEW = 5;
    /** 字符转换 */  
    private CharacterParser characterParser;  
    /** 根据拼音来排列ListView里面的数据类 */  
    @SuppressWarnings("rawtypes")  
    private PinyinComparator pinyinComparator;
    private TextView tvNofriends;  
    /** 搜素框 */  
    private ClearEditText mClearEditText;  
    /** 所有数据的列表 */  
    private ListView sortListView;  
    /** 右侧引索 */  
    private SideBar sideBar;  
    /** 显示所有汉字第一个大写的标识 */  
    private TextView dialog;  
    /** 实现数据和View的适配器 */  
    private SortGroupMemberAdapter adapter;  
    private LinearLayout titleLayout;  
    private TextView title; 
    /** 联系人实体类 */  
    private FriendsList friendsList; 
    private RequestQueue mQueue;
    private int lastFirstVisibleItem = -1;
    // Used both as the request URL and as the ACache key.
    String url;
    // Compared with TYPE_SELECT and handed to the adapter; the no-argument constructor leaves it
    // 0, so taps then open a chat.
    int TYPE;
    private ACache mCache;


	public FragmentAddFriends() {
		super();
	}


	public FragmentAddFriends(String url, int TYPE) {
		super();
		this.url = url;
		this.TYPE = TYPE;
	}


	@SuppressWarnings("unchecked")  
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	super.onCreate(savedInstanceState);
		// Created here because filledData and the sorting in setOnListener depend on them once
		// data arrives.
		characterParser = CharacterParser.getInstance();  
		pinyinComparator = new PinyinComparator();
	}  

    @Override  
    public void onResume() {  
        super.onResume();  
        // Views are looked up again on every resume, before loading, so setOnListener can bind to
        // them.
        initViews();  
        getDataFromServeice();
    }  
  
    private void initViews() {  
  	  titleLayout = (LinearLayout) findViewById( R.id.title_layout);  
	  title = (TextView) findViewById(R.id.title_layout_catalog);
	  tvNofriends = (TextView) findViewById( R.id.title_layout_no_friends);
      sideBar = (SideBar) findViewById(R.id.sidrbar);  
      dialog = (TextView) findViewById(R.id.dialog);  
      sideBar.setTextView(dialog);
      sortListView = (ListView) findViewById(R.id.country_lvcountry);
    }  
  
  
    @SuppressWarnings("static-access") 
	public void setOnListener() {  
    	// 过滤源数据并填充排序字母  
    	SourceDateList = filledData(SourceDateList);  
    	// 根据a-z进行排序  
    	Collections.sort(SourceDateList, pinyinComparator);  
    	// A new adapter is built on every load, which drops any earlier check states.
    	adapter = new SortGroupMemberAdapter(getActivity(), SourceDateList, TYPE); 
    	sortListView.setAdapter(adapter); 
      // 设置右侧触摸监听  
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
          public void onItemClick(AdapterView<?> parent, View view, int position,  
                  long id) {  
    		  // position indexes SourceDateList directly, which holds because the adapter was
    		  // built from that same list.
    		  Log.e("FragmentAddFriends", "FriendsBean:" +SourceDateList.get(position).toString());
    		       
              if (TYPE == FragmentAddFriends.TYPE_SELECT) { 
                  // Only rows carrying the adapter's ViewHolder tag have a check box to toggle.
                  if (view.getTag() instanceof SortGroupMemberAdapter.ViewHolder) {  
                      SortGroupMemberAdapter.ViewHolder holder = (SortGroupMemberAdapter.ViewHolder) view.getTag();  
                      holder.contactitem_select_cb.toggle();  
                  }  
              }else{
            	  // Opens a chat with the tapped friend's VoIP account as recipient and the signed
            	  // name as the contact user.
            	  Intent intent = new Intent(getActivity(), ChattingActivity.class);
            	  intent.putExtra("recipients",SourceDateList.get(position).getVoipAccount()); 
            	  intent.putExtra("contact_user",SourceDateList.get(position).getSigned()); 
            	  intent.putExtra("is_customer_service",true);
            	  startActivity(intent); 
            	  
              }
          }  
      });
  
    }  
    
	/**
	 * 从服务器获取数据
	 */
	public void getDataFromServeice() {
		// The cache handle is obtained here, before any use in getDataFromLocal or in the web
		// response.
		mCache = ACache.get(getActivity());  
		JSONObject asJSONObject = mCache.getAsJSONObject(url);	
		// With a cached copy, the list is drawn from the cache and the fetch only updates it;
		// without one, the fetch result is drawn.
		if(asJSONObject != null && !"".equals(asJSONObject)){				
			getDataFromLocal(asJSONObject);
			getDataFromWeb(UUDATA_FORDATA);
		}else{
			getDataFromWeb(UUDATA_FORVIEW);
		}		
	}
	
	/**
	 * 从网上获取数据
	 * @param type 
	 */
	public void getDataFromWeb(final int type){
		try {
			// Without a network connection only a toast is shown and nothing is loaded.
			boolean checkNetState = NetWorkHelper.checkNetState(getActivity());
			if(checkNetState){
				// The request queue is created on the first fetch and reused after that.
				if (mQueue == null) {
					mQueue = Volley.newRequestQueue(getActivity()); 
				}
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
					null, new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						try {
							Log.e("FragmentAddFriends", "web返回的json:"+(response == null ? "null" : "received"));
							if(response != null && !"".equals(response)){
								// The response is cached before parsing, so the next resume can
								// draw it even if this parse fails.
								mCache.put(url, response);
								// For UUDATA_FORDATA processing stops after caching, leaving the
								// list drawn from the old cache.
								if(type  != UUDATA_FORDATA){	
									if(type == UUDATA_FORVIEW){
										Gson gson = new Gson();
										friendsList = gson.fromJson(response.toString(), FriendsList.class);
										// The list is only replaced when result is "1" and data is
										// non-empty; otherwise the current rows stay.
										if(friendsList.getResult().equals("1")){
											if(friendsList.getData() != null && friendsList.getData().size() > 0){
												SourceDateList = friendsList.getData();
												initViews(); 
												setOnListener();  

											}
										}
									}
								}
							}
						} catch (Exception e) {
							// Parse or view errors are printed and otherwise ignored, leaving the
							// screen as it was.
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						try {
							// Wrapped so that a failure to show the toast, for example once the
							// fragment is detached, does not propagate.
							Toast.makeText(getActivity(), "服务器获取数据失败", Toast.LENGTH_SHORT).show();						
						} catch (Exception e) {
						}
					}
				});
				// 请求队列
				mQueue.add(jsonObjectRequest);
			}else{
				try {
					Toast.makeText(getActivity(), "当前无网络，请检查网络", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}			
		}} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	public void getDataFromLocal(JSONObject asJSONObject ){
		try {
			
			// Reads the entry again from the cache by url and parses it like a web response with
			// type UUDATA_FORVIEW.
			JSONObject asJSONObjects = mCache.getAsJSONObject(url);	
			if(asJSONObjects != null && !"".equals(asJSONObjects)){
				Gson gson = new Gson();
				friendsList = gson.fromJson(asJSONObjects.toString(), FriendsList.class);
				Log.e("FragmentAddFriends", "mCache返回的friendsList:"+friendsList.toString());
				if(friendsList.getResult().equals("1")){

					if(friendsList.getData() != null && friendsList.getData().size() > 0){
						SourceDateList = friendsList.getData();
						initViews(); 
						setOnListener();  

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
  
    /** 
     * 为ListView填充数据 
     *  
     * @param date 
     * @return 
     */  
    @SuppressWarnings("null")
	private List<FriendsBean> filledData(List<FriendsBean> date) {  
    	try {
        List<FriendsBean> mSortList = new ArrayList<FriendsBean>();  
        for (int i = 0; i < date.size(); i++) {  
        	FriendsBean sortModel = new FriendsBean();  
			// A row is kept only if UID is at least 0 and signed name, sub-account SID, sub-token,
			// VoIP account and VoIP password are all non-empty; others are skipped.
			if(date.get(i).getUID() >= 0 && date.get(i).getSigned() != null && !"".equals(date.get(i).getSigned())
					 && date.get(i).getSubAccountSid() != null && !"".equals(date.get(i).getSubAccountSid()) 
					 && date.get(i).getSubToken() != null && !"".equals(date.get(i).getSubToken())
					 && date.get(i).getVoipAccount() != null && !"".equals(date.get(i).getVoipAccount())
					 && date.get(i).getVoipPwd() != null && !"".equals(date.get(i).getVoipPwd())
					){
				sortModel.setUID(date.get(i).getUID());  
				sortModel.setSigned(date.get(i).getSigned());  
				sortModel.setPhoto(date.get(i).getPhoto()); 
				sortModel.setMobilePhone(date.get(i).getMobilePhone());  
				sortModel.setSubAccountSid(date.get(i).getSubAccountSid());  	  
				sortModel.setSubToken(date.get(i).getSubToken());  	  
				sortModel.setVoipAccount(date.get(i).getVoipAccount());  	  
				sortModel.setVoipPwd(date.get(i).getVoipPwd());  	  
				// 汉字转换成拼音  
				String pinyin = characterParser.getSelling(date.get(i).getSigned());  
				// An empty converted string makes substring throw, and the catch below then makes
				// the method return null.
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
        // On any exception the partly built list is discarded and null is returned.
        return mSortList;} catch (Exception e) {
        	e.printStackTrace();
		}
        return null;
  
    }  
  
    /** 
     * 根据输入框中的值来过滤数据并更新ListView 
     *  
     * @param filterStr 
     */  
    private void filterData(String filterStr) {  
        // An empty filter restores the full list and hides the no-friends text; otherwise a row
        // matches if its name contains the text or its converted name starts with it, for example
        // "li" matching a name whose conversion starts with "li".
        List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();  
  
        if (TextUtils.isEmpty(filterStr)) {  
            filterDateList = SourceDateList;  
            tvNofriends.setVisibility(View.GONE);
        } else {  
            filterDateList.clear();  
            for (FriendsBean sortModel : SourceDateList) {  
                String name = sortModel.getSigned();  
				if (name.indexOf(filterStr.toString()) != -1 ||characterParser.getSelling(name).startsWith(filterStr.toString())) {  
					filterDateList.add(sortModel); 
                }  
            }  
        }  
        // 根据a-z进行排序  
        Collections.sort(filterDateList, pinyinComparator);  
        adapter.updateListView(filterDateList);  
        // The no-friends text is shown only when nothing matches.
        if(filterDateList.size() == 0){
        	 tvNofriends.setVisibility(View.VISIBLE);
        }

    }  

    @Override  
    public Object[] getSections() {  
        return null;  
    }  
  
    @Override  
    public int getSectionForPosition(int position) {  
    	// The section number is the character code of the row's sort letter, for example 65 for
    	// "A".
    	return SourceDateList.get(position).getSortLetters().charAt(0);
    }  
  
    @Override  
    public int getPositionForSection(int section) {  
        // Linear scan returning the first row whose upper-cased letter equals the section code, or
        // -1 if none does.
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
	
	 public String getChatuser() {  
		 StringBuilder selectUser = new StringBuilder();  
		 // Collects every adapter position whose check value equals true; the order follows
		 // HashMap iteration, not list order.
		 ArrayList<Integer> positions =(ArrayList<Integer>) new Map_ValueGetKey(adapter.getCheckMap()).getKey(true); 
		 for(Iterator<Integer> it = positions.iterator(); it.hasNext();){
			 FriendsBean item = (FriendsBean) adapter.getItem(it.next());  
			 if(item != null){
				 // Accounts are joined with commas and the trailing comma is removed below, for
				 // example checked accounts a and b give "a,b", and none gives "".
				 selectUser.append(item.getVoipAccount()).append(",");					
			 } 
		 } 
	        if (selectUser.length() > 0) {  
	        	selectUser.deleteCharAt(selectUser.length() - 1);
	        }  
	        Log.e("FragmentAddFriends", "getChatuser():selectUser:" + selectUser.toString());
	        return selectUser.toString();    
	        
	    } 
	 public String getChatuserName() {  
		 StringBuilder selectUser = new StringBuilder();  
		 ArrayList<Integer> positions =(ArrayList<Integer>) new Map_ValueGetKey(adapter.getCheckMap()).getKey(true); 
		 for(Iterator<Integer> it = positions.iterator(); it.hasNext();){
			 FriendsBean item = (FriendsBean) adapter.getItem(it.next());  
			 // Each checked friend is also saved as a contact with the signed name as both id and
			 // nickname, so calling this writes to the contact store.
			 ECContacts contact = new ECContacts();
			 contact.setContactid(item.getSigned());
			 contact.setNickname(item.getSigned());
             ContactSqlManager.insertContact(contact);

			 if(contact != null){
				 selectUser.append(contact.getNickname()).append(",");					
			 } 
		 } 
	        if (selectUser.length() > 0) {  
	        	selectUser.deleteCharAt(selectUser.length() - 1);
	        }  
	        Log.e("FragmentAddFriends", "getChatuserName():selectUser:" + selectUser.toString());
	        return selectUser.toString();    
	        
	    } 
	
	 // Reverse lookup over a HashMap: getKey returns an ArrayList of every key whose value equals
	 // the argument, empty when none match; a null value in the map makes equals throw.
	 public class Map_ValueGetKey {  
		 HashMap map = null;  
		 public Map_ValueGetKey(HashMap map) {  
			    this.map = map;  
			 }  
		 public Object getKey(Object value) {  
		     ArrayList list = new ArrayList();  
		     Set set = map.entrySet();  
		     Iterator iterator = set.iterator();  
		     while (iterator.hasNext()) {  
		      Map.Entry entry =(Map.Entry) iterator.next();  
		      if (entry.getValue().equals(value)) {  
		       Object o= entry.getKey();  
		       list.add(o);  
		      }  
		     }  
		     return list;  
		    }  
		}

	
}
