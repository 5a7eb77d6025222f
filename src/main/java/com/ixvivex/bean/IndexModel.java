/*
 * Root of a parsed response whose data list holds the recommended products. The nested fields have
 * only getters and are filled only by parsing. Any missing key leaves its field at null or 0, and
 * data itself is null when absent.
 */
package com.ixvivex.bean;

import java.util.List;

/**
 * 首页推荐的两个产品（GetTeacherIndexProduct，Gson 按字段名解析）
 */
public class IndexModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int pro_ID;
		private String pro_Name;
		private String pro_Thumbnail;
		private int pro_onclicks;
		/**
		 * 1 是试卷，其它是视频
		 */
		private int isExam;

		public int getPro_ID() {
			return pro_ID;
		}

		public String getPro_Name() {
			return pro_Name;
		}

		public String getPro_Thumbnail() {
			return pro_Thumbnail;
		}

		public int getPro_onclicks() {
			return pro_onclicks;
		}

		public int getIsExam() {
			return isExam;
		}
	}
}
