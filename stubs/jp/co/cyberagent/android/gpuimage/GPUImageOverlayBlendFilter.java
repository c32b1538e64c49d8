// Stand-in for GPUImage for Android's overlay blend: keeps an overlay-blend shader and the
// second input; draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
	public GPUImageOverlayBlendFilter() {
		super(blend("lowp vec3 r = mix(2.0 * b.rgb * o.rgb, 1.0 - 2.0 * (1.0 - b.rgb) * (1.0 - o.rgb), step(0.5, b.rgb));\n"
				+ "\tgl_FragColor = vec4(mix(b.rgb, r, o.a), b.a);"));
	}
}
