/*
 * Times the extraction of a recipient address from a local PDF. The line after which the address
 * starts is read from the user preferences, defaulting to "1". It is turned into a zero-based
 * index and handed to PdfTextExtractor, and the block is printed with the elapsed milliseconds.
 */
package com.evsazo.client.util.test;

import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.PdfTextExtractor;

import java.io.File;
import java.util.Date;

public class TextExtractorAddress {

	public static void main (String[] args) throws Exception  {
	

	    String startExtractAddress = UserPreferencesManager.getPreference("EXTRACT_ADDR_AFTER_LINE");
	    System.out.println("startExtractAddress text: "+startExtractAddress);
	    if (startExtractAddress == null ) {
	      startExtractAddress = "1";
	    }
	    // A non-numeric preference value makes this throw NumberFormatException.
	    int startExtractAddressInt = new Integer (startExtractAddress).intValue();
	    startExtractAddressInt--; // startExtractAddress start at 1 and not at 0
	    System.out.println("startExtractAddress num : "+startExtractAddress);
	    
	    
	    File pdfFile = new File ("C:\\temp\\test.pdf");
		PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(pdfFile, startExtractAddressInt);
	
		// Timing starts after the extractor is constructed, so only getRecipientAddressBlock and
		// the prints are measured.
		long begin = new Date().getTime();

		String addressBloc = pdfTextExtractor.getRecipientAddressBlock();

		System.out.println();
		System.out.println("BEGIN Address Bloc:"); 
		System.out.println(addressBloc);
		System.out.println("END Address Bloc:");
		
		long end = new Date().getTime();
		System.out.println(end-begin);
		
	}
}
