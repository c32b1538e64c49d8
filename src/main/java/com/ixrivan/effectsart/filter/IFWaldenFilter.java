package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Washed out with a yellow tint and more exposure.
public class IFWaldenFilter extends GPUImageFilter {
	public IFWaldenFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = mix(vec3(l), rgb, 0.85); rgb = rgb * 0.9 + vec3(0.12, 0.1, 0.0);"));
	}
}
