package com.ixvivex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.ixvivex.stub.Backend;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in backend once per JVM and points the app at it; waits on the app's threads. */
public class TestBackend {

	private static Backend backend;

	public static synchronized Backend start() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("ixvivex.server", backend.url());
		}
		return backend;
	}

	/** The method the stand-in backend now runs for {@code method} under {@code path}, for a test to put back. */
	@SuppressWarnings("unchecked")
	public static Backend.Method route(String path, String method) throws Exception {
		Map<String, Map<String, Backend.Method>> routes = ReflectionHelpers.getField(start(), "routes");
		return routes.get(path.toLowerCase()).get(method);
	}

	/** Runs the main looper until {@code done} holds (the app's calls run on worker threads). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Waits, without running the main looper, until an app thread posts to it or {@code done} holds. */
	public static void waitForPost(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle() && !done.call(); i++) {
			Thread.sleep(25);
		}
	}

	/**
	 * The rows a list shows once it has taken in its adapter's last change, else -1: the app's
	 * threads fill an adapter's rows before they post the change to the list.
	 */
	public static int rows(AdapterView<?> list) {
		return list.getCount() == list.getAdapter().getCount() ? list.getCount() : -1;
	}
}
