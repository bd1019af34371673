/*
 * Builds the files sent to Maileva for one job and reads them back to check them. The test places
 * the job's PDF in the customer's folder under a temporary root and runs buildPjsAndCommandFile.
 * That call writes the letter (.001) and the PJS (.002) encrypted with DESede, and a plain command
 * file (.tmp) that lists both files with their sizes. The PJS and the command file are parsed as
 * properties to check the sender, the recipient, the print options and the file list.
 */
package com.evsazo.maileva;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.database.Customer;
import com.evsazo.database.Job;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;
import com.evsazo.maileva.crypto.DESedeEncryptor;
import com.evsazo.parms.ServerParms;
import com.selroto.utilx.Hex;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailevaControlFilesBuilderTest {

	static byte[] decrypt(File file) throws Exception {
		// Uses the same transformation constant as DESedeEncryptor and the configured hex key, so
		// decryption follows whatever mode and padding the encryptor uses.
		Cipher cipher = Cipher.getInstance(DESedeEncryptor.TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Hex.fromString(MailevaParms.getDesedeKey()), "DESede"));
		return cipher.doFinal(Files.readAllBytes(file.toPath()));
	}

	static Properties read(String text) throws Exception {
		Properties properties = new Properties();
		properties.load(new StringReader(text));
		return properties;
	}

	@Test
	void buildsTheEncryptedLetterPjsAndCommandFiles(@TempDir File users) throws Exception {
		// Sets user_dir_root before the customer's folder is resolved, so the folder resolves
		// under the temporary directory.
		System.setProperty("user_dir_root", users.toString());
		try (Connection connection = TestDatabase.connect()) {
			Customer customer = TestRows.customerWithBill(connection, 1, "100", "0");
			Job job = TestRows.job(connection, customer, 2, 2, 2);
			File userDir = new File(ServerParms.getUserDir(customer.getLogin()));
			userDir.mkdirs();
			byte[] letter = "%PDF-1.4 letter".getBytes();
			// The builder looks for the job's file under the name job id, underscore, then the
			// job's file name, courrier.pdf from TestRows.
			Files.write(new File(userDir, job.getIdJob() + "_courrier.pdf").toPath(), letter);

			new MailevaControlFilesBuilder(connection, job.getIdJob()).buildPjsAndCommandFile();

			String prefix = "simplify_post_" + job.getIdJob();
			File letterFile = new File(userDir, prefix + ".001");
			File pjsFile = new File(userDir, prefix + ".002");
			// The decrypted letter must match the original PDF byte for byte.
			assertArrayEquals(letter, decrypt(letterFile));
			Properties pjs = read(new String(decrypt(pjsFile), Charset.defaultCharset()));
			assertEquals("SIMPLIFY_POST_" + job.getIdJob(), pjs.getProperty("CLIENT_RFR"));
			// The sender's first line is the customer's first name and name; the later lines come
			// from the center, with its zip code and city joined by a space.
			assertEquals("Hélène Dupont", pjs.getProperty("SENDER_PID1"));
			assertEquals("3 place du Marché", pjs.getProperty("SENDER_PID2"));
			assertEquals("69002 LYON", pjs.getProperty("SENDER_PID6"));
			assertEquals("M. Jean Dupont", pjs.getProperty("PID1"));
			assertEquals("12 rue des Lilas", pjs.getProperty("PID2"));
			// The three-line address fills PID1, PID2 and PID6, and leaves the lines between them
			// empty.
			assertEquals("", pjs.getProperty("PID3"));
			assertEquals("75011 PARIS", pjs.getProperty("PID6"));
			// envelope 20: C6 double window, sender printed; colour, both sides, Lettre Prioritaire
			assertEquals("C6", pjs.getProperty("PENVELOP"));
			assertEquals("DBL", pjs.getProperty("PENV_WINDOW"));
			assertEquals("YES", pjs.getProperty("PORIG_R"));
			assertEquals("YES", pjs.getProperty("PCOLOR_P"));
			assertEquals("YES", pjs.getProperty("PBOTH_SIDED"));
			assertEquals("STANDARD", pjs.getProperty("PSTAMP"));

			// The command file is not encrypted, so it is read directly.
			Properties command = read(new String(Files.readAllBytes(new File(userDir, prefix + ".tmp").toPath()), Charset.defaultCharset()));
			assertEquals("DES3", command.getProperty("CRYPT_MODE"));
			assertEquals(prefix + ".001", command.getProperty("FILE_NAME_1"));
			// The sizes listed are those of the encrypted files on disk, not of the plain input.
			assertEquals(Long.toString(letterFile.length()), command.getProperty("FILE_SIZE_1"));
			assertEquals(prefix + ".002", command.getProperty("FILE_NAME_2"));
			assertEquals(Long.toString(pjsFile.length()), command.getProperty("FILE_SIZE_2"));
			// The DESede block is 8 bytes, so the encrypted letter's length is a multiple of 8.
			assertTrue(letterFile.length() % 8 == 0);
		}
	}
}
