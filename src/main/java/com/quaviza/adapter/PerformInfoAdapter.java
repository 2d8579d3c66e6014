/*
 * Feeds a ListView with one row per PerformInfo: title, price, a date cut to 21 characters, venue,
 * two status badges and a picture loaded through BitmapCache. getView reuses rows through a
 * HolderView kept as the row's plain tag, and attaches the PerformInfo itself under
 * R.id.tag_perform. A picture that is not ready yet shows a loading drawable. The callback may
 * fill it in later by searching listView for the ImageView tagged with that picture's cache name.
 */
package com.quaviza.adapter;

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
import com.quaviza.vo.PerformInfo;

import java.util.List;

public class PerformInfoAdapter extends BaseAdapter {
	private Context context;
	private List<PerformInfo> list;
	private ListView listView;
	
	   /**
	    * Runs when a picture arrives after getView has returned. It only paints an ImageView whose
	    * tag still equals imagePath, so a row that was recycled and re-tagged for another item
	    * keeps its own picture.
	    */
	   ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap image, String imagePath) {
				ImageView imgView = (ImageView) listView.findViewWithTag(imagePath);
				if (imgView != null) {
					imgView.setImageBitmap(image);
				}
			}
		}; 
	/**
	 * listView must be the list this adapter serves, since callback searches it for image views;
	 * context inflates rows and reads resources.
	 */
	public PerformInfoAdapter(List<PerformInfo> list,ListView listView,Context context) {
		this.list=list;
		this.listView=listView;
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
		HolderView holderView;
		if(convertView!=null){
			holderView=(HolderView) convertView.getTag();
		}else{
			convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.performitem, null);
			holderView=new HolderView();
			convertView.setTag(holderView);
			holderView.image_perform=(ImageView) convertView.findViewById(R.id.image_perform);
			holderView.perform_title=(TextView) convertView.findViewById(R.id.perform_title);
			holderView.perform_ticket_prices=(TextView) convertView.findViewById(R.id.perform_ticket_prices);
			holderView.perform_date=(TextView) convertView.findViewById(R.id.perform_date);
			holderView.perform_venues=(TextView) convertView.findViewById(R.id.perform_venues);
			holderView.mImageSeat=(ImageView) convertView.findViewById(R.id.text_list_seat);
			holderView.mImageDecprice=(ImageView) convertView.findViewById(R.id.text_list_decprice);
		}
		
		holderView.perform_title.setText(list.get(position).getTitle()+"");
		holderView.perform_ticket_prices.setText("票价："+list.get(position).getPrice());
		
		// An empty date clears the field, so a recycled row never keeps the previous item's date.
		// For example, a 25-character date shows its first 21 characters followed by " ...".
		if(!"".equals(list.get(position).getDate())){
			if(list.get(position).getDate().length()>21){
				holderView.perform_date.setText("时间："+list.get(position).getDate().substring(0, 21)+" ...");	
			}else{
				holderView.perform_date.setText("时间："+list.get(position).getDate());	
			}
		}else{
			holderView.perform_date.setText("");
		}
		
		if(list.get(position).isIsonline()){
			holderView.mImageSeat.setVisibility(View.VISIBLE);
		}else{
			holderView.mImageSeat.setVisibility(View.GONE);
		}
		
		// The price badge shows only when isdecprice is set; isIsded then picks between the
		// dedprice and decprice drawables.
		if(list.get(position).isdecprice){
			holderView.mImageDecprice.setVisibility(View.VISIBLE);
			if(list.get(position).isIsded()){
				holderView.mImageDecprice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dedprice));
			}else{
				holderView.mImageDecprice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decprice));
			}
		}else{
			holderView.mImageDecprice.setVisibility(View.GONE);
		}
		
		holderView.perform_venues.setText("场馆："+list.get(position).getVenues());
		convertView.setTag(R.id.tag_perform, list.get(position));
		// The full URL is img_host plus the item's image path. Its MD5, appended to the cache
		// folder path, serves as both the cache file name and the tag that callback matches
		// against.
		String imgPath=context.getString(R.string.img_host).concat(list.get(position).getImageUrl());
		String cacheName=(ImageUtil.getCacheImgPath()).concat(ImageUtil.md5(imgPath));
		holderView.image_perform.setTag(cacheName);
		// The tag above is set before this check, so even a row without a picture drops its
		// previous item's tag. When the cache returns null, the loading drawable fills the slot
		// until callback replaces it.
		if(!"".equals(list.get(position).getImageUrl())){
			Bitmap bitmap =BitmapCache.getInstance().getBitmap(ImageUtil.md5(imgPath),cacheName,imgPath,callback);
			if(bitmap==null){
				holderView.image_perform.setImageResource(R.drawable.product_loading);
			}else{
				holderView.image_perform.setImageBitmap(bitmap);
			}
		}else{
			holderView.image_perform.setImageResource(R.drawable.product_loading);
		}
		return convertView;
	}

	// 列表项控件的缓存
	public class HolderView {
		public ImageView image_perform;			//图片
		public TextView perform_title;			//标题
		public TextView perform_ticket_prices;	//价格
		public TextView perform_date;			//日期
		public TextView perform_venues;			//场馆
		public ImageView mImageSeat;			//座位图片
		public ImageView mImageDecprice;		//减价图片
	}

}
