/*
 * Turns forum API reply text into PostInfo, ForumTypeInfo and ForumInfo objects. Each public
 * method catches JSONException and returns a fallback instead: an empty string, null or an empty
 * list. The list methods add entries as they parse, so an error part-way through returns what was
 * parsed before it.
 */
package com.lorrilor.utils;

import com.lorrilor.info.ForumInfo;
import com.lorrilor.info.ForumTypeInfo;
import com.lorrilor.info.PostInfo;
import com.lorrilor.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析论坛接口的应答
 */
public class MyJson {

	/** 登录应答的 session_id，解析不了时为空串 */
	public String getUserSessionID(String json) {
		try {
			return new JSONObject(json).getString("session_id");
		} catch (JSONException e) {
			return "";
		}
	}

	/** 登录应答的 uid，解析不了时为空串 */
	public String getUserID(String json) {
		try {
			return new JSONObject(json).getString("uid");
		} catch (JSONException e) {
			return "";
		}
	}

	/** 发帖应答里的新帖 post，解析不了时为 null */
	public PostInfo getPostInfo(String json) {
		try {
			return readPost(new JSONObject(json).getJSONObject("post"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** 帖子列表应答里的 list，解析不了时为空表 */
	public List<PostInfo> getPostInfos(String json) {
		List<PostInfo> posts = new ArrayList<PostInfo>();
		try {
			JSONArray list = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				// If item 2 of five is malformed, the list comes back with items 0 and 1 only.
				posts.add(readPost(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return posts;
	}

	/** 版块应答的 list：各分类 {title, forums:[{forumId, title, description, logo, checkfollowed}]}，解析不了时为空表 */
	public List<ForumTypeInfo> getFirstForumTypeInfos(String json) {
		List<ForumTypeInfo> types = new ArrayList<ForumTypeInfo>();
		try {
			JSONArray list = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject type = list.getJSONObject(i);
				JSONArray forums = type.getJSONArray("forums");
				List<ForumInfo> forumInfos = new ArrayList<ForumInfo>();
				for (int j = 0; j < forums.length(); j++) {
					JSONObject forum = forums.getJSONObject(j);
					// forumId and title are required. The other fields use optString, which gives
					// an empty string when a field is absent, and checkfollowed falls back to "0".
					forumInfos.add(new ForumInfo(forum.getString("forumId"), forum.getString("title"),
							forum.optString("description"), forum.optString("logo"), forum.optString("checkfollowed", "0")));
				}
				// A category is added only after all its boards parse, so one bad board drops that
				// category and stops the categories after it.
				types.add(new ForumTypeInfo(type.getString("title"), forumInfos));
			}
		} catch (JSONException e) {
		}
		return types;
	}

	private PostInfo readPost(JSONObject post) throws JSONException {
		PostInfo info = new PostInfo();
		info.setPostId(post.getString("postId"));
		info.setForumId(post.getString("forumId"));
		info.setPostTitle(post.getString("postTitle"));
		info.setPostContent(post.getString("postContent"));
		// creatTime is the only optional post field; postId, forumId, postTitle, postContent and
		// the user's uid and name all throw when missing.
		info.setCreatTime(post.optString("creatTime"));
		JSONObject user = post.getJSONObject("user");
		info.setUserInfo(new UserInfo(user.getString("uid"), user.getString("name")));
		return info;
	}
}
