/*
 * Chooses a PDF of several two-page letters in the mailing dialog, splits it into one file per
 * letter and sends them. Each file is named after the mailing with a three-digit number. A second
 * run with the partner FTPS server suspended checks that the failure window reports the letter
 * that could not be posted. mailing and splitInLettersOfTwoPages also serve CpsSignatureTest.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.commons.util.TestPdf;

import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PublipostageTest {

	/** A mailing of letters of two pages: the first with the sender and the address */
	static File mailing(File file, int letters) throws Exception {
		// Page 2i holds the sender, the recipient and the greeting, and page 2i+1 only "Page 2"; 3
		// letters give 6 pages.
		String[][] pages = new String[letters * 2][];
		for (int i = 0; i < letters; i++) {
			// The three sender lines come first, so the recipient begins on the fourth line, as
			// the address preference ClientSession sets expects; the postal code of letter i+1 is
			// "7501" followed by i, 75010 for the first.
			pages[2 * i] = new String[] { "Cabinet Martin", "3 place du Marche", "69002 LYON", "M. Client " + (i + 1),
					(i + 1) + " rue des Lilas", "7501" + i + " PARIS", "Madame, Monsieur," };
			pages[2 * i + 1] = new String[] { "Page 2" };
		}
		return TestPdf.write(file, pages);
	}

	/** Chooses the mailing as "Choisir" does, with two pages a letter, and goes to step 2. */
	static DialogSendPublipostageFiles splitInLettersOfTwoPages(ClientSession session, File mailing) throws Exception {
		click((JMenuItem) field(session.main, "jMenuItemPublipostage"));
		DialogPublipostage publipostage = window(DialogPublipostage.class);
		JTextField file = field(publipostage, "jTextFieldFilename");
		JSpinner pages = field(publipostage, "jSpinnerPagesPerFile");
		edt(() -> {
			file.setText(mailing.toString());
			// Two pages per file matches the layout mailing writes, so each split file is one
			// letter.
			pages.setValue(2);
		});
		click(button(publipostage.getContentPane(), "Suivant >"));
		return window(DialogSendPublipostageFiles.class);
	}

	@Test
	void oneFileIsSplitInLettersAndSent() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		session.login(session.standIns.customer.getLogin(), "secret");

		DialogSendPublipostageFiles step2 = splitInLettersOfTwoPages(session, mailing(new File(letters, "mailing.pdf"), 3));
		waitUntil("three letters", () -> GroupedLettersTest.table(step2).getRowCount() == 3);
		click(button(step2.getContentPane(), "Envoyer"));
		waitUntil("three letters sent", () -> {
			try {
				return FlowModeTest.sentLetters(session).size() == 3;
			} catch (Exception e) {
				return false;
			}
		});
		// The split files keep the mailing's name with _001, _002 and _003, two pages each.
		assertEquals(List.of("mailing_001.pdf:2", "mailing_002.pdf:2", "mailing_003.pdf:2"), FlowModeTest.sentLetters(session));

		// the partner's server down: the server can't post the letter, and the failures say so
		waitUntil("the letters posted", () -> !step2.isShowing());
		// The partner is suspended only after step 2 has closed, so the first send is not
		// affected.
		session.partner.suspend();
		DialogSendPublipostageFiles again = splitInLettersOfTwoPages(session, mailing(new File(letters, "relance.pdf"), 1));
		waitUntil("one letter", () -> GroupedLettersTest.table(again).getRowCount() == 1);
		click(button(again.getContentPane(), "Envoyer"));
		PostSendStatusDisplayer failures = window(PostSendStatusDisplayer.class);
		// The partner resumes as soon as the failure window shows, before its contents are
		// checked, so a failing assertion does not leave it suspended.
		session.partner.resume();
		JTable failed = Gui.find(failures.getContentPane(), JTable.class, t -> true);
		// The cell text doubles as the failure message, so a mismatch shows what was reported.
		assertTrue(((String) failed.getValueAt(0, 1)).contains("Votre courrier relance_001.pdf n'a pas pu être posté."),
				(String) failed.getValueAt(0, 1));
	}
}
