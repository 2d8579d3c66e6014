/*
 * Maps the expandable list straight onto the group list. Group positions index that list, and
 * child positions index the chosen group's getSalels() list. Each row view is inflated once and
 * then rebound with the ticket at its position. Ids are the positions themselves, so a child's id
 * is unique only within its group.
 */
package com.quaviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.AirTicketSaleListVo;
import com.quaviza.vo.AirTicketSaleLsGroup;

import java.util.List;

/**
 * Special-price air tickets. Each group is an AirTicketSaleLsGroup shown by its name, and its
 * children are the tickets of getSalels(), each with a button that dials its phone number.
 */
public class AirTicketSaleListAdapter extends BaseExpandableListAdapter {

	private List<AirTicketSaleLsGroup> group;
	private Context context;

	public AirTicketSaleListAdapter(List<AirTicketSaleLsGroup> group, Context context) {
		this.group = group;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group needs a non-null getSalels() list; an empty list gives a group with no
		// children.
		return group.get(groupPosition).getSalels().size();
	}

	@Override
	public AirTicketSaleLsGroup getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public AirTicketSaleListVo getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getSalels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent only on first use; recycled rows are just rebound below.
			convertView = LayoutInflater.from(context).inflate(R.layout.airticketsalelsgroupitem, null);
		}
		((TextView) convertView.findViewById(R.id.sale_airticket_group_name)).setText(getGroup(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.airticketsalelschilditem, null);
		}
		// Final so that the dial listener below captures this row's ticket.
		final AirTicketSaleListVo sale = getChild(groupPosition, childPosition);

		((TextView) convertView.findViewById(R.id.sale_airticket_child_price)).setText("\u00a5" + sale.getPrice());
		((TextView) convertView.findViewById(R.id.sale_airticket_child_title)).setText(sale.getTitle());
		((TextView) convertView.findViewById(R.id.sale_airticket_child_sale)).setText(sale.getSale());

		// The listener is set on every bind, so a recycled row dials its own ticket's number.
		convertView.findViewById(R.id.sale_airticket_child_btn_tel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call itself.
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sale.getTel()));
				context.startActivity(i);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on a ticket row reach the list's child-click handling.
		return true;
	}

}
