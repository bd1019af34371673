/*
 * Sends a parameterized SQL order to a remote server over HTTP and turns the text reply into a
 * JDBC result. Setters store values by parameter index in a sorted map. On execution, the SQL text
 * and a serialized parameter list are posted with the connection's login and token. The reply
 * becomes a ResultSetHttp for queries or an int count for updates. Failures are recorded in the
 * ErrorManager shared with the owning ConnectionHttp and then rethrown as SQLException.
 */
package com.selroto.sql.http;

import com.selroto.sql.http.server.SqlExecutor;
import com.selroto.sql.http.util.HtmlConverter;
import com.selroto.sql.http.util.HttpParms;
import com.selroto.sql.http.util.TransportConverter;
import com.selroto.sql.test.SqlExecutorTestLocal;
import com.selroto.sql.wrap.AbstractPreparedStatement;
import com.selroto.utilx.Debug;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpTransfer;
import com.selroto.utilx.http.HttpTransferOne;
import com.selroto.utilx.http.UtilBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownServiceException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.httpclient.NameValuePair;

/**
 * This class represents a prepared SQL http statement.<br> 
 */
public class PreparedStatementHttp extends AbstractPreparedStatement {
	private boolean DEBUG = Debug.isSet(this);

	/**
	 * Keyed by the 1-based JDBC parameter index. The TreeMap keeps keys ascending, so
	 * parametersToString emits values in index order, and setting the same index again replaces
	 * the earlier value.
	 */
	private SortedMap<Integer, Object> parameterValues = new TreeMap<Integer, Object>();
	private ErrorManager errorMgr;
	private ConnectionHttp connectionHttp = null;
	private String sql = null;

	public PreparedStatementHttp(ConnectionHttp connectionHttp, String sql) throws SQLException {
		super(sql);
		// Sharing the connection's ErrorManager lets callers read the last statement error through
		// ConnectionHttp.getErrorCode and getException. With a null connection, as in main, a
		// private one is used instead.
		errorMgr = connectionHttp != null ? connectionHttp.getErrorManager() : new ErrorManager();

		if (sql == null) {
			throw new SQLException("sql order is null!");
		}
		this.connectionHttp = connectionHttp;
		this.sql = sql;
	}

	/**
	 * Builds one request from the action, login, token, HTML-converted SQL and parameter string,
	 * sends it on a fresh HttpTransferOne and returns the raw reply text. The reply is only
	 * checked for a login rejection or a failed send.
	 */
	private String executeSqlPrepStatementOnServer() throws SQLException {
		String rc = null;
		String errorCode = null;

		// Each call first puts the shared error manager into its ok state, so only a failure of
		// this call sets an error code.
		errorMgr.setOperationOk();
		HttpTransfer httpTransfer = new HttpTransferOne();
		NameValuePair[] requestParams = { new NameValuePair(HttpParms.ACTION, "action_sql_pre_statement"),
				new NameValuePair(HttpParms.LOGIN, connectionHttp.getLogin()),
				new NameValuePair(HttpParms.TOKEN, connectionHttp.getAuthenticationToken()),
				new NameValuePair(HttpParms.STRING, HtmlConverter.toHtml(sql)),
				new NameValuePair(HttpParms.STRING2, parametersToString()) };

		// The IOException subclasses are caught before IOException, as Java requires, so each gets
		// its own error code. Any other exception falls to the last branch, which reuses the IO
		// code.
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
			// A successful send can still carry a rejection: any reply beginning with
			// INVALID_LOGIN_OR_PASSWORD becomes an SQLException with that code.
			if (rc.startsWith("INVALID_LOGIN_OR_PASSWORD")) {
				String errorCodeStr = "INVALID_LOGIN_OR_PASSWORD";
				SQLException sqle = new SQLException(errorCodeStr);
				errorMgr.setErrorCode(errorCodeStr, sqle);
				throw sqle;
			}
		} else {
			// TRANSPORT ERROR if IN rc we have not resultset, but error message
			// from server
			SQLException sqle = new SQLException(rc);
			errorCode = "SERVER_ON_ERROR";
			errorMgr.setErrorCode(errorCode, sqle);
			throw sqle;
		}
		return rc;
	}
	
	/**
	 * Serializes the parameters as a bracketed, comma-separated list of {value=type} entries,
	 * where type is int, String or Timestamp. Only the order of the indexes travels, not their
	 * numbers: setInt(1, 7) and setInt(2, 3) give [{7=int},{3=int}]. Strings appear in the
	 * transport form that setString stored.
	 */
	public String parametersToString() {
		Set<Integer> set = parameterValues.keySet();
		Iterator<Integer> it = set.iterator();
		Integer key;
		StringBuffer sb = new StringBuffer("[");
		Object value;
		while (it.hasNext()) {
			key = it.next();
			value = parameterValues.get(key);
			sb.append("{");
			sb.append(value);
			sb.append("=");
			if (value instanceof Integer) {
				sb.append("int");
			} else if (value instanceof String) {
				sb.append("String");
			} else if (value instanceof java.sql.Timestamp) {
				sb.append("Timestamp");
			} else {
				throw new IllegalArgumentException("Unknown/Unauthorizd type for: " + value);
			}
			sb.append("},");
		}
		// Remove the trailing comma, if any
		if (sb.length() > 1) {
			// With no parameters the buffer holds only "[", so nothing is removed and the result
			// is [].
			sb.delete(sb.length() - 1, sb.length());
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		String rcStr = null;
		
		// The trimmed text is stored back in the field, so it is also what later executions send.
		sql = sql.trim();
		rcStr = executeSqlPrepStatementOnServer();
		
		debug("executeSqlPrepStatementOnServer(sql) : " + rcStr);
		return new ResultSetHttp(rcStr);
	}

	@Override
	public int executeUpdate() throws SQLException {

		int rc = 0;
		String rcStr = null;
		
		sql = sql.trim();
		rcStr = executeSqlPrepStatementOnServer();
		
		// convert rc to int
		try {
			// A count reply such as "3" yields 3. Any non-numeric reply is rethrown as
			// SQLException carrying the NumberFormatException message.
			rc = Integer.parseInt(rcStr);
		} catch (NumberFormatException nfe) {
			throw new SQLException(nfe.getMessage());
		}
		return rc;
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		parameterValues.put(parameterIndex, x);
	}
	
	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		// Null is refused up front because in parametersToString a null would match no type and
		// raise IllegalArgumentException.
		if (x == null) {
			throw new SQLException("parameter value is null: " + x);
		}
		
		// Transport format conversion
		x = TransportConverter.toTransportFormat(x);
		
		parameterValues.put(parameterIndex, x);
	}
	
	@Override  
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {  
		if (x == null) {
			throw new SQLException("parameter value is null: " + x);
		}
		parameterValues.put(parameterIndex, x);
    }  
	
	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}

	/**
	 * Runs a round trip without HTTP. The parameter string is stripped of its brackets, parsed by
	 * UtilBuilder.toListOfMaps, and applied by SqlExecutor.setStatementParameters to a statement
	 * from the SqlExecutorTestLocal connection, whose rows are then printed.
	 */
	public static void main(String[] args)  throws Exception {

		Timestamp tsNow = new Timestamp(new Date().getTime());
		
		String order = "select id, city from center where id > ?  and city != ? ";
		PreparedStatementHttp prepHttp = new PreparedStatementHttp(null, order);
		prepHttp.setInt(1, 1);
		prepHttp.setString(2, "Paris");

		String parameters = prepHttp.parametersToString();

		if (parameters.startsWith("[")) {
			parameters = parameters.substring(1);
		}
		if (parameters.endsWith("]")) {
			parameters = parameters.substring(0, parameters.length() - 1);
		}

		List<Map<String, String>> parameterValues = UtilBuilder.toListOfMaps(parameters);
		
		SqlExecutorTestLocal sqlExecutorTestLocal = new SqlExecutorTestLocal();
		Connection connection = sqlExecutorTestLocal.getConnection();
		
		PreparedStatement prep2 = connection.prepareStatement(order);
		
		SqlExecutor sqlExecutor = new SqlExecutor();
		
		sqlExecutor.setStatementParameters(prep2, parameterValues);
		
		ResultSet rs = prep2.executeQuery();
		while (rs.next()) {
			System.out.println("rs.getInt(1)    : " + rs.getInt(1) + ":");
			System.out.println("rs.getString(2) : " + rs.getString(2) + ":");
		}
	}

}
