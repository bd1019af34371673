/*
 * Provides a base java.sql.Statement that runs in one of two modes, chosen once by the
 * constructor. With a wrapped statement, every call passes the private guard and then goes to the
 * delegate. Without one, the guard rejects every call that a subclass has not overridden. The flag
 * and the delegate are the only state, and together they decide each method's path. close is the
 * one inherited method that still returns normally in HTTP mode, so a try-with-resources block
 * around an HTTP statement ends without an exception from closing.
 */
package com.selroto.sql.wrap;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Each method runs the HTTP check and then forwards to the wrapped statement with its arguments
 * unchanged. The no-argument constructor gives the HTTP mode, in which every method not overridden
 * by the subclass throws, except close.
 */
public abstract class AbstractStatement implements java.sql.Statement {

	//Member var
	private Statement m_stmt = null;
	/**
	 * This flag is fixed by the chosen constructor and never changed afterwards.
	 */
	private boolean isConnectionHttp = false;

	/**
	 * HTTP mode: the wrapped statement stays null and every method not overridden throws.
	 */
	public AbstractStatement() throws SQLException {
		// Only this constructor sets the flag, and m_stmt stays null. Every forwarding method must
		// therefore call the guard before touching m_stmt, or it would fail with a
		// NullPointerException instead of the intended SQLException.
		isConnectionHttp = true;
	}

	/**
	 * Delegate mode keeps the flag at its false default, so the guard always passes. A null
	 * argument is stored as given, and every forwarded call, close included, would then fail with
	 * a NullPointerException.
	 */
	public AbstractStatement(Statement p_stmt) throws SQLException {
		m_stmt = p_stmt;
	}

	/**
	 * This is the shared guard for all forwarding methods: it throws in HTTP mode and does nothing
	 * otherwise. The message is the same for every method, so only the caller's stack trace shows
	 * which call was refused.
	 */
	private void verifyCallAuthorization() throws SQLException {
		if (isConnectionHttp) {
			throw new SQLException("Method not yet implemented for HTTP usage");
		}
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		// The guard must come first. In HTTP mode m_stmt is null, so swapping these two steps
		// would replace the SQLException with a NullPointerException, and the same order holds in
		// every method below.
		this.verifyCallAuthorization();
		return m_stmt.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.executeUpdate(sql);
	}

	public void close() throws SQLException {
		// In HTTP mode there is nothing to release, so close does not throw.
		if (isConnectionHttp) {
			return;
		}
		// In delegate mode, closing the wrapper closes the wrapped statement, which under JDBC
		// also closes that statement's current result set.
		m_stmt.close();
	}

	public int getMaxFieldSize() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.cancel();
	}

	public SQLWarning getWarnings() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setCursorName(name);
	}

	public boolean execute(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.execute(sql);
	}

	public ResultSet getResultSet() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getResultSet();
	}

	public int getUpdateCount() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getResultSetType();
	}

	public void addBatch(String sql) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.addBatch(sql);
	}

	public void clearBatch() throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.clearBatch();
	}

	public int[] executeBatch() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.executeBatch();
	}

	public Connection getConnection() throws SQLException {
		this.verifyCallAuthorization();
		// This returns whatever connection the wrapped statement reports, not an object built by
		// this class.
		return m_stmt.getConnection();
	}

	public boolean getMoreResults(int current) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getMoreResults(current);
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getGeneratedKeys();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.executeUpdate(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.executeUpdate(sql, columnNames);
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.execute(sql, autoGeneratedKeys);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.execute(sql, columnIndexes);
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.execute(sql, columnNames);
	}

	public int getResultSetHoldability() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.getResultSetHoldability();
	}

	public boolean isClosed() throws SQLException {
		this.verifyCallAuthorization();
		// Unlike close, isClosed is guarded, so in HTTP mode it throws even after close has
		// returned.
		return m_stmt.isClosed();
	}

	public void setPoolable(boolean poolable) throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.setPoolable(poolable);
	}

	public boolean isPoolable() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.isPoolable();
	}

	public void closeOnCompletion() throws SQLException {
		this.verifyCallAuthorization();
		m_stmt.closeOnCompletion();
	}

	public boolean isCloseOnCompletion() throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.isCloseOnCompletion();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		this.verifyCallAuthorization();
		// unwrap and isWrapperFor consult only the delegate and never this wrapper's own type. A
		// query for AbstractStatement.class is therefore answered however the wrapped statement
		// answers it.
		return m_stmt.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_stmt.isWrapperFor(iface);
	}

}
