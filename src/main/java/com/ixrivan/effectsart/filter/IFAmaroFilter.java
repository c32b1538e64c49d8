/*
 * A GPU filter that applies one colour step through IFShader's fragment shader.
 */
package com.ixrivan.effectsart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Brighter and softer, with a cool tint.
public class IFAmaroFilter extends GPUImageFilter {
	public IFAmaroFilter(Context context) {
		// Black becomes 0.11 and white 1.01 before tinting.
		super(NO_FILTER_VERTEX_SHADER, IFShader.of(
				"rgb = (rgb - 0.5) * 0.9 + 0.56; rgb *= vec3(0.98, 1.02, 1.08);"));
	}
}
