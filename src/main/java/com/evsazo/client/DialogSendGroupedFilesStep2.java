/*
 * Shows the second step of a grouped print mailing. It lists the PDF files found in the user's
 * depot directory in a table, shows the print options chosen in a preferences panel, and sends the
 * files when the user confirms. The constructor builds the widgets, makes the dialog non-modal and
 * visible, then queues table creation on the event thread. Sending checks each row for size and an
 * "OK" status, then starts a FileSenderEngine thread and a 50 ms Swing Timer; on each tick the
 * Timer hands the engine, the progress monitor and the dialog to a new FileSenderEngineListener.
 * Closing, cancelling or going back disposes the dialog and clears the depot directory through
 * DepotDirectoryDeleter, and rows removed by the user also have their files deleted from disk.
 */
package com.evsazo.client;

import com.evsazo.client.engines.FileSenderEngine;
import com.evsazo.client.engines.FileSenderEngineListener;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.DepotDirectoryDeleter;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.client.util.PrintPreferences;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.TableTransferHandler;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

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

import javax.swing.Icon;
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

/**
 * 
 * Dialog pour impression des mails : envoi des fichiers PDF groupées. 
 * 
 *
 */
public class DialogSendGroupedFilesStep2 extends javax.swing.JDialog implements TableModelListener {


	/**
	 * Platform line separator, used to break lines inside the message boxes built by startAll.
	 */
	public static final String CR_LF = System.getProperty("line.separator");
	
	// composants internes
	private Window parent = null;
	/**
	 * Built on the files panel in initializeSelroTo and only kept as a field afterwards.
	 */
	private ClipboardManager clipboard = null;

	// window title
	private String title = "Impression des Courriers Group\u00e9s vers Simplify Post - Etape 2/2";

	// table
	private FileTableClipboardManager tableClipboardManager = null;

	// manager d'envoi bg, et ses dépendances
	private FileSenderEngine fileSenderEngine;
	/**
	 * Started only by startAll, after the engine and the progress monitor exist; each tick builds
	 * a new FileSenderEngineListener from the current field values.
	 */
	private Timer fileSenderEngineMonitor;
	/**
	 * Created afresh by startAll for each send, with a range of 0 to 100.
	 */
	private ProgressMonitor progressDialog;
	/**
	 * Lets the anonymous listeners pass this dialog, since inside them "this" refers to the inner
	 * object.
	 */
	private JDialog thisOne = this;
	
	// préférences utilisateurs pour l'impression
	private List<File> files = null;
	/**
	 * Supplies the postage, print type, colour and envelope ids shown as labels, and is passed on
	 * to both the table creator and the sender engine.
	 */
	private PrintPreferencesJPanel printPreferencesJPanel = null;
	/**
	 * Selects the signature label and icon, and is passed to the sender engine when sending
	 * starts.
	 */
	private boolean isCpsSigned = false;
	
	
    /** Creates new form */
    public DialogSendGroupedFilesStep2(Window parent, PrintPreferencesJPanel printPreferencesJPanel, boolean isCpsSigned) {
        this.parent = parent;
        this.printPreferencesJPanel = printPreferencesJPanel;
        this.isCpsSigned = isCpsSigned;
        // This local list shadows the field; it only ever holds the raw directory listing, while
        // the field is filled with the PDF subset below.
        List<File> files = new Vector<File>();      
        
        // récupération des fichiers dans le répertoire dédié.
        File depotDir = new File(UserPreferencesManager.getDepotDir());
        File[] filesList = depotDir.listFiles();
        files = Arrays.asList(filesList); 
        
        // ne check que les PDF !!!
        this.files = new Vector<File>();
        // The extension test lowercases the name first, so "Letter.PDF" is kept; other files in
        // the depot directory stay on disk but never reach the table.
        for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			if (file.getName().toLowerCase().endsWith(".pdf")) {
				this.files.add(file);				
			}
		}
        // Order matters: initComponents creates every widget that initializeSelroTo then fills in
        // and wires up.
        initComponents();
		initializeSelroTo();
		// initComponents sets the dialog modal, and initializeSelroTo turns that off before this
		// call. A modal setVisible(true) would block the constructor until the dialog closed.
		setVisible(true);
		
		// et lance la boucle d'analyse
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
		        createTable();
		        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
				// The model listener added in createTable only reports later changes, so the first
				// file count is set here directly.
				updateFileCount(model);
            }
        });
    }


    /**
     * Initialisation faisant tous les écouteurs et tout du GUI.
     *
     */
	public void initializeSelroTo() {
        
		/* sets the size of the dialog */
        setPreferredSize(new Dimension(611, 814));
		
		/* set the program label and icon*/
        try {
        	// A failure while setting the window icon is printed and ignored, so the dialog still
        	// opens.
        	Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
        }
        catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        
        // icon particulière
        jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_GROUPED));
        
		/* context menu on the files panel */
        clipboard = new ClipboardManager(jPanelWordFilesMain);
		
        /* initial files count */
        jLabelFilesStatus.setText(" ");
        
       /* set the logo text and dialog title */
        this.jLabelLogoTitle.setText(title);
        this.setTitle(title);
        
        /* UI texthints sur les options d'envoi */
        jLabelPostage.setText("" + PrintPreferences.getPostageLabel(printPreferencesJPanel.getIdPostage()));
        jLabelPaperType.setText("" + PrintPreferences.getPrintTypeLabel(printPreferencesJPanel.getIdPrintType()));
        jLabelPaperColor.setText("" + PrintPreferences.getColorLabel(printPreferencesJPanel.getIdPrintColor()));
        jLabelEnvelope.setText("" + PrintPreferences.getEnvelopeLabel(printPreferencesJPanel.getIdEnvelope()));
        jlabelIsCpsSigned.setText("" + PrintPreferences.getCpsSignLabel(isCpsSigned));
        
        /* image sur la couleur */
        if (jLabelPaperColor.getText().equals("Couleur")) {
        	// The colour icon is chosen by comparing the displayed label to "Couleur"; any other
        	// text gets the black-and-white icon.
        	final Icon icon = PostUploaderMain.createImageIcon("images/color_png.png");
        	jLabelPaperColor.setIcon(icon);
        }
        else {
        	final Icon icon = PostUploaderMain.createImageIcon("images/black_and_white.png");
        	jLabelPaperColor.setIcon(icon);        	
        }
        
        /* image sur la signature */
        if (isCpsSigned) {
        	// Without a signature this label keeps no icon.
        	final Icon icon = PostUploaderMain.createImageIcon(ClientParms.ICON_SIGN);
        	jlabelIsCpsSigned.setIcon(icon);        
        }
        
		/* resizer these buttons properly */
		ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
		buttonResizer.setWidthToMax();
		ButtonResizer buttonResizerUp = new ButtonResizer(jPanelButtonsUp);
		buttonResizerUp.setWidthToMax();
				
		/* faire la listener à déplacement de fenetre */
		addComponentListener( new ComponentAdapter() {
            // Every move and every resize saves the window settings at once, so the stored bounds
            // follow each change.
            public void componentMoved(ComponentEvent e) {
            	saveSettings();
            }
            public void componentResized(ComponentEvent e) {
            	saveSettings();
            }
        });
		
        /* cancel close */
        addWindowListener(new WindowAdapter() {
        	// Closing from the title bar goes through close() for the depot cleanup;
        	// DISPOSE_ON_CLOSE then disposes the window as well.
        	public void windowClosing(WindowEvent e) {
        		close();
        	}
        });
		
		/* Ajoute un keyListeners sur tous les composants */
		keyListenerAdder();
        
        /* set location relative to the parent */
        setLocationRelativeTo(parent);
        
        /* cree le Timer de suivi de l'envoi */
        fileSenderEngineMonitor = new Timer(50, new ActionListener() {
            // The listener is rebuilt on every tick from the fields, so it sees the engine and
            // progress monitor that startAll assigned just before starting the timer.
            public void actionPerformed(ActionEvent event) {
                new FileSenderEngineListener(fileSenderEngine, fileSenderEngineMonitor, progressDialog, thisOne);
            }
        });
        
        /* RESET CONTENT AND RESTORE WINDOWING */
        setModal(false);
        // Saved window settings are loaded before pack(), which then lays the dialog out from its
        // preferred sizes.
        WindowSettingMgr.load(this);
        pack();
    }
    
	/**
     * Create the simple Table with files in it.
     *
     */
	public void createTable() {
		/* create content */
		PdfFileTableCreator pdfTableCreator = new PdfFileTableCreator(files, printPreferencesJPanel);	
		// The creator returns a new JTable that replaces the field, so every later handler reads
		// this table; the listeners below are attached again on each rebuild.
		jTable1 = pdfTableCreator.create();
		jTable1.requestFocusInWindow();
		jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jScrollPane1.setViewportView(jTable1);
		
		
		/* gestion des couleurs de fond (bizarre...) */
		Color tableBackground = null;
		tableBackground = jTable1.getBackground();
		// After setViewportView the table's parent is the scroll pane viewport, so the area below
		// the last row takes the table's own background.
		jTable1.getParent().setBackground(tableBackground);
		
		
		/* separateurs cellules */
		jTable1.setIntercellSpacing(new Dimension(5,5));
				
		/* copier/coller de fichiers */
		tableClipboardManager = new FileTableClipboardManager(this, jTable1);
		tableClipboardManager.setRealDeleteOfFiles(true);
		
		
		/* DRAG AND DROP INTERNE ! */
		TableTransferHandler tableTransferHandler = new TableTransferHandler(true);
		// Drag and drop stays inside the table through the TableTransferHandler built with true.
		jTable1.setDragEnabled(true);
		jTable1.setTransferHandler(tableTransferHandler);
		
		/* Ecouteur sur l'état de la table, maj status */
		jTable1.getModel().addTableModelListener(this);
		
	    /* Ecouteur de la souris pour éditer certaines cellules de la table */
	    jTable1.addMouseMotionListener(new MouseMotionAdapter() {
	    	// Cursor feedback follows the pointer over the cells; see setCursorTypeOnCell.
	    	public void mouseMoved(java.awt.event.MouseEvent e) {
	    		setCursorTypeOnCell(jTable1, e);	    		
	    	}
	    });
	    
	    /* Ecouteur de la souris pour éditer certaines cellules de la table */
	    jTable1.addMouseListener(new MouseAdapter() {
	    	public void mouseClicked(java.awt.event.MouseEvent e) {
	    		if (e.getClickCount() >= 1) {
					Point p = e.getPoint();
					int row = jTable1.rowAtPoint(p);
					int column = jTable1.columnAtPoint(p);
					// Column 0 holds the file path as a String. Only a double click there opens
					// the file with the desktop's default application, and a failure is shown in a
					// message box instead of being thrown.
					if (column == 0 && e.getClickCount() == 2) {
						// on edite le fichier (ouvrture du fichier d'origine)
						DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
						File file = new File((String) model.getValueAt(row, 0));
						System.out.println("File: " + file);
						try {
							DesktopWrapper.open(file);
						} catch (Exception ex) {
							JOptionPane.showMessageDialog(thisOne, "Impossible de lire le fichier "
										+ file + "\n" + "("+ ex.toString() + ")");
						}
					}					
					else if (column == 2) {
						// utiliser dialog spécifique
						String fileName = (String) jTable1.getValueAt(row, 0);
						// A single click in column 2, the status column, opens the text update
						// dialog on that row's file, and isCancelAsked is read right after
						// construction.
						DialogTextUpdater dialogTextUpdater = new DialogTextUpdater(thisOne, new File(fileName));
						// After a confirmed edit the whole table is rebuilt from the files of its
						// rows, and the cursor goes back to the same row in the status column.
						if (!dialogTextUpdater.isCancelAsked()) {
							DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
							files = new Vector<File>();
							// Files are read back from column 0 in row order, so rows removed
							// earlier do not come back after the rebuild.
							for (int i = 0; i < model.getRowCount(); i++) {
								files.add(new File((String) model.getValueAt(i, 0)));
							}
							DialogSendGroupedFilesStep2.this.createTable();
							jTable1.changeSelection(row, 2, false, false);
						}
					}
	    		}
	    	}
        	// Leaving the table puts the default cursor back on the viewport.
        	public void mouseExited(MouseEvent e) {
        		Component c = jTable1.getParent();
        		c.setCursor(Cursor.getDefaultCursor());
        	}
        	public void mouseEntered(MouseEvent e) {
        		setCursorTypeOnCell(jTable1, e);
        	}
	    	public void mouseMoved(java.awt.event.MouseEvent e) {
	    		setCursorTypeOnCell(jTable1, e);	    		
	    	}
	    });
	    	    
	    
	}
	
	/**
	 * Shows the hand cursor only over a non-empty value in column 0 or 2, the two clickable
	 * columns, and the default cursor anywhere else.
	 */
	private void setCursorTypeOnCell(JTable table, MouseEvent e) {
		boolean isColumnOk = false;
		Point p = e.getPoint();
		int column = table.columnAtPoint(p);
		int row = table.rowAtPoint(p);		
		Object value = null;
		// Outside the rows, rowAtPoint gives -1 and getValueAt throws; the method then returns and
		// leaves the cursor as it was.
		try {
			value = table.getValueAt(row, column);
		} catch (Exception ex) {
			return;
		}
		if (column == 0 || column == 2) isColumnOk = true;
		if (row != -1 && isColumnOk && value != null && value.toString().length() > 0) { 
			Component c = table.getParent();
			// The cursor is set on the table's parent, the viewport, and not on the table itself.
			c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			table.repaint();
		}
		else { 
			Component c = table.getParent();
			c.setCursor(Cursor.getDefaultCursor());
		}
	}

	
	/**
	 * Adds up File.length for each row's path; a path with no file behind it counts as 0 bytes.
	 * Example: rows of 1000 and 2048 bytes give "2 Fichier(s). Total " followed by FileUtil's
	 * rendering of 3048.
	 */
	private void updateFileCount(TableModel model) {
		long totalLength = 0;
		for (int i = 0; i < model.getRowCount(); i++) {
			File file = new File((String) model.getValueAt(i, 0));
			totalLength += file.length();
		}
		String updatedStatus = "" + model.getRowCount() + " Fichier(s). Total " + FileUtil.getCleanFileLengthInKo(totalLength);
        jLabelFilesStatus.setText(updatedStatus);
	}
	
	/**
	 * Runs on every model change, including row removal, so the status line stays in step with the
	 * table.
	 */
	public void tableChanged(TableModelEvent e) {
	    TableModel model = (TableModel) e.getSource();
		updateFileCount(model);
	}
	
	/**
	 * The event argument is not read; the Delete key passes null.
	 */
	private void deleteTableRows(ActionEvent e) {
		DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
		
	    // suppression des lignes réelles
		int[] selRows = jTable1.getSelectedRows();
		List<Integer> listRows = new Vector<Integer>();
		for (int i = 0; i < selRows.length; i++) listRows.add(selRows[i]);
		for (int i = listRows.size()-1 ; i >= 0; i--) {
			Integer rowIndex = listRows.get(i);
			File file = new File((String) model.getValueAt(rowIndex, 0));
			System.out.println("fichier : " + file.getPath());
			// The file on disk is deleted before its row is removed, with no confirmation.
			file.delete();					// détruit tout de suíte les fichiers élagués...
			model.removeRow(rowIndex);
		}
	}

	private void closeOnEscape() {
		// The parent window, not this dialog, owns the confirm box.
		int response = JOptionPane.showConfirmDialog(parent, "Voulez-vous vraiment annuler l'Impression des Courriers Group\u00e9s ?" ,"Courriers Group\u00e9s", JOptionPane.YES_NO_OPTION);
		// No, or closing the confirm box, keeps the dialog open.
		if (response != JOptionPane.YES_OPTION) return;
		close();
	}
	
	/**
	 * Disposes first, then clears the depot directory. If it still holds any entry,
	 * DepotDirectoryDeleter.saveAndDelete runs, otherwise delete runs. Last, Step 1 is told it is
	 * no longer running.
	 */
	private void close()
	{
		dispose();
		File f = new File (UserPreferencesManager.getDepotDir());
		if (f.list().length != 0) { 
			DepotDirectoryDeleter.saveAndDelete();
		}
		else {
			DepotDirectoryDeleter.delete();
		}
		DialogSendGroupedFilesStep1.setIsRunning(false);
	}
	
	private void keyListenerAdder() {
		
		// Every component found at this call gets a key listener, so Escape, Delete and F1 work
		// from whichever of them has focus.
		List<Component> components = SwingUtil.getAllComponants(DialogSendGroupedFilesStep2.this);
		
		for (int i = 0; i < components.size(); i++) {
			
			Component comp = components.get(i);
			
			comp.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					this_keyReleased(e);
				}
			});
		}
	}
	
	private void this_keyReleased(KeyEvent e) {
		int id = e.getID();
		// The three tests are independent: Escape asks to cancel, Delete removes the selected rows
		// and their files, and F1 opens help.
		if (id == KeyEvent.KEY_RELEASED) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ESCAPE)
				closeOnEscape();
			if (keyCode == KeyEvent.VK_DELETE) 
				deleteTableRows(null);
			if (keyCode == KeyEvent.VK_F1)
				jButtonHelpActionPerformed(null);
		}
	}
	

	private void actionOk() {
		
		startAll();
	}
	

	
	/**
	 * Synchronized on the dialog, so two calls cannot run this body at the same time.
	 */
	private synchronized void startAll() {
		
		/* On prend la table en cours */
		DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
		
		/* si aucun courrier géré */
		if (model.getRowCount() == 0) {
        	JOptionPane.showMessageDialog(this, "Veuillez s\u00e9lectionner au moins un fichier \u00e0 envoyer SVP.");
        	return;
		}
		
		/* vérifie que tous les fichiers de la table sont inférieurs à 10 Mo et sans erreur. */
		List<File> filesToSend = new Vector<File>();
		// Rows are checked in table order, and the first failure stops everything with nothing
		// sent; within a row the size is checked before the status. Example: if row 0 passes and
		// row 1 has status "Erreur", row 1 is selected in column 2 and the method returns.
		for (int i = 0; i < model.getRowCount(); i++) {
			File file = new File((String) model.getValueAt(i, 0));
			// The limit is 10 Mo, 10485760 bytes. Only a larger file is refused, so a file of
			// exactly 10485760 bytes passes.
			if (file.length() > ClientParms.MAX_FILE_LENGTH) {
				JOptionPane.showMessageDialog(this, 
						"Nous sommes d\u00e9sol\u00e9s : le fichier PDF " + file.getName() + CR_LF
						+ "d\u00e9passe la taille maximale de " + 10 + " Mo et ne pourra pas \u00eatre post\u00e9." + CR_LF + CR_LF	
						+ "Veuillez SVP le supprimer du tableau avant de lancer l'Impression." 
						);
				// Selecting the failing cell points the user to the row that must be removed.
				jTable1.changeSelection(i, 0, false, false);
				return;
			}
			// Column 2 holds the row status. Only "OK", in any case, passes; null counts as an
			// error.
			String status = (String) model.getValueAt(i, 2);
			if (status == null || !status.equalsIgnoreCase("OK")) {
				JOptionPane.showMessageDialog(this, 
						"Le fichier " + file.getName() + " est en erreur." + CR_LF + CR_LF	
						+ "Veuillez SVP corriger toutes les fichiers en erreur avant de lancer l'Impression." + CR_LF
						+ "(Vous pouvez aussi supprimer du tableau les fichiers en erreur)."
						);
				jTable1.changeSelection(i, 2, false, false);
				return;
			}
			filesToSend.add(file);			
		}

		/* Sinon lancement de tous les fichiers en background, dans un seul thread, suivi par le Timer
		 * à intervalles réguliers.
		 */
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The monitor's range is 0 to 100; setMillisToPopup(0) removes the usual popup delay.
		progressDialog = new ProgressMonitor(this, null, null, 0, 100);
		progressDialog.setMillisToPopup(0);
		fileSenderEngine = new FileSenderEngine(filesToSend, printPreferencesJPanel, isCpsSigned);
		// The engine runs on its own thread, and from here on the Timer on the event thread
		// follows its progress.
		fileSenderEngine.start();								// Thread
		thisOne = this;
		fileSenderEngineMonitor.start();						// Timer Swing
	}
	
	
	/**
	 * The Cancel button asks for the same confirmation as Escape.
	 */
	private void actionCancel() {
		closeOnEscape();
	}
	
	
	/**
	 * Called by the move and resize listener on each event.
	 */
	public void saveSettings() {
		WindowSettingMgr.save(this);
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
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
		jPanelButtonsUp = new javax.swing.JPanel();
		jButtonRemove = new javax.swing.JButton();
		jPanelWordFilesRight = new javax.swing.JPanel();
		jPanelSep2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanel12 = new javax.swing.JPanel();
		jPanelPrintOptions = new javax.swing.JPanel();
		jLabelPostage = new javax.swing.JLabel();
		jLabelSep = new javax.swing.JLabel();
		jLabelPaperType = new javax.swing.JLabel();
		jLabelSep1 = new javax.swing.JLabel();
		jLabelPaperColor = new javax.swing.JLabel();
		jLabelSep2 = new javax.swing.JLabel();
		jLabelEnvelope = new javax.swing.JLabel();
		jLabelSep3 = new javax.swing.JLabel();
		jlabelIsCpsSigned = new javax.swing.JLabel();
		jPanel11 = new javax.swing.JPanel();
		jPanelSep3 = new javax.swing.JPanel();
		jPanelButtons = new javax.swing.JPanel();
		jButtonPrev = new javax.swing.JButton();
		jButtonNext = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jButtonClose = new javax.swing.JButton();
		jButtonHelp = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Modality is turned off again in initializeSelroTo, before the constructor shows the
		// dialog.
		setModal(true);
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(),
						javax.swing.BoxLayout.Y_AXIS));

		jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelBorderTop.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT, 0, 10));

		jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
		jPanelBorderTop.add(jPanel5);

		jLabelLogo
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/com/evsazo/client/images/mail_new_48.png"))); // NOI18N
		jPanelBorderTop.add(jLabelLogo);

		jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
		jPanelBorderTop.add(jPanel6);

		jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelLogoTitle
				.setText("Impression des Courriers Group\u00e9s vers Simplify Post - Etape 2/2");
		jPanelBorderTop.add(jLabelLogoTitle);

		getContentPane().add(jPanelBorderTop);

		jPanelWordFiles.setLayout(new javax.swing.BoxLayout(jPanelWordFiles,
				javax.swing.BoxLayout.LINE_AXIS));

		jPanelWordFilesLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesLeft);

		jPanelWordFilesMain.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Courriers PDF Format\u00e9s"));
		jPanelWordFilesMain
				.setLayout(new javax.swing.BoxLayout(jPanelWordFilesMain,
						javax.swing.BoxLayout.Y_AXIS));

		jPanelTablePosponed.setPreferredSize(new java.awt.Dimension(452, 822));
		jPanelTablePosponed.setLayout(new javax.swing.BoxLayout(
				jPanelTablePosponed, javax.swing.BoxLayout.LINE_AXIS));

		jPanel7.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel7.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelTablePosponed.add(jPanel7);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 602));

		// Placeholder model of four empty rows and three columns; createTable replaces the whole
		// table.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null }, { null, null, null },
						{ null, null, null }, { null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3" }));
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
		jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jLabelFilesStatus.setText("jLabelFilesStatus");
		jPanel10.add(jLabelFilesStatus);

		jPanelFilesStatus.add(jPanel10);

		jPanel9.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel9.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelFilesStatus.add(jPanel9);

		jPanelWordFilesMain.add(jPanelFilesStatus);

		jPanelButtonsUp
				.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,
						5, 10));

		jButtonRemove.setText("Retirer");
		jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRemoveActionPerformed(evt);
			}
		});
		jPanelButtonsUp.add(jButtonRemove);

		jPanelWordFilesMain.add(jPanelButtonsUp);

		jPanelWordFiles.add(jPanelWordFilesMain);

		jPanelWordFilesRight.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesRight);

		getContentPane().add(jPanelWordFiles);

		jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
		getContentPane().add(jPanelSep2);

		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3,
				javax.swing.BoxLayout.LINE_AXIS));

		jPanel12.setMaximumSize(new java.awt.Dimension(10, 32767));
		jPanel3.add(jPanel12);

		jPanelPrintOptions.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Options d'Impression"));
		jPanelPrintOptions
				.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabelPostage.setText("jLabelPostage");
		jPanelPrintOptions.add(jLabelPostage);

		jLabelSep.setText("/");
		jPanelPrintOptions.add(jLabelSep);

		jLabelPaperType.setText("jLabelPaperType");
		jPanelPrintOptions.add(jLabelPaperType);

		jLabelSep1.setText("/");
		jPanelPrintOptions.add(jLabelSep1);

		jLabelPaperColor.setText("jLabelPaperColor");
		jPanelPrintOptions.add(jLabelPaperColor);

		jLabelSep2.setText("/");
		jPanelPrintOptions.add(jLabelSep2);

		jLabelEnvelope.setText("jLabelEnvelope");
		jPanelPrintOptions.add(jLabelEnvelope);

		jLabelSep3.setText("/");
		jPanelPrintOptions.add(jLabelSep3);

		jlabelIsCpsSigned.setText("jlabelIsCpsSigned");
		jPanelPrintOptions.add(jlabelIsCpsSigned);

		jPanel3.add(jPanelPrintOptions);

		jPanel11.setMaximumSize(new java.awt.Dimension(10, 32767));
		jPanel3.add(jPanel11);

		getContentPane().add(jPanel3);

		jPanelSep3.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelSep3.setPreferredSize(new java.awt.Dimension(1000, 5));
		getContentPane().add(jPanelSep3);

		jPanelButtons
				.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,
						5, 10));

		jButtonPrev.setText("< Pr\u00e9c\u00e9dent");
		jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrevActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonPrev);

		jButtonNext.setText("Envoyer !");
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});
		jPanelButtons.add(jButtonNext);

		jPanelButtons.add(jPanel2);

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
	}// </editor-fold>


	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		actionCancel();
	}
	
	/**
	 * "Envoyer !" leads to startAll through actionOk.
	 */
	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
		actionOk();
	}
	
	private void jButtonRemoveActionPerformed(java.awt.event.ActionEvent evt) {
		deleteTableRows(evt);	
	}
	
	private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {
		// Going back disposes this dialog, shows the parent again and always calls
		// DepotDirectoryDeleter.delete, without the non-empty check made by close() and without
		// changing Step 1's running flag.
		dispose();
		parent.setVisible(true);
		DepotDirectoryDeleter.delete();
	}
	
	private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
		// Opens the help page for this step, with this dialog as its owner.
		new PostHelp(this, "help_send_grouped_files_step2_fr.html");
	}
	

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Standalone launcher: builds the dialog on the event thread with no parent, a new
		// preferences panel and no signature.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// enable les decorations fenetres
				JFrame.setDefaultLookAndFeelDecorated(true);
				JDialog.setDefaultLookAndFeelDecorated(true);
				try {
					// If the Windows look and feel cannot be loaded, the error is printed and the
					// default look and feel stays in place.
					UIManager
							.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception ex) {
					System.out.println("Failed loading L&F: ");
					System.out.println(ex);
				}
				PrintPreferencesJPanel printPreferencesJPanel = new PrintPreferencesJPanel();
				new DialogSendGroupedFilesStep2(null, printPreferencesJPanel, false);
			}
		});
	}

	// Variables declaration - do not modify
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonHelp;
	private javax.swing.JButton jButtonNext;
	private javax.swing.JButton jButtonPrev;
	private javax.swing.JButton jButtonRemove;
	private javax.swing.JLabel jLabelEnvelope;
	private javax.swing.JLabel jLabelFilesStatus;
	private javax.swing.JLabel jLabelLogo;
	private javax.swing.JLabel jLabelLogoTitle;
	private javax.swing.JLabel jLabelPaperColor;
	private javax.swing.JLabel jLabelPaperType;
	private javax.swing.JLabel jLabelPostage;
	private javax.swing.JLabel jLabelSep;
	private javax.swing.JLabel jLabelSep1;
	private javax.swing.JLabel jLabelSep2;
	private javax.swing.JLabel jLabelSep3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel12;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JPanel jPanelBorderTop;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JPanel jPanelButtonsUp;
	private javax.swing.JPanel jPanelFilesStatus;
	private javax.swing.JPanel jPanelPrintOptions;
	private javax.swing.JPanel jPanelSep2;
	private javax.swing.JPanel jPanelSep3;
	private javax.swing.JPanel jPanelTablePosponed;
	private javax.swing.JPanel jPanelWordFiles;
	private javax.swing.JPanel jPanelWordFilesLeft;
	private javax.swing.JPanel jPanelWordFilesMain;
	private javax.swing.JPanel jPanelWordFilesRight;
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Replaced by createTable on each rebuild, so handlers must read this field each time instead
	 * of keeping a reference.
	 */
	private javax.swing.JTable jTable1;
	private javax.swing.JLabel jlabelIsCpsSigned;
	// End of variables declaration
}
