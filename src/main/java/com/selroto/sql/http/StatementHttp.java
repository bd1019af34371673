/*
 * Runs plain SQL text on a remote server over HTTP for a ConnectionHttp. executeQuery and
 * executeUpdate trim the order and pass it to executeSqlStatementOnServer, which posts it with the
 * connection's login and token and returns the raw reply text. Queries wrap that text in a
 * ResultSetHttp, and updates parse it as an int. Errors are stored in the connection's shared
 * ErrorManager and then rethrown as SQLException.
 */
package com.selroto.sql.http;

import com.selroto.sql.http.util.HtmlConverter;
import com.selroto.sql.http.util.HttpParms;
import com.selroto.sql.wrap.AbstractStatement;
import com.selroto.utilx.Debug;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownServiceException;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.httpclient.NameValuePair;

/**
 * This class represents a SQL http statement.<br> 
 */
public class StatementHttp extends AbstractStatement {
	private boolean DEBUG = Debug.isSet(this);

	private ErrorManager errorMgr;
	private ConnectionHttp connectionHttp = null;

	public StatementHttp(ConnectionHttp connectionHttp) throws SQLException {
		// The connection must be non-null. Its ErrorManager is shared so that statement errors
		// show through ConnectionHttp.getErrorCode.
		errorMgr = connectionHttp.getErrorManager();
		this.connectionHttp = connectionHttp;
	}

	/**
	 * Executes the given SQL statement
	 * 
	 * @param sql
	 *            SQL statement
	 * @return rc Return code or result of the SQL statement
	 */
	private String executeSqlStatementOnServer(String sql) throws SQLException {
		// Sends the action action_sql_statement with no parameter list, converting the SQL with
		// HtmlConverter.toHtml before sending.
		String rc = null;
		String errorCode = null;

		errorMgr.setOperationOk();
		HttpTransfer httpTransfer = new HttpTransferOne();
		NameValuePair[] requestParams = { new NameValuePair(HttpParms.ACTION, "action_sql_statement"),
				new NameValuePair(HttpParms.LOGIN, connectionHttp.getLogin()),
				new NameValuePair(HttpParms.TOKEN, connectionHttp.getAuthenticationToken()),
				new NameValuePair(HttpParms.STRING, HtmlConverter.toHtml(sql)) };

		// The IOException subclasses come before IOException, as Java requires, each with its own
		// error code. Any other exception is filed under the IO code.
		try {
			httpTransfer.send(requestParams);
		} catch (ConnectException cex) {
			errorCode = "ERR_HTTP_CONNECT_EXCEPTION";
			errorMgr.setErrorCode(errorCode, cex);
			throw new SQLException(cex.toString());
		} catch (SocketException sex) {
			errorCode = "ERR_HTTP_SOCKET_EXCEPTION";
			errorMgr.setErrorCode(errorCode, sex);
			throw new SQLException(sex.toString());
		} catch (UnknownServiceException use) {
			errorCode = "ERR_HTTP_UNKNOWN_SERVICE_EXCEPTION";
			errorMgr.setErrorCode(errorCode, use);
			throw new SQLException(use.toString());
		} catch (ProtocolException pex) {
			errorCode = "ERR_HTTP_PROTOCOL_EXCEPTION";
			errorMgr.setErrorCode(errorCode, pex);
			throw new SQLException(pex.toString());
		} catch (IOException ioex) {
			errorCode = "ERR_HTTP_IO_EXCEPTION";
			errorMgr.setErrorCode(errorCode, ioex);
			throw new SQLException(ioex.toString());
		} catch (Exception e) {
			errorCode = "ERR_HTTP_IO_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			throw new SQLException(e.toString());
		}
		rc = httpTransfer.recv();
		
		debug("httpTransfer.recv(): " + rc + ":");
		if (httpTransfer.isSendOk()) {
			// A login rejection arrives as a normal reply and is turned into an SQLException here.
			if (rc.startsWith("INVALID_LOGIN_OR_PASSWORD")) {
				String errorCodeStr = "INVALID_LOGIN_OR_PASSWORD";
				SQLException sqle = new SQLException(errorCodeStr);
				errorMgr.setErrorCode(errorCodeStr, sqle);
				throw sqle;
			}
		} else {
			// TRANSPORT ERROR if IN rc we have not ResultSet, but error message
			// from server
			SQLException sqle = new SQLException(rc);
			errorCode = "SERVER_ON_ERROR";
			errorMgr.setErrorCode(errorCode, sqle);
			throw sqle;

		}

		return rc;
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		if (sql == null) {
			throw new SQLException("sql order is null!");
		}
		
		sql = sql.trim();
		String rcStr = executeSqlStatementOnServer(sql);

		debug("executeSqlStatementOnServer(sql) : " + rcStr);
		ResultSet rs = null;
		// Any failure while parsing the reply into rows is rethrown as SQLException.
		try {
			rs = new ResultSetHttp(rcStr);
		} catch (Exception e) {
			throw new SQLException(e.toString());
		}

		return rs;
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		if (sql == null) {
			throw new SQLException("sql order is null!");
		}
		
		sql = sql.trim();
		String rcStr = executeSqlStatementOnServer(sql);

		// convert rc to int
		int rc = 0;
		try {
			// A reply such as "5" gives 5; non-numeric text becomes an SQLException.
			rc = Integer.parseInt(rcStr);
		} catch (NumberFormatException nfe) {
			throw new SQLException(nfe.getMessage());
		}
		return rc;
	}

	/**
	 * No resources are held between calls, so there is nothing to close.
	 */
	@Override
	public void close() throws SQLException {
		// Nothing to do
	}

	private void debug(String sMsg) {
		if (DEBUG) {
			System.out.println("DBG> " + sMsg);
		}
	}
}
