/*
 * Robolectric tests of the movie-voucher and group-buy screens, run against StandInServer, which
 * is restarted with seed data before each test. Screens are built from the intents their
 * predecessors started, lists are awaited by exact row count, and Jobs.until runs the main looper,
 * which also drives the countdown timers. The tests cover the movie home and list, voucher tab
 * pages, a movie order with field checks, group-buy countdowns and booking rules for on-sale,
 * not-yet-started and sold-out deals, and a group-buy order the server first refuses. Some tests
 * change server data mid-flow through StandInServer.state().
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.util.BannerLayout;
import com.ralnevan.order.OrderGroupBuyListActivity;
import com.ralnevan.order.OrderGroupBuySubmitEndActivity;
import com.ralnevan.order.OrderGroupBuySubmitFirstActivity;
import com.ralnevan.order.OrderMoviceTicketSubmitEndActivity;
import com.ralnevan.order.OrderMoviceTicketSubmitFirtstActivity;
import com.ralnevan.order.OrderMoviceTicketSubmitNextActivity;
import com.ralnevan.order.OrderMovieListActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MovieGroupBuyTest {

	@Before
	public void setUp() {
		// Each test starts with a fresh server and nobody logged in, so order lists hold only that
		// test's orders.
		Jobs.server();
	}



	/**
	 * A list with header views wraps its adapter in a HeaderViewListAdapter; unwrapping gives
	 * positions that count data rows only, so row 0 is the first item.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The time left shown on the first group-buy row. */
	private static String firstLeft(ListView list) {
		// Row 0 is built fresh on each call, so two calls compare the texts the adapter gives at
		// those moments.
		return ((TextView) rows(list).getView(0, null, list).findViewById(R.id.groupbuy_spantime)).getText().toString();
	}

	/**
	 * Waits for an exact row count; a list that settles on another count times out after 15
	 * seconds.
	 */
	private static Activity listed(Class<? extends Activity> screen, Intent intent, int listId, int count) {
		final Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(listId);
		Jobs.until(() -> list.getAdapter() != null && rows(list) != null && rows(list).getCount() == count);
		return activity;
	}

	private static Intent click(Activity activity, int listId, int row) {
		ListView list = (ListView) activity.findViewById(listId);
		// performItemClick takes the list position, which counts headers; e.g. with one header,
		// data row 0 is position 1.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Returns the next started intent, or null if the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The voucher screen for voucher 5002, with its booking page filled. */
	private static MovieIndexMainActivity voucher() {
		// The voucher screen counts as ready once its booking title is filled.
		final MovieIndexMainActivity voucher = Robolectric.buildActivity(MovieIndexMainActivity.class,
				new Intent().putExtra("id", "5002")).setup().get();
		Jobs.until(() -> Jobs.text(voucher, R.id.txt_movieticket_booking_title).length() > 0);
		return voucher;
	}

	@Test
	public void movieHomeListsVouchersBannerAndHotMovies() {
		// The home must list six vouchers and have a black perform strip.
		Activity home = listed(MovieIndexActivity.class, new Intent(), R.id.xlivPerform, 6);
		assertEquals(Color.BLACK, ((ColorDrawable) Jobs.find(home, R.id.lly_perform).getBackground()).getColor());
		final BannerLayout banner = (BannerLayout) Jobs.find(home, R.id.indexbannermain);
		// The banner fills on its own, so its two children are awaited apart from the list.
		Jobs.until(() -> banner.getChildCount() == 2);
		assertEquals(MovieIndexMainActivity.class.getName(), click(home, R.id.xlivPerform, 0).getComponent().getClassName());
		Jobs.find(home, R.id.texthotmovie).performClick();
		assertEquals(MovieListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Activity movies = listed(MovieListActivity.class, new Intent(), R.id.xlivPerform, 5);
		Intent open = click(movies, R.id.xlivPerform, 0);
		assertEquals(MovieDetailsActivity.class.getName(), open.getComponent().getClassName());
		final MovieDetailsActivity detail = Robolectric.buildActivity(MovieDetailsActivity.class, open).setup().get();
		Jobs.until(() -> Jobs.text(detail, R.id.movie_detaile_cntitle).length() > 0);
		assertTrue(Jobs.text(detail, R.id.movie_detaile_price).contains("30"));
		// Booking from the details screen starts MovieIndexActivity and finishes the details
		// screen.
		detail.findViewById(R.id.btn_booking).performClick();
		assertEquals(MovieIndexActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
		movies.findViewById(R.id.txt_train).performClick();
		assertEquals(GroupbuyxlistActivity.class.getName(), shadowOf(movies).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voucherPagesLoadOnce() {
		MovieIndexMainActivity voucher = voucher();
		assertTrue(Jobs.text(voucher, R.id.txt_movieticket_booking_price).contains("45"));
		// Each tab tap must load its WebView through loadDataWithBaseURL; the wait times out if a
		// tab's page gets no data.
		int[] tabs = { R.id.txt_movieticket_notice, R.id.txt_movieticket_summary };
		int[] pages = { R.id.web_scenic_notice, R.id.web_scenic_summary };
		for (int i = 0; i < 2; i++) {
			Jobs.find(voucher, tabs[i]).performClick();
			final WebView page = (WebView) Jobs.find(voucher, pages[i]);
			Jobs.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		}
	}

	@Test
	public void movieOrderChecksItsFieldsAndIsPlaced() {
		// The order starts under a second seed user; the test switches user before the booker
		// round trip.
		Jobs.login("lisi", "654321");
		MovieIndexMainActivity voucher = voucher();
		Jobs.find(voucher, R.id.movieticket_booking_imagebtn).performClick();
		OrderMoviceTicketSubmitFirtstActivity first = Robolectric.buildActivity(OrderMoviceTicketSubmitFirtstActivity.class,
				shadowOf(voucher).getNextStartedActivity()).setup().get();
		// The minus tap must leave the count at 1, two plus taps make 3, and 3 × 45 gives the 135
		// total.
		first.findViewById(R.id.btn_movieticket_first_dec).performClick();
		assertEquals("1", ((EditText) first.findViewById(R.id.edit_movieticket_first_number)).getText().toString());
		first.findViewById(R.id.btn_movieticket_first_add).performClick();
		first.findViewById(R.id.btn_movieticket_first_add).performClick();
		assertTrue(Jobs.text(first, R.id.movieticket_submit_first_sumprice).contains("135"));
		EditText count = (EditText) first.findViewById(R.id.edit_movieticket_first_number);
		// Jobs.key inserts at the selection, here after the 3, giving 30, which the box must keep;
		// the count is then reset to 3.
		Jobs.key(count, "0");
		assertEquals("30", count.getText().toString());
		count.setText("3");
		first.findViewById(R.id.movieticket_submit_btnnextimage).performClick();

		final OrderMoviceTicketSubmitNextActivity next = Robolectric.buildActivity(OrderMoviceTicketSubmitNextActivity.class,
				shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
		// The next screen is ready once its add link shows its label; submitting before a booker
		// is added gives a toast.
		Jobs.until(() -> "添加 ＞".equals(Jobs.text(next, R.id.text_edit_add_submit_next)));
		next.findViewById(R.id.imagebtn_movieticket_next).performClick();
		assertEquals("请添加预人", ShadowToast.getTextOfLatestToast());
		// The booker comes from the address screen's round trip (here for the user logged in now).
		next.findViewById(R.id.text_edit_add_submit_next).performClick();
		Intent address = shadowOf(next).getNextStartedActivityForResult().intent;
		assertEquals(com.ralnevan.account.MyAddressActivity.class.getName(), address.getComponent().getClassName());
		// Logging in as another user before the address result makes the screen load that user's
		// booker, whose name is then awaited; 10000002 is the result code the address screen
		// answers with.
		Jobs.login("zhangsan", "123456");
		shadowOf(next).receiveResult(address, 10000002, new Intent());
		Jobs.until(() -> "张三".equals(Jobs.text(next, R.id.movieticket_next_name)));
		next.findViewById(R.id.imagebtn_movieticket_next).performClick();
		// Fields are checked in turn: an empty receiver, then a nine-digit phone, each refused by
		// a toast; the 11-digit number passes.
		assertEquals("收票人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) next.findViewById(R.id.movieticket_next_edit_receiver)).setText("张三");
		((EditText) next.findViewById(R.id.movieticket_next_receivephone)).setText("138000000");
		next.findViewById(R.id.imagebtn_movieticket_next).performClick();
		assertEquals("请输入11号手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) next.findViewById(R.id.movieticket_next_receivephone)).setText("13800000001");
		next.findViewById(R.id.imagebtn_movieticket_next).performClick();
		Jobs.until(next::isFinishing);
		Intent endIntent = shadowOf(next).getNextStartedActivity();
		// The screen may start other activities before the end screen, so started intents are
		// taken until the end screen's turns up; if none does, endIntent becomes null and the loop
		// throws.
		while (!OrderMoviceTicketSubmitEndActivity.class.getName().equals(endIntent.getComponent().getClassName())) {
			endIntent = shadowOf(next).getNextStartedActivity();
		}

		OrderMoviceTicketSubmitEndActivity end = Robolectric.buildActivity(OrderMoviceTicketSubmitEndActivity.class, endIntent).setup().get();
		// The shown order id must be the first movieOrders entry on the server, and count and
		// total must repeat 3 tickets and 135.
		String orderid = StandInServer.state().getJSONArray("movieOrders").getJSONObject(0).getString("orderid");
		assertEquals(orderid, Jobs.text(end, R.id.text_submit_orderid));
		assertEquals("3张", Jobs.text(end, R.id.text_submit_number_end));
		assertEquals("135元", Jobs.text(end, R.id.text_submit_scenicAllsumpric_end));
		end.findViewById(R.id.btn_image_weixinpay).performClick();
		assertEquals("您的微信版本不支持支付功能!", ShadowToast.getTextOfLatestToast());
		end.findViewById(R.id.btn_image_alipay).performClick();
		// The Alipay dialog appears later than the tap, so it is awaited rather than read at once.
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// The movie order list must hold this one order, and its row opens the end screen.
		Activity mine = listed(OrderMovieListActivity.class, new Intent(), R.id.Perform_order_lv, 1);
		assertEquals(OrderMoviceTicketSubmitEndActivity.class.getName(), click(mine, R.id.Perform_order_lv, 0).getComponent().getClassName());
	}

	@Test
	public void groupBuyListTicksAndBooksOnlyWhileOnSale() {
		// The controller is kept so the screen can be destroyed later, which checks that its
		// countdown stops.
		ActivityController<GroupbuyxlistActivity> listScreen = Robolectric.buildActivity(GroupbuyxlistActivity.class).setup();
		Activity list = listScreen.get();
		final ListView rows = (ListView) list.findViewById(R.id.xlivPerform);
		Jobs.until(() -> rows(rows) != null && rows(rows).getCount() == 4);
		// A row that showed the sold-out deal shows the booking button again for one on sale.
		View soldOutRow = rows(rows).getView(3, null, rows);
		assertEquals(R.drawable.groupbuyend, shadowOf(soldOutRow.findViewById(R.id.groupbuy_btn).getBackground()).getCreatedFromResId());
		View reused = rows(rows).getView(0, soldOutRow, rows);
		assertEquals(R.drawable.performbooking, shadowOf(reused.findViewById(R.id.groupbuy_btn).getBackground()).getCreatedFromResId());
		// The time left on row 0 must change while the looper runs, which shows the countdown
		// ticks; tapping the row opens deal 7001.
		final String left = firstLeft(rows);
		Jobs.until(() -> !left.equals(firstLeft(rows)));
		Intent open = click(list, R.id.xlivPerform, 0);
		assertEquals("7001", open.getStringExtra("id"));

		ActivityController<GroupbuyMainActivity> onSaleScreen = Robolectric.buildActivity(GroupbuyMainActivity.class, open).setup();
		final GroupbuyMainActivity onSale = onSaleScreen.get();
		// Deal 7001 is on sale: the status label is the ending one and its countdown text must
		// change.
		Jobs.until(() -> Jobs.text(onSale, R.id.groupbuy_main_spantime).length() > 0);
		assertEquals("离结束：", Jobs.text(onSale, R.id.groupbuy_main_status));
		final String shown = Jobs.text(onSale, R.id.groupbuy_main_spantime);
		Jobs.until(() -> !shown.equals(Jobs.text(onSale, R.id.groupbuy_main_spantime)));
		// The details link opens a page whose WebView must be given data.
		Jobs.find(onSale, R.id.lly_groupbuydetails).performClick();
		Intent details = shadowOf(onSale).getNextStartedActivity();
		GroupbuyDetailsActivity page = Robolectric.buildActivity(GroupbuyDetailsActivity.class, details).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.webviewdetails);
		Jobs.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		Jobs.find(onSale, R.id.groupbuy_main_btn_booking).performClick();
		assertEquals(OrderGroupBuySubmitFirstActivity.class.getName(),
				shadowOf(onSale).getNextStartedActivity().getComponent().getClassName());
		// Once the screens are gone, their countdowns stop.
		listScreen.pause().stop().destroy();
		onSaleScreen.pause().stop().destroy();
		String listLeft = firstLeft(rows);
		String saleLeft = Jobs.text(onSale, R.id.groupbuy_main_spantime);
		Jobs.pass(300);
		assertEquals(listLeft, firstLeft(rows));
		assertEquals(saleLeft, Jobs.text(onSale, R.id.groupbuy_main_spantime));

		// Deal 7002 has not started and 7004 is sold out; tapping booking on either starts no
		// activity.
		final GroupbuyMainActivity notYet = Robolectric.buildActivity(GroupbuyMainActivity.class,
				new Intent().putExtra("id", "7002")).setup().get();
		Jobs.until(() -> "离开始：".equals(Jobs.text(notYet, R.id.groupbuy_main_status)));
		Jobs.find(notYet, R.id.groupbuy_main_btn_booking).performClick();
		assertNull(shadowOf(notYet).getNextStartedActivity());

		final GroupbuyMainActivity soldOut = Robolectric.buildActivity(GroupbuyMainActivity.class,
				new Intent().putExtra("id", "7004")).setup().get();
		Jobs.until(() -> Jobs.text(soldOut, R.id.groupbuy_main_spantime).length() > 0);
		Jobs.find(soldOut, R.id.groupbuy_main_btn_booking).performClick();
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void groupBuyOrderChecksItsFieldsAndIsPlaced() {
		Jobs.login("zhangsan", "123456");
		final GroupbuyMainActivity onSale = Robolectric.buildActivity(GroupbuyMainActivity.class,
				new Intent().putExtra("id", "7001")).setup().get();
		Jobs.until(() -> Jobs.text(onSale, R.id.groupbuy_main_spantime).length() > 0);
		Jobs.find(onSale, R.id.groupbuy_main_btn_booking).performClick();
		final OrderGroupBuySubmitFirstActivity form = Robolectric.buildActivity(OrderGroupBuySubmitFirstActivity.class,
				shadowOf(onSale).getNextStartedActivity()).setup().get();
		// Booking 7001 opens the order form, ready once its progress bar is hidden.
		Jobs.until(() -> form.findViewById(R.id.top_progressBar).getVisibility() != View.VISIBLE);
		EditText count = (EditText) form.findViewById(R.id.edit_groupbuy_first_number);
		// Six plus taps must leave the count at 5, the highest value the form keeps.
		for (int i = 0; i < 6; i++) {
			form.findViewById(R.id.btn_groupbuy_first_add).performClick();
		}
		assertEquals("5", count.getText().toString());
		// Submitting without a date gives the date toast.
		form.findViewById(R.id.imagebtn_groupbuy_first).performClick();
		assertEquals("请选择出游日期", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.groupbuy_first_setdata).performClick();
		// The date dialog is driven directly: set two days ahead and confirmed with its positive
		// button, then one looper slice lets the form take the date.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.until(() -> true);
		((EditText) form.findViewById(R.id.groupbuy_first_playtime)).setText("上午");
		((EditText) form.findViewById(R.id.groupbuy_first_edit_username)).setText("张三");
		form.findViewById(R.id.imagebtn_groupbuy_first).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.text_edit_add_groupbuy_userAdressedit).performClick();
		Intent address = shadowOf(form).getNextStartedActivityForResult().intent;
		// The address link also starts a plain activity; it is taken off the queue here so the
		// assertNull after the refused submit sees only what that submit starts.
		shadowOf(form).getNextStartedActivity();
		// The address result, code 10000002, fills the phone field from its phone extra.
		shadowOf(form).receiveResult(address, 10000002,
				new Intent().putExtra("username", "张三").putExtra("phone", "13800000001"));
		assertEquals("13800000001", Jobs.text(form, R.id.groupbuy_first_edit_telphone));

		// With the first group buy's salenumber set to 199, the submit must be refused: the wait
		// is for a toast longer than four characters other than the phone toast, and no screen may
		// start; salenumber is then set to 57 for the next submit.
		StandInServer.state().getJSONArray("groupBuys").getJSONObject(0).put("salenumber", "199");
		form.findViewById(R.id.imagebtn_groupbuy_first).performClick();
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().length() > 4
				&& !"手机号码不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(form).getNextStartedActivity());
		StandInServer.state().getJSONArray("groupBuys").getJSONObject(0).put("salenumber", "57");

		form.findViewById(R.id.imagebtn_groupbuy_first).performClick();
		// peek waits without taking the intent, which is then taken and used to build the end
		// screen.
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent endIntent = shadowOf(form).getNextStartedActivity();
		final OrderGroupBuySubmitEndActivity end = Robolectric.buildActivity(OrderGroupBuySubmitEndActivity.class, endIntent).setup().get();
		Jobs.until(() -> endIntent.getStringExtra("orderid").equals(Jobs.text(end, R.id.text_submit_orderid)));
		// Spaces are removed before comparing, so the count matches with or without a space before
		// the unit.
		assertEquals("5张", Jobs.text(end, R.id.text_submit_number_end).replace(" ", ""));
		assertFalse(Jobs.text(end, R.id.text_submit_groupAllsumpric_end).isEmpty());

		// The group-buy order list must hold one order, and its row must open with the same
		// orderid extra as the end screen.
		Activity mine = listed(OrderGroupBuyListActivity.class, new Intent(), R.id.Perform_order_lv, 1);
		assertEquals(endIntent.getStringExtra("orderid"), click(mine, R.id.Perform_order_lv, 0).getStringExtra("orderid"));
	}
}
