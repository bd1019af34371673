/*
 * Shows each list entry with the icon given at construction. A File entry shows only its name,
 * without the folder, and other values keep the default text.
 */
package com.evsazo.client.util;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders a list of PDF files: the file's name with the PDF icon.
 */
public class PdfFilesListCellRenderer extends DefaultListCellRenderer {

	private final Icon icon;

	public PdfFilesListCellRenderer(Icon icon) {
		this.icon = icon;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The superclass call sets the colours, the font and the default text first.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(icon);
		if (value instanceof File) {
			setText(((File) value).getName());
		}
		return this;
	}
}
