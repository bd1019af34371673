/*
 * Maps one row of POSTAGE_PRICE, keyed by id_postage and id_envelope, onto an object whose fields
 * are set through setters and then written to, or filled from, the table over a Connection the
 * caller supplies. The key-based methods bind the two key fields as statement parameters. The
 * "WithCondition" methods append a caller-written clause that must contain WHERE. Each method
 * prepares, runs and closes its own statement, but never commits or closes the connection. The
 * three prices are held and stored as strings.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class PostagePrice {
	/**
	 * Evaluated once per instance, when the object is built; when true, debug() prints every
	 * statement text before it runs.
	 */
	public boolean DEBUG = Debug.isSet(this);
	private int id_postage;
	private int id_envelope;
	private String price_small;
	private String price_medium;
	private String price_large;

	public PostagePrice () {
		//for postage_price
	}
	/**
	 * Clears id_envelope and the three prices, so only id_postage survives; readWithCondition
	 * calls it first, so a condition that matches nothing leaves 0 and nulls rather than values
	 * from an earlier read.
	 */
	public void resetValuesExceptKey() {
		this.id_envelope = 0;
		this.price_small = null;
		this.price_medium = null;
		this.price_large = null;
	}

	private void checkCondition(String sCondition) {
		// The test is case-insensitive and only checks for the substring anywhere in the text:
		// "where id_postage = 3" passes, while "ORDER BY id_envelope" throws
		// IllegalArgumentException.
		if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
			throw new IllegalArgumentException ("SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}

	public int getIdPostage() {
		return id_postage;
	}
	public int getIdEnvelope() {
		return id_envelope;
	}
	public String getPriceSmall() {
		return price_small;
	}
	public String getPriceMedium() {
		return price_medium;
	}
	public String getPriceLarge() {
		return price_large;
	}

	public void setIdPostage(int id_postage) {
		this.id_postage = id_postage;
	}
	public void setIdEnvelope(int id_envelope) {
		this.id_envelope = id_envelope;
	}
	public void setPriceSmall(String price_small) {
		this.price_small = price_small;
	}
	public void setPriceMedium(String price_medium) {
		this.price_medium = price_medium;
	}
	public void setPriceLarge(String price_large) {
		this.price_large = price_large;
	}

	/**
	 * Queries the table to check if the primary key exists;
	 * returns true if the entity is found or false if not found.
	 */
	public boolean exists(Connection connection) throws SQLException {
		boolean exists = false;
		// A single column is enough here, since only whether a row is present matters; the
		// bindings below follow the placeholder order, id_postage then id_envelope.
		String sStatement = "SELECT id_envelope FROM POSTAGE_PRICE WHERE id_postage = ? AND id_envelope = ? ";
		debug(sStatement);

		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.setInt(i++, id_postage);
		prepStatement.setInt(i++, id_envelope);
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
		// The placeholders here run id_envelope then id_postage, so the bindings below must follow
		// that order rather than the field order.
		String sStatement = "SELECT * FROM POSTAGE_PRICE WHERE id_envelope = ? AND id_postage = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_envelope);
		prepStatement.setInt(i++, id_postage);
		ResultSet rs = prepStatement.executeQuery();
		// When no row matches, read does not reset anything, so every field keeps the value it
		// held before the call.
		if (rs.next()) {
			this.id_postage       = rs.getInt("id_postage");
			this.id_envelope      = rs.getInt("id_envelope");
			this.price_small      = rs.getString("price_small");
			this.price_medium     = rs.getString("price_medium");
			this.price_large      = rs.getString("price_large");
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
		String sStatement = "SELECT * FROM POSTAGE_PRICE ";
		debug(sStatement);
		// A null condition selects the whole table, and the fields are then filled from whichever
		// row the driver returns first.
		if (sCondition != null) {
			checkCondition(sCondition);
			sStatement = sStatement+ " " + sCondition;
		}
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();
		if (rs.next()) {
			this.id_postage       = rs.getInt("id_postage");
			this.id_envelope      = rs.getInt("id_envelope");
			this.price_small      = rs.getString("price_small");
			this.price_medium     = rs.getString("price_medium");
			this.price_large      = rs.getString("price_large");
		}
		rs.close();rs = null;
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Will add a new entity into POSTAGE_PRICE, the PK is required.
	 */
	public void add(Connection connection) throws SQLException {
		// With no column list, this INSERT relies on the table's columns being in the order
		// id_postage, id_envelope, price_small, price_medium, price_large, which is the order of
		// the five bindings below.
		String sStatement = "INSERT INTO POSTAGE_PRICE VALUES ( ?, ?, ?, ?, ?)";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_postage);
		prepStatement.setInt(i++, id_envelope);
		prepStatement.setString(i++, price_small);
		prepStatement.setString(i++, price_medium);
		prepStatement.setString(i++, price_large);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Updates all attributes based on the primary key
	 */
	public void update(Connection connection) throws SQLException {
		// The SET clause rewrites both key columns with the same values the WHERE clause matches
		// on, so update cannot move a row to a new key. For example, id_postage=2 and
		// id_envelope=4 bind 2, 4, the three prices, then 4, 2: seven parameters in all.
		String sStatement = "UPDATE POSTAGE_PRICE SET "
						  + " id_postage           = ?  "
						  + ",id_envelope          = ?  "
						  + ",price_small          = ?  "
						  + ",price_medium         = ?  "
						  + ",price_large          = ?      "
						  + "WHERE id_envelope = ? AND id_postage = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
			prepStatement.setInt(i++, id_postage);
			prepStatement.setInt(i++, id_envelope);
			prepStatement.setString(i++, price_small);
			prepStatement.setString(i++, price_medium);
			prepStatement.setString(i++, price_large);
		prepStatement.setInt(i++, id_envelope);
		prepStatement.setInt(i++, id_postage);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Update multiple POSTAGE_PRICE based on a given condition. Useful for bulk updates and for
	 * updates which imply multiple columns in conditions, which PK is not used, etc. The
	 * primary key is not required.
	 */
	public void updateWithCondition(Connection connection, String sCondition) throws SQLException {
		// A null or empty condition is rejected here, so the bulk update can never run without a
		// clause; a string of spaces passes this check but then fails checkCondition.
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a update() call");
		}
		checkCondition(sCondition);
		String sStatement = "UPDATE POSTAGE_PRICE SET "
						  + " id_postage           = ?  "
						  + ",id_envelope          = ?  "
						  + ",price_small          = ?  "
						  + ",price_medium         = ?  "
						  + ",price_large          = ?  "
						  + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		// Only the five SET placeholders are bound, and the condition is appended as literal SQL,
		// so it must carry no ? of its own. Every row that matches receives the same key and price
		// values.
		prepStatement.setInt(i++, id_postage);
		prepStatement.setInt(i++, id_envelope);
		prepStatement.setString(i++, price_small);
		prepStatement.setString(i++, price_medium);
		prepStatement.setString(i++, price_large);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes the row from POSTAGE_PRICE based on the key
	 */
	public void delete(Connection connection) throws SQLException {
		// A key that matches no row deletes nothing and raises no error.
		String sStatement = "DELETE FROM POSTAGE_PRICE WHERE id_envelope = ? AND id_postage = ?";
		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++, id_envelope);
		prepStatement.setInt(i++, id_postage);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Deletes from POSTAGE_PRICE using the provided condition
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException {
		if ((sCondition == null) || (sCondition.length() == 0) || (sCondition.equals(""))) {
			throw new IllegalArgumentException ("SqlCodeGen: the setCondition() must be not null for a delete() call");
		}
		checkCondition(sCondition);
		// Deletes every row the condition matches, after the same null, empty and WHERE checks as
		// updateWithCondition.
		String sStatement = "DELETE FROM POSTAGE_PRICE " + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.executeUpdate();
		prepStatement.close();prepStatement = null;
	}

	/**
	 * Prints the class name, the current time from Date.toString, and the statement to standard
	 * output.
	 */
	private void debug(String s) {
		if (DEBUG) System.out.println(this.getClass().getName()+" "+(new Date()).toString()+" "+s);
	}
	
}
