// Stand-in for GPUImage for Android's sepia filter: keeps a simple brown-tint shader; draws
// nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
	public GPUImageSepiaFilter() {
		super(NO_FILTER_VERTEX_SHADER, shader("gl_FragColor = vec4(min(vec3(1.0), dot(c.rgb, vec3(0.299, 0.587, 0.114)) * vec3(1.1, 0.85, 0.6)), c.a);"));
	}
}
