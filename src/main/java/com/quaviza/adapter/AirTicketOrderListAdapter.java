/*
 * Binds a list of air ticket orders to ListView rows, one order per row. A holder kept in each
 * row's plain tag lets recycled rows skip the findViewById lookups. Each bound row also carries
 * its order under a keyed tag, so code holding the view can read the order back from it.
 */
package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.AirTicketOrderVo;

import java.util.List;

public class AirTicketOrderListAdapter extends BaseAdapter {
	
	private List<AirTicketOrderVo> list;
	private ListView listView;
	private Context context;
	
	public AirTicketOrderListAdapter(List<AirTicketOrderVo> list,ListView listView,Context context){
		this.list=list;
		this.listView=listView;
		this.context=context;
	}
	

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the order; callers that want the order read it from the
		// row's keyed tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView=null;
		// A non-null convertView was inflated by this method, so its plain tag is always a
		// HolderView.
		if(convertView != null){
			holderView=(HolderView)convertView.getTag();
		}else{				
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.airticketorderitem, null);
			
			holderView=new HolderView();
			convertView.setTag(holderView);
			
			holderView.order_id=(TextView)convertView.findViewById(R.id.text_airticket_order_id);
			holderView.order_citytocity=(TextView)convertView.findViewById(R.id.text_airticket_order_citytocity);
			holderView.order_name_type=(TextView)convertView.findViewById(R.id.text_airticket_order_name_type);
			holderView.order_datetime=(TextView)convertView.findViewById(R.id.text_airticket_order_datetime);
			holderView.order_date=(TextView)convertView.findViewById(R.id.text_airticket_order_date);
			holderView.order_status=(TextView)convertView.findViewById(R.id.text_airticket_order_status);			
		}
		
		// Rewritten on every bind, so a recycled row never points at the order it showed before.
		convertView.setTag(R.id.tag_airorder_List_item, list.get(position));
		holderView.order_id.setText("订单编号:"+list.get(position).getAirid());
		holderView.order_citytocity.setText(list.get(position).getStartname()+"->"+list.get(position).getEndname());
		holderView.order_name_type.setText(list.get(position).getAirname()+list.get(position).getAirnumber()+"  型号:"+list.get(position).getAirtype());
		// Shows the flight date, then the start and end times joined by an arrow.
		holderView.order_datetime.setText(list.get(position).getAirdate()+" "+list.get(position).getStarttime()+"->"+list.get(position).getEndtime());
		holderView.order_date.setText("订单时间:"+list.get(position).getOrderdate());
		holderView.order_status.setText(list.get(position).getAirstate());
		return convertView;
	}
	
	/**
	 * Holds the six text views of one row, found once when the row is inflated.
	 */
	public class HolderView {		
		public TextView order_id;
		public TextView order_citytocity;
		public TextView order_name_type;
		public TextView order_datetime;
		public TextView order_date;
		public TextView order_status;		
	}
	
}
