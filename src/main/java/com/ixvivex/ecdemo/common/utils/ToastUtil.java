/*
 * Shows short text toasts for the IM code.
 */
package com.ixvivex.ecdemo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvivex.ecdemo.common.CCPAppManager;

/**
 * 显示提示。可以在任何线程调用，提示总在主线程显示。
 * 使用 CCPAppManager 保存的应用 Context（MyApplication 启动时设置）。
 */
public class ToastUtil {

	public static void showMessage(final String msg) {
		final Context context = CCPAppManager.getContext();
		// Until the application context has been set, the message is dropped silently.
		if (context == null) {
			return;
		}
		// Each call makes a Handler bound to the main looper, so the Toast is built there whatever
		// thread called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
