// Stand-in for GPUImage for Android's emboss filter: passthrough shader; no emboss is drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
	public GPUImageEmbossFilter() {
		super();
	}
}
