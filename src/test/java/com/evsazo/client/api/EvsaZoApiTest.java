package com.evsazo.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.TestPdf;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;
import com.evsazo.parms.ServerParms;
import com.evsazo.stubs.PartnerFtpsServer;
import com.evsazo.stubs.StandIns;
import com.selroto.utilx.http.caller.api.ServerCaller;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvsaZoApiTest {

	private static final String[] ADDRESS = { "M. Jean Dupont", "12 rue des Lilas", "75011 PARIS" };

	/**
	 * Static fields are set up once in start and stopped in stop, after every test has run.
	 */
	private static StandIns standIns;
	private static FtpServer partner;
	private static File folder;
	/**
	 * JUnit creates a new test instance for each test by default, so each test gets its own API
	 * object and error state.
	 */
	private final EvsaZoApi api = new EvsaZoApi();

	@BeforeAll
	static void start() throws Exception {
		standIns = new StandIns();
		partner = PartnerFtpsServer.start(new File(standIns.folder, "partner"));
		com.evsazo.client.ClientSession.pointClientAt(standIns);
		folder = new File(standIns.folder, "api");
		folder.mkdirs();
	}

	@AfterAll
	static void stop() {
		partner.stop();
		standIns.stop();
	}

	@BeforeEach
	void login() {
		// Runs before every test, so even loginAndLogoff starts logged in.
		assertEquals(EvsaZoApi.RC_OK, api.login(standIns.customer.getLogin(), "secret"));
	}

	/**
	 * Writes a two-page letter and posts it with the options whose stored ids the posting test
	 * checks; returns the job id, or RC_ERROR on failure.
	 */
	int post(String name) throws Exception {
		File pdf = TestPdf.letter(new File(folder, name), 2, ADDRESS);
		return api.postPdfFile(false, "COLOR", "PRIORITY", "C4_TWO_WINDOWS", "RECTO-VERSO", true, String.join("\n", ADDRESS),
				pdf.toString());
	}

	static String tomorrow() {
		// Now plus 86400000 ms (24 hours), formatted yyyyMMdd, gives an end date that still covers
		// jobs posted today.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
	}

	@Test
	void loginAndLogoff() throws Exception {
		api.logoff();
		assertNull(ServerCaller.getLogin());
		assertEquals(EvsaZoApi.RC_ERROR, api.login(standIns.customer.getLogin(), "wrong"));
		assertEquals("INVALID_LOGIN_OR_PASSWORD", api.getErrorCode());
		// A null login gets the same code as a wrong password.
		assertEquals(EvsaZoApi.RC_ERROR, api.login(null, "secret"));
		assertEquals("INVALID_LOGIN_OR_PASSWORD", api.getErrorCode());
		assertEquals(EvsaZoApi.RC_OK, api.login(standIns.customer.getLogin(), "secret"));
		assertTrue(api.isOperationOk());

		// an ini file that names no server: the built-in one
		Files.write(new File(System.getProperty("user.home"), "simplify_post.ini").toPath(), "# none\n".getBytes());
		try {
			assertEquals(ClientParms.URL_SERVERHOST, ClientParms.getUrlHost());
		} finally {
			com.evsazo.client.ClientSession.pointClientAt(standIns);
		}
	}

	@Test
	void theAddressOfALetterInTheDepotFolder() throws Exception {
		// A bare file name is looked up in the depot folder. TestPdf.letter puts the recipient
		// after the sender's three lines, at line index 3, where the expected block starts.
		TestPdf.letter(new File(UserPreferencesManager.getDepotDir(), "depot_letter.pdf"), 1, ADDRESS);
		assertEquals(String.join(FileUtil.CR_LF, ADDRESS), api.extractAddressBlockFromPdfFile("depot_letter.pdf", 3));

		// A missing file, a non-PDF path and null each return null with INVALID_FILE_NAME.
		for (String wrong : new String[] { "missing.pdf", new File(folder, "note.txt").toString(), null }) {
			assertNull(api.extractAddressBlockFromPdfFile(wrong, 3));
			assertEquals("INVALID_FILE_NAME", api.getErrorCode());
		}
	}

	@Test
	void aPostedLetterGetsTheIdsOfItsOptionsAndReachesTheServer() throws Exception {
		int jobId = post("api_letter.pdf");
		assertTrue(api.isOperationOk(), api.getErrorCode());
		File pdf = TestPdf.letter(new File(folder, "api_plain.pdf"), 1, ADDRESS);
		int plainId = api.postPdfFile(false, "BLACK_AND_WHITE", "ECOPLI", "C6", "RECTO", false, String.join("\n", ADDRESS), pdf.toString());
		try (Connection connection = TestDatabase.connect()) {
			Job job = new Job();
			job.setIdJob(jobId);
			job.read(connection);
			// Expected mapping: COLOR gives 2, PRIORITY 1, C4_TWO_WINDOWS with the true flag 30,
			// and RECTO-VERSO 2. The plain letter gives 1, 2, 1 and 1.
			assertEquals(2, job.getIdPrintColor());
			assertEquals(1, job.getIdPostage());
			assertEquals(30, job.getIdEnvelope());
			assertEquals(2, job.getIdPrintType());
			job.setIdJob(plainId);
			job.read(connection);
			assertEquals(1, job.getIdPrintColor());
			assertEquals(2, job.getIdPostage());
			assertEquals(1, job.getIdEnvelope());
			assertEquals(1, job.getIdPrintType());
		}
		assertTrue(new File(ServerParms.getUserDir(standIns.customer.getLogin()), jobId + "_api_letter.pdf").isFile());

		// An unknown colour name is refused as INVALID_PARAMETER even though the file exists.
		assertEquals(EvsaZoApi.RC_ERROR, api.postPdfFile(false, "PINK", "PRIORITY", "C6", "RECTO", false, "x", pdf.toString()));
		assertEquals("INVALID_PARAMETER", api.getErrorCode());
		assertEquals(EvsaZoApi.RC_ERROR, api.postPdfFile(false, "COLOR", "PRIORITY", "C6", "RECTO", false, "x", "missing.pdf"));
		assertEquals("INVALID_FILE_NAME", api.getErrorCode());

		// the partner's server down: the server can't post the letter, and says so
		partner.suspend();
		try {
			assertEquals(EvsaZoApi.RC_ERROR, post("api_unposted.pdf"));
			assertEquals("SERVER_ON_ERROR", api.getErrorCode());
		} finally {
			partner.resume();
		}
	}

	@Test
	void aFileIsSignedWithTheCardsSecretCodeOnly() throws Exception {
		File pdf = TestPdf.letter(new File(folder, "to_sign.pdf"), 1, ADDRESS);
		assertEquals(EvsaZoApi.RC_OK, api.signFileWithCps(pdf.toString(), "1234"));
		assertTrue(new File(pdf + CpsFileSignerApi.getSignatureExtension()).isFile());
		assertEquals(EvsaZoApi.RC_ERROR, api.signFileWithCps(pdf.toString(), "0000"));
		assertEquals("SIGN_INVALID_SECRET_CODE", api.getErrorCode());
	}

	@Test
	void jobDetailAndJobsInfoAreWrittenAsXml() throws Exception {
		int jobId = post("api_detail.pdf");
		File xml = new File(folder, "detail.xml");
		assertEquals(EvsaZoApi.RC_OK, api.getJobDetail(jobId, xml.toString()));
		String detail = new String(Files.readAllBytes(xml.toPath()));
		assertTrue(detail.startsWith("<?xml"));
		assertTrue(detail.contains("<id>" + jobId + "</id>"), detail);
		// The file name is wrapped in CDATA within the detail XML.
		assertTrue(detail.contains("<file_name><![CDATA[api_detail.pdf]]></file_name>"), detail);
		assertTrue(detail.contains("75011 PARIS"), detail);
		// a C4 letter with the sender printed is stored as envelope 30
		assertTrue(detail.contains("<envelope>Enveloppe C4 "), detail);
		assertEquals(EvsaZoApi.RC_ERROR, api.getJobDetail(999999, xml.toString()));
		assertEquals("JOB_DOES_NOT_EXISTS", api.getErrorCode());

		File jobs = new File(folder, "jobs.xml");
		assertEquals(EvsaZoApi.RC_OK,
				api.getJobsInfo(EvsaZoApi.STATUS_WAITING_FOR_PROCESS, "20080101", tomorrow(), 0, 0, "Detail", jobs.toString()));
		String info = new String(Files.readAllBytes(jobs.toPath()));
		assertTrue(info.contains("<simplify_post_jobs>") && info.contains("<id>" + jobId + "</id>"), info);
		// with no dates, the letters posted today
		assertEquals(EvsaZoApi.RC_OK, api.getJobsInfo(EvsaZoApi.STATUS_ALL, null, null, 0, 0, "Detail", jobs.toString()));
		info = new String(Files.readAllBytes(jobs.toPath()));
		assertTrue(info.contains("<id>" + jobId + "</id>") && info.contains("<envelope>Enveloppe C4 "), info);
		// 1001 as the second numeric argument is refused as LIMIT_TOO_BIG.
		assertEquals(EvsaZoApi.RC_ERROR, api.getJobsInfo(EvsaZoApi.STATUS_ALL, "20080101", tomorrow(), 0, 1001, null, jobs.toString()));
		assertEquals("LIMIT_TOO_BIG", api.getErrorCode());
		assertEquals(EvsaZoApi.RC_ERROR, api.getJobsInfo("STATUS_LOST", "20080101", tomorrow(), 0, 10, null, jobs.toString()));
		assertEquals("INVALID_STATUS", api.getErrorCode());
		// Dates must be yyyyMMdd with no dashes; 20081399 fails because month 13 does not exist.
		assertEquals(EvsaZoApi.RC_ERROR, api.getJobsInfo(EvsaZoApi.STATUS_ALL, "2008-01-01", tomorrow(), 0, 10, null, jobs.toString()));
		assertEquals("INVALID_START_DATE", api.getErrorCode());
		assertEquals(EvsaZoApi.RC_ERROR, api.getJobsInfo(EvsaZoApi.STATUS_ALL, "20080101", "20081399", 0, 10, null, jobs.toString()));
		assertEquals("INVALID_END_DATE", api.getErrorCode());

		// an address row of another id than its job's, with accents, in the declared ISO-8859-1
		int accentsId = post("api_accents.pdf");
		try (Connection connection = TestDatabase.connect()) {
			PreparedStatement address = connection.prepareStatement("INSERT INTO address VALUES (?, ?)");
			// Adding 900000 makes the address id differ from the job id, so the XML can hold these
			// accents only if it follows the job's id_address.
			address.setInt(1, accentsId + 900000);
			address.setString(2, "Mme Hélène Dupré\n69002 LYON");
			address.executeUpdate();
			PreparedStatement job = connection.prepareStatement("UPDATE job SET id_address = ? WHERE id_job = ?");
			job.setInt(1, accentsId + 900000);
			job.setInt(2, accentsId);
			job.executeUpdate();
		}
		assertEquals(EvsaZoApi.RC_OK, api.getJobDetail(accentsId, xml.toString()));
		// Decoding as ISO-8859-1 shows the accents only if the file was written in that charset.
		detail = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(detail.contains("Mme Hélène Dupré"), detail);
		assertEquals(EvsaZoApi.RC_OK, api.getJobsInfo(EvsaZoApi.STATUS_ALL, null, null, 0, 0, "accents", jobs.toString()));
		info = new String(Files.readAllBytes(jobs.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(info.contains("<id>" + accentsId + "</id>") && info.contains("Mme Hélène Dupré"), info);
	}

	@Test
	void thePostedLetterIsDownloaded() throws Exception {
		int jobId = post("api_download.pdf");
		File out = new File(folder, "downloaded.pdf");
		assertEquals(EvsaZoApi.RC_OK, api.downloadPdfFile(jobId, out.toString()));
		// The download must match the posted source byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(folder, "api_download.pdf").toPath()), Files.readAllBytes(out.toPath()));
	}

	@Test
	void formatPdfNeedsTheWindowsPrinterHere() throws Exception {
		File doc = new File(folder, "courrier.doc");
		Files.write(doc.toPath(), "Word document".getBytes());
		// Without Microsoft Word, the document goes to the desktop's printing, which has no PDF writer here
		assertEquals(EvsaZoApi.RC_ERROR, api.formatPdf(doc.toString()));
		assertEquals("IO_EXCEPTION", api.getErrorCode());
		File pdf = TestPdf.letter(new File(folder, "already.pdf"), 1, ADDRESS);
		// A file that is already a PDF is refused as INVALID_FILE_NAME.
		assertEquals(EvsaZoApi.RC_ERROR, api.formatPdf(pdf.toString()));
		assertEquals("INVALID_FILE_NAME", api.getErrorCode());
	}
}
