/*
 * Plain data holder with no logic. The outer model keeps uid, ExplanUrl, QuestionId and a list of
 * ListcustomBean entries. Each entry keeps C_PointX, C_PointY, C_ExplanType, C_ExplanUrl and a
 * nested listchildcustom list. Every getter returns the stored reference as is, so a list set here
 * is the same object the caller still holds.
 */
package com.ixvivex.bean;

import java.util.List;

public class UploadAnalyzeToolModel {

	private String uid;
	private String ExplanUrl;
	private int QuestionId;
	/**
	 * Null until setListcustom is called; nothing in this class creates an empty list.
	 */
	private List<ListcustomBean> listcustom;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getExplanUrl() {
		return ExplanUrl;
	}

	public void setExplanUrl(String ExplanUrl) {
		this.ExplanUrl = ExplanUrl;
	}

	public int getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(int QuestionId) {
		this.QuestionId = QuestionId;
	}

	public List<ListcustomBean> getListcustom() {
		return listcustom;
	}

	public void setListcustom(List<ListcustomBean> listcustom) {
		this.listcustom = listcustom;
	}

	/**
	 * Static, so entries can be built without an outer instance; the point values are kept as
	 * text, not numbers.
	 */
	public static class ListcustomBean {

		private String C_PointX;
		private String C_PointY;
		private String C_ExplanType;
		private String C_ExplanUrl;
		private List<?> listchildcustom;

		public String getC_PointX() {
			return C_PointX;
		}

		public void setC_PointX(String C_PointX) {
			this.C_PointX = C_PointX;
		}

		public String getC_PointY() {
			return C_PointY;
		}

		public void setC_PointY(String C_PointY) {
			this.C_PointY = C_PointY;
		}

		public String getC_ExplanType() {
			return C_ExplanType;
		}

		public void setC_ExplanType(String C_ExplanType) {
			this.C_ExplanType = C_ExplanType;
		}

		public String getC_ExplanUrl() {
			return C_ExplanUrl;
		}

		public void setC_ExplanUrl(String C_ExplanUrl) {
			this.C_ExplanUrl = C_ExplanUrl;
		}

		public List<?> getListchildcustom() {
			return listchildcustom;
		}

		public void setListchildcustom(List<?> listchildcustom) {
			this.listchildcustom = listchildcustom;
		}
	}
}
