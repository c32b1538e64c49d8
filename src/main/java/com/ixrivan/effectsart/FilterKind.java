/*
 * Holds a label and a FilterType chosen from the enum below; the setters fill both, and getFtype
 * returns the type.
 */
package com.ixrivan.effectsart;

public class FilterKind {
	/**
	 * NONE is declared first, so its ordinal is 0.
	 */
	public enum FilterType {
		NONE, I_XPROII, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
		I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN,
		I_1977, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, MONOCHROME, SEPIA, EDGE, GRAYSCALE,
		SHARPEN, EMBOSS, INVERT, SATURATION
	}

	private String name;
	private FilterType ftype;

	public void setName(String name) {
		this.name = name;
	}

	public void setFtype(FilterType ftype) {
		this.ftype = ftype;
	}

	public FilterType getFtype() {
		return ftype;
	}
}
