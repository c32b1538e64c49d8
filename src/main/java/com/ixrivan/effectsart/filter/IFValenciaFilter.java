/*
 * A GPU filter whose IFShader step lowers contrast, then warms with per-channel gains and offsets.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Warm and faded, with lower contrast.
public class IFValenciaFilter extends GPUImageFilter {
	public IFValenciaFilter(Context context) {
		// Black's red channel ends near 0.094.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = (rgb - 0.5) * 0.9 + 0.5; rgb = rgb * vec3(1.08, 1.0, 0.9) + vec3(0.04, 0.02, 0.0);"));
	}
}
