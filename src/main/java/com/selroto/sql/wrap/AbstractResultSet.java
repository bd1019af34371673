/*
 * Adapts a java.sql.ResultSet so that each JDBC call either goes straight to a wrapped result set
 * or is refused. An instance is built in one of two modes, fixed at construction: with a result
 * set to forward to, or with none, which marks it as HTTP-backed. Every public method first calls
 * verifyCallAuthorization and only then forwards to m_rs with the same arguments, returning its
 * result unchanged. Only the constructors set the two fields, so the mode never changes during the
 * object's life. Nothing is cached or converted here; cursor position, update buffers and warnings
 * all live in the wrapped set.
 */
package com.selroto.sql.wrap;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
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
import java.util.Map;

/**
 * m_rs is private, so subclasses cannot reach it. They inherit only the forwarding behaviour and
 * the HTTP refusal, and any override that needs the underlying data must go through super calls to
 * these methods.
 */
public abstract class AbstractResultSet implements java.sql.ResultSet {

	//Member var
	private ResultSet m_rs = null;
	/**
	 * True only when the no-argument constructor ran. In that mode m_rs stays null, and this flag
	 * is what keeps every method from dereferencing it.
	 */
	private boolean isConnectionHttp = false;

	/**
	 * Builds an HTTP-mode instance with no wrapped set. From then on, every public method of the
	 * class throws SQLException with the not-implemented message, including close and isClosed.
	 */
	public AbstractResultSet() throws SQLException {
		isConnectionHttp = true;
	}
	/**
	 * Wraps p_rs by reference, with no copy and no null check. A null p_rs passes
	 * verifyCallAuthorization, because the flag stays false, and then fails with
	 * NullPointerException at the first forwarded call. The caller still shares the same
	 * underlying set, so moving or closing it directly also affects this wrapper.
	 */
	public AbstractResultSet(ResultSet p_rs) throws SQLException {
		m_rs = p_rs;
	}

	/**
	 * Called as the first statement of each forwarding method, and it must run before m_rs is
	 * touched. In HTTP mode m_rs is null, so reversing the order would turn the intended
	 * SQLException into a NullPointerException.
	 */
	private void verifyCallAuthorization() throws SQLException {
		if (isConnectionHttp) {
			throw new SQLException("Method not yet implemented for HTTP usage");
		}
	}

	/**
	 * Moves the wrapped cursor forward one row and returns its answer; on a set of two rows,
	 * successive calls return true, true, false. The getters below read whatever row this call
	 * leaves current.
	 */
	public boolean next() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.next();
	}

	/**
	 * Closes the wrapped set itself, not just this view, so the code that handed it in also sees
	 * it closed. In HTTP mode this throws, so an automatic close of such an instance in
	 * try-with-resources raises that SQLException.
	 */
	public void close() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.close();
	}

	/**
	 * Reports on the last getter call made on the wrapped set. Every getter here forwards straight
	 * through, so calling getInt and then wasNull on this wrapper works as it would on the
	 * underlying set. A getter called directly on the underlying set in between would change the
	 * answer.
	 */
	public boolean wasNull() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.wasNull();
	}

	// Methods of 'get' operations start here
	public String getString(int columnIndex) throws SQLException {
		// Column indexes are passed on as given, so they follow the wrapped set's numbering, which
		// in JDBC starts at 1; no range check happens here.
		this.verifyCallAuthorization();
		return m_rs.getString(columnIndex);
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBoolean(columnIndex);
	}

	public byte getByte(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getByte(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getShort(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getLong(columnIndex);
	}

	public float getFloat(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getFloat(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDouble(columnIndex);
	}

	/**
	 * The scale argument is handed to the wrapped set untouched; any rounding or rejection of the
	 * value is up to that implementation.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBigDecimal(columnIndex, scale);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBytes(columnIndex);
	}

	public Date getDate(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDate(columnIndex);
	}

	public Time getTime(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTimestamp(columnIndex);
	}

	/**
	 * The returned stream reads from the wrapped set's current column value. Under JDBC it should
	 * be read fully before the next getter call or cursor move on that set.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getAsciiStream(columnIndex);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getUnicodeStream(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBinaryStream(columnIndex);
	}

	/**
	 * Name lookups, like index lookups, are resolved by the wrapped set, so matching rules such as
	 * case sensitivity come from there.
	 */
	public String getString(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getString(columnName);
	}

	public boolean getBoolean(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBoolean(columnName);
	}

	public byte getByte(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getByte(columnName);
	}

	public short getShort(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getShort(columnName);
	}

	public int getInt(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getInt(columnName);
	}

	public long getLong(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getLong(columnName);
	}

	public float getFloat(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getFloat(columnName);
	}

	public double getDouble(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDouble(columnName);
	}

	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBigDecimal(columnName, scale);
	}

	public byte[] getBytes(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBytes(columnName);
	}

	public Date getDate(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDate(columnName);
	}

	public Time getTime(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTime(columnName);
	}

	public Timestamp getTimestamp(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTimestamp(columnName);
	}

	public InputStream getAsciiStream(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getAsciiStream(columnName);
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getUnicodeStream(columnName);
	}

	public InputStream getBinaryStream(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBinaryStream(columnName);
	}

	/**
	 * These are the warnings the wrapped set has gathered; this class keeps none of its own, and
	 * clearWarnings below clears them at the source.
	 */
	public SQLWarning getWarnings() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.clearWarnings();
	}

	public String getCursorName() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getCursorName();
	}

	/**
	 * The metadata object comes straight from the wrapped set and describes its columns; it is
	 * returned as is.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getMetaData();
	}

	/**
	 * Returns whatever Java type the wrapped set maps the column's SQL type to; no conversion is
	 * done here.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(columnIndex);
	}

	public Object getObject(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(columnName);
	}

	/**
	 * Returns the index the wrapped set assigns to the name, so the result can be fed directly to
	 * the index-based getters above.
	 */
	public int findColumn(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.findColumn(columnName);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getCharacterStream(columnIndex);
	}

	public Reader getCharacterStream(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getCharacterStream(columnName);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBigDecimal(columnIndex);
	}

	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBigDecimal(columnName);
	}

	/**
	 * The position queries and moves that follow all act on the wrapped cursor. On a forward-only
	 * wrapped set, the backward and absolute moves are refused by that set, not by this class.
	 */
	public boolean isBeforeFirst() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isBeforeFirst();
	}

	public boolean isAfterLast() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isAfterLast();
	}

	public boolean isFirst() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isFirst();
	}

	public boolean isLast() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isLast();
	}

	public void beforeFirst() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.beforeFirst();
	}

	public void afterLast() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.afterLast();
	}

	/**
	 * As with the other cursor moves, the boolean is the wrapped set's answer; for example, first
	 * on an empty set returns false.
	 */
	public boolean first() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.first();
	}

	public boolean last() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.last();
	}

	/**
	 * Under JDBC the wrapped set returns 0 when there is no current row, for example before the
	 * first next call, and this method passes that 0 through.
	 */
	public int getRow() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getRow();
	}

	/**
	 * For example, absolute(1) goes to the first row, absolute(-1) to the last, and relative(-1)
	 * moves from row 3 to row 2. These meanings come from the wrapped set's JDBC contract, not
	 * from code here.
	 */
	public boolean absolute(int row) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.absolute(row);
	}

	public boolean relative(int rows) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.relative(rows);
	}

	public boolean previous() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.previous();
	}

	/**
	 * Instance copies of the ResultSet fetch-direction constants, filled at construction from the
	 * interface values. A field of the same name hides the interface constant inside this class
	 * and its subclasses, so an unqualified FETCH_FORWARD there reads this field. Being public and
	 * not final, it can be reassigned per instance without changing ResultSet.FETCH_FORWARD
	 * itself.
	 */
	public int FETCH_FORWARD = ResultSet.FETCH_FORWARD;
	public int FETCH_REVERSE = ResultSet.FETCH_REVERSE;
	public int FETCH_UNKNOWN = ResultSet.FETCH_UNKNOWN;

	/**
	 * The direction is a hint forwarded as given. This method does not consult the fields above,
	 * so changing them has no effect on what is sent.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getFetchDirection();
	}

	/**
	 * The row-count hint is passed through as given; the wrapped set decides whether to accept
	 * zero or negative values.
	 */
	public void setFetchSize(int rows) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getFetchSize();
	}

	/**
	 * Same hiding as with the fetch constants: per-instance copies of the scroll-type values,
	 * which getType results can be compared against.
	 */
	public int TYPE_FORWARD_ONLY = ResultSet.TYPE_FORWARD_ONLY;
	public int TYPE_SCROLL_INSENSITIVE = ResultSet.TYPE_SCROLL_INSENSITIVE;
	public int TYPE_SCROLL_SENSITIVE = ResultSet.TYPE_SCROLL_SENSITIVE;

	/**
	 * Returns the wrapped set's type, which decides whether the scrolling methods above can work.
	 */
	public int getType() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getType();
	}

	/**
	 * Per-instance copies of the concurrency values. getConcurrency below returns the wrapped
	 * set's mode, and only an updatable set accepts the update methods.
	 */
	public int CONCUR_READ_ONLY = ResultSet.CONCUR_READ_ONLY;
	public int CONCUR_UPDATABLE = ResultSet.CONCUR_UPDATABLE;

	public int getConcurrency() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getConcurrency();
	}

	/**
	 * These three report on changes the wrapped set has detected; whether they ever return true
	 * depends on that implementation.
	 */
	public boolean rowUpdated() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.rowUpdated();
	}

	public boolean rowInserted() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.rowInserted();
	}

	public boolean rowDeleted() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.rowDeleted();
	}

	// All updateXXX methods starts here
	public void updateNull(int columnIndex) throws SQLException {
		// Each update call changes only the wrapped set's current row, or its insert row, in that
		// set's buffer. Nothing reaches the database until updateRow or insertRow below is called,
		// and under JDBC moving the cursor first discards the pending change.
		this.verifyCallAuthorization();
		m_rs.updateNull(columnIndex);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBoolean(columnIndex, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateByte(columnIndex, x);
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateShort(columnIndex, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateInt(columnIndex, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateLong(columnIndex, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateFloat(columnIndex, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateDouble(columnIndex, x);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBigDecimal(columnIndex, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateString(columnIndex, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBytes(columnIndex, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateDate(columnIndex, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateTime(columnIndex, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateTimestamp(columnIndex, x);
	}

	/**
	 * The int-length overloads here and the long-length ones further down both forward the length
	 * as given; it is the number of bytes or characters the wrapped set should read from the
	 * stream.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnIndex, x, length);
	}

	/**
	 * For decimal and numeric values the scale gives the digits after the point; for example, with
	 * scale 2 the wrapped set would store 3.14159 as 3.14. No rounding happens in this class.
	 */
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateObject(columnIndex, x, scale);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateObject(columnIndex, x);
	}

	public void updateNull(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNull(columnName);
	}

	public void updateBoolean(String columnName, boolean x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBoolean(columnName, x);
	}

	public void updateByte(String columnName, byte x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateByte(columnName, x);
	}

	public void updateShort(String columnName, short x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateShort(columnName, x);
	}

	public void updateInt(String columnName, int x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateInt(columnName, x);
	}

	public void updateLong(String columnName, long x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateLong(columnName, x);
	}

	public void updateFloat(String columnName, float x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateFloat(columnName, x);
	}

	public void updateDouble(String columnName, double x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateDouble(columnName, x);
	}

	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBigDecimal(columnName, x);
	}

	public void updateString(String columnName, String x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateString(columnName, x);
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBytes(columnName, x);
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateDate(columnName, x);
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateTime(columnName, x);
	}

	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateTimestamp(columnName, x);
	}

	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnName, x, length);
	}

	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnName, x, length);
	}

	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnName, reader, length);
	}

	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateObject(columnName, x, scale);
	}

	public void updateObject(String columnName, Object x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateObject(columnName, x);
	}

	/**
	 * The insert sequence through this wrapper is moveToInsertRow, the update calls for each
	 * column, insertRow, then moveToCurrentRow to return to the row that was current before. Each
	 * step reaches the wrapped set in that same order.
	 */
	public void insertRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.insertRow();
	}

	/**
	 * Writes the pending update calls for the current row. cancelRowUpdates below drops them
	 * instead, and only has an effect if called before this.
	 */
	public void updateRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateRow();
	}

	public void deleteRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.deleteRow();
	}

	/**
	 * Rereads the current row through the wrapped set, which also discards any update calls made
	 * on it and not yet written.
	 */
	public void refreshRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.refreshRow();
	}

	public void cancelRowUpdates() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.cancelRowUpdates();
	}

	/**
	 * Moves the wrapped cursor to its insert row; the row it left is remembered by that set, so
	 * moveToCurrentRow can go back to it.
	 */
	public void moveToInsertRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.moveToInsertRow();
	}

	public void moveToCurrentRow() throws SQLException {
		this.verifyCallAuthorization();
		m_rs.moveToCurrentRow();
	}

	/**
	 * Returns the wrapped set's statement object as is; under JDBC it is null when the wrapped set
	 * was not produced by a statement.
	 */
	public java.sql.Statement getStatement() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getStatement();
	}

	/**
	 * The type map is handed on unchanged, so the wrapped set maps SQL user-defined types to
	 * classes.
	 */
	public Object getObject( int i, Map<String, Class<?>> map ) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(i, map);
	}

	public Ref getRef(int i) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getRef(i);
	}

	/**
	 * Blob, Clob and Array objects are returned without wrapping, so calls made on them do not
	 * pass through verifyCallAuthorization.
	 */
	public Blob getBlob(int i) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBlob(i);
	}

	public Clob getClob(int i) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getClob(i);
	}

	public java.sql.Array getArray(int i) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getArray(i);
	}

	public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(colName, map);
	}

	public Ref getRef(String colName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getRef(colName);
	}

	public Blob getBlob(String colName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getBlob(colName);
	}

	public Clob getClob(String colName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getClob(colName);
	}

	public Array getArray(String colName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getArray(colName);
	}

	/**
	 * The Calendar gives the time zone used to build the value when the database stores none. It
	 * is forwarded to the wrapped set, which does the conversion.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDate(columnIndex, cal);
	}

	public Date getDate(String columnName, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getDate(columnName, cal);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTime(columnIndex, cal);
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTime(columnName, cal);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTimestamp(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getTimestamp(columnName, cal);
	}

	/**
	 * Per-instance copies of the holdability values, for comparison with getHoldability further
	 * down.
	 */
	public int HOLD_CURSORS_OVER_COMMIT = ResultSet.HOLD_CURSORS_OVER_COMMIT;
	public int CLOSE_CURSORS_AT_COMMIT = ResultSet.CLOSE_CURSORS_AT_COMMIT;

	/**
	 * A column value that is not a well-formed URL raises SQLException from the wrapped set, not
	 * from this class.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getURL(columnIndex);
	}

	public URL getURL(String columnName) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getURL(columnName);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateRef(columnIndex, x);
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateRef(columnName, x);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnIndex, x);
	}

	public void updateBlob(String columnName, Blob x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnName, x);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnIndex, x);
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnName, x);
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateArray(columnIndex, x);
	}

	public void updateArray(String columnName, Array x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateArray(columnName, x);
	}

	// JDBC 4 methods, same pattern
	public RowId getRowId(int columnIndex) throws SQLException {
		// The methods below keep the same order, guard first and then forward. How a call fails
		// when the wrapped set does not support it is left to that set.
		this.verifyCallAuthorization();
		return m_rs.getRowId(columnIndex);
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getRowId(columnLabel);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateRowId(columnIndex, x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateRowId(columnLabel, x);
	}

	/**
	 * Returns the wrapped set's holdability, which can be compared with the two fields above.
	 */
	public int getHoldability() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getHoldability();
	}

	/**
	 * In HTTP mode even this query throws rather than answering, so callers cannot use isClosed to
	 * test such an instance.
	 */
	public boolean isClosed() throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isClosed();
	}

	public void updateNString(int columnIndex, String nString) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNString(columnIndex, nString);
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNString(columnLabel, nString);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnLabel, nClob);
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNClob(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNClob(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getSQLXML(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getSQLXML(columnLabel);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateSQLXML(columnLabel, xmlObject);
	}

	/**
	 * National-character strings come back exactly as the wrapped set decodes them.
	 */
	public String getNString(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNString(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNString(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNCharacterStream(columnIndex);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getNCharacterStream(columnLabel);
	}

	/**
	 * The long-length overloads accept lengths above Integer.MAX_VALUE, such as 3,000,000,000
	 * bytes, which the int versions earlier cannot express.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNCharacterStream(columnLabel, reader, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnIndex, x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnLabel, reader, length);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnLabel, inputStream, length);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnIndex, reader, length);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnLabel, reader, length);
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnLabel, reader, length);
	}

	/**
	 * The overloads without a length leave the wrapped set to read the stream until its end.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNCharacterStream(columnIndex, x);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNCharacterStream(columnLabel, reader);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnIndex, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnIndex, x);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnIndex, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateAsciiStream(columnLabel, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBinaryStream(columnLabel, x);
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateCharacterStream(columnLabel, reader);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateBlob(columnLabel, inputStream);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnIndex, reader);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateClob(columnLabel, reader);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnIndex, reader);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		this.verifyCallAuthorization();
		m_rs.updateNClob(columnLabel, reader);
	}

	/**
	 * The target class is forwarded unchanged; for example, getObject(1, Long.class) asks the
	 * wrapped set to convert column 1 to Long, and that set reports any failure to convert.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.getObject(columnLabel, type);
	}

	/**
	 * The answer comes from m_rs alone; this method never checks whether this object itself
	 * implements iface.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.unwrap(iface);
	}

	/**
	 * Likewise answers for m_rs only, so isWrapperFor(AbstractResultSet.class) depends on the
	 * wrapped set, not on the fact that this object is one.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		this.verifyCallAuthorization();
		return m_rs.isWrapperFor(iface);
	}

}
