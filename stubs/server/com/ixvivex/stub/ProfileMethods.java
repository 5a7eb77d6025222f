package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Methods of the My tab and account screens: profile fields and phone binding, grades, the about
 * page, feedback, points rules, member level and star users. Seeds (profile.json): "presents"
 * (Presenttype, Content), "grades" (grade_id, gradetype_id, grade_name), "feedbacks" (Id, uid,
 * UserMassage, FeedbackInfo = the reply or "", UserSubmitTime, FeedbackTime), "integralrules"
 * (category, numericValue, numLimit), "ranklevels" (name, points = the points it starts at)
 * and "starrewards" (Rownumber, givenum). Reads and writes the teachers' "points", "name", "sex",
 * "teachage", "greadid", "email" and "phone".
 */
public class ProfileMethods {

	/** The teacher's column each UpdateUserInfo updatetype sets. */
	private static final String[] FIELDS = { null, null, "name", "sex", "teachage", "greadid", "email", "phone" };
	private static final String[] FEEDBACK_KEYS = { "Id", "UserMassage", "FeedbackInfo", "UserSubmitTime", "FeedbackTime" };
	private static final Random random = new Random();

	public static void register(final Backend b) throws Exception {
		b.store.seed("profile.json");

		b.on(Backend.PRODUCT, "GetPresent", req -> {
			JSONObject row = b.store.find("presents", "Presenttype", req.get("Presenttype"));
			if (row == null) {
				return Backend.result("-1");
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject().put("Content", row.getString("Content"))));
		});

		b.on(Backend.PRODUCT, "GetGreadList", req -> Backend.result("1", "data", new JSONArray(b.store.table("grades"))));

		// 7 (phone) refuses a phone another teacher holds with -2
		b.on(Backend.USER, "UpdateUserInfo", req -> {
			JSONObject row = b.store.find("teachers", "UID", req.get("uid"));
			int type = req.getInt("updatetype", 0);
			String values = req.get("values", "");
			if (row == null || type < 2 || type >= FIELDS.length || values.isEmpty()) {
				return Backend.result("-1");
			}
			if (type == 7 && takenByAnother(b, row, values)) {
				return Backend.result("-2");
			}
			row.put(FIELDS[type], type == 5 ? Integer.valueOf(values) : values);
			return Backend.result("1");
		});

		// The code is checked by the app, so it is only sent back
		b.on(Backend.USER, "GetCcpCode", req -> {
			JSONObject row = b.store.find("teachers", "UID", req.get("uid"));
			if (row == null) {
				return Backend.result("-1");
			}
			if (takenByAnother(b, row, req.get("userid"))) {
				return Backend.result("-2");
			}
			return Backend.result("1", "code", String.format("%06d", random.nextInt(1000000)));
		});

		// The teacher's messages, newest first
		b.on(Backend.USER, "GetFeedBackList", req -> {
			List<JSONObject> rows = b.store.where("feedbacks", "uid", req.get("uid"));
			Backend.sort(rows, "Id", -1);
			JSONArray data = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", 10), FEEDBACK_KEYS);
			return Backend.result(data.length() > 0 ? "1" : "-1", "data", data);
		});

		b.on(Backend.USER, "AddUserFeedBack", req -> {
			String message = req.get("message", "");
			if (b.store.find("teachers", "UID", req.get("uid")) == null || message.isEmpty()) {
				return Backend.result("-1");
			}
			b.store.table("feedbacks").add(new JSONObject().put("Id", b.store.nextId("feedbacks", "Id"))
					.put("uid", req.get("uid")).put("UserMassage", message).put("FeedbackInfo", "")
					.put("UserSubmitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("FeedbackTime", ""));
			return Backend.result("1");
		});

		b.on(Backend.USER, "GetIntegralRule", req -> Backend.result("1", "data", new JSONArray(b.store.table("integralrules"))));

		// The level is the last one whose points the teacher has reached; progress is the way to the next
		b.on(Backend.USER, "GetUserRankInfo", req -> {
			JSONObject row = b.store.find("teachers", "UID", req.get("uid"));
			if (row == null) {
				return Backend.result("-1");
			}
			int points = row.getInt("points");
			List<JSONObject> levels = b.store.table("ranklevels");
			int i = 0;
			while (i + 1 < levels.size() && levels.get(i + 1).getInt("points") <= points) {
				i++;
			}
			JSONObject current = levels.get(i);
			JSONObject next = levels.get(Math.min(i + 1, levels.size() - 1));
			int span = next.getInt("points") - current.getInt("points");
			return Backend.result("1", "current_rank", current.getString("name"),
					"next_rank", span == 0 ? "已是最高等级" : "还差" + (next.getInt("points") - points) + "积分升级",
					"next_rankname", next.getString("name"),
					"user_rank_progress", span == 0 ? 1.0 : (points - current.getInt("points")) / (double) span,
					"user_name", row.getString("name"), "photourl", row.getString("photo"), "useridentity", "教师");
		});

		// data[0] is the asker's own row, then every teacher by points
		b.on(Backend.USER, "GetStarUserList", req -> {
			List<JSONObject> rows = b.store.where("teachers", "usertype", 1);
			Backend.sort(rows, "points", -1);
			List<JSONObject> stars = new ArrayList<JSONObject>();
			JSONObject own = null;
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = rows.get(i);
				JSONObject reward = b.store.find("starrewards", "Rownumber", i + 1);
				stars.add(new JSONObject().put("UserId", row.getString("phone")).put("Photo", row.getString("photo"))
						.put("numvalue", row.getInt("points")).put("Rownumber", i + 1)
						.put("givenum", reward == null ? "" : reward.getString("givenum")));
				if (row.getString("UID").equals(req.get("uid"))) {
					own = stars.get(i);
				}
			}
			if (own == null) {
				return Backend.result("-1");
			}
			stars.add(0, own);
			return Backend.result("1", "data", new JSONArray(stars));
		});
	}

	/** Whether a teacher other than {@code row} holds {@code phone}. */
	private static boolean takenByAnother(Backend b, JSONObject row, String phone) {
		JSONObject holder = b.store.find("teachers", "phone", phone);
		return holder != null && holder != row;
	}
}
