package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Methods of the exam screens: the pre-exam list, a student's report on a submission
 * ("examsubmits"), adding a submission's question to the wrong book, and the shake screens (a
 * random exam or course). Seeds (exam.json): more exams' papers ("exampaper") and submissions.
 */
public class ExamMethods {

	private static final String[] YUKAO_KEYS = { "pro_ID", "pro_Name", "pro_Thumbnail", "pro_MarketPrice",
			"pro_ShopPrice", "pro_onclicks" };
	private static final Random RANDOM = new Random();

	public static void register(final Backend b) throws Exception {
		b.store.seed("exam.json");

		// The pre-exams (yukaoType > 0) of YuKaoQuesTypeId, filtered and ordered as a search, num a page
		b.on(Backend.SHISHI, "GetYuKaoProductList", req -> {
			List<JSONObject> list = CatalogueMethods.search(b, req);
			int yukao = req.getInt("YuKaoQuesTypeId", 0);
			list.removeIf(p -> p.optInt("yukaoType") <= 0 || p.optInt("yukaoType") != yukao);
			JSONArray data = Backend.page(list, req.getInt("PageIndex", 1), req.getInt("num", 10), YUKAO_KEYS);
			return Backend.result(data.length() > 0 ? "1" : "0", "data", data);
		});

		// examid is a submission's scoreid: its answer to questionid goes into uid's wrong book
		b.on(Backend.SHISHI, "AddUserErrorBook", req -> {
			JSONObject s = b.store.find("examsubmits", "scoreid", req.get("examid"));
			JSONObject q = s == null ? null : b.store.find("exampaper", "exam_id", s.get("examid"), "exam_ques_id", req.get("questionid"));
			if (q == null || b.store.find("teachers", "UID", req.get("uid")) == null) {
				return Backend.result("-1");
			}
			if (b.store.find("wrongbook", "uid", req.get("uid"), "wrongType", 1, "quesid", q.get("exam_ques_id")) != null) {
				return Backend.result("2");
			}
			JSONObject a = answer(s, q);
			JSONObject subanswers = new JSONObject();
			JSONArray items = a.optJSONArray("examSubmitQuesItemList");
			for (int i = 0; items != null && i < items.length(); i++) {
				subanswers.put(items.getJSONObject(i).optString("examQuesItemId"), items.getJSONObject(i).optString("examUserItemAnswer"));
			}
			b.store.table("wrongbook").add(new JSONObject().put("score_user_exam_id", b.store.nextId("wrongbook", "score_user_exam_id"))
					.put("uid", req.get("uid")).put("wrongType", 1).put("quesid", q.getInt("exam_ques_id"))
					.put("useranswer", a.optString("examUserAnswer")).put("subanswers", subanswers));
			return Backend.result("1");
		});

		// A submission with its rank (1 + the higher scores of the exam) and each question as
		// answered, with how many of the exam's submissions answered it in full
		b.on(Backend.TEACHER, "TeacherGetUserExamScore", req -> {
			JSONObject s = b.store.find("examsubmits", "scoreid", req.get("scoreid"));
			if (s == null) {
				return Backend.result("-1");
			}
			List<JSONObject> all = b.store.where("examsubmits", "examid", s.get("examid"));
			int higher = 0;
			for (JSONObject other : all) {
				higher += other.getInt("score") > s.getInt("score") ? 1 : 0;
			}
			JSONArray questions = new JSONArray();
			for (JSONObject q : b.store.where("exampaper", "exam_id", s.get("examid"))) {
				int right = 0;
				for (JSONObject other : all) {
					right += points(q, answer(other, q)) == q.getInt("score") ? 1 : 0;
				}
				JSONObject a = answer(s, q);
				JSONArray subs = new JSONArray();
				JSONArray list = q.getJSONArray("Exam_ReadingComprehensionList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject sub = new JSONObject(list.getJSONObject(i).toString());
					subs.put(sub.put("UserAnswer", item(a, sub.getInt("Exam_ReadingComprehension_Id")).optString("examUserItemAnswer")));
				}
				questions.put(new JSONObject().put("quesid", q.getInt("exam_ques_id")).put("questype", q.getInt("exam_ques_type"))
						.put("questitle", q.getString("exam_ques_title")).put("quesoptionA", q.getString("exam_ques_optionA"))
						.put("quesoptionB", q.getString("exam_ques_optionB")).put("quesoptionC", q.getString("exam_ques_optionC"))
						.put("quesoptionD", q.getString("exam_ques_optionD")).put("quesoptiontrue", q.getString("exam_ques_true"))
						.put("useranswer", a.optString("examUserAnswer")).put("Grade_Id", q.getString("Grade_Id"))
						.put("Subject_Id", q.getString("Subject_Id")).put("exampeoplenum", String.valueOf(all.size()))
						.put("peopletruenum", String.valueOf(right)).put("ListReadingComprehension", subs));
			}
			return Backend.result("1", "Exam_Submit_Quid", s.getString("guid"), "Uid", s.getInt("uid"),
					"UserOrder", String.valueOf(higher + 1), "examUserNum", all.size(),
					"examUserScore", String.valueOf(s.getInt("score")), "QuestionList", questions);
		});

		// sharktype 1 any exam, 2 a pre-exam; gradeId/subjectId 0 any
		b.on(Backend.SHISHI, "GetSharkExamInfoNew", req -> {
			List<JSONObject> found = shake(b, req, 1);
			found.removeIf(p -> req.getInt("sharktype", 1) == 2 && p.optInt("yukaoType") <= 0);
			if (found.isEmpty()) {
				return Backend.result("-1");
			}
			JSONObject p = found.get(RANDOM.nextInt(found.size()));
			return Backend.result("1", "data", new JSONArray().put(ShopMethods.examInfo(b, p, req.get("uid")).put("pro_ID", p.getInt("pro_ID"))));
		});

		b.on(Backend.XUEXUE, "GetSharkXueXueInfoNew", req -> {
			List<JSONObject> found = shake(b, req, 0);
			return found.isEmpty() ? Backend.result("-1") : Backend.result("1", "pro_ID", found.get(RANDOM.nextInt(found.size())).getInt("pro_ID"));
		});
	}

	/** The products (isExam as given) of the request's gradeId and subjectId, 0 meaning any. */
	private static List<JSONObject> shake(Backend b, Backend.Req req, int isExam) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : b.store.where("products", "isExam", isExam)) {
			int grade = req.getInt("gradeId", 0);
			int subject = req.getInt("subjectId", 0);
			if ((grade == 0 || p.optInt("gradeId") == grade) && (subject == 0 || p.optInt("subjectId") == subject)) {
				found.add(p);
			}
		}
		return found;
	}

	/** A submission's answer (AnswerBean) to a question; empty when it has none. */
	private static JSONObject answer(JSONObject submit, JSONObject q) throws Exception {
		JSONArray answers = submit.getJSONArray("answer");
		for (int i = 0; i < answers.length(); i++) {
			if (answers.getJSONObject(i).optInt("examQuesId") == q.getInt("exam_ques_id")) {
				return answers.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/** The item of an answer to a reading sub-question; empty when it has none. */
	private static JSONObject item(JSONObject answer, int subId) throws Exception {
		JSONArray items = answer.optJSONArray("examSubmitQuesItemList");
		for (int i = 0; items != null && i < items.length(); i++) {
			if (items.getJSONObject(i).optInt("examQuesItemId") == subId) {
				return items.getJSONObject(i);
			}
		}
		return new JSONObject();
	}

	/** The points an answer earns: choices against the stored answer, fill-ins the score given (at most the full score). */
	private static int points(JSONObject q, JSONObject a) throws Exception {
		int type = q.getInt("exam_ques_type");
		if (type == 4) {
			return Math.max(0, Math.min(a.optInt("examUserScore"), q.getInt("score")));
		}
		if (type != 5) {
			return a.optString("examUserAnswer").equals(q.getString("exam_ques_true")) ? q.getInt("score") : 0;
		}
		int points = 0;
		JSONArray subs = q.getJSONArray("Exam_ReadingComprehensionList");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject sub = subs.getJSONObject(i);
			JSONObject given = item(a, sub.getInt("Exam_ReadingComprehension_Id"));
			if (sub.getInt("Exam_ReadingComprehension_Flag") == 2) {
				points += Math.max(0, Math.min(given.optInt("examUserItemScore"), sub.getInt("item_score")));
			} else if (given.optString("examUserItemAnswer").equals(sub.getString("Exam_ReadingComprehension_Answer"))) {
				points += sub.getInt("item_score");
			}
		}
		return points;
	}
}
