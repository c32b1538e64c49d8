package com.ixrivan.effectsart.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapProcessing {

	// Returns a new ARGB_8888 bitmap with every pixel's hue turned by degrees (-180..180).
	// Alpha, saturation and value are kept.
	public static Bitmap hue2(Bitmap src, int degrees) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] hsv = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			Color.colorToHSV(pixels[i], hsv);
			hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
			pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}
}
