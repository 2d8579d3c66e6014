/*
 * Robolectric tests for the reservation and comments screens, which are opened with a PerformInfo
 * extra that carries only an id, and for the plain performance list, all running against the
 * server set up before each test. They check that details load and that the tabs and booking
 * button open the right screens, that comments page in through the scroll callbacks, that a
 * question can be posted, and that the plain list shows its first ten rows.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.vo.PerformInfo;
import com.ralnevan.order.OrderSubmitFirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older tabbed detail screens and the plain performance list. */
@RunWith(RobolectricTestRunner.class)
public class PerformDetailsActivitiesTest {

	@Before
	public void setUp() {
		Jobs.server();
	}

	@Test
	public void reserveLoadsTheDetailsBooksAndMovesBetweenTabs() {
		// Only the id is set. The screen must fetch the title and the other details itself.
		PerformInfo info = new PerformInfo();
		info.setId("1001");
		Intent intent = new Intent().putExtra("PerformInfo", info);
		final PerformReserveActivity reserve = Robolectric.buildActivity(PerformReserveActivity.class, intent).setup().get();
		final TextView title = (TextView) reserve.findViewById(R.id.txt_reserve_title);
		Jobs.until(() -> title.getText().length() > 0);
		assertEquals("星光巡回演唱会2025 南宁站", title.getText().toString());

		reserve.findViewById(R.id.txt_perform_comments).performClick();
		Intent tab = shadowOf(reserve).getNextStartedActivity();
		assertEquals(PerformCommentsActivity.class.getName(), tab.getComponent().getClassName());
		// The comments tab receives the details loaded here as the serializable extra
		// "PerformDetails".
		assertTrue(tab.getSerializableExtra("PerformDetails") != null);

		reserve.findViewById(R.id.btn_booking).performClick();
		// Booking goes straight to the first order step.
		assertEquals(OrderSubmitFirstActivity.class.getName(),
				shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentsListAndAsk() {
		PerformInfo info = new PerformInfo();
		info.setId("1001");
		Intent intent = new Intent().putExtra("PerformInfo", info);
		final PerformCommentsActivity comments = Robolectric.buildActivity(PerformCommentsActivity.class, intent).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.livcomments);
		Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Scrolling to the end loads more under a loading row, which goes once they are in.
		int shown = list.getAdapter().getCount();
		// The scroll callbacks are called directly. A first row of 0 with the visible and total
		// counts both equal to the rows shown means the last row is in view, and the idle state
		// then starts the load.
		comments.onScroll(list, 0, shown, shown);
		comments.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// This is checked before any waiting, so the loading footer must be added in the same call
		// that starts the request.
		assertEquals(1, list.getFooterViewsCount());
		Jobs.until(() -> list.getFooterViewsCount() == 0);

		final EditText question = (EditText) comments.findViewById(R.id.txt_coments_questions);
		question.setText("可以带相机吗？");
		comments.findViewById(R.id.btn_comments_questions).performClick();
		// The question is accepted once the server replies, which is why the test waits for the
		// success toast.
		Jobs.until(() -> "提问成功，谢谢！客服会尽快回复".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void thePlainListShowsPerformances() {
		performlistActivity screen = Robolectric.buildActivity(performlistActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.livPerform);
		// The plain list has no paging check. Its first load must give exactly ten rows.
		Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
	}
}
