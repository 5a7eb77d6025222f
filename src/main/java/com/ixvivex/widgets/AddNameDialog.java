/*
 * Builds an input dialog from the shared input layout. The Builder collects the title, button
 * texts and listeners, and create inflates the layout and wires the buttons. On the positive
 * button the trimmed input goes to the callback first, then the positive listener runs, and
 * neither path closes the dialog by itself. Subclass builders change which fields show, and how
 * the input becomes text, by overriding initInput and getInput.
 */
package com.ixvivex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 输入试卷名称的对话框。点确认时先把输入的文字交给 DialogCallBackListener，
 * 由它检查输入并决定是否关闭对话框。
 */
public class AddNameDialog extends Dialog {

	public interface DialogCallBackListener {
		void callBack(String msg, DialogInterface dialog);
	}

	public AddNameDialog(Context context) {
		super(context, R.style.shared_dialog);
	}

	public static class Builder {
		protected Context context;
		private String title;
		private DialogCallBackListener callBackListener;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCallBackListener(DialogCallBackListener listener) {
			this.callBackListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置输入框，second 默认不显示
		 */
		protected void initInput(EditText first, EditText second) {
			first.setHint("请输入名称");
		}

		/**
		 * 交给 DialogCallBackListener 的文字
		 */
		protected String getInput(EditText first, EditText second) {
			// The text is trimmed, so input of only spaces arrives as an empty string.
			return first.getText().toString().trim();
		}

		public AddNameDialog create() {
			// Final so the click listeners below can hand this same dialog to the callbacks.
			final AddNameDialog dialog = new AddNameDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.shared_dialog_input, null);
			((TextView) layout.findViewById(R.id.shared_input_title)).setText(title);
			final EditText first = (EditText) layout.findViewById(R.id.shared_input_first);
			final EditText second = (EditText) layout.findViewById(R.id.shared_input_second);
			initInput(first, second);
			Button positive = (Button) layout.findViewById(R.id.shared_input_positive);
			Button negative = (Button) layout.findViewById(R.id.shared_input_negative);
			// A null text keeps whatever label the layout defines.
			if (positiveText != null) {
				positive.setText(positiveText);
			}
			if (negativeText != null) {
				negative.setText(negativeText);
			}
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback receives the dialog so it can dismiss only after the input
					// passes its checks. With no callback and no positive listener, the click does
					// nothing.
					if (callBackListener != null) {
						callBackListener.callBack(getInput(first, second), dialog);
					}
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A negative listener replaces the default dismiss, so it must close the
					// dialog itself if it should close.
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
