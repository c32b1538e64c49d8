// Stand-in for GPUImage for Android's vignette filter: keeps centre, colour, start and end;
// passthrough shader, no vignette is drawn.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
	private final PointF mCenter;
	private final float[] mColor;
	private final float mStart;
	private final float mEnd;

	public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
		super();
		mCenter = center;
		mColor = color;
		mStart = start;
		mEnd = end;
	}
}
