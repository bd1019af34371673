package com.evsazo.database.util;

import com.evsazo.database.Customer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Util class for customers
 */
public class CustomerUtil {

	/**
	 * Return an array list of customers belonging to a center (order by login)
	 * @param centerId
	 * @return List<Customer>
	 */
	public static List<Customer> getCustomerByCenter (Connection connection, int centerId) throws SQLException {

		// Returns customers of one center sorted by login, each filled with a separate read; an
		// empty list if the center has none.
		List<Customer> customers = new Vector<Customer>();


		String sStatement = "SELECT id_customer FROM customer WHERE id_center = ? "+
		" ORDER BY login";
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		int ifield = 1;

		prepStatement.setInt(ifield ++, centerId);

		ResultSet rs = prepStatement.executeQuery();

		while (rs.next()) {

			int id_customer = rs.getInt(1);
			Customer customer = new Customer();
			customer.setIdCustomer(id_customer);
			customer.read (connection);

			// Add the customer to the array list of customers
			customers.add(customer);
		}

		rs.close();
		rs = null;

		prepStatement.close();

		prepStatement = null;

		return customers;
	}

	/**
	 * Return an array list of customers (order by login)
	 * @return List<Customer>
	 */
	public static List<Customer> getCustomers (Connection connection) throws SQLException {

		// Same as getCustomerByCenter but over every center, so it issues one read per customer in
		// the table.
		List<Customer> customers = new Vector<Customer>();


		String sStatement = "SELECT id_customer FROM customer "+
		" ORDER BY login";
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);

		ResultSet rs = prepStatement.executeQuery();

		while (rs.next()) {

			int id_customer = rs.getInt(1);
			Customer customer = new Customer();
			customer.setIdCustomer(id_customer);
			customer.read (connection);

			// Add the customer to the array list of customers
			customers.add(customer);
		}

		rs.close();
		rs = null;

		prepStatement.close();

		prepStatement = null;

		return customers;
	}
}
