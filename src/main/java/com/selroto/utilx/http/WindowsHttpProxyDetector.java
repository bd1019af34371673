/*
 * Reads the current user's proxy settings once, in the constructor, through Registry's reg query
 * path. Afterwards the HttpProxyDetector getters only return the stored plain and secure address
 * and port pairs.
 */
package com.selroto.utilx.http;

/**
 * The current user's Internet Explorer proxy, read from the registry on Windows. Elsewhere, or
 * when no proxy is enabled, the addresses are null and the ports 0.
 */
public class WindowsHttpProxyDetector implements HttpProxyDetector {

	private static final String INTERNET_SETTINGS = "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";

	private String proxyAddress = null;
	private int proxyPort = 0;
	private String secureProxyAddress = null;
	private int secureProxyPort = 0;

	public WindowsHttpProxyDetector() {
		if (!System.getProperty("os.name").startsWith("Windows")) {
			return;
		}
		Registry registry = new Registry();
		String enable = registry.getCurrentUserKeyValue(INTERNET_SETTINGS, "ProxyEnable");
		String server = registry.getCurrentUserKeyValue(INTERNET_SETTINGS, "ProxyServer");
		// Long.decode accepts both decimal and 0x-prefixed text, so an enable value printed as 0x1
		// passes this check and 0x0 stops here.
		if (enable == null || server == null || Long.decode(enable) == 0) {
			return;
		}
		// Either "host:port" for every protocol, or "http=host:port;https=host:port;..."
		for (String entry : server.split(";")) {
			String protocol = null;
			int eq = entry.indexOf('=');
			if (eq != -1) {
				protocol = entry.substring(0, eq).trim().toLowerCase();
				entry = entry.substring(eq + 1);
			}
			// The last colon splits the host from the port; for example, "http=proxy:8080" gives
			// protocol http, host proxy and port 8080. An entry without a colon gets port 80, and
			// a non-numeric port throws NumberFormatException out of the constructor.
			int colon = entry.lastIndexOf(':');
			String host = colon == -1 ? entry.trim() : entry.substring(0, colon).trim();
			int port = colon == -1 ? 80 : Integer.parseInt(entry.substring(colon + 1).trim());
			// An entry without a protocol sets both pairs. Later entries overwrite earlier ones,
			// and entries for other protocols, such as ftp, are ignored.
			if (protocol == null || protocol.equals("http")) {
				proxyAddress = host;
				proxyPort = port;
			}
			if (protocol == null || protocol.equals("https")) {
				secureProxyAddress = host;
				secureProxyPort = port;
			}
		}
	}

	public String getProxyAddress() {
		return proxyAddress;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getSecureProxyAddress() {
		return secureProxyAddress;
	}

	public int getSecureProxyPort() {
		return secureProxyPort;
	}
}
