/*
 * Turns the name dialog into a two-field voucher form by overriding the builder's input hooks.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * 输入代金券兑换号和密码的对话框。交给 DialogCallBackListener 的文字是“兑换号,密码”，
 * 两项都没填时是空串。
 */
public class AddVoucherDialog extends AddNameDialog {

	public AddVoucherDialog(Context context) {
		super(context);
	}

	public static class Builder extends AddNameDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Overridden only to return this subclass's Builder, so chained calls keep its type.
		 */
		@Override
		public Builder setTitle(String title) {
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setCallBackListener(DialogCallBackListener listener) {
			super.setCallBackListener(listener);
			return this;
		}

		@Override
		protected void initInput(EditText first, EditText second) {
			first.setHint("请输入兑换号");
			second.setHint("请输入密码");
			second.setVisibility(View.VISIBLE);
		}

		@Override
		protected String getInput(EditText first, EditText second) {
			// If only one field is filled, the other side is empty; for example, number A1 with no
			// password gives "A1,".
			String number = first.getText().toString().trim();
			String pwd = second.getText().toString().trim();
			if (number.length() == 0 && pwd.length() == 0) {
				return "";
			}
			return number + "," + pwd;
		}
	}
}
