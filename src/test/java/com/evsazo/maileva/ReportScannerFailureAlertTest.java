/*
 * Runs ReportScannerFailureAlert.main three times. The first run writes a lock file and sends one
 * alert mail. The second run finds the lock and sends nothing. With the SMTP server stopped, the
 * third run leaves no lock behind.
 */
package com.evsazo.maileva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ReportScannerFailureAlertTest {

	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

	@Test
	void oneAlertMailUntilTheLockIsRemoved() throws Exception {
		// A fixed absolute path, deleted before the runs and again in finally, so no stale lock
		// affects this run or later ones.
		File lock = new File("/home/admin/bin/ReportScanner.lock");
		lock.delete();
		try {
			ReportScannerFailureAlert.main(new String[0]);
			assertTrue(new String(Files.readAllBytes(lock.toPath())).startsWith("ReportScanner fails at : "));
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("ReportScannerFailure", smtp.getReceivedMessages()[0].getSubject());
			assertTrue(smtp.getReceivedMessages()[0].getContent().toString().startsWith("ReportScanner is not running at "));

			ReportScannerFailureAlert.main(new String[0]);
			// The lock from the first run is still there, so the count stays at one.
			assertEquals(1, smtp.getReceivedMessages().length);

			// a mail that can't be sent leaves no lock, so the next run tries again
			lock.delete();
			smtp.stop();
			ReportScannerFailureAlert.main(new String[0]);
			assertFalse(lock.exists());
		} finally {
			lock.delete();
		}
	}
}
