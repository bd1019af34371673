package com.selroto.sql.cachedetect;

import com.selroto.sql.cache.ConnectionCache;
import com.selroto.sql.cache.PreparedStatementCache;
import com.selroto.sql.wrap.AbstractPreparedStatement;
import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/** ConnectionCacheDetect - Returns a ConnectionCache that checks to see if a particular
 * 		SQL statement should be HardCache
 *
 */
public class ConnectionCacheDetect extends ConnectionCache {

	private boolean CM_DEBUG = Debug.isSet(this);
	
	private Connection m_connection;
	private List<String> m_liTable;

	
	/** ConnectionCacheDetect 
	 * Creates a ConnectionCache wrapping the given connection
	 */
	public ConnectionCacheDetect(Connection connection, List<String> liTable) {
		// The wrapped connection is kept as well, so statements can bypass the caching layer and
		// go straight to the driver.
		super(connection);
		m_connection = connection;
		m_liTable = liTable;
	}
	

	/** getTables
	 * Returns the list of Tables that are cached
	 * 
	 * @return
	 */
	public List<String> getTables() {
		return m_liTable;
	}
	
	/** createStatement
	 * creates a StatementCacheDetect
	 */
	@Override
	public Statement createStatement() throws SQLException {
		return new StatementCacheDetect(m_connection.createStatement(), m_liTable);
	}
	
	/**
	 * Cacheable SELECTs get a caching wrapper; any other statement on a listed table purges that
	 * table's cached results first, and again each time it runs.
	 */
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {

		CacheableStatementDetector csDetector = new CacheableStatementDetector(sql, m_liTable);
		
		// The table check only runs when the statement counts as cacheable, so the purge below is
		// reached by writes and by non-cacheable SELECTs.
		if(csDetector.isStatementCacheable()) {
			return new PreparedStatementCache(m_connection.prepareStatement(sql), sql);
		}
		
		String sTableName = csDetector.getTableName();

		// **************** if cacheable table (and opcode not SELECT) delete
		if(csDetector.isTableCacheable() && csDetector.getStatementType() != CacheableStatementDetector.SELECT) {
			final PurgeCachedTableMgr pcTableManager = new PurgeCachedTableMgr(sTableName);
			pcTableManager.purge();
			return new AbstractPreparedStatement(m_connection.prepareStatement(sql)) {
				@Override
				public int executeUpdate() throws SQLException {
					pcTableManager.purge();
					return super.executeUpdate();
				}
				@Override
				public boolean execute() throws SQLException {
					pcTableManager.purge();
					return super.execute();
				}
				@Override
				public int[] executeBatch() throws SQLException {
					pcTableManager.purge();
					return super.executeBatch();
				}
			};
		}

		return m_connection.prepareStatement(sql);

	} // prepareStatement
		

	
	private void debugPrintln(String sIn) {
	
		if(!CM_DEBUG) {
			return;
		}
		
		System.out.println("DBG> " + sIn);
	}

	
}
