/*
 * Feeds a ListView of movies, one row per element, with Chinese and English titles, a labelled
 * release date, length in minutes, type, director, lead actors and a poster. getView reuses
 * recycled rows through the HolderView in the plain tag, sets the texts from the element at the
 * position, and asks BitmapCache for the poster keyed by the MD5 of its URL. When the shared
 * callback is invoked, it places the bitmap by finding the ImageView in listView whose tag equals
 * the cache path.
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
import com.quaviza.vo.MovieListVo;

import java.util.List;

public class MovieListAdater extends BaseAdapter {

	private List<MovieListVo> list;
	/**
	 * Used by the image callback to search the rows for the ImageView tagged with a cache path.
	 */
	private ListView listView;
	private Context context;

	public MovieListAdater(List<MovieListVo> list, ListView listView,
			Context context) {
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
		// A recycled row already carries its HolderView in the plain tag, so inflation and the
		// eight lookups happen only for new rows.
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.movieitem, null);
			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.movie_pic = (ImageView) convertView
					.findViewById(R.id.movie_pic);
			holderView.movie_cntitle = (TextView) convertView
					.findViewById(R.id.movie_cntitle);
			holderView.movie_entitle = (TextView) convertView
					.findViewById(R.id.movie_entitle);
			holderView.movie_showdate = (TextView) convertView
					.findViewById(R.id.movie_showdate);
			holderView.movie_playtime = (TextView) convertView
					.findViewById(R.id.movie_playtime);
			holderView.movie_type = (TextView) convertView
					.findViewById(R.id.movie_type);
			holderView.movie_director = (TextView) convertView
					.findViewById(R.id.movie_director);
			holderView.movie_lead = (TextView) convertView
					.findViewById(R.id.movie_lead);

		}

		holderView.movie_cntitle.setText(list.get(position).getCntitle());
		holderView.movie_entitle.setText(list.get(position).getEntitle());
		holderView.movie_showdate.setText("上映日期："
				+ list.get(position).getShowdate());
		// Playtime is printed as given between the length label and the minutes unit; a value of
		// 120 reads as 120 minutes.
		holderView.movie_playtime.setText("片长："
				+ list.get(position).getPlaytime() + "分钟");
		holderView.movie_type.setText("类型："
				+ list.get(position).getType());
		holderView.movie_director.setText("导演："
				+ list.get(position).getDirector());
		holderView.movie_lead.setText("主演："
				+ list.get(position).getLead());
		// The keyed tag keeps the row's MovieListVo apart from the HolderView in the plain tag, so
		// code holding the row view can fetch the element.
		convertView.setTag(R.id.tag_movie_List_item, list.get(position));
		// The poster URL is img_host plus pic; the MD5 of that URL is both the cache key and the
		// file name under the cache directory.
		String imageUrl = context.getString(R.string.img_host).concat(
				list.get(position).getPic());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		// The path tag is what the callback matches on; reusing the row for another movie replaces
		// it, so a poster for the old movie no longer finds this ImageView.
		holderView.movie_pic.setTag(imagePath);
		Bitmap bitmap = null;
		// An empty pic shows the loading placeholder without touching the cache; otherwise a null
		// cache result shows the placeholder, which the callback can replace.
		if(!"".equals(list.get(position).getPic())){
			bitmap = BitmapCache.getInstance().getBitmap(
					ImageUtil.md5(imageUrl), imagePath, imageUrl, callback);
			if (bitmap == null) {
				holderView.movie_pic
						.setImageResource(R.drawable.product_loading);
			} else {
				holderView.movie_pic.setImageBitmap(bitmap);
			}
		}else{
			holderView.movie_pic
			.setImageResource(R.drawable.product_loading);
		}
		

		return convertView;
	}

	public class HolderView {
		public ImageView movie_pic;
		public TextView movie_cntitle;
		public TextView movie_entitle;
		public TextView movie_showdate;
		public TextView movie_playtime;
		public TextView movie_type;
		public TextView movie_director;
		public TextView movie_lead;

	}

	/**
	 * Looks up the row whose ImageView is tagged with imagePath and sets the bitmap only if that
	 * view is still among the list's children.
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
