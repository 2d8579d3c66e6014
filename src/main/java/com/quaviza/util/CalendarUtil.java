package com.quaviza.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Labels for a Calendar day (the air-ticket screens).
 */
public class CalendarUtil {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };
	private static final String[] WEEK_SHORT = { "周日", "周一", "周二", "周三", "周四",
			"周五", "周六" };

	/**
	 * Weekday label, e.g. "星期一".
	 */
	public static String getWeek(Calendar cal) {
		return WEEK[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * Short weekday label, e.g. "周一".
	 */
	public static String getWeek2(Calendar cal) {
		return WEEK_SHORT[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * The date as yyyy-MM-dd; also the date sent to the server.
	 */
	public static String getDay(Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * Month label, e.g. "3月".
	 */
	public static String getMonth(Calendar cal) {
		return (cal.get(Calendar.MONTH) + 1) + "月";
	}

	/**
	 * Day of the month with two digits, e.g. "05".
	 */
	public static String getDay2day(Calendar cal) {
		return new SimpleDateFormat("dd").format(cal.getTime());
	}
}
