/*
 * Stores one reading-comprehension question as plain fields: an id, the answer text, an int flag,
 * five option texts, the question content and an item score. There is no logic, and each accessor
 * reads or writes a single field. Int fields start at 0 and String fields start as null until they
 * are set.
 */
package com.ixvivex.bean;

public class QuestionItemBean{
	/**
	 * The id field capitalizes Readingcomprehension while the other fields do not, and its
	 * accessors carry that same spelling.
	 */
	private int exam_Readingcomprehension_Id;
	/**
	 * The answer is held as free text, and nothing here checks it against the option fields.
	 */
	private String exam_readingcomprehension_answer;
	/**
	 * Unlike the answer, the flag is an int, so an unset flag and a flag of 0 look the same.
	 */
	private int exam_readingcomprehension_flag;
	/**
	 * Options A and B use an upper-case letter but c, d and e are lower-case. The getter and
	 * setter names follow each field exactly, so any code that looks these up by name must match
	 * the case.
	 */
	private String exam_readingcomprehension_optionA;
	private String exam_readingcomprehension_optionB;
	private String exam_readingcomprehension_optionc;
	private String exam_readingcomprehension_optiond;
	private String exam_readingcomprehension_optione;
	private String exam_readingcomprehension_questionContent;
	/**
	 * The score is a whole number, so fractional values cannot be stored.
	 */
	private int item_score;
	public int getExam_Readingcomprehension_Id() {
		return exam_Readingcomprehension_Id;
	}
	public void setExam_Readingcomprehension_Id(int exam_Readingcomprehension_Id) {
		this.exam_Readingcomprehension_Id = exam_Readingcomprehension_Id;
	}
	public String getExam_readingcomprehension_answer() {
		return exam_readingcomprehension_answer;
	}
	public void setExam_readingcomprehension_answer(
			String exam_readingcomprehension_answer) {
		this.exam_readingcomprehension_answer = exam_readingcomprehension_answer;
	}
	public int getExam_readingcomprehension_flag() {
		return exam_readingcomprehension_flag;
	}
	public void setExam_readingcomprehension_flag(
			int exam_readingcomprehension_flag) {
		this.exam_readingcomprehension_flag = exam_readingcomprehension_flag;
	}
	public String getExam_readingcomprehension_optionA() {
		return exam_readingcomprehension_optionA;
	}
	public void setExam_readingcomprehension_optionA(
			String exam_readingcomprehension_optionA) {
		this.exam_readingcomprehension_optionA = exam_readingcomprehension_optionA;
	}
	public String getExam_readingcomprehension_optionB() {
		return exam_readingcomprehension_optionB;
	}
	public void setExam_readingcomprehension_optionB(
			String exam_readingcomprehension_optionB) {
		this.exam_readingcomprehension_optionB = exam_readingcomprehension_optionB;
	}
	public String getExam_readingcomprehension_optionc() {
		return exam_readingcomprehension_optionc;
	}
	public void setExam_readingcomprehension_optionc(
			String exam_readingcomprehension_optionc) {
		this.exam_readingcomprehension_optionc = exam_readingcomprehension_optionc;
	}
	public String getExam_readingcomprehension_optiond() {
		return exam_readingcomprehension_optiond;
	}
	public void setExam_readingcomprehension_optiond(
			String exam_readingcomprehension_optiond) {
		this.exam_readingcomprehension_optiond = exam_readingcomprehension_optiond;
	}
	public String getExam_readingcomprehension_optione() {
		return exam_readingcomprehension_optione;
	}
	public void setExam_readingcomprehension_optione(
			String exam_readingcomprehension_optione) {
		this.exam_readingcomprehension_optione = exam_readingcomprehension_optione;
	}
	public String getExam_readingcomprehension_questionContent() {
		return exam_readingcomprehension_questionContent;
	}
	public void setExam_readingcomprehension_questionContent(
			String exam_readingcomprehension_questionContent) {
		this.exam_readingcomprehension_questionContent = exam_readingcomprehension_questionContent;
	}
	public int getItem_score() {
		return item_score;
	}
	public void setItem_score(int item_score) {
		this.item_score = item_score;
	}
	
	
	
	
}
