package com.selroto.sql.cachedetect;

import com.selroto.utilx.Debug;
import com.selroto.utilx.StringMgr;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Normalises one SQL statement and pulls out its type and the table name it refers to.
 */
public class StatementAnalyser {

	private boolean CM_DEBUG = Debug.isSet(this);
	private static final char TAB = '\t';
	private static final char LF = '\n';
	private static final char CR = '\r';
	private static final String COMMA = ",";
	private static final String SPACE = " ";
	private static final String DOUBLE_SPACE = SPACE + SPACE;
	
	/**
	 * Same values as the constants in CacheableStatementDetector, which compares against these
	 * results.
	 */
	public static final int DELETE = 1;
	public static final int INSERT = 2;
	public static final int SELECT = 3;
	public static final int UPDATE = 4;
	
	
	private String m_sql = null;
	private int m_nSqlStatementType = 0;
	private String m_sTableName = null;
	
	// *************** MUST make sure we do not do this for UNICDOE characters - might need copy of lower to upper
	/** StatementAnalyser
	 * 
	 * @param sql
	 * @throws SQLException
	 */
	public StatementAnalyser(String sql) throws SQLException {
		
		// make upper case, trim off extra spaces and replace all forms of white space with a single space
		m_sql = sql.trim();
		m_sql = m_sql.replace(TAB, ' ');
		m_sql = m_sql.replace(LF, ' ');
		m_sql = m_sql.replace(CR, ' ');
		m_sql = m_sql.toUpperCase();
		// Repeated until no run is left, e.g. four spaces become two and then one.
		while(m_sql.indexOf(DOUBLE_SPACE) != -1) {
			m_sql = StringMgr.ReplaceAll(m_sql, DOUBLE_SPACE, SPACE);
		}
		
		
		debugPrintln(":" + m_sql + ":");
		
		// set the SQL Statement Type
		setStatementType();
		// set the table name
		// Save just the name of the table for easy comparison
		setTableName();
	} // StatementAnalyser
	

	/** setStatementType
	 * 
	 */
	private void setStatementType() throws SQLException {
		
		// The trailing space stops words such as "SELECTED" from matching; a statement starting
		// with anything else (CALL, WITH, MERGE, DDL) keeps type 0 and no table name.
		if(m_sql.startsWith("DELETE ")) {
			m_nSqlStatementType = DELETE;
		
		} else if(m_sql.startsWith("INSERT ")) {
			m_nSqlStatementType = INSERT;
			
		} else if(m_sql.startsWith("SELECT ")) {
			m_nSqlStatementType = SELECT;

		} else if(m_sql.startsWith("UPDATE ")) {
			m_nSqlStatementType = UPDATE;

		}
		
	} // setStatementType
	
	/** getStatementType
	 * 
	 * @return
	 */
	public int getStatementType() {
		return m_nSqlStatementType;
	}


	/** isDeleteStatement
	 * returns a boolean indicating if is a DELETE statement
	 * 
	 * @return m_nSqlStament == StatementAnalyser.DELETE
	 */
	public boolean isDeleteStatement() {
		
		// **************** CACHE Need to add this
		if(m_nSqlStatementType == DELETE) {
			return true;
		}
		
		return false;
	}


	
	/** isInsertStatement
	 * returns a boolean indicating if is a INSERT statement
	 * 
	 * @return
	 */
	public boolean isInsertStatement() {
		
		// **************** CACHE Need to add this
		if(m_nSqlStatementType == INSERT) {
			return true;
		}
		
		return false;
	}

	
	/** isSelectStatement
	 * returns a boolean indicating if is a SELECT statement
	 * 
	 * @return m_nSqlStament == StatementAnalyser.SELECT
	 */
	public boolean isSelectStatement() {
		
		if(m_nSqlStatementType == SELECT) {
			return true;
		}
		
		return false;
	}
	
	
	/** isUpdateStatement
	 * returns a boolean indicating if is a UPDATE statement
	 * 
	 * @return
	 */
	public boolean isUpdateStatement() {
		
		// **************** CACHE Need to add this
		if(m_nSqlStatementType == UPDATE) {
			return true;
		}
		
		return false;
	}

	
	/** getDisplayColumnsFromSelect
	 * 
	 * This method will parse a select method and return a list of strings
	 * that represent the column names.  The strings may contain extra spacing.
	 * 
	 * @return List of String objects.
	 */
	public List<String> getDisplayColumnsFromSelect() {
		
		// *********** move this to the cache or DB package
		// often do a statement cachable
		// add methods above
		// move CR to packagae commonsql
		// make constants for decodes and the statements
		
		// is it a select statement?
		if(!isSelectStatement()) {
			throw new IllegalStateException("Not a SQL Statement: " + m_sql);		
		}
		// List to hold all the column objects.
		int nPosSelect = m_sql.indexOf("SELECT") + "SELECT".length() + 1;
		int nPosFrom = m_sql.indexOf("FROM");
		String sTableList = m_sql.substring(nPosSelect, nPosFrom);
		// Splits only on commas, so a function call with several arguments comes back as more than
		// one entry.
		StringTokenizer st = new StringTokenizer(sTableList, COMMA);
		List<String> list = new ArrayList<String>();
		// populate the list with the string objects
		String sToken = null;
		while(st.hasMoreTokens()) {
			sToken = st.nextToken();
			sToken = sToken.trim();
			list.add(sToken);
		}
		
		if(CM_DEBUG) {
			Iterator<String> itColumn = list.iterator();
			String sColumn = null;
			while(itColumn.hasNext()) {
				sColumn = itColumn.next();
				debugPrintln(":" + sColumn + ":");
			}
			return list;

		} else {
			return list;
		}
		
	} // getDisplayColumnsFromSelect
	
	/** removeEndOfSelect
	 * removes the WHERE clause, GROUP BY clause etc.  This will ensure that just
	 * the name of the table is used.
	 * 
	 * @param sql
	 * @return
	 */
	private String removeEndOfSelect(String sql) {
		
		// Only the first keyword in this list that is present is used, not the earliest one in the
		// text, so "T ORDER BY X WHERE" still cuts at WHERE.
		final String[] SQL_END_KEYWORDS = {" WHERE ", " GROUP BY ", " HAVING ", " ORDER BY ", " LIMIT ", " OFFSET "};
		int nPosKeyWord = 0;
		for(int i=0; i<SQL_END_KEYWORDS.length; i++) {
			nPosKeyWord = sql.indexOf(SQL_END_KEYWORDS[i]);
			if(nPosKeyWord != -1) {
				sql = sql.substring(0, nPosKeyWord);
				return sql;
			}
		}
		return sql;
	} // removeEndOfSelect
	
	
	
	/* setTableName
	 * 
	 * parse through the SQL statement only and extract the full name of the table
	 * into m_sTableName
	 */
	private void setTableName() throws SQLException {
		
		// ************************************ Needs to handle quotes some day may move this to a string mgr
		
		// DELETE - get everything after the FROM keyword -- return IMMEDIATE string from FROM to end of string
		if(m_nSqlStatementType==DELETE) {
			int nPosFrom = m_sql.indexOf(" FROM ");
			debugPrintln("nPosFrom    :" + nPosFrom + ":");
			if(nPosFrom == -1) {
				throw new SQLException("CM - DELETE Statement does not contain a FROM clause: " + m_sql);
			}
			String sStartAtFrom = m_sql.substring(nPosFrom);
			// For "DELETE FROM T WHERE X=1" this leaves "T".
			m_sTableName = sStartAtFrom.substring(" FROM ".length());
			int nPosWhere = 0;
			nPosWhere = m_sTableName.indexOf(" WHERE ");
			if(nPosWhere != -1) {
				m_sTableName = m_sTableName.substring(0, nPosWhere);					
			}
			debugPrintln("sStartAtFrom :" + sStartAtFrom + ":");
			
			// INSERT get everything between INTO keyword and VALUES
		} else if(m_nSqlStatementType==INSERT) {
			int nPosInto = m_sql.indexOf(" INTO ");
			int nPosValues = 0;
			debugPrintln("nPosInto    :" + nPosInto + ":");
			if(nPosInto == -1) {
				throw new SQLException("CM - INSERT Statement doe not contain a INTO clause: " + m_sql);
			}
			// This will remove anything before the Table name inlcuding the word into
			String sStartAtInto = null;
			sStartAtInto = m_sql.substring(nPosInto);
			m_sTableName = sStartAtInto.substring(" INTO ".length());
			// Normalise the XXX VALUES(...) form to XXX VALUES (...)
			m_sTableName = StringMgr.ReplaceAll(m_sTableName, " VALUES(", " VALUES (");
			// Remove the VALUES clause which contains NO table names
			nPosValues = m_sTableName.indexOf(" VALUES ");
			debugPrintln("nPosValues    :" + nPosValues + ":");
			if(nPosValues == -1) {
				throw new SQLException("CM - INSERT Statement doe not contain a VALUES clause: " + m_sql);
			}
			m_sTableName = m_sTableName.substring(0, nPosValues);
			// Drop any column list, so "INSERT INTO T (A) VALUES (1)" gives "T".
			int nPosColumns = m_sTableName.indexOf("(");
			if(nPosColumns != -1) {
				m_sTableName = m_sTableName.substring(0, nPosColumns).trim();
			}

		} else if(m_nSqlStatementType==SELECT) {
			int nPosFrom = m_sql.indexOf(" FROM ");
			if(nPosFrom == -1) {
				throw new SQLException("CM - SELECT Statement does not contain a FROM clause: " + m_sql);
			}
			String sStartAtFrom = m_sql.substring(nPosFrom);
			m_sTableName = sStartAtFrom.substring(" FROM ".length());
			m_sTableName = m_sTableName.trim();
			m_sTableName = removeEndOfSelect(m_sTableName);
			
		} else if(m_nSqlStatementType==UPDATE) {
			// Remove the word UPDATE from the statement and pase
			m_sTableName = m_sql.substring("UPDATE".length() + 1);
			// Remove the set portion of the statement
			// *********************** there must be a better way to do this besides doing a SEPARATE look ups for the string SET -> MAJOR
			int nPosSet = m_sTableName.indexOf(" SET ");
			debugPrintln("nPosSet    :" + nPosSet + ":");
			if(nPosSet == -1) {
				throw new SQLException("CM - UPDATE Statement does not contain a SET clause: " + m_sql);
			}
			// " SET " starts at the space after the table name
			m_sTableName = m_sTableName.substring(0, nPosSet);
			
		}
		
	} // setTableName

	/** getTableName
	 * 
	 * @return tableName
	 */
	public String getTableName() throws SQLException {
		return m_sTableName;
	}
	

	
	private void debugPrintln(String sIn) {
	
		if(!CM_DEBUG) {
			return;
		}
			
		System.out.println("DBG> " + sIn);
	}	
	
	/**
	 * Runs the column parser on a sample SELECT; the columns are only shown through debug output.
	 */
	public static void main(String[] args) throws Exception {

		String sSelect = "SELECT RACK_ID AS RD_RACK_ID_1, RACK_ADDR , UPPER(RACK_DB_URI) FROM RACK_DIRECTORY WHERE RACK_ID = 1";
		StatementAnalyser stAnalyser = new StatementAnalyser(sSelect);
		
		stAnalyser.getDisplayColumnsFromSelect();
	}


}
