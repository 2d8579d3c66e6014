/*
 * Robolectric tests that drive the scenic-spot screens against StandInServer. They cover home
 * recommendations and banners, keyword, city and category search, the nearby search, list paging,
 * spot detail tabs, and the three-step ticket order. Each private helper builds a screen from the
 * intent the screen before it started, then waits through Jobs.until for its data, so an order is
 * built as first, then next, then pickTomorrow, then submit. Some tests edit StandInServer.state()
 * before opening a screen, so the server answers with the changed data.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.util.BannerLayout;
import com.ralnevan.order.OrderScenicListActivity;
import com.ralnevan.order.OrderScenicSubmitEndActivity;
import com.ralnevan.order.OrderScenicSubmitFirstActivity;
import com.ralnevan.order.OrderScenicSubmitNextActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScenicTest {

	@Before
	public void setUp() {
		Jobs.server();
	}



	/**
	 * Builds the home screen and returns only once the recommend list has exactly 4 rows, so
	 * callers can index rows 0 to 3 straight away.
	 */
	private static ScenicIndexMainActivity home() {
		final ScenicIndexMainActivity home = Robolectric.buildActivity(ScenicIndexMainActivity.class).setup().get();
		final ListView recommend = (ListView) Jobs.find(home, R.id.lv_sceniclist);
		Jobs.until(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() == 4);
		return home;
	}

	/**
	 * The caller gives the row count it expects for the intent's search, and the wait holds until
	 * the adapter reports exactly that many rows. A wrong expectation shows up as a wait that
	 * never ends, not as a failed assertion.
	 */
	private static ScenicListActivity list(Intent intent, int rows) {
		final ScenicListActivity list = Robolectric.buildActivity(ScenicListActivity.class, intent).setup().get();
		final ListView view = (ListView) list.findViewById(R.id.lvsceniclist);
		Jobs.until(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * Opens a spot detail screen by its "id" extra and waits for at least one ticket row, because
	 * first() clicks a row by index straight after this returns.
	 */
	private static ScenicMainActivity spot(String id) {
		final ScenicMainActivity spot = Robolectric.buildActivity(ScenicMainActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		final ListView tickets = (ListView) Jobs.find(spot, R.id.lvscenicpricelist);
		Jobs.until(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() > 0);
		return spot;
	}

	/** Taps ticket row n of the spot and opens step 1. */
	private static OrderScenicSubmitFirstActivity first(String id, int n) {
		ScenicMainActivity spot = spot(id);
		ListView tickets = (ListView) Jobs.find(spot, R.id.lvscenicpricelist);
		// The row's view is clicked directly rather than through the ListView, so the adapter's
		// own click handler starts step 1.
		tickets.getAdapter().getView(n, null, tickets).performClick();
		Intent intent = shadowOf(spot).getNextStartedActivityForResult().intent;
		// Step 1 is started for a result, and Android cancels a for-result start carrying
		// FLAG_ACTIVITY_NEW_TASK at once, so the flag must be absent.
		assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(OrderScenicSubmitFirstActivity.class, intent).setup().get();
	}

	private static OrderScenicSubmitNextActivity next(OrderScenicSubmitFirstActivity first) {
		first.findViewById(R.id.scenic_submit_btnnextimage).performClick();
		Intent intent = shadowOf(first).getNextStartedActivityForResult().intent;
		final OrderScenicSubmitNextActivity next = Robolectric.buildActivity(OrderScenicSubmitNextActivity.class, intent).setup().get();
		// The step-2 screen fills scenic_next_name from a server reply, so the screen is handed
		// back only after that text appears.
		Jobs.until(() -> Jobs.text(next, R.id.scenic_next_name).length() > 0);
		return next;
	}

	/**
	 * Sets the visit date through the real DatePickerDialog and confirms it with the positive
	 * button.
	 */
	private static void pickTomorrow(OrderScenicSubmitNextActivity next) {
		next.findViewById(R.id.text_setdata_scenic).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Adding one day lets Calendar roll the month and year over. For example, a run on 31
		// December picks 1 January of the next year.
		day.add(Calendar.DAY_OF_MONTH, 1);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.until(() -> true);
	}

	private static Intent submit(OrderScenicSubmitNextActivity next) {
		next.findViewById(R.id.imagebtn_scenic_next).performClick();
		// Submitting finishes step 2 only after the server accepts the order, so the started
		// intent is read after isFinishing turns true.
		Jobs.until(next::isFinishing);
		return shadowOf(next).getNextStartedActivity();
	}

	@Test
	public void homeListsRecommendsAndRoutesBanners() {
		ScenicIndexMainActivity home = home();
		ListView recommend = (ListView) Jobs.find(home, R.id.lv_sceniclist);
		// Row 0 of the recommendations must open ScenicMainActivity for spot "2001".
		recommend.performItemClick(recommend.getAdapter().getView(0, null, recommend), 0, 0);
		Intent row = shadowOf(home).getNextStartedActivity();
		assertEquals(ScenicMainActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("2001", row.getStringExtra("id"));

		BannerLayout banner = (BannerLayout) Jobs.find(home, R.id.indexbannermain);
		// The banner is filled asynchronously. Its four children map in order to a spot, a
		// performance, a news item and the promotions page.
		Jobs.until(() -> banner.getChildCount() == 4);
		Class<?>[] screens = { ScenicMainActivity.class, PerformMainActivity.class, NewsDetailsActivity.class,
				MorePromotionActivity.class };
		for (int i = 0; i < 4; i++) {
			banner.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void searchesByKeywordCityAndCategory() {
		ScenicIndexMainActivity home = home();
		// Searching with an empty keyword must only show a toast and start nothing.
		Jobs.find(home, R.id.image_index_btn_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		((EditText) Jobs.find(home, R.id.edittext_index_search)).setText("温泉");
		Jobs.find(home, R.id.image_index_btn_search).performClick();
		Intent keyword = shadowOf(home).getNextStartedActivity();
		assertEquals("温泉", keyword.getStringExtra("likeStr"));
		list(keyword, 2);

		// The hot-city panel has to be opened before its Guilin entry can be clicked. The same
		// holds for the hot-type panel below.
		Jobs.find(home, R.id.texthotcity).performClick();
		Jobs.until(() -> true);
		Jobs.find(home, R.id.llyhotcityguilin).performClick();
		Intent city = shadowOf(home).getNextStartedActivity();
		assertEquals("桂林", city.getStringExtra("seachCity"));
		list(city, 2);

		Jobs.find(home, R.id.texthottype).performClick();
		Jobs.until(() -> true);
		Jobs.find(home, R.id.llyhottypescenery).performClick();
		Intent type = shadowOf(home).getNextStartedActivity();
		assertEquals("风景名胜", type.getStringExtra("categoryStr"));
		// The category search is expected to return 3 rows, against 2 for the keyword and city
		// searches.
		list(type, 3);
	}

	@Test
	public void nearbyNeedsAFixAndListsDistances() {
		// No last-known location is set yet, so tapping nearby must start nothing.
		ScenicIndexMainActivity blind = home();
		Jobs.find(blind, R.id.scenic_Locationlly).performClick();
		assertNull(shadowOf(blind).getNextStartedActivity());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.817);
		here.setLongitude(108.366);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Seeds the GPS provider's last fix. The home screen built next reads it and can then
		// start the nearby search.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ScenicIndexMainActivity home = home();
		Jobs.find(home, R.id.scenic_Locationlly).performClick();
		Intent nearby = shadowOf(home).getNextStartedActivity();
		// The location extra puts longitude first and latitude second: 108.366 then 22.817.
		assertEquals("108.366,22.817", nearby.getStringExtra("maplocation"));
		ScenicListActivity list = list(nearby, 7);
		ListView view = (ListView) list.findViewById(R.id.lvsceniclist);
		View first = view.getAdapter().getView(0, null, view);
		assertEquals("青秀山风景区", ((TextView) first.findViewById(R.id.scenic_title)).getText().toString());
		// Only the leading digit of the distance label is checked, so rounding of the computed
		// distance does not break the test.
		assertTrue(((TextView) first.findViewById(R.id.scenic_distance)).getText().toString().startsWith("离我4"));
	}

	@Test
	public void listSearchesItselfLoadsMoreAndOpensASpot() {
		// Five clones of spot 3, with ids 2090 to 2094, are added to the server data. This pushes
		// the unfiltered total past the first page of 10 and lets load-more be tested.
		JSONArray spots = StandInServer.state().getJSONArray("scenicSpots");
		for (int i = 0; i < 5; i++) {
			JSONObject copy = (JSONObject) spots.getJSONObject(3).clone();
			copy.put("id", "209" + i);
			spots.add(copy);
		}
		// The "likeStr" extra from the intent gives the first search, which is expected to match
		// exactly 1 row.
		ScenicListActivity list = list(new Intent().putExtra("likeStr", "漓江"), 1);
		final ListView view = (ListView) list.findViewById(R.id.lvsceniclist);
		((EditText) list.findViewById(R.id.edit_searchtext)).setText("温泉");
		list.findViewById(R.id.btn_scenic_search).performClick();
		Jobs.until(() -> view.getAdapter().getCount() == 2);
		((EditText) list.findViewById(R.id.edit_searchtext)).setText("");
		list.findViewById(R.id.btn_scenic_search).performClick();
		Jobs.until(() -> view.getAdapter().getCount() == 10);
		// Reports rows 0 to 9 as visible out of 10, so the last row is on screen. The idle scroll
		// state then asks for the next page, which brings the count to 12.
		list.onScroll(view, 0, 10, 10);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Jobs.until(() -> view.getAdapter().getCount() == 12);

		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		assertEquals(ScenicMainActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spotShowsItsPagesQuestionsAndMap() {
		// The id carries a "jdlb:" prefix, and the screen is expected to load spot 2006 from it.
		ScenicMainActivity spot = spot("jdlb:2006");
		// Strips everything up to the full-width colon, leaving only the booking-state value.
		assertEquals("正常开航", Jobs.text(spot, R.id.text_booking_state).replaceAll(".*：", ""));
		assertEquals(2, ((ListView) Jobs.find(spot, R.id.lvscenicpricelist)).getAdapter().getCount());

		int[] tabs = { R.id.txt_scenic_notice, R.id.txt_scenic_summary, R.id.txt_scenic_traffic };
		int[] pages = { R.id.web_scenic_notice, R.id.web_scenic_summary, R.id.web_scenic_traffic };
		for (int i = 0; i < 3; i++) {
			Jobs.find(spot, tabs[i]).performClick();
			final WebView page = (WebView) Jobs.find(spot, pages[i]);
			// Each tab loads its web page lazily when clicked, so every page is waited on after
			// its own click.
			Jobs.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.length() > 0);
		}

		Jobs.find(spot, R.id.txt_scenic_comments).performClick();
		final ListView comments = (ListView) Jobs.find(spot, R.id.livcomments);
		Jobs.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
		Jobs.find(spot, R.id.btn_comments_questions).performClick();
		// An empty question is refused with a toast.
		assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
		((EditText) Jobs.find(spot, R.id.txt_coments_questions)).setText("能带宠物吗？");
		Jobs.find(spot, R.id.btn_comments_questions).performClick();
		// A question that was sent is shown by the input box being cleared.
		Jobs.until(() -> ((EditText) Jobs.find(spot, R.id.txt_coments_questions)).getText().length() == 0);

		Jobs.find(spot, R.id.txt_scenic_booking).performClick();
		Jobs.until(() -> Jobs.find(spot, R.id.text_booking_address) != null);
		Jobs.find(spot, R.id.text_booking_address).performClick();
		Intent map = shadowOf(spot).getNextStartedActivity();
		assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
		// The map extra is "longitude,latitude" for the spot's address.
		assertEquals("110.4213,25.1207", map.getStringExtra("map"));
	}

	@Test
	public void stepOneKeepsTheMinimumAndLabelsTheTotal() {
		// Ticket row 0 of spot 2005 has a minimum order of 2. The count starts at 2 with a total
		// of 300, which is 150 each, and decreasing below the minimum leaves it at 2.
		OrderScenicSubmitFirstActivity drift = first("2005", 0);
		EditText count = (EditText) drift.findViewById(R.id.edit_scenic_first_number);
		assertEquals("2", count.getText().toString());
		assertEquals("300", Jobs.text(drift, R.id.scenic_submit_first_sumprice));
		drift.findViewById(R.id.btn_scenic_first_dec).performClick();
		assertEquals("2", count.getText().toString());
		assertEquals("(返30元)", Jobs.text(drift, R.id.scenic_submit_first_decreturntext));

		// The boat ticket gets cashback as well as its reduction, and no minimum.
		for (Object ticket : StandInServer.state().getJSONArray("scenicTickets")) {
			if ("三星游船票".equals(((JSONObject) ticket).getString("dtitle"))) {
				((JSONObject) ticket).fluentPut("recash", 5).remove("minnumber");
			}
		}
		OrderScenicSubmitFirstActivity boat = first("2006", 0);
		EditText boats = (EditText) boat.findViewById(R.id.edit_scenic_first_number);
		boat.findViewById(R.id.btn_scenic_first_add).performClick();
		// One tap on add takes the count from 1 to 2, and the total reads 410, which is 2 × 205.
		assertEquals("410", Jobs.text(boat, R.id.scenic_submit_first_sumprice));
		assertEquals("(减20元)", Jobs.text(boat, R.id.scenic_submit_first_decreturntext));
		// Clearing the field resets it to "1" and the total to 205 rather than leaving it empty.
		boats.setText("");
		assertEquals("1", boats.getText().toString());
		assertEquals("205", Jobs.text(boat, R.id.scenic_submit_first_sumprice));
		boat.findViewById(R.id.btn_scenic_first_dec).performClick();
		assertEquals("1", boats.getText().toString());
		// A typed key is appended to the existing "1", giving "12". This checks that typed input
		// is kept rather than clamped.
		Jobs.key(boats, "2");
		assertEquals("12", boats.getText().toString());
	}

	@Test
	public void eTicketOrderChecksItsFieldsAndIsPlacedUnpaid() {
		Jobs.login("zhangsan", "123456");
		OrderScenicSubmitNextActivity next = next(first("2006", 0));
		// Submitting with an empty receiver is refused first. The receiver, phone, date and ID
		// number are then each checked in turn.
		next.findViewById(R.id.imagebtn_scenic_next).performClick();
		assertEquals("收票人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) next.findViewById(R.id.scenic_next_edit_receiver)).setText("张三");
		((EditText) next.findViewById(R.id.scenic_next_receivephone)).setText("1380000000");
		// A 10-digit phone number is refused. The 11-digit one set next passes.
		next.findViewById(R.id.imagebtn_scenic_next).performClick();
		assertEquals("请输入11号手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) next.findViewById(R.id.scenic_next_receivephone)).setText("13800000001");
		pickTomorrow(next);
		next.findViewById(R.id.imagebtn_scenic_next).performClick();
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		assertFalse(next.isFinishing());
		((EditText) next.findViewById(R.id.scenic_next_idcode)).setText("45010319900101123X");

		Intent endIntent = submit(next);
		// Step 2 hands result code 1004 back to step 1 when the order is placed.
		assertEquals(1004, shadowOf(next).getResultCode());
		JSONObject stored = StandInServer.state().getJSONArray("scenicOrders").getJSONObject(0);
		final OrderScenicSubmitEndActivity end = Robolectric.buildActivity(OrderScenicSubmitEndActivity.class, endIntent).setup().get();
		// The end screen shows the order id the server stored as its first scenic order.
		Jobs.until(() -> Jobs.text(end, R.id.text_submit_orderid).equals(stored.getString("orderid")));
		assertEquals(View.VISIBLE, end.findViewById(R.id.order_submit_end_payll).getVisibility());
		end.findViewById(R.id.btn_image_weixinpay).performClick();
		assertEquals("您的微信版本不支持支付功能!", ShadowToast.getTextOfLatestToast());
		end.findViewById(R.id.btn_image_alipay).performClick();
		Jobs.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		// Tapping the Alipay button opens a dialog, but the order stays unpaid.
		assertFalse(stored.getBooleanValue("ispay"));

		StandInServer.markPaid(stored.getString("orderid"));
		// Rebuilt after the order is marked paid, the end screen shows the e-ticket section with
		// its QR image.
		final OrderScenicSubmitEndActivity paid = Robolectric.buildActivity(OrderScenicSubmitEndActivity.class, endIntent).setup().get();
		Jobs.until(() -> paid.findViewById(R.id.order_submit_end_eticketll).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) paid.findViewById(R.id.order_submit_end_qrcodeimg)).getDrawable());

		final OrderScenicListActivity mine = Robolectric.buildActivity(OrderScenicListActivity.class).setup().get();
		final ListView orders = (ListView) mine.findViewById(R.id.Perform_order_lv);
		// Exactly one order is expected in the user's scenic order list: the one just placed.
		Jobs.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
		assertEquals(OrderScenicSubmitEndActivity.class.getName(),
				shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paperTicketTakesTheAddressAndPayOnSiteSaysSo() {
		Jobs.login("zhangsan", "123456");
		// Removes the entries at indexes 1 and 2 of the delivery addresses and keeps the rest. The
		// paper-ticket form is then expected to prefill the name "张三".
		StandInServer.state().getJSONArray("delivers").subList(1, 3).clear();
		OrderScenicSubmitNextActivity paper = next(first("2007", 0));
		assertEquals("张三", Jobs.text(paper, R.id.scenic_next_name));
		pickTomorrow(paper);
		Intent placed = submit(paper);
		assertNotNull(placed);

		// Ticket row 1 of spot 2002 is paid on site. The male and female counts are filled before
		// submitting.
		OrderScenicSubmitNextActivity onSite = next(first("2002", 1));
		((EditText) onSite.findViewById(R.id.scenic_next_edit_receiver)).setText("张三");
		((EditText) onSite.findViewById(R.id.scenic_next_receivephone)).setText("13800000001");
		pickTomorrow(onSite);
		((EditText) onSite.findViewById(R.id.scenic_next_male)).setText("1");
		((EditText) onSite.findViewById(R.id.scenic_next_female)).setText("1");
		final OrderScenicSubmitEndActivity end = Robolectric.buildActivity(OrderScenicSubmitEndActivity.class, submit(onSite)).setup().get();
		// The end screen says the ticket is paid at the scenic spot instead of showing payment
		// buttons.
		Jobs.until(() -> Jobs.text(end, R.id.scenic_msg_text1).contains("景区到付"));
	}

	@Test
	public void olderHomeSearchesAndOpensCategories() {
		ScenicIndexActivity home = Robolectric.buildActivity(ScenicIndexActivity.class).setup().get();
		final BannerLayout banner = (BannerLayout) home.findViewById(R.id.indexbanner);
		Jobs.until(() -> banner.getChildCount() == 4);
		((EditText) home.findViewById(R.id.edittext_index_search)).setText("漓江");
		home.findViewById(R.id.image_index_btn_search).performClick();
		assertEquals("漓江", shadowOf(home).getNextStartedActivity().getStringExtra("likeStr"));
		int[] tiles = { R.id.lly_theme_park, R.id.lly_index_holiday, R.id.lly_index_drift, R.id.lly_index_scenery,
				R.id.lly_index_geology };
		// The category strings line up index by index with the five tiles above.
		String[] types = { "主题乐园", "温泉度假", "漂流避暑", "风景名胜", "地质公园" };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(types[i], shadowOf(home).getNextStartedActivity().getStringExtra("categoryStr"));
		}
	}
}
