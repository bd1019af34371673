/*
 * Shows a non-modal Swing dialog for the user's default send and print options and stores them
 * through UserPreferencesManager. The constructor builds the layout with initComponents and then
 * calls initializeSelroTo. That method restores the send controls from preferences, replaces the
 * placeholder print panel with a PrintPreferencesJPanel, wires listeners and restores the saved
 * window geometry. The Apply button and Enter go to actionOk, which turns each control's state
 * into a named preference. Close and Escape go to actionCancel, Help and F1 open the help page,
 * and every move or resize saves the geometry through WindowSettingMgr.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DialogOptionsSendAndPrint extends JDialog {

    /**
     * Owner window used only by setLocationRelativeTo in initializeSelroTo; when it is null, as in
     * main, the dialog is centred on the screen instead.
     */
    private Window parent = null;
    /**
     * Shown in both the header label and the title bar, replacing the label text set in
     * initComponents.
     */
    private String title = "0ptions d'Envoi par Défaut";

    /** Creates new form DialogOptionsSendAndPrint */
    public DialogOptionsSendAndPrint(Window parent) {
        // Must be assigned before initializeSelroTo runs, because that method positions the dialog
        // relative to it.
        this.parent = parent;
        initComponents();
        initializeSelroTo();
        // initComponents made the dialog modal; switching back before setVisible lets the
        // constructor return at once instead of blocking until the dialog closes.
        setModal(false);
        setVisible(true);
    }

    /**
     * Order matters here. The preferred size is set before pack, the print panel is swapped before
     * key listeners are attached, and saved geometry is loaded after pack so it overrides the
     * packed size.
     */
    public void initializeSelroTo() {

        // pack below sizes the dialog to this 607 by 488 preference rather than to the layout's
        // computed size.
        setPreferredSize(new Dimension(607, 488));

        try {
            // Only a RuntimeException is caught; its stack trace is printed and the dialog opens
            // without the custom window icon.
            Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }

        // Replaces the header icon that initComponents loaded from a fixed resource path.
        jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_AND_PRINT_OPTIONS));
        jLabelLogoTitle.setText(title);
        setTitle(title);

        //initialise session preference settings
        setSendPreferences();

        //reintantiate panel PrintPreferencesJPanel with current preference
        jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
        // The right spacer is removed too and re-added after the new panel, because BoxLayout lays
        // children out in add order. Adding only the new centre panel would place it after
        // jPanelRight.
        jPanelPrintPreferences.remove(jPanelRight);
        // Stored back into the field so that actionOk can read the print choices from this panel.
        jPanelPrintPreferencesCenter = new PrintPreferencesJPanel();
        jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);
        jPanelPrintPreferences.add(jPanelRight);

        //set size of buttons 
        ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
        buttonResizer.setWidthToMax();

        // Registered before setLocationRelativeTo and pack, so moves and resizes caused by those
        // calls also reach saveSettings, not only those made by the user.
        addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentMoved(ComponentEvent e) {
                saveSettings();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                saveSettings();
            }
        });

        // Closing from the title bar goes through close(); no preferences are written on that
        // path.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        //hide this panel
        jPanelSendNowOrGrouped.setVisible(false);

        // Runs after the print panel swap, so the components it collects belong to the current
        // tree rather than the discarded placeholder.
        keyListenerAdder();

        // Centres using the dialog's current size; the pack that follows changes the size without
        // moving the top-left corner.
        setLocationRelativeTo(parent);

        pack();
        // Runs last so any saved position and size take precedence over the packed size and the
        // centring.
        WindowSettingMgr.load(this);

    }

    /**
     * Copies the two boolean preferences into the controls. Both radio buttons are set explicitly
     * in each branch, so the group's default selection never survives. The send-mode row is hidden
     * later, but actionOk still saves its selection.
     */
    private void setSendPreferences() {
        // POSTPONED => Envoi Groupé
        if (UserPreferencesManager.getBooleanPreference("SEND_TYPE_POSTPONED")) {
            jRadioButtonSendNow.setSelected(false);
            jRadioButtonSendGrouped.setSelected(true);
        } else {
            jRadioButtonSendNow.setSelected(true);
            jRadioButtonSendGrouped.setSelected(false);
        }

        // signature PDF
        jCheckBoxSignPdf.setSelected(UserPreferencesManager.getBooleanPreference("SIGN_WITH_CPS"));


    }

    /**
     * Disposes the dialog without saving, so any changes not yet applied are discarded.
     */
    private void close() {
        dispose();
    }

    // ajoute les raccourcis clavier sur tous les composants
    private void keyListenerAdder() {

        // Gives each collected component its own KeyAdapter, so the shortcuts work whichever
        // component has focus. Calling this method a second time would register duplicates, and
        // each key would then act twice.
        List<Component> components = SwingUtil.getAllComponants(this);
        for (int i = 0; i < (components.size()); i++) {

            final Component comp = components.get(i);
            // The listener holds no state and forwards every key release to this_keyReleased.
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    this_keyReleased(e);
                }
            });


        }

    }

    /**
     * Acts only on KEY_RELEASED events. Enter, Escape and F1 are each tested separately, and any
     * other key is ignored.
     */
    private void this_keyReleased(KeyEvent e) {

        int id = e.getID();

        //KEY_RELEASED = 402, KEY_PRESSED = 401, KEY_TYPED = 400;

        if (id == KeyEvent.KEY_RELEASED) {

            // touche clavier 
            int keyCode = e.getKeyCode();

            // touche Entree enregistre les modifications
            if (keyCode == KeyEvent.VK_ENTER) {
                // Applies the settings and shows the confirmation, but the dialog stays open; only
                // Escape or Close dismisses it.
                actionOk();
            }

            // touche Echap ferme la fenetre
            if (keyCode == KeyEvent.VK_ESCAPE) {
                // Behaves exactly like the Close button.
                actionCancel();
            }

            // touche F1
            if (keyCode == KeyEvent.VK_F1) {
                // Passes a null event, which the help handler never reads.
                jButtonHelpActionPerformed(null);
            }

        }

    }

    /**
     * Writes every option on each apply, even unchanged ones. Numeric ids from the print panel are
     * mapped to preference values, and any unrecognised id falls back to a default.
     */
    private void actionOk() {


        //save send options....

        //POSTPONED = envoi Groupé
        UserPreferencesManager.setPreference("SEND_TYPE_POSTPONED", this.jRadioButtonSendGrouped.isSelected());

        // signature PDF
        UserPreferencesManager.setPreference("SIGN_WITH_CPS", this.jCheckBoxSignPdf.isSelected());

        // save print options....

        PrintPreferencesJPanel printPref = null;
        // After initializeSelroTo the field holds the PrintPreferencesJPanel swapped in there,
        // so the getters below read the user's print choices from it.
        if (jPanelPrintPreferencesCenter instanceof PrintPreferencesJPanel) {
            // Reads the panel that initializeSelroTo placed in the field.
            printPref = (PrintPreferencesJPanel) jPanelPrintPreferencesCenter;
        }


        //Print color
        if (printPref.getIdPrintColor() == 2) {
            // Only id 2 means colour; any other id, for example 1, stores false.
            UserPreferencesManager.setPreference("PRINT_COLOR", true);
        } else {
            UserPreferencesManager.setPreference("PRINT_COLOR", false);
        }

        //Print type
        if (printPref.getIdPrintType() == 2) {
            // Id 2 stores two-sided printing as true; every other id stores false.
            UserPreferencesManager.setPreference("PRINT_BOTH_SIDES", true);
        } else {
            UserPreferencesManager.setPreference("PRINT_BOTH_SIDES", false);
        }


        //Print type envelope  
        //option 3=> C4
        if (printPref.getIdEnvelope() == 3) {
            // Id 3 maps to C4, 1 to C6 and 2 to C6_TWO_WINDOWS. Any other value, such as 0 or 4,
            // falls through to the C6 default below.
            UserPreferencesManager.setPreference("PRINT_ENVELOPE_TYPE", "PRINT_ENVELOPE_C4");

            //option 1=> C6 Simple
        } else if (printPref.getIdEnvelope() == 1) {
            UserPreferencesManager.setPreference("PRINT_ENVELOPE_TYPE", "PRINT_ENVELOPE_C6");

            //option 2=> C6 double fenetre
        } else if (printPref.getIdEnvelope() == 2) {
            UserPreferencesManager.setPreference("PRINT_ENVELOPE_TYPE", "PRINT_ENVELOPE_C6_TWO_WINDOWS");

            //default =C6
        } else {
            UserPreferencesManager.setPreference("PRINT_ENVELOPE_TYPE", "PRINT_ENVELOPE_C6");
        }


        //Print sender on envelope
        if (printPref.doPrintSender()) {
            // The boolean from doPrintSender is stored directly as PRINT_SENDER.
            UserPreferencesManager.setPreference("PRINT_SENDER", true);
        } else {
            UserPreferencesManager.setPreference("PRINT_SENDER", false);
        }

        //Print envelope postage
        //option 1 : prioritaire
        if (printPref.getIdPostage() == 1) {
            // Ids 1 to 4 map to PRIORITY, ECOPLI, RAR and RAR_WITH_RECEIPT in that order.
            UserPreferencesManager.setPreference("PRINT_POSTAGE_TYPE", "PRINT_POSTAGE_PRIORITY");
            //option 2 : écoplis
        } else if (printPref.getIdPostage() == 2) {
            UserPreferencesManager.setPreference("PRINT_POSTAGE_TYPE", "PRINT_POSTAGE_ECOPLI");
            //option 3 : Lettre Recommandée RAR.
        } else if (printPref.getIdPostage() == 3) {
            UserPreferencesManager.setPreference("PRINT_POSTAGE_TYPE", "PRINT_POSTAGE_RAR");
            //option 4 : Lettre Recommandée RAR avec accusé de réception.
        } else if (printPref.getIdPostage() == 4) {
            UserPreferencesManager.setPreference("PRINT_POSTAGE_TYPE", "PRINT_POSTAGE_RAR_WITH_RECEIPT");
        } else {
            // An id outside 1 to 4, for example 5, is stored as PRIORITY, the same as id 1.
            UserPreferencesManager.setPreference("PRINT_POSTAGE_TYPE", "PRINT_POSTAGE_PRIORITY");
        }


        // Owned by this dialog so it appears over it; this runs once all preferences have been
        // written.
        JOptionPane.showMessageDialog(DialogOptionsSendAndPrint.this, "Vos Préférences ont été enregistées.");

    }

    /**
     * Cancelling and closing are the same action: dispose without saving.
     */
    private void actionCancel() {
        close();
    }

    /**
     * Called on every move or resize event, so the stored geometry follows the window
     * continuously.
     */
    public void saveSettings() {
        WindowSettingMgr.save(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the content pane as a vertical stack in this order: header, spacer, send options,
        // print-preferences area, spacer, and button row.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelBorderTop = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabelLogo = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabelLogoTitle = new javax.swing.JLabel();
        jPanelSep2 = new javax.swing.JPanel();
        jPanelSendOptions = new javax.swing.JPanel();
        jPanelLetf2 = new javax.swing.JPanel();
        jPanelSendOptionsCenter = new javax.swing.JPanel();
        jPanelSendNowOrGrouped = new javax.swing.JPanel();
        jRadioButtonSendNow = new javax.swing.JRadioButton();
        jRadioButtonSendGrouped = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        jCheckBoxSignPdf = new javax.swing.JCheckBox();
        jLabelImgSign = new javax.swing.JLabel();
        jPanelRight2 = new javax.swing.JPanel();
        jPanelPrintPreferences = new javax.swing.JPanel();
        jPanelLeft = new javax.swing.JPanel();
        // Placeholder that initializeSelroTo removes and replaces with a PrintPreferencesJPanel.
        jPanelPrintPreferencesCenter = new javax.swing.JPanel();
        jPanelRight = new javax.swing.JPanel();
        jPanelSep3 = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonApply = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonHelp = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Overridden by the constructor's setModal(false), which runs before the dialog is shown.
        setModal(true);
        // Y_AXIS BoxLayout stacks the panels top to bottom in the order they are added below.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // A maximum width of 32767 lets the header stretch horizontally while its height stays
        // capped at 58.
        jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 58));
        jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

        jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
        jPanelBorderTop.add(jPanel5);

        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/printer_edit_48.png"))); // NOI18N
        jPanelBorderTop.add(jLabelLogo);

        jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
        jPanelBorderTop.add(jPanel6);

        jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Replaced at runtime by the title field in initializeSelroTo.
        jLabelLogoTitle.setText("0ptions d?Envoi par Défaut");
        jPanelBorderTop.add(jLabelLogoTitle);

        getContentPane().add(jPanelBorderTop);

        jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 5));
        jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep2);

        jPanelSendOptions.setLayout(new javax.swing.BoxLayout(jPanelSendOptions, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLetf2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelSendOptions.add(jPanelLetf2);

        jPanelSendOptionsCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Options d'Envoi :"));
        jPanelSendOptionsCenter.setMaximumSize(new java.awt.Dimension(32783, 96));
        jPanelSendOptionsCenter.setLayout(new javax.swing.BoxLayout(jPanelSendOptionsCenter, javax.swing.BoxLayout.X_AXIS));

        jPanelSendNowOrGrouped.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Both radio buttons share buttonGroup1, so selecting one clears the other.
        buttonGroup1.add(jRadioButtonSendNow);
        // This default is overwritten by setSendPreferences.
        jRadioButtonSendNow.setSelected(true);
        jRadioButtonSendNow.setText("Envoi Immédiat");
        jRadioButtonSendNow.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonSendNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSendNowActionPerformed(evt);
            }
        });
        jPanelSendNowOrGrouped.add(jRadioButtonSendNow);

        buttonGroup1.add(jRadioButtonSendGrouped);
        jRadioButtonSendGrouped.setText("Envoi Groupé");
        jRadioButtonSendGrouped.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonSendGrouped.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSendGroupedActionPerformed(evt);
            }
        });
        jPanelSendNowOrGrouped.add(jRadioButtonSendGrouped);

        jPanelSendOptionsCenter.add(jPanelSendNowOrGrouped);

        jPanel3.setMaximumSize(new java.awt.Dimension(280, 32767));
        jPanel3.setPreferredSize(new java.awt.Dimension(280, 33));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxSignPdf.setText("Signer avec la carte CPS");
        jCheckBoxSignPdf.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jCheckBoxSignPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSignPdfActionPerformed(evt);
            }
        });
        jPanel3.add(jCheckBoxSignPdf);

        jLabelImgSign.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/plume.gif"))); // NOI18N
        jPanel3.add(jLabelImgSign);

        jPanelSendOptionsCenter.add(jPanel3);

        jPanelSendOptions.add(jPanelSendOptionsCenter);

        jPanelRight2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelSendOptions.add(jPanelRight2);

        getContentPane().add(jPanelSendOptions);

        jPanelPrintPreferences.setPreferredSize(new java.awt.Dimension(120, 10));
        jPanelPrintPreferences.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferences, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLeft.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelPrintPreferences.add(jPanelLeft);

        jPanelPrintPreferencesCenter.setPreferredSize(new java.awt.Dimension(100, 100));
        jPanelPrintPreferencesCenter.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferencesCenter, javax.swing.BoxLayout.LINE_AXIS));
        jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

        jPanelRight.setMaximumSize(new java.awt.Dimension(10, 10));
        // Right spacer; initializeSelroTo removes it and re-adds it after the replacement centre
        // panel.
        jPanelPrintPreferences.add(jPanelRight);

        getContentPane().add(jPanelPrintPreferences);

        jPanelSep3.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep3.setPreferredSize(new java.awt.Dimension(1000, 12));
        getContentPane().add(jPanelSep3);

        jPanelButtons.setMaximumSize(new java.awt.Dimension(32767, 43));
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

        jButtonApply.setText("Appliquer");
        jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonApply);

        jButtonClose.setText("Fermer");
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

        jPanel4.setPreferredSize(new java.awt.Dimension(1, 10));
        jPanelButtons.add(jPanel4);

        getContentPane().add(jPanelButtons);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delegates to actionCancel, the same path that Escape takes.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        actionCancel();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Empty handler: radio selections are read only when the settings are applied.
     */
    private void jRadioButtonSendNowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSendNowActionPerformed
    }//GEN-LAST:event_jRadioButtonSendNowActionPerformed

    private void jRadioButtonSendGroupedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSendGroupedActionPerformed
    }//GEN-LAST:event_jRadioButtonSendGroupedActionPerformed

    /**
     * Delegates to actionOk, the same path that Enter takes.
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonApplyActionPerformed
        actionOk();
    }//GEN-LAST:event_jButtonApplyActionPerformed

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
		// Opens the help page for this dialog; the event argument is unused, which lets the F1
		// path pass null.
		new PostHelp(this,"help_send_and_print_options_fr.html");
    }//GEN-LAST:event_jButtonHelpActionPerformed

    /**
     * Empty handler: the checkbox state is read only in actionOk.
     */
    private void jCheckBoxSignPdfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSignPdfActionPerformed
    }//GEN-LAST:event_jCheckBoxSignPdfActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the dialog on the Swing event thread. The look and feel is set before any
        // component is created, and if loading it fails the error is printed and the default look
        // is kept.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                //set Look And feel
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
                try {
                    javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (Exception ex) {
                    System.out.println("Failed loading L&F: ");
                    System.out.println(ex);
                }
                // A null parent centres the dialog on screen; the constructor shows the dialog
                // itself.
                new DialogOptionsSendAndPrint(null);

            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonApply;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JCheckBox jCheckBoxSignPdf;
    private javax.swing.JLabel jLabelImgSign;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelLogoTitle;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanelBorderTop;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelLetf2;
    private javax.swing.JPanel jPanelPrintPreferences;
    /**
     * Declared as a JPanel but reassigned to a PrintPreferencesJPanel in initializeSelroTo.
     */
    private javax.swing.JPanel jPanelPrintPreferencesCenter;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JPanel jPanelRight2;
    private javax.swing.JPanel jPanelSendNowOrGrouped;
    private javax.swing.JPanel jPanelSendOptions;
    private javax.swing.JPanel jPanelSendOptionsCenter;
    private javax.swing.JPanel jPanelSep2;
    private javax.swing.JPanel jPanelSep3;
    private javax.swing.JRadioButton jRadioButtonSendGrouped;
    private javax.swing.JRadioButton jRadioButtonSendNow;
    // End of variables declaration//GEN-END:variables
}
