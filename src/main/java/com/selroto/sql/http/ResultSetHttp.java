/*
 * Holds the reply of a remote query as an in-memory list of rows, each row a map from column name
 * to column text, parsed once by UtilBuilder.toListOfMaps in the constructor. A cursor advanced by
 * next() selects the current row. Every getter goes through one of the two getValueOfMap lookups,
 * by position or by lowercased name. String getters decode the transport format; the numeric
 * getters turn the text null into 0 and then parse. Date and time getters parse the raw text with
 * the java.sql valueOf methods.
 */
package com.selroto.sql.http;

import com.selroto.sql.http.util.TransportConverter;
import com.selroto.sql.wrap.AbstractResultSet;
import com.selroto.utilx.Debug;
import com.selroto.utilx.http.UtilBuilder;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents a SQL http resultSet.<br>
 * resulsetAsString is a list of maps (column names, column values)
 */
public class ResultSetHttp extends AbstractResultSet {
	private boolean DEBUG = Debug.isSet(this);

	private List<Map<String, String>> list = null;
	/**
	 * Starts at 0, before the first row, and row n is list.get(n - 1). Getters therefore work only
	 * after next() has returned true; otherwise list.get throws IndexOutOfBoundsException.
	 */
	private int cursor = 0;

	/**
	 * Constructor
	 * 
	 * @param resultSetAsString
	 *            : "list of maps(column name, column value)" as string format
	 * @throws SQLException
	 */
	public ResultSetHttp(String resultSetAsString) throws SQLException {
		super();
		if (resultSetAsString == null) {
			throw new SQLException("Result Set as String is null!");
		}
		list = UtilBuilder.toListOfMaps(resultSetAsString);
	}

	private void debugPrintln(String sMsg) {
		if (DEBUG) {
			System.out.println("DBG> " + sMsg);
		}
	}

	/*
	 * Mapping and Cursor
	 */
	private String getValueOfMap(int columnIndex, boolean isString) throws SQLException {
		// Copies the row's values into a list in the map's iteration order and picks the
		// zero-based position, so columnIndex 2 reads the second value. Column positions thus
		// follow whatever order the map from UtilBuilder.toListOfMaps iterates in.
		int mapIndex = columnIndex - 1;

		Map<String, String> m = list.get((cursor - 1));
		if (m == null) {
			throw new SQLException("No value found in Map.");
		}
		Collection<String> col = m.values();
		List<String> val = new Vector<String>();
		val.addAll(col);

		String value = null;
		try {
			value = val.get(mapIndex);
		} catch (Exception e) {
			// An index below 1 or past the last column lands here and becomes an SQLException
			// rather than an IndexOutOfBoundsException.
			throw new SQLException("Column Index not found: " + columnIndex);
		}
		if (value == null) {
			throw new SQLException("Column Index not found: " + columnIndex);
		}

		// Transport format handling
		if (isString) {
			// Only the String getters decode; the typed getters parse the raw transport text.
			value = TransportConverter.fromTransportFormat(value);
		}

		return value;
	}

	/**
	 * To retrieve the value of the designated column in the current row of this
	 * ResultSet object, use column name to access the correct Map Element
	 */
	private String getValueOfMap(String columnName, boolean isString) throws SQLException {
		if (columnName == null) {
			throw new SQLException("Column Name is null!");
		}
		// Matching is case-insensitive only on the caller's side: "  City " becomes "city", so a
		// match needs the row's keys to be lowercase.
		columnName = columnName.toLowerCase();
		columnName = columnName.trim();

		Map<String, String> m = list.get((cursor - 1));
		if (m == null) {
			throw new SQLException("No value found in Map");
		}
		String value = null;
		try {
			value = m.get(columnName);
		} catch (Exception e) {
			throw new SQLException("Column Name not found: " + columnName);
		}
		// A missing column and a key mapped to null both end here.
		if (value == null) {
			throw new SQLException("Column Name not found: " + columnName);
		}

		// Transport format handling
		if (isString) {
			value = TransportConverter.fromTransportFormat(value);
		}
		
		return value;
	}
	
	/**
	 * SQL NULL travels as the text null; the numeric getters then return 0, as JDBC does.
	 */
	private String toNumber(String value) {
		// Any other non-numeric text reaches the parse methods unchanged, and they throw the
		// unchecked NumberFormatException.
		return value.toLowerCase().equals("null") ? "0" : value;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#next()
	 */
	@Override
	public boolean next() throws SQLException {
		if (list == null) {
			throw new SQLException("The List of Maps (Column Name, Column Value) is null!");
		}
		// The cursor advances even past the end. With two rows the calls return true, true, false,
		// and further calls keep returning false.
		cursor++;
		if (cursor > list.size()) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getString(int)
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		return getValueOfMap(columnIndex, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#wasNull()
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBoolean(int)
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		// Boolean.parseBoolean yields true only for "true" in any letter case; "1", "null" and all
		// other text give false.
		return Boolean.parseBoolean(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getByte(int)
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		return Byte.parseByte(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getShort(int)
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		return Short.parseShort(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getInt(int)
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		return Integer.parseInt(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getLong(int)
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		return Long.parseLong(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getFloat(int)
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		String s =  getValueOfMap(columnIndex, false);
		return Float.parseFloat(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDouble(int)
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		return Double.parseDouble(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBigDecimal(int, int)
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new SQLException("Not implemented.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBytes(int)
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		// Encodes with the platform default charset.
		return s.getBytes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDate(int)
	 */
	@Override
	public Date getDate(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		// Date.valueOf needs yyyy-[m]m-[d]d and throws IllegalArgumentException otherwise. This
		// includes the text null, which, unlike in getTimestamp, is not mapped to null.
		return Date.valueOf(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTime(int)
	 */
	@Override
	public Time getTime(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		// Time.valueOf needs hh:mm:ss; other text, including null, throws
		// IllegalArgumentException.
		return Time.valueOf(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTimestamp(int)
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		String s = getValueOfMap(columnIndex, false);
		// The text null, in any letter case, means SQL NULL and returns null. Other text must
		// match yyyy-mm-dd hh:mm:ss[.f...] for Timestamp.valueOf.
		if (s == null || s.toLowerCase().equals("null")) {
			return null;
		}
		return Timestamp.valueOf(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getString(java.lang.String)
	 */
	@Override
	public String getString(String columnName) throws SQLException {
		// Looked up by name, so the result does not depend on the map's column order.
		return getValueOfMap(columnName, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBoolean(java.lang.String)
	 */
	@Override
	public boolean getBoolean(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Boolean.parseBoolean(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getByte(java.lang.String)
	 */
	@Override
	public byte getByte(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Byte.parseByte(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getShort(java.lang.String)
	 */
	@Override
	public short getShort(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Short.parseShort(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getInt(java.lang.String)
	 */
	@Override
	public int getInt(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Integer.parseInt(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getLong(java.lang.String)
	 */
	@Override
	public long getLong(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Long.parseLong(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getFloat(java.lang.String)
	 */
	@Override
	public float getFloat(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Float.parseFloat(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDouble(java.lang.String)
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Double.parseDouble(toNumber(s));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBigDecimal(java.lang.String, int)
	 */
	@Override
	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
		throw new SQLException("Not implemented.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getBytes(java.lang.String)
	 */
	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return s.getBytes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getDate(java.lang.String)
	 */
	@Override
	public Date getDate(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		// Same format rule as getDate(int): the text null is not mapped and makes Date.valueOf
		// throw.
		return Date.valueOf(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTime(java.lang.String)
	 */
	@Override
	public Time getTime(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		return Time.valueOf(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getTimestamp(java.lang.String)
	 */
	@Override
	public Timestamp getTimestamp(String columnName) throws SQLException {
		String s = getValueOfMap(columnName, false);
		// Same null handling and format rule as getTimestamp(int).
		if (s == null || s.toLowerCase().equals("null")) {
			return null;
		}
		return Timestamp.valueOf(s);
	}

	/**
	 * Rows live only in the in-memory list, so there is nothing to release.
	 */
	@Override
	public void close() throws SQLException {
		// Nothing to do
	}
}
