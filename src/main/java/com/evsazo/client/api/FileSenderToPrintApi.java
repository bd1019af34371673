package com.evsazo.client.api;

import com.evsazo.client.util.AddressBlockChecker;
import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.client.util.PagesNumberChecker;
import com.evsazo.commons.util.PdfTextExtractor;
import com.selroto.utilx.StringMgr;
import com.selroto.utilx.http.caller.api.ServerCaller;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Posts one PDF as FileSenderEngine.sendFileToPrint does, the options given by name: colour
 * COLOR or BLACK_AND_WHITE; postage PRIORITY, ECOPLI, RAR or RAR_WITH_RECEIPT; envelope C6,
 * C6_TWO_WINDOWS or C4_TWO_WINDOWS; print type RECTO or RECTO-VERSO. Building the object posts the
 * letter; the job id, or the error code, is read afterwards.
 */
public class FileSenderToPrintApi {

	/**
	 * An option's id is its position + 1, so reordering these arrays changes the ids sent to the
	 * server.
	 */
	private static final String[] COLORS = { "BLACK_AND_WHITE", "COLOR" };
	private static final String[] POSTAGES = { "PRIORITY", "ECOPLI", "RAR", "RAR_WITH_RECEIPT" };
	private static final String[] ENVELOPES = { "C6", "C6_TWO_WINDOWS", "C4_TWO_WINDOWS" };
	private static final String[] PRINT_TYPES = { "RECTO", "RECTO-VERSO" };

	private String errorCode = null;
	private Exception exception = null;
	private int jobId = 0;

	/** @return the id (from 1) of the name in the names, 0 when unknown */
	private static int id(String[] names, String name) {
		// Exact, case-sensitive match; a null or unknown name gives 0.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i + 1;
			}
		}
		return 0;
	}

	private void fail(String code, Exception e) {
		errorCode = code;
		exception = e;
	}

	/**
	 * @param isSigned whether the file has been signed: its signature file (the file's name
	 *            followed by CpsFileSignerApi.getSignatureExtension()) is sent with it
	 */
	public FileSenderToPrintApi(boolean isSigned, String printColor, String postage, String envelope, String printType,
			boolean printSender, String addressBlock, File pdfFile) {
		int idPrintColor = id(COLORS, printColor);
		int idPostage = id(POSTAGES, postage);
		int idEnvelope = id(ENVELOPES, envelope);
		int idPrintType = id(PRINT_TYPES, printType);
		// All four options are checked before any work, and the message lists all four values.
		if (idPrintColor == 0 || idPostage == 0 || idEnvelope == 0 || idPrintType == 0) {
			fail("INVALID_PARAMETER", new IllegalArgumentException("Unknown option among: " + printColor + ", " + postage
					+ ", " + envelope + ", " + printType));
			return;
		}
		AddressBlockChecker addressBlockChecker = new AddressBlockChecker(addressBlock);
		if (!addressBlockChecker.isAddressBlockOk()) {
			fail(addressBlockChecker.getErrorCode(), new IllegalArgumentException(addressBlockChecker.getErrorMessage()));
			return;
		}
		int pageNumbers;
		try {
			// The page count feeds both the page check and the job creation call.
			pageNumbers = new PdfTextExtractor(pdfFile, 0).getPagesNumber();
		} catch (IOException e) {
			fail("IO_EXCEPTION", e);
			return;
		}
		// Takes the envelope id before the sender multiplication below, so it sees only 1 to 3.
		PagesNumberChecker pagesNumberChecker = new PagesNumberChecker(pageNumbers, idPrintType, idEnvelope);
		if (!pagesNumberChecker.isPagesNumberOk()) {
			fail("INVALID_PAGES_NUMBER", new IllegalArgumentException(pagesNumberChecker.getErrorMessage()));
			return;
		}
		// The envelope id is multiplied by 10 when the sender is printed
		if (printSender) {
			// E.g. C6_TWO_WINDOWS (2) with the sender printed is sent as 20.
			idEnvelope = idEnvelope * 10;
		}

		// Also used in the upload name, so the job creation call and the uploaded file agree on
		// it.
		String fileNameOnHost = StringMgr.RemoveAccent(StringMgr.ReplaceAll(pdfFile.getName(), " ", "_"));
		ServerCaller serverCaller = new ServerCaller();
		String jobIdStr;
		try {
			// The address block is URL-encoded as UTF-8; an encoding failure is an IOException and
			// lands in the catch.
			jobIdStr = serverCaller.call("com.evsazo.server.invoke.JobCreationInvoke", "getJobId", new ConnectionDummy(),
					ServerCaller.getLogin(), pageNumbers, isSigned, idPrintColor, idPostage, idEnvelope, idPrintType,
					URLEncoder.encode(addressBlock, "UTF-8"), fileNameOnHost);
		} catch (IOException e) {
			fail("IO_EXCEPTION", e);
			return;
		}
		if (!serverCaller.isOperationOk()) {
			fail(serverCaller.getErrorCode(), serverCaller.getException());
			return;
		}
		// "-1" is the server's answer for missing credit, checked only after the call itself
		// succeeded.
		if (jobIdStr.equals("-1")) {
			fail("INSUFFICIENT_CREDIT", null);
			return;
		}
		try {
			jobId = Integer.parseInt(jobIdStr);
		} catch (NumberFormatException e) {
			fail("SERVER_ON_ERROR", e);
			return;
		}

		// Uploaded as <jobId>_<name>, the name downloadAndOpenFile asks for later; job 42 and
		// Lettre.pdf give 42_Lettre.pdf.
		serverCaller.httpsUploadFile(pdfFile, jobId + "_" + fileNameOnHost);
		if (!serverCaller.isOperationOk()) {
			fail(serverCaller.getErrorCode(), serverCaller.getException());
			return;
		}
		// The signature is sent only when isSigned is true and the .sig file exists; otherwise
		// this step is skipped without error.
		File signatureFile = new File(pdfFile.getPath() + CpsFileSignerApi.getSignatureExtension());
		if (isSigned && signatureFile.exists()) {
			serverCaller.httpsUploadFile(signatureFile,
					jobId + "_" + StringMgr.RemoveAccent(StringMgr.ReplaceAll(signatureFile.getName(), " ", "_")));
			if (!serverCaller.isOperationOk()) {
				fail(serverCaller.getErrorCode(), serverCaller.getException());
				return;
			}
		}
		// jobId keeps its value when this or an earlier upload fails, so success is told by
		// getErrorCode being null, not by jobId.
		String posted = serverCaller.call("com.evsazo.server.invoke.LetterPosterInvoke", "sendLetterToMaileva", jobId);
		if (!serverCaller.isOperationOk()) {
			fail(serverCaller.getErrorCode(), serverCaller.getException());
		} else if (!"OK".equals(posted)) {
			fail("SERVER_ON_ERROR", new IllegalStateException(posted));
		}
	}

	/** @return null when the letter is posted, else the error code */
	public String getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	/** @return the job id of the posted letter */
	public int getJobId() {
		return jobId;
	}
}
