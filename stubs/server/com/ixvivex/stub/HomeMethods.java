package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods of the home tab, the area picker, the article, exam ranking and question course screens.
 * Seeds (home.json): "articles" (Id, Title, Content, UpdateTime, Hits; a read adds a hit), "areas"
 * (id, CityName, showarea 1 hot cities, 2 provinces, 3 regions) and "questioncourses" (quesid,
 * pro_ID: the courses that teach a question). The featured products are the most clicked of the
 * catalogue; the ranking is made from the submissions ("examsubmits", shop.json).
 */
public class HomeMethods {

	public static void register(final Backend b) throws Exception {
		b.store.seed("home.json");

		b.on(Backend.TEACHER, "GetTeacherIndexProduct", req -> {
			List<JSONObject> products = new ArrayList<JSONObject>(b.store.table("products"));
			Backend.sort(products, "pro_onclicks", -1);
			JSONArray data = new JSONArray();
			for (JSONObject p : products.subList(0, Math.min(2, products.size()))) {
				data.put(new JSONObject(p, new String[] { "pro_ID", "pro_Name", "pro_Thumbnail", "pro_onclicks", "isExam" }));
			}
			return Backend.result("1", "data", data);
		});

		b.on(Backend.PRODUCT, "GetArticleInfo", req -> {
			JSONObject article = b.store.find("articles", "Id", req.get("articleid"));
			if (article == null) {
				return Backend.result("-1");
			}
			article.put("Hits", article.getInt("Hits") + 1);
			return Backend.result("1", "data", new JSONArray().put(
					new JSONObject(article, new String[] { "Content", "Title", "UpdateTime", "Hits" })));
		});

		b.on(Backend.PRODUCT, "GetProvinces", req -> {
			JSONArray data = new JSONArray();
			for (JSONObject area : b.store.where("areas", "showarea", req.get("showarea"))) {
				data.put(new JSONObject(area, new String[] { "id", "CityName" }));
			}
			return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
		});

		// The area a located city names ("哈尔滨市" names 哈尔滨), else the one its province names
		b.on(Backend.USER, "GetProvinceIdandName", req -> {
			for (String place : new String[] { req.get("city"), req.get("Province") }) {
				for (JSONObject area : b.store.table("areas")) {
					if (place != null && !place.isEmpty() && place.startsWith(area.getString("CityName"))) {
						return Backend.result("1", "areaid", area.getInt("id"), "areaname", area.getString("CityName"));
					}
				}
			}
			return Backend.result("0");
		});

		// Each user's best score in the exam, ranked; data[0] is uid's row, then everyone's
		b.on(Backend.PRODUCT, "GetRankingList", req -> {
			Map<String, Integer> best = new LinkedHashMap<String, Integer>();
			for (JSONObject s : b.store.where("examsubmits", "examid", req.get("examid"))) {
				best.merge(s.getString("uid"), s.getInt("score"), Math::max);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, Integer> e : best.entrySet()) {
				JSONObject user = b.store.find("teachers", "UID", e.getKey());
				rows.add(new JSONObject().put("uid", e.getKey()).put("UserId", user == null ? e.getKey() : user.getString("phone"))
						.put("score_total", e.getValue()).put("Photo", user == null ? "" : user.optString("photo")));
			}
			Backend.sort(rows, "score_total", -1);
			JSONArray data = new JSONArray().put(new JSONObject());
			JSONObject asked = null;
			for (int i = 0; i < rows.size(); i++) {
				asked = rows.get(i).put("NUM", i + 1).remove("uid").equals(req.get("uid")) ? rows.get(i) : asked;
				data.put(rows.get(i));
			}
			return asked == null ? Backend.result("-1") : Backend.result("1", "data", data.put(0, asked));
		});

		b.on(Backend.SHISHI, "GetProductListByquesId", req -> {
			JSONArray data = new JSONArray();
			for (JSONObject link : b.store.where("questioncourses", "quesid", req.get("quesid"))) {
				JSONObject p = b.store.find("products", "pro_ID", link.get("pro_ID"));
				if (p != null) {
					data.put(new JSONObject(p, new String[] { "pro_ID", "pro_Name", "pro_Thumbnail", "pro_MarketPrice", "pro_ShopPrice" })
							.put("pro_OnClicks", p.getInt("pro_onclicks")));
				}
			}
			return Backend.result(data.length() > 0 ? "1" : "-1", "data", data);
		});
	}
}
