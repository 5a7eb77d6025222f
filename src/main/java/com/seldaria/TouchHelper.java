/*
 * Touch listener that swaps a view's background between two styles: first on press, and second on
 * release, move or cancel. When the type string is "color", both styles are parsed with
 * Color.parseColor, e.g. "#FF0000". Otherwise each is parsed as a decimal drawable resource id.
 */
package com.seldaria;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 控件触摸时变色
 */
public class TouchHelper implements View.OnTouchListener {

	private Context context;
	private String first;
	private String second;
	private String type;

	/**
	 * @param context
	 * @param first
	 * @param second
	 * @param calssid
	 *            选择按下的样式和抬起样式
	 *
	 **/
	public TouchHelper(Context context, String first, String second,
			String calssid) {
		this.context = context;
		this.first = first;
		this.second = second;
		this.type = calssid;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (type.equals("color")) {
				v.setBackgroundColor(Color.parseColor(first));
			} else {
				// A non-numeric first or second throws NumberFormatException here, on the first
				// touch rather than at construction.
				v.setBackgroundDrawable(context.getResources().getDrawable(
						Integer.parseInt(first)));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (type.equals("color")) {
				v.setBackgroundColor(Color.parseColor(second));
			} else {
				v.setBackgroundDrawable(context.getResources().getDrawable(
						Integer.parseInt(second)));
			}
			break;
		// Any move restores second, so the pressed style lasts only until the first reported
		// movement.
		case MotionEvent.ACTION_MOVE:
			if (type.equals("color")) {
				v.setBackgroundColor(Color.parseColor(second));
			} else {
				v.setBackgroundDrawable(context.getResources().getDrawable(
						Integer.parseInt(second)));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (type.equals("color")) {
				v.setBackgroundColor(Color.parseColor(second));
			} else {
				v.setBackgroundDrawable(context.getResources().getDrawable(
						Integer.parseInt(second)));
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still run.
		return false;
	}
}
