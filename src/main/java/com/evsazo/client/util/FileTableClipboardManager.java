package com.evsazo.client.util;

import com.evsazo.commons.util.FileUtil;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Copy, paste and delete of the rows of a file table, as built by WordFileTableCreator or
 * PdfFileTableCreator: column 0 holds the file path as a String, and the model is a
 * DefaultTableModel (TableModelNonEditable).
 * <ul>
 * <li>Ctrl+C copies the files of the selected rows to the system clipboard, as a file list and as
 * text (the paths, one per line).</li>
 * <li>Ctrl+V appends a row for each file of a file list found in the system clipboard.</li>
 * <li>Delete removes the selected rows from the model and, after setRealDeleteOfFiles(true) and a
 * confirmation, also deletes their files on disk.</li>
 * </ul>
 * Row indexes are converted between view and model, so this also works on a sorted table.
 */
public class FileTableClipboardManager
{
	/** Platform line separator, between the copied paths. */
	private static final String CR_LF = System.getProperty("line.separator");

	/** Column name of the size in WordFileTableCreator's tables. */
	private static final String COLUMN_SIZE = "Taille";

	/** Column name of the last modification date in WordFileTableCreator's tables. */
	private static final String COLUMN_DATE = "Date";

	private Window owner = null;
	private JTable table = null;

	/** When true, Delete also deletes the files on disk. */
	private boolean realDeleteOfFiles = false;

	/**
	 * Binds Ctrl+C, Ctrl+V and Delete on the table. Ctrl+C and Ctrl+V replace the table's own copy
	 * and paste of cells.
	 * 
	 * @param owner the window the messages are shown over
	 * @param table the file table, whose model must be a DefaultTableModel
	 */
	public FileTableClipboardManager(Window owner, JTable table)
	{
		// The casts in addRows, copy and delete rely on this check.
		if (!(table.getModel() instanceof DefaultTableModel))
		{
			throw new IllegalArgumentException("The table model must be a DefaultTableModel: " + table.getModel());
		}

		this.owner = owner;
		this.table = table;

		// This map fires when the table or any of its descendants, such as a cell editor, has the
		// focus.
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "FileTableClipboardManager.copy", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}
		});

		bind(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), "FileTableClipboardManager.paste", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				paste();
			}
		});

		bind(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "FileTableClipboardManager.delete", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				delete();
			}
		});
	}

	/**
	 * @param realDeleteOfFiles true to also delete the files on disk when their rows are deleted
	 *                          with the Delete key (after a confirmation), false to only remove the
	 *                          rows (the default)
	 */
	public void setRealDeleteOfFiles(boolean realDeleteOfFiles)
	{
		this.realDeleteOfFiles = realDeleteOfFiles;
	}

	/**
	 * Appends one row per file to the table's model, as addRows does.
	 * 
	 * @param files the files to add
	 */
	public void add(File[] files)
	{
		addRows(table, files);
	}

	/**
	 * Appends one row per file to the model of a file table: the path (a String) in column 0, and
	 * in the other columns the values WordFileTableCreator puts for a file when the column is one
	 * of its own ("Taille": the size, "Date": the last modification date), an empty string
	 * otherwise. Only existing regular files are added: a directory or a missing file is skipped.
	 * Also used by TableTransferHandler for the files dropped on a table.
	 * 
	 * @param table a table whose model is a DefaultTableModel
	 * @param files the files to add
	 */
	static void addRows(JTable table, File[] files)
	{
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		int columnCount = tableModel.getColumnCount();

		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			// Null entries, directories and missing paths are skipped silently, so a paste of
			// folders adds nothing.
			if (file == null || !file.isFile())
			{
				continue;
			}

			Object[] row = new Object[columnCount];
			// Copy and delete rebuild the File from this string, so column 0 must stay a path.
			row[0] = file.toString();
			for (int column = 1; column < columnCount; column++)
			{
				String columnName = tableModel.getColumnName(column);
				if (COLUMN_SIZE.equals(columnName))
				{
					row[column] = FileUtil.getCleanFileLengthInKo(file);
				}
				else if (COLUMN_DATE.equals(columnName))
				{
					row[column] = FileUtil.getCleanLastModifed(file);
				}
				else
				{
					// Other columns get an empty string rather than null.
					row[column] = "";
				}
			}
			tableModel.addRow(row);
		}
	}

	private void bind(KeyStroke keyStroke, String actionKey, AbstractAction action)
	{
		// The table's own input map takes precedence over the look and feel's bindings in its
		// parent map. That is how Ctrl+C and Ctrl+V replace the cell copy and paste.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, actionKey);
		table.getActionMap().put(actionKey, action);
	}

	/**
	 * @return the model indexes of the selected rows, in ascending order
	 */
	private int[] getSelectedModelRows()
	{
		int[] viewRows = table.getSelectedRows();
		int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++)
		{
			// View and model indexes differ once the table is sorted or filtered.
			modelRows[i] = table.convertRowIndexToModel(viewRows[i]);
		}
		// Ascending order lets delete remove rows from the end, and copy follows model order.
		Arrays.sort(modelRows);
		return modelRows;
	}

	/**
	 * Copies the files of the selected rows, in model order. Nothing is copied when no row is
	 * selected.
	 */
	private void copy()
	{
		int[] modelRows = getSelectedModelRows();
		if (modelRows.length == 0)
		{
			return;
		}

		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < modelRows.length; i++)
		{
			files.add(new File(tableModel.getValueAt(modelRows[i], 0).toString()));
		}

		FileListSelection selection = new FileListSelection(files);
		try
		{
			// The system clipboard throws IllegalStateException while another application holds
			// it. A null owner means no notice when the contents are replaced.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		}
		catch (IllegalStateException e)
		{
			JOptionPane.showMessageDialog(owner, "Impossible de copier les fichiers dans le presse papier.\n(" + e.toString() + ")");
		}
	}

	/**
	 * Adds the files of the clipboard's file list. When the clipboard holds no file list, this
	 * only gives the look and feel's error feedback (a beep).
	 */
	private void paste()
	{
		try
		{
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Text or other contents only beep; nothing is parsed as paths.
			if (!clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor))
			{
				UIManager.getLookAndFeel().provideErrorFeedback(table);
				return;
			}

			List<?> list = (List<?>) clipboard.getData(DataFlavor.javaFileListFlavor);
			File[] files = new File[list.size()];
			for (int i = 0; i < files.length; i++)
			{
				// The javaFileListFlavor data is a List of File.
				files[i] = (File) list.get(i);
			}
			add(files);
		}
		catch (IllegalStateException | UnsupportedFlavorException | IOException e)
		{
			JOptionPane.showMessageDialog(owner, "Impossible de coller les fichiers du presse papier.\n(" + e.toString() + ")");
		}
	}

	/**
	 * Removes the selected rows. With real deletion on, the user confirms first ("Non" leaves
	 * rows and files as they are), then each file is deleted before its row is removed; the files
	 * that could not be deleted are listed afterwards, their rows being removed all the same.
	 */
	private void delete()
	{
		int[] modelRows = getSelectedModelRows();
		if (modelRows.length == 0)
		{
			return;
		}

		if (realDeleteOfFiles)
		{
			int response = JOptionPane.showConfirmDialog(owner,
					"Voulez-vous vraiment supprimer définitivement du disque le(s) " + modelRows.length + " fichier(s) sélectionné(s) ?",
					"Suppression de fichiers", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Closing the dialog counts as No as well.
			if (response != JOptionPane.YES_OPTION)
			{
				return;
			}
		}

		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		StringBuilder notDeleted = new StringBuilder();

		// From the last row to the first, so the indexes still to remove stay valid
		for (int i = modelRows.length - 1; i >= 0; i--)
		{
			int modelRow = modelRows[i];
			if (realDeleteOfFiles)
			{
				File file = new File(tableModel.getValueAt(modelRow, 0).toString());
				// A file already gone from disk is not reported. Its row is removed like the
				// others.
				if (file.exists() && !file.delete())
				{
					notDeleted.append(CR_LF);
					notDeleted.append(file.toString());
				}
			}
			// The row goes even when its file could not be deleted.
			tableModel.removeRow(modelRow);
		}

		if (notDeleted.length() > 0)
		{
			JOptionPane.showMessageDialog(owner, "Impossible de supprimer le(s) fichier(s) :" + notDeleted.toString());
		}
	}

	/**
	 * Files on the clipboard, as a file list and as text: the paths separated by the platform line
	 * separator.
	 */
	private static class FileListSelection implements Transferable
	{
		private static final DataFlavor[] FLAVORS = { DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor };

		private List<File> files = null;

		public FileListSelection(List<File> files)
		{
			this.files = files;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			// A clone, so a caller cannot alter the shared array.
			return FLAVORS.clone();
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			for (int i = 0; i < FLAVORS.length; i++)
			{
				if (FLAVORS[i].equals(flavor))
				{
					return true;
				}
			}
			return false;
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
		{
			if (DataFlavor.javaFileListFlavor.equals(flavor))
			{
				// A copy, so a receiver changing the list does not change this selection.
				return new ArrayList<File>(files);
			}
			if (DataFlavor.stringFlavor.equals(flavor))
			{
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < files.size(); i++)
				{
					if (i > 0)
					{
						// The separator only goes between paths, with none after the last.
						text.append(CR_LF);
					}
					text.append(files.get(i).toString());
				}
				return text.toString();
			}
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
