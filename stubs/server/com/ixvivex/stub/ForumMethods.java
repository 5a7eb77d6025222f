package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Forum methods (com.seldaria.UserApi and ForumApi), all on one path, told apart by "method".
 * Every answer carries "code": 0 done, 1 wrong phone or password, 2 not signed in, 3 no such forum.
 * Sign-in checks a teacher of the "teachers" table (phone, MD5 upper-hex password) and opens a
 * session ("sessions": session_id, uid); forum profiles (name, email) are kept in "forumusers".
 * Seeds forum.json: categories, forums (each under a categoryId), follows (uid, forumId), posts, and
 * forumsettings (name, value), e.g. weibo_words_limit, the post length that sign-in hands out.
 */
public class ForumMethods {

	private static final String FORUM = "/forum/Api.aspx";

	public static void register(final Backend b) throws Exception {
		b.store.seed("forum.json");

		b.on(FORUM, "login", req -> {
			JSONObject row = b.store.find("teachers", "phone", req.get("username"));
			if (row == null || row.getInt("usertype") != 1 || !row.getString("password").equals(req.get("password"))) {
				return code(1);
			}
			String uid = row.getString("UID");
			String session = UUID.randomUUID().toString().replace("-", "");
			b.store.table("sessions").add(new JSONObject().put("session_id", session).put("uid", uid));
			if (b.store.find("forumusers", "uid", uid) == null) {
				b.store.table("forumusers").add(new JSONObject().put("uid", uid).put("name", row.getString("name")).put("email", ""));
			}
			return code(0).put("session_id", session).put("uid", uid)
					.put("weibo_words_limit", b.store.find("forumsettings", "name", "weibo_words_limit").getString("value"));
		});

		b.on(FORUM, "logout", req -> {
			JSONObject session = session(b, req);
			if (session == null) {
				return code(2);
			}
			b.store.table("sessions").remove(session);
			return code(0);
		});

		b.on(FORUM, "changeName", req -> changeProfile(b, req, "name"));
		b.on(FORUM, "changeEmail", req -> changeProfile(b, req, "email"));

		// Categories with their forums; checkfollowed from the signed-in teacher's follows ("0" when signed out)
		b.on(FORUM, "modules", req -> {
			JSONObject session = session(b, req);
			JSONArray list = new JSONArray();
			for (JSONObject category : b.store.table("categories")) {
				JSONArray forums = new JSONArray();
				for (JSONObject forum : b.store.where("forums", "categoryId", category.getString("id"))) {
					boolean followed = session != null
							&& b.store.find("follows", "uid", session.getString("uid"), "forumId", forum.getString("forumId")) != null;
					forums.put(new JSONObject(forum.toString()).put("checkfollowed", followed ? "1" : "0"));
				}
				list.put(new JSONObject().put("title", category.getString("title")).put("forums", forums));
			}
			return code(0).put("list", list);
		});

		// Flips the follow; list "1" now followed, "0" now unfollowed
		b.on(FORUM, "follow", req -> {
			JSONObject session = session(b, req);
			if (session == null) {
				return code(2);
			}
			String forumId = req.get("forum_id");
			if (b.store.find("forums", "forumId", forumId) == null) {
				return code(3);
			}
			JSONObject follow = b.store.find("follows", "uid", session.getString("uid"), "forumId", forumId);
			if (follow != null) {
				b.store.table("follows").remove(follow);
				return code(0).put("list", "0");
			}
			b.store.table("follows").add(new JSONObject().put("uid", session.getString("uid")).put("forumId", forumId));
			return code(0).put("list", "1");
		});

		// A forum's posts, newest (highest postId) first, page (from 1) of num
		b.on(FORUM, "posts", req -> {
			JSONObject forum = b.store.find("forums", "forumId", req.get("forum_id"));
			if (forum == null) {
				return code(3);
			}
			List<JSONObject> posts = new ArrayList<JSONObject>();
			for (JSONObject post : b.store.where("posts", "forumId", forum.getString("forumId"))) {
				posts.add(post(b, post));
			}
			Backend.sort(posts, "postId", -1);
			return code(0).put("title", forum.getString("title"))
					.put("list", Backend.page(posts, req.getInt("page", 1), req.getInt("num", 10)));
		});

		b.on(FORUM, "sendPost", req -> {
			JSONObject session = session(b, req);
			if (session == null) {
				return code(2);
			}
			if (b.store.find("forums", "forumId", req.get("forum_id")) == null) {
				return code(3);
			}
			JSONObject post = new JSONObject().put("postId", b.store.nextId("posts", "postId"))
					.put("forumId", req.get("forum_id")).put("uid", session.getString("uid"))
					.put("postTitle", req.get("title", "")).put("postContent", req.get("content", ""))
					.put("attachIds", req.get("attach_ids", ""))
					.put("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			b.store.table("posts").add(post);
			return code(0).put("post", post(b, post));
		});
	}

	private static JSONObject code(int code) throws Exception {
		return new JSONObject().put("code", code);
	}

	private static JSONObject session(Backend b, Backend.Req req) {
		String id = req.get("session_id", "");
		return id.isEmpty() ? null : b.store.find("sessions", "session_id", id);
	}

	private static JSONObject changeProfile(Backend b, Backend.Req req, String key) throws Exception {
		JSONObject session = session(b, req);
		if (session == null) {
			return code(2);
		}
		b.store.find("forumusers", "uid", session.getString("uid")).put(key, req.get(key, ""));
		return code(0);
	}

	/** A post row as the app reads it: with its author {uid, name} (forum name, else the teacher's). */
	private static JSONObject post(Backend b, JSONObject row) throws Exception {
		String uid = row.getString("uid");
		JSONObject user = b.store.find("forumusers", "uid", uid);
		if (user == null) {
			user = b.store.find("teachers", "UID", uid);
		}
		return new JSONObject(row.toString()).put("user", new JSONObject().put("uid", uid).put("name", user.getString("name")));
	}
}
