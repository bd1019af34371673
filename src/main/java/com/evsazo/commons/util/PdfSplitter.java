/*
 * Splits a PDF into parts of a fixed page count with PDFBox's Splitter and saves each part next to
 * the source. split must run first: it loads the document into the document field, stores the
 * parts in pdfsSplitted and returns how many there are. saveSplit then writes one part by
 * zero-based index and closes it, and close releases the loaded source. Progress messages go to
 * standard output while DEBUG is true.
 */
package com.evsazo.commons.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.pdfbox.exceptions.COSVisitorException;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.Splitter;

public class PdfSplitter {

	protected boolean DEBUG = true;

	private java.io.File pdfFile = null;
	private PDDocument document;

	private List pdfsSplitted = null;

	public PdfSplitter(java.io.File pdfFile) {
		super();
		if (pdfFile == null) {
			throw new IllegalArgumentException("File pdfLetter can't be null!");
		}
		this.pdfFile = pdfFile;
	}

	/**
	 * With setSplitAtPage(2), a 5-page file yields three parts of 2, 2 and 1 pages, so this
	 * returns 3.
	 */
	public int split(int pagesPerDocument) throws IOException {

		if (pdfFile.exists() == false) {
			throw new FileNotFoundException(pdfFile.getName());
		}

		document = null;
		pdfsSplitted = null;
		debug(new Date() + " load...");
		document = PDDocument.load(pdfFile);

		Splitter splitter = new Splitter();

		splitter.setSplitAtPage(pagesPerDocument);

		debug(new Date() + " split...");
		pdfsSplitted = splitter.split(document);
		return pdfsSplitted.size();
	}

	public void saveSplit(int index) throws IOException {

		if (pdfsSplitted == null) {
			throw new IllegalArgumentException("There is no splitted document!");
		}
		if (index < 0 || index > pdfsSplitted.size() - 1) {
			throw new IndexOutOfBoundsException("index must be between 0 and " + (pdfsSplitted.size() - 1)
					+ ". index is: " + index);
		}

		// The part is closed in finally even when saving fails, and a COSVisitorException is
		// rethrown as an IOException carrying only its message.
		PDDocument splittedPdf = (PDDocument) pdfsSplitted.get(index);
		try {
			String name = getSplitName(index+1);
			splittedPdf.save(name);
			debug(new Date() + " save..." + name); // caution: saveSplit is 0 based!
		} catch (COSVisitorException e) {
			throw new IOException(e.getMessage());
		} finally {
			splittedPdf.close();
		}
	}

	public void close() {
		try {
			if (document != null) {
				document.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the output path from the lowercased source path with its last ".pdf" removed and a
	 * three-digit part number: Letters.PDF with i = 7 gives letters_007.pdf, i = 12 gives
	 * letters_012.pdf, and from 100 up the number is used as is.
	 */
	private String getSplitName(int i) {

		String name = pdfFile.toString();
		name = name.toLowerCase();
		name = StringUtils.substringBeforeLast(name, ".pdf");

		String part = "";
		if (i < 10) {
			part = "00" + i;
		} else if (i < 100) {
			part = "0" + i;
		} else {
			part += i ;
		}

		name = name + "_" + part + ".pdf";

		return name;
	}

	private void debug(String s) {

		if (DEBUG) {
			System.out.println(s);
		}
	}

	public static void main(String[] args) throws Exception {
		PdfSplitter pdfSplitter = new PdfSplitter(new File("c:\\test\\simplify_test.pdf"));
		int size = pdfSplitter.split(2);
		for (int i = 0; i < size; i++) {
			pdfSplitter.saveSplit(i);
		}
		
		pdfSplitter.close();
	}
}
