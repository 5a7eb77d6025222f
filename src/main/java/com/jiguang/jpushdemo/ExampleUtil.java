/*
 * Provides a single static test for null or blank strings.
 */
package com.jiguang.jpushdemo;

public class ExampleUtil {

	/**
	 * null、空串或只有空白时返回 true
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
