package com.selroto.sql.cache;

import com.selroto.sql.wrap.AbstractStatement;
import com.selroto.utilx.cache.CacheResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Statement whose queries are served from the shared CacheResultSet, keyed by their text; the
 * first run of a query fills the cache.
 */
public class StatementCache extends AbstractStatement {

	private CacheResultSet cache = new CacheResultSet();

	public StatementCache(Statement statement) throws SQLException {
		super(statement);
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		// The key is the exact text, so queries differing only in spacing or case are cached
		// apart.
		ResultSet cached = cache.get(sql);
		if (cached != null) {
			return cached;
		}
		return cache.put(sql, super.executeQuery(sql));
	}

	/**
	 * Closes the wrapped statement, even where a subclass makes close() a no-op.
	 */
	public void forceClose() throws SQLException {
		// Calls the AbstractStatement close directly, skipping any override in a subclass.
		super.close();
	}
}
