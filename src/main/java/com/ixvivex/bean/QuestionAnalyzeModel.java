/*
 * Holds a result string and a list of explanation records. Each record pairs explanation text with
 * a question URL, a voice URL and a C_ExplanUrl string, plus four int prices. The accessors only
 * store and return values, so every price reads 0 until set.
 */
package com.ixvivex.bean;

import java.util.List;

public class QuestionAnalyzeModel {
	private String result;
	/**
	 * Null until setData is called; the getter returns the stored list reference, not a copy.
	 */
	private List<DataBean> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {
		private String exam_ques_explain;
		private String exam_ques_url;
		private int explanPrice;
		private int videoExplanPrice;
		private String voiceUrl;
		private int voicePrice;
		/**
		 * Shares its name with a PicLayoutBean field, but nothing here links or copies values
		 * between the two classes.
		 */
		private String C_ExplanUrl;
		/**
		 * All four prices are ints, so fractional amounts cannot be represented, and an unset
		 * price cannot be told apart from a price of 0.
		 */
		private int C_Price; 

		public String getExam_ques_explain() {
			return exam_ques_explain;
		}

		public void setExam_ques_explain(String exam_ques_explain) {
			this.exam_ques_explain = exam_ques_explain;
		}

		public String getExam_ques_url() {
			return exam_ques_url;
		}

		public void setExam_ques_url(String exam_ques_url) {
			this.exam_ques_url = exam_ques_url;
		}

		public int getExplanPrice() {
			return explanPrice;
		}

		public void setExplanPrice(int explanPrice) {
			this.explanPrice = explanPrice;
		}

		public int getVideoExplanPrice() {
			return videoExplanPrice;
		}

		public void setVideoExplanPrice(int videoExplanPrice) {
			this.videoExplanPrice = videoExplanPrice;
		}

		public String getVoiceUrl() {
			return voiceUrl;
		}

		public void setVoiceUrl(String voiceUrl) {
			this.voiceUrl = voiceUrl;
		}

		public int getVoicePrice() {
			return voicePrice;
		}

		public void setVoicePrice(int voicePrice) {
			this.voicePrice = voicePrice;
		}

		public String getC_ExplanUrl() {
			return C_ExplanUrl;
		}

		/**
		 * The parameter differs only in case from the field, so the assignment needs no "this."
		 * qualifier.
		 */
		public void setC_ExplanUrl(String c_ExplanUrl) {
			C_ExplanUrl = c_ExplanUrl;
		}

		public int getC_Price() {
			return C_Price;
		}

		public void setC_Price(int c_Price) {
			C_Price = c_Price;
		}
		
		
	}
}
