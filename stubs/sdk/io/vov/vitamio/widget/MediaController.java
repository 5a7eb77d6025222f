// Stand-in for Vitamio's widget.MediaController, the 3-argument form (context, fromXml, container).
// The player's controls are the app's own views in the container, so it draws nothing itself.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	public MediaController(Context context, boolean fromXml, View container) {
		super(context);
	}
}
