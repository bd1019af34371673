/*
 * Maps one row of the ADDRESS table, an int key plus one text column, to an object and moves it to
 * and from the database through a caller-supplied JDBC Connection. The key-based methods bind
 * id_address as a parameter, so callers set the key (and the address, for writes) before calling
 * them. The WithCondition variants append a caller-written clause that must contain WHERE. Each
 * call opens and closes its own PreparedStatement but leaves the connection open.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Address {
/**
 * Fixed for each instance when it is created; debug() prints statements only while this is true.
 */
public boolean DEBUG=Debug.isSet(this);
private int id_address ;
private String address;


/**
 * Clears only the non-key column, so a read that finds no row leaves address null while the key
 * stays as the caller set it.
 */
public void resetValuesExceptKey() {
this.address= null ;
}


private void checkCondition(String sCondition) {
// Upper-cases the text and looks for the letters WHERE anywhere in it, so "where id_address = 3"
// passes. Nothing else about the clause is checked.
int iIndex = sCondition.toUpperCase().indexOf("WHERE");
if(iIndex==-1) {
throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword") ;
}
}

	/**
	 * Get the method for table member variable : id_address
	 * @return int
	 *
	 *  value of id_address
	 */
	public int getIdAddress() {
		return id_address ;
	}
	
	
	/**
	 * Get the method for table member variable : address
	 * @return String
	 *
	 *  value of address
	 */
	public String getAddress() {
		return this.address ;
	}
	
	
	/**
	 * Set the method for table member variable : id_address
	 * @param aid_address int 
	 *
	 *  new value for id_address
	 */
	public void setIdAddress(int aid_address) {
		this.id_address = aid_address ;
		
	}
	
	
	/**
	 * Set the method for table member variable : address
	 * @param aaddress String 
	 *
	 *  new value for address
	 */
	public void setAddress(String aaddress) {
		this.address = aaddress ;
		
	}
	
	
	
/**
* Check if the record corresponding to the primary key exists
* @param connection Connection , SQL connection.
* @return boolean true if object exists in database
* @exception SQLException
*/
public boolean exists(Connection connection) throws SQLException {

boolean bResult = false ;

// Statement
String sStatement =
"SELECT id_address FROM ADDRESS WHERE id_address = ? " ;

debug(sStatement) ;

int i = 1 ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.setInt(i++, id_address) ;


ResultSet rs = prepStatement.executeQuery() ;
// The key is the only filter, so any returned row means the record exists.
if (rs.next()) {
bResult = true ;
}

rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
return bResult ;
}


public void read(Connection connection) throws SQLException{

// Resetting first means a key with no matching row yields address null rather than a value from an
// earlier read.
resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM ADDRESS WHERE id_address = ? " ;
debug(sStatement) ;

PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_address) ;
ResultSet rs = prepStatement.executeQuery() ;
// If no row matches, id_address keeps its bound value and address stays null.
if(rs.next()) {
id_address = rs.getInt("id_address") ;
address = rs.getString("address");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}



public void readWithCondition(Connection connection, String sCondition) throws SQLException{
resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM ADDRESS " ;
debug(sStatement) ;
// With a null condition the whole table is queried and only the first row is kept. An empty string
// reaches checkCondition and is rejected there.
if (sCondition != null) { // String is not Null, build SQL statement accordingly
// Check if there is a "WHERE" keyword
checkCondition(sCondition) ;
// build sql statement
sStatement = sStatement + " " + sCondition ;
}

// build sql statement
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
ResultSet rs = prepStatement.executeQuery() ;
// Only the first row returned is copied, including its key, so after this call the object may
// carry a different id_address.
if(rs.next()) {
id_address = rs.getInt("id_address") ;
address = rs.getString("address");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}








public void add(Connection connection) throws SQLException {
// Statement
String sStatement = "INSERT INTO ADDRESS " +
"VALUES ( ?, ?)" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_address) ;
prepStatement.setString(i++, address) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


public void update(Connection connection) throws SQLException {
String sStatement =
"UPDATE ADDRESS SET " +
" id_address           = ? " +
" ,address              = ? " +
" " +
"    WHERE id_address = ?" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
// The key is written back unchanged and the last parameter finds the row by the same id_address,
// so this never moves a row to a new key.
prepStatement.setInt(i++, id_address) ;
prepStatement.setString(i++, address) ;
prepStatement.setInt(i++, id_address) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


public void updateWithCondition(Connection connection, String sCondition) throws SQLException{
// Rejects null or empty conditions before checkCondition runs.
if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call") ;
}
checkCondition(sCondition) ;
// build sql statement
String sStatement =
"UPDATE ADDRESS SET " +
" id_address           = ? " +
" ,address              = ? " +
" " +
"" + sCondition ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
// Only two placeholders are bound, so the condition cannot hold its own. Every matched row
// receives this object's id_address and address.
prepStatement.setInt(i++, id_address) ;
prepStatement.setString(i++, address) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



public void delete(Connection connection) throws SQLException{

String sStatement = "DELETE FROM ADDRESS WHERE id_address = ?" ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_address) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



public void deleteWithCondition(Connection connection, String sCondition) throws SQLException{

if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call") ;
}
checkCondition(sCondition) ;
// The condition is pasted into the SQL text as written.
String sStatement = "DELETE FROM ADDRESS " + sCondition ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}




private void debug(String s){
if (DEBUG) {
System.out.println(getClass().getName() + " " + new Date()+ " " + s) ;
}
}
}
