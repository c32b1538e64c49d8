/*
 * A GPU filter whose IFShader step boosts contrast and saturation, warms, and darkens the edges.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// High contrast and saturated, warm, with a vignette.
public class IFHefeFilter extends GPUImageFilter {
	public IFHefeFilter(Context context) {
		// A mix factor past 1.0 pushes colours away from grey; corners keep 75%.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = (rgb - 0.5) * 1.25 + 0.5; rgb = mix(vec3(l), rgb, 1.3); rgb *= vec3(1.06, 1.0, 0.9) * (1.0 - 0.5 * d * d);"));
	}
}
