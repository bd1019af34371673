/*
 * Runs as a background thread that posts each PDF of a list. For each file it copies the file to
 * the system temp folder and reads and checks the address from a sibling ".txt" file. It then
 * signs the PDF if asked, checks the page count, obtains a job id from the server, uploads the PDF
 * and its signature, and asks the server to post the letter. The depot PDF and its ".txt" are
 * deleted after each attempt, whatever the outcome. Each failure is recorded as one entry in each
 * of three parallel lists, and progress follows the same current and MAXIMUM protocol as the
 * publipostage engine.
 */
package com.evsazo.client.engines;

import com.selroto.utilx.StringMgr;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.CpsFileSigner;
import com.evsazo.client.PrintPreferencesJPanel;
import com.evsazo.client.util.AddressBlockChecker;
import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.client.util.PagesNumberChecker;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public class FileSenderEngine extends java.lang.Thread { 

	protected boolean DEBUG = true;

	public final static int RC_OK = 1;
	public final static int RC_ERROR = -1;
	
	private List<File> files = null;
	private int current;
	private String note = null;
	private static final int MAXIMUM = 100;
	private int returnCode = RC_ERROR;
	
	/**
	 * The three lists are filled together, one entry each per failure with null where there is no
	 * file or exception, so index i in each describes the same failure.
	 */
	private List<File> filesNotSent = new Vector<File>();
	private List<String> errorMessages = new Vector<String>();
	private List<Exception> exceptions = new Vector<Exception>();
	
	/**
	 * Print options are read once from the panel in the constructor, and the panel must be
	 * non-null.
	 */
	int idPrintcolor = 0;
	int idPostage = 0;
	int idEnvelope = 0;
	int idPrintType = 0 ;
		
	boolean signPdf = false;
	boolean printSender = false;
	
	/**
	 * Set by isFileOkForSend and read by sendFileToPrint for the same file, so the check must run
	 * before the send.
	 */
	private String addressBlock;

	public FileSenderEngine( List<File> files, PrintPreferencesJPanel printPreferencesJPanel, boolean signPdf) {

		
		if (files == null) {
			throw new IllegalArgumentException("File List to send to postage can not be null!");
		}
		this.current = 0;
		this.files = files;
		
		idPrintcolor = printPreferencesJPanel.getIdPrintColor();
		idPostage = printPreferencesJPanel.getIdPostage();
		idEnvelope = printPreferencesJPanel.getIdEnvelope();
		idPrintType = printPreferencesJPanel.getIdPrintType();
		this.signPdf = signPdf;
		
		printSender = printPreferencesJPanel.doPrintSender();
	}
	
	public void run() {
		try {

			debug("Begin!");
			
			current = 0;
			returnCode = RC_ERROR;
			
			double cptCurrent = 0;
			// With 4 files the unit is 25; successes publish 25, 50 and 75, and 100 is published
			// only after the loop. With an empty list the loop is skipped and the run ends with
			// RC_OK.
			double incrementUnit = (double) MAXIMUM / (double)files.size();

			setNote("Demarrage de l'Envoi des Courriers Différés...");
			for (int i=0; i< files.size(); i++) {
				if (this.isInterrupted()) {
					// InterruptedIOException is not an InterruptedException, so a cancel is
					// handled by the generic branch and recorded as a failure entry.
					throw new InterruptedIOException();
				}
				
				File fileOriginal = files.get(i);
				String temp = System.getProperty("java.io.tmpdir");
				// Checks and upload use a copy in the system temp folder under the same name,
				// while deletion targets the original in the depot.
				File file = new File( temp + File.separator + fileOriginal.getName());
				FileUtils.copyFile(fileOriginal, file);
				
				
				cptCurrent += incrementUnit;
				setNote("Envoi du Courrier Différé : " + file.getName());
				
				// Whether the file is rejected, fails to send or is sent, its depot PDF and ".txt"
				// are deleted, so nothing is retried from the depot.
				if ( ! isFileOkForSend(file, fileOriginal)) {
					setCurrent( (int) cptCurrent);
					deletePdfFileAndAdressFile(fileOriginal);
				}
				
				else { 
					// Try to send them
					if ( ! sendFileToPrint(file)) {
						setCurrent( (int) cptCurrent);
						deletePdfFileAndAdressFile(fileOriginal);
					} else {
						// STEP 1 - remove send files from depot Dir
						deletePdfFileAndAdressFile(fileOriginal);
						
						// STEP 2 - continue while
						if (cptCurrent < MAXIMUM) {
							setCurrent( (int) cptCurrent);
						}
					}
				}
			}
			// RC_OK means the loop completed; individual failures are reported only through
			// filesNotSent and its parallel lists.
			returnCode = RC_OK;
			setCurrent(MAXIMUM);
			debug("End");
			return;
		}
		catch (InterruptedException e) { 
			//Interrupted by user / timer
			debug("EncryptEngine Normal InterruptedException thrown by user Cancel!");
			setCurrent(MAXIMUM);
			returnCode = RC_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			// A null file marks a failure of the whole run rather than of one letter.
			filesNotSent.add(null);
			errorMessages.add( "Une erreur grave est survenue. L'envoi des Courriers Différé est interrompu.");
			exceptions.add(e);
			setCurrent(MAXIMUM);
			returnCode = RC_ERROR;
		}
	}



	/**
	 * The address comes from the original path plus ".txt", e.g. "<depot>/a.pdf" gives
	 * "<depot>/a.pdf.txt"; any read error or rejected address records a failure and returns false.
	 */
	private boolean isFileOkForSend(File file, File fileOriginal) throws InterruptedException {
		if ( ! file.exists()) {
			filesNotSent.add(file);
			errorMessages.add("Le fichier n'existe pas/plus sur le disque dur ou n'est plus accessible en lecture.");
			exceptions.add(null);
			return false;
		}

		
		File addressBlockfile = new File(fileOriginal.toString() + ".txt");
		// Reset first, so an address left over from the previous file is never reused.
		addressBlock = null;
		
		try {
			addressBlock = new FileUtil().getTextContent(addressBlockfile);
		} catch (Exception e) {
			filesNotSent.add(file);
			errorMessages.add("Impossible de récupérer le Destinataire et/ou l'Adresse.");
			exceptions.add(e);
			return false;
		}
		
		AddressBlockChecker addressBlockChecker = new AddressBlockChecker(addressBlock);
		if (! addressBlockChecker.isAddressBlockOk()) {
			filesNotSent.add(file);
			errorMessages.add(addressBlockChecker.getErrorMessage());
			exceptions.add(null);
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Steps run in a fixed order: signature, page count, job id, PDF upload, signature upload,
	 * then posting. The first failing step records its reason and returns false.
	 */
	private boolean sendFileToPrint(File file) throws InterruptedException {		
		ServerCaller serverCaller = new ServerCaller();
		String jobIdStr = "-1";
		
		Connection connectionDummy = new ConnectionDummy();
		
		File pdfSignatureFile = null;
		if (signPdf) {
			CpsFileSigner cpsFileSigner = new CpsFileSigner(null, file);
			if (! cpsFileSigner.isSignatureOk()) {
				String message = cpsFileSigner.getErrorMessage();
				filesNotSent.add(file);
				errorMessages.add(message);
				exceptions.add(null);
				return false;
			}
			
			pdfSignatureFile = cpsFileSigner.getSignatureFile();
		}
		
		
		String fileNameOnHost = file.getName();		
		// The host file name has spaces replaced by underscores and accents removed, e.g. "mon
		// courrier.pdf" gives "mon_courrier.pdf".
		fileNameOnHost = StringMgr.ReplaceAll(fileNameOnHost, " ", "_");
		fileNameOnHost = StringMgr.RemoveAccent(fileNameOnHost);
		
		
		String encodedAddress = null;
		try {
			// UTF-8 is always supported by the JVM, so the raw address fallback is only reached if
			// encoding throws anyway.
			encodedAddress = URLEncoder.encode(addressBlock, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			encodedAddress = addressBlock;
			e1.printStackTrace();
		}

		int pageNumbers = 0;
		try {
			PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(file, 0);
			pageNumbers = pdfTextExtractor.getPagesNumber();
		} catch (IOException e) {
			filesNotSent.add(file);
			errorMessages.add(e.toString());
			exceptions.add(e);
			return false;
		}
		
		PagesNumberChecker pagesNumberChecker = new PagesNumberChecker(pageNumbers, idPrintType, idEnvelope);
		if (! pagesNumberChecker.isPagesNumberOk()) {
			filesNotSent.add(file);
			errorMessages.add(pagesNumberChecker.getErrorMessage());
			exceptions.add(null);
			return false;
		}
		
		// Multiply idEnvelope by 10 in order sender printing is done, once the pages are checked
		// against the envelope itself
		int idEnvelopeSent = printSender ? idEnvelope * 10 : idEnvelope;
		jobIdStr = serverCaller.call("com.evsazo.server.invoke.JobCreationInvoke", 
			     "getJobId",
			     connectionDummy,
				 ServerCaller.getLogin(), pageNumbers, signPdf,
				 idPrintcolor, idPostage, idEnvelopeSent, idPrintType,
				 encodedAddress, fileNameOnHost);		
		
		if (serverCaller.isOperationOk()) {
			// A job id of "-1" from a successful call is treated as insufficient account credit.
			if (jobIdStr.equals("-1")) {
				String message = "Nous sommes désolés, votre compte est insuffisamment crédité et le courrier ne sera pas posté.";
				filesNotSent.add(file);
				errorMessages.add(message);
				exceptions.add(null);
				return false;
			}
			// Uploads are prefixed with the job id, e.g. "42_mon_courrier.pdf", and the signature
			// file gets the same prefix.
			fileNameOnHost = jobIdStr +  "_" + fileNameOnHost;
			serverCaller.httpsUploadFile(file,fileNameOnHost);

			if ( ! serverCaller.isOperationOk()) {
				String message = "Votre courrier " + file.getName() + " n'a pas pu être posté." ;
				message += "Raison : " + serverCaller.getErrorCode() + " " + serverCaller.getErrorLabel();

				filesNotSent.add(file);
				errorMessages.add(message);
				exceptions.add(null);
				return false;
			}
			
			//MANAGE the signature
			if (signPdf && pdfSignatureFile != null) {
				String signatureFileNameOnHost = pdfSignatureFile.getName();
				signatureFileNameOnHost = StringMgr.ReplaceAll(signatureFileNameOnHost, " ", "_");
				signatureFileNameOnHost = StringMgr.RemoveAccent(signatureFileNameOnHost);
				signatureFileNameOnHost = jobIdStr +  "_" + signatureFileNameOnHost;
				serverCaller.httpsUploadFile(pdfSignatureFile, signatureFileNameOnHost);
				
				if ( ! serverCaller.isOperationOk()) {
					String message = "La signature numérique de votre courrier ";
					message += file.getName() + " n'a pas pu être posté.";
					message += "Raison : " + serverCaller.getErrorCode() + " " + serverCaller.getErrorLabel();

					filesNotSent.add(file);
					errorMessages.add(message);
					exceptions.add(null);
					return false;
				}
			}
			
			int jobId = -1;
			try {
				jobId = Integer.parseInt(jobIdStr);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				return false;
			}
			
			String posted = serverCaller.call("com.evsazo.server.invoke.LetterPosterInvoke", 
						      "sendLetterToMaileva",
						      jobId);
			
			// The server answers "OK" once the letter is handed to the printing partner
			if ( ! serverCaller.isOperationOk() || ! "OK".equals(posted)) {
				String message = "Votre courrier " + file.getName() + " n'a pas pu être posté." ;
				// If the call itself succeeded, the reason is the server's answer; otherwise it is
				// the caller's error code and label.
				message += "Raison : " + (serverCaller.isOperationOk() ? posted : serverCaller.getErrorCode() + " " + serverCaller.getErrorLabel());

				filesNotSent.add(file);
				errorMessages.add(message);
				exceptions.add(null);
				return false;
			}
			
			return true;
		}
		
		// A failed job-id call caused by a bad login gets its own message asking the user to
		// connect.
		if (serverCaller.getErrorCode().equals("INVALID_LOGIN_OR_PASSWORD")) {
			String message = "Veuillez SVP vous connecter au serveur pour envoyer des courriers !";
			filesNotSent.add(file);
			errorMessages.add(message);
			exceptions.add(null);
			return false;
		}
		
		String message = "Votre courrier " + file.getName() + " n'a pas pu être posté." ;
		message += "Raison : " + serverCaller.getErrorCode() + " " + serverCaller.getErrorLabel();

		filesNotSent.add(file);
		errorMessages.add(message);
		exceptions.add(null);
		return false;
	}
	
	/**
	 * Deletes the given PDF and its ".txt" address file; a missing file is skipped and a delete
	 * error is only printed.
	 */
	private void deletePdfFileAndAdressFile(File file) {
		// STEP 1 - remove pdf from depot Dir
		try {
			if (file.exists()) {
				FileUtils.forceDelete(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// STEP 2 - remove AddressFile from depot dir
		try {
			File addressBlockfile = new File(file.toString() + ".txt");
			if (addressBlockfile.exists()) {
				FileUtils.forceDelete(addressBlockfile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getMaximum() {
		return MAXIMUM;
	}

	public int getReturnCode() {
		return returnCode;
	}	
	
	/**
	 * Returns the live list rather than a copy, so it should be read after the run ends.
	 */
	public List<File> getFilesNotSent() {
		return filesNotSent;
	}
	public List<String> getErrorMessages() {
		return errorMessages;
	}
	public List<Exception> getExceptions() {
		return exceptions;
	}

	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}
}
