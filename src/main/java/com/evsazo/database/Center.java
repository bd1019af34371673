package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * This object can be inserted in table CENTER.
 */
public class Center {
    /**
     * Public and non-final, so tracing can be switched per instance after construction.
     */
    public boolean DEBUG =    Debug.isSet(this);

    /**
     * Set all value holder to initial values, except table keys.
     */
    public void resetValuesExceptKey() {
        // id_center is kept, so read() can bind it after this call. The two flags go back to
        // false, so a missed read reports an inactive center with no alert sent.
        this.name = null;
        this.email = null;
        this.phone = null;
        this.address1 = null;
        this.address2 = null;
        this.zip_code = null;
        this.city = null;
        this.is_active = false;
        this.ref_client = null;
        this.alert_email_send = false;
    }

    /**
     * Shared condition checking.
     */
    private void checkCondition(String sCondition) {
        // Case-insensitive check that only asks for "WHERE" somewhere in the text; "where
        // id_center = 3" passes.
        if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
            throw new IllegalArgumentException
		("SqlCodeGen: The setCondition() must include WHERE keyword");
        }
    }

    // Accesors and mutators

    private int id_center = -1;

    public  int getIdCenter() {return this.id_center;}
    private String name;

    public  String getName() {return this.name;}
    private String email;

    public  String getEmail() {return this.email;}
    private String phone;

    public  String getPhone() {return this.phone;}
    private String address1;

    public  String getAddress1() {return this.address1;}
    private String address2;

    public  String getAddress2() {return this.address2;}
    private String zip_code;

    public  String getZipCode() {return this.zip_code;}
    private String city;

    public  String getCity() {return this.city;}
    private boolean is_active;

    public  boolean getIsActive() {return this.is_active;}
    private String ref_client;

    public  String getRefClient() {return this.ref_client;}
    private boolean alert_email_send;

    public  boolean getAlertEmailSend() {return this.alert_email_send;}

    /**
     *  Accessor function  : setIdCenter(int id_center);
     */
    public void setIdCenter(int id_center) {
        this.id_center = id_center;
    }

    /**
     *  Accessor function  : setName(String name);
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *  Accessor function  : setEmail(String email);
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     *  Accessor function  : setPhone(String phone);
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     *  Accessor function  : setAddress1(String address1);
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     *  Accessor function  : setAddress2(String address2);
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     *  Accessor function  : setZipCode(String zip_code);
     */
    public void setZipCode(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     *  Accessor function  : setCity(String city);
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     *  Accessor function  : setIsActive(boolean is_active);
     */
    public void setIsActive(boolean is_active) {
        this.is_active = is_active;
    }

    /**
     *  Accessor function  : setRefClient(String ref_client);
     */
    public void setRefClient(String ref_client) {
        this.ref_client = ref_client;
    }

    /**
     *  Accessor function  : setAlertEmailSend(boolean alert_email_send);
     */
    public void setAlertEmailSend(boolean alert_email_send) {
        this.alert_email_send = alert_email_send;
    }

    // Data manipulation

    /**
     * Returns true if the primary exists, false otherwise.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public boolean exists(Connection conn)
        throws SQLException {
        // Stays false when no row matches; a single row is enough for true.
        boolean exists = false;
        String sStatement =
            "SELECT id_center FROM CENTER"
            + " WHERE id_center = ? ";
        debug(sStatement);
        int i=1;
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        prepStatement.setInt(i++, id_center);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next())  exists = true;
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
        return(exists);
    }

    /**
     * Read a row from CENTER using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void read(Connection conn)
        throws SQLException {
        // Runs before the query, so a key with no row leaves this object with the key and reset
        // values, and no exception is raised.
        resetValuesExceptKey();
        String sStatement =
            "SELECT * FROM CENTER"
            + " WHERE id_center = ? ";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_center);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next()) {
            // Column labels must match the CENTER columns exactly. A renamed column makes getInt
            // or getString throw SQLException.
            id_center = rs.getInt("id_center");
            name = rs.getString("name");
            email = rs.getString("email");
            phone = rs.getString("phone");
            address1 = rs.getString("address1");
            address2 = rs.getString("address2");
            zip_code = rs.getString("zip_code");
            city = rs.getString("city");
            // Read with getBoolean to match setBoolean in add() and update().
            is_active = rs.getBoolean("is_active");
            ref_client = rs.getString("ref_client");
            alert_email_send = rs.getBoolean("alert_email_send");
        }
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Read information from CENTER using a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * This function reads the first found row from CENTER and fills the object with fields' values.
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_center = 1", or null to read without condition
     * @exception SQLException if a database access error occurs.
     */
    public void readWithCondition(Connection conn, String sCondition)
        throws SQLException {
        resetValuesExceptKey();
        // A null condition reads the first row the database returns from the whole table.
        String sStatement = "SELECT * FROM CENTER ";
        debug(sStatement);
        if(sCondition != null) {
            checkCondition(sCondition);
            sStatement += " " + sCondition;
        }
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        //prepare a cursor
        ResultSet rs = prepStatement.executeQuery();
        // Only the first row of the result is loaded, even when the condition matches several
        // rows.
        if (rs.next()) {
            id_center = rs.getInt("id_center");
            name = rs.getString("name");
            email = rs.getString("email");
            phone = rs.getString("phone");
            address1 = rs.getString("address1");
            address2 = rs.getString("address2");
            zip_code = rs.getString("zip_code");
            city = rs.getString("city");
            is_active = rs.getBoolean("is_active");
            ref_client = rs.getString("ref_client");
            alert_email_send = rs.getBoolean("alert_email_send");
        }
        rs.close();
        rs = null;
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Add a Center object into CENTER.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void add(Connection conn) throws SQLException {
        // The positional insert has eleven placeholders. The binds below must follow the table's
        // column order: key, seven text fields, is_active, ref_client, alert_email_send.
        String sStatement =
            "INSERT INTO CENTER VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_center);
        prepStatement.setString(i++, name);
        prepStatement.setString(i++, email);
        prepStatement.setString(i++, phone);
        prepStatement.setString(i++, address1);
        prepStatement.setString(i++, address2);
        prepStatement.setString(i++, zip_code);
        prepStatement.setString(i++, city);
        prepStatement.setBoolean(i++, is_active);
        prepStatement.setString(i++, ref_client);
        prepStatement.setBoolean(i++, alert_email_send);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update a CENTER object into CENTER using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void update(Connection conn) throws SQLException {
        // id_center is set to its own current value, so the key does not change. Twelve
        // placeholders in all; the twelfth is the key for the WHERE clause.
        String sStatement =
            "UPDATE CENTER SET "
            + " id_center            = ? "
            + " ,name                 = ? "
            + " ,email                = ? "
            + " ,phone                = ? "
            + " ,address1             = ? "
            + " ,address2             = ? "
            + " ,zip_code             = ? "
            + " ,city                 = ? "
            + " ,is_active            = ? "
            + " ,ref_client           = ? "
            + " ,alert_email_send     = ? "
            + "     WHERE id_center = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_center);
        prepStatement.setString(i++, name);
        prepStatement.setString(i++, email);
        prepStatement.setString(i++, phone);
        prepStatement.setString(i++, address1);
        prepStatement.setString(i++, address2);
        prepStatement.setString(i++, zip_code);
        prepStatement.setString(i++, city);
        prepStatement.setBoolean(i++, is_active);
        prepStatement.setString(i++, ref_client);
        prepStatement.setBoolean(i++, alert_email_send);
        // Twelfth bind: the WHERE key. It must stay after the eleven SET values.
        prepStatement.setInt(i++, id_center);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Update information into CENTER using a SQL condition.
     * sCondition MUST be like "WHERE a_field = a_value ..."
     * sCondition MUST be set in a non ambiguous way and must not be null or empty.
     * This function updates all the rows found by the request with the object's values.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void updateWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // Null or empty input throws before any statement exists, so no unconditional update of
        // the whole table can run.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a update() call");
        }
            // Eleven SET values are bound and the condition is appended as plain text, so it must
            // not contain "?". All matched rows receive this object's values, including its
            // id_center.
            String sStatement =
            "UPDATE CENTER SET "
            + " id_center            = ? "
            + " ,name                 = ? "
            + " ,email                = ? "
            + " ,phone                = ? "
            + " ,address1             = ? "
            + " ,address2             = ? "
            + " ,zip_code             = ? "
            + " ,city                 = ? "
            + " ,is_active            = ? "
            + " ,ref_client           = ? "
            + " ,alert_email_send     = ? "
            + " " +  sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_center);
        prepStatement.setString(i++, name);
        prepStatement.setString(i++, email);
        prepStatement.setString(i++, phone);
        prepStatement.setString(i++, address1);
        prepStatement.setString(i++, address2);
        prepStatement.setString(i++, zip_code);
        prepStatement.setString(i++, city);
        prepStatement.setBoolean(i++, is_active);
        prepStatement.setString(i++, ref_client);
        prepStatement.setBoolean(i++, alert_email_send);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the object into CENTER using the table's primary key.
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public void delete(Connection conn)
        throws SQLException {
        String sStatement = "DELETE FROM CENTER WHERE id_center = ?";
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        int i=1;
        prepStatement.setInt(i++, id_center);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Delete the rows in CENTER thanks to a SQL condition.
     * sCondition MUST be like "WHERE blabla...".
     * @param conn a Connection object.
     * @param sCondition String like "WHERE id_center = 1"
     * @exception SQLException if a database access error occurs.
     */
    public void deleteWithCondition(Connection conn, String sCondition)
        throws SQLException {
        // Null or empty input throws, so an unconditional delete of the whole table cannot be
        // built.
        if(sCondition != null && sCondition.length() != 0 && !sCondition.equals("")) {
            checkCondition(sCondition);
        } else {
            throw new IllegalArgumentException
		("SqlCodeGen: the setCondition() must be not null for a delete() call");
        }
        // The condition text is executed as written, with no bound parameters.
        String sStatement = "DELETE FROM CENTER " + sCondition;
        debug(sStatement);
        PreparedStatement prepStatement = conn.prepareStatement(sStatement);
        prepStatement.executeUpdate();
        prepStatement.close();
        prepStatement = null;
    }

    /**
     * Returns the maximum key id in table CENTER plus one (1 if no row could be read).
     * @param conn a Connection object.
     * @exception SQLException if a database access error occurs.
     */
    public static synchronized int getNextId(Connection conn)
        throws SQLException {
        // This default is used only if the query returns no row.
        int id = 1;
        String statement = "SELECT MAX(id_center) FROM CENTER";
        PreparedStatement prepStatement = conn.prepareStatement(statement);
        ResultSet rs = prepStatement.executeQuery();
        if (rs.next()) {
            // MAX over an empty table gives SQL NULL, which getInt turns into 0, so the result is
            // 1. With a maximum of 41 the result is 42.
            id =  rs.getInt(1)+1;
        }
        rs.close();
        rs = null;
        prepStatement.close();
        return id;
    }

    private void debug(String s) {
        // Each line shows the class name, the current time and the statement text.
        if (DEBUG)  System.out.println(this.getClass().getName() + " " + new Date() + " " + s);
    }

}
