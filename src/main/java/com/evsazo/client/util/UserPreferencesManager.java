package com.evsazo.client.util;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's preferences, kept between runs in the Java preferences of the user
 * (java.util.prefs, node com/evsazo/client). Each change is written at once.
 */
public class UserPreferencesManager {

	/**
	 * All the client's settings live in this one node under the user root.
	 */
	private static final Preferences PREFS = Preferences.userRoot().node("com/evsazo/client");
	/**
	 * Remembered passwords are keyed by login in this child node.
	 */
	private static final Preferences PASSWORDS = PREFS.node("passwords");

	/** Port of the socket that keeps a second client from starting */
	public static final int DEFAULT_SOCKET_SERVER_PORT = 38629;

	// Same keys as PostUploaderMain's USE_PROXY, PROXY_ADDRESS and PROXY_PORT
	private static final String USE_PROXY = "USE_PROXY";
	private static final String PROXY_ADDRESS = "PROXY_ADDRESS";
	private static final String PROXY_PORT = "PROXY_PORT";
	private static final String USE_PROXY_AUTH = "USE_PROXY_AUTH";
	private static final String PROXY_USERNAME = "PROXY_USERNAME";
	private static final String PROXY_PASSWORD = "PROXY_PASSWORD";
	private static final String AUTOSTART = "AUTOSTART";
	private static final String DEPOT_DIR = "DEPOT_DIR";
	private static final String SOCKET_SERVER_PORT = "SOCKET_SERVER_PORT";

	/**
	 * A failed flush is only printed. The caller is not told, and the value may be lost at the
	 * next run.
	 */
	private static void flush(Preferences node) {
		try {
			node.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/** @return the stored value, or null */
	public static String getPreference(String key) {
		return PREFS.get(key, null);
	}

	/** @return the stored value; false when none */
	public static boolean getBooleanPreference(String key) {
		// Booleans are stored as the text "true" or "false", which getBoolean reads. Any other
		// text gives false.
		return PREFS.getBoolean(key, false);
	}

	/** @return the stored value, or null */
	public static Integer getIntegerPreference(String key) {
		String value = getPreference(key);
		// Text that is not a number throws NumberFormatException.
		return value == null ? null : Integer.valueOf(value);
	}

	public static void setPreference(String key, String value) {
		// Preferences.put throws NullPointerException on a null value. Only the Integer overload
		// removes the key for null.
		PREFS.put(key, value);
		flush(PREFS);
	}

	public static void setPreference(String key, boolean value) {
		setPreference(key, Boolean.toString(value));
	}

	/**
	 * Stores the value; null removes the preference.
	 */
	public static void setPreference(String key, Integer value) {
		if (value == null) {
			PREFS.remove(key);
			flush(PREFS);
		} else {
			setPreference(key, value.toString());
		}
	}

	public static int getSocketServerPort() {
		// getInt also falls back to the default when the stored text is not a number.
		return PREFS.getInt(SOCKET_SERVER_PORT, DEFAULT_SOCKET_SERVER_PORT);
	}

	public static boolean getUseProxy() {
		return getBooleanPreference(USE_PROXY);
	}

	public static void setUseProxy(boolean useProxy) {
		setPreference(USE_PROXY, useProxy);
	}

	public static String getProxyAddress() {
		return getPreference(PROXY_ADDRESS);
	}

	public static void setProxyAddress(String address) {
		setPreference(PROXY_ADDRESS, address);
	}

	public static int getProxyPort() {
		// Gives 0 when no port is stored or the stored text is not a number.
		return PREFS.getInt(PROXY_PORT, 0);
	}

	public static void setProxyPort(int port) {
		// Stored as text, so getInt and getIntegerPreference both read it.
		setPreference(PROXY_PORT, Integer.toString(port));
	}

	public static boolean getUseProxyAuth() {
		return getBooleanPreference(USE_PROXY_AUTH);
	}

	public static void setUseProxyAuth(boolean useProxyAuth) {
		setPreference(USE_PROXY_AUTH, useProxyAuth);
	}

	public static String getProxyUsername() {
		return getPreference(PROXY_USERNAME);
	}

	public static void setProxyUsername(String username) {
		setPreference(PROXY_USERNAME, username);
	}

	public static String getProxyPassword() {
		return getPreference(PROXY_PASSWORD);
	}

	public static void setProxyPassword(String password) {
		setPreference(PROXY_PASSWORD, password);
	}

	public static boolean getAutostart() {
		return getBooleanPreference(AUTOSTART);
	}

	public static void setAutostart(boolean autostart) {
		setPreference(AUTOSTART, autostart);
	}

	/** @return the password remembered for the login, or null */
	public static String getPassword(String login) {
		return PASSWORDS.get(login, null);
	}

	public static void setPassword(String login, String password) {
		// Preferences keys are limited to 80 characters, so a longer login throws
		// IllegalArgumentException.
		PASSWORDS.put(login, password);
		flush(PASSWORDS);
	}

	public static void removePassword(String login) {
		PASSWORDS.remove(login);
		flush(PASSWORDS);
	}

	/**
	 * @return the folder where the virtual printer drops the letters, created if missing; by
	 *         default simplify_post/depot in the user's home folder
	 */
	public static String getDepotDir() {
		String depotDir = PREFS.get(DEPOT_DIR, System.getProperty("user.home") + File.separator + "simplify_post"
				+ File.separator + "depot");
		// The mkdirs result is not checked, so the path is returned even if the folder could not
		// be made.
		new File(depotDir).mkdirs();
		return depotDir;
	}

	public static void setDepotDir(String depotDir) {
		setPreference(DEPOT_DIR, depotDir);
	}

	/**
	 * @return the folder where the letters of the depot folder are put aside, beside the depot
	 *         folder, created if missing
	 */
	public static String getDepotDirSave() {
		// For example, a depot folder ".../depot" gives ".../depot_save".
		String depotDirSave = getDepotDir() + "_save";
		new File(depotDirSave).mkdirs();
		return depotDirSave;
	}
}
