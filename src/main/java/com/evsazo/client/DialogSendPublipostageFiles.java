/*
 * Modal Swing dialog that lists the PDF files found in the user's depot directory, lets the user
 * check and adjust them, and then sends them. The constructor collects the files and calls
 * FileFormaterEngine.extractAddress on each one. It then builds the UI, and a table is built from
 * those files and the shared print-preferences panel. From the table the user can open a file,
 * edit its text, or delete rows. On Envoyer, an optional signing test runs first, then startAll
 * checks every row and starts a FileSenderEngine, which a 50 ms Swing timer polls through
 * FileSenderEngineListener. A static flag set during setup and cleared in close() records whether
 * a dialog is running. Every close deletes the depot directory through DepotDirectoryDeleter and
 * clears the FlowSendMonitor send flag.
 */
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
import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.client.util.FlowSendMonitor;
import com.evsazo.client.util.PdfFilenameFilter;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Formater, Afficher les courriers stockes dans le dossier DepotDir,
 * puis les envoyer.
 *
 */
public class DialogSendPublipostageFiles extends javax.swing.JDialog implements TableModelListener {
  /**
   * Platform line separator, used to break lines inside the message-dialog texts built in startAll
   * and isAbleToCpsSign.
   */
  public final static String CR_LF = System.getProperty("line.separator");
  /**
   * Static, so it is shared by every instance: initializeSelroTo sets it to true, close() sets it
   * to false, and isRunning() exposes it to other code.
   */
  private static boolean isRunning = false;

  // Resources
  private java.awt.Window parent = null;
  /**
   * Created in initializeSelroTo over the main files panel.
   */
  private ClipboardManager clipboard = null;
  /**
   * Used for both the header label and the window title, replacing the designer text that
   * initComponents puts in the header label.
   */
  private String title = "Impression des Courriers vers Simplify Post - Publipostage Etape 2/2";

  /**
   * Recreated on each createTable call and bound to the table built by that call.
   */
  private FileTableClipboardManager tableClipboardManager = null;

  /**
   * Created per send in startAll with a range of 0 to 100, and passed to each
   * FileSenderEngineListener that the monitor timer creates.
   */
  private ProgressMonitor progressDialog;
  /**
   * Lets the anonymous listeners reach the dialog, where a bare this would mean the inner class
   * instance.
   */
  private JDialog thisOne = this;

  /**
   * PDF files of the depot directory
   */
  private Vector<File> files = null;
  
  /**
   * One instance is shared by the table creator, the print-preferences area of the layout and the
   * send engine, so createTable and initializeSelroTo depend on it being set first.
   */
  private PrintPreferencesJPanel printPreferencesJPanel = null;

  /**
   * Only the start value of the sign checkbox, read from the SIGN_WITH_CPS preference. After
   * setup, isCpsSigned() reads the checkbox instead, so later toggles are what counts.
   */
  private boolean isCpsSigned = false;
  
  /**
   * Set and started in startAll, and read by the monitor timer on every tick.
   */
  private FileSenderEngine fileSenderEngine;
  /**
   * Built in initializeSelroTo but only started in startAll, after the engine exists.
   */
  private Timer fileSenderEngineMonitor;

  int from = 0;
  int to = 0;

  /** Creates new form DialogSendPublipostageFiles
   */
  public DialogSendPublipostageFiles(Window parent) {
    this.parent = parent;
    // Must run before initializeSelroTo, which reads and swaps the designer components created
    // here.
    initComponents();

    //Assemble files
    File depotDir = new File(UserPreferencesManager.getDepotDir());
    // Only entries accepted by PdfFilenameFilter are kept, in whatever order listFiles returns,
    // which the platform does not guarantee to be sorted.
    this.files = new Vector(Arrays.asList(depotDir.listFiles (new PdfFilenameFilter())));
    //Extract address
    for (int i=0; i<files.size(); i++) {
      try {
        // Any return value is discarded, so the effect of this call lives inside
        // FileFormaterEngine.
        FileFormaterEngine.extractAddress(files.get(i));
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Impossible d'extraire le Bloc Adresse : " + e.toString());
        // Returning here skips initializeSelroTo and setVisible. A single unreadable address
        // block therefore means the dialog is never shown and the running flag is never set.
        return;
      }
    }
    
    // Read before initializeSelroTo, which copies this value into the sign checkbox.
    this.isCpsSigned = UserPreferencesManager.getBooleanPreference("SIGN_WITH_CPS");

    // Ceci doit etre initialise avant createTable()
    this.printPreferencesJPanel = new PrintPreferencesJPanel();
    
    // Initialize UI
    initializeSelroTo();

    // Queued runnables run in order, so this one runs after the createTable queued inside
    // initializeSelroTo, and its table is the one left on screen.
    SwingUtilities.invokeLater(new Runnable() {
      // Runs once the pending events have been processed
      public void run() {
        // createTable replaces jTable1, so the model has to be read after this call, not before.
        createTable();
        DefaultTableModel tm = (DefaultTableModel)jTable1.getModel();
        // The model listener added in createTable only reacts to later changes, so the first count
        // is set by hand here.
        updateFileCount(tm);
      }
    });
    
    // For a modal dialog this call blocks until the dialog is hidden, while Swing keeps
    // dispatching events, so the runnable queued above runs while the dialog is showing.
    setVisible(true);
  }
  
  /**
   * Adds the on-disk lengths of the files named in column 0; File.length gives 0 for a missing
   * file. For example, files of 2048 and 1024 bytes give "2 Fichier(s). Total " followed by
   * FileUtil's rendering of 3072. The same sum is computed in tableChanged.
   */
  private void updateFileCount(TableModel tm) {
    long totalLength = 0;
    for (int i=0; i < tm.getRowCount(); i++) {
      String filename = (String)tm.getValueAt(i, 0);
      File file = new File(filename);
      totalLength += file.length();
    }
    String updatedStatus = tm.getRowCount() + " Fichier(s). Total " + FileUtil.getCleanFileLengthInKo(totalLength);
    jLabelFilesStatus.setText(updatedStatus);
  }
  
  public PrintPreferencesJPanel getPrintPreferencesJPanel() {
    return this.printPreferencesJPanel;
  }

  /**
   * Reads the live checkbox state rather than the isCpsSigned field, so startAll passes on
   * whatever the user chose last.
   */
  public boolean isCpsSigned() {
    return jCheckBoxSignPdf.isSelected();
  }
  
///////// Standard
  public void initializeSelroTo() {
    // Setting the flag here means it stays false when the constructor returns early on an
    // address-extraction error.
    setIsRunning(true);

    // Fixed starting size of 611 by 814, set before the saved window settings are loaded below.
    setPreferredSize(new Dimension(611, 814));
    setSize(new Dimension(611, 814));

////////// Icons & images
    try {
      // Only a RuntimeException from the icon lookup is caught; it is printed and setup goes on.
      // The logo label below has no such guard.
      Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
    } catch (RuntimeException e1) {
      e1.printStackTrace();
    }
    jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_PUBLIPOSTAGE));

////////// Clipboard (ctrl SVC)
    this.clipboard = new ClipboardManager(jPanelWordFilesMain);

////////// Status line
    jLabelFilesStatus.setText(" ");

////////// Others
    jLabelLogoTitle.setText(this.title);
    setTitle(this.title);
    
    // Swaps the designer placeholder for the shared print-preferences panel. jPanelRight is
    // removed and added again so that, in the line-axis BoxLayout, it still comes after the new
    // center panel.
    this.jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
    this.jPanelPrintPreferences.remove(jPanelRight);
    this.jPanelPrintPreferencesCenter = this.printPreferencesJPanel;
    this.jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

    this.jPanelPrintPreferences.add(jPanelRight);

    // Applies the SIGN_WITH_CPS preference read in the constructor.
    this.jCheckBoxSignPdf.setSelected(this.isCpsSigned);

////////// Buttons
    ButtonResizer buttonResizer = new ButtonResizer(this.jPanelButtons);
    // Gives every button in jPanelButtons the width of the widest one.
    buttonResizer.setWidthToMax();

////////// Events
    this.addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) {
        saveSettings();
      }
      public void componentResized(ComponentEvent e) {
        saveSettings();
      }
    });
    // Closing through the window frame calls close() directly, with none of the confirmation that
    // Escape and Annuler ask for.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    // Key listeners go only on the components in the list built at this moment.
    keyListenerAdder();

    WindowSettingMgr.load(this);

    // Queues one table build; the constructor queues another after this method returns, so
    // createTable runs twice at startup.
    SwingUtilities.invokeLater(new Runnable() {
      // Runs once the pending events have been processed
      public void run() {
        createTable();
      }
    });
    
////////// Send engine Monitor
    this.fileSenderEngineMonitor = new javax.swing.Timer(50, new ActionListener() {
      // Runs on the Swing event thread every 50 ms once started. Each tick builds a new
      // FileSenderEngineListener from the engine, this timer, the progress monitor and the dialog,
      // and keeps no reference to it, so the per-tick work is done by that constructor.
      public void actionPerformed(ActionEvent event) {
        new FileSenderEngineListener(fileSenderEngine, fileSenderEngineMonitor, progressDialog, thisOne);
      }
    });

    // Set before the constructor calls setVisible, so the first showing blocks the caller.
    setModal(true);

    WindowSettingMgr.load(this);

    // Cleared again by a double-click on a file so that the external viewer can appear above the
    // dialog.
    setAlwaysOnTop(true);

  }

  /**
   * Builds a new JTable from this.files and the shared print-preferences panel, puts it in the
   * scroll pane, and attaches a new clipboard manager, drag handler, model listener and mouse
   * listeners. It is called at startup and again after each accepted text edit, and each call
   * drops the previous table.
   */
  public void createTable() {
    PdfFileTableCreator pdfTableCreator = new PdfFileTableCreator(this.files, this.printPreferencesJPanel);
    jTable1 = pdfTableCreator.create();

    jTable1.requestFocusInWindow();
    jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    jScrollPane1.setViewportView(jTable1);
    //Try to render white table
    Color tableBackground = null;
    tableBackground = jTable1.getBackground();
    // Gives the viewport the table's own background, so the empty area below the last row matches
    // the rows.
    jTable1.getParent().setBackground(tableBackground);
    jTable1.setIntercellSpacing(new Dimension(5, 5));

    //Clip for the table
    tableClipboardManager = new FileTableClipboardManager(this, jTable1);
    tableClipboardManager.setRealDeleteOfFiles(true);

    //Drag and Drop
    TableTransferHandler tableTransferHandler = new TableTransferHandler(true);
    // Drag and drop go through a TableTransferHandler built with true.
    jTable1.setDragEnabled(true);
    jTable1.setTransferHandler(tableTransferHandler);

    //Listener to update status
    jTable1.getModel().addTableModelListener(this);

    //Mouse (move)
    jTable1.addMouseMotionListener(new MouseMotionAdapter() {
      // Switches to the hand cursor while the pointer is over a cell that can be clicked.
      public void mouseMoved(MouseEvent e) {
        setCursorTypeOnCell(jTable1, e);
      }
    });

    //Mouse (simple and double clicks)
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
      // Column 0 reacts only to a double click, by opening the file. Column 2 reacts to every
      // click event, so a double click there produces two events and opens the text dialog for
      // each.
      public void mouseClicked(java.awt.event.MouseEvent e) {
        if (e.getClickCount() >= 1) {
          Point p = e.getPoint();
          int row = jTable1.rowAtPoint(p);
          int column = jTable1.columnAtPoint(p);
          if ((column == 0) && (e.getClickCount() == 2)) {
            // Let windows open
            DefaultTableModel tm = (DefaultTableModel)jTable1.getModel();
            File file = new File((String) tm.getValueAt(row, 0));
            System.out.println("File: " + file);
            try {
              // Always-on-top is cleared before opening so the external application is not hidden
              // behind the dialog; nothing here turns it back on.
              thisOne.setAlwaysOnTop(false);
              DesktopWrapper.open(file);
            } catch (Exception ex) {
              JOptionPane.showMessageDialog(thisOne, "Impossible de lire le fichier " + file + "\n(" + ex.toString() + ")");
            }
          }

          if (column == 2) {
            // Text updating
            String filename = (String) jTable1.getValueAt(row, 0);
            // The cancel check runs once the DialogTextUpdater constructor returns.
            DialogTextUpdater dialogTextUpdater = new DialogTextUpdater(thisOne, new File(filename));
            if (! dialogTextUpdater.isCancelAsked()) {
              // Rebuilds the table so the edited file's updated row is shown, then moves the
              // selection back to the status cell of the same row.
              createTable();
              jTable1.changeSelection(row,2, false, false);
            }
          }
        }
      }

      // The cursor is set on the table's parent (the viewport), so it is reset there as well.
      public void mouseExited(MouseEvent e) {
        Component c = jTable1.getParent();
        c.setCursor(Cursor.getDefaultCursor());
      }

      public void mouseEntered(MouseEvent e) {
        setCursorTypeOnCell(jTable1, e);
      }

      public void mouseMoved(MouseEvent e) {
        setCursorTypeOnCell(jTable1, e);
      }
    });

  }

  /**
   * Shows a hand cursor only over a non-empty value in column 0 or 2, the columns that react to
   * clicks. If getValueAt throws, for example for a point outside any cell, the method returns and
   * leaves the cursor as it was.
   */
  private void setCursorTypeOnCell(JTable table, MouseEvent e) {
    Point p = e.getPoint();
    int column = table.columnAtPoint(p);
    int row = table.rowAtPoint(p);
    Object value = null;
    try {
      value = table.getValueAt(row, column);
    } catch (Exception e1) {
      return;
    }

    boolean isColumnOk = false;
    if ( (column == 0) ||
         (column == 2)
    ) {
      isColumnOk = true;
    }

    // Example: a cell in column 2 holding "OK" gives the hand cursor, while an empty cell in
    // column 0 or any cell in column 1 gives the default cursor.
    if ((row != -1) && (isColumnOk) && (value != null) && (value.toString().length() > 0)) {
      Component c = table.getParent();
      // Set on the viewport rather than the table, matching the reset in mouseExited.
      c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      table.repaint();
    } else {
      Component c = table.getParent();
      c.setCursor(Cursor.getDefaultCursor());
    }
  }

  /** Update the total file size in status bar.
   * Called when table is modified.
   */
  public void tableChanged(TableModelEvent e) {
    // Runs on every model event, including row removal, and recomputes the total over all rows in
    // the same way as updateFileCount.
    TableModel tm = (TableModel) e.getSource();

    long totalLength = 0;
    for (int i=0; i < tm.getRowCount(); i++) {
      String filename = (String)tm.getValueAt(i, 0);
      File file = new File(filename);
      totalLength += file.length();
    }
    String updatedStatus = tm.getRowCount() + " Fichier(s). Total " + FileUtil.getCleanFileLengthInKo(totalLength);
    jLabelFilesStatus.setText(updatedStatus);
  }

  /**
   * Removes the selected rows from the table model only; the event argument is unused, and both
   * callers pass null.
   */
  private void deleteTableRows(ActionEvent e) {
    DefaultTableModel tm = (DefaultTableModel)jTable1.getModel();
    int[] selRows = jTable1.getSelectedRows();

    List<Integer> listRows = new Vector<Integer>();
    for (int i=0; i < selRows.length; i++) {
      listRows.add(selRows[i]);
    }
    // Remove from the last selected row so the remaining indexes stay valid
    for (int i=listRows.size()-1; i >= 0; i--) {
      Integer rowIndex = listRows.get(i);
      tm.removeRow(rowIndex.intValue());
    }
  }

  /**
   * Close Dialog by escape.
   */
  private void closeOnEscape() {
    // Any answer other than Yes, including closing the confirmation box, leaves the dialog open.
    int response = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment annuler l'Impression des Courriers ?", "Courriers Mode Flux", JOptionPane.YES_NO_OPTION);
    if (response != JOptionPane.YES_OPTION) {
      return;
    }
    close();
  }

  /**
   * Close Dialog
   */
  private void close() {
    // Shared by every exit path: Escape or Annuler after confirmation, and the window frame
    // without it. Each path disposes the dialog, runs DepotDirectoryDeleter.delete(), clears the
    // FlowSendMonitor send flag and clears the running flag.
    dispose();
    DepotDirectoryDeleter.delete();
    FlowSendMonitor.setSendInProgress(false);
    setIsRunning(false);
  }

  private void keyListenerAdder() {
    // Attaches one KeyAdapter per component, so a key released in any of them reaches
    // this_keyReleased.
    List<Component> components = SwingUtil.getAllComponants(this);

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
    if (id == KeyEvent.KEY_RELEASED) {
      int keyCode = e.getKeyCode();

      // Escape asks for confirmation before closing.
      if (keyCode == KeyEvent.VK_ESCAPE) {
        closeOnEscape();
      }
      // Delete removes the selected rows from the table.
      if (keyCode == KeyEvent.VK_DELETE) {
        deleteTableRows(null);
      }
      // F1 opens the same help page as the Aide button.
      if (keyCode == KeyEvent.VK_F1) {
        jButtonHelpActionPerformed(null);
      }
    }
  }

  /**
   * Checks every row in table order before sending anything. For each row, the size is checked
   * first and then the status; the first failure shows a message, selects the offending cell and
   * returns. Example: if row 2 is too large, cell (2, 0) is selected and no engine is created.
   */
  private synchronized void startAll() {
    setModal(false);

    DefaultTableModel tm = (DefaultTableModel) jTable1.getModel();

    // Abort if no file
    if (tm.getRowCount() == 0) {
      // An empty table stops here, before any file or status check.
      JOptionPane.showMessageDialog(this, "Veuillez sélectionner au moins un fichier à envoyer SVP.");
      return;
    }

    // Abort if file too big or file status ko
    List<File> filesToSend = new Vector<File>();
    for (int i=0; i < tm.getRowCount(); i++) {
      String filename = (String)tm.getValueAt(i, 0);
      File file = new File(filename);
      // The limit is 10,485,760 bytes, so a file of 10,485,761 bytes is refused. The "10" in the
      // message must stay in step with MAX_FILE_LENGTH.
      if (file.length() > ClientParms.MAX_FILE_LENGTH) {
        JOptionPane.showMessageDialog(this,
          "Nous sommes désolés : le fichier PDF " + file.getName() +CR_LF +
          "dépasse la taille maximale de " + 10 +" Mo et ne pourra pas être posté." + CR_LF + CR_LF +
          "Veuillez SVP le supprimer du tableau avant de lancer l'Impression.");
        jTable1.changeSelection(i,0, false, false);
        return;
      }
      {
        // Abort if status is not OK
        String status = (String)tm.getValueAt(i, 2);
        // Column 2 must read "OK" in any letter case; a null value or any other text blocks the
        // send.
        if ((status == null) || (! status.equalsIgnoreCase("OK"))) {
          JOptionPane.showMessageDialog(
           this, "Le fichier PDF " + file.getName() + " est en erreur." + CR_LF + CR_LF +
           "Veuillez SVP corriger toutes les fichiers en erreur avant de lancer l'Impression." +CR_LF +
           "(Vous pouvez aussi supprimer du tableau les fichiers en erreur)."
          );
          jTable1.changeSelection(i,2, false, false);
          return;
        }
      }
      // Only files that pass both checks are collected, in row order.
      filesToSend.add(file);
    }

    // The wait cursor is set only after every row has passed.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // The progress monitor has no message or note, a range of 0 to 100, and setMillisToPopup(0),
    // so it does not wait before popping up.
    this.progressDialog = new javax.swing.ProgressMonitor(this, null, null, 0, 100);
    this.progressDialog.setMillisToPopup(0);
    
    // The engine gets the collected files, the shared print preferences and the checkbox state at
    // this moment.
    this.fileSenderEngine = new FileSenderEngine(filesToSend, this.printPreferencesJPanel, isCpsSigned());
    // The engine is started before the timer, so the first tick already finds a non-null engine.
    this.fileSenderEngine.start();

    thisOne = this;
    this.fileSenderEngineMonitor.start();
  }

  /**
   * Writes a short text to a temporary file and signs it with CpsFileSigner. Returns true only
   * when isSignatureOk reports success; otherwise it shows the signer's error message, or the
   * stack trace of any exception thrown along the way, and returns false.
   */
  private boolean isAbleToCpsSign() {
    // Sign a test file to check it can be done
    try {
      File fileTemp = null;
      FileUtil fileUtil = new FileUtil();
      fileTemp = File.createTempFile("CpsTestSign", null);
      fileUtil.putTextContent("abcdefghijklmnopqrstuvwxy", fileTemp);
      CpsFileSigner cpsFileSigner = new CpsFileSigner(this, fileTemp);
      if (cpsFileSigner.isSignatureOk()) {
        return true;
      }
      // The default cursor is restored before the error message is shown.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      String message = "Vos courriers ne peuvent être posté avec une signature numérique." + CR_LF + cpsFileSigner.getErrorMessage();
      JOptionPane.showMessageDialog(this, message);
      return false;
    } catch (Exception e) {
      // This path uses FileUtil.CR_LF and a full stack trace from Debug.GetStackTrace, where the
      // path above uses the signer's own message.
      String message = "Vos courriers ne peuvent être posté avec une signature numérique." + FileUtil.CR_LF + "Raison : " + Debug.GetStackTrace(e);
      JOptionPane.showMessageDialog(this, message);
      return false;
    }
  }

  private void actionOk() {
    // The signing test runs only when the box is checked; a failed test returns before startAll,
    // so nothing is sent.
    if ((jCheckBoxSignPdf.isSelected()) && (! isAbleToCpsSign())) {
      return;
    }
    startAll();
  }

  private void actionCancel() {
    // Annuler goes through the same confirmation as Escape.
    closeOnEscape();
  }

  public void saveSettings() {
    // Called on every move and resize through the component listener added in initializeSelroTo.
    WindowSettingMgr.save(this);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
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
    // Placeholder panel that initializeSelroTo removes and replaces with the shared
    // print-preferences panel.
    jPanelPrintPreferencesCenter = new javax.swing.JPanel();
    jPanelRight = new javax.swing.JPanel();
    jPanelButtons = new javax.swing.JPanel();
    jButtonNext = new javax.swing.JButton();
    jButtonClose = new javax.swing.JButton();
    jButtonHelp = new javax.swing.JButton();
    jPanel1 = new javax.swing.JPanel();

    // The window listener's close() also disposes the dialog, so its cleanup runs along with this
    // default.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setModal(true);
    getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

    jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
    jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

    jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
    jPanelBorderTop.add(jPanel5);

    jPanelBorderTop.add(jLabelLogo);

    jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
    jPanelBorderTop.add(jPanel6);

    jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
    // Replaced by the title field in initializeSelroTo.
    jLabelLogoTitle.setText("Impression des Courriers vers Simplify Post - Publipostage étape 2/2");
    jPanelBorderTop.add(jLabelLogoTitle);

    getContentPane().add(jPanelBorderTop);

    jPanelWordFiles.setLayout(new javax.swing.BoxLayout(jPanelWordFiles, javax.swing.BoxLayout.LINE_AXIS));

    jPanelWordFilesLeft.setMaximumSize(new java.awt.Dimension(10, 10));
    jPanelWordFiles.add(jPanelWordFilesLeft);

    jPanelWordFilesMain.setBorder(javax.swing.BorderFactory.createTitledBorder("Courriers à Formater et  Envoyer"));
    jPanelWordFilesMain.setLayout(new javax.swing.BoxLayout(jPanelWordFilesMain, javax.swing.BoxLayout.Y_AXIS));

    jPanelTablePosponed.setPreferredSize(new java.awt.Dimension(452, 822));
    jPanelTablePosponed.setLayout(new javax.swing.BoxLayout(jPanelTablePosponed, javax.swing.BoxLayout.LINE_AXIS));

    jPanel7.setMaximumSize(new java.awt.Dimension(5, 32767));
    jPanel7.setPreferredSize(new java.awt.Dimension(5, 10));
    jPanelTablePosponed.add(jPanel7);

    jScrollPane1.setPreferredSize(new java.awt.Dimension(452, 602));

    // Placeholder model of four empty rows and three columns; it is shown only until createTable
    // installs the real table.
    jTable1.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null},
        {null, null, null},
        {null, null, null},
        {null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3"
      }
    ));
    jScrollPane1.setViewportView(jTable1);

    jPanelTablePosponed.add(jScrollPane1);

    jPanel4.setMaximumSize(new java.awt.Dimension(5, 32767));
    jPanel4.setPreferredSize(new java.awt.Dimension(5, 10));
    jPanelTablePosponed.add(jPanel4);

    jPanelWordFilesMain.add(jPanelTablePosponed);

    jPanelFilesStatus.setMaximumSize(new java.awt.Dimension(32767, 24));
    jPanelFilesStatus.setMinimumSize(new java.awt.Dimension(94, 24));
    jPanelFilesStatus.setPreferredSize(new java.awt.Dimension(94, 24));
    jPanelFilesStatus.setLayout(new javax.swing.BoxLayout(jPanelFilesStatus, javax.swing.BoxLayout.LINE_AXIS));

    jPanel8.setMaximumSize(new java.awt.Dimension(5, 32767));
    jPanel8.setPreferredSize(new java.awt.Dimension(5, 10));
    jPanelFilesStatus.add(jPanel8);

    jPanel10.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    // Designer text that initializeSelroTo replaces with a blank, and that the file-count updates
    // replace after that.
    jLabelFilesStatus.setText("jLabelFilesStatus");
    jPanel10.add(jLabelFilesStatus);

    jPanelFilesStatus.add(jPanel10);

    jPanel9.setMaximumSize(new java.awt.Dimension(5, 32767));
    jPanel9.setPreferredSize(new java.awt.Dimension(5, 10));
    jPanelFilesStatus.add(jPanel9);

    jPanelWordFilesMain.add(jPanelFilesStatus);

    jPanelFilesFusion.setLayout(new javax.swing.BoxLayout(jPanelFilesFusion, javax.swing.BoxLayout.LINE_AXIS));

    jPanel11.setMaximumSize(new java.awt.Dimension(5, 32767));
    jPanel11.setPreferredSize(new java.awt.Dimension(5, 10));
    jPanelFilesFusion.add(jPanel11);

    jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 5));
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

    jPanelSendOptions.setLayout(new javax.swing.BoxLayout(jPanelSendOptions, javax.swing.BoxLayout.LINE_AXIS));

    jPanelLetf2.setMaximumSize(new java.awt.Dimension(10, 10));
    jPanelSendOptions.add(jPanelLetf2);

    jPanelSendOptionsCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Options d'Envoi :"));
    jPanelSendOptionsCenter.setMaximumSize(new java.awt.Dimension(32783, 96));
    jPanelSendOptionsCenter.setLayout(new javax.swing.BoxLayout(jPanelSendOptionsCenter, javax.swing.BoxLayout.X_AXIS));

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

    jPanelPrintPreferences.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferences, javax.swing.BoxLayout.LINE_AXIS));

    jPanelLeft.setMaximumSize(new java.awt.Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelLeft);

    jPanelPrintPreferencesCenter.setPreferredSize(new java.awt.Dimension(100, 100));
    jPanelPrintPreferencesCenter.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferencesCenter, javax.swing.BoxLayout.LINE_AXIS));
    jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

    jPanelRight.setMaximumSize(new java.awt.Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelRight);

    getContentPane().add(jPanelPrintPreferences);

    jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

    // This button is the send entry point, through jButtonNextActionPerformed and actionOk.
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

    // The packed size is replaced by the fixed size and the saved settings applied in
    // initializeSelroTo.
    pack();
  }//GEN-END:initComponents

  private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
    actionCancel();
  }//GEN-LAST:event_jButtonCloseActionPerformed

  private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
    actionOk();
  }//GEN-LAST:event_jButtonNextActionPerformed

  private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
    // Opens the help page named here; F1 reaches this method with a null event.
    new PostHelp(this, "help_send_grouped_flow_fr.html");
  }//GEN-LAST:event_jButtonHelpActionPerformed


  /**
   * The flag is static, so setting it from any instance affects what every caller of isRunning()
   * sees.
   */
  public static void setIsRunning(boolean isRunning) {
    DialogSendPublipostageFiles.isRunning = isRunning;
  }

  public static boolean isRunning() {
    return DialogSendPublipostageFiles.isRunning;
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Standalone launch: asks for look-and-feel window decorations, then tries the Windows look
    // and feel. If loading it fails, the error is printed and the default look and feel is kept.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    try {
      javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception ex) {
      System.out.println("Failed loading L&F: ");
      System.out.println(ex);
    }

    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        // Built on the event thread with no parent; the constructor shows the modal dialog itself.
        new DialogSendPublipostageFiles(null);
      }
    });
  }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JButton jButtonClose;
  private javax.swing.JButton jButtonHelp;
  private javax.swing.JButton jButtonNext;
  /**
   * Its state is read by actionOk to decide on the signing test and by isCpsSigned for the send
   * engine.
   */
  private javax.swing.JCheckBox jCheckBoxSignPdf;
  /**
   * Shows the file count and total size, kept current by updateFileCount and tableChanged.
   */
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
  /**
   * Reassigned by each createTable call; the listeners read this field, so they always act on the
   * table currently shown.
   */
  private javax.swing.JTable jTable1;
  // End of variables declaration//GEN-END:variables

}
