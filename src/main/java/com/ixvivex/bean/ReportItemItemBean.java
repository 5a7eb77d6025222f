package com.ixvivex.bean;

/**
 * One sub-question of a reading-comprehension item, holding the correct answer and the user's
 * chosen one. Every field here, including flag and score, is a String, so any numeric use needs
 * parsing first.
 */
public class ReportItemItemBean {
	
/**
 * exam_question_id is set separately from exam_readingcomperhension_id, and nothing in this class
 * keeps the two consistent.
 */
private String exam_question_id;

	/**
	 * @return the exam_question_id
	 */
	public String getExam_question_id() {
		return exam_question_id;
	}

	/**
	 * @param exam_question_id the exam_question_id to set
	 */
	public void setExam_question_id(String exam_question_id) {
		this.exam_question_id = exam_question_id;
	}

	private String exam_readingcomperhension_id;

	private String exam_readingcomperhension_questioncontent;

	/**
	 * The five option fields start as "", so their getters return an empty string, not null, when
	 * unset. The id, content, flag, answer, analysis, score, userAnswer and exam_question_id
	 * fields read null instead.
	 */
	private String exam_readingcomperhension_optionA = "";

	private String exam_readingcomperhension_optionB = "";

	private String exam_readingcomperhension_optionC = "";

	private String exam_readingcomperhension_optionD = "";

	private String exam_readingcomperhension_optionE = "";

	private String exam_readingcomperhension_flag;

	private String exam_readingcomperhension_answer;

	private String exam_readingcomperhension_analysis;
	
	private String exam_readingcomperhension_score;
	
	//用户选择的答案
	private String exam_readingcomperhension_userAnswer;

		
	/**
	 * @return the exam_readingcomperhension_userAnswer
	 */
	public String getExam_readingcomperhension_userAnswer() {
		return exam_readingcomperhension_userAnswer;
	}

	/**
	 * @param exam_readingcomperhension_userAnswer the exam_readingcomperhension_userAnswer to set
	 */
	public void setExam_readingcomperhension_userAnswer(String exam_readingcomperhension_userAnswer) {
		// Stored as given. This class never compares it with the answer field.
		this.exam_readingcomperhension_userAnswer = exam_readingcomperhension_userAnswer;
	}

	
	/**
	 * @return the exam_readingcomperhension_id
	 */
	public String getExam_readingcomperhension_id() {
		return exam_readingcomperhension_id;
	}

	/**
	 * @param exam_readingcomperhension_id the exam_readingcomperhension_id to set
	 */
	public void setExam_readingcomperhension_id(String exam_readingcomperhension_id) {
		this.exam_readingcomperhension_id = exam_readingcomperhension_id;
	}

	/**
	 * @return the exam_readingcomperhension_questioncontent
	 */
	public String getExam_readingcomperhension_questioncontent() {
		return exam_readingcomperhension_questioncontent;
	}

	/**
	 * @param exam_readingcomperhension_questioncontent the exam_readingcomperhension_questioncontent to set
	 */
	public void setExam_readingcomperhension_questioncontent(
			String exam_readingcomperhension_questioncontent) {
		this.exam_readingcomperhension_questioncontent = exam_readingcomperhension_questioncontent;
	}

	/**
	 * @return the exam_readingcomperhension_optionA
	 */
	public String getExam_readingcomperhension_optionA() {
		return exam_readingcomperhension_optionA;
	}

	/**
	 * @param exam_readingcomperhension_optionA the exam_readingcomperhension_optionA to set
	 */
	public void setExam_readingcomperhension_optionA(
			String exam_readingcomperhension_optionA) {
		this.exam_readingcomperhension_optionA = exam_readingcomperhension_optionA;
	}

	/**
	 * @return the exam_readingcomperhension_optionB
	 */
	public String getExam_readingcomperhension_optionB() {
		return exam_readingcomperhension_optionB;
	}

	/**
	 * @param exam_readingcomperhension_optionB the exam_readingcomperhension_optionB to set
	 */
	public void setExam_readingcomperhension_optionB(
			String exam_readingcomperhension_optionB) {
		this.exam_readingcomperhension_optionB = exam_readingcomperhension_optionB;
	}

	/**
	 * @return the exam_readingcomperhension_optionC
	 */
	public String getExam_readingcomperhension_optionC() {
		return exam_readingcomperhension_optionC;
	}

	/**
	 * @param exam_readingcomperhension_optionC the exam_readingcomperhension_optionC to set
	 */
	public void setExam_readingcomperhension_optionC(
			String exam_readingcomperhension_optionC) {
		this.exam_readingcomperhension_optionC = exam_readingcomperhension_optionC;
	}

	/**
	 * @return the exam_readingcomperhension_optionD
	 */
	public String getExam_readingcomperhension_optionD() {
		return exam_readingcomperhension_optionD;
	}

	/**
	 * @param exam_readingcomperhension_optionD the exam_readingcomperhension_optionD to set
	 */
	public void setExam_readingcomperhension_optionD(
			String exam_readingcomperhension_optionD) {
		this.exam_readingcomperhension_optionD = exam_readingcomperhension_optionD;
	}

	/**
	 * @return the exam_readingcomperhension_optionE
	 */
	public String getExam_readingcomperhension_optionE() {
		return exam_readingcomperhension_optionE;
	}

	/**
	 * @param exam_readingcomperhension_optionE the exam_readingcomperhension_optionE to set
	 */
	public void setExam_readingcomperhension_optionE(
			String exam_readingcomperhension_optionE) {
		this.exam_readingcomperhension_optionE = exam_readingcomperhension_optionE;
	}

	/**
	 * @return the exam_readingcomperhension_flag
	 */
	public String getExam_readingcomperhension_flag() {
		return exam_readingcomperhension_flag;
	}

	/**
	 * @param exam_readingcomperhension_flag the exam_readingcomperhension_flag to set
	 */
	public void setExam_readingcomperhension_flag(
			String exam_readingcomperhension_flag) {
		this.exam_readingcomperhension_flag = exam_readingcomperhension_flag;
	}

	/**
	 * @return the exam_readingcomperhension_answer
	 */
	public String getExam_readingcomperhension_answer() {
		return exam_readingcomperhension_answer;
	}

	/**
	 * @param exam_readingcomperhension_answer the exam_readingcomperhension_answer to set
	 */
	public void setExam_readingcomperhension_answer(
			String exam_readingcomperhension_answer) {
		this.exam_readingcomperhension_answer = exam_readingcomperhension_answer;
	}

	/**
	 * @return the exam_readingcomperhension_analysis
	 */
	public String getExam_readingcomperhension_analysis() {
		return exam_readingcomperhension_analysis;
	}

	/**
	 * @param exam_readingcomperhension_analysis the exam_readingcomperhension_analysis to set
	 */
	public void setExam_readingcomperhension_analysis(
			String exam_readingcomperhension_analysis) {
		this.exam_readingcomperhension_analysis = exam_readingcomperhension_analysis;
	}

	/**
	 * @return the exam_readingcomperhension_score
	 */
	public String getExam_readingcomperhension_score() {
		return exam_readingcomperhension_score;
	}

	/**
	 * @param exam_readingcomperhension_score the exam_readingcomperhension_score to set
	 */
	public void setExam_readingcomperhension_score(
			String exam_readingcomperhension_score) {
		this.exam_readingcomperhension_score = exam_readingcomperhension_score;
	}

	
	
}
