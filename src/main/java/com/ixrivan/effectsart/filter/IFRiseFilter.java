package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Soft warm glow: brighter mid tones and a light golden tint.
public class IFRiseFilter extends GPUImageFilter {
	public IFRiseFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = pow(rgb, vec3(0.85)); rgb = rgb * vec3(1.05, 1.0, 0.92) + 0.03;"));
	}
}
