package com.selroto.sql.cache;

import com.selroto.sql.wrap.AbstractPreparedStatement;
import com.selroto.utilx.cache.CacheResultSet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Prepared statement whose queries are served from the shared CacheResultSet, keyed by the
 * statement text followed by the parameter values set with setInt, setString, setTimestamp and
 * setBoolean; the first run of a query fills the cache.
 */
public class PreparedStatementCache extends AbstractPreparedStatement {

	private CacheResultSet cache = new CacheResultSet();
	private String sql;
	private SortedMap<Integer, Object> parameterValues = new TreeMap<Integer, Object>();

	public PreparedStatementCache(PreparedStatement preparedStatement, String sql) throws SQLException {
		super(preparedStatement);
		this.sql = sql;
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		// TreeMap prints values by parameter index, for example "... {1=42, 2=abc}". The order in
		// which setters ran does not change the key.
		String key = sql + " " + parameterValues;
		ResultSet cached = cache.get(key);
		if (cached != null) {
			return cached;
		}
		// Only parameters set through the four setters below enter the key. Values set with any
		// other setter do not.
		return cache.put(key, super.executeQuery());
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		super.setInt(parameterIndex, x);
		// The value is recorded after the wrapped statement accepted it, so a rejected value is
		// not recorded.
		parameterValues.put(parameterIndex, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		super.setString(parameterIndex, x);
		parameterValues.put(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		super.setTimestamp(parameterIndex, x);
		parameterValues.put(parameterIndex, x);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		super.setBoolean(parameterIndex, x);
		parameterValues.put(parameterIndex, x);
	}
}
