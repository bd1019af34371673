package com.selroto.utilx.http.caller.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.database.Address;
import com.evsazo.database.Customer;
import com.evsazo.database.Invoice;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;
import com.evsazo.database.util.InvoiceUtil;
import com.evsazo.maileva.MailevaParms;
import com.evsazo.stubs.PartnerFtpsServer;
import com.evsazo.stubs.StandIns;
import com.selroto.sql.http.ConnectionHttp;
import com.selroto.utilx.http.DownloaderEngine;
import com.selroto.utilx.http.HttpTransferOne;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerProtocolTest {

	private static final String ADDRESS = "M. Jean Dupont\n12 rue des Lilas\n75011 PARIS";

	private static StandIns standIns;

	@BeforeAll
	static void start() throws Exception {
		standIns = new StandIns();
		assertEquals("OK", new ServerCaller().httpsLogin(standIns.host, standIns.customer.getLogin(), "secret", null));
	}

	@AfterAll
	static void stop() {
		standIns.stop();
	}

	static int createJob(String login) {
		ServerCaller caller = new ServerCaller();
		String reply = caller.call("com.evsazo.server.invoke.JobCreationInvoke", "getJobId", new ConnectionDummy(), login, 2,
				Boolean.FALSE, 1, 1, 20, 1, URLEncoder.encode(ADDRESS, java.nio.charset.StandardCharsets.UTF_8), "Mon_courrier.pdf");
		assertTrue(caller.isOperationOk(), caller.getErrorCode() + " " + caller.getException());
		return Integer.parseInt(reply);
	}

	@Test
	void loginGivesATokenForTheRightPasswordOnly() {
		ServerCaller caller = new ServerCaller();
		assertEquals("INVALID_LOGIN_OR_PASSWORD", caller.httpsLogin(standIns.host, standIns.customer.getLogin(), "wrong", null));
		assertEquals("INVALID_LOGIN_OR_PASSWORD", caller.getErrorCode());
		assertEquals("OK", caller.httpsLogin(standIns.host, standIns.customer.getLogin(), "secret", null));
		assertEquals(32, ServerCaller.getAuthenticationToken().length());
	}

	@Test
	void getJobIdStoresTheJobAndItsAddressUnlessTheCreditIsShort() throws Exception {
		int jobId = createJob(standIns.customer.getLogin());

		try (Connection connection = TestDatabase.connect()) {
			Job job = new Job();
			job.setIdJob(jobId);
			job.read(connection);
			assertEquals(standIns.customer.getIdCustomer(), job.getIdCustomer());
			assertEquals(20, job.getIdEnvelope());
			assertEquals(0, job.getJobStatus());
			assertEquals("Mon_courrier.pdf", job.getFileName());
			Address address = new Address();
			address.setIdAddress(jobId);
			address.read(connection);
			assertEquals(ADDRESS, address.getAddress());

			Customer poor = TestRows.customerWithBill(connection, 1, "0.10", "0");
			assertEquals(-1, createJob(poor.getLogin()));
		}
	}

	@Test
	void anUploadedFileDownloadsWithTheSameBytes() throws Exception {
		File letter = Files.createTempFile("courrier", ".pdf").toFile();
		byte[] bytes = "%PDF-1.4\n\u00e9\u0000\u00ff".getBytes("ISO-8859-1");
		Files.write(letter.toPath(), bytes);
		ServerCaller caller = new ServerCaller();
		assertEquals("OK", caller.httpsUploadFile(letter, "77_Mon_courrier.pdf"));

		File back = new File(letter + ".back");
		caller.httpsDownloadFile("77_Mon_courrier.pdf", back);
		assertTrue(caller.isOperationOk(), caller.getErrorCode() + " " + caller.getException());
		assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

		caller.httpsDownloadFile("78_missing.pdf", back);
		assertEquals("SERVER_ON_ERROR", caller.getErrorCode());
	}

	@Test
	void sqlOverHttpReadsTheRowsAndReportsErrors() throws Exception {
		int jobId = createJob(standIns.customer.getLogin());
		ConnectionHttp connection = new ConnectionHttp(standIns.host, "/do/SqlHttpServer", ServerCaller.getLogin(),
				ServerCaller.getAuthenticationToken(), null);
		Job job = new Job();
		job.setIdJob(jobId);
		assertTrue(job.exists(connection));
		job.read(connection);
		assertEquals("Mon_courrier.pdf", job.getFileName());
		assertNotNull(job.getStartDate());

		Statement st = connection.createStatement();
		PreparedStatement prep = connection.prepareStatement("SELECT login, name, firstname FROM customer WHERE id_customer = ?");
		prep.setInt(1, standIns.customer.getIdCustomer());
		ResultSet rs = prep.executeQuery();
		assertTrue(rs.next());
		assertEquals("Hélène", rs.getString("firstname"));
		assertFalse(rs.next());

		SQLException wrong = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM jobx"));
		assertTrue(wrong.getMessage().contains("jobx"), wrong.getMessage());
		assertEquals("SERVER_ON_ERROR", connection.getErrorCode());

		ConnectionHttp intruder = new ConnectionHttp(standIns.host, "/do/SqlHttpServer", ServerCaller.getLogin(), "forged", null);
		SQLException refused = assertThrows(SQLException.class, () -> intruder.createStatement().executeUpdate("DELETE FROM job"));
		assertEquals("INVALID_LOGIN_OR_PASSWORD", refused.getMessage());
		assertEquals("INVALID_LOGIN_OR_PASSWORD", intruder.getErrorCode());
	}

	@Test
	void aPostedLetterIsBilledAndItsFilesReachThePartner() throws Exception {
		FtpServer partner = PartnerFtpsServer.start(new File(standIns.folder, "partner"));
		try {
			int jobId = createJob(standIns.customer.getLogin());
			File letter = Files.createTempFile("courrier", ".pdf").toFile();
			Files.write(letter.toPath(), "%PDF-1.4 letter".getBytes());
			ServerCaller caller = new ServerCaller();
			caller.httpsUploadFile(letter, jobId + "_Mon_courrier.pdf");

			assertEquals("OK", caller.call("com.evsazo.server.invoke.LetterPosterInvoke", "sendLetterToMaileva", jobId));

			for (String extension : new String[] { ".001", ".002", ".tmp" }) {
				assertTrue(new File(standIns.folder, "partner/simplify_post_" + jobId + extension).isFile(), extension);
			}
			try (Connection connection = TestDatabase.connect()) {
				Job job = new Job();
				job.setIdJob(jobId);
				job.read(connection);
				assertNotNull(job.getPrice());
				Invoice invoice = InvoiceUtil.getCurrentInvoice(connection, Calendar.getInstance().get(Calendar.MONTH) + 1,
						standIns.customer.getIdCenter());
				assertEquals(1, invoice.getNbJob());
			}
		} finally {
			partner.stop();
		}
	}

	@Test
	void theNewestInstallerIsNamedAndDownloaded() throws Exception {
		File installers = new File(standIns.folder, "installer");
		installers.mkdirs();
		Files.write(new File(installers, "EvsaZo_Setup_v1.14f.exe").toPath(), new byte[] { 1 });
		Files.write(new File(installers, "EvsaZo_Setup_v1.15a.exe").toPath(), "MZ new installer".getBytes());
		ServerCaller caller = new ServerCaller();
		String name = caller.call("com.evsazo.server.invoke.EvsaZoSetupExeInvoke", "getLastVersion");
		assertEquals("EvsaZo_Setup_v1.15a.exe", name);

		File downloaded = new File(standIns.folder, "download.exe");
		DownloaderEngine engine = new DownloaderEngine(null, downloaded, 16, standIns.host + "/installer/" + name);
		engine.start();
		engine.join(10000);
		assertEquals(1, engine.getReturnCode(), engine.getErrorMessage() + " " + engine.getException());
		assertEquals(DownloaderEngine.getMAXIMUM_PROGRESS(), engine.getCurrent());
		assertEquals("MZ new installer", new String(Files.readAllBytes(downloaded.toPath())));

		// An ordinary page, without the protocol's SEND_ markers, is reachable.
		Files.write(new File(installers, "page.html").toPath(), "<!DOCTYPE html>\n<html lang=\"fr\"><body>Simplify Post</body></html>".getBytes());
		assertTrue(new HttpTransferOne().isHttpReachable(standIns.host + "/installer/page.html"));
	}
}
