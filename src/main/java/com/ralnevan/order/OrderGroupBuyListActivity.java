/*
 * Lists the current user's group-buy and flash-sale orders and opens the end screen of the order
 * that is tapped. processLogic requests the orders by user id, and its callback replaces the list
 * and binds a new adapter each time it runs. onItemClick takes the order from the tapped row's
 * view tag and passes its order id on.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.GroupBuyOrderListAdapter;
import com.quaviza.parser.GroupBuyOrderLsParser;
import com.quaviza.vo.GroupBuyOrderLsVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

public class OrderGroupBuyListActivity extends BaseAccountActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GroupBuyOrderListAdapter groupBuyOrderListAdapter;
	private List<GroupBuyOrderLsVo> list;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("团购/秒杀订单");
		listView = (ListView) findViewById(R.id.Perform_order_lv);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_groupbuy_order_activity);
	}

	@Override
	protected void processLogic() {
		this.showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetGroupBuyOrderByUserId;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ECApplication.GetUserId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new GroupBuyOrderLsParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<GroupBuyOrderLsVo>>() {
					@Override
					public void processData(List<GroupBuyOrderLsVo> orders,
							boolean result) {
						list = orders;
						// The adapter receives listView and context as well as the orders. A fresh
						// adapter replaces any earlier one.
						groupBuyOrderListAdapter = new GroupBuyOrderListAdapter(
								list, listView, context);
						listView.setAdapter(groupBuyOrderListAdapter);
					}
				});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose view holds no order under this tag are ignored. Otherwise the stored
		// GroupBuyOrderLsVo supplies the orderid extra.
		if (view.getTag(R.id.tag_groupbuyorderls_List_item) != null) {

			GroupBuyOrderLsVo ordersubmit = (GroupBuyOrderLsVo) view
					.getTag(R.id.tag_groupbuyorderls_List_item);
			Intent intent = new Intent(this, OrderGroupBuySubmitEndActivity.class);
			intent.putExtra("orderid", ordersubmit.getOrderid());
			startActivity(intent);
		}
	}

}
