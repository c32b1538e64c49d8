// Stand-in for GPUImage for Android's GPUImageView. GL does not run here, so it is an ImageView
// that shows the picture unfiltered, scaled to fit, and only keeps the filter set on it.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
	private Bitmap mBitmap;
	// Set from the editors' background task, read on the main thread.
	private volatile GPUImageFilter mFilter;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public GPUImageFilter getFilter() {
		return mFilter;
	}

	// May be called off the main thread.
	public void requestRender() {
		postInvalidate();
	}

	public void EmptyBitmap() {
		mBitmap = null;
		setImageDrawable(null);
	}

	// The picture shown; no filter is applied to it.
	public Bitmap getCurrent() {
		return mBitmap;
	}
}
