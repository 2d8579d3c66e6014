/*
 * Lists the ticket options of one scenic spot, one ScenicDetailsVo per row, with name, original
 * and current price, and cash-back and price-cut amounts. Tapping a row starts
 * OrderScenicSubmitFirstActivity from the host Activity, passing the chosen option and the shared
 * ScenicOneVo. The request code is 10, so the result returns to that Activity. Rows are reused
 * through a HolderView stored as the row's plain tag.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.ScenicDetailsVo;
import com.quaviza.vo.ScenicOneVo;
import com.ralnevan.order.OrderScenicSubmitFirstActivity;

import java.util.List;

public class ScenicBookingAdapter extends BaseAdapter {
	private Activity main;
	private List<ScenicDetailsVo> list;
	/**
	 * The spot that every row belongs to; it is passed unchanged with each booking tap.
	 */
	private ScenicOneVo scenone;
	private ListView listView;

	public ScenicBookingAdapter(List<ScenicDetailsVo> list,ListView listView,Activity mian,ScenicOneVo sceniconevo) {
		this.list=list;
		this.listView=listView;
		this.main=mian;
		this.scenone=sceniconevo;
	}
 

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView!=null){
			holderView=(HolderView) convertView.getTag();
		}else{
			convertView=((LayoutInflater)main.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.scenic_booking_lvitem, null);
			holderView=new HolderView();
			convertView.setTag(holderView);
			holderView.scenic_item_name=(TextView) convertView.findViewById(R.id.scenic_item_name);
			holderView.scenic_item_srcprice=(TextView) convertView.findViewById(R.id.scenic_item_srcprice);
			holderView.scenic_item_price=(TextView) convertView.findViewById(R.id.scenic_item_price);
			holderView.scenic_item_recashlly=(LinearLayout) convertView.findViewById(R.id.scenic_item_recashlly);
			holderView.scenic_item_recash_number=(TextView) convertView.findViewById(R.id.scenic_item_recash_number);
			holderView.scenic_item_decpricelly=(LinearLayout) convertView.findViewById(R.id.scenic_item_isdecpricelly);
			holderView.scenic_item_decprice_number=(TextView) convertView.findViewById(R.id.scenic_item_decprice_number);
		}
		holderView.scenic_item_name.setText(list.get(position).getDtitle());
		holderView.scenic_item_srcprice.setText(list.get(position).getDsrcprice());
		holderView.scenic_item_price.setText(list.get(position).getDprice());
		
		// The cash-back and price-cut blocks appear only for amounts above zero and are hidden
		// otherwise, so a reused row never keeps an old badge. Each amount is shown as the whole
		// number from intValue.
		if(list.get(position).getRecash()>0){
			holderView.scenic_item_recashlly.setVisibility(View.VISIBLE);
			holderView.scenic_item_recash_number.setText(list.get(position).getRecash().intValue()+"");
		}else{
			holderView.scenic_item_recashlly.setVisibility(View.GONE);
		}
		if(list.get(position).getDecprice()>0){
			holderView.scenic_item_decpricelly.setVisibility(View.VISIBLE);
			holderView.scenic_item_decprice_number.setText(list.get(position).getDecprice().intValue()+"");
		}else{
			holderView.scenic_item_decpricelly.setVisibility(View.GONE);
		}
		
		// Stores the option on the row under this key so other code can read it back.
		convertView.setTag(R.id.tag_scenic_booking_item, list.get(position));
		convertView.setClickable(true);
		// A new listener replaces the old one on every call. A recycled row therefore always books
		// the option at its current position, which the listener captures through the final
		// parameter.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inten=new Intent();
				inten.setClass(main.getApplicationContext(), OrderScenicSubmitFirstActivity.class);
				Bundle bundle=new Bundle();
				// The receiving side finds both extras only by these key names.
				bundle.putSerializable("scenicDetailsVo", list.get(position));
				bundle.putSerializable("scenicone", scenone);
				inten.putExtras(bundle);
				// Request code 10 is what the host Activity sees in onActivityResult when the
				// order screen returns.
				main.startActivityForResult(inten, 10);
			}
		});
		return convertView;
	}

	// 列表项控件的缓存
	public class HolderView {
		public TextView scenic_item_name;
		public TextView scenic_item_srcprice;
		public TextView scenic_item_price;
		public TextView scenic_item_recash_number;
		public TextView scenic_item_decprice_number;
		public LinearLayout scenic_item_recashlly;
		public LinearLayout scenic_item_decpricelly;
	}

}
