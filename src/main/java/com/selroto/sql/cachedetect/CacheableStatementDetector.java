package com.selroto.sql.cachedetect;

import com.selroto.utilx.Debug;

import java.sql.SQLException;
import java.util.List;

/**
 * Decides from one SQL string whether its result may be served from the cache, and names the
 * single table it touches.
 */
public class CacheableStatementDetector {
	
	private boolean CM_DEBUG = Debug.isSet(this);
	
	public static final int DELETE = 1;
	public static final int INSERT = 2;
	public static final int SELECT = 3;
	public static final int UPDATE = 4;
	
	
	
	private String m_sql = null;
	private List<String> m_liTable = null;
	private String m_sTableName = null;
	StatementAnalyser m_statAnalyser = null;
	
	/**
	 * Parsing happens here, so a malformed DELETE, INSERT, SELECT or UPDATE throws SQLException
	 * before any check runs; any other statement has no table name and is not cacheable.
	 */
	public CacheableStatementDetector(String sql, List<String> liTable) throws SQLException {
		m_sql = sql;
		m_statAnalyser = new StatementAnalyser(sql);
		m_liTable = liTable;
		m_sTableName = m_statAnalyser.getTableName();
	}
	
	public int getStatementType() {
		return m_statAnalyser.getStatementType();
	}
	
	/** getTableName
	 * 
	 * @return tableName
	 */
	public String getTableName() throws SQLException {
		return m_sTableName;
	}
	
	/**
	 * Exact, case-sensitive match against the list; the analysed name is upper case, so list
	 * entries must be upper case too.
	 */
	public boolean isTableCacheable() throws SQLException {
		
		return m_liTable.contains(m_sTableName);
		
	}
	
	/**
	 * isStatementCacheable returns whether or not the passed Statement is cacheable
	 */
	public boolean isStatementCacheable() throws SQLException {
	
		// Cacheable statements must be SELECT statements only
		if(!m_statAnalyser.isSelectStatement()) {
			return false;
		}
		
		// Cacheable statements must have a WHERE CLAUSE
		if(m_sql.indexOf(" WHERE ") == -1) { // ************* MAJOR - Should really make this case in sensitive
			return false;
		}
		
		// Cacheable statements must have a FROM Clause followed by ONE and only one table
		// Cannot have JOINS NOR can be prefaced with multiple tables
		if(m_sTableName.indexOf(" JOIN ") != -1) {
			return false;
		}
		if(m_sTableName.indexOf(",") != -1) {
			return false;
		}
		
		// And, only if the table name is in the list of cacheable tables
		boolean bIsTableCacheable = isTableCacheable();
		if(!bIsTableCacheable) {
			return false;
		}
		
		return true;
	} // isStatementCacheable
	
	
	
	private void debugPrintln(String sIn) {
	
		if(!CM_DEBUG) {
			return;
		}
		
		System.out.println("DBG> " + sIn);
	}

}
