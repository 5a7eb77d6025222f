package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Methods of the course player and its tabs, related courses and the live lessons. Seeds
 * (video.json): "courses" (pro_ID of a course in "products", pro_Content HTML), "episodes" (pro_ID,
 * identifier, playtime, imgUrl, resourceTitle, videoUrl a path on this server, isFree 1 for a free
 * episode of a paid course, hitNum plays), "footprints" (uid, pro_ID; the latest last, added when
 * a signed-in teacher opens a course) and "live" (V_Id 1-3 the tab, V_TeacherDescription,
 * V_Description, V_Url a path on this server).
 */
public class VideoMethods {

	private static final String[] GRADES = { "全部", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级",
			"八年级", "九年级", "十年级", "十一年级", "十二年级" };
	private static final String[] LIST_KEYS = { "pro_ID", "pro_Name", "pro_Thumbnail", "pro_MarketPrice",
			"pro_ShopPrice", "pro_SaleNum" };

	public static void register(final Backend b) throws Exception {
		b.store.seed("video.json");

		// The player's course, flat: price, bought state, teacher, episodes; records the viewer's footprint
		b.on(Backend.XUEXUE, "GetProductInfoByProIdNew", req -> {
			JSONObject p = course(b, req.get("proid"));
			if (p == null) {
				return Backend.result("-1");
			}
			String uid = req.get("uid", "");
			List<JSONObject> footprints = b.store.table("footprints");
			if (b.store.find("teachers", "UID", uid) != null) {
				footprints.removeAll(b.store.where("footprints", "uid", uid, "pro_ID", p.get("pro_ID")));
				footprints.add(new JSONObject().put("uid", uid).put("pro_ID", p.getInt("pro_ID")));
			}
			List<JSONObject> episodes = b.store.where("episodes", "pro_ID", p.get("pro_ID"));
			int hits = 0;
			for (JSONObject e : episodes) {
				hits += e.getInt("hitNum");
			}
			return teacher(b, p).put("IsFree", p.getInt("pro_ShopPrice") == 0 ? "1" : "0")
					.put("Isbuy", ShopMethods.bought(b, uid, p.get("pro_ID")) + "")
					.put("pro_ShopPrice", p.getInt("pro_ShopPrice")).put("pro_MarketPrice", p.getInt("pro_MarketPrice"))
					.put("Ribate", ribate(p)).put("pro_SaleNum", p.getInt("pro_SaleNum")).put("hitNum", hits)
					.put("classnum", episodes.size()).put("resourceTitle", p.getString("pro_Name"))
					.put("pro_Thumbnail", p.getString("pro_Thumbnail")).put("pro_ID", p.getInt("pro_ID"))
					.put("Identifier", episodes.isEmpty() ? "" : episodes.get(0).getString("identifier"))
					.put("collectstate", b.store.find("collections", "uid", uid, "pro_ID", p.get("pro_ID")) == null ? "0" : "1");
		});

		// An episode (the first when identifier is empty) with its address; counts a play
		b.on(Backend.XUEXUE, "GetVideoInfoByProIdUidNew", req -> {
			JSONObject p = course(b, req.get("proid"));
			String id = req.get("identifier", "");
			JSONObject e = p == null ? null : id.isEmpty() ? b.store.find("episodes", "pro_ID", p.get("pro_ID"))
					: b.store.find("episodes", "pro_ID", p.get("pro_ID"), "identifier", id);
			if (e == null) {
				return Backend.result("-1", "data", new JSONArray());
			}
			e.put("hitNum", e.getInt("hitNum") + 1);
			return Backend.result("1", "data", new JSONArray().put(teacher(b, p).put("videoUrl", b.url() + "/" + e.getString("videoUrl"))
					.put("hitNum", e.getInt("hitNum")).put("resourceTitle", e.getString("resourceTitle"))
					.put("isFree", p.getInt("pro_ShopPrice") == 0 ? 1 : e.getInt("isFree"))
					.put("Isbuy", ShopMethods.bought(b, req.get("uid"), p.get("pro_ID")))));
		});

		b.on(Backend.XUEXUE, "GetProductContent", req -> {
			JSONObject c = b.store.find("courses", "pro_ID", req.get("proid"));
			if (c == null) {
				return Backend.result("-1", "data", new JSONArray());
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject().put("pro_Content", c.getString("pro_Content"))));
		});

		// The course's episodes, 5 a page; -1 (with an empty data) past the last
		b.on(Backend.XUEXUE, "GetProductSparepartList", req -> {
			JSONArray rows = Backend.page(b.store.where("episodes", "pro_ID", req.get("proid")), req.getInt("pageIndex", 1), 5);
			JSONArray data = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				data.put(new JSONObject(rows.getJSONObject(i), new String[] { "identifier", "playtime", "imgUrl", "resourceTitle", "videoUrl", "hitNum" }));
			}
			return Backend.result(data.length() > 0 ? "1" : "-1", "data", data);
		});

		// The other courses of the course's subject, 6 a page; "0" when there are none (more)
		b.on(Backend.XUEXUE, "GetXiangGuanProductList", req -> {
			JSONObject p = course(b, req.get("proid"));
			List<JSONObject> related = new ArrayList<JSONObject>();
			for (JSONObject row : p == null ? new ArrayList<JSONObject>() : b.store.where("products", "subjectId", p.get("subjectId"), "isExam", 0)) {
				if (row != p) {
					related.add(row);
				}
			}
			return listPage(Backend.page(related, req.getInt("pageIndex", 1), 6));
		});

		// The uid's footprints, latest first, num a page
		b.on(Backend.XUEXUE, "GetUserZuJi", req -> {
			List<JSONObject> viewed = new ArrayList<JSONObject>();
			for (JSONObject f : b.store.where("footprints", "uid", req.get("uid"))) {
				JSONObject p = course(b, f.optString("pro_ID"));
				if (p != null) {
					viewed.add(p);
				}
			}
			Collections.reverse(viewed);
			return listPage(Backend.page(viewed, req.getInt("pageIndex", 1), req.getInt("num", 10)));
		});

		// Proid: the ids to drop, ending in -1, e.g. "12,15,-1"; -1 when none was there
		b.on(Backend.XUEXUE, "DeleteUserZuJi", req -> {
			return Backend.result(b.store.removeListed("footprints", req.get("uid"), "pro_ID", req.get("proid", "")) ? "1" : "-1");
		});

		b.on(Backend.PRODUCT, "GetLiveClassContent", req -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : b.store.table("live")) {
				data.put(new JSONObject(row.toString()).put("V_Url", b.url() + "/" + row.getString("V_Url")));
			}
			return Backend.result("1", "data", data);
		});
	}

	/** The course (a product that is no exam) of that id, or null. */
	private static JSONObject course(Backend b, String proid) {
		return b.store.find("products", "pro_ID", proid, "isExam", 0);
	}

	/** The teacher, grade and subject of a course, as the player shows them. */
	private static JSONObject teacher(Backend b, JSONObject p) throws Exception {
		JSONObject t = b.store.find("teachers", "UID", p.get("teacherid"));
		JSONObject s = b.store.find("subjects", "subject_id", p.get("subjectId"));
		String sex = t.optString("sex");
		return new JSONObject().put("teachername", t.getString("name")).put("teacher_Age", t.optString("teachage"))
				.put("usersex", "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "保密")
				.put("grade_name", GRADES[p.getInt("gradeId")]).put("subject_name", s == null ? "" : s.getString("subject_name"));
	}

	/** The discount in tenths, shop price over market price, e.g. "5.0". */
	private static String ribate(JSONObject p) throws Exception {
		int market = p.getInt("pro_MarketPrice");
		return new DecimalFormat("0.0").format(market == 0 ? 10 : p.getInt("pro_ShopPrice") * 10.0 / market);
	}

	/** Product rows with their discount; "0" for an empty page. */
	private static JSONObject listPage(JSONArray rows) throws Exception {
		JSONArray data = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			data.put(new JSONObject(rows.getJSONObject(i), LIST_KEYS).put("Ribate", ribate(rows.getJSONObject(i))));
		}
		return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
	}
}
