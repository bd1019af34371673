package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Row object for the BILL table, keyed by id_bill. Each method runs one statement on the caller's
 * connection and never closes that connection.
 */
public class Bill {
public boolean DEBUG=Debug.isSet(this);
/**
 * Stays -1 until set. exists(), read(), update() and delete() called before setIdBill() all look
 * up id -1.
 */
private int id_bill =-1;
private int id_bill_type ;
private int id_center ;
private Timestamp bill_start_date;
private Timestamp bill_end_date;
private String bill_start_credit;
private String bill_credit_left;
private boolean is_active ;
private String discount;
// the last id given by getNextId, so that a second call before the insert gives another
private static int last_next_id = 0;


/**
 * Key-preserving reset: ints become 0, is_active false, and the other fields null. A read() that
 * finds no row leaves these defaults in place.
 */
public void resetValuesExceptKey() {
// not a primary key
this.id_bill_type= 0 ;
this.id_center= 0 ;
this.bill_start_date = null ;
this.bill_end_date = null ;
this.bill_start_credit= null ;
this.bill_credit_left= null ;
this.is_active= false ;
this.discount= null ;
}


/**
 * Only tests that WHERE occurs somewhere, case-insensitively. The condition is appended as is, so
 * it must begin with the WHERE clause.
 */
private void checkCondition(String sCondition) {
int iIndex = sCondition.toUpperCase().indexOf("WHERE");
if(iIndex==-1) {
throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword") ;
}
}

	/**
	 * Get the method for table member variable : id_bill
	 * @return int
	 *
	 *  value of id_bill
	 */
	public int getIdBill() {
		return id_bill ;
	}
	
	
	/**
	 * Get the method for table member variable : id_bill_type
	 * @return int
	 *
	 *  value of id_bill_type
	 */
	public int getIdBillType() {
		return this.id_bill_type ;
	}
	
	/**
	 * Get the method for table member variable : id_center
	 * @return int
	 *
	 *  value of id_center
	 */
	public int getIdCenter() {
		return this.id_center ;
	}
	
	
	/**
	 * Get the method for table member variable : bill_start_date
	 * @return Timestamp
	 *
	 *  value of bill_start_date
	 */
	public Timestamp getBillStartDate() {
		return this.bill_start_date ;
	}
	
	
	/**
	 * Get the method for table member variable : bill_end_date
	 * @return Timestamp
	 *
	 *  value of bill_end_date
	 */
	public Timestamp getBillEndDate() {
		return this.bill_end_date ;
	}
	
	
	/**
	 * Get the method for table member variable : bill_start_credit
	 * @return String
	 *
	 *  value of bill_start_credit
	 */
	public String getBillStartCredit() {
		return this.bill_start_credit ;
	}
	
	
	/**
	 * Get the method for table member variable : bill_credit_left
	 * @return String
	 *
	 *  value of bill_credit_left
	 */
	public String getBillCreditLeft() {
		return this.bill_credit_left ;
	}
	
	
	/**
	 * Get the method for table member variable : is_active
	 * @return boolean
	 *
	 *  value of is_active
	 */
	public boolean getIsActive() {
		return this.is_active ;
	}
	
	
	/**
	 * Get the method for table member variable : discount
	 * @return String
	 *
	 *  value of discount
	 */
	public String getDiscount() {
		return this.discount ;
	}
	
	
	/**
	 * Set the method for table member variable : id_bill
	 * @param aid_bill int 
	 *
	 *  new value for id_bill
	 */
	public void setIdBill(int aid_bill) {
		this.id_bill = aid_bill ;
		
	}
	
	
	/**
	 * Set the method for table member variable : id_bill_type
	 * @param aid_bill_type int 
	 *
	 *  new value for id_bill_type
	 */
	public void setIdBillType(int aid_bill_type) {
		this.id_bill_type = aid_bill_type ;
		
	}
	
	/**
	 * Set the method for table member variable : id_center
	 * @param aid_center int 
	 *
	 *  new value for id_center
	 */
	public void setIdCenter(int aid_center) {
		this.id_center = aid_center ;
		
	}
	
	
	/**
	 * Set the method for table member variable : bill_start_date
	 * @param abill_start_date Timestamp 
	 *
	 *  new value for bill_start_date
	 */
	public void setBillStartDate(Timestamp abill_start_date) {
		this.bill_start_date = abill_start_date ;
		
	}
	
	
	/**
	 * Set the method for table member variable : bill_end_date
	 * @param abill_end_date Timestamp 
	 *
	 *  new value for bill_end_date
	 */
	public void setBillEndDate(Timestamp abill_end_date) {
		this.bill_end_date = abill_end_date ;
		
	}
	
	
	/**
	 * Set the method for table member variable : bill_start_credit
	 * @param abill_start_credit String 
	 *
	 *  new value for bill_start_credit
	 */
	public void setBillStartCredit(String abill_start_credit) {
		this.bill_start_credit = abill_start_credit ;
		
	}
	
	
	/**
	 * Set the method for table member variable : bill_credit_left
	 * @param abill_credit_left String 
	 *
	 *  new value for bill_credit_left
	 */
	public void setBillCreditLeft(String abill_credit_left) {
		this.bill_credit_left = abill_credit_left ;
		
	}
	
	
	/**
	 * Set the method for table member variable : is_active
	 * @param ais_active boolean 
	 *
	 *  new value for is_active
	 */
	public void setIsActive(boolean ais_active) {
		this.is_active = ais_active ;
		
	}
	
	
	/**
	 * Set the method for table member variable : discount
	 * @param adiscount String 
	 *
	 *  new value for discount
	 */
	public void setDiscount(String adiscount) {
		this.discount = adiscount ;
		
	}
	
	
	
/**
* Check if the record corresponding to the primary key exists
* @param connection Connection , SQL connection.
* @return boolean true if object exists in database
* @exception SQLException
*/
public boolean exists(Connection connection) throws SQLException {

// True when at least one row has this id_bill. Only the key column is fetched.
boolean bResult = false ;

// Statement
String sStatement =
"SELECT id_bill FROM BILL WHERE id_bill = ? " ;

debug(sStatement) ;

int i = 1 ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.setInt(i++, id_bill) ;


ResultSet rs = prepStatement.executeQuery() ;
if (rs.next()) {
bResult = true ;
}

rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
return bResult ;
}


/**
 * Loads all nine columns for id_bill. On a miss, the key is kept and the rest keep the reset
 * defaults.
 */
public void read(Connection connection) throws SQLException{

resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM BILL WHERE id_bill = ? " ;
debug(sStatement) ;

PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_bill) ;
ResultSet rs = prepStatement.executeQuery() ;
if(rs.next()) {
id_bill = rs.getInt("id_bill") ;
id_bill_type = rs.getInt("id_bill_type") ;
id_center = rs.getInt("id_center") ;
bill_start_date = rs.getTimestamp("bill_start_date")  ;
bill_end_date = rs.getTimestamp("bill_end_date")  ;
bill_start_credit = rs.getString("bill_start_credit");
bill_credit_left = rs.getString("bill_credit_left");
is_active = rs.getBoolean("is_active") ;
discount = rs.getString("discount");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}



/**
 * Copies only the first row returned. A null condition reads the whole table. On no match, id_bill
 * keeps its earlier value.
 */
public void readWithCondition(Connection connection, String sCondition) throws SQLException{
resetValuesExceptKey() ;

// Statement
String sStatement = "SELECT * FROM BILL " ;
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
id_bill = rs.getInt("id_bill") ;
id_bill_type = rs.getInt("id_bill_type") ;
id_center = rs.getInt("id_center") ;
bill_start_date = rs.getTimestamp("bill_start_date")  ;
bill_end_date = rs.getTimestamp("bill_end_date")  ;
bill_start_credit = rs.getString("bill_start_credit");
bill_credit_left = rs.getString("bill_credit_left");
is_active = rs.getBoolean("is_active") ;
discount = rs.getString("discount");
}
rs.close() ; rs = null ;
prepStatement.close() ; prepStatement = null ;
}








/**
 * There is no column list, so the nine values must match the table's column order exactly:
 * id_bill, id_bill_type, id_center, the two dates, the two credit strings, is_active, discount.
 */
public void add(Connection connection) throws SQLException {
// Statement
String sStatement = "INSERT INTO BILL " +
"VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_bill) ;
prepStatement.setInt(i++, id_bill_type) ;
prepStatement.setInt(i++, id_center) ;
prepStatement.setTimestamp(i++, bill_start_date) ;
prepStatement.setTimestamp(i++, bill_end_date) ;
prepStatement.setString(i++, bill_start_credit) ;
prepStatement.setString(i++, bill_credit_left) ;
prepStatement.setBoolean(i++, is_active) ;
prepStatement.setString(i++, discount) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


/**
 * id_bill is both the first SET value and the WHERE key. Changing the field therefore targets a
 * different row rather than renumbering this one.
 */
public void update(Connection connection) throws SQLException {
String sStatement =
"UPDATE BILL SET " +
" id_bill              = ? " +
" ,id_bill_type         = ? " +
" ,id_center            = ? " +
" ,bill_start_date      = ? " +
" ,bill_end_date        = ? " +
" ,bill_start_credit    = ? " +
" ,bill_credit_left     = ? " +
" ,is_active            = ? " +
" ,discount             = ? " +
" " +
"    WHERE id_bill = ?" ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_bill) ;
prepStatement.setInt(i++, id_bill_type) ;
prepStatement.setInt(i++, id_center) ;
prepStatement.setTimestamp(i++, bill_start_date) ;
prepStatement.setTimestamp(i++, bill_end_date) ;
prepStatement.setString(i++, bill_start_credit) ;
prepStatement.setString(i++, bill_credit_left) ;
prepStatement.setBoolean(i++, is_active) ;
prepStatement.setString(i++, discount) ;
prepStatement.setInt(i++, id_bill) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}


/**
 * Binds exactly nine values, so the appended condition must not contain ? placeholders. Every
 * matching row gets the same id_bill.
 */
public void updateWithCondition(Connection connection, String sCondition) throws SQLException{
if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call") ;
}
checkCondition(sCondition) ;
// build sql statement
String sStatement =
"UPDATE BILL SET " +
" id_bill              = ? " +
" ,id_bill_type         = ? " +
" ,id_center            = ? " +
" ,bill_start_date      = ? " +
" ,bill_end_date        = ? " +
" ,bill_start_credit    = ? " +
" ,bill_credit_left     = ? " +
" ,is_active            = ? " +
" ,discount             = ? " +
" " +
"" + sCondition ;

debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_bill) ;
prepStatement.setInt(i++, id_bill_type) ;
prepStatement.setInt(i++, id_center) ;
prepStatement.setTimestamp(i++, bill_start_date) ;
prepStatement.setTimestamp(i++, bill_end_date) ;
prepStatement.setString(i++, bill_start_credit) ;
prepStatement.setString(i++, bill_credit_left) ;
prepStatement.setBoolean(i++, is_active) ;
prepStatement.setString(i++, discount) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



public void delete(Connection connection) throws SQLException{

String sStatement = "DELETE FROM BILL WHERE id_bill = ?" ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
int i = 1 ;
prepStatement.setInt(i++, id_bill) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}



/**
 * Requires a non-empty condition, unlike readWithCondition, where null means the whole table.
 */
public void deleteWithCondition(Connection connection, String sCondition) throws SQLException{

if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call") ;
}
checkCondition(sCondition) ;
String sStatement = "DELETE FROM BILL " + sCondition ;
debug(sStatement) ;
PreparedStatement prepStatement = connection.prepareStatement(sStatement) ;
prepStatement.executeUpdate() ;
prepStatement.close() ; prepStatement = null ;
}




	/**
	 * Return a new allocated value for "id" field
	 * @param connection Connection SQL connection.
	 * @return id int 
	 * @exception SQLException
	 */
	public static synchronized int getNextId(Connection connection) throws SQLException {
		// MAX over an empty table still yields one row holding NULL, which getInt reads as 0. So
		// with last_next_id at 0 the first id is 1, and this starting value is used only if no row
		// comes back.
		int id = 1 ; 
		String statement =  "SELECT MAX(id_bill) FROM BILL" ; 
		PreparedStatement prepStatement = connection.prepareStatement(statement) ;
		ResultSet rs = prepStatement.executeQuery() ; 
		if(rs.next()) {
			// Example: table max 7 and last_next_id 0 gives 8. A second call before that insert
			// gives max(7, 8) + 1 = 9. An id handed out but never inserted leaves a gap.
			id = Math.max(rs.getInt(1), last_next_id) + 1; 
		}
		// Recorded under the class lock. The lock and this counter cover only callers in this JVM,
		// not other writers to BILL.
		last_next_id = id ;
		rs.close() ; rs = null ;
		prepStatement.close() ; 
		return id ; 
	}
	
	
/**
 * Prints the class name, time and statement only while DEBUG is true.
 */
private void debug(String s){
if (DEBUG) {
System.out.println(getClass().getName() + " " + new Date()+ " " + s) ;
}
}
}
