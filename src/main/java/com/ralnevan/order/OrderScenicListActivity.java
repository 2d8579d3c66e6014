/*
 * Lists the current user's scenic spot orders. findViewById finds the list view and setListener
 * attaches the row click handler, so setListener needs findViewById to have run first.
 * processLogic requests the orders by user id, and the reply is wrapped in a
 * ScenicOrderListAdapter. A tapped row that holds an order opens OrderScenicSubmitEndActivity with
 * that order.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.ScenicOrderListAdapter;
import com.quaviza.parser.ScenicOrderSubmitVoParser;
import com.quaviza.vo.OrderScenicSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 景点订单列表
 */
public class OrderScenicListActivity extends BaseAccountActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Orders from the latest reply, replaced each time the callback runs.
	 */
	private List<OrderScenicSubmitVo> list;
	private ScenicOrderListAdapter scenicOrderListAdapter;

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("景点演出订单");
		// Assigned here so that setListener can attach the click handler to it.
		listView = (ListView) findViewById(R.id.Perform_order_lv);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_scenic_order_activity);
	}

	private void InitScenicOrder() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetScenicOrderListByUserid;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ECApplication.GetUserId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ScenicOrderSubmitVoParser();
		// ScenicOrderSubmitVoParser yields the list; the callback ignores the result flag and
		// installs a new adapter on every reply.
		super.getDataFromServer(reqVo,
				new DataCallback<List<OrderScenicSubmitVo>>() {

					@Override
					public void processData(
							List<OrderScenicSubmitVo> orders,
							boolean result) {

						list = orders;
						scenicOrderListAdapter = new ScenicOrderListAdapter(
								list, listView, context);
						listView.setAdapter(scenicOrderListAdapter);
					}
				});
	}

	@Override
	protected void processLogic() {
		InitScenicOrder();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched on tag_perform_orderlist and the stored value is cast to
		// OrderScenicSubmitVo, so the adapter must store that type under this key.
		if (view.getTag(R.id.tag_perform_orderlist) != null) {
			OrderScenicSubmitVo ordersubmit = (OrderScenicSubmitVo) view
					.getTag(R.id.tag_perform_orderlist);
			Intent ScenicOrderEndIntent = new Intent(this,
					OrderScenicSubmitEndActivity.class);
			Bundle bundle = new Bundle();
			// The key ordersubmit carries the order to the end screen.
			bundle.putSerializable("ordersubmit", ordersubmit);
			ScenicOrderEndIntent.putExtras(bundle);
			startActivity(ScenicOrderEndIntent);
		}
	}
}
