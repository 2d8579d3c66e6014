package com.quaviza.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date strings in the form yyyy-MM-dd and countdown texts.
 */
public class DateUtil {
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Countdown text for a span in milliseconds, e.g. 90061000 gives "1天1小时1分1秒".
	 */
	public static String formatDHMS(long millis) {
		long seconds = millis / 1000;
		long days = seconds / (24 * 60 * 60);
		long hours = seconds % (24 * 60 * 60) / (60 * 60);
		long minutes = seconds % (60 * 60) / 60;
		long secs = seconds % 60;
		return days + "天" + hours + "小时" + minutes + "分" + secs + "秒";
	}

	/**
	 * Parses a yyyy-MM-dd date; null when the text is not one.
	 */
	public static Date strToDate(String strDate) {
		if (strDate == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		return format.parse(strDate, new ParsePosition(0));
	}

	/**
	 * Weekday label (星期一 … 星期日) of a yyyy-MM-dd date; "" when the text is not a date.
	 */
	public static String getWeekStr(String strDate) {
		Date date = strToDate(strDate);
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return CalendarUtil.getWeek(cal);
	}

	/**
	 * Days from date2 to date1 (both yyyy-MM-dd) as an integer text, negative when date1 is
	 * earlier; "" when either text is not a date.
	 */
	public static String getTwoDay(String date1, String date2) {
		if (date1 == null || date2 == null) {
			return "";
		}
		// Parsed in UTC so both dates are whole days apart.
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d1 = format.parse(date1, new ParsePosition(0));
		Date d2 = format.parse(date2, new ParsePosition(0));
		if (d1 == null || d2 == null) {
			return "";
		}
		return String.valueOf((d1.getTime() - d2.getTime()) / DAY);
	}

	/**
	 * Today as yyyy-MM-dd.
	 */
	public static String getStringDateShort() {
		return new SimpleDateFormat(DATE_PATTERN).format(new Date());
	}
}
