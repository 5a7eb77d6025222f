/*
 * Inflates the shared loading layout into a Dialog with the shared style, optionally replacing its
 * message text.
 */
package com.ixvivex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 加载中提示框。返回的对话框还没有显示，由调用方 show()。
 */
public class Loading {

	public static Dialog showloading(Context context) {
		return showloading(null, context);
	}

	public static Dialog showloading(String msg, Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.shared_dialog_loading, null);
		if (msg != null) {
			((TextView) layout.findViewById(R.id.shared_loading_msg)).setText(msg);
		}
		Dialog dialog = new Dialog(context, R.style.shared_dialog);
		// Touches outside do not close it, but the back key still can, since a Dialog stays
		// cancelable by default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
