/*
 * Base for the IM screens. onCreate inflates the subclass's layout, and hideSoftKeyboard closes
 * the keyboard. registerReceiver hooks in-app LocalBroadcastManager broadcasts for the given
 * actions to handleReceiver, which subclasses override. The single receiver is unregistered in
 * onDestroy.
 */
package com.ixvivex.ecdemo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * IM 页面基类：内容为 getLayoutId() 的布局，可注册应用内广播
 */
public abstract class ECSuperActivity extends Activity {

	private BroadcastReceiver mReceiver;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	public void hideSoftKeyboard() {
		// With a focused view the keyboard is hidden through that view's window token; with none,
		// the window's soft input mode is set to hidden instead.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/** 接收这些应用内广播，交给 handleReceiver */
	protected void registerReceiver(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// One receiver is created lazily and reused, so a second call registers the same receiver
		// with another filter. The single unregister in onDestroy removes all its registrations.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					handleReceiver(context, intent);
				}
			};
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	/**
	 * Does nothing by default; subclasses override it to act on the actions they registered.
	 */
	protected void handleReceiver(Context context, Intent intent) {
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
