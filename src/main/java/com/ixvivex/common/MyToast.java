/*
 * Thin wrapper that builds a standard toast with the given text and duration.
 */
package com.ixvivex.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 返回一个未显示的提示，调用方自己 show()
 */
public class MyToast {

	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
