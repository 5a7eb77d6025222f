/*
 * Fixes the colour argument of Universal Image Loader's CircleBitmapDisplayer, so callers choose
 * only the width.
 */
package com.ixvivex.widgets;

import android.graphics.Color;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 把头像显示成圆形，strokeWidth 是白色描边的宽度（像素），0 为不描边
 */
public class Displayer extends CircleBitmapDisplayer {

	public Displayer(int strokeWidth) {
		super(Color.WHITE, strokeWidth);
	}
}
