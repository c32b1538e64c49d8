package com.ixrivan.effectsart.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Passes the picture through unchanged.
public class NoneFilter extends GPUImageFilter {
	public NoneFilter() {
		super();
	}
}
