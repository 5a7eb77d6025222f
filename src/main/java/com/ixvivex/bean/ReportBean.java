/*
 * Collects one exam report: its name, id and time, the overall and per-part scores, true and false
 * counts, a free answer text, and a Vector of ReportItemBean entries. The static getInstance
 * lazily creates one shared ReportBean and returns it on every later call. The public constructor
 * still allows separate instances, so code must use one path consistently to see the same data.
 * Every score and count is stored as a String, so callers must parse them before doing arithmetic.
 */
package com.ixvivex.bean;

import java.util.Vector;

public class ReportBean {
	/**
	 * Starts as null and is filled by the first getInstance call, and later calls return that same
	 * object.
	 */
	private static ReportBean reportbean;
	private String exam_name;
	private String result;
	private String exam_id;
	private String exam_time;
	private String score_user_score;
	private String score_user_exam_number;
	private String score_true_number;
	private String score_false_number;
	private String score_id;
	
	private String score_ZhuGuan;
	private String score_KeGuan;
	
	public String getScore_ZhuGuan() {
		return score_ZhuGuan;
	}

	public void setScore_ZhuGuan(String score_ZhuGuan) {
		this.score_ZhuGuan = score_ZhuGuan;
	}

	public String getScore_KeGuan() {
		return score_KeGuan;
	}

	public void setScore_KeGuan(String score_KeGuan) {
		this.score_KeGuan = score_KeGuan;
	}

	private String exam_freeanswer;

	/**
	 * Starts as an empty Vector rather than null. getReportlist returns this live Vector, so
	 * adding to it changes the report, while setReportlist can replace it, even with null.
	 */
	private Vector<ReportItemBean> reportlist = new Vector<ReportItemBean>();

	public ReportBean() {

	}

	/**
	 * The shared instance is never cleared here, so values from earlier use stay until they are
	 * overwritten through the setters.
	 */
	public static ReportBean getInstance() {
		if (reportbean == null)
			reportbean = new ReportBean();
		return reportbean;
	}

	public String getScore_id() {
		return score_id;
	}

	public void setScore_id(String score_id) {
		this.score_id = score_id;
	}

	public String getScore_false_number() {
		return score_false_number;
	}

	public void setScore_false_number(String score_false_number) {
		this.score_false_number = score_false_number;
	}

	public String getScore_true_number() {
		return score_true_number;
	}

	public void setScore_true_number(String score_true_number) {
		this.score_true_number = score_true_number;
	}

	public String getExam_name() {
		return exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getExam_time() {
		return exam_time;
	}

	public void setExam_time(String exam_time) {
		this.exam_time = exam_time;
	}

	public String getScore_user_score() {
		return score_user_score;
	}

	public void setScore_user_score(String score_user_score) {
		this.score_user_score = score_user_score;
	}

	public String getScore_user_exam_number() {
		return score_user_exam_number;
	}

	public void setScore_user_exam_number(String score_user_exam_number) {
		this.score_user_exam_number = score_user_exam_number;
	}

	public Vector<ReportItemBean> getReportlist() {
		return reportlist;
	}

	public void setReportlist(Vector<ReportItemBean> reportlist) {
		this.reportlist = reportlist;
	}

	public String getExam_freeanswer() {
		return exam_freeanswer;
	}

	public void setExam_freeanswer(String exam_freeanswer) {
		this.exam_freeanswer = exam_freeanswer;
	}
}
