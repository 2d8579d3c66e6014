package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.AirCityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results over the city list. Until a filter runs every city is shown; the filter keeps
 * the cities whose Chinese name contains the text, or whose full pinyin, short pinyin or code
 * starts with it (letters in any case).
 */
public class AirCitySearchAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<AirCityVo> mAllCities;
	private List<AirCityVo> mResultCities;
	private Filter mFilter;

	public AirCitySearchAdapter(Context context, List<AirCityVo> cities) {
		this.context = context;
		this.mAllCities = cities;
		this.mResultCities = cities;
	}

	@Override
	public int getCount() {
		return mResultCities.size();
	}

	/**
	 * Returns the AirCityVo at this position of the current results.
	 */
	@Override
	public Object getItem(int position) {
		return mResultCities.get(position);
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
		// Search rows have no letter header.
		convertView.findViewById(R.id.group_title).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.aircityitem_title)).setText(mResultCities.get(position).getCitycn());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CityFilter();
		}
		return mFilter;
	}

	/** True when value starts with key, ignoring letter case. A missing value never matches. */
	private static boolean startsWith(String value, String key) {
		return value != null && value.toLowerCase().startsWith(key);
	}

	private class CityFilter extends Filter {

		// Runs on the filter's worker thread and only reads the full list.
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
			List<AirCityVo> result = new ArrayList<AirCityVo>();
			for (AirCityVo city : mAllCities) {
				if ((city.getCitycn() != null && city.getCitycn().contains(key))
						|| startsWith(city.getAllpy(), key)
						|| startsWith(city.getPy(), key)
						|| startsWith(city.getVcode(), key)) {
					result.add(city);
				}
			}
			FilterResults results = new FilterResults();
			results.values = result;
			results.count = result.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mResultCities = (List<AirCityVo>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
