/*
 * Runs as a background thread that turns one input file into a PDF in the depot directory and
 * splits that PDF into several PDFs of a fixed page count. run checks and empties the depot
 * directory, then gets a PDF there. A PDF is copied as is, a Word document is printed silently,
 * and any other file goes to the default printer. It then waits for the PDF to appear, splits it,
 * deletes the whole PDF and saves each part. Progress is published through current (0 to MAXIMUM),
 * note, returnCode, errorMessage and exception, which a polling listener reads. current reaching
 * MAXIMUM is the signal that the thread has finished, whether it succeeded or not.
 */
package com.evsazo.client.engines;

import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileCreationUtil;
import com.evsazo.client.util.MsWordManager;
import com.evsazo.client.util.PrinterManager;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.PdfSplitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Worker thread whose public getters are read from another thread while run is still writing the
 * fields.
 */
public class FilePublipostageEngine extends java.lang.Thread { 

	protected boolean DEBUG = true;
	public static final String CR_LF = System.getProperty("line.separator");

	public final static int RC_OK = 1;
	public final static int RC_ERROR = -1;
	
	private int current;
	private String note = null;
	private static final int MAXIMUM = 100;
	/**
	 * Stays RC_ERROR unless every split part is saved; the listener only trusts it once current
	 * has reached MAXIMUM.
	 */
	private int returnCode = RC_ERROR;
	
	private String errorMessage = null;
	private Exception exception = null;
	
	private File depotDir;
	MsWordManager msWordManager = null;
	private File file = null;
	/**
	 * Passed unchanged to PdfSplitter.split; main uses 1, one page per output file.
	 */
	private int pagesPerFile = 0;

	public FilePublipostageEngine( File file, int pagesPerFile) {
		
		if (file == null) {
			throw new IllegalArgumentException("File to format for send to publipostage/mailing can not be null!");
		}
		this.current = 0;
		this.file = file;
		this.pagesPerFile = pagesPerFile;
		this.msWordManager = new MsWordManager();
	}
	
	public void run() {
		try {
			// A cancel that arrives before any work starts leaves through the InterruptedException
			// branch with RC_ERROR.
			if (this.isInterrupted()) {
				throw new InterruptedException();
			}
			
			// Kept as a double so the fractional per-part increments of step 5 accumulate; each of
			// the three early steps adds exactly 1.
			double cptCurrent = 0;
			
			setNote("Demarrage du publipostage...Veuilez patienter SVP...");
			setCurrent((int) cptCurrent++);

			depotDir = new File(UserPreferencesManager.getDepotDir());
			debug("Begin Thread");

			returnCode = RC_ERROR;

			
			// STEP 1 - test depot directory
			try {
				// InterruptedIOException is an IOException, not an InterruptedException, so a bad
				// depot directory ends in the generic Exception branch with the generic error
				// message.
				testDirectories();
			} catch (FileNotFoundException e) {
				throw new InterruptedIOException(e.getMessage());
			}

			// STEP 2 - clean directory
			try {
				// A failed clean is only printed, and processing continues with whatever files
				// remain in the depot directory.
				FileUtils.cleanDirectory(depotDir);
			} catch (Exception e1) {
				e1.printStackTrace();
			}			
			
			//STEP 3 - CreatePdf Writer and Copy tmp file to pdf
			setNote("Publipostage... Création du fichier PDF en cours. Cette étape peut durer plusieurs minutes. Veuilez patienter SVP...");
			setCurrent((int) cptCurrent++);
			boolean pdfCreated = printFileToPdfWriter(file);

			// printFileToPdfWriter has already filled errorMessage; forcing MAXIMUM makes the
			// listener stop polling and show it.
			if (pdfCreated==false) {
				setCurrent(MAXIMUM);
				returnCode = RC_ERROR;
				return; // Error exit!
			}

			// STEP 4 - Split PDF
			String pdfFileStr = depotDir.toString() + File.separator + file.getName();
			// The expected PDF keeps the depot path and base name and swaps the last extension,
			// e.g. "letter.doc" gives "<depot>/letter.pdf".
			pdfFileStr = StringUtils.substringBeforeLast(pdfFileStr, ".");
			pdfFileStr += ".pdf";
			File pdfFile = new File(pdfFileStr);
			
			// Waiting for the PdfFile creation process ends... 
			FileCreationUtil.waitForCreationEnd(pdfFile);
			
			// Waiting 2 seconds to by sure that PdfFile is complete... 
			sleep(2000);
			
			setNote("Publipostage... Split du fichier PDF en plusieurs fichiers PDF. Cette étape peut durer plusieurs minutes. Veuilez patienter SVP...");
			setCurrent((int) cptCurrent++);					
			
			PdfSplitter pdfSplitter = new PdfSplitter(pdfFile);
            // size is the number of parts produced, which sets the progress step of the save loop
            // below.
            int size = pdfSplitter.split(pagesPerFile);
            
            try {
    			// The full PDF is removed once split, so only the parts stay in the depot
    			// directory; a delete failure is only printed.
    			FileUtils.forceDelete(pdfFile);
    		} catch (Exception e) {
    			e.printStackTrace();
    		} 
            
            // STEP 5 save each split file
            double incrementUnit = (double) MAXIMUM / (double)size;

            for (int i=0; i< size; i++) {
				setNote("Publipostage...  Création en cours du fichier " + (i+1) + "/" + size);
				
				cptCurrent += incrementUnit;
				debug("cptCurrent   : " + cptCurrent);
				debug("incrementUnit: " + incrementUnit);
				// Keeps current under MAXIMUM during the loop, because the listener treats MAXIMUM
				// as finished and would stop before the last parts are saved. With size 0 the loop
				// never runs.
				if (cptCurrent < MAXIMUM) {
					setCurrent( (int) cptCurrent);
				}
				
				// Checked before each part so a cancel, delivered by the listener through
				// interrupt, stops between saves.
				if (this.isInterrupted()) {
					throw new InterruptedException();
				}
				
				pdfSplitter.saveSplit(i);
            }
            pdfSplitter.close();
            // returnCode is set before current reaches MAXIMUM, so a listener that sees MAXIMUM
            // and then reads returnCode gets RC_OK.
            returnCode = RC_OK;
			setCurrent(MAXIMUM);
			debug("End Thread");
			return;
		}
		catch (InterruptedException e) { 
			//Interrupted by user / timer
			debug("EncryptEngine Normal InterruptedException thrown by user Cancel!");
			setCurrent(MAXIMUM);
			returnCode = RC_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "Une erreur grave est survenue. Le formatage des Courriers Groupés est interrompu.";
			exception = e;
			setCurrent(MAXIMUM);
			returnCode = RC_ERROR;
		}
	}

	/**
	 * Creates the depot directory if needed and accepts it only when it then exists as a
	 * directory; otherwise it shows a blocking dialog and throws.
	 */
	private void testDirectories() throws FileNotFoundException {
		// test depot directories
		String errorBadDirectory = "Ce répertoire est invalide: ";
		String errorInterrupt = "Le Traitement des Fichiers à poster impossible.";

		boolean depotDirExists = FileUtil.createDirectory(depotDir.toString());
		if (depotDirExists && depotDir.isDirectory()) {
			return;
		}
		JOptionPane.showMessageDialog(null, errorBadDirectory + depotDir + CR_LF + errorInterrupt);
		throw new FileNotFoundException(depotDir.toString());
		
	}
	
	private String getTempDir() {
		String tempDirStr = System.getProperty("java.io.tmpdir") + File.separator + "EvsaZo";
		File tempDir = new File(tempDirStr);
		// The result of mkdir is ignored, so an existing folder is fine.
		tempDir.mkdir();
		return tempDirStr;
	}

	/**
	 * Works on a copy in the temp folder that is marked for deletion at JVM exit. It returns true
	 * once the PDF is copied or the print job is handed off. A printed PDF appears later, which is
	 * why run waits for it.
	 */
	private boolean printFileToPdfWriter(File file) throws InterruptedException {
		if ( ! file.exists()) {
			errorMessage = "Le fichier n'existe pas/plus sur le disque dur ou n'est plus accessible en lecture : " + file;
			return false;
		}

		try {
			// create a file to print
			String filename = file.getName();
			File fileTemp = new File (getTempDir() + File.separator + filename);
			FileUtils.copyFile(file, fileTemp);
			fileTemp.deleteOnExit();
			
			if (fileTemp.getName().toLowerCase().endsWith(".pdf")) {
				
				//CASE 2: fileTemp is a PDF. 
				String pdfInDepotDirStr = depotDir.toString() + File.separator + fileTemp.getName();
				File pdfInDepotDir = new File(pdfInDepotDirStr);
				FileUtils.copyFile(fileTemp, pdfInDepotDir);
			} else {
				
				// The Word check looks at the original file while the print uses the temp copy.
				if (msWordManager.isMsWordSilentelyPrintable(file)) {
					//CASE 1: File is a MsWord
					msWordManager.printSilent(fileTemp);
				} else {
					
					//CASE 3: fileTemp is an unknown file type 
					PrinterManager printerManager = new PrinterManager();
					
					// Check if Simplify Post PDF Writer is default printer
					if (! printerManager.isDefaultPrinterEvsaZo()) {
						errorMessage = "Simplify Post PDF Writer n'est pas  l'imprimante par défaut. Impression impossible de : " + file;
						return false;
					}
					
					System.out.println("USING desktop.print(fileTemp)");
			        DesktopWrapper.print(fileTemp);
				}				
			}	
			
		} catch (Exception e) {
			errorMessage = "Impossible de créer le fichier PDF: " + file;
			exception = e;
			return false;
		} 
		
		debug("Format file: " + file);
		return true;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public Exception getException() {
		return exception;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		debug(current + "");
		this.current = current;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		debug(note);
		this.note = note;
	}

	public int getMaximum() {
		return MAXIMUM;
	}

	public int getReturnCode() {
		return returnCode;
	}	
	
	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}
	
	/**
	 * Starts the engine on a fixed path with one page per file and no listener, so progress
	 * appears only in the debug output.
	 */
	public static void main(String[] args) throws Exception {
		
		String fileStr = "c:\\test\\mailing post  client2.doc";
		File file = new File(fileStr);
		FilePublipostageEngine filePublipostageEngine = new FilePublipostageEngine(file, 1);
		filePublipostageEngine.start();
	}
}
