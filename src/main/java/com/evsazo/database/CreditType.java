package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * This object can be inserted in table CREDIT_TYPE.
 */
public class CreditType {
    /**
     * Public and non-final; tracing can be changed per instance after construction.
     */
    public boolean DEBUG =    Debug.isSet(this);

    /**
     * Set all value holder to initial values, except table keys.
     */
    public void resetValuesExceptKey() {
        // id_credit_type is kept so read() can bind it. A missed lookup leaves label null.
        this.label = null;
    }

    /**
     * Shared condition checking.
     */
    private void checkCondition(String sCondition) {
        // Passes any text that contains "WHERE" in any case; nothing else about the condition is
        // checked.
        if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
            throw new IllegalArgumentException
		("SqlCodeGen: The setCondition() must include WHERE keyword");
        }
    }

    // Accesors and mutators

    private int id_credit_type;

    public  int getIdCreditType() {return this.id_credit_type;}
    private String label;

    public  String getLabel() {return this.label;}

    /**
     *  Accessor function  : setIdCreditType(int id_credit_type);
     *  Description : Primary key
     */
    public void setIdCreditType(int id_credit_type) {
        this.id_credit_type = id_credit_type;
    }

    /**
     *  Accessor function  : setLabel(String label);
     */
    public void setLabel(String label) {
        this.label = label;
    }

    // Data manipulation

    /**
     * Returns true if the primary exists, false otherwise.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public boolean exists(Connection conn)
        throws SQLException {
        // Stays false when no row matches; the first row alone decides true.
        boolean exists = false;
        String sStatement =
            "SELECT id_credit_type FROM CREDIT_TYPE"
            + " WHERE id_credit_type = ? ";
        debug(sStatement);
        int i=1;
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        prepStatement.setInt(i++, id_credit_type);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next())  exists = true;
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
        return(exists);
    }

    /**
     * Read a row from CREDIT_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void read(Connection conn)
        throws SQLException {
        // The reset runs before the query, so a key with no row leaves label null and raises no
        // error.
        resetValuesExceptKey();
        String sStatement =
            "SELECT * FROM CREDIT_TYPE"
            + " WHERE id_credit_type = ? ";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_credit_type);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next()) {
            // The key read back equals the bound key, since the query filters on it.
            id_credit_type = rs.getInt("id_credit_type");
            label = rs.getString("label");
        }
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Read information from CREDIT_TYPE using a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * This function reads the first found row from CREDIT_TYPE and fills the object with fields' values.
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_credit_type = 1", or null to read without condition
     * @exception SQLException if a database access error occurs.
     */
    public void readWithCondition(Connection conn, String sCondition)
        throws SQLException {
        resetValuesExceptKey();
        // A null condition reads the first row of the whole table.
        String sStatement = "SELECT * FROM CREDIT_TYPE ";
        debug(sStatement);
        if(sCondition != null) {
            checkCondition(sCondition);
            sStatement += " " + sCondition;
        }
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        //prepare a cursor
        ResultSet rs = prepStatement.executeQuery();
        // Only the first returned row is loaded.
        if (rs.next()) {
            id_credit_type = rs.getInt("id_credit_type");
            label = rs.getString("label");
        }
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Add a CreditType object into CREDIT_TYPE.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void add(Connection conn) throws SQLException {
        // Positional insert: the table's column order must be key, then label, to match the binds.
        String sStatement =
            "INSERT INTO CREDIT_TYPE VALUES ( ?, ?)";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, label);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update a CREDIT_TYPE object into CREDIT_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void update(Connection conn) throws SQLException {
        // The key is rewritten with its own value, and the third placeholder repeats it for the
        // WHERE clause.
        String sStatement =
            "UPDATE CREDIT_TYPE SET "
            + " id_credit_type       = ? "
            + " ,label                = ? "
            + "     WHERE id_credit_type = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, label);
        // Third bind: the WHERE key. It must follow the two SET values.
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update information into CREDIT_TYPE using a SQL condition.
     * sCondition MUST be like "WHERE a_field = a_value ..."
     * sCondition MUST be set in a non ambiguous way and must not be null or empty.
     * This function updates all the rows found by the request with the object's values.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void updateWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // Null or empty input throws, so an unconditional update of the whole table cannot be
        // built.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a update() call");
        }
            // Only two SET values are bound; the condition text must carry no "?". Every matched
            // row gets this object's key and label.
            String sStatement =
            "UPDATE CREDIT_TYPE SET "
            + " id_credit_type       = ? "
            + " ,label                = ? "
            + " " +  sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, label);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the object into CREDIT_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void delete(Connection conn)
        throws SQLException {
        String sStatement = "DELETE FROM CREDIT_TYPE WHERE id_credit_type = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the rows in CREDIT_TYPE thanks to a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_credit_type = 1"
     * @exception SQLException if a database access error occurs.
     */
    public void deleteWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // Null or empty input throws before any delete of the whole table can run.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a delete() call");
        }
        // The condition is executed as given, with no bound parameters.
        String sStatement = "DELETE FROM CREDIT_TYPE " + sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    private void debug(String s) {
        // Each line shows the class name, the current time and the statement text.
        if (DEBUG)  System.out.println(this.getClass().getName() + " " + new Date() + " " + s);
    }

}
