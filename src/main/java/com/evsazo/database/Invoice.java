/*
 * Maps one row of the INVOICE table onto private fields and moves it to and from the database with
 * JDBC prepared statements. Callers set id_invoice, and for writes the other fields, through the
 * setters. They then call exists, read, add, update or delete, each of which prepares a statement
 * on the given Connection, binds fields in column order, runs it and closes it. The WithCondition
 * variants append a caller-supplied clause, and checkCondition only lets it through if it contains
 * WHERE. Each statement is passed to debug before it runs, which prints it only when DEBUG is
 * true.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class Invoice {

	/**
	 * Set once per instance from Debug.isSet when the object is built; being public, it can also
	 * be switched later, and debug() reads it on every call.
	 */
	public boolean DEBUG = Debug.isSet(this);
	
	/**
	 * Key used by exists, read, update and delete; it holds -1 until set or loaded, and
	 * resetValuesExceptKey never touches it, so read still looks up the key the caller chose.
	 */
	private int id_invoice = -1;
	private int id_center;
	private Timestamp invoice_date;
	/**
	 * Amounts are kept as strings and moved with setString/getString, so this class does no
	 * numeric parsing or rounding.
	 */
	private String invoice_ht;
	private String invoice_ttc;
	private String invoice_postage;
	private String invoice_total;
	private String invoice_vat;
	private int id_bill_type;
	private int nb_job;
	

	/**
	 * Puts every non-key field back to 0 or null, so a read that finds no row leaves the object
	 * empty apart from id_invoice.
	 */
	public void resetValuesExceptKey() {

		id_center = 0;
		invoice_date =  null;
		invoice_ht =  null;
		invoice_ttc =  null;
		invoice_postage =  null;
		invoice_total =  null;
		invoice_vat =  null;
		id_bill_type = 0;
		nb_job = 0;

	}

	/**
	 * Case-insensitive substring test only: "where id_center = 3" passes, "ORDER BY id_invoice"
	 * throws IllegalArgumentException; the clause is then concatenated into the SQL exactly as
	 * given.
	 */
	private void checkCondition(String sCondition) {

		if (sCondition.toUpperCase().indexOf("WHERE")==-1) {
			throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}

	public int getIdInvoice() {
		return id_invoice;
	}

	public int getIdCenter() {
		return id_center;
	}

	public Timestamp getInvoiceDate() {
		return invoice_date;
	}

	public String getInvoiceHt() {
		return invoice_ht;
	}

	public String getInvoiceTtc() {
		return invoice_ttc;
	}

	public String getInvoicePostage() {
		return invoice_postage;
	}

	public String getInvoiceTotal() {
		return invoice_total;
	}

	public String getInvoiceVat() {
		return invoice_vat;
	}

	public int getIdBillType() {
		return id_bill_type;
	}

	public int getNbJob() {
		return nb_job;
	}


	public void setIdInvoice(int id_invoice) {
		this.id_invoice = id_invoice;
	}

	public void setIdCenter(int id_center) {
		this.id_center = id_center;
	}

	public void setInvoiceDate(Timestamp invoice_date) {
		this.invoice_date = invoice_date;
	}

	public void setInvoiceHt(String invoice_ht) {
		this.invoice_ht = invoice_ht;
	}

	public void setInvoiceTtc(String invoice_ttc) {
		this.invoice_ttc = invoice_ttc;
	}

	public void setInvoicePostage(String invoice_postage) {
		this.invoice_postage = invoice_postage;
	}

	public void setInvoiceTotal(String invoice_total) {
		this.invoice_total = invoice_total;
	}

	public void setInvoiceVat(String invoice_vat) {
		this.invoice_vat = invoice_vat;
	}

	public void setIdBillType(int id_bill_type) {
		this.id_bill_type = id_bill_type;
	}

	public void setNbJob(int nb_job) {
		this.nb_job = nb_job;
	}

	/**
	 * Returns true as soon as the key query yields one row; no field is changed.
	 */
	public boolean exists(Connection connection) throws SQLException {
		
		boolean exists = false;
		String sStatement = "SELECT id_invoice FROM INVOICE WHERE id_invoice = ? ";

		debug(sStatement);

		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		prepStatement.setInt(i++,id_invoice);
		ResultSet rs = prepStatement.executeQuery();

		if (rs.next())
			exists = true;
		
		rs.close();
		rs = null;
		prepStatement.close();
		prepStatement = null;
		
		return exists;
	}

	/**
	 * Fills the fields from the row matching id_invoice; when no row matches, no exception is
	 * raised and the earlier reset leaves all but the key at defaults.
	 */
	public void read(Connection connection) throws SQLException {

		this.resetValuesExceptKey();
		String sStatement = "SELECT * FROM INVOICE WHERE id_invoice = ? ";

		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++,id_invoice);
		ResultSet rs = prepStatement.executeQuery();


		if (rs.next()) {
			// Equal to the bound key here, but the same assignment in readWithCondition is what
			// sets the key from the row the condition picked.
			id_invoice = rs.getInt("id_invoice");
			id_center = rs.getInt("id_center");
			invoice_date = rs.getTimestamp("invoice_date");
			invoice_ht = rs.getString("invoice_ht");
			invoice_ttc = rs.getString("invoice_ttc");
			invoice_postage = rs.getString("invoice_postage");
			invoice_total = rs.getString("invoice_total");
			invoice_vat = rs.getString("invoice_vat");
			id_bill_type = rs.getInt("id_bill_type");
			nb_job = rs.getInt("nb_job");
		}
		rs.close();
		rs = null;
		prepStatement.close();
		prepStatement = null;
		
	}

	/**
	 * A null condition reads the whole table; either way rs.next() is called once, so only the
	 * first row the driver returns is loaded. The debug output shows just the base statement
	 * because it is printed before the condition is appended.
	 */
	public void readWithCondition(Connection connection, String sCondition) throws SQLException {

		this.resetValuesExceptKey();
		String sStatement = "SELECT * FROM INVOICE ";

		debug(sStatement);

		if (sCondition!=null) {
			checkCondition(sCondition);
			sStatement += " "+sCondition;
		}

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();

		if (rs.next()) {
			id_invoice = rs.getInt("id_invoice");
			id_center = rs.getInt("id_center");
			invoice_date = rs.getTimestamp("invoice_date");
			invoice_ht = rs.getString("invoice_ht");
			invoice_ttc = rs.getString("invoice_ttc");
			invoice_postage = rs.getString("invoice_postage");
			invoice_total = rs.getString("invoice_total");
			invoice_vat = rs.getString("invoice_vat");
			id_bill_type = rs.getInt("id_bill_type");
			nb_job = rs.getInt("nb_job");
		}
		rs.close();
		rs = null;
		prepStatement.close();
		prepStatement = null;
		
	}

	public void add(Connection connection) throws SQLException {

		// No column list, so the ten values bound below must follow the table's column order
		// exactly; the key comes from the caller, not from the database.
		String sStatement = "INSERT INTO INVOICE VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		// Incremented after each bind, so the setter order must match the placeholder order.
		int i = 1;
		prepStatement.setInt(i++,id_invoice);
		prepStatement.setInt(i++,id_center);
		prepStatement.setTimestamp(i++,invoice_date);
		prepStatement.setString(i++,invoice_ht);
		prepStatement.setString(i++,invoice_ttc);
		prepStatement.setString(i++,invoice_postage);
		prepStatement.setString(i++,invoice_total);
		prepStatement.setString(i++,invoice_vat);
		prepStatement.setInt(i++,id_bill_type);
		prepStatement.setInt(i++,nb_job);

		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Rewrites all columns of the row whose key equals id_invoice; the key is bound twice, as the
	 * first SET value and as the eleventh parameter in WHERE.
	 */
	public void update(Connection connection) throws SQLException {

		
		String sStatement =  
			"UPDATE INVOICE SET  id_invoice           = ?  "+
		       ",id_center            = ?  "+
		       ",invoice_date         = ?  "+
		       ",invoice_ht           = ?  "+
		       ",invoice_ttc          = ?  "+
		       ",invoice_postage      = ?  "+
		       ",invoice_total        = ?  "+
		       ",invoice_vat          = ?  "+
		       ",id_bill_type         = ?  "+
		       ",nb_job               = ?      WHERE id_invoice = ?";

		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;

		prepStatement.setInt(i++,id_invoice);
		prepStatement.setInt(i++,id_center);
		prepStatement.setTimestamp(i++,invoice_date);
		prepStatement.setString(i++,invoice_ht);
		prepStatement.setString(i++,invoice_ttc);
		prepStatement.setString(i++,invoice_postage);
		prepStatement.setString(i++,invoice_total);
		prepStatement.setString(i++,invoice_vat);
		prepStatement.setInt(i++,id_bill_type);
		prepStatement.setInt(i++,nb_job);
		prepStatement.setInt(i++,id_invoice);

		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Applies the same ten field values, key included, to every row the condition matches; since
	 * only those ten parameters are bound, the condition cannot carry its own ? placeholders.
	 */
	public void updateWithCondition(Connection connection, String sCondition) throws SQLException {

		// The two emptiness tests check the same thing; a string of spaces passes here and is then
		// rejected by checkCondition.
		if (sCondition==null || sCondition.length()==0 || sCondition.equals("")) 
			throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call");

			checkCondition(sCondition);

			String sStatement = "UPDATE INVOICE SET  id_invoice           = ?  "+
			",id_center            = ?  "+
			",invoice_date         = ?  "+
			",invoice_ht           = ?  "+
			",invoice_ttc          = ?  "+
			",invoice_postage      = ?  "+
			",invoice_total        = ?  "+
			",invoice_vat          = ?  "+
			",id_bill_type         = ?  "+
			",nb_job               = ?  "+
			sCondition;

			debug(sStatement);
			
			PreparedStatement prepStatement = connection.prepareStatement(sStatement);
			int i = 1;

			prepStatement.setInt(i++,id_invoice);
			prepStatement.setInt(i++,id_center);
			prepStatement.setTimestamp(i++,invoice_date);
			prepStatement.setString(i++,invoice_ht);
			prepStatement.setString(i++,invoice_ttc);
			prepStatement.setString(i++,invoice_postage);
			prepStatement.setString(i++,invoice_total);
			prepStatement.setString(i++,invoice_vat);
			prepStatement.setInt(i++,id_bill_type);
			prepStatement.setInt(i++,nb_job);
			prepStatement.executeUpdate();
			prepStatement.close();
			prepStatement = null;
			
	}


	/**
	 * Removes the row with the current key; the fields keep their values afterwards.
	 */
	public void delete(Connection connection) throws SQLException {

		
		String sStatement = "DELETE FROM INVOICE WHERE id_invoice = ?";

		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;

		prepStatement.setInt(i++,id_invoice);
		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Same guards as updateWithCondition; the clause is appended to a parameterless DELETE, so
	 * every row it matches is removed.
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException {

		if (sCondition==null || sCondition.length()==0 || sCondition.equals("")) 
			throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call");

			checkCondition(sCondition);

			String sStatement = "DELETE FROM INVOICE "+sCondition;

			debug(sStatement);
			
			PreparedStatement prepStatement = connection.prepareStatement(sStatement);

			prepStatement.executeUpdate();
			prepStatement.close();
			prepStatement = null;
			
	}

	/**
	 * Prefixes the text with the runtime class name and the current time, and writes to standard
	 * output only when DEBUG is true.
	 */
	private void debug(String s) {

		if (DEBUG)
			System.out.println(getClass().getName()+" "+new Date() + " " + s);
		
	}

}
