/*
 * Lists movies now showing and acts as one tab of a category bar that jumps to the performance,
 * scenic, air and group-buy screens. findViewById wires the XListView and the tab labels and
 * highlights the movie bar; processLogic requests the first page of 15 movies, and the callback
 * builds a new MovieListAdater and reads a total count from the first item. Tapping a row opens
 * MovieDetailsActivity with that row's MovieListVo and id.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.MovieListAdater;
import com.quaviza.parser.MovieListParser;
import com.quaviza.vo.MovieListVo;
import com.quaviza.vo.RequestVo;
import com.widget.listview.XListView;

import java.util.HashMap;
import java.util.List;

public class MovieListActivity extends BaseActivity implements
		XListView.IXListViewListener, android.widget.AdapterView.OnItemClickListener {

	private XListView xlistview;
	/**
	 * Total read from the first item's getCount in the list callback; starts at 1.
	 */
	private int mCount = 1;
	private int pCount = 0;
	private int page = 1;
	private int rows = 15;
	private MovieListAdater movielistadapter;
	/**
	 * Last list received from the server; replaced whole on each response.
	 */
	private List<MovieListVo> List;
	private Intent intentGo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_perform:
			// Each category label starts its screen and finishes this one, so switching categories
			// does not stack activities.
			intentGo = new Intent(this, performxlistActivity.class);
			startActivity(intentGo);
			finish();
			break;
		case R.id.txt_scenic:
			intentGo = new Intent(this, ScenicIndexMainActivity.class);
			startActivity(intentGo);
			finish();
			break;
		case R.id.txt_air:
			intentGo = new Intent(this, AirTicketMainActivity.class);
			startActivity(intentGo);
			finish();
			break;
		case R.id.txt_train:
			intentGo = new Intent(this, GroupbuyxlistActivity.class);
			startActivity(intentGo);
			finish();
			break;
		}
	}

	@Override
	protected void findViewById() {

		xlistview = (XListView) findViewById(R.id.xlivPerform);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);

		((TextView) findViewById(R.id.txt_scenic)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_air)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_train)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_perform)).setOnClickListener(this);
		xlistview.setOnItemClickListener(this);

		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie);
		// Highlights the movie bar on entry.
		SetllyBackgroundColor(lly_movie);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.moviexlist);
	}

	/**
	 * 将所有栏目层背景置黑，并高亮当前栏目层
	 * 
	 * @param llythis 要高亮的栏目层
	 */
	public void SetllyBackgroundColor(LinearLayout llythis) {
		LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
		LinearLayout lly_air = (LinearLayout) findViewById(R.id.lly_air);
		LinearLayout lly_scenic = (LinearLayout) findViewById(R.id.lly_scenic);
		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie);
		LinearLayout lly_train = (LinearLayout) findViewById(R.id.lly_train);

		// Only lly_perform is checked; when it is absent no bar changes colour. Otherwise all five
		// go black and llythis alone turns orange.
		if (lly_perform != null) {
			lly_air.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_perform.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_scenic.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_movie.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_train.setBackgroundColor(getResources().getColor(android.R.color.black));

			llythis.setBackgroundColor(getResources().getColor(R.color.orange));
		}
	}

	@Override
	protected void processLogic() {
		// Page and row count travel as strings in the request map: page 1 with 15 rows.
		InitMovieList("1", "15");
	}

	/**
	 * 放映电影列表
	 * 
	 * @param page
	 * @param rows
	 */
	private void InitMovieList(String page, String rows) {
		showTopPro = true;

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadMoviesList;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new MovieListParser();
		// Each response gets a fresh adapter, so earlier rows are replaced rather than appended.
		super.getDataFromServer(reqVo, new DataCallback<List<MovieListVo>>() {
			public void processData(List<MovieListVo> object,
					boolean result) {
				List = object;
				movielistadapter = new MovieListAdater(List, xlistview,
						context);
				xlistview.setAdapter(movielistadapter);
				// The count is taken from item 0 only; for example, a first item reporting "42"
				// sets mCount to 42, while an empty list keeps the previous value.
				if (List.size() > 0) {
					mCount = Integer.parseInt(List.get(0).getCount());
				}
			}
		});
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a MovieListVo tag are ignored; for tagged rows the id goes both as the id
		// extra and inside the Serializable object.
		if (view.getTag(R.id.tag_movie_List_item) != null) {
			String movieid = ((MovieListVo) view
					.getTag(R.id.tag_movie_List_item)).getId();
			Intent movieDetailsIntent = new Intent(this, MovieDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("movielistvo",
					(MovieListVo) view.getTag(R.id.tag_movie_List_item));
			movieDetailsIntent.putExtra("id", movieid);
			movieDetailsIntent.putExtras(bundle);
			startActivity(movieDetailsIntent);
		}
	}

	@Override
	public void onRefresh() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
	}
}
