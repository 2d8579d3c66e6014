package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.PinnedHeaderListView;
import com.quaviza.vo.AirCityVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Cities grouped by the first letter of their pinyin, for the PinnedHeaderListView. Rows follow
 * the sections in order, each section being its list in the map; positions holds the row where
 * each section starts. The first row of a section shows the letter above the city, and the pinned
 * header shows the letter of the section at the top of the list.
 */
public class AirCityAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
		AbsListView.OnScrollListener {

	private Context context;
	private List<AirCityVo> mCities;
	private HashMap<String, List<AirCityVo>> mMap;
	private ArrayList<String> mSections;
	private ArrayList<Integer> mPositions;

	public AirCityAdapter(Context context, List<AirCityVo> cities,
			HashMap<String, List<AirCityVo>> map, ArrayList<String> sections,
			ArrayList<Integer> positions) {
		this.context = context;
		this.mCities = cities;
		this.mMap = map;
		this.mSections = sections;
		this.mPositions = positions;
	}

	/**
	 * The rows of all sections; a city left out of every section is not shown.
	 */
	@Override
	public int getCount() {
		if (mSections.size() == 0) {
			return 0;
		}
		int last = mSections.size() - 1;
		return mPositions.get(last) + mMap.get(mSections.get(last)).size();
	}

	/**
	 * Returns the AirCityVo shown at this row.
	 */
	@Override
	public Object getItem(int position) {
		int section = getSectionForPosition(position);
		return mMap.get(mSections.get(section)).get(position - mPositions.get(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.airticketseachcityitem, null);
		}
		TextView group = (TextView) convertView.findViewById(R.id.group_title);
		int section = getSectionForPosition(position);
		// Only the first row of a section carries the letter.
		if (mPositions.get(section) == position) {
			group.setVisibility(View.VISIBLE);
			group.setText(mSections.get(section));
		} else {
			group.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.aircityitem_title)).setText(((AirCityVo) getItem(position)).getCitycn());
		return convertView;
	}

	/**
	 * Index of the section holding this row: the last section starting at or before it.
	 */
	private int getSectionForPosition(int position) {
		int index = Collections.binarySearch(mPositions, position);
		if (index < 0) {
			index = -index - 2;
		}
		return index;
	}

	/**
	 * Gone with no rows, pushed up on the last row of a section (the next section's letter is
	 * coming up under it), visible otherwise.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		if (section + 1 < mPositions.size() && mPositions.get(section + 1) == position + 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * Shows the letter of this row's section; the header fades out as it is pushed up.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		((TextView) header.findViewById(R.id.group_title)).setText(mSections.get(section));
		header.setAlpha(alpha / 255f);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Lets the list place its pinned header for the row now at the top.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

}
