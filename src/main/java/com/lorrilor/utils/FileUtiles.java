/*
 * Offers one helper that removes the plain files from a directory.
 */
package com.lorrilor.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtiles {
	/** 删除目录下的临时文件，目录本身保留；目录不存在时什么也不做 */
	public static void DeleteTempFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subdirectories are skipped and not entered.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
