/*
 * A GPU filter whose IFShader step blends toward tinted luminance, fades, then darkens with
 * distance from the centre.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Warm, faded sepia tone with a soft vignette.
public class IFEarlybirdFilter extends GPUImageFilter {
	public IFEarlybirdFilter(Context context) {
		// Corners, where d² is about 0.5, keep 70% brightness.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = mix(rgb, l * vec3(1.1, 0.95, 0.75), 0.4); rgb = rgb * 0.85 + vec3(0.1, 0.07, 0.03); rgb *= 1.0 - 0.6 * d * d;"));
	}
}
