package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Methods several areas share around the catalogue ("products", catalogue.json): subjects, the
 * exam detail, buying with coins, collections, a submission's exam and the app version. Seeds
 * (shop.json): "subjects" (subject_id, subject_name, the grades that teach it), "collections" (uid,
 * pro_ID), "purchases" (noteid, uid, pro_ID, price, buytime, Deadline, hidden; made by
 * SetuserOrderinfo), "examsubmits" (scoreid, uid, examid = a product's exam_id, guid, score,
 * answer; made by SubmitExamAnswer) and "versions" (the latest app per typeid).
 */
public class ShopMethods {

	static final String TIME = "yyyy/MM/dd HH:mm:ss";

	public static void register(final Backend b) throws Exception {
		b.store.seed("shop.json");

		// knowledgetype 0 (or none): the grade's subjects; else the subjects of the grade's products
		// of that kind (9 every exam, 10 every course, else an examType); gradeId 0 = every grade
		b.on(Backend.PRODUCT, "GetSubjectByGreadId", req -> {
			int grade = req.getInt("gradeId", 0);
			int kind = req.getInt("knowledgetype", 0);
			JSONArray data = new JSONArray();
			for (JSONObject subject : b.store.table("subjects")) {
				JSONArray grades = subject.getJSONArray("grades");
				boolean taught = grade == 0;
				for (int i = 0; i < grades.length(); i++) {
					taught |= grades.getInt(i) == grade;
				}
				boolean sold = kind == 0;
				for (JSONObject p : b.store.where("products", "subjectId", subject.getInt("subject_id"))) {
					sold |= ofKind(p, kind) && (grade == 0 || p.getInt("gradeId") == grade);
				}
				if (taught && sold) {
					data.put(new JSONObject().put("subject_id", subject.getInt("subject_id")).put("subject_name", subject.getString("subject_name")));
				}
			}
			return Backend.result(data.length() > 0 ? "1" : "-1", "data", data);
		});

		b.on(Backend.SHISHI, "GetExamInfoByIdAndUidNew", req -> {
			JSONObject p = b.store.find("products", "pro_ID", req.get("proid"), "isExam", 1);
			if (p == null) {
				return Backend.result("-1");
			}
			return Backend.result("1", "data", new JSONArray().put(examInfo(b, p, req.get("uid"))));
		});

		// Buys a product with the teacher's coins: a year's access
		b.on(Backend.SHISHI, "SetuserOrderinfo", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject p = b.store.find("products", "pro_ID", req.get("proid"));
			if (teacher == null || p == null) {
				return Backend.result("-1");
			}
			if (bought(b, req.get("uid"), p.get("pro_ID")) == 1) {
				return Backend.result("-3");
			}
			int price = p.getInt("pro_ShopPrice");
			if (teacher.getInt("coins") < price) {
				return Backend.result("-2");
			}
			teacher.put("coins", teacher.getInt("coins") - price);
			p.put("pro_SaleNum", p.getInt("pro_SaleNum") + 1);
			Calendar deadline = Calendar.getInstance();
			deadline.add(Calendar.YEAR, 1);
			b.store.table("purchases").add(new JSONObject().put("noteid", b.store.nextId("purchases", "noteid"))
					.put("uid", req.get("uid")).put("pro_ID", p.getInt("pro_ID")).put("price", price)
					.put("buytime", new SimpleDateFormat(TIME).format(new Date()))
					.put("Deadline", new SimpleDateFormat(TIME).format(deadline.getTime())).put("hidden", false));
			return Backend.result("1");
		});

		b.on(Backend.USER, "AddUserCollection", req -> {
			String uid = req.get("uid");
			JSONObject p = b.store.find("products", "pro_ID", req.get("proid"));
			if (b.store.find("teachers", "UID", uid) == null || p == null || b.store.find("collections", "uid", uid, "pro_ID", p.get("pro_ID")) != null) {
				return Backend.result("-1");
			}
			b.store.table("collections").add(new JSONObject().put("uid", uid).put("pro_ID", p.getInt("pro_ID")));
			return Backend.result("1");
		});

		// proid: one id, or ids ending in -1, e.g. "12,15,-1"
		b.on(Backend.USER, "DelUserCollection", req -> {
			return Backend.result(b.store.removeListed("collections", req.get("uid"), "pro_ID", req.get("proid", "")) ? "1" : "-1");
		});

		b.on(Backend.SHISHI, "GetExamIdByScoreid", req -> {
			JSONObject s = b.store.find("examsubmits", "scoreid", req.get("scoreid"));
			JSONObject p = s == null ? null : b.store.find("products", "exam_id", s.get("examid"));
			if (p == null) {
				return Backend.result("-1");
			}
			List<JSONObject> paper = b.store.where("exampaper", "exam_id", p.getInt("exam_id"));
			return Backend.result("1", "examid", p.getInt("exam_id"), "Exam_Submit_Quid", s.getString("guid"),
					"exam_name", p.getString("pro_Name"), "exam_number", paper.size(), "exam_total_score", totalScore(paper),
					"exam_time", p.getInt("exam_time"));
		});

		// The latest app of typeid; a relative url is a file this server serves
		b.on(Backend.PRODUCT, "GetVersion", req -> {
			JSONObject v = b.store.find("versions", "typeid", req.get("typeid"));
			if (v == null) {
				return Backend.result("-1");
			}
			String url = v.getString("url");
			return Backend.result("1", "data", new JSONArray().put(new JSONObject(v.toString())
					.put("url", url.isEmpty() || url.startsWith("http") ? url : b.url() + "/" + url)));
		});
	}

	/** The detail row of an exam product as uid sees it (GetExamInfoByIdAndUidNew's data). */
	static JSONObject examInfo(Backend b, JSONObject p, String uid) throws Exception {
		List<JSONObject> paper = b.store.where("exampaper", "exam_id", p.getInt("exam_id"));
		List<String> takers = new ArrayList<String>();
		for (JSONObject s : b.store.where("examsubmits", "examid", p.getInt("exam_id"))) {
			if (!takers.contains(s.getString("uid"))) {
				takers.add(s.getString("uid"));
			}
		}
		return new JSONObject().put("exam_id", p.getInt("exam_id"))
				.put("exam_name", p.getString("pro_Name")).put("pro_ShopPrice", p.getInt("pro_ShopPrice"))
				.put("pro_MarketPrice", p.getInt("pro_MarketPrice")).put("exam_total_score", totalScore(paper))
				.put("exam_number", paper.size()).put("exam_time", p.getInt("exam_time"))
				.put("exam_signup_true_number", takers.size()).put("exam_signup_number", p.getInt("pro_SaleNum"))
				.put("exam_type", p.getInt("examType")).put("exam_date", p.getString("exam_date"))
				.put("servertime", new SimpleDateFormat(TIME).format(new Date())).put("Isbuy", bought(b, uid, p.get("pro_ID")))
				.put("notify", 0).put("Iscollect", b.store.find("collections", "uid", uid, "pro_ID", p.get("pro_ID")) == null ? 0 : 1);
	}

	/** Whether a product is of a list's kind: 9 every exam, 10 every course, 0 everything, else its examType. */
	static boolean ofKind(JSONObject product, int kind) {
		return kind == 0 || (kind == 9 ? product.optInt("isExam") == 1
				: kind == 10 ? product.optInt("isExam") == 0 : product.optInt("examType") == kind);
	}

	/** 1 when uid holds a purchase of the product that runs until after now, 2 when all it holds have run out, else 0. */
	public static int bought(Backend b, String uid, Object proid) throws Exception {
		List<JSONObject> orders = b.store.where("purchases", "uid", uid, "pro_ID", proid);
		String now = new SimpleDateFormat(TIME).format(new Date());
		for (JSONObject order : orders) {
			if (order.getString("Deadline").compareTo(now) > 0) {
				return 1;
			}
		}
		return orders.isEmpty() ? 0 : 2;
	}

	/** The sum of the question scores of an exam's paper. */
	static int totalScore(List<JSONObject> paper) throws Exception {
		int total = 0;
		for (JSONObject q : paper) {
			total += q.getInt("score");
		}
		return total;
	}
}
