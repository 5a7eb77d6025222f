/*
 * Root of a parsed response that lists the latest message of each type. Each entry has a type
 * code, a title and a send time, the time kept as a raw string.
 */
package com.ixvivex.bean;

import java.util.List;

/**
 * 消息中心每类消息的最新一条（GetAllTeacherMessage，Gson 按字段名解析）
 */
public class MsgFirstModel {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int J_MessageType;
		private String J_Title;
		private String J_SendTime;

		public int getJ_MessageType() {
			return J_MessageType;
		}

		public String getJ_Title() {
			return J_Title;
		}

		public String getJ_SendTime() {
			return J_SendTime;
		}
	}
}
