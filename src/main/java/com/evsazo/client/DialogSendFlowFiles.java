package com.evsazo.client;

import com.selroto.utilx.Debug;
import com.evsazo.client.engines.FileFormaterEngine;
import com.evsazo.client.engines.FileSenderEngine;
import com.evsazo.client.engines.FileSenderEngineListener;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.DepotDirectoryDeleter;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileCreationUtil;
import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.client.util.FlowSendMonitor;
import com.evsazo.client.util.PdfFilenameFilter;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.TableTransferHandler;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.PdfMerger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.util.OS;

/**
 * Dialog permettant selectionner les fichiers du Depot, de les trier et 
 * d'en fusionner certains.
 */
public class DialogSendFlowFiles extends javax.swing.JDialog implements TableModelListener
{
	/**
	 * Holds the platform line separator, so it is "\n" on Unix-like systems.
	 */
	public static final String CR_LF = System.getProperty("line.separator");
	
	//Une instance a la fois
	private static boolean isRunning =false;
	
	private Window parent = null;
	private ClipboardManager clipboard = null;
	private String title = "Impression des Courriers vers Simplify Post - Mode Flux";
	private FileTableClipboardManager tableClipboardManager = null;
	private ProgressMonitor progressDialog;
	/**
	 * Lets anonymous listeners refer to the dialog, since inside them "this" is the listener.
	 */
	private JDialog thisOne = this;
	
	//Les fichiers selectionnes 
	private Vector<File> files = null;
	
	//Les preferences d'impression
	private PrintPreferencesJPanel printPreferencesJPanel = null;
	
	//Signature de chaque fichier?
	private boolean isCpsSigned = false;
		
	//Repetitive sending
	private FileSenderEngine fileSenderEngine;
	private Timer fileSenderEngineMonitor;
	
	//Drag And Drop
	int from = 0;
	/**
	 * Row indices of the drag: from is set on mouse press, to while dragging.
	 */
	int to = 0;

	/**
	 * Create a new Dialog box for sending all Depot files in Flow mode
	 */
	public DialogSendFlowFiles(Window parent)
	{
		this.parent = parent;
		
		initComponents();
		
		//First restore previous save
		DepotDirectoryDeleter.restoreAndDeleteSave();
		
		//Retrieve the PDF files of the Depot directory
		File depotDir = new File( UserPreferencesManager.getDepotDir());
		// Only files accepted by PdfFilenameFilter are listed. listFiles does not guarantee any
		// order.
		files = new Vector<File>(Arrays.asList(depotDir.listFiles(new PdfFilenameFilter())));
		
		//Recuperation du bloc adresse
		for (int i = 0; i < files.size(); i++) {	
			try {
				FileFormaterEngine.extractAddress(files.get(i));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,"Impossible d'extraire le Bloc Adresse : " + e.toString());
				// On the first file that fails, a message is shown and the constructor stops. The
				// remaining files are skipped, and the window is never initialized or shown.
				return;
			}
		}
		
		//CPS Signature ?
		this.isCpsSigned = UserPreferencesManager.getBooleanPreference("SIGN_WITH_CPS");

		//create the PDF Print Preferences panel
		printPreferencesJPanel = new PrintPreferencesJPanel();
				
		//Initialisation complementaire de la fenetre
		initializeSelroTo();
		
		//Initialisation du tableau
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createTable();
				
				//Show global PDF files count
				DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();
				updateFileCount(tm);
			}
		});
		
		// The dialog is modal by now, so this call blocks until the dialog is hidden. The
		// createTable tasks queued with invokeLater run while it is shown, not after the
		// constructor returns.
		setVisible(true);
	}	

	/**
	 * Update SendFlow panel status text (nb files, total size)
	 * @param tm
	 */
	private void updateFileCount(TableModel tm) {
		long totalLength = 0;
		for (int i = 0 ; i < tm.getRowCount(); i++) {
			// Column 0 holds the file path. File.length() returns 0 for a file that no longer
			// exists, so such rows add nothing to the total.
			File file = new File((String) tm.getValueAt(i,0));
			totalLength += file.length();
		}

		String updatedStatus = tm.getRowCount() + " Fichier(s). Total " 
			+ FileUtil.getCleanFileLengthInKo(totalLength);
		
		jLabelFilesStatus.setText(updatedStatus);
	}
	
	/**
	 * Getter of printPreferencesJPanel
	 * @return the printPreferencesJPanel
	 */
	public PrintPreferencesJPanel getPrintPreferencesJPanel()
	{
		return printPreferencesJPanel;
	}

	/**
	 * Getter of isCpsSigned
	 * 
	 * @return the isCpsSigned
	 */
	public boolean isCpsSigned() {
	  // Returns the live checkbox state. The isCpsSigned field only sets the checkbox's initial
	  // state.
	  return this.jCheckBoxSignPdf.isSelected();
	}


	/**
	 * Initialisation complementaire de la fenetre, non generee
	 */
	public void initializeSelroTo()
	{	
		// Set true here and false in close(), to allow only one instance at a time.
		setIsRunning( true );
		
		//Taille de la fenetre
		setPreferredSize(new Dimension(611,814));
		setSize(new Dimension(611,814));
		
		//Icone du client FR
		try 
		{
			Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		}
		catch (RuntimeException e1) 
		{
			e1.printStackTrace();
		}	
		
		//Icone du logo "Send grouped"
		jLabelLogo.setIcon( PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_GROUPED) );
		
		//Copier/coller
		clipboard = new ClipboardManager(jPanelWordFilesMain);
		
		//Initialisation globale
		jLabelFilesStatus.setText(" ");
		jLabelLogoTitle.setText(title);
		setTitle(title);
		
		//Replace the generated placeholder panel with the Print Preferences panel
		jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
		jPanelPrintPreferences.remove(jPanelRight);
		jPanelPrintPreferencesCenter = printPreferencesJPanel;
		jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);
		jPanelPrintPreferences.add(jPanelRight);
						
		//Case a cocher "Envoi avec signature CPS"
		jCheckBoxSignPdf.setSelected(isCpsSigned);
		
		//Not signable out of Windows platforms
		if (!OS.isWindows()) {
			// On platforms other than Windows, signing is forced off whatever the saved preference
			// says.
			jCheckBoxSignPdf.setSelected(false);
			jCheckBoxSignPdf.setEnabled(false);
			jLabelImgSign.setEnabled(false);
		}
		
		//Retaille automatique des boutons du bas de la fenetre
		ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
		buttonResizer.setWidthToMax();
				
		/*Listener sur la taille de la fenetre pour memorisation dans les preferences*/
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				// Position and size are saved on every move or resize.
				saveSettings();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				saveSettings();
			}		
		});
		
		/*Listener sur la fermeture de la fenetre*/
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		
		//Ajout du keyListener sur tous les composants de la fenetre
		keyListenerAdder();
		
		//Restore last save screen size and position
		WindowSettingMgr.load(this);
		
		//Initialisation du tableau
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The first of two queued table builds. The one queued in the constructor also
				// refreshes the file count.
				createTable();
			}
		});
		
		//create a timer for FileSenderEngine
		fileSenderEngineMonitor = new Timer(50, new ActionListener() 
		{
			// Runs on the event thread every 50 ms once started in startAll, and each tick builds
			// a new listener from the current field values.
			public void actionPerformed(ActionEvent event) 
			{
				new FileSenderEngineListener(fileSenderEngine,
																     fileSenderEngineMonitor,
															       progressDialog,
															       thisOne);
			}
			
		});
			
		setModal(true);
		
		//Resize dialog frame
		WindowSettingMgr.load(this);
		
		pack();
	}
	
	
	/*
	 * Charger le tableau à partir du Vector des fichiers sélectionnés.
	 */
	public void createTable()
	{
		//Remove non existing files from file vector and rebuild vector
		List<File> newList = new Vector<File>();
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			if (f.exists()) {
				newList.add(f);
			}
		}
		// Files no longer on disk are dropped before the table is built. Every call replaces
		// jTable1 with a new table, so all listeners and settings below are attached again to each
		// new instance. Must run on the event thread.
		files = new Vector<File>(newList);
		
		//Creation d'un tableau à partir du Vector des fichiers sélectionnés
		PdfFileTableCreator pdfTableCreator = new PdfFileTableCreator(files, printPreferencesJPanel);
		jTable1 = pdfTableCreator.create();
		jTable1.requestFocusInWindow();
				
		//Selection multiple possible
		jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//Avec scrollbars
		jScrollPane1.setViewportView(jTable1);
		
		//Changer le fond de la liste pour qu'il soit identique a celui de la table			
		Color tableBackground = null;
		tableBackground = jTable1.getBackground();
		jTable1.getParent().setBackground(tableBackground);	

		//Padding between cell content and grid
		jTable1.setIntercellSpacing(new java.awt.Dimension(5, 5));
		
		//Permettre la suppression des fichiers
		tableClipboardManager = new FileTableClipboardManager(this, jTable1);
		tableClipboardManager.setRealDeleteOfFiles(true);	
		
		//Drag and drop
		TableTransferHandler tableTransferHandler = new TableTransferHandler(true);
	  jTable1.setDragEnabled(true);
	  jTable1.setTransferHandler(tableTransferHandler);      
		
		//Updating status
		jTable1.getModel().addTableModelListener(this);
		
		jTable1.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent e)
			{
				setCursorTypeOnCell(jTable1, e);
			}
			
			@Override
			public void mouseDragged(MouseEvent m)
			{
    		// On recupere la nouvelle position
				jTable1.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            
				// During a drag the target row is read from the current selection. Single-interval
				// mode lasts until createTable builds a new table with multiple selection.
				to = jTable1.getSelectedRow();
				jTable1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            
        System.out.println("from: "+from);
        System.out.println("to: "+to);
			}
		}); // end Adapteur 
		
    jTable1.addMouseListener(new MouseAdapter() {
    	
    	@Override
			public void mouseClicked(MouseEvent e){
    	
    		if(e.getClickCount() >= 1){
    			Point p = e.getPoint();
    			int row = jTable1.rowAtPoint(p);
    			int column = jTable1.columnAtPoint(p);
    				// A double-click on the path column opens the file with the desktop
    				// application. A single click on the status column opens the text editor
    				// dialog for that file.
    				if(column == 0 && e.getClickCount() == 2){
    					// Retrieve the table model and double clicked filename (row)
    					DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();
    					File file = new File((String) tm.getValueAt(row,0));
    					
    					System.out.println("File: " + file);

    					try {
    						// The dialog is taken off always-on-top so the window that opens the
    						// file can appear in front of it.
    						thisOne.setAlwaysOnTop(false);
    						DesktopWrapper.open(file);
    					} catch (Exception ex) {
    						JOptionPane.showMessageDialog(thisOne, "Impossible de lire le fichier " + file + "\n" + "(" + ex.toString() + ")");
    					}
    				}	else if(column == 2){
    					//retrieve cell filepath
			    		String fileName = (String)jTable1.getValueAt(row, 0);
			    		
			    		//retrieve other dlg content 
			    		DialogTextUpdater dialogTextUpdater = new DialogTextUpdater(thisOne, new File(fileName));
			    		
			    		//recreate the table to keep same size columns
			    		if(!dialogTextUpdater.isCancelAsked()){
			    			createTable();
			    			
			    			// The table is rebuilt so the column sizes stay the same, then the
			    			// same row and status cell are selected again.
			    			jTable1.changeSelection(row,2,false,false);
			    		}
    				}
    			}
    	}
    	
    	@Override
			public void mouseExited(MouseEvent e) {
				Component c = jTable1.getParent();
				c.setCursor(Cursor.getDefaultCursor());
    	}
    	
    	@Override
			public void mouseEntered(MouseEvent e) {
				setCursorTypeOnCell(jTable1, e);
			}
    	
    	@Override
			public void mouseMoved(MouseEvent e) {
    			 setCursorTypeOnCell(jTable1, e);
    		}
			    	
    	/******************* DRAG AND DROP *******************/	
    	@Override
			public void mousePressed(MouseEvent e){	  		 
    		from = jTable1.getSelectedRow();
    		to = from;
			}	        	  
       
    	@Override
			public void mouseReleased(MouseEvent m)
			{
			  jTable1.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  
			  System.out.println("to: " + to);
			  System.out.println("from: " + from);
				// A press and release with no drag leaves both indices equal, so nothing is moved.
				if (to == from) {
					return;
				}
				
				//retrieve and save element dnd			
				File f = files.remove(from);
				
				//insert element at position
				files.add(to,f);
				
				//recreate jTable
				createTable();
				
				//Update "from" to prepare next move
				from = to;	     		        	        	         	       
    	}
    });
	}
	
	/**
	 * Set the cursor type to use for cell
	 * @param table
	 * @param e
	 */
	private void setCursorTypeOnCell(JTable table, MouseEvent e) 	{
		Point p = e.getPoint();
		int column = table.columnAtPoint(p);
		int row = table.rowAtPoint(p);
		Object value = null;
		
		try {
			// getValueAt throws when the pointer is outside any row or column, with an index of
			// -1. In that case the cursor is left as it is.
			value = table.getValueAt(row, column);
		} catch (Exception e1) {
			return;
		}
																
		//column is interresting
		boolean isColumnOk = false;
		// The hand cursor appears only on the clickable columns, 0 and 2, and only when the cell
		// is not empty.
		if(column == 0 || column == 2){
			isColumnOk = true;
		}
		
		if(row != -1 && isColumnOk && value != null && value.toString().length() > 0){
			Component c = table.getParent();
			c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			table.repaint();
		}else {
			Component c = table.getParent();
			c.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * 
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Called on every model change, including rows removed with the Delete key, and recomputes
		// the same status as updateFileCount.
		TableModel tm = (TableModel) e.getSource();
		
		long totalLength = 0;
		for (int i = 0; i<tm.getRowCount(); i++) {
			File file = new File((String) tm.getValueAt(i,0));
			totalLength += file.length();
		}

		System.out.println("HERE");
		String updatedStatus = tm.getRowCount() + " Fichier(s). Total " 
			+ FileUtil.getCleanFileLengthInKo(totalLength);
		
		jLabelFilesStatus.setText(updatedStatus);
	}
	
	private void deleteTableRows(ActionEvent e)
	{
		DefaultTableModel tm = (DefaultTableModel)jTable1.getModel();
		
		int[] selRows = jTable1.getSelectedRows();
		
	    List<Integer> listRows = new Vector<Integer>(); 
		for (int i = 0; i < selRows.length; i++) {
			listRows.add(selRows[i]);
        }
		
	    // Rows are removed from the highest index down so the indices still to be removed stay
	    // valid. With rows 1 and 3 selected, 3 goes first; removing 1 first would shift old row 3
	    // to 2.
	    for ( int i = listRows.size()-1; i>=0; i--) {
	       Integer rowIndex = listRows.get(i);
	       tm.removeRow(rowIndex);
	    }
	}

	/**
	 * User press "ESC" key to leave the current screen
	 */
	private void closeOnEscape()
	{
		 int response = JOptionPane.showConfirmDialog (
			 this, "Voulez-vous vraiment annuler l'Impression des Courriers ?", "Courriers Mode Flux", JOptionPane.YES_NO_OPTION);
		 //Oups, answer NO
		 if (response != JOptionPane.YES_OPTION) {
			 return;
		 }
		 //Oups, answer YES
		 close();
	}

	/**
	 * Quitter
	 */
	private void close()
	{
		// The window is disposed first. If any file is left in the depot, the directory is saved,
		// and the constructor restores that save on the next opening. An empty depot is deleted.
		dispose();
		
		//Save & Delete this "send" group directory (has be done as much possible on exceptional event such as click on X button, ESC..
		File f = new File(UserPreferencesManager.getDepotDir());
		if (f.list().length != 0) {
			
			//At least a file remains in directory
			DepotDirectoryDeleter.saveAndDelete();
		} else {
			
			//All files are sent : delete it now
			DepotDirectoryDeleter.delete();
		}
		
		// Both flags are cleared only here, so they only fall back to false when the dialog is
		// closed through close().
		FlowSendMonitor.setSendInProgress(false);

		setIsRunning(false);
	}

	private void keyListenerAdder()
	{
		List<Component> components = SwingUtil.getAllComponants(this);
		
		for (int i = 0; i <components.size(); i++) {
			Component comp = components.get(i);
			// Each component present at this call gets the listener, so the shortcuts work
			// whichever of them has the focus.
			comp.addKeyListener(new KeyAdapter(){
				@Override
				public void keyReleased(KeyEvent e) {
					this_keyReleased(e);
				}
			});
		}
	}
	
	/**
	 * Raccourcis clavier
	 * 
	 * @param e
	 */
	private void this_keyReleased(KeyEvent e)
	{
		int id = e.getID();

		if (id == KeyEvent.KEY_RELEASED) {
			int keyCode = e.getKeyCode();
			// Escape asks for confirmation before closing. Delete removes the selected rows. F1
			// opens the help.
			if (keyCode == KeyEvent.VK_ESCAPE ) {
				closeOnEscape();
			}	
			if (keyCode == KeyEvent.VK_DELETE ) {
				deleteTableRows(null);
			}	
			if (keyCode == KeyEvent.VK_F1 ) {
				jButtonHelpActionPerformed(null);
			}
		}
	}

	/**
	 * Control the files and start sending them
	 */
	private synchronized void startAll()
	{		
		//Deactivate modal otherwise subsequent modal JOptionPlane will block
		setModal(false);
		
		//No selected file
		DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();
		if (tm.getRowCount() == 0) {
			JOptionPane.showMessageDialog(this, "Veuillez sélectionner au moins un fichier à envoyer SVP.");
			return;
		}
		
		//Control files before sending
		File file;
		String status;
		List<File> filesToSend = new Vector<File>();
		for (int i = 0; i < tm.getRowCount(); i++) {

			//Current file
			file = new File((String) tm.getValueAt(i,0));
			
			//Size control (10 Mo)
			if (file.length() > ClientParms.MAX_FILE_LENGTH) {
				JOptionPane.showMessageDialog(this, "Nous sommes désolés : le fichier PDF "
						+ file.getName() + CR_LF + "dépasse la taille maximale de 10"
						+ " Mo et ne pourra pas être posté."
						+ CR_LF + CR_LF + "Veuillez SVP le supprimer du tableau avant de lancer l'Impression.");	
				jTable1.changeSelection(i,0,false,false);
				return;
			}
			
			status = (String)tm.getValueAt(i,2);
			// Column 2 holds the row status. Only "OK", in any letter case, passes, and a null
			// status counts as an error.
			if (status == null || !status.equalsIgnoreCase("OK")) {
				JOptionPane.showMessageDialog(this, "Le fichier " + file.getName() + " est en erreur." + CR_LF + CR_LF
						+ "Veuillez SVP corriger toutes les fichiers en erreur avant de lancer l'Impression." + CR_LF
						+ "(Vous pouvez aussi supprimer du tableau les fichiers en erreur).");	
				jTable1.changeSelection(i,2,false,false);
				return;
			}
			
			//No problem : add the file to the send list
			filesToSend.add(file);
		}
			
		//Wait cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		//create a ProgressMonitor dialog box
		progressDialog = new ProgressMonitor(this, null, null, 0, 100);
					
		//Progress Dialog Box will not appear if the process lasts less than this delay
		progressDialog.setMillisToPopup(0);
					
		//start file transfer 
		fileSenderEngine = new FileSenderEngine(filesToSend, printPreferencesJPanel, isCpsSigned());
		// The engine and progressDialog are assigned before the timer starts because each timer
		// tick reads these fields when it fires.
		fileSenderEngine.start();
		
		//Memorise dialog
		this.thisOne = this;
 			
		//start FileSenderEngineMonitor
		fileSenderEngineMonitor.start();
	}

	/**
	 * @return true if the application can signe PDF files
	 */
	private boolean isAbleToCpsSign()
	{
		try {
			//Creation d'un fichier de test dans le repertoire temporaire
			File fileTemp = null;
			FileUtil fileUtil = new FileUtil();
			// A probe: a small text file is signed to check that a CPS signature works before any
			// real file is sent. The method returns true only when that signature succeeds.
			fileTemp = File.createTempFile("CpsTestSign", null);
			fileUtil.putTextContent("abcdefghijklmnopqrstuvwxy", fileTemp);	
						
			//Instanciation de la classe CpsFileSigner
			CpsFileSigner cpsFileSigner = new CpsFileSigner(this, fileTemp);
			
			//Signature avec la carte Cps reussie
			if (cpsFileSigner.isSignatureOk() == true) {
				return true;
			}
			
			//Signature impossible, generation d'un message explicatif
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String message = "Vos courriers ne peuvent être posté avec une signature numérique." 
				+ CR_LF + cpsFileSigner.getErrorMessage();
			JOptionPane.showMessageDialog(this, message);	
			return false;				
		} catch (Exception e) {
			// Any exception during the probe is reported with its stack trace and means no
			// signing.
			String message = "Vos courriers ne peuvent être posté avec une signature numérique." 
				+ FileUtil.CR_LF + "Raison : " + Debug.GetStackTrace(e);
			JOptionPane.showMessageDialog(this , message);
			return false;
		}		
	}
	
	/**
	 * Send button
	 */
	private void actionOk()
	{
		//Tester si la signature CPS est possible
		if (jCheckBoxSignPdf.isSelected() && !isAbleToCpsSign()) {
			return;
		}
		
		startAll();
	}

  /**
	 * Cancel button
	 */
	private void actionCancel()
	{
		closeOnEscape();
	}	
	
	/**
	 * Sauver les tailles et position de la fenetre dans les preferences
	 */
	public void saveSettings()
	{
		WindowSettingMgr.save(this);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanelBorderTop = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabelLogo = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		jLabelLogoTitle = new javax.swing.JLabel();
		jPanelWordFiles = new javax.swing.JPanel();
		jPanelWordFilesLeft = new javax.swing.JPanel();
		jPanelWordFilesMain = new javax.swing.JPanel();
		jPanelTablePosponed = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jPanel4 = new javax.swing.JPanel();
		jPanelFilesStatus = new javax.swing.JPanel();
		jPanel8 = new javax.swing.JPanel();
		jPanel10 = new javax.swing.JPanel();
		jLabelFilesStatus = new javax.swing.JLabel();
		jPanel9 = new javax.swing.JPanel();
		jPanelFilesFusion = new javax.swing.JPanel();
		jPanel11 = new javax.swing.JPanel();
		jPanel12 = new javax.swing.JPanel();
		jButtonFilesFusion = new javax.swing.JButton();
		jPanel13 = new javax.swing.JPanel();
		jPanelWordFilesRight = new javax.swing.JPanel();
		jPanelSep2 = new javax.swing.JPanel();
		jPanelSendOptions = new javax.swing.JPanel();
		jPanelLetf2 = new javax.swing.JPanel();
		jPanelSendOptionsCenter = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jCheckBoxSignPdf = new javax.swing.JCheckBox();
		jLabelImgSign = new javax.swing.JLabel();
		jPanelRight2 = new javax.swing.JPanel();
		jPanelPrintPreferences = new javax.swing.JPanel();
		jPanelLeft = new javax.swing.JPanel();
		// A placeholder panel, replaced by the print preferences panel in initializeSelroTo.
		jPanelPrintPreferencesCenter = new javax.swing.JPanel();
		jPanelRight = new javax.swing.JPanel();
		jPanelButtons = new javax.swing.JPanel();
		jButtonNext = new javax.swing.JButton();
		jButtonClose = new javax.swing.JButton();
		jButtonHelp = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(),
						javax.swing.BoxLayout.Y_AXIS));

		jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelBorderTop.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT, 0, 10));

		jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
		jPanelBorderTop.add(jPanel5);

		jPanelBorderTop.add(jLabelLogo);

		jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
		jPanelBorderTop.add(jPanel6);

		jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelLogoTitle
				.setText("Impression des Courriers vers Simplify Post - Mode Flux");
		jPanelBorderTop.add(jLabelLogoTitle);

		getContentPane().add(jPanelBorderTop);

		jPanelWordFiles.setLayout(new javax.swing.BoxLayout(jPanelWordFiles,
				javax.swing.BoxLayout.LINE_AXIS));

		jPanelWordFilesLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesLeft);

		jPanelWordFilesMain.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Courriers à Formater et  Envoyer"));
		jPanelWordFilesMain.setLayout(new javax.swing.BoxLayout(
				jPanelWordFilesMain, javax.swing.BoxLayout.Y_AXIS));

		jPanelTablePosponed.setPreferredSize(new java.awt.Dimension(452, 822));
		jPanelTablePosponed.setLayout(new javax.swing.BoxLayout(
				jPanelTablePosponed, javax.swing.BoxLayout.LINE_AXIS));

		jPanel7.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel7.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelTablePosponed.add(jPanel7);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 602));

		// A placeholder model. createTable replaces this table.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
				{ null, null, null }, { null, null, null }, { null, null, null },
				{ null, null, null } }, new String[] { "Title 1", "Title 2",
				"Title 3" }));
		jScrollPane1.setViewportView(jTable1);

		jPanelTablePosponed.add(jScrollPane1);

		jPanel4.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel4.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelTablePosponed.add(jPanel4);

		jPanelWordFilesMain.add(jPanelTablePosponed);

		jPanelFilesStatus.setMaximumSize(new java.awt.Dimension(32767, 24));
		jPanelFilesStatus.setMinimumSize(new java.awt.Dimension(94, 24));
		jPanelFilesStatus.setPreferredSize(new java.awt.Dimension(94, 24));
		jPanelFilesStatus.setLayout(new javax.swing.BoxLayout(jPanelFilesStatus,
				javax.swing.BoxLayout.LINE_AXIS));

		jPanel8.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel8.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelFilesStatus.add(jPanel8);

		jPanel10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanel10.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT));

		jLabelFilesStatus.setText("jLabelFilesStatus");
		jPanel10.add(jLabelFilesStatus);

		jPanelFilesStatus.add(jPanel10);

		jPanel9.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel9.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelFilesStatus.add(jPanel9);

		jPanelWordFilesMain.add(jPanelFilesStatus);

		jPanelFilesFusion.setLayout(new javax.swing.BoxLayout(
				jPanelFilesFusion, javax.swing.BoxLayout.LINE_AXIS));

		jPanel11.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel11.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelFilesFusion.add(jPanel11);

		jPanel12.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT, 0, 5));

		jButtonFilesFusion.setText("Fusionner les Courriers");
		jButtonFilesFusion.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFilesFusionActionPerformed(evt);
			}
		});
		jPanel12.add(jButtonFilesFusion);

		jPanelFilesFusion.add(jPanel12);

		jPanel13.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel13.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelFilesFusion.add(jPanel13);

		jPanelWordFilesMain.add(jPanelFilesFusion);

		jPanelWordFiles.add(jPanelWordFilesMain);

		jPanelWordFilesRight.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesRight);

		getContentPane().add(jPanelWordFiles);

		jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
		getContentPane().add(jPanelSep2);

		jPanelSendOptions.setLayout(new javax.swing.BoxLayout(jPanelSendOptions,
				javax.swing.BoxLayout.LINE_AXIS));

		jPanelLetf2.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelSendOptions.add(jPanelLetf2);

		jPanelSendOptionsCenter.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Options d'Envoi :"));
		jPanelSendOptionsCenter.setMaximumSize(new java.awt.Dimension(32783, 96));
		jPanelSendOptionsCenter.setLayout(new javax.swing.BoxLayout(
				jPanelSendOptionsCenter, javax.swing.BoxLayout.X_AXIS));

		jPanel3.setMaximumSize(new java.awt.Dimension(280, 32767));
		jPanel3.setPreferredSize(new java.awt.Dimension(280, 33));
		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jCheckBoxSignPdf.setText("Signer avec la carte CPS");
		jCheckBoxSignPdf.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
		jPanel3.add(jCheckBoxSignPdf);

		jPanel3.add(jLabelImgSign);

		jPanelSendOptionsCenter.add(jPanel3);

		jPanelSendOptions.add(jPanelSendOptionsCenter);

		jPanelRight2.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelSendOptions.add(jPanelRight2);

		getContentPane().add(jPanelSendOptions);

		jPanelPrintPreferences.setLayout(new javax.swing.BoxLayout(
				jPanelPrintPreferences, javax.swing.BoxLayout.LINE_AXIS));

		jPanelLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelPrintPreferences.add(jPanelLeft);

		jPanelPrintPreferencesCenter.setPreferredSize(new java.awt.Dimension(100,
				100));
		jPanelPrintPreferencesCenter.setLayout(new javax.swing.BoxLayout(
				jPanelPrintPreferencesCenter, javax.swing.BoxLayout.LINE_AXIS));
		jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

		jPanelRight.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelPrintPreferences.add(jPanelRight);

		getContentPane().add(jPanelPrintPreferences);

		jPanelButtons.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT, 5, 10));

		jButtonNext.setActionCommand("Envoyer");
		jButtonNext.setLabel("Envoyer");
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonNext);

		jButtonClose.setText("Annuler");
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonClose);

		jButtonHelp.setText("Aide");
		jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonHelpActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonHelp);

		jPanel1.setPreferredSize(new java.awt.Dimension(3, 10));
		jPanelButtons.add(jPanel1);

		getContentPane().add(jPanelButtons);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCloseActionPerformed
	{//GEN-HEADEREND:event_jButtonCloseActionPerformed
		actionCancel();
	}//GEN-LAST:event_jButtonCloseActionPerformed

	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonNextActionPerformed
	{//GEN-HEADEREND:event_jButtonNextActionPerformed
		actionOk();
	}//GEN-LAST:event_jButtonNextActionPerformed

	
	private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonHelpActionPerformed
	{//GEN-HEADEREND:event_jButtonHelpActionPerformed
		new PostHelp(this,"help_send_grouped_flow_fr.html");
	}//GEN-LAST:event_jButtonHelpActionPerformed

	private void jButtonFilesFusionActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonFilesFusionActionPerformed
	{//GEN-HEADEREND:event_jButtonFilesFusionActionPerformed
		
		//At least two rows must be selected, then ask for confirmation
		if (jTable1.getSelectedRowCount() < 2) {
			JOptionPane.showMessageDialog(this, "Veuillez sélectionner les lignes des fichiers à fusionner.");
			return;
		}
		 int response = JOptionPane.showConfirmDialog (this, "Voulez-vous vraiment fusionner les Courriers sélectionnés ?", "Courriers Mode Flux", JOptionPane.YES_NO_OPTION);
		 //Oups, answer NO
		 if (response != JOptionPane.YES_OPTION) {
			 return;
		 }
		
		int[] selectedIndices = jTable1.getSelectedRows();
		
		//List files to merge
		List<File> filesToMerge = new Vector<File>();
		DefaultTableModel tm = (DefaultTableModel)jTable1.getModel();
		for (int i = 0; i < selectedIndices.length; i++) {
			int j = selectedIndices[i];
			File file = new File((String) tm.getValueAt(j,0));
			filesToMerge.add(file);
		}
		
		//Deactivate modal otherwise subsequent modal JOptionPlane will block
		setModal(false);
	
		//Merge them
		PdfMerger pdfMerger = new PdfMerger();
		String fusionFilename = "fusion_doc.pdf";
		File newPDF = FileCreationUtil.createIndicedFile(fusionFilename, UserPreferencesManager.getDepotDir());
		try {
			// Merge order follows getSelectedRows, which lists the rows in ascending order. The
			// originals are deleted only after the merge succeeded.
			pdfMerger.merge(filesToMerge, newPDF);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Impossible de fusionner les documents : " + e.toString());
			setModal(true);
			return;
		}

		//Remove all merged files from the 'files'
		files.removeAll(filesToMerge);

		//Add the new merged file name to vector
		files.add(0, newPDF);	
		
		//Delete the original merged files
		for (int i = 0; i < filesToMerge.size(); i++) {
			filesToMerge.get(i).delete();
		}
				
		//Recuperation du bloc adresse
		try {
			FileFormaterEngine.extractAddress(newPDF);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Impossible d'extraire le Bloc Adresse : " + e.toString());
			return;
		}
				
		//Creer la table avec le nouveau fichier
		createTable();
				
		//Reactivate modal state
		setModal(true);
				
		//Recalculer et afficher le nombre de fichiers
		tm = (DefaultTableModel)jTable1.getModel();
		updateFileCount(tm);
	}//GEN-LAST:event_jButtonFilesFusionActionPerformed

	public static void setIsRunning(boolean isRunning)
	{
		DialogSendFlowFiles.isRunning = isRunning;
	}
	
	public static boolean isRunning()
	{
		return isRunning;
	}
	
	public static void main(String[] args)
	{
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		try {
			// This look and feel is only available on some platforms. If loading fails, the
			// default one stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run()
			{
				new DialogSendFlowFiles(null);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonFilesFusion;
	private javax.swing.JButton jButtonHelp;
	private javax.swing.JButton jButtonNext;
	private javax.swing.JCheckBox jCheckBoxSignPdf;
	private javax.swing.JLabel jLabelFilesStatus;
	private javax.swing.JLabel jLabelImgSign;
	private javax.swing.JLabel jLabelLogo;
	private javax.swing.JLabel jLabelLogoTitle;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel13;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JPanel jPanelBorderTop;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JPanel jPanelFilesFusion;
	private javax.swing.JPanel jPanelFilesStatus;
	private javax.swing.JPanel jPanelLeft;
	private javax.swing.JPanel jPanelLetf2;
	private javax.swing.JPanel jPanelPrintPreferences;
	private javax.swing.JPanel jPanelPrintPreferencesCenter;
	private javax.swing.JPanel jPanelRight;
	private javax.swing.JPanel jPanelRight2;
	private javax.swing.JPanel jPanelSendOptions;
	private javax.swing.JPanel jPanelSendOptionsCenter;
	private javax.swing.JPanel jPanelSep2;
	private javax.swing.JPanel jPanelTablePosponed;
	private javax.swing.JPanel jPanelWordFiles;
	private javax.swing.JPanel jPanelWordFilesLeft;
	private javax.swing.JPanel jPanelWordFilesMain;
	private javax.swing.JPanel jPanelWordFilesRight;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
	// End of variables declaration//GEN-END:variables


}
