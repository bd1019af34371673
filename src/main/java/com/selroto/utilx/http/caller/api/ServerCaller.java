package com.selroto.utilx.http.caller.api;

import com.selroto.utilx.StringMgr;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;
import com.selroto.utilx.http.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.io.IOUtils;

/**
 * 
 * Allows a java client application to log in to a server, upload and download files,
 * and call a method of a java class on the server side.
 * 
 */
public class ServerCaller {

	/**
	 * Platform line separator, appended after every line read back by getTextContent, so the
	 * rebuilt text can differ from the file's own line endings.
	 */
	public static String		CR_LF				= System.getProperty( "line.separator" );						
	
/**Remote host login*/
	private static String				m_login				= null;	
/**Remote host authentication token*/	
	private static String				m_authenticationToken	= null;	
	
	/** Error manager allow to get errors occurring on underlying layers */
	private ErrorManager errorMgr = new ErrorManager ();


	/**
	 * ErrorManager.setOperationOk() called by each method caller, sets error
	 * manager state for this invocation. If underlying layer has met an
	 * error, ErrorManager.isOperationOk() returns false, else it returns true.
	 * 
	 * @return false if any an error has been detected on underlying layer,
	 *         else if invocation was Ok, returned value is true
	 */
	public boolean isOperationOk ()
	{return errorMgr.isOperationOk ();}

	/**
	 * ErrorManager.setErrorCode(...) allows to find an error string if an
	 * error occurs on underlying layer, it is set to null if method is not
	 * failed or if state manager is not updated
	 * 
	 * @return the error code set in association with exception invoked on call
	 */
	public String getErrorCode ()
	{return errorMgr.getErrorCode ();}

	/**
	 * ErrorManager.setErrorCode(errorCode,...) allows to find an error label
	 * if an error occurs on underlying layer, it is null if method is Ok or
	 * if state manager is not updated
	 * 
	 * @return error label associate with error code
	 */
	public String getErrorLabel ()
	{return errorMgr.getErrorLabel ();}

	/**
	 * Exception set on the error manager by the last failed operation, it is
	 * set to null if underlying layer has succeeded
	 * 
	 * @return Exception of the last failed operation
	 */
	public Exception getException ()
	{return errorMgr.getException ();}

	/**
	 * Message of the exception set on the error manager, it intends to be
	 * send to user if error code is unsufficient, it is set to null if
	 * underlying layer has succeeded or if it was not initialized
	 * 
	 * @return message of the exception
	 */
	public String getExceptionMessage ()
	{return errorMgr.getExceptionMessage ();}
	
	/**
	 * get stack trace to display in user interface if error didn't be
	 * identified in error manager
	 * 
	 * @return stack trace of highest exception
	 */
	 public String getStackTrace ()
	 {return errorMgr.getStackTrace ();}
	 
	 /**
	     * Return remote host login
	     * @return remote host login
	     */
	    public static String getLogin ()
	    {return m_login;}

	    /**
	     * Return remote host authentication token
	     * @return remote host authentication token
	     */
	    public static String getAuthenticationToken ()
	    {return m_authenticationToken;}
	    
	 

	 


	 
	 public   ServerCaller() 
	 {
		 
	 }
       
	
	/**
	 *  
	 * Logs in to the host and stores the login and the authentication token
	 * returned by the server. Login and password are sent base64 encoded.
	 * 
	 * @param host
	 * @param login
	 * @param password
	 * @param httpProxyParameters
	 * @return "OK" if logged in, an error code otherwise, null if sending was not Ok
	 */	
	public  String httpsLogin (String host, String login, String password,HttpProxyParameters httpProxyParameters) 
	{
		String errorCode=null;
		
		// Each public operation resets the error state first, so the getters report only the
		// latest call.
		errorMgr.setOperationOk ();
		
		
		// A null login or password fails locally with the same code the server uses for a rejected
		// login, so callers handle both alike.
		if (login == null)
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD";

			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}

		if (password == null)
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD";

			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}

		HttpTransfer httpTransfer = new HttpTransferOne ();

		// Define HTTP with proxy if defined

		httpTransfer.setHttpHost (host);
		httpTransfer.setHttpServerProgram ("/do/ServerClientLogin");

		// The proxy is used only when an address is given; credentials are set only when a
		// username is given.
		if (httpProxyParameters != null && httpProxyParameters.getHttpProxyAddress() != null)
		{
			httpTransfer.setHttpProxyAddress (httpProxyParameters.getHttpProxyAddress() );
			httpTransfer.setHttpProxyPort (httpProxyParameters.getHttpProxyPort());

			if (httpProxyParameters.getHttpProxyUsername()!= null)
			{
				httpTransfer.setHttpProxyUsername (httpProxyParameters.getHttpProxyUsername());
				httpTransfer.setHttpProxyPassword (httpProxyParameters.getHttpProxyPassword());
			}
		}

		NameValuePair[] requestParams =
		{
			new NameValuePair ("login", StringUtil.toBase64 (login)),
			new NameValuePair ("password", StringUtil.toBase64 (password))
		};

		try
		{
			// Only login sets host and proxy; the upload, download and call methods set neither on
			// their own transfer.
			httpTransfer.send (requestParams);
		}
		catch (java.net.ConnectException connectException)
		{
			errorCode = "HTTP_CONNECTION_ERROR";
			
			errorMgr.setErrorCode (errorCode, connectException);
			return errorCode;
			
		}
		catch (java.net.SocketException socketException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, socketException);
			return errorCode;
			
		}
		catch (java.net.UnknownServiceException unknownServiceException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, unknownServiceException);
			return errorCode;
		
		}
		catch (java.net.ProtocolException protocolException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, protocolException);
			return errorCode;
			
		}
		catch (java.io.IOException ioException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, ioException);
			return errorCode;
		
		}

	

		if (!httpTransfer.isSendOk ())
		{
			Exception exception = new Exception (httpTransfer.recv ());
			errorMgr.setErrorCode ("HTTP_CONNECTION_ERROR", exception);
			// Returns null rather than an error code so the caller can tell a failed send from a
			// server answer; the text from recv becomes the exception message.
			return null;
		}

		String response = httpTransfer.recv ();
				

		// Checked before "OK" so a rejection is never taken for a success; any other reply also
		// counts as a rejection.
		if (response.startsWith ("INVALID_LOGIN_OR_PASSWORD"))
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD";
			
			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}

		if (response.startsWith ("OK"))
		{
			m_login = login;
			// The server reply is expected as "OK" plus one separator character plus the token, so
			// the token starts at index 3; a reply of exactly "OK" makes substring(3) throw
			// StringIndexOutOfBoundsException.
			m_authenticationToken = response.substring(("OK").length()+1);
			
			return "OK";
		}
		
		errorCode = "INVALID_LOGIN_OR_PASSWORD";
		
		errorMgr.setErrorCode (errorCode, null);
		return errorCode;
	}
	
	/**
	 * 
	 * Allows to upload file with authentication (see httpsLogin). 
	 * 
	 * @param uploadedFile file to upload
	 * @param fileNameOnHost if defined it is the file name on server. 
	 * if it is null, original file name is used with its first space replaced by "_" and without accent 
	 *  
	 * @return server response, an error code, or null if sending was not Ok
	 */
	public  String  httpsUploadFile (File uploadedFile,String fileNameOnHost)
	{
		String errorCode=null;
		
		errorMgr.setOperationOk ();
		
		if (uploadedFile==null)
		{
			errorCode =  "INVALID_FILE_NAME";

			errorMgr.setErrorCode (errorCode, null);
			
			return errorCode;
		}
		
		// Not logged in
		if (m_login == null || m_authenticationToken == null)
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD"; 
			
			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}
		
		if (fileNameOnHost==null)
		{
			// Only the first space is replaced, so "my big file.txt" becomes "my_big file.txt"
			// before accents are removed.
			fileNameOnHost=uploadedFile.getName();
			fileNameOnHost=StringMgr.ReplaceFirst(fileNameOnHost," ", "_");
			fileNameOnHost=StringMgr.RemoveAccent(fileNameOnHost);
		}
		
		HttpTransfer httpTransfer = new HttpTransferOne ();
		
		// Define server application
		httpTransfer.setHttpServerProgram ("/do/ServerFileUpload");
		
		NameValuePair[] requestParams =
		{
			new NameValuePair ("login", StringUtil.toBase64 (m_login)),
			new NameValuePair ("token",  m_authenticationToken),
			new NameValuePair ("filename", StringUtil.toBase64 (fileNameOnHost))
		};

		
		try
		{
			httpTransfer.send (requestParams,uploadedFile);
		}
		catch (java.net.ConnectException connectException)
		{
			errorCode = "HTTP_CONNECTION_ERROR";
			
			errorMgr.setErrorCode (errorCode, connectException);
			return errorCode;
			
		}
		catch (java.net.SocketException socketException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, socketException);
			return errorCode;
			
		}
		catch (java.net.UnknownServiceException unknownServiceException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, unknownServiceException);
			return errorCode;
		
		}
		catch (java.net.ProtocolException protocolException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, protocolException);
			return errorCode;
			
		}
		catch (java.io.IOException ioException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, ioException);
			return errorCode;
		
		}

		// Unlike httpsLogin and call, the response is read before isSendOk is checked; the order
		// does not change the result since both paths call recv.
		String response = httpTransfer.recv ();
		

		if (!httpTransfer.isSendOk ())
		{
			Exception exc = new Exception (httpTransfer.recv ());
			errorMgr.setErrorCode ("HTTP_CONNECTION_ERROR", exc);
			return null;
		}
		
		if (response.startsWith ("INVALID_LOGIN_OR_PASSWORD"))
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD";
			
			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}
		
		return response;

		
	
	}
	
	
	/**
	 * 
	 * Allows  to download file with authentication (see httpsLogin). 
	 * 
	 * @param fileNameOnServer: server file path + file name or only the file name
	 * @param downloadedFile: downloaded  file
	 */
	public  void  httpsDownloadFile (String fileNameOnServer,File downloadedFile)
	{
		String errorCode=null;
		
		errorMgr.setOperationOk ();
		
		// This method returns nothing; success or failure can be checked only with isOperationOk
		// and the error getters.
		if (downloadedFile== null || fileNameOnServer== null)
		{
			errorCode =  "INVALID_FILE_NAME";

			errorMgr.setErrorCode (errorCode, null);
			
			return ;
		}
		
		if (m_login == null || m_authenticationToken == null)
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD"; 
			
			errorMgr.setErrorCode (errorCode, null);
			return ;
		}
		
		
		HttpTransfer httpTransfer = new HttpTransferOne ();
		
		// Define server application
		httpTransfer.setHttpServerProgram ("/do/ServerFileDownload");
		
		NameValuePair[] requestParams =
		{
			new NameValuePair ("login", StringUtil.toBase64 (m_login)),
			new NameValuePair ("token",  m_authenticationToken),
			new NameValuePair ("filename", StringUtil.toBase64 (fileNameOnServer))
		};

		
		try
		{
			httpTransfer.downloadFile (requestParams,downloadedFile);
		}
		catch (java.net.ConnectException connectException)
		{
			errorCode = "HTTP_CONNECTION_ERROR";
			
			errorMgr.setErrorCode (errorCode, connectException);
			return ;
			
		}
		catch (java.net.SocketException socketException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, socketException);
			return;
			
		}
		catch (java.net.UnknownServiceException unknownServiceException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, unknownServiceException);
			return;
		
		}
		catch (java.net.ProtocolException protocolException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, protocolException);
			return;
			
		}
		catch (java.io.IOException ioException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, ioException);
			return;
		
		}
		
		// A transfer that throws nothing yet leaves no file behind is reported as FILE_NOT_FOUND.
		if (!downloadedFile.exists ())
		{
			errorCode = "FILE_NOT_FOUND"; 
			
			errorMgr.setErrorCode (errorCode, null);
			return;
		}
		
		BufferedReader br=null;
		
		int line_number=0;
		String line=null;
		try
		{
			br = new BufferedReader (new FileReader(downloadedFile));
		
			// Only the first line is read: the counter hits 1 on the first pass and breaks, so
			// line holds that first line, or null when the file is empty.
			while ((line = br.readLine())!=null)
			{
				if (++line_number==1)
					break;
			}
			
			// If file is empty or contains POST SEND Error: ERR_JAVA_EXCEPTION
			if (line == null || line.contains("SEND_FAILED ERR_JAVA_EXCEPTION")|| line.contains("INVALID_LOGIN_OR_PASSWORD"))
			{
				// Get File content in memory
				String exceptionString=null;
				
				try
				{
					// The whole file becomes the exception message; if it cannot be read, the read
					// error's text is used instead.
					exceptionString=getTextContent(downloadedFile);
				}
				catch (IOException ioException)
				{
					exceptionString=ioException.toString();
				}
				
				errorCode = "SERVER_ON_ERROR"; 
				Exception exception=new Exception (exceptionString);
				
				errorMgr.setErrorCode (errorCode, exception);
				return;
			}
			
			
		} // endtry
		catch (java.io.IOException ioException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, ioException);
			return;
		
		} // endcatch
		finally
		{
			// Runs on every path, including the early return inside the try, so the reader is
			// always released.
			IOUtils.closeQuietly(br);
		} // end finaly
		
		

	
	}
	
	/**
	 * 
	 * Forgets the login and the authentication token
	 */	
	public  void httpsLogoff()
	   {
		// Clears the state shared by all instances; a later upload or download is refused until
		// the next login.
		m_login=null;
		m_authenticationToken=null;
	}
	
	
	/**
	 * Sends class name, method name, parameter types and base64 encoded parameter values
	 * to /do/ServerCallerRecv on the server, with the current login and authentication token.
	 * 
	 * @param className
	 * @param methodName
	 * @param params parameters, their class names and their toString() values are sent
	 * @return server response, an error code, or null if sending was not Ok
	 *       
	 * If null is returned, use getErrorCode() and getException() to get error code or exception details
	 */
	public  String call(String className, String methodName, Object... params)
	{
		String errorCode=null;
		
		errorMgr.setOperationOk ();
		
		// Unlike the other operations, missing names throw instead of setting an error code.
		if (className == null)
		{throw new IllegalArgumentException ("className can not be null!");}
		if (methodName == null)
		{throw new IllegalArgumentException ("methodName can not be null!");
		}
	
		
		
		// An unauthenticated call still goes out: a missing login or token is replaced by the
		// literal text "null", and since the fields are static this string then stays in place for
		// every later instance until httpsLogoff or httpsLogin.
		if (m_login==null)
			m_login="null";
		if (m_authenticationToken==null)
			m_authenticationToken="null";
			
		List <String> paramsTypes 	= new Vector<String> ();
		List <String> paramsValues 	= new Vector<String> ();
		
		System.out.println();
		System.out.println("className: " + className);
		
		String classType;
		
		String value; // base64 encoded the initial value
		
		for (int i=0;i<params.length;i++)
		{
			// A null element of params throws NullPointerException here, before anything is sent;
			// an empty params array sends empty lists.
			classType=params[i].getClass().getName();
			paramsTypes.add(classType);
			
	        value=params[i].toString();
			
			System.out.println();
	    	System.out.println("classType: " + classType);
			System.out.println("value    : " + value);
			
			value = StringUtil.toBase64(value);
			
			paramsValues.add(value); 
	    
		
		} // end for (int i=0;i<params.length;i++)
   
	
	HttpTransfer httpTransfer = new HttpTransferOne ();
		
		// Define server application
		httpTransfer.setHttpServerProgram ("/do/ServerCallerRecv");
		
		NameValuePair[] requestParams =
		{
			new NameValuePair ("login", StringUtil.toBase64 (m_login)),
			new NameValuePair ("token",  m_authenticationToken),
			new NameValuePair ("class_name", className),
			new NameValuePair ("method_name", methodName),
			new NameValuePair ("params_types", paramsTypes.toString()),
			new NameValuePair ("params_values", paramsValues.toString())
		};

		for (int i = 0;i<requestParams.length;i++)
		{
			// the authentication token is not printed
			if ("token".equals(requestParams[i].getName()))
				continue;
			System.out.println("requestParams : " + requestParams[i]);
		}
		
		try
		{
			httpTransfer.send (requestParams);
		}
		catch (java.net.ConnectException connectException)
		{
			errorCode = "HTTP_CONNECTION_ERROR";
			
			errorMgr.setErrorCode (errorCode, connectException);
			return errorCode;
			
		}
		catch (java.net.SocketException socketException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, socketException);
			return errorCode;
			
		}
		catch (java.net.UnknownServiceException unknownServiceException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, unknownServiceException);
			return errorCode;
		
		}
		catch (java.net.ProtocolException protocolException)
		{
			errorCode = "SERVER_ON_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, protocolException);
			return errorCode;
			
		}
		catch (java.io.IOException ioException)
		{
			errorCode = "HTTP_CONNECTION_ERROR"; 
			
			errorMgr.setErrorCode (errorCode, ioException);
			return errorCode;
		
		}

	

		if (!httpTransfer.isSendOk ())
		{
			Exception exc = new Exception (httpTransfer.recv ());
			errorMgr.setErrorCode ("HTTP_CONNECTION_ERROR", exc);
			return null;
		}

		String response = httpTransfer.recv ();
				

		// A rejected token comes back as an error code, while any other server reply is returned
		// to the caller as it is.
		if (response.startsWith ("INVALID_LOGIN_OR_PASSWORD"))
		{
			errorCode = "INVALID_LOGIN_OR_PASSWORD";
			
			errorMgr.setErrorCode (errorCode, null);
			return errorCode;
		}

		return response;
		
		
	}
	
	  /**
	    * 
	    * Return file text content
	    * 
	    * @param fileIn
	    * @return content with a line separator after each line
	    * @throws IOException
	    */
	   private  String getTextContent(File fileIn) throws IOException
	   {
			// Throws instead of returning empty; the caller catches only IOException, so this
			// would propagate.
			if (fileIn == null)
				throw new IllegalArgumentException ("File name can't be null!");
		
		
		   StringBuilder text = new StringBuilder ();
		   BufferedReader br=null;
		   String line=null;
		   
		   try
		   {
			    br = new BufferedReader(new FileReader(fileIn));
			    
			    while ((line = br.readLine()) != null)
			    {
			        text.append(line);
			        text.append (CR_LF);
			    }
		   }
		   finally
		   {
			   IOUtils.closeQuietly(br);
		   }
	
		   return text.toString();
	   }
	 
}
