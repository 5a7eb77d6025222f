/*
 * Builds a full-width dialog pinned to the bottom of the window, holding rows the caller adds and
 * a fixed cancel row. builder() must run before every other method, because it creates the Dialog
 * and the row container that the other methods use without null checks. Each row closes the dialog
 * and then reports its 1-based position.
 */
package com.ixvivex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 从屏幕底部弹出的选择列表，最下面是“取消”。
 * 用法：new SelectDialog(ctx).builder().addSelectItem(...)....show()
 */
public class SelectDialog {

	public enum SelectItemColor {
		Gray("#333333");

		/**
		 * A hex string that Color.parseColor reads for every row added in this color.
		 */
		private String color;

		private SelectItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSelectItemClickListener {
		/**
		 * @param which 选项的序号，从 1 开始
		 */
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout content;

	public SelectDialog(Context context) {
		this.context = context;
	}

	public SelectDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.shared_dialog_select, null);
		content = (LinearLayout) view.findViewById(R.id.shared_select_content);
		view.findViewById(R.id.shared_select_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog is read when the click happens, and by then builder() has
						// assigned it below.
						dialog.dismiss();
					}
				});
		dialog = new Dialog(context, R.style.shared_dialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public SelectDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public SelectDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public SelectDialog addSelectItem(String text, SelectItemColor color,
			final OnSelectItemClickListener listener) {
		// This is taken before addView, so with two rows already present the new row reports 3.
		final int which = content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(17);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.parseColor(color.color));
		item.setBackgroundResource(android.R.drawable.list_selector_background);
		float density = context.getResources().getDisplayMetrics().density;
		item.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first means a listener that opens another dialog does not find this one
				// still on screen.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
