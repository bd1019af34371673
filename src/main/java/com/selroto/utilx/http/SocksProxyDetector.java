package com.selroto.utilx.http;

/**
 * Describes a source for a single proxy host and port.
 */
public interface SocksProxyDetector
{
	/**
	 * Method getProxyAddress.
	 * @return String
	 */
	public String getProxyAddress();

	/**
	 * Method getProxyPort.
	 * @return int
	 */
	public int getProxyPort();
}
