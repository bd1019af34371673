/*
 * Does one progress poll of a FileFormaterEngine per construction, so repeated polling takes one
 * new instance per tick of the Timer it stops. It copies the engine's note and progress into the
 * ProgressMonitor. Once progress reaches the maximum or the user cancels, it stops the timer,
 * closes the monitor, interrupts the engine and hides the window. It then picks one outcome:
 * recorded failures are shown in a status display, a clean RC_OK opens the second step of the
 * grouped-send dialog, and otherwise the window is shown again, with a notice if the user
 * cancelled.
 */
package com.evsazo.client.engines;

import com.evsazo.client.DialogSendGroupedFilesStep1;
import com.evsazo.client.DialogSendGroupedFilesStep2;
import com.evsazo.client.PostSendStatusDisplayer;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class FileFormaterEngineListener 
{
	public static final String CR_LF = System.getProperty("line.separator");

	/**
	 * Listener
	 * 
	 * @param fileFormaterEngine
	 * @param fileFormaterEngineMonitor
	 * @param progressDialog
	 * @param window
	 */
	public FileFormaterEngineListener(	
										final FileFormaterEngine	fileFormaterEngine,
										Timer 						fileFormaterEngineMonitor, 
										ProgressMonitor 			progressDialog, 
										Window 						window
	)
	{
		// Block the window while formatting
		if (window != null)
		{
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			window.setAlwaysOnTop(false);
			window.setEnabled(false);
		}
		
        int    current 		 			= fileFormaterEngine.getCurrent();
        String note    		 			= fileFormaterEngine.getNote();
        
        int returnCode = fileFormaterEngine.getReturnCode();
        
        // These are the engine's own lists, read live, and their indexes line up, one failure per
        // index.
        List<File> filesNotFormated 	= fileFormaterEngine.getFilesNotFormated();
        List<String> errorMessages 	= fileFormaterEngine.getErrorMessages();
        List<Exception> exceptions 		= fileFormaterEngine.getExceptions();
        
        progressDialog.setNote(note);
        progressDialog.setProgress(current);

        boolean isTaskCanceled = false;
        if (progressDialog.isCanceled()) isTaskCanceled = true;
        
        if (current >= fileFormaterEngine.getMaximum() || isTaskCanceled)
        {
           fileFormaterEngineMonitor.stop();
           progressDialog.close();
           fileFormaterEngine.interrupt(); 
           
           // Release the window
           if (window != null)
			{
				window.setCursor(Cursor.getDefaultCursor());
				window.setEnabled(true);
				window.setVisible(false);
			}
           
			System.out.println("Before last message!");
			System.out.println("filesNotFormated.isEmpty(): "+filesNotFormated.isEmpty());
			System.out.println("returnCode                : "+returnCode);
           // Display information files NOT Formated
           if (!filesNotFormated.isEmpty() && !isTaskCanceled)
           {
        	   // Failures take priority over RC_OK because the engine reports RC_OK even when some
        	   // files failed, and after a cancel partial failures are not shown. The window
        	   // hidden above is shown again before the status display opens over it.
        	   window.setVisible(true);
        	   new PostSendStatusDisplayer(window, filesNotFormated, errorMessages, exceptions);
           }
           // OR ALL OK, display next step
           else if (returnCode == FileFormaterEngine.RC_OK)
           {
				// This branch requires the window to be a DialogSendGroupedFilesStep1. The next
				// step takes its print preferences panel and its CPS-signed flag from that dialog.
				DialogSendGroupedFilesStep1 dialogSendGroupedFilesStep1 = (DialogSendGroupedFilesStep1) window;
	        	new DialogSendGroupedFilesStep2(dialogSendGroupedFilesStep1, dialogSendGroupedFilesStep1.getPrintPreferencesJPanel(), dialogSendGroupedFilesStep1.isCpsSigned());
           }
           else
           {
        	   if (isTaskCanceled)
        	   {
        		   JOptionPane.showMessageDialog(window, "Vous avez interrompu le traitement. Aucun courrier ne sera posté");
        	   }
        	   window.setVisible(true);
        	   
           }
        }
	}
}
