/*
 * Does one progress poll of a running DownloaderEngine per construction, so repeated polling takes
 * one new instance per tick of the Swing Timer it is given. Each poll copies the engine's note and
 * progress into the ProgressMonitor. When progress reaches the engine's maximum or the user
 * cancels, it stops the timer, closes the monitor, interrupts the engine and re-enables the
 * window. A return code of 1 then launches the downloaded file as an installer and exits; any
 * other code shows the engine's error message and exception, each only if present.
 */
package com.evsazo.client.engines;

import com.selroto.utilx.http.DownloaderEngine;
import com.evsazo.client.util.JOptionPaneCustom;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class DownloaderEngineListener 
{
	public static final String CR_LF = System.getProperty("line.separator");
	public DownloaderEngineListener(	
										final DownloaderEngine	downloaderEngine,
										Timer 					downloaderEngineMonitor, 
										ProgressMonitor 		progressDialog, 
										Window 					jframe
								   )
	{
		// Block the window while downloading
		if (jframe != null)
		{
			// The window is disabled on every poll, not only the first, and stays disabled until
			// the completion branch re-enables it.
			jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jframe.setEnabled(false);
		}

         // All engine state is read here, before the completion check, so the branch below acts on
         // values from a single poll.
         int    current 		 = downloaderEngine.getCurrent();
         String note    		 = downloaderEngine.getNote();
         
         int returnCode = downloaderEngine.getReturnCode();
         
         String errorMessage = downloaderEngine.getErrorMessage();
         Exception exception = downloaderEngine.getException();
         
         progressDialog.setNote(note);
         progressDialog.setProgress(current);

         boolean isTaskCanceled = false;
         if (progressDialog.isCanceled()) isTaskCanceled = true;
      
         if (current >= DownloaderEngine.getMAXIMUM_PROGRESS() || isTaskCanceled)
         {
            downloaderEngineMonitor.stop();
            progressDialog.close();
            downloaderEngine.interrupt(); 
            
            if (jframe != null)
			{
				jframe.setEnabled(true);
				jframe.setCursor(Cursor.getDefaultCursor());
			}
            
            if (returnCode == 1)
            {
            	JOptionPane.showMessageDialog(jframe, "Le programme d'installation de Simplify Post va être lancé. (Simplify Post va être arrêté.)");
            	String programName = downloaderEngine.getFile().toString();
            	try
            	{
            	// The JVM exits right after the installer is started, matching the message above
            	// that the application will stop. If exec throws, the user is told to reinstall
            	// and the method returns without exiting.
            	Runtime.getRuntime().exec(new String[] { programName }); 
            	System.out.println("Before exit");
            	System.exit(0);
            	}
            	catch (Exception e)
            	{
            		String message = "L'installeur de Simplify Post n'est pas accessible/trouvé : "+programName;
            		message += CR_LF;
            		message += "Veuillez SVP réinstaller Simplify Post.";
            		JOptionPane.showMessageDialog(null, message);
            		return;
            	}
            }
            else
            {
               if (errorMessage != null)
               {
            	   JOptionPane.showMessageDialog(jframe, errorMessage);
               }
               if (exception != null)
               {
            	   JOptionPaneCustom.showException(jframe, exception);
               }
            }
         }
	}
}
