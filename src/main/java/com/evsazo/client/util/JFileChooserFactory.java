package com.evsazo.client.util;

import javax.swing.JFileChooser;

/**
 * The file chooser shared by the dialogs, so it opens again where it was last used.
 */
public class JFileChooserFactory {

	private static JFileChooser chooser = null;

	public static synchronized JFileChooser getInstance() {
		// Created on first use. Synchronized so that two threads never create two choosers.
		if (chooser == null) {
			chooser = new JFileChooser();
		}
		return chooser;
	}
}
