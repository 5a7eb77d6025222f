/*
 * Builds a title-less dialog in code: one row holding a spinning ProgressBar and a label taken
 * from a string resource id.
 */
package com.ixvivex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加提示文字的等待框
 */
public class ECProgressDialog extends Dialog {

	public ECProgressDialog(Context context, int resId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels by the screen density. It is used around the row and as the
		// gap between the spinner and the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(padding, padding, padding, padding);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(resId);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}
}
