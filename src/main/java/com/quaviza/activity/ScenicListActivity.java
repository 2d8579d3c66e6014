/*
 * Shows a list of scenic spots from the server, filtered by search text, category, city or map
 * location. The base activity's hooks set the layout, wire up the views and listeners, then call
 * processLogic, which reads the filters from the launching intent and sends the first request.
 * Each result arrives in a callback: the first one builds the list and adapter, and later
 * load-more results refresh that same list in place. Tapping a row opens the detail screen for its
 * tagged item, and four text tabs replace this screen with other sections.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.ScenicInfoAdapter;
import com.quaviza.parser.ScenicInfoParser;
import com.quaviza.util.Logger;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicInfoVo;

import java.util.HashMap;
import java.util.List;

public class ScenicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView listView;
	private List<ScenicInfoVo> list;
	private ScenicInfoAdapter scenicInfoAdapter;
	/**
	 * page stays 1 while rows grows by 10 on each load-more, so every extra load fetches again
	 * from the first item: 10, then 20, then 30 rows.
	 */
	private int page = 1;
	private int rows = 10;
	private static final String TAG = "ScenicListActivity";
	/**
	 * At most one of likeStr, categoryStr and city is non-empty at a time; the other two are sent
	 * as empty strings.
	 */
	private String likeStr = "";
	private String categoryStr = "";
	private String city="";
	private Intent intentGo;
	private String mapStr;
	/**
	 * When true, requests go to the distance endpoint with only "local", and paging and the text
	 * filters are ignored.
	 */
	private Boolean IsMap = false;

	/**
	 * mLastItem is the position one past the last visible row. mCount is the server-reported
	 * total, and pCount is the adapter count after the latest load-more. Starting with pCount 0
	 * and mCount 1 lets the first load-more check pass.
	 */
	private int mLastItem,mCount = 1,pCount = 0;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.sceniclist);
	}

	@Override
	protected void findViewById() {
		LinearLayout lly_scenic = (LinearLayout)findViewById(R.id.lly_scenic);
		ImageButton  btn_scenic_search = (ImageButton) findViewById(R.id.btn_scenic_search);
		btn_scenic_search.setOnClickListener(this);
		SetllyBackgroundColor(lly_scenic);
		listView = (ListView) findViewById(R.id.lvsceniclist);  	
		
		ImageView img_back = (ImageView)findViewById(R.id.top_img_left);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScenicListActivity.this.finish();
			}
		});
		
		((TextView)findViewById(R.id.txt_perform)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_air)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_movie)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_train)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_scenic_search:
			EditText seachtext = (EditText) findViewById(R.id.edit_searchtext);
			// A non-empty search replaces the other filters and leaves map mode. An empty search
			// clears the text filters but keeps IsMap as it was.
			if(!"".equals(seachtext.getText().toString())) {
				IsMap = false;
				likeStr =  seachtext.getText().toString();
				categoryStr="";
				city = "";
				InitScenicList();
			} else {
				likeStr = "";
				categoryStr = "";
				city = "";
				InitScenicList();
			}
			break;

			//相应的button的点击事件。
		case R.id.txt_perform:
			intentGo = new Intent(this, performxlistActivity.class);
			startActivity(intentGo);
			this.finish();
			break;
		case R.id.txt_air:
			intentGo = new Intent(this, AirTicketMainActivity.class);
			startActivity(intentGo);
			this.finish();
			break;
		case R.id.txt_movie:
			intentGo = new Intent(this, MovieIndexActivity.class);
			startActivity(intentGo);
			this.finish();
			break;
		case R.id.txt_train:
			intentGo = new Intent(this, GroupbuyxlistActivity.class);
			startActivity(intentGo);
			this.finish();
			break;              
		}
	}

	@Override
	protected void processLogic() {
		// Extras are read in the order category, likeStr, seachCity, so if several are present the
		// last one wins and blanks the rest. A map location turns on distance mode separately.
		if(getIntent().getStringExtra("categoryStr") != null)
		{
			categoryStr = getIntent().getStringExtra("categoryStr");
			likeStr = "";
			city  = "";
		}
		if(getIntent().getStringExtra("likeStr") != null)
		{
			likeStr = getIntent().getStringExtra("likeStr");
			categoryStr  = "";
			city  = "";
		}
		if(getIntent().getStringExtra("seachCity") != null)
		{
			city = getIntent().getStringExtra("seachCity");
			categoryStr = "";
			likeStr  = "";
		}
		if(getIntent().getStringExtra("maplocation") != null)
		{
			mapStr = getIntent().getStringExtra("maplocation");
			IsMap = true;
		}

		showTopPro = true;
		InitScenicList();
	}

	private void InitScenicList(){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetScenicList;
		reqVo.context = context;
		HashMap<String,String> requestDataMap = new HashMap<String,String>(); 
		if(IsMap == true)
		{
			reqVo.requestUrl = R.string.GetScenicDistance;
			requestDataMap.put("local", mapStr);
		} else {
			requestDataMap.put("page", page+"");
			requestDataMap.put("rows",rows+"");
			requestDataMap.put("likeStr", likeStr);
			requestDataMap.put("categoryStr", categoryStr);
			requestDataMap.put("seachCity", city);
		}
		
		
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ScenicInfoParser();
		// The callback installs a new list and adapter, so a new search drops earlier results.
		// mCount keeps its old value when the result is empty.
		super.getDataFromServer(reqVo, new DataCallback<List<ScenicInfoVo>>(){
			@Override
			public void processData(List<ScenicInfoVo> scenics,
					boolean result) {
				list = scenics;
				scenicInfoAdapter = new ScenicInfoAdapter(list, listView, context,IsMap);
				listView.setAdapter(scenicInfoAdapter);
				if(list.size() > 0)
					mCount  = Integer.parseInt(list.get(0).getTotal());
			}
		});
	}

	/**
	 * Only valid after the first InitScenicList callback has run, because it fills the existing
	 * list and adapter.
	 */
	private void InitScenicList2(String page, String rows){

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetScenicList;
		reqVo.context = context;
		HashMap<String,String> requestDataMap = new HashMap<String,String>(); 
		if(IsMap == true)
		{
			reqVo.requestUrl = R.string.GetScenicDistance;
			requestDataMap.put("local", mapStr);
		} else {
			requestDataMap.put("page", page);
			requestDataMap.put("rows",rows);
			requestDataMap.put("likeStr", likeStr);
			requestDataMap.put("categoryStr", categoryStr);		
			requestDataMap.put("seachCity", city);
		}
		
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ScenicInfoParser();
		super.getDataFromServer(reqVo, new DataCallback<List<ScenicInfoVo>>(){
			@Override
			public void processData(List<ScenicInfoVo> scenics,
					boolean result) {

				// The list is cleared and refilled in place because the adapter was built with
				// this same list object.
				list.clear();
				list.addAll(scenics);
				scenicInfoAdapter.notifyDataSetChanged();
				// Once pCount reaches mCount, onScrollStateChanged stops sending requests.
				pCount = scenicInfoAdapter.getCount();
			}
		});

	}

	@Override
	protected void setListener() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Scrolled to the end and more items remain: reload with ten more rows
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItem == scenicInfoAdapter.getCount()) {   
			// Example: with a total of 25, loads of 20 rows and then 30 rows are sent; after the
			// second, pCount is 25, which is not below 25, so loading stops.
			if(pCount < mCount)
			{
				rows += 10;
				InitScenicList2(page+"",rows+"");	
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This equals the adapter count only when the last row is on screen.
		mLastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row whose view carries no item tag does nothing when tapped.
		if(view.getTag(R.id.tag_scenic_item) != null)
		{
			String scenicid = ((ScenicInfoVo)view.getTag(R.id.tag_scenic_item)).getId();

			Intent PscenicIntent=new Intent(this,ScenicMainActivity.class);
			Bundle bundle = new Bundle();  
			// The detail screen receives the whole item as a serializable and also its id as a
			// separate extra.
			bundle.putSerializable("ScenicInfoVo", (ScenicInfoVo) view.getTag(R.id.tag_scenic_item));  
			PscenicIntent.putExtra("id", scenicid);
			PscenicIntent.putExtras(bundle);
			Logger.i(TAG,scenicid);
			startActivity(PscenicIntent);
		}
	}
}
