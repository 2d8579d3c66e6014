/*
 * Lists performances in an XListView with pull-to-load-more on and pull-to-refresh off, adding a
 * banner on top and category tabs. Handler message 1002, sent three seconds after views are bound
 * and again from onRefresh, fetches banner data and swaps in a new BannerView unless isfinish was
 * set by a tab switch. The search entry points (LikeSearch, CitySearch, and a type returned to
 * onActivityResult) leave at most one of likeStr, cityStr and typeStr non-empty and reload from
 * page 1 with 10 rows. onLoadMore widens rows by 10 and reloads page 1 until the adapter holds the
 * server's total.
 */
package com.quaviza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.adapter.PerformInfoAdapter;
import com.quaviza.parser.PerFormInfoParser;
import com.quaviza.parser.performmBannerParser;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.performBanner;
import com.widget.listview.XListView;
import com.widget.listview.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;

/**
 * HandlerLeak is suppressed because handler is an anonymous inner Handler that keeps a reference
 * to this activity while delayed messages are pending.
 */
@SuppressLint("HandlerLeak")
public class performxlistActivity extends BaseActivity implements
		IXListViewListener, OnItemClickListener {
	private XListView xlistview;
	private List<PerformInfo> List;
	private PerformInfoAdapter performInfoAdapter;
	/**
	 * Server total taken from the first item of the last full load; it starts at 1 so the first
	 * comparison in onLoadMore has a positive bound.
	 */
	private int mCount = 1;
	private int pCount = 0;
	private int page = 1;
	private int rows = 10;
	private List<performBanner> BannerList;
	private BannerView bannerView;
	/**
	 * Search filters. Both list loaders send only the first non-empty one, checked in the order
	 * like, city, type.
	 */
	private String likeStr = "";
	private String cityStr = "";
	private String typeStr = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// isfinish is checked because the message arrives 3 s late; if a tab switch has
			// already finished this activity, no banner request is made.
			case 1002:// 刷新数据
				if (!isfinish) {
					GetBanner();
				}
				break;
			case 1003:
				Toast.makeText(getApplicationContext(), "数据加载完毕!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_scenic:
			Intent intent = new Intent(performxlistActivity.this,
					ScenicIndexMainActivity.class);
			startActivity(intent);
			// isfinish is set in every tab branch so that a pending 1002 message does not start a
			// banner request after finish().
			isfinish = true;
			finish();
			break;
		case R.id.txt_air:
			isfinish = true;
			Intent intent2 = new Intent(performxlistActivity.this,
					AirTicketMainActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.txt_movie:
			Intent intenmovie = new Intent(performxlistActivity.this,
					MovieIndexActivity.class);
			startActivity(intenmovie);
			isfinish = true;
			finish();
			break;
		case R.id.txt_train:
			Intent intentgroupbuy = new Intent(performxlistActivity.this,
					GroupbuyxlistActivity.class);
			startActivity(intentgroupbuy);
			isfinish = true;
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		xlistview = (XListView) findViewById(R.id.xlivPerform);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(false);
		xlistview.setXListViewListener(this);
		((TextView) findViewById(R.id.txt_scenic)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_air)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_movie)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_train)).setOnClickListener(this);
		xlistview.setOnItemClickListener(this);
		// The first banner fetch is delayed 3 s instead of running alongside the list request.
		handler.sendEmptyMessageDelayed(1002, 3000);
	}

	/**
	 * Returns the last banner list received, or null before the first GetBanner reply.
	 */
	public List<performBanner> GetBannerList() {
		return BannerList;
	}

	/*
	 * 获取banner 图片地址
	 */
	private void GetBanner() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetPerformBanner;
		reqVo.context = context;
		reqVo.jsonParser = new performmBannerParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<performBanner>>() {

					@Override
					public void processData(List<performBanner> result,
							boolean isSucc) {
						// Only a non-null result replaces the banner. stopLoadMore and stopRefresh
						// reset the list's pull states, and any previous BannerView gets onStop
						// before the new one is added.
						if (result != null) {
							BannerList = result;
							xlistview.stopLoadMore();
							xlistview.stopRefresh();
							if (bannerView != null) {
								bannerView.onStop();
							}
							bannerView = new BannerView(
									performxlistActivity.this, BannerList);
							xlistview.addBanner(bannerView);
						}
					}
				});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performxlist);
	}

	public void LikeSearch(String likestr) {
		// "ALL" clears every filter so the reload is unfiltered; any other string becomes the
		// keyword, with the city and type filters cleared.
		if ("ALL".equals(likestr)) {
			likeStr = "";
			cityStr = "";
			typeStr = "";
			initPerformList("1", "10");
		} else {
			likeStr = likestr;
			cityStr = "";
			typeStr = "";
			initPerformList("1", "10");
		}

	}

	public void CitySearch(String citystr) {
		likeStr = "";
		cityStr = citystr;
		typeStr = "";
		initPerformList("1", "10");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK carries a chosen type in the "typestr" extra, which
		// becomes the only filter.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String str = data.getStringExtra("typestr");
			likeStr = "";
			cityStr = "";
			typeStr = str;
			initPerformList("1", "10");
		}
	}

	@Override
	protected void processLogic() {
		initPerformList("1", "10");
	}

	private void initPerformList(String page, String rows) {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadPerform;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		// Because each search entry point clears the other two fields, this chain sends whichever
		// single filter is set.
		if (!"".equals(likeStr)) {
			requestDataMap.put("likeStr", likeStr);
		} else if (!"".equals(cityStr)) {
			requestDataMap.put("cityStr", cityStr);
		} else if (!"".equals(typeStr)) {
			requestDataMap.put("typeStr", typeStr);
		}

		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerFormInfoParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<PerformInfo>>() {
					@Override
					public void processData(List<PerformInfo> result,
							boolean isSucc) {
						List = result;
						performInfoAdapter = new PerformInfoAdapter(List,
								xlistview, context);
						xlistview.setAdapter(performInfoAdapter);
						// A non-empty result takes the total from the first item's count string;
						// an empty one calls noData on the list.
						if (List.size() > 0) {
							mCount = Integer.parseInt(List.get(0).getCount());
						} else {
							xlistview.noData();
						}

					}

				});
	}

	/**
	 * Uses the same filter selection as initPerformList, but copies results into the existing list
	 * so the current adapter is kept. stopLoadMore then ends the footer's loading state.
	 */
	private void initPerformList2(String page, String rows) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadPerform;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		if (!"".equals(likeStr)) {
			requestDataMap.put("likeStr", likeStr);
		} else if (!"".equals(cityStr)) {
			requestDataMap.put("cityStr", cityStr);
		} else if (!"".equals(typeStr)) {
			requestDataMap.put("typeStr", typeStr);
		}
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerFormInfoParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<PerformInfo>>() {
					@Override
					public void processData(List<PerformInfo> result,
							boolean isSucc) {
						List.clear();
						List.addAll(result);
						performInfoAdapter.notifyDataSetChanged();
						xlistview.stopLoadMore();
					}
				});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view.getTag(R.id.tag_perform) != null) {
			String performid = ((PerformInfo) view.getTag(R.id.tag_perform))
					.getId();
			Intent PerformReserveIntent = new Intent(performxlistActivity.this,
					PerformMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PerformInfo",
					(PerformInfo) view.getTag(R.id.tag_perform));
			PerformReserveIntent.putExtra("id", performid);
			PerformReserveIntent.putExtras(bundle);
			startActivity(PerformReserveIntent);
		}

	}

	@Override
	public void onRefresh() {
		// Only the banner is fetched again, after the same 3 s delay; the list itself is not
		// reloaded here.
		handler.sendEmptyMessageDelayed(1002, 3000);
	}

	@Override
	public void onLoadMore() {
		// Example with a total of 25: the adapter holds 10, so rows becomes 20 and page 1 is
		// requested with 20 rows. Next time it holds 20, so rows becomes 30. Once it holds 25,
		// noData is shown instead of sending another request.
		pCount = performInfoAdapter.getCount();
		if (pCount < mCount) {
			rows += 10;
			initPerformList2(page + "", rows + "");
		} else {
			xlistview.noData();
		}
	}
}
