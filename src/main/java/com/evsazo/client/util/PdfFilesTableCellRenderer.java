/*
 * Renders the cells of a PDF file table. Rows are striped, column 0 shows the given icon and the
 * bare file name, and columns 2 and 3 colour their text by content. Selected rows are highlighted
 * from the table's own selection, and each row's height grows to fit its tallest cell.
 */
package com.evsazo.client.util;

import com.evsazo.client.parms.ClientParms;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PdfFilesTableCellRenderer	extends DefaultTableCellRenderer 
{
	Icon icon = null;
	
	/**
	 * Static, so setting it affects every instance; when true, column 2 text is wrapped in
	 * underline HTML.
	 */
	static public boolean DO_UNDERLINE = false; 
	
	public PdfFilesTableCellRenderer(Icon icon) 
	{
		super();
		this.icon = icon;
	}
 
   public Component getTableCellRendererComponent(
		   JTable table,
		   Object value,
		   boolean isSelected,
		   boolean hasFocus,
		   int row,
		   int column)
		   {
		   
			   // The component returned is this renderer itself, reused for every cell. Its colour
			   // and icon are therefore reset on each call so one cell's look does not carry into
			   // the next.
			   Component c = super.getTableCellRendererComponent(table, value, isSelected,hasFocus,row,column);
		   c.setForeground( Color.black );
			   // Only column 0 shows the icon
			   setIcon(null);
			   if ( row %2 == 0 )
			   {
				   c.setBackground( ClientParms.LIGHT_BLUE );
			   }
			   else
			   {
				   c.setBackground( Color.white );
			   }
			 if ( column == 0 )
			   {
				   if ( icon !=  null )
					   setIcon(icon);
			   }

			 if ( column == 0 )
			 {
				 setForeground( ClientParms.URL_COLOR );  
				 // Column 0 holds a full path string; only its last name part is displayed.
				 File file = new File((String)value);
				 if ( file != null)
				 {
					 setText(file.getName());
				 }
			 }
			 if ( column == 2 )
			 {
				 setForeground( ClientParms.URL_COLOR );  
				 String text = (String)value;
				 // Any status other than OK, compared case-insensitively, is shown in red.
				 if ( ! text.equalsIgnoreCase("OK") )
				 {    
					setForeground( Color.RED );  
				 }
				 if ( DO_UNDERLINE ) 
				 setText("<html><u>" + text + "/<u></html>");
			 }
				 
			 if ( column == 1 || column == 3 )
			 {
				 String text = (String)value;
				 if ( column == 3 )
				 {
					 if ( text != null && text.length() > 0 )
						 setForeground( Color.RED );  
				 }
				 setText("<html>" + text + "</html");
			 }
		
	   // Selection is read from table.getSelectedRows rather than isSelected; a selected row gets
	   // the selection background with white text.
	   int[] selRows = table.getSelectedRows();
	   if (selRows.length != 0)
	   {
		   for ( int i = 0; i < selRows.length; i++ )
		   {
			   if ( row  ==  selRows[i])
			   {
				   c.setBackground(table.getSelectionBackground());
				   c.setForeground(Color.white);
			   }
		   }
	   }
	   
	   //--------------------------------------------------------------
	   //				CHANGE ROW HEIGHT
	   //--------------------------------------------------------------
	   
	   int height = c.getPreferredSize().height;
	   // Rows only ever grow here, so a row stays tall after its content becomes shorter.
	   if (height > table.getRowHeight(row))
		   table.setRowHeight(row, height);	   
	   return c;
	   
	   
	   }
	
	
}
