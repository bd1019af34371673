/*
 * Checks the PDF helpers on files built by TestPdf in a JUnit temp directory. Merging keeps pages
 * in list order, splitting writes numbered part files, the address extractor stops at the zip-code
 * line, and the system logger keeps the earlier log.
 */
package com.evsazo.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfUtilitiesTest {

	@TempDir
	File dir;

	static File pdf(File file, String[]... pages) throws Exception {
		return TestPdf.write(file, pages);
	}

	static int pages(File file) throws Exception {
		return new PdfTextExtractor(file, 0).getPagesNumber();
	}

	@Test
	void mergeKeepsEveryPageInListOrder() throws Exception {
		File a = pdf(new File(dir, "a.pdf"), new String[] { "A1" }, new String[] { "A2" });
		File b = pdf(new File(dir, "b.pdf"), new String[] { "B1" });
		File merged = new File(dir, "merged.pdf");

		new PdfMerger().merge(Arrays.asList(a, b), merged);

		assertEquals(3, pages(merged));
		String text = new PdfTextExtractor(merged, 0).getPdfContentAsText();
		// A2 before B1 in the text shows a's pages precede b's.
		assertTrue(text.indexOf("A2") < text.indexOf("B1"), text);
		// A missing input throws FileNotFoundException.
		assertThrows(FileNotFoundException.class,
				() -> new PdfMerger().merge(Arrays.asList(a, new File(dir, "missing.pdf")), new File(dir, "m2.pdf")));
	}

	@Test
	void splitWritesDocumentsOfNPages() throws Exception {
		File letters = pdf(new File(dir, "letters.pdf"), new String[] { "1" }, new String[] { "2" },
				new String[] { "3" }, new String[] { "4" }, new String[] { "5" });

		PdfSplitter splitter = new PdfSplitter(letters);
		// 5 pages in pieces of 2 give 3 parts (2, 2 and 1).
		assertEquals(3, splitter.split(2));
		for (int i = 0; i < 3; i++) {
			// Each saved part is written beside the source as name_NNN.pdf, numbered from 001.
			splitter.saveSplit(i);
		}
		splitter.close();

		assertEquals(2, pages(new File(dir, "letters_001.pdf")));
		assertEquals(2, pages(new File(dir, "letters_002.pdf")));
		assertEquals(1, pages(new File(dir, "letters_003.pdf")));
	}

	@Test
	void recipientAddressEndsAtTheZipCodeLine() throws Exception {
		File letter = pdf(new File(dir, "letter.pdf"), new String[] { "Cabinet Martin", "BP 12345 Lyon",
				"M. Jean Dupont", "12 rue des Lilas", "75011 PARIS", "Objet : facture" });
		String nl = FileUtil.CR_LF;

		// From the first line, the box number is not taken for a zip code.
		assertEquals("Cabinet Martin" + nl + "BP 12345 Lyon" + nl + "M. Jean Dupont" + nl + "12 rue des Lilas" + nl
				+ "75011 PARIS", new PdfTextExtractor(letter, 0).getRecipientAddressBlock());
		// From the preferred line.
		assertEquals("M. Jean Dupont" + nl + "12 rue des Lilas" + nl + "75011 PARIS",
				new PdfTextExtractor(letter, 2).getRecipientAddressBlock());
		assertEquals(1, pages(letter));
	}

	@Test
	void systemLoggerKeepsTheEarlierLog() throws Exception {
		File log = new File(dir, "log.txt");
		for (String msg : new String[] { "first", "second" }) {
			// A new logger writes each message to the same file, so both texts surviving shows the
			// second run kept the first's log.
			SystemLogger logger = new SystemLogger(log, false);
			logger.write(msg);
			logger.close();
		}
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text.contains("first") && text.contains("second"), text);
	}
}
