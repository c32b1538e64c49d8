package com.ixrivan.effectsart.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

	// Loads the picture at filePath scaled to fit within size {w, h}, keeping its aspect ratio.
	public static Bitmap load(Context context, int[] size, String filePath) {
		return decode(context, size, filePath, false);
	}

	// The same for a file under assets.
	public static Bitmap loadFromAsset(Context context, int[] size, String assetPath) {
		return decode(context, size, assetPath, true);
	}

	private static InputStream open(Context context, String path, boolean asset) throws IOException {
		return asset ? context.getAssets().open(path) : new FileInputStream(path);
	}

	// The bounds are read first. The picture is then decoded with the largest power-of-two
	// sample size that keeps it at least as large as the fitted size, and scaled to that size.
	// For example, a 4000x3000 photo in a 1080x1590 box fits as 1080x810 and decodes at 2000x1500.
	private static Bitmap decode(Context context, int[] size, String path, boolean asset) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = open(context, path, asset);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int w = options.outWidth, h = options.outHeight;
			if (w <= 0 || h <= 0) {
				return null;
			}
			int tw, th;
			if ((long) w * size[1] >= (long) h * size[0]) {
				tw = size[0];
				th = Math.max(1, Math.round((float) h * size[0] / w));
			} else {
				th = size[1];
				tw = Math.max(1, Math.round((float) w * size[1] / h));
			}
			int sample = 1;
			while (w / (sample * 2) >= tw && h / (sample * 2) >= th) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = open(context, path, asset);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bm == null) {
				return null;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(bm, tw, th, true);
			if (scaled != bm) {
				bm.recycle();
			}
			return scaled;
		} catch (IOException e) {
			return null;
		}
	}
}
