package com.selroto.sql.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens the JDBC connection an ini file describes, in java.util.Properties form:
 * <pre>
 * driver=org.postgresql.Driver
 * url=jdbc:postgresql://localhost:5432/simplify_post
 * user=postgres
 * password=
 * </pre>
 * A sample, connectionbroker.ini, ships with the code.
 */
public class ConnectionLoader {

	private final Properties properties = new Properties();

	public ConnectionLoader(File iniFile) throws IOException {
		InputStream in = new FileInputStream(iniFile);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public Connection getConnection() throws ClassNotFoundException, SQLException {
		String driver = properties.getProperty("driver");
		// A blank or missing driver skips explicit loading and leaves it to DriverManager's own
		// discovery.
		if (driver != null && driver.trim().length() > 0) {
			Class.forName(driver.trim());
		}
		// Values are trimmed because Properties keeps trailing spaces; a missing user or password
		// is passed as "".
		return DriverManager.getConnection(properties.getProperty("url").trim(),
				properties.getProperty("user", "").trim(), properties.getProperty("password", "").trim());
	}
}
