/*
 * A DefaultTableModel whose constructors pass straight through and whose cells can never be edited
 * from a JTable. Code can still change values with setValueAt.
 */
package com.evsazo.client.util;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableModelNonEditable extends DefaultTableModel
{
	public TableModelNonEditable()
	{
		super();
	}
	public TableModelNonEditable(int rowCount, int columnCount)
	{
		super( rowCount, columnCount );
	}
	public TableModelNonEditable(Vector columnNames, int rowCount) 
	{
		super(columnNames, rowCount);
	}
	public TableModelNonEditable(Object[] columnNames, int rowCount) 
	{
		super(columnNames, rowCount);
	}
	public TableModelNonEditable(Vector data, Vector columnNames) 
	{
		super(data, columnNames);
	}
	public TableModelNonEditable(Object[][] data, Object[] columnNames) 
	{
		super(data, columnNames);
	}
    /**
     * Returns false for every row and column, so the table never opens a cell editor.
     */
    public boolean isCellEditable(int row, int column) 
    {
    	return false;
    }
	
}
