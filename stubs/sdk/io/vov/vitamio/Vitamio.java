// Stand-in for Vitamio's Vitamio class: the native video libraries it would check for are not needed by the stand-in player.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
