package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Burnt orange: a warm glow at the centre and dark edges.
public class IFToasterFilter extends GPUImageFilter {
	public IFToasterFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = rgb * vec3(1.15, 0.95, 0.8) + vec3(0.1, 0.03, 0.0) * (1.0 - d); rgb *= 1.0 - 0.9 * d * d;"));
	}
}
