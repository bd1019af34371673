/*
 * Holds HTTP proxy settings as a mutable bean; each setter stores its argument unchanged, with no
 * validation or derived values.
 */
package com.selroto.utilx.http;

/**
 * HTTP proxy settings: address and port, and the credentials when the proxy asks for them.
 */
public class HttpProxyParameters {

	private String httpProxyAddress = null;
	/**
	 * The port stays 0 until it is set, and any int is accepted without a range check.
	 */
	private int httpProxyPort = 0;
	private String httpProxyUsername = null;
	/**
	 * The credentials stay null until they are set, and their getters return them exactly as
	 * stored.
	 */
	private String httpProxyPassword = null;

	public String getHttpProxyAddress() {
		return httpProxyAddress;
	}

	public void setHttpProxyAddress(String httpProxyAddress) {
		this.httpProxyAddress = httpProxyAddress;
	}

	public int getHttpProxyPort() {
		return httpProxyPort;
	}

	public void setHttpProxyPort(int httpProxyPort) {
		this.httpProxyPort = httpProxyPort;
	}

	public String getHttpProxyUsername() {
		return httpProxyUsername;
	}

	public void setHttpProxyUsername(String httpProxyUsername) {
		this.httpProxyUsername = httpProxyUsername;
	}

	public String getHttpProxyPassword() {
		return httpProxyPassword;
	}

	public void setHttpProxyPassword(String httpProxyPassword) {
		this.httpProxyPassword = httpProxyPassword;
	}
}
