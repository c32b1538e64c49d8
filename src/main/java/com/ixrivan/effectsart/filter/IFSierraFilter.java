package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Faded and soft, slightly warm, with a light vignette.
public class IFSierraFilter extends GPUImageFilter {
	public IFSierraFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = (rgb - 0.5) * 0.8 + 0.52; rgb *= vec3(1.03, 1.0, 0.95) * (1.0 - 0.4 * d * d);"));
	}
}
