package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Row holder for PARTNER_ASSIGN, keyed by the pair login and id_center. Every key-based statement
 * uses both columns together.
 */
public class PartnerAssign {
	public boolean DEBUG = Debug.isSet(this);
	private String login;
	private int id_center;

	public PartnerAssign () {
		//for partner_assign
	}
	/**
	 * Left empty because both fields form the key, so a read has no non-key values to clear.
	 */
	public void resetValuesExceptKey() {
	}

	private void checkCondition(String sCondition) {
		// Case-insensitive substring test, so the keyword may appear anywhere in the text. A null
		// condition throws NullPointerException here.
		if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
			throw new IllegalArgumentException ("SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}

	public String getLogin() {
		return login;
	}
	public int getIdCenter() {
		return id_center;
	}

	public void setLogin(String login) {
		this.login = login;
	}
	public void setIdCenter(int id_center) {
		this.id_center = id_center;
	}

	/**
	 * Queries the table to check if the primary key exists;
	 * returns true if the entity is found or false if not found.
	 */
	public boolean exists(Connection connection) throws SQLException {
		boolean exists = false;
		// Placeholder order here is id_center then login, unlike the other key statements. The
		// binds below follow that order.
		String sStatement = "SELECT id_center, login FROM PARTNER_ASSIGN WHERE id_center = ? AND login = ? ";
		debug(sStatement);

		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.setInt(i++, id_center);
		prepStatement.setString(i++, login);
		ResultSet rs = prepStatement.executeQuery();
		if (rs.next()) {
			exists = true;
		}
		rs.close();rs = null;
		prepStatement.close();prepStatement = null;
		return exists;
	}

	/**
	 * Read based on the primary key
	 */
	public void read(Connection connection) throws SQLException {
		resetValuesExceptKey();
		String sStatement = "SELECT * FROM PARTNER_ASSIGN WHERE login = ? AND id_center = ? ";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setString(i++, login);
		prepStatement.setInt(i++, id_center);
		ResultSet rs = prepStatement.executeQuery();
		// When no row matches, both fields keep the values used for the lookup.
		if (rs.next()) {
			this.login            = rs.getString("login");
			this.id_center        = rs.getInt("id_center");
		}
		rs.close();rs = null;
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Will return the first entity found based on the addition of a where condition,
	 * useful if the complete PK is not known.
	 */
	public void readWithCondition(Connection connection, String sCondition) throws SQLException {
		resetValuesExceptKey();
		String sStatement = "SELECT * FROM PARTNER_ASSIGN ";
		debug(sStatement);
		// A null condition selects from the whole table. Only the first row returned is used, in
		// whatever order the database yields.
		if (sCondition != null) {
			checkCondition(sCondition);
			sStatement = sStatement+ " " + sCondition;
		}
		// The condition is sent as written and no parameters are bound, so it cannot hold
		// placeholders.
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();
		if (rs.next()) {
			this.login            = rs.getString("login");
			this.id_center        = rs.getInt("id_center");
		}
		rs.close();rs = null;
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Will add a new entity into PARTNER_ASSIGN, the PK is required.
	 */
	public void add(Connection connection) throws SQLException {
		// With no column list, values go in table column order: login first, then id_center.
		String sStatement = "INSERT INTO PARTNER_ASSIGN VALUES ( ?, ?)";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setString(i++, login);
		prepStatement.setInt(i++, id_center);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Updates all attributes based on the primary key
	 */
	public void update(Connection connection) throws SQLException {
		// The SET binds the same values as the WHERE, so this rewrites a row with its own key and
		// cannot change the key.
		String sStatement = "UPDATE PARTNER_ASSIGN SET "
						  + " login                = ?  "
						  + ",id_center            = ?      "
						  + "WHERE login = ? AND id_center = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
			prepStatement.setString(i++, login);
			prepStatement.setInt(i++, id_center);
		prepStatement.setString(i++, login);
		prepStatement.setInt(i++, id_center);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Update multiple PARTNER_ASSIGN based on a given condition. Useful for bulk updates and for
	 * updates which imply multiple columns in conditions, which PK is not used, etc. The
	 * primary key is not required.
	 */
	public void updateWithCondition(Connection connection, String sCondition) throws SQLException {
		// A null or empty condition is rejected, so the statement never runs without a WHERE
		// clause.
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a update() call");
		}
		checkCondition(sCondition);
		String sStatement = "UPDATE PARTNER_ASSIGN SET "
						  + " login                = ?  "
						  + ",id_center            = ?  "
						  + sCondition;
		debug(sStatement);
		// Only the two SET placeholders are bound. Every row matching the condition gets this same
		// login and id_center.
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setString(i++, login);
		prepStatement.setInt(i++, id_center);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes the row from PARTNER_ASSIGN based on the key
	 */
	public void delete(Connection connection) throws SQLException {
		String sStatement = "DELETE FROM PARTNER_ASSIGN WHERE login = ? AND id_center = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setString(i++, login);
		prepStatement.setInt(i++, id_center);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes from PARTNER_ASSIGN using the provided condition
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException {
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a delete() call");
		}
		checkCondition(sCondition);
		String sStatement = "DELETE FROM PARTNER_ASSIGN " + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	private void debug(String s) {
		// Writes class name, timestamp and statement to standard output. DEBUG is public, so it
		// can be switched per instance after construction.
		if (DEBUG) System.out.println(this.getClass().getName()+" "+(new Date()).toString()+" "+s);
	}
	
}
