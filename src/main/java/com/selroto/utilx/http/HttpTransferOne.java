/*
 * Sends HTTP requests through Apache Commons HttpClient to an endpoint made by joining a host and
 * a program path. A reply is handled in one of three ways: it is read as text marked SEND_OK or
 * SEND_FAILED, it is saved raw to a file, or it is streamed to a file while progress goes to an
 * owning DownloaderEngine. Host, program, proxy and timeouts are static, so the setters on any
 * instance configure every instance. Each request builds a fresh HttpClient and applies the proxy
 * and timeouts to it before running. send stores the parsed body and outcome on the instance,
 * which recv and isSendOk read afterwards.
 */
package com.selroto.utilx.http;

import com.selroto.utilx.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.IOUtils;

/**
 * Failures surface as exceptions: an unknown host becomes ConnectException, a status other than
 * 200 becomes UnknownServiceException, and an unmarked text reply becomes ProtocolException.
 */
public class HttpTransferOne implements HttpTransfer
{
	/**
	 * The Cr Lf : end of line characters
	 */
	// End Of Line
	public static String CR_LF = System.getProperty("line.separator");

	// 3 MB is maximum size
	private static final int MAX_LENGTH_FOR_STRING = 3 * 1000 * 1000;

	// Google connectivity detector: return no error
	public static final String HTTP_WWW_GOOGLE_COM = "http://www.google.com";

	// DEBUG
	protected boolean DEBUG = Debug.isSet(this);

	// SEND_OK / SEND_FAILED
	public static final String SEND_FAILED = "SEND_FAILED";

	public static final String SEND_OK = "SEND_OK";

	// This is the response body after an HTTP request
	private String m_responseBody = null;

	/**
	 * Set only when a reply is parsed, so a send that throws before parsing leaves this and
	 * m_responseBody as the previous call left them.
	 */
	private boolean m_isSendOk = false;

	// Return codes
	private static int RC_OK = 1;

	/**
	 * RC_OK and RC_ERROR are the int results of setHttpHost and setHttpServerProgram.
	 */
	private static int RC_ERROR = 0;

	// Maximum a progress can reach: 100%
	private static int MAXIMUM_PROGRESS = 100;

	// Proxy nfo
	private static String httpProxyAddress = null;

	/**
	 * Used only when httpProxyAddress is non-empty, as setProxy checks.
	 */
	private static int httpProxyPort = 0;

	private static String httpProxyUsername = null;

	/**
	 * Sent together with the username as proxy credentials, and ignored when the username is null
	 * or empty.
	 */
	private static String httpProxyPassword = null;

	// HTTP Timeouts
	private static int HTTP_CONNECTION_TIMEOUT_MILLIS = 10*1000; // 10 secs

	/**
	 * Both timeouts are read whenever a request's HttpClient is built, so a change applies to
	 * later requests only.
	 */
	private static int HTTP_SOCKET_TIMEOUT_MILLIS = (60*5) * 1000; // 5 mins

	// HTTP server/servlet name and location
	private static String httpHost = null;

	private static String httpServerProgram = null;

	// Used to set/update progress bar
	private DownloaderEngine m_owner = null;

	/**
	 * Without an owner, downloads report no progress and ignore thread interruption.
	 */
	public HttpTransferOne()
	{
		super();
	}

	/**
	 * @param owner the owner to set
	 */
	public HttpTransferOne(DownloaderEngine owner)
	{
		super();
		this.m_owner = owner;
	}

	/**
	 * @param httpProxyAddress
	 *            the httpProxyAddress to set
	 */
	public void setHttpProxyAddress(String httpProxyAddress)
	{
		HttpTransferOne.httpProxyAddress = httpProxyAddress;
	}

	/**
	 * @param httpProxyPort
	 *            the httpProxyPort to set
	 */
	public void setHttpProxyPort(int httpProxyPort)
	{
		HttpTransferOne.httpProxyPort = httpProxyPort;
	}

	/**
	 * @param httpProxyUsername
	 *            the httpProxyUsername to set
	 */
	public void setHttpProxyUsername(String httpProxyUsername)
	{
		HttpTransferOne.httpProxyUsername = httpProxyUsername;
	}

	/**
	 * @param httpProxyPassword
	 *            the httpProxyPassword to set
	 */
	public void setHttpProxyPassword(String httpProxyPassword)
	{
		HttpTransferOne.httpProxyPassword = httpProxyPassword;
	}

	/**
	 * @param httpSocketTimeout
	 *            the httpSocketTimeout to set
	 */
	public void setHttpSocketTimeout(int httpSocketTimeout)
	{
		// In milliseconds; because the field is static, this changes the timeout for every
		// instance.
		HTTP_SOCKET_TIMEOUT_MILLIS = httpSocketTimeout;
	}

	/**
	 * @param httpConnectionTimeout
	 *            the httpConnectionTimeout to set
	 */
	public void setHttpConnectionTimeout(int httpConnectionTimeout)
	{
		HTTP_CONNECTION_TIMEOUT_MILLIS = httpConnectionTimeout;
	}

	/**
	 * @param httpHost
	 *            the httpHost to set
	 */
	public int setHttpHost(String httpHost)
	{
        // On failure the stack trace is printed, RC_ERROR (0) is returned and the stored host
        // keeps its previous value.
        try
        {
        	new URL(httpHost);
		}
        catch (MalformedURLException e)
        {
			e.printStackTrace();
			return RC_ERROR;
		}
		HttpTransferOne.httpHost = httpHost;

        return RC_OK;
	}

	/**
	 * @param httpServerProgram
	 *            the httpServerProgram to set
	 */
	public int setHttpServerProgram(String httpServerProgram)
	{
        try
        {
        	// Validates the full endpoint against the host already stored, so setHttpHost must
        	// succeed before this.
        	new URL(httpHost + httpServerProgram);
		}
        catch (MalformedURLException e)
        {
			e.printStackTrace();
			return RC_ERROR;
		}
		HttpTransferOne.httpServerProgram = httpServerProgram;

        return RC_OK;
	}

	/**
	 * @param httpClient
	 */
	private void setHttpClientTimeout(HttpClient httpClient)
	{
		// These are Commons HttpClient parameter names. The socket timeout limits waiting for data
		// and the connection timeout limits opening the connection.
		httpClient.getParams().setParameter( "http.socket.timeout", new Integer( HTTP_SOCKET_TIMEOUT_MILLIS ));
	    httpClient.getParams().setParameter( "http.connection.timeout", new Integer( HTTP_CONNECTION_TIMEOUT_MILLIS ));
	}

	/**
	 * @return 0: No / 1: Yes / -1: Unknown
	 */
	public int diagnoseIEProxySetting()
	{
		// Returns 0 when either the public test site or httpHost answers with the current
		// settings, meaning no proxy change was tried.
		boolean googleAccessOk = false;

		boolean httpSiteAccessOk = false;

		// First try currently set IE proxy setting
		googleAccessOk = isHttpReachable(HTTP_WWW_GOOGLE_COM);

		httpSiteAccessOk = isHttpReachable(httpHost);

		if ((googleAccessOk == false) && (httpSiteAccessOk == false))
		{
			// Only the addresses the Windows detector reports are copied into JVM-wide properties,
			// and they stay set after this method returns.
			HttpProxyDetector proxyDetector = new WindowsHttpProxyDetector();

			if (proxyDetector.getProxyAddress() != null)
			{
				String proxyHost = proxyDetector.getProxyAddress();
				int proxyPort = proxyDetector.getProxyPort();
				System.setProperty("http.proxyHost", proxyHost);
				System.setProperty("http.proxyPort", Integer.toString(proxyPort));
			}

			if (proxyDetector.getSecureProxyAddress() != null)
			{
				String secureProxyHost = proxyDetector.getSecureProxyAddress();
				int secureProxyPort = proxyDetector.getSecureProxyPort();
				System.setProperty("https.proxyHost", secureProxyHost);
				System.setProperty("https.proxyPort", Integer.toString(secureProxyPort));
			}

			googleAccessOk = isHttpReachable(HTTP_WWW_GOOGLE_COM);

			httpSiteAccessOk = isHttpReachable(httpHost);

			// The result after the second probe is -1 if both sites still fail and 1 if either one
			// now answers.
			if (googleAccessOk == false && httpSiteAccessOk == false)
				return -1;
			else
				return 1;
		}

		return 0;
	}

	/**
	 * @param requestParams
	 * @throws SocketException
	 * @throws ConnectException
	 * @throws UnknownServiceException
	 * @throws ProtocolException
	 * @throws IOException
	 */
	public void send(NameValuePair[] requestParams) throws SocketException, ConnectException, UnknownServiceException,
		ProtocolException, IOException
	{
		// A null file makes the request a plain form-encoded POST.
		send(requestParams, null);
	}

	/**
	 * @param requestParams
	 * @param file
	 * @throws SocketException
	 * @throws ConnectException
	 * @throws UnknownServiceException
	 * @throws ProtocolException
	 * @throws IOException
	 */
	public void send(NameValuePair[] requestParams, File file) throws SocketException, ConnectException,
		UnknownServiceException, ProtocolException, IOException
	{
		// Always posts to the configured endpoint; when a file is given the request becomes
		// multipart.
		String urlControlerServlet = httpHost + httpServerProgram;
		send(urlControlerServlet, "post", requestParams, file);
	}

    /**
     * Method downloadFile.
     * @param requestParams
     * @param file
     * @throws SocketException
     * @throws ConnectException
     * @throws UnknownServiceException
     * @throws ProtocolException
     * @throws IOException
     */
    public void downloadFile(NameValuePair[] requestParams, File file) throws SocketException, ConnectException, UnknownServiceException,
		ProtocolException, IOException
	{
		// Posts requestParams as form fields and writes the raw reply body to file. None of send's
		// SEND_OK/SEND_FAILED parsing is done here.
		if (file == null)
			throw new IllegalArgumentException("file to create can not be null!");

		String urlControlerServlet = httpHost+httpServerProgram;

		HttpMethod httpMethod = null;

		InputStream in = null;

		OutputStream out = null;

		try
		{

			debug("httpProxyAddress       : " + httpProxyAddress + ":");
			debug("httpProxyPort          : " + httpProxyPort + ":");

			HttpClient httpClient = new HttpClient();

			// Use HTTP Proxy if necessary
			setProxy(httpClient);

			// Set HTTP Timeouts
			setHttpClientTimeout(httpClient);

			urlControlerServlet = httpHost+httpServerProgram;
			debug(urlControlerServlet);
			debug("");
			httpMethod = new PostMethod(urlControlerServlet);
			((PostMethod) httpMethod).setRequestBody(requestParams);

			int statusCode = 0;

			try
			{
				debug("Before client.executeMethod(post)");

				statusCode = httpClient.executeMethod(httpMethod);

				debug("After  client.executeMethod(post)");
			}
			catch (UnknownHostException uhe)
			{
				System.out.println("UnknownHostException uhe: " + uhe);

				uhe.printStackTrace();

				// An unknown host is rethrown as ConnectException so callers can treat it like a
				// refused connection.
				throw new ConnectException(uhe.getMessage());
			}
			catch (ConnectException ce)
			{
				System.out.println("ConnectException ce: " + ce);

				throw ce;
			}
			catch (IOException ie)
			{
				ie.printStackTrace();

				System.out.println("IOException ie: " + ie);

				throw ie;
			}

			// Any status other than 200 fails before the file is opened, so the file is neither
			// created nor truncated in that case.
			if (statusCode != HttpStatus.SC_OK)
			{
				String msg = "Servlet Method failed: " + httpMethod.getStatusLine() + " status: " + statusCode;

				throw new UnknownServiceException(msg);
			}

			in = httpMethod.getResponseBodyAsStream();

			out = new BufferedOutputStream(new FileOutputStream(file));

			// If copying fails partway, the partly written file stays on disk; finally still
			// closes both streams.
			IOUtils.copy(in, out);
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		finally
		{
			// Releases the connection even on failure. closeQuietly accepts the null streams left
			// behind when the request failed early.
			if (httpMethod != null)
				httpMethod.releaseConnection();

			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * @param urlControlerServlet
	 * @param method
	 * @param requestParams
	 * @param file
	 * @throws SocketException
	 * @throws ConnectException
	 * @throws UnknownServiceException
	 * @throws ProtocolException
	 * @throws IOException
	 */
	private void send(String urlControlerServlet, String method, NameValuePair[] requestParams, File file)
		throws SocketException, ConnectException, UnknownServiceException, ProtocolException, IOException
	{
		if (urlControlerServlet == null)
			throw new IllegalArgumentException("url can not be null!");

		if (method == null)
			throw new IllegalArgumentException("method can not be null!");

		// The method name is matched ignoring case, so "GET" and "Post" are accepted.
		if (method.equalsIgnoreCase("get") == false && (method.equalsIgnoreCase("post") == false))
			throw new IllegalArgumentException("Invalid method. Must be GET or POST:  " + method);

		HttpMethod httpMethod = null;

		try
		{

			debug("httpProxyAddress       : " + httpProxyAddress + ":");
			debug("httpProxyPort          : " + httpProxyPort + ":");

			HttpClient httpClient = new HttpClient();

			// Use HTTP Proxy if necessary
			setProxy(httpClient);

			// Set HTTP Timeouts
			setHttpClientTimeout(httpClient);

			if (file != null)
			{
				// Builds one StringPart per request parameter plus a final FilePart named after
				// the file. requestParams must therefore be non-null on this path.
				Part[] parts = new Part[requestParams.length + 1];

				// create the parts
				String param = null;

				String value = null;
				for (int i = 0; i < parts.length - 1; i++)
				{
					param = requestParams[i].getName();
					value = requestParams[i].getValue();

					debug("param: " + param);
					debug("value: " + value.trim());

					parts[i] = new StringPart(param, value);
				}

				parts[requestParams.length] = new FilePart(file.getName(), file);

				// This check runs after the parts are built: a file can be sent only with POST.
				if (method.equalsIgnoreCase("post") == false)
					throw new IllegalArgumentException("Impossible to send a file with a GET method!");

				httpMethod = new PostMethod(urlControlerServlet);
				((PostMethod) httpMethod).setRequestEntity(new MultipartRequestEntity(parts, httpMethod.getParams()));
			}
			else
			{
				if (method.equalsIgnoreCase("post"))
				{
					httpMethod = new PostMethod(urlControlerServlet);
					((PostMethod) httpMethod).setRequestBody(requestParams);
				}
				else
				{
					// GET sends no parameters, so requestParams is ignored here and may be null,
					// as it is in isHttpReachable.
					httpMethod = new GetMethod(urlControlerServlet);
				}
			}

			int statusCode = 0;

			try
			{
				debug("Before client.executeMethod(post)");

				statusCode = httpClient.executeMethod(httpMethod);

				debug("After  client.executeMethod(post)");
			}
			catch (UnknownHostException uhe)
			{
				System.out.println("UnknownHostException uhe: " + uhe);

				uhe.printStackTrace();

				throw new ConnectException(uhe.getMessage());
			}
			catch (ConnectException ce)
			{
				System.out.println("ConnectException ce: " + ce);

				throw ce;
			}
			catch (IOException ie)
			{
				ie.printStackTrace();

				System.out.println("IOException ie: " + ie);

				throw ie;
			}

			if (statusCode != HttpStatus.SC_OK)
			{
				String msg = "Servlet Method failed: " + httpMethod.getStatusLine() + " status: " + statusCode;

				throw new UnknownServiceException(msg);
			}

			InputStream in = httpMethod.getResponseBodyAsStream();

			// Decodes the body with the platform default charset, line by line. The body is
			// rebuilt with CR_LF after every line, including the last one.
			LineNumberReader lin = new LineNumberReader(new InputStreamReader(in));

			StringBuilder sb = new StringBuilder();

			String line = null;

			// 3 MB is maximum size
			long size = 0;
			while ((line = lin.readLine()) != null)
			{
				// Counts only line content, not separators. Reading stops after the first line
				// that takes the running total past 3,000,000 characters; that line is kept and
				// the rest is discarded.
				size = size + line.length();

				sb.append(line + CR_LF);

				if (size > MAX_LENGTH_FOR_STRING)
				{
					// The dialog is modal and blocks this thread until it is dismissed; the
					// truncated body is still parsed below.
					JOptionPane.showMessageDialog(null,
						"HTTP Request was interrupted because maximum size in bytes has been reached: "
							+ MAX_LENGTH_FOR_STRING);
					break;
				}
			}

			m_responseBody = sb.toString();

			// Check if the message is OK:
			if (m_responseBody.startsWith(SEND_OK))
			{
				// The substring below skips the marker plus one more character, which is either
				// the separator after it or the first character of CR_LF. recv trims whatever
				// remains.
				this.m_isSendOk = true;

				// Remove SEND_OK from the begin of message
				this.m_responseBody = this.m_responseBody.substring(SEND_OK.length() + 1);
			}
			else if (m_responseBody.startsWith(SEND_FAILED))
			{
				this.m_isSendOk = false;

				// Remove SEND_FAILED from the begin of message
				this.m_responseBody = this.m_responseBody.substring(SEND_FAILED.length() + 1);
			}
			else
			{
				// An unmarked reply keeps its full body in m_responseBody before the
				// ProtocolException; isHttpReachable relies on this.
				this.m_isSendOk = false;

				String msg = "Response message does not start with SEND_OK or SEND_FAILED!";

				System.out.println("m_responseBody: " + m_responseBody + ":");
				throw new ProtocolException(msg);
			}

		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		finally
		{
			// Frees the connection whether parsing succeeded or threw.
			if (httpMethod != null)
				httpMethod.releaseConnection();
		}
	}

	/**
	 * @param file
	 * @param fileLength
	 * @param url
	 * @param message
	 * @throws SocketException
	 * @throws ConnectException
	 * @throws UnknownServiceException
	 * @throws ProtocolException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public void downloadFileFromUrl(File file, long fileLength, String url, String message)
		throws SocketException, ConnectException, UnknownServiceException, ProtocolException, IOException,
		InterruptedException
	{
		// Fetches url with GET into file in reads of up to 4096 bytes. It advances the owner's
		// progress about once per hundredth of fileLength and stops if the thread is interrupted.
		if (file == null)
			throw new IllegalArgumentException("file can not be null!");

		if (url == null)
			throw new IllegalArgumentException("url can not be null!");

		HttpMethod getMethod = null;

		InputStream in = null;

		FileOutputStream out = null;

		try
		{
			HttpClient httpClient = new HttpClient();

			// Use HTTP Proxy if necessary
			setProxy(httpClient);

			// Set HTTP Timeouts
			setHttpClientTimeout(httpClient);

			getMethod = new GetMethod(url);

			int statusCode = 0;

			try
			{
				statusCode = httpClient.executeMethod(getMethod);
			}
			catch (UnknownHostException uhe)
			{
				System.out.println("UnknownHostException uhe: " + uhe);

				// Unknown hosts are mapped to ConnectException as in the other request methods.
				throw new ConnectException(uhe.getMessage());
			}
			catch (ConnectException ce)
			{
				System.out.println("ConnectException ce: " + ce);

				throw ce;
			}
			catch (IOException ie)
			{
				ie.printStackTrace();

				System.out.println("IOException ie: " + ie);

				throw ie;
			}

			if (statusCode != HttpStatus.SC_OK)
			{
				String msg = "Servlet Method failed: " + getMethod.getStatusLine() + " status: " + statusCode;

				throw new UnknownServiceException(msg);
			}

			in = getMethod.getResponseBodyAsStream();
			// Opened only after a 200 status, so a failed request leaves any existing file
			// untouched.
			out = new FileOutputStream(file);

			byte[] buf = new byte[4096];
			int len;

			int tempLen = 0;

			int totalLen = 0;

            // Update first time - startup
            setOwnerNote(message);

			while ((len = in.read(buf)) > 0)
			{
				// tempLen counts bytes since the last progress step. For example, fileLength
				// 1,000,000 gives a threshold of 10,000 by long division by 100. With full
				// 4096-byte reads, the third read reaches 12,288, advances the owner by one and
				// resets tempLen to 0. A fileLength below 100 makes the threshold 0, so every read
				// advances progress.
				tempLen = tempLen + len;
				totalLen = totalLen + len;

				// Update current progress
				if (tempLen > (fileLength / MAXIMUM_PROGRESS))
				{
					tempLen = 0;

					// Pauses 10 ms on each progress step; an interrupt during this sleep surfaces
					// here as InterruptedException.
					Thread.sleep(10);

					addOneOwnerCurrent();
				}

				// The interrupt check runs before the write, so the chunk just read is dropped and
				// the file keeps only the earlier chunks.
				if (isOwnerInterrupted())
					throw new InterruptedException();
				else
    				out.write(buf, 0, len);
			}
		}
		finally
		{
			// Closes both streams and releases the connection whether the loop finished, failed or
			// was interrupted; a partial file stays on disk.
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);

			if (getMethod != null)
				getMethod.releaseConnection();
		}
	}

	/**
	 * Method isOwnerInterrupted.
     * @return boolean
     */
    private boolean isOwnerInterrupted()
	{
		if (this.m_owner == null)
			return false;

		// Thread.interrupted reads and clears the current thread's flag, so each interrupt is seen
		// once. Without an owner the flag is not touched.
		return Thread.interrupted();
	}

	/**
	 * Method setOwnerNote.
	 * @param message
	 */
	private void setOwnerNote(String message)
	{
		if (this.m_owner != null)
		{
			this.m_owner.setNote(message);
		}
	}

    /**
     * Advances the owner's progress by one step, below the maximum.
     */
    private void addOneOwnerCurrent()
    {
		if (this.m_owner != null)
		{
			// Stepping stops one short of the maximum, e.g. at 99 for a maximum of 100, so this
			// method alone never fills the bar.
			int current = this.m_owner.getCurrent();

			current++;

			if (current < DownloaderEngine.getMAXIMUM_PROGRESS())
			{
				this.m_owner.setCurrent(current);
			}
		}
	}

	/**
	 * @param httpClient
	 */
	private void setProxy(HttpClient httpClient)
	{
	    // A null or empty address means a direct connection; nothing is changed, including proxy
	    // properties set earlier by diagnoseIEProxySetting.
	    if (httpProxyAddress != null && httpProxyAddress.length() > 0)
		{
			// These properties are JVM-wide, so they affect other HTTP code in the process and
			// stay set after the request.
			System.setProperty("http.proxyHost", httpProxyAddress);
			System.setProperty("http.proxyPort", Integer.toString(httpProxyPort));

			// Same proxy is also used for HTTPS
			System.setProperty("https.proxyHost", httpProxyAddress);
			System.setProperty("https.proxyPort", Integer.toString(httpProxyPort));

	        // The HttpClient itself routes through its host configuration; that setting is
	        // separate from the system properties above.
	        httpClient.getHostConfiguration().setProxy(httpProxyAddress, httpProxyPort);
            if (httpProxyUsername != null && httpProxyUsername.length() > 0)
            {
    		    Credentials defaultcreds = new UsernamePasswordCredentials(httpProxyUsername, httpProxyPassword);
    		    // ANY_REALM lets these credentials answer a challenge from any realm on this proxy
    		    // host and port.
    		    httpClient.getState().setProxyCredentials(new AuthScope(httpProxyAddress, httpProxyPort, AuthScope.ANY_REALM), defaultcreds);
			}
		}
	}

	/**
	 * @return true if the last response started with SEND_OK
	 */
	public boolean isSendOk()
	{
		return this.m_isSendOk;
	}

	public String recv()
	{
		// Stores the trimmed body back, so repeated calls return the same value. The result is
		// null if no reply has been parsed yet.
		if (this.m_responseBody != null)
			this.m_responseBody = this.m_responseBody.trim();

		return this.m_responseBody;
	}

	/**
	 * Method isHttpReachable.
	 * @param url
     * @return boolean
     */
    public boolean isHttpReachable(String url)
	{
	    boolean isReachable = false;

	    String recv = null;
	    try
	    {
	        // A fresh instance keeps the probe's reply out of this instance's body and status,
	        // while sharing the static proxy and timeout settings.
	        HttpTransferOne httpTransferOne = new HttpTransferOne();

	        // The probe sends a GET with no parameters. A normal web page does not start with the
	        // SEND_ markers: send then throws ProtocolException after keeping the body, and the HTML
	        // check runs on it all the same; any other exception counts as unreachable.
	        try
	        {
	            httpTransferOne.send(url, "get", null, null);
	        }
	        catch (ProtocolException pe)
	        {
	        	// an ordinary page
	        }
	        recv = httpTransferOne.recv();

	        // A site counts as reachable only when the reply contains "<html" in any case, so a
	        // non-HTML reply with status 200 still counts as unreachable.
	        if (recv != null && recv.toLowerCase().contains("<html"))
	        	isReachable = true;
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
    	}

	    return isReachable;
	}

	/**
	 * Method debug.
	 * @param s
	 */
	private void debug(String s)
	{
		// DEBUG is fixed at construction from Debug.isSet(this). Callers build the message string
		// even when nothing prints.
		if (DEBUG)
			System.out.println(s);
	}

	/**
	 * Method main.
	 * @param args
	 */
	public static void main(String[] args)
    {
        // Runs the proxy diagnosis and then a reachability probe of the statically configured
        // host, printing each result with a timestamp.
        HttpTransfer httpTransferOne = new HttpTransferOne();

        System.out.println(new Date() + " BEFORE isHttpReachable()");

        boolean reach = false;

        int proxy = httpTransferOne.diagnoseIEProxySetting();

        System.out.println(new Date() + "(0:No / 1:Yes / -1:Unknown) Proxy Status (: " + proxy);

        reach = httpTransferOne.isHttpReachable(httpHost);

        System.out.println(new Date() + "isHttpReachable(): " + reach);
    }
}
