// Stand-in for GPUImage for Android's grayscale filter: keeps a luminance shader; draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
	public GPUImageGrayscaleFilter() {
		super(NO_FILTER_VERTEX_SHADER, shader("gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);"));
	}
}
