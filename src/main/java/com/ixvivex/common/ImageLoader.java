/*
 * DisplayImage runs on the calling thread and records which address each view should show. It
 * either sets a cached bitmap at once or queues a PhotoLoader on a five-thread pool. The loader
 * decodes the cached file or downloads through HttpDataNet.getImage, and stores the result in
 * memory and on disk. It then posts the bitmap to the main thread only if the view still wants
 * that address. The cache, the address map and the pool are static, so every instance shares them.
 */
package com.ixvivex.common;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 异步加载网络图片：先查内存缓存，再查文件缓存，最后下载。加载期间显示默认图。
 * 可能在 onCreate 之前构造，所以构造时不使用 Context。
 */
public class ImageLoader {

	/**
	 * Capped at one eighth of the heap, and each bitmap is counted in bytes. With a 64 MB heap the
	 * cache holds about 8 MB of pixels.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	// 每个 ImageView 最后一次要求显示的地址，防止列表复用时显示错图
	private static Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	// 与应用其它缓存同在 sxwcache 目录，设置里“清理缓存”时一起删除
	private static File cacheDir = new File(Environment.getExternalStorageDirectory(), "sxwcache");

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView, int defaultResId) {
		// Recorded before any early return, so a pending load for an older address gets discarded.
		// Appending "" turns a null url into the text "null".
		imageViews.put(imageView, url + "");
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		// A null or empty address stops at the default image, with nothing queued.
		if (url == null || url.length() == 0) {
			return;
		}
		// The file name is built from url.hashCode(), so the same address always maps to the same
		// file.
		executorService.submit(new PhotoLoader(url, imageView, new File(cacheDir, "img"
				+ url.hashCode())));
	}

	private class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;
		private File file;

		PhotoLoader(String url, ImageView imageView, File file) {
			this.url = url;
			this.imageView = imageView;
			this.file = file;
		}

		private void saveFile(byte[] data) {
			try {
				cacheDir.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			// If the view was given another address while this task waited in the queue, the work
			// is skipped.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			Bitmap bitmap = null;
			try {
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
				if (bitmap == null) {
					byte[] data = HttpDataNet.getImage(url);
					// Any exception or error here, including out-of-memory while decoding, is
					// caught below and the view keeps its default image.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// The file is written only after a successful decode, so data that does not
					// decode is never cached.
					if (bitmap != null) {
						saveFile(data);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			final Bitmap result = bitmap;
			// Views may only be changed on the main thread, so the result is posted there. The
			// address is checked again because the view may have been rebound during the load.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(result);
					}
				}
			});
		}
	}
}
