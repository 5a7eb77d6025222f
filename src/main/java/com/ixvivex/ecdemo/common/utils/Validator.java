/*
 * Format checks. Pattern.matches must match the whole string, so spaces or a country prefix fail
 * isMobile.
 */
package com.ixvivex.ecdemo.common.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Validator {

	/** 手机号：1 开头、第二位 3/4/5/7/8 的 11 位数字 */
	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches("1[34578]\\d{9}", mobile);
	}
}
