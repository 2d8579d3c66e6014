/*
 * Feeds a ListView of movie tickets, one row per element, with current and original price, title,
 * type and a picture. getView reuses recycled rows through the HolderView in the plain tag, fills
 * the texts, tags the picture view with its cache path and asks BitmapCache for the bitmap. When
 * the shared callback is invoked, it finds the ImageView whose tag equals the cache path and sets
 * the bitmap.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.MovieTicketListVo;

import java.util.List;

public class MovieTicketListAdapter extends BaseAdapter {

	private List<MovieTicketListVo> list;
	/**
	 * Searched by the image callback for the ImageView tagged with a cache path.
	 */
	private ListView listView;
	private Context context;

	public MovieTicketListAdapter(List<MovieTicketListVo> list,
			ListView listView, Context context) {
		this.list = list;
		this.listView = listView;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView != null) {
			// A recycled row carries its HolderView in the plain tag, so the five lookups run only
			// for newly inflated rows.
			holderView = (HolderView) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater
					.inflate(R.layout.movieticketitem, null);
			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.movieticket_pic = (ImageView) convertView
					.findViewById(R.id.movieticket_pic);
			holderView.movieticket_price = (TextView) convertView
					.findViewById(R.id.movieticket_price);
			holderView.movieticket_srcprice = (TextView) convertView
					.findViewById(R.id.movieticket_srcprice);
			holderView.movieticket_title = (TextView) convertView
					.findViewById(R.id.movieticket_title);
			holderView.movieticket_type = (TextView) convertView
					.findViewById(R.id.movieticket_type);
		}
		// Both prices are printed as given between a label and the yuan unit; a price of 35 reads
		// as 35 yuan.
		holderView.movieticket_price.setText("现价："
				+ list.get(position).getPrice() + "元");
		holderView.movieticket_srcprice.setText("原价："
				+ list.get(position).getSrcprice() + "元");
		holderView.movieticket_title.setText(list.get(position).getTitle());
		holderView.movieticket_type.setText("类型："
				+ list.get(position).getType());

		convertView.setTag(R.id.tag_movieTicket_List_item,
				list.get(position));
		// The picture URL is img_host plus pic; its MD5 is the cache key and, appended to the
		// cache directory, the file path.
		String imageUrl = context.getString(R.string.img_host).concat(
				list.get(position).getPic());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		// The tag is what the callback matches on; a recycled row gets the new path, so a bitmap
		// for its previous ticket no longer lands here.
		holderView.movieticket_pic.setTag(imagePath);
		Bitmap bitmap = null;
			// The request is made for every row whatever pic holds; a null result shows the
			// loading placeholder, which the callback can replace.
			bitmap = BitmapCache.getInstance().getBitmap(
					ImageUtil.md5(imageUrl), imagePath, imageUrl, callback);
			if (bitmap == null) {
				holderView.movieticket_pic
						.setImageResource(R.drawable.product_loading);
			} else {
				holderView.movieticket_pic.setImageBitmap(bitmap);
			}
		return convertView;
	}

	public class HolderView {
		public ImageView movieticket_pic;
		public TextView movieticket_title;
		public TextView movieticket_price;
		public TextView movieticket_srcprice;
		public TextView movieticket_type;

	}

	/**
	 * Sets the bitmap only when a row tagged with imagePath is still among the list's children.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imgView = (ImageView) listView.findViewWithTag(imagePath);
			if (imgView != null) {
				imgView.setImageBitmap(bitmap);
			}
		}
	};

}
