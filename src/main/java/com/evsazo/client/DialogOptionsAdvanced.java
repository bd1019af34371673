/*
 * Shows a non-modal options dialog that loads proxy, send-tracking, miscellaneous and
 * depot-directory settings from UserPreferencesManager into its controls, and writes them back
 * when Apply is clicked or Enter is pressed. The constructor builds the form in initComponents. It
 * then calls initializeSelroTo, which fills the controls, wires window listeners and a key
 * listener on every component, and restores the window placement through WindowSettingMgr. Two
 * checkbox handlers keep the proxy and authentication fields enabled only while their checkbox is
 * ticked. Each move or resize saves the window placement, while Escape, Close and the window close
 * button dispose the dialog without storing the form's values.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.JFileChooserFactory;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.util.OS;

/**
 * Each instance shows itself from its constructor, so a caller only needs new
 * DialogOptionsAdvanced(parent) and keeps no reference to drive it.
 */
public class DialogOptionsAdvanced extends JDialog {

    /** Parent container */
    private Window parent = null;

    /** Dialog Title */
    private String title = "Options Avancées";


    /**
     * Constructor.
     * @param parent The parent container.
     */
    public DialogOptionsAdvanced(Window parent) {
        // Stored before anything else so initializeSelroTo can position the dialog against it; a
        // null parent makes setLocationRelativeTo centre the dialog on the screen.
        this.parent = parent;
        // Must run before initializeSelroTo, because that method and setStoredPreferences use
        // every control field that initComponents creates; the fields are null until then.
        initComponents();
        initializeSelroTo();
        // initComponents sets the dialog modal, and this call overrides that before showing it, so
        // setVisible returns at once and the constructor does not block the caller.
        setModal(false);
        setVisible(true);
    }

    /**
     * This method initializes Logic.
     */
    public void initializeSelroTo() {
        // Becomes the size that the final pack call in this method gives the dialog.
        setPreferredSize(new Dimension(674, 543));
        try {
            // A failure to set the window icon is only printed, so the dialog still opens.
            Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
        } catch(RuntimeException e1) {
            e1.printStackTrace();
        }
        // Replaces the icon that initComponents loaded directly from the class resources.
        jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_ADVANCED_OPTIONS));
        // The title
        jLabelLogoTitle.setText(title);
        setTitle(title);
        // Clears the placeholder texts that initComponents puts into the proxy fields, before
        // setStoredPreferences writes the stored values into them.
        jTextFieldProxyAddress.setText(null);
        jTextFieldProxyPort.setText(null);
        jTextFieldProxyUsername.setText(null);
        jPasswordFieldProxy.setText(null);
        // Runs after initComponents has attached the spinner and checkbox listeners, so loading
        // values here already triggers clamping and enabling.
        setStoredPreferences();
                
        // ButtonResizer works on jPanelButtons after initComponents has given the Apply, Close and
        // Help buttons their labels.
        ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
        buttonResizer.setWidthToMax();


        // Added after the preferences are loaded; every move or resize writes the placement
        // through saveSettings, so the last position is kept even when the dialog is closed with
        // Escape.
        addComponentListener(new ComponentAdapter() {
                    public void componentMoved(ComponentEvent e) {
                        saveSettings();
                    }
                    public void componentResized(ComponentEvent e) {
                        saveSettings();
                    }
                });
        // Sends the window close button through close(), the same path that Escape and the Close
        // button take.
        addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        close();
                    }
                });
        // Must run after initComponents: only components present at this point receive the key
        // listener, and any added later would not react to Enter, Escape or F1.
        keyListenerAdder();
        // Centres against the parent first, so that the placement loaded on the next line is
        // applied on top of it.
        setLocationRelativeTo(parent);

        WindowSettingMgr.load(this);
        // pack runs last and sizes the dialog to the 674 by 543 preferred size set at the top of
        // this method.
        pack();
    }


    /**
     * Sets Multiple Prefs and updates around all dialog components.
     */
    private void setStoredPreferences() {
        jCheckBoxUseProxy.setSelected(UserPreferencesManager.getUseProxy());
        jTextFieldProxyAddress.setText(UserPreferencesManager.getProxyAddress());
        // The port is turned into text by concatenation; actionOk parses it back with
        // Integer.parseInt.
        jTextFieldProxyPort.setText(UserPreferencesManager.getProxyPort() + "");
        jCheckBoxProxyAuth.setSelected(UserPreferencesManager.getUseProxyAuth());
        jTextFieldProxyUsername.setText(UserPreferencesManager.getProxyUsername());
        jPasswordFieldProxy.setText(UserPreferencesManager.getProxyPassword());
        jCheckBoxAutostart.setSelected(UserPreferencesManager.getAutostart());
        boolean wordPrintVisible = UserPreferencesManager.getBooleanPreference("WORD_PRINT_VISIBLE");
        jCheckBoxWordPrintVisible.setSelected(wordPrintVisible);
        
        String startExtractAddress = UserPreferencesManager.getPreference("EXTRACT_ADDR_AFTER_LINE");
        if (startExtractAddress == null) {
        	startExtractAddress = "1";
        }
        Integer startExtractAddressInt = new Integer(startExtractAddress);
        // The spinner's change listener is already attached, so a stored "150" is shown as 99 and
        // a stored "0" as 1.
        jSpinnerStartExtractAddress.setValue(startExtractAddressInt);

        // setSelected fires the item listener only when the state actually changes, so this
        // explicit call makes the enabled fields match the loaded value even when the checkbox
        // stays unselected.
        this.jCheckBoxUseProxyItemStateChanged(null);
        
        // Spooler num pages
    	Integer[] values = { 10, 20, 30, 50, 100};;
    	// Fixed page-size choices; DefaultComboBoxModel selects the first one, 10, when it is
    	// built from an array.
    	jComboBoxNumPages.setModel(new DefaultComboBoxModel(values));
        // A non-editable JComboBox ignores a value that is not one of the five choices, so a
        // stored 25 leaves 10 selected; matching uses equals, so a stored Integer 20 selects 20.
        jComboBoxNumPages.setSelectedItem(UserPreferencesManager.getIntegerPreference("SPOOLER_NUM_PAGES"));
        
        // Spooler select month
        jCheckBoxSelectCurrentMonth.setSelected(UserPreferencesManager.getBooleanPreference("SPOOLER_SELECT_MONTH"));

        // Depot directory (not editable on Windows)
    	String depotDir = UserPreferencesManager.getDepotDir();
    	jTextFieldDepotDirectory.setText(depotDir);

        // On Windows the path is only displayed: both controls are disabled, and actionOk skips
        // the depot directory there.
        if(OS.isWindows()) {
        	jTextFieldDepotDirectory.setEnabled(false);
        	jButtonFileChooser.setEnabled(false);
        }
    }

    /**
     * to close dialog
     */
    private void close() {
        // Releases the dialog's window resources; the placement was already saved by the move and
        // resize listeners, so nothing is written here.
        dispose();
    }

    /**
     * Add a keylistener to every components of the dialog
     */
    private void keyListenerAdder() {
        // Every component returned by SwingUtil.getAllComponants for this dialog gets its own
        // adapter, so a key released while any of them has focus reaches this_keyReleased.
        List<Component> components = SwingUtil.getAllComponants(this);
        for(int i=0; i<components.size(); i++) {
            Component comp = components.get(i);
            // A key event goes only to the focused component, which is why each component needs
            // the listener rather than just the dialog.
            comp.addKeyListener(new KeyAdapter () {
                        public void keyReleased(KeyEvent e) {
                            this_keyReleased(e);
                        }
                    });
        }
    }

    /**
     * Manage cancel(ESC), Ok (ENTER) and help (F1)
     * @param e
     */
    private void this_keyReleased(KeyEvent e) {
        int id = e.getID();

        // Because every component carries the listener, Enter in any text field applies the
        // whole form.
        if(id == KeyEvent.KEY_RELEASED) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER) {
                // Applies the whole form but leaves the dialog open; actionOk does not close it.
                actionOk();
            }
            if (keyCode == KeyEvent.VK_ESCAPE) {
                // Escape discards any edits that were not applied, since actionCancel only
                // disposes the dialog.
                actionCancel();
            }
            if (keyCode == KeyEvent.VK_F1) {
                // Opens the same help page as the Aide button.
                jButtonHelpActionPerformed(null);
            }
        }
    }

    /**
     * To manage OK
     */
    private void actionOk() {
        // Stored before the port is checked, so a rejected port still keeps this one flag while
        // every setting below is left unchanged.
        UserPreferencesManager.setUseProxy(jCheckBoxUseProxy.isSelected());
        int port = 0;
        try {
        	// "8080" gives 8080. An empty or non-numeric text such as "80a" shows a message and
        	// returns before the remaining settings and the confirmation.
        	port = Integer.parseInt(jTextFieldProxyPort.getText());
        } catch(NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Le Port du Proxy doit être numérique SVP.");
        	return;
        }
    	UserPreferencesManager.setProxyAddress(jTextFieldProxyAddress.getText());
    	UserPreferencesManager.setProxyPort(port);
    	UserPreferencesManager.setUseProxyAuth(jCheckBoxProxyAuth.isSelected());
    	UserPreferencesManager.setProxyUsername(jTextFieldProxyUsername.getText());
    	// getPassword returns a char array, which is turned into a String for storage.
    	UserPreferencesManager.setProxyPassword(new String(jPasswordFieldProxy.getPassword()));

        UserPreferencesManager.setAutostart(jCheckBoxAutostart.isSelected());

        UserPreferencesManager.setPreference("WORD_PRINT_VISIBLE", jCheckBoxWordPrintVisible.isSelected());
        
        // The spinner value is stored as text, for example "3", and setStoredPreferences reads it
        // back through new Integer.
        UserPreferencesManager.setPreference("EXTRACT_ADDR_AFTER_LINE", jSpinnerStartExtractAddress.getValue() + "");
        
        // The cast holds for any of the five choices, because setStoredPreferences fills the combo
        // model only with Integers.
        UserPreferencesManager.setPreference("SPOOLER_NUM_PAGES", (Integer)jComboBoxNumPages.getSelectedItem());
        
        UserPreferencesManager.setPreference("SPOOLER_SELECT_MONTH", jCheckBoxSelectCurrentMonth.isSelected());

        // Outside Windows the directory is created first. If createDirectory returns false, the
        // method returns before setDepotDir and before the confirmation, with every earlier
        // setting already stored.
        if(!OS.isWindows()) {
        	boolean created = FileUtil.createDirectory(jTextFieldDepotDirectory.getText());
            if(!created) {
            	return;
            }
            UserPreferencesManager.setDepotDir(jTextFieldDepotDirectory.getText());
        }

        // Reached only after every setting is stored; the dialog stays open afterwards.
        JOptionPane.showMessageDialog(this, "Vos Préférences ont été enregistées.");
    }

    /**
     * To manage Cancel
     */
    private void actionCancel() {
        close();
    }

    /**
     * Save position
     */
    public void saveSettings() {
        // Called by the component listener on every move and resize, and public so callers can
        // also save the placement.
        WindowSettingMgr.save(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelBorderTop = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabelLogo = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabelLogoTitle = new javax.swing.JLabel();
        jPanelSep2 = new javax.swing.JPanel();
        jPanelProxy = new javax.swing.JPanel();
        jPanelLetf2 = new javax.swing.JPanel();
        jPanelSendOptionsCenter = new javax.swing.JPanel();
        jPanelLine1 = new javax.swing.JPanel();
        jCheckBoxUseProxy = new javax.swing.JCheckBox();
        jLabelProxyAddress = new javax.swing.JLabel();
        jTextFieldProxyAddress = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabelProxyPort = new javax.swing.JLabel();
        jTextFieldProxyPort = new javax.swing.JTextField();
        jPanelLine2 = new javax.swing.JPanel();
        jCheckBoxProxyAuth = new javax.swing.JCheckBox();
        jLabelProxyUserName = new javax.swing.JLabel();
        jTextFieldProxyUsername = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabelPassword = new javax.swing.JLabel();
        jPasswordFieldProxy = new javax.swing.JPasswordField();
        jPanelRight2 = new javax.swing.JPanel();
        jPanelSep4 = new javax.swing.JPanel();
        jPanelSendMonotoring = new javax.swing.JPanel();
        jPanelLetf4 = new javax.swing.JPanel();
        jPanelSendMonotoringCenter = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jCheckBoxSelectCurrentMonth = new javax.swing.JCheckBox();
        jComboBoxNumPages = new javax.swing.JComboBox();
        jLabelNumPages = new javax.swing.JLabel();
        jPanelRight4 = new javax.swing.JPanel();
        jPanelSep5 = new javax.swing.JPanel();
        jPanelMisc = new javax.swing.JPanel();
        jPanelLetf3 = new javax.swing.JPanel();
        jPanelMiscCenter = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jCheckBoxAutostart = new javax.swing.JCheckBox();
        jCheckBoxWordPrintVisible = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jSpinnerStartExtractAddress = new javax.swing.JSpinner();
        jPanelRight3 = new javax.swing.JPanel();
        jPanelSep3 = new javax.swing.JPanel();
        jPanelDepotDir = new javax.swing.JPanel();
        jPanelLetf5 = new javax.swing.JPanel();
        jPanelDepotDirCenter = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jTextFieldDepotDirectory = new javax.swing.JTextField();
        jButtonFileChooser = new javax.swing.JButton();
        jPanelRight5 = new javax.swing.JPanel();
        jPanelSep6 = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonApply = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonHelp = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();

        // Together with the windowClosing listener, closing the window always ends in dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The constructor sets this back to false before showing, so the dialog never blocks.
        setModal(true);
        // Sections are stacked top to bottom. Each section is a horizontal box with 10 by 10
        // spacer panels on both sides of a titled centre panel.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // A maximum height of 58 stops the header row from growing when the dialog is enlarged
        // vertically, while the width can still stretch.
        jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 58));
        jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

        jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
        jPanelBorderTop.add(jPanel5);

        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/preferences_edit_48.png"))); // NOI18N
        jPanelBorderTop.add(jLabelLogo);

        jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
        jPanelBorderTop.add(jPanel6);

        jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Overwritten with the title field by initializeSelroTo.
        jLabelLogoTitle.setText("Options Avancées");
        jPanelBorderTop.add(jLabelLogoTitle);

        getContentPane().add(jPanelBorderTop);

        // Separators may stretch across the full width, but their maximum height of 10 keeps them
        // thin in the vertical box.
        jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep2);

        jPanelProxy.setLayout(new javax.swing.BoxLayout(jPanelProxy, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLetf2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelProxy.add(jPanelLetf2);

        jPanelSendOptionsCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Paramètres de Proxy (Nécessite un redémarrage complet de l'Application pour la prise en compte)"));
        // Caps the proxy section at 96 pixels high so its two rows do not spread apart when the
        // dialog grows.
        jPanelSendOptionsCenter.setMaximumSize(new java.awt.Dimension(32783, 96));
        jPanelSendOptionsCenter.setLayout(new javax.swing.BoxLayout(jPanelSendOptionsCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanelLine1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxUseProxy.setText("Utiliser un Proxy");
        jCheckBoxUseProxy.setMaximumSize(new java.awt.Dimension(129, 23));
        jCheckBoxUseProxy.setMinimumSize(new java.awt.Dimension(129, 23));
        jCheckBoxUseProxy.setPreferredSize(new java.awt.Dimension(129, 23));
        // Also fires when setSelected is called from code, so loading a true value enables the
        // proxy fields.
        jCheckBoxUseProxy.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxUseProxyItemStateChanged(evt);
            }
        });
        jPanelLine1.add(jCheckBoxUseProxy);

        jLabelProxyAddress.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelProxyAddress.setText("Adresse");
        jLabelProxyAddress.setMinimumSize(new java.awt.Dimension(48, 14));
        jLabelProxyAddress.setPreferredSize(new java.awt.Dimension(48, 14));
        jPanelLine1.add(jLabelProxyAddress);

        // Placeholder text that initializeSelroTo clears; the same holds for the port, username
        // and password fields.
        jTextFieldProxyAddress.setText("jTextFieldProxyAddress");
        jTextFieldProxyAddress.setMaximumSize(new java.awt.Dimension(130, 20));
        jTextFieldProxyAddress.setMinimumSize(new java.awt.Dimension(130, 20));
        jTextFieldProxyAddress.setPreferredSize(new java.awt.Dimension(130, 20));
        jPanelLine1.add(jTextFieldProxyAddress);

        jPanelLine1.add(jPanel2);

        jLabelProxyPort.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelProxyPort.setText("Port");
        jLabelProxyPort.setPreferredSize(new java.awt.Dimension(46, 14));
        jPanelLine1.add(jLabelProxyPort);

        jTextFieldProxyPort.setText("jTextFieldProxyPort");
        jTextFieldProxyPort.setMaximumSize(new java.awt.Dimension(60, 20));
        jTextFieldProxyPort.setMinimumSize(new java.awt.Dimension(60, 20));
        jTextFieldProxyPort.setPreferredSize(new java.awt.Dimension(60, 20));
        jPanelLine1.add(jTextFieldProxyPort);

        jPanelSendOptionsCenter.add(jPanelLine1);

        jPanelLine2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxProxyAuth.setText("Avec Authentification");
        jCheckBoxProxyAuth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxProxyAuthItemStateChanged(evt);
            }
        });
        jCheckBoxProxyAuth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxProxyAuthActionPerformed(evt);
            }
        });
        jPanelLine2.add(jCheckBoxProxyAuth);

        jLabelProxyUserName.setText("Username");
        jPanelLine2.add(jLabelProxyUserName);

        jTextFieldProxyUsername.setText("jTextFieldProxyUsername");
        jTextFieldProxyUsername.setMaximumSize(new java.awt.Dimension(130, 20));
        jTextFieldProxyUsername.setMinimumSize(new java.awt.Dimension(130, 20));
        jTextFieldProxyUsername.setPreferredSize(new java.awt.Dimension(130, 20));
        jPanelLine2.add(jTextFieldProxyUsername);

        jPanelLine2.add(jPanel1);

        jLabelPassword.setText("Password");
        jPanelLine2.add(jLabelPassword);

        jPasswordFieldProxy.setText("jPasswordFieldProxy");
        jPasswordFieldProxy.setMaximumSize(new java.awt.Dimension(120, 20));
        jPasswordFieldProxy.setMinimumSize(new java.awt.Dimension(120, 20));
        jPasswordFieldProxy.setPreferredSize(new java.awt.Dimension(120, 20));
        jPanelLine2.add(jPasswordFieldProxy);

        jPanelSendOptionsCenter.add(jPanelLine2);

        jPanelProxy.add(jPanelSendOptionsCenter);

        jPanelRight2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelProxy.add(jPanelRight2);

        getContentPane().add(jPanelProxy);

        jPanelSep4.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep4.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep4);

        jPanelSendMonotoring.setLayout(new javax.swing.BoxLayout(jPanelSendMonotoring, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLetf4.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelSendMonotoring.add(jPanelLetf4);

        jPanelSendMonotoringCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Suivi des Envois"));
        jPanelSendMonotoringCenter.setLayout(new javax.swing.BoxLayout(jPanelSendMonotoringCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxSelectCurrentMonth.setText("Présélectionner le mois courant pour la recherche par dates");
        jPanel11.add(jCheckBoxSelectCurrentMonth);

        // The combo box starts without items; setStoredPreferences gives it its model.
        jPanel11.add(jComboBoxNumPages);

        jLabelNumPages.setText("Nombre de résultats par page");
        jPanel11.add(jLabelNumPages);

        jPanelSendMonotoringCenter.add(jPanel11);

        jPanelSendMonotoring.add(jPanelSendMonotoringCenter);

        jPanelRight4.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelSendMonotoring.add(jPanelRight4);

        getContentPane().add(jPanelSendMonotoring);

        jPanelSep5.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep5.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep5);

        jPanelMisc.setLayout(new javax.swing.BoxLayout(jPanelMisc, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLetf3.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelMisc.add(jPanelLetf3);

        jPanelMiscCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Divers"));
        jPanelMiscCenter.setLayout(new javax.swing.BoxLayout(jPanelMiscCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jCheckBoxAutostart.setText("Lancer au démarrage de Windows");
        jPanel3.add(jCheckBoxAutostart);

        jCheckBoxWordPrintVisible.setText("Courriers Groupés : rendre visible les impressions avec Word");
        jPanel3.add(jCheckBoxWordPrintVisible);

        jPanelMiscCenter.add(jPanel3);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Extraire l'Adresse dans les PDF à partir de la ligne");
        jPanel7.add(jLabel1);

        jSpinnerStartExtractAddress.setMinimumSize(new java.awt.Dimension(45, 20));
        jSpinnerStartExtractAddress.setOpaque(false);
        jSpinnerStartExtractAddress.setPreferredSize(new java.awt.Dimension(45, 20));
        // Fires on every value change, including setValue calls from setStoredPreferences and from
        // the handler itself.
        jSpinnerStartExtractAddress.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerStartExtractAddressStateChanged(evt);
            }
        });
        jPanel7.add(jSpinnerStartExtractAddress);

        jPanelMiscCenter.add(jPanel7);

        jPanelMisc.add(jPanelMiscCenter);

        jPanelRight3.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelMisc.add(jPanelRight3);

        getContentPane().add(jPanelMisc);

        jPanelSep3.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep3.setPreferredSize(new java.awt.Dimension(1000, 12));
        getContentPane().add(jPanelSep3);

        jPanelDepotDir.setLayout(new javax.swing.BoxLayout(jPanelDepotDir, javax.swing.BoxLayout.LINE_AXIS));

        jPanelLetf5.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelDepotDir.add(jPanelLetf5);

        jPanelDepotDirCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Répertoire de Dépôt des Courriers à Formater (Mac OS X)"));
        jPanelDepotDirCenter.setLayout(new javax.swing.BoxLayout(jPanelDepotDirCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // A preferred width of 400 leaves room for long directory paths in the left-aligned flow
        // row.
        jTextFieldDepotDirectory.setPreferredSize(new java.awt.Dimension(400, 20));
        jPanel12.add(jTextFieldDepotDirectory);

        jButtonFileChooser.setText("Sélectionner");
        jButtonFileChooser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFileChooserActionPerformed(evt);
            }
        });
        jPanel12.add(jButtonFileChooser);

        jPanelDepotDirCenter.add(jPanel12);

        jPanelDepotDir.add(jPanelDepotDirCenter);

        jPanelRight5.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelDepotDir.add(jPanelRight5);

        getContentPane().add(jPanelDepotDir);

        jPanelSep6.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep6.setPreferredSize(new java.awt.Dimension(1000, 12));
        getContentPane().add(jPanelSep6);

        // A maximum height of 43 keeps the button row fixed at the bottom while the sections above
        // take any extra height.
        jPanelButtons.setMaximumSize(new java.awt.Dimension(32767, 43));
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

        jButtonApply.setText("Appliquer");
        // Apply and Enter both lead to actionOk.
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

        // A 1 by 10 spacer that keeps a small gap to the right of the Help button.
        jPanel4.setPreferredSize(new java.awt.Dimension(1, 10));
        jPanelButtons.add(jPanel4);

        getContentPane().add(jPanelButtons);

        // Sizes the form from its components; initializeSelroTo packs again once the preferred
        // size is set.
        pack();
    }// </editor-fold>

    /**
     * Close dialog
     * @param evt event
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Same path as Escape: nothing typed in the form is stored.
        actionCancel();
    }

    /**
     * Apply (ok)
     * @param evt event
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        actionOk();
    }

    private void jCheckBoxProxyAuthActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * With the proxy on, the credential fields follow the authentication checkbox through the call
     * below; with it off, all proxy fields are disabled whatever that checkbox shows. Disabling
     * does not clear any field, and actionOk still stores every value.
     */
    private void jCheckBoxUseProxyItemStateChanged(java.awt.event.ItemEvent evt) {
        if(jCheckBoxUseProxy.isSelected()) {
        	jTextFieldProxyAddress.setEnabled(true);
        	jTextFieldProxyPort.setEnabled(true);
        	jLabelProxyAddress.setEnabled(true);
        	jLabelProxyPort.setEnabled(true);
        	jCheckBoxProxyAuth.setEnabled(true);
            jCheckBoxProxyAuthItemStateChanged(null);
        } else {
        	jTextFieldProxyAddress.setEnabled(false);
        	jTextFieldProxyPort.setEnabled(false);
        	jLabelProxyAddress.setEnabled(false);
        	jLabelProxyPort.setEnabled(false);
        	jCheckBoxProxyAuth.setEnabled(false);

        	jTextFieldProxyUsername.setEnabled(false);
        	jPasswordFieldProxy.setEnabled(false);
        	jLabelProxyUserName.setEnabled(false);
        	jLabelPassword.setEnabled(false);
        }
    }

    /**
     * Only adjusts enabled states; setting a value from code also reaches this method through the
     * item listener.
     */
    private void jCheckBoxProxyAuthItemStateChanged(java.awt.event.ItemEvent evt) {
        if(jCheckBoxProxyAuth.isSelected()) {
        	jTextFieldProxyUsername.setEnabled(true);
        	jPasswordFieldProxy.setEnabled(true);
        	jLabelProxyUserName.setEnabled(true);
        	jLabelPassword.setEnabled(true);
        } else {
        	jTextFieldProxyUsername.setEnabled(false);
        	jPasswordFieldProxy.setEnabled(false);
        	jLabelProxyUserName.setEnabled(false);
        	jLabelPassword.setEnabled(false);
        }
    }

    /**
     * Keeps the address extraction start line between 1 and 99
     * @param evt event
     */
    private void jSpinnerStartExtractAddressStateChanged(javax.swing.event.ChangeEvent evt) {

        try {
            // Setting a clamped value fires this listener again, and the second pass finds the
            // value in range and stops; for example -2 becomes 1, and 120 becomes 99.
            Integer startLine = (Integer)jSpinnerStartExtractAddress.getValue();
            if(startLine.intValue() < 1) {
                jSpinnerStartExtractAddress.setValue(new Integer(1));
            }
            if(startLine.intValue() > 99) {
                jSpinnerStartExtractAddress.setValue(new Integer(99));
            }

        } catch(Exception e1) {
            // A value that is not an Integer fails the cast; it is printed with the stack trace
            // and left unchanged.
            System.out.println(jSpinnerStartExtractAddress.getValue());
            e1.printStackTrace();
        }
    }

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
        // PostHelp receives this dialog and the name of the help page to show.
        new PostHelp(this,  "help_advanced_options_fr.html");
    }

    private void jButtonFileChooserActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser saveTo;
        // The chooser is restricted to single directories before it is shown, whatever state it
        // comes from the factory with.
        saveTo = JFileChooserFactory.getInstance();
        saveTo.setMultiSelectionEnabled(false);
        saveTo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = saveTo.showSaveDialog(this);
        // Cancelling leaves the text field as it was. A chosen path only reaches the preferences
        // when actionOk runs outside Windows, and on Windows this button is disabled.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File directory = saveTo.getSelectedFile();
            jTextFieldDepotDirectory.setText(directory.toString());
        }
    }

    /**
     * Main method for testing purpose
     * @param args
     */
    public static void main(String args[]) {
        // Builds the dialog on the event dispatch thread, where Swing components must be created.
        java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        JFrame.setDefaultLookAndFeelDecorated(true);
                        javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                        try {
                            // If the Windows look and feel cannot be loaded, the error is printed
                            // and the dialog opens with the default look and feel.
                            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                        } catch(Exception ex) {
                            System.out.println("Failed loading L&F: ");
                            System.out.println(ex);
                        }
                        // With a null parent the dialog is centred on the screen and opens without
                        // an owner.
                        new DialogOptionsAdvanced(null);
                    }
                });
    }

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Its action listener calls actionOk, the same path that Enter takes.
     */
    private javax.swing.JButton jButtonApply;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonFileChooser;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JCheckBox jCheckBoxAutostart;
    private javax.swing.JCheckBox jCheckBoxProxyAuth;
    private javax.swing.JCheckBox jCheckBoxSelectCurrentMonth;
    private javax.swing.JCheckBox jCheckBoxUseProxy;
    private javax.swing.JCheckBox jCheckBoxWordPrintVisible;
    /**
     * Holds only the five Integer page sizes set in setStoredPreferences.
     */
    private javax.swing.JComboBox jComboBoxNumPages;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelLogoTitle;
    private javax.swing.JLabel jLabelNumPages;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelProxyAddress;
    private javax.swing.JLabel jLabelProxyPort;
    private javax.swing.JLabel jLabelProxyUserName;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanelBorderTop;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelDepotDir;
    private javax.swing.JPanel jPanelDepotDirCenter;
    private javax.swing.JPanel jPanelLetf2;
    private javax.swing.JPanel jPanelLetf3;
    private javax.swing.JPanel jPanelLetf4;
    private javax.swing.JPanel jPanelLetf5;
    private javax.swing.JPanel jPanelLine1;
    private javax.swing.JPanel jPanelLine2;
    private javax.swing.JPanel jPanelMisc;
    private javax.swing.JPanel jPanelMiscCenter;
    private javax.swing.JPanel jPanelProxy;
    private javax.swing.JPanel jPanelRight2;
    private javax.swing.JPanel jPanelRight3;
    private javax.swing.JPanel jPanelRight4;
    private javax.swing.JPanel jPanelRight5;
    private javax.swing.JPanel jPanelSendMonotoring;
    private javax.swing.JPanel jPanelSendMonotoringCenter;
    private javax.swing.JPanel jPanelSendOptionsCenter;
    private javax.swing.JPanel jPanelSep2;
    private javax.swing.JPanel jPanelSep3;
    private javax.swing.JPanel jPanelSep4;
    private javax.swing.JPanel jPanelSep5;
    private javax.swing.JPanel jPanelSep6;
    private javax.swing.JPasswordField jPasswordFieldProxy;
    /**
     * Created with JSpinner's default number model, which has no bounds;
     * jSpinnerStartExtractAddressStateChanged keeps its value between 1 and 99.
     */
    private javax.swing.JSpinner jSpinnerStartExtractAddress;
    /**
     * Disabled on Windows; elsewhere actionOk creates this directory before storing the path.
     */
    private javax.swing.JTextField jTextFieldDepotDirectory;
    private javax.swing.JTextField jTextFieldProxyAddress;
    /**
     * Free text that actionOk must parse as an integer before any of the settings after the
     * use-proxy flag are stored.
     */
    private javax.swing.JTextField jTextFieldProxyPort;
    private javax.swing.JTextField jTextFieldProxyUsername;
    // End of variables declaration

}
