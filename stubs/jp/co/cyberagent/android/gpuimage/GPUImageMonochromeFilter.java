// Stand-in for GPUImage for Android's monochrome filter: keeps intensity and RGBA colour;
// passthrough shader, no tint is drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	private final float mIntensity;
	private final float[] mColor;

	public GPUImageMonochromeFilter(float intensity, float[] color) {
		super();
		mIntensity = intensity;
		mColor = color;
	}
}
