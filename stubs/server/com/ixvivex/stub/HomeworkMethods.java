package com.ixvivex.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Homework methods: the question bank and the teacher's picks, composed exams, the homework
 * record, exam statistics. Seeds (homework.json): "searchgrades" and "questiontypes" (the filter),
 * "exampaper" bank rows (questions in no exam paper, with their source "examname"; every exam
 * paper row is in the bank too), "teacherexams" (examid, uid, examname, questionids; made by
 * AddUserExam) and "homeworks" (see {@link ImMethods}). Picks are kept in "selectquestions".
 * Results are numbers: the exam builder compares them with the Integer 1.
 */
public class HomeworkMethods {

	private static final int PAGE = 6;

	public static void register(final Backend b) throws Exception {
		b.store.seed("homework.json");

		// keyword in the title; greadid, subjectid and questype (0 = every type) once filtered
		b.on(Backend.TEACHER, "TeacherSearchquestion", req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject q : b.store.table("exampaper")) {
				if (q.getString("exam_ques_title").contains(req.get("keyword", "")) && is(q, "Grade_Id", req.get("greadid"))
						&& is(q, "Subject_Id", req.get("subjectid")) && (req.getInt("questype", 0) == 0 || is(q, "exam_ques_type", req.get("questype")))) {
					found.add(question(b, q));
				}
			}
			Backend.sort(found, "exam_ques_id", 1);
			return result(1, "data", Backend.page(found, req.getInt("pageIndex", 1), PAGE));
		});

		b.on(Backend.TEACHER, "AddUserSelectQuestion", req -> {
			String ids = req.get("questionsID", "");
			if (b.store.find("teachers", "UID", req.get("uid")) == null || ids.isEmpty()) {
				return result(-1);
			}
			b.store.table("selectquestions").removeIf(s -> s.optString("uid").equals(req.get("uid")));
			b.store.table("selectquestions").add(new JSONObject().put("uid", req.get("uid")).put("questionsID", ids));
			return result(1);
		});

		// the questions of questionsID in the order sent; quesionids = the ids found
		b.on(Backend.TEACHER, "GetUserSelectQuestionList", req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			List<String> ids = new ArrayList<String>();
			for (String id : req.get("questionsID", "").split(",")) {
				JSONObject q = b.store.find("exampaper", "exam_ques_id", id.trim());
				if (q != null) {
					found.add(question(b, q));
					ids.add(id.trim());
				}
			}
			JSONArray page = Backend.page(found, req.getInt("pageIndex", 1), req.getInt("num", PAGE));
			return page.length() == 0 ? result(0) : result(1, "quesionids", String.join(",", ids), "data", page);
		});

		b.on(Backend.TEACHER, "AddUserExam", req -> {
			String name = req.get("examname", "").trim();
			String ids = req.get("questionsID", "");
			if (b.store.find("teachers", "UID", req.get("uid")) == null || name.isEmpty() || ids.isEmpty()) {
				return result(-1);
			}
			int examid = b.store.nextId("teacherexams", "examid");
			b.store.table("teacherexams").add(new JSONObject().put("examid", examid).put("uid", req.get("uid"))
					.put("examname", name).put("questionids", ids));
			return result(1, "examid", examid);
		});

		b.on(Backend.TEACHER, "GetTeacherCreatExamQuestions", req -> {
			JSONObject exam = b.store.find("teacherexams", "examid", req.get("examid"));
			return exam == null ? result(-1)
					: result(1, "questionids", exam.getString("questionids"), "examname", exam.getString("examname"));
		});

		// grades 1-12 in order, each with the subjects taught in it and every question type
		b.on(Backend.TEACHER, "GetTeacherSearchGreadList", req -> {
			JSONArray data = new JSONArray();
			for (JSONObject grade : b.store.table("searchgrades")) {
				JSONArray subjects = new JSONArray();
				for (JSONObject s : b.store.table("subjects")) {
					JSONArray taught = s.getJSONArray("grades");
					for (int i = 0; i < taught.length(); i++) {
						if (taught.getInt(i) == grade.getInt("GradeId")) {
							subjects.put(new JSONObject().put("SubjectId", s.getString("subject_id"))
									.put("SubjectName", s.getString("subject_name")).put("QuestionTypes", new JSONArray(b.store.table("questiontypes"))));
						}
					}
				}
				data.put(new JSONObject(grade.toString()).put("Subjects", subjects));
			}
			return result(1, "data", data);
		});

		// the teacher's homework, exams and courses sent, newest first
		b.on(Backend.TEACHER, "GetUserHomeWorkList", req -> {
			List<JSONObject> rows = b.store.where("homeworks", "uid", req.get("uid"));
			Backend.sort(rows, "H_Id", -1);
			JSONArray page = Backend.page(rows, req.getInt("pageIndex", 1), req.getInt("num", PAGE));
			JSONArray data = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				JSONObject h = page.getJSONObject(i);
				data.put(new JSONObject().put("H_Id", h.getInt("H_Id")).put("H_CreatTime", h.getString("H_CreatTime"))
						.put("H_WorkTitle", h.getString("H_WorkTitle")).put("H_WorkType", h.getInt("H_WorkType"))
						.put("H_Proid", h.getInt("H_Proid")));
			}
			return data.length() == 0 ? result(0) : result(1, "data", data);
		});

		b.on(Backend.TEACHER, "ClearnUserHomeWorklog", req -> {
			if (b.store.find("teachers", "UID", req.get("uid")) == null) {
				return result(-1);
			}
			b.store.table("homeworks").removeIf(h -> h.optString("uid").equals(req.get("uid")));
			return result(1);
		});

		b.on(Backend.TEACHER, "GetHomeWorkInfo", req -> {
			JSONObject h = b.store.find("homeworks", "H_Id", req.get("hid"));
			return h == null ? result(-1)
					: result(1, "H_CreatTime", h.getString("H_CreatTime"), "H_WorkContent", h.getString("H_WorkContent"));
		});

		// the submission examsubmitguid among every submission of the exam: its rank, and how many
		// scored at least 90, 75, 60 or under 60 per cent of the paper's total
		b.on(Backend.SHISHI, "GetExamExcellentRate", req -> {
			List<JSONObject> submits = b.store.where("examsubmits", "examid", req.get("examid"));
			JSONObject mine = b.store.find("examsubmits", "examid", req.get("examid"), "guid", req.get("examsubmitguid"));
			int total = ShopMethods.totalScore(b.store.where("exampaper", "exam_id", req.get("examid")));
			if (mine == null || total == 0) {
				return result(-1);
			}
			int rank = 1;
			int[] bands = new int[4];
			for (JSONObject s : submits) {
				int percent = s.getInt("score") * 100 / total;
				bands[percent >= 90 ? 0 : percent >= 75 ? 1 : percent >= 60 ? 2 : 3]++;
				rank += s.getInt("score") > mine.getInt("score") ? 1 : 0;
			}
			return result(1, "data", new JSONArray().put(new JSONObject().put("exam_total_score", total)
					.put("score_total", mine.getInt("score")).put("totaluser", submits.size()).put("orderNUM", rank)
					.put("excellent", bands[0]).put("fine", bands[1]).put("middling", bands[2]).put("Poor", bands[3])));
		});
	}

	/**
	 * A submission sent with fromvid (the IM account of the teacher who threw the exam): the
	 * submitter is marked finished, with its score, on that teacher's thrown exams of this exam.
	 */
	static void finished(Backend b, String uid, String examid, String fromvid, int scoreid) throws Exception {
		JSONObject sender = b.store.find("teachers", "voipAccount", fromvid);
		JSONObject exam = b.store.find("products", "exam_id", examid);
		if (sender == null || exam == null) {
			return;
		}
		for (JSONObject h : b.store.where("homeworks", "uid", sender.get("UID"), "H_WorkType", 3, "H_Proid", exam.get("pro_ID"))) {
			JSONArray users = h.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				if (users.getJSONObject(i).optString("UID").equals(uid)) {
					users.getJSONObject(i).put("W_State", 1).put("score_id", scoreid)
							.put("W_FinishTime", new SimpleDateFormat(ShopMethods.TIME).format(new Date()));
				}
			}
		}
	}

	/** A bank question as the lists show it, with the name of its exam as its source. */
	private static JSONObject question(Backend b, JSONObject q) throws Exception {
		JSONObject exam = b.store.find("products", "exam_id", q.opt("exam_id"));
		return new JSONObject(q.toString()).put("examname", exam == null ? q.optString("examname") : exam.getString("pro_Name"));
	}

	/** Whether the row's {@code key} is {@code value}; a filter not sent matches every row. */
	private static boolean is(JSONObject row, String key, String value) {
		return value == null || value.equals(row.optString(key));
	}

	private static JSONObject result(int result, Object... kv) throws Exception {
		return Backend.result("", kv).put("result", result);
	}
}
