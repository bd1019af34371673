/*
 * Performs one progress poll of a FilePublipostageEngine each time it is constructed. It disables
 * the window and pushes note and current into the ProgressMonitor. Once current reaches the
 * maximum or the user cancels, it stops the timer, closes the monitor and interrupts the engine.
 * It then restores the window and either opens the send dialog on success or shows the cancel and
 * error messages.
 */
package com.evsazo.client.engines;

import com.evsazo.client.DialogSendPublipostageFiles;
import com.evsazo.client.util.DepotDirectoryDeleter;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class FilePublipostageEngineListener  {

	public static final String CR_LF = System.getProperty("line.separator");
 	
	public FilePublipostageEngineListener(
			FilePublipostageEngine  filePublipostageEngine,
			Timer filePublipostageEngineMonitor,
			ProgressMonitor progressDialog,
			Window window) {
		

		// Put the cursor to WAIT STATUS
		if (window != null) {
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			window.setAlwaysOnTop(false);
			// The window is disabled on every poll, and is enabled again only when the task ends.
			window.setEnabled(false);
		}
		
		int current = filePublipostageEngine.getCurrent();
		String note = filePublipostageEngine.getNote();
		
		System.out.println();
		System.out.println(current);
		System.out.println(note);
		
		int returnCode = filePublipostageEngine.getReturnCode();

		String errorMessage = filePublipostageEngine.getErrorMessage();
		Exception exception = filePublipostageEngine.getException();
				
		progressDialog.setNote(note);
		progressDialog.setProgress(current);
		boolean isTaskCanceled = false;
		
		if (progressDialog.isCanceled()) {
			isTaskCanceled = true;
		}
			
		if (current >= filePublipostageEngine.getMaximum() || isTaskCanceled) {
			filePublipostageEngineMonitor.stop();
			progressDialog.close();
			// After a normal finish the thread has already returned; on cancel this interrupt
			// makes the engine stop at its next interrupt check.
			filePublipostageEngine.interrupt();
			
			//PUT cursor to normal anyway
			if (window != null) {
				window.setCursor(Cursor.getDefaultCursor());
				window.setEnabled(true);
				window.setVisible(false);
			}
			
			// On success the window stays hidden and the next dialog takes over; on all other
			// paths it is shown again below.
			if (returnCode == FilePublipostageEngine.RC_OK) {
				// SHOW next Dialog Here
				new DialogSendPublipostageFiles(window);				
				return;
			}

			// A cancel also empties the depot directory so no partially split files remain to be
			// posted.
			if (isTaskCanceled) {
				JOptionPane.showMessageDialog(window, "Vous avez interrompu le traitement. Aucun courrier ne sera posté");
				
				//clean depot dir when cancelled
				DepotDirectoryDeleter.delete();
			}
			
			// Show ErrorMessage here
			if (errorMessage != null) {
				if (exception != null) {
					errorMessage += CR_LF + "Exception : " + exception.toString();
				}
				JOptionPane.showMessageDialog(window, errorMessage);
			} 
			
			// in all situations show window
			if (window != null) {
				window.setVisible(true);
			}
		}
	}
}
