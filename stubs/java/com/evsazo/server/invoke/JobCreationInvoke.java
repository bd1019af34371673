/*
 * STAND-IN for the Simplify Post server's job creation, called by the client through
 * ServerCaller.call (served by com.evsazo.stubs.SimplifyPostServer). Only the method the client
 * calls; the work is handed on to the project's server-side classes.
 */
package com.evsazo.server.invoke;

import com.evsazo.database.Address;
import com.evsazo.database.Job;
import com.evsazo.database.util.BillUtil;
import com.evsazo.database.util.JobIdGenerator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class JobCreationInvoke {

	/**
	 * Creates the job of a letter, with its address, when the customer's credit pays for it.
	 *
	 * @param idEnvelope the envelope id, times 10 when the sender is printed
	 * @param addressBlock the recipient's address, URL-encoded in UTF-8
	 * @param fileName the letter's file name, which the client uploads as <id>_<fileName>
	 * @return the new job id, or -1 when the letter is refused
	 */
	public static int getJobId(Connection connection, String login, int nbPages, boolean isSigned, int idPrintColor,
			int idPostage, int idEnvelope, int idPrintType, String addressBlock, String fileName)
			throws SQLException, UnsupportedEncodingException {
		int idCustomer;
		try (PreparedStatement prep = connection.prepareStatement("SELECT id_customer FROM customer WHERE login = ?")) {
			prep.setString(1, login);
			ResultSet rs = prep.executeQuery();
			if (!rs.next()) {
				return -1;
			}
			idCustomer = rs.getInt(1);
		}
		if (!BillUtil.sendJobAuthorized(connection, idCustomer, nbPages, idPrintColor, idPostage, idEnvelope, idPrintType)) {
			return -1;
		}
		int idJob = new JobIdGenerator(connection).generate();

		Address address = new Address();
		address.setIdAddress(idJob);
		address.setAddress(URLDecoder.decode(addressBlock, "UTF-8"));
		address.add(connection);

		Job job = new Job();
		job.setIdJob(idJob);
		job.setIdCustomer(idCustomer);
		job.setNbPages(nbPages);
		job.setIsSigned(isSigned);
		job.setIdPostage(idPostage);
		job.setIdPrintColor(idPrintColor);
		job.setIdPrintType(idPrintType);
		job.setIdEnvelope(idEnvelope);
		job.setIdAddress(idJob);
		job.setStartDate(new Timestamp(System.currentTimeMillis()));
		job.setJobStatus(0);
		job.setFileName(fileName);
		job.add(connection);
		return idJob;
	}
}
