package com.evsazo.client.util;

import java.io.File;

/**
 * Files written by other programs, such as the PDF printer.
 */
public class FileCreationUtil {

	private static final long POLL_MILLIS = 500;

	/**
	 * Returns once the file exists and its size has stopped growing between two looks.
	 */
	public static void waitForCreationEnd(File file) throws InterruptedException {
		// Length starts at -1, so there is always at least one sleep. The loop exits only when the
		// file exists, is not empty, and is as long as it was one poll earlier. For example, sizes
		// 0, 1200 and 1200 return 500 ms after the second 1200. An empty file keeps it waiting.
		long length = -1;
		while (!file.exists() || file.length() == 0 || file.length() != length) {
			length = file.exists() ? file.length() : -1;
			Thread.sleep(POLL_MILLIS);
		}
	}

	/**
	 * @return a file of the folder that does not exist yet, named after the given name with an
	 *         index: fusion_doc.pdf gives fusion_doc_1.pdf, then fusion_doc_2.pdf...
	 */
	public static File createIndicedFile(String name, String dir) {
		int dot = name.lastIndexOf('.');
		// Only the last dot counts: a.b.pdf gives a.b_1.pdf, and a name without a dot gives
		// name_1.
		String base = dot == -1 ? name : name.substring(0, dot);
		String extension = dot == -1 ? "" : name.substring(dot);
		File file;
		int i = 1;
		do {
			file = new File(dir, base + "_" + i++ + extension);
		} while (file.exists());
		return file;
	}
}
