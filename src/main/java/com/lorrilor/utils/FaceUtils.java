/*
 * Returns content unchanged (empty regex, empty replacement); null content throws.
 */
package com.lorrilor.utils;

/**
 * 转换表情
 */
public class FaceUtils {
	public static String convertTag(String content) {
		return content.replaceAll("", "");
	}
}
