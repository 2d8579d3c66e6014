/*
 * Feeds a ListView with one row per OrderScenicSubmitVo: order number, price times quantity, spot
 * title, ticket type, status, travel time and a single cash-back or price-cut badge. Rows are
 * reused through a HolderView kept as the row's plain tag. Each order is attached under
 * R.id.tag_perform_orderlist.
 */
package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.OrderScenicSubmitVo;

import java.util.List;

public class ScenicOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderScenicSubmitVo> list;
	private ListView listView;
	
	public ScenicOrderListAdapter(List<OrderScenicSubmitVo> list,ListView listView,Context context) {
		this.list=list;
		this.listView=listView;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A recycled row already holds its HolderView, so child views are looked up only once,
		// when a row is first inflated from scenicorderitem.
		if(convertView!=null){
			holderView=(HolderView) convertView.getTag();
		}else{
			convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.scenicorderitem, null);
			holderView=new HolderView();
			convertView.setTag(holderView);
			holderView.order_id=(TextView) convertView.findViewById(R.id.text_perform_order_id);
			holderView.order_price_number=(TextView) convertView.findViewById(R.id.text_perform_order_price_number);
			holderView.perform_order_title=(TextView) convertView.findViewById(R.id.text_perform_order_title);
			holderView.scenic_price_title=(TextView) convertView.findViewById(R.id.text_scenic_price_title);
			holderView.perform_order_status=(TextView) convertView.findViewById(R.id.text_perform_order_status);
			holderView.perform_order_date =(TextView) convertView.findViewById(R.id.text_perform_order_date);
			holderView.Scenicrecashdeclly=(LinearLayout) convertView.findViewById(R.id.text_perform_order_recashdeclly);
			holderView.Scenicrecashdectxt=(TextView) convertView.findViewById(R.id.text_perform_order_recashdectxt);
		}
	
		holderView.order_id.setText("订单编号:"+list.get(position).getOrderid());
		// Price and number are joined with an asterisk, not multiplied: 60 and 3 show "60*3 元".
		holderView.order_price_number.setText(list.get(position).getPrice()+
				"*"+list.get(position).getNumber()+" 元");
		holderView.perform_order_title.setText(list.get(position).getScenictitle());
		// One badge covers both cases, and cash-back wins: retcash 5 with decprice 3 shows "返".
		// "减" appears only when retcash is zero or less and decprice is above zero. With neither
		// above zero the layout is hidden, so a reused row keeps no badge.
		if(list.get(position).getRetcash()>0||list.get(position).getDecprice()>0){
			holderView.Scenicrecashdeclly.setVisibility(View.VISIBLE);
			if(list.get(position).getRetcash()>0){
				 holderView.Scenicrecashdectxt.setText("返");
			}else if(list.get(position).getDecprice()>0){
				 holderView.Scenicrecashdectxt.setText("减");
			}
		}else{
			holderView.Scenicrecashdeclly.setVisibility(View.GONE);
		}
		holderView.scenic_price_title.setText(list.get(position).getPricetitle());
		holderView.perform_order_status.setText(list.get(position).getOrderstatus());
		holderView.perform_order_date.setText("出游时间:"+list.get(position).getTraveltime());
		// This key is shared with PerformOrderListAdapter, so code reading the row back receives
		// an OrderScenicSubmitVo here.
		convertView.setTag(R.id.tag_perform_orderlist, list.get(position));
		return convertView;
	}

	// 列表项控件的缓存
	public class HolderView {
		public TextView order_id;			//订单编号 
		public TextView order_price_number; //价格*数量
		public TextView perform_order_title;//景点标题
		public TextView scenic_price_title;//类型
		public TextView perform_order_status;//订单状态
		public TextView perform_order_date; //出游时间
		public LinearLayout Scenicrecashdeclly;//返现/减价布局
		public TextView Scenicrecashdectxt;	   //返现/减价文字
	}

}
