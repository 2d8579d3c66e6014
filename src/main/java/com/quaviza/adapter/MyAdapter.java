package com.quaviza.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless banner pages over a fixed list of ImageViews. The banner keeps raising its current item
 * without wrapping, so the count is unbounded and each position shows the image at position % size.
 */
public class MyAdapter extends PagerAdapter {

	private List<ImageView> mImageViews;

	public MyAdapter(List<ImageView> imageViews) {
		this.mImageViews = imageViews;
	}

	/**
	 * Unbounded while there is at least one image; an empty list has no pages.
	 */
	@Override
	public int getCount() {
		if (mImageViews.size() == 0) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * The same ImageView serves every position with the same remainder, so it is taken off its old
	 * parent before it is added again.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = mImageViews.get(position % mImageViews.size());
		ViewGroup parent = (ViewGroup) imageView.getParent();
		if (parent != null) {
			parent.removeView(imageView);
		}
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	/**
	 * Nothing is removed here: with one or two images the view of a dropped page may already be
	 * showing at another position. instantiateItem moves it when it is needed again.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
