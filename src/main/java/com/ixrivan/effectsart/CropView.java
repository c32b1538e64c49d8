package com.ixrivan.effectsart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo scaled to fit and centred, with a crop frame over it. The frame is kept in the
 * photo's own pixels: dragging inside it moves it, dragging near an edge or corner (within 24dp)
 * resizes it. It never leaves the photo and never gets smaller than 48dp on screen.
 */
public class CropView extends View {
	private Bitmap bitmap;
	private final RectF frame = new RectF();
	private final RectF start = new RectF();
	private float downX, downY;
	private boolean moving, left, top, right, bottom;
	private final float handle;
	private final Paint paintFrame = new Paint();
	private final Paint paintShade = new Paint();

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handle = 24 * getResources().getDisplayMetrics().density;
		paintFrame.setColor(Color.WHITE);
		paintFrame.setStyle(Paint.Style.STROKE);
		paintFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paintShade.setColor(0x99000000);
	}

	/** Sets the photo; the frame starts centred at 80% of its width and height. */
	public void setBitmap(Bitmap bm) {
		bitmap = bm;
		frame.set(bm.getWidth() * 0.1f, bm.getHeight() * 0.1f, bm.getWidth() * 0.9f, bm.getHeight() * 0.9f);
		invalidate();
	}

	/** The frame in the photo's pixels. */
	public Rect getCropRect() {
		return new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
	}

	/** The part of the photo inside the frame. */
	public Bitmap getCroppedBitmap() {
		Rect r = getCropRect();
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	private float scale() {
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	/** Maps a rectangle in photo pixels to view coordinates. */
	public RectF toView(RectF r) {
		float s = scale();
		float ox = (getWidth() - bitmap.getWidth() * s) / 2, oy = (getHeight() - bitmap.getHeight() * s) / 2;
		return new RectF(ox + r.left * s, oy + r.top * s, ox + r.right * s, oy + r.bottom * s);
	}

	/** The frame in view coordinates, where touches land. */
	public RectF getFrameInView() {
		return toView(frame);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		RectF dst = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		RectF f = toView(frame);
		canvas.drawBitmap(bitmap, null, dst, null);
		canvas.drawRect(dst.left, dst.top, dst.right, f.top, paintShade);
		canvas.drawRect(dst.left, f.bottom, dst.right, dst.bottom, paintShade);
		canvas.drawRect(dst.left, f.top, f.left, f.bottom, paintShade);
		canvas.drawRect(f.right, f.top, dst.right, f.bottom, paintShade);
		canvas.drawRect(f, paintFrame);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF f = toView(frame);
			boolean inY = y > f.top - handle && y < f.bottom + handle;
			boolean inX = x > f.left - handle && x < f.right + handle;
			left = inY && Math.abs(x - f.left) < handle;
			right = inY && !left && Math.abs(x - f.right) < handle;
			top = inX && Math.abs(y - f.top) < handle;
			bottom = inX && !top && Math.abs(y - f.bottom) < handle;
			moving = !(left || right || top || bottom) && f.contains(x, y);
			downX = x;
			downY = y;
			start.set(frame);
			return moving || left || right || top || bottom;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float s = scale(), w = bitmap.getWidth(), h = bitmap.getHeight();
			float dx = (x - downX) / s, dy = (y - downY) / s;
			float min = Math.min(2 * handle / s, Math.min(w, h));
			frame.set(start);
			if (moving) {
				frame.offset(clamp(dx, -start.left, w - start.right), clamp(dy, -start.top, h - start.bottom));
			}
			if (left) {
				frame.left = clamp(start.left + dx, 0, start.right - min);
			}
			if (right) {
				frame.right = clamp(start.right + dx, start.left + min, w);
			}
			if (top) {
				frame.top = clamp(start.top + dy, 0, start.bottom - min);
			}
			if (bottom) {
				frame.bottom = clamp(start.bottom + dy, start.top + min, h);
			}
			invalidate();
			return true;
		}
		return true;
	}

	private static float clamp(float v, float lo, float hi) {
		return Math.max(lo, Math.min(hi, v));
	}
}
