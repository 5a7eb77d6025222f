/*
 * Inflates the share layout into a full-width popup and sends clicks on all five platform buttons
 * to one caller listener, which tells them apart by view id. The popup closes only through
 * dismiss(), the cancel button or a touch outside.
 */
package com.ixvivex.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvivex.R;

/**
 * 分享弹窗：各平台的点击交给调用方的监听（按 id 区分），由调用方关闭弹窗。
 * 只提供 View 作位置参照的 showAtLocation，调用方可以直接传 findViewById 的结果。
 */
public class SharePopupWindow {

	/**
	 * Each id must exist in the inflated layout; if findViewById returned null here, the
	 * constructor would throw.
	 */
	private static final int[] SHARE_IDS = { R.id.share_wechat, R.id.share_wechatM,
			R.id.share_QQ, R.id.share_QQzone, R.id.share_sina };

	private PopupWindow popupWindow;

	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.shared_popup_share, null);
		for (int id : SHARE_IDS) {
			view.findViewById(id).setOnClickListener(itemsOnClick);
		}
		view.findViewById(R.id.shared_share_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// The last argument makes the popup focusable, so it takes key input while shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击弹窗外面才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
