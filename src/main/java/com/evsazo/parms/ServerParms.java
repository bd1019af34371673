package com.evsazo.parms;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the server-side programs, read from server.properties beside this class; a system
 * property of the same name replaces a value.
 */
public class ServerParms {

	private static final Properties SETTINGS = new Properties();
	static {
		// Properties parsing reads the file as ISO-8859-1.
		try (InputStream in = ServerParms.class.getResourceAsStream("server.properties")) {
			SETTINGS.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String get(String name) {
		return System.getProperty(name, SETTINGS.getProperty(name));
	}

	/** SMTP server, "host" or "host:port", used on Windows hosts */
	public static String SMTP_SERVER_TEST = get("smtp_server_test");
	/** SMTP server, "host" or "host:port", used on the other hosts */
	public static String SMTP_SERVER_PROD = get("smtp_server_prod");
	public static String SENDER_DOMAIN = get("sender_domain");
	public static String SENDER_EMAIL = get("sender_email");
	public static String SENDER_NAME = get("sender_name");

	/**
	 * @return the customer's folder, where the letters the customer uploads are kept, without a
	 *         trailing separator
	 */
	public static String getUserDir(String customerLogin) {
		// The root is read at each call, so a system property set later is used.
		return get("user_dir_root") + File.separator + customerLogin;
	}
}
