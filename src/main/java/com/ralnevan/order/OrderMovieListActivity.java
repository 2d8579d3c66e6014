/*
 * Lists the current user's movie ticket orders. processLogic requests them by user id, and the
 * callback wraps the parsed list in a MovieOrderListAdapter. Tapping a row opens
 * OrderMoviceTicketSubmitEndActivity with the order stored on that row. The list view and its
 * click listener are both set up in findViewById, which leaves setListener empty.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.MovieOrderListAdapter;
import com.quaviza.parser.OrderMovieTicketSubmitParser;
import com.quaviza.vo.OrderMovieTicketSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 电影票订单列表
 */
public class OrderMovieListActivity extends BaseAccountActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Assigned in findViewById and read later by the request callback when it installs the
	 * adapter.
	 */
	private ListView listView;

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("电影票订单");
		listView = (ListView) findViewById(R.id.Perform_order_lv);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_movie_order_activity);
	}

	private void InitMovieOrder() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetMovieOrderList;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ECApplication.GetUserId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new OrderMovieTicketSubmitParser();
		// The callback keeps the list and adapter as its own fields; each reply builds a new
		// adapter and replaces the one on the list.
		super.getDataFromServer(reqVo,
				new DataCallback<List<OrderMovieTicketSubmitVo>>() {

					private List<OrderMovieTicketSubmitVo> list;
					private MovieOrderListAdapter movieOrderListAdapter;

					@Override
					public void processData(
							List<OrderMovieTicketSubmitVo> orders,
							boolean result) {
						// The result flag is not consulted; orders is handed to the adapter as
						// given.
						list = orders;
						movieOrderListAdapter = new MovieOrderListAdapter(
								list, listView, context);
						listView.setAdapter(movieOrderListAdapter);
					}
				});
	}

	@Override
	protected void processLogic() {
		InitMovieOrder();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows carrying an order under tag_movie_orderlist open the detail screen; tapping
		// any other row does nothing.
		if (view.getTag(R.id.tag_movie_orderlist) != null) {
			OrderMovieTicketSubmitVo ordersubmit = (OrderMovieTicketSubmitVo) view
					.getTag(R.id.tag_movie_orderlist);
			Intent MovieOrderEndIntent = new Intent(this, OrderMoviceTicketSubmitEndActivity.class);
			Bundle bundle = new Bundle();
			// The order travels under the key ordersubmit, the same key the submit flow uses when
			// moving to the end screen.
			bundle.putSerializable("ordersubmit", ordersubmit);
			MovieOrderEndIntent.putExtras(bundle);
			startActivity(MovieOrderEndIntent);
		}
	}

}
