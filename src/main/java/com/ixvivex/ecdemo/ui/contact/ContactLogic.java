/*
 * Builds the friends list address from the stored uid and reads the friends list cached under that
 * address into IM contacts. converContacts drops blank and duplicate accounts and fills in missing
 * nicknames.
 */
package com.ixvivex.ecdemo.ui.contact;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvivex.R;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.ecdemo.common.CCPAppManager;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 联系人相关：试友列表地址、联系人导入、群组头像
 */
public class ContactLogic {

	/** 当前教师的试友列表（GetImAddresslist），试友列表页用它取数据，也是缓存的键 */
	public static String getFriendsUrl(Context context) {
		// With no stored uid the address uses "0".
		String uid = context.getSharedPreferences("SXW", Context.MODE_PRIVATE).getString("UID", "0");
		// The same string is both the request address and the ACache key, so cached data is found
		// only if it was stored under exactly this string.
		return ConstUtil.URL_sxw_user + "?" + context.getString(R.string.yuntongxun_GetImAddresslist_method) + "&uid=" + uid;
	}

	/** 群组没有自己的头像，返回 null 时显示默认群组头像 */
	public static Bitmap getChatroomPhoto(String groupId) {
		return null;
	}

	/** 从缓存的试友列表得到联系人（账号为试友的 voipAccount） */
	public static ArrayList<ECContacts> initContacts() {
		ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
		Context context = CCPAppManager.getContext();
		// No cache entry, or no "data" array in it, gives an empty list.
		JSONObject cached = ACache.get(context).getAsJSONObject(getFriendsUrl(context));
		JSONArray data = cached == null ? null : cached.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject friend = data.optJSONObject(i);
			ECContacts contact = new ECContacts();
			// optString gives empty strings for missing fields, which converContacts later drops
			// or replaces.
			contact.setContactid(friend.optString("voipAccount"));
			contact.setNickname(friend.optString("Signed"));
			contacts.add(contact);
		}
		return contacts;
	}

	/** 去掉没有账号和重复的联系人，没有昵称的用账号作昵称 */
	public static ArrayList<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
		ArrayList<ECContacts> result = new ArrayList<ECContacts>();
		Set<String> ids = new HashSet<String>();
		for (ECContacts contact : contacts) {
			String id = contact.getContactid();
			// HashSet.add returns false for a repeated id, so only the first contact with each id
			// is kept; for example, ids a, "", a, b give a and b.
			if (id == null || id.length() == 0 || !ids.add(id)) {
				continue;
			}
			// The nickname is set on the incoming contact object itself, so the input list sees
			// the change.
			if (contact.getNickname() == null || contact.getNickname().length() == 0) {
				contact.setNickname(id);
			}
			result.add(contact);
		}
		return result;
	}
}
