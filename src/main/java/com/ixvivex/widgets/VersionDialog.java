/*
 * Wraps CustomDialog.Builder, passing each setter straight through and presetting the title;
 * create() makes a forced-update dialog non-cancelable.
 */
package com.ixvivex.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 新版本提示框。强制更新时不能用返回键或点外面关闭。
 */
public class VersionDialog {

	public static class Builder {
		private CustomDialog.Builder builder;
		private boolean force;

		public Builder(Context context) {
			// Defaults to an optional update.
			this(context, false);
		}

		public Builder(Context context, boolean force) {
			this.builder = new CustomDialog.Builder(context);
			this.force = force;
			builder.setTitle("发现新版本");
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Dialog create() {
			Dialog dialog = builder.create();
			// With force true this is setCancelable(false), which stops both the back key and an
			// outside touch from cancelling the dialog; button listeners still run.
			dialog.setCancelable(!force);
			return dialog;
		}
	}
}
