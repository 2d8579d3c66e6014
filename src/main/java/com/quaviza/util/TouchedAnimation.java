package com.quaviza.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch feedback for tappable images and buttons.
 */
public class TouchedAnimation {
	// Brightens every colour channel while the finger is down.
	private static final ColorMatrixColorFilter LIGHT = new ColorMatrixColorFilter(
			new ColorMatrix(new float[] {
					1, 0, 0, 0, 60,
					0, 1, 0, 0, 60,
					0, 0, 1, 0, 60,
					0, 0, 0, 1, 0 }));

	/**
	 * Lights the view up while it is pressed. Returns false so the view's click listener still
	 * gets the touch.
	 */
	public static final View.OnTouchListener TouchLight = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setLight(v, true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setLight(v, false);
				break;
			}
			return false;
		}
	};

	private static void setLight(View v, boolean on) {
		if (v instanceof ImageView) {
			ImageView iv = (ImageView) v;
			if (on) {
				iv.setColorFilter(LIGHT);
			} else {
				iv.clearColorFilter();
			}
		}
		Drawable bg = v.getBackground();
		if (bg != null) {
			// mutate() keeps the filter off other views that share this drawable.
			bg = bg.mutate();
			if (on) {
				bg.setColorFilter(LIGHT);
			} else {
				bg.clearColorFilter();
			}
		}
		v.invalidate();
	}
}
