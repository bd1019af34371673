package com.evsazo.stubs;

import com.evsazo.database.Customer;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;

import com.sun.net.httpserver.HttpServer;

/**
 * The Simplify Post server stand-in on the test database, on a free port, with its customers'
 * folders and installer folder in a temporary folder, and a customer with 100 euros of credit.
 */
public class StandIns {

	public final File folder;
	public final HttpServer server;
	public final String host;
	public final Customer customer;

	public StandIns() throws Exception {
		folder = Files.createTempDirectory("stand-ins").toFile();
		System.setProperty("user_dir_root", new File(folder, "users").toString());
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = SimplifyPostServer.start(port, TestDatabase.URL + "?stringtype=unspecified", new File(folder, "installer"));
		host = "http://localhost:" + port + SimplifyPostServer.CONTEXT;
		try (Connection connection = TestDatabase.connect()) {
			customer = TestRows.customerWithBill(connection, 1, "100", "0");
		}
	}

	public void stop() {
		server.stop(0);
	}
}
