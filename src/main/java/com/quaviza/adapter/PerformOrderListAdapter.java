/*
 * Feeds a ListView with one row per OrderSubmitVo, showing order number, price times quantity,
 * title, status, order time and a price-cut layout. getView reuses row views through a HolderView
 * kept as the row's plain tag. It attaches the order itself under R.id.tag_perform_orderlist.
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
import com.quaviza.vo.OrderSubmitVo;

import java.util.List;

public class PerformOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderSubmitVo> list;
	private ListView listView;
	
	public PerformOrderListAdapter(List<OrderSubmitVo> list,ListView listView,Context context) {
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
		// A non-null convertView came from an earlier call and already carries its HolderView, so
		// child views are looked up only when a row is first inflated.
		if(convertView!=null){
			holderView=(HolderView) convertView.getTag();
		}else{
			convertView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.performorderitem, null);
			holderView=new HolderView();
			convertView.setTag(holderView);
			holderView.order_id=(TextView) convertView.findViewById(R.id.text_perform_order_id);
			holderView.order_price_number=(TextView) convertView.findViewById(R.id.text_perform_order_price_number);
			holderView.perform_order_title=(TextView) convertView.findViewById(R.id.text_perform_order_title);
			holderView.perform_order_status=(TextView) convertView.findViewById(R.id.text_perform_order_status);
			holderView.perform_order_date =(TextView) convertView.findViewById(R.id.text_perform_order_date);
			holderView.perform_order_decpricelly=(LinearLayout) convertView.findViewById(R.id.text_perform_order_recashdeclly);
		}
		// Visibility is set both ways because rows are reused; otherwise a row that showed the
		// layout for one order would keep it for the next. Any decprice above zero shows it.
		if(list.get(position).getDecprice()>0){
			holderView.perform_order_decpricelly.setVisibility(View.VISIBLE);
		}else{
			holderView.perform_order_decpricelly.setVisibility(View.GONE);
		}
		holderView.order_id.setText("订单编号:"+list.get(position).getOrderid());
		// Price and count are joined by an asterisk, not multiplied: price 180 and number 2 give
		// "180*2元".
		holderView.order_price_number.setText(list.get(position).getPrice()+
				"*"+list.get(position).getNumber()+"元");
		holderView.perform_order_title.setText(list.get(position).getTitle());
		holderView.perform_order_status.setText(list.get(position).getOrderstatus());
		holderView.perform_order_date.setText("订单时间:"+list.get(position).getOrderdate());
		// Other code can read the order back from the row with this key; ScenicOrderListAdapter
		// stores its orders under the same key.
		convertView.setTag(R.id.tag_perform_orderlist, list.get(position));
		return convertView;
	}

	// 列表项控件的缓存
	public class HolderView {
		public TextView order_id;			//订单编号 
		public TextView order_price_number; //价格*数量
		public TextView perform_order_title;//演出标题
		public TextView perform_order_status;//演出订单状态
		public TextView perform_order_date; //订单时间
		public LinearLayout perform_order_decpricelly;//减价布局
	}

}
