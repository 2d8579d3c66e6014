/*
 * Feeds a ListView with one row per ScenicInfoVo: name, original and current price, address,
 * cash-back and price-cut flags, an optional distance, and a picture loaded through BitmapCache.
 * Rows are reused through a HolderView stored as the plain tag, and each item is attached under
 * R.id.tag_scenic_item. Pictures not yet cached show a loading drawable. The callback may replace
 * it later by finding, in listView, the ImageView tagged with the picture's cache name.
 */
package com.quaviza.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.ScenicInfoVo;

import java.math.BigDecimal;
import java.util.List;

public class ScenicInfoAdapter extends BaseAdapter {
	private Context context;
	private List<ScenicInfoVo> list;
	private ListView listView;
	
	   /**
	    * Paints only an ImageView whose tag still equals imagePath. A row re-tagged for another
	    * spot in the meantime is not found and keeps its own picture.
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
     * Fixed for the adapter's life: only the four-argument constructor sets it, and it stays false
     * otherwise. It decides whether rows show the distance.
     */
    private boolean IsMap=false;
	public ScenicInfoAdapter(List<ScenicInfoVo> list,ListView listView,Context context) {
		this.list=list;
		this.listView=listView;
		this.context = context;
	}
	
	public ScenicInfoAdapter(List<ScenicInfoVo> list,ListView listView,Context context,boolean IsMap) {
		this.list=list;
		this.listView=listView;
		this.context = context;
		this.IsMap=IsMap;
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
					inflate(R.layout.scenicitem, null);
			holderView=new HolderView();
			convertView.setTag(holderView);
			holderView.image_Scenic=(ImageView) convertView.findViewById(R.id.image_scenic);
			holderView.Scenic_title=(TextView) convertView.findViewById(R.id.scenic_title);
			holderView.scenic_distance=(TextView) convertView.findViewById(R.id.scenic_distance);
			holderView.scenic_src_price=(TextView) convertView.findViewById(R.id.scenic_src_price);
			holderView.scenic_price=(TextView) convertView.findViewById(R.id.scenic_price);
			holderView.scenic_address=(TextView) convertView.findViewById(R.id.scenic_address);
			holderView.scenic_isrecash=(LinearLayout) convertView.findViewById(R.id.scenic_isrecashlly);
			holderView.scenic_isdecprice=(LinearLayout) convertView.findViewById(R.id.scenic_isdecpricelly);
		}
		
		holderView.Scenic_title.setText(list.get(position).getScenicname());
		
		holderView.scenic_src_price.setText("原价:"+list.get(position).getScenicsrcprice()+"元");
		holderView.scenic_price.setText(list.get(position).getScenicprice());
		holderView.scenic_address.setText("地址:"+list.get(position).getScenicaddress());
		
		// Both flag layouts are set visible or gone on every call, so reused rows never carry over
		// another spot's flags.
		if(list.get(position).isIsretcash()){
			holderView.scenic_isrecash.setVisibility(View.VISIBLE);
		}else{
			holderView.scenic_isrecash.setVisibility(View.GONE);
		}
		if(list.get(position).isdecprice){
			holderView.scenic_isdecprice.setVisibility(View.VISIBLE);
		}else{
			holderView.scenic_isdecprice.setVisibility(View.GONE);
		}
		
		// The distance is divided by 1000 and rounded half-up to two decimals: 2346 becomes 2.346,
		// then 2.35, shown as "离我2.35公里". When IsMap is false the field is hidden; IsMap never
		// changes, so no row needs it shown again.
		if(IsMap){
			BigDecimal bg = new BigDecimal(list.get(position).getDistance()/1000.0);
			double d=bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			holderView.scenic_distance.setText("离我"+d+"公里");
		}else{
			holderView.scenic_distance.setVisibility(View.GONE);
		}
		
		convertView.setTag(R.id.tag_scenic_item, list.get(position));
		// The URL is img_host plus the picture path; its MD5, appended to the cache folder path,
		// names the cache file and is the tag callback matches. The tag is set even when there is
		// no picture, so a reused row loses its old one.
		String imgPath=context.getString(R.string.img_host).concat(list.get(position).getScenicpic());
		String cacheName=(ImageUtil.getCacheImgPath()).concat(ImageUtil.md5(imgPath));
		holderView.image_Scenic.setTag(cacheName);
		if(!"".equals(list.get(position).getScenicpic())){
			Bitmap bitmap =BitmapCache.getInstance().getBitmap(ImageUtil.md5(imgPath),cacheName,imgPath,callback);
			if(bitmap==null){
				holderView.image_Scenic.setImageResource(R.drawable.product_loading);
			}else{
				holderView.image_Scenic.setImageBitmap(bitmap);
			}
		}else{
			holderView.image_Scenic.setImageResource(R.drawable.product_loading);
		}
		return convertView;
	}

	// 列表项控件的缓存
	public class HolderView {
		public ImageView image_Scenic;			//图片
		public TextView  Scenic_title;			//标题
		public TextView  scenic_distance;		//距离
		public TextView  scenic_src_price;		//原价
		public TextView  scenic_price;			//现价
		public TextView  scenic_address;		//地址
		public LinearLayout scenic_isrecash;	//是否返现
		public LinearLayout scenic_isdecprice;	//是否减价
	}


}
