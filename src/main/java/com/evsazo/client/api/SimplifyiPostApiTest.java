/*
 * Runs the client API end to end as a console check: log in, convert a local document to PDF, read
 * the recipient address from a PDF, sign the document with a card code, post the PDF for printing,
 * then fetch the job's detail, the job list and the printed PDF back to disk. After each step it
 * prints the result and asks the same EvsaZoApi instance whether the last operation succeeded. On
 * the first failure it prints the error details and returns, so a later step runs only after every
 * earlier one succeeded.
 */
package com.evsazo.client.api;

import com.selroto.utilx.http.FileUtil;

public class SimplifyiPostApiTest {

	public static void main(String[] args) throws Exception {

		// The password stays null unless exactly one command-line argument is given, so both zero
		// and several arguments log in with null.
		String password = null;
		if (args.length == 1)
			password = args[0];

		EvsaZoApi evsaZoApi = new EvsaZoApi();

		int nb_pages = 0;
		
		// Login
		int response = evsaZoApi.login("demo_user", password);
		System.out.println("login " + response);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}

		// The PDF name is relative to the working directory, while the source document is an
		// absolute Windows path. The address is extracted from the PDF, and formatting and signing
		// apply to the document.
		String filenamePdf = "courrier.pdf";
		String filename = "c:\\temp\\courrier.doc";
		
		// Format PDF
		nb_pages = evsaZoApi.formatPdf(filename);
		System.out.println("formatPdf " + nb_pages);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}

		// Extract Address
		String addressBlock = evsaZoApi.extractAddressBlockFromPdfFile(filenamePdf, 1);
		System.out.println("extractAddressBlockFromPdfFile: "+FileUtil.CR_LF+addressBlock+FileUtil.CR_LF);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}

		// Sign
		response = evsaZoApi.signFileWithCps(filename, "1234");
		System.out.println("signFileWithCps: "+FileUtil.CR_LF+response);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}
		
		// Send file to be printed
		int jobId = 3613;
		boolean doSendFile = true;
		
		// The fixed job id is kept only when doSendFile is false, which lets the job queries below
		// run against an existing job without posting a new one. Otherwise it is replaced by the
		// id that postPdfFile returns, and that same id then feeds getJobDetail and
		// downloadPdfFile.
		if (doSendFile) {
		jobId = evsaZoApi.postPdfFile(false, "COLOR", "PRIORITY", 
				"C4_TWO_WINDOWS", "RECTO-VERSO", true,	addressBlock,	filenamePdf);
		System.out.println("postPdfFile "+jobId);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}
		}		
	
		// Get Job Detail
		response = evsaZoApi.getJobDetail(jobId, "c:\\temp\\job_detail.xml");
		System.out.println("getJobDetail "+response);
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode()  : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException()  : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace() : " + evsaZoApi.getStackTrace());
			return;
		}		
		
		// Get Jobs Info
		response = evsaZoApi.getJobsInfo("STATUS_ALL", "20080101", null,
				0, 100, null, "c:\\temp\\jobs_infos.xml");
		System.out.println("getJobsInfo "+response);

		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode() : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException() : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace(): " + evsaZoApi.getStackTrace());
			return;
		}
		
		// Get Downloaded file
		response = evsaZoApi.downloadPdfFile(jobId, "c:\\temp\\file.pdf");
		System.out.println("downloadPdfFile "+response);
		
		if (!evsaZoApi.isOperationOk()) {
			System.out.println("evsaZoApi.getErrorCode() : " + evsaZoApi.getErrorCode());
			System.out.println("evsaZoApi.getException() : " + evsaZoApi.getStackTrace());
			System.out.println("evsaZoApi.getStackTrace(): " + evsaZoApi.getStackTrace());
			return;
		}

		System.out.println("Done!");
	}
}
