/*
 * Handlers registered on the backend read and change shared store tables, mainly the "teachers"
 * balances, "orders", "vouchers", "pointlog" and "exchanges". A package purchase runs in three
 * calls: SetOrderByUser adds an unpaid order with any cash voucher already subtracted from its
 * total. /pay/unifiedorder then gives that order a prepay id. The WXnotify notice finally marks it
 * paid, credits its coins and uses up its voucher, and it does so once even if the notice repeats.
 * The list methods share page, newest, sum and vouchers, and an empty page gives result "0".
 */
package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Wealth methods: points to coins, coin packages bought with money, vouchers, the invite QR code
 * and the wealth records. Balances are the "teachers" rows' "points" and "coins". Seeds
 * (wealth.json): "pointrules" (points cost, coins and bonus points of an exchange), "packages" (id,
 * capitalNum coins, giveNum bonus coins, price yuan), "vouchers" (id, type 1 cash / 2 token, serial,
 * password, value, floor = least price it serves, validDate yyyy/MM/dd, owner uid or "", used) and
 * "pointlog" (uid, gainDate, category, points). Exchanges are logged in "exchanges" (uid, noteDate,
 * cost, coins); orders for packages in "orders" (orderid, uid, package, coins, total, voucher,
 * zftype, paid, paytime, prepay_id, body): an order is paid only by the payment notice, which the
 * provider sends to the notify_url the app names. The payment provider's unified order is a plain
 * stand-in under /pay/unifiedorder (no sign check).
 */
public class WealthMethods {

	static final String DAY = "yyyy/MM/dd";

	public static void register(final Backend b) throws Exception {
		b.store.seed("wealth.json");

		b.on(Backend.USER, "GetIntergralToWebMoney", req -> page(b.store.table("pointrules"), 1, Integer.MAX_VALUE));

		b.on(Backend.USER, "GetCapitalProduce", req -> page(b.store.table("packages"), 1, Integer.MAX_VALUE));

		b.on(Backend.USER, "UserIntergralToMoney", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject rule = b.store.find("pointrules", "intergralToWebMoney_id", req.get("ruleid"));
			if (teacher == null || rule == null) {
				return Backend.result("-1");
			}
			int cost = rule.getInt("intergralToWebMoney_intergralNum");
			int bonus = rule.getInt("intergralToWebMoney_giveNum");
			int coins = rule.getInt("intergralToWebMoney_WebMoneyNum");
			if (teacher.getInt("points") < cost) {
				return Backend.result("-2");
			}
			teacher.put("points", teacher.getInt("points") - cost + bonus);
			teacher.put("coins", teacher.getInt("coins") + coins);
			String now = new SimpleDateFormat(ShopMethods.TIME).format(new Date());
			b.store.table("exchanges").add(new JSONObject().put("uid", req.get("uid")).put("noteDate", now).put("cost", cost).put("coins", coins));
			b.store.table("pointlog").add(new JSONObject().put("uid", req.get("uid")).put("gainDate", now)
					.put("category", "兑换" + coins + "个学习币").put("points", bonus - cost));
			return Backend.result("1");
		});

		// An unpaid order for a package; a usable cash voucher (own or unowned, unexpired, worth less than the price) is taken off
		b.on(Backend.USER, "SetOrderByUser", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject pack = b.store.find("packages", "id", req.get("capitalproid"));
			if (teacher == null || pack == null) {
				return Backend.result("-1");
			}
			JSONObject v = b.store.find("vouchers", "id", req.get("couponrecordid"));
			if (v != null && v.getBoolean("used")) {
				return Backend.result("-2");
			}
			int price = pack.getInt("price");
			boolean usable = v != null && v.getInt("type") == 1 && (v.getString("owner").isEmpty() || v.getString("owner").equals(req.get("uid")))
					&& !expired(v) && price > v.getInt("value");
			int id = b.store.nextId("orders", "id");
			String orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
			b.store.table("orders").add(new JSONObject().put("id", id).put("orderid", orderid).put("uid", req.get("uid"))
					.put("package", pack.getInt("id")).put("coins", pack.getInt("capitalNum") + pack.getInt("giveNum"))
					.put("total", usable ? price - v.getInt("value") : price).put("voucher", usable ? v.getInt("id") : 0)
					.put("zftype", req.getInt("zftype", 0)).put("paid", false));
			return Backend.result("1", "orderid", orderid);
		});

		// The provider's notice that an order is paid: credited once, its voucher used
		b.on("/interfacesxw/WXnotify.aspx", "", req -> {
			JSONObject order = b.store.find("orders", "orderid", req.get("out_trade_no"));
			if (order == null) {
				return "<xml><return_code>FAIL</return_code><return_msg>no such order</return_msg></xml>";
			}
			if (!order.getBoolean("paid")) {
				order.put("paid", true).put("paytime", new SimpleDateFormat(ShopMethods.TIME).format(new Date()));
				JSONObject teacher = b.store.find("teachers", "UID", order.getString("uid"));
				teacher.put("coins", teacher.getInt("coins") + order.getInt("coins"));
				JSONObject v = b.store.find("vouchers", "id", order.getInt("voucher"));
				if (v != null) {
					v.put("used", true).put("owner", order.getString("uid"));
				}
			}
			return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg></xml>";
		});

		// The payment provider's unified order (XML): a prepay id for an unpaid order
		b.on("/pay/unifiedorder", "", req -> {
			// In this stub the unified order checks no sign, appid or mch_id and answers only for
			// orders already in this server's own "orders" table, unlike WeChat Pay's unified
			// order, which rejects a request whose sign does not verify. Its reply here carries
			// just the result codes and a prepay id built as "wx" plus the orderid, without the
			// nonce_str and sign that WeChat Pay returns.
			Matcher no = Pattern.compile("<out_trade_no>(.*?)</out_trade_no>").matcher(req.body);
			JSONObject order = no.find() ? b.store.find("orders", "orderid", no.group(1)) : null;
			if (order == null || order.getBoolean("paid")) {
				return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><result_code>FAIL</result_code></xml>";
			}
			Matcher body = Pattern.compile("<body>(.*?)</body>").matcher(req.body);
			order.put("prepay_id", "wx" + order.getString("orderid")).put("body", body.find() ? body.group(1) : "");
			return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><result_code>SUCCESS</result_code><prepay_id>"
					+ order.getString("prepay_id") + "</prepay_id></xml>";
		});

		b.on(Backend.USER, "GetUserEnableCouponRecord", req -> {
			List<JSONObject> usable = b.store.where("vouchers", "owner", req.get("uid"), "type", 1, "used", false);
			usable.removeIf(v -> expired(v) || v.optInt("floor") > req.getInt("pronum", 0));
			return page(vouchers(usable), req);
		});

		// A card by serial and password; with pronum (the checkout) every refusal is -1
		b.on(Backend.USER, "GetPaperCouponRecord", req -> {
			JSONObject v = b.store.find("vouchers", "serial", req.get("cardnum"), "password", req.get("carpwd"), "type", req.get("couponType"));
			String owner = v == null ? "" : v.getString("owner");
			String refusal = v == null || expired(v) ? "-1" : !owner.isEmpty() && !owner.equals(req.get("uid")) ? "-2"
					: v.getBoolean("used") ? "-3" : null;
			if (req.get("pronum") != null && (refusal != null || v.getInt("floor") > req.getInt("pronum", 0))) {
				refusal = "-1";
			}
			return refusal != null ? Backend.result(refusal) : Backend.result("1", "data",
					new JSONArray().put(new JSONObject().put("couponRecord_Id", v.getInt("id")).put("couponRecord_Num", v.getInt("value"))));
		});

		// A token voucher turned into coins
		b.on(Backend.USER, "UseCouponRecord", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			JSONObject v = b.store.find("vouchers", "id", req.get("couponrecordid"), "type", 2);
			String owner = v == null ? "" : v.getString("owner");
			if (teacher == null || v == null || !owner.isEmpty() && !owner.equals(req.get("uid"))) {
				return Backend.result("-1");
			}
			if (v.getBoolean("used")) {
				return Backend.result("-3");
			}
			if (expired(v)) {
				return Backend.result("-2");
			}
			v.put("used", true).put("owner", req.get("uid"));
			teacher.put("coins", teacher.getInt("coins") + v.getInt("value"));
			return Backend.result("1");
		});

		b.on(Backend.USER, "UserCouponRecordBind", req -> {
			JSONObject v = b.store.find("vouchers", "id", req.get("couponrecordid"));
			if (b.store.find("teachers", "UID", req.get("uid")) == null || v == null
					|| !v.getString("owner").isEmpty() && !v.getString("owner").equals(req.get("uid"))) {
				return Backend.result("-1");
			}
			v.put("owner", req.get("uid"));
			return Backend.result("1");
		});

		// usedtype 1 unused, 2 used, 3 expired (and unused)
		b.on(Backend.USER, "GetUserCouponRecord", req -> {
			List<JSONObject> own = b.store.where("vouchers", "owner", req.get("uid"), "type", req.get("couponType"));
			int usedtype = req.getInt("usedtype", 1);
			own.removeIf(v -> (usedtype == 2) != v.optBoolean("used") || usedtype != 2 && (usedtype == 3) != expired(v));
			return page(vouchers(own), req.getInt("pageIndex", 1), 10);
		});

		b.on(Backend.USER, "GetUserPiont", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			if (teacher == null) {
				return Backend.result("-1");
			}
			Calendar week = Calendar.getInstance();
			week.add(Calendar.DAY_OF_MONTH, -7);
			String since = new SimpleDateFormat(ShopMethods.TIME).format(week.getTime());
			int all = 0;
			int recent = 0;
			for (JSONObject row : b.store.where("pointlog", "uid", req.get("uid"))) {
				int points = Math.max(0, row.getInt("points"));
				all += points;
				recent += row.getString("gainDate").compareTo(since) >= 0 ? points : 0;
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject().put("allpoint", all).put("weekpoint", recent)
					.put("Points", teacher.getInt("points"))));
		});

		b.on(Backend.USER, "GetUserPointList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : newest(b.store.where("pointlog", "uid", req.get("uid")))) {
				int points = row.getInt("points");
				rows.add(new JSONObject().put("gainDate", row.getString("gainDate")).put("category", row.getString("category"))
						.put("realNumValue", (points > 0 ? "+" : "") + points));
			}
			return page(rows, req);
		});

		b.on(Backend.USER, "GetUserExchangePoint", req -> {
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			if (teacher == null) {
				return Backend.result("-1");
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject()
					.put("allticketCount", sum(b.store.where("exchanges", "uid", req.get("uid")), "coins")).put("Capital", teacher.getInt("coins"))));
		});

		b.on(Backend.USER, "GetUserPointChangeList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : newest(b.store.where("exchanges", "uid", req.get("uid")))) {
				rows.add(new JSONObject().put("noteDate", row.getString("noteDate"))
						.put("causation", row.getInt("cost") + "积分兑换学习币").put("ticketCount", "+" + row.getInt("coins")));
			}
			return page(rows, req);
		});

		b.on(Backend.USER, "GetUserChongZhi", req -> Backend.result("1", "data", new JSONArray().put(new JSONObject()
				.put("allticketCount", sum(b.store.where("orders", "uid", req.get("uid"), "paid", true), "coins")))));

		b.on(Backend.USER, "GetUserRechargeList", req -> {
			List<JSONObject> paid = b.store.where("orders", "uid", req.get("uid"), "paid", true);
			Collections.sort(paid, (x, y) -> y.optString("paytime").compareTo(x.optString("paytime")));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : paid) {
				rows.add(new JSONObject().put("noteDate", row.getString("paytime"))
						.put("causation", (row.getInt("zftype") == 1 ? "微信" : "支付宝") + "充值" + row.getInt("total") + "元")
						.put("ticketCount", "+" + row.getInt("coins")));
			}
			return page(rows, req);
		});

		b.on(Backend.USER, "GetUserXiaoFei", req -> Backend.result("1", "data", new JSONArray().put(new JSONObject()
				.put("allticketCount", sum(b.store.where("purchases", "uid", req.get("uid")), "price")))));

		b.on(Backend.USER, "GetUserConsumeList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : newest(b.store.where("purchases", "uid", req.get("uid")))) {
				JSONObject p = b.store.find("products", "pro_ID", row.get("pro_ID"));
				rows.add(new JSONObject().put("pro_Name", p.getString("pro_Name")).put("pro_Thumbnail", p.optString("pro_Thumbnail"))
						.put("pro_ID", p.getInt("pro_ID")).put("noteDate", row.getString("buytime")).put("ticketCount", "-" + row.getInt("price")));
			}
			return page(rows, req);
		});

		// The invite link (ConstUtil.shareUrlString + code) as a QR code picture
		b.on("/QRcodeImage/", "", req -> {
			String code = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".jpg", "");
			BitMatrix m = new QRCodeWriter().encode("http://share.edusite.example/Share.aspx?cid=" + code, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		});
	}

	static boolean expired(JSONObject voucher) {
		return voucher.optString("validDate").compareTo(new SimpleDateFormat(DAY).format(new Date())) < 0;
	}

	/** The newest first (rows are added in time order). */
	static List<JSONObject> newest(List<JSONObject> rows) {
		Collections.reverse(rows);
		return rows;
	}

	static int sum(List<JSONObject> rows, String key) {
		int total = 0;
		for (JSONObject row : rows) {
			total += row.optInt(key);
		}
		return total;
	}

	/** A page of rows; "0" past the end. */
	static JSONObject page(List<JSONObject> rows, int page, int size) throws Exception {
		JSONArray data = Backend.page(rows, page, size);
		return data.length() == 0 ? Backend.result("0") : Backend.result("1", "data", data);
	}

	/** The page the request asks for (pageIndex, num: 1 and 10 when not sent). */
	static JSONObject page(List<JSONObject> rows, Backend.Req req) throws Exception {
		return page(rows, req.getInt("pageIndex", 1), req.getInt("num", 10));
	}

	/** Vouchers as the app reads them. */
	static List<JSONObject> vouchers(List<JSONObject> vouchers) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject v : vouchers) {
			rows.add(new JSONObject().put("couponRecord_Id", v.getInt("id")).put("couponRecord_Num", v.getInt("value"))
					.put("couponRecord_serialNumber", v.getString("serial")).put("couponRecord_validDate", v.getString("validDate"))
					.put("couponRecord_NumfloorLimite", v.getInt("floor")));
		}
		return rows;
	}
}
