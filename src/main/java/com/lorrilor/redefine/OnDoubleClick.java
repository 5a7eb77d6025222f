/*
 * The double-tap callback returns false, so double taps are not consumed here.
 */
package com.lorrilor.redefine;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 监听双击事件
 *
 */
public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

}
