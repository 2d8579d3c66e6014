/*
 * Feeds a ListView of group-buy rows, one per element of the supplied list, each showing a
 * shortened title, the original and current price, a countdown label and time, a booking or ended
 * button image, and a picture. getView reuses a recycled row through the HolderView kept in its
 * plain tag, fills the widgets from the element at the position, and asks BitmapCache for the
 * picture. When the callback is invoked, it finds the ImageView in listView whose tag equals the
 * cache path and sets the bitmap there.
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
import com.quaviza.util.DateUtil;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.GroupBuyListVo;

import java.util.List;

public class GroupBuyListAdapter extends BaseAdapter {

	private List<GroupBuyListVo> list;
	/**
	 * Held only so the image callback can search the list's rows for the ImageView tagged with a
	 * cache path.
	 */
	private ListView listView;
	private Context context;

	public GroupBuyListAdapter(List<GroupBuyListVo> list, ListView listView,
			Context context) {
		this.list = list;
		this.listView = listView;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the element; the element is reachable through the
	 * keyed tag set on each row in getView.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A non-null convertView is a row this adapter inflated earlier, so its plain tag already
		// holds the HolderView and the lookups are skipped.
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater
					.inflate(R.layout.groupbuyitem, null);
			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.image_groupbuy = (ImageView) convertView
					.findViewById(R.id.image_groupbuy);
			holderView.groupbuy_title = (TextView) convertView
					.findViewById(R.id.groupbuy_title);
			holderView.groupbuy_srcprice = (TextView) convertView
					.findViewById(R.id.groupbuy_srcprice);
			holderView.groupbuy_statues = (TextView) convertView
					.findViewById(R.id.groupbuy_statues);
			holderView.groupbuy_nowprice = (TextView) convertView
					.findViewById(R.id.groupbuy_nowprice);
			holderView.groupbuy_spantime = (TextView) convertView
					.findViewById(R.id.groupbuy_spantime);
			holderView.groupbuy_btn = (ImageView) convertView
					.findViewById(R.id.groupbuy_btn);
		}
		// Titles of 15 or more characters are cut to their first 14 plus a dot, so a 20-character
		// title shows 14 characters and "."; a 14-character title is shown whole.
		String title = list.get(position).getTitle();
		holderView.groupbuy_title
				.setText(title.length() >= 15 ? title.substring(0, 14) + "."
						: title);
		holderView.groupbuy_srcprice.setText("原价：￥"
				+ list.get(position).getSrcprice());
		holderView.groupbuy_nowprice.setText("现价：￥"
				+ list.get(position).getNowprice());
		// Only a status of exactly "0" gets the until-start label; any other value, null included,
		// gets the until-end label.
		if ("0".equals(list.get(position).getStatus())) {
			holderView.groupbuy_statues.setText("离开始：");
		} else {
			holderView.groupbuy_statues.setText("离结束：");
		}
		// When the sold count equals the total, the button shows the groupbuyend image, else the
		// layout's performbooking one.
		if (list.get(position).getTotalnumber().equals(list.get(position)
				.getSalenumber())) {
			holderView.groupbuy_btn.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.groupbuyend));
		} else {
			holderView.groupbuy_btn.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.performbooking));
		}

		// Keeps the row's value object under a keyed tag, apart from the HolderView in the plain
		// tag, so code holding the row view can read the element back.
		convertView.setTag(R.id.tag_groupbuy_List_item, list.get(position));
		// Spantime is a whole number of seconds held as text; "90" becomes 90000 milliseconds
		// before formatting, and a null or non-numeric value makes parseLong throw.
		long timesp = Long.parseLong(list.get(position).getSpantime());
		holderView.groupbuy_spantime.setText(DateUtil.formatDHMS(timesp * 1000));
		// The image URL is the img_host string plus grouppic; the MD5 of that URL is the cache key
		// and is appended to the cache directory to form the file path.
		String imageUrl = context.getString(R.string.img_host).concat(
				list.get(position).getGrouppic());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		// Tagging the ImageView with the path lets the callback find it; a recycled row gets the
		// new path, so a bitmap for its previous element no longer matches it.
		holderView.image_groupbuy.setTag(imagePath);
		Bitmap bitmap = null;
		// An empty grouppic skips the cache and shows the loading placeholder; a null cache result
		// also shows the placeholder, which the callback can replace.
		if(!"".equals(list.get(position).getGrouppic())){
			bitmap = BitmapCache.getInstance().getBitmap(
					ImageUtil.md5(imageUrl), imagePath, imageUrl, callback);
			if (bitmap == null) {
				holderView.image_groupbuy
						.setImageResource(R.drawable.product_loading);
			} else {
				holderView.image_groupbuy.setImageBitmap(bitmap);
			}
		}else{
			holderView.image_groupbuy
			.setImageResource(R.drawable.product_loading);
		}
		

		return convertView;
	}

	public class HolderView {
		public ImageView image_groupbuy;
		public TextView groupbuy_title;
		public TextView groupbuy_nowprice;
		public TextView groupbuy_srcprice;
		public TextView groupbuy_spantime;
		public TextView groupbuy_statues;
		public ImageView groupbuy_btn;

	}

	/**
	 * Shared by every row: it looks up the view tagged with imagePath among the list's current
	 * children and sets the bitmap only if one exists, so a row scrolled away or reused for
	 * another picture is left alone.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		public void loadImage(Bitmap bitmap, String imagePath) {
			ImageView imgView = (ImageView) listView
					.findViewWithTag(imagePath);
			if (imgView != null) {
				imgView.setImageBitmap(bitmap);
			}
		}
	};

}
