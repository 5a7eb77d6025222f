package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Methods of the search, teacher-products, home banner and sign-in calendar screens. Seeds
 * (catalogue.json): "products" (the product catalogue: pro_ID, pro_Name, pro_Thumbnail,
 * pro_MarketPrice, pro_ShopPrice, pro_SaleNum, isExam, gradeId, subjectId, teacherid), "slides"
 * (banner), "signrules" (points per streak day), "signins" (uid, date yyyy/MM/dd) and
 * "searchlog" (uid, keyword_name; a keyword searched with a uid is logged).
 */
public class CatalogueMethods {

	private static final String[] PRODUCT_KEYS = { "pro_ID", "pro_Name", "pro_Thumbnail", "pro_MarketPrice",
			"pro_ShopPrice", "pro_SaleNum", "isExam" };

	public static void register(final Backend b) throws Exception {
		b.store.seed("catalogue.json");

		b.on(Backend.SEARCH, "GetUserSearchLog", req -> {
			JSONArray data = new JSONArray();
			List<JSONObject> rows = b.store.where("searchlog", "uid", req.get("uid"));
			for (int i = rows.size() - 1; i >= 0; i--) {
				data.put(new JSONObject().put("keyword_name", rows.get(i).getString("keyword_name")));
			}
			return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
		});

		b.on(Backend.SEARCH, "DeleteUserSearchLog", req -> Backend.result(unlogSearch(b, req.get("uid"), req.get("key")) ? "1" : "0"));

		b.on(Backend.SEARCH, "GetSearchProductList", req -> productPage(search(b, req), req.getInt("PageIndex", 1), req.getInt("PageSize", 6)));

		// The exam and course lists: as GetSearchProductList, num a page, examType the kind (9 every exam, 10 every course)
		b.on(Backend.SEARCH, "GetTeacherSearchProductList", req -> productPage(search(b, req), req.getInt("PageIndex", 1), req.getInt("num", 6)));

		b.on(Backend.PRODUCT, "GetTeacherProductList", req -> productPage(b.store.where("products", "teacherid", req.get("teacherid")),
				req.getInt("PageIndex", 1), req.getInt("PageSize", 6)));

		// Slides of the area (areaCode "0" shows everywhere), at most num
		b.on(Backend.TEACHER, "TeacherIndexSlide", req -> {
			JSONArray data = new JSONArray();
			for (JSONObject row : b.store.table("slides")) {
				String area = row.optString("areaCode");
				if (data.length() < req.getInt("num", 3) && ("0".equals(area) || area.equals(req.get("areaCode")))) {
					data.put(row);
				}
			}
			return Backend.result("1", "data", data);
		});

		// The streak is the run of consecutive signed days ending today (or yesterday when today
		// is not signed yet); day n of a streak earns rule n (rule 7 from then on).
		b.on(Backend.USER, "GetUserSigninList", req -> {
			String uid = req.get("uid");
			JSONArray data = new JSONArray();
			List<String> dates = new ArrayList<String>();
			for (JSONObject row : b.store.where("signins", "uid", uid)) {
				dates.add(row.getString("date"));
			}
			Collections.sort(dates);
			for (String date : dates) {
				data.put(new JSONObject().put("singInTime", date));
			}
			boolean signed = dates.contains(day(0));
			int streak = 0;
			while (dates.contains(day(-streak - (signed ? 0 : 1)))) {
				streak++;
			}
			JSONArray rules = new JSONArray(b.store.table("signrules"));
			return new JSONObject().put("signstate", signed ? 1 : 0).put("integral", signed ? rule(b, streak) : 0)
					.put("rulenext", rule(b, streak + 1)).put("result", b.store.find("teachers", "UID", uid) == null ? -1 : 1)
					.put("data", data).put("rule", rules);
		});

		b.on(Backend.USER, "UserSignin", req -> {
			String uid = req.get("uid");
			JSONObject teacher = b.store.find("teachers", "UID", uid);
			if (teacher == null) {
				return Backend.result("-1");
			}
			if (b.store.find("signins", "uid", uid, "date", day(0)) != null) {
				return Backend.result("-2");
			}
			b.store.table("signins").add(new JSONObject().put("uid", uid).put("date", day(0)));
			// the streak day's rule is added to the teacher's points
			int streak = 0;
			while (b.store.find("signins", "uid", uid, "date", day(-streak)) != null) {
				streak++;
			}
			teacher.put("points", teacher.getInt("points") + rule(b, streak));
			return Backend.result("1");
		});
	}

	/**
	 * The products a search names: keyword in the name, gradeId/subjectId (0 = all), areaCode (a
	 * product's "0" shows everywhere), examType (9 every exam, 10 every course, none all);
	 * priceCondition 1 free, 2 paid ordered by price (sortCondition 1 up, 2 down); else
	 * multipleCondition 1 综合, 2 最新, 3 人气.
	 */
	static List<JSONObject> search(Backend b, Backend.Req req) throws Exception {
		String keyword = req.get("keyword", "");
		logSearch(b, req.get("uid"), keyword);
		String area = req.get("areaCode", "");
		int kind = req.getInt("examType", 0);
		int price = req.getInt("priceCondition", 3);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : b.store.table("products")) {
			String rowArea = row.optString("areaCode");
			if (row.getString("pro_Name").contains(keyword) && matches(row, "gradeId", req) && matches(row, "subjectId", req)
					&& (area.isEmpty() || "0".equals(rowArea) || area.equals(rowArea)) && ShopMethods.ofKind(row, kind)
					&& (price != 1 || row.getInt("pro_ShopPrice") == 0) && (price != 2 || row.getInt("pro_ShopPrice") > 0)) {
				list.add(row);
			}
		}
		int multiple = req.getInt("multipleCondition", 1);
		String key = price == 2 ? "pro_ShopPrice" : multiple == 3 ? "pro_SaleNum" : "pro_ID";
		int sign = price == 2 ? (req.getInt("sortCondition", 1) == 2 ? -1 : 1) : (multiple == 1 ? 1 : -1);
		Backend.sort(list, key, sign);
		return list;
	}

	/** Logs a keyword searched by a signed-in user (once; the latest search last). */
	private static void logSearch(Backend b, String uid, String keyword) throws Exception {
		if (uid == null || uid.isEmpty() || "0".equals(uid) || keyword == null || keyword.isEmpty()) {
			return;
		}
		unlogSearch(b, uid, keyword);
		b.store.table("searchlog").add(new JSONObject().put("uid", uid).put("keyword_name", keyword));
	}

	/** Removes the user's log rows of {@code keyword}; whether there were any. */
	private static boolean unlogSearch(Backend b, String uid, String keyword) {
		return b.store.table("searchlog").removeIf(
				row -> row.optString("uid").equals(uid) && row.optString("keyword_name").equals(keyword));
	}

	private static boolean matches(JSONObject row, String key, Backend.Req req) {
		int want = req.getInt(key, 0);
		return want == 0 || row.optInt(key) == want;
	}

	/** A page of product rows (the list keys only); result "0" once the pages run out. */
	static JSONObject productPage(List<JSONObject> list, int page, int size) throws Exception {
		JSONArray data = Backend.page(list, page, size, PRODUCT_KEYS);
		return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
	}

	private static int rule(Backend b, int streakDay) {
		JSONObject row = b.store.find("signrules", "Row", Math.min(7, streakDay));
		return row == null ? 0 : row.optInt("numericValue");
	}

	/** The date {@code offset} days from today as yyyy/MM/dd. */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
	}
}
