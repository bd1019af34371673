/*
 * Wraps a java.sql.PreparedStatement, which also brings in every java.sql.Statement method, in one
 * of two modes fixed at construction. Delegate mode passes each call straight to the held
 * statement; HTTP mode holds no statement. Every method except close calls the guard before
 * reaching m_ps, so the null field of HTTP mode is never dereferenced. close is the one method
 * that treats HTTP mode as a normal case and returns. Result sets, metadata and generated keys
 * come back as the driver's own objects, and parameter indexes go through unchanged.
 */
package com.selroto.sql.wrap;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Each method runs the HTTP check and then forwards to the wrapped prepared statement with its
 * arguments unchanged. The constructor taking only the SQL text gives the HTTP mode, in which every
 * method not overridden by the subclass throws, except close.
 */
public abstract class AbstractPreparedStatement implements java.sql.PreparedStatement {

	//Member var
	private PreparedStatement m_ps = null;
	/**
	 * This flag is fixed by the chosen constructor and never changed afterwards.
	 */
	private boolean isConnectionHttp = false;

	/**
	 * HTTP mode: the statement text is kept by the subclass, which sends it to the server.
	 */
	public AbstractPreparedStatement(String sql) throws SQLException {
		// The sql argument is not stored in this class: only the flag is set, and m_ps stays null.
		// Both constructors declare SQLException, so a subclass constructor calling either must
		// declare or handle it.
		isConnectionHttp = true;
	}

	public AbstractPreparedStatement(PreparedStatement p_ps) throws SQLException {
		// Delegate mode: the statement is stored as given, with no null check. A null argument
		// surfaces only as a NullPointerException on the first forwarded call, close included.
		m_ps = p_ps;
	}

	/**
	 * This is the single gate for HTTP mode. It throws an SQLException only when the constructor
	 * taking the SQL text was used, and returns quietly otherwise.
	 */
	private void verifyCallAuthorization() throws SQLException {
		// The guard must run before the forward. Without it, HTTP mode would reach m_ps, which is
		// null there, and raise a NullPointerException instead of an SQLException.
		if (isConnectionHttp) {
			throw new SQLException("Method not yet implemented for HTTP usage");
		}
	}

	/**
	 * Runs with the parameters already bound through the setters. The ResultSet is the driver's
	 * own and is tied to the wrapped statement, which under JDBC closes it when that statement
	 * closes.
	 */
	public ResultSet executeQuery() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeQuery();
	}

	public int executeUpdate() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeUpdate();
	}

	/**
	 * Every setter passes parameterIndex through unchanged. Indexes start at 1, as in JDBC, and an
	 * index beyond the placeholders is reported by the wrapped statement, not checked here.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNull(parameterIndex, sqlType);
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBoolean(parameterIndex, x);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setByte(parameterIndex, x);
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setShort(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setInt(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setDouble(parameterIndex, x);
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBigDecimal(parameterIndex, x);
	}

	/**
	 * The value is forwarded as it is. TransportConverter's transport format belongs to the HTTP
	 * exchange and is not applied in delegate mode.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setString(parameterIndex, x);
	}

	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBytes(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setDate(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setTimestamp(parameterIndex, x);
	}

	/**
	 * The int-length stream setters, and their long-length and no-length overloads below, each
	 * forward to the same overload of the wrapped statement. The length is never narrowed or
	 * widened.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setAsciiStream(parameterIndex, x, length);
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * Clears the bindings held by the wrapped statement; the wrapper has no parameter state of its
	 * own to reset.
	 */
	public void clearParameters() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.clearParameters();
	}

	/**
	 * All setObject forms leave type conversion to the wrapped driver. targetSqlType is a
	 * java.sql.Types constant passed on untouched.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setObject(parameterIndex, x);
	}

	/**
	 * Returns the wrapped statement's answer under JDBC: true when the first result is a
	 * ResultSet, read via getResultSet, and false for an update count, read via getUpdateCount.
	 */
	public boolean execute() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.execute();
	}

	/**
	 * Queues the currently bound parameters in the wrapped statement. executeBatch runs the queue
	 * and returns one update count per queued set; for example, two addBatch calls give an array
	 * of length 2.
	 */
	public void addBatch() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.addBatch();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setCharacterStream(parameterIndex, reader, length);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setRef(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBlob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setClob(parameterIndex, x);
	}

	public void setArray(int parameterIndex, Array x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setArray(parameterIndex, x);
	}

	/**
	 * Column description as the wrapped driver reports it; under JDBC this may be null when the
	 * driver can't tell before execution.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getMetaData();
	}

	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setDate(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setTimestamp(parameterIndex, x, cal);
	}

	/**
	 * The typeName form serves user-defined and REF types; both setNull forms forward sqlType
	 * unchanged.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNull(parameterIndex, sqlType, typeName);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setURL(parameterIndex, x);
	}

	/**
	 * Gives the placeholders' count and types from the wrapped statement, which can be used to
	 * check an index before calling a setter.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getParameterMetaData();
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setRowId(parameterIndex, x);
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNString(parameterIndex, value);
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNCharacterStream(parameterIndex, value, length);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNClob(parameterIndex, value);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setClob(parameterIndex, reader, length);
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBlob(parameterIndex, inputStream, length);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNClob(parameterIndex, reader, length);
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setSQLXML(parameterIndex, xmlObject);
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setCharacterStream(parameterIndex, reader, length);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setAsciiStream(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBinaryStream(parameterIndex, x);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNCharacterStream(parameterIndex, value);
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setClob(parameterIndex, reader);
	}

	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setBlob(parameterIndex, inputStream);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setNClob(parameterIndex, reader);
	}

	/**
	 * The Statement forms that take their own SQL text are forwarded as well. Whether the wrapped
	 * statement runs that text or refuses it is up to its driver.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeUpdate(sql);
	}

	public void close() throws SQLException {
		// In HTTP mode there is nothing to release, so close does not throw.
		if (isConnectionHttp) {
			return;
		}
		// Delegate mode: releases the wrapped statement. Under JDBC this also closes its current
		// ResultSet, and a second close has no effect.
		m_ps.close();
	}

	/**
	 * Limits such as max field size, max rows and query timeout are held only by the wrapped
	 * statement. Under JDBC, 0 means no limit; for example, setMaxRows(0) lets every row through.
	 */
	public int getMaxFieldSize() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setQueryTimeout(seconds);
	}

	/**
	 * Forwarded to the wrapped statement so another thread can cancel a running execution; in HTTP
	 * mode it throws like the rest.
	 */
	public void cancel() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.cancel();
	}

	public SQLWarning getWarnings() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setCursorName(name);
	}

	public boolean execute(String sql) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.execute(sql);
	}

	public ResultSet getResultSet() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getResultSet();
	}

	public int getUpdateCount() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getFetchDirection();
	}

	/**
	 * Only a hint passed on to the driver. Under JDBC, 0 leaves the rows per fetch to the driver's
	 * choice.
	 */
	public void setFetchSize(int rows) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getResultSetType();
	}

	public void addBatch(String sql) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.addBatch(sql);
	}

	public void clearBatch() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.clearBatch();
	}

	public int[] executeBatch() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeBatch();
	}

	/**
	 * Returns the wrapped statement's own connection rather than any AbstractConnection the caller
	 * used, so calls on it skip the wrappers' checks.
	 */
	public Connection getConnection() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getConnection();
	}

	public boolean getMoreResults(int current) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getMoreResults(current);
	}

	/**
	 * Under JDBC, keys are available when the wrapped statement was prepared asking for them, e.g.
	 * with Statement.RETURN_GENERATED_KEYS.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getGeneratedKeys();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeUpdate(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.executeUpdate(sql, columnNames);
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.execute(sql, autoGeneratedKeys);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.execute(sql, columnIndexes);
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.execute(sql, columnNames);
	}

	public int getResultSetHoldability() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.getResultSetHoldability();
	}

	/**
	 * Guarded even though close is not: in HTTP mode close returns quietly while isClosed throws.
	 */
	public boolean isClosed() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.isClosed();
	}

	public void setPoolable(boolean poolable) throws SQLException {
		this.verifyCallAuthorization();
		m_ps.setPoolable(poolable);
	}

	public boolean isPoolable() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.isPoolable();
	}

	/**
	 * Once set, the wrapped statement closes itself after its dependent result sets are closed.
	 * The wrapper is not told; isClosed reports the wrapped state.
	 */
	public void closeOnCompletion() throws SQLException {
		this.verifyCallAuthorization();
		m_ps.closeOnCompletion();
	}

	public boolean isCloseOnCompletion() throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.isCloseOnCompletion();
	}

	/**
	 * Only the wrapped statement answers, so this wrapper's own class plays no part in unwrap or
	 * isWrapperFor.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_ps.isWrapperFor(iface);
	}

}
