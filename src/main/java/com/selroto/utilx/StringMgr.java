package com.selroto.utilx;

import java.text.Normalizer;

/**
 * String helpers. Replacements are literal: the searched text is not a regular expression.
 */
public class StringMgr {

	/**
	 * Replaces every occurrence of find by replace, scanning left to right without rescanning
	 * the inserted text.
	 */
	public static String ReplaceAll(String source, String find, String replace) {
		// An empty find would match between every pair of characters, so the source is returned
		// unchanged instead.
		if (source == null || find == null || find.length() == 0) {
			return source;
		}
		return source.replace(find, replace);
	}

	/**
	 * Replaces the first occurrence of find by replace.
	 */
	public static String ReplaceFirst(String source, String find, String replace) {
		if (source == null || find == null || find.length() == 0) {
			return source;
		}
		int pos = source.indexOf(find);
		if (pos == -1) {
			return source;
		}
		// A null replace is inserted as the text "null".
		return source.substring(0, pos) + replace + source.substring(pos + find.length());
	}

	/**
	 * Returns the text with its accents removed, e.g. "Hélène Çà" gives "Helene Ca".
	 */
	public static String RemoveAccent(String source) {
		if (source == null) {
			return null;
		}
		String decomposed = Normalizer.normalize(source, Normalizer.Form.NFD);
		// NFD splits each accented letter into its base letter followed by combining marks, and
		// the marks are then removed. Letters with no decomposition, such as "ø", are kept.
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
}
