/*
 * Feeds a GridView of performance classes, one cell per element, each showing the class name with
 * its count in brackets. getView reuses a recycled cell's HolderView from its plain tag or
 * inflates grid_item, then sets the text and a gray or black color according to whether the count
 * is zero.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.PerformClassVo;

import java.util.List;

public class PerformClassAdater extends BaseAdapter {

	private List<PerformClassVo> list;
	private GridView gridView;
	private Context context;

	public PerformClassAdater(List<PerformClassVo> list, GridView gridView,
			Context context) {
		this.list = list;
		this.gridView = gridView;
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
		HolderView holderView = null;
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_item, null);
			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.performclassName = (TextView) convertView
					.findViewById(R.id.tv_perform_class);

		}
		// Each cell reads name(count); a class named Opera with number 3 shows "Opera(3)".
		holderView.performclassName.setText(list.get(position).getCname() + "("
				+ list.get(position).getNumber() + ")");
		// Both branches set a color because a recycled cell may still carry the gray of an earlier
		// empty class; zero counts turn gray, all others black.
		if (list.get(position).getNumber() == 0) {
			holderView.performclassName.setTextColor(context.getResources()
					.getColor(R.color.gray));
		} else {
			holderView.performclassName.setTextColor(context.getResources()
					.getColor(android.R.color.black));
		}

		return convertView;
	}

	public class HolderView {
		public TextView performclassName;

	}
}
