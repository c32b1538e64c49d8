/*
 * A GPU filter whose IFShader step tints toward blue, lifts, then raises contrast.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Bright and cool, an icy blue look.
public class IFHudsonFilter extends GPUImageFilter {
	public IFHudsonFilter(Context context) {
		// Contrast is stretched by 1.1 around mid grey.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = rgb * vec3(0.95, 1.02, 1.15) + 0.04; rgb = (rgb - 0.5) * 1.1 + 0.5;"));
	}
}
