package com.quaviza.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image that one finger drags and two fingers zoom. It stays within the screen area given by
 * setScreen_W/setScreen_H, which lies below the status bar of the activity; until both are set it
 * neither drags nor zooms.
 */
public class DragImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 3f;

	private Activity mActivity;
	private int screen_W;
	private int screen_H;

	private int mode = NONE;
	private float lastX;
	private float lastY;
	private float startDistance;
	private float startScale;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (screen_W == 0 || screen_H == 0 || mActivity == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A pager around the image must not take the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mode = DRAG;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = spacing(event);
			if (startDistance > 10f) {
				mode = ZOOM;
				startScale = getScaleX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
				keepOnScreen();
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				float scale = startScale * spacing(event) / startDistance;
				scale = Math.max(1f, Math.min(MAX_SCALE, scale));
				setScaleX(scale);
				setScaleY(scale);
				keepOnScreen();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Distance between the first two fingers.
	 */
	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Moves the image back into the screen area: an image smaller than the area stays inside it, a
	 * larger one keeps covering it. The area starts below the status bar, whose height is the
	 * display height minus screen_H.
	 */
	private void keepOnScreen() {
		int[] parentPos = new int[2];
		((View) getParent()).getLocationOnScreen(parentPos);
		int areaTop = mActivity.getWindowManager().getDefaultDisplay().getHeight() - screen_H;
		float w = getWidth() * getScaleX();
		float h = getHeight() * getScaleY();
		// Scaling is about the view's centre.
		float left = parentPos[0] + getLeft() + (getWidth() - w) / 2f + getTranslationX();
		float top = parentPos[1] + getTop() + (getHeight() - h) / 2f + getTranslationY();
		float newLeft = clamp(left, 0, screen_W - w);
		float newTop = clamp(top, areaTop, areaTop + screen_H - h);
		setTranslationX(getTranslationX() + newLeft - left);
		setTranslationY(getTranslationY() + newTop - top);
	}

	/**
	 * Clamps value between a and b, whichever of the two is smaller.
	 */
	private float clamp(float value, float a, float b) {
		float min = Math.min(a, b);
		float max = Math.max(a, b);
		return Math.max(min, Math.min(max, value));
	}
}
