package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Peach and pink tint with lifted, bluish shadows.
public class IFNashvilleFilter extends GPUImageFilter {
	public IFNashvilleFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = rgb * vec3(1.05, 0.9, 0.78) + vec3(0.08, 0.04, 0.14);"));
	}
}
