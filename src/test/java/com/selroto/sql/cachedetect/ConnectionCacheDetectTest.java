/*
 * Checks that ConnectionCacheDetect answers cacheable selects on listed tables from its cache and
 * drops that cache when a write goes through it. Each test builds a fresh two-row table through a
 * plain connection, raw, and wraps a second connection with the cache. Rows changed through raw do
 * not reach the cache, so a cached read that still returns the old value proves the cache
 * answered. A later read that returns the new value proves the wrapper's own write purged it.
 */
package com.selroto.sql.cachedetect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selroto.sql.test.SqlExecutorTestLocal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConnectionCacheDetectTest {

	/**
	 * Upper-case like the cached selects, yet the DELETE through the wrapper names the table in
	 * lower case and still purges, so table names are matched after upper-casing.
	 */
	private static final List<String> TABLES = Arrays.asList("CACHE_ITEM");

	private Connection raw;
	private ConnectionCacheDetect cached;

	@BeforeEach
	void createTable() throws SQLException {
		raw = new SqlExecutorTestLocal().getConnection();
		Statement st = raw.createStatement();
		st.executeUpdate("DROP TABLE IF EXISTS cache_item");
		st.executeUpdate("CREATE TABLE cache_item (id int, name varchar(20))");
		st.executeUpdate("INSERT INTO cache_item VALUES (1, 'first'), (2, 'second')");
		st.close();
		// Clears whatever is cached for CACHE_ITEM before the wrapper is made, so the first
		// selects of each test read the rows just inserted.
		new PurgeCachedTableMgr("CACHE_ITEM").purge();
		cached = new ConnectionCacheDetect(new SqlExecutorTestLocal().getConnection(), TABLES);
	}

	@AfterEach
	void dropTable() throws SQLException {
		// The table is dropped through raw, which is still open here, before either connection is
		// closed.
		raw.createStatement().executeUpdate("DROP TABLE cache_item");
		raw.close();
		cached.close();
	}

	private String nameById(int id) throws SQLException {
		PreparedStatement prep = cached.prepareStatement("SELECT name FROM CACHE_ITEM WHERE id = ?");
		prep.setInt(1, id);
		ResultSet rs = prep.executeQuery();
		// No matching row gives null, which the insert check relies on for id 3.
		String name = rs.next() ? rs.getString(1) : null;
		rs.close();
		return name;
	}

	/**
	 * Goes through raw, so the cache is not told of the change.
	 */
	private void renameBehindTheCache(int id, String name) throws SQLException {
		PreparedStatement prep = raw.prepareStatement("UPDATE cache_item SET name = ? WHERE id = ?");
		prep.setString(1, name);
		prep.setInt(2, id);
		prep.executeUpdate();
	}

	@Test
	void repeatedSelectIsServedFromTheCacheUntilAWritePurgesIt() throws SQLException {
		assertEquals("first", nameById(1));
		assertEquals("second", nameById(2));
		renameBehindTheCache(1, "changed");
		// Still "first" although the row now says "changed", so this answer came from the cache.
		assertEquals("first", nameById(1));

		PreparedStatement write = cached.prepareStatement("UPDATE CACHE_ITEM SET name = 'written' WHERE id = 2");
		assertEquals(1, write.executeUpdate());

		// The update touched only id 2, yet id 1 now shows raw's change, so a write purges every
		// cached result for the table, not only the rows it changed.
		assertEquals("changed", nameById(1));
		assertEquals("written", nameById(2));

		// Each run of the write purges again; so does an insert that lists its columns.
		renameBehindTheCache(1, "renamed");
		// Executing the same prepared update again purges again.
		assertEquals(1, write.executeUpdate());
		assertEquals("renamed", nameById(1));
		assertNull(nameById(3));
		cached.prepareStatement("INSERT INTO CACHE_ITEM (id, name) VALUES (3, 'third')").executeUpdate();
		// The insert purged the cache, so the lookup of id 3 now finds the new row.
		assertEquals("third", nameById(3));
	}

	@Test
	void statementCachesSelectsAndPurgesOnUpdate() throws SQLException {
		Statement st = cached.createStatement();
		String select = "SELECT name FROM CACHE_ITEM WHERE id = 1";
		ResultSet rs = st.executeQuery(select);
		assertTrue(rs.next());
		assertEquals("first", rs.getString("name"));
		renameBehindTheCache(1, "changed");
		rs = st.executeQuery(select);
		assertTrue(rs.next());
		assertEquals("first", rs.getString(1));

		// A plain Statement purges on executeUpdate as a prepared one does, even with the table
		// named in lower case.
		st.executeUpdate("DELETE FROM cache_item WHERE id = 2");
		rs = st.executeQuery(select);
		assertTrue(rs.next());
		assertEquals("changed", rs.getString(1));

		renameBehindTheCache(1, "batched");
		st.addBatch("DELETE FROM cache_item WHERE id = 2");
		// A batched write purges too: the next select sees "batched".
		st.executeBatch();
		rs = st.executeQuery(select);
		assertTrue(rs.next());
		assertEquals("batched", rs.getString(1));

		// close keeps the statement open; forceClose closes it.
		st.close();
		// close leaves the statement open, so it can still be served after the caller closes it;
		// only forceClose really closes it.
		assertFalse(st.isClosed());
		((StatementCacheDetect) st).forceClose();
		assertTrue(st.isClosed());
	}

	@Test
	void selectsThatAreNotCacheableAlwaysReachTheDatabase() throws SQLException {
		Statement st = cached.createStatement();
		// No WHERE clause, so this select is not cacheable and each run reaches the database: the
		// count goes from 2 to 3 after raw's insert.
		ResultSet rs = st.executeQuery("SELECT count(*) FROM CACHE_ITEM");
		rs.next();
		assertEquals(2, rs.getInt(1));
		renameBehindTheCache(1, "changed");
		raw.createStatement().executeUpdate("INSERT INTO cache_item VALUES (3, 'third')");
		rs = st.executeQuery("SELECT count(*) FROM CACHE_ITEM");
		rs.next();
		assertEquals(3, rs.getInt(1));

		// A statement that begins with WITH still runs and returns its row.
		assertTrue(cached.prepareStatement("WITH c AS (SELECT 1) SELECT * FROM c").executeQuery().next());
	}
}
