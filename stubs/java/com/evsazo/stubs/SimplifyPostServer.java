/*
 * STAND-IN for the Simplify Post server, which can't be had. It speaks, on 127.0.0.1, the HTTP
 * protocol of the client's ServerCaller, HttpTransferOne and ConnectionHttp, on the simplify_post
 * PostgreSQL database, and hands the work on to the project's server-side classes:
 *   POST <context>/do/ServerClientLogin   login and password checked against CUSTOMER, new token
 *   POST <context>/do/ServerFileUpload    a customer's file, kept in ServerParms.getUserDir(login)
 *   POST <context>/do/ServerFileDownload  the raw bytes of a customer's file
 *   POST <context>/do/ServerCallerRecv    a static method of com.evsazo.server.invoke.*
 *   POST <context>/do/SqlHttpServer       a SQL statement, with SqlExecutor's parameters
 *   GET  <context>/installer/<name>       an installer of the installer folder
 * Framed replies start with SEND_OK or SEND_FAILED; an unknown token gets
 * INVALID_LOGIN_OR_PASSWORD.
 *
 * Start: mvn exec:java -Dexec.mainClass=com.evsazo.stubs.SimplifyPostServer
 *        [-Dexec.args="<port> <jdbc url> <installer folder>"]
 */
package com.evsazo.stubs;

import com.evsazo.parms.ServerParms;
import com.selroto.sql.http.server.SqlExecutor;
import com.selroto.sql.http.util.TransportConverter;
import com.selroto.utilx.http.UtilBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.lang.StringEscapeUtils;

public class SimplifyPostServer {

	public static final int DEFAULT_PORT = 8085;
	public static final String CONTEXT = "/courrier_en_ligne";
	public static final String DEFAULT_DATABASE = "jdbc:postgresql://localhost:5432/simplify_post?stringtype=unspecified";
	public static final String DEFAULT_INSTALLER_FOLDER = "/var/lib/simplify_post/installer";

	private static final String SEND_OK = "SEND_OK\n";
	private static final String SEND_FAILED = "SEND_FAILED ERR_JAVA_EXCEPTION\n";
	private static final String INVALID = "INVALID_LOGIN_OR_PASSWORD";
	private static final String INVOKE_PACKAGE = "com.evsazo.server.invoke.";

	private static String databaseUrl = DEFAULT_DATABASE;
	private static File installerFolder = new File(DEFAULT_INSTALLER_FOLDER);
	/** token -> login */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

	public static File getInstallerFolder() {
		return installerFolder;
	}

	static Connection getConnection() throws SQLException {
		return DriverManager.getConnection(databaseUrl, "postgres", "");
	}

	public static HttpServer start(int port, String database, File installers) throws IOException {
		databaseUrl = database;
		installerFolder = installers;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CONTEXT, SimplifyPostServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String database = args.length > 1 ? args[1] : DEFAULT_DATABASE;
		File installers = new File(args.length > 2 ? args[2] : DEFAULT_INSTALLER_FOLDER);
		start(port, database, installers);
		System.out.println("Simplify Post server stand-in at http://localhost:" + port + CONTEXT + ", database " + database
				+ ", installers in " + installers + ", customers' folders " + ServerParms.getUserDir("<login>"));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith(CONTEXT + "/installer/")) {
				File file = new File(installerFolder, new File(path).getName());
				reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			} else if (path.endsWith("/do/ServerClientLogin")) {
				Map<String, String> form = form(exchange);
				reply(exchange, login(base64(form.get("login")), base64(form.get("password"))));
			} else if (path.endsWith("/do/ServerFileUpload")) {
				reply(exchange, upload(exchange));
			} else if (path.endsWith("/do/ServerFileDownload")) {
				download(exchange, form(exchange));
			} else if (path.endsWith("/do/ServerCallerRecv")) {
				reply(exchange, call(form(exchange)));
			} else if (path.endsWith("/do/SqlHttpServer")) {
				reply(exchange, sql(form(exchange)));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		} catch (Exception e) {
			reply(exchange, SEND_FAILED + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		reply(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The fields of an application/x-www-form-urlencoded body (ISO-8859-1, as the client sends it) */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
			}
		}
		return fields;
	}

	private static String base64(String value) {
		return value == null ? null : new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
	}

	/** @return the login when the token was given to it, else null */
	private static String loggedIn(String login, String token) {
		return login != null && token != null && login.equals(TOKENS.get(token)) ? login : null;
	}

	private static String login(String login, String password) throws SQLException {
		try (Connection connection = getConnection();
				PreparedStatement prep = connection.prepareStatement("SELECT id_customer FROM customer WHERE login = ? AND password = ?")) {
			prep.setString(1, login);
			prep.setString(2, password);
			if (login == null || password == null || !prep.executeQuery().next()) {
				return SEND_OK + INVALID;
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, login);
		return SEND_OK + "OK " + token;
	}

	private static String upload(HttpExchange exchange) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).getBytes(StandardCharsets.ISO_8859_1);
		MultipartStream multipart = new MultipartStream(exchange.getRequestBody(), boundary, 4096, null);
		Map<String, String> fields = new HashMap<String, String>();
		byte[] content = null;
		boolean next = multipart.skipPreamble();
		while (next) {
			String headers = multipart.readHeaders();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			multipart.readBodyData(data);
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				content = data.toByteArray();
			} else {
				fields.put(name, data.toString("US-ASCII").trim());
			}
			next = multipart.readBoundary();
		}
		String login = loggedIn(base64(fields.get("login")), fields.get("token"));
		if (login == null) {
			return SEND_OK + INVALID;
		}
		File file = new File(ServerParms.getUserDir(login), new File(base64(fields.get("filename"))).getName());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content == null ? new byte[0] : content);
		return SEND_OK + "OK";
	}

	private static void download(HttpExchange exchange, Map<String, String> form) throws IOException {
		String login = loggedIn(base64(form.get("login")), form.get("token"));
		if (login == null) {
			reply(exchange, INVALID);
			return;
		}
		File file = new File(ServerParms.getUserDir(login), new File(base64(form.get("filename"))).getName());
		if (!file.isFile()) {
			reply(exchange, SEND_FAILED + "java.io.FileNotFoundException: " + file.getName());
			return;
		}
		reply(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	/**
	 * Calls the static method of the invoke class whose parameters, leaving out those of type
	 * Connection, match the arguments sent, leaving out ConnectionDummy ones; the Connection
	 * parameters receive the server's own connection.
	 */
	private static String call(Map<String, String> form) throws Exception {
		if (loggedIn(base64(form.get("login")), form.get("token")) == null) {
			return SEND_OK + INVALID;
		}
		String className = form.get("class_name");
		if (!className.startsWith(INVOKE_PACKAGE)) {
			throw new ClassNotFoundException(className);
		}
		List<String> types = UtilBuilder.toListOfStrings(form.get("params_types"));
		List<String> values = UtilBuilder.toListOfStrings(form.get("params_values"));
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < types.size(); i++) {
			if (!types.get(i).endsWith(".ConnectionDummy")) {
				args.add(base64(values.get(i)));
			}
		}
		for (Method method : Class.forName(className).getMethods()) {
			Class<?>[] parameters = method.getParameterTypes();
			int connections = 0;
			for (Class<?> p : parameters) {
				if (p == Connection.class) connections++;
			}
			if (!method.getName().equals(form.get("method_name")) || !Modifier.isStatic(method.getModifiers())
					|| parameters.length - connections != args.size()) {
				continue;
			}
			try (Connection connection = getConnection()) {
				Object[] actual = new Object[parameters.length];
				int arg = 0;
				for (int i = 0; i < parameters.length; i++) {
					Class<?> p = parameters[i];
					if (p == Connection.class) {
						actual[i] = connection;
					} else if (p == int.class || p == Integer.class) {
						actual[i] = Integer.valueOf(args.get(arg++));
					} else if (p == boolean.class || p == Boolean.class) {
						actual[i] = Boolean.valueOf(args.get(arg++));
					} else {
						actual[i] = args.get(arg++);
					}
				}
				return SEND_OK + method.invoke(null, actual);
			}
		}
		throw new NoSuchMethodException(className + "." + form.get("method_name") + " with " + args.size() + " parameters");
	}

	private static String sql(Map<String, String> form) throws SQLException {
		if (loggedIn(form.get("login"), form.get("token")) == null) {
			return SEND_OK + INVALID;
		}
		String sql = StringEscapeUtils.unescapeHtml(form.get("string"));
		try (Connection connection = getConnection()) {
			Statement statement;
			boolean isQuery;
			if ("action_sql_pre_statement".equals(form.get("action"))) {
				PreparedStatement prep = connection.prepareStatement(sql);
				new SqlExecutor().setStatementParameters(prep, UtilBuilder.toListOfMaps(form.get("string2")));
				isQuery = prep.execute();
				statement = prep;
			} else {
				statement = connection.createStatement();
				isQuery = statement.execute(sql);
			}
			if (!isQuery) {
				return SEND_OK + statement.getUpdateCount();
			}
			return SEND_OK + rows(statement.getResultSet());
		}
	}

	/** The rows as ResultSetHttp reads them: lower-case labels, text values in transport format, SQL NULL as null */
	private static String rows(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		while (rs.next()) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				Object value = rs.getObject(i);
				String text = value == null ? "null"
						: value instanceof String ? TransportConverter.toTransportFormat((String) value) : value.toString();
				row.put(md.getColumnLabel(i).toLowerCase(), text);
			}
			rows.add(row);
		}
		return rows.toString();
	}
}
