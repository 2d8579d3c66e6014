/*
 * Shows a list of news items fetched from the server, with pull-to-refresh and load-more, a
 * scrolling line of ad titles, and a bottom tab bar that opens other sections. processLogic asks
 * for page 1 with 15 rows. Its callback builds the adapter, reads the total count from the first
 * item into mCount, and then requests the ad text. Refresh and load-more both go through
 * InitNewsList2, which refills the same list and notifies the adapter, so they depend on the first
 * load having created both. Load-more raises rows by 15 and asks for page 1 again, until the
 * adapter count reaches mCount.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.NewsListAdapter;
import com.quaviza.parser.AdTextParser;
import com.quaviza.parser.NewsListParser;
import com.quaviza.util.MyTextViewMarquee;
import com.quaviza.vo.AdTextVo;
import com.quaviza.vo.NewsListVo;
import com.quaviza.vo.RequestVo;
import com.widget.listview.XListView;

import java.util.HashMap;
import java.util.List;

public class NewsListActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Backing list of the adapter. InitNewsList2 changes its contents in place rather than
	 * swapping the object, so the adapter keeps showing it.
	 */
	private List<NewsListVo> List;
	private XListView xlistview;
	private NewsListAdapter newslistadapter;
	/**
	 * Total item count, taken from the first item of the first load. It starts at 1, so with
	 * pCount at 0 the first load-more is allowed.
	 */
	private int mCount = 1;
	/**
	 * Number of items the adapter held after the last reload; onLoadMore compares it with mCount.
	 */
	private int pCount = 0;
	private int page = 1;
	/**
	 * Row count sent to the server. Only onLoadMore changes it, raising it by 15 each time (15,
	 * 30, 45…), while page stays 1.
	 */
	private int rows = 15;
	private Intent intentGo;
	@Override
	public void onClick(View v) {
		 // Each tab opens its screen and finishes this one.
		 switch (v.getId()) {
	        case R.id.txt_perform:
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
	        	Intent intent2 = new Intent(this, AirTicketMainActivity.class);
	  			startActivity(intent2);
	  			finish();
	        	break;
	        case R.id.txt_movie:
	        	intentGo = new Intent(this, MovieIndexActivity.class);
	              startActivity(intentGo);
	              finish();
	        	break;
	        case R.id.txt_train:
	        	 Intent intentgroupbuy= new Intent (this,GroupbuyxlistActivity.class);
	 			startActivity(intentgroupbuy);
	 			// Only this tab sets the inherited isfinish flag before finishing.
	 			isfinish=true;
	 			finish();
	        	break;
	        }
	}

	@Override
	protected void findViewById() {
		xlistview = (XListView) this.findViewById(R.id.xlivPerform);
		// 显示加载更多
		xlistview.setPullLoadEnable(true);
		// 显示下拉刷新
		xlistview.setPullRefreshEnable(true);
		// This activity receives the list's refresh and load-more callbacks.
		xlistview.setXListViewListener(this);
		this.findViewById(R.id.txt_scenic).setOnClickListener(this);
		this.findViewById(R.id.txt_air).setOnClickListener(this);
		this.findViewById(R.id.txt_movie).setOnClickListener(this);
		this.findViewById(R.id.txt_perform).setOnClickListener(this);
		this.findViewById(R.id.txt_train).setOnClickListener(this);
		xlistview.setOnItemClickListener(this);
		// 初始化背景颜色
		LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
		// Paints the perform tab cell black on start; SetllyBackgroundColor later paints all cells
		// black and the given one orange.
		lly_perform.setBackgroundColor(getResources().getColor(android.R.color.black));
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.newsxlist);
	}

	//设置状态栏底部背景颜色
	@Override
	public void SetllyBackgroundColor(LinearLayout llythis) {
		LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
		LinearLayout lly_air = (LinearLayout) findViewById(R.id.lly_air);
		LinearLayout lly_scenic = (LinearLayout) findViewById(R.id.lly_scenic);
		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie);
		LinearLayout lly_train = (LinearLayout) findViewById(R.id.lly_train);
		// When lly_perform is found, all five cells are reset to black before the given cell turns
		// orange, so only one cell is highlighted.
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
		// First load, matching the initial page 1 and rows 15 fields.
		InitNewsList("1", "15");
	}

	// 加载新闻列表数据
	private void InitNewsList(String page, String rows) {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadNewsList;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new NewsListParser();
		super.getDataFromServer(reqVo, new DataCallback<List<NewsListVo>>() {
			@Override
			public void processData(List<NewsListVo> data, boolean result) {
				// Replaces the list and creates the adapter; InitNewsList2 later relies on both
				// being set here.
				List = data;
				newslistadapter = new NewsListAdapter(List, xlistview, context);
				xlistview.setAdapter(newslistadapter);
				if (List.size() > 0) {
					// The count arrives as a string; for example "42" gives mCount 42. An empty
					// result leaves mCount at its earlier value.
					mCount = Integer.parseInt(List.get(0).getCount());
				}
				// The ad text request starts only after the news data has arrived.
				InitAdtext();
			}
		});
	}
	//初始化广告文字
		private void InitAdtext()
		{
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.GetAdText;
			reqVo.context = this.context;
			reqVo.jsonParser = new AdTextParser();
			super.getDataFromServer(reqVo, new DataCallback<List<AdTextVo>>(){
				@Override
				public void processData(List<AdTextVo> data, boolean result) {
					// Joins the titles, each followed by two spaces; titles A and B give "A  B  ".
					// With no data the marquee keeps its old text.
					if(data.size()>0)
					{
						String adtext="";
						for(int i=0;i<data.size();i++)
						{
							adtext+=data.get(i).getTitle()+"  ";
						}
						((MyTextViewMarquee)(findViewById(R.id.myTextadtext))).setText(adtext);
					} 
				}
				
			});			
		}
	// 重新加载新闻列表数据
	private void InitNewsList2(String page, String rows) {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadNewsList;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new NewsListParser();
		super.getDataFromServer(reqVo, new DataCallback<List<NewsListVo>>() {
			@Override
			public void processData(List<NewsListVo> data, boolean result) {
				// Clearing and refilling the same list object is why notifyDataSetChanged is
				// enough, with no new adapter.
				List.clear();
				List.addAll(data);
				newslistadapter.notifyDataSetChanged();// 数据改变后通知适配器刷新列表
				// For example, after rows grows to 30 and the server returns 30 items, pCount is
				// 30.
				pCount = newslistadapter.getCount();
				xlistview.stopLoadMore();
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onRefresh() {
		// Uses the current page and rows, so items already added by load-more stay loaded.
		InitNewsList2(page + "", rows + "");
		xlistview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Example: mCount 40 and pCount 30 give rows 45 and a reload; once pCount reaches 40, the
		// next call only stops the indicators.
		if (pCount < mCount) {
			rows = rows + 15;
			InitNewsList2(page + "", rows + "");
		} else {
			xlistview.stopLoadMore();
			xlistview.stopRefresh();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose view has no NewsListVo tag are ignored.
		if (view.getTag(R.id.tag_news_List_item) == null)
			return;
		// The detail screen gets both the item id and the whole item.
		String newsid =((NewsListVo) view.getTag(R.id.tag_news_List_item)).getId();
					Intent newsDetailsIntent = new Intent(this,
							NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newslistvo",(NewsListVo) view.getTag(R.id.tag_news_List_item));
					newsDetailsIntent.putExtra("id", newsid);
					newsDetailsIntent.putExtras(bundle);
					startActivity(newsDetailsIntent);
					
	}
}
