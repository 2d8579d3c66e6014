/*
 * Robolectric tests of the air-ticket screens, run against StandInServer, which Jobs.server
 * restarts with seed data before each test so no login or order carries over. Each screen is built
 * by hand from the intent the previous screen started, and its answer is fed back with
 * receiveResult. Jobs.until runs the main looper until pool-thread replies show in the views.
 * Covered paths: the home banner and special fares, the city and date pickers feeding both search
 * forms, a domestic booking through confirm, passenger form and order screens to the order list,
 * and international one-way and round-trip searches.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.CalendarUtil;
import com.quaviza.vo.AirCityVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;
import com.ralnevan.order.OrderAicticketListActivity;
import com.ralnevan.order.OrderAirTicketSubmitEndActivity;
import com.ralnevan.order.OrderAirTicketSubmitFirtstActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AirTicketTest {

	/**
	 * Restarting per test keeps orders written by one test, such as airOrders entries, out of
	 * another test's order list.
	 */
	@Before
	public void setUp() {
		Jobs.server();
	}


	/**
	 * The banner holding four children is taken as the sign that the home request has returned; a
	 * seed with another banner count makes this wait time out after 15 seconds.
	 */
	private static AirTicketMainActivity home() {
		final AirTicketMainActivity home = Robolectric.buildActivity(AirTicketMainActivity.class).setup().get();
		final BannerLayout banner = (BannerLayout) home.findViewById(R.id.indexbanner);
		Jobs.until(() -> banner.getChildCount() == 4);
		return home;
	}

	/** The flight list for the home form's search, with its flights shown. */
	private static AirTicketSeachListActivity flights(Intent search) {
		// Waits for an adapter with at least one group, so callers can read flights without racing
		// the search request.
		final AirTicketSeachListActivity list = Robolectric.buildActivity(AirTicketSeachListActivity.class, search).setup().get();
		final ExpandableListView flights = (ExpandableListView) list.findViewById(R.id.lvair_seach);
		Jobs.until(() -> flights.getExpandableListAdapter() != null && flights.getExpandableListAdapter().getGroupCount() > 0);
		return list;
	}

	/** Opens the first flight's seat classes and taps the first one. */
	private static Intent pickSeat(AirTicketSeachListActivity list) {
		final ExpandableListView flights = (ExpandableListView) list.findViewById(R.id.lvair_seach);
		final ExpandableListAdapter adapter = flights.getExpandableListAdapter();
		// Tapping the group view asks the server for that flight's seat classes; the children
		// arrive later, hence the wait before child 0 is built and tapped.
		flights.performItemClick(adapter.getGroupView(0, false, null, flights), 0, 0);
		Jobs.until(() -> flights.getExpandableListAdapter().getChildrenCount(0) > 0);
		flights.getExpandableListAdapter().getChildView(0, 0, false, null, flights).performClick();
		// Returns the intent started for result, so the caller can check which screen the seat
		// leads to: the confirm screen for domestic flights, the order form for international
		// ones.
		return shadowOf(list).getNextStartedActivityForResult().intent;
	}

	@Test
	public void homeShowsBannerAndSpecialFares() {
		AirTicketMainActivity home = home();
		// The perform strip is found through the decor view and its ColorDrawable must be plain
		// black.
		assertEquals(Color.BLACK, ((ColorDrawable) Jobs.find(home, R.id.lly_perform).getBackground()).getColor());
		((BannerLayout) home.findViewById(R.id.indexbanner)).getChildAt(0).performClick();
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(PerformMainActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("yclb:1005", banner.getStringExtra("id"));
		// The third tab fills the special-fare list on a page of the home, which is why the list
		// is looked up through the decor view and awaited until it has a group.
		home.findViewById(R.id.airticket_three_btn).performClick();
		final ExpandableListView sales = (ExpandableListView) home.getWindow().getDecorView().findViewById(R.id.lvair_salelist);
		Jobs.until(() -> sales.getExpandableListAdapter() != null && sales.getExpandableListAdapter().getGroupCount() > 0);
		// The fare row is built straight from the adapter with no convertView; only the action of
		// the started intent is checked, not the number dialed.
		View fare = sales.getExpandableListAdapter().getChildView(0, 0, false, null, sales);
		fare.findViewById(R.id.sale_airticket_child_btn_tel).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void cityPickersReadTheirOwnTablesAndFilter() {
		// Extra s chooses the table a picker reads: s=3 gives the international table and s=1 the
		// domestic one, and their row counts must differ.
		Intent international = new Intent().putExtra("s", 3);
		AirTicketSelectCtiyActivity abroad = Robolectric.buildActivity(AirTicketSelectCtiyActivity.class, international).setup().get();
		int abroadCount = ((ListView) abroad.findViewById(R.id.aircitys_list)).getAdapter().getCount();

		AirTicketSelectCtiyActivity picker = Robolectric.buildActivity(AirTicketSelectCtiyActivity.class,
				new Intent().putExtra("s", 1)).setup().get();
		int homeCount = ((ListView) picker.findViewById(R.id.aircitys_list)).getAdapter().getCount();
		assertTrue(homeCount != abroadCount);

		// The letter bar jumps to the first city of the touched letter.
		ListView cities = (ListView) picker.findViewById(R.id.aircitys_list);
		View blade = picker.findViewById(R.id.aircitys_bladeview);
		// Aims at the middle of slot 14 of 27 equal letter slots, e.g. on a 540 px bar 14.5 × 540
		// / 27 = 290 px; the asserts below expect that slot to be N.
		float y = (14 + 0.5f) * blade.getHeight() / 27;
		blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, blade.getWidth() / 2f, y, 0));
		// An always-true condition makes until run exactly one 100 ms slice of the main looper, so
		// the jump gets applied.
		Jobs.until(() -> true);
		// The jump may set a selection or only scroll, so the first visible row is used when no
		// item is selected.
		int jumped = cities.getSelectedItemPosition() < 0 ? cities.getFirstVisiblePosition() : cities.getSelectedItemPosition();
		assertTrue(jumped > 0);
		// The jumped row must open the N group: its pinyin starts with N and the row above it does
		// not.
		assertTrue(((AirCityVo) cities.getAdapter().getItem(jumped)).getPy().startsWith("N"));
		assertFalse(((AirCityVo) cities.getAdapter().getItem(jumped - 1)).getPy().startsWith("N"));

		((EditText) picker.findViewById(R.id.edit_aircitysearch)).setText("南宁");
		// Typing in the search box fills a second list; exactly one match is awaited, then tapped.
		final ListView found = (ListView) picker.findViewById(R.id.airticket_search_list);
		Jobs.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		// The pick comes back with RESULT_OK, the chosen city and the same s the picker was opened
		// with, which lets the home tell which field asked.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("NNG", ((AirCityVo) shadowOf(picker).getResultIntent().getSerializableExtra("city")).getVcode());
		assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("s", 0));
	}

	@Test
	public void datePickerReturnsTheDayToTheForm() {
		AirTicketMainActivity home = home();
		home.findViewById(R.id.airticketlly_date).performClick();
		// The same intent is passed to receiveResult later, so the home sees the request code it
		// used itself.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		AIrTicketSelectCalendarActivity calendar = Robolectric.buildActivity(AIrTicketSelectCalendarActivity.class, pick).setup().get();
		// right_img moves to the next month so the picked day lies ahead; cell 3 of week row 3 of
		// calendar_main must be a selectable day for the test to pass.
		calendar.findViewById(R.id.right_img).performClick();
		ViewGroup week = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendar_main)).getChildAt(3);
		TextView day = (TextView) week.getChildAt(3);
		day.performClick();
		// The calendar answers with result code 20000002 instead of RESULT_OK, carrying the
		// Calendar as cal and the opening form as s.
		assertEquals(20000002, shadowOf(calendar).getResultCode());
		Intent result = shadowOf(calendar).getResultIntent();
		Calendar picked = (Calendar) result.getSerializableExtra("cal");
		assertEquals(Integer.parseInt(day.getText().toString()), picked.get(Calendar.DAY_OF_MONTH));
		assertEquals(1, result.getIntExtra("s", 0));

		shadowOf(home).receiveResult(pick, 20000002, result);
		// Only the two-digit day ending is checked, e.g. day 7 must end the text with 07.
		assertTrue(Jobs.text(home, R.id.airticket_start_date_text).endsWith(
				String.format("%02d", picked.get(Calendar.DAY_OF_MONTH))));

		// Each form searches with its own cities and date.
		home.findViewById(R.id.airticketlly_end).performClick();
		// Results go straight to the home with receiveResult, skipping the picker screens; the s
		// and city extras are the ones the asserts below expect each form to keep.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("s", 2).putExtra("city", new AirCityVo("SHA", "上海", "", "", "")));
		home.findViewById(R.id.airticket_two_btn).performClick();
		View page = home.getWindow().getDecorView();
		page.findViewById(R.id.airticket_internet_lly_start).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("s", 3).putExtra("city", new AirCityVo("CAN", "广州", "", "", "")));
		// The international date is set 100 days ahead through its date row, with the same
		// 20000002 code the calendar screen answers with.
		Calendar abroad = Calendar.getInstance();
		abroad.add(Calendar.DAY_OF_MONTH, 100);
		page.findViewById(R.id.airticket_internet_select_start_date_lly).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 20000002,
				new Intent().putExtra("s", 2).putExtra("cal", abroad));
		home.findViewById(R.id.airticket_one_btn).performClick();
		home.findViewById(R.id.airticket_search_btn).performClick();
		// The domestic search must carry the start city never set in this test, the end city set
		// above and the day picked earlier.
		Intent domestic = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("NNG-SHA", ((AirCityVo) domestic.getSerializableExtra("airStartCity")).getVcode() + "-"
				+ ((AirCityVo) domestic.getSerializableExtra("airEndCity")).getVcode());
		assertEquals(picked.getTime(), ((Calendar) domestic.getSerializableExtra("cal")).getTime());
		home.findViewById(R.id.airticket_two_btn).performClick();
		// The international tab must show the 100-day date as week then day, and search from the
		// city set above to a PAR end never set here, with that date, so each form keeps its own
		// cities and date.
		assertEquals(CalendarUtil.getWeek(abroad) + " " + CalendarUtil.getDay(abroad), Jobs.text(home, R.id.airticket_internet_date_text));
		page.findViewById(R.id.airticket_internet_search_btn).performClick();
		Intent international = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("CAN-PAR", ((AirCityVo) international.getSerializableExtra("airStartCity")).getVcode() + "-"
				+ ((AirCityVo) international.getSerializableExtra("airEndCity")).getVcode());
		assertEquals(abroad.getTime(), ((Calendar) international.getSerializableExtra("cal")).getTime());
	}

	@Test
	public void domesticSearchConfirmOrderAndOrderScreen() {
		// The order form later reads the logged-in user's details, so the session is set before
		// any screen is built.
		Jobs.login("zhangsan", "123456");
		AirTicketMainActivity home = home();
		home.findViewById(R.id.airticket_search_btn).performClick();
		AirTicketSeachListActivity list = flights(shadowOf(home).getNextStartedActivityForResult().intent);
		assertEquals(3, ((ExpandableListView) list.findViewById(R.id.lvair_seach)).getExpandableListAdapter().getGroupCount());
		final ExpandableListView flights = (ExpandableListView) list.findViewById(R.id.lvair_seach);
		final ExpandableListAdapter firstDay = flights.getExpandableListAdapter();
		// A flight tapped just before the day changes loads nothing into the next day's list.
		flights.performItemClick(firstDay.getGroupView(0, false, null, flights), 0, 0);
		list.findViewById(R.id.topair_right_lly).performClick();
		Jobs.until(() -> flights.getExpandableListAdapter() != firstDay);
		Jobs.pass(1500);
		assertEquals(0, flights.getExpandableListAdapter().getChildrenCount(0));

		Intent confirmIntent = pickSeat(list);
		assertEquals(AirTicketConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
		// The order's start date must lead the list title, the day now listed, which after the day
		// change is the next day.
		String day = ((OrderAirTicketSubmitVo) confirmIntent.getSerializableExtra("order")).getStardate();
		assertTrue(Jobs.text(list, R.id.topAccountTitle).startsWith(day));
		AirTicketConfirmActivity confirm = Robolectric.buildActivity(AirTicketConfirmActivity.class, confirmIntent).setup().get();
		assertTrue(Jobs.text(confirm, R.id.confirm_airname_text).length() > 0);
		confirm.findViewById(R.id.confirm_submit_btn).performClick();
		Intent formIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
		assertEquals(OrderAirTicketSubmitFirtstActivity.class.getName(), formIntent.getComponent().getClassName());
		// Removes entries 1 and 2 of the server's delivers array before the form loads; the seed
		// must hold at least three entries or subList throws.
		StandInServer.state().getJSONArray("delivers").subList(1, 3).clear();

		final OrderAirTicketSubmitFirtstActivity form = Robolectric.buildActivity(OrderAirTicketSubmitFirtstActivity.class, formIntent).setup().get();
		// The form counts as ready once it shows the logged-in user's name from the server.
		Jobs.until(() -> "张三".equals(Jobs.text(form, R.id.airticket_first_username_text)));
		form.findViewById(R.id.airticket_first_addairpassengerlly).performClick();
		Intent personIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		AirTicketSelectPersonActivity person = Robolectric.buildActivity(AirTicketSelectPersonActivity.class, personIntent).setup().get();
		((EditText) person.findViewById(R.id.airticket_select_name)).setText("张三");
		((EditText) person.findViewById(R.id.airticket_select_idnumber)).setText("4501031990");
		// A ten-digit id number is refused with a toast and the screen stays open; the
		// 18-character number ending in X is then accepted and the screen finishes.
		person.findViewById(R.id.airticket_select_airsureok).performClick();
		assertEquals("请输入正确的身份证号码!", ShadowToast.getTextOfLatestToast());
		assertFalse(person.isFinishing());
		((EditText) person.findViewById(R.id.airticket_select_idnumber)).setText("45010319900101123X");
		person.findViewById(R.id.airticket_select_airsureok).performClick();
		assertTrue(person.isFinishing());
		// The person screen's own result code and intent are passed on, so the form adds the
		// passenger as it would after a real return.
		shadowOf(form).receiveResult(personIntent, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
		List<String> rows = Jobs.texts(form.findViewById(R.id.airtick_submit_first_airperson));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("45010319900101123X/张三"));
		// Tapping the passenger edits it in place.
		((android.view.ViewGroup) form.findViewById(R.id.airtick_submit_first_airperson)).getChildAt(0).performClick();
		Intent editIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		AirTicketSelectPersonActivity edit = Robolectric.buildActivity(AirTicketSelectPersonActivity.class, editIntent).setup().get();
		((EditText) edit.findViewById(R.id.airticket_select_name)).setText("张三丰");
		edit.findViewById(R.id.airticket_select_airsureok).performClick();
		assertEquals(1000054, shadowOf(edit).getResultCode());
		shadowOf(form).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		rows = Jobs.texts(form.findViewById(R.id.airtick_submit_first_airperson));
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).contains("/张三丰"));

		// Next submits the order on a pool thread; the form finishes with result 40016 and starts
		// the end screen with the new order id, which must equal the first airOrders entry on the
		// server.
		form.findViewById(R.id.airticket_submit_first_nextbtn).performClick();
		Jobs.until(form::isFinishing);
		assertEquals(40016, shadowOf(form).getResultCode());
		Intent endIntent = shadowOf(form).getNextStartedActivity();
		String orderid = endIntent.getStringExtra("id");
		assertEquals(orderid, StandInServer.state().getJSONArray("airOrders").getJSONObject(0).getString("airid"));
		// Handing 40016 back to the confirm screen makes it finish as well.
		shadowOf(confirm).receiveResult(formIntent, 40016, null);
		assertTrue(confirm.isFinishing());

		final OrderAirTicketSubmitEndActivity end = Robolectric.buildActivity(OrderAirTicketSubmitEndActivity.class, endIntent).setup().get();
		// The end screen loads the order by id, so the wait is for its id text, then the edited
		// passenger name must appear on it.
		Jobs.until(() -> orderid.equals(Jobs.text(end, R.id.airticket_end_orderid_text)));
		assertTrue(Jobs.texts(end.findViewById(R.id.airtick_submit_first_airperson)).toString().contains("张三丰"));
		// The Alipay button must show the confirm_install dialog under Robolectric, and the WeChat
		// button the toast checked below.
		end.findViewById(R.id.btn_image_alipay).performClick();
		assertEquals(end.getString(R.string.confirm_install),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		end.findViewById(R.id.btn_image_weixinpay).performClick();
		assertEquals("您的微信版本不支持支付功能!", ShadowToast.getTextOfLatestToast());

		// The user's air order list must hold exactly the new order, and tapping it opens a screen
		// with that order id.
		final OrderAicticketListActivity mine = Robolectric.buildActivity(OrderAicticketListActivity.class).setup().get();
		final ListView orders = (ListView) mine.findViewById(R.id.Perform_order_lv);
		Jobs.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		orders.performItemClick(orders.getAdapter().getView(0, null, orders), 0, 0);
		assertEquals(orderid, shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void internationalOneWayAndRoundTripListFaresAndOpenTheForm() {
		// With no picks made, the international tab searches on its defaults and the intent
		// carries s=2.
		AirTicketMainActivity home = home();
		home.findViewById(R.id.airticket_two_btn).performClick();
		View page = home.getWindow().getDecorView();
		page.findViewById(R.id.airticket_internet_search_btn).performClick();
		Intent oneWay = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(2, oneWay.getIntExtra("s", 0));
		// An international seat goes straight to the order form with the flight as the flight
		// extra, not through the confirm screen.
		Intent form = pickSeat(flights(oneWay));
		assertEquals(OrderAirTicketSubmitFirtstActivity.class.getName(), form.getComponent().getClassName());
		assertNotNull(form.getSerializableExtra("flight"));

		// Turning on round trip and picking a return day must add endcal to the search intent, and
		// flights() then checks that the round-trip search still lists flights.
		page.findViewById(R.id.airticket_internet_isgoandback).performClick();
		page.findViewById(R.id.airticket_internet_select_end_date_lly).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		AIrTicketSelectCalendarActivity calendar = Robolectric.buildActivity(AIrTicketSelectCalendarActivity.class, pick).setup().get();
		calendar.findViewById(R.id.right_img).performClick();
		((ViewGroup) ((ViewGroup) calendar.findViewById(R.id.calendar_main)).getChildAt(3)).getChildAt(3).performClick();
		shadowOf(home).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		page.findViewById(R.id.airticket_internet_search_btn).performClick();
		Intent roundTrip = shadowOf(home).getNextStartedActivityForResult().intent;
		assertNotNull(roundTrip.getSerializableExtra("endcal"));
		flights(roundTrip);
	}
}
