package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Faded with a pink cast and lifted blacks.
public class IF1977Filter extends GPUImageFilter {
	public IF1977Filter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = rgb * vec3(0.95, 0.82, 0.85) + vec3(0.12, 0.06, 0.08);"));
	}
}
