package com.belvotix.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting and arithmetic.
 */
public class DateHelper {

	private DateHelper() {
	}

	public static String format(Date date, String pattern) {
		if (date == null)
			return null;
		// A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the default
		// time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Now plus the given number of days (negative for the past).
	 */
	public static Date nextDays(int days) {
		Calendar cal = Calendar.getInstance();
		// The time of day is kept; only the date moves.
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}
}
