package com.evsazo.client.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

/**
 * Drag and drop on a file table whose model is a DefaultTableModel (TableModelNonEditable), as
 * built by WordFileTableCreator or PdfFileTableCreator. Install it with
 * table.setDragEnabled(true) and table.setTransferHandler(...).
 * <p>
 * Rows dragged inside the table are moved within the model ("drag and drop interne"): dropped on
 * a row below them they go right after it, on a row above them right before it, below the last
 * row they go to the end. A single row thus ends at the index of the row it was dropped on. The
 * move is made in the model order, which is the order the dialogs send the files in; on a table
 * sorted by a column the view keeps its sorting. Rows cannot be dragged to another component.
 * <p>
 * The constructor's argument tells whether the table also accepts files dragged from outside
 * (for example from the file manager): they are appended as rows as
 * FileTableClipboardManager.add(File[]) does. The files are always copied, never moved, so
 * the file manager keeps them. All callers pass true; their comment "DRAG AND DROP INTERNE !"
 * names the row moving, which every instance does whatever the argument.
 */
public class TableTransferHandler extends TransferHandler
{
	/** Flavor of the dragged rows: their model indexes, in ascending order. Same JVM only. */
	private static final DataFlavor ROWS_FLAVOR = createRowsFlavor();

	/** True to also accept files dropped from outside. */
	private boolean acceptExternalFiles = false;

	/** The table rows are being dragged from, null when no drag is under way. */
	private JTable dragSourceTable = null;

	/**
	 * @param acceptExternalFiles true to also accept files dropped from outside the table, false
	 *                            to only move rows inside the table
	 */
	public TableTransferHandler(boolean acceptExternalFiles)
	{
		// All callers pass true; rows are moved within the table whatever the value.
		this.acceptExternalFiles = acceptExternalFiles;
	}

	private static DataFlavor createRowsFlavor()
	{
		try
		{
			// The rows travel as an object reference inside this JVM, so only a table in the same
			// JVM can receive them. The class given must be the ArrayList that RowsTransferable
			// returns.
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.ArrayList");
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Rows can only be moved.
	 */
	@Override
	public int getSourceActions(JComponent c)
	{
		// Only MOVE is offered, so a target that accepts nothing but COPY refuses the dragged
		// rows.
		return MOVE;
	}

	/**
	 * @return the model indexes of the selected rows, or null (no drag) when no row is selected or
	 *         the table is not a file table
	 */
	@Override
	protected Transferable createTransferable(JComponent c)
	{
		if (!(c instanceof JTable))
		{
			return null;
		}
		JTable table = (JTable) c;
		if (!(table.getModel() instanceof DefaultTableModel))
		{
			return null;
		}

		// Selected rows are view indexes. On a sorted table their model indexes can come in any
		// order, so they are converted and then sorted.
		int[] viewRows = table.getSelectedRows();
		if (viewRows.length == 0)
		{
			return null;
		}
		int[] modelRows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++)
		{
			modelRows[i] = table.convertRowIndexToModel(viewRows[i]);
		}
		// moveRows relies on ascending order for binarySearch and for the bound check on the last
		// index.
		Arrays.sort(modelRows);

		ArrayList<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < modelRows.length; i++)
		{
			rows.add(modelRows[i]);
		}

		// Remembered so that canImport accepts rows only on the table they were dragged from.
		// exportDone clears it.
		dragSourceTable = table;
		return new RowsTransferable(rows);
	}

	/**
	 * The rows are moved when they are dropped, in importData, so nothing is left to do here.
	 */
	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		dragSourceTable = null;
	}

	/**
	 * Accepts rows dropped on the table they come from, and, when external files are accepted,
	 * file lists (dropped or pasted) that can be copied.
	 */
	@Override
	public boolean canImport(TransferSupport support)
	{
		if (!(support.getComponent() instanceof JTable))
		{
			return false;
		}
		JTable table = (JTable) support.getComponent();
		if (!(table.getModel() instanceof DefaultTableModel))
		{
			return false;
		}

		if (support.isDataFlavorSupported(ROWS_FLAVOR))
		{
			// A paste carries no drop location, so rows are refused unless they are dropped on
			// their own source table.
			return support.isDrop() && table == dragSourceTable;
		}

		if (acceptExternalFiles && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			if (support.isDrop())
			{
				// Copy, never move: a move would have the file manager delete the files
				if ((support.getSourceDropActions() & COPY) == 0)
				{
					return false;
				}
				// Forces the copy even when the user's gesture asked for a move.
				support.setDropAction(COPY);
			}
			// A paste of files is accepted without checking the action, since a paste never
			// deletes anything.
			return true;
		}

		return false;
	}

	@Override
	public boolean importData(TransferSupport support)
	{
		// Repeats the checks, so a call that did not go through canImport is refused too.
		if (!canImport(support))
		{
			return false;
		}
		JTable table = (JTable) support.getComponent();

		try
		{
			Transferable transferable = support.getTransferable();
			if (support.isDataFlavorSupported(ROWS_FLAVOR))
			{
				List<?> rows = (List<?>) transferable.getTransferData(ROWS_FLAVOR);
				int[] modelRows = new int[rows.size()];
				for (int i = 0; i < modelRows.length; i++)
				{
					modelRows[i] = ((Integer) rows.get(i)).intValue();
				}
				// Only drops get this far with rows, so the drop location is a
				// JTable.DropLocation.
				return moveRows(table, modelRows, (JTable.DropLocation) support.getDropLocation());
			}

			List<?> list = (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			File[] files = new File[list.size()];
			for (int i = 0; i < files.length; i++)
			{
				files[i] = (File) list.get(i);
			}
			FileTableClipboardManager.addRows(table, files);
			return true;
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Moves the rows to the drop location and selects them at their new place.
	 * 
	 * @param modelRows    the model indexes of the rows, in ascending order
	 * @param dropLocation where the rows were dropped
	 * @return false when the rows are no longer all in the model (the table changed during the
	 *         drag)
	 */
	private boolean moveRows(JTable table, int[] modelRows, JTable.DropLocation dropLocation)
	{
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		int rowCount = tableModel.getRowCount();
		// The last index is the largest, so rows removed during the drag put it out of range.
		if (modelRows.length == 0 || modelRows[modelRows.length - 1] >= rowCount)
		{
			return false;
		}

		// The gap (0 to rowCount) of the original model the rows go to
		int gap;
		int viewRow = dropLocation.getRow();
		// A drop below the last row, or outside every row, gives -1 or the row count. Both mean
		// the end of the model.
		if (viewRow < 0 || viewRow >= table.getRowCount())
		{
			gap = rowCount;
		}
		else
		{
			int targetRow = table.convertRowIndexToModel(viewRow);
			if (dropLocation.isInsertRow())
			{
				// In insert mode the rows go just before the target row, in model order.
				gap = targetRow;
			}
			else
			{
				if (Arrays.binarySearch(modelRows, targetRow) >= 0)
				{
					// Dropped on one of the dragged rows: nothing moves
					return true;
				}
				// Below the dragged rows: after the target; above them: before it
				gap = (targetRow > modelRows[0]) ? targetRow + 1 : targetRow;
			}
		}

		// Keep the dragged rows, then remove them from the last to the first
		List<Vector<Object>> movedRows = new ArrayList<Vector<Object>>();
		Vector<?> dataVector = tableModel.getDataVector();
		int removedBeforeGap = 0;
		for (int i = 0; i < modelRows.length; i++)
		{
			// Each row vector is copied before removeRow takes it out of the model.
			movedRows.add(new Vector<Object>((Vector<?>) dataVector.get(modelRows[i])));
			if (modelRows[i] < gap)
			{
				removedBeforeGap++;
			}
		}
		// Removing from the highest index down keeps the lower indexes valid.
		for (int i = modelRows.length - 1; i >= 0; i--)
		{
			tableModel.removeRow(modelRows[i]);
		}

		// Rows 2 and 3 dropped on row 6: gap 7, two rows removed before it, insertAt 5. They end
		// at 5 and 6. Dropped on row 0: gap 0, insertAt 0.
		int insertAt = gap - removedBeforeGap;
		for (int i = 0; i < movedRows.size(); i++)
		{
			// Inserted in ascending order, so the moved rows keep their relative order.
			tableModel.insertRow(insertAt + i, movedRows.get(i));
		}

		table.clearSelection();
		for (int i = 0; i < movedRows.size(); i++)
		{
			// A row hidden by a filter converts to -1 and is left unselected.
			int newViewRow = table.convertRowIndexToView(insertAt + i);
			if (newViewRow >= 0)
			{
				table.addRowSelectionInterval(newViewRow, newViewRow);
			}
		}
		return true;
	}

	/**
	 * The dragged rows: their model indexes.
	 */
	private static class RowsTransferable implements Transferable
	{
		private ArrayList<Integer> rows = null;

		public RowsTransferable(ArrayList<Integer> rows)
		{
			this.rows = rows;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return new DataFlavor[] { ROWS_FLAVOR };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return ROWS_FLAVOR.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
		{
			if (!ROWS_FLAVOR.equals(flavor))
			{
				throw new UnsupportedFlavorException(flavor);
			}
			return rows;
		}
	}
}
