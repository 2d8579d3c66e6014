// Stands in for the device camera behind CaptureActivity: there is no camera here, so it hands out
// only the frame a caller has set with setFrame (a test, say), never one of its own.
package com.zijunlin.Zxing.Demo.camera;

import android.graphics.Bitmap;

public final class CameraManager {

	/** What the camera "sees" now; null when nothing is in front of it. */
	private static Bitmap frame;

	private boolean previewing = false;

	/**
	 * Puts a picture in front of the camera; null takes it away.
	 */
	public static synchronized void setFrame(Bitmap bitmap) {
		frame = bitmap;
	}

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	/**
	 * The current frame while previewing, otherwise null.
	 */
	public Bitmap requestFrame() {
		synchronized (CameraManager.class) {
			return previewing ? frame : null;
		}
	}
}
