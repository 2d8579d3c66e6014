package com.quaviza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Blocking image download; call it off the UI thread.
 */
public class BitmapUtil {

	/**
	 * Downloads and decodes the image at url, scaled to percent of its size (100 keeps it as
	 * it is). Returns null on failure.
	 */
	public static Bitmap GetBitmap(String url, int percent) {
		byte[] data = Util.httpGet(url);
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null || percent <= 0 || percent == 100) {
			return bitmap;
		}
		int w = Math.max(1, bitmap.getWidth() * percent / 100);
		int h = Math.max(1, bitmap.getHeight() * percent / 100);
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
