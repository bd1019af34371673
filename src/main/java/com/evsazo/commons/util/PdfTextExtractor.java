/*
 * Extracts text from a PDF with PDFBox and picks a recipient address block out of it. Each text
 * request first runs buildTextFromPdfFile, which loads the document, decrypts it with the optional
 * password, and writes the position-sorted text of every page either into pdfContentAsString or
 * into a sibling .txt file, as storeTextInMemory selects. getRecipientAddressBlock then reads that
 * text line by line and collects non-empty lines from minimumLineToStart onward. It stops at a
 * line holding a five-digit postal code outside a post box line, or after eight lines. close
 * deletes the .txt file if one was made.
 */
package com.evsazo.commons.util;

import com.selroto.utilx.StringMgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.encryption.AccessPermission;
import org.pdfbox.pdmodel.encryption.StandardDecryptionMaterial;
import org.pdfbox.util.PDFTextStripper;
import org.pdfbox.util.Splitter;

public class PdfTextExtractor {

	protected boolean DEBUG = true;
	
	/**
	 * Post box markers, matched case-insensitively as substrings; each ends in a space, so "bp 12"
	 * matches while "bpx" does not.
	 */
	private static String[] boitePostaleTypes = new String[] { "BP ", "B.P ", "B.P. ", "Boite ", "Boîte ", "Boitte ", "Boîette " };

	public static final String DEFAULT_ENCODING = null;

	private File pdfFile = null;
	private String password = null;

	private File pdfFileAsTextFile = null;

	private String pdfContentAsString = null;
	
	/**
	 * Zero-based index into the extracted lines; earlier lines are skipped when building the
	 * address block.
	 */
	private int minimumLineToStart = 0;
	
	/**
	 * Chooses where buildTextFromPdfFile puts the text: true keeps it in pdfContentAsString, false
	 * writes it to pdfFileAsTextFile.
	 */
	private boolean storeTextInMemory = true;
	
	
	public PdfTextExtractor(File pdfFile, int minimumLineToStart) {
		super();
		if (pdfFile == null)
			throw new IllegalArgumentException("File pdfLetter can't be null!"); 

		this.pdfFile = pdfFile;		
		this.minimumLineToStart = minimumLineToStart; 
	}


	public PdfTextExtractor(File pdfFile, int minimumLineToStart, String password) {
		this(pdfFile, minimumLineToStart);
		this.password = password;
	}

		
	/**
	 * The whole PDF is parsed again on every call, and the fresh text is returned from memory or
	 * read back from the .txt file.
	 */
	public String getPdfContentAsText() throws IOException {
		buildTextFromPdfFile();
		if (storeTextInMemory == true)
			return pdfContentAsString;
		else {
			return new FileUtil().getTextContent(pdfFileAsTextFile);
		}
	}


	public void close() {
		if (pdfFileAsTextFile != null)
			pdfFileAsTextFile.delete();
	}
	
	
	
	
	/**
	 * Reads the text left by the last buildTextFromPdfFile call, so callers must build first; the
	 * existence check is on the PDF itself.
	 */
	private List<String> getPdfContentasList() throws IOException {
		if (!pdfFile.exists())
			throw new IllegalArgumentException("pdfletterAsText File does not exists: " + pdfFile);
		
		 List<String> contentAsList = new Vector<String>();
		 
		BufferedReader br = null;
		if (storeTextInMemory == true) 
			br = new BufferedReader(new StringReader(pdfContentAsString));		
		else 
			br = new BufferedReader(new FileReader(pdfFileAsTextFile));
			
        String line = null;
        while((line = br.readLine()) != null) {
        	contentAsList.add(line);
        }
        br.close();
        
        return contentAsList;	
	}

	
	/**
	 * Returns null when the text has no lines; otherwise lines are trimmed and empty ones skipped.
	 * Every kept line but the last is followed by CR_LF.
	 */
	public String getRecipientAddressBlock() throws IOException { 		 
		 buildTextFromPdfFile(); // create textFile if needed
		
		 List<String> contentAsList = getPdfContentasList();
		 
		 if (contentAsList.isEmpty())
			 return null;
		 		 
		 int startLine = minimumLineToStart;
		 int cpt = 0;
		 
         String recipientAddressBlock = ""; // lines before minimumLineToStart are ignored
        
         for (int i = 0; i < contentAsList.size(); i++) {
        	String line = contentAsList.get(i);
            line = line.trim();
            if (i < startLine || line.length() == 0)
              	 continue;
            
         	recipientAddressBlock = recipientAddressBlock + line;
         	if (++cpt > 7 || doLineContainsZipCode(line)) { // zip code (needed)	
         		break;
         	}
         	else {
          		recipientAddressBlock = recipientAddressBlock + FileUtil.CR_LF;     		
         	}
         }
	        
         return recipientAddressBlock;
	}

	
	
	/**
	 * Only the first five-digit numeric token decides: "75001 Paris" gives true, "BP 75001" gives
	 * false because the line holds a post box marker, and later tokens are not checked.
	 */
	private boolean doLineContainsZipCode(String line) { 
        StringTokenizer stringTokenizer = new StringTokenizer(line, ",; \n\t");
		String word;
        while (stringTokenizer.hasMoreTokens()) {
      	  word = stringTokenizer.nextToken();
      	  word = word.trim();
      	  if (word.length() == 5 && StringUtils.isNumeric(word)) {     
     			if (doLineContainsBoitePostale(line))
   				return false;
     			else
       			return true;
      	  }
        }
         
        return false;
	}

	
	private boolean doLineContainsBoitePostale(String line) {
		// Both the line and each marker are lowercased, so "Boîte" and "BOÎTE" match alike.
		line = line.toLowerCase();
		List<String> bpTypes = Arrays.asList(boitePostaleTypes);
		for (int i = 0; i < bpTypes.size(); i++) {
			String bp = bpTypes.get(i);
			bp = bp.toLowerCase();
			if (line.contains(bp))
				return true;
		}
		return false;
	}


	/**
	 * Counts pages by splitting the document into one PDDocument per page and counting the parts.
	 */
	public int getPagesNumber() throws IOException {
        if( !pdfFile.exists() ) 
            throw new FileNotFoundException( pdfFile.getName() );
        
        PDDocument document = null;
        List pdfs = null;
        try {
            document = PDDocument.load( pdfFile );
            Splitter splitter = new Splitter();
            pdfs = splitter.split(document);
        }
        finally {
            // Each page was split into a document of its own, closed as well
            if(pdfs != null)
                for(int i = 0; i < pdfs.size(); i++)
                    ((PDDocument) pdfs.get(i)).close();
            if(document != null)
                document.close();
        }
		
		// The parts are already closed here; only their count is used.
		return pdfs.size();
	}
	
	
	// Convert pdf file to text (in memory or in a text file)
    private void buildTextFromPdfFile() throws IOException {
        // Pages 1 to Integer.MAX_VALUE cover every page of the document.
        int startPage = 1;
        int endPage = Integer.MAX_VALUE;

        Writer output = null;
        PDDocument document = null;
        try {
            if( !pdfFile.exists() ) 
               throw new FileNotFoundException( pdfFile.getName() );
            
            document = PDDocument.load( pdfFile );

            // Encrypted files are opened with the stored password, which may be null. A decryption
            // failure is rethrown as an IOException carrying only its text, and a document that
            // forbids content extraction is refused.
            if( document.isEncrypted() ) {
                StandardDecryptionMaterial sdm = new StandardDecryptionMaterial( password );
                try {
                	document.openProtection( sdm );
                }
                catch (Exception e) {
                	throw new IOException(e.toString());
                }
                AccessPermission ap = document.getCurrentAccessPermission();
                if( ! ap.canExtractContent() ) 
                    throw new IOException( "You do not have permission to extract text" );
            }

            if (storeTextInMemory == true)
            	output = new StringWriter();
            else { 
                // The text file sits beside the PDF, e.g. letter.pdf gives letter.pdf.txt, and is
                // overwritten on each build.
                pdfFileAsTextFile = new File(pdfFile.toString() + ".txt");
                output = new OutputStreamWriter( new FileOutputStream( pdfFileAsTextFile ) );
            }
            
            PDFTextStripper stripper = new PDFTextStripper(); 
            // Sorting by position orders text by where it sits on the page rather than by content
            // stream order.
            stripper.setSortByPosition( true );
            stripper.setStartPage( startPage );
            stripper.setEndPage( endPage );
            
        	stripper.writeText( document, output );
        		
        	if (storeTextInMemory == true)
        		pdfContentAsString = output.toString(); // store content in memory
        	
        	// Tab characters are stripped from the stored text.
        	pdfContentAsString = StringMgr.ReplaceAll(pdfContentAsString, "\t", ""); // remove tab characters
        }        
        catch (IOException e) {
              throw e;
        }
        finally {
            // Closing here flushes the .txt writer and releases the document even when extraction
            // throws.
            if(output != null) 
                output.close();
            if(document != null) 
                document.close();
        }
    }

	
	
	private void debug(String s) {
		if (DEBUG == true)
			System.out.println(s);
	}

}
