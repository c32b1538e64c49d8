package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Black and white with a gentle S curve.
public class IFInkwellFilter extends GPUImageFilter {
	public IFInkwellFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = vec3(smoothstep(0.0, 1.0, l));"));
	}
}
