/*
 * Sets each column's preferred width from its widest rendered header or cell, so the table's rows
 * must already be filled when this runs.
 */
package com.evsazo.client.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table helpers.
 */
public class JTableUtil {

	/**
	 * Sizes each column to the widest of its header and cells, times the factor.
	 */
	public static void calcColumnWidths(JTable table, double factor) {
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = table.getColumnModel().getColumn(col);
			TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
					: table.getTableHeader().getDefaultRenderer();
			// The row index -1 marks the header cell for the renderer.
			int width = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col)
					.getPreferredSize().width;
			for (int row = 0; row < table.getRowCount(); row++) {
				Component cell = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
				width = Math.max(width, cell.getPreferredSize().width);
			}
			// Example: widest content 100 px, factor 1.0 and intercell spacing 1 give 100 + 1 + 4
			// = 105. The factor scales only the content width.
			column.setPreferredWidth((int) (width * factor) + table.getIntercellSpacing().width + 4);
		}
	}
}
