/*
 * Adds four letters to step 1 of grouped sending and goes to step 2, where each address is checked
 * and one letter is removed. A letter whose address has only a name and a street is corrected in
 * the text dialog, after a first opening is closed without change. Sending should report the
 * seven-page letter as refused. The other two should reach the database with envelope 10 and their
 * files in the customer's server folder. row, table and clickCell also serve the flow, mailing and
 * signature tests.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.commons.util.TestPdf;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class GroupedLettersTest {

	/** @return the row of the table whose file (column 0) has the name */
	static int row(JTable table, String name) {
		// Only the name part of column 0's path is compared, so a row matches whatever folder
		// holds the file; the first match wins.
		for (int i = 0; i < table.getRowCount(); i++) {
			if (new File((String) table.getValueAt(i, 0)).getName().equals(name)) {
				return i;
			}
		}
		// The error names the file looked for, so the failing lookup is plain in the test report.
		throw new AssertionError("No row " + name);
	}

	/** @return the table the window shows now: the windows replace it when they rebuild it */
	static JTable table(java.awt.Window window) {
		// Reads the field on each call rather than keeping a table; reflection errors become
		// unchecked so the helper can be called inside waitUntil conditions.
		try {
			return field(window, "jTable1");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks a cell of the table, as the mouse does. */
	static void clickCell(JTable table, int row, int column) {
		// Dispatched later, since a click on an address cell can open a modal dialog that would
		// block invokeAndWait.
		Gui.later(() -> {
			Rectangle cell = table.getCellRect(row, column, true);
			// Aims at the middle of the cell: a cell at x 100 and 80 wide gives x 140.
			int x = cell.x + cell.width / 2;
			int y = cell.y + cell.height / 2;
			long now = System.currentTimeMillis();
			// Press, release and click go in that order with one timestamp and a click count of 1,
			// as one mouse click produces them.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false));
		});
	}

	@Test
	void groupedLettersAreFormattedCorrectedAndSent() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		session.login(session.standIns.customer.getLogin(), "secret");
		// The sender printed on the envelope, as saved in the send options
		com.evsazo.client.util.UserPreferencesManager.setPreference("PRINT_SENDER", true);
		File good = TestPdf.letter(new File(letters, "lettre_a.pdf"), 1, SingleLetterTest.ADDRESS);
		File noZip = TestPdf.letter(new File(letters, "lettre_b.pdf"), 2, "Mme Anne Durand", "5 rue Haute");
		// Seven pages is above the five a C6 envelope holds in the expected refusal text, so this
		// letter should be among the failures.
		File tooLong = TestPdf.letter(new File(letters, "lettre_c.pdf"), 7, SingleLetterTest.ADDRESS);
		File removed = TestPdf.letter(new File(letters, "lettre_d.pdf"), 1, SingleLetterTest.ADDRESS);

		click((JMenuItem) field(session.main, "jMenuItemGroupedSend"));
		DialogSendGroupedFilesStep1 step1 = window(DialogSendGroupedFilesStep1.class);
		// The files table manager is polled because it may not be set yet when the window first
		// shows; reflection errors mean not yet.
		waitUntil("the files table", () -> {
			try {
				return field(step1, "tableClipboardManager") != null;
			} catch (Exception e) {
				return false;
			}
		});
		FileTableClipboardManager files = field(step1, "tableClipboardManager");
		edt(() -> files.add(new File[] { good, noZip, tooLong, removed }));
		click(button(step1.getContentPane(), "Suivant >"));

		DialogSendGroupedFilesStep2 step2 = window(DialogSendGroupedFilesStep2.class);
		// (the table shown first is an empty one of four rows)
		waitUntil("four letters", () -> table(step2).getRowCount() == 4 && table(step2).getValueAt(0, 0) != null);
		JTable table = table(step2);
		// Column 2 holds the address state: "OK" for the full address, anything else for the
		// two-line one.
		assertEquals("OK", table.getValueAt(row(table, "lettre_a.pdf"), 2));
		assertNotEquals("OK", table.getValueAt(row(table, "lettre_b.pdf"), 2));
		// Retirer takes a letter out, for good
		edt(() -> {
			// Runs with invokeAndWait, so the row is gone before the next lookups.
			int r = row(table, "lettre_d.pdf");
			table.setRowSelectionInterval(r, r);
			button(step2.getContentPane(), "Retirer").doClick();
		});
		// the address left as it was by the window's close button
		clickCell(table, row(table, "lettre_b.pdf"), 2);
		DialogTextUpdater closed = window(DialogTextUpdater.class);
		edt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		// An empty edt call returns only after every event queued before it, including those the
		// closing raised, has run.
		edt(() -> {});
		// The same table object shows the window did not rebuild it when the dialog closed
		// unchanged.
		assertSame(table, table(step2));

		clickCell(table, row(table, "lettre_b.pdf"), 2);
		DialogTextUpdater updater = window(DialogTextUpdater.class);
		JTextArea text = field(updater, "jTextAreaText");
		edt(() -> text.setText("Mme Anne Durand\n5 rue Haute\n13001 MARSEILLE"));
		click(button(updater.getContentPane(), "Valider"));
		// Table and row are read anew on each try, since a corrected address may rebuild the
		// table.
		waitUntil("the address corrected", () -> "OK".equals(table(step2).getValueAt(row(table(step2), "lettre_b.pdf"), 2)));
		// Four rows minus the removed lettre_d.pdf leaves three.
		assertEquals(3, table(step2).getRowCount());

		click(button(step2.getContentPane(), "Envoyer !"));
		PostSendStatusDisplayer failures = window(PostSendStatusDisplayer.class);
		// The status window is expected to list only the refused letter, its name in column 0 and
		// the reason in column 1.
		JTable failed = Gui.find(failures.getContentPane(), JTable.class, t -> true);
		assertEquals(1, failed.getRowCount());
		assertEquals("lettre_c.pdf", failed.getValueAt(0, 0));
		assertTrue(((String) failed.getValueAt(0, 1)).contains("une enveloppe C6 en contient au plus 5"));

		try (Connection connection = TestDatabase.connect()) {
			// Ordered by file name, the jobs should be lettre_a then lettre_b; lettre_c was
			// refused and lettre_d removed.
			PreparedStatement prep = connection.prepareStatement("SELECT id_job FROM job WHERE id_customer = ? ORDER BY file_name");
			prep.setInt(1, session.standIns.customer.getIdCustomer());
			ResultSet rs = prep.executeQuery();
			List<String> sent = new ArrayList<String>();
			while (rs.next()) {
				Job job = new Job();
				job.setIdJob(rs.getInt(1));
				job.read(connection);
				sent.add(job.getFileName());
				// Every sent job must carry envelope id 10 and have its file in the server folder
				// named id, underscore, file name.
				assertEquals(10, job.getIdEnvelope());
				assertTrue(new File(session.userDir(session.standIns.customer.getLogin()), job.getIdJob() + "_" + job.getFileName()).isFile());
			}
			assertEquals(List.of("lettre_a.pdf", "lettre_b.pdf"), sent);
		}
	}
}
