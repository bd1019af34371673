/*
 * Inserts the rows that the database and Maileva tests start from, taking every id from the
 * next-id helpers on the given connection before the row is added. customerWithBill adds a center,
 * then a customer and an active bill that both point to that center, so the center must be
 * inserted first. job adds a job whose address id is its own job id, then adds the address row
 * under that same id. Both helpers insert through the caller's connection, and other tests read
 * the results back through that connection.
 */
package com.evsazo.database;

import com.evsazo.database.util.BillUtil;
import com.evsazo.database.util.JobIdGenerator;

import java.sql.Connection;
import java.sql.Timestamp;

/**
 * Rows the tests start from.
 */
public class TestRows {

	/** A center with its customer and its active bill; returns the customer. */
	public static Customer customerWithBill(Connection connection, int billType, String credit, String discount) throws Exception {
		Center center = new Center();
		// The id is set before any other field because the center's name and e-mail are built from
		// it, which keeps them distinct in a database that tests share.
		center.setIdCenter(Center.getNextId(connection));
		center.setName("Centre " + center.getIdCenter());
		center.setEmail("centre" + center.getIdCenter() + "@localhost");
		center.setAddress1("3 place du Marché");
		center.setZipCode("69002");
		center.setCity("LYON");
		center.setIsActive(true);
		center.setAlertEmailSend(false);
		center.add(connection);
		Customer customer = new Customer();
		customer.setIdCustomer(Customer.getNextId(connection));
		// The login comes from the new id so that customers stay unique across tests; the Maileva
		// test also uses it to find the customer's folder.
		customer.setLogin("client" + customer.getIdCustomer());
		customer.setPassword("secret");
		customer.setIdCenter(center.getIdCenter());
		customer.setName("Dupont");
		customer.setFirstname("Hélène");
		customer.add(connection);
		Bill bill = new Bill();
		bill.setIdBill(BillUtil.getNextId(connection));
		bill.setIdBillType(billType);
		bill.setIdCenter(center.getIdCenter());
		bill.setBillStartCredit(credit);
		// The start credit and the credit left get the same value, so the bill begins unspent. For
		// example, a credit of "10" means 10 euros are left.
		bill.setBillCreditLeft(credit);
		bill.setIsActive(true);
		bill.setDiscount(discount);
		bill.add(connection);
		return customer;
	}

	/** A job sent now with its address: envelope 2 with the sender printed, Lettre Prioritaire. */
	public static Job job(Connection connection, Customer customer, int pages, int color, int printType) throws Exception {
		Job job = new Job();
		// The generated id is used three times: as the job id, as the job's address id and as the
		// id of the address row added below.
		job.setIdJob(new JobIdGenerator(connection).generate());
		job.setIdCustomer(customer.getIdCustomer());
		job.setNbPages(pages);
		job.setIdPostage(1);
		job.setIdPrintColor(color);
		job.setIdPrintType(printType);
		job.setIdEnvelope(20);
		job.setIdAddress(job.getIdJob());
		job.setStartDate(new Timestamp(System.currentTimeMillis()));
		job.setFileName("courrier.pdf");
		job.add(connection);
		Address address = new Address();
		address.setIdAddress(job.getIdJob());
		// The lines are separated by newlines; the control-file test expects the first, second and
		// last of them as PID1, PID2 and PID6.
		address.setAddress("M. Jean Dupont\n12 rue des Lilas\n75011 PARIS");
		address.add(connection);
		return job;
	}
}
