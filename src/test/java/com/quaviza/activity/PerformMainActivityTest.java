/*
 * Robolectric tests for the paged performance detail screen, which is opened by an "id" extra
 * given with or without a link prefix. open() builds the screen and waits for the title on page 0.
 * The tests then check the detail fields, the venue and plan pages, paging and posting of
 * questions, the screens started for the seat map, notes, map and hotline, and the booking path,
 * which goes through session selection only for a show that has sessions.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.util.DragImageView;
import com.ralnevan.order.OrderSubmitFirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PerformMainActivityTest {

	@Before
	public void setUp() {
		Jobs.server();
	}

	/** Opens a performance as a banner does (its link as "id") and waits for page 0. */
	public static PerformMainActivity open(String id) {
		// The id goes in as a plain string extra, in the same form a banner link passes it.
		Intent intent = new Intent().putExtra("id", id);
		final PerformMainActivity activity = Robolectric.buildActivity(PerformMainActivity.class, intent).setup().get();
		Jobs.until(() -> Jobs.text(activity, R.id.txt_reserve_title).length() > 0);
		return activity;
	}


	@Test
	public void showsTheDetailAndItsPages() {
		// The prefixed form is used here, while other tests pass the bare id, so both forms must
		// open the same show.
		PerformMainActivity activity = open("yclb:1001");
		assertEquals("星光巡回演唱会2025 南宁站", Jobs.text(activity, R.id.txt_reserve_title));
		assertEquals("正在售票", Jobs.text(activity, R.id.txt_reserve_name));
		assertEquals("2025-07-05 19:30", Jobs.text(activity, R.id.txt_reserve_date));
		assertEquals("广西体育中心", Jobs.text(activity, R.id.txt_reserve_venues));
		assertEquals("280-1280", Jobs.text(activity, R.id.txt_reserve_price));
		// The discount price row is shown for this show.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lly_reserve_decprice).getVisibility());
		assertTrue(Jobs.text(activity, R.id.text_perform_details).startsWith("年度巡回演唱会"));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePages);
		// The venue tab moves the ViewPager to page 1.
		activity.findViewById(R.id.txt_perform_venue).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The seating plan sits inside a pager page, so it is looked up from the window's decor
		// view. It must already hold an image.
		final DragImageView plan = (DragImageView) activity.getWindow().getDecorView().findViewById(R.id.img_perform_seatingplan);
		assertNotNull(plan.getDrawable());
		activity.findViewById(R.id.txt_perform_plan).performClick();
		// The plan tab shows the venue title as the city in brackets followed by the venue name.
		assertEquals("[南宁] 广西体育中心", Jobs.text(activity, R.id.txtVenuesTitle));
	}

	@Test
	public void listsAsksAndLoadsMoreQuestions() {
		JSONArray comments = StandInServer.state().getJSONArray("comments");
		// Adds ten questions for show 1001, with times differing in the last minute digit.
		// Together with the comments already seeded, they produce the first page of 10 and the
		// total of 13 checked below.
		for (int i = 0; i < 10; i++) {
			comments.add(new JSONObject().fluentPut("id", "1001").fluentPut("date", "2025-06-01 10:0" + i)
					.fluentPut("questioner", "游客").fluentPut("answerer", "客服").fluentPut("questions", "问题" + i)
					.fluentPut("answer", "回答" + i));
		}
		final PerformMainActivity activity = open("1001");
		activity.findViewById(R.id.txt_perform_comments).performClick();
		final ListView list = (ListView) activity.getWindow().getDecorView().findViewById(R.id.livcomments);
		Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View row = list.getAdapter().getView(0, null, list);
		// Row labels are the stored names followed by a label suffix, so the row adapter must add
		// that text.
		assertEquals("lisi提问：", ((TextView) row.findViewById(R.id.txt_comments_questioner)).getText().toString());
		assertEquals("客服小周回复：", ((TextView) row.findViewById(R.id.txt_comments_answerer)).getText().toString());
		// The scroll callbacks are called directly, with the last of 10 rows in view, and the idle
		// state then asks for the next page.
		activity.onScroll(list, 0, 10, 10);
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Jobs.until(() -> list.getAdapter().getCount() == 13);

		final EditText question = (EditText) activity.getWindow().getDecorView().findViewById(R.id.txt_coments_questions);
		int stored = comments.size();
		activity.getWindow().getDecorView().findViewById(R.id.btn_comments_questions).performClick();
		// An empty question is refused with a toast at once, and nothing is added to the stored
		// comments.
		assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
		Jobs.until(() -> true);
		assertEquals(stored, comments.size());

		question.setText("几点检票？");
		activity.getWindow().getDecorView().findViewById(R.id.btn_comments_questions).performClick();
		// A posted question clears the input box once the reply arrives, and the stored comments
		// grow by one.
		Jobs.until(() -> question.getText().length() == 0);
		assertEquals("提问成功，谢谢！客服会尽快回复", ShadowToast.getTextOfLatestToast());
		assertEquals(stored + 1, comments.size());
	}

	@Test
	public void opensSeatMapNotesHotlineAndVenueMap() {
		PerformMainActivity activity = open("1001");
		activity.getWindow().getDecorView().findViewById(R.id.btn_onlineseat).performClick();
		Intent seat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreSeateActivity.class.getName(), seat.getComponent().getClassName());
		// The seat map screen gets the show id as its "id" extra.
		assertEquals("1001", seat.getStringExtra("id"));

		// The user logs in before the seat screen is built, and the screen then loads the online
		// seat image as a URL.
		Jobs.login("zhangsan", "123456");
		MoreSeateActivity seats = Robolectric.buildActivity(MoreSeateActivity.class, seat).setup().get();
		final WebView seatPage = (WebView) seats.findViewById(R.id.webviewempty);
		Jobs.until(() -> shadowOf(seatPage).getLastLoadedUrl() != null);
		// startsWith allows anything to follow the image path.
		assertTrue(shadowOf(seatPage).getLastLoadedUrl().startsWith("http://localhost:8080/upload/seat/1001_online.png"));

		activity.getWindow().getDecorView().findViewById(R.id.llyorderdetails).performClick();
		Intent notes = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailsIntroduceActivity.class.getName(), notes.getComponent().getClassName());
		OrderDetailsIntroduceActivity notesScreen = Robolectric.buildActivity(OrderDetailsIntroduceActivity.class, notes).setup().get();
		final WebView notesPage = (WebView) notesScreen.findViewById(R.id.webviewdetails);
		Jobs.until(() -> shadowOf(notesPage).getLastLoadDataWithBaseURL() != null);
		// The notes page is injected HTML that includes the show's title.
		assertTrue(shadowOf(notesPage).getLastLoadDataWithBaseURL().data.contains("星光巡回演唱会"));

		activity.getWindow().getDecorView().findViewById(R.id.lly_item_serverAddress).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
		// The map screen is given the venue name as its title.
		assertEquals("广西体育中心", map.getStringExtra("title"));

		activity.getWindow().getDecorView().findViewById(R.id.btn_callphone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The hotline asks for confirmation first, and only the positive button starts the dial
		// intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.until(() -> true);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01234567890", dial.getDataString());
	}

	@Test
	public void booksThroughSessionsOnlyWhenTheShowHasThem() {
		PerformMainActivity plain = open("1001");
		plain.getWindow().getDecorView().findViewById(R.id.btn_booking).performClick();
		assertEquals(OrderSubmitFirstActivity.class.getName(),
				shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
		// Show 1001 has no sessions, so booking goes straight to the first order step and the
		// detail screen finishes.
		assertTrue(plain.isFinishing());

		// Show 1003 has sessions, so booking goes to session selection first.
		PerformMainActivity sessions = open("1003");
		sessions.getWindow().getDecorView().findViewById(R.id.btn_booking).performClick();
		Intent sort = shadowOf(sessions).getNextStartedActivity();
		assertEquals(SelectPerformSort.class.getName(), sort.getComponent().getClassName());

		final SelectPerformSort select = Robolectric.buildActivity(SelectPerformSort.class, sort).setup().get();
		final android.widget.RadioGroup group = (android.widget.RadioGroup) select.findViewById(R.id.radiogroupsort);
		// The three radio buttons are filled from the server, so the test waits for them.
		Jobs.until(() -> group.getChildCount() == 3);
		select.findViewById(R.id.btnnextimage).performClick();
		assertEquals("请选择演出场次", ShadowToast.getTextOfLatestToast());
		// Pressing next with no session chosen shows a toast and starts nothing.
		assertNull(shadowOf(select).getNextStartedActivity());
		group.getChildAt(2).performClick();
		select.findViewById(R.id.btnnextimage).performClick();
		Intent first = shadowOf(select).getNextStartedActivity();
		assertEquals(OrderSubmitFirstActivity.class.getName(), first.getComponent().getClassName());
		// Choosing the third session passes its id to the order step as "vccid".
		assertEquals("10032", first.getStringExtra("vccid"));
	}
}
