package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
* This class represent the table PRINT_COLOR
**/
public class PrintColor
{
    // Debug flag taken from Debug for this object; 
    // set to true for debugging only on this object
    public boolean DEBUG = Debug.isSet(this);

    /**
     * id_print_color is the only key and matches every single-row statement below. It stays 0
     * until set.
     */
    private int id_print_color;
    private String label;


    /** 
    * Empty Constructor
    **/
    public PrintColor()
    {
    }


    /**
    * Reset the values of attributes others than the primary key(s)
    **/
    public void resetValuesExceptKey() 
    {
        // Only label is cleared; the key stays, so read can query with it.
        this.label = null;
    }
      
    /**
    * @param sCondition
    * @throws IllegalArgumentException if the condition parameter does not include the key word WHERE 
    */    
    private void checkCondition(String sCondition)
    {
        // The test is a case-insensitive search for the word anywhere in the text; the clause is
        // not parsed. A null condition throws NullPointerException here, so callers check for null
        // first.
        if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
            throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword");
        }
    }

    /**
    * @return the id_print_color attribute
    **/
    public int getIdPrintColor() { return id_print_color; } 

    /**
    * @return the label attribute
    **/
    public String getLabel() { return label; } 

    /**
    * @param id_print_color
    **/
    public void setIdPrintColor(int id_print_color)  { this.id_print_color = id_print_color; } 

    /**
    * @param label
    **/
    public void setLabel(String label)  { this.label = label; } 


    
    /**
    * A method to check if the current object has already a corresponding record in the table
    * @param connection The connection to the database used to check if the object exists
    * @return true is the object (row) exists in the database (the primary key(s)) test find a row in the database false otherwise
    */
    public boolean exists(Connection connection) throws SQLException {
        boolean exists= false;
        String sStatement =  "SELECT id_print_color FROM PRINT_COLOR WHERE id_print_color = ? " ;
        debug(sStatement);
        
        int i= 1;
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        prepStatement.setInt( i++, this.id_print_color);    

        ResultSet rs = prepStatement.executeQuery();
        // Only whether a row comes back matters; no column is read.
        if (rs.next()) {
            exists= true;
        }
        rs.close();
        rs= null;
        prepStatement.close();
        prepStatement= null;
        return exists;
    }


    /**
    * Read the object values in the database (all primary key(s) value are set. 
    * @param connection The connection to the database used for the read operation
    */
    public void read(Connection connection) throws SQLException 
    {
        // Clearing first means a key with no row leaves label null, rather than a value from an
        // earlier read.
        resetValuesExceptKey();
        String sStatement =  "SELECT * FROM PRINT_COLOR WHERE id_print_color = ? " ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);

        int i= 1;
        prepStatement.setInt( i++, this.id_print_color);    

        ResultSet rs = prepStatement.executeQuery();
        // If no row matches, the key is kept and label stays null, with no error. Use exists to
        // tell the cases apart.
        if (rs.next()) {
            this.id_print_color = rs.getInt("id_print_color");
            this.label = rs.getString("label");
        }
        rs.close();
        rs= null;
        prepStatement.close();
        prepStatement= null;
    }

    /**
    * The read using a special condition. Only the first returned row is read
    * @param connection The connection to the database used for the read operation
    * @param sCondition the where clause, must include the WHERE key word (example sCondition= " WHERE key_id = 2" 
    */
    public void readWithCondition(Connection connection, String sCondition) throws SQLException 
    {
        resetValuesExceptKey();
        String sStatement =  "SELECT * FROM PRINT_COLOR " ;
        debug(sStatement);
        
        // A null condition reads the first row of the whole table, in whatever order the database
        // returns it.
        if (sCondition != null) {
            checkCondition(sCondition);
            // The condition is added as plain SQL text with nothing bound, so it must carry its
            // own values.
            sStatement = sStatement + " " + sCondition;
        }
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);

        ResultSet rs = prepStatement.executeQuery();
        // This overwrites the key from the first row. With no row, the old key stays.
        if (rs.next()) {
            this.id_print_color = rs.getInt("id_print_color");
            this.label = rs.getString("label");
        }
        rs.close();
        rs= null;
        prepStatement.close();
        prepStatement= null;
    }

    /**
    * Insert the current values in a new row (record) in the database
    * @param connection The connection to the databases used to insert the current values in the database
    */
    public void add(Connection connection) throws SQLException 
    {
        // With no column list, values follow the table's column order: id_print_color, then label.
        String sStatement =  "INSERT INTO PRINT_COLOR VALUES ( ?, ?)" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        int i= 1;
        prepStatement.setInt( i++, this.id_print_color);    
        prepStatement.setString( i++, this.label);    

        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement= null;
    }

    /**
    * Update the current values in the database for the row matching the current primary key(s) values
    * @param connection The connection to the database used to update the object values
    */
    public void update(Connection connection) throws SQLException
    {
        // The same field feeds SET and WHERE, so the key is rewritten with its own value and a row
        // keeps its key.
        String sStatement =  "UPDATE PRINT_COLOR SET "
                            + " id_print_color       = ? " 
                            + " ,label                = ? " 
                + "     WHERE id_print_color = ?" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		
        int i= 1;

        prepStatement.setInt( i++, this.id_print_color);    
        prepStatement.setString( i++, this.label);    
    
        prepStatement.setInt( i++, this.id_print_color);    
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement= null;
    }



    
    /**
    * Update the database table using a sql with condition value 
    *  @param connection The connection to the database for the update
    *  @param sCondition the where clause, must include the WHERE key word (example sCondition= " WHERE key_id = 2" 
    */      
    public void updateWithCondition(Connection connection, String sCondition) throws SQLException
    {
        // A missing condition is refused, so this update never runs against every row. Text of
        // only spaces passes here and is refused by checkCondition.
        if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
            throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call");
        }
        checkCondition(sCondition);
        // Only the two SET placeholders are bound, so a ? inside the condition leaves a parameter
        // unset and the statement fails.
        String sStatement =  "UPDATE PRINT_COLOR SET "
                            + " id_print_color       = ? " 
                            + " ,label                = ? " 
                + " " + sCondition; 
        debug(sStatement);
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		
        int i= 1;

        // Every row the condition matches gets this same key and label.
        prepStatement.setInt( i++, this.id_print_color);    
        prepStatement.setString( i++, this.label);    
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement= null;
    }


     
    /**
    * Delete the current object corresponding record (according to the primary key(s) values) in the database
    * @param connection The connection to the database used to delete the current object values in the database
    */
    public void delete(Connection connection) throws SQLException 
    {
        // A key with no row deletes nothing and raises no error.
        String sStatement =  "DELETE FROM PRINT_COLOR WHERE id_print_color = ?" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);

        int i= 1;
    
        prepStatement.setInt( i++, this.id_print_color);    
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement= null;
    }


    /**
    * Delete the current object corresponding rows (according to the condition) in the database
    * Note: As this class does not deal with join, the condition should not use tables others than table for this object
    * @param connection The connection to the database used to delete the object in the database
    * @param sCondition the where clause, must include the WHERE key word (example sCondition= " WHERE key_id = 2" 
    */
    public void deleteWithCondition(Connection connection, String sCondition) throws SQLException 
    {
        if (sCondition == null || sCondition.length() == 0 || sCondition.equals("")) {
            throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call");
        }
        checkCondition(sCondition);
        String sStatement =  "DELETE FROM PRINT_COLOR " + sCondition;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement= null;
    }


    /**
    * Display some informations if the debug is set
    * @param s the message to display if the debug is set for this object
    */
    private void debug(String s) {
        if (DEBUG) {
            // DEBUG is a public field read on every call, so printing can be switched for one
            // instance at run time.
            System.out.println(this.getClass().getName()+" "+new Date() + " " + s);
        }
    }

}
