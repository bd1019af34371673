package com.selroto.utilx.http;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownServiceException;

import org.apache.commons.httpclient.NameValuePair;

public interface HttpTransfer {
	/**
	 * Result markers for a send; isSendOk reports which one the last send produced.
	 */
	public final static String SEND_OK = "SEND_OK";
	public final static String SEND_FAILED = "SEND_FAILED";

	/**
	 * @param httpProxyAddress the httpProxyAddress to set
	 */
	public void setHttpProxyAddress(String httpProxyAddress);
	
	/**
	 * @param httpProxyPort the httpProxyPort to set
	 */
	public void setHttpProxyPort(int httpProxyPort);
	
	public void setHttpProxyUsername(String username);
	
	public void setHttpProxyPassword(String password);
	
	/**
	 * @param httpHost the httpHost to set
	 */
	public int setHttpHost(String httpHost);
	
	public int setHttpServerProgram(String httpServerProgram);
	
	
	public void setHttpSocketTimeout(int socketTimeout);
	
	public void setHttpConnectionTimeout(int connectionTimeout); 
	
	public void send(NameValuePair[] requestParams) throws SocketException, 
		ConnectException, UnknownServiceException, ProtocolException, IOException;
	
	/**
	 * Same exchange as the plain send, with the contents of file attached to the request.
	 */
	public void send(NameValuePair[] requestParams,File file) throws SocketException, 
		ConnectException, UnknownServiceException, ProtocolException, IOException;
	
	/**
	 * Sends the pairs and writes the response body to file.
	 */
	public void downloadFile(NameValuePair[] requestParams,File file) throws SocketException, 
		ConnectException, UnknownServiceException, ProtocolException, IOException;

	public boolean isSendOk();
	
	/**
	 * Returns the response body from the last send.
	 */
	public String recv();
	
	public boolean isHttpReachable(String url);
	
	
	public int diagnoseIEProxySetting();

	/**
	 * Fetches url into destFile; size is the expected length, which paces the progress, and
	 * message the note shown while downloading. The method can also end with InterruptedException.
	 */
	void downloadFileFromUrl(File destFile, long size, String url,
			String message) throws SocketException, ConnectException,
			UnknownServiceException, ProtocolException, IOException,
			InterruptedException;

}
