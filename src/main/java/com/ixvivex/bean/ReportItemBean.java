/*
 * Describes one question in an exam report: its id, explanation, type and title, four choice
 * texts, a score_user_exam_true value, the user's answer, a URL, a score, grade and subject ids,
 * two pass values, and a nested Vector of ReportItemItemBean entries. Each accessor reads or
 * writes one field with no checks or conversion. Every value except the nested Vector is a String.
 */
package com.ixvivex.bean;

import java.util.Vector;

public class ReportItemBean {
	private String exam_ques_id;
	private String exam_ques_explain;
	private String exam_ques_type;

	// 单选题选项的四个内容
	private String score_user_choose_contentA = "";
	/**
	 * Like contentA above, B, C and D start as empty strings rather than null, so an option that
	 * was never set reads as "". Passing null to a setter still stores null.
	 */
	private String score_user_choose_contentB = "";
	private String score_user_choose_contentC = "";
	private String score_user_choose_contentD = "";

	// 单选题题干
	private String score_user_exam_title;

	/**
	 * This value is stored apart from the user's answer below, and nothing here compares the two.
	 */
	private String score_user_exam_true;

	// 用户做题时的答案
	private String score_user_exam_answer;
	
	private String score_user_url;

	/**
	 * The score is text here, so callers must parse it before adding item scores together.
	 */
	private String score_user_score;
	
	/**
	 * The grade and subject ids are plain strings with no lookup or validation.
	 */
	private String gradeid;
	
	private String subjectid;

	private String pass_true;
	
	private String pass_all;
	
	/**
	 * The setter's parameter is named score_pass_true but it stores into pass_true. The accessors
	 * use the lower-case names getpass_true and setpass_true as they stand.
	 */
	public String getpass_true() {
		return pass_true;
	}

	public void setpass_true(String score_pass_true) {
		this.pass_true = score_pass_true;
	}
	
	public String getpass_all() {
		return pass_all;
	}

	public void setpass_all(String score_pass_all) {
		this.pass_all = score_pass_all;
	}

	/**
	 * @return the score_user_exam_title
	 */
	public String getScore_user_exam_title() {
		return score_user_exam_title;
	}

	/**
	 * @param score_user_exam_title the score_user_exam_title to set
	 */
	public void setScore_user_exam_title(String score_user_exam_title) {
		this.score_user_exam_title = score_user_exam_title;
	}
	
	/**
	 * @return the score_user_choose_contentA
	 */
	public String getScore_user_choose_contentA() {
		return score_user_choose_contentA;
	}

	/**
	 * @param score_user_choose_contentA the score_user_choose_contentA to set
	 */
	public void setScore_user_choose_contentA(String score_user_choose_contentA) {
		this.score_user_choose_contentA = score_user_choose_contentA;
	}

	/**
	 * @return the score_user_choose_contentB
	 */
	public String getScore_user_choose_contentB() {
		return score_user_choose_contentB;
	}

	/**
	 * @param score_user_choose_contentB the score_user_choose_contentB to set
	 */
	public void setScore_user_choose_contentB(String score_user_choose_contentB) {
		this.score_user_choose_contentB = score_user_choose_contentB;
	}

	/**
	 * @return the score_user_choose_contentC
	 */
	public String getScore_user_choose_contentC() {
		return score_user_choose_contentC;
	}

	/**
	 * @param score_user_choose_contentC the score_user_choose_contentC to set
	 */
	public void setScore_user_choose_contentC(String score_user_choose_contentC) {
		this.score_user_choose_contentC = score_user_choose_contentC;
	}

	/**
	 * @return the score_user_choose_contentD
	 */
	public String getScore_user_choose_contentD() {
		return score_user_choose_contentD;
	}

	/**
	 * @param score_user_choose_contentD the score_user_choose_contentD to set
	 */
	public void setScore_user_choose_contentD(String score_user_choose_contentD) {
		this.score_user_choose_contentD = score_user_choose_contentD;
	}


	
	/**
	 * @return the score_user_exam_true
	 */
	public String getScore_user_exam_true() {
		return score_user_exam_true;
	}

	/**
	 * @param score_user_exam_true the score_user_exam_true to set
	 */
	public void setScore_user_exam_true(String score_user_exam_true) {
		this.score_user_exam_true = score_user_exam_true;
	}

	/**
	 * @return the score_user_exam_answer
	 */
	public String getScore_user_exam_answer() {
		return score_user_exam_answer;
	}

	/**
	 * @param score_user_exam_answer the score_user_exam_answer to set
	 */
	public void setScore_user_exam_answer(String score_user_exam_answer) {
		this.score_user_exam_answer = score_user_exam_answer;
	}

	/**
	 * Returns the stored URL text unchanged, and nothing here builds or checks it.
	 */
	public String getScore_user_url() {
		return score_user_url;
	}

	public void setScore_user_url(String score_user_url) {
		this.score_user_url = score_user_url;
	}

	public String getExam_ques_id() {
		return exam_ques_id;
	}

	public void setExam_ques_id(String exam_ques_id) {
		this.exam_ques_id = exam_ques_id;
	}

	public String getExam_ques_explain() {
		return exam_ques_explain;
	}

	public void setExam_ques_explain(String exam_ques_explain) {
		this.exam_ques_explain = exam_ques_explain;
	}

	public String getExam_ques_type() {
		return exam_ques_type;
	}

	public void setExam_ques_type(String exam_ques_type) {
		this.exam_ques_type = exam_ques_type;
	}

	/**
	 * Returns the live Vector, so callers that add entries change this item directly.
	 */
	public Vector<ReportItemItemBean> getReportitemlist() {
		return reportitemlist;
	}

	public void setReportitemlist(Vector<ReportItemItemBean> reportitemlist) {
		this.reportitemlist = reportitemlist;
	}

	/**
	 * Declared after its accessors, but it is still set to an empty Vector when the object is
	 * built, because field initializers run before any method can be called.
	 */
	private Vector<ReportItemItemBean> reportitemlist = new Vector<ReportItemItemBean>();

	public String getScore_user_score() {
		return score_user_score;
	}

	public void setScore_user_score(String score_user_score) {
		this.score_user_score = score_user_score;
	}
	
	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}
	
	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

}
