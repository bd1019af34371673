package com.evsazo.database.util;

import com.evsazo.database.Bill;
import com.evsazo.database.Center;
import com.evsazo.database.Customer;
import com.evsazo.database.Invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Utility method for centers !
 */
public class CenterUtil {

	/**
	 * Returns the number of customers flagged admin for the center. COUNT always yields one row,
	 * so the default of 1 is never what comes back; a center with no admin gives 0.
	 */
	public static int  getNbAdminForCenter (Connection connection, int center_id)
			throws SQLException {

		int nb_admin = 1;

		String sql = "SELECT COUNT(id_customer) from customer WHERE id_center = ? "
				+ " AND is_admin=?";

		PreparedStatement preparedStatement = connection.prepareStatement(sql);
		int i = 1;

		preparedStatement.setInt(i++, center_id);
		preparedStatement.setBoolean(i++, true);

		ResultSet rs = preparedStatement.executeQuery();

		if (rs.next ()) {
			nb_admin = rs.getInt (1);
		}

		rs.close();
		rs = null;

		preparedStatement.close();
		preparedStatement = null;

		return nb_admin;
	}

	/**
	 * Return the list of centers in the DB
	 *
	 * @param connection
	 * @return
	 * @throws SQLException
	 */
	public static List<Center> getCenters(Connection connection) throws SQLException {


		// Each row is loaded with its own read call, so one list costs one query per center plus
		// this one.
		List<Center> centers = new Vector<Center>();

		String sql = "SELECT id_center from center order by name asc";

		PreparedStatement preparedStatement = connection.prepareStatement(sql);

		ResultSet rs = preparedStatement.executeQuery();

		while (rs.next()) {

			int id_center = rs.getInt(1);
			Center center = new Center();
			center.setIdCenter(id_center);
			center.read (connection);

			// Add the center to the array of centers
			centers.add(center);
		}

		rs.close();
		rs = null;

		preparedStatement.close();
		preparedStatement = null;

		return centers;
	}

	/**
	 * Lists the centers assigned to the given login, in no set order; an unknown login gives an
	 * empty list.
	 */
	public static List<Center> getCentersByPartner(Connection con,
			String partner_login) throws SQLException {
		List<Center> centers = new Vector<Center>();

		String sql = "SELECT id_center from partner_assign where login = ?";

		PreparedStatement preparedStatement = con.prepareStatement(sql);

		int i = 1;

		preparedStatement.setString(i++, partner_login);

		ResultSet rs = preparedStatement.executeQuery();

		while (rs.next()) {

			int id_center = rs.getInt(1);
			Center center = new Center();
			center.setIdCenter(id_center);
			center.read (con);

			// Add the center to the array of centers
			centers.add(center);
		}

		rs.close();
		rs = null;

		preparedStatement.close();
		preparedStatement = null;

		return centers;
	}

	/**
	 * Return the next REF CLIENT number to use, based on the center with the highest id
	 * @return
	 */
	public static synchronized String getNextRefClient(Connection connection) throws SQLException
	{
		// If no center we suppose it"s the first one !
		String nextRef = "0";

		// MAX over an empty table still returns one row holding NULL, which getInt reads as 0, so
		// center 0 is then loaded.
		String sql = "SELECT MAX(id_center) from center";
		PreparedStatement prepStmt = connection.prepareStatement (sql);
		ResultSet rs = prepStmt.executeQuery ();

		if (rs.next ())
		{
			int center_id = rs.getInt (1);
			rs.close ();
			prepStmt.close ();

			// Now load the center
			Center center = new Center();
			center.setIdCenter(center_id);
			center.read (connection);

			if (center.getRefClient () != null) {
				// Throws NumberFormatException if the stored ref is not a plain integer.
				int ref_num = Integer.parseInt(center.getRefClient ());

				// Increment the ref client
				ref_num ++;

				// Numbers below 10000 get 100000 added, and the result is appended to the leading
				// "0": ref "41" gives 42, then 100042, then "0100042". Numbers from 10000 up are
				// only prefixed: "12345" gives "012346".
				if (ref_num < 10000) {

					ref_num += 100000;
				}

				// With a null ref the method returns just "0".
				nextRef += ref_num;
			}

		}

		return nextRef;
	}

	/**
	 * Delete a center ! Be carefull !!
	 *
	 * @param centerId Id of the center that will never be again !!
	 * @throws SQLException
	 */
	public static void deleteCenter (Connection connection, int centerId) throws SQLException {

		// First delete all customers that belongs to this center

		List<Customer> customers = CustomerUtil.getCustomerByCenter (connection, centerId);

		// Delete all customers that belongs to this center
		for ( int i = 0; i < customers.size(); i++) {
			// Customers are deleted first, then bills and invoices, and the center last.
			Customer customer = customers.get(i);
			// delete the customer
			customer.delete(connection);
		}

		// Delete all bill/invoices belonging to the center.
		String strwhere =" WHERE id_center = "+centerId;

		// The same where clause is passed to both Bill and Invoice, so both tables must have an
		// id_center column.
		Bill bill = new Bill();
		bill.deleteWithCondition (connection, strwhere);

		Invoice invoice = new Invoice();
		invoice.deleteWithCondition (connection, strwhere);


		// Now delete the center
		Center center = new Center();
		center.setIdCenter(centerId);
		center.delete(connection);
    }

	/**
	 * Return the customer that is admin for a center,
	 * or an unpopulated customer if none is found ...
	 * @param centerid
	 *
	 */
	public static Customer getAdminForCenter(Connection connection, int centerid)
			throws SQLException {

		// With no admin row the caller gets this blank customer, not null; if several admins exist
		// only the first row is used.
		Customer customer = new Customer();

		// The center id is joined into the SQL text, which is only possible because it is an int.
		String req = "SELECT id_customer from customer where id_center = "+centerid+" AND is_admin = true ";

		PreparedStatement prepStmt = connection.prepareStatement (req);
		try {
			// Execute the query
			ResultSet rs = prepStmt.executeQuery ();

			// If the customer have been found populate customer !
			if (rs.next ()) {

				int customer_id = rs.getInt(1);
				customer.setIdCustomer (customer_id);
				customer.read (connection);
			}
		} finally {
			prepStmt.close();
		}

		return customer;
	}

}
