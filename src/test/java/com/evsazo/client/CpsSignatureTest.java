/*
 * Sends a one-letter mailing with signing turned on. A first card code is expected to be refused
 * with a message box and a second to be accepted. The test then waits for a signed job of the
 * customer in the database and for the PDF and its .sig file in the customer's server folder.
 * Finally it hashes the uploaded PDF with SHA-1 and has JniCpsCard verify the uploaded signature
 * against that hex digest.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.button;
import static com.evsazo.client.Gui.click;
import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.expectMessage;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.client.cps.JniCpsCard;
import com.evsazo.database.TestDatabase;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

class CpsSignatureTest {

	/**
	 * Waiting for the dialog to close keeps a later call from finding this same dialog, since
	 * window returns the first showing one.
	 */
	static void enterCode(String code) throws Exception {
		DialogCodeCarte dialog = window(DialogCodeCarte.class);
		JPasswordField field = Gui.find(dialog.getContentPane(), JPasswordField.class, f -> true);
		edt(() -> field.setText(code));
		click(button(dialog.getContentPane(), "Valider"));
		waitUntil("the code dialog closed", () -> !dialog.isShowing());
	}

	@Test
	void aSignedLetterUploadsItsSignatureAfterAWrongCodeIsRefused() throws Exception {
		ClientSession session = new ClientSession();
		File letters = new File(System.getProperty("user.home"), "letters");
		letters.mkdirs();
		String login = session.standIns.customer.getLogin();
		session.login(login, "secret");

		DialogSendPublipostageFiles step2 = PublipostageTest.splitInLettersOfTwoPages(session,
				PublipostageTest.mailing(new File(letters, "signe.pdf"), 1));
		waitUntil("the letter", () -> GroupedLettersTest.table(step2).getRowCount() == 1);
		JCheckBox sign = field(step2, "jCheckBoxSignPdf");
		edt(() -> sign.setSelected(true));
		click(button(step2.getContentPane(), "Envoyer"));
		enterCode("0000");
		expectMessage("Le Code Secret est incorrect");
		enterCode("1234");

		// The query runs inside the wait, so the job id is only known once the server has stored
		// the signed job; any SQL error counts as not yet.
		int[] jobId = new int[1];
		waitUntil("the letter sent", () -> {
			try (Connection connection = TestDatabase.connect()) {
				PreparedStatement prep = connection.prepareStatement("SELECT id_job FROM job WHERE is_signed AND id_customer = ?");
				prep.setInt(1, session.standIns.customer.getIdCustomer());
				ResultSet rs = prep.executeQuery();
				jobId[0] = rs.next() ? rs.getInt(1) : 0;
				return jobId[0] != 0;
			} catch (Exception e) {
				return false;
			}
		});
		// Server file names are the job id, an underscore and the split letter's name: job 42
		// gives 42_signe_001.pdf and 42_signe_001.pdf.sig.
		File letter = new File(session.userDir(login), jobId[0] + "_signe_001.pdf");
		File signature = new File(session.userDir(login), jobId[0] + "_signe_001.pdf.sig");
		waitUntil("the signature uploaded", signature::isFile);
		StringBuilder digest = new StringBuilder();
		// Upper-case hex, two digits a byte, so the 20-byte SHA-1 becomes a 40-character string.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(letter.toPath()))) {
			digest.append(String.format("%02X", b));
		}
		assertTrue(new JniCpsCard().verify(null, new String(Files.readAllBytes(signature.toPath())), digest.toString()));
	}
}
