package com.evsazo.maileva;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the exchange with the printing partner, read from maileva.properties beside this
 * class; a system property of the same name replaces a value.
 */
public class MailevaParms {

	private static final Properties SETTINGS = new Properties();
	static {
		// Properties parsing reads the file as ISO-8859-1.
		try (InputStream in = MailevaParms.class.getResourceAsStream("maileva.properties")) {
			SETTINGS.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String get(String name) {
		// Read at each call, so a system property set later is seen by the getters. The public
		// fields below keep the values read at class load.
		return System.getProperty(name, SETTINGS.getProperty(name));
	}

	/** The partner's FTPS server */
	public static String FTP_HOST = get("ftp_host");
	/**
	 * A missing or non-numeric port throws NumberFormatException, which makes class loading fail.
	 */
	public static int FTP_PORT = Integer.parseInt(get("ftp_port"));
	public static String FTP_LOGIN = get("ftp_login");
	public static String FTP_PASSWORD = get("ftp_password");

	/** Whether the letter and PJS files are DESede-encrypted */
	public static boolean getUseEncryption() {
		return Boolean.parseBoolean(get("use_encryption"));
	}

	/** The account at the partner */
	public static String getClientIdValue() {
		return get("client_id");
	}

	public static String getClientPswValue() {
		return get("client_psw");
	}

	/** The DESede key, 48 hexadecimal digits */
	public static String getDesedeKey() {
		return get("desede_key");
	}

	/** The local folder of the reports and logs, ending with a separator */
	public static String getReportDir() {
		return get("report_dir");
	}

	/** The folder of the reports on the partner's server */
	public static String getFtpReportDirectory() {
		return get("ftp_report_directory");
	}
}
