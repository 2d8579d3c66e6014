package com.quaviza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaviza.R;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.HomeGallery;

import java.util.List;

/**
 * Test variant of the home gallery: the ImageViews are built in code, each filling the gallery,
 * and the pictures come through BitmapCache.
 */
public class HomeGalleryTestAdapter extends BaseAdapter {

	private Context context;
	private List<HomeGallery> list;
	private Gallery gallery;

	/**
	 * A picture that arrives later goes only to the view still tagged with its cache path.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imgView = (ImageView) gallery.findViewWithTag(imagePath);
			if (imgView != null) {
				imgView.setImageBitmap(bitmap);
			}
		}
	};

	public HomeGalleryTestAdapter(Context context, List<HomeGallery> list, Gallery gallery) {
		this.context = context;
		this.list = list;
		this.gallery = gallery;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView != null) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
		}

		String imageUrl = context.getString(R.string.img_host).concat(list.get(position).getVpic());
		String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imageUrl));
		imageView.setTag(imagePath);
		if (!"".equals(list.get(position).getVpic())) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(ImageUtil.md5(imageUrl), imagePath, imageUrl, callback);
			if (bitmap == null) {
				imageView.setImageResource(R.drawable.product_loading);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setImageResource(R.drawable.product_loading);
		}
		return imageView;
	}

}
