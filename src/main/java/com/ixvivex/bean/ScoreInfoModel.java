/*
 * Holds one exam score record as mutable fields with plain getters and setters; nothing is
 * computed or checked.
 */
package com.ixvivex.bean;

public class ScoreInfoModel {

    /**
     * Exam_Submit_Quid's setter takes a lowercase parameter name, so it can assign the field
     * without this.
     */
    private String Exam_Submit_Quid;
    private String exam_name;
    
    //	批改结果	
    private String result;
    
    //	考试id
    private int examid;
    
    //	排名
    private int exam_number;
    //	总分
    private int exam_total_score;
    //	用时
    private int exam_time;
    
    
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public int getExamid() {
		return examid;
	}
	public void setExamid(int examid) {
		this.examid = examid;
	}
	public String getExam_Submit_Quid() {
		return Exam_Submit_Quid;
	}
	public void setExam_Submit_Quid(String exam_Submit_Quid) {
		Exam_Submit_Quid = exam_Submit_Quid;
	}
	public String getExam_name() {
		return exam_name;
	}
	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}
	public int getExam_number() {
		return exam_number;
	}
	public void setExam_number(int exam_number) {
		this.exam_number = exam_number;
	}
	/**
	 * Total score and time are ints, so an unset instance reports 0 for both.
	 */
	public int getExam_total_score() {
		return exam_total_score;
	}
	public void setExam_total_score(int exam_total_score) {
		this.exam_total_score = exam_total_score;
	}
	/**
	 * No unit for exam_time is recorded in this class.
	 */
	public int getExam_time() {
		return exam_time;
	}
	public void setExam_time(int exam_time) {
		this.exam_time = exam_time;
	}
	
}
