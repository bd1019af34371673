package com.evsazo.database;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A fresh simplify_post_test database on the local PostgreSQL, made once per test run from the
 * schema shipped with the code.
 */
public class TestDatabase {

	public static final String NAME = "simplify_post_test";
	public static final String URL = "jdbc:postgresql://localhost:5432/" + NAME;

	/**
	 * Static and only changed inside the synchronized connect, so the database is dropped and
	 * rebuilt once per JVM; later calls see the rows earlier tests left.
	 */
	private static boolean created = false;

	public static synchronized Connection connect() throws Exception {
		if (!created) {
			try (Connection admin = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "postgres", "")) {
				Statement st = admin.createStatement();
				// FORCE ends sessions still open on the old database, which would otherwise make
				// the drop fail.
				st.executeUpdate("DROP DATABASE IF EXISTS " + NAME + " WITH (FORCE)");
				st.executeUpdate("CREATE DATABASE " + NAME);
			}
			try (Connection connection = DriverManager.getConnection(URL, "postgres", "")) {
				String schema = new String(Files.readAllBytes(Paths.get("src/main/sql/simplify_post.sql")), StandardCharsets.UTF_8);
				// The whole schema file goes in one execute call as a single multi-statement
				// string.
				connection.createStatement().execute(schema);
			}
			created = true;
		}
		// Every call returns a new connection that the caller must close.
		return DriverManager.getConnection(URL, "postgres", "");
	}

	/** Runs plain SQL, for the rows a test starts from. */
	public static void execute(Connection connection, String sql) throws SQLException {
		try (Statement st = connection.createStatement()) {
			st.execute(sql);
		}
	}
}
