/*
 * Shows a list of performances that grows as the user scrolls to its end. The first load requests
 * page 1 with 10 rows and builds a fresh adapter. Each later load keeps page at 1, asks for 10
 * more rows and replaces the list contents in place, so the server returns the whole leading run
 * of items every time. mCount, the total reported by the first item, and pCount, the size after
 * the last reload, decide when requests stop. Tapping a row opens PerformMainActivity with that
 * row's PerformInfo, and the scenic tab switches to the scenic screen.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.PerformInfoAdapter;
import com.quaviza.parser.PerFormInfoParser;
import com.quaviza.util.Logger;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

public class performlistActivity extends BaseActivity implements
		OnItemClickListener, OnScrollListener {
	private ListView listView;
	private LinearLayout loadingLayout;
	/**
	 * Never changed; paging works by widening rows instead of advancing the page.
	 */
	private int page = 1;
	/**
	 * Number of rows requested; it grows by 10 on each scroll-triggered reload.
	 */
	private int rows = 10;
	/**
	 * Total item count reported by the server through the first item; it starts at 1, above
	 * pCount's 0.
	 */
	private int mCount = 1;
	/**
	 * Item count after the last incremental reload; it stays 0 until one finishes, so the first
	 * scroll to the bottom triggers a reload whenever mCount is above 0.
	 */
	private int pCount = 0;
	/**
	 * One past the last visible position, updated on every scroll callback.
	 */
	private int mLastItem;
	/**
	 * Shared with the adapter: initPerformList2 mutates this same list object, so the adapter sees
	 * the new rows after notifyDataSetChanged.
	 */
	private List<PerformInfo> List;
	private View progressBar;
	private static final String TAG = "performlistActivity";
	private PerformInfoAdapter performInfoAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_scenic:
			Intent intent = new Intent(performlistActivity.this,
					ScenicIndexMainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void findViewById() {
		listView = (ListView) findViewById(R.id.livPerform);
		((TextView) findViewById(R.id.txt_scenic)).setOnClickListener(this);
		// Stores "f" under "islogin" in the private "data" preferences each time views are bound;
		// commit writes synchronously before returning.
		SharedPreferences getdata = performlistActivity.this
				.getSharedPreferences("data",
						performlistActivity.MODE_PRIVATE);
		Editor sharedata = getdata.edit();
		sharedata.putString("islogin", "f");
		sharedata.commit();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performlist);
	}

	/*  设置加载圈和文字 */
	private void initPerformUI() {
		// Builds loadingLayout as a centred white row holding a spinner and a label, and also
		// turns the list background white.
		LinearLayout searchLayout = new LinearLayout(this);
		TextView textView = new TextView(this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		// The 15-pixel right padding separates the spinner from the label.
		progressBar.setPadding(0, 0, 15, 0);
		searchLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView.setText("加载中...");
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		searchLayout.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(android.view.Gravity.CENTER);
		loadingLayout.setBackgroundColor(Color.WHITE);
		listView.setBackgroundColor(Color.WHITE);
	}

	/* @加载数据 */
	private void initPerformList(String page, String rows) {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadPerform;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerFormInfoParser();

		super.getDataFromServer(reqVo,
				new DataCallback<List<PerformInfo>>() {
					@Override
					public void processData(List<PerformInfo> result, boolean isSucc) {
						// Replaces both the list reference and the adapter outright, so any
						// earlier adapter is dropped.
						List = result;
						performInfoAdapter = new PerformInfoAdapter(List,
								listView, context);
						listView.setAdapter(performInfoAdapter);
						// The total arrives as a string on the first item, and Integer.parseInt
						// throws NumberFormatException if it is not numeric. An empty result
						// leaves mCount unchanged.
						if (List.size() > 0) {
							mCount = Integer.parseInt(List.get(0).getCount());
						}
					}
				});
	}

	/**
	 * Reloads page 1 with the enlarged row count and copies the result into the existing list,
	 * keeping the current adapter.
	 */
	private void initPerformList2(String page, String rows) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadPerform;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerFormInfoParser();

		super.getDataFromServer(reqVo,
				new DataCallback<List<PerformInfo>>() {
					@Override
					public void processData(List<PerformInfo> result, boolean isSucc) {
						List.clear();
						List.addAll(result);
						performInfoAdapter.notifyDataSetChanged();
						// pCount records how many rows are now shown; onScrollStateChanged stops
						// requesting once it reaches mCount.
						pCount = performInfoAdapter.getCount();
					}
				});
	}

	@Override
	protected void processLogic() {
		initPerformList(page + "", rows + "");
	}

	@Override
	protected void setListener() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag(R.id.tag_perform) != null) {
			String performid = ((PerformInfo) view.getTag(R.id.tag_perform))
					.getId();
			Intent PerformReserveIntent = new Intent(performlistActivity.this,
					PerformMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PerformInfo",
					(PerformInfo) view.getTag(R.id.tag_perform));
			PerformReserveIntent.putExtra("id", performid);
			PerformReserveIntent.putExtras(bundle);
			Logger.i(TAG, performid);
			startActivity(PerformReserveIntent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example with mCount 25: 10 rows shown, so the bottom gives mLastItem 10 and pCount 0 <
		// 25, and rows becomes 20. After that reply pCount is 20, the next bottom gives rows 30
		// and 25 items, pCount becomes 25, and no further request is made.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItem == performInfoAdapter.getCount() && pCount < mCount) {
			rows += 10;
			initPerformList2(page + "", rows + "");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first visible position plus the visible count equals the adapter count exactly when
		// the last row is on screen.
		mLastItem = firstVisibleItem + visibleItemCount;
	}
}
