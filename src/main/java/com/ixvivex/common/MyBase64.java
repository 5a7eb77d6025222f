/*
 * Converts between Bitmap and Base64 text. Encoding compresses the bitmap to JPEG at quality 100,
 * and decoding returns null rather than throwing on bad input.
 */
package com.ixvivex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class MyBase64 {

	public static String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();// 输出流
		// 压缩
		bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 参数：图片格式、图片质量、输出流
		byte[] bytes = bos.toByteArray();// 转换成字节数组
		// 以Base64格式编码为String，参数：字节数组、Base64标志
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Invalid Base64 throws IllegalArgumentException, caught below; bytes that are not an
			// image make decodeByteArray return null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
