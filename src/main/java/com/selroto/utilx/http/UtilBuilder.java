/*
 * Turns text of the forms "[a, b]" and "[{k=v, k2=v2}, {k3=v3}]" into a List of trimmed strings, a
 * List of maps, or a single map. toListOfMaps splits its input on closing braces and hands each
 * piece to toMap, which splits on commas and braces and then on "=". Elements, keys and values
 * therefore must not contain "," "{" "}" or "=" themselves.
 */
package com.selroto.utilx.http;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class UtilBuilder
{

    // DEBUG
    private static boolean DEBUG = false;

    // End Of Line
    public static String CR_LF = System.getProperty("line.separator");

    /**
     * Method toListOfStrings.
     * @param string
     * @return List<String>
     */
    public static List<String> toListOfStrings(String string)
	{
		if (string == null)
			throw new IllegalArgumentException("Input string is null!");

		string = string.trim();

		// After trimming, at most one bracket is removed from each end.
		if (string.startsWith("["))
			string = string.substring(1);

		if (string.endsWith("]"))
			string = string.substring(0, string.length() - 1);

		List<String> list = new Vector<String>();

		// StringTokenizer skips empty tokens, so "[a,,b]" yields [a, b] and "[]" yields an empty
		// list.
		StringTokenizer st = new StringTokenizer(string, ",", false);

        if (st.countTokens() == 0)
        	return list;

        while (st.hasMoreTokens())
        {
        	String stoken = st.nextToken();
        	stoken = stoken.trim();

        	list.add(stoken);
        }

		return list;
	}

    /**
     * Method toListOfMaps.
     * @param string
     * @return List<Map<String, String>>
     */
    public static List<Map<String, String>> toListOfMaps(String string)
	{
		if (string == null)
			throw new IllegalArgumentException("Input string is null!");

		string = string.trim();

		if (string.startsWith("["))
			string = string.substring(1);

		if (string.endsWith("]"))
			string = string.substring(0, string.length() - 1);

		List<Map<String, String>> list = new Vector<Map<String, String>>();

		// For example, "{a=1, b=2}, {c=3}" splits into "{a=1, b=2" and ", {c=3". Cutting each
		// piece up to its first "{" drops the leading ", ", which leaves two maps.
		StringTokenizer st = new StringTokenizer(string, "}", false);

        if (st.countTokens() == 0)
        	return list;

        while (st.hasMoreTokens())
        {
        	String stoken = st.nextToken();

        	// Remove first left bracket
        	if (stoken.contains("{"))
        		stoken = stoken.substring(stoken.indexOf("{") + 1);

			// A piece with no "{" is still passed to toMap as it stands.
			Map<String, String> map = toMap(stoken);

        	list.add(map);
        }

		return list;
	}

	/**
	 * @param string
	 * @return Map<String, String>
	 */
	public static Map<String, String> toMap(String string)
	{
		if (string == null)
			throw new IllegalArgumentException("Input string is null!");

		Map<String, String> map = new LinkedHashMap<String, String>();

		// Braces are also delimiters, so the input may come with or without its enclosing braces.
		StringTokenizer st = new StringTokenizer(string, ",{}", false);

        if (st.countTokens() == 0)
        	return map;

        while (st.hasMoreTokens())
        {
			String sToken = st.nextToken();

			StringTokenizer stProperty = new StringTokenizer(sToken, "=", false);

			// Each token needs an "=" with a value after it, or nextToken throws
			// NoSuchElementException. Only the first two pieces are used, so "k=a=b" maps k to
			// "a".
			String key = stProperty.nextToken();

			String value = stProperty.nextToken();

			key = key.trim();

			value = value.trim();

			debug("");
			debug("key  : " + key + ":");
			debug("value: " + value + ":");

			// LinkedHashMap keeps first-insertion order, so a repeated key keeps its original
			// position but takes the later value.
			map.put(key, value);
		}

		return map;
	}

	/**
     * Method debug.
     * @param s
     */
    private static void debug(String s)
    {
    	if (DEBUG)
    		System.out.println(s);
    }
}
