package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Methods of the collections, purchases and catalogue screens: a teacher's collected products
 * ("collections": uid, pro_ID) and bought products ("purchases": noteid, uid, pro_ID, price,
 * Deadline, hidden; both seeded in shop.json), and the catalogue ("products", catalogue.json) by
 * page. A purchase of a product no longer sold lists pro_ID 0 with the isExam, pro_Name and
 * pro_Thumbnail the purchase row itself holds.
 */
public class CollectionMethods {

	public static void register(final Backend b) throws Exception {
		// uid's collected products of kind isexam (none = both), pricetype 0 free / 1 paid; num a page
		b.on(Backend.USER, "GetUserCollectionList", req -> {
			String kind = req.get("isexam", "");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : b.store.where("collections", "uid", req.get("uid"))) {
				JSONObject p = b.store.find("products", "pro_ID", c.get("pro_ID"));
				if (p != null && (kind.isEmpty() || kind.equals(p.optString("isExam")))
						&& (p.getInt("pro_ShopPrice") > 0) == (req.getInt("pricetype", 0) == 1)) {
					rows.add(new JSONObject().put("pro_ID", p.getInt("pro_ID")).put("isExam", p.getInt("isExam"))
							.put("pro_Name", p.getString("pro_Name")).put("pro_Thumbnail", p.getString("pro_Thumbnail"))
							.put("pro_OnClicks", p.optInt("pro_onclicks")));
				}
			}
			return page(rows, req.getInt("pageIndex", 1), req.getInt("num", 6));
		});

		// uid's unhidden purchases of kind isExam; ticketCount is the price paid, IsDeadline 1 once Deadline has passed
		b.on(Backend.USER, "GetUserBuyProductListNew", req -> {
			String now = new SimpleDateFormat(ShopMethods.TIME).format(new Date());
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject order : b.store.where("purchases", "uid", req.get("uid"), "hidden", false)) {
				JSONObject p = b.store.find("products", "pro_ID", order.get("pro_ID"));
				JSONObject shown = p == null ? order : p;
				if (shown.optString("isExam").equals(req.get("isExam"))) {
					rows.add(new JSONObject().put("pro_ID", p == null ? 0 : p.getInt("pro_ID")).put("isExam", shown.getInt("isExam"))
							.put("pro_Name", shown.getString("pro_Name")).put("pro_Thumbnail", shown.optString("pro_Thumbnail"))
							.put("ticketCount", order.optInt("price")).put("noteid", order.getInt("noteid"))
							.put("IsDeadline", order.getString("Deadline").compareTo(now) > 0 ? 0 : 1)
							.put("Deadline", order.getString("Deadline")));
				}
			}
			return page(rows, req.getInt("pageIndex", 1), req.getInt("num", 6));
		});

		// Hides uid's purchases of the listed noteids ("3,7,-1")
		b.on(Backend.USER, "DeleteUserBuy", req -> {
			List<String> ids = Arrays.asList(req.get("proidlist", "").split(","));
			boolean hidden = false;
			for (JSONObject order : b.store.where("purchases", "uid", req.get("uid"), "hidden", false)) {
				if (ids.contains(order.optString("noteid"))) {
					order.put("hidden", true);
					hidden = true;
				}
			}
			return Backend.result(hidden ? "1" : "-1");
		});

		// The catalogue: as GetSearchProductList without a keyword; isexam "0" free, "1" paid, else all
		b.on(Backend.PRODUCT, "GetProductListByPage", req -> {
			String price = req.get("isexam", "2");
			List<JSONObject> list = CatalogueMethods.search(b, req);
			list.removeIf(p -> ("0".equals(price) || "1".equals(price)) && (p.optInt("pro_ShopPrice") > 0) != "1".equals(price));
			return CatalogueMethods.productPage(list, req.getInt("PageIndex", 1), req.getInt("PageSize", 6));
		});
	}

	/** A page of rows; result "0" once the pages run out. */
	private static JSONObject page(List<JSONObject> rows, int page, int size) throws Exception {
		JSONArray data = Backend.page(rows, page, size);
		return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
	}
}
