// Stand-in for GPUImage for Android's colour invert filter: keeps an invert shader; draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
	public GPUImageColorInvertFilter() {
		super(NO_FILTER_VERTEX_SHADER, shader("gl_FragColor = vec4(1.0 - c.rgb, c.a);"));
	}
}
