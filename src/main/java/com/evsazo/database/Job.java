/*
 * Maps one row of the JOB table onto private fields and reads or writes it through JDBC prepared
 * statements on a caller-supplied Connection. Callers set id_job, and for writes the other sixteen
 * fields, then call exists, read, add, update or delete, which bind fields in table column order.
 * The WithCondition variants take a raw SQL clause that checkCondition requires to contain WHERE.
 * read and readWithCondition clear all non-key fields first, so a missing row yields defaults, not
 * stale data. Each statement is echoed by debug when DEBUG is true.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class Job {

	/**
	 * Initialised per instance from Debug.isSet; public, so it can be flipped later, and debug()
	 * checks it on every call.
	 */
	public boolean DEBUG = Debug.isSet(this);
	
	/**
	 * Key used by exists, read, update and delete; it starts at 0 and is left alone by
	 * resetValuesExceptKey, so a read looks up whatever the caller set.
	 */
	private int id_job;
	private int id_customer;
	private int nb_pages;
	/**
	 * Moved with setBoolean/getBoolean; a SQL NULL read back becomes false, as JDBC defines for
	 * getBoolean.
	 */
	private boolean is_signed;
	private int id_postage;
	private int id_print_color;
	private int id_print_type;
	private int id_envelope;
	private int id_address;
	/**
	 * The three timestamps can be null; the reset sets them to null and read copies them from the
	 * row.
	 */
	private Timestamp start_date;
	private Timestamp ack_maileva_date;
	private Timestamp mailed_date;
	private int job_status;
	/**
	 * Read with getInt, which turns SQL NULL into 0, so after a read an absent value and a stored
	 * 0 look the same.
	 */
	private int id_invoice;
	private String file_name;
	private String maileva_rfr;
	/**
	 * Kept as a string end to end; no numeric conversion happens in this class.
	 */
	private String price;
	

	/**
	 * Returns every non-key field to 0, false or null; read calls it first so a lookup that
	 * matches nothing leaves only id_job set.
	 */
	public void resetValuesExceptKey() {

		id_customer = 0;
		nb_pages = 0;
		is_signed =  false;
		id_postage = 0;
		id_print_color = 0;
		id_print_type = 0;
		id_envelope = 0;
		id_address = 0;
		start_date =  null;
		ack_maileva_date =  null;
		mailed_date =  null;
		job_status = 0;
		id_invoice = 0;
		file_name =  null;
		maileva_rfr =  null;
		price =  null;

	}

	/**
	 * Case-insensitive substring test: "where id_customer = 7" passes, "ORDER BY id_job" throws
	 * IllegalArgumentException; the clause is otherwise used exactly as given.
	 */
	private void checkCondition(String sCondition) {

		if (sCondition.toUpperCase().indexOf("WHERE")==-1) {
			throw new IllegalArgumentException("SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}

	public int getIdJob() {
		return id_job;
	}

	public int getIdCustomer() {
		return id_customer;
	}

	public int getNbPages() {
		return nb_pages;
	}

	public boolean getIsSigned() {
		return is_signed;
	}

	public int getIdPostage() {
		return id_postage;
	}

	public int getIdPrintColor() {
		return id_print_color;
	}

	public int getIdPrintType() {
		return id_print_type;
	}

	public int getIdEnvelope() {
		return id_envelope;
	}

	public int getIdAddress() {
		return id_address;
	}

	public Timestamp getStartDate() {
		return start_date;
	}

	public Timestamp getAckMailevaDate() {
		return ack_maileva_date;
	}

	public Timestamp getMailedDate() {
		return mailed_date;
	}

	public int getJobStatus() {
		return job_status;
	}

	public int getIdInvoice() {
		return id_invoice;
	}

	public String getFileName() {
		return file_name;
	}

	public String getMailevaRfr() {
		return maileva_rfr;
	}

	public String getPrice() {
		return price;
	}


	public void setIdJob(int id_job) {
		this.id_job = id_job;
	}

	public void setIdCustomer(int id_customer) {
		this.id_customer = id_customer;
	}

	public void setNbPages(int nb_pages) {
		this.nb_pages = nb_pages;
	}

	public void setIsSigned(boolean is_signed) {
		this.is_signed = is_signed;
	}

	public void setIdPostage(int id_postage) {
		this.id_postage = id_postage;
	}

	public void setIdPrintColor(int id_print_color) {
		this.id_print_color = id_print_color;
	}

	public void setIdPrintType(int id_print_type) {
		this.id_print_type = id_print_type;
	}

	public void setIdEnvelope(int id_envelope) {
		this.id_envelope = id_envelope;
	}

	public void setIdAddress(int id_address) {
		this.id_address = id_address;
	}

	public void setStartDate(Timestamp start_date) {
		this.start_date = start_date;
	}

	public void setAckMailevaDate(Timestamp ack_maileva_date) {
		this.ack_maileva_date = ack_maileva_date;
	}

	public void setMailedDate(Timestamp mailed_date) {
		this.mailed_date = mailed_date;
	}

	public void setJobStatus(int job_status) {
		this.job_status = job_status;
	}

	public void setIdInvoice(int id_invoice) {
		this.id_invoice = id_invoice;
	}

	public void setFileName(String file_name) {
		this.file_name = file_name;
	}

	public void setMailevaRfr(String maileva_rfr) {
		this.maileva_rfr = maileva_rfr;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Returns true if the key query gives back at least one row; no field is modified.
	 */
	public boolean exists(Connection connection) throws SQLException {
		
		boolean exists = false;
		String sStatement = "SELECT id_job FROM JOB WHERE id_job = ? ";

		debug(sStatement);

		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		// The counter starts at 1 because JDBC parameter indexes are one-based.
		prepStatement.setInt(i++,id_job);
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
	 * Loads the row matching id_job; when none exists, no exception is raised and the fields stay
	 * at the defaults set by the reset.
	 */
	public void read(Connection connection) throws SQLException {

		this.resetValuesExceptKey();
		String sStatement = "SELECT * FROM JOB WHERE id_job = ? ";

		debug(sStatement);

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++,id_job);
		ResultSet rs = prepStatement.executeQuery();


		if (rs.next()) {
			// Same as the bound key here, but in readWithCondition this line is what sets the key
			// from the chosen row.
			id_job = rs.getInt("id_job");
			id_customer = rs.getInt("id_customer");
			nb_pages = rs.getInt("nb_pages");
			is_signed = rs.getBoolean("is_signed");
			id_postage = rs.getInt("id_postage");
			id_print_color = rs.getInt("id_print_color");
			id_print_type = rs.getInt("id_print_type");
			id_envelope = rs.getInt("id_envelope");
			id_address = rs.getInt("id_address");
			start_date = rs.getTimestamp("start_date");
			ack_maileva_date = rs.getTimestamp("ack_maileva_date");
			mailed_date = rs.getTimestamp("mailed_date");
			job_status = rs.getInt("job_status");
			id_invoice = rs.getInt("id_invoice");
			file_name = rs.getString("file_name");
			maileva_rfr = rs.getString("maileva_rfr");
			price = rs.getString("price");
		}
		rs.close();
		rs = null;
		prepStatement.close();
		prepStatement = null;
		
	}

	/**
	 * With a null condition the whole table is selected; rs.next() is called once, so only the
	 * first row the driver returns fills the object. The debug line prints before the condition is
	 * appended, so it shows only the base SELECT.
	 */
	public void readWithCondition(Connection connection, String sCondition) throws SQLException {

		this.resetValuesExceptKey();
		String sStatement = "SELECT * FROM JOB ";

		debug(sStatement);

		if (sCondition!=null) {
			checkCondition(sCondition);
			sStatement += " "+sCondition;
		}

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();

		if (rs.next()) {
			id_job = rs.getInt("id_job");
			id_customer = rs.getInt("id_customer");
			nb_pages = rs.getInt("nb_pages");
			is_signed = rs.getBoolean("is_signed");
			id_postage = rs.getInt("id_postage");
			id_print_color = rs.getInt("id_print_color");
			id_print_type = rs.getInt("id_print_type");
			id_envelope = rs.getInt("id_envelope");
			id_address = rs.getInt("id_address");
			start_date = rs.getTimestamp("start_date");
			ack_maileva_date = rs.getTimestamp("ack_maileva_date");
			mailed_date = rs.getTimestamp("mailed_date");
			job_status = rs.getInt("job_status");
			id_invoice = rs.getInt("id_invoice");
			file_name = rs.getString("file_name");
			maileva_rfr = rs.getString("maileva_rfr");
			price = rs.getString("price");
		}
		rs.close();
		rs = null;
		prepStatement.close();
		prepStatement = null;
		
	}

	public void add(Connection connection) throws SQLException {

		// Seventeen placeholders with no column list, so the binds below must stay in the table's
		// exact column order; id_job is supplied by the caller.
		String sStatement = "INSERT INTO JOB VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;
		prepStatement.setInt(i++,id_job);
		prepStatement.setInt(i++,id_customer);
		prepStatement.setInt(i++,nb_pages);
		prepStatement.setBoolean(i++,is_signed);
		prepStatement.setInt(i++,id_postage);
		prepStatement.setInt(i++,id_print_color);
		prepStatement.setInt(i++,id_print_type);
		prepStatement.setInt(i++,id_envelope);
		prepStatement.setInt(i++,id_address);
		prepStatement.setTimestamp(i++,start_date);
		prepStatement.setTimestamp(i++,ack_maileva_date);
		prepStatement.setTimestamp(i++,mailed_date);
		prepStatement.setInt(i++,job_status);
		prepStatement.setInt(i++,id_invoice);
		prepStatement.setString(i++,file_name);
		prepStatement.setString(i++,maileva_rfr);
		prepStatement.setString(i++,price);

		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Binds the seventeen fields into SET, then id_job again as the eighteenth parameter for
	 * WHERE, so the row is found by its current key.
	 */
	public void update(Connection connection) throws SQLException {

		
		String sStatement =  
			"UPDATE JOB SET  id_job               = ?  "+
		       ",id_customer          = ?  "+
		       ",nb_pages             = ?  "+
		       ",is_signed            = ?  "+
		       ",id_postage           = ?  "+
		       ",id_print_color       = ?  "+
		       ",id_print_type        = ?  "+
		       ",id_envelope          = ?  "+
		       ",id_address           = ?  "+
		       ",start_date           = ?  "+
		       ",ack_maileva_date     = ?  "+
		       ",mailed_date          = ?  "+
		       ",job_status           = ?  "+
		       ",id_invoice           = ?  "+
		       ",file_name            = ?  "+
		       ",maileva_rfr          = ?  "+
		       ",price                = ?      WHERE id_job = ?";

		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;

		prepStatement.setInt(i++,id_job);
		prepStatement.setInt(i++,id_customer);
		prepStatement.setInt(i++,nb_pages);
		prepStatement.setBoolean(i++,is_signed);
		prepStatement.setInt(i++,id_postage);
		prepStatement.setInt(i++,id_print_color);
		prepStatement.setInt(i++,id_print_type);
		prepStatement.setInt(i++,id_envelope);
		prepStatement.setInt(i++,id_address);
		prepStatement.setTimestamp(i++,start_date);
		prepStatement.setTimestamp(i++,ack_maileva_date);
		prepStatement.setTimestamp(i++,mailed_date);
		prepStatement.setInt(i++,job_status);
		prepStatement.setInt(i++,id_invoice);
		prepStatement.setString(i++,file_name);
		prepStatement.setString(i++,maileva_rfr);
		prepStatement.setString(i++,price);
		prepStatement.setInt(i++,id_job);

		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Writes the same seventeen values, key included, to every row the condition matches; only
	 * those seventeen parameters are bound, so the condition cannot contain ? placeholders.
	 */
	public void updateWithCondition(Connection connection, String sCondition) throws SQLException {

		// The two emptiness checks are equivalent; a blank string such as "  " gets past them and
		// fails in checkCondition instead.
		if (sCondition==null || sCondition.length()==0 || sCondition.equals("")) 
			throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a update() call");

			checkCondition(sCondition);

			String sStatement = "UPDATE JOB SET  id_job               = ?  "+
			",id_customer          = ?  "+
			",nb_pages             = ?  "+
			",is_signed            = ?  "+
			",id_postage           = ?  "+
			",id_print_color       = ?  "+
			",id_print_type        = ?  "+
			",id_envelope          = ?  "+
			",id_address           = ?  "+
			",start_date           = ?  "+
			",ack_maileva_date     = ?  "+
			",mailed_date          = ?  "+
			",job_status           = ?  "+
			",id_invoice           = ?  "+
			",file_name            = ?  "+
			",maileva_rfr          = ?  "+
			",price                = ?  "+
			sCondition;

			debug(sStatement);
			
			PreparedStatement prepStatement = connection.prepareStatement(sStatement);
			int i = 1;

			prepStatement.setInt(i++,id_job);
			prepStatement.setInt(i++,id_customer);
			prepStatement.setInt(i++,nb_pages);
			prepStatement.setBoolean(i++,is_signed);
			prepStatement.setInt(i++,id_postage);
			prepStatement.setInt(i++,id_print_color);
			prepStatement.setInt(i++,id_print_type);
			prepStatement.setInt(i++,id_envelope);
			prepStatement.setInt(i++,id_address);
			prepStatement.setTimestamp(i++,start_date);
			prepStatement.setTimestamp(i++,ack_maileva_date);
			prepStatement.setTimestamp(i++,mailed_date);
			prepStatement.setInt(i++,job_status);
			prepStatement.setInt(i++,id_invoice);
			prepStatement.setString(i++,file_name);
			prepStatement.setString(i++,maileva_rfr);
			prepStatement.setString(i++,price);
			prepStatement.executeUpdate();
			prepStatement.close();
			prepStatement = null;
			
	}


	/**
	 * Deletes the row with the current key; the object's fields are left as they were.
	 */
	public void delete(Connection connection) throws SQLException {

		
		String sStatement = "DELETE FROM JOB WHERE id_job = ?";

		debug(sStatement);
		
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int i = 1;

		prepStatement.setInt(i++,id_job);
		prepStatement.executeUpdate();
		prepStatement.close();
		prepStatement = null;
		
	}


	/**
	 * Same guards as updateWithCondition; the clause is appended to a parameterless DELETE,
	 * removing every matching row.
	 */
	public void deleteWithCondition(Connection connection, String sCondition) throws SQLException {

		if (sCondition==null || sCondition.length()==0 || sCondition.equals("")) 
			throw new IllegalArgumentException("SqlCodeGen: the setCondition() must be not null for a delete() call");

			checkCondition(sCondition);

			String sStatement = "DELETE FROM JOB "+sCondition;

			debug(sStatement);
			
			PreparedStatement prepStatement = connection.prepareStatement(sStatement);

			prepStatement.executeUpdate();
			prepStatement.close();
			prepStatement = null;
			
	}

	/**
	 * Writes the class name, the current time and the text to standard output, only when DEBUG is
	 * true.
	 */
	private void debug(String s) {

		if (DEBUG)
			System.out.println(getClass().getName()+" "+new Date() + " " + s);
		
	}

}
