package com.selroto.sql.http.util;

/**
 * Form field names of the SQL requests sent to the server program.
 */
public class HttpParms {

	/** action_sql_statement or action_sql_pre_statement */
	public static final String ACTION = "action";
	/**
	 * These are the field names on the wire, and the server reads the same strings, so a rename
	 * has to happen on both sides.
	 */
	public static final String LOGIN = "login";
	public static final String TOKEN = "token";
	/** the SQL text, through HtmlConverter.toHtml */
	public static final String STRING = "string";
	/** the parameters of a prepared statement, PreparedStatementHttp.parametersToString() */
	public static final String STRING2 = "string2";
}
