/*
 * Runs the first of two steps for sending grouped letters: the user builds a table of files,
 * chooses CPS signing and print options, then starts a formatting engine on those files. On
 * opening, PDFs left in the depot directory by an earlier session are restored and appended to the
 * file list. On closing, that directory is either saved and deleted or just deleted, depending on
 * whether it still holds files. The constructor builds the widgets, swaps in a
 * PrintPreferencesJPanel, wires the listeners and shows the dialog without blocking, while the
 * table itself is built later on the event thread. "Suivant" checks the default printer and
 * optional signing before startAll launches the engine, which a 50 ms timer hands to a
 * FileFormaterEngineListener on every tick.
 */
package com.evsazo.client;

import com.selroto.utilx.Debug;
import com.evsazo.client.engines.FileFormaterEngine;
import com.evsazo.client.engines.FileFormaterEngineListener;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.DepotDirectoryDeleter;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.MsWordManager;
import com.evsazo.client.util.PdfFilenameFilter;
import com.evsazo.client.util.PrinterManager;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.TableTransferHandler;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.WordLikeFileFilter;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.util.OS;

public class DialogSendGroupedFilesStep1 extends JDialog implements TableModelListener
{
  /**
   * Line separator of the running platform, read once when the class is loaded.
   */
  public static final String CR_LF = System.getProperty("line.separator");  
  
  /**
   * This is shared by all instances. It is set in initializeSelroTo() and cleared in close(), so
   * other code can tell whether this dialog is open.
   */
  private static boolean isRunning = false;

  /**
   * Owner window: the cancel confirmation is shown over it and the dialog is centered on it; when
   * main passes null, the dialog is centered on the screen.
   */
  private Window parent = null;
  private ClipboardManager clipboard = null;
  /**
   * Used both as the banner text and as the window title in initializeSelroTo.
   */
  private String title = "Impression des Courriers Groupés vers Simplify Post - Etape 1/2";
  /**
   * Stays null until the deferred createTable call runs, because it must be bound to the real
   * table, not the placeholder built in initComponents.
   */
  private FileTableClipboardManager tableClipboardManager = null;

  /**
   * Engine and progress monitor are created anew by each startAll; the timer is created once in
   * initializeSelroTo and only started by startAll.
   */
  private FileFormaterEngine fileFormaterEngine;
  private Timer fileformaterEngineMonitor;
  private ProgressMonitor progressDialog;
  /**
   * Lets anonymous listeners pass the dialog itself, since inside them this is the listener
   * object.
   */
  private JDialog thisOne = this;  

  /**
   * Source list for the table builder; restored depot PDFs are appended to it before the table is
   * created.
   */
  private List<File> files = null;
  private PrintPreferencesJPanel printPreferencesJPanel = null;
  /**
   * Holds the saved preference only long enough to set the checkbox; isCpsSigned() reads the
   * checkbox, so a change the user makes is what counts.
   */
  private boolean isCpsSigned = false;

  private ButtonGroup buttonGroup1;
  private JButton jButtonAddFiles;
  private JButton jButtonAllRemove;
  private JButton jButtonClose;
  private JButton jButtonHelp;
  private JButton jButtonNext;
  private JButton jButtonPrev;
  private JButton jButtonRemove;
  private JCheckBox jCheckBoxSignPdf;
  private JLabel jLabelFilesStatus;
  private JLabel jLabelImgSign;
  private JLabel jLabelLogo;
  private JLabel jLabelLogoTitle;
  private JPanel jPanel1;
  private JPanel jPanel10;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  private JPanel jPanel9;
  private JPanel jPanelBorderTop;
  private JPanel jPanelButtons;
  private JPanel jPanelButtonsUp;
  private JPanel jPanelFilesStatus;
  private JPanel jPanelLeft;
  private JPanel jPanelLetf2;
  private JPanel jPanelPrintPreferences;
  private JPanel jPanelPrintPreferencesCenter;
  private JPanel jPanelRight;
  private JPanel jPanelRight2;
  private JPanel jPanelSendOptions;
  private JPanel jPanelSendOptionsCenter;
  private JPanel jPanelSep2;
  private JPanel jPanelTablePosponed;
  private JPanel jPanelWordFiles;
  private JPanel jPanelWordFilesLeft;
  private JPanel jPanelWordFilesMain;
  private JPanel jPanelWordFilesRight;
  private JScrollPane jScrollPane1;
  /**
   * Replaced in createTable by the table WordFileTableCreator builds; until then it is a four-row
   * placeholder.
   */
  private JTable jTable1;

  public DialogSendGroupedFilesStep1(Window parent)
  {
    // A Vector is passed rather than a fixed-size list because initializeSelroTo appends restored
    // files to it.
    this(parent, new Vector<File>());
  }
  
  /**
   * Order matters: the components must exist before initializeSelroTo() uses them, and
   * printPreferencesJPanel must exist before it is swapped into the layout. The given list must be
   * modifiable, because PDFs restored from the depot directory are appended to it.
   */
  public DialogSendGroupedFilesStep1(Window parent, List<File> files)
  {
    this.parent = parent;
    
    initComponents();
   
    this.files = files;
    
    isCpsSigned = UserPreferencesManager.getBooleanPreference("SIGN_WITH_CPS");
    
    printPreferencesJPanel = new PrintPreferencesJPanel();
    
    initializeSelroTo();
    // Returns at once because initializeSelroTo has already switched modality off.
    setVisible(true);
  }

  public PrintPreferencesJPanel getPrintPreferencesJPanel()
  {
    return printPreferencesJPanel;
  }
  
  public boolean isCpsSigned()
  {
    return jCheckBoxSignPdf.isSelected();
  }
  
  /**
   * Sets up everything that initComponents does not: restored files, icons, the preferences panel,
   * listeners, the engine timer and saved window bounds. It needs files and printPreferencesJPanel
   * to be set first, and it marks the dialog as running before anything else.
   */
  public void initializeSelroTo()
  {
    setIsRunning(true);

    // Restore the PDF files left in the depot directory by a previous session
    DepotDirectoryDeleter.restoreAndDeleteSave();
    File depotDir = new File(UserPreferencesManager.getDepotDir());
    File[] restoredFiles = depotDir.listFiles(new PdfFilenameFilter());
    // Restored PDFs go after any files the caller passed in; listFiles gives no guaranteed order
    // among them.
    files.addAll(Arrays.asList(restoredFiles));
    
    // Always set this size
    setPreferredSize(new Dimension(611, 814));
    // The pack() at the end of this method sizes the window to its preferred size, so setting it
    // here keeps 611 by 814 instead of a size computed from the contents.
    setSize(new Dimension(611, 814));
      
    try
    {
      // A failure to set the window icon is only printed, so the dialog still opens.
      Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
    }

    // Replaces the icon loaded from the resource path in initComponents.
    jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_GROUPED));

    clipboard = new ClipboardManager(jPanelWordFilesMain);
    // A single space keeps the label's height until the first tableChanged fills it.
    jLabelFilesStatus.setText(" ");
    
    jLabelLogoTitle.setText(title);
    setTitle(title);
    
    // The right spacer is removed and added again after the new center panel, so the BoxLayout
    // order stays left spacer, preferences, right spacer; adding only the new panel would put it
    // after the right spacer.
    jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
    jPanelPrintPreferences.remove(jPanelRight);
    
    jPanelPrintPreferencesCenter = printPreferencesJPanel;
    jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);
    jPanelPrintPreferences.add(jPanelRight);
    
    jCheckBoxSignPdf.setSelected(isCpsSigned);
    // Outside Windows, signing is unchecked and disabled whatever the saved preference says.
    if (!OS.isWindows())
    {
      jCheckBoxSignPdf.setSelected(false);
      jCheckBoxSignPdf.setEnabled(false);
      jLabelImgSign.setEnabled(false);
    }
    
    //
    // Button width
    //
    
    // Resize Buttons size to be equal width
    ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
    buttonResizer.setWidthToMax();

    ButtonResizer buttonResizerUp = new ButtonResizer(jPanelButtonsUp);
    buttonResizerUp.setWidthToMax();
 
    // Add listener to keep window properties between sessions
    addComponentListener(new ComponentAdapter()
    {
        public void componentMoved(ComponentEvent e)
        {
          // Each move or resize writes the window settings straight away, so the last position
          // survives however the dialog is closed.
          saveSettings();
        }
        public void componentResized(ComponentEvent e)
        {
          saveSettings();
        }
      }
    );
    
    // To make close operation OK
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing from the title bar calls close directly, without the confirmation that Escape
        // and "Annuler" ask for.
        close();
      }
    });
    
    // Only components that exist now get the key listener; the table built later adds its own in
    // createTable.
    keyListenerAdder();
      
    WindowSettingMgr.load(this);
    // Deferred until after the current event, so for a moment jTable1 is still the placeholder and
    // tableClipboardManager is null.
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          createTable();
        }
      });

    
    setLocationRelativeTo(parent);
    // Setup the formatting engine monitor
    fileformaterEngineMonitor = new Timer(50, new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        new FileFormaterEngineListener(fileFormaterEngine, fileformaterEngineMonitor, progressDialog, thisOne);
      }
    });
    
    // The "remove all" button is not offered
    jPanelButtonsUp.remove(jButtonAllRemove);
    
    // Overrides the setModal(true) from initComponents before the constructor calls setVisible,
    // which is why showing the dialog does not block.
    setModal(false);
    // Saved bounds are loaded again just before pack(), after the layout changes made above.
    WindowSettingMgr.load(this);
    pack();
  }

  /**
   * Builds the real file table from files, puts it in the scroll pane, and attaches key,
   * clipboard, drag, model and mouse handling. It runs on the event thread after
   * initializeSelroTo.
   */
  public void createTable()
  {
    WordFileTableCreator wordTableCreator = new WordFileTableCreator(files);
    jTable1 = wordTableCreator.create();
    jTable1.requestFocusInWindow();
    jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    jScrollPane1.setViewportView(jTable1);

    Color tableBackground = null;
    tableBackground = jTable1.getBackground();
    // The parent is the scroll pane's viewport; giving it the table's color makes the empty area
    // below the last row match the rows.
    jTable1.getParent().setBackground(tableBackground);
    jTable1.setIntercellSpacing(new Dimension(5,1));
    // The new table gets the keys of the other components
    jTable1.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        this_keyReleased(e);
      }
    });
    
    // Bound to the new table so that "Ajouter" can add rows to it.
    tableClipboardManager = new FileTableClipboardManager(this, jTable1);
    
    TableTransferHandler tableTransferHandler = new TableTransferHandler(true);
    jTable1.setDragEnabled(true);
    jTable1.setTransferHandler(tableTransferHandler);
    
    // Only later changes refresh the status label; rows the creator loaded leave the blank text
    // set in initializeSelroTo.
    jTable1.getModel().addTableModelListener(this);
    
    /////////////////////////////////
    /////////////////////////////////
    ////////////// LISTENERS ////////////
    /////////////////////////////////    
    jTable1.addMouseMotionListener(new MouseMotionAdapter()
    {
      public void mouseMoved(MouseEvent e)
      {
        setCursorTypeOnCell(jTable1, e);
      }
    });
    ////////////////////////
    jTable1.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // A double click on column 0, which holds the file path as a String, opens that file with
        // the desktop's default application.
        if (e.getClickCount() == 2)
        {
          Point p = e.getPoint();
          int row = jTable1.rowAtPoint(p);
          int column = jTable1.columnAtPoint(p);
          if (column == 0)
          {
            DefaultTableModel tableModel = (DefaultTableModel)jTable1.getModel();
            File file = new File((String)tableModel.getValueAt(row, 0));
            try
            {
              DesktopWrapper.open(file);
            }
            catch (Exception ex)
            {
              // Any failure to open the file is reported with the file and the exception text, and
              // the table stays usable.
              JOptionPane.showMessageDialog(thisOne, "Impossible de lire le fichier "+file+"\n("+ex.toString()+")");
            }
          }
        }    
      }
      public void mouseExited(MouseEvent e)
      {
        // The cursor is set on the viewport, so leaving the table must reset it there.
        Component c = jTable1.getParent();
        c.setCursor(Cursor.getDefaultCursor());
      }
      public void mouseEntered(MouseEvent e)
      {
        setCursorTypeOnCell(jTable1, e);
      }

      public void mouseMoved(MouseEvent e)
      {
        setCursorTypeOnCell(jTable1, e);
      }
    });
  }

  /**
   * Shows a hand cursor on the viewport only over a non-empty cell in column 0. For example, a
   * cell holding "C:\a.doc" in row 2, column 0 gives the hand, while column 1 of the same row
   * gives the default cursor. Below the last row, rowAtPoint gives -1, getValueAt throws, and the
   * method returns with the cursor unchanged.
   */
  private void setCursorTypeOnCell(JTable table, MouseEvent e)
  {
    Point p = e.getPoint();
    int column = table.columnAtPoint(p);
    int row = table.rowAtPoint(p);    
    Object value = null;
    
    try
    {
      value = table.getValueAt(row, column);
    }
    catch (Exception ex)
    {
      // return if an "out of Table" cell 
      // was clicked
      return;
    }
    boolean isColumnOk = false;
    if (column == 0)
    {
      isColumnOk = true;
    }

    if (row != -1 && isColumnOk && value != null && value.toString().length() > 0)
    {
      Component c = table.getParent();
      c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      table.repaint();
    }
    else
    {
      Component c = table.getParent();
      c.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Recomputes the status from every row after any model change, summing file sizes on disk;
   * File.length() counts a missing file as 0.
   */
  public void tableChanged(TableModelEvent e)
  {
    TableModel tableModel = (TableModel)e.getSource();
    long totalLength = 0;
    for (int i=0; i<tableModel.getRowCount(); i++)
    {
      File file = new File((String)tableModel.getValueAt(i, 0));
      totalLength += file.length();
    }
    
    // Two files of 1024 and 2048 bytes give totalLength 3072 and the text "2 Fichier(s). Total "
    // followed by FileUtil's formatting of 3072.
    String updatedStatus = tableModel.getRowCount()+" Fichier(s). Total "+FileUtil.getCleanFileLengthInKo(totalLength);
    jLabelFilesStatus.setText(updatedStatus);
  }
  
  /**
   * The event argument is ignored, so the Delete key can pass null. getSelectedRows returns
   * indexes in ascending order; with rows 1 and 3 selected, row 3 is removed before row 1. With no
   * selection, nothing happens.
   */
  private void deleteTableRows(ActionEvent e)
  {
    DefaultTableModel tableModel = (DefaultTableModel)jTable1.getModel();
    int[] selRows = jTable1.getSelectedRows();
    List<Integer> listRows =  new Vector<Integer>();
    for (int i=0; i<selRows.length; i++)
    {
      listRows.add(selRows[i]);
    }

    // Remove from the last row to the first so that remaining indexes stay valid
    for (int i = (listRows.size()-1); i>=0; i--)
    {
      Integer rowIndex = listRows.get(i);
      tableModel.removeRow(rowIndex.intValue());
    }
   
  }
 

  private void closeOnEscape()
  {
    // Shown over the parent window; any answer other than Yes, including closing the box, leaves
    // the dialog open.
    int response = JOptionPane.showConfirmDialog(parent, "Voulez-vous vraiment annuler l'Impression des Courriers Groupés ?", "Courriers Groupés", JOptionPane.YES_NO_OPTION);
    if (response != JOptionPane.YES_OPTION)
    {
      return;
    }
    close();
  }

  /**
   * Disposes the window, then deals with the depot directory, and clears the running flag last.
   */
  private void close()
  {
    dispose();
    File depotDir = new File(UserPreferencesManager.getDepotDir());
    // If files remain, they are saved before deletion, so that restoreAndDeleteSave on the next
    // opening can bring them back; an empty directory is simply deleted.
    if (depotDir.list().length != 0)
    {
      DepotDirectoryDeleter.saveAndDelete();
    }
    else
    {
      DepotDirectoryDeleter.delete();
    }    
    setIsRunning(false);
  }

  private void keyListenerAdder()
  {
    // SwingUtil collects every component of the dialog, so a key released anywhere in the dialog
    // reaches this_keyReleased.
    List<Component> components = SwingUtil.getAllComponants(this);
    for (int i=0; i<components.size(); i++)
    {
      Component comp = components.get(i);
      comp.addKeyListener(new KeyAdapter()
      {

        public void keyReleased(KeyEvent e)
        {
          this_keyReleased(e);
        }
      });
    }
  }  
  private void this_keyReleased(KeyEvent e)
  {
    // The keys are checked independently: Escape asks to cancel, Delete removes the selected rows,
    // and F1 opens the help.
    int id = e.getID();
    if (id == KeyEvent.KEY_RELEASED)
    {
      int keyCode = e.getKeyCode();
      if (keyCode == KeyEvent.VK_ESCAPE)
      {
        closeOnEscape();
      }
      if (keyCode == KeyEvent.VK_DELETE)
      {
        deleteTableRows(null);
      }
      if (keyCode == KeyEvent.VK_F1)
      {
        jButtonHelpActionPerformed(null);
      }
    }

  }  
  
  /**
   * Refuses to run on an empty table. Otherwise it turns each row's column 0 path into a File,
   * shows a progress monitor, starts the engine on those files and starts the timer that follows
   * it.
   */
  private synchronized void startAll()
  {

    DefaultTableModel tableModel = (DefaultTableModel)jTable1.getModel();
    //
    // Collect selected files
    if (tableModel.getRowCount() == 0)
    {
      // No file selected
      // Just warn user
      JOptionPane.showMessageDialog(this, "Veuillez sélectionner au moins un fichier à envoyer SVP.");
      return;
    }
    // This local list shadows the field and reflects the table as the user has edited it, not the
    // list the dialog opened with.
    List<File> files = new Vector<File>();
    for (int i=0; i<tableModel.getRowCount(); i++)
    {
      File file = new File((String)tableModel.getValueAt(i, 0));
      files.add(file);
    }

    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    
    // Now, start the Engine
    progressDialog = new ProgressMonitor(this, null, null, 0, 100);
    // A range of 0 to 100 with zero delay before the popup, so progress is visible at once.
    progressDialog.setMillisToPopup(0);
    
    fileFormaterEngine = new FileFormaterEngine(files);
    fileFormaterEngine.start();
    
    thisOne = this;
    // Started only after the engine, so the first tick already sees the running engine and its
    // progress monitor.
    fileformaterEngineMonitor.start();
  }

  /**
   * Checks that signing works by writing a short text to a temporary file (default ".tmp" suffix)
   * and asking CpsFileSigner to sign it. On failure it resets the cursor and shows the signer's
   * error; an exception shows its stack trace. Both failures return false.
   */
  private boolean isAbleToCpsSign()
  {
    try
    {
      File fileTemp = null;
      FileUtil fileUtil = new FileUtil();
      fileTemp = File.createTempFile("CpsTestSign", null);
      fileUtil.putTextContent("abcdefghijklmnopqrstuvwxy", fileTemp);

      // Test signature on a temporary file
      CpsFileSigner cpsFileSigner = new CpsFileSigner(this, fileTemp);
      if (cpsFileSigner.isSignatureOk())
      {
        return true;
      }
      else
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        String message = "Vos courriers ne peuvent être posté avec une signature numérique."+FileUtil.CR_LF+cpsFileSigner.getErrorMessage();
        JOptionPane.showMessageDialog(this, message);
        return false;
      }
    }
    catch (Exception e)
    {
      String message = "Vos courriers ne peuvent être posté avec une signature numérique."+FileUtil.CR_LF+"Raison : "+Debug.GetStackTrace(e);
      JOptionPane.showMessageDialog(this, message);
      return false;
    } 
  }
  
  /**
   * Runs the checks in order — default printer, then signing — and only calls startAll if both
   * pass. An exception during the printer check is shown and stops the action.
   */
  private void actionOk()
  {
    try
    {
      MsWordManager msWordManager = new MsWordManager();
      boolean wordPrintVisible = UserPreferencesManager.getBooleanPreference("WORD_PRINT_VISIBLE");
      // The printer check applies only when Word printing is set to visible or Word is not
      // installed; otherwise it is skipped.
      if (wordPrintVisible || !msWordManager.isMsWordInstalled())
      {
        // The Simplify Post printer must then be the default printer
        PrinterManager printerManager = new PrinterManager();
        if (!printerManager.isDefaultPrinterEvsaZo())
        {
          JOptionPane.showMessageDialog(this, "Veuillez définir \"Simplify Post PDF Writer\" comme imprimante par défaut puis recommencer SVP.");
          return;
        }
      }
    }
    catch (Exception e)
    {
      JOptionPaneCustom.showException(this, e);
      return;
    }
    // Signing is tested only when the checkbox is ticked, which is never the case outside Windows.
    if (jCheckBoxSignPdf.isSelected())
    {
      if (!isAbleToCpsSign())
      {
        return;
      }
    }    
    startAll();
  }

  private void actionCancel()
  {
    // "Annuler" behaves exactly like Escape, with the same confirmation.
    closeOnEscape();
  }

  public void saveSettings()
  {
    // Called on every move and resize, so it must stay cheap.
    WindowSettingMgr.save(this);
  }
  
  
  
  /**
   * Builds the static layout: a banner, the file table with its status bar and add or remove
   * buttons, the signing option, a placeholder for print preferences, and the navigation buttons,
   * stacked vertically. The table and the preferences placeholder are replaced later by
   * initializeSelroTo and createTable.
   */
  private void initComponents()
  {
    buttonGroup1 = new ButtonGroup();
    jPanelBorderTop = new JPanel();
    jPanel5 = new JPanel();
    jLabelLogo = new JLabel();
    jPanel6 = new JPanel();
    jLabelLogoTitle = new JLabel();
    jPanelWordFiles = new JPanel();
    jPanelWordFilesLeft = new JPanel();
    jPanelWordFilesMain = new JPanel();
    jPanelTablePosponed = new JPanel();
    jPanel7 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTable1 = new JTable();
    jPanel4 = new JPanel();
    jPanelFilesStatus = new JPanel();
    jPanel8 = new JPanel();
    jPanel10 = new JPanel();
    jLabelFilesStatus = new JLabel();
    jPanel9 = new JPanel();
    jPanelButtonsUp = new JPanel();
    jButtonAddFiles = new JButton();
    jButtonRemove = new JButton();
    jButtonAllRemove = new JButton();
    jPanelWordFilesRight = new JPanel();
    jPanelSep2 = new JPanel();
    jPanelSendOptions = new JPanel();
    jPanelLetf2 = new JPanel();
    jPanelSendOptionsCenter = new JPanel();
    jPanel3 = new JPanel();
    jCheckBoxSignPdf = new JCheckBox();
    jLabelImgSign = new JLabel();
    jPanelRight2 = new JPanel();
    jPanelPrintPreferences = new JPanel();
    jPanelLeft = new JPanel();
    jPanelPrintPreferencesCenter = new JPanel();
    jPanelRight = new JPanel();
    jPanelButtons = new JPanel();
    jButtonPrev = new JButton();
    jButtonNext = new JButton();
    jPanel2 = new JPanel();
    jButtonClose = new JButton();
    jButtonHelp = new JButton();
    jPanel1 = new JPanel();

    // The windowClosing listener added later still runs close, and then the window is disposed.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Overridden by setModal(false) in initializeSelroTo.
    setModal(true);
    // The panels stack vertically.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    // A width of 32767 lets the banner stretch across the dialog while its height stays at 10.
    jPanelBorderTop.setMaximumSize(new Dimension(32767, 10));
    jPanelBorderTop.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 10));

    jPanel5.setMaximumSize(new Dimension(1, 32767));
    jPanelBorderTop.add(jPanel5);

    jLabelLogo.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_new_48.png")));
    jPanelBorderTop.add(jLabelLogo);

    jPanel6.setPreferredSize(new Dimension(5, 5));
    jPanelBorderTop.add(jPanel6);

    jLabelLogoTitle.setFont(new Font("Tahoma", 1, 11));
    jLabelLogoTitle.setText("Impression des Courriers Groupés vers Simplify Post - Etape 1/2");
    jPanelBorderTop.add(jLabelLogoTitle);

    getContentPane().add(jPanelBorderTop);

    jPanelWordFiles.setLayout(new BoxLayout(jPanelWordFiles, BoxLayout.LINE_AXIS));

    jPanelWordFilesLeft.setMaximumSize(new Dimension(10, 10));
    jPanelWordFiles.add(jPanelWordFilesLeft);

    jPanelWordFilesMain.setBorder(BorderFactory.createTitledBorder("Courriers à Formater et  Envoyer"));
    jPanelWordFilesMain.setLayout(new BoxLayout(jPanelWordFilesMain, BoxLayout.Y_AXIS));

    jPanelTablePosponed.setPreferredSize(new Dimension(452, 822));
    jPanelTablePosponed.setLayout(new BoxLayout(jPanelTablePosponed, BoxLayout.LINE_AXIS));

    jPanel7.setMaximumSize(new Dimension(5, 32767));
    jPanel7.setPreferredSize(new Dimension(5, 10));
    jPanelTablePosponed.add(jPanel7);

    jScrollPane1.setPreferredSize(new Dimension(452, 602));

    // Placeholder model with four empty rows, discarded when createTable installs the real table.
    jTable1.setModel(new DefaultTableModel(new Object[][] {{null, null, null}, {null, null, null}, {null, null, null}, {null, null, null}}, new String [] {"Title 1", "Title 2", "Title 3"}));
    jScrollPane1.setViewportView(jTable1);

    jPanelTablePosponed.add(jScrollPane1);

    jPanel4.setMaximumSize(new Dimension(5, 32767));
    jPanel4.setPreferredSize(new Dimension(5, 10));
    jPanelTablePosponed.add(jPanel4);

    jPanelWordFilesMain.add(jPanelTablePosponed);

    jPanelFilesStatus.setMaximumSize(new Dimension(32767, 24));
    jPanelFilesStatus.setMinimumSize(new Dimension(94, 24));
    jPanelFilesStatus.setPreferredSize(new Dimension(94, 24));
    jPanelFilesStatus.setLayout(new BoxLayout(jPanelFilesStatus, BoxLayout.LINE_AXIS));

    jPanel8.setMaximumSize(new Dimension(5, 32767));
    jPanel8.setPreferredSize(new Dimension(5, 10));
    jPanelFilesStatus.add(jPanel8);

    jPanel10.setBorder(BorderFactory.createEtchedBorder());
    jPanel10.setLayout(new FlowLayout(FlowLayout.RIGHT));

    jLabelFilesStatus.setText("jLabelFilesStatus");
    jPanel10.add(jLabelFilesStatus);

    jPanelFilesStatus.add(jPanel10);

    jPanel9.setMaximumSize(new Dimension(5, 32767));
    jPanel9.setPreferredSize(new Dimension(5, 10));
    jPanelFilesStatus.add(jPanel9);

    jPanelWordFilesMain.add(jPanelFilesStatus);

    jPanelButtonsUp.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));

    jButtonAddFiles.setText("Ajouter");
    jButtonAddFiles.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonAddFilesActionPerformed(evt);
      }
    });
    jPanelButtonsUp.add(jButtonAddFiles);

    jButtonRemove.setText("Retirer");
    jButtonRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonRemoveActionPerformed(evt);
      }
    });
    jPanelButtonsUp.add(jButtonRemove);

    jButtonAllRemove.setText("Tout Retirer");
    jButtonAllRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonAllRemoveActionPerformed(evt);
      }
    });
    jPanelButtonsUp.add(jButtonAllRemove);

    jPanelWordFilesMain.add(jPanelButtonsUp);

    jPanelWordFiles.add(jPanelWordFilesMain);

    jPanelWordFilesRight.setMaximumSize(new Dimension(10, 10));
    jPanelWordFiles.add(jPanelWordFilesRight);

    getContentPane().add(jPanelWordFiles);

    jPanelSep2.setMaximumSize(new Dimension(32767, 10));
    jPanelSep2.setPreferredSize(new Dimension(1000, 5));
    getContentPane().add(jPanelSep2);

    jPanelSendOptions.setLayout(new BoxLayout(jPanelSendOptions, BoxLayout.LINE_AXIS));

    jPanelLetf2.setMaximumSize(new Dimension(10, 10));
    jPanelSendOptions.add(jPanelLetf2);

    jPanelSendOptionsCenter.setBorder(BorderFactory.createTitledBorder("Options d'Envoi :"));
    // A height of 96 stops the options box from taking the vertical space the file table needs.
    jPanelSendOptionsCenter.setMaximumSize(new Dimension(32783, 96));
    jPanelSendOptionsCenter.setLayout(new BoxLayout(jPanelSendOptionsCenter, BoxLayout.X_AXIS));

    jPanel3.setMaximumSize(new Dimension(280, 32767));
    jPanel3.setPreferredSize(new Dimension(280, 33));
    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

    jCheckBoxSignPdf.setText("Signer avec la carte CPS");
    // LEADING puts the text before the box.
    jCheckBoxSignPdf.setHorizontalTextPosition(SwingConstants.LEADING);
    jPanel3.add(jCheckBoxSignPdf);

    jLabelImgSign.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/plume.gif")));
    jPanel3.add(jLabelImgSign);

    jPanelSendOptionsCenter.add(jPanel3);

    jPanelSendOptions.add(jPanelSendOptionsCenter);

    jPanelRight2.setMaximumSize(new Dimension(10, 10));
    jPanelSendOptions.add(jPanelRight2);

    getContentPane().add(jPanelSendOptions);

    jPanelPrintPreferences.setLayout(new BoxLayout(jPanelPrintPreferences, BoxLayout.LINE_AXIS));

    jPanelLeft.setMaximumSize(new Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelLeft);

    // Placeholder swapped for printPreferencesJPanel in initializeSelroTo, which is why its size
    // and layout do not matter.
    jPanelPrintPreferencesCenter.setPreferredSize(new Dimension(100, 100));
    jPanelPrintPreferencesCenter.setLayout(new BoxLayout(jPanelPrintPreferencesCenter, BoxLayout.LINE_AXIS));
    jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

    jPanelRight.setMaximumSize(new Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelRight);

    getContentPane().add(jPanelPrintPreferences);

    jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));

    jButtonPrev.setText("< Précédent");
    // Disabled because this is the first step; its handler is empty.
    jButtonPrev.setEnabled(false);
    jButtonPrev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonPrevActionPerformed(evt);
      }
    });
    jPanelButtons.add(jButtonPrev);

    jButtonNext.setText("Suivant >");
    jButtonNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonNextActionPerformed(evt);
      }
    });
    jPanelButtons.add(jButtonNext);

    jPanelButtons.add(jPanel2);

    jButtonClose.setText("Annuler");
    jButtonClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonCloseActionPerformed(evt);
      }
    });
    jPanelButtons.add(jButtonClose);

    jButtonHelp.setText("Aide");
    jButtonHelp.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jButtonHelpActionPerformed(evt);
      }
    });
    jPanelButtons.add(jButtonHelp);

    jPanel1.setPreferredSize(new Dimension(3, 10));
    jPanelButtons.add(jPanel1);

    getContentPane().add(jPanelButtons);

    pack();
  }

  private void jButtonCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonCloseActionPerformed
  {//GEN-HEADEREND:event_jButtonCloseActionPerformed
    actionCancel();
  }//GEN-LAST:event_jButtonCloseActionPerformed

  private void jButtonAddFilesActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonAddFilesActionPerformed
  {//GEN-HEADEREND:event_jButtonAddFilesActionPerformed
    // Allows several files to be picked at once, shows only files accepted by WordLikeFileFilter
    // and hides the "all files" choice.
    JFileChooser jfileChooser = new JFileChooser();
    jfileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    jfileChooser.setMultiSelectionEnabled(true);
    jfileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfileChooser.addChoosableFileFilter(new WordLikeFileFilter());
    jfileChooser.setAcceptAllFileFilterUsed(false);
    int returnVal = jfileChooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File[] files = jfileChooser.getSelectedFiles();
      // Relies on createTable having run, since the manager is created there.
      tableClipboardManager.add(files);
    }  
  }//GEN-LAST:event_jButtonAddFilesActionPerformed

  private void jButtonNextActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonNextActionPerformed
  {//GEN-HEADEREND:event_jButtonNextActionPerformed
    actionOk();
  }//GEN-LAST:event_jButtonNextActionPerformed

  private void jButtonRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonRemoveActionPerformed
  {//GEN-HEADEREND:event_jButtonRemoveActionPerformed
    deleteTableRows(evt);
  }//GEN-LAST:event_jButtonRemoveActionPerformed

  private void jButtonAllRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonAllRemoveActionPerformed
  {//GEN-HEADEREND:event_jButtonAllRemoveActionPerformed
    // Selects every row so deleteTableRows removes them all; the button itself is taken off the
    // panel in initializeSelroTo.
    jTable1.selectAll();
    deleteTableRows(evt);
  }//GEN-LAST:event_jButtonAllRemoveActionPerformed

  private void jButtonPrevActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPrevActionPerformed
  {//GEN-HEADEREND:event_jButtonPrevActionPerformed
  }//GEN-LAST:event_jButtonPrevActionPerformed

  private void jButtonHelpActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonHelpActionPerformed
  {//GEN-HEADEREND:event_jButtonHelpActionPerformed
    // Opens the French help page for this step; F1 reaches the same code with a null event.
    new PostHelp(this, "help_send_grouped_files_step1_fr.html");
  }//GEN-LAST:event_jButtonHelpActionPerformed

  /**
   * @param isRunning the isRunning to set
   */
  public static void setIsRunning(boolean isRunning)
  {
    // Written by initializeSelroTo and close, and shared by every instance.
    DialogSendGroupedFilesStep1.isRunning = isRunning;
  }  

  public static boolean isRunning()
  {
    return isRunning;
  }  
  
  
  /**
   * @param args the command line arguments
   */
  public static void main(final String args[])
  {    
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);
    try
    {
      // If the Windows look and feel cannot be loaded, the error is printed and the default look
      // and feel stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception ex)
    {
      System.out.println("Failed loading L&F: "); 
      System.out.println(ex); 
    }    
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        // Created on the event thread with no owner, so the dialog is centered on the screen.
        new DialogSendGroupedFilesStep1(null);
      }
    });
  }
}
