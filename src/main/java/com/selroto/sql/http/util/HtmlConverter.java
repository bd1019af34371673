package com.selroto.sql.http.util;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Puts the SQL text in HTML entity form, so that it travels in the ISO-8859-1 form body with
 * every character intact; the server reads it back with StringEscapeUtils.unescapeHtml.
 */
public class HtmlConverter {

	/**
	 * @return the text with "&amp;", "&lt;", "&gt;", "&quot;" and every non-ASCII character as an
	 *         HTML entity, e.g. "é" as "&amp;eacute;"
	 */
	public static String toHtml(String text) {
		// Commons Lang 2 writes a named entity where HTML 4 has one, and otherwise "&#" with the
		// decimal code point.
		return StringEscapeUtils.escapeHtml(text);
	}
}
