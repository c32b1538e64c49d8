package com.ixrivan.effectsart.touch;

import android.content.Context;
import android.view.View;

public class ComponentFactory {

	/** Type 0 is a PhotoView, the overlay used for stickers and text. Other types give null. */
	public static View create(int type, Context context) {
		if (type == 0) {
			return new PhotoView(context);
		}
		return null;
	}
}
