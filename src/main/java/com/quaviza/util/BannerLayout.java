package com.quaviza.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal banner: every child is as wide as the banner and the children sit side by side.
 * While scrolling is on, the next child slides in every few seconds, going back to the first after
 * the last. A tap on a child reports its index, which is its position among the children.
 */
public class BannerLayout extends ViewGroup {

	/** How long each child stays before the next one slides in. */
	private static final int SCROLL_INTERVAL = 3000;
	private static final int SCROLL_DURATION = 500;

	private ValueAnimator scrollAnimator;
	private Handler handler = new Handler();
	private boolean scrolling = false;
	private int currentIndex = 0;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onClick(int index, View childView);
	}

	/**
	 * One step of the automatic scroll. With fewer than two children there is nothing to move, but
	 * the timer keeps running so children added later scroll too.
	 */
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() > 1 && getWidth() > 0) {
				showChild((currentIndex + 1) % getChildCount());
			}
			handler.postDelayed(this, SCROLL_INTERVAL);
		}
	};

	private OnClickListener childClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				onItemClickListener.onClick(indexOfChild(v), v);
			}
		}
	};

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Starts the automatic scroll; calling it again restarts the timer.
	 */
	public void startScroll() {
		handler.removeCallbacks(scrollTask);
		scrolling = true;
		handler.postDelayed(scrollTask, SCROLL_INTERVAL);
	}

	public void stopScroll() {
		scrolling = false;
		handler.removeCallbacks(scrollTask);
	}

	public boolean isScrolling() {
		return scrolling;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setOnClickListener(childClickListener);
	}

	/**
	 * Slides from the child shown now to the child at index.
	 */
	private void showChild(int index) {
		currentIndex = index;
		scrollAnimator = ValueAnimator.ofInt(getScrollX(), index * getWidth());
		scrollAnimator.setDuration(SCROLL_DURATION);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		scrollAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0,
					child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, height);
		}
		// Keeps the current child in view when the size changes.
		if (scrollAnimator == null || !scrollAnimator.isRunning()) {
			scrollTo(currentIndex * width, 0);
		}
	}
}
