package com.evsazo.parms;

import java.util.ResourceBundle;

/**
 * Texts of the server-side programs, from the messages bundle beside this class.
 */
public class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.evsazo.parms.messages");

	public static String GetMessage(String key) {
		// A missing key throws MissingResourceException.
		return BUNDLE.getString(key);
	}
}
