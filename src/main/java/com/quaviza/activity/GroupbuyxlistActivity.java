/*
 * Shows the group-buy list and counts down each deal's remaining time. processLogic asks the base
 * class for the list; a non-null result is kept in groupls, wrapped in a GroupBuyListAdapter and
 * bound to the list view, and then the countdown Runnable is started on the shared handler. Each
 * tick changes the same GroupBuyListVo objects the adapter shows and asks it to redraw, and
 * onDestroy cancels the tick. Tapping a row opens the group-buy detail screen with that row's id,
 * and the four category tabs open other screens and close this one.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.GroupBuyListAdapter;
import com.quaviza.parser.GroupBuyListParser;
import com.quaviza.vo.GroupBuyListVo;
import com.quaviza.vo.RequestVo;
import com.widget.listview.XListView;

import java.util.List;

/**
 * 团购列表界面
 */
public class GroupbuyxlistActivity extends BaseActivity implements
		XListView.IXListViewListener,AdapterView.OnItemClickListener {

	private ListView xlistview;
	/**
	 * Same list object handed to the adapter, so the countdown's edits appear after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	private List<GroupBuyListVo> groupls;
	private GroupBuyListAdapter groupbuy;
	private Intent intentGo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.txt_perform:
			// Each tab calls finish() after startActivity, so pressing back from the new screen
			// does not return to this list.
			this.intentGo = new Intent(this,performxlistActivity.class);
			startActivity(this.intentGo);
			finish();	
			break;
		case R.id.txt_scenic:
			this.intentGo = new Intent(this,ScenicIndexMainActivity.class);
			startActivity(this.intentGo);
			finish();	
			break;
		case R.id.txt_air:
			Intent airIntent = new Intent(this,AirTicketMainActivity.class);
			startActivity(airIntent);
			finish();	
			break;
		case R.id.txt_movie:	
			this.intentGo = new Intent(this,MovieIndexActivity.class);
			startActivity(this.intentGo);
			finish();
			break;
		}
	}

	/**
	 * 绑定控件ID
	 */
	@Override
	protected void findViewById() {
		xlistview = (ListView) findViewById(R.id.xlivPerform);
		TextView txtscenic = (TextView) findViewById(R.id.txt_scenic);
		txtscenic.setOnClickListener(this);
		TextView txtair = (TextView) findViewById(R.id.txt_air);
		txtair.setOnClickListener(this);
		TextView txt_movie = (TextView)findViewById(R.id.txt_movie);
		txt_movie.setOnClickListener(this);	
		TextView txt_persom = (TextView)findViewById(R.id.txt_perform);
		txt_persom.setOnClickListener(this);
		
		xlistview.setOnItemClickListener(this);
		LinearLayout lly_train = (LinearLayout) findViewById(R.id.lly_train);
		SetllyBackgroundColor(lly_train);
		
	}

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.groupbuyxlist);
	}
	/**
	 * Built as a field initialiser when the activity object is constructed; the countdown start,
	 * every re-post and the cancel in onDestroy all use this one instance.
	 */
	Handler handler = new Handler();
	@Override
	protected void processLogic() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetGroupByList;
		reqVo.context = this.context;
		reqVo.jsonParser = new GroupBuyListParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<GroupBuyListVo>>() {

					@Override
					public void processData(List<GroupBuyListVo> list,
							boolean result) {
						// A null list leaves the view empty and never starts the countdown, so the
						// Runnable only runs once groupls and groupbuy are both set.
						if (list != null) {
							groupls = list;
							groupbuy = new GroupBuyListAdapter(list,
									xlistview, context);
							xlistview.setAdapter(groupbuy);
							// The first tick fires one second after the list is shown.
							handler.postDelayed(runnable , 1000);
						}
					}
				});

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void setListener() {
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a tapped view that carries a GroupBuyListVo tag under tag_groupbuy_List_item opens
		// the detail screen; a view without that tag is ignored.
		if (null != view.getTag(R.id.tag_groupbuy_List_item))  {
			 String groupid = ((GroupBuyListVo)view.getTag(R.id.tag_groupbuy_List_item)).getId();
			 Intent groupIntent = new Intent(GroupbuyxlistActivity.this,GroupbuyMainActivity.class);
			 groupIntent.putExtra("id", groupid);
			 startActivity(groupIntent);
		}
	}
	
	
	// 每秒将各团购的剩余时间减一并刷新列表
	Runnable runnable = new Runnable() {  
	    @Override  
	    public void run() {  
	    	for (int i = 0; i < groupls.size(); i++) {
	    		// Spantime is held as a decimal string and decremented once per tick: "120"
	    		// becomes "119"; once it reaches "0" it stays there, because only positive values
	    		// are decremented.
	    		long sptime = Long.parseLong((groupls.get(i).getSpantime()));
	    		if(sptime > 0){
	    			groupls.get(i).setSpantime(String.valueOf(sptime - 1));
	    		}
			}
	    	groupbuy.notifyDataSetChanged();
	        // Re-posting itself makes the tick repeat every 1000 ms until the screen is destroyed.
	        handler.postDelayed(this, 1000);
	    }  
	};

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops any tick still queued from touching the list and
		// adapter after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
