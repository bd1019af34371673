package com.selroto.sql.cachedetect;

import com.selroto.utilx.Debug;
import com.selroto.utilx.cache.CacheResultSet;

import java.util.Enumeration;

/**
 * Drops every cached result whose statement text mentions a given table.
 */
public class PurgeCachedTableMgr {
	
	private boolean CM_DEBUG = Debug.isSet(this);
	
	private String m_sTable = null;
	
	public PurgeCachedTableMgr(String sTable) {
		m_sTable = sTable;
	}
	
	// *************************** move this to the packege where it is used
	public void purge() {
	
		debugPrintln("Preparing to purge...");
		// iterate through the cached names	
		CacheResultSet cachedResultSet = new CacheResultSet();
		String sCachedStatement = null;
		Enumeration<String> eCachedResultSet = cachedResultSet.keys();
		while(eCachedResultSet.hasMoreElements()) {
			sCachedStatement = eCachedResultSet.nextElement();
			// match the table name (case insensitive) anywhere within the string
			if(sCachedStatement.toUpperCase().indexOf(m_sTable) != -1) {
				debugPrintln("Statement Purged :" + sCachedStatement + ":");
				// Removal happens while the keys enumeration is still being walked.
				cachedResultSet.remove(sCachedStatement);
			}
		}
		
	}
	
	private void debugPrintln(String sIn) {
		
		if(!CM_DEBUG) {
			return;
		}
			
		System.out.println("DBG> " + sIn);
	} 
	
	
} // end PurgeCachedTableMgr
