/*
 * Maps one row of the ENVELOPE table, a key and a label, onto a mutable bean using the same
 * pattern as Customer. The key methods address the row through id_envelope, and the WithCondition
 * methods append a WHERE clause written by the caller. Each method prepares, runs and closes one
 * statement on the caller's Connection. There is no key generator here, so the caller sets
 * id_envelope before add.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/*
 *  Envelope bean
 */
public class Envelope 
{ 
	public boolean DEBUG = Debug.isSet(this);
	
	/**
	 * Key of the row; it stays 0 when never set, so read, exists, update and delete then target id
	 * 0.
	 */
	private int id_envelope; 
	private String label; 
	

	public Envelope() { }


	/**
	 * Only label is cleared; id_envelope is kept because read uses it as the lookup key.
	 */
	public void resetValuesExceptKey() 
	{
		label = null; 
	}


	/**
	 * Same WHERE presence check as in Customer, ignoring case: "Where label = 'A'" passes, while
	 * an empty string or a bare ORDER BY throws IllegalArgumentException.
	 */
	private void checkCondition(String sCondition) {
		if (sCondition.toUpperCase().indexOf("WHERE") == -1)
		 throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword");
	}

	public int               getIdEnvelope() { return this.id_envelope; } 
	public String            getLabel() { return this.label; } 

	public void setIdEnvelope(int id_envelope) { this.id_envelope = id_envelope; } 
	public void setLabel(String label) { this.label = label; } 
	
	
	public boolean exists(Connection connection) throws SQLException 
	{ 
	  boolean exists = false;
	  
	  String sStatement = 
	     "SELECT id_envelope FROM ENVELOPE WHERE id_envelope = ? ";
	
	  debug(sStatement);
	  int i = 1;
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  prepStatement.setInt(i++, this.id_envelope); 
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
	 * When no row matches, label stays null and id_envelope keeps the requested value.
	 */
	public void read(Connection connection) throws SQLException 
	{ 
	  resetValuesExceptKey();
	  
	  String sStatement = 
	    "SELECT * FROM ENVELOPE WHERE id_envelope = ? ";
	    
	  debug(sStatement);
	
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
	  prepStatement.setInt(i++, this.id_envelope); 
	  ResultSet rs = prepStatement.executeQuery();

	  if (rs.next()) {
		    this.id_envelope = rs.getInt("id_envelope");
		    this.label = rs.getString("label");
	  }

	  rs.close();
	  rs = null;
      prepStatement.close();
      prepStatement = null;
	} 

	/**
	 * Keeps only the first row of the result; with a null clause, that is the first row of the
	 * whole table.
	 */
	public void readWithCondition(Connection connection, String sCondition) throws SQLException 
	{  
	  resetValuesExceptKey();
	  
	  String sStatement = 
		"SELECT * FROM ENVELOPE ";
		
	  debug(sStatement);
	  if (sCondition != null) {
		  checkCondition(sCondition);
		  sStatement += (" " + sCondition);
	  }
	
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  ResultSet rs = prepStatement.executeQuery();
	  if (rs.next()) {
		    this.id_envelope = rs.getInt("id_envelope");
		    this.label = rs.getString("label");
	  }
	  rs.close();
	  rs = null;
      prepStatement.close();
      prepStatement = null;
	} 
	
    /**
     * Inserts without a column list, so the table's columns must be id_envelope followed by label.
     */
    public void add(Connection connection) throws SQLException 
    { 
      String sStatement = 
	    "INSERT INTO ENVELOPE " +
	    "VALUES ( ?, ?)";
	    
	  debug(sStatement);
	    
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
      prepStatement.setInt(i++, this.id_envelope); 
      prepStatement.setString(i++, this.label); 

	  prepStatement.executeUpdate();
   	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * Binds three parameters: id_envelope in SET, then label, then id_envelope again for the
     * WHERE, so the key is rewritten with its own value.
     */
    public void update(Connection connection) throws SQLException 
    { 
		
      String sStatement = 
	    "UPDATE ENVELOPE SET " + 
	     " id_envelope          = ? " +
	     " ,label                = ? " + 
	     "     WHERE id_envelope = ?";
	     
	  debug(sStatement);

	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;	   
      prepStatement.setInt(i++, this.id_envelope); 
      prepStatement.setString(i++, this.label); 

      prepStatement.setInt(i++, this.id_envelope); 
		
	  prepStatement.executeUpdate();
  	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * Rejects a null or empty clause before building SQL; the clause is appended as raw text, and
     * only the two SET placeholders are bound.
     */
    public void updateWithCondition(Connection connection, String sCondition) throws SQLException 
    { 
      if (sCondition == null || sCondition.length() == 0 || sCondition.equals(""))
	   throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call");
	   
	  checkCondition(sCondition);
	   
      String sStatement = 
	    "UPDATE ENVELOPE SET " + 
	      " id_envelope          = ? " +
	     " ,label                = ? " +
	     " " + sCondition;

      debug(sStatement);
	     
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  int i = 1;
      prepStatement.setInt(i++, this.id_envelope); 
      prepStatement.setString(i++, this.label); 
	  prepStatement.executeUpdate();
   	  prepStatement.close();
	   prepStatement = null;
    }

    /**
     * The affected-row count is ignored, so deleting a key that is not present raises no error.
     */
    public void delete(Connection connection) throws SQLException 
    { 
      String sStatement = 
	    "DELETE FROM ENVELOPE WHERE id_envelope = ?";
	    
	    
	  debug(sStatement);
	   
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  
	  int i = 1;
	  prepStatement.setInt(i++, this.id_envelope); 
	  prepStatement.executeUpdate();
	   prepStatement.close();
	   prepStatement = null;
    } 

	/**
	 * Deletes every row matched by the clause, which must be non-empty and contain WHERE; no
	 * parameters are bound.
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException 
	{ 
	  if (sCondition == null || sCondition.length() == 0 || sCondition.equals(""))
	   throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call");
	
	  checkCondition(sCondition);
	  
	  String sStatement = 
	    "DELETE FROM ENVELOPE " + sCondition ;
	    
	  debug(sStatement);  
	  PreparedStatement prepStatement = connection.prepareStatement(sStatement);
	  prepStatement.executeUpdate();
		  prepStatement.close();
	   prepStatement = null;
	} 
	
	/**
	 * Echoes the statement with the class name and current time, but only when this instance's
	 * DEBUG flag is true.
	 */
	private void debug(String s) {
		if (DEBUG) 
			System.out.println(getClass().getName() + " " + new Date() + " " + s);	
	}
	
} // end Envelope class
