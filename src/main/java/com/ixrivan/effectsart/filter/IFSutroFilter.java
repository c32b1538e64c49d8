package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Dark and muted purple-brown, with a heavy vignette.
public class IFSutroFilter extends GPUImageFilter {
	public IFSutroFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = mix(vec3(l), rgb, 0.6) * vec3(1.0, 0.88, 0.98) * 0.9; rgb *= 1.0 - d * d;"));
	}
}
