/*
 * Draws a grey track circle and a progress arc starting at the top. For the default style it is a
 * stroked ring with a centred percentage; for any other style value it is a filled sector with no
 * text. Colours, sizes, max and style come from XML attributes with defaults, and setProgress
 * clamps the value and then schedules a redraw.
 */
package com.ixvivex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvivex.R;

/**
 * 圆环进度条，中间显示百分比。setProgress 可以在子线程调用。
 */
public class RoundProgressBar extends View {

	private static final int STROKE = 0;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#DDDDDD"));
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				Color.parseColor("#39AC6A"));
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor1, Color.parseColor("#39AC6A"));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize1, 18 * density);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 6 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Insetting by half the stroke width keeps the ring inside the view.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		// 底圈
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(cx, cy, radius, paint);
		// 进度
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		// Example: progress 25 of max 100 sweeps 90 degrees, a quarter turn clockwise from -90.
		float sweep = 360f * progress / max;
		if (style == STROKE) {
			canvas.drawArc(oval, -90, sweep, false, paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(oval, -90, sweep, true, paint);
		}
		// 百分比
		int percent = (int) (100f * progress / max);
		if (textIsDisplayable && style == STROKE) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// percent is truncated, so progress 1 of max 3 shows 33%.
			String text = percent + "%";
			float textWidth = paint.measureText(text);
			// Adding half the text size to the baseline roughly centres the digits vertically.
			canvas.drawText(text, cx - textWidth / 2, cy + textSize / 2, paint);
		}
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		// Clamped into 0..max; for example, 150 with max 100 stores 100. postInvalidate lets a
		// background thread request the redraw.
		this.progress = Math.min(progress, max);
		postInvalidate();
	}
}
