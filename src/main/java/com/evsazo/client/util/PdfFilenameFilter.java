/*
 * Accepts file names ending in ".pdf" for java.io listings such as File.list; the directory
 * argument is not consulted.
 */
package com.evsazo.client.util;

import java.io.File;
import java.io.FilenameFilter;

public class PdfFilenameFilter implements FilenameFilter
{
	public static final String[] PDF_EXTENSION =
		new String[]{
			".pdf",
	};
	public boolean accept(File dir, String name) 
	 {
		    return isPdfExtension(name);
	 }
	
	 public static boolean isPdfExtension(String name)
	 {
		 if ( name == null )
		 {
			 throw new IllegalArgumentException("Filename is null!");
		 }
		 
		for ( int i = 0; i < PDF_EXTENSION.length; i++ )
		{
			// The match is case-sensitive, so "scan.PDF" does not pass.
			if ( name.endsWith(PDF_EXTENSION[i] ))
			{
				return true;
			}
		}
		
		return false;
	 }	
	
}
