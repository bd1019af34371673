/*
 * Merges PDF files into one with PDFBox's PDFMergerUtility, appending the sources in list order.
 * merge validates its arguments and checks that each source exists before mergeDocuments runs, so
 * a missing file raises FileNotFoundException and no merge is attempted. main merges three local
 * files as an example.
 */
package com.evsazo.commons.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.pdfbox.exceptions.COSVisitorException;
import org.pdfbox.util.PDFMergerUtility;

public class PdfMerger {

	public PdfMerger ( ) {
		
	}
	
	public void merge (List<File> files, File destinationFile) throws IOException, COSVisitorException {
		
		if (files == null) {
			throw new IllegalArgumentException ("Files List is null!");
		}
		if (files.isEmpty()) {
			throw new IllegalArgumentException ("Files List is empty!");
		}
		if (destinationFile == null) {
			throw new IllegalArgumentException ("Destination File is null!");
		}

		PDFMergerUtility pdfMergerUtility = new PDFMergerUtility();
		// Sources are checked and queued one at a time; the first missing file aborts the loop and
		// the partly filled merger is dropped.
		for (int i=0; i<files.size(); i++) {
			File file = files.get(i);
			if (file.exists() == false) {
				throw new FileNotFoundException ("Impossible to merge. Source file does not exists: "+file.toString());
			}
			
			pdfMergerUtility.addSource(file);
		}
		// The destination is handed over as a path string; the combined document is written there
		// when mergeDocuments runs.
		pdfMergerUtility.setDestinationFileName(destinationFile.toString());
		pdfMergerUtility.mergeDocuments();
	}
	
	public static void main(String[] args) throws IOException, COSVisitorException {
		
		
		System.out.println(new Date()+" Begin..");
		
		List<File>  files = new Vector<File>();
		files.add(new File("c:\\temp\\1.pdf"));
		files.add(new File("c:\\temp\\2.pdf"));
		files.add(new File("c:\\temp\\3.pdf"));
		
		PdfMerger pdfMerger = new PdfMerger();
		pdfMerger.merge(files, new File("c:\\temp\\merge.pdf"));
		
		System.out.println(new Date()+" Done!");

	}
}
