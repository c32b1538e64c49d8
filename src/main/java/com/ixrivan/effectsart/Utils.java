package com.ixrivan.effectsart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {
	// The temp photo shared by camera, gallery, crop and share.
	public static String mOriginalPhotoPath;
	// The folder saved photos are written to.
	public static String targetPath;
	// Name of that folder under Pictures.
	public static String FolderSaved = "EffectsArt";
	// Size of the editing area in pixels.
	public static int width;
	public static int height;
	// Set once a save has worked.
	public static boolean isSave;

	public static int convertDpToPixel(float dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	// Draws the text in one line on a transparent bitmap just large enough to hold it.
	public static Bitmap convertStringtoBitmap(String text, int colour, Typeface tf) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(100);
		paint.setColor(colour);
		paint.setTypeface(tf);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int h = Math.max(1, (int) Math.ceil(fm.bottom - fm.top));
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -fm.top, paint);
		return bitmap;
	}

	public static void overrideFonts(Context context, View v, Typeface tf) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				overrideFonts(context, group.getChildAt(i), tf);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		}
	}

	// Removes the children tagged tag and recycles the bitmap each one shows as its background.
	public static void recycleImagesFromView(ViewGroup group, String tag) {
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			if (tag.equals(child.getTag())) {
				group.removeViewAt(i);
				Drawable d = child.getBackground();
				if (d instanceof BitmapDrawable) {
					child.setBackground(null);
					((BitmapDrawable) d).getBitmap().recycle();
				}
			}
		}
	}
}
