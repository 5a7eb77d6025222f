package com.ixvivex;

import android.app.Dialog;
import android.view.WindowManagerGlobal;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests that open screens: at each test's end it takes every window (screens, dialogs)
 * off the display, so that timers and threads a test leaves running can no longer lay them out
 * while the next test is being set up. Dialogs are dismissed first, so that a late answer that
 * cancels its loading dialog finds it already closed.
 */
public abstract class ScreenTest {

	@After
	public void closeWindows() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}
}
