// Stand-in for GPUImage for Android's sharpen filter: keeps the sharpness; passthrough shader,
// nothing is sharpened.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
	private float mSharpness;

	public GPUImageSharpenFilter() {
		super();
	}

	public void setSharpness(float sharpness) {
		mSharpness = sharpness;
	}
}
