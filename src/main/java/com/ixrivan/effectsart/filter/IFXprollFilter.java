package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Cross processed: hard contrast, blue shadows, yellow highlights, vignette.
public class IFXprollFilter extends GPUImageFilter {
	public IFXprollFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = smoothstep(0.0, 1.0, rgb); rgb += vec3(0.0, 0.03, 0.12) * (1.0 - l) - vec3(0.0, 0.0, 0.1) * l; rgb *= 1.0 - 0.7 * d * d;"));
	}
}
