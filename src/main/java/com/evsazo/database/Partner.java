package com.evsazo.database;

import com.selroto.utilx.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Maps rows of PARTNER keyed by login. The Connection belongs to the caller and is never committed
 * or closed here.
 */
public class Partner
{
	public boolean	DEBUG	= Debug.isSet( this );

	private String	login;
	private String	password;
	private String	name;

	/**
	 * login is kept so that read can still look the row up. Only password and name are cleared.
	 */
	public void resetValuesExceptKey( )
	{
		this.password = null;
		this.name = null;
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


	public String getLogin( )
	{
		return this.login;
	}	//-- end of getLogin method


	public String getPassword( )
	{
		return this.password;
	}	//-- end of getPassword method


	public String getName( )
	{
		return this.name;
	}	//-- end of getName method


	public void setLogin( String login )
	{
		this.login = login;
	}	//-- end of setLogin method


	public void setPassword( String password )
	{
		this.password = password;
	}	//-- end of setPassword method


	public void setName( String name )
	{
		this.name = name;
	}	//-- end of setName method


	/**
	 * True when a row with this login exists.
	 */
	public boolean exists( Connection connection ) throws SQLException
	{
		boolean exists = false;
		String sStatement = 
			"SELECT login FROM PARTNER "
			+ "WHERE login = ? ";
		debug( sStatement );
		int i = 1;
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		prepStatement.setString(i++,this.login);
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
	 * password and name are cleared first. If no row matches, they stay null and login is
	 * unchanged.
	 */
	public void read( Connection connection ) throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM PARTNER "
			+ "WHERE login = ? ";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setString(i++, this.login);
		ResultSet rs = prepStatement.executeQuery();
		if( rs.next() )
		{
			this.login = rs.getString("login");
			this.password = rs.getString("password");
			this.name = rs.getString("name");

		}	//-- end of if inside result set
		rs.close(); rs = null;
		prepStatement.close(); prepStatement = null;
	
	}	//-- end of read method


	/**
	 * A null condition reads the whole table. Only the first row returned is loaded, including its
	 * login. With no row, login keeps its old value.
	 */
	public void readWithCondition( Connection connection, String sCondition )
			throws SQLException
	{
		resetValuesExceptKey();
		String sStatement = 
			"SELECT * FROM PARTNER "; 
		debug( sStatement );
		if( sCondition != null )
		{
			// check minimum condition required 
			// 		for "SELECT" statement.
			checkCondition( sCondition );
			sStatement = sStatement + " " + sCondition;
		}	//-- end of if condition not null
		// The condition is used as text with nothing bound, so values must be written inline.
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		ResultSet rs = prepStatement.executeQuery();
		if( rs.next() )
		{
			this.login = rs.getString("login");
			this.password = rs.getString("password");
			this.name = rs.getString("name");

		}	//-- end of if inside result set
		rs.close(); rs = null;
		prepStatement.close(); prepStatement = null;
	
	}	//-- end of readWithCondition method


	public void add( Connection connection ) throws SQLException
	{
		// The INSERT gives no column list, so the table's columns must be in the order login,
		// password, name.
		String sStatement = 
			"INSERT INTO PARTNER "
			+ "VALUES ( ?"
			+ ", ?"
			+ ", ?)";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setString(i++, this.login);

		prepStatement.setString(i++, this.password);

		prepStatement.setString(i++, this.name);

		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of add method


	public void update( Connection connection ) throws SQLException
	{
		// login is bound both as the new value and in the WHERE, so this cannot rename a partner.
		// To rename, use updateWithCondition with a WHERE on the old login, e.g. "WHERE login =
		// 'old'", after setLogin with the new one.
		String sStatement = 
			"UPDATE PARTNER SET "
			+ " login                = ? "
			+ " ,password             = ? "
			+ " ,name                 = ? "			
			+ "     WHERE login = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;

		prepStatement.setString(i++, this.login);

		prepStatement.setString(i++, this.password);

		prepStatement.setString(i++, this.name);

		prepStatement.setString(i++, this.login);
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
		// Only the three SET markers are bound, so the condition must not contain ? markers. Every
		// matching row receives this login, password and name.
		String sStatement = 
			"UPDATE PARTNER SET "
			+ " login                = ? "
			+ " ,password             = ? "
			+ " ,name                 = ?  "
			+ sCondition;
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setString( i++, this.login );

		prepStatement.setString( i++, this.password );

		prepStatement.setString( i++, this.name );

		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of updateWithCondition method


	public void delete( Connection connection ) throws SQLException
	{
		String sStatement = 
			"DELETE FROM PARTNER "
			+ "WHERE login = ?";
		debug( sStatement );
		PreparedStatement prepStatement = connection.prepareStatement( sStatement );
		int i = 1;
		prepStatement.setString(i++, this.login);
		prepStatement.executeUpdate( ); prepStatement.close(); prepStatement = null;
	
	}	//-- end of delete method


	/**
	 * The condition must be non-empty and contain WHERE. All matching rows are removed.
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
			"DELETE FROM PARTNER "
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

}	//-- end of class Partner
