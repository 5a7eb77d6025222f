/*
 * Draws four pie slices on the left half and a colour-keyed legend on the right, one row per
 * slice. Slices start at the top and run clockwise, each sweeping its angle times the animation
 * progress. start either sets that progress to 1 or animates it over two seconds.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 成绩分布饼图：humidity 是每块的角度，str 是每块的说明，都是 4 项。设置后调用 start。
 */
public class PinChart extends View {

	private static final int[] COLORS = { Color.parseColor("#39AC6A"),
			Color.parseColor("#6DCAEC"), Color.parseColor("#F5A623"), Color.parseColor("#E94F4F") };

	public float[] humidity = new float[4];
	public String[] str = new String[4];
	// 动画进度 0~1
	private float aniProgress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PinChart(Context context) {
		super(context);
	}

	public PinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * flag 为 2（可刷新）时用 2 秒画出来，否则直接画出结果
	 */
	public void start(int flag) {
		if (flag != 2) {
			aniProgress = 1;
			invalidate();
			return;
		}
		Animation ani = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				aniProgress = interpolatedTime;
				invalidate();
			}
		};
		ani.setDuration(2000);
		startAnimation(ani);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		// 左边画饼，右边是图例
		float radius = Math.min(getWidth() / 2f, getHeight()) / 2f - 10 * density;
		// Example: a 400x200 view at density 1 gives radius min(200, 200) / 2 - 10 = 90, centred
		// at x 110, with legend squares at x 220.
		float cx = getWidth() / 4f + 10 * density;
		float cy = getHeight() / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float startAngle = -90;
		paint.setTextSize(14 * density);
		for (int i = 0; i < 4; i++) {
			paint.setColor(COLORS[i]);
			float sweep = humidity[i] * aniProgress;
			// Angles add up from -90, so the slices form a full circle only when the four values
			// total 360.
			canvas.drawArc(oval, startAngle, sweep, true, paint);
			startAngle += sweep;
			// Legend rows sit 30dp apart, starting 45dp above the middle.
			float ly = cy - 45 * density + i * 30 * density;
			float lx = getWidth() / 2f + 20 * density;
			canvas.drawRect(lx, ly, lx + 14 * density, ly + 14 * density, paint);
			if (str[i] != null) {
				// The shared paint switches to the text colour here, and back to the slice colour
				// at the next loop.
				paint.setColor(Color.parseColor("#333333"));
				canvas.drawText(str[i], lx + 22 * density, ly + 12 * density, paint);
			}
		}
	}
}
