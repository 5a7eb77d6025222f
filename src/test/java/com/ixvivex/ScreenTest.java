package com.ixvivex;

import android.view.WindowManagerGlobal;

import org.junit.After;

/**
 * Base of the tests that open screens: at each test's end it takes every window (screens, dialogs)
 * off the display, so that timers and threads a test leaves running can no longer lay them out
 * while the next test is being set up.
 */
public abstract class ScreenTest {

	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}
}
