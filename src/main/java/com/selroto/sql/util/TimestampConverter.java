package com.selroto.sql.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Conversions of the reverse dates, "yyyyMMdd", e.g. "20080101" for January 1st 2008.
 */
public class TimestampConverter {

	private static final String REVERSE_DATE_PATTERN = "yyyyMMdd";

	/**
	 * @return the reverse date of the calendar's day
	 */
	public String GetDateReverse(GregorianCalendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat(REVERSE_DATE_PATTERN);
		// The calendar's time zone decides the day, not the default zone.
		format.setCalendar(calendar);
		return format.format(calendar.getTime());
	}

	/**
	 * @return the timestamp of the reverse date at midnight
	 * @throws ParseException when the text is not a valid reverse date
	 */
	public Timestamp ToTimestamp(String reverseDate) throws ParseException {
		// Parsing ignores trailing text and reads "2008011" as January 1st, so the exact length is
		// checked first.
		if (reverseDate == null || reverseDate.length() != REVERSE_DATE_PATTERN.length()) {
			throw new ParseException("Invalid date, " + REVERSE_DATE_PATTERN + " expected: " + reverseDate, 0);
		}
		SimpleDateFormat format = new SimpleDateFormat(REVERSE_DATE_PATTERN);
		// Non-lenient, so "20080231" throws instead of rolling over to March 2nd.
		format.setLenient(false);
		return new Timestamp(format.parse(reverseDate).getTime());
	}
}
