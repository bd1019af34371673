package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Row object for the ADMIN table, keyed by the login string. Each method runs one statement on the
 * caller's connection and never closes that connection.
 */
public class Admin {
public boolean DEBUG=Debug.isSet(this);
private String login ;
private String password;


/**
 * Clears the password but keeps login, so read() on a missing row leaves password null.
 */
public void resetValuesExceptKey() {
this.password= null ;
}


/**
 * Accepts the condition if WHERE appears anywhere, in any case. Because the text is appended
 * verbatim, the condition must begin with the WHERE clause.
 */
private void checkCondition(String sCondition) {
int iIndex = sCondition.toUpperCase().indexOf("WHERE");
if(iIndex==-1) {
throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword") ;
}
}

	/**
	 * Get the method for table member variable : login
	 * @return String
	 *
	 *  value of login
	 */
	public String getLogin() {
		return login ;
	}
	
	
	/**
	 * Get the method for table member variable : password
	 * @return String
	 *
	 *  value of password
	 */
	public String getPassword() {
		return this.password ;
	}
	
	
	/**
	 * Set the method for table member variable : login
	 * @param alogin String 
	 *
	 *  new value for login
	 */
	public void setLogin(String alogin) {
		this.login = alogin ;
		
	}
	
	
	/**
	 * Set the method for table member variable : password
	 * @param apassword String 
	 *
	 *  new value for password
	 */
	public void setPassword(String apassword) {
		this.password = apassword ;
		
	}
	
	
	
/**
* Check if the record corresponding to the primary key exists
* @param connection Connection , SQL connection.
* @return boolean true if object exists in database
* @exception SQLException
*/
public boolean exists(Connection connection) throws SQLException {

// With a null login the comparison login = NULL matches no row, so this returns false.
boolean bResult = false ;

// Statement
String sStatement =
"SELECT login FROM ADMIN WHERE login = ? " ;

debug(sStatement) ;

int i = 1 ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.setString(i++, login) ;


ResultSet rs = prepStatement.executeQuery() ;
if (rs.next()) {
bResult = true ;
}

rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
return bResult ;
}


/**
 * Reloads the row for login. If no row matches, login is kept and password stays null.
 */
public void read(Connection connection) throws SQLException{

resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM ADMIN WHERE login = ? " ;
debug(sStatement) ;

PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setString(i++, login) ;
ResultSet rs = prepStatement.executeQuery() ;
if(rs.next()) {
login = rs.getString("login") ;
password = rs.getString("password");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}



/**
 * Only the first returned row is copied. A null condition selects the whole table. If no row
 * matches, login keeps its earlier value.
 */
public void readWithCondition(Connection connection, String sCondition) throws SQLException{
resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM ADMIN " ;
debug(sStatement) ;
if (sCondition != null) { // String is not Null, build SQL statement accordingly
// Check if there is a "WHERE" keyword
checkCondition(sCondition) ;
// build sql statement
sStatement = sStatement + " " + sCondition ;
}

// build sql statement
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
ResultSet rs = prepStatement.executeQuery() ;
if(rs.next()) {
login = rs.getString("login") ;
password = rs.getString("password");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}








/**
 * Values are bound positionally with no column list, so the table's column order must be login,
 * then password.
 */
public void add(Connection connection) throws SQLException {
// Statement
String sStatement = "INSERT INTO ADMIN " +
"VALUES ( ?, ?)" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setString(i++, login) ;
prepStatement.setString(i++, password) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


public void update(Connection connection) throws SQLException {
String sStatement =
"UPDATE ADMIN SET " +
" login                = ? " +
" ,password             = ? " +
" " +
"    WHERE login = ?" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setString(i++, login) ;
prepStatement.setString(i++, password) ;
// The WHERE key is the same login as the first SET value, so update() cannot rename a login.
prepStatement.setString(i++, login) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


/**
 * The appended condition must hold no ? placeholders, since only login and password are bound. All
 * matching rows receive the same login.
 */
public void updateWithCondition(Connection connection, String sCondition) throws SQLException{
if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call") ;
}
checkCondition(sCondition) ;
// build sql statement
String sStatement =
"UPDATE ADMIN SET " +
" login                = ? " +
" ,password             = ? " +
" " +
"" + sCondition ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setString(i++, login) ;
prepStatement.setString(i++, password) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



public void delete(Connection connection) throws SQLException{

String sStatement = "DELETE FROM ADMIN WHERE login = ?" ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setString(i++, login) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



/**
 * A null or empty condition is refused here, while readWithCondition treats null as the whole
 * table.
 */
public void deleteWithCondition(Connection connection, String sCondition) throws SQLException{

if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call") ;
}
checkCondition(sCondition) ;
String sStatement = "DELETE FROM ADMIN " + sCondition ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}




/**
 * Output goes to standard output only while DEBUG is true.
 */
private void debug(String s){
if (DEBUG) {
System.out.println(getClass().getName() + " " + new Date()+ " " + s) ;
}
}
}
