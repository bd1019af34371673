package com.selroto.sql.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connection to the local test database, on which SqlExecutor is tried without the HTTP layer.
 */
public class SqlExecutorTestLocal {

	public static final String URL = "jdbc:postgresql://localhost:5432/test";
	public static final String USER = "postgres";
	public static final String PASSWORD = "";

	public Connection getConnection() throws SQLException {
		// No Class.forName is done here, so the PostgreSQL driver has to be on the class path for
		// DriverManager to find it.
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}
}
