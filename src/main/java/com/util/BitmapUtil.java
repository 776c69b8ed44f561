package com.util;

import android.graphics.Bitmap;

/**
 * Scales a picture down before the old order form uploads it.
 */
public class BitmapUtil {

	public static Bitmap compressBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
