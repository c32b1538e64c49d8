package com.ixrivan.effectsart.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker or text overlay inside the overlay layer. The image is the background. The place is
 * kept as translation, so new LayoutParams from the editors do not move it, and the parent's
 * drawing cache and touch hit-testing both follow translation, rotation and scale.
 */
public class PhotoView extends RelativeLayout {

	public interface OnPhotoListener {
		void onModifyPhoto(PhotoView view);
	}

	private OnPhotoListener listener;
	private RelativeLayout rlcontrol, rltext, rladjust, rlstickercontrol;
	private ImageView ivBoder;
	private float lastX, lastY;

	public PhotoView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	public void setListener(OnPhotoListener listener, RelativeLayout rlcontrol,
			RelativeLayout rltext, RelativeLayout rladjust,
			RelativeLayout rlstickercontrol, ImageView ivBoder) {
		this.listener = listener;
		this.rlcontrol = rlcontrol;
		this.rltext = rltext;
		this.rladjust = rladjust;
		this.rlstickercontrol = rlstickercontrol;
		this.ivBoder = ivBoder;
	}

	public void setXY(int x, int y) {
		setTranslationX(x);
		setTranslationY(y);
	}

	public void RotateView(float degrees) {
		setRotation(getRotation() + degrees);
		listener.onModifyPhoto(this);
	}

	/** step is a fraction of the original size: 0.1 adds ten percent. */
	public void ZoomView(float step) {
		setScaleX(getScaleX() + step);
		setScaleY(getScaleY() + step);
		listener.onModifyPhoto(this);
	}

	public void MoveViewHorizontal(int px) {
		setTranslationX(getTranslationX() + px);
		listener.onModifyPhoto(this);
	}

	public void MoveViewVertical(int px) {
		setTranslationY(getTranslationY() + px);
		listener.onModifyPhoto(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are in screen space, so the drag follows the finger whatever the
		// rotation and scale are.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			select();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
			lastX = event.getRawX();
			lastY = event.getRawY();
			if (dx != 0 || dy != 0) {
				setTranslationX(getTranslationX() + dx);
				setTranslationY(getTranslationY() + dy);
				listener.onModifyPhoto(this);
			}
			break;
		}
		// Consumed, so the overlay layer's click listener (which deselects) does not fire.
		return true;
	}

	private void select() {
		rlcontrol.setVisibility(View.GONE);
		rltext.setVisibility(View.GONE);
		rladjust.setVisibility(View.GONE);
		rlstickercontrol.setVisibility(View.VISIBLE);
		// The border is one shared view; it moves here from whichever overlay holds it.
		if (ivBoder.getParent() != this) {
			if (ivBoder.getParent() != null) {
				((ViewGroup) ivBoder.getParent()).removeView(ivBoder);
			}
			addView(ivBoder, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
