package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Maps rows of JOB_ERROR_DETAIL keyed by id_job. Every method takes a Connection owned by the
 * caller and never commits or closes it.
 */
public class JobErrorDetail
{
	public boolean	DEBUG	= Debug.isSet( this );

	private int		id_job;
	private String	error_message;
	private String	java_stack_trace;

	/**
	 * Clears every field except id_job. A read that finds no row then leaves null text rather than
	 * values kept from an earlier row.
	 */
	public void resetValuesExceptKey( )
	{
		this.error_message = null;
		this.java_stack_trace = null;
	}	//-- end of resetValuesExceptKey method


	/**
	 * Only checks that the word WHERE appears somewhere in the text, in any case. For example
	 * "where id_job = 5" passes, and so does any text containing the word elsewhere. A null
	 * condition fails here with NullPointerException, so callers test for null first.
	 */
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


	public String getErrorMessage( )
	{
		return this.error_message;
	}	//-- end of getErrorMessage method


	public String getJavaStackTrace( )
	{
		return this.java_stack_trace;
	}	//-- end of getJavaStackTrace method


	public void setIdJob( int id_job )
	{
		this.id_job = id_job;
	}	//-- end of setIdJob method


	public void setErrorMessage( String error_message )
	{
		this.error_message = error_message;
	}	//-- end of setErrorMessage method


	public void setJavaStackTrace( String java_stack_trace )
	{
		this.java_stack_trace = java_stack_trace;
	}	//-- end of setJavaStackTrace method


	/**
	 * True when at least one row has this id_job. Closing the statement in the finally block also
	 * closes its result set.
	 */
	public boolean exists( Connection connection ) throws SQLException
	{
		String sStatement = 
			"SELECT id_job FROM JOB_ERROR_DETAIL "
			+ "WHERE id_job = ? ";
		debug( sStatement );
		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			prepStatement.setInt(i++,this.id_job);
			ResultSet rs = prepStatement.executeQuery();
			if( rs.next() )
			{
				return true;
			}	//-- end of if inside result set
			return false;
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of exists method


	/**
	 * Non-key fields are reset first. If no row matches, they stay null and id_job keeps its
	 * value.
	 */
	public void read( Connection connection ) throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM JOB_ERROR_DETAIL "
			+ "WHERE id_job = ? ";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			int i = 1;
			prepStatement.setInt(i++, this.id_job);
			ResultSet rs = prepStatement.executeQuery();
			if( rs.next() )
			{
				this.id_job = rs.getInt("id_job");
				this.error_message = rs.getString("error_message");
				this.java_stack_trace = rs.getString("java_stack_trace");

			}	//-- end of if inside result set
			rs.close();
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of read method


	/**
	 * A null condition reads the whole table. In every case only the first row returned is loaded,
	 * and it overwrites id_job too. With no row, id_job keeps its old value.
	 */
	public void readWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM JOB_ERROR_DETAIL "; 
		debug( sStatement );
		if( sCondition != null )
		{
			// check minimum condition required 
			// 		for "SELECT" statement.
			checkCondition( sCondition );
			sStatement = sStatement + " " + sCondition;
		}	//-- end of if condition not null
		// The condition becomes part of the statement text and nothing is bound, so it must hold
		// its values inline, not as ? markers.
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			ResultSet rs = prepStatement.executeQuery();
			if( rs.next() )
			{
				this.id_job = rs.getInt("id_job");
				this.error_message = rs.getString("error_message");
				this.java_stack_trace = rs.getString("java_stack_trace");

			}	//-- end of if inside result set
			rs.close();
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of readWithCondition method


	public void add( Connection connection ) throws SQLException
	{
		// The INSERT names no columns, so the table's column order must match the bind order:
		// id_job, error_message, java_stack_trace.
		String sStatement = 
			"INSERT INTO JOB_ERROR_DETAIL "
			+ "VALUES ( ?"
			+ ", ?"
			+ ", ?)";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			int i = 1;

			prepStatement.setInt(i++, this.id_job);

			prepStatement.setString(i++, this.error_message);

			prepStatement.setString(i++, this.java_stack_trace);

			prepStatement.executeUpdate( );
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of add method


	public void update( Connection connection ) throws SQLException
	{
		// id_job is written back with its own value and bound again for the WHERE. This method
		// therefore cannot change the key, and its four markers must be bound in this order.
		String sStatement = 
			"UPDATE JOB_ERROR_DETAIL SET "
			+ " id_job               = ? "
			+ " ,error_message        = ? "
			+ " ,java_stack_trace     = ? "	
			+ "     WHERE id_job = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			int i = 1;

			prepStatement.setInt(i++, this.id_job);

			prepStatement.setString(i++, this.error_message);

			prepStatement.setString(i++, this.java_stack_trace);

			prepStatement.setInt(i++, this.id_job);
			prepStatement.executeUpdate( );
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of update method


	public void updateWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		// Null or empty conditions are rejected here, before checkCondition, which would fail on
		// null.
		if( sCondition == null || sCondition.length() == 0 || sCondition.equals("") )
		{
			throw new IllegalArgumentException( "SqlCodeGen: the setCondition() must be not null for a update() call" );
		}	//-- end of if condition is null or blank
		// check minimum condition required 
		checkCondition( sCondition );
		// Only the three SET markers are bound, so the appended condition must not contain ?
		// markers. Every matching row gets this object's id_job. The trailing spaces keep the
		// condition apart from the last marker.
		String sStatement = 
			"UPDATE JOB_ERROR_DETAIL SET "
			+ " id_job               = ? "
			+ " ,error_message        = ? "
			+ " ,java_stack_trace     = ?  "
			+ sCondition;
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			int i = 1;
			prepStatement.setInt(i++, this.id_job);

			prepStatement.setString( i++, this.error_message );

			prepStatement.setString( i++, this.java_stack_trace );

			prepStatement.executeUpdate( );
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of updateWithCondition method


	public void delete( Connection connection ) throws SQLException
	{
		String sStatement = 
			"DELETE FROM JOB_ERROR_DETAIL "
			+ "WHERE id_job = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			int i = 1;
			prepStatement.setInt(i++, this.id_job);
			prepStatement.executeUpdate( );
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of delete method


	public void deleteWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		// Same rule as for updateWithCondition. Every row matching the condition is removed.
		if( sCondition == null || sCondition.length() == 0 || sCondition.equals("") )
		{
			throw new IllegalArgumentException( "SqlCodeGen: the setCondition() must be not null for a delete() call" );
		}	//-- end of if condition is null or blank
		// check minimum condition required 
		checkCondition( sCondition );
		String sStatement = 
			"DELETE FROM JOB_ERROR_DETAIL "
			+ sCondition;
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		try
		{
			prepStatement.executeUpdate( );
		}
		finally
		{
			prepStatement.close();
		}
	
	}	//-- end of deleteWithCondition method


	/**
	 * Prints class name, current time and statement to standard output, only while DEBUG is true.
	 * DEBUG is a public field, so it can be changed on each instance.
	 */
	private void debug( String s )
	{
		if( DEBUG )
		{
			System.out.println( getClass( ).getName( ) + " " + new Date( )
					+ " " + s );
		}	//-- end of if DEBUG
	}	//-- end of debug method

}	//-- end of class JobErrorDetail
