/*
 * A view that draws an image behind a fixed, centred frame, darkens everything outside the frame,
 * and lets one finger move the image and two fingers scale it. setDrawable stores the image and
 * frame size and flags the layout for recalculation. The first onDraw, or getCropImage, then sizes
 * the image to cover the frame. Touches change only drawableRect. getCropImage draws the image at
 * that rectangle and cuts out the frame area.
 */
package com.ixvivex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片：图片可以拖动和双指缩放，中间固定大小的方框就是裁剪区域
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int cropWidth;
	private int cropHeight;
	// 图片在控件中的位置
	private Rect drawableRect = new Rect();
	// 裁剪框的位置
	private Rect frameRect = new Rect();
	/**
	 * True until configureBounds runs. setDrawable sets it again so that a new image is re-centred
	 * and re-scaled.
	 */
	private boolean isFirst = true;
	/**
	 * Previous touch position, used to turn each move into an offset.
	 */
	private float lastX, lastY;
	/**
	 * Finger gap at the last two-finger event, so each move zooms by the ratio of the new gap to
	 * the old one.
	 */
	private float lastDistance;
	private Paint shadowPaint = new Paint();
	private Paint framePaint = new Paint();

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		shadowPaint.setColor(Color.parseColor("#99000000"));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	/**
	 * 设置要裁剪的图片和裁剪框的宽高（像素）
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.mDrawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		this.isFirst = true;
		invalidate();
	}

	private void configureBounds() {
		int w = getWidth();
		int h = getHeight();
		// The frame is clamped to the view so it never runs past the edges. For example, a 600x400
		// frame in a 480x800 view becomes 480x400.
		int cw = Math.min(cropWidth, w);
		int ch = Math.min(cropHeight, h);
		frameRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		// A drawable with no intrinsic size reports -1. The frame size is used instead, so the
		// scale stays positive and finite.
		int dw = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : cw;
		int dh = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : ch;
		// 图片缩放到刚好盖住裁剪框
		float scale = Math.max((float) cw / dw, (float) ch / dh);
		// Taking the larger ratio makes both sides at least as large as the frame. For example, a
		// 1000x500 image with a 400x400 frame gets max(0.4, 0.8) = 0.8, giving 800x400.
		int sw = (int) (dw * scale);
		int sh = (int) (dh * scale);
		// Centred the same way as the frame, so at the start the frame sits over the middle of the
		// image.
		drawableRect.set((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
		isFirst = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until there is an image and the view has been laid out, because
		// configureBounds needs the real width and height.
		if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (isFirst) {
			configureBounds();
		}
		mDrawable.setBounds(drawableRect);
		mDrawable.draw(canvas);
		// 裁剪框以外变暗
		canvas.drawRect(0, 0, getWidth(), frameRect.top, shadowPaint);
		// The top and bottom strips span the full width and the side strips cover only the frame's
		// height, so no area is darkened twice.
		canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), shadowPaint);
		canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, shadowPaint);
		canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, shadowPaint);
		canvas.drawRect(frameRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return super.onTouchEvent(event);
		}
		// Masking removes the pointer-index bits, so second-finger down and up events match their
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				// A gap of 10 pixels or less on either side is skipped, so fingers that nearly
				// touch do not produce huge ratios. For example, going from 200 to 220 zooms by
				// 1.1.
				if (lastDistance > 10 && d > 10) {
					zoom(d / lastDistance);
				}
				lastDistance = d;
			} else {
				// One finger moves the image by the change since the last event. The int cast
				// drops any fraction of a pixel.
				drawableRect.offset((int) (event.getX() - lastX), (int) (event.getY() - lastY));
			}
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一根手指后从剩下的手指位置继续拖动
			int index = event.getActionIndex() == 0 ? 1 : 0;
			// With two fingers down, the remaining finger is the other index. Without this, the
			// next move would jump by the distance between the two fingers.
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming after ACTION_DOWN.
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales about the image centre. A step that would make the image narrower or shorter than the
	 * frame is ignored entirely.
	 */
	private void zoom(float scale) {
		int cx = drawableRect.centerX();
		int cy = drawableRect.centerY();
		// These are half sizes. For example, 400 wide at scale 1.1 gives w = 220 and a rectangle
		// 440 wide.
		int w = (int) (drawableRect.width() * scale / 2);
		int h = (int) (drawableRect.height() * scale / 2);
		if (w * 2 < frameRect.width() || h * 2 < frameRect.height()) {
			return;
		}
		drawableRect.set(cx - w, cy - h, cx + w, cy + h);
	}

	/**
	 * 返回裁剪框内的图片
	 */
	public Bitmap getCropImage() {
		// Computes the layout first if the view was never drawn, so a crop taken right after
		// setDrawable still uses the covering layout.
		if (isFirst && mDrawable != null && getWidth() > 0 && getHeight() > 0) {
			configureBounds();
		}
		// Drawn at the view's size, so drawableRect and frameRect coordinates map one to one onto
		// this bitmap.
		Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(full);
		mDrawable.setBounds(drawableRect);
		mDrawable.draw(canvas);
		Bitmap crop = Bitmap.createBitmap(full, frameRect.left, frameRect.top,
				frameRect.width(), frameRect.height());
		// full is recycled only when crop is a different object, so the bitmap returned is never
		// recycled.
		if (crop != full) {
			full.recycle();
		}
		return crop;
	}
}
