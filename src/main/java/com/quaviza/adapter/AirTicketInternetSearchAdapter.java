/*
 * Backs an expandable list of international fare search results. Each group row is one fare,
 * showing its outbound route and prices, plus its return route unless the search parameters say
 * otherwise. Each child row is one flight segment of that fare. Airport, city and airline codes
 * become display names through an AirCityDb lookup created with the adapter. Tapping a segment row
 * starts the order submission activity for a result, passing the whole fare and the order object
 * given at construction, while update swaps in a new result list without touching the other state.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.AirInternetTicketFlightVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;
import com.quaviza.vo.flightdatas;
import com.quaviza.vo.para;
import com.ralnevan.db.AirCityDb;
import com.ralnevan.order.OrderAirTicketSubmitFirtstActivity;

import java.util.List;

public class AirTicketInternetSearchAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Fares in display order; group positions index this list, and each fare's flightdatas list
	 * supplies its child rows.
	 */
	private List<AirInternetTicketFlightVo> group;
	private Context context;
	/**
	 * Order object forwarded unchanged to the submission activity on every child click.
	 */
	private OrderAirTicketSubmitVo order;
	private AirCityDb db;
	/**
	 * Search parameters; only getFt is read here, to decide whether the return-leg block is shown.
	 */
	private para paravo;
	
	public AirTicketInternetSearchAdapter(List<AirInternetTicketFlightVo> group,Context context,OrderAirTicketSubmitVo order,para pavo){
		this.group=group;
		this.context=context;		
		this.order=order;		
		this.paravo=pavo;
		// One lookup object per adapter, reused for every group and child bind.
		this.db=new AirCityDb();
	}
	
	@Override
	public int getGroupCount() {		
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the fare's segment count, so a fare with three segments expands to three
		// rows; a null flightdatas list would throw here.
		return group.get(groupPosition).getFlightdatas().size();
	}

	@Override
	public AirInternetTicketFlightVo getGroup(int groupPosition) {		
		return group.get(groupPosition);
	}

	@Override
	public flightdatas getChild(int groupPosition, int childPosition) {		
		return group.get(groupPosition).getFlightdatas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {		
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		// Child ids are only the index inside the group, so they repeat across groups; the
		// expandable list combines them with the group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {		
		
		// Inflates only when the list offers no recycled row; a recycled row keeps its old text
		// until every field below overwrites it.
		if(convertView==null){			
			convertView=LayoutInflater.from(context).inflate(R.layout.airticketinternetgroupitem, null);
		}	
		
		//起飞城市
		((TextView)convertView.findViewById(R.id.airgroup_startcityname)).setText(db.getInternetCityName(group.get(groupPosition).getDepport())+"("+group.get(groupPosition).getDepport()+")");
		//终点城市
		((TextView)convertView.findViewById(R.id.airgroup_endcityname)).setText(db.getInternetCityName(group.get(groupPosition).getArrport())+"("+group.get(groupPosition).getArrport()+")");
		//成人价
		((TextView)convertView.findViewById(R.id.airgroup_adultprice)).setText(group.get(groupPosition).getAdultprice());
		//儿童价
		((TextView)convertView.findViewById(R.id.airgroup_childprice)).setText(group.get(groupPosition).getChildprice());	
		//币种
		((TextView)convertView.findViewById(R.id.airgroup_currency)).setText("币种:"+group.get(groupPosition).getCurrency());		
		//机建
		((TextView)convertView.findViewById(R.id.airgroup_tax)).setText(group.get(groupPosition).getTax());
		
		//去程路线
		((TextView)convertView.findViewById(R.id.airgroup_dep_route)).setText(group.get(groupPosition).getDeproute().getRoute());
		//去程舱位
		((TextView)convertView.findViewById(R.id.airgroup_dep_seat)).setText(group.get(groupPosition).getDeproute().getSeat());		
		//去程起飞时间
		((TextView)convertView.findViewById(R.id.airgroup_dep_depdatetime)).setText(group.get(groupPosition).getDeproute().getDepdate()+"  "+group.get(groupPosition).getDeproute().getDeptime());
		//去程到达时间
		((TextView)convertView.findViewById(R.id.airgroup_dep_deparrdatetime)).setText(group.get(groupPosition).getDeproute().getArrdate()+"  "+group.get(groupPosition).getDeproute().getArrtime());
		
		
		// Visibility is set in both branches because a recycled row may arrive with this block
		// hidden or shown from another fare.
		LinearLayout arrlly=(LinearLayout)convertView.findViewById(R.id.airgroup_arr_lly);
		// The "1".equals form keeps a null ft from throwing, and a null ft shows the return block;
		// in the "1" case getArrroute is never called.
		if("1".equals(paravo.getFt())){
			arrlly.setVisibility(View.GONE);
		}else{
			arrlly.setVisibility(View.VISIBLE);
			//返程路线
			((TextView)convertView.findViewById(R.id.airgroup_arr_route)).setText(group.get(groupPosition).getArrroute().getRoute());
			//返程舱位
			((TextView)convertView.findViewById(R.id.airgroup_arr_seat)).setText(group.get(groupPosition).getArrroute().getSeat());		
			//返程起飞时间
			((TextView)convertView.findViewById(R.id.airgroup_arr_depdatetime)).setText(group.get(groupPosition).getArrroute().getDepdate()+"  "+group.get(groupPosition).getArrroute().getDeptime());
			//返程到达时间
			((TextView)convertView.findViewById(R.id.airgroup_arr_arrdatetime)).setText(group.get(groupPosition).getArrroute().getArrdate()+"  "+group.get(groupPosition).getArrroute().getArrtime());
		}		
		
		
		// The hint text follows the expansion state the list passes in, switching between the
		// collapse and the expand wording.
		if(isExpanded){
			((TextView)convertView.findViewById(R.id.airgroup_expand_text)).setText("收起详细行程");
		}else{
			((TextView)convertView.findViewById(R.id.airgroup_expand_text)).setText("展开详细行程");
		}
				
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		if(convertView==null){			
			convertView=LayoutInflater.from(context).inflate(R.layout.airticketinternetchilditem, null);
		}
		
		// Segments of the fare this row belongs to; childPosition indexes this list, matching
		// getChildrenCount.
		List<flightdatas> datas=group.get(groupPosition).getFlightdatas();
		
		//起飞城市
		((TextView)convertView.findViewById(R.id.airchild_startcityname)).setText(db.getInternetCityName(datas.get(childPosition).getDep())+"("+datas.get(childPosition).getDep()+")");	
		//终点城市
		((TextView)convertView.findViewById(R.id.airchild_endcityname)).setText(db.getInternetCityName(datas.get(childPosition).getArr())+"("+datas.get(childPosition).getArr()+")");
		//起飞时间
		((TextView)convertView.findViewById(R.id.airchild_dep_datetime)).setText(datas.get(childPosition).getDepdate()+"  "+datas.get(childPosition).getDeptime());	
		//到达时间
		((TextView)convertView.findViewById(R.id.airchild_arr_datetime)).setText(datas.get(childPosition).getArrdate()+"  "+datas.get(childPosition).getArrtime());
		//航空公司,航班号
		((TextView)convertView.findViewById(R.id.airchild_currency)).setText(db.getInternetAirLines(datas.get(childPosition).getAir())+"("+datas.get(childPosition).getFlightno()+")");
		//机型
		((TextView)convertView.findViewById(R.id.airchild_plane)).setText("机型:"+datas.get(childPosition).getPlane());
		//舱位
		((TextView)convertView.findViewById(R.id.airchild_seat)).setText("舱位:"+datas.get(childPosition).getSeat());
		//飞行时间
		((TextView)convertView.findViewById(R.id.airchild_flytime)).setText(datas.get(childPosition).getFlytime());
		//起飞机场
		((TextView)convertView.findViewById(R.id.airchild_depairport)).setText(db.getInternetAirport(datas.get(childPosition).getDepairport()));
		//降落机场
		((TextView)convertView.findViewById(R.id.airchild_arrairport)).setText(db.getInternetAirport(datas.get(childPosition).getArrairport()));
	
		// A new listener is attached on every bind, so the captured positions always match the row
		// now on screen, even after recycling.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast below needs context to be an Activity, and 4006 is the request code its
				// onActivityResult receives back.
				Intent i=new Intent(context,OrderAirTicketSubmitFirtstActivity.class);
				// The whole fare is sent, not just the tapped segment, so the next screen sees
				// every segment; putExtra needs the value to be Serializable or Parcelable.
				i.putExtra("flight", group.get(groupPosition));
				i.putExtra("order", order);
				((Activity)context).startActivityForResult(i, 4006);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Returning true lets child rows be selected and receive clicks.
		return true;
	}
	
	/**
	 * Only swaps the list reference; rows show the new data once the list asks for views again,
	 * for example after notifyDataSetChanged.
	 */
	public void update(List<AirInternetTicketFlightVo> group){		
		this.group=null;
		this.group=group;
	}
}
