/*
 * Digests the whole buffer and writes each byte as two upper-case hex digits, high nibble first,
 * so the result is always 32 characters.
 */
package com.ixvivex.common;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回十六进制字符串
 */
public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			byte[] digest = md.digest();
			char[] str = new char[digest.length * 2];
			int k = 0;
			for (int i = 0; i < digest.length; i++) {
				// The shift sign-extends a negative byte, but & 0xf keeps only the high nibble.
				// For example, 0xAB gives A and then B.
				str[k++] = hexDigits[digest[i] >>> 4 & 0xf];
				str[k++] = hexDigits[digest[i] & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
