package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
* This class represent the table SEARCH_CONTENT_TEMP
**/
public class SearchContentTemp
{
    // Debug flag taken from Debug for this object; 
    // set to true for debugging only on this object
    public boolean DEBUG = Debug.isSet(this);

    /**
     * login is the key: every single-row statement matches on it. It is null until set.
     */
    private String login;
    private int id_job;


    /** 
    * Empty Constructor
    **/
    public SearchContentTemp()
    {
    }


    /**
    * Reset the values of attributes others than the primary key(s)
    **/
    public void resetValuesExceptKey() 
    {
        // id_job is an int, so it is reset to 0 rather than null. After a read, 0 can mean no row
        // was found or that 0 was stored.
        this.id_job = 0;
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
    * @return the login attribute
    **/
    public String getLogin() { return login; } 

    /**
    * @return the id_job attribute
    **/
    public int getIdJob() { return id_job; } 

    /**
    * @param login
    **/
    public void setLogin(String login)  { this.login = login; } 

    /**
    * @param id_job
    **/
    public void setIdJob(int id_job)  { this.id_job = id_job; } 


    
    /**
    * A method to check if the current object has already a corresponding record in the table
    * @param connection The connection to the database used to check if the object exists
    * @return true is the object (row) exists in the database (the primary key(s)) test find a row in the database false otherwise
    */
    public boolean exists(Connection connection) throws SQLException {
        String sStatement =  "SELECT id_job FROM SEARCH_CONTENT_TEMP WHERE login = ? " ;
        debug(sStatement);
        
        int i= 1;
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            // A null login equals nothing in SQL, so exists then returns false and read finds no
            // row.
            prepStatement.setString( i++, this.login);    

            ResultSet rs = prepStatement.executeQuery();
            // Returning inside try still runs finally, so the statement is closed on both
            // branches. Closing it also closes its result set under JDBC.
            if (rs.next()) {
                return true;
            } else {
                return false;
            }
        } finally {
            prepStatement.close();
        }
    }


    /**
    * Read the object values in the database (all primary key(s) value are set. 
    * @param connection The connection to the database used for the read operation
    */
    public void read(Connection connection) throws SQLException 
    {
        // Clearing first means a login with no row leaves id_job at 0, rather than a value from an
        // earlier read.
        resetValuesExceptKey();
        String sStatement =  "SELECT * FROM SEARCH_CONTENT_TEMP WHERE login = ? " ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            int i= 1;
            prepStatement.setString( i++, this.login);    

            ResultSet rs = prepStatement.executeQuery();
            // If no row matches, login keeps its value and id_job stays 0, with no error.
            if (rs.next()) {
                this.login = rs.getString("login");
                this.id_job = rs.getInt("id_job");
            }
            rs.close();
            rs= null;
        } finally {
            // finally closes the statement even when binding or the query throws.
            prepStatement.close();
        }
    }

    /**
    * The read using a special condition. Only the first returned row is read
    * @param connection The connection to the database used for the read operation
    * @param sCondition the where clause, must include the WHERE key word (example sCondition= " WHERE key_id = 2" 
    */
    public void readWithCondition(Connection connection, String sCondition) throws SQLException 
    {
        resetValuesExceptKey();
        String sStatement =  "SELECT * FROM SEARCH_CONTENT_TEMP " ;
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
        try {
            ResultSet rs = prepStatement.executeQuery();
            // This overwrites login from the first row. With no row, login keeps its old value.
            if (rs.next()) {
                this.login = rs.getString("login");
                this.id_job = rs.getInt("id_job");
            }
            rs.close();
            rs= null;
        } finally {
            prepStatement.close();
        }
    }

    /**
    * Insert the current values in a new row (record) in the database
    * @param connection The connection to the databases used to insert the current values in the database
    */
    public void add(Connection connection) throws SQLException 
    {
        // With no column list, values follow the table's column order: login, then id_job.
        String sStatement =  "INSERT INTO SEARCH_CONTENT_TEMP VALUES ( ?, ?)" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            int i= 1;
            prepStatement.setString( i++, this.login);    
            prepStatement.setInt( i++, this.id_job);    

            prepStatement.executeUpdate();
        } finally {
            prepStatement.close();
        }
    }

    /**
    * Update the current values in the database for the row matching the current primary key(s) values
    * @param connection The connection to the database used to update the object values
    */
    public void update(Connection connection) throws SQLException
    {
        // The same field feeds SET and WHERE, so login is rewritten with its own value and a row
        // keeps its key.
        String sStatement =  "UPDATE SEARCH_CONTENT_TEMP SET "
                            + " login                = ? " 
                            + " ,id_job               = ? " 
                + "     WHERE login = ?" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            int i= 1;

            prepStatement.setString( i++, this.login);    
            prepStatement.setInt( i++, this.id_job);    
    
            prepStatement.setString( i++, this.login);    
            prepStatement.executeUpdate();
        } finally {
            prepStatement.close();
        }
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
        String sStatement =  "UPDATE SEARCH_CONTENT_TEMP SET "
                            + " login                = ? " 
                            + " ,id_job               = ? " 
                + " " + sCondition; 
        debug(sStatement);
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            int i= 1;

            // Every row the condition matches gets this same login and id_job.
            prepStatement.setString( i++, this.login);    
            prepStatement.setInt( i++, this.id_job);    
            prepStatement.executeUpdate();
        } finally {
            prepStatement.close();
        }
    }


     
    /**
    * Delete the current object corresponding record (according to the primary key(s) values) in the database
    * @param connection The connection to the database used to delete the current object values in the database
    */
    public void delete(Connection connection) throws SQLException 
    {
        // A login with no row deletes nothing and raises no error.
        String sStatement =  "DELETE FROM SEARCH_CONTENT_TEMP WHERE login = ?" ;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            int i= 1;
    
            prepStatement.setString( i++, this.login);    
            prepStatement.executeUpdate();
        } finally {
            prepStatement.close();
        }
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
        // Every row the condition matches is deleted, not only the one for this object's login.
        String sStatement =  "DELETE FROM SEARCH_CONTENT_TEMP " + sCondition;
        debug(sStatement);
        
        PreparedStatement prepStatement = connection.prepareStatement(sStatement);
        try {
            prepStatement.executeUpdate();
        } finally {
            prepStatement.close();
        }
    }


    /**
    * Display some informations if the debug is set
    * @param s the message to display if the debug is set for this object
    */
    private void debug(String s) {
        if (DEBUG) {
            System.out.println(this.getClass().getName()+" "+new Date() + " " + s);
        }
    }

}
