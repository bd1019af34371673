package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Maps rows of MAILEVA_STATUS_DETAIL keyed by id_job. id_maileva_status is an ordinary column here
 * and is never used to pick a row.
 */
public class MailevaStatusDetail
{
	public boolean	DEBUG	= Debug.isSet( this );

	private int		id_job;
	private int		id_maileva_status;
	private String	maileva_message;
	private String	maileva_stack_trace;

	/**
	 * id_maileva_status is an int, so it resets to 0 rather than null. A row that stores 0 reads
	 * the same as no row found for that field.
	 */
	public void resetValuesExceptKey( )
	{
		this.id_maileva_status = 0;
		this.maileva_message = null;
		this.maileva_stack_trace = null;
	}	//-- end of resetValuesExceptKey method


	private void checkCondition( String sCondition )
	{
		// check minimum condition required 
		int c = sCondition.toUpperCase().indexOf( "WHERE" );
		if (c == -1)
		{
			throw new IllegalArgumentException( "SqlCodeGen: The setCondition() must include WHERE keyword" );
		}	//-- end of if WHERE
	}	//-- end of checkCondition method


	public int getIdJob( )
	{
		return this.id_job;
	}	//-- end of getIdJob method


	public int getIdMailevaStatus( )
	{
		return this.id_maileva_status;
	}	//-- end of getIdMailevaStatus method


	public String getMailevaMessage( )
	{
		return this.maileva_message;
	}	//-- end of getMailevaMessage method


	public String getMailevaStackTrace( )
	{
		return this.maileva_stack_trace;
	}	//-- end of getMailevaStackTrace method


	public void setIdJob( int id_job )
	{
		this.id_job = id_job;
	}	//-- end of setIdJob method


	public void setIdMailevaStatus( int id_maileva_status )
	{
		this.id_maileva_status = id_maileva_status;
	}	//-- end of setIdMailevaStatus method


	public void setMailevaMessage( String maileva_message )
	{
		this.maileva_message = maileva_message;
	}	//-- end of setMailevaMessage method


	public void setMailevaStackTrace( String maileva_stack_trace )
	{
		this.maileva_stack_trace = maileva_stack_trace;
	}	//-- end of setMailevaStackTrace method


	/**
	 * True when any row has this id_job. The selected column is only fetched, never read.
	 */
	public boolean exists( Connection connection ) throws SQLException
	{
		boolean exists = false;
		String sStatement = 
			"SELECT id_maileva_status FROM MAILEVA_STATUS_DETAIL "
			+ "WHERE id_job = ? ";
		debug( sStatement );
		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		prepStatement.setInt(i++,this.id_job);
		ResultSet rs = prepStatement.executeQuery();
		if( rs.next() )
		{
			exists = true;
		}	//-- end of if inside result set
		rs.close(); rs = null;
		prepStatement.close(); prepStatement = null;
		return exists;
	
	}	//-- end of exists method


	/**
	 * Non-key fields are reset first. If several rows share id_job, only the first one the
	 * database returns is loaded. With no row they stay 0 and null.
	 */
	public void read( Connection connection ) throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM MAILEVA_STATUS_DETAIL "
			+ "WHERE id_job = ? ";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setInt(i++, this.id_job);
		ResultSet rs = prepStatement.executeQuery();
		if( rs.next() )
		{
			this.id_job = rs.getInt("id_job");
			this.id_maileva_status = rs.getInt("id_maileva_status");
			this.maileva_message = rs.getString("maileva_message");
			this.maileva_stack_trace = rs.getString("maileva_stack_trace");

		}	//-- end of if inside result set
		rs.close(); rs = null;
		prepStatement.close(); prepStatement = null;
	
	}	//-- end of read method


	/**
	 * A null condition reads the whole table. Only the first row returned is loaded, and it
	 * overwrites id_job as well. With no row, id_job keeps its old value.
	 */
	public void readWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM MAILEVA_STATUS_DETAIL "; 
		debug( sStatement );
		if( sCondition != null )
		{
			// check minimum condition required 
			// 		for "SELECT" statement.
			checkCondition( sCondition );
			sStatement = sStatement + " " + sCondition;
		}	//-- end of if condition not null
		// Nothing is bound, so the condition must carry its values inline rather than as ?
		// markers.
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		ResultSet rs = prepStatement.executeQuery();
		if( rs.next() )
		{
			this.id_job = rs.getInt("id_job");
			this.id_maileva_status = rs.getInt("id_maileva_status");
			this.maileva_message = rs.getString("maileva_message");
			this.maileva_stack_trace = rs.getString("maileva_stack_trace");

		}	//-- end of if inside result set
		rs.close(); rs = null;
		prepStatement.close(); prepStatement = null;
	
	}	//-- end of readWithCondition method


	public void add( Connection connection ) throws SQLException
	{
		// No column list is given, so the table's columns must run id_job, id_maileva_status,
		// maileva_message, maileva_stack_trace, the same order as the binds.
		String sStatement = 
			"INSERT INTO MAILEVA_STATUS_DETAIL "
			+ "VALUES ( ?"
			+ ", ?"
			+ ", ?"
			+ ", ?)";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setInt(i++, this.id_job);

		prepStatement.setInt(i++, this.id_maileva_status);

		prepStatement.setString(i++, this.maileva_message);

		prepStatement.setString(i++, this.maileva_stack_trace);

		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of add method


	public void update( Connection connection ) throws SQLException
	{
		// id_job is set to its own value and bound a fifth time for the WHERE. Every row with this
		// id_job receives the same values.
		String sStatement = 
			"UPDATE MAILEVA_STATUS_DETAIL SET "
			+ " id_job               = ? "
			+ " ,id_maileva_status    = ? "
			+ " ,maileva_message      = ? "
			+ " ,maileva_stack_trace  = ? "			
			+ "     WHERE id_job = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;

		prepStatement.setInt(i++, this.id_job);

		prepStatement.setInt(i++, this.id_maileva_status);

		prepStatement.setString(i++, this.maileva_message);

		prepStatement.setString(i++, this.maileva_stack_trace);

		prepStatement.setInt(i++, this.id_job);
		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of update method


	public void updateWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		// Null or empty conditions are rejected before checkCondition, which would fail on null.
		if( sCondition == null || sCondition.length() == 0 || sCondition.equals("") )
		{
			throw new IllegalArgumentException( "SqlCodeGen: the setCondition() must be not null for a update() call" );
		}	//-- end of if condition is null or blank
		// check minimum condition required 
		checkCondition( sCondition );
		// Four SET markers are bound and nothing else, so the appended condition must not contain
		// ? markers. Every matching row is given this object's id_job.
		String sStatement = 
			"UPDATE MAILEVA_STATUS_DETAIL SET "
			+ " id_job               = ? "
			+ " ,id_maileva_status    = ? "
			+ " ,maileva_message      = ? "
			+ " ,maileva_stack_trace  = ?  "
			+ sCondition;
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setInt( i++, this.id_job );

		prepStatement.setInt( i++, this.id_maileva_status );

		prepStatement.setString( i++, this.maileva_message );

		prepStatement.setString( i++, this.maileva_stack_trace );

		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of updateWithCondition method


	/**
	 * Removes every row with this id_job, not just one.
	 */
	public void delete( Connection connection ) throws SQLException
	{
		String sStatement = 
			"DELETE FROM MAILEVA_STATUS_DETAIL "
			+ "WHERE id_job = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setInt(i++, this.id_job);
		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of delete method


	/**
	 * The condition must be non-empty and contain WHERE. Every row it matches is removed.
	 */
	public void deleteWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		if( sCondition == null || sCondition.length() == 0 || sCondition.equals("") )
		{
			throw new IllegalArgumentException( "SqlCodeGen: the setCondition() must be not null for a delete() call" );
		}	//-- end of if condition is null or blank
		// check minimum condition required 
		checkCondition( sCondition );
		String sStatement = 
			"DELETE FROM MAILEVA_STATUS_DETAIL "
			+ sCondition;
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of deleteWithCondition method


	/**
	 * Output goes to standard output only while the public DEBUG field is true.
	 */
	private void debug( String s )
	{
		if( DEBUG )
		{
			System.out.println( getClass( ).getName( ) + " " + new Date( ) + " " + s );
		}	//-- end of if DEBUG
	}	//-- end of debug method

}	//-- end of class MailevaStatusDetail
