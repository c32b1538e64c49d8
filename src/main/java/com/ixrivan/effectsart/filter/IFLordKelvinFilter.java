/*
 * A GPU filter whose IFShader step scales and offsets each channel.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Strong warm orange cast.
public class IFLordKelvinFilter extends GPUImageFilter {
	public IFLordKelvinFilter(Context context) {
		// White's red channel reaches 1.25, clamped to 1.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = rgb * vec3(1.2, 1.0, 0.7) + vec3(0.05, 0.02, 0.0);"));
	}
}
