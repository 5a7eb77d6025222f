package com.lorrilor.utils;

/**
 * 字符串操作工具
 *
 */
public class StringUtils {
	/**
	 * Null input gives null. Otherwise each "@" is replaced by a link.
	 */
	public static String formatString (String tempString){
		String temp = null;
		if (tempString != null) {
			tempString = tempString.replaceAll("[@]", "<a href=\"/ucenter/128.html\">@lalala </a>");
			temp = tempString;
		}
		return temp;
	}
}
