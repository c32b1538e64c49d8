// Stand-in for GPUImage for Android's Sobel edge detection: passthrough shader; no edges are
// found.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
	public GPUImageSobelEdgeDetection() {
		super();
	}
}
