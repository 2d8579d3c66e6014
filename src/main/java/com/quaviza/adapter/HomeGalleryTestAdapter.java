package com.quaviza.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaviza.vo.HomeGallery;

import java.util.List;

/**
 * Test variant of the home gallery: the ImageViews are built in code, each filling the gallery.
 */
public class HomeGalleryTestAdapter extends HomeGalleryAdapter {

	public HomeGalleryTestAdapter(Context context, List<HomeGallery> list, Gallery gallery) {
		super(context, list, gallery);
	}

	@Override
	protected ImageView newImageView(Context context, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		return imageView;
	}
}
