/*
 * Holds a result string and a list of item records. Each record has a row number, name, thumbnail
 * string, id, two double prices, an int isExam flag and a click count. Accessors only copy values
 * in and out.
 */
package com.ixvivex.bean;

import java.util.List;

public class PrivateTopicModel {
	private String result;
	/**
	 * Null until setData runs. The getter returns the stored reference, so callers see and change
	 * the same list.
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
		private int Row;
		private String pro_Name;
		private String pro_Thumbnail;
		private int pro_ID;
		private double pro_ShopPrice;
		private double pro_MarketPrice;
		/**
		 * An int rather than a boolean; nothing in this class limits it to particular values.
		 */
		private int isExam;
		private int pro_OnClicks;
		
		public int getRow() {
			return Row;
		}

		public void setRow(int Row) {
			this.Row = Row;
		}

		public String getPro_Name() {
			return pro_Name;
		}

		public void setPro_Name(String pro_Name) {
			this.pro_Name = pro_Name;
		}

		public String getPro_Thumbnail() {
			return pro_Thumbnail;
		}

		public void setPro_Thumbnail(String pro_Thumbnail) {
			this.pro_Thumbnail = pro_Thumbnail;
		}

		public int getPro_ID() {
			return pro_ID;
		}

		public void setPro_ID(int pro_ID) {
			this.pro_ID = pro_ID;
		}

		public double getPro_ShopPrice() {
			return pro_ShopPrice;
		}

		public void setPro_ShopPrice(double pro_ShopPrice) {
			this.pro_ShopPrice = pro_ShopPrice;
		}

		public double getPro_MarketPrice() {
			return pro_MarketPrice;
		}

		public void setPro_MarketPrice(double pro_MarketPrice) {
			this.pro_MarketPrice = pro_MarketPrice;
		}

		public int getIsExam() {
			return isExam;
		}

		public void setIsExam(int isExam) {
			this.isExam = isExam;
		}

		/**
		 * The name keeps a lowercase p after get, unlike getPro_Name or getPro_ID, so a caller
		 * searching for the usual casing will not find it.
		 */
		public int getpro_OnClicks() {
			return pro_OnClicks;
		}

		public void setpro_OnClicks(int pro_OnClicks) {
			this.pro_OnClicks = pro_OnClicks;
		}

	}
}
