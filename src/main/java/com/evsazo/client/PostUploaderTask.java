/*
 * Background thread that, while the client stays connected, polls the drop directory for PDF files
 * and hands each one to a DialogSendFileToPrint, then deletes it. Every sixty seconds it logs in
 * to the server again, and any answer other than OK disconnects the client and ends the thread. A
 * bad drop directory, a failure on one file, or cancelling the progress monitor likewise
 * disconnects and stops it. Polling pauses while the grouped-send dialog runs or flow mode is on.
 */
package com.evsazo.client;

import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.PdfFilenameFilter;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WrapedProgressMonitor;
import com.evsazo.commons.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class PostUploaderTask
    extends Thread
    implements Runnable
{
    // Constantes

    public static final String   CR_LF      = System.getProperty("line.separator");
    public static final String   SEP        = System.getProperty("file.separator");

    /**
     * 60 * 1000 = 60000 milliseconds between server login checks.
     */
    private static long CHECK_INTERVAL_IN_MILLISECONDS = 60 * 1000;

    // Globals

    protected boolean DEBUG             = true;
    /**
     * Set at the start of run; testDirectories and the directory listing both depend on it.
     */
    private File      depotDir          = null;
    private PostUploaderMain     postUploaderMain    = null;
    /**
     * Owner for the progress monitor and message dialogs; this class never shows it itself.
     */
    private JFrame    dummyFrame        = null;
    /**
     * Time of the last server check; the first check happens only once more than 60000 ms have
     * passed after run starts.
     */
    private long      timeLast          = 0;
    private int       nbFoundFiles      = -1; // -1 = n'a jamais servi

    /**
     * Creates a new instance of PostUploaderTask
     */
    public PostUploaderTask(PostUploaderMain postUploaderMain)
    {
        dummyFrame = new JFrame();
        try {
        	dummyFrame.setIconImage(PostUploaderMain.createImageIcon(ClientParms.ICON_CONNECTED).getImage());
        } catch (RuntimeException e1)
        {
        	e1.printStackTrace();
        }

        this.postUploaderMain = postUploaderMain;
    }


    /**
     * Traite le upload en continu
     */
    public synchronized void run()
    {
        // Initialisation
        depotDir   = new File(UserPreferencesManager.getDepotDir());
        debug("depotDir: "+depotDir);


        timeLast = new Date().getTime();

        while(PostUploaderMain.isConnected())
        {

        	// Check des parametres au serveur
            long timeNow = new Date().getTime();
            if ((timeNow-timeLast) > CHECK_INTERVAL_IN_MILLISECONDS)
            {
            	timeLast = timeNow;

            	// Login au serveur
    	        ServerCaller serverCaller = new ServerCaller();
            	// Reuses the login, password and proxy settings held on the main window.
            	String response = serverCaller.httpsLogin(ClientParms.getUrlHost(), postUploaderMain.login, postUploaderMain.password, postUploaderMain.httpProxyParameters);
                if (!response.equals("OK"))
                {
                	JOptionPane.showMessageDialog(postUploaderMain, "Vous avez été déconnecté du Serveur Acme Post");
                	postUploaderMain.disconnect();
            		// interrupt sets the flag and the return ends run, so the thread stops after a
            		// failed login.
            		interrupt();
            		return;
                }
            }


            // inhibition si dialogue d'envoi des fichiers Papiers
            // inhibition si FlowMode
            if (!DialogSendGroupedFilesStep1.isRunning() && ! PostUploaderMain.isFlowMode())
            {
	            try {
	                testDirectories();
	            }
	            catch (FileNotFoundException ex) {
	            	postUploaderMain.disconnect();
	            	interrupt();
	                return;
	            }

	            // Traitement courant
	            File[] files = depotDir.listFiles(new PdfFilenameFilter());


	            // traitement synchrone
	            treat(files);

	            // A 100 ms pause between scans while active, against 1000 ms while paused.
	            try { sleep(100); } catch (InterruptedException ex)  { ex.printStackTrace(); }

            }
            else
            {
	            try {	sleep(1000); } catch (InterruptedException ex)  { ex.printStackTrace(); }
            }

  
        }
    }








    /**
     * Traite le upload d'une liste de fichiers
     */
    public void treat(File[] files)
    {
        // An empty listing returns before any progress monitor is created, so no popup appears.
        if (files.length == 0) return;

        WrapedProgressMonitor progressMonitor = new WrapedProgressMonitor(dummyFrame, null, null, 0, 100);
        progressMonitor.setMillisToPopup(0);

	    int nbFiles = files.length;
	    for (int i=0 ; i<files.length ; i++)
	    {
	    	try { sleep(100); } catch (InterruptedException ex)  { ex.printStackTrace(); }

	    	// Progress is the share of files already done: with 4 files it shows 0, 25, 50 and 75,
	    	// and the monitor is closed rather than set to 100.
	    	int progressValue = i*100 / nbFiles;
	    	progressMonitor.setNote(files[i].getName());
	    	progressMonitor.setProgress(progressValue);
	        
	    	// The directory is checked again before every file, since it can vanish during a long
	    	// batch.
	    	try { testDirectories(); } 
	        catch (FileNotFoundException ex)
	        {
	        	progressMonitor.close();
	        	postUploaderMain.disconnect();
	    		interrupt();
	            return;
	        }
	        
            // Se deco et sort si le traitement d'un des fichiers echoue
            try { treat(files[i]); } catch (Exception ex) {
            	JOptionPane.showMessageDialog(dummyFrame, ex.getMessage());
            	progressMonitor.close();
                postUploaderMain.disconnect();
        		interrupt();
                return;
            }

	        // Checked after the current file is handled, so a cancel takes effect between files.
	        if (progressMonitor.isCanceled())
	        {
	        	progressMonitor.close();
            	postUploaderMain.disconnect();
	    		interrupt();
	            return;
	        }	    		
	    }
	    
	    progressMonitor.close();
    }

    /**
     * A locked file is left in place and picked up again on a later scan; only names ending in
     * .pdf are sent.
     */
    private void treat(File file)
        throws Exception
    {
        String sFileName    = file.getName().toLowerCase();

        debug(new Date()+" Treat File: "+file);



    	//  File dispo ?
    	FileUtil fileUtil = new FileUtil();
        if (!fileUtil.isUnlockedForWrite(file))
        {
            // Essai dans 0.1 seconde
        	try { sleep(100); } catch (InterruptedException ex)  { ex.printStackTrace(); }
            return;
        }


        if (!sFileName.toLowerCase().endsWith(".pdf"))
        {
        	return;
        }
        else
        {
        	// Envoi du PDF en fenetre dialog
        	
        	System.out.println("Before DialogSendFileToPrint");
        	new DialogSendFileToPrint(file);
        	System.out.println("End    DialogSendFileToPrint");

            // Le fichier est efface dans tous les cas
                if (file.exists())
                {
                    // A failed delete is printed and not rethrown, so the batch continues.
                    try { FileUtils.forceDelete(file); } catch (Exception ex) { ex.printStackTrace(); }
                }
        }
    }


    /**
     * Lance une erreur si il y a un probleme avec le répertoire de dépôt
     */
    private void testDirectories()
    	throws FileNotFoundException
    {
        String errorBadDirectory = "Ce répertoire est invalide: ";
        String errorInterrupt    = "Le Traitement des Fichiers à poster impossible.";

        // Dir en bloque
        boolean depotDirExists = FileUtil.createDirectory(depotDir.toString());
        // Fails if the directory cannot be created or exists as something other than a directory;
        // the user sees a message before the exception.
        if (!depotDirExists || !depotDir.isDirectory())
        {
        	JOptionPane.showMessageDialog(dummyFrame, errorBadDirectory+depotDir+CR_LF+errorInterrupt);
            throw new FileNotFoundException(depotDir.toString());
        }
    }


    /**
     * Returns null for null, the string itself up to 64 characters, otherwise its first 64; a
     * 100-character string becomes 64.
     */
    public String cut64(String in)
    {
    	if (in == null) return null;

    	if (in.length() <= 64) return in;

    	return in.substring(0, 64);
    }

    private void debug(String s)
    {
        // DEBUG starts true, so messages go to standard output unless a subclass changes it.
        if (DEBUG)
        {
            System.out.println(s);
        }
    }

}
