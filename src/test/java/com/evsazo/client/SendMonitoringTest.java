/*
 * Checks the sent-letters monitoring window against jobs created straight through the server
 * calls. Five letters are sent, and partner report files mark one accepted, one posted with a date
 * and one refused with an error; the report scanner reads them into the database. One job is then
 * moved a year back and another given customer id 0, and a sixth letter is sent. With two letters
 * a page and the month filter on, the window should list only this customer's recent letters, add
 * the old one when the filter is cleared, and show the posted letter's details and files and the
 * refused letter's error.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.TestPdf;
import com.evsazo.database.TestDatabase;
import com.evsazo.maileva.MailevaReportScanner;
import com.selroto.utilx.http.caller.api.ServerCaller;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class SendMonitoringTest {

	/**
	 * One text with newline-separated lines: it is sent URL-encoded and later compared with the
	 * detail window's text area.
	 */
	private static final String ADDRESS = String.join("\n", SingleLetterTest.ADDRESS);

	/** Sends a letter as the client's send dialog does; a signed one with its signature file. */
	static int send(File folder, String name, boolean signed) throws Exception {
		File pdf = TestPdf.letter(new File(folder, name), 1, SingleLetterTest.ADDRESS);
		ServerCaller caller = new ServerCaller();
		// The reply of getJobId is the new job id as text; the id then prefixes the uploaded
		// names, so job 7 gives 7_poste.pdf.
		int jobId = Integer.parseInt(caller.call("com.evsazo.server.invoke.JobCreationInvoke", "getJobId", new ConnectionDummy(),
				ServerCaller.getLogin(), 1, signed, 1, 4, 20, 1, URLEncoder.encode(ADDRESS, StandardCharsets.UTF_8), name));
		caller.httpsUploadFile(pdf, jobId + "_" + name);
		if (signed) {
			// A signed letter also gets its .sig file uploaded under the same id prefix, which the
			// detail window later offers for download.
			File signature = new File(folder, name + ".sig");
			Files.write(signature.toPath(), "5E1A".getBytes());
			caller.httpsUploadFile(signature, jobId + "_" + name + ".sig");
		}
		caller.call("com.evsazo.server.invoke.LetterPosterInvoke", "sendLetterToMaileva", jobId);
		return jobId;
	}

	static JTable table(PostSendMonitoring monitoring) {
		return Gui.find(monitoring.getContentPane(), JTable.class, t -> true);
	}

	static List<Integer> shownJobs(PostSendMonitoring monitoring) {
		JTable table = table(monitoring);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 holds the job id; the cast fails the test if it holds anything but an
			// Integer.
			ids.add((Integer) table.getValueAt(i, 0));
		}
		return ids;
	}

	/** @return the letters of every page, from the first; each page holds 2 at most */
	static List<Integer> allPages(PostSendMonitoring monitoring) throws Exception {
		// Waiting for a non-empty first page keeps a list still loading from being read as empty.
		waitUntil("the first page", () -> shownJobs(monitoring).size() > 0);
		List<Integer> all = new ArrayList<Integer>();
		JButton next = (JButton) button(monitoring.getContentPane(), "Suivants >");
		while (true) {
			List<Integer> page = shownJobs(monitoring);
			// The test sets two letters a page, so no page may show more.
			assertTrue(page.size() <= 2);
			all.addAll(page);
			// A disabled next button marks the last page, and all pages read so far are returned.
			if (!next.isEnabled()) {
				return all;
			}
			click(next);
			// Waits until the shown jobs differ, so the next round reads the new page and not the
			// old one.
			waitUntil("the next page", () -> !shownJobs(monitoring).equals(page));
		}
	}

	/** Double-clicks the letter's row, as the user does to open it. */
	static Window openRow(PostSendMonitoring monitoring, int jobId, Class<? extends Window> dialog) throws Exception {
		JTable table = table(monitoring);
		// The row is looked up on the page shown now, so the caller must first move to the page
		// holding the job.
		int row = shownJobs(monitoring).indexOf(jobId);
		Gui.later(() -> {
			// A click count of 2 makes it a double-click, a few pixels inside the name cell; it is
			// sent later since it opens a dialog.
			Rectangle cell = table.getCellRect(row, 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2,
					cell.y + 2, 2, false));
		});
		return window(dialog);
	}

	/** Clicks the file link and waits for the downloaded file; opening it is the desktop's part. */
	static void download(Window dialog, String buttonField, File expected) throws Exception {
		// Deleting an earlier copy makes the wait end only on this download.
		expected.delete();
		click((JButton) field(dialog, buttonField));
		waitUntil("the file downloaded", expected::isFile);
		// Closes the box the desktop may show when it has no application for the file
		Thread.sleep(500);
		// Each showing message box found is answered OK; with none showing there is nothing to
		// close.
		for (Window w : Window.getWindows()) {
			JOptionPane pane = w.isShowing() ? Gui.find((Container) w, JOptionPane.class, p -> true) : null;
			if (pane != null) {
				Gui.answer(pane, JOptionPane.OK_OPTION);
			}
		}
	}

	@Test
	void theCustomersLettersAreListedWithTheirDetailRefusalAndFiles() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		session.login(session.standIns.customer.getLogin(), "secret");
		int other = send(letters, "autre.pdf", false);
		int accepted = send(letters, "accepte.pdf", false);
		int posted = send(letters, "poste.pdf", true);
		int refused = send(letters, "refuse.pdf", false);
		int lastYear = send(letters, "ancien.pdf", false);

		// The partner's reports, read by the report scanner
		File reports = new File(session.partnerFolder(), "reports");
		// One report each for the accepted, posted and refused jobs, tied to them by CLIENT_RFR,
		// which is SIMPLIFY_POST_ followed by the job id.
		Files.write(new File(reports, "1_1.txt").toPath(), ("TYPE_SUIVI=AC\nRFR=MLV1\nCLIENT_RFR=SIMPLIFY_POST_" + accepted).getBytes());
		Files.write(new File(reports, "2_2.txt").toPath(),
				("TYPE_SUIVI=OK\nRFR=MLV2\nCLIENT_RFR=SIMPLIFY_POST_" + posted + "\nDATE_OK=05/03/2008 12:30\nVALID=YES").getBytes());
		Files.write(new File(reports, "3_1.txt").toPath(),
				("TYPE_SUIVI=NAC\nRFR=MLV3\nCLIENT_RFR=SIMPLIFY_POST_" + refused + "\nNAC_ERROR=Fichier PDF illisible").getBytes());
		File local = new File(session.standIns.folder, "reports");
		local.mkdirs();
		System.setProperty("report_dir", local + File.separator);
		Connection scannerConnection = TestDatabase.connect();
		// The scanner loop runs on a daemon thread with its own connection, so it does not keep
		// the JVM alive after the test.
		Thread scanner = new Thread(() -> new MailevaReportScanner(scannerConnection).scanLoop());
		scanner.setDaemon(true);
		scanner.start();
		try (Connection connection = TestDatabase.connect()) {
			// The partner's reports folder empties once the scanner has taken every report, the
			// sign that the statuses are in the database.
			waitUntil("the reports read", () -> reports.list().length == 0);
			// A year back, the job drops out of the month filter but shows when every month is
			// listed.
			PreparedStatement older = connection.prepareStatement("UPDATE job SET start_date = start_date - interval '1 year' WHERE id_job = ?");
			older.setInt(1, lastYear);
			older.executeUpdate();
			// Another customer's letter
			PreparedStatement otherCustomer = connection.prepareStatement("UPDATE job SET id_customer = 0 WHERE id_job = ?");
			otherCustomer.setInt(1, other);
			otherCustomer.executeUpdate();
		}
		// Sent after the scan, this job has no report; its id is the highest, so it comes first.
		int waiting = send(letters, "attente.pdf", false);

		// Both preferences are set before the window opens: two letters a page, and the month
		// filter on.
		UserPreferencesManager.setPreference("SPOOLER_NUM_PAGES", 2);
		UserPreferencesManager.setPreference("SPOOLER_SELECT_MONTH", true);
		click((JMenuItem) field(session.main, "jMenuItemSentMonitoring"));
		PostSendMonitoring monitoring = window(PostSendMonitoring.class);
		JComboBox<?> month = Gui.find(monitoring.getContentPane(), JComboBox.class, c -> true);
		// Index 1 is expected selected with the filter on; index 0 lists every date, as the second
		// listing shows.
		assertEquals(1, month.getSelectedIndex());
		// Four letters over two pages, waiting and refused on the first, posted and accepted on
		// the second.
		assertEquals(List.of(waiting, refused, posted, accepted), allPages(monitoring));
		edt(() -> month.setSelectedIndex(0));
		assertEquals(List.of(waiting, refused, posted, accepted, lastYear), allPages(monitoring));
		edt(() -> month.setSelectedIndex(1));
		click(button(monitoring.getContentPane(), "Suivants >"));
		waitUntil("the page of the posted letter", () -> shownJobs(monitoring).contains(posted));
		JTable table = table(monitoring);
		int row = shownJobs(monitoring).indexOf(posted);
		// Row values expected for the posted letter: 2 in column 1, its file name, "Oui", and the
		// report's DATE_OK as timestamp text in column 6.
		assertEquals(2, table.getValueAt(row, 1));
		assertEquals("poste.pdf", table.getValueAt(row, 2));
		assertEquals("Oui", table.getValueAt(row, 3));
		assertEquals("2008-03-05 12:30:00.0", table.getValueAt(row, 6));
		// the signature's icon stays in its column
		JLabel[] date = new JLabel[1];
		edt(() -> {
			// Column 3 is rendered first, so a renderer label reused for column 4 must not keep
			// the icon set for column 3.
			table.prepareRenderer(table.getCellRenderer(row, 3), row, 3);
			date[0] = (JLabel) table.prepareRenderer(table.getCellRenderer(row, 4), row, 4);
		});
		assertNull(date[0].getIcon());

		Window detail = openRow(monitoring, posted, DialogJobDetail.class);
		// The detail window should show the address as sent, line breaks included, and the
		// postage, status and posted-date labels.
		assertEquals(ADDRESS, ((JTextArea) field(detail, "jTextArea1")).getText());
		assertEquals("Recommandé avec Accusé de Réception", ((JLabel) field(detail, "jLabelPostageValue")).getText());
		assertEquals("Posté", ((JLabel) field(detail, "jLabelStatusValue")).getText());
		assertEquals("05/03/2008 12:30", ((JLabel) field(detail, "jLabelDatePostedValue")).getText());
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Downloads land in java.io.tmpdir under the server's id-prefixed names, the PDF and then
		// its signature.
		download(detail, "jButtonFilename", new File(tmp, posted + "_poste.pdf"));
		download(detail, "jButtonFilenameSig", new File(tmp, posted + "_poste.pdf.sig"));
		edt(detail::dispose);

		// The refused letter sits on the first page, so the test goes back one page before opening
		// it.
		click(button(monitoring.getContentPane(), "< Précédents"));
		waitUntil("the page of the refused letter", () -> shownJobs(monitoring).contains(refused));
		Window error = openRow(monitoring, refused, DialogJobError.class);
		// The refusal's NAC_ERROR text from the report must appear in the error window's message.
		assertTrue(((JEditorPane) field(error, "jEditorPaneErrorMessage")).getText().contains("Fichier PDF illisible"));
		download(error, "jButtonFilename", new File(tmp, refused + "_refuse.pdf"));
		edt(error::dispose);
	}
}
