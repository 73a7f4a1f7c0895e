package com.nortedor.enview.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers. Formats are SimpleDateFormat patterns.
 */
public class DateUtil {

	/** Today as yyyyMMdd. */
	public static String getCurrentDate() {
		return getCurrentDate("yyyyMMdd");
	}

	public static String getCurrentDate(String format) {
		return toString(new Date(), format);
	}

	/** The time now as HHmmss. */
	public static String getCurrentTime() {
		return getCurrentTime("HHmmss");
	}

	public static String getCurrentTime(String format) {
		return toString(new Date(), format);
	}

	/** The date formatted, or null for a null date. */
	public static String toString(Date date, String format) {
		if (date == null) {
			return null;
		}
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. Uses the
		// default locale and time zone.
		return new SimpleDateFormat(format).format(date);
	}

	/** The date of the text, or null for an empty or unreadable text. */
	public static Date toDate(String date, String format) {
		if (date == null || date.length() == 0) {
			return null;
		}
		try {
			// Parsing is lenient and stops after the pattern, so a month of 13 rolls into the next
			// year and trailing text is ignored.
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Timestamp toTimestamp(String date, String format) {
		Date d = toDate(date, format);
		// A null stays null instead of becoming time 0.
		return d == null ? null : new Timestamp(d.getTime());
	}
}
