package com.evsazo.client.util;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Icons of the file types, from the look and feel.
 */
public class IconManager {

	public static Icon getPdfIcon() {
		// Both return the look and feel's generic file icon, or null when it has none.
		return UIManager.getIcon("FileView.fileIcon");
	}

	public static Icon getWordIcon() {
		return UIManager.getIcon("FileView.fileIcon");
	}
}
