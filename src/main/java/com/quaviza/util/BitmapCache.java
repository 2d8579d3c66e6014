package com.quaviza.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Memory cache of bitmaps (soft references) in front of ImageUtil's file cache.
 */
public class BitmapCache {
	private static final BitmapCache instance = new BitmapCache();

	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	private BitmapCache() {
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	/**
	 * Returns the bitmap kept under key, else the one at imagePath on disk. When neither is
	 * there, returns null and ImageUtil downloads imageUrl; callback then gets it on the UI
	 * thread.
	 */
	public Bitmap getBitmap(final String key, String imagePath, String imageUrl,
			final ImageUtil.ImageCallback callback) {
		Bitmap bitmap = get(key);
		if (bitmap != null) {
			return bitmap;
		}
		bitmap = ImageUtil.loadImage(imagePath, imageUrl, new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap loaded, String path) {
				put(key, loaded);
				if (callback != null) {
					callback.loadImage(loaded, path);
				}
			}
		});
		if (bitmap != null) {
			put(key, bitmap);
		}
		return bitmap;
	}

	private synchronized Bitmap get(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		if (ref == null) {
			return null;
		}
		Bitmap bitmap = ref.get();
		if (bitmap == null || bitmap.isRecycled()) {
			cache.remove(key);
			return null;
		}
		return bitmap;
	}

	private synchronized void put(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}
}
