/*
 * Overwrites sxwcache/json.txt on external storage with the given text in UTF-8, creating the
 * folder when needed. A null text is written as "null", and I/O failures are only printed.
 */
package com.ixvivex.utils;

import java.io.File;
import java.io.FileOutputStream;

import android.os.Environment;

/**
 * 把最近一次服务器返回的文本写到 sxwcache/json.txt，便于查看
 */
public class TextUtils {

	public static void WriteStringToFile(String text) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "sxwcache");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, "json.txt"));
			out.write((text + "").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
