package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Saturated and contrasty, with a strong dark vignette.
public class IFLomoFilter extends GPUImageFilter {
	public IFLomoFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = (rgb - 0.5) * 1.3 + 0.5; rgb = mix(vec3(l), rgb, 1.25); rgb *= 1.0 - 1.2 * d * d;"));
	}
}
