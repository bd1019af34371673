package com.selroto.sql.http;

import com.selroto.sql.wrap.AbstractConnection;
import com.selroto.utilx.Debug;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
*	This class represents a SQL http connection.<br>
*  
*/
public class ConnectionHttp extends AbstractConnection {
	boolean DEBUG = Debug.isSet(this);

	private ErrorManager errorMgr;
	private String m_login ;
	private String m_authenticationToken ;
	
	/**
	* Constructor.
	* 
	* @param host				IP or Name of server
	* @param serverProgram		Server program to call
	* @param login				Login for user authentication
	* @param token				Authentication token
	* @param httpProxyParameters HTTP parameters for proxy if used
	*/
	public ConnectionHttp(String host, String serverProgram, String login, String token, HttpProxyParameters httpProxyParameters) throws SQLException {
		// One ErrorManager per connection, shared by every statement it creates, so getErrorCode
		// and getException report the most recent statement request on this connection.
		errorMgr = new ErrorManager();

		// Host, server program, login and token are all required; a null one fails construction
		// with SQLException. Only the proxy parameters may be null.
		if (host == null) {
			throw new SQLException("host is null!");
		}
		
		if (serverProgram == null) {
			throw new SQLException("serverProgram is null!");
		}

		if (login == null) {
			throw new SQLException("login is null!");
		}

		if (token == null) {
			throw new SQLException("authentication token is null!");
		}

		HttpTransfer httpTransfer = new HttpTransferOne();
		httpTransfer.setHttpHost(host);
		httpTransfer.setHttpServerProgram(serverProgram);

		// ProxyParameters set?
		if ( (httpProxyParameters != null) && (httpProxyParameters.getHttpProxyAddress() != null) ) {
			httpTransfer.setHttpProxyAddress(httpProxyParameters.getHttpProxyAddress());
			httpTransfer.setHttpProxyPort(httpProxyParameters.getHttpProxyPort());
			if (httpProxyParameters.getHttpProxyUsername() != null) {
				httpTransfer.setHttpProxyUsername(httpProxyParameters.getHttpProxyUsername());
				httpTransfer.setHttpProxyPassword(httpProxyParameters.getHttpProxyPassword());
			}
		}
		
		// Statements read these on every request and send them as the login and token parameters.
		m_login = login;
		m_authenticationToken = token;
	}

	/**
	 * Getter
	 * 
	 * @return the login
	 */
	public String getLogin() {
		return m_login;
	}

	/**
	 * Getter
	 * 
	 * @return the authenticationToken
	 */
	public String getAuthenticationToken() {
		return m_authenticationToken;
	}

	/**
	 * Getter
	 * 
	 * @return the error code
	 */
	public String getErrorCode() {
		return errorMgr.getErrorCode();
	}
	
	/**
	 * Getter
	 * 
	 * @return the exception
	 */
	public Exception getException() {
		return errorMgr.getException();
	}
	
	/**
	 * The statements of this connection record their errors here.
	 */
	ErrorManager getErrorManager() {
		return errorMgr;
	}

	/**
	 * Getter
	 * 
	 * @return the StackTrace as String from Exception
	 */
	private String getStackTrace() {
		return errorMgr.getStackTrace();
	}
	
	@Override
	public Statement createStatement() throws SQLException {
		// The statement keeps this connection to take its credentials and record its errors in the
		// shared ErrorManager.
		return new StatementHttp(this);
	}
	
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return new PreparedStatementHttp(this, sql);
	}

	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}

}
