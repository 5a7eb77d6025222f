package com.ixvivex.ecdemo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 显示提示。可以在任何线程调用，提示总在主线程显示。
 * 需要应用启动时调用 init 设置应用 Context。
 */
public class ToastUtil {

	private static Context context;

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static void showMessage(final String msg) {
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
