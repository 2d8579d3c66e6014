/*
 * Lists the current user's performance ticket orders. listView is found in loadViewLayout and gets
 * its click listener in setListener, so setListener depends on loadViewLayout having run first.
 * processLogic fetches the orders for the current user id, and each reply replaces the list's
 * adapter. Tapping a row that carries an OrderSubmitVo opens OrderSubmitEndActivity with it.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.PerformOrderListAdapter;
import com.quaviza.parser.OrderSubmitVoParser;
import com.quaviza.vo.OrderSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

public class OrderPerfromListActivity extends BaseAccountActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Latest orders from the server, replaced on each reply.
	 */
	private List<OrderSubmitVo> list;
	private PerformOrderListAdapter performorderlistAdapter;
	private String userid;

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("演出票订单");
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);// 点击监听
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_perform_order_activity);
		// Looked up right after setContentView because setListener uses it.
		listView = (ListView) findViewById(R.id.Perform_order_lv);
	}

	private void InitPerformOrder() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetPerfromOrderListByUserid;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ECApplication.GetUserId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new OrderSubmitVoParser();
		// OrderSubmitVoParser turns the reply into the list given to processData; the result flag
		// is not checked.
		super.getDataFromServer(reqVo, new DataCallback<List<OrderSubmitVo>>() {

			@Override
			public void processData(List<OrderSubmitVo> orders,
					boolean result) {

				list = orders;
				performorderlistAdapter = new PerformOrderListAdapter(list,
						listView, context);
				listView.setAdapter(performorderlistAdapter);
			}
		});
	}

	@Override
	protected void processLogic() {
		InitPerformOrder();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows tagged with an order under tag_perform_orderlist navigate; other rows are
		// ignored.
		if (view.getTag(R.id.tag_perform_orderlist) != null) {
			OrderSubmitVo ordersubmit = (OrderSubmitVo) view
					.getTag(R.id.tag_perform_orderlist);
			Intent PerformOrderEndIntent = new Intent(this,
					OrderSubmitEndActivity.class);
			Bundle bundle = new Bundle();
			// The key ordersubmit carries the order to the end screen.
			bundle.putSerializable("ordersubmit", ordersubmit);
			PerformOrderEndIntent.putExtras(bundle);
			startActivity(PerformOrderEndIntent);
		}
	}
}
