package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Row holder for POSTAGE, keyed by id_postage alone. label is the only non-key field.
 */
public class Postage {
	public boolean DEBUG = Debug.isSet(this);
	private int id_postage;
	private String label;

	public Postage () {
		//for postage
	}
	public void resetValuesExceptKey() {
		// Cleared before each read, so a missing row leaves label null instead of its previous
		// value.
		label = null;
	}

	private void checkCondition(String sCondition) {
		// Case-insensitive substring test for the keyword anywhere in the text. A null condition
		// throws NullPointerException.
		if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
			throw new IllegalArgumentException ("SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}

	public int getIdPostage() {
		return id_postage;
	}
	public String getLabel() {
		return label;
	}

	public void setIdPostage(int id_postage) {
		this.id_postage = id_postage;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Queries the table to check if the primary key exists;
	 * returns true if the entity is found or false if not found.
	 */
	public boolean exists(Connection connection) throws SQLException {
		boolean exists = false;
		String sStatement = "SELECT id_postage FROM POSTAGE WHERE id_postage = ? ";
		debug(sStatement);

		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.setInt(i++, id_postage);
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
		String sStatement = "SELECT * FROM POSTAGE WHERE id_postage = ? ";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_postage);
		ResultSet rs = prepStatement.executeQuery();
		// With no match, id_postage keeps the lookup value and label stays null from the reset.
		if (rs.next()) {
			this.id_postage       = rs.getInt("id_postage");
			this.label            = rs.getString("label");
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
		String sStatement = "SELECT * FROM POSTAGE ";
		debug(sStatement);
		// A null condition reads the first row of the whole table. Otherwise the condition text is
		// appended unchanged, with no parameters bound.
		if (sCondition != null) {
			checkCondition(sCondition);
			sStatement = sStatement+ " " + sCondition;
		}
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();
		if (rs.next()) {
			this.id_postage       = rs.getInt("id_postage");
			this.label            = rs.getString("label");
		}
		rs.close();rs = null;
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Will add a new entity into POSTAGE, the PK is required.
	 */
	public void add(Connection connection) throws SQLException {
		// Without a column list, values follow table column order: id_postage, then label.
		String sStatement = "INSERT INTO POSTAGE VALUES ( ?, ?)";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_postage);
		prepStatement.setString(i++, label);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Updates all attributes based on the primary key
	 */
	public void update(Connection connection) throws SQLException {
		// id_postage is set to the value it is matched on, so only label actually changes.
		String sStatement = "UPDATE POSTAGE SET "
						  + " id_postage           = ?  "
						  + ",label                = ?      "
						  + "WHERE id_postage = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
			prepStatement.setInt(i++, id_postage);
			prepStatement.setString(i++, label);
		// The third placeholder is the WHERE key; the counter continues at 3.
		prepStatement.setInt(i++, id_postage);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Update multiple POSTAGE based on a given condition. Useful for bulk updates and for
	 * updates which imply multiple columns in conditions, which PK is not used, etc. The
	 * primary key is not required.
	 */
	public void updateWithCondition(Connection connection, String sCondition) throws SQLException {
		// length() == 0 already covers the empty string. Either way the statement never runs
		// without a condition.
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a update() call");
		}
		checkCondition(sCondition);
		String sStatement = "UPDATE POSTAGE SET "
						  + " id_postage           = ?  "
						  + ",label                = ?  "
						  + sCondition;
		debug(sStatement);
		// Both columns, key included, get the same values in every matching row. A condition
		// matching several rows gives them all one id_postage.
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_postage);
		prepStatement.setString(i++, label);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes the row from POSTAGE based on the key
	 */
	public void delete(Connection connection) throws SQLException {
		String sStatement = "DELETE FROM POSTAGE WHERE id_postage = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_postage);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes from POSTAGE using the provided condition
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException {
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a delete() call");
		}
		checkCondition(sCondition);
		// The condition is appended verbatim, and every row it matches is deleted with no further
		// check.
		String sStatement = "DELETE FROM POSTAGE " + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	private void debug(String s) {
		if (DEBUG) System.out.println(this.getClass().getName()+" "+(new Date()).toString()+" "+s);
	}
	
}
