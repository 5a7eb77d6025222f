/*
 * Builds a dialog from the shared custom layout. Every part starts as the layout defines it, and
 * create reveals only the parts that were set. Five button slots, indexed 0 to 4, are kept in
 * parallel arrays: view id, reported which value, text and listener. A slot with text but no
 * listener shows a button that does nothing when tapped.
 */
package com.ixvivex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.R;

/**
 * 公共提示框。只显示设置过的标题、内容、提示和按钮；按钮点击后由监听自己关闭对话框。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.shared_dialog);
	}

	public static class Builder {
		/**
		 * Slot i in BUTTON_IDS pairs with BUTTON_WHICH[i] and with the index each setter passes,
		 * so the order of all three must stay aligned.
		 */
		private static final int[] BUTTON_IDS = { R.id.shared_dialog_positive,
				R.id.shared_dialog_negative, R.id.shared_dialog_centerok,
				R.id.shared_dialog_cancle, R.id.shared_dialog_convertnot };
		/**
		 * Centre OK reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, the same as the
		 * positive and negative slots, so one listener cannot tell them apart by which. convertnot
		 * reports BUTTON_NEUTRAL.
		 */
		private static final int[] BUTTON_WHICH = { DialogInterface.BUTTON_POSITIVE,
				DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
				DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

		private Context context;
		private String title;
		private String message;
		private String hint;
		private View contentView;
		/**
		 * Sized from BUTTON_IDS, so a null entry marks an unset slot.
		 */
		private String[] buttonTexts = new String[BUTTON_IDS.length];
		private DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[BUTTON_IDS.length];

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 内容下方的灰色小字提示
		 */
		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(0, text, listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(1, text, listener);
		}

		/**
		 * 居中的单个确定按钮
		 */
		public Builder setcenterok(String text, DialogInterface.OnClickListener listener) {
			return setButton(2, text, listener);
		}

		public Builder setcancle(String text, DialogInterface.OnClickListener listener) {
			return setButton(3, text, listener);
		}

		public Builder setconvertnot(String text, DialogInterface.OnClickListener listener) {
			return setButton(4, text, listener);
		}

		private Builder setButton(int index, String text, DialogInterface.OnClickListener listener) {
			buttonTexts[index] = text;
			buttonListeners[index] = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.shared_dialog_custom, null);
			showText(layout, R.id.shared_dialog_title, title);
			showText(layout, R.id.shared_dialog_message, message);
			showText(layout, R.id.shared_dialog_hint, hint);
			if (contentView != null) {
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.shared_dialog_content);
				// The view is added to this container, so passing the same view to two create
				// calls would fail because it already has a parent.
				content.addView(contentView);
				content.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < BUTTON_IDS.length; i++) {
				// Unset slots are left untouched and keep the layout's visibility.
				if (buttonTexts[i] == null) {
					continue;
				}
				Button button = (Button) layout.findViewById(BUTTON_IDS[i]);
				button.setText(buttonTexts[i]);
				button.setVisibility(View.VISIBLE);
				// Copied to final locals so each click handler keeps its own slot's listener and
				// which value.
				final DialogInterface.OnClickListener listener = buttonListeners[i];
				final int which = BUTTON_WHICH[i];
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(dialog, which);
						}
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private void showText(View layout, int id, String text) {
			// Null text leaves the view as the layout has it.
			if (text != null) {
				TextView tv = (TextView) layout.findViewById(id);
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}
}
