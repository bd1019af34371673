package com.evsazo.database.util;

import com.evsazo.database.Bill;
import com.evsazo.database.Invoice;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Util class for invoices
 *
 */
public class InvoiceUtil {

	/**
	 * Return the current invoice for a center.
	 * If an invoice is found return it.
	 * Otherwise a new one is generated and returned
	 */
	public static Invoice getCurrentInvoice(Connection connection, int month, int center_id) throws SQLException {
		
		// Invoices are matched on the month number of the current year.
		Invoice invoice = new Invoice();
		
	    String strWhere =" WHERE id_center = "+center_id+" AND extract(month from invoice_date) = " + month
	    		+ " AND extract(year from invoice_date) = extract(year from current_date)";

		invoice.readWithCondition (connection, strWhere);
	    
		// If  there's no invoice for this month , we will generate one
	    if (invoice.getIdInvoice() == -1 ) {
	    	invoice = generateInvoice(connection, center_id);
	    	
	    }
		return invoice;
	}

	/**
	 * Generate the invoice of the month for a center
	 * and write it in database.
	 *
	 * @param centerId
	 * @return
	 */
	public static Invoice generateInvoice(Connection connection, int centerId)
			throws SQLException {
		
		Invoice invoice = new Invoice();

		// Date fields are set to day 1 at 01:01:01.001 AM in the default time zone;
		// getInvoiceByDate only finds this invoice when given this exact timestamp.
		Calendar calendar = Calendar.getInstance ();
		// Set calendar to the first day of the month
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR, 1);
		calendar.set(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MILLISECOND, 1);

		Timestamp start_date = new Timestamp(calendar.getTimeInMillis());
	
		invoice.setIdCenter(centerId);
		invoice.setInvoiceDate(start_date);
		
		// Default value
		invoice.setInvoiceHt("0");
		invoice.setInvoicePostage("0");
		invoice.setInvoiceTtc("0");
		invoice.setInvoiceTotal("0");
		invoice.setInvoiceVat("0");

	    // The new invoice takes its bill type from the center's active bill.
	    Bill bill = BillUtil.getActiveBillForCenter (connection, centerId);
	    invoice.setIdBillType(bill.getIdBillType());
	    
	    // The id comes from MAX + 1, so two connections running this at once can pick the same id;
	    // synchronized only guards within this JVM.
	    int id_invoice = getNextId (connection);
	    invoice.setIdInvoice(id_invoice);
	    invoice.add(connection);
	
	    return invoice;
	}

	/**
	 * Return the next ID in DB for a new invoice
	 *
	 * @return
	 */
	public static synchronized int getNextId(Connection connection) throws SQLException
	{
		int id_invoice = 0;

		String sStatement = "SELECT MAX(id_invoice) FROM invoice";
		PreparedStatement prepStatement = connection.prepareStatement(sStatement);
		ResultSet rs = prepStatement.executeQuery();
		boolean bNext = rs.next();
		if (bNext) {

			// Cast to Integer so a NULL from an empty table can be told apart from 0. On an empty
			// table the first id is 0.
			Integer nTmp = (Integer) rs.getObject(1);

			rs.close();

			if (nTmp == null) {
				// la table est vide on initialise l"ID a 0
				id_invoice = 0;

			}
			else {
				id_invoice = nTmp.intValue();
				id_invoice++;
			}
		}
		return id_invoice;
	}

	public static List<Invoice> getInvoicesByCenter (Connection connection, int id_center) throws SQLException {

		List<Invoice> invoices = new Vector<Invoice>();
		String sql = "SELECT id_invoice FROM invoice WHERE id_center = ?";

		PreparedStatement preparedStatement = connection.prepareStatement(sql);

		preparedStatement.setInt(1, id_center);

		ResultSet rs = preparedStatement.executeQuery ();

		while (rs.next())
		{// Iterate over each row
			int id_invoice = rs.getInt (1);
			Invoice invoice = new Invoice ();
			invoice.setIdInvoice (id_invoice);
			invoice.read (connection);

			invoices.add (invoice);
		}

		rs.close();
		rs = null;

		preparedStatement.close();

		preparedStatement = null;

		return invoices;
	}

	/**
	 * Return the invoice for a specific date
	 *
	 * @param center_id
	 * @param date
	 * @return
	 * @throws SQLException
	 */
	public static Invoice getInvoiceByDate(Connection connection, int center_id, Timestamp date)
			throws SQLException {
		Invoice invoice = new Invoice ();

		// The timestamp's toString form is compared as text, so it must equal the stored
		// invoice_date down to the fraction.
		String strwhere = "WHERE id_center = "+center_id+" AND invoice_date = '"+date.toString ()+"'";

		invoice.readWithCondition (connection, strwhere);

		System.out.println ("invoice :"+invoice.getIdInvoice ());

		return invoice;
	}

}
