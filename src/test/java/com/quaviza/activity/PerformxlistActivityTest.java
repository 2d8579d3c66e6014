/*
 * Robolectric tests for the main performance list screen, which has an XListView of performances,
 * a banner with page dots, keyword, city and category search, a tab strip, a bottom bar and a
 * network error dialog. open() builds the screen and waits for the first ten rows. The helpers
 * read rows from the wrapped adapter, so header and footer rows never count as performances. The
 * tests seed or stop the server, act on the screen, and check rows, footers or started activities.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.ralnevan.account.AccountActivity;
import com.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PerformxlistActivityTest {
	/**
	 * Set by open(). It is null in a test that has not called it.
	 */
	private performxlistActivity activity;
	private XListView list;

	@Before
	public void setUp() {
		Jobs.server();
	}

	/**
	 * Waits for a first page of exactly ten rows, so every test that calls this needs at least ten
	 * performances on the server.
	 */
	private void open() {
		activity = Robolectric.buildActivity(performxlistActivity.class).setup().get();
		list = (XListView) activity.findViewById(R.id.xlivPerform);
		Jobs.until(() -> rows() == 10);
	}

	/**
	 * The list's adapter can be wrapped in a HeaderViewListAdapter, so the row adapter is taken
	 * from inside it.
	 */
	private ListAdapter rowsAdapter() {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Returns -1 while no adapter is set, so a wait on a row count fails quietly instead of
	 * throwing.
	 */
	private int rows() {
		return rowsAdapter() == null ? -1 : rowsAdapter().getCount();
	}

	/**
	 * Builds each row view fresh and reads its title.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows(); i++) {
			titles.add(text(rowsAdapter().getView(i, null, list), R.id.perform_title));
		}
		return titles;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The last position of the outer adapter is the list footer, and clicking it loads the next
	 * page.
	 */
	private void loadMore() {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	@Test
	public void listsPerformancesAndLoadsMoreUntilTheTotal() {
		// Blanks the second performance's date so the row can show how an empty date is displayed.
		StandInServer.state().getJSONArray("performances").getJSONObject(1).put("date", "");
		open();
		View row = rowsAdapter().getView(0, null, list);
		assertEquals("星光巡回演唱会 南宁站", text(row, R.id.perform_title));
		assertEquals("时间：2025-07-05 19:30", text(row, R.id.perform_date));
		assertEquals("场馆：广西体育中心", text(row, R.id.perform_venues));
		assertEquals("票价：280-1280", text(row, R.id.perform_ticket_prices));
		// Row 0's view is passed back as the reused view, so an empty date must also clear the
		// reused date text and leave no prefix.
		assertEquals("", text(rowsAdapter().getView(1, row, list), R.id.perform_date));

		loadMore();
		// One extra page brings the list to 12 rows, which is all the performances.
		Jobs.until(() -> rows() == 12);
		assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		String footer = text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.xlistview_footer_hint_textview);
		// A load after the last page changes the footer hint and adds no rows, so the count stays
		// at 12.
		loadMore();
		Jobs.until(() -> !footer.equals(text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.xlistview_footer_hint_textview)));
		assertEquals(12, rows());
	}

	@Test
	public void showsTheBannerWithPagesAndDots() {
		open();
		Jobs.until(() -> activity.findViewById(R.id.banner_vwp) != null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.banner_vwp);
		// The pager may hold more pages than there are dots, so only a lower bound is checked,
		// while the dot count is exact.
		assertTrue(pager.getAdapter().getCount() >= 4);
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.layout_point)).getChildCount());
		assertEquals("星光巡回演唱会 南宁站", text(activity.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void searchesByKeywordCityAndCategory() {
		open();
		Jobs.until(() -> activity.findViewById(R.id.perform_btn_search) != null);
		EditText keyword = (EditText) activity.findViewById(R.id.perform_edittext_search);
		keyword.setText("演唱会");
		activity.findViewById(R.id.perform_btn_search).performClick();
		// A keyword search keeps only titles that contain the keyword. An empty keyword then
		// restores the full first page.
		Jobs.until(() -> rows() == 4);
		for (String title : titles()) {
			assertTrue(title, title.contains("演唱会"));
		}
		keyword.setText("");
		activity.findViewById(R.id.perform_btn_search).performClick();
		Jobs.until(() -> rows() == 10);

		// Each city button runs its own filter: one gives four shows, the other gives three.
		activity.findViewById(R.id.banner_perform_searchcityliuzou).performClick();
		Jobs.until(() -> rows() == 4);
		assertTrue(titles().contains("话剧《茶馆》"));
		activity.findViewById(R.id.banner_perform_searchcityOther).performClick();
		Jobs.until(() -> rows() == 3);
		assertTrue(titles().contains("海滨音乐会"));

		activity.findViewById(R.id.perform_btn_btn_class).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		PerformClassActivity classes = Robolectric.buildActivity(PerformClassActivity.class, pick).setup().get();
		final GridView grid = (GridView) classes.findViewById(R.id.mGridView_class);
		Jobs.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		// Category labels show the name followed by the count in parentheses.
		assertEquals("话剧(3)", text(grid.getAdapter().getView(1, null, grid), R.id.tv_perform_class));
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
		// The picker's OK result is passed back by hand, and the list reloads with that category's
		// three shows.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		Jobs.until(() -> rows() == 3);
		assertTrue(titles().contains("话剧《暗恋桃花源》"));
	}

	@Test
	public void tabStripAndBottomBarStartTheOtherSections() {
		int[] tabs = { R.id.txt_scenic, R.id.txt_air, R.id.txt_movie, R.id.txt_train, R.id.bottom_pyh,
				R.id.bottom_news, R.id.bottom_check, R.id.bottom_more };
		Class<?>[] screens = { ScenicIndexMainActivity.class, AirTicketMainActivity.class, MovieIndexActivity.class,
				GroupbuyxlistActivity.class, AccountActivity.class, NewsListActivity.class,
				VerificationTicketActivity.class, MoreActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			// A new screen is built for every tab, so each check takes the one activity that its
			// own click started.
			performxlistActivity screen = Robolectric.buildActivity(performxlistActivity.class).setup().get();
			screen.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void showsTheNetworkErrorWhenTheServerIsDown() {
		// With the server stopped, loading the list must end in an alert that shows the net_error
		// message.
		StandInServer.stop();
		activity = Robolectric.buildActivity(performxlistActivity.class).setup().get();
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.net_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
