// Stand-in for GPUImage for Android's colour lookup filter: keeps the lookup table bitmap
// (setBitmap/getBitmap) with a passthrough shader; no colours are looked up.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
	public GPUImageLookupFilter() {
		super(NO_FILTER_FRAGMENT_SHADER);
	}
}
