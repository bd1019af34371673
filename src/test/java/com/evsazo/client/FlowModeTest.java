/*
 * Turns on flow mode and drops three letters of 1, 2 and 3 pages into the depot folder. The flow
 * dialog is expected to list them, merge the first two into one letter after a confirm box, and
 * send two jobs to the database. sentLetters reads back what the server recorded and is also used
 * by PublipostageTest.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.optionPane;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.commons.util.TestPdf;
import com.evsazo.database.TestDatabase;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class FlowModeTest {

	/**
	 * Each job of the session's customer becomes "file name:page count", ordered by file name so
	 * whole lists can be compared.
	 */
	static List<String> sentLetters(ClientSession session) throws Exception {
		List<String> sent = new ArrayList<String>();
		try (Connection connection = TestDatabase.connect()) {
			PreparedStatement prep = connection.prepareStatement("SELECT file_name, nb_pages FROM job WHERE id_customer = ? ORDER BY file_name");
			prep.setInt(1, session.standIns.customer.getIdCustomer());
			ResultSet rs = prep.executeQuery();
			while (rs.next()) {
				sent.add(rs.getString(1) + ":" + rs.getInt(2));
			}
		}
		return sent;
	}

	@Test
	void flowLettersAreListedMergedAndSent() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		session.login(session.standIns.customer.getLogin(), "secret");
		click((JRadioButton) field(session.main, "jRadioButtonFlowMode"));
		waitUntil("flow mode", PostUploaderMain::isFlowMode);
		for (int i = 1; i <= 3; i++) {
			// Letter i has i pages, so merging letters 1 and 2 should give 3 pages, the same count
			// as letter 3.
			session.drop(TestPdf.letter(new File(letters, "flux_20261212_1710_5_" + i + ".pdf"), i, SingleLetterTest.ADDRESS));
		}

		click((JButton) field(session.main, "jButtonSendGroupedFiles"));
		DialogSendFlowFiles flow = window(DialogSendFlowFiles.class);
		waitUntil("three letters", () -> GroupedLettersTest.table(flow).getRowCount() == 3);
		JButton merge = (JButton) button(flow.getContentPane(), "Fusionner les Courriers");
		// Selection and the merge click run later on the event thread because the merge opens a
		// modal confirm box, which would block invokeAndWait.
		Gui.later(() -> {
			JTable table = GroupedLettersTest.table(flow);
			int first = GroupedLettersTest.row(table, "flux_20261212_1710_5_1.pdf");
			int second = GroupedLettersTest.row(table, "flux_20261212_1710_5_2.pdf");
			table.setRowSelectionInterval(first, first);
			table.addRowSelectionInterval(second, second);
			merge.doClick();
		});
		// optionPane waits from the test thread for that box; answering YES lets the merge go on.
		JOptionPane confirm = optionPane();
		Gui.answer(confirm, JOptionPane.YES_OPTION);
		waitUntil("two letters", () -> GroupedLettersTest.table(flow).getRowCount() == 2);
		assertTrue(new File(GroupedLettersTest.table(flow).getValueAt(0, 0).toString()).getName().startsWith("fusion_doc"));

		click(button(flow.getContentPane(), "Envoyer"));
		// A failed database read counts as not yet, so the wait retries until the timeout.
		waitUntil("two letters sent", () -> {
			try {
				return sentLetters(session).size() == 2;
			} catch (Exception e) {
				return false;
			}
		});
		// Ordered by name, the untouched third letter comes before the merged one, both with 3
		// pages.
		assertEquals(List.of("flux_20261212_1710_5_3.pdf:3", "fusion_doc_1.pdf:3"), sentLetters(session));
	}
}
