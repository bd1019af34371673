package com.evsazo.client.util;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the files table (path, size, date): the first column shows the file's name with the
 * file icon.
 */
public class WordFilesTableCellRenderer extends DefaultTableCellRenderer {

	private final Icon icon;

	public WordFilesTableCellRenderer(Icon icon) {
		this.icon = icon;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// One component renders every cell, so the else branch must clear the icon and tooltip set
		// for column 0.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (column == 0 && value != null) {
			setIcon(icon);
			// Only the name is shown. The full path goes in the tooltip.
			setText(new File(value.toString()).getName());
			setToolTipText(value.toString());
		} else {
			setIcon(null);
			setToolTipText(null);
		}
		return this;
	}
}
