/*
 * Shows the flights between two cities for one day, either as domestic groups that load their rows
 * on demand or as one international list. findViewById reads the cities, dates and mode from the
 * launching Intent, and processLogic then picks the search. The previous-day and next-day buttons
 * move cal by one day and run the search again, unless it is an international round trip. For
 * domestic results, a tap on a group posts message 1001 to handler after a delay. GetAirChild then
 * fetches that group's rows, and initData stores them in group before the adapter is refreshed.
 * The same order object goes to every adapter and carries the city names and the listed day.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.AirTicketInternetSearchAdapter;
import com.quaviza.adapter.AirTicketSearchAdapter;
import com.quaviza.parser.AirTicketChildParser;
import com.quaviza.parser.AirTicketGroupParser;
import com.quaviza.parser.AirTicketInternetParser;
import com.quaviza.util.CalendarUtil;
import com.quaviza.vo.AirCityVo;
import com.quaviza.vo.AirGroup;
import com.quaviza.vo.AirInternetTicketFlightVo;
import com.quaviza.vo.AirTicketChildVo;
import com.quaviza.vo.AirTicketGroupVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.para;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AirTicketSeachListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ExpandableListView exlv;
	private Calendar cal;
	private Calendar endcal;
	private AirCityVo airstart;
	private AirCityVo airend;
	private int s;
	private boolean IsInternet = false;
	/**
	 * True when the Intent carried an endcal; the international request then also sends that
	 * return date as ed.
	 */
	private boolean Isgoandback = false;

	private AirTicketSearchAdapter airsearadapter;
	private List<AirTicketGroupVo> groupVo;
	private AirTicketGroupVo groupchlid;
	/**
	 * groupVo holds the groups from the last domestic search, and group wraps each one at the same
	 * position, so index or groupPosition addresses both lists.
	 */
	private List<AirGroup> group;
	private OrderAirTicketSubmitVo order;
	private ProgressBar topbarairprogress;
	/**
	 * Position of the group tapped last; the 1001 and 1002 messages read it, and GetAirChild sends
	 * it as the index parameter.
	 */
	private int index;

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				// A group that already holds rows is not fetched again, so repeated taps on it
				// send no request.
				if (group.get(index).getChildSize() <= 0) {
					GetAirChild(groupchlid);
				}
				break;
			case 1002:
				if (group.get(index).getChildSize() <= 0) {
					// Each 1002 moves both progress values by 30 while the tapped group is still
					// empty.
					topbarairprogress.incrementProgressBy(30);// 进度条增加
					topbarairprogress.incrementSecondaryProgressBy(30);// 二级进度条增加
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.topair_left_lly// 前一天
		:
			cal.add(Calendar.DAY_OF_MONTH, -1);
			// An international round trip shows no new list here; every other mode searches again
			// for the changed day.
			if (IsInternet) {
				if (!Isgoandback)
					InitInternetSearch();
			} else
				processLogic();
			break;
		case R.id.topair_right_lly// 后一天
		:
			cal.add(Calendar.DAY_OF_MONTH, 1);
			if (IsInternet) {
				if (!Isgoandback)
					InitInternetSearch();
			} else
				processLogic();
			break;
		}

	}

	@Override
	protected void findViewById() {
		// Only 2 selects the international search; 0 from a missing extra, or any other value,
		// gives the domestic one.
		s = this.getIntent().getIntExtra("s", 0);
		if (s == 2)
			IsInternet = true;
		exlv = (ExpandableListView) this.findViewById(R.id.lvair_seach);
		exlv.setGroupIndicator(null);
		exlv.setDivider(null);
		exlv.setFocusable(true);

		exlv.setOnItemClickListener(this);
		exlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only views tagged as group items start a detail load, 3000 ms later. groupchlid
				// and index are fields, so a second group click inside that delay retargets any
				// pending 1001, and a new search drops it. Returning false keeps the normal expand
				// and collapse.
				if (v.getTag(R.id.tag_airseachgroup_List_item) != null) {
					groupchlid = groupVo.get(groupPosition);
					index = groupPosition;
					handler.sendEmptyMessageDelayed(1001, 3000);
				}
				return false;
			}
		});

		cal = (Calendar) this.getIntent().getSerializableExtra("cal");
		endcal = (Calendar) this.getIntent().getSerializableExtra("endcal");
		if (endcal == null) {
			Isgoandback = false;
		} else
			Isgoandback = true;
		airstart = (AirCityVo) this.getIntent().getSerializableExtra(
				"airStartCity");
		airend = (AirCityVo) this.getIntent().getSerializableExtra("airEndCity");
		topbarairprogress = (ProgressBar) this
				.findViewById(R.id.topbarair_progress);
		((LinearLayout) this.findViewById(R.id.topair_left_lly))
				.setOnClickListener(this);
		((LinearLayout) this.findViewById(R.id.topair_right_lly))
				.setOnClickListener(this);

		((TextView) this.findViewById(R.id.topctocname)).setText(airstart
				.getCitycn() + " 到  " + airend.getCitycn());

		// order takes the start date from cal; each search sets it again for the day it lists.
		order = new OrderAirTicketSubmitVo();
		order.setStartname(airstart.getCitycn());
		order.setEndname(airend.getCitycn());
		order.setStardate(CalendarUtil.getDay(cal));
	}

	/**
	 * Builds one AirGroup for each entry of groupVo, in the same order, and gives it the rows
	 * whose getIndex equals its position. For example, rows with indexes 0, 0 and 1 give group 0
	 * two rows and group 1 one row. With null, as InitSearch passes, every group starts empty.
	 */
	private void initListViewData(List<AirTicketChildVo> list) {
		group = new ArrayList<AirGroup>();
		for (int i = 0; i < groupVo.size(); i++) {
			List<AirTicketChildVo> child = new ArrayList<AirTicketChildVo>();
			AirGroup groupInfo = new AirGroup(groupVo.get(i), child);
			if (null != list) {
				for (AirTicketChildVo u : list) {
					if (u.getIndex() == i) {
						child.add(u);
					}
				}
			}
			group.add(groupInfo);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code 40016 is checked, whatever requestCode was used, and it closes this
		// list.
		if (resultCode == 40016) {
			finish();
		}
	};

	/**
	 * Treats the whole list as belonging to the group named by the first row's index. That group
	 * takes the list only while it is still empty, so a second reply for the same group is
	 * dropped. An empty list changes nothing.
	 */
	private void initData(List<AirTicketChildVo> list) {
		if (list.size() > 0) {
			for (int i = 0; i < group.size(); i++) {
				if (group.get(i).getChildSize() <= 0) {
					if (i == list.get(0).getIndex())
						group.get(i).setGroupchild(list);
				}
			}
		} else
			return;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.airticketseachxlist);
	}

	private void InitSearch() {
		// A group load still waiting would fill the rebuilt list with the old day's rows.
		handler.removeMessages(1001);
		order.setStardate(CalendarUtil.getDay(cal));

		((TextView) this.findViewById(R.id.topAccountTitle)).setText(CalendarUtil.getDay(cal)+ CalendarUtil.getWeek(cal));
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.SearchAirTicket;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// The route is keyed by the cities' vcode values, and the day is formatted by
		// CalendarUtil.getDay.
		requestDataMap.put("sc", airstart.getVcode());
		requestDataMap.put("ec", airend.getVcode());
		requestDataMap.put("sd", CalendarUtil.getDay(cal));
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new AirTicketGroupParser();

		super.getDataFromServer(reqVo,
				new DataCallback<List<AirTicketGroupVo>>() {
					@Override
					public void processData(List<AirTicketGroupVo> groups,
							boolean result) {
						// Each reply replaces the groups and the adapter outright, so rows loaded
						// for the previous day are discarded.
						groupVo = groups;
						initListViewData(null);
						airsearadapter = new AirTicketSearchAdapter(group,
								AirTicketSeachListActivity.this, order);
						exlv.setAdapter(airsearadapter);
					}
				});

	}
	private void InitInternetSearch() {
		order.setStardate(CalendarUtil.getDay(cal));

		((TextView) this.findViewById(R.id.topAccountTitle)).setText(CalendarUtil.getDay(cal)+ CalendarUtil.getWeek(cal));
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.SeachAirTicketInterna;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("sc", airstart.getVcode());
		requestDataMap.put("ec", airend.getVcode());
		requestDataMap.put("sd", CalendarUtil.getDay(cal));
		if(Isgoandback)
		{
		  requestDataMap.put("ed", CalendarUtil.getDay(endcal));
		}
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new AirTicketInternetParser();

		super.getDataFromServer(reqVo,
				new DataCallback<Map<String,Object>>() {
					@Override
					public void processData(Map<String, Object> reply,
							boolean result) {
						// A null reply leaves the current list on screen. Otherwise the lsflight
						// list and the para object from the parser's map go to a new adapter.
						if(reply!= null)
						{
							List<AirInternetTicketFlightVo> lsflight = (List<AirInternetTicketFlightVo>)reply.get("lsflight");
							para pavo = (para) reply.get("para");
							airsearchinternetadapter = new AirTicketInternetSearchAdapter(lsflight,AirTicketSeachListActivity.this,order,pavo);
							exlv.setAdapter(airsearchinternetadapter);
						}
					}
					private AirTicketInternetSearchAdapter airsearchinternetadapter;
				});

	}
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		if(IsInternet)
			InitInternetSearch();
		else
			InitSearch();
	}

	private void InitPress() {
		Timer timer = new Timer();
		TimerTask tast = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessageDelayed(1002, 3000);
			}
		};
		// First run after 50 ms, then every 300 ms; each run queues one 1002 to arrive three
		// seconds later.
		timer.schedule(tast, 50L, 300L);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Requests the rows of one group by its name, number and encrypt value, together with the
	 * index field. initData then places the reply by the rows' getIndex.
	 */
	private void GetAirChild(AirTicketGroupVo ingroupvo) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetAirTicketChild;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("sc", airstart.getVcode());
		requestDataMap.put("ec", airend.getVcode());
		requestDataMap.put("sd", CalendarUtil.getDay(cal));
		requestDataMap.put("sd", ingroupvo.getDate());
		requestDataMap.put("hkgs", ingroupvo.getName());
		requestDataMap.put("fn", ingroupvo.getNumber());
		requestDataMap.put("index", index + "");
		requestDataMap.put("encrypt", ingroupvo.getEncrypt());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new AirTicketChildParser();

		super.getDataFromServer(reqVo,
				new DataCallback<List<AirTicketChildVo>>() {
					@Override
					public void processData(List<AirTicketChildVo> children,
							boolean result) {
						// A null list leaves the progress bar showing; an empty list still
						// refreshes the adapter and hides the bar.
						if (children != null) {
							initData(children);
							airsearadapter.update(group);
							airsearadapter.notifyDataSetChanged();
							topbarairprogress.setVisibility(View.GONE);

						}
					}
				});
	}

}
