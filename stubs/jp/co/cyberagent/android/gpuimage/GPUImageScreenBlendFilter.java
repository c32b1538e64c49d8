// Stand-in for GPUImage for Android's screen blend: keeps a screen-blend shader and the second
// input; draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
	public GPUImageScreenBlendFilter() {
		super(blend("gl_FragColor = vec4(mix(b.rgb, 1.0 - (1.0 - b.rgb) * (1.0 - o.rgb), o.a), b.a);"));
	}
}
