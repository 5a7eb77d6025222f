/*
 * Draws a four-column bar chart with fixed category labels, horizontal grid lines and
 * caller-supplied y-axis labels, and animates bar heights from zero to their targets. Callers set
 * ySteps and progress, then call start(flag). start builds the paints, labels and column bitmap in
 * init and starts HistogramAnimation. Each animation frame scales progress into aniProgress and
 * invalidates, and onDraw sizes each bar against animationl. Touches mark the column under the
 * finger in text and request a redraw.
 */
package com.ixvivex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixvivex.R;

public class HistogramView extends View {
	/**
	 * Read in onDraw for the y-axis labels, so it must be assigned before the first draw; its
	 * length sets how many labels appear, each placed one grid row lower.
	 */
	public String[] ySteps;
	private String[] xWeeks;
	private int[] text;
	/**
	 * Target values per column; onDraw divides by animationl, so a value equal to animationl fills
	 * the full axis height.
	 */
	public long[] progress = new long[4];
	private long[] aniProgress;
	private HistogramAnimation ani;
	private Bitmap bitmap;
	private final int TRUE = 1;

	private Paint paint;
	private Paint rectPaint;
	private Paint xLinePaint;
	private Paint hLinePaint;
	private Paint titlePaint;
	private int flag;
	private float animationl = 1;

	public HistogramView(Context context) {
		super(context);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setanimationl(float animationl){
		this.animationl=animationl;
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		xWeeks = new String[] { "优秀", "良好", "中等", "较差" };
		text = new int[4];
		aniProgress = new long[4];
		ani = new HistogramAnimation();
		ani.setDuration(2000);
		xLinePaint = new Paint();
		hLinePaint = new Paint();
		titlePaint = new Paint();
		paint = new Paint();
		xLinePaint.setColor(Color.DKGRAY);
		hLinePaint.setColor(Color.LTGRAY);
		titlePaint.setColor(Color.BLACK);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.column);
		rectPaint = new Paint();
	}

	/**
	 * init runs on every call, replacing the paints, arrays and animation that onDraw uses, so
	 * start must come before the view draws.
	 */
	public void start(int flag) {
		init();
		this.flag = flag;
		startAnimation(ani);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight() - dp2px(50);
		rectPaint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, getWidth(), getHeight(), rectPaint);
		// 画X轴
		canvas.drawLine(dp2px(30), height + dp2px(3), width - dp2px(30), height + dp2px(3),
				xLinePaint);
		// 轴高度
		int leftHeight = height - dp2px(5);
		// Axis height split into four grid rows; for example, a leftHeight of 400 gives rows 100
		// apart, starting dp2px(10) from the top.
		int hPerHeight = leftHeight / 4;
		hLinePaint.setTextAlign(Paint.Align.CENTER);
		// 画横向网格线
		for (int i = 0; i < 4; i++) {
			canvas.drawLine(dp2px(30), dp2px(10) + i * hPerHeight, width - dp2px(30), dp2px(10) + i
					* hPerHeight, hLinePaint);
		}
		// 画Y轴文字
		titlePaint.setTextAlign(Paint.Align.RIGHT);
		titlePaint.setTextSize(sp2px(12));
		titlePaint.setAntiAlias(true);
		titlePaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < ySteps.length; i++) {
			canvas.drawText(ySteps[i], dp2px(25), dp2px(13) + i * hPerHeight, titlePaint);
		}
		// 画X轴标记
		int xAxisLength = width - dp2px(30);
		// One more slot than labels, so the four columns sit at steps 1 to 4 with a margin on each
		// side; on a 1080-wide view at density 3, xAxisLength 990 gives a step of 198.
		int columCount = xWeeks.length + 1;
		int step = xAxisLength / columCount;
		for (int i = 0; i < columCount - 1; i++) {
			canvas.drawText(xWeeks[i], dp2px(25) + (i + 1) * step, dp2px(20) + height, titlePaint);
		}
		// 画柱状图
		if (aniProgress != null && aniProgress.length > 0) {
			for (int i = 0; i < aniProgress.length; i++) {
				long value = aniProgress[i];
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(sp2px(15));
				paint.setColor(Color.parseColor("#6DCAEC"));
				Rect rect = new Rect();
				rect.left = (i + 1) * step;
				rect.right = dp2px(30) + (i + 1) * step;
				// 计算柱状图高度
				int rh = (int) (leftHeight - leftHeight * (value / animationl));
				rect.top = dp2px(10) + rh;
				rect.bottom = height;
				canvas.drawBitmap(bitmap, null, rect, paint);
				canvas.drawText(value + "", (i + 1) * step + dp2px(15)
						- dp2px(15), rh + dp2px(5), paint);
			}
		}
	}

	private int dp2px(int value) {
		float v = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.625 is
		// 78.75 + 0.5, which gives 79.
		return (int) (value * v + 0.5f);
	}

	private int sp2px(int value) {
		float v = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (value * v + 0.5f);
	}

	private class HistogramAnimation extends Animation {
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Before the end, each bar is a linear share of its target: progress 80 at
			// interpolatedTime 0.25 gives 20; the final frame copies the exact targets so
			// truncation leaves no shortfall.
			if (interpolatedTime < 1.0f) {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = (int) (progress[i] * interpolatedTime);
				}
			} else {
				for (int i = 0; i < aniProgress.length; i++) {
					aniProgress[i] = progress[i];
				}
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same spacing as onDraw: four columns placed in five equal steps across the width minus
		// 30 dp.
		int step = (getWidth() - dp2px(30)) / 5;
		int x = (int) event.getX();
		for (int i = 0; i < 4; i++) {
			// The bounds simplify to (i+1)*step and (i+1)*step + 30 dp, the same left and right
			// edges onDraw gives bar i; with step 198 and 15 dp = 45 px, bar 0 spans 198 to 288.
			if (x > dp2px(15) + (i + 1) * step - dp2px(15)
					&& x < dp2px(15) + (i + 1) * step + dp2px(15)) {
				// After this loop exactly one entry is 1, the hit column, and the rest are
				// cleared.
				text[i] = 1;
				for (int j = 0; j < 4; j++) {
					if (i != j) {
						text[j] = 0;
					}
				}
				// invalidate is for the UI thread; postInvalidate queues the redraw when running
				// on any other thread.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					invalidate();
				} else {
					postInvalidate();
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
