package com.quaviza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralnevan.application.ECApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Images kept as files in the cache directory, downloaded in the background when missing.
 */
public class ImageUtil {
	private static final String TAG = "ImageUtil";
	private static final ExecutorService loader = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "image-loader");
					t.setDaemon(true);
					return t;
				}
			});

	/**
	 * Receives a downloaded image on the UI thread; imagePath is the cache file it was saved to.
	 */
	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/**
	 * Directory of the cached images, ending in a separator (callers append the file name).
	 */
	public static String getCacheImgPath() {
		return ECApplication.getCacheDirPath() + File.separator + "images" + File.separator;
	}

	/**
	 * Hex MD5 of the text; used as the cache file name of an image URL.
	 */
	public static String md5(String str) {
		return Md5Util.MD5Encrypt(str);
	}

	/**
	 * Returns the image at imagePath when it is on disk. Otherwise returns null, downloads
	 * imageUrl in the background, saves it to imagePath and hands it to callback on the UI thread.
	 */
	public static Bitmap loadImage(final String imagePath, final String imageUrl,
			final ImageCallback callback) {
		Bitmap cached = readFile(new File(imagePath));
		if (cached != null) {
			return cached;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imagePath, imageUrl);
				if (bitmap != null && callback != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.loadImage(bitmap, imagePath);
						}
					});
				}
			}
		});
		return null;
	}

	// The cached image at file, or null when it is missing or not an image.
	private static Bitmap readFile(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			byte[] data = NetUtil.readAll(new FileInputStream(file));
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	// Fetches the image, stores the bytes at imagePath and returns the decoded bitmap (null on
	// failure).
	private static Bitmap download(String imagePath, String imageUrl) {
		try {
			byte[] data = Util.httpGet(imageUrl);
			if (data == null || data.length == 0) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			File file = new File(imagePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			// Written under another name first so a reader never sees a half-written file.
			File tmp = new File(imagePath + ".tmp" + Thread.currentThread().getId());
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "image load failed: " + imageUrl + " " + e);
			return null;
		}
	}
}
