package com.selroto.sql.http.server;

import com.selroto.sql.http.util.TransportConverter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Server side of the SQL-over-HTTP exchange: runs on the server's own connection what
 * PreparedStatementHttp sends.
 */
public class SqlExecutor {

	/**
	 * Binds the parameters of a prepared statement, as UtilBuilder.toListOfMaps parses them from
	 * PreparedStatementHttp.parametersToString(): the map at list position i holds parameter i+1,
	 * as one entry whose key is the value and whose value is its type, "int", "String" (in
	 * transport format) or "Timestamp".
	 */
	public void setStatementParameters(PreparedStatement prep, List<Map<String, String>> parameters) throws SQLException {
		// JDBC indexes start at 1, so list position 0 binds parameter 1.
		int index = 1;
		for (Map<String, String> parameter : parameters) {
			for (Map.Entry<String, String> entry : parameter.entrySet()) {
				String value = entry.getKey();
				String type = entry.getValue();
				if (type.equals("int")) {
					// Non-numeric text throws NumberFormatException, not SQLException.
					prep.setInt(index, Integer.parseInt(value));
				} else if (type.equals("String")) {
					prep.setString(index, TransportConverter.fromTransportFormat(value));
				} else if (type.equals("Timestamp")) {
					// Timestamp.valueOf takes only "yyyy-mm-dd hh:mm:ss[.f]", e.g. "2008-01-01
					// 00:00:00"; anything else throws IllegalArgumentException.
					prep.setTimestamp(index, Timestamp.valueOf(value));
				} else {
					throw new SQLException("Unknown parameter type " + type + " for parameter " + index);
				}
			}
			// The index moves once per map, not per entry, so an empty map still uses up an index.
			index++;
		}
	}
}
