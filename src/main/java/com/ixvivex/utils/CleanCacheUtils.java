/*
 * Reports how much space the sxwcache folder on external storage takes, by summing file lengths
 * recursively and formatting the byte count with a unit.
 */
package com.ixvivex.utils;

import java.io.File;
import java.math.BigDecimal;

import android.content.Context;
import android.os.Environment;

/**
 * 统计缓存大小：清理缓存所删的 sxwcache 目录
 */
public class CleanCacheUtils {

	public static String getTotalCacheSize(Context context) throws Exception {
		return getFormatSize(getFolderSize(new File(Environment.getExternalStorageDirectory(), "sxwcache")));
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null when the path is missing or is not a folder, so that case counts
		// as 0 bytes.
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/**
	 * Divides by 1024 until the value is below 1024 or the unit reaches GB. For example, 500 gives
	 * "500B", and 1536 becomes 1.5, which gives "1.50KB".
	 */
	private static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		if (i == 0) {
			return (long) size + units[0];
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ units[i];
	}
}
