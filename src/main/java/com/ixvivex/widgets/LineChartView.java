/*
 * Draws two axes, their labels, and a two-segment line whose peak sits at fraction hpart along the
 * x axis and at height 1 - hpart. Callers set the public fields directly, then call start, which
 * either sets the progress to 1 or animates it from 0 to 1. Each frame redraws with the peak
 * scaled by that progress.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 年级排名图：横轴从 0 到总人数，折线在“我的名次”处到达最高点，名次越靠前越高。
 * 先设置 str（{纵轴文字, 名次文字, 总人数文字, 原点文字}）和 hpart（名次/总人数），再调用 start。
 */
public class LineChartView extends View {

	public String[] str;
	public float hpart;
	// 动画进度 0~1
	private float aniProgress;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context) {
		super(context);
	}

	public LineChartView(Context context, AttributeSet attrs) {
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
		// Nothing is drawn until str has its four labels.
		if (str == null || str.length < 4) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// The 40dp side margins and 30dp top and bottom margins leave room for the labels.
		float left = 40 * density;
		float right = getWidth() - 40 * density;
		float top = 30 * density;
		float bottom = getHeight() - 30 * density;
		// 坐标轴
		linePaint.setColor(Color.DKGRAY);
		linePaint.setStrokeWidth(density);
		canvas.drawLine(left, bottom, right, bottom, linePaint);
		canvas.drawLine(left, bottom, left, top, linePaint);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(str[0], left - 4 * density, top + 6 * density, textPaint);
		canvas.drawText(str[3], left - 4 * density, bottom + 14 * density, textPaint);
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(str[2], right, bottom + 18 * density, textPaint);
		// 折线：原点 -> 我的名次（最高点）-> 末尾
		float x = left + (right - left) * hpart * aniProgress;
		// Example: hpart 0.25 on a 400x200 plot at full progress puts the peak 100 right of the
		// origin and 150 above it. Mid-animation both offsets shrink, so the peak slides out from
		// the origin.
		float y = bottom - (bottom - top) * (1 - hpart) * aniProgress;
		linePaint.setColor(Color.parseColor("#6DCAEC"));
		linePaint.setStrokeWidth(2 * density);
		canvas.drawLine(left, bottom, x, y, linePaint);
		canvas.drawLine(x, y, right, bottom, linePaint);
		canvas.drawCircle(x, y, 4 * density, linePaint);
		textPaint.setColor(Color.parseColor("#39AC6A"));
		// str[1] is centred 10dp above the peak and moves with it.
		canvas.drawText(str[1], x, y - 10 * density, textPaint);
	}
}
