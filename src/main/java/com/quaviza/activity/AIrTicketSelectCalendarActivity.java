/*
 * Lets the caller pick a day from a month grid. The date from the intent sets both the highlighted
 * day and the first month shown. The arrows and the today button move the shown month, and
 * showMonth rebuilds the whole grid after each move. The selected date and the shown month are
 * separate Calendar objects, so browsing never changes the selection. Only a tap on a day builds
 * the result and closes the screen.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;

import java.util.Calendar;

/**
 * Month calendar for the flight dates. Opened with "cal" (the date to start from) and "s" (which
 * date field of the caller it is for); a tapped day goes back as "cal" with the same "s" under
 * result code SELECT_CALENDAR_SUCCESS.
 */
public class AIrTicketSelectCalendarActivity extends BaseActivity {
	/**
	 * Header labels start on Sunday, matching the offset in showMonth, which counts from
	 * Calendar.SUNDAY.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar selected;
	// First day of the month on screen.
	private Calendar month;
	/**
	 * Passed back unchanged, so the caller knows which of its date fields the result belongs to.
	 */
	private int s;
	private TextView day_message;
	private LinearLayout calendar_main;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			// month always sits on day 1, so adding or subtracting a month never rolls over into
			// the month after.
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.right_img:
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		case R.id.top_img_today:
			// Jumps to the current month, while the highlighted selection stays where it was.
			month = Calendar.getInstance();
			month.set(Calendar.DAY_OF_MONTH, 1);
			showMonth();
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		isloadfoot = false;
		setContentView(R.layout.airticketcalender);
	}

	@Override
	protected void findViewById() {
		day_message = (TextView) findViewById(R.id.day_message);
		calendar_main = (LinearLayout) findViewById(R.id.calendar_main);
		s = getIntent().getIntExtra("s", 0);
		selected = (Calendar) getIntent().getSerializableExtra("cal");
		// Cloned so that month navigation leaves selected untouched. The "cal" extra must be
		// present, because selected is used right away.
		month = (Calendar) selected.clone();
		// showMonth needs day 1 here, because it reads the weekday on which the month starts.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.right_img).setOnClickListener(this);
		findViewById(R.id.top_img_today).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		showMonth();
	}

	/**
	 * Fills calendar_main with a week header and one row per week of the month on screen.
	 */
	private void showMonth() {
		day_message.setText(month.get(Calendar.YEAR) + "年"
				+ (month.get(Calendar.MONTH) + 1) + "月");
		calendar_main.removeAllViews();
		// Converts 44 density-independent pixels to real pixels, e.g. 88 at density 2.0.
		int cellHeight = (int) (44 * getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(this);
		for (String w : WEEK) {
			header.addView(cell(w, getResources().getColor(R.color.gray)),
					new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
		calendar_main.addView(header);

		Calendar today = Calendar.getInstance();
		// Counts the blank cells before day 1. A month starting on Wednesday gives 4 - 1 = 3, and
		// with 31 days the loop makes 34 cells in 5 rows, the last row holding 6 cells before
		// padding.
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int i = 0; i < offset + days; i++) {
			// Starts a new row every seven cells. Since i starts at 0, row is created on the first
			// pass before any cell is added.
			if (i % 7 == 0) {
				row = new LinearLayout(this);
				calendar_main.addView(row);
			}
			int day = i - offset + 1;
			TextView tv;
			if (day < 1) {
				tv = cell("", getResources().getColor(R.color.black));
			} else {
				tv = cell(String.valueOf(day), getResources().getColor(R.color.black));
				if (isDay(today, day)) {
					tv.setTextColor(getResources().getColor(R.color.orange));
				}
				// The selected day is styled after today, so when both fall on the same day, the
				// white-on-orange selection wins.
				if (isDay(selected, day)) {
					tv.setBackgroundColor(getResources().getColor(R.color.orange));
					tv.setTextColor(getResources().getColor(R.color.white));
				}
				// Copied into a final local so the anonymous listener can capture this cell's day.
				final int picked = day;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectDay(picked);
					}
				});
			}
			row.addView(tv, new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
		// Pads the last week so its cells keep the same width.
		while (row != null && row.getChildCount() < 7) {
			row.addView(cell("", getResources().getColor(R.color.black)),
					new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
	}

	private TextView cell(String text, int color) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private boolean isDay(Calendar c, int day) {
		return c.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& c.get(Calendar.MONTH) == month.get(Calendar.MONTH)
				&& c.get(Calendar.DAY_OF_MONTH) == day;
	}

	private void selectDay(int day) {
		// Cloned from selected, so fields other than year, month and day (such as the time of day)
		// come from the caller's date.
		Calendar cal = (Calendar) selected.clone();
		cal.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
		Intent data = new Intent();
		data.putExtra("cal", cal);
		data.putExtra("s", s);
		setResult(SELECT_CALENDAR_SUCCESS, data);
		finish();
	}
}
