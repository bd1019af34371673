/*
 * Maps one row of the TEMP_JOB table to an object that has one field per column, and moves that
 * row to and from the database over JDBC. id_job is the key. exists, read, update and delete bind
 * it as the single WHERE parameter. The *WithCondition variants instead append caller-supplied SQL
 * text that must contain WHERE. Each read first clears every non-key field and then copies in the
 * first matching row. Every method prepares its own statement and closes it in a finally block.
 * The Connection is never closed here, so the caller keeps ownership of it.
 */
package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The fields mirror the TEMP_JOB columns one to one. Setters only change the object, and nothing
 * reaches the database until add, update or updateWithCondition is called.
 */
public class TempJob {
	/**
	 * Set once at construction from Debug.isSet(this). It is public and not final, so callers can
	 * switch the SQL tracing in debug() on or off later.
	 */
	public boolean	DEBUG          = Debug.isSet(this);		
	/**
	 * Key of the row, and the one field resetValuesExceptKey leaves alone. A read therefore still
	 * knows which row it asked for.
	 */
	private int id_job;
	private int id_customer;
	private int nb_pages;
	private boolean is_signed;
	private int id_postage;
	private int id_print_color;
	private int id_print_type;
	private int id_envelope;
	private int id_address;
	private Timestamp start_date;
	private Timestamp ack_maileva_date;
	private Timestamp mailed_date;
	private int job_status;
	private int id_invoice;
	private String file_name;
	private String maileva_rfr;
	/**
	 * Held as text, and written and read with setString/getString, so no numeric conversion or
	 * rounding happens in this class.
	 */
	private String price;
	/**
	 * Called at the start of both read methods. If no row matches, the object then holds zeros,
	 * false and nulls instead of values from an earlier row.
	 */
	public void resetValuesExceptKey()
	{
		id_customer = 0;
		nb_pages = 0;
		is_signed = false;
		id_postage = 0;
		id_print_color = 0;
		id_print_type = 0;
		id_envelope = 0;
		id_address = 0;
		start_date = null;
		ack_maileva_date = null;
		mailed_date = null;
		job_status = 0;
		id_invoice = 0;
		file_name = null;
		maileva_rfr = null;
		price = null;
	}

	/**
	 * Only checks that "WHERE" occurs somewhere, ignoring case, and not where it occurs. "where
	 * id_customer = 5" passes; "ORDER BY id_job" throws IllegalArgumentException.
	 */
	private void checkCondition(String sCondition) {
		if (sCondition.toUpperCase().indexOf("WHERE") == -1) {
			throw new IllegalArgumentException(
					"SqlCodeGen: The setCondition() must include WHERE keyword");
		}
	}
	public int getIdJob()
	{
		return id_job;
	}
	public int getIdCustomer()
	{
		return id_customer;
	}
	public int getNbPages()
	{
		return nb_pages;
	}
	public boolean getIsSigned()
	{
		return is_signed;
	}
	public int getIdPostage()
	{
		return id_postage;
	}
	public int getIdPrintColor()
	{
		return id_print_color;
	}
	public int getIdPrintType()
	{
		return id_print_type;
	}
	public int getIdEnvelope()
	{
		return id_envelope;
	}
	public int getIdAddress()
	{
		return id_address;
	}
	public Timestamp getStartDate()
	{
		return start_date;
	}
	public Timestamp getAckMailevaDate()
	{
		return ack_maileva_date;
	}
	public Timestamp getMailedDate()
	{
		return mailed_date;
	}
	public int getJobStatus()
	{
		return job_status;
	}
	public int getIdInvoice()
	{
		return id_invoice;
	}
	public String getFileName()
	{
		return file_name;
	}
	public String getMailevaRfr()
	{
		return maileva_rfr;
	}
	public String getPrice()
	{
		return price;
	}
	public void setIdJob(int id_job)
	{
		this.id_job = id_job;
	}
	public void setIdCustomer(int id_customer)
	{
		this.id_customer = id_customer;
	}
	public void setNbPages(int nb_pages)
	{
		this.nb_pages = nb_pages;
	}
	public void setIsSigned(boolean is_signed)
	{
		this.is_signed = is_signed;
	}
	public void setIdPostage(int id_postage)
	{
		this.id_postage = id_postage;
	}
	public void setIdPrintColor(int id_print_color)
	{
		this.id_print_color = id_print_color;
	}
	public void setIdPrintType(int id_print_type)
	{
		this.id_print_type = id_print_type;
	}
	public void setIdEnvelope(int id_envelope)
	{
		this.id_envelope = id_envelope;
	}
	public void setIdAddress(int id_address)
	{
		this.id_address = id_address;
	}
	public void setStartDate(Timestamp start_date)
	{
		this.start_date = start_date;
	}
	public void setAckMailevaDate(Timestamp ack_maileva_date)
	{
		this.ack_maileva_date = ack_maileva_date;
	}
	public void setMailedDate(Timestamp mailed_date)
	{
		this.mailed_date = mailed_date;
	}
	public void setJobStatus(int job_status)
	{
		this.job_status = job_status;
	}
	public void setIdInvoice(int id_invoice)
	{
		this.id_invoice = id_invoice;
	}
	public void setFileName(String file_name)
	{
		this.file_name = file_name;
	}
	public void setMailevaRfr(String maileva_rfr)
	{
		this.maileva_rfr = maileva_rfr;
	}
	public void setPrice(String price)
	{
		this.price = price;
	}
	/**
	 * Returns true when at least one row carries this id_job, and false otherwise. No field of the
	 * object is changed.
	 */
	public boolean exists(Connection connection) throws SQLException {
		String sStatement ="SELECT id_job FROM TEMP_JOB WHERE id_job = ? "; 
		debug(sStatement);
		// JDBC parameter indexes start at 1, so i begins at 1 and is advanced after each bind.
		int i=1;
		PreparedStatement prepStatement = connection
				.prepareStatement(sStatement);
		try
		{
			prepStatement.setInt(i++, id_job);
			ResultSet rs = prepStatement.executeQuery();
			if (rs.next()) 
			{
				return true;
			}
			return false;
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Loads the row whose key equals id_job. If no row matches, the method returns without error,
	 * with id_job kept and every other field reset. id_job is reassigned from the column, which
	 * gives the same value because it was the filter.
	 */
	public void read(Connection connection) throws SQLException {
		resetValuesExceptKey();
		String sStatement = "SELECT * FROM TEMP_JOB WHERE id_job = ? ";
		debug(sStatement);
		PreparedStatement prepStatement = connection
				.prepareStatement(sStatement);
		try
		{
			int i=1;
			prepStatement.setInt(i++, id_job);
			ResultSet rs = prepStatement.executeQuery();
			// Only the first row is read. Column names, not positions, are used, so SELECT * still
			// works if the table's column order differs.
			if (rs.next()) 
			{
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
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Like read, but the filter is the caller's SQL text and it takes no parameters. A null
	 * condition reads the whole table and keeps whichever row the driver returns first. When
	 * nothing matches, id_job keeps its previous value while all other fields are reset.
	 */
	public void readWithCondition ( Connection connection, String sCondition) throws SQLException {
		resetValuesExceptKey();


		String sStatement = "SELECT * FROM TEMP_JOB "; 
		debug(sStatement);
		if (sCondition!=null)
		{
			checkCondition(sCondition);
			// The condition is placed directly after the table name, so it must begin with the
			// WHERE clause itself, e.g. "WHERE id_customer = 5".
			sStatement += (" " + sCondition);
		} 

		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			ResultSet rs = prepStatement.executeQuery();
			if (rs.next()) 
			{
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
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * The INSERT has no column list. The 17 values are bound in field order, so the table must
	 * have exactly these 17 columns in this order.
	 */
	public void add(Connection connection) throws SQLException {
		String sStatement = "INSERT INTO TEMP_JOB VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" ;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			int i = 1;
			 prepStatement.setInt(i++, id_job);
			 prepStatement.setInt(i++, id_customer);
			 prepStatement.setInt(i++, nb_pages);
			 prepStatement.setBoolean(i++, is_signed);
			 prepStatement.setInt(i++, id_postage);
			 prepStatement.setInt(i++, id_print_color);
			 prepStatement.setInt(i++, id_print_type);
			 prepStatement.setInt(i++, id_envelope);
			 prepStatement.setInt(i++, id_address);
			 prepStatement.setTimestamp(i++, start_date);
			 prepStatement.setTimestamp(i++, ack_maileva_date);
			 prepStatement.setTimestamp(i++, mailed_date);
			 prepStatement.setInt(i++, job_status);
			 prepStatement.setInt(i++, id_invoice);
			 prepStatement.setString(i++, file_name);
			 prepStatement.setString(i++, maileva_rfr);
			 prepStatement.setString(i++, price);
			prepStatement.executeUpdate();  
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Writes all 17 columns, id_job included, for the row whose key is bound again as parameter
	 * 18. Because both come from the same field, the key cannot be changed through this method.
	 */
	public void update(Connection connection) throws SQLException {
		String sStatement = "UPDATE TEMP_JOB SET " +
 " id_job               = ?  " +
 ",id_customer          = ?  " +
 ",nb_pages             = ?  " +
 ",is_signed            = ?  " +
 ",id_postage           = ?  " +
 ",id_print_color       = ?  " +
 ",id_print_type        = ?  " +
 ",id_envelope          = ?  " +
 ",id_address           = ?  " +
 ",start_date           = ?  " +
 ",ack_maileva_date     = ?  " +
 ",mailed_date          = ?  " +
 ",job_status           = ?  " +
 ",id_invoice           = ?  " +
 ",file_name            = ?  " +
 ",maileva_rfr          = ?  " +
 ",price                = ?  " +
 "    WHERE id_job = ?" ;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			int i = 1;

			 prepStatement.setInt(i++,  id_job);
			 prepStatement.setInt(i++,  id_customer);
			 prepStatement.setInt(i++,  nb_pages);
			 prepStatement.setBoolean(i++,  is_signed);
			 prepStatement.setInt(i++,  id_postage);
			 prepStatement.setInt(i++,  id_print_color);
			 prepStatement.setInt(i++,  id_print_type);
			 prepStatement.setInt(i++,  id_envelope);
			 prepStatement.setInt(i++,  id_address);
			 prepStatement.setTimestamp(i++,  start_date);
			 prepStatement.setTimestamp(i++,  ack_maileva_date);
			 prepStatement.setTimestamp(i++,  mailed_date);
			 prepStatement.setInt(i++,  job_status);
			 prepStatement.setInt(i++,  id_invoice);
			 prepStatement.setString(i++,  file_name);
			 prepStatement.setString(i++,  maileva_rfr);
			 prepStatement.setString(i++,  price);
			// primary key
			 prepStatement.setInt(i++, id_job);

			// The affected row count is discarded. Updating a key that does not exist completes
			// silently.
			prepStatement.executeUpdate(); 
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Overwrites every column of every row matched by the condition with this object's values,
	 * including id_job. If several rows match, they all get the same key value.
	 */
	public void updateWithCondition (  Connection connection, String sCondition) throws SQLException {
		// The null test comes first, so checkCondition never calls toUpperCase on null. An empty
		// string is also rejected here with its own message.
		if (sCondition ==null || sCondition.length() == 0 || sCondition.equals(""))
		{
			throw new IllegalArgumentException(
					"SqlCodeGen: the setCondition() must be not null for a update() call");
		}
		checkCondition(sCondition);
		// The condition is appended right after "price = ?". Only the 17 SET parameters are bound,
		// so any '?' inside the condition would stay unbound.
		String sStatement = "UPDATE TEMP_JOB SET " +
 " id_job               = ?  " +
 ",id_customer          = ?  " +
 ",nb_pages             = ?  " +
 ",is_signed            = ?  " +
 ",id_postage           = ?  " +
 ",id_print_color       = ?  " +
 ",id_print_type        = ?  " +
 ",id_envelope          = ?  " +
 ",id_address           = ?  " +
 ",start_date           = ?  " +
 ",ack_maileva_date     = ?  " +
 ",mailed_date          = ?  " +
 ",job_status           = ?  " +
 ",id_invoice           = ?  " +
 ",file_name            = ?  " +
 ",maileva_rfr          = ?  " +
 ",price                = ?  " + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			int i = 1;

			 prepStatement.setInt(i++,  id_job);
			 prepStatement.setInt(i++,  id_customer);
			 prepStatement.setInt(i++,  nb_pages);
			 prepStatement.setBoolean(i++,  is_signed);
			 prepStatement.setInt(i++,  id_postage);
			 prepStatement.setInt(i++,  id_print_color);
			 prepStatement.setInt(i++,  id_print_type);
			 prepStatement.setInt(i++,  id_envelope);
			 prepStatement.setInt(i++,  id_address);
			 prepStatement.setTimestamp(i++,  start_date);
			 prepStatement.setTimestamp(i++,  ack_maileva_date);
			 prepStatement.setTimestamp(i++,  mailed_date);
			 prepStatement.setInt(i++,  job_status);
			 prepStatement.setInt(i++,  id_invoice);
			 prepStatement.setString(i++,  file_name);
			 prepStatement.setString(i++,  maileva_rfr);
			 prepStatement.setString(i++,  price);
	

			prepStatement.executeUpdate(); 
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Removes the row whose key equals id_job. The object's fields are left unchanged, so add
	 * could write the same row back.
	 */
	public void delete(Connection connection) throws SQLException {
		String sStatement = "DELETE FROM TEMP_JOB WHERE id_job = ?";
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			int i = 1;
			prepStatement.setInt(i++, id_job);
			prepStatement.executeUpdate(); 
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Deletes all rows matched by the caller's condition. Null or empty text throws before
	 * checkCondition runs, and text without WHERE throws from checkCondition.
	 */
	public void deleteWithCondition ( Connection connection, String sCondition) throws SQLException {
		if (sCondition ==null || sCondition.length() == 0 || sCondition.equals(""))
		{
			throw new IllegalArgumentException(
					"SqlCodeGen: the setCondition() must be not null for a delete() call");
		}
		checkCondition(sCondition);
		String sStatement = "DELETE FROM TEMP_JOB " + sCondition;
		debug(sStatement);
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		try
		{
			prepStatement.executeUpdate(); 
		}
		finally
		{
			prepStatement.close();
		}
	}
	/**
	 * Prints the class name, the current time and the SQL text to standard output, only while
	 * DEBUG is true. Parameter values are not shown.
	 */
	private void debug(String s)
	{    
		if (DEBUG)
		{
			System.out.println(getClass().getName() + " " + new Date() + " " + s);
		}
	}
}
