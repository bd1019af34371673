/*
 * Tests BillUtil against the shared test database while a GreenMail SMTP server catches its mail.
 * One static connection is opened before all the tests and closed after them, and each test builds
 * its own center, customer and bill through TestRows so that tests don't touch each other's
 * credit. The tests cover a billed job's price, credit and monthly invoice, the single low-credit
 * alert, bill type 7 with postage and refund, the rollback when the alert mail fails, the credit
 * check before sending, the activation mail and main.
 */
package com.evsazo.database.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.database.Center;
import com.evsazo.database.Customer;
import com.evsazo.database.Invoice;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pa.template.CTemplate;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class BillUtilTest {

	/**
	 * Prices, credits and invoice amounts are stored as strings and parsed into doubles, so they
	 * are compared with this tolerance.
	 */
	private static final double EPSILON = 1e-9;

	/**
	 * With GreenMail's default lifecycle a fresh server runs for each test method. The count of
	 * received messages therefore starts at zero in every test, and the smtp.stop in one test does
	 * not carry into the next.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

	private static Connection connection;

	@BeforeAll
	static void connect() throws Exception {
		connection = TestDatabase.connect();
	}

	@AfterAll
	static void close() throws Exception {
		connection.close();
	}

	static Customer customerWithBill(int billType, String credit, String discount) throws Exception {
		return TestRows.customerWithBill(connection, billType, credit, discount);
	}

	static Job job(Customer customer, int pages, int color, int printType) throws Exception {
		return TestRows.job(connection, customer, pages, color, printType);
	}

	static Invoice invoice(Customer customer) throws Exception {
		// Calendar months run from 0 to 11, so one is added. In March, for example, the call
		// receives 3.
		return InvoiceUtil.getCurrentInvoice(connection, Calendar.getInstance().get(Calendar.MONTH) + 1, customer.getIdCenter());
	}

	static double creditLeft(Customer customer) throws Exception {
		return Double.parseDouble(BillUtil.getActiveBillForCenter(connection, customer.getIdCenter()).getBillCreditLeft());
	}

	@Test
	void billingPricesTheJobReducesTheCreditAndFillsTheMonthInvoice() throws Exception {
		// Bill type 1 with 10 euros of credit and a discount of "10", which the price comment
		// below reads as 10 %.
		Customer customer = customerWithBill(1, "10", "10");
		Job job = job(customer, 3, 1, 2);
		// the invoice of this month a year ago is not this month's
		Invoice lastYear = new Invoice();
		lastYear.setIdInvoice(InvoiceUtil.getNextId(connection));
		lastYear.setIdCenter(customer.getIdCenter());
		Calendar date = Calendar.getInstance();
		date.add(Calendar.YEAR, -1);
		lastYear.setInvoiceDate(new Timestamp(date.getTimeInMillis()));
		lastYear.setInvoiceHt("0");
		lastYear.setInvoiceVat("0");
		lastYear.setInvoicePostage("0");
		lastYear.setInvoiceTotal("0");
		// Giving this invoice 4 jobs keeps it apart from the current one: if getCurrentInvoice
		// picked it, the count checked after billing would not be 1.
		lastYear.setNbJob(4);
		lastYear.add(connection);

		assertTrue(BillUtil.billJobInSqlTransaction(connection, job.getIdJob()));

		// (0.55 + 2 x 0.15) less 10 %, plus 20 % VAT; postage not billed with bill type 1
		double ht = 0.85 * 0.9;
		// The worked numbers: ht = 0.765, vat = 0.153, total 0.918, so 9.082 euros of credit are
		// left.
		double vat = ht * 0.2;
		job.read(connection);
		assertEquals(ht + vat, Double.parseDouble(job.getPrice()), EPSILON);
		assertEquals(10 - ht - vat, creditLeft(customer), EPSILON);
		Invoice invoice = invoice(customer);
		assertEquals(1, invoice.getNbJob());
		assertEquals(ht, Double.parseDouble(invoice.getInvoiceHt()), EPSILON);
		assertEquals(vat, Double.parseDouble(invoice.getInvoiceVat()), EPSILON);
		// 3 pages recto-verso: 2 sheets, under 6
		assertEquals(0.55, Double.parseDouble(invoice.getInvoicePostage()), EPSILON);
		assertEquals(ht + vat, Double.parseDouble(invoice.getInvoiceTotal()), EPSILON);
		// No alert yet, because 9.082 is still above 10 % of the 10-euro start credit.
		assertEquals(0, smtp.getReceivedMessages().length);

		// 18 colour pages bring the credit under 10 %: one mail to the centre, then no other.
		BillUtil.billJobInSqlTransaction(connection, job(customer, 18, 2, 1).getIdJob());
		// Built after the job that crosses the threshold and before the next one, because the mail
		// reports the credit at the moment it was sent. The value is rounded to cents and written
		// with a decimal comma, so 1.2345 becomes "1,23 euros".
		String credit = Double.toString(Math.round(creditLeft(customer) * 100) / 100.0).replace('.', ',') + " euros";
		// The credit is still under 10 %, but the center's alert flag is already set, so this
		// billing sends no second mail.
		BillUtil.billJobInSqlTransaction(connection, job(customer, 1, 1, 1).getIdJob());
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		Center center = new Center();
		center.setIdCenter(customer.getIdCenter());
		center.read(connection);
		assertTrue(center.getAlertEmailSend());
		assertEquals(center.getEmail(), mails[0].getAllRecipients()[0].toString());
		String body = mails[0].getContent().toString();
		assertTrue(body.contains("il vous reste " + credit), body);
		assertTrue(body.contains("Identifiant : " + customer.getLogin()), body);
		// The alert names the login but must not include the customer's password.
		assertFalse(body.contains("secret"), body);
		// All three jobs land on this month's invoice; last year's invoice with 4 jobs is not
		// counted.
		assertEquals(3, invoice(customer).getNbJob());
	}

	@Test
	void billTypeSevenBillsThePostageAndARefundTakesTheJobOffItsInvoice() throws Exception {
		Customer customer = customerWithBill(7, "100", "0");
		Job job = job(customer, 7, 1, 1);

		BillUtil.billJobInSqlTransaction(connection, job.getIdJob());

		// 0.55 + 6 x 0.15, VAT, and the postage of 7 sheets (under 16)
		double ht = 1.45;
		job.read(connection);
		// The VAT applies to the 1.45 only. The postage is added after the tax: 1.45 x 1.2 + 0.88
		// = 2.62.
		assertEquals(ht * 1.2 + 0.88, Double.parseDouble(job.getPrice()), EPSILON);

		BillUtil.refundJob(connection, job.getIdJob());
		// The refund puts the whole price back, postage included, so the credit returns to 100.
		assertEquals(100, creditLeft(customer), EPSILON);

		Invoice invoice = invoice(customer);
		assertEquals(0, invoice.getNbJob());
		assertEquals(0, Double.parseDouble(invoice.getInvoiceHt()), EPSILON);
		assertEquals(0, Double.parseDouble(invoice.getInvoiceVat()), EPSILON);
		assertEquals(0, Double.parseDouble(invoice.getInvoicePostage()), EPSILON);
		assertEquals(0, Double.parseDouble(invoice.getInvoiceTotal()), EPSILON);
	}

	@Test
	void aFailedAlertMailLeavesTheJobUnbilled() throws Exception {
		Customer customer = customerWithBill(1, "10", "0");
		Job job = job(customer, 18, 2, 1);
		// 18 colour pages take this 10-euro credit under the alert threshold, as in the first
		// test. With the server stopped, the alert mail cannot be sent.
		smtp.stop();

		assertThrows(Exception.class, () -> BillUtil.billJobInSqlTransaction(connection, job.getIdJob()));

		job.read(connection);
		// There is no price and the credit is unchanged, so the price, the credit and the invoice
		// updates were rolled back together with the failed mail.
		assertNull(job.getPrice());
		assertEquals(10, creditLeft(customer), EPSILON);
	}

	@Test
	void aLetterIsAuthorisedOnlyWhenTheCreditPaysForIt() throws Exception {
		Customer customer = customerWithBill(1, "1", "0");
		// 0.55 + VAT = 0.66
		assertTrue(BillUtil.sendJobAuthorized(connection, customer.getIdCustomer(), 1, 1, 1, 20, 1));
		// 0.95 + 3 x 0.40 + VAT = 2.58
		assertFalse(BillUtil.sendJobAuthorized(connection, customer.getIdCustomer(), 4, 2, 1, 20, 1));

		Customer subscriber = customerWithBill(2, "0", "0");
		// Bill type 2 is authorised for 40 pages even though its credit is zero.
		assertTrue(BillUtil.sendJobAuthorized(connection, subscriber.getIdCustomer(), 40, 2, 4, 30, 2));
	}

	@Test
	void activationMailGivesTheCentreItsLogin(@TempDir File dir) throws Exception {
		Customer customer = customerWithBill(1, "10", "0");
		Center center = new Center();
		center.setIdCenter(customer.getIdCenter());
		center.read(connection);
		File template = new File(dir, "ActivationEmail.html");
		// A minimal template in the temporary folder, with the placeholders that
		// sendActivationEmail fills from the customer.
		Files.write(template.toPath(), ("<html><body>Bonjour {{CUSTOMER_FIRSTNAME}} {{CUSTOMER_NAME}}, votre compte est "
				+ "activ&eacute; : {{CUSTOMER_LOGIN}} / {{CUSTOMER_PASSWORD}}</body></html>").getBytes(StandardCharsets.UTF_8));

		BillUtil.sendActivationEmail(new CTemplate(template.toString()), center, customer);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Activation de votre compte Simplify Post", mails[0].getSubject());
		assertEquals(center.getEmail(), mails[0].getAllRecipients()[0].toString());
		String body = mails[0].getContent().toString();
		// The expected greeting has the first name without its accent, although the customer was
		// stored as "Hélène".
		assertTrue(body.contains("Bonjour Helene Dupont"), body);
		// Unlike the credit alert, the activation mail carries both the login and the password.
		assertTrue(body.contains(customer.getLogin() + " / secret"), body);
	}

	@Test
	void mainConnectsToTheDatabase() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured to read what main prints, and the finally block restores it
		// even if main throws, so later tests print normally.
		System.setOut(new PrintStream(printed));
		try {
			BillUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Done"), printed.toString());
	}
}
