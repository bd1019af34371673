/*
 * Decides whether the default printer is one fixed printer name. On Windows the default is read
 * from the current user's registry Device value under the Windows NT key; on other systems the
 * fixed name itself is returned. getAllPrinter prints each print service that accepts an
 * auto-sensed input stream to standard output.
 */
package com.evsazo.client.util;

import com.selroto.utilx.http.Registry;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

import org.jdesktop.swingx.util.OS;

public class PrinterManager 
{

	private String getDefaultPrinter() throws Exception
	{
		if ( OS.isWindows() == true )
		{	
			Registry registry = new Registry();
			return registry.getCurrentUserKeyValue(
					"Software\\Microsoft\\Windows NT\\CurrentVersion\\Windows", "Device");
		}
		else
		{
			// Because this is the very name tested for below, isDefaultPrinterEvsaZo returns true
			// on every non-Windows system.
			return  "Simplify Post PDF Writer";
		}
	}

	public void setDefaultPrinter(String defaultPrinter) {
		
	}
	
	public void  getAllPrinter()
	{
		PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
		flavor.getMimeType();
		
		// get printers based on DocFlavor
		PrintService[] printService = PrintServiceLookup.lookupPrintServices(flavor, pras);

		//or get default printer
		PrintServiceLookup.lookupDefaultPrintService();
		for ( int i = 0; i < printService.length; i++ )
		{
			System.out.println( printService[i] );
		}
	}
	
	public boolean isDefaultPrinterEvsaZo()
	{
		String defaultPrinter = null;
		// A failed registry read is printed and leaves defaultPrinter null, so the method returns
		// false instead of throwing.
		try {
			defaultPrinter = getDefaultPrinter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ( defaultPrinter != null )
		{
			// The test uses contains, so extra text stored around the printer name in the value
			// still matches.
			if ( defaultPrinter.contains("Simplify Post PDF Writer"))
			{
				return true;
			}
		}
		return false;
	}
	

}
