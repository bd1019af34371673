/*
 * Checks that setErrorInDatabase marks the job with status 4 and stores an error row with the
 * given message and the exception's stack trace.
 */
package com.evsazo.maileva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;
import com.evsazo.database.TestDatabase;
import com.evsazo.database.TestRows;

import java.io.IOException;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

class MailevaErrorManagerTest {

	@Test
	void aFailedPostGivesTheJobStatusFourAndItsErrorRow() throws Exception {
		try (Connection connection = TestDatabase.connect()) {
			Job job = TestRows.job(connection, TestRows.customerWithBill(connection, 1, "100", "0"), 1, 1, 1);

			new MailevaErrorManager(connection, job.getIdJob(), "Envoi FTP impossible", new IOException("connection refused"))
					.setErrorInDatabase();

			job.read(connection);
			assertEquals(4, job.getJobStatus());
			JobErrorDetail error = new JobErrorDetail();
			error.setIdJob(job.getIdJob());
			error.read(connection);
			assertEquals("Envoi FTP impossible", error.getErrorMessage());
			// The stack trace text begins with the exception's class name and message.
			assertTrue(error.getJavaStackTrace().startsWith("java.io.IOException: connection refused"));
			// Auto-commit is back on afterwards, so the connection is left usable for plain
			// statements.
			assertTrue(connection.getAutoCommit());
		}
	}
}
