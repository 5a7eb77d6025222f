package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Teacher identification and uploaded explanations. "authentications" are the teachers' records
 * (T_Id, T_Uid, T_AuthenticationType 1 ID card / 2 teaching certificates, T_TeacherName,
 * T_IDNumber, T_ApprovalState 0 in review / 1 approved / 2 rejected); "authimages" their pictures
 * (T_ImageId, T_Id, ImgOrder, ImageUrl, ApprovalState, ApprovalMessage). A certificate record's
 * state follows its pictures. Uploaded pictures are kept in {@link Backend#uploads}. The
 * "explains" rows (filled by UploadUserExplain) are listed here; type 4 rows carry their
 * whiteboard under "customexplanjson". Seeds in teacher.json, pictures under files/.
 */
public class TeacherMethods {

	public static void register(final Backend b) throws Exception {
		b.store.seed("teacher.json");

		b.on(Backend.TEACHER, "GetTeacherAuthenticationList", req -> {
			JSONObject rec = record(b, req.get("uid"), req.get("authtype"));
			if (rec == null) {
				return Backend.result("-1");
			}
			List<JSONObject> imgs = b.store.where("authimages", "T_Id", rec.getInt("T_Id"));
			Backend.sort(imgs, "ImgOrder", 1);
			return Backend.result("1", "data", new JSONObject(rec.toString())
					.put("T_ApprovalState", approval(b, rec)).put("imglist", new JSONArray(imgs)));
		});

		// data[0] is there even on failure: the app reads it before the result
		b.on(Backend.TEACHER, "UploadAuthenticationIMG", req -> {
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(req.get("imgBase", ""));
			} catch (IllegalArgumentException e) {
				bytes = new byte[0];
			}
			if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
				return Backend.result("-1", "data", new JSONArray().put(new JSONObject().put("IMGurl", "")));
			}
			String path = "upload/auth/new" + (b.uploads.size() + 1) + ".jpg";
			b.uploads.put("/" + path, bytes);
			return Backend.result("1", "data", new JSONArray().put(new JSONObject().put("IMGurl", path)));
		});

		// tid "" adds the uid's ID record; a record's tid replaces its text and the pictures
		// tidone/tidtwo. Either way it is back in review.
		b.on(Backend.TEACHER, "AddTeacherAuthenticationSF", req -> {
			String uid = req.get("uid");
			String name = req.get("teachername", "").trim();
			String number = req.get("teacheridnumber", "").trim();
			if (name.isEmpty() || number.isEmpty()) {
				return Backend.result("-1");
			}
			JSONObject rec;
			if (req.get("tid", "").isEmpty()) {
				if (record(b, uid, "1") != null) {
					return Backend.result("-1");
				}
				rec = new JSONObject().put("T_Id", b.store.nextId("authentications", "T_Id")).put("T_Uid", uid)
						.put("T_AuthenticationType", 1);
				b.store.table("authentications").add(rec);
				addImage(b, rec, 1, req.get("imgurlone"));
				addImage(b, rec, 2, req.get("imgurltwo"));
			} else {
				rec = b.store.find("authentications", "T_Id", req.get("tid"), "T_Uid", uid, "T_AuthenticationType", 1);
				JSONObject one = rec == null ? null : b.store.find("authimages", "T_ImageId", req.get("tidone"), "T_Id", req.get("tid"));
				JSONObject two = rec == null ? null : b.store.find("authimages", "T_ImageId", req.get("tidtwo"), "T_Id", req.get("tid"));
				if (one == null || two == null) {
					return Backend.result("-1");
				}
				one.put("ImageUrl", req.get("imgurlone")).put("ApprovalState", 0).put("ApprovalMessage", "");
				two.put("ImageUrl", req.get("imgurltwo")).put("ApprovalState", 0).put("ApprovalMessage", "");
			}
			rec.put("T_TeacherName", name).put("T_IDNumber", number).put("T_ApprovalState", 0);
			return Backend.result("1");
		});

		// imgurls "a,b,": each a certificate picture in review
		b.on(Backend.TEACHER, "AddTeacherJSZ", req -> {
			String uid = req.get("uid");
			JSONObject rec = record(b, uid, "2");
			for (String url : req.get("imgurls", "").split(",")) {
				if (url.trim().isEmpty()) {
					continue;
				}
				if (rec == null) {
					rec = new JSONObject().put("T_Id", b.store.nextId("authentications", "T_Id")).put("T_Uid", uid)
							.put("T_AuthenticationType", 2).put("T_TeacherName", "").put("T_IDNumber", "");
					b.store.table("authentications").add(rec);
				}
				addImage(b, rec, b.store.where("authimages", "T_Id", rec.getInt("T_Id")).size() + 1, url.trim());
			}
			return Backend.result(rec == null ? "-1" : "1");
		});

		b.on(Backend.TEACHER, "DeleteTeacherAuthenticaImage", req -> {
			JSONObject img = b.store.find("authimages", "T_ImageId", req.get("imageid"));
			if (img == null) {
				return Backend.result("-1");
			}
			b.store.table("authimages").remove(img);
			if (b.store.where("authimages", "T_Id", img.getInt("T_Id")).isEmpty()) {
				b.store.table("authentications").remove(b.store.find("authentications", "T_Id", img.getInt("T_Id")));
			}
			return Backend.result("1");
		});

		// newest first; -1 for an empty page
		b.on(Backend.TEACHER, "GetUserExplainListByUid", req -> {
			List<JSONObject> rows = b.store.where("explains", "E_Uid", req.get("uid"));
			Backend.sort(rows, "e_id", -1);
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", 6));
			return Backend.result(page.length() > 0 ? "1" : "-1", "data", page);
		});

		b.on(Backend.TEACHER, "GetUserExplainQuestionMemo", req -> {
			JSONObject q = b.store.find("exampaper", "exam_ques_id", req.get("question"));
			return q == null ? Backend.result("-1") : Backend.result("1", "data", new JSONArray().put(q));
		});

		// the explanation with its author; a whiteboard (type 4) also under "customexplanjson"
		b.on(Backend.TEACHER, "GetUserExplainListByEid", req -> {
			JSONObject e = b.store.find("explains", "e_id", req.get("eid"));
			if (e == null) {
				return Backend.result("-1");
			}
			JSONObject teacher = b.store.find("teachers", "UID", e.get("E_Uid"));
			JSONObject row = new JSONObject(e.toString()).put("Signed", teacher.getString("name")).put("photo", teacher.getString("photo"));
			return Backend.result("1", "data", new JSONArray().put(row), "customexplanjson", e.opt("customexplanjson"));
		});
	}

	/** The uid's record of an authentication type ("1" ID card, "2" certificates), or null. */
	private static JSONObject record(Backend b, String uid, String type) {
		return b.store.find("authentications", "T_Uid", uid, "T_AuthenticationType", type);
	}

	/** A certificate record is in review (0) while a picture is, else rejected (2) if one is, else approved (1). */
	private static int approval(Backend b, JSONObject rec) throws Exception {
		if (rec.getInt("T_AuthenticationType") == 1) {
			return rec.getInt("T_ApprovalState");
		}
		int state = 1;
		for (JSONObject img : b.store.where("authimages", "T_Id", rec.getInt("T_Id"))) {
			int s = img.getInt("ApprovalState");
			state = s == 0 || state == 0 ? 0 : s == 2 ? 2 : state;
		}
		return state;
	}

	/** GetAuthenticationInfo's state of the uid's record: 0 none, 1 approved, 2 rejected, 3 in review. */
	static int infoState(Backend b, String uid, String type) throws Exception {
		JSONObject rec = record(b, uid, type);
		int state = rec == null ? -1 : approval(b, rec);
		return state == -1 ? 0 : state == 0 ? 3 : state;
	}

	private static void addImage(Backend b, JSONObject rec, int order, String url) throws Exception {
		b.store.table("authimages").add(new JSONObject().put("T_ImageId", b.store.nextId("authimages", "T_ImageId"))
				.put("T_Id", rec.getInt("T_Id")).put("ImgOrder", order).put("ImageUrl", url)
				.put("ApprovalState", 0).put("ApprovalMessage", ""));
	}
}
