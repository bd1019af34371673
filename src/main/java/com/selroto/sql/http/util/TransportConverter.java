package com.selroto.sql.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Transport format of the string values of the SQL-over-HTTP exchange, which travel inside the
 * "[{key=value, ...}]" text that UtilBuilder parses: there a value can hold no ",", "{", "}",
 * "=" or line break, is trimmed, and can't be empty. The transport format is the value
 * URL-encoded in UTF-8, which keeps none of these characters, and EMPTY for the empty string.
 */
public class TransportConverter {

	/** Transport form of the empty string; no URL-encoded text has this form. */
	public static final String EMPTY = "%EMPTY%";

	/**
	 * The platform always supports UTF-8, so the catch blocks below are never reached.
	 */
	private static final String CHARSET = "UTF-8";

	public static String toTransportFormat(String value) {
		if (value == null) {
			return null;
		}
		// Encoding "" would give "", which the list parser can't carry.
		if (value.length() == 0) {
			return EMPTY;
		}
		try {
			// For example, "a=b, c" becomes "a%3Db%2C+c", and a space turns into "+".
			return URLEncoder.encode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the value the transport form stands for; a text that was not converted, such as a
	 *         number or a date, comes back unchanged
	 */
	public static String fromTransportFormat(String value) {
		if (value == null) {
			return null;
		}
		// A literal "%EMPTY%" is sent as "%25EMPTY%25", so only EMPTY itself decodes to "".
		if (value.equals(EMPTY)) {
			return "";
		}
		try {
			return URLDecoder.decode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
