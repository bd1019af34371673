/*
 * Round-trips each database mapper through one connection opened for the whole class. Rows are
 * added, read back by key into a fresh object, updated and deleted, with exists checking presence.
 * Ids are either fixed or taken from getNextId, which must advance on each call even before the
 * insert. Price mappers are only read, from rows already in the test database, and each test ends
 * by deleting the rows it added.
 */
package com.evsazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MappersTest {

	/**
	 * Opened in connect before all tests and closed in close after them.
	 */
	private static Connection connection;

	@BeforeAll
	static void connect() throws Exception {
		connection = TestDatabase.connect();
	}

	@AfterAll
	static void close() throws Exception {
		connection.close();
	}

	@Test
	void jobAddressAndErrorRowsAreStoredReadUpdatedAndDeleted() throws Exception {
		// A fixed timestamp lets the round trip be checked for exact equality.
		Timestamp start = Timestamp.valueOf("2008-10-10 14:03:00.0");
		Job job = new Job();
		job.setIdJob(9001);
		job.setIdCustomer(12);
		job.setNbPages(2);
		job.setIsSigned(true);
		job.setIdPostage(1);
		job.setIdPrintColor(2);
		job.setIdPrintType(1);
		job.setIdEnvelope(20);
		job.setIdAddress(9001);
		job.setStartDate(start);
		job.setJobStatus(0);
		job.setFileName("mappers_test.pdf");
		job.add(connection);

		// Only the key is set; read fills the other fields from the row.
		Job read = new Job();
		read.setIdJob(9001);
		assertTrue(read.exists(connection));
		read.read(connection);
		assertEquals(12, read.getIdCustomer());
		assertEquals(20, read.getIdEnvelope());
		assertTrue(read.getIsSigned());
		assertEquals(start, read.getStartDate());
		// The mailed date was never set, so it reads back as null.
		assertNull(read.getMailedDate());
		assertEquals("mappers_test.pdf", read.getFileName());

		read.setJobStatus(2);
		read.setMailedDate(start);
		read.update(connection);
		Job updated = new Job();
		// The condition is a raw SQL WHERE clause, here matching the file name instead of the id.
		updated.readWithCondition(connection, " WHERE file_name = 'mappers_test.pdf'");
		assertEquals(2, updated.getJobStatus());
		assertEquals(start, updated.getMailedDate());

		Address address = new Address();
		address.setIdAddress(9001);
		address.setAddress("M. Jean Dupont\n12 rue des Lilas\n75011 PARIS");
		// Uses 9001, the id_address given to the job above.
		address.add(connection);
		Address readAddress = new Address();
		readAddress.setIdAddress(9001);
		readAddress.read(connection);
		assertEquals("M. Jean Dupont\n12 rue des Lilas\n75011 PARIS", readAddress.getAddress());

		JobErrorDetail error = new JobErrorDetail();
		error.setIdJob(9001);
		error.setErrorMessage("Adresse incomplete");
		error.setJavaStackTrace("trace");
		error.add(connection);
		JobErrorDetail readError = new JobErrorDetail();
		readError.setIdJob(9001);
		readError.read(connection);
		assertEquals("Adresse incomplete", readError.getErrorMessage());

		error.delete(connection);
		address.delete(connection);
		read.delete(connection);
		assertFalse(read.exists(connection));
		// A fresh object with the same key confirms the error row is gone.
		assertFalse(readError.exists(connection));
	}

	@Test
	void otherMappersStoreAndReadTheirRows() throws Exception {
		Center center = new Center();
		center.setIdCenter(Center.getNextId(connection));
		center.setName("Cabinet Martin");
		center.setEmail("cabinet@localhost");
		center.setIsActive(true);
		center.add(connection);
		Center readCenter = new Center();
		readCenter.setIdCenter(center.getIdCenter());
		readCenter.read(connection);
		assertEquals("cabinet@localhost", readCenter.getEmail());
		// Once the row is added, the next id is one higher.
		assertEquals(center.getIdCenter() + 1, Center.getNextId(connection));

		Customer customer = new Customer();
		customer.setIdCustomer(Customer.getNextId(connection));
		// a second call before the insert gives another id
		assertEquals(customer.getIdCustomer() + 1, Customer.getNextId(connection));
		customer.setLogin("martin");
		customer.setIdCenter(center.getIdCenter());
		customer.add(connection);
		customer.setEmail("martin@localhost");
		customer.update(connection);
		Customer readCustomer = new Customer();
		readCustomer.setIdCustomer(customer.getIdCustomer());
		readCustomer.read(connection);
		assertEquals("martin@localhost", readCustomer.getEmail());
		assertEquals(center.getIdCenter(), readCustomer.getIdCenter());

		Bill bill = new Bill();
		bill.setIdBill(Bill.getNextId(connection));
		assertEquals(bill.getIdBill() + 1, Bill.getNextId(connection));
		bill.setIdCenter(center.getIdCenter());
		// The credit is held as a string and must read back unchanged.
		bill.setBillCreditLeft("12.5");
		bill.setIsActive(true);
		bill.add(connection);
		Bill readBill = new Bill();
		readBill.setIdBill(bill.getIdBill());
		readBill.read(connection);
		assertEquals("12.5", readBill.getBillCreditLeft());

		PartnerAssign assign = new PartnerAssign();
		assign.setLogin("partner");
		assign.setIdCenter(center.getIdCenter());
		assign.add(connection);
		// The assignment is keyed by login and center, with no id of its own.
		assertTrue(assign.exists(connection));
		assign.delete(connection);
		assertFalse(assign.exists(connection));

		PostagePrice postagePrice = new PostagePrice();
		postagePrice.setIdPostage(4);
		postagePrice.setIdEnvelope(3);
		postagePrice.read(connection);
		// Expected value of the seeded row for postage 4 and envelope 3.
		assertEquals("4.03", postagePrice.getPriceSmall());
		Price price = new Price();
		price.setIdEnveloppe(1);
		price.setIdPrintColor(2);
		price.read(connection);
		assertEquals("0.90", price.getPriceP1());

		// The customer and bill go before the center they were given.
		customer.delete(connection);
		bill.delete(connection);
		center.delete(connection);
		assertFalse(readCenter.exists(connection));
	}

	@Test
	void statusDetailsAndSearchContentAreFoundByTheirKey() throws Exception {
		// the detail of job 3 has status 2, that of job 2 status 3
		MailevaStatusDetail job3 = new MailevaStatusDetail();
		// The two rows hold swapped status values, so reading job 3 must yield status 2, which
		// shows the lookup goes by job id.
		job3.setIdJob(3);
		job3.setIdMailevaStatus(2);
		job3.add(connection);
		MailevaStatusDetail job2 = new MailevaStatusDetail();
		job2.setIdJob(2);
		job2.setIdMailevaStatus(3);
		job2.add(connection);
		MailevaStatusDetail read = new MailevaStatusDetail();
		read.setIdJob(3);
		read.read(connection);
		assertEquals(2, read.getIdMailevaStatus());
		read.setMailevaMessage("Pli remis");
		read.update(connection);
		read.read(connection);
		assertEquals("Pli remis", read.getMailevaMessage());
		job2.delete(connection);
		// Deleting job 2's row leaves job 3's in place.
		assertFalse(job2.exists(connection));
		assertTrue(job3.exists(connection));
		job3.delete(connection);

		SearchContentTemp content = new SearchContentTemp();
		content.setLogin("martin");
		content.setIdJob(7);
		content.add(connection);
		SearchContentTemp readContent = new SearchContentTemp();
		// Rows here are keyed by login alone, so read and update reach the row added for that
		// login.
		readContent.setLogin("martin");
		assertTrue(readContent.exists(connection));
		readContent.read(connection);
		assertEquals(7, readContent.getIdJob());
		readContent.setIdJob(8);
		readContent.update(connection);
		readContent.read(connection);
		assertEquals(8, readContent.getIdJob());
		readContent.delete(connection);
		assertFalse(readContent.exists(connection));
	}
}
