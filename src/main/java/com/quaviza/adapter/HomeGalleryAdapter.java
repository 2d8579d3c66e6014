package com.quaviza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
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
 * Home gallery: one picture per HomeGallery, inflated from home_item and fetched through
 * BitmapCache.
 */
public class HomeGalleryAdapter extends BaseAdapter {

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

	public HomeGalleryAdapter(Context context, List<HomeGallery> list, Gallery gallery) {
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
			imageView = newImageView(context, parent);
		}

		// The full URL is img_host followed by the item's picture path; the cache file is named
		// by the MD5 of that URL.
		String imageUrl = context.getString(R.string.img_host).concat(list.get(position).getVpic());
		String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imageUrl));
		// Tagged before the request, so the callback can find this view.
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

	/** A new picture view for one item. */
	protected ImageView newImageView(Context context, ViewGroup parent) {
		return (ImageView) LayoutInflater.from(context).inflate(R.layout.home_item, parent, false);
	}

}
