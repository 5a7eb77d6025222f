package com.ixvivex.stub;

import com.yuntongxun.ecsdk.ECGroupManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * IM methods. Friendships are the "userfriends" rows (im.json: sufid, uid, frienduid, type 0
 * pending / 1 accepted / 2 refused) between rows of "teachers" (im.json adds UID 19, a friend of
 * UID 1 without an IM account). Homework sent over IM and exams thrown to friends are kept in
 * "homeworks" (H_Id, uid, H_CreatTime, H_WorkTitle, H_WorkType 1..4, H_Proid, H_WorkContent,
 * grouptype, sendtoid, and "users": one {UID, W_State, W_FinishTime, score_id} per recipient
 * teacher), the rows GetUserHomeWorkList lists.
 */
public class ImMethods {

	public static void register(final Backend b) throws Exception {
		b.store.seed("im.json");

		// the teacher's accepted friends with their IM accounts ("" for a teacher without one)
		b.on(Backend.USER, "GetImAddresslist", req -> {
			JSONArray data = new JSONArray();
			for (String friend : friendUids(b, req.get("uid"))) {
				JSONObject t = b.store.find("teachers", "UID", friend);
				if (t != null) {
					String photo = t.optString("photo");
					data.put(new JSONObject().put("UID", t.getInt("UID")).put("Signed", t.getString("name"))
							.put("Photo", photo.isEmpty() ? "" : b.url() + "/" + photo).put("MobilePhone", t.getString("phone"))
							.put("subAccountSid", "sub" + t.optString("voipAccount")).put("subToken", "tok" + t.optString("voipAccount"))
							.put("voipAccount", t.optString("voipAccount")).put("voipPwd", t.optString("voipPwd")));
				}
			}
			return data.length() == 0 ? Backend.result("0") : Backend.result("1", "data", data);
		});

		// sendtoid: friends' voip accounts (grouptype 0) or IM group ids (1); no "result" = not sent
		b.on(Backend.TEACHER, "AddHomeWorkLog", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			String sendto = req.get("sendtoid", "");
			if (teacher == null || sendto.isEmpty()) {
				return new JSONObject().put("msg", "没有发送对象");
			}
			int type = req.getInt("worktype", 1);
			String content = req.get("workcontent", "");
			JSONObject row = addHomework(b, teacher, type, req.getInt("proid", 0), content, req.get("grouptype", "0"), sendto);
			return Backend.result("1", "title", row.getString("H_WorkTitle"), "H_Id", row.getInt("H_Id"));
		});

		// threwtype 0 (or none) = a friend's voip account, 1 = an IM group id; the exam is a product
		b.on(Backend.SHISHI, "AddThrewExamToFriend", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject exam = b.store.find("products", "pro_ID", req.get("examid"));
			String to = req.get("friendvoip", "");
			String group = req.get("threwtype", "0");
			if (teacher == null || exam == null || to.isEmpty()) {
				return new JSONObject().put("msg", "抛题失败");
			}
			if ("0".equals(group) && !isFriend(b, teacher.getString("UID"), b.store.find("teachers", "voipAccount", to))) {
				return new JSONObject().put("msg", "您还不是对方的试友");
			}
			addHomework(b, teacher, 3, exam.getInt("pro_ID"), exam.getString("pro_Name"), group, to);
			return Backend.result("1", "pro_Name", exam.getString("pro_Name"), "pro_ID", exam.getInt("pro_ID"));
		});

		// the recipients of one homework, paged
		b.on(Backend.TEACHER, "GetHomeWorkUserFinishList", req -> {
			JSONObject homework = b.store.find("homeworks", "H_Id", req.get("hid"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray users = homework == null ? new JSONArray() : homework.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				JSONObject t = b.store.find("teachers", "UID", user.getString("UID"));
				rows.add(new JSONObject().put("Row", i + 1).put("Signed", t.getString("name")).put("Photo", t.optString("photo"))
						.put("W_State", user.getInt("W_State")).put("W_FinishTime", user.getString("W_FinishTime"))
						.put("H_WorkType", homework.getInt("H_WorkType")).put("score_id", user.getInt("score_id")));
			}
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", 20));
			return page.length() == 0 ? Backend.result("0") : Backend.result("1", "data", page);
		});
	}

	private static boolean isFriend(Backend b, String uid, JSONObject other) throws Exception {
		if (other == null) {
			return false;
		}
		return friendUids(b, uid).contains(other.getString("UID"));
	}

	/** The UIDs of {@code uid}'s accepted friends (type 1, asked by either side). */
	private static List<String> friendUids(Backend b, String uid) throws Exception {
		List<String> friends = new ArrayList<String>();
		for (JSONObject row : b.store.where("userfriends", "type", 1)) {
			if (row.getString("uid").equals(uid)) {
				friends.add(row.getString("frienduid"));
			} else if (row.getString("frienduid").equals(uid)) {
				friends.add(row.getString("uid"));
			}
		}
		return friends;
	}

	/** A new "homeworks" row; its title is the text the recipients get over IM. */
	private static JSONObject addHomework(Backend b, JSONObject teacher, int type, int proid, String content,
			String grouptype, String sendto) throws Exception {
		String name = teacher.getString("name");
		String title = type == 1 ? name + "给你布置了作业：" + content + "。请及时点击查看！"
				: type == 4 ? name + "给你推荐了课程《" + content + "》，请点击学习 ！"
				: name + (type == 3 ? "给你抛了一套试卷《" : "给你布置了试卷《") + content + "》，请点击作答 ！";
		JSONArray users = new JSONArray();
		// a group's id stands for its members, as the IM cloud keeps them; the sender is left out
		for (String to : sendto.split(",")) {
			for (String account : ECGroupManager.membersOf(to)) {
				JSONObject t = b.store.find("teachers", "voipAccount", account);
				if (t != null && !account.equals(teacher.optString("voipAccount"))) {
					users.put(new JSONObject().put("UID", t.getInt("UID")).put("W_State", 0).put("W_FinishTime", "").put("score_id", 0));
				}
			}
		}
		JSONObject row = new JSONObject().put("H_Id", b.store.nextId("homeworks", "H_Id")).put("uid", teacher.getInt("UID"))
				.put("H_CreatTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()))
				.put("H_WorkTitle", title).put("H_WorkType", type).put("H_Proid", proid).put("H_WorkContent", content)
				.put("grouptype", grouptype).put("sendtoid", sendto).put("users", users);
		b.store.table("homeworks").add(row);
		return row;
	}
}
