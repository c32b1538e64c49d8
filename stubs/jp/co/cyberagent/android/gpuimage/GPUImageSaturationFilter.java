// Stand-in for GPUImage for Android's saturation filter: keeps the saturation (1.0 = unchanged);
// passthrough shader, nothing is drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
	private final float mSaturation;

	public GPUImageSaturationFilter(float saturation) {
		super();
		mSaturation = saturation;
	}
}
