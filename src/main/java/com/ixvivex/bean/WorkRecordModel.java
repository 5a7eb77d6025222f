/*
 * Root of one parsed page of homework records. Each entry holds an id, a creation time string, a
 * title, a type code and a product id, all filled only by parsing and all read-only.
 */
package com.ixvivex.bean;

import java.util.List;

/**
 * 作业记录的一页（GetUserHomeWorkList，Gson 按字段名解析）
 */
public class WorkRecordModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int H_Id;
		private String H_CreatTime;
		private String H_WorkTitle;
		/**
		 * 1 发布作业，2 教师组卷，3 整题抛题，4 课程推荐
		 */
		private int H_WorkType;
		private int H_Proid;

		public int getH_Id() {
			return H_Id;
		}

		public String getH_CreatTime() {
			return H_CreatTime;
		}

		public String getH_WorkTitle() {
			return H_WorkTitle;
		}

		public int getH_WorkType() {
			return H_WorkType;
		}

		public int getH_Proid() {
			return H_Proid;
		}
	}
}
