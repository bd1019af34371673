/*
 * Wraps a java.sql.Connection in one of two modes, chosen once by the constructor. In delegate
 * mode every interface method passes straight through to the held connection. In HTTP mode no
 * connection is held and the base methods refuse. Each method runs its check before touching
 * m_con, so the null connection of HTTP mode is never dereferenced. Statements, metadata and
 * savepoints come back exactly as the wrapped connection creates them; this class does not wrap
 * them. Only a subclass override can give a result in HTTP mode.
 */
package com.selroto.sql.wrap;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Each method runs the HTTP check and then forwards to the wrapped connection with its arguments
 * unchanged. The no-argument constructor gives the HTTP mode, in which every method not overridden
 * by the subclass throws.
 */
public abstract class AbstractConnection implements java.sql.Connection {

	//Member var
	private Connection m_con = null;
	/**
	 * This flag is fixed by the chosen constructor and never changed afterwards.
	 */
	private boolean isConnectionHttp = false;

	/**
	 * HTTP mode: the wrapped connection stays null and every method not overridden throws.
	 */
	public AbstractConnection() {
		// A subclass constructor with no explicit super(...) call runs this constructor
		// implicitly, so such a subclass is in HTTP mode.
		isConnectionHttp = true;
	}

	public AbstractConnection(Connection p_con) {
		// Delegate mode: the connection is stored as given, with no null check, so a null argument
		// only shows up as a NullPointerException on the first forwarded call.
		m_con = p_con;
	}

	/**
	 * Shared guard for the delegating methods. In HTTP mode it throws a checked JDBC error, so
	 * base-class callers get an SQLException instead of a NullPointerException from the null
	 * m_con.
	 */
	private void verifyCallAuthorization() throws SQLException {
		if (isConnectionHttp) {
			throw new SQLException("Method not yet implemented for HTTP usage");
		}
	}

	/**
	 * The Statement returned is the driver's own object and is not wrapped, so calls made on it
	 * bypass this class and its check.
	 */
	public Statement createStatement() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createStatement();
	}

	/**
	 * In delegate mode the statement comes straight from the wrapped connection. In HTTP mode this
	 * base method throws, so an HTTP prepared statement can only come from a subclass override.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.nativeSQL(sql);
	}

	/**
	 * Transaction state (auto-commit, commit, rollback, isolation, read-only) lives only in the
	 * wrapped connection. The wrapper keeps no copy, so the getters report whatever that
	 * connection currently holds.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getAutoCommit();
	}

	public void commit() throws SQLException {
		this.verifyCallAuthorization();
		m_con.commit();
	}

	public void rollback() throws SQLException {
		this.verifyCallAuthorization();
		m_con.rollback();
	}

	/**
	 * Unlike AbstractPreparedStatement.close, this close is guarded, so closing an HTTP-mode
	 * connection through the base method throws instead of doing nothing.
	 */
	public void close() throws SQLException {
		this.verifyCallAuthorization();
		m_con.close();
	}

	/**
	 * In HTTP mode this throws rather than returning false, so it can't be used to probe which
	 * mode the wrapper is in.
	 */
	public boolean isClosed() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		this.verifyCallAuthorization();
		m_con.clearWarnings();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createStatement(resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getHoldability();
	}

	/**
	 * The Savepoint returned belongs to the wrapped connection. rollback(Savepoint) and
	 * releaseSavepoint hand it back to that same connection unchanged.
	 */
	public Savepoint setSavepoint() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		this.verifyCallAuthorization();
		m_con.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		this.verifyCallAuthorization();
		m_con.releaseSavepoint(savepoint);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.prepareStatement(sql, columnNames);
	}

	public Clob createClob() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createClob();
	}

	public Blob createBlob() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createBlob();
	}

	public NClob createNClob() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createSQLXML();
	}

	public boolean isValid(int timeout) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.isValid(timeout);
	}

	/**
	 * In java.sql.Connection, setClientInfo may declare only SQLClientInfoException, so the shared
	 * guard, which throws a plain SQLException, can't be called here. The check is repeated inline
	 * with the matching type instead. The failed-properties map is passed as null, so no
	 * per-property detail is given.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		if (isConnectionHttp) {
			throw new SQLClientInfoException("Method not yet implemented for HTTP usage", null);
		}
		m_con.setClientInfo(name, value);
	}

	/**
	 * Same inline check as the single-property form, for the same reason: the declared exception
	 * type.
	 */
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		if (isConnectionHttp) {
			throw new SQLClientInfoException("Method not yet implemented for HTTP usage", null);
		}
		m_con.setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.createStruct(typeName, attributes);
	}

	public void setSchema(String schema) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getSchema();
	}

	/**
	 * The caller's executor is handed to the wrapped connection unchanged, both here and in
	 * setNetworkTimeout. How it is used is up to that connection.
	 */
	public void abort(Executor executor) throws SQLException {
		this.verifyCallAuthorization();
		m_con.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		this.verifyCallAuthorization();
		m_con.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		this.verifyCallAuthorization();
		return m_con.getNetworkTimeout();
	}

	/**
	 * unwrap and isWrapperFor consult only the wrapped connection, so this wrapper's own class
	 * plays no part in the answer. In HTTP mode both throw.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_con.isWrapperFor(iface);
	}

}
