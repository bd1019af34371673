/*
 * Mirrors a file sender engine's progress into a Swing progress monitor and, once the engine
 * reaches its maximum or the user cancels, shuts the send down. All work runs in the constructor,
 * so each construction is one poll of the engine. The finishing branch stops the monitor timer,
 * closes the dialog, interrupts the engine, releases the parent window, reports unsent files,
 * empties the depot directory and clears the grouped-send running flag.
 */
package com.evsazo.client.engines;

import com.evsazo.client.DialogSendGroupedFilesStep1;
import com.evsazo.client.PostSendStatusDisplayer;
import com.evsazo.client.util.DepotDirectoryDeleter;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * Ecouteur de moteur envoi des fichiers.
 */
public class FileSenderEngineListener {
    /** Retour a la ligne. */
    public static final String CR_LF = System.getProperty("line.separator");

    /**
     * Constructeur.
     * @param fileSenderEngine
     * @param fileSenderEngineMonitor
     * @param progressDialog
     * @param parent
     */
    public FileSenderEngineListener(FileSenderEngine fileSenderEngine, Timer fileSenderEngineMonitor,
        ProgressMonitor progressDialog, Window parent) {
        // The parent is shown busy and disabled during the poll; only the finishing branch
        // restores its cursor and enabled state, so otherwise it stays disabled.
        if (parent != null) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parent.setAlwaysOnTop(false);
            parent.setEnabled(false);
        }

        int current = fileSenderEngine.getCurrent();
        String note = fileSenderEngine.getNote();
        int returnCode = fileSenderEngine.getReturnCode();

        List<File> filesNotSent = fileSenderEngine.getFilesNotSent();
        List<String> errorMessages = fileSenderEngine.getErrorMessages();
        List<Exception> exceptions = fileSenderEngine.getExceptions();

        progressDialog.setNote(note);
        progressDialog.setProgress(current);

        boolean isTaskCanceled = false;
        if (progressDialog.isCanceled()) {
            isTaskCanceled = true;
        }

        // Example: with a maximum of 10, a current of 10 finishes the run, as does a current of 7
        // once Cancel was pressed.
        if (current >= fileSenderEngine.getMaximum() || isTaskCanceled) {
            fileSenderEngineMonitor.stop();
            progressDialog.close();
            fileSenderEngine.interrupt();
            if (parent != null) {
                parent.setCursor(Cursor.getDefaultCursor());
                parent.setEnabled(true);
                parent.setVisible(false);
            }

            System.out.println("Before last message!");
            System.out.println("filesNotSent.isEmpty(): " + filesNotSent.isEmpty());
            System.out.println("returnCode            : " + returnCode);

            // Affiche les fichiers non envoyés.
            if (!filesNotSent.isEmpty() && !isTaskCanceled) {
                new PostSendStatusDisplayer(parent, filesNotSent, errorMessages, exceptions);
            }

            // The depot is emptied on both completion and cancel.
            DepotDirectoryDeleter.delete();
            DialogSendGroupedFilesStep1.setIsRunning(false);

            if (isTaskCanceled) {
                JOptionPane.showMessageDialog(parent,
                                              "Vous avez interrompu le traitement. "
                                                      + "Certains courriers seront postés.");
            }
        }
    }

}
