/*
 * Backs an expandable list of flight search results in which each AirGroup supplies one flight as
 * the group row and its cabin options as the child rows. Group rows show airline, flight number,
 * aircraft type, times, airports, discount and a price prefixed with the ¥ sign. They also carry
 * the flight object in a keyed tag. Tapping a cabin row starts the confirmation activity for a
 * result with the flight, the cabin and the order object given at construction, while update swaps
 * in a new list of groups.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.activity.AirTicketConfirmActivity;
import com.quaviza.vo.AirGroup;
import com.quaviza.vo.AirTicketChildVo;
import com.quaviza.vo.AirTicketGroupVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;

import java.util.List;

public class AirTicketSearchAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Each AirGroup pairs one flight with its cabin list; positions in this list are the group
	 * positions.
	 */
	private List<AirGroup> group;
	private Context context;
	private OrderAirTicketSubmitVo order;
	
	public AirTicketSearchAdapter(List<AirGroup> group,Context context,OrderAirTicketSubmitVo order){
		this.group=group;
		this.context=context;	
		this.order=order;
	}
	
	@Override
	public int getGroupCount() {		
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {		
		// Counts come from AirGroup itself, so getChild and getChildrenCount agree on whatever
		// cabins it holds.
		return group.get(groupPosition).getChildSize();
	}

	@Override
	public AirTicketGroupVo getGroup(int groupPosition) {		
		return group.get(groupPosition).getGroup();
	}

	@Override
	public AirTicketChildVo getChild(int groupPosition, int childPosition) {		
		return group.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {		
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		// Child ids repeat across groups; the expandable list combines them with the group
		// position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {		
		

		if(convertView==null){			
			convertView=LayoutInflater.from(context).inflate(R.layout.airticketlistgroupitem, null);
		}
		
		// The title set here is replaced two lines down by name plus flight number, so only the
		// combined text is shown.
		TextView title=(TextView)convertView.findViewById(R.id.airgroup_airnamenumber);
		title.setText(getGroup(groupPosition).getName());		
		
		((TextView)convertView.findViewById(R.id.airgroup_airnamenumber)).setText(getGroup(groupPosition).getName()+getGroup(groupPosition).getNumber());
		((TextView)convertView.findViewById(R.id.airgroup_type)).setText("机型:"+getGroup(groupPosition).getType());		
		((TextView)convertView.findViewById(R.id.airgroup_starttime)).setText(getGroup(groupPosition).getStime());		
		((TextView)convertView.findViewById(R.id.airgroup_airport_start)).setText(getGroup(groupPosition).getStart());
		((TextView)convertView.findViewById(R.id.airgroup_endtime)).setText(getGroup(groupPosition).getEtime());
		((TextView)convertView.findViewById(R.id.airgroup_airport_end)).setText(getGroup(groupPosition).getEnd());		
		((TextView)convertView.findViewById(R.id.airgroup_airdiscount)).setText(getGroup(groupPosition).getDiscount());		
		((TextView)convertView.findViewById(R.id.airgroup_airprice)).setText("\u00a5"+getGroup(groupPosition).getPrice());
		
		// Hint text follows the expansion state: collapse wording when the group is open, expand
		// wording when it is closed.
		if(isExpanded){
			((TextView)convertView.findViewById(R.id.airgroup_positiontext)).setText("收起仓位");
		}else{
			((TextView)convertView.findViewById(R.id.airgroup_positiontext)).setText("展开仓位");
		}	
		// Keyed tag lets click handlers get the flight object from the row view; it is reset on
		// each bind, so recycled rows stay accurate.
		convertView.setTag(R.id.tag_airseachgroup_List_item, getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		if(convertView==null){			
			convertView=LayoutInflater.from(context).inflate(R.layout.airticketlistchilditem, null);
		}
		
		
		TextView price=(TextView)convertView.findViewById(R.id.airticket_child_price);	
		TextView position=(TextView)convertView.findViewById(R.id.airticket_child_position);
		
		
		// A cabin priced 580 shows as ¥580, and the cabin code gets the cabin character appended.
		String pricetxt="\u00a5"+group.get(groupPosition).getChild(childPosition).getPrice();		
		String positiontxt=group.get(groupPosition).getChild(childPosition).getPosition()+"仓";
		
		price.setText(pricetxt);
		position.setText(positiontxt);
		
		// The listener is replaced on every bind, so the captured positions match the row on
		// screen.
		convertView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {			
				// Flight and cabin are looked up at tap time from the current list, so after
				// update they come from the new groups.
				AirTicketGroupVo ag=group.get(groupPosition).getGroup();
				AirTicketChildVo ac=group.get(groupPosition).getChild(childPosition);
				
				Intent i=new Intent(context,AirTicketConfirmActivity.class);
				i.putExtra("ag", ag);
				i.putExtra("ac", ac);
				// Needs context to be an Activity; the result returns under request code 4006, the
				// same code AirTicketInternetSearchAdapter uses.
				i.putExtra("order", order);
				((Activity)context).startActivityForResult(i, 4006);
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	/**
	 * Replaces only the list reference; rows reflect it the next time the list asks for views.
	 */
	public void update(List<AirGroup> group){		
		this.group=null;
		this.group=group;
	}
}
