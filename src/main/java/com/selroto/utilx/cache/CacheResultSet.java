package com.selroto.utilx.cache;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * The store of cached query results, keyed by statement text. The store is shared: every
 * instance sees the same results, so a new instance can purge what the statements cached.
 */
public class CacheResultSet {

	/**
	 * The map is static, so every instance shares one store. Hashtable synchronises each single
	 * call, but not a sequence such as a get followed by a put.
	 */
	private static final Hashtable<String, CachedRowSet> CACHE = new Hashtable<String, CachedRowSet>();

	/**
	 * @return the cached statement texts
	 */
	public Enumeration<String> keys() {
		return CACHE.keys();
	}

	public void remove(String key) {
		CACHE.remove(key);
	}

	/**
	 * @return a fresh copy of the result cached under the key, positioned before its first row,
	 *         or null when none is cached
	 */
	public ResultSet get(String key) throws SQLException {
		CachedRowSet cached = CACHE.get(key);
		// Callers receive a copy, so moving its cursor or closing it leaves the cached rows intact
		// for the next caller.
		return cached == null ? null : cached.createCopy();
	}

	/**
	 * Reads the whole result set into the cache under the key, and closes it.
	 * 
	 * @return a copy of the cached result, positioned before its first row
	 */
	public ResultSet put(String key, ResultSet resultSet) throws SQLException {
		CachedRowSet cached = RowSetProvider.newFactory().createCachedRowSet();
		cached.populate(resultSet);
		// The source is closed only after populate succeeds. If populate throws, the source stays
		// open and nothing is cached.
		resultSet.close();
		CACHE.put(key, cached);
		return cached.createCopy();
	}
}
