/*
 * A java.io.FileFilter that accepts regular files whose lowercased name ends with a given suffix;
 * the suffix must contain a dot and is stored lowercased, so matching ignores case.
 */
package com.evsazo.commons.util;

import java.io.File;
import java.io.FileFilter;

public class BasicFileFilter implements FileFilter {
	private String extension;

	public BasicFileFilter(String extension) {
		if (extension == null) {
			throw new IllegalArgumentException("extension can not be null!");
		}
		if (extension.contains(".") == false) {
			throw new IllegalArgumentException("extension must contains with a point!");
		}
		extension = extension.toLowerCase(); // all method convert it in lowercase
		this.extension = extension;
	}

	/**
	 * Directories are rejected even when their name matches; with ".pdf", Report.PDF passes but a
	 * folder named x.pdf does not.
	 */
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return false;
		} else {
			String file = f.getName().toLowerCase();
			if (file.endsWith(extension)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public String getDescription() {
		return this.extension;
	}
}
