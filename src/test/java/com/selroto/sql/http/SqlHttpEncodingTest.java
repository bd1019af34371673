/*
 * Checks that values survive the text encoding used by the HTTP mode of the SQL classes.
 * Parameters set on PreparedStatementHttp are turned into text, parsed back with UtilBuilder and
 * bound by SqlExecutor on a local database. Result rows written in transport format are read back
 * by ResultSetHttp. HTTP-mode statements close without error and refuse what HTTP mode does not
 * support.
 */
package com.selroto.sql.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selroto.sql.http.server.SqlExecutor;
import com.selroto.sql.http.util.TransportConverter;
import com.selroto.sql.test.SqlExecutorTestLocal;
import com.selroto.utilx.http.UtilBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SqlHttpEncodingTest {

	/**
	 * Each value holds something the list-of-maps text could mistake for its own syntax: a comma,
	 * braces and '=', an empty value, edge spaces, a line break, '%' and non-ASCII characters, and
	 * the word null before ']'.
	 */
	private static final String[] AWKWARD = { "1 rue X, 75001 Paris", "{a=b}", "", "  padded  ", "two\r\nlines",
			"100% + é ’", "null]" };

	@Test
	void parametersSetOverHttpAreBoundOnTheServer() throws Exception {
		// The path of PreparedStatementHttp.main
		String order = "select id, city from center where id > ?  and city != ? and created < ?";
		// The statement is never executed here, so it is given no connection; only its parameters
		// are turned into text.
		PreparedStatementHttp prepHttp = new PreparedStatementHttp(null, order);
		prepHttp.setInt(1, 1);
		prepHttp.setString(2, "Paris, {Île}=");
		prepHttp.setTimestamp(3, Timestamp.valueOf("2008-10-10 14:03:00.0"));
		// One map per parameter, parsed the way the server's SQL handler parses them.
		List<Map<String, String>> parameters = UtilBuilder.toListOfMaps(prepHttp.parametersToString());

		try (Connection connection = new SqlExecutorTestLocal().getConnection()) {
			Statement st = connection.createStatement();
			st.executeUpdate("CREATE TEMP TABLE center (id int, city varchar(40), created timestamp)");
			st.executeUpdate("INSERT INTO center VALUES (1, 'Lyon', '2008-01-01'), (2, 'Paris, {Île}=', '2008-01-01'),"
					+ " (3, 'Nantes', '2008-01-01'), (4, 'Lille', '2009-01-01')");
			PreparedStatement prep = connection.prepareStatement(order);
			new SqlExecutor().setStatementParameters(prep, parameters);
			ResultSet rs = prep.executeQuery();
			// Row 1 fails id > 1, row 2 passes only if the city came back exactly as set, and row
			// 4 fails created < 2008-10-10 14:03, leaving only row 3, Nantes.
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			assertEquals("Nantes", rs.getString(2));
			assertFalse(rs.next());
		}
	}

	@Test
	void resultRowsComeBackWithTheirOriginalValues() throws SQLException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < AWKWARD.length; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id_job", Integer.toString(i));
			// Text values go through the transport format as the server writes them; the other
			// columns stay plain, and row 0 carries the word null for its date and bill.
			row.put("address", TransportConverter.toTransportFormat(AWKWARD[i]));
			row.put("mailed_date", i == 0 ? "null" : "2008-10-10 14:03:00.0");
			row.put("is_signed", "true");
			row.put("id_bill", i == 0 ? "null" : "7");
			rows.add(row);
		}

		// The toString of a list of maps gives the [{key=value, ...}, ...] text that ResultSetHttp
		// parses.
		ResultSetHttp rs = new ResultSetHttp(rows.toString());
		for (int i = 0; i < AWKWARD.length; i++) {
			assertTrue(rs.next());
			// The label is written in upper case but stored in lower case, so lookup ignores case.
			assertEquals(i, rs.getInt("ID_JOB"));
			assertEquals(AWKWARD[i], rs.getString("address"));
			// Column 2 is address because the LinkedHashMap keeps insertion order.
			assertEquals(AWKWARD[i], rs.getString(2));
			assertEquals(i == 0 ? null : Timestamp.valueOf("2008-10-10 14:03:00.0"), rs.getTimestamp("mailed_date"));
			assertTrue(rs.getBoolean(4));
			// The null bill of row 0 reads as 0 through both getInt and getLong.
			assertEquals(i == 0 ? 0 : 7, rs.getInt(5));
			assertEquals(i == 0 ? 0 : 7, rs.getLong("id_bill"));
		}
		assertFalse(rs.next());
		// An empty list gives a result set with no rows.
		assertFalse(new ResultSetHttp("[]").next());
	}

	@Test
	void httpModeStatementsCloseQuietlyAndRefuseWhatHttpDoesNotSupport() throws SQLException {
		// Close on both kinds of statement returns without throwing. After close, setLong throws.
		// commit and getStatement are refused with SQLException.
		ConnectionHttp connection = new ConnectionHttp("http://localhost:1", "/do/SqlHttpServer", "login", "token", null);
		PreparedStatement prep = connection.prepareStatement("SELECT * FROM JOB WHERE id_job = ? ");
		prep.close();
		connection.createStatement().close();
		assertThrows(SQLException.class, () -> prep.setLong(1, 1L));
		assertThrows(SQLException.class, () -> connection.commit());
		assertThrows(SQLException.class, () -> new ResultSetHttp("[{a=1}]").getStatement());
	}
}
