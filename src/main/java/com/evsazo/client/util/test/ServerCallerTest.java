/*
 * A manual command-line check of the HTTP client stack. It logs in over HTTPS, invokes two server
 * methods named by class and method, uploads a file, then runs SQL through an HTTP-backed JDBC
 * Connection and prints every result. The later calls pass the login and authentication token,
 * which are read through ServerCaller's static getters after httpsLogin has run. The proxy
 * parameters are built once from the user preferences and passed both to the login and to the SQL
 * connection.
 */
package com.evsazo.client.util.test;

import com.selroto.sql.http.ConnectionHttp;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.client.util.UserPreferencesManager;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class ServerCallerTest {

	public static void main(String[] args) throws Exception {


		ServerCaller serverCaller = new ServerCaller ();

		HttpProxyParameters httpProxyParameters = new HttpProxyParameters();
		// Proxy settings are copied only when the proxy is enabled, and credentials only
		// when proxy authentication is also on; otherwise the parameters stay empty.
		if (UserPreferencesManager.getUseProxy()) {
			httpProxyParameters.setHttpProxyAddress(UserPreferencesManager.getProxyAddress());
			httpProxyParameters.setHttpProxyPort(UserPreferencesManager.getProxyPort());
			if (UserPreferencesManager.getUseProxyAuth()) {
				httpProxyParameters.setHttpProxyUsername(UserPreferencesManager.getProxyUsername());
				httpProxyParameters.setHttpProxyPassword(UserPreferencesManager.getProxyPassword());
			}
		}
		String host = ClientParms.getUrlHost();

		// After each call the same ServerCaller is asked for its error code and exception message,
		// so every step prints its return value together with these two.
		String returnValue = serverCaller.httpsLogin(host, "example_user", "example_password", httpProxyParameters);
		System.out.println("httpsLogin returnValue: " + returnValue);
		System.out.println("httpsLogin Error Code : " + serverCaller.getErrorCode());
		if (serverCaller.getExceptionMessage() != null ) { 
		System.out.println("httpsLogin Exception Message: " +  serverCaller.getExceptionMessage());
		}
		// A ConnectionDummy fills the Connection argument of call. After the class name, method
		// name and connection come the login, then the remote method's own arguments: here five
		// ints and two strings, and in the next call a single string.
		Connection connectionDummy = new ConnectionDummy();
		returnValue = serverCaller.call ("com.evsazo.server.invoke.JobCreationInvoke", "getJobId", connectionDummy ,
				                 ServerCaller.getLogin(), 1,2,3,4,5,"address_block","filename");
		System.out.println();
		System.out.println("serverCaller returnValue: " + returnValue);
		System.out.println("serverCaller Error Code : " + serverCaller.getErrorCode());
		System.out.println("serverCaller Exception  : " + serverCaller.getExceptionMessage());

		returnValue = serverCaller.call ("com.evsazo.server.invoke.SearchInvoke", "buildSearchContentTemp", connectionDummy ,
                ServerCaller.getLogin(), "textPattern");
		System.out.println();
		System.out.println("serverCaller returnValue: " + returnValue);
		System.out.println("serverCaller Error Code : " + serverCaller.getErrorCode());
		System.out.println("serverCaller Exception  : " + serverCaller.getExceptionMessage());

		returnValue = serverCaller.httpsUploadFile(new File("I:\\temp\\post.pdf"), null);
		System.out.println();
		System.out.println("serverCaller returnValue: " + returnValue);
		System.out.println("serverCaller Error Code : " + serverCaller.getErrorCode());
		System.out.println("serverCaller Exception  : " + serverCaller.getExceptionMessage());			
		
		// The ConnectionHttp instance is used below as a plain JDBC Connection, built from the
		// host, a servlet path, the login and token read from ServerCaller, and the same proxy
		// parameters as the login.
		Connection connection = new ConnectionHttp(host,
				"/do/SqlHttpServer",
				ServerCaller.getLogin(),
				ServerCaller.getAuthenticationToken(),
				httpProxyParameters);

		String sqlOrder = "SELECT id_customer, login, password from customer WHERE login = ?  AND password = ? ";
		

		PreparedStatement prep = connection.prepareStatement(sqlOrder);
		// JDBC placeholders are numbered from 1, so i starts at 1 and is post-incremented as each
		// value is bound.
		int i = 1;
		prep.setString(i++, "example_user");
		prep.setString(i++, "example_password");
		ResultSet rs = prep.executeQuery();

		while (rs.next()) {
			System.out.println();
			System.out.println("rs.getInt(1)           :" + rs.getInt(1) + ":" );
			System.out.println("rs.getString(login)    :" + rs.getString("login") + ":");
			System.out.println("rs.getString(password) :" + rs.getString("password") + ":");
		}
		
		// A plain Statement runs a second query with no parameters; its rows are printed the same
		// way, column 1 by index and the others by column name.
		Statement statement = connection.createStatement();
		ResultSet rs2 = statement.executeQuery("SELECT * from customer");
		rs.close();

		while (rs2.next()) {
			System.out.println();
			System.out.println("rs.getInt(1)           :" + rs2.getInt(1) + ":");
			System.out.println("rs.getString(login)    :" + rs2.getString("login") + ":");
			System.out.println("rs.getString(password) :" + rs2.getString("password") + ":");
		}		
	}

}
