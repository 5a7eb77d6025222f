/*
 * Shows a short toast for any caller that has a Context.
 */
package com.seldaria;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
