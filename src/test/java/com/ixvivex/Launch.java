package com.ixvivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivex.ui.GoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (run by the README's start command, not by `mvn test`): starts
 * the stand-in backend, creates GoActivity, follows the activity it starts and prints that screen's
 * class and visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in backend at " + TestBackend.start().url());
		Activity go = Robolectric.buildActivity(GoActivity.class).setup().get();
		Intent next = shadowOf(go).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println(screen.getName());
		print(shown.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().length() > 0 ? t.getText().toString() : "" + (t.getHint() == null ? "" : "[" + t.getHint() + "]");
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
