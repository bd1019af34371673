package com.evsazo.commons.util;

import java.io.File;

import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDPage;
import org.pdfbox.pdmodel.edit.PDPageContentStream;
import org.pdfbox.pdmodel.font.PDType1Font;

/**
 * PDFs made by the tests.
 */
public class TestPdf {

	/** Writes a PDF of the given pages, each page a list of text lines from the top. */
	public static File write(File file, String[]... pages) throws Exception {
		PDDocument document = new PDDocument();
		for (String[] lines : pages) {
			PDPage page = new PDPage();
			document.addPage(page);
			PDPageContentStream content = new PDPageContentStream(document, page);
			float y = 750;
			for (String line : lines) {
				content.beginText();
				content.setFont(PDType1Font.HELVETICA, 12);
				content.moveTextPositionByAmount(72, y);
				content.drawString(line);
				content.endText();
				y -= 20;
			}
			content.close();
		}
		document.save(file.toString());
		document.close();
		return file;
	}

	/**
	 * Writes a letter of the given pages: the sender's three lines, then the recipient's address,
	 * then the text; the next pages hold text only.
	 */
	public static File letter(File file, int pages, String... address) throws Exception {
		String[][] content = new String[pages][];
		String[] first = new String[address.length + 5];
		first[0] = "Cabinet Martin";
		first[1] = "3 place du Marche";
		first[2] = "69002 LYON";
		System.arraycopy(address, 0, first, 3, address.length);
		first[address.length + 3] = "Objet : votre dossier";
		first[address.length + 4] = "Madame, Monsieur,";
		content[0] = first;
		for (int i = 1; i < pages; i++) {
			content[i] = new String[] { "Page " + (i + 1) };
		}
		return write(file, content);
	}
}
