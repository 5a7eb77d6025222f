package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Exam paper and its submission, question analyses (free or bought with coins), uploaded text
 * analyses and the wrong-question book. Seeds "exampaper" (the questions of each exam, by exam_id,
 * in ExamForTeachModel's shape plus their analysis prices) and "wrongbook" (wrongType 1 a question
 * answered wrongly, with the answer given; 2 an uploaded photo) from paper.json. A submission
 * is scored against the stored answers and puts its wrong choices into the wrong book.
 */
public class PaperMethods {

	private static final int WRONG_PAGE = 10;

	public static void register(final Backend b) throws Exception {
		b.store.seed("paper.json");

		// -1 for an exam without a paper, or a priced one the uid holds no valid purchase of
		b.on(Backend.SHISHI, "GetExamQuestionList", req -> {
			List<JSONObject> rows = b.store.where("exampaper", "exam_id", req.get("examid"));
			JSONObject p = b.store.find("products", "exam_id", req.get("examid"));
			boolean locked = p != null && p.getInt("pro_ShopPrice") > 0 && ShopMethods.bought(b, req.get("uid"), p.get("pro_ID")) != 1;
			return rows.isEmpty() || locked ? Backend.result("-1") : Backend.result("1", "data", new JSONArray(rows));
		});

		// answer: the JSON list of AnswerBean; types 1-3 and the choice items of type 5 are
		// marked against the stored answer, types 4 and fill-in items take the score given
		b.on(Backend.SHISHI, "SubmitExamAnswer", req -> {
			String uid = req.get("uid");
			JSONArray answers = new JSONArray(req.get("answer"));
			int score = 0;
			for (int i = 0; i < answers.length(); i++) {
				JSONObject a = answers.getJSONObject(i);
				JSONObject q = b.store.find("exampaper", "exam_ques_id", a.getInt("examQuesId"));
				if (q == null) {
					continue;
				}
				int type = q.getInt("exam_ques_type");
				if (type == 4) {
					score += Math.max(0, Math.min(a.optInt("examUserScore"), q.getInt("score")));
				} else if (type == 5) {
					JSONObject subanswers = new JSONObject();
					boolean wrong = false;
					JSONArray items = a.optJSONArray("examSubmitQuesItemList");
					for (int j = 0; items != null && j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						JSONObject sub = subQuestion(q, item.optInt("examQuesItemId"));
						if (sub == null) {
							continue;
						}
						int itemScore = sub.getInt("item_score");
						String given = item.optString("examUserItemAnswer");
						if (sub.getInt("Exam_ReadingComprehension_Flag") == 2) {
							score += Math.max(0, Math.min(item.optInt("examUserItemScore"), itemScore));
						} else if (given.equals(sub.getString("Exam_ReadingComprehension_Answer"))) {
							score += itemScore;
						} else if (!given.isEmpty()) {
							wrong = true;
						}
						subanswers.put(sub.getString("Exam_ReadingComprehension_Id"), given);
					}
					if (wrong) {
						addWrong(b, uid, q, "", subanswers);
					}
				} else {
					String given = a.optString("examUserAnswer");
					if (given.equals(q.getString("exam_ques_true"))) {
						score += q.getInt("score");
					} else if (!given.isEmpty()) {
						addWrong(b, uid, q, given, null);
					}
				}
			}
			int scoreid = b.store.nextId("examsubmits", "scoreid");
			b.store.table("examsubmits").add(new JSONObject().put("scoreid", scoreid).put("uid", uid)
					.put("examid", req.get("examid")).put("fromvid", req.get("fromvid", "")).put("answer", answers)
					.put("score", score).put("submittime", now()).put("guid", UUID.randomUUID().toString()));
			HomeworkMethods.finished(b, uid, req.get("examid"), req.get("fromvid", ""), scoreid);
			return Backend.result("1", "scoreid", scoreid, "score", score);
		});

		b.on(Backend.SHISHI, "GetQuestionExplans", req -> {
			JSONObject q = b.store.find("exampaper", "exam_ques_id", req.get("questionid"));
			if (q == null) {
				return Backend.result("-1");
			}
			return Backend.result("1", "data", new JSONArray().put(new JSONObject()
					.put("exam_ques_explain", q.getString("exam_ques_explain")).put("exam_ques_url", q.getString("exam_ques_url"))
					.put("voiceUrl", q.getString("voiceUrl")).put("explanPrice", q.getInt("explanPrice"))
					.put("videoExplanPrice", q.getInt("videoExplanPrice")).put("voicePrice", q.getInt("voicePrice"))
					.put("C_ExplanUrl", "").put("C_Price", 0)));
		});

		b.on(Backend.SHISHI, "GetQuestionAnalysis", req -> {
			JSONObject q = b.store.find("exampaper", "exam_ques_id", req.get("questionid"));
			if (q == null) {
				return Backend.result("-1");
			}
			boolean bought = b.store.find("analysispurchases", "uid", req.get("uid"), "questionid", req.get("questionid")) != null;
			return Backend.result("1", "exam_ques_explain", q.getString("exam_ques_explain"),
					"exam_ques_url", q.getString("exam_ques_url"), "isbuy", bought ? 1 : 0,
					"explanPrice", q.getInt("explanPrice"), "videoExplanPrice", q.getInt("videoExplanPrice"));
		});

		// explantype 1 video, 2 text, 3 voice; paid with the teacher's coins
		b.on(Backend.SHISHI, "BuyQuestionAnalysis", req -> {
			JSONObject q = b.store.find("exampaper", "exam_ques_id", req.get("questionid"));
			JSONObject teacher = b.store.find("teachers", "UID", req.get("uid"));
			if (q == null || teacher == null) {
				return Backend.result("-1");
			}
			String type = req.get("explantype", "2");
			if (b.store.find("analysispurchases", "uid", req.get("uid"), "questionid", req.get("questionid"), "explantype", type) != null) {
				return Backend.result("-3");
			}
			int price = q.getInt("1".equals(type) ? "videoExplanPrice" : "3".equals(type) ? "voicePrice" : "explanPrice");
			if (teacher.getInt("coins") < price) {
				return Backend.result("-2");
			}
			teacher.put("coins", teacher.getInt("coins") - price);
			b.store.table("analysispurchases").add(new JSONObject().put("uid", req.get("uid"))
					.put("questionid", req.get("questionid")).put("explantype", type));
			return Backend.result("1");
		});

		// A text analysis uploaded for review, in the rows "GetUserExplainListByUid" lists
		b.on(Backend.TEACHER, "UploadUserExplain", req -> {
			JSONObject q = b.store.find("exampaper", "exam_ques_id", req.get("questionid"));
			String content = req.get("content", "").trim();
			if (q == null || content.isEmpty()) {
				return Backend.result("-1");
			}
			int eid = b.store.nextId("explains", "e_id");
			b.store.table("explains").add(new JSONObject().put("e_id", eid).put("E_Uid", req.get("uid"))
					.put("exam_ques_id", q.getInt("exam_ques_id")).put("ques_ability_id", req.get("abilityid", ""))
					.put("exam_ques_title", q.getString("exam_ques_title")).put("E_ExplainType", 1)
					.put("E_Title", content).put("E_ExplainContent", content).put("E_Img", "").put("E_Video", "")
					.put("E_Voice", "").put("E_UploadTime", now()).put("E_ApprovalState", 0));
			return Backend.result("1", "e_id", eid);
		});

		// Newest first; no pageIndex is page 1; -1 for an empty page, totalcount always
		b.on(Backend.SHISHI, "GetUsererrorList", req -> {
			List<JSONObject> rows = b.store.where("wrongbook", "uid", req.get("uid"), "wrongType", req.get("wrongType"));
			Backend.sort(rows, "score_user_exam_id", -1);
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), WRONG_PAGE);
			JSONArray data = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				data.put(wrongItem(b, page.getJSONObject(i)));
			}
			return Backend.result(data.length() > 0 ? "1" : "-1", "totalcount", rows.size(), "data", data);
		});

		// topicId: score_user_exam_ids ending in -1, e.g. "7,9,-1"
		b.on(Backend.SHISHI, "DeleteUserTopic", req -> {
			return Backend.result(b.store.removeListed("wrongbook", req.get("uid"), "score_user_exam_id", req.get("topicId", "")) ? "1" : "-1");
		});
	}

	private static JSONObject subQuestion(JSONObject q, int id) throws Exception {
		JSONArray subs = q.getJSONArray("Exam_ReadingComprehensionList");
		for (int i = 0; i < subs.length(); i++) {
			if (subs.getJSONObject(i).getInt("Exam_ReadingComprehension_Id") == id) {
				return subs.getJSONObject(i);
			}
		}
		return null;
	}

	/** Puts a wrongly answered question into the user's wrong book, or updates the answer kept there. */
	private static void addWrong(Backend b, String uid, JSONObject q, String given, JSONObject subanswers) throws Exception {
		JSONObject row = b.store.find("wrongbook", "uid", uid, "quesid", q.getString("exam_ques_id"));
		if (row == null) {
			row = new JSONObject().put("score_user_exam_id", b.store.nextId("wrongbook", "score_user_exam_id"))
					.put("uid", uid).put("wrongType", 1).put("quesid", q.getInt("exam_ques_id"));
			b.store.table("wrongbook").add(row);
		}
		row.put("useranswer", given).put("subanswers", subanswers == null ? new JSONObject() : subanswers);
	}

	/** A wrong-book row as the list shows it: the photo as uploaded, or the question with the answer given. */
	private static JSONObject wrongItem(Backend b, JSONObject w) throws Exception {
		if (w.getInt("wrongType") == 2) {
			return new JSONObject().put("score_user_exam_id", w.getInt("score_user_exam_id"))
					.put("imgURL", w.getString("imgURL")).put("userINput", w.getString("userINput"));
		}
		JSONObject q = b.store.find("exampaper", "exam_ques_id", w.getInt("quesid"));
		JSONObject item = new JSONObject().put("score_user_exam_id", w.getInt("score_user_exam_id"))
				.put("quesid", q.getInt("exam_ques_id")).put("questitle", q.getString("exam_ques_title"))
				.put("questype", q.getInt("exam_ques_type"));
		if (q.getInt("exam_ques_type") != 5) {
			return item.put("quesoptiontrue", q.getString("exam_ques_true")).put("useranswer", w.optString("useranswer"))
					.put("quesoptionA", q.getString("exam_ques_optionA")).put("quesoptionB", q.getString("exam_ques_optionB"))
					.put("quesoptionC", q.getString("exam_ques_optionC")).put("quesoptionD", q.getString("exam_ques_optionD"));
		}
		JSONObject given = w.optJSONObject("subanswers");
		JSONArray subs = new JSONArray();
		JSONArray list = q.getJSONArray("Exam_ReadingComprehensionList");
		for (int i = 0; i < list.length(); i++) {
			JSONObject sub = new JSONObject(list.getJSONObject(i).toString());
			sub.put("UserAnswer", given == null ? "" : given.optString(sub.getString("Exam_ReadingComprehension_Id")));
			subs.put(sub);
		}
		return item.put("ListReadingComprehension", subs);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
