package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Account methods: sign-in (password or SMS code), codes, password change, points and
 * certifications. Seeds the "teachers" table (seed.json; usertype 1 teacher, 2 student), which
 * other areas read. A code is kept on the row under "code" until it signs in.
 */
public class AccountMethods {

	private static final Random random = new Random();

	public static void register(final Backend b) throws Exception {
		b.store.seed("seed.json");

		// username = phone; password = MD5 upper-case hex, or code = the last code sent to the phone
		Backend.Method login = req -> {
			JSONObject row = b.store.find("teachers", "phone", req.get("username"));
			String code = req.get("code");
			boolean ok = row != null && (code != null ? code.equals(row.optString("code", null))
					: row.getString("password").equals(req.get("password")));
			if (!ok) {
				return Backend.result("-1", "msg", "用户名或密码错误");
			}
			if (row.getInt("usertype") != 1) {
				return Backend.result("-2", "msg", "您的帐号为学生帐号，请通过学生版登录");
			}
			row.remove("code");
			return Backend.result("1", "UID", row.getString("UID"), "UserName", row.getString("phone"),
					"Signed", row.getString("name"), "Sex", row.getString("sex"),
					"voipAccount", row.optString("voipAccount"), "voipPwd", row.optString("voipPwd"));
		};
		b.on(Backend.USER, "UserLogin", login);
		// CheckUserLogin posts to ConstUtil.URL
		b.on(Backend.SHISHI, "UserLogin", login);

		b.on(Backend.USER, "GetDynamiccode", req -> sendCode(b, req.get("userid"), "-1"));
		b.on(Backend.USER, "GetPasswordPhoneCode", req -> sendCode(b, req.get("userid"), "0"));

		b.on(Backend.USER, "UpdateUserPwd", req -> {
			JSONObject row = b.store.find("teachers", "phone", req.get("userid"));
			String password = req.get("password", "");
			if (row == null || password.isEmpty()) {
				return Backend.result("-1");
			}
			row.put("password", password);
			return Backend.result("1");
		});

		b.on(Backend.USER, "GetUserPointInfo", req -> {
			JSONObject row = b.store.find("teachers", "UID", req.get("uid"));
			if (row == null) {
				return Backend.result("-1");
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject()
					.put("Capital", row.getInt("coins")).put("Points", row.getInt("points"))
					.put("ranks", row.getInt("ranks")).put("Photo", row.getString("photo"))));
		});

		// States of the ID and certificate records (TeacherMethods): 0 未认证, 1 认证通过, 2 不通过,
		// 3 审批中; ITICStateNum counts those passed
		b.on(Backend.TEACHER, "GetAuthenticationInfo", req -> {
			JSONObject row = b.store.find("teachers", "UID", req.get("uid"));
			if (row == null) {
				return Backend.result("-1");
			}
			int id = TeacherMethods.infoState(b, req.get("uid"), "1");
			int card = TeacherMethods.infoState(b, req.get("uid"), "2");
			return Backend.result("1", "TeacherAuthenticationState", id, "ITICState", card,
					"ITICStateNum", (id == 1 ? 1 : 0) + (card == 1 ? 1 : 0));
		});
	}

	/** A fresh 6-digit code for a teacher's phone: "-2" for a student, {@code unknown} for no account. */
	private static JSONObject sendCode(Backend b, String phone, String unknown) throws Exception {
		JSONObject row = b.store.find("teachers", "phone", phone);
		if (row == null) {
			return Backend.result(unknown);
		}
		if (row.getInt("usertype") != 1) {
			return Backend.result("-2");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		row.put("code", code);
		return Backend.result("1", "code", code);
	}
}
