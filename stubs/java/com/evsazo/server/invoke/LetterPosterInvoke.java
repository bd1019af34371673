/*
 * STAND-IN for the Simplify Post server's posting of a letter, called by the client through
 * ServerCaller.call (served by com.evsazo.stubs.SimplifyPostServer). Only the method the client
 * calls; the work is handed on to the project's server-side classes.
 */
package com.evsazo.server.invoke;

import com.evsazo.database.util.BillUtil;
import com.evsazo.maileva.MailevaControlFilesBuilder;
import com.evsazo.maileva.MailevaErrorManager;
import com.evsazo.maileva.MailevaParms;
import com.evsazo.maileva.SelroToFtpClient;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

public class LetterPosterInvoke {

	/**
	 * Bills the letter, builds its files for the printing partner and sends them to the partner's
	 * FTPS server: the letter (.001), its options (.002), then the command file. A failure is
	 * recorded on the job by MailevaErrorManager.
	 *
	 * @return "OK", or the error
	 */
	public static String sendLetterToMaileva(Connection connection, int jobId) {
		try {
			BillUtil.billJobInSqlTransaction(connection, jobId);
			MailevaControlFilesBuilder builder = new MailevaControlFilesBuilder(connection, jobId);
			builder.buildPjsAndCommandFile();

			SelroToFtpClient ftp = new SelroToFtpClient(MailevaParms.FTP_HOST, MailevaParms.FTP_PORT,
					MailevaParms.FTP_LOGIN, MailevaParms.FTP_PASSWORD);
			if (!ftp.connect()) {
				throw new IOException("FTPS connection failed: " + ftp.getErrorCode(), ftp.getException());
			}
			try {
				for (String extension : new String[] { ".001", ".002", ".tmp" }) {
					String name = "simplify_post_" + jobId + extension;
					if (!ftp.sendFile(new File(builder.getUserdir(), name), name)) {
						throw new IOException("FTPS sending of " + name + " failed: " + ftp.getErrorCode(), ftp.getException());
					}
				}
			} finally {
				ftp.disconnect();
			}
			return "OK";
		} catch (Exception e) {
			new MailevaErrorManager(connection, jobId, "Envoi du courrier au partenaire impossible", e).setErrorInDatabase();
			return e.toString();
		}
	}
}
