/*
 * Checks how StatementAnalyser reads the type and table of a SQL statement, and how
 * CacheableStatementDetector uses them to decide what may be cached. Table names come back in
 * upper case whatever case, spacing or line breaks the statement uses.
 */
package com.selroto.sql.cachedetect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatementAnalyserTest {

	/**
	 * Only JOB and CUSTOMER may be cached, so ADDRESS below is refused even with a WHERE clause.
	 */
	private static final List<String> TABLES = Arrays.asList("JOB", "CUSTOMER");

	@Test
	void typeAndTableOfEachKindOfStatement() throws SQLException {
		// Leading and trailing spaces, a tab, runs of spaces and lower case still give SELECT and
		// the table JOB.
		StatementAnalyser select = new StatementAnalyser("  select *\tfrom   job   where id_job = ? ");
		assertTrue(select.isSelectStatement());
		assertEquals(StatementAnalyser.SELECT, select.getStatementType());
		assertEquals("JOB", select.getTableName());
		// LF and CRLF line breaks count as spaces.
		assertEquals("JOB", new StatementAnalyser("SELECT\n*\r\nFROM job\nWHERE id_job = ?").getTableName());

		StatementAnalyser insert = new StatementAnalyser("INSERT INTO JOB VALUES(?, ?)");
		assertTrue(insert.isInsertStatement());
		assertEquals("JOB", insert.getTableName());
		// A column list right after the table name is not taken as part of the name.
		assertEquals("JOB", new StatementAnalyser("INSERT INTO JOB (id_job, file_name) VALUES (?, ?)").getTableName());

		StatementAnalyser update = new StatementAnalyser("UPDATE CUSTOMER SET email = ? WHERE id_customer = ?");
		assertTrue(update.isUpdateStatement());
		assertEquals("CUSTOMER", update.getTableName());
		// ASSET ends with SET and SETTING starts with it, so the keyword must be found as a whole
		// word, not inside the table name.
		assertEquals("ASSET", new StatementAnalyser("UPDATE ASSET SET id = 1").getTableName());
		assertEquals("SETTING", new StatementAnalyser("UPDATE SETTING SET id = 1").getTableName());

		StatementAnalyser delete = new StatementAnalyser("DELETE FROM JOB WHERE id_job = ?");
		assertTrue(delete.isDeleteStatement());
		assertEquals("JOB", delete.getTableName());

		StatementAnalyser drop = new StatementAnalyser("DROP TABLE JOB");
		// A type that is none of the four gives 0 and no table, without an exception.
		assertEquals(0, drop.getStatementType());
		assertNull(drop.getTableName());
		// An UPDATE without SET and a SELECT without FROM are rejected with SQLException.
		assertThrows(SQLException.class, () -> new StatementAnalyser("UPDATE JOB"));
		assertThrows(SQLException.class, () -> new StatementAnalyser("SELECT 1"));
	}

	@Test
	void onlyAFilteredSelectOnOneListedTableIsCacheable() throws SQLException {
		CacheableStatementDetector cacheable = new CacheableStatementDetector("SELECT * FROM JOB WHERE id_job = ?", TABLES);
		assertTrue(cacheable.isTableCacheable());
		assertTrue(cacheable.isStatementCacheable());

		// Without a WHERE clause, a select on a listed table is not cacheable.
		assertFalse(new CacheableStatementDetector("SELECT * FROM JOB", TABLES).isStatementCacheable());
		assertFalse(new CacheableStatementDetector("SELECT * FROM JOB, CUSTOMER WHERE JOB.id_customer = CUSTOMER.id_customer", TABLES).isStatementCacheable());
		// A JOIN is refused even with a WHERE clause, like the two tables listed with a comma
		// above.
		assertFalse(new CacheableStatementDetector("SELECT * FROM JOB JOIN CUSTOMER ON 1 = 1 WHERE 1 = 1", TABLES).isStatementCacheable());
		assertFalse(new CacheableStatementDetector("SELECT * FROM ADDRESS WHERE id_address = ?", TABLES).isStatementCacheable());

		CacheableStatementDetector update = new CacheableStatementDetector("UPDATE JOB SET job_status = 2 WHERE id_job = 1", TABLES);
		assertFalse(update.isStatementCacheable());
		// The write itself is not cacheable, but its table is. That is what lets an update on JOB
		// purge JOB's cached selects.
		assertTrue(update.isTableCacheable());
		assertEquals(CacheableStatementDetector.UPDATE, update.getStatementType());
	}
}
