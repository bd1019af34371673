/*
 * File chooser filter for word-processing, PDF and text documents. getDescription lists the same
 * array of extensions, so adding one there updates both matching and the label.
 */
package com.evsazo.client.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class WordLikeFileFilter extends FileFilter 
{
	public static final String[] WORD_LIKE_EXTENSIONS =
		new String[]{
			".doc",
			".docx",
			".odt",
			".pdf",
			".rtf",
			".txt",
			".wri"
	};
	
	public boolean accept(File f) {
        // Directories pass so the user can still browse into folders.
        if (f.isDirectory()) 
        {
            return true;
        }

        
        if ( WordLikeFileFilter.isWordLikeExtension( f ) )
        {
            return true;
        }
        return false;
    }
	
	public String getDescription() 
	{
		String extensions = "";
		for ( int i = 0; i  < WordLikeFileFilter.WORD_LIKE_EXTENSIONS.length; i++ )
		{
			extensions += "*" + WordLikeFileFilter.WORD_LIKE_EXTENSIONS[i];
			// The separator is skipped after the last entry, giving "*.doc, *.docx, ..., *.wri".
			if (  i !=  WordLikeFileFilter.WORD_LIKE_EXTENSIONS.length - 1 )
				extensions += ", ";
		}
        return "Word / Open Office / PDF: (" + extensions + ")" ; 

    }
	
	 public static boolean isWordLikeExtension( File file )
	 {
 		 if ( file == null )
 		 {
 			throw new IllegalArgumentException("File is null!");
 		 }
 		 
 		 String fileName = file.getName();
 		 // The name is lower-cased before matching, so "Report.DOCX" is accepted; the array
 		 // entries must stay lower case.
 		 fileName = fileName.toLowerCase();
 		 
 		for ( int i = 0; i < WORD_LIKE_EXTENSIONS.length; i++ )
 		{
 			if ( fileName.endsWith( WORD_LIKE_EXTENSIONS[i] ))
 			{
 				return true;
 			}
 		}
 		
 		return false;
	 }	
	
	 
}
