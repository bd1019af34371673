/*
 * A Swing dialog in which the user chooses one file and a number of pages per letter (1 to 30),
 * then starts a FilePublipostageEngine on that file. The constructor builds the widgets, and
 * initializeSelroTo then adds the icons, listeners, drag-and-drop and a 50 ms Swing timer.
 * startAll checks that the file exists and is not locked, opens a progress monitor, and starts the
 * engine and then the timer. Each timer tick hands the engine, the timer, the monitor and this
 * dialog to a new FilePublipostageEngineListener. Opening sets the running flag of
 * DialogSendGroupedFilesStep1 and empties the depot directories, and closing clears the flag and
 * empties the depot directory again.
 */
package com.evsazo.client;

import com.evsazo.client.engines.FilePublipostageEngine;
import com.evsazo.client.engines.FilePublipostageEngineListener;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.DepotDirectoryDeleter;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.WordLikeFileFilter;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

import net.iharder.dnd.FileDrop;

import org.jdesktop.swingx.util.OS;

public class DialogPublipostage extends javax.swing.JDialog {

    /**
     * Holds the platform line separator, not always a CR LF pair; it splits the lines of the
     * message dialogs in startAll.
     */
    public static final String CR_LF = System.getProperty("line.separator");

    /**
     * Owner for setLocationRelativeTo and for the macOS non-PDF warning; it is null when the
     * dialog is started from main.
     */
    private Window parent = null;
    private ClipboardManager clipboard = null;

    /**
     * Shared by the header label and the window title bar.
     */
    private String title = "Publipostage de Fichier";

    /**
     * The engine, timer and monitor fields are read through the instance each time the timer
     * fires, so every tick sees the objects from the latest startAll; the engine and monitor stay
     * null until that first call.
     */
    private FilePublipostageEngine filePublipostageEngine;
    private Timer filePublipostageEngineMonitor;
    private ProgressMonitor progressDialog;

    /**
     * Gives the anonymous listeners a reference to the dialog; it is the same object as
     * DialogPublipostage.this.
     */
    private DialogPublipostage thisOne = this;

    // ---------------------------------------------------------------------- //
    //
    // Constructor and safe_logic methods
    //
    // ---------------------------------------------------------------------- //
    public DialogPublipostage(Window parent) {
        // Must be stored before initializeSelroTo, which uses it to place the dialog and as the
        // owner of drop warnings.
        this.parent = parent;
        // initComponents must run first, because initializeSelroTo configures the components it
        // creates.
        initComponents();
        initializeSelroTo();
        // initComponents makes the dialog modal and initializeSelroTo turns that off again, so
        // this call returns at once instead of blocking the caller until the dialog is hidden.
        this.setVisible(true);
    }

    /**
     * Only the constructor calls this; a second call would register every listener again and
     * replace the timer.
     */
    public void initializeSelroTo() {
        // Marks a run as active; closeOnExit sets the flag back to false.
        DialogSendGroupedFilesStep1.setIsRunning(true);
        // Both the depot and the save directories are emptied at opening, but closeOnExit empties
        // only the depot directory.
        DepotDirectoryDeleter.delete();
        DepotDirectoryDeleter.deleteSaveDir();

        // The explicit preferred size is what the final pack() uses, so the dialog ends at 661 by
        // 254 rather than at the size the layout would compute.
        setPreferredSize(new Dimension(661, 254));
        setSize(new Dimension(661, 254));

        // Set icon
        try {
            // Only a RuntimeException while loading or setting the icon is caught and printed, so
            // the dialog still opens without an icon.
            Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
        } catch ( RuntimeException exce ) {
            exce.printStackTrace();
        }
        // ------------------

        jSpinnerPagesPerFile.setValue(1);

        // Set Logo Images
        jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_PUBLIPOSTAGE));

        // Set clipboard with top JPanel
        clipboard = new ClipboardManager(jPanelWordFilesMain);

        // Set titles.
        jLabelLogoTitle.setText(title);
        setTitle(title);

        // Size all buttons the size of the widest.
        ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
        buttonResizer.setWidthToMax();

        // Save the window settings every time the window moves.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentMoved( java.awt.event.ComponentEvent e ) {
                saveSettings();
            }

            @Override
            public void componentResized( java.awt.event.ComponentEvent e ) {
                saveSettings();
            }
        });

        // Clean up when the window is closed.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing( java.awt.event.WindowEvent e ) {
                closeOnExit();
            }
        });

        // Register key Listeners
        keyListenerAdder();

        // Settings are loaded twice: here and again at the end, after setLocationRelativeTo has
        // centred the dialog on parent, so the last load is applied last.
        WindowSettingMgr.load(this);
        this.setLocationRelativeTo(parent);

        // Created here but started only by startAll; on each 50 ms tick on the event thread it
        // builds a new FilePublipostageEngineListener from the current field values, including the
        // timer itself.
        filePublipostageEngineMonitor = new javax.swing.Timer(50, new ActionListener() {
            public void actionPerformed( ActionEvent event ) {
                new FilePublipostageEngineListener(
                        filePublipostageEngine, filePublipostageEngineMonitor, progressDialog, thisOne);
            }
        });

        // Register Drop Listener
        new FileDrop(this, new FileDrop.Listener() {
            public void filesDropped( java.io.File[] files ) {
                if ( files.length >= 1 ) {
                    // On macOS only names ending in .pdf, in any letter case, are taken; anything
                    // else shows a warning and the field keeps its old text. Other systems take
                    // any dropped file here.
                    if ( OS.isMacOSX() && ! files[0].getName().toLowerCase().endsWith(".pdf") ) {
                        JOptionPane.showMessageDialog(parent, "Seuls les fichiers PDF seront accept\u00e9s et pris en compte.");
                        return;
                    }

                    thisOne.jTextFieldFilename.setText(files[0].toString());

                }
            }
        });

        this.setModal(false);
        WindowSettingMgr.load(this);
        // pack() sizes the dialog to the 661 by 254 preferred size set above.
        pack();
    }

    /**
     * Reached from the Cancel button, the Escape key and the window close; it disposes the window
     * first and then does the cleanup.
     */
    private void closeOnExit() {
        this.dispose();
        DepotDirectoryDeleter.delete();
        DialogSendGroupedFilesStep1.setIsRunning(false);
    }

    /**
     * Puts the same listener on every component SwingUtil.getAllComponants returns, so Escape and
     * F1 work whichever widget has focus; components added later get no listener.
     */
    private void keyListenerAdder() {
        java.util.List<Component> components = SwingUtil.getAllComponants(this);
        for ( int i = 0; i < components.size(); i++ ) {
            final Component comp = components.get(i);
            comp.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyReleased( java.awt.event.KeyEvent e ) {
                    this_keyReleased(e);
                }
            });
        }
    }

    /**
     * Escape closes the dialog and F1 opens help. F1 passes a null event, which the help handler
     * never reads.
     */
    private void this_keyReleased( java.awt.event.KeyEvent e ) {
        int id = e.getID();
        if ( id == java.awt.event.KeyEvent.KEY_RELEASED ) {
            int keyCode = e.getKeyCode();
            if ( keyCode == java.awt.event.KeyEvent.VK_ESCAPE ) {
                closeOnExit();
            }
            if ( keyCode == java.awt.event.KeyEvent.VK_F1 ) {
                jButtonHelpActionPerformed(null);
            }
        }
    }

    /**
     * Synchronized so that two starts cannot overlap while the engine and monitor fields are
     * replaced. An empty text field gives new File(""), which does not exist, so the first check
     * rejects it.
     */
    private synchronized void startAll() {
        File file = new File(jTextFieldFilename.getText());

        // Check if file exists
        if ( ! file.exists() ) {
            JOptionPane.showMessageDialog(this,
                    "Ce fichier n'existe pas/plus : " + file + CR_LF + "Veuillez recommencer SVP.");
            return;
        }

        // Check if file is locked
        FileUtil fileUtil = new FileUtil();
        // A file another process holds for writing is rejected before anything starts, so no
        // engine, monitor or timer is created.
        if ( ! fileUtil.isUnlockedForWrite(file) ) {
            JOptionPane.showMessageDialog(this, "Ce fichier est verouill\u00e9 par un autre processus et ne peut \u00eatre imprim\u00e9 : "
                    + file + "." + CR_LF + CR_LF + "Veuillez SVP : " + CR_LF + " - 1) Soit le retirer de la liste et recommencer. "
                    + CR_LF + " - 2) Soit fermer son application d'utilisation et recommencer.");
            return;
        }

        // The wait cursor is set here, and nothing in this class restores it.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A monitor with a range of 0 to 100 and no message or note; a popup delay of 0 lets it
        // appear at the first progress update.
        progressDialog = new ProgressMonitor(this, null, null, 0, 100);
        progressDialog.setMillisToPopup(0);

        // The cast works because the spinner uses the default number model with Integer values,
        // which the change listener keeps between 1 and 30.
        Integer pagesPerFile = (Integer) jSpinnerPagesPerFile.getValue();

        // The engine is started before the timer, so the first tick already sees the new engine
        // instead of a null or old one.
        filePublipostageEngine = new FilePublipostageEngine(file, pagesPerFile);
        filePublipostageEngine.start();
        filePublipostageEngineMonitor.start();
    }

    /**
     * actionOk and actionCancel are the routes for the Next and Cancel buttons.
     */
    private void actionOk() {
        startAll();
    }

    private void actionCancel() {
        closeOnExit();
    }

    /**
     * Public and called on every move and resize of the window.
     */
    public void saveSettings() {
        WindowSettingMgr.save(this);
    }

    // ---------------------------------------------------------------------- //
    //
    // Auto-generated Constructor Code
    //
    // ---------------------------------------------------------------------- //
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds a vertical content pane with three parts: a top band with logo and title, a
        // titled middle panel with a file-name row and a pages-per-letter row, and a bottom row of
        // right-aligned buttons. The small jPanelN panels act only as fixed-width spacers.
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
        jPanelCenter = new javax.swing.JPanel();
        jLabelFilename = new javax.swing.JLabel();
        jTextFieldFilename = new javax.swing.JTextField();
        jButtonAddFiles = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabelPagesPerFile = new javax.swing.JLabel();
        jSpinnerPagesPerFile = new javax.swing.JSpinner();
        jPanel9 = new javax.swing.JPanel();
        jPanelWordFilesRight = new javax.swing.JPanel();
        jPanelSep2 = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonPrev = new javax.swing.JButton();
        jButtonNext = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jButtonClose = new javax.swing.JButton();
        jButtonHelp = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Overridden by setModal(false) in initializeSelroTo.
        setModal(true);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

        jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
        jPanelBorderTop.add(jPanel5);

        // This logo and the title text below are replaced in initializeSelroTo with
        // ClientParms.ICON_PUBLIPOSTAGE and the title field.
        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_forward_all_48.png")));
        jPanelBorderTop.add(jLabelLogo);

        jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
        jPanelBorderTop.add(jPanel6);

        jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelLogoTitle.setText("Publipostage de Fichier");
        jPanelBorderTop.add(jLabelLogoTitle);

        getContentPane().add(jPanelBorderTop);

        jPanelWordFiles.setLayout(new javax.swing.BoxLayout(jPanelWordFiles, javax.swing.BoxLayout.LINE_AXIS));

        jPanelWordFilesLeft.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelWordFiles.add(jPanelWordFilesLeft);

        jPanelWordFilesMain.setBorder(javax.swing.BorderFactory.createTitledBorder("Fichier de publipostage \u00e0 formater en PDF puis \u00e0 d\u00e9couper avant envoi : "));
        jPanelWordFilesMain.setLayout(new javax.swing.BoxLayout(jPanelWordFilesMain, javax.swing.BoxLayout.Y_AXIS));

        jPanelTablePosponed.setLayout(new javax.swing.BoxLayout(jPanelTablePosponed, javax.swing.BoxLayout.LINE_AXIS));

        jPanel7.setMaximumSize(new java.awt.Dimension(5, 32767));
        jPanel7.setPreferredSize(new java.awt.Dimension(5, 10));
        jPanelTablePosponed.add(jPanel7);

        jPanelCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelFilename.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelFilename.setText("Nom du Fichier : ");
        jLabelFilename.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelCenter.add(jLabelFilename);

        // The field may grow to 320 pixels but prefers 300, so with a FlowLayout it stays at 300.
        jTextFieldFilename.setMaximumSize(new java.awt.Dimension(320, 20));
        jTextFieldFilename.setPreferredSize(new java.awt.Dimension(300, 20));
        jPanelCenter.add(jTextFieldFilename);

        jButtonAddFiles.setText("Choisir");
        jButtonAddFiles.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonAddFilesActionPerformed(evt);
            }
        });
        jPanelCenter.add(jButtonAddFiles);

        jPanelTablePosponed.add(jPanelCenter);

        jPanel4.setMaximumSize(new java.awt.Dimension(5, 32767));
        jPanel4.setPreferredSize(new java.awt.Dimension(5, 10));
        jPanelTablePosponed.add(jPanel4);

        jPanelWordFilesMain.add(jPanelTablePosponed);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jPanel8.setMaximumSize(new java.awt.Dimension(5, 32767));
        jPanel8.setPreferredSize(new java.awt.Dimension(5, 10));
        jPanel3.add(jPanel8);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelPagesPerFile.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelPagesPerFile.setText("Nombre de Pages par Courrier :");
        jLabelPagesPerFile.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanel10.add(jLabelPagesPerFile);

        // The spinner keeps its default number model, which has no minimum or maximum, so the 1 to
        // 30 range comes only from jSpinnerPagesPerFileStateChanged.
        jSpinnerPagesPerFile.setPreferredSize(new java.awt.Dimension(39, 20));
        jSpinnerPagesPerFile.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt ) {
                jSpinnerPagesPerFileStateChanged(evt);
            }
        });
        jPanel10.add(jSpinnerPagesPerFile);

        jPanel3.add(jPanel10);

        jPanel9.setMaximumSize(new java.awt.Dimension(5, 32767));
        jPanel9.setPreferredSize(new java.awt.Dimension(5, 10));
        jPanel3.add(jPanel9);

        jPanelWordFilesMain.add(jPanel3);

        jPanelWordFiles.add(jPanelWordFilesMain);

        jPanelWordFilesRight.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelWordFiles.add(jPanelWordFilesRight);

        getContentPane().add(jPanelWordFiles);

        jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep2);

        jPanelButtons.setMaximumSize(new java.awt.Dimension(32767, 33));
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

        jButtonPrev.setText("< Pr\u00e9c\u00e9dent");
        // Disabled from the start, and its handler has nothing to do.
        jButtonPrev.setEnabled(false);
        jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonPrev);

        jButtonNext.setText("Suivant >");
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonNextActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonNext);

        jPanelButtons.add(jPanel2);

        jButtonClose.setText("Annuler");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonClose);

        jButtonHelp.setText("Aide");
        jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                jButtonHelpActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonHelp);

        jPanel1.setPreferredSize(new java.awt.Dimension(3, 10));
        jPanelButtons.add(jPanel1);

        getContentPane().add(jPanelButtons);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed( java.awt.event.ActionEvent evt ) {// GEN-FIRST:event_jButtonCloseActionPerformed
        actionCancel();
    }// GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonAddFilesActionPerformed( java.awt.event.ActionEvent evt ) {// GEN-FIRST:event_jButtonAddFilesActionPerformed
        // The chooser takes one file, no directories, and only files accepted by
        // WordLikeFileFilter, because the accept-all filter is removed. Cancelling leaves the
        // field as it was.
        final JFileChooser jfileChooser = new JFileChooser();
        jfileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        jfileChooser.setMultiSelectionEnabled(false);
        jfileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfileChooser.addChoosableFileFilter(new WordLikeFileFilter());
        jfileChooser.setAcceptAllFileFilterUsed(false);
        int returnVal = jfileChooser.showOpenDialog(this);
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            File file = jfileChooser.getSelectedFile();
            // The filter still lets other types through, so on macOS the name is checked again for
            // a .pdf ending, the same rule as for dropped files.
            if ( OS.isMacOSX() && ! file.getName().toLowerCase().endsWith(".pdf") ) {
                JOptionPane.showMessageDialog(parent, "Seuls les fichiers PDF seront accept\u00e9s et pris en compte.");
                return;
            }

            jTextFieldFilename.setText(file.toString());
        }
    }// GEN-LAST:event_jButtonAddFilesActionPerformed

    private void jButtonNextActionPerformed( java.awt.event.ActionEvent evt ) {// GEN-FIRST:event_jButtonNextActionPerformed
        actionOk();
    }// GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonPrevActionPerformed( java.awt.event.ActionEvent evt ) {// GEN-FIRST:event_jButtonPrevActionPerformed
    // Nothing to do.
    }// GEN-LAST:event_jButtonPrevActionPerformed

    private void jButtonHelpActionPerformed( java.awt.event.ActionEvent evt ) {// GEN-FIRST:event_jButtonHelpActionPerformed
        // Opens the French help page, owned by this dialog.
        new PostHelp(this, "help_publipostage_fr.html");
    }// GEN-LAST:event_jButtonHelpActionPerformed

    /**
     * Keeps the value between 1 and 30. Setting 0 makes it 1, and setting 31 makes it 30. Each
     * correction fires this listener once more with the value already in range, so it then does
     * nothing.
     */
    private void jSpinnerPagesPerFileStateChanged( javax.swing.event.ChangeEvent evt ) {// GEN-FIRST:event_jSpinnerPagesPerFileStateChanged
        try {
            Integer pagesPerFile = (Integer) jSpinnerPagesPerFile.getValue();
            if ( pagesPerFile.intValue() < 1 ) {
                jSpinnerPagesPerFile.setValue(new Integer(1));
            }
            if ( pagesPerFile.intValue() > 30 ) {
                jSpinnerPagesPerFile.setValue(new Integer(30));
            }
        } catch ( Exception e1 ) {
            // A non-Integer value, such as a ClassCastException from the cast, is printed with its
            // stack trace and left as it is.
            System.out.println(jSpinnerPagesPerFile.getValue());
            e1.printStackTrace();
        }
    }// GEN-LAST:event_jSpinnerPagesPerFileStateChanged

    /**
     * @param args
     *            the command line arguments
     */
    public static void main( String args[] ) {

        // Stand-alone launcher. Window decorations come from the look and feel, and the Windows
        // look and feel is tried next.
        javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        try {
            // The Windows look-and-feel class is not on every runtime; if it fails, the error is
            // printed and the default look and feel is used.
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch ( Exception ex ) {
            System.out.println("Failed loading L&F: ");
            System.out.println(ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // With a null parent, setLocationRelativeTo centres the dialog on the screen.
                new DialogPublipostage(null);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonAddFiles;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonPrev;
    private javax.swing.JLabel jLabelFilename;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelLogoTitle;
    private javax.swing.JLabel jLabelPagesPerFile;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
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
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelSep2;
    private javax.swing.JPanel jPanelTablePosponed;
    private javax.swing.JPanel jPanelWordFiles;
    private javax.swing.JPanel jPanelWordFilesLeft;
    private javax.swing.JPanel jPanelWordFilesMain;
    private javax.swing.JPanel jPanelWordFilesRight;
    private javax.swing.JSpinner jSpinnerPagesPerFile;
    private javax.swing.JTextField jTextFieldFilename;
// End of variables declaration//GEN-END:variables

}
