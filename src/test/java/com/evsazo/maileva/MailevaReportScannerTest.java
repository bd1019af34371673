/*
 * Runs the report scanner loop on a background thread against a stub FTPS server that stands for
 * the partner. Four jobs are billed, and each one gets a report: accepted (AC), refused (NAC),
 * posted and valid (OK, VALID=YES), or posted but invalid (OK, VALID=BAD). The test polls the
 * folders and the database until the reports are consumed, then checks statuses, error rows and
 * the invoice. A folder is then placed among the reports to show that each failed round is logged
 * and the loop goes on without nesting.
 */
package com.evsazo.maileva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.database.Customer;
import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;
import com.evsazo.database.util.BillUtil;
import com.evsazo.database.util.InvoiceUtil;
import com.evsazo.stubs.PartnerFtpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailevaReportScannerTest {

	@TempDir
	File dir;

	private File reports;

	void report(String name, String text) throws Exception {
		// The reports are written as ISO-8859-1 bytes.
		Files.write(new File(reports, name).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Reads into a new Job, so the result shows the stored row and none of the fields left on the
	 * given object.
	 */
	static Job read(Connection connection, Job job) throws Exception {
		Job read = new Job();
		read.setIdJob(job.getIdJob());
		read.read(connection);
		return read;
	}

	@Test
	void eachRoundTakesThePartnersReportsAndUpdatesTheJobs() throws Exception {
		File local = new File(dir, "local");
		local.mkdirs();
		// Local folder where the scanner keeps downloaded reports and writes its
		// MailevaReportScanner.txt log.
		System.setProperty("report_dir", local + File.separator);
		FtpServer server = PartnerFtpsServer.start(new File(dir, "partner"));
		// The stub server is rooted at the partner folder, and its report directory is that
		// folder's reports subfolder.
		reports = new File(dir, "partner/reports");
		try (Connection connection = TestDatabase.connect()) {
			Customer customer = TestRows.customerWithBill(connection, 7, "100", "0");
			Job accepted = TestRows.job(connection, customer, 1, 1, 1);
			Job refused = TestRows.job(connection, customer, 1, 1, 1);
			Job posted = TestRows.job(connection, customer, 1, 1, 1);
			Job notProduced = TestRows.job(connection, customer, 1, 1, 1);
			// Each job is billed first, so that it is counted on this month's invoice and the
			// refunds that follow can be seen.
			for (Job job : new Job[] { accepted, refused, posted, notProduced }) {
				BillUtil.billJobInSqlTransaction(connection, job.getIdJob());
			}
			report("000123_1.txt", "TYPE_SUIVI=AC\nRFR=MLV000123\nCLIENT_RFR=SIMPLIFY_POST_" + accepted.getIdJob() + "\n");
			report("000124_1.txt", "TYPE_SUIVI=NAC\nRFR=MLV000124\nCLIENT_RFR=SIMPLIFY_POST_" + refused.getIdJob()
					+ "\nNAC_ERROR=Fichier PDF illisible\n");
			report("000125_2.txt", "TYPE_SUIVI=OK\nRFR=MLV000125\nCLIENT_RFR=SIMPLIFY_POST_" + posted.getIdJob()
					+ "\nDATE_OK=05/03/2008 12:30\nVALID=YES\n");
			report("000126_2.txt", "TYPE_SUIVI=OK\nRFR=MLV000126\nCLIENT_RFR=SIMPLIFY_POST_" + notProduced.getIdJob()
					+ "\nDATE_OK=05/03/2008 09:30\nVALID=BAD\nVALID_ERROR=Adresse incomplete\n");

			// The scanner gets its own connection, so its thread and the test's reads do not share
			// one.
			Connection scannerConnection = TestDatabase.connect();
			Thread scanner = new Thread(() -> new MailevaReportScanner(scannerConnection).scanLoop());
			// The loop does not end on its own, so the thread is a daemon and does not keep the
			// JVM alive.
			scanner.setDaemon(true);
			scanner.start();
			long end = System.currentTimeMillis() + 30000;
			// Waits up to 30 seconds while reports remain on the server, downloaded reports remain
			// locally (log files starting with Maileva excepted), or the last job is not yet at
			// status 4.
			while (System.currentTimeMillis() < end && (reports.list().length > 0 || local.list((d, n) -> n.endsWith(".txt") && !n.startsWith("Maileva")).length > 0
					|| read(connection, notProduced).getJobStatus() != 4)) {
				Thread.sleep(200);
			}

			assertEquals(0, reports.list().length);
			Job job = read(connection, accepted);
			assertEquals(1, job.getJobStatus());
			assertEquals("MLV000123", job.getMailevaRfr());
			assertNotNull(job.getAckMailevaDate());
			job = read(connection, posted);
			assertEquals(2, job.getJobStatus());
			// DATE_OK is read day first: 05/03/2008 12:30 is 5 March 2008 at 12:30.
			assertEquals(Timestamp.valueOf("2008-03-05 12:30:00"), job.getMailedDate());
			assertEquals(4, read(connection, refused).getJobStatus());
			// A NAC report and an OK report with VALID=BAD both end with status 4.
			assertEquals(4, read(connection, notProduced).getJobStatus());

			JobErrorDetail error = new JobErrorDetail();
			error.setIdJob(refused.getIdJob());
			error.read(connection);
			assertTrue(error.getErrorMessage().startsWith("Job refusé par Maileva à la Prise en Compte."), error.getErrorMessage());
			assertTrue(error.getErrorMessage().contains("Fichier PDF illisible"));
			error.setIdJob(notProduced.getIdJob());
			error.read(connection);
			assertTrue(error.getErrorMessage().contains("Adresse incomplete"), error.getErrorMessage());
			// two of the four letters taken back off the invoice
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			assertEquals(2, InvoiceUtil.getCurrentInvoice(connection, month, customer.getIdCenter()).getNbJob());

			// a folder among the reports: its download fails every round, and each round starts afresh
			new File(reports, "archive").mkdir();
			File log = new File(local, "MailevaReportScanner.txt");
			String text = "";
			end = System.currentTimeMillis() + 20000;
			// Waits until the log shows the failure at least twice; two occurrences split the text
			// into three pieces.
			while (System.currentTimeMillis() < end && (text = new String(Files.readAllBytes(log.toPath()))).split("IMPOSSIBLE TO READ FILE").length < 3) {
				Thread.sleep(200);
			}
			// The limit of -1 keeps a trailing empty piece, so an occurrence at the very end of
			// the log still counts.
			assertTrue(text.split("IMPOSSIBLE TO READ FILE", -1).length >= 3, text);
			// A single scanLoop frame shows that rounds repeat inside one call, not by scanLoop
			// calling itself.
			assertEquals(1, Arrays.stream(scanner.getStackTrace()).filter(f -> f.getMethodName().equals("scanLoop")).count());
		} finally {
			// The server is stopped in finally, so a failed assertion does not leave its port in
			// use.
			server.stop();
		}
	}
}
