package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * This object can be inserted in table BILL_TYPE.
 */
public class BillType {
    /**
     * Public and non-final, so a caller can switch statement tracing on or off per instance after
     * construction.
     */
    public boolean DEBUG =    Debug.isSet(this);

    /**
     * Set all value holder to initial values, except table keys.
     */
    public void resetValuesExceptKey() {
        // The key field id_bill_type is left alone, so read() can still bind it after this reset.
        // A lookup that finds no row leaves 0 and nulls here, not values from an earlier read.
        this.id_credit_type = 0;
        this.bill_label = null;
        this.bill_credit = null;
        this.bill_discount = null;
    }

    /**
     * Shared condition checking.
     */
    private void checkCondition(String sCondition) {
        // The check ignores case and only asks that "WHERE" appears somewhere in the text. "where
        // x = 1" passes, and so does any string that merely contains the word.
        if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
            throw new IllegalArgumentException
		("SqlCodeGen: The setCondition() must include WHERE keyword");
        }
    }

    // Accesors and mutators

    private int id_bill_type;

    public  int getIdBillType() {return this.id_bill_type;}
    private int id_credit_type;

    public  int getIdCreditType() {return this.id_credit_type;}
    private String bill_label;

    public  String getBillLabel() {return this.bill_label;}
    private String bill_credit;

    public  String getBillCredit() {return this.bill_credit;}
    private String bill_discount;

    public  String getBillDiscount() {return this.bill_discount;}

    /**
     *  Accessor function  : setIdBillType(int id_bill_type);
     */
    public void setIdBillType(int id_bill_type) {
        this.id_bill_type = id_bill_type;
    }

    /**
     *  Accessor function  : setIdCreditType(int id_credit_type);
     */
    public void setIdCreditType(int id_credit_type) {
        this.id_credit_type = id_credit_type;
    }

    /**
     *  Accessor function  : setBillLabel(String bill_label);
     */
    public void setBillLabel(String bill_label) {
        this.bill_label = bill_label;
    }

    /**
     *  Accessor function  : setBillCredit(String bill_credit);
     */
    public void setBillCredit(String bill_credit) {
        this.bill_credit = bill_credit;
    }

    /**
     *  Accessor function  : setBillDiscount(String bill_discount);
     */
    public void setBillDiscount(String bill_discount) {
        this.bill_discount = bill_discount;
    }

    // Data manipulation

    /**
     * Returns true if the primary exists, false otherwise.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public boolean exists(Connection conn)
        throws SQLException {
        // Stays false when the query returns no row. One row is enough for true; further rows are
        // never read.
        boolean exists = false;
        String sStatement =
            "SELECT id_bill_type FROM BILL_TYPE"
            + " WHERE id_bill_type = ? ";
        debug(sStatement);
        int i=1;
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        // The parameter index starts at 1, as JDBC requires, and is incremented after each bind so
        // the binds follow the placeholder order.
        prepStatement.setInt(i++, id_bill_type);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next())  exists = true;
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
        return(exists);
    }

    /**
     * Read a row from BILL_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void read(Connection conn)
        throws SQLException {
        // The reset runs before the query, so a missing row leaves non-key fields at their initial
        // values rather than raising an error. Callers can tell a miss only by those values.
        resetValuesExceptKey();
        String sStatement =
            "SELECT * FROM BILL_TYPE"
            + " WHERE id_bill_type = ? ";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_bill_type);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next()) {
            // Copies the key back from the row, which matches the bound value because the query
            // filters on it.
            id_bill_type = rs.getInt("id_bill_type");
            id_credit_type = rs.getInt("id_credit_type");
            bill_label = rs.getString("bill_label");
            bill_credit = rs.getString("bill_credit");
            bill_discount = rs.getString("bill_discount");
        }
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Read information from BILL_TYPE using a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * This function reads the first found row from BILL_TYPE and fills the object with fields' values.
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_bill_type = 1", or null to read without condition
     * @exception SQLException if a database access error occurs.
     */
    public void readWithCondition(Connection conn, String sCondition)
        throws SQLException {
        resetValuesExceptKey();
        // When sCondition is null no WHERE clause is added, and the first row the database returns
        // from the whole table is loaded.
        String sStatement = "SELECT * FROM BILL_TYPE ";
        debug(sStatement);
        if(sCondition != null) {
            checkCondition(sCondition);
            sStatement += " " + sCondition;
        }
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        try {
            //prepare a cursor
            ResultSet rs = prepStatement.executeQuery();
            // Only the first matching row is loaded; any further matches are ignored.
            if (rs.next()) {
                id_bill_type = rs.getInt("id_bill_type");
                id_credit_type = rs.getInt("id_credit_type");
                bill_label = rs.getString("bill_label");
                bill_credit = rs.getString("bill_credit");
                bill_discount = rs.getString("bill_discount");
            }
            rs.close();
            rs = null;
        } finally {
            prepStatement.close();
            prepStatement = null;
        }
    }

    /**
     * Add a BillType object into BILL_TYPE.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void add(Connection conn) throws SQLException {
        // The insert names no columns, so the five binds below must follow the table's own column
        // order.
        String sStatement =
            "INSERT INTO BILL_TYPE VALUES ( ?, ?, ?, ?, ?)";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_bill_type);
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, bill_label);
        prepStatement.setString(i++, bill_credit);
        prepStatement.setString(i++, bill_discount);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update a BILL_TYPE object into BILL_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void update(Connection conn) throws SQLException {
        // The key is also written in the SET list with its current value, so it stays unchanged.
        // The extra last placeholder carries the same key for the WHERE clause.
        String sStatement =
            "UPDATE BILL_TYPE SET "
            + " id_bill_type         = ? "
            + " ,id_credit_type       = ? "
            + " ,bill_label           = ? "
            + " ,bill_credit          = ? "
            + " ,bill_discount        = ? "
            + "     WHERE id_bill_type = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_bill_type);
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, bill_label);
        prepStatement.setString(i++, bill_credit);
        prepStatement.setString(i++, bill_discount);
        // Sixth placeholder: the key in the WHERE clause. It must stay last to match the statement
        // text.
        prepStatement.setInt(i++, id_bill_type);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update information into BILL_TYPE using a SQL condition.
     * sCondition MUST be like "WHERE a_field = a_value ..."
     * sCondition MUST be set in a non ambiguous way and must not be null or empty.
     * This function updates all the rows found by the request with the object's values.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void updateWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // A null or empty condition is rejected before any SQL is built, so this method can never
        // update the whole table.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a update() call");
        }
            // The condition is appended after the five bound SET values. It must hold no "?"
            // placeholders of its own, because only indexes 1 to 5 are bound below. Every row it
            // matches gets the same values, including the same id_bill_type.
            String sStatement =
            "UPDATE BILL_TYPE SET "
            + " id_bill_type         = ? "
            + " ,id_credit_type       = ? "
            + " ,bill_label           = ? "
            + " ,bill_credit          = ? "
            + " ,bill_discount        = ? "
            + " " +  sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_bill_type);
        prepStatement.setInt(i++, id_credit_type);
        prepStatement.setString(i++, bill_label);
        prepStatement.setString(i++, bill_credit);
        prepStatement.setString(i++, bill_discount);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the object into BILL_TYPE using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void delete(Connection conn)
        throws SQLException {
        String sStatement = "DELETE FROM BILL_TYPE WHERE id_bill_type = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_bill_type);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the rows in BILL_TYPE thanks to a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_bill_type = 1"
     * @exception SQLException if a database access error occurs.
     */
    public void deleteWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // A null or empty condition is rejected, so an unconditional DELETE of the whole table
        // cannot be built here.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a delete() call");
        }
        // The condition text is sent as written. No parameters are bound for it.
        String sStatement = "DELETE FROM BILL_TYPE " + sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    private void debug(String s) {
        // Each line shows the class name, the current time and the statement text before
        // execution.
        if (DEBUG)  System.out.println(this.getClass().getName() + " " + new Date() + " " + s);
    }

}
