package com.evsazo.client.util;

import com.evsazo.client.parms.ClientParms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdesktop.swingx.util.OS;

/**
 * Silent printing of Word documents through Microsoft Word on Windows, to the Simplify Post PDF
 * Writer printer (Word is driven by a VBScript run with cscript). Where Word is not installed
 * it says so: isMsWordInstalled and isMsWordSilentelyPrintable answer false, and printSilent
 * throws.
 */
public class MsWordManager {

	private static final String[] WORD_EXTENSIONS = { ".doc", ".docx", ".rtf" };

	/**
	 * @return true when Microsoft Word is registered on this Windows host
	 */
	public boolean isMsWordInstalled() {
		if (!OS.isWindows()) {
			return false;
		}
		try {
			// reg exits with 0 only when the key exists.
			Process process = new ProcessBuilder("reg", "query", "HKEY_CLASSES_ROOT\\Word.Application").start();
			return process.waitFor() == 0;
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			// Restore the interrupt flag so the caller's thread still sees it.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * @return true when the file is a Word document and Word is installed
	 */
	public boolean isMsWordSilentelyPrintable(File file) {
		// Lower case, so .DOCX matches as well.
		String name = file.getName().toLowerCase();
		for (String extension : WORD_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return isMsWordInstalled();
			}
		}
		return false;
	}

	/**
	 * Prints the document with Word on the PDF Writer printer, hidden unless the WORD_PRINT_VISIBLE
	 * preference is set, and returns when Word has done.
	 */
	public void printSilent(File file) throws IOException, InterruptedException {
		if (!isMsWordInstalled()) {
			throw new IOException("Microsoft Word n'est pas installé : impossible d'imprimer " + file);
		}
		boolean visible = UserPreferencesManager.getBooleanPreference("WORD_PRINT_VISIBLE");
		// Open takes False (no conversion prompt) and True (read-only). PrintOut False waits for
		// printing to end before Close. Close False does not save. Doubled quotes escape a quote
		// inside a VBScript string.
		String script = "Set word = CreateObject(\"Word.Application\")\r\n"
				+ "word.Visible = " + (visible ? "True" : "False") + "\r\n"
				+ "word.ActivePrinter = \"" + ClientParms.SIMPLIFY_POST_PDF_WRITER + "\"\r\n"
				+ "Set doc = word.Documents.Open(\"" + file.getAbsolutePath().replace("\"", "\"\"") + "\", False, True)\r\n"
				+ "doc.PrintOut False\r\n"
				+ "doc.Close False\r\n"
				+ "word.Quit\r\n";
		File vbs = File.createTempFile("print_word", ".vbs");
		try {
			// Characters outside ISO-8859-1, in the path for instance, are written as '?'.
			Files.write(vbs.toPath(), script.getBytes(StandardCharsets.ISO_8859_1));
			Process process = new ProcessBuilder("cscript", "//nologo", vbs.getAbsolutePath()).inheritIO().start();
			// A script error in cscript gives a non-zero exit code.
			if (process.waitFor() != 0) {
				throw new IOException("Impression par Microsoft Word impossible : " + file);
			}
		} finally {
			// The script is deleted whether or not printing succeeded.
			vbs.delete();
		}
	}
}
