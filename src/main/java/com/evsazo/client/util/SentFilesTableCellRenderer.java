/*
 * Renders the cells of the sent-files table. Columns 0 and 4 to 6 are right-aligned, column 1
 * shows a status icon and label, and column 2 shows the given icon. Column 3 shows a sign icon
 * when its value is "Oui", and columns 4 to 6 reformat timestamps for reading. Rows are striped,
 * and selected rows get the selection colours.
 */
package com.evsazo.client.util;

import com.evsazo.client.PostUploaderMain;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.parms.StatusManager;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SentFilesTableCellRenderer	extends DefaultTableCellRenderer 
{
	Icon icon = null;
	
	/**
	 * Loaded once per renderer from ClientParms.ICON_SIGN; it is shown in column 3 only.
	 */
	Icon iconSign = null;
	static public boolean DO_UNDERLINE = false; 

	public SentFilesTableCellRenderer(Icon icon) 
	{
		super();
		this.icon = icon;
		iconSign = PostUploaderMain.createImageIcon(ClientParms.ICON_SIGN);
	}

	public Component getTableCellRendererComponent(
			   JTable table,
			   Object value,
			   boolean isSelected,
			   boolean hasFocus,
			   int row,
			   int column)
	{
		// The component returned is this renderer, reused for every cell, so colour and icon are
		// reset here to keep one cell's look out of the next.
		Component c = super.getTableCellRendererComponent(table, value, isSelected,hasFocus,row,column);
		c.setForeground( Color.black );
		// Only the columns that set an icon below show one
		setIcon(null);
		
		if ( column == 0 || column == 4 || column == 5 || column == 6)
		{
			setHorizontalAlignment(JLabel.RIGHT);
		}

		
		if ( column == 1 )
		{
			// Column 1 must hold an Integer status code; StatusManager supplies both the icon and
			// the text for it.
			Integer valueInteger = (Integer)value;
			Icon statusIcon = StatusManager.getStatusIcon(valueInteger);
			String statusLabel = StatusManager.getStatusLabel(valueInteger);
			setForeground( ClientParms.URL_COLOR );  
			this.setText(statusLabel);
			this.setIcon(statusIcon);
		}


		
		if ( row %2 == 0 )
		{
			c.setBackground( ClientParms.LIGHT_BLUE );
		}
		else
		{
			c.setBackground( Color.white );
		}

		if ( column == 2 )
		{
			setForeground( ClientParms.URL_COLOR );  
			setIcon(icon);
			if ( DO_UNDERLINE )
			{
				String valueStr = (String)value;
				setText("<html><u>" + valueStr + "/<u></html>");
			}

		}
		
		if ( column == 3 )
		{
			setForeground( ClientParms.URL_COLOR );  
			String valueStr = (String)value;
			
			if ( valueStr.equals("Oui"))
				setIcon(iconSign);
			else
				setIcon(null);
			
			if ( DO_UNDERLINE )
			{
				setText("<html><u>" + valueStr + "/<u></html>");
			}

		}
		

		//DATE
		if ( column == 4 || column == 5 || column == 6)
		{   
			String date = (String)value;
			if ( date != null )
				date = date.trim();
			System.out.println("date: [" + date +"]");
			// Null, "null" and "-" are left as shown. Other text must be in Timestamp.valueOf's
			// yyyy-mm-dd hh:mm:ss form and is redisplayed as weekday, day/month/two-digit year and
			// hours:minutes. On a parse failure the trace is printed and the raw text stays.
			if ( date != null &&  !date.equalsIgnoreCase("null") && !date.equals("-") )
			{
				try 
				{
					Timestamp ts = Timestamp.valueOf(date);
					DateFormat dateFormat = new SimpleDateFormat("EEE dd/MM/yy HH':'mm");
					date = dateFormat.format( ts );
					setText( date );
				} 
				catch (Exception e) 
				{
	        		e.printStackTrace();
	        	}
				
			}
		}
		
		
	   // Selection is decided from the table's selected rows, not from isSelected.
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
		   return c;
	       
	   }
	   else
	   {
		   return c;
	   }
		
	}

	
}
