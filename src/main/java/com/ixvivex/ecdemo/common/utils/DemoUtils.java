/*
 * One helper that strips a leading "g" from group ids. Other strings and null pass through
 * unchanged.
 */
package com.ixvivex.ecdemo.common.utils;

/**
 * IM 工具方法
 */
public class DemoUtils {

	/** 群组ID去掉开头的 "g"，用于显示和输入 */
	public static String getGroupShortId(String groupId) {
		if (groupId != null && groupId.startsWith("g")) {
			return groupId.substring(1);
		}
		return groupId;
	}
}
