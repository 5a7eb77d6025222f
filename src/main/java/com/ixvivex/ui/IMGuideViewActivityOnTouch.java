/*
 * Decides from the touch position whether the tutorial in IMGuideViewActivity moves on. Each
 * instance is fixed to one step, and its allowed area is a band of the view's height or width; for
 * a view 1000 pixels tall, step 0 advances on any touch with y between 200 and 500. The event's
 * action is not checked, and false is returned, so the event is left unconsumed.
 */
package com.ixvivex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.ixvivex.ecdemo.ui.group.GroupAddOrFindActivity;
import com.ixvivex.widgets.CustomDialog;

class IMGuideViewActivityOnTouch implements View.OnTouchListener {
	int index;
	Context context;
	public static final String CLICL_OK = "请点击“确定”按钮";
	public static final String GUIDE_OVER = "恭喜您学会了该功能的使用，赶紧去结识更多的小伙伴吧~";

	IMGuideViewActivityOnTouch(int index, Context context) {
		this.index = index;
		this.context = context;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The casts assume context is an IMGuideViewActivity, which is what that class passes when
		// it creates these listeners.
		switch (index) {
		case 0:
			if (event.getX() > 0
					&& (event.getY() > (v.getHeight() * 0.2) && event.getY() < (v
							.getHeight() * 0.5))) {
				((IMGuideViewActivity) context).show(1);
			}
			break;
		case 1:
			if (event.getX() > 0
					&& (event.getY() > (v.getHeight() * 0.15) && event.getY() < (v
							.getHeight() * 0.4))) {
				((IMGuideViewActivity) context).show(2);
			}
			break;
		case 2:
			// Step 2 advances only in the top-right corner, right of 70% of the width and inside
			// the top 20% of the height; a tap further left within the 10–20% height band shows
			// the CLICL_OK prompt instead.
			if (event.getX() > (v.getWidth() * 0.7)
					&& (event.getY() > 0 && event.getY() < (v.getHeight() * 0.2))) {
				((IMGuideViewActivity) context).show(3);
			} else if (event.getX() > 0
					&& event.getX() < (v.getWidth() * 0.7)
					&& (event.getY() > (v.getHeight() * 0.1) && event.getY() < (v
							.getHeight() * 0.2))) {
				showDialogmessage(CLICL_OK);
			}
			break;
		case 3:
			if (event.getX() > 0
					&& (event.getY() > (v.getHeight() * 0.2) && event.getY() < (v
							.getHeight() * 0.4))) {
				((IMGuideViewActivity) context).show(4);
			}
			break;
		case 4:
			if (event.getX() > 0
					&& (event.getY() > (v.getHeight() * 0.5) && event.getY() < (v
							.getHeight() * 0.7))) {
				showDialogmessage(GUIDE_OVER);
			}
			break;

		}
		return false;
	}

	/**
	 * Confirming the CLICL_OK prompt only closes it. Any other message reads voipAccount and
	 * voipPwd from "SXW" and, when both are non-empty, opens GroupAddOrFindActivity and closes the
	 * tutorial; otherwise it shows a new dialog whose confirm runs this same check.
	 */
	public void showDialogmessage(final String message) {
		new CustomDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialogInterface, int i) {
								if (CLICL_OK.equals(message)) {
									dialogInterface.dismiss();
								} else {
									SharedPreferences spUser = context
											.getSharedPreferences(
													"SXW",
													Context.MODE_PRIVATE);
									String voipAccount = spUser.getString(
											"voipAccount", "");
									String voipPwd = spUser.getString(
											"voipPwd", "");
									dialogInterface.dismiss();

									if (voipAccount != null
											&& !voipAccount.equals("")
											&& voipPwd != null
											&& !voipPwd.equals("")) {
										Intent intent2 = new Intent(context,
												GroupAddOrFindActivity.class);
										context.startActivity(intent2);
										((IMGuideViewActivity) context).finish();

									} else {

										showDialogmessage("数据缺失，无法启动IM！");
									}
								}
							}
						}).create().show();
	}

}
