package com.lornevel.movie_khmer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {

	public static final String DATE_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
	public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";

	public static String getTimeNow(String format) {
		return getStringFromDate(new Date(), format);
	}

	public static String getStringFromDate(Date date, String format) {
		// A new formatter each call, because SimpleDateFormat is not thread-safe. Locale.US keeps
		// the digits ASCII.
		return new SimpleDateFormat(format, Locale.US).format(date);
	}

	/**
	 * Milliseconds of a UTC time as the API gives it, with or without a fraction of a second:
	 * 2018-11-12T08:30:00Z or 2018-11-12T08:30:00.000Z. The parse stops at the seconds, so the
	 * fraction and the Z are left out.
	 */
	public static long getTimeStamISO(String publishedAt) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		// Without UTC the device's zone would shift the result. For example, 2018-11-12T08:30:00Z
		// gives 1542011400000.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Throws ParseException for text that does not begin with this pattern.
		return format.parse(publishedAt).getTime();
	}
}
