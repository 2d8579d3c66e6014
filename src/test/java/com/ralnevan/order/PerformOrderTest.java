/*
 * Robolectric tests walk a performance order through its screens: the booking button, step one
 * (date, quantity, price), step two (address, delivery way, submit), the order screen with its pay
 * panel or e-ticket, the three pay ways, and the order list. The helpers chain the steps: each one
 * builds the next activity from the intent the previous screen started, and uses Jobs.until to
 * wait for views that fill asynchronously. The tests read and change StandInServer.state() JSON
 * arrays, sometimes before a screen opens and sometimes between its steps.
 */
package com.ralnevan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.activity.PerformMainActivity;
import com.quaviza.activity.PerformMainActivityTest;
import com.quaviza.vo.OrderSubmitVo;
import com.ralnevan.account.MyAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PerformOrderTest {

	/**
	 * Runs before every test, so each test starts with the server set up and zhangsan logged in.
	 */
	@Before
	public void setUp() {
		Jobs.server();
		Jobs.login("zhangsan", "123456");
	}


	/** Step 1 for performance 1001, opened by its booking button, with prices shown. */
	private static OrderSubmitFirstActivity first() {
		PerformMainActivity detail = PerformMainActivityTest.open("1001");
		// The click only records the intent it starts; getNextStartedActivity below takes it from
		// the shadow.
		detail.getWindow().getDecorView().findViewById(R.id.btn_booking).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		final OrderSubmitFirstActivity first = Robolectric.buildActivity(OrderSubmitFirstActivity.class, intent).setup().get();
		final RadioGroup prices = (RadioGroup) first.findViewById(R.id.radiogroupprice);
		// The price buttons arrive after the screen is built, so this waits until at least one
		// exists; next() checks button 0 straight after.
		Jobs.until(() -> prices.getChildCount() > 0);
		return first;
	}

	/** Step 2 with three tickets of the first price (280, 20 off each). */
	private static OrderSubmitNextActivity next() {
		OrderSubmitFirstActivity first = first();
		((Spinner) first.findViewById(R.id.numspinner)).setSelection(2);
		Jobs.until(() -> true);
		((RadioGroup) first.findViewById(R.id.radiogroupprice)).check(0);
		first.findViewById(R.id.btnnextimage).performClick();
		Intent intent = shadowOf(first).getNextStartedActivity();
		final OrderSubmitNextActivity next = Robolectric.buildActivity(OrderSubmitNextActivity.class, intent).setup().get();
		// The name field fills once the saved address has loaded from the server.
		Jobs.until(() -> Jobs.text(next, R.id.text_name).equals("张三"));
		return next;
	}

	/** A placed order's screen, as step 2 opens it. */
	private static OrderSubmitEndActivity end(Intent intent) {
		final OrderSubmitEndActivity end = Robolectric.buildActivity(OrderSubmitEndActivity.class, intent).setup().get();
		// The order id text fills only after the screen loads the order, so the views asserted
		// later are ready once this wait ends.
		Jobs.until(() -> Jobs.text(end, R.id.text_submit_orderid).length() > 0);
		return end;
	}

	/**
	 * Submits step two and returns the intent for the order screen; next finishes only when the
	 * order was accepted.
	 */
	private static Intent placeOrder() {
		OrderSubmitNextActivity next = next();
		next.findViewById(R.id.imagebtn_submit_order_next).performClick();
		Jobs.until(next::isFinishing);
		return shadowOf(next).getNextStartedActivity();
	}

	@Test
	public void stepOneOffersDatesPricesAndQuantities() {
		OrderSubmitFirstActivity first = first();
		Spinner dates = (Spinner) first.findViewById(R.id.datetimesp);
		// The performance has one date and quantities 1 through 10.
		assertEquals(1, dates.getAdapter().getCount());
		assertTrue(dates.getSelectedItem().toString().startsWith("2025-07-05  星期"));
		assertEquals(10, ((Spinner) first.findViewById(R.id.numspinner)).getAdapter().getCount());
		RadioGroup prices = (RadioGroup) first.findViewById(R.id.radiogroupprice);
		assertEquals("   280元 看台B区 [-20元]", ((TextView) prices.getChildAt(0)).getText().toString());
		assertTrue(Jobs.texts(prices).contains("   套票:"));

		// With no price checked, the click shows a toast and starts nothing.
		first.findViewById(R.id.btnnextimage).performClick();
		assertEquals("请选择票价", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());
		// Button 1 gives price 480 and id 100102, and the quantity spinner's default is 1.
		prices.check(1);
		first.findViewById(R.id.btnnextimage).performClick();
		OrderSubmitVo order = (OrderSubmitVo) shadowOf(first).getNextStartedActivity().getSerializableExtra("ordersubmit");
		assertEquals("480", order.getPrice());
		assertEquals("100102", order.getPriceid());
		assertEquals("1", order.getNumber());
	}

	@Test
	public void stepTwoTakesTheSavedAddressAndPlacesTheOrder() {
		OrderSubmitNextActivity next = next();
		assertEquals("广西南宁市青秀区民族大道100号", Jobs.text(next, R.id.text_address));
		// 3 × 280 = 840, less 3 × 20 off = 780; the delivery fee is not yet added.
		assertEquals("合计 ￥ 780", Jobs.text(next, R.id.txt_sumprice));
		assertEquals(3, ((Spinner) next.findViewById(R.id.deliverspinner)).getAdapter().getCount());

		// The address screen's round trip: it saves the address on the server and answers 10000002.
		next.findViewById(R.id.text_name).performClick();
		// The address screen is opened for a result, so it shows up in the for-result queue and
		// not the plain one.
		Intent address = shadowOf(next).getNextStartedActivityForResult().intent;
		assertEquals(MyAddressActivity.class.getName(), address.getComponent().getClassName());
		assertNotNull(address.getSerializableExtra("useraddress"));
		// Renaming the stored address before the result arrives means the name can only change if
		// step two reloads the address from the server, because the result intent is empty.
		StandInServer.state().getJSONArray("addresses").getJSONObject(0).put("adname", "张三丰");
		shadowOf(next).receiveResult(address, 10000002, new Intent());
		Jobs.until(() -> Jobs.text(next, R.id.text_name).equals("张三丰"));

		next.findViewById(R.id.imagebtn_submit_order_next).performClick();
		Jobs.until(next::isFinishing);
		OrderSubmitVo placed = (OrderSubmitVo) shadowOf(next).getNextStartedActivity().getSerializableExtra("ordersubmit");
		JSONObject stored = StandInServer.state().getJSONArray("performOrders").getJSONObject(0);
		assertEquals(stored.getString("orderid"), placed.getOrderid());
		// Pay price 790 = goods total 780 + delivery fee 10.
		assertEquals(790.0, stored.getDoubleValue("payprice"), 0.001);
	}

	@Test
	public void stepTwoWithoutADeliveryWayAsksForOne() {
		// Cleared before step two opens, so its delivery spinner loads no ways and submitting must
		// stop at the toast.
		StandInServer.state().getJSONArray("delivers").clear();
		OrderSubmitNextActivity next = next();
		assertEquals(0, ((Spinner) next.findViewById(R.id.deliverspinner)).getAdapter().getCount());
		next.findViewById(R.id.imagebtn_submit_order_next).performClick();
		assertEquals("请选择取票方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedOrderIsNotTakenAsAnOrder() {
		OrderSubmitNextActivity next = next();
		// Removing the chosen price 100101 after step two has loaded makes the submit name a price
		// the server no longer has.
		StandInServer.state().getJSONArray("performPrices").removeIf(p -> "100101".equals(((JSONObject) p).getString("id")));
		next.findViewById(R.id.imagebtn_submit_order_next).performClick();
		// Waits for the progress dialog to close, which shows the request has ended.
		Jobs.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(next.isFinishing());
		assertNull(shadowOf(next).getNextStartedActivity());
		// A refused submit must store nothing, open no order screen and leave step two open.
		assertTrue(StandInServer.state().getJSONArray("performOrders").isEmpty());
	}

	@Test
	public void theOrderScreenShowsThePayPanelUntilPaidThenTheTicket() {
		Intent intent = placeOrder();
		OrderSubmitEndActivity unpaid = end(intent);
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.order_submit_end_payll).getVisibility());
		assertEquals("3张", Jobs.text(unpaid, R.id.text_submit_number_end));
		assertEquals("(减￥60)", Jobs.text(unpaid, R.id.text_submit_Allsumpric_decprice));
		assertEquals("780.0元", Jobs.text(unpaid, R.id.text_submit_sumpric_end));
		assertEquals("10元", Jobs.text(unpaid, R.id.text_submit_dlpric));
		// 790.0 = 780.0 + 10.
		assertEquals("790.0", Jobs.text(unpaid, R.id.text_submit_Allsumpric_end));

		OrderSubmitVo order = (OrderSubmitVo) intent.getSerializableExtra("ordersubmit");
		StandInServer.markPaid(order.getOrderid());
		// A fresh order screen from the same intent reads the order again, now paid, so the pay
		// panel is gone and the e-ticket with its QR code shows.
		OrderSubmitEndActivity paid = end(intent);
		assertEquals(View.GONE, paid.findViewById(R.id.order_submit_end_payll).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.order_submit_end_eticketll).getVisibility());
		assertTrue(Jobs.text(paid, R.id.order_submit_end_qrcodetext).length() > 0);
		assertNotNull(((ImageView) paid.findViewById(R.id.order_submit_end_qrcodeimg)).getDrawable());
	}

	@Test
	public void payingEndsUnpaidEveryWay() {
		Intent intent = placeOrder();
		OrderSubmitEndActivity end = end(intent);
		end.findViewById(R.id.btn_image_alipay).performClick();
		assertEquals(end.getString(R.string.confirm_install),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		end.findViewById(R.id.btn_image_weixinpay).performClick();
		assertEquals("您的微信版本不支持支付功能!", ShadowToast.getTextOfLatestToast());

		final OrderSubmitPayActivity upay = Robolectric.buildActivity(OrderSubmitPayActivity.class, intent).setup().get();
		final WebView web = (WebView) upay.findViewById(R.id.web_pay);
		// The web pay page loads its HTML asynchronously; it must report the order as not paid.
		Jobs.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("未支付"));
		// No way of paying changed the stored order.
		assertFalse(StandInServer.state().getJSONArray("performOrders").getJSONObject(0).getBooleanValue("ispay"));
	}

	@Test
	public void myOrdersListsThisUsersOrdersAndOpensOne() {
		placeOrder();
		final OrderPerfromListActivity mine = Robolectric.buildActivity(OrderPerfromListActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.Perform_order_lv);
		Jobs.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("星光巡回演唱会 南宁站", ((TextView) row.findViewById(R.id.text_perform_order_title)).getText().toString());
		// Clicking the row opens that order's screen.
		list.performItemClick(row, 0, 0);
		assertEquals(OrderSubmitEndActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// After switching to another user, the list is empty, so it shows only the logged-in
		// user's orders.
		Jobs.login("lisi", "654321");
		final OrderPerfromListActivity theirs = Robolectric.buildActivity(OrderPerfromListActivity.class).setup().get();
		final ListView empty = (ListView) theirs.findViewById(R.id.Perform_order_lv);
		Jobs.until(() -> empty.getAdapter() != null);
		assertEquals(0, empty.getAdapter().getCount());
	}
}
