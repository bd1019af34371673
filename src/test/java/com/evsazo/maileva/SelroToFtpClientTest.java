/*
 * Drives SelroToFtpClient through one session against the stub FTPS server: connect, change
 * directory, upload, rename, list, download, delete, create a directory and fail to change into a
 * missing one. The test then checks the error code when the password is wrong. Each call returns a
 * boolean, and getErrorCode, getException and isOperationOk report on the last operation.
 */
package com.evsazo.maileva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.stubs.PartnerFtpsServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelroToFtpClientTest {

	@TempDir
	File dir;

	@Test
	void filesAreSentRenamedFetchedAndDeletedOverFtps() throws Exception {
		File serverFolder = new File(dir, "server");
		FtpServer server = PartnerFtpsServer.start(serverFolder);
		try {
			File local = new File(dir, "simplify_post_7.tmp");
			Files.write(local.toPath(), "CLIENT_ID=simplify_post".getBytes(StandardCharsets.UTF_8));

			SelroToFtpClient ftp = new SelroToFtpClient(MailevaParms.FTP_HOST, MailevaParms.FTP_PORT,
					MailevaParms.FTP_LOGIN, MailevaParms.FTP_PASSWORD);
			// If the connection fails, the assertion message shows the client's error code and
			// exception.
			assertTrue(ftp.connect(), ftp.getErrorCode() + " " + ftp.getException());
			assertTrue(ftp.changeWorkingDirectory(MailevaParms.getFtpReportDirectory()));
			assertTrue(ftp.sendFile(local, "simplify_post_7.tmp"));
			// The file is uploaded under .tmp and then renamed to .cmd; the listing that follows
			// shows only the new name.
			assertTrue(ftp.renameFile("simplify_post_7.tmp", "simplify_post_7.cmd"));
			assertEquals(List.of("simplify_post_7.cmd"), ftp.listFiles());
			// The report directory on the server is the reports subfolder of the server folder.
			assertTrue(new File(serverFolder, "reports/simplify_post_7.cmd").exists());

			File fetched = new File(dir, "fetched");
			assertTrue(ftp.retrieveFile("simplify_post_7.cmd", fetched));
			assertEquals("CLIENT_ID=simplify_post", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.UTF_8));
			assertTrue(ftp.deleteFile("simplify_post_7.cmd"));
			assertTrue(ftp.listFiles().isEmpty());
			assertTrue(ftp.createDir("archive"));
			assertTrue(new File(serverFolder, "reports/archive").isDirectory());
			assertFalse(ftp.changeWorkingDirectory("/missing"));
			// isOperationOk reflects the failed directory change just before it.
			assertFalse(ftp.isOperationOk());
			assertTrue(ftp.disconnect());

			SelroToFtpClient intruder = new SelroToFtpClient(MailevaParms.FTP_HOST, MailevaParms.FTP_PORT,
					MailevaParms.FTP_LOGIN, "wrong");
			assertFalse(intruder.connect());
			// A wrong password fails the connection with the error code LOGIN_INVALID.
			assertEquals("LOGIN_INVALID", intruder.getErrorCode());
			assertFalse(intruder.isOperationOk());
		} finally {
			server.stop();
		}
	}
}
