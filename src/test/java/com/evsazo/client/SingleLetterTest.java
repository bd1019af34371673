/*
 * Drives the desktop client end to end for one letter: a PDF dropped in the depot opens the send
 * dialog, whose address field must hold the recipient block read from the PDF. The dialog's checks
 * come in turn: an address cut short is refused, six one-sided pages are refused for a C6
 * envelope, and ticking both sides lets the letter through. The test then reads the stored job
 * row, the server's copy and the file delivered to the partner folder. Last, a suspended partner
 * shows a posting failure, and a customer short of credit gets a refusal.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.expectMessage;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.TestPdf;
import com.evsazo.database.Customer;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class SingleLetterTest {

	/**
	 * Recipient block written into every test letter; joined with CR LF it is the text the dialog
	 * must extract from the PDF.
	 */
	static final String[] ADDRESS = { "M. Jean Dupont", "12 rue des Lilas", "75011 PARIS" };

	@Test
	void aLetterInTheDepotIsCheckedThenPostedOrRefusedForCredit() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		String login = session.standIns.customer.getLogin();
		session.login(login, "secret");
		// The returned file is the copy in the depot; waiting below for it to vanish shows the
		// client took it.
		File dropped = session.drop(TestPdf.letter(new File(letters, "courrier.pdf"), 6, ADDRESS));

		DialogSendFileToPrint dialog = window(DialogSendFileToPrint.class);
		JTextArea address = field(dialog, "jTextArea1");
		// The extractor joins lines with CR LF, while text typed into the field below uses "\n".
		assertEquals(String.join(FileUtil.CR_LF, ADDRESS), address.getText());
		// Dropping the zip-code line must make the address check fail.
		edt(() -> address.setText("M. Jean Dupont\n12 rue des Lilas"));
		click(button(dialog.getContentPane(), "Valider"));
		expectMessage("Veuillez corriger SVP.");
		// With the full address back, the next refusal can only come from the page count.
		edt(() -> address.setText(String.join("\n", ADDRESS)));
		// 6 pages printed recto are 6 sheets: too many for a C6 envelope
		click(button(dialog.getContentPane(), "Valider"));
		expectMessage("une enveloppe C6 en contient au plus 5");
		// The checkbox sits inside the print preferences panel, so the lookup is nested.
		JCheckBox bothSides = field(field(dialog, "jPanelPrintPreferencesCenter"), "jCheckBoxBothSides");
		// At two pages a sheet, the 6 pages become 3 sheets, which fit.
		edt(bothSides::doClick);
		click(button(dialog.getContentPane(), "Valider"));
		window(DialogSendFileToPrintEnd.class);
		waitUntil("the letter gone from the depot", () -> !dropped.exists());

		try (Connection connection = TestDatabase.connect()) {
			PreparedStatement prep = connection.prepareStatement("SELECT id_job FROM job WHERE id_customer = ?");
			prep.setInt(1, session.standIns.customer.getIdCustomer());
			ResultSet rs = prep.executeQuery();
			// Only the first job row of the customer is read back.
			assertTrue(rs.next());
			Job job = new Job();
			job.setIdJob(rs.getInt(1));
			job.read(connection);
			assertEquals("courrier.pdf", job.getFileName());
			assertEquals(6, job.getNbPages());
			// Both sides ticked stores print type 2, the id the API test expects for
			// "RECTO-VERSO".
			assertEquals(2, job.getIdPrintType());
			assertTrue(new File(session.userDir(login), job.getIdJob() + "_courrier.pdf").isFile());
			// The check polls because the file may reach the partner folder after the dialog
			// closes.
			waitUntil("the letter posted to the partner",
					() -> new File(session.partnerFolder(), "simplify_post_" + job.getIdJob() + ".001").isFile());

			// the partner's server down: the server can't post the letter, and the dialog says so
			session.partner.suspend();
			session.drop(TestPdf.letter(new File(letters, "rejet.pdf"), 1, ADDRESS));
			// The address is not edited, since extraction already fills it correctly.
			click(button(window(DialogSendFileToPrint.class).getContentPane(), "Valider"));
			expectMessage("Votre courrier rejet.pdf n'a pas pu être posté.");
			session.partner.resume();

			Customer poor = TestRows.customerWithBill(connection, 1, "0.10", "0");
			session.logout();
			// Logging out first makes the next drop count against the new customer's account.
			session.login(poor.getLogin(), "secret");
		}
		session.drop(TestPdf.letter(new File(letters, "relance.pdf"), 1, ADDRESS));
		DialogSendFileToPrint second = window(DialogSendFileToPrint.class);
		click(button(second.getContentPane(), "Valider"));
		expectMessage("votre compte est insuffisamment crédité");
	}
}
