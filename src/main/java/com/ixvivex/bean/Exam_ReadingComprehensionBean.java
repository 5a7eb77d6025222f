/*
 * Holds one sub-item of a question: source fields for its content, options A to E, answer,
 * analysis and score, followed by fields the app fills in itself for display and answering. Every
 * source field, including the ids, flag and score, is a String, so numeric use needs parsing by
 * the caller. The options Vector starts empty and can be filled in place or replaced; the two
 * flags start false. No method checks or relates any values.
 */
package com.ixvivex.bean;

import java.util.Vector;

public class Exam_ReadingComprehensionBean {
	/**
	 * Stored as a String with no link enforced to the parent question's own id field.
	 */
	private String exam_question_id;
	private String exam_readingcomprehension_id;
	private String exam_readingcomprehension_questioncontent;//小题内容
	/**
	 * A String here, not an int; any comparison with a number must parse it first.
	 */
	private String exam_readingcomprehension_flag;
	private String exam_readingcomprehension_answer;//小题的正确答案
	private String exam_readingcomprehension_analysis;//小题解析
	/**
	 * Text, not a number; summing scores across sub-items means parsing each value, which must
	 * handle null or non-numeric text.
	 */
	private String exam_readingcomprehension_score;
	private String exam_readingcomprehension_OptionA;//小题A选项
	private String exam_readingcomprehension_OptionB;//小题B选项
	private String exam_readingcomprehension_OptionC;//小题C选项
	private String exam_readingcomprehension_OptionD;//小题D选项
	private String exam_readingcomprehension_OptionE;//小题E选项
	/**--------------------------------------------------------------------------------------------------------
	 * 上面是题库的题，下面是自己生成的
	 * ---------------------------------------------------------------------------------------------------------
	 */
	private boolean isshow;//true 答案解析
	/**
	 * Defaults to false and changes only through setIsaddscore; nothing here adds to the score
	 * field.
	 */
	private boolean isaddscore;//加分
	/**
	 * Separate from userAnswer below; setting one leaves the other untouched, so code must read
	 * the same field it wrote.
	 */
	private String exam_readingcomprehension_userAnswer;
	private String userAnswer;//用户的答案
	/**
	 * Created empty with each instance; unlike the option Vector in ExamQuesBean this one has a
	 * setter, so it can be swapped or set to null.
	 */
	private Vector<ExamOptionsBean> examOptionsBean =new Vector<ExamOptionsBean>();//自己模拟选项
	
	
	/**
	 * Returns userAnswer only, never exam_readingcomprehension_userAnswer.
	 */
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
	public String getExam_question_id() {
		return exam_question_id;
	}
	public void setExam_question_id(String exam_question_id) {
		this.exam_question_id = exam_question_id;
	}
	public String getExam_readingcomprehension_id() {
		return exam_readingcomprehension_id;
	}
	public void setExam_readingcomprehension_id(String exam_readingcomprehension_id) {
		this.exam_readingcomprehension_id = exam_readingcomprehension_id;
	}
	public String getExam_readingcomprehension_questioncontent() {
		return exam_readingcomprehension_questioncontent;
	}
	public void setExam_readingcomprehension_questioncontent(
			String exam_readingcomprehension_questioncontent) {
		this.exam_readingcomprehension_questioncontent = exam_readingcomprehension_questioncontent;
	}
	public String getExam_readingcomprehension_flag() {
		return exam_readingcomprehension_flag;
	}
	public void setExam_readingcomprehension_flag(
			String exam_readingcomprehension_flag) {
		this.exam_readingcomprehension_flag = exam_readingcomprehension_flag;
	}
	public String getExam_readingcomprehension_answer() {
		return exam_readingcomprehension_answer;
	}
	public void setExam_readingcomprehension_answer(
			String exam_readingcomprehension_answer) {
		this.exam_readingcomprehension_answer = exam_readingcomprehension_answer;
	}
	public String getExam_readingcomprehension_analysis() {
		return exam_readingcomprehension_analysis;
	}
	public void setExam_readingcomprehension_analysis(
			String exam_readingcomprehension_analysis) {
		this.exam_readingcomprehension_analysis = exam_readingcomprehension_analysis;
	}
	public String getExam_readingcomprehension_score() {
		return exam_readingcomprehension_score;
	}
	public void setExam_readingcomprehension_score(
			String exam_readingcomprehension_score) {
		this.exam_readingcomprehension_score = exam_readingcomprehension_score;
	}
	public String getExam_readingcomprehension_OptionA() {
		return exam_readingcomprehension_OptionA;
	}
	public void setExam_readingcomprehension_OptionA(
			String exam_readingcomprehension_OptionA) {
		this.exam_readingcomprehension_OptionA = exam_readingcomprehension_OptionA;
	}
	public String getExam_readingcomprehension_OptionB() {
		return exam_readingcomprehension_OptionB;
	}
	public void setExam_readingcomprehension_OptionB(
			String exam_readingcomprehension_OptionB) {
		this.exam_readingcomprehension_OptionB = exam_readingcomprehension_OptionB;
	}
	public String getExam_readingcomprehension_OptionC() {
		return exam_readingcomprehension_OptionC;
	}
	public void setExam_readingcomprehension_OptionC(
			String exam_readingcomprehension_OptionC) {
		this.exam_readingcomprehension_OptionC = exam_readingcomprehension_OptionC;
	}
	public String getExam_readingcomprehension_OptionD() {
		return exam_readingcomprehension_OptionD;
	}
	public void setExam_readingcomprehension_OptionD(
			String exam_readingcomprehension_OptionD) {
		this.exam_readingcomprehension_OptionD = exam_readingcomprehension_OptionD;
	}
	public String getExam_readingcomprehension_OptionE() {
		return exam_readingcomprehension_OptionE;
	}
	public void setExam_readingcomprehension_OptionE(
			String exam_readingcomprehension_OptionE) {
		this.exam_readingcomprehension_OptionE = exam_readingcomprehension_OptionE;
	}

	/**
	 * Returns the live Vector; options added through it belong to this bean.
	 */
	public Vector<ExamOptionsBean> getExamOptionsBean() {
		return examOptionsBean;
	}
	/**
	 * Replaces the Vector created at construction; null is stored as given, and getExamOptionsBean
	 * then returns null.
	 */
	public void setExamOptionsBean(Vector<ExamOptionsBean> examOptionsBean) {
		this.examOptionsBean = examOptionsBean;
	}
	public boolean isIsshow() {
		return isshow;
	}
	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}
	public boolean isIsaddscore() {
		return isaddscore;
	}
	public void setIsaddscore(boolean isaddscore) {
		this.isaddscore = isaddscore;
	}
	/**
	 * Reads the second user-answer field, which is independent of getUserAnswer.
	 */
	public String getExam_readingcomprehension_userAnswer() {
		return exam_readingcomprehension_userAnswer;
	}
	public void setExam_readingcomprehension_userAnswer(
			String exam_readingcomprehension_userAnswer) {
		this.exam_readingcomprehension_userAnswer = exam_readingcomprehension_userAnswer;
	}
	
	
}
