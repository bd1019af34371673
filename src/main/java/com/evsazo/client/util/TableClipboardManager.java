package com.evsazo.client.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 * Ctrl+C on a table copies its selected rows, or all its rows when none is selected, to the
 * system clipboard. Each row gives one line: the model's cells in column order separated by a
 * tab, ended by the platform line separator, as the "Copier dans le presse papier" button of
 * SystemInfo does. An empty cell is copied as an empty string.
 * <p>
 * The rows are copied in the order they are shown, which is the model order unless the table is
 * sorted.
 */
public class TableClipboardManager
{
	/** Platform line separator, ending each copied line. */
	private static final String CR_LF = System.getProperty("line.separator");

	/** Key of the copy action in the table's action map. */
	private static final String ACTION_KEY = "TableClipboardManager.copy";

	private JTable table = null;

	/**
	 * Binds Ctrl+C on the table, in place of the table's own copy of the selected cells.
	 * 
	 * @param table the table to copy from
	 */
	public TableClipboardManager(JTable table)
	{
		this.table = table;

		KeyStroke ctrlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ctrlC, ACTION_KEY);
		table.getActionMap().put(ACTION_KEY, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copyToClipboard();
			}
		});
	}

	/**
	 * Builds the tab-separated lines and puts them on the system clipboard.
	 */
	private void copyToClipboard()
	{
		int[] viewRows = table.getSelectedRows();
		if (viewRows.length == 0)
		{
			// With no selection, all view rows are copied, so rows hidden by a filter are left
			// out.
			viewRows = new int[table.getRowCount()];
			for (int i = 0; i < viewRows.length; i++)
			{
				viewRows[i] = i;
			}
		}

		TableModel tableModel = table.getModel();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < viewRows.length; i++)
		{
			// The view row is converted because a sorted or filtered view has indexes that differ
			// from the model's.
			int modelRow = table.convertRowIndexToModel(viewRows[i]);
			// All model columns are copied, in model order, even hidden or reordered ones.
			for (int column = 0; column < tableModel.getColumnCount(); column++)
			{
				if (column > 0)
				{
					text.append("\t");
				}
				Object value = tableModel.getValueAt(modelRow, column);
				if (value != null)
				{
					text.append(value.toString());
				}
			}
			// The separator ends every line, the last one included.
			text.append(CR_LF);
		}

		StringSelection selection = new StringSelection(text.toString());
		// The selection is its own owner, so losing the clipboard needs no handling.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
