/*
 * Keeps decoded bitmaps in an in-memory LRU cache and, between init and close, also as PNG files
 * under the app cache directory. put fills memory at once and queues the bitmap in pending, and
 * only flush writes the files. get tries memory, then the file, and puts a file hit back into
 * memory. Every public method is synchronized on the class.
 */
package com.utils.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 网络图片缓存：内存中一份，init 之后再存一份到文件。
 * 没有 init 时只用内存缓存，get 取不到时返回 null。
 */
public class CacheManager {

	/**
	 * The budget is one eighth of the maximum heap in bytes; a 256 MB limit allows 32 MB of
	 * bitmaps.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows; a 100x100 ARGB_8888 bitmap counts as 400 x 100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static File diskDir;
	// put 之后还没写到文件的图片，flush 时写入
	private static Map<String, Bitmap> pending = new HashMap<String, Bitmap>();

	public static synchronized void init(Context context) {
		diskDir = new File(context.getCacheDir(), "bitmap");
		diskDir.mkdirs();
	}

	public static synchronized Bitmap get(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null && diskDir != null) {
			File file = fileOf(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	public static synchronized void put(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		memoryCache.put(url, bitmap);
		if (diskDir != null) {
			// pending holds its own reference, so a bitmap evicted from memory is still written at
			// the next flush.
			pending.put(url, bitmap);
		}
	}

	public static synchronized void flush() {
		if (diskDir == null) {
			pending.clear();
			return;
		}
		for (Map.Entry<String, Bitmap> entry : pending.entrySet()) {
			try {
				FileOutputStream out = new FileOutputStream(fileOf(entry.getKey()));
				try {
					entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				// A failed write is logged and the loop moves on; that entry is still cleared
				// below.
				e.printStackTrace();
			}
		}
		pending.clear();
	}

	public static synchronized void close() {
		flush();
		diskDir = null;
	}

	private static File fileOf(String url) {
		return new File(diskDir, String.valueOf(url.hashCode()));
	}
}
