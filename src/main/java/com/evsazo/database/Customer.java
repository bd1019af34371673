/*
 * Maps one row of the CUSTOMER table onto a mutable bean whose fourteen fields mirror the columns.
 * Each persistence method prepares, runs and closes one statement on a Connection supplied by the
 * caller. The key methods (exists, read, update and delete) address the row through id_customer.
 * The WithCondition variants append a WHERE clause written by the caller instead. The static
 * getNextId can supply a key to set before add, and when DEBUG is true each statement's text is
 * echoed to standard output.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/*
 *  Customer bean
 */
public class Customer 
{ 
	/**
	 * Read once per instance from Debug.isSet(this); it is public, so a caller can also switch
	 * echoing on or off for one object.
	 */
	public boolean DEBUG = Debug.isSet(this);
	
	/**
	 * Key of the row; it is -1 until set or read, so a bean never given an id looks up, updates or
	 * deletes id -1.
	 */
	private int id_customer = -1; 
	private String login; 
	private String password; 
	private int id_center; 
	private String name; 
	private String firstname; 
	private String email; 
	private String phone; 
	private String address1; 
	private String address2; 
	private String zip_code; 
	private String city; 
	private String cps_cpa; 
	private boolean is_admin; 
	// the last id given by getNextId, so that a second call before the insert gives another
	private static int last_next_id = 0;
	

	public Customer() { }


	/**
	 * Clears every column field to its Java default but keeps id_customer, so read and
	 * readWithCondition leave a blank bean rather than stale values when no row matches.
	 */
	public void resetValuesExceptKey() 
	{
		login = null; 
		password = null; 
		id_center = 0; 
		name = null; 
		firstname = null; 
		email = null; 
		phone = null; 
		address1 = null; 
		address2 = null; 
		zip_code = null; 
		city = null; 
		cps_cpa = null; 
		is_admin = false; 
	}


	/**
	 * Only checks that WHERE appears somewhere, ignoring case: "where id_center = 3" passes and
	 * "ORDER BY name" throws IllegalArgumentException. The clause is not parsed, and callers rule
	 * out null first because toUpperCase would fail on it.
	 */
	private void checkCondition(String sCondition) {
		if (sCondition.toUpperCase().indexOf("WHERE") == -1)
		 throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword");
	}

	public int               getIdCustomer() { return this.id_customer; } 
	public String            getLogin() { return this.login; } 
	public String            getPassword() { return this.password; } 
	public int               getIdCenter() { return this.id_center; } 
	public String            getName() { return this.name; } 
	public String            getFirstname() { return this.firstname; } 
	public String            getEmail() { return this.email; } 
	public String            getPhone() { return this.phone; } 
	public String            getAddress1() { return this.address1; } 
	public String            getAddress2() { return this.address2; } 
	public String            getZipCode() { return this.zip_code; } 
	public String            getCity() { return this.city; } 
	public String            getCpsCpa() { return this.cps_cpa; } 
	public boolean           getIsAdmin() { return this.is_admin; } 

	public void setIdCustomer(int id_customer) { this.id_customer = id_customer; } 
	public void setLogin(String login) { this.login = login; } 
	public void setPassword(String password) { this.password = password; } 
	public void setIdCenter(int id_center) { this.id_center = id_center; } 
	public void setName(String name) { this.name = name; } 
	public void setFirstname(String firstname) { this.firstname = firstname; } 
	public void setEmail(String email) { this.email = email; } 
	public void setPhone(String phone) { this.phone = phone; } 
	public void setAddress1(String address1) { this.address1 = address1; } 
	public void setAddress2(String address2) { this.address2 = address2; } 
	public void setZipCode(String zip_code) { this.zip_code = zip_code; } 
	public void setCity(String city) { this.city = city; } 
	public void setCpsCpa(String cps_cpa) { this.cps_cpa = cps_cpa; } 
	public void setIsAdmin(boolean is_admin) { this.is_admin = is_admin; } 
	
	
	/**
	 * Returns true when the key lookup yields at least one row; the bean's other fields are
	 * neither read nor changed.
	 */
	public boolean exists(Connection connection) throws SQLException 
	{ 
	  boolean exists = false;
	  
	  String sStatement = 
	     "SELECT id_customer FROM CUSTOMER WHERE id_customer = ? ";
	
	  debug(sStatement);
	  int i = 1;
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  prepStatement.setInt(i++, this.id_customer); 
  	  ResultSet rs = prepStatement.executeQuery();
	  if (rs.next()){
			exists = true;
	  }
	  rs.close();
	  rs = null;
	  prepStatement.close();
	  prepStatement = null;
	  
	  return exists;
	} // end exists()
	
	/**
	 * Loads the row keyed by id_customer into the fields, resetting them first. With id 42 and no
	 * such row, every field ends null, 0 or false while the id stays 42, so a missing row looks
	 * like an empty one unless exists is called.
	 */
	public void read(Connection connection) throws SQLException 
	{ 
	  resetValuesExceptKey();
	  
	  String sStatement = 
	    "SELECT * FROM CUSTOMER WHERE id_customer = ? ";
	    
	  debug(sStatement);
	
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
	  prepStatement.setInt(i++, this.id_customer); 
	  ResultSet rs = prepStatement.executeQuery();

	  if (rs.next()) {
		    this.id_customer = rs.getInt("id_customer");
		    this.login = rs.getString("login");
		    this.password = rs.getString("password");
		    this.id_center = rs.getInt("id_center");
		    this.name = rs.getString("name");
		    this.firstname = rs.getString("firstname");
		    this.email = rs.getString("email");
		    this.phone = rs.getString("phone");
		    this.address1 = rs.getString("address1");
		    this.address2 = rs.getString("address2");
		    this.zip_code = rs.getString("zip_code");
		    this.city = rs.getString("city");
		    this.cps_cpa = rs.getString("cps_cpa");
		    this.is_admin = rs.getBoolean("is_admin");
	  }

	  rs.close();
	  rs = null;
      prepStatement.close();
      prepStatement = null;
	} 

	/**
	 * Loads only the first row of SELECT * with the caller's clause appended, and ignores any
	 * further rows. A null clause reads the first row of the whole table. Unlike read, this
	 * overwrites id_customer when a row is found.
	 */
	public void readWithCondition(Connection connection, String sCondition) throws SQLException 
	{  
	  resetValuesExceptKey();
	  
	  String sStatement = 
		"SELECT * FROM CUSTOMER ";
		
	  debug(sStatement);
	  // The clause is appended as raw SQL text and no parameters are bound for it, so its values
	  // must be written inline.
	  if (sCondition != null) {
		  checkCondition(sCondition);
		  sStatement += (" " + sCondition);
	  }
	
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  ResultSet rs = prepStatement.executeQuery();
	  if (rs.next()) {
		    this.id_customer = rs.getInt("id_customer");
		    this.login = rs.getString("login");
		    this.password = rs.getString("password");
		    this.id_center = rs.getInt("id_center");
		    this.name = rs.getString("name");
		    this.firstname = rs.getString("firstname");
		    this.email = rs.getString("email");
		    this.phone = rs.getString("phone");
		    this.address1 = rs.getString("address1");
		    this.address2 = rs.getString("address2");
		    this.zip_code = rs.getString("zip_code");
		    this.city = rs.getString("city");
		    this.cps_cpa = rs.getString("cps_cpa");
		    this.is_admin = rs.getBoolean("is_admin");
	  }
	  rs.close();
	  rs = null;
      prepStatement.close();
      prepStatement = null;
	} 
	
    /**
     * Inserts without a column list, so the fourteen values must follow the table's column order
     * exactly: id_customer, login, password, id_center, name, firstname, email, phone, address1,
     * address2, zip_code, city, cps_cpa, is_admin. Changing the table's columns means changing
     * this binding order too.
     */
    public void add(Connection connection) throws SQLException 
    { 
      String sStatement = 
	    "INSERT INTO CUSTOMER " +
	    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    
	  debug(sStatement);
	    
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
      prepStatement.setInt(i++, this.id_customer); 
      prepStatement.setString(i++, this.login); 
      prepStatement.setString(i++, this.password); 
      prepStatement.setInt(i++, this.id_center); 
      prepStatement.setString(i++, this.name); 
      prepStatement.setString(i++, this.firstname); 
      prepStatement.setString(i++, this.email); 
      prepStatement.setString(i++, this.phone); 
      prepStatement.setString(i++, this.address1); 
      prepStatement.setString(i++, this.address2); 
      prepStatement.setString(i++, this.zip_code); 
      prepStatement.setString(i++, this.city); 
      prepStatement.setString(i++, this.cps_cpa); 
      prepStatement.setBoolean(i++, this.is_admin); 

	  prepStatement.executeUpdate();
   	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * Rewrites every column of the row keyed by id_customer. Fifteen parameters are bound, with
     * the key in both the first SET slot and the final WHERE slot, so the key is written back with
     * its own value.
     */
    public void update(Connection connection) throws SQLException 
    { 
		
      String sStatement = 
	    "UPDATE CUSTOMER SET " + 
	     " id_customer          = ? " +
	     " ,login                = ? " +
	     " ,password             = ? " +
	     " ,id_center            = ? " +
	     " ,name                 = ? " +
	     " ,firstname            = ? " +
	     " ,email                = ? " +
	     " ,phone                = ? " +
	     " ,address1             = ? " +
	     " ,address2             = ? " +
	     " ,zip_code             = ? " +
	     " ,city                 = ? " +
	     " ,cps_cpa              = ? " +
	     " ,is_admin             = ? " + 
	     "     WHERE id_customer = ?";
	     
	  debug(sStatement);

	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;	   
      prepStatement.setInt(i++, this.id_customer); 
      prepStatement.setString(i++, this.login); 
      prepStatement.setString(i++, this.password); 
      prepStatement.setInt(i++, this.id_center); 
      prepStatement.setString(i++, this.name); 
      prepStatement.setString(i++, this.firstname); 
      prepStatement.setString(i++, this.email); 
      prepStatement.setString(i++, this.phone); 
      prepStatement.setString(i++, this.address1); 
      prepStatement.setString(i++, this.address2); 
      prepStatement.setString(i++, this.zip_code); 
      prepStatement.setString(i++, this.city); 
      prepStatement.setString(i++, this.cps_cpa); 
      prepStatement.setBoolean(i++, this.is_admin); 

      // Fifteenth placeholder, the WHERE key; without it executeUpdate fails on an unbound
      // parameter.
      prepStatement.setInt(i++, this.id_customer); 
		
	  prepStatement.executeUpdate();
  	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * Writes all fourteen fields to every row matched by the caller's clause. A null or empty
     * clause throws IllegalArgumentException before any SQL is built. Only the SET placeholders
     * are bound, so the clause must not contain ? markers.
     */
    public void updateWithCondition(Connection connection, String sCondition) throws SQLException 
    { 
      if (sCondition == null || sCondition.length() == 0 || sCondition.equals(""))
	   throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call");
	   
	  checkCondition(sCondition);
	   
      String sStatement = 
	    "UPDATE CUSTOMER SET " + 
	      " id_customer          = ? " +
	     " ,login                = ? " +
	     " ,password             = ? " +
	     " ,id_center            = ? " +
	     " ,name                 = ? " +
	     " ,firstname            = ? " +
	     " ,email                = ? " +
	     " ,phone                = ? " +
	     " ,address1             = ? " +
	     " ,address2             = ? " +
	     " ,zip_code             = ? " +
	     " ,city                 = ? " +
	     " ,cps_cpa              = ? " +
	     " ,is_admin             = ? " +
	     " " + sCondition;

      debug(sStatement);
	     
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
      prepStatement.setInt(i++, this.id_customer); 
      prepStatement.setString(i++, this.login); 
      prepStatement.setString(i++, this.password); 
      prepStatement.setInt(i++, this.id_center); 
      prepStatement.setString(i++, this.name); 
      prepStatement.setString(i++, this.firstname); 
      prepStatement.setString(i++, this.email); 
      prepStatement.setString(i++, this.phone); 
      prepStatement.setString(i++, this.address1); 
      prepStatement.setString(i++, this.address2); 
      prepStatement.setString(i++, this.zip_code); 
      prepStatement.setString(i++, this.city); 
      prepStatement.setString(i++, this.cps_cpa); 
      prepStatement.setBoolean(i++, this.is_admin); 
	  prepStatement.executeUpdate();
   	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * The affected-row count is discarded, so deleting a key that is not present raises no error.
     */
    public void delete(Connection connection) throws SQLException 
    { 
      String sStatement = 
	    "DELETE FROM CUSTOMER WHERE id_customer = ?";
	    
	    
	  debug(sStatement);
	   
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  
	  int i = 1;
	  prepStatement.setInt(i++, this.id_customer); 
	  prepStatement.executeUpdate();
	   prepStatement.close();
	   prepStatement = null;
    } 

	/**
	 * Deletes all rows matched by the clause, which must be non-empty and contain WHERE; like
	 * updateWithCondition, it binds no parameters.
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException 
	{ 
	  if (sCondition == null || sCondition.length() == 0 || sCondition.equals(""))
	   throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call");
	
	  checkCondition(sCondition);
	  
	  String sStatement = 
	    "DELETE FROM CUSTOMER " + sCondition ;
	    
	  debug(sStatement);  
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  prepStatement.executeUpdate();
		  prepStatement.close();
	   prepStatement = null;
	} 
	
	/**
	 * Returns one more than the larger of the table's MAX(id_customer) and the last key handed
	 * out, under the class lock so concurrent callers in this JVM get distinct values. For
	 * example, with MAX 7 and last_next_id 0 it gives 8. A second call before that insert still
	 * sees MAX 7 but last_next_id 8, so it gives 9. On an empty table MAX is SQL NULL and getInt
	 * returns 0, so the first call gives 1.
	 */
	public static synchronized int getNextId(Connection connection) throws SQLException {
		int id = 1;
		
		String statement = "SELECT MAX(id_customer) FROM CUSTOMER";
		PreparedStatement prepStatement = connection.prepareStatement(statement);
		ResultSet rs = prepStatement.executeQuery();
		if (rs.next())
		  id = Math.max(rs.getInt(1), last_next_id) + 1;
		last_next_id = id;
		  
		rs.close();
	    rs = null;
	    prepStatement.close();
	    
	    return id;
	}
	
	/**
	 * Prints the class name, the current time and the statement, but only when this instance's
	 * DEBUG flag is true.
	 */
	private void debug(String s) {
		if (DEBUG) 
			System.out.println(getClass().getName() + " " + new Date() + " " + s);	
	}
	
} // end Customer class
