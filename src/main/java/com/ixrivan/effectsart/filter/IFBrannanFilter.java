package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// High contrast, partly desaturated, with a yellow metallic tint.
public class IFBrannanFilter extends GPUImageFilter {
	public IFBrannanFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = mix(vec3(l), rgb, 0.7); rgb = (rgb - 0.5) * 1.3 + 0.5; rgb *= vec3(1.05, 1.02, 0.88);"));
	}
}
