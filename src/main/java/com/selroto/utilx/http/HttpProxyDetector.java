/*
 * Supplies proxy host and port, with a separate host and port pair for secure connections.
 */
package com.selroto.utilx.http;

public interface HttpProxyDetector {
	public abstract String getProxyAddress();

	public abstract int getProxyPort();

	public abstract String getSecureProxyAddress();

	public abstract int getSecureProxyPort();
	
}
