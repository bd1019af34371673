/*
 * Turns a list of user files into PDFs in the user's depot directory on a background thread, and
 * writes each PDF's recipient address block to a text file beside it. run walks the files in order
 * and updates a 0 to 100 progress value and a note, which a listener polls from another thread.
 * PDFs are copied into the depot, Word files are printed silently, and other files go to the
 * desktop print action, which requires the EvsaZo PDF writer as default printer. Each failure adds
 * one entry to each of three lists, so one index across filesNotFormated, errorMessages and
 * exceptions describes one failure.
 */
package com.evsazo.client.engines;

import com.selroto.utilx.StringMgr;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileCreationUtil;
import com.evsazo.client.util.MsWordManager;
import com.evsazo.client.util.PrinterManager;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.PdfTextExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class FileFormaterEngine extends Thread
{
	// Protected
	protected boolean DEBUG = true;

	// Private	
	private	List<File>  		files    			= null;
	private int             	current;
	private String          	note     			= null;
	private static final int	MAXIMUM       	 	= 100;			
	/**
	 * Stays RC_ERROR unless the whole loop finishes. RC_OK does not mean every file succeeded,
	 * since per-file failures only go into the lists below.
	 */
	private int					returnCode 			= RC_ERROR;
	
	/**
	 * Vector is synchronized, which matters because a listener on another thread reads these lists
	 * while run appends to them.
	 */
	private List<File> 			filesNotFormated 	= new Vector<File>();
	private List<String>		errorMessages 		= new Vector<String>();
	private List<Exception>		exceptions 			= new Vector<Exception>();
	private File 				depotDir;
	
	// Public constants
	public static final String CR_LF = System.getProperty("line.separator");
	public static final int RC_OK    = 1;
	public static final int RC_ERROR = -1;
	
	MsWordManager msWordManager = null;
	

	public FileFormaterEngine(List<File> files)
	{
		super();
		if (files == null) throw new IllegalArgumentException("File List to format for send to postage can not be null!");

		current = 0;
		this.files = files;
		msWordManager   = new MsWordManager();

	}

	public void run() 
	{
		try 
		{
			depotDir = new File(UserPreferencesManager.getDepotDir());

			debug("Begin Thread");
			current = 0;
			returnCode = RC_ERROR;
			
			double cptCurrent = 0;
			// Each file advances progress by an equal share of 100. With 4 files the share is 25,
			// and progress reads 25, 50 and 75; the fourth step reaches exactly 100, which the
			// check below skips, so 100 is set only after the loop together with RC_OK. With an
			// empty list the share is infinite, but the loop never runs and the engine ends at
			// once with RC_OK.
			double incrementUnit = MAXIMUM / ((double)files.size());
			
			setNote("Demarrage du formatage des Courriers Groupés...");
	  		for (int i=0; i < files.size(); i++)
	  		{
	  			File file = files.get(i);
	  			
				cptCurrent = cptCurrent + incrementUnit;
				
				setNote("Formatage du Courrier Groupé : "+file.getName());
				
				// Cancellation is checked once per file, before any work on it, so a file already
				// started is finished first.
				if(isInterrupted()) throw new java.lang.InterruptedException();

				// Test depot directory
				try
				{
					testDirectories();
				}
				catch (FileNotFoundException e)
				{
					// InterruptedIOException is an IOException, not an InterruptedException. A bad
					// depot directory therefore ends in the generic catch below and is recorded as
					// a failure, not treated as a user cancel.
					throw new InterruptedIOException(e.getMessage());
				}
				
				printFileToPdfWriter(file);
				
				System.out.println(new Date()+" "+"Formating file: "+file);
				if (cptCurrent < MAXIMUM) 
				{
					setCurrent( (int)cptCurrent );
				}
			}		
	  		
			returnCode = RC_OK;
			setCurrent(MAXIMUM);
  			debug("End Thread");
  			return;

		} catch (InterruptedException e) 
		{
			// Cancel
			debug("EncryptEngine Normal InterruptedException thrown by user Cancel!"); 
			// Progress is forced to the maximum on both cancel and failure, so a polling listener
			// sees the task as finished.
			setCurrent(MAXIMUM);
  			returnCode = RC_ERROR;

		} catch (Exception e) 
		{
  			e.printStackTrace();
  			// A null file entry keeps the three lists the same length when the failure is not tied
  			// to one file.
  			filesNotFormated.add(null);
  			errorMessages.add("Une erreur grave est survenue. Le formatage des Courriers Groupés est interrompu.");
  			exceptions.add(e);
  			
  			setCurrent(MAXIMUM);
  			returnCode = RC_ERROR;
		}
	}
	
	/**
	 * Creates the depot directory if needed and checks it is usable.
	 * 
	 * @throws FileNotFoundException if the depot directory does not exist.
	 */
	private void testDirectories() throws FileNotFoundException 
	{
		String errorBadDirectory = "Ce répertoire est invalide: ";
		String errorInterrupt    = "Le Traitement des Fichiers à poster impossible.";

		{
			// createDirectory's result is taken as the directory being available, and the path is
			// also checked to be a directory rather than a plain file.
			boolean depotDirExists = FileUtil.createDirectory(depotDir.toString());
			if (!depotDirExists || !depotDir.isDirectory())
			{
				JOptionPane.showMessageDialog(null, errorBadDirectory+depotDir+CR_LF+errorInterrupt);
				throw new FileNotFoundException(depotDir.toString());
			}
		}
	}
	
	/**
	 * Create a directory named "EvsaZo" in the Temp directory and return its name
	 * 
	 */
	private String getTempDir()
	{
		String tempDirStr = System.getProperty("java.io.tmpdir")+File.separator+"EvsaZo";
		
		File tempDir = new File(tempDirStr);
		tempDir.mkdir(); // Create temp dir if not exists
		
		return tempDirStr;
	}
	
	private boolean printFileToPdfWriter(File file) throws InterruptedException 
	{
		// Check File exists (file can be deleted Manually or also IN a temp Space Print Session)
		if (!file.exists())
		{
			filesNotFormated.add(file);
			errorMessages.add("Le fichier n'existe pas/plus sur le disque dur ou n'est plus accessible en lecture : "+file);
			exceptions.add(null);
			return false;
		}
		
		try 
		{
			String filename = file.getName();
			File fileTemp = new File(getTempDir()+File.separator+filename);
			
			// Only non-PDF files get a temp copy. A PDF's fileTemp is never created but has the
			// same name, so the test below still sends it to the copy branch.
			if (!filename.toLowerCase().endsWith(".pdf"))
			{
				FileUtils.copyFile(file, fileTemp);
				fileTemp.deleteOnExit();
			}
			
			//Copy if pdf
			if (fileTemp.getName().toLowerCase().endsWith(".pdf"))
			{
				String pdfInDepotDirStr = depotDir.toString()+File.separator+file.getName();
				File pdfInDepotDir = new File(pdfInDepotDirStr);
				
				// Skips the copy when the source already is the depot file, which would otherwise
				// copy a file onto itself.
				if (!file.toString().equalsIgnoreCase(pdfInDepotDir.toString()))
					FileUtils.copyFile(file, pdfInDepotDir);
			}
			// print others
			else
			{
				// DOC, DOCX
				if (msWordManager.isMsWordSilentelyPrintable(file))
				{
					// The temp copy is printed, not the user's original.
					msWordManager.printSilent(fileTemp);
				}
				// Other
				else
				{
					// Check EvsaZo is Default printer
					PrinterManager printerManager = new PrinterManager();
					if (!printerManager.isDefaultPrinterEvsaZo())
					{
						errorMessages.add("Simplify Post PDF Writer n'est pas  l'imprimante par défaut. Impression impossible de : "+file);
						filesNotFormated.add(file);
						exceptions.add(null);
						return false;
					}
	
					// Print with associated software
					System.out.println("USING desktop.print(fileTemp)");
					DesktopWrapper.print(fileTemp);
				}
				
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			errorMessages.add("Impossible de créer le fichier PDF: "+file);
			filesNotFormated.add(file);
			exceptions.add(e);
			return false;
		}

		debug("Format file: "+file);

		// Create a pdf Object from file
		String pdfFileStr = depotDir.toString()+File.separator+file.getName();
		
		// The PDF expected from printing takes the source name with its last extension replaced.
		// For example, letter.docx becomes depot/letter.pdf, and a PDF keeps its own name.
		pdfFileStr = StringUtils.substringBeforeLast(pdfFileStr, ".");
		pdfFileStr = pdfFileStr+".pdf";
				
		File pdfFile = new File(pdfFileStr);
		debug("Pdf file: "+pdfFile);
		
		try
		{
			// Any exception while reading the PDF, including a non-numeric line preference,
			// becomes a recorded failure for this file and the method returns false.
			extractAddress(pdfFile);
		}
		catch (Exception e) // IOException, InterruptedException
		{
			e.printStackTrace();
			errorMessages.add("Impossible d'extraire l'adresse ou le nombre de pages du fichier PDF: "+file);
			filesNotFormated.add(file);
			exceptions.add(e);
			return false;
		}
		return true;

	}
	
	public static void extractAddress(File pdfFile) throws InterruptedException, IOException
	{
		// Line after which the address is extracted (1-based in the preferences)
		String startExtractAddress = UserPreferencesManager.getPreference("EXTRACT_ADDR_AFTER_LINE");
		if (startExtractAddress == null) startExtractAddress = "1";
		// A preference of "3" gives 2 here, and a missing preference gives 0. A non-numeric value
		// throws NumberFormatException.
		int startExtractAddressInt = (new Integer(startExtractAddress)).intValue();
		--startExtractAddressInt;
				
		// To avoid to extract address from file still generating. Wait for the file Creation End.
		FileCreationUtil.waitForCreationEnd(pdfFile);

		PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(pdfFile, startExtractAddressInt);
		
		String addressBloc = pdfTextExtractor.getRecipientAddressBlock();
		// A missing block is written as an empty text file instead of failing.
		if (addressBloc == null) addressBloc = "";
		
		// Replace typographic quotes by plain ASCII quotes
		addressBloc = StringMgr.ReplaceAll(addressBloc,"\u2019","'");
		addressBloc = StringMgr.ReplaceAll(addressBloc,"`","'");

		// Write the address block next to the PDF file, with an added .txt extension
		File addressBlockfile = new File(pdfFile.toString()+".txt");
		FileUtil fileUtil = new FileUtil();
		fileUtil.putTextContent(addressBloc, addressBlockfile);
	}
	
	public int getCurrent()
	{
		return current;
	}

	public void setCurrent(int current) 
	{
		this.current = current;
	}		

	public String getNote() 
	{
		return note;
	}

	public void setNote(String note) 
	{
		this.note = note;
	}
	
	/**
	 * Maximum progress value (100)
	 */
	public int getMaximum()
	{
		return MAXIMUM;
	}

	public int getReturnCode() 
	{
		return returnCode;
	}
	
	public List<File> getFilesNotFormated() {
		return filesNotFormated;
	}
	
	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public List<Exception> getExceptions() {
		return exceptions;
	}

	private void debug(String s) 
	{
		if(DEBUG) System.out.println(s);
	}
}
