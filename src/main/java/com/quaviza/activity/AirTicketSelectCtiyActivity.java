/*
 * Lets the user pick a city from a list sectioned by the first character of each city's getPy
 * value, or from a filtered list while text is in the search box. findViewById sets the title from
 * the s extra, wires the letter bar, search box and both lists, and then calls InitData. InitData
 * reads the cities from AirCityDb and builds the section maps that the adapter and the letter bar
 * share. A tap in either list returns the chosen AirCityVo and s to the caller and closes the
 * screen.
 */
package com.quaviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.AirCityAdapter;
import com.quaviza.adapter.AirCitySearchAdapter;
import com.quaviza.util.BladeView;
import com.quaviza.util.PinnedHeaderListView;
import com.quaviza.vo.AirCityVo;
import com.ralnevan.db.AirCityDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市
 */
public class AirTicketSelectCtiyActivity extends BaseActivity {

	/**
	 * InitData applies this to a single character to decide between giving it its own section or
	 * putting the city under #.
	 */
	private static final String FORMAT = "^[a-z,A-Z].*$";

	private PinnedHeaderListView mCityListView;
	private ListView mSearchListView;
	private BladeView mLetter;
	private EditText mSearchEditText;
	private AirCityAdapter mCityAdapter;
	private AirCitySearchAdapter mSearchAirCityAdapter;
	private View mCityContainer;
	private View mSearchContainer;

	private List<AirCityVo> mCities;
	/**
	 * mIndexer maps a section key to the list position of its first city, and mPositions holds the
	 * same starts in section order. mMap holds the cities of each section.
	 */
	private HashMap<String, Integer> mIndexer;
	private ArrayList<String> mSections;
	private ArrayList<Integer> mPositions;
	private HashMap<String, List<AirCityVo>> mMap;

	private int s;
	private boolean isInternet = false;
	@Override
	public void onClick(View v) {

	}

	/*
	 * 1出发 2到达 3国际出发 4国际到达
	 */
	@Override
	protected void findViewById() {
		// Values 3 and 4 read the international city table. 0 from a missing extra, or any other
		// value, leaves the title unchanged and uses the domestic table.
		s = this.getIntent().getIntExtra("s", 0);
		if (s == 1)
			((TextView) this.findViewById(R.id.top_title)).setText("出发");
		else if (s == 2)
			((TextView) this.findViewById(R.id.top_title)).setText("到达");
		else if (s == 3) {
			((TextView) this.findViewById(R.id.top_title)).setText("出发");
			isInternet = true;
		} else if (s == 4) {
			((TextView) this.findViewById(R.id.top_title)).setText("到达");
			isInternet = true;
		}

		mCityListView = (PinnedHeaderListView) this
				.findViewById(R.id.aircitys_list);
		mLetter = (BladeView) this.findViewById(R.id.aircitys_bladeview);
		mCityContainer = this.findViewById(R.id.city_content_container);
		mSearchContainer = this.findViewById(R.id.search_content_container);
		mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// A key with no cities has no entry, so the tap does nothing.
				if (mIndexer.get(s) != null) {
					mCityListView.setSelection(mIndexer.get(s));
				}
			}
		});
		mSearchListView = (ListView) this.findViewById(R.id.airticket_search_list);
		mSearchEditText = (EditText) this.findViewById(R.id.edit_aircitysearch);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A fresh adapter over mCities is built on every change, so each filter runs on an
				// adapter that holds the full city list.
				mSearchAirCityAdapter = new AirCitySearchAdapter(
						AirTicketSelectCtiyActivity.this, mCities);
				mSearchListView.setAdapter(mSearchAirCityAdapter);
				mSearchListView.setTextFilterEnabled(true);
				// Empty text, or no cities loaded, brings back the sectioned list.
				if (mCities.size() >= 1 && !TextUtils.isEmpty(s)) {
					mCityContainer.setVisibility(View.GONE);
					mSearchContainer.setVisibility(View.VISIBLE);
					mSearchAirCityAdapter.getFilter().filter(s);
				} else {
					mCityContainer.setVisibility(View.VISIBLE);
					mSearchContainer.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCityListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						startActivity((AirCityVo) mCityAdapter.getItem(position));

					}
				});
		mSearchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						startActivity((AirCityVo) mSearchAirCityAdapter.getItem(position));

					}
				});

		InitData();

	}
	/**
	 * Returns s unchanged next to the city, for example 3 for an international departure.
	 */
	private void startActivity(AirCityVo city)
	{
		Intent i = new Intent();
		i.putExtra("city", city);
		i.putExtra("s", s);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
	private void InitData() {
		AirCityDb ad = null;
		if(isInternet)
		{
			ad = new AirCityDb("M_InternaCode");
		}
		else
			ad = new AirCityDb();
		mCities = ad.getAllCity();
		mSections = new ArrayList<String>();
		mMap = new HashMap<String, List<AirCityVo>>();
		mPositions = new ArrayList<Integer>();
		mIndexer = new HashMap<String, Integer>();
		for (AirCityVo city : mCities) {
			// Cities with an empty getPy value are left out of every section.
			if ("".equals(city.getPy())) {
				continue;
			}

			String firstName = city.getPy().substring(0, 1);
			// Every other first character, such as a digit, goes to the # section. Keys keep their
			// case, so a and A would form separate sections.
			if (firstName.matches(FORMAT)) {
				if (mSections.contains(firstName)) {
					mMap.get(firstName).add(city);
				} else {
					mSections.add(firstName);
					List<AirCityVo> list = new ArrayList<AirCityVo>();
					list.add(city);
					mMap.put(firstName, list);
				}
			} else {
				if (mSections.contains("#")) {
					mMap.get("#").add(city);
				} else {
					mSections.add("#");
					List<AirCityVo> list = new ArrayList<AirCityVo>();
					list.add(city);
					mMap.put("#", list);
				}
			}
		}

		// String order puts # before any letter, and upper case before lower case.
		Collections.sort(mSections);

		// Each section starts where the earlier ones end. For example, if A holds 3 cities and B
		// holds 2, A starts at 0 and B at 3.
		int position = 0;
		for (int i = 0; i < mSections.size(); i++) {
			mIndexer.put(mSections.get(i), position);
			mPositions.add(position);
			position += mMap.get(mSections.get(i)).size();
		}

		mCityAdapter = new AirCityAdapter(this, mCities, mMap, mSections,
				mPositions);

		mCityListView.setAdapter(mCityAdapter);
		mCityListView.setOnScrollListener(mCityAdapter);
		mCityListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.biz_plugin_weather_list_group_item, mCityListView,
				false));

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.airticketseachcity);
		isloadfoot = false;
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
	}
}
