package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Message centre, push messages and finding friends. Seeds (message.json): "messages" (Id, uid,
 * J_MessageType 1 system / 2 question, J_Title, J_Content, J_Extras, J_SendTime
 * "yyyy/MM/dd HH:mm:ss", J_SendType, J_ShowType 0 text / 3 friend request / 6, J_State 0 unread,
 * J_Type). Friend requests are "userfriends" rows (ImMethods: type 0 pending, 1 accepted, 2
 * refused); a new request also leaves the friend a J_ShowType 3 message whose J_Extras is
 * "sufid:<id>". People nearby are the "teachers" rows with a latitude and longitude.
 */
public class MessageMethods {

	/** Newest first (by J_SendTime, then Id). */
	private static final Comparator<JSONObject> NEWEST = Comparator
			.comparing((JSONObject r) -> r.optString("J_SendTime")).thenComparing(r -> r.optInt("Id")).reversed();

	public static void register(final Backend b) throws Exception {
		b.store.seed("message.json");

		// the newest title and date of each type
		b.on(Backend.TEACHER, "GetAllTeacherMessage", req -> {
			JSONArray data = new JSONArray();
			for (int type = 1; type <= 2; type++) {
				List<JSONObject> rows = messages(b, req.get("uid"), type);
				if (!rows.isEmpty()) {
					JSONObject row = rows.get(0);
					data.put(new JSONObject().put("J_MessageType", type).put("J_Title", row.getString("J_Title"))
							.put("J_SendTime", row.getString("J_SendTime")));
				}
			}
			return data.length() == 0 ? Backend.result("0") : Backend.result("1", "data", data);
		});

		b.on(Backend.TEACHER, "GetTeacherMessageList", req -> {
			JSONArray page = Backend.page(messages(b, req.get("uid"), req.getInt("J_MessageType", 0)),
					req.getInt("pageIndex", 1), req.getInt("num", 6));
			return page.length() == 0 ? Backend.result("0") : Backend.result("1", "data", page);
		});

		b.on(Backend.PRODUCT, "updateJpushMessage", req -> {
			JSONObject row = b.store.find("messages", "Id", req.get("id"));
			if (row == null) {
				return Backend.result("0");
			}
			row.put("J_State", 1);
			return Backend.result("1");
		});

		b.on(Backend.TEACHER, "ClearnMessageByType", req -> {
			b.store.table("messages").removeAll(messages(b, req.get("uid"), req.getInt("J_MessageType", 0)));
			return Backend.result("1");
		});

		b.on(Backend.USER, "GetUserFriendInfo", req -> {
			JSONObject row = b.store.find("userfriends", "sufid", req.get("sufid"));
			return row == null ? Backend.result("0") : Backend.result("1", "user_frient_type", row.getString("type"));
		});

		// passtype 1 accepts, 2 refuses
		b.on(Backend.USER, "FriendPassApplyNew", req -> {
			JSONObject row = b.store.find("userfriends", "sufid", req.get("sufid"));
			if (row == null) {
				return Backend.result("0");
			}
			row.put("type", req.getInt("passtype", 0));
			return Backend.result("1");
		});

		// 1 sent, -1 already friends, -2 no such other user
		b.on(Backend.USER, "AddUserFriend", req -> {
			JSONObject me = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject friend = b.store.find("teachers", "voipAccount", req.get("friendvoip"));
			if (me == null || friend == null || friend == me) {
				return Backend.result("-2");
			}
			String uid = me.getString("UID");
			String other = friend.getString("UID");
			for (JSONObject row : b.store.where("userfriends", "type", 1)) {
				if (row.getString("uid").equals(uid) && row.getString("frienduid").equals(other)
						|| row.getString("uid").equals(other) && row.getString("frienduid").equals(uid)) {
					return Backend.result("-1");
				}
			}
			int sufid = b.store.nextId("userfriends", "sufid");
			b.store.table("userfriends").add(new JSONObject().put("sufid", sufid).put("uid", me.getInt("UID"))
					.put("frienduid", friend.getInt("UID")).put("type", 0));
			b.store.table("messages").add(new JSONObject().put("Id", b.store.nextId("messages", "Id"))
					.put("uid", friend.getInt("UID")).put("J_MessageType", 1).put("J_Title", "好友申请")
					.put("J_Content", me.getString("name") + "请求添加您为试友").put("J_Extras", "sufid:" + sufid)
					.put("J_SendTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()))
					.put("J_SendType", 1).put("J_ShowType", 3).put("J_State", 0).put("J_Type", 1));
			return Backend.result("1");
		});

		// other users with a position, nearest first, in whole metres from (latitude, longitude);
		// sex 3 = all, else the users' sex ("1"/"0")
		b.on(Backend.USER, "GetNearbyPeople", req -> {
			double lat, lng;
			try {
				lat = Double.parseDouble(req.get("latitude"));
				lng = Double.parseDouble(req.get("longitude"));
			} catch (Exception e) {
				return Backend.result("0");
			}
			String sex = req.get("sex", "3");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : b.store.table("teachers")) {
				if (t.has("latitude") && t.has("longitude") && !t.getString("UID").equals(req.get("uid"))
						&& ("3".equals(sex) || sex.equals(t.optString("sex")))) {
					long distance = Math.round(metres(lat, lng, t.getDouble("latitude"), t.getDouble("longitude")));
					rows.add(new JSONObject().put("Photo", t.optString("photo")).put("Signed", t.getString("name"))
							.put("distance", String.valueOf(distance)).put("voipAccount", t.optString("voipAccount"))
							.put("greadid", t.optString("greadid", "0")));
				}
			}
			rows.sort(Comparator.comparingLong(r -> Long.parseLong(r.optString("distance"))));
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", 200));
			return page.length() == 0 ? Backend.result("0") : Backend.result("1", "data", page);
		});

		// users whose name or phone holds the keyword
		b.on(Backend.USER, "GetSearchFriendList", req -> {
			String keyword = req.get("keyword", "");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : b.store.table("teachers")) {
				if (t.getString("name").contains(keyword) || t.getString("phone").contains(keyword)) {
					rows.add(new JSONObject().put("Photo", t.optString("photo")).put("Signed", t.getString("name"))
							.put("voipAccount", t.optString("voipAccount")));
				}
			}
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", 10));
			return Backend.result(page.length() == 0 ? "0" : "1", "data", page);
		});
	}

	/** The uid's messages of one type, newest first. */
	private static List<JSONObject> messages(Backend b, String uid, int type) {
		List<JSONObject> rows = b.store.where("messages", "uid", uid, "J_MessageType", type);
		rows.sort(NEWEST);
		return rows;
	}

	/** The great-circle distance in metres between two points given in degrees. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
