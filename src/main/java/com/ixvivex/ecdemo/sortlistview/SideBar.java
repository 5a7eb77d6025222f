/*
 * Draws the index letters evenly down the view's full height and turns vertical touches into
 * letter choices. dispatchTouchEvent maps the touch y to an index. When that index changes, it
 * stores it in choose, tells the listener and updates the floating TextView. Release or cancel
 * clears choose and hides that TextView. onDraw highlights the letter at choose, so every event
 * ends with invalidate to redraw.
 */
package com.ixvivex.ecdemo.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条；按住字母时在 setTextView 给的浮层中显示该字母
 */
public class SideBar extends View {

	/**
	 * Both onDraw and the touch mapping divide the view by this array's length, so changing it
	 * changes the whole strip.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// With 27 letters and a view 540 pixels high, each slot is 20 pixels. Letter i is drawn
		// with its baseline at the bottom of slot i.
		float singleHeight = (float) height / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
			float x = width / 2 - paint.measureText(b[i]) / 2;
			canvas.drawText(b[i], x, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: with height 540, a touch at y 100 gives (int)(100 / 540 * 27) = 5, which is
		// "F". Touches above or below the view give an index out of range, and it is ignored.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true consumes every event, so the strip keeps receiving the rest of the
		// gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}
}
