/*
 * Shows a print-options form (postage, colour, duplex, envelope, sender window) and fills it from
 * stored user preferences when it is built. setValuesFromUserPreferences reads the preference keys
 * and selects the matching controls. The action handlers keep the dependent checkboxes enabled or
 * disabled as the user changes choices. The getIdXxx methods turn the current selection into small
 * integer codes for callers. Each getter also stores its code in a field.
 */
package com.evsazo.client;

import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.UserPreferencesManager;

import java.awt.Component;
import java.util.List;

public class PrintPreferencesJPanel extends javax.swing.JPanel {
    
    /**
     * Cached result of getIdPrintColor; it is only updated when that getter runs, so read the
     * getter rather than the field.
     */
    private int idPrintColor = 0;
    /**
     * Cached result of getIdPostage, overwritten on every call to it.
     */
    private int idPostage = 0;
    /**
     * Cached result of getIdEnvelope. That getter has no fallback branch, so if no envelope radio
     * is selected it returns whatever was stored last, which is 0 if it has never matched.
     */
    private int idEnvelope = 0;
    /**
     * Cached result of getIdPrintType, overwritten on every call.
     */
    private int idPrintType = 0;
    
    private javax.swing.ButtonGroup buttonGroupEnvelope;
    private javax.swing.ButtonGroup buttonGroupPaperAndPrint;
    private javax.swing.ButtonGroup buttonGroupPostage;
    
    private javax.swing.JCheckBox jCheckBoxBothSides;
    private javax.swing.JCheckBox jCheckBoxPrintSender;
    private javax.swing.JCheckBox jCheckBoxReceipt;
    private javax.swing.JLabel jLabelImgBlackAndWhite;
    private javax.swing.JLabel jLabelImgColor;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelBothSides;
    private javax.swing.JPanel jPanelC4;
    private javax.swing.JPanel jPanelC6;
    private javax.swing.JPanel jPanelC6TwoWindows;
    private javax.swing.JPanel jPanelEnvelope;
    private javax.swing.JPanel jPanelPaperAndPrint;
    private javax.swing.JPanel jPanelPostage;
    private javax.swing.JPanel jPanelSep2;
    private javax.swing.JPanel jPanelSep3;
    private javax.swing.JPanel jPanelSep4;
    
    private javax.swing.JRadioButton jRadioButtonBlackAndWhite;
    private javax.swing.JRadioButton jRadioButtonColor;
    private javax.swing.JRadioButton jRadioButtonEcopli;
    private javax.swing.JRadioButton jRadioButtonEnvelopeC4TwoWindows;
    private javax.swing.JRadioButton jRadioButtonEnvelopeC6;
    private javax.swing.JRadioButton jRadioButtonEnvelopeC6TwoWindows;
    private javax.swing.JRadioButton jRadioButtonPriority;
    private javax.swing.JRadioButton jRadioButtonRAR;

    /** Creates new form PrintPreferencesJPanel */
    public PrintPreferencesJPanel() {
        
        // Must run first: setValuesFromUserPreferences dereferences the components that
        // initComponents creates, and would throw NullPointerException on null fields otherwise.
        this.initComponents();
        this.setValuesFromUserPreferences();
    } 
    
    /**
     * Public so callers can reload the stored preferences into the form. It first resets the
     * controls, then selects exactly what the preference keys describe. Programmatic setSelected
     * fires no ActionEvent, so the handlers below do not run; this method sets the enabled state
     * of the dependent checkboxes itself.
     */
    public void setValuesFromUserPreferences() {
        
        this.jCheckBoxBothSides.setSelected(false);
        this.jCheckBoxReceipt.setSelected(false);
        this.jRadioButtonBlackAndWhite.setSelected(false);
        this.jRadioButtonColor.setSelected(false);
        this.jRadioButtonEnvelopeC4TwoWindows.setSelected(false);
        this.jRadioButtonEnvelopeC6.setSelected(false);
        this.jRadioButtonEcopli.setSelected(false);
        this.jRadioButtonPriority.setSelected(false);
        this.jRadioButtonRAR.setSelected(false);
        // The registered-mail radio and the receipt checkbox are hidden every time preferences are
        // loaded. They can still be selected below when the stored postage type asks for it.
        this.jRadioButtonRAR.setVisible(false);
        this.jCheckBoxReceipt.setSelected(false);
        this.jCheckBoxReceipt.setVisible(false);
        
        // A missing boolean preference is taken to be whatever
        // UserPreferencesManager.getBooleanPreference returns for an absent key.
        this.jCheckBoxBothSides.setSelected(UserPreferencesManager.getBooleanPreference("PRINT_BOTH_SIDES"));
        
        // Colour and black-and-white share one ButtonGroup, so exactly one of them ends up
        // selected here.
        if (UserPreferencesManager.getBooleanPreference("PRINT_COLOR")) {
            this.jRadioButtonColor.setSelected(true);
        }
        else {
            this.jRadioButtonBlackAndWhite.setSelected(true);
        }
         
        String envelopeType = UserPreferencesManager.getPreference("PRINT_ENVELOPE_TYPE");
        
        // No stored envelope type falls back to the C6 single-window envelope. A stored value that
        // matches none of the three keys selects no envelope radio and leaves the sender
        // checkbox's enabled state as it was.
        if (envelopeType == null) {
            envelopeType = "PRINT_ENVELOPE_C6";
        }
        
        if (envelopeType.equals("PRINT_ENVELOPE_C4")) {
            this.jRadioButtonEnvelopeC4TwoWindows.setSelected(true);
            // The sender checkbox is only usable with two-window envelopes (C4 and C6 two
            // windows). It is disabled for the single-window C6.
            this.jCheckBoxPrintSender.setEnabled(true);
        }
        else if (envelopeType.equals("PRINT_ENVELOPE_C6")) {
            this.jRadioButtonEnvelopeC6.setSelected(true);
            this.jCheckBoxPrintSender.setEnabled(false);
        }
        else if (envelopeType.equals("PRINT_ENVELOPE_C6_TWO_WINDOWS")) {
            this.jRadioButtonEnvelopeC6TwoWindows.setSelected(true);
            this.jCheckBoxPrintSender.setEnabled(true);
        }
                
        // The sender checkbox's ticked state is restored even when the envelope type has just
        // disabled it. doPrintSender reads only the ticked state.
        this.jCheckBoxPrintSender.setSelected(UserPreferencesManager.getBooleanPreference("PRINT_SENDER"));
                
        String sendType = UserPreferencesManager.getPreference("PRINT_POSTAGE_TYPE");
        
        if (sendType == null) {
            // An empty string replaces null so the equals chain below cannot throw. It then
            // reaches the final else and selects priority.
            sendType = "";
        }
        
        if (sendType.equals("PRINT_POSTAGE_ECOPLI")) {
            this.jRadioButtonEcopli.setSelected(true);
        }
        else if (sendType.equals("PRINT_POSTAGE_PRIORITY")) {
            this.jRadioButtonPriority.setSelected(true);
        }
        else if (sendType.equals("PRINT_POSTAGE_RAR")) {
            // Plain registered mail: the receipt box is forced off and greyed out, so getIdPostage
            // yields 3.
            this.jRadioButtonRAR.setSelected(true);
            this.jCheckBoxReceipt.setEnabled(false);
            this.jCheckBoxReceipt.setSelected(false);
        }
        else if (sendType.equals("PRINT_POSTAGE_RAR_WITH_RECEIPT")) {
            // Registered mail with receipt: the box is enabled and ticked, so getIdPostage yields
            // 4.
            this.jRadioButtonRAR.setSelected(true);
            this.jCheckBoxReceipt.setEnabled(true);
            this.jCheckBoxReceipt.setSelected(true);
        }
        else {
            this.jRadioButtonPriority.setSelected(true);
        }
    }
    
    /**
     * Enables or disables every component that SwingUtil.getAllComponants returns for this panel,
     * in list order.
     */
    public void setEnabledGlobal(boolean enabled) {
        
        List<Component> components = SwingUtil.getAllComponants(this);
        Component comp;
        
        for (int i = 0; i < components.size(); i++) {
            comp = components.get(i);
            comp.setEnabled(enabled);
        }
        
        // Runs after the loop, so the receipt checkbox ends up disabled even when enabled is true.
        this.jCheckBoxReceipt.setEnabled(false);
    }
    
    public int getIdPrintColor() {
        
        // 2 = color, 1 = black and white
        if (this.jRadioButtonColor.isSelected()) {
            // Only the colour radio is tested. Any other state, including neither radio selected,
            // maps to 1.
            this.idPrintColor = 2;
        }
        else {
            this.idPrintColor = 1;
        }
        
        return this.idPrintColor;
    }
    
    public int getIdPostage() {
        
        // 1 = priority, 2 = ecopli, 3 = registered, 4 = registered with receipt
        if (this.jRadioButtonPriority.isSelected()) {
            this.idPostage = 1;
        }
        else if (this.jRadioButtonEcopli.isSelected()) {
            this.idPostage = 2;
        }
        else if (this.jRadioButtonRAR.isSelected()) {
            
            if (this.jCheckBoxReceipt.isSelected()) {
                this.idPostage = 4;
            }
            else {
                this.idPostage  = 3;
            }
        }
        else {
            // If no postage radio is selected, priority (1) is returned.
            this.idPostage = 1;
        }
        
        return this.idPostage;
    }
    
    public int getIdEnvelope() {
        
        // 1 = C6 single window, 2 = C6 two windows, 3 = C4 two windows
        if (this.jRadioButtonEnvelopeC4TwoWindows.isSelected()) {
            this.idEnvelope = 3;
        }
        else if (this.jRadioButtonEnvelopeC6.isSelected()) {
            this.idEnvelope = 1;
        }
        else if (this.jRadioButtonEnvelopeC6TwoWindows.isSelected()) {
            this.idEnvelope = 2;
        }
        
        return this.idEnvelope;
    }
    
    public int getIdPrintType() {
        
        // 2 = both sides, 1 = one side
        if (this.jCheckBoxBothSides.isSelected()) {
            this.idPrintType = 2;
        }
        else {
            this.idPrintType = 1;
        }
        
        return this.idPrintType;
    }
    
    /**
     * Returns the ticked state of the sender checkbox even when it is disabled because a
     * single-window envelope is chosen. A box ticked earlier still yields true.
     */
    public boolean doPrintSender() {
        
        String userName = System.getProperty("user.name");
        userName = userName.toLowerCase();
        
        if (this.jCheckBoxPrintSender.isSelected()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Builds the component tree top to bottom inside a vertical BoxLayout: postage box, spacer,
     * paper and print box, spacer, envelope box, trailing spacer. The ButtonGroups are created
     * before the radios they hold, and each group allows at most one selected button.
     */
    private void initComponents() {
        buttonGroupPostage = new javax.swing.ButtonGroup();
        buttonGroupPaperAndPrint = new javax.swing.ButtonGroup();
        buttonGroupEnvelope = new javax.swing.ButtonGroup();
        jPanelPostage = new javax.swing.JPanel();
        jRadioButtonPriority = new javax.swing.JRadioButton();
        jRadioButtonEcopli = new javax.swing.JRadioButton();
        jRadioButtonRAR = new javax.swing.JRadioButton();
        jCheckBoxReceipt = new javax.swing.JCheckBox();
        jPanelSep2 = new javax.swing.JPanel();
        jPanelPaperAndPrint = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jRadioButtonBlackAndWhite = new javax.swing.JRadioButton();
        jLabelImgBlackAndWhite = new javax.swing.JLabel();
        jRadioButtonColor = new javax.swing.JRadioButton();
        jLabelImgColor = new javax.swing.JLabel();
        jPanelBothSides = new javax.swing.JPanel();
        jCheckBoxBothSides = new javax.swing.JCheckBox();
        jPanelSep4 = new javax.swing.JPanel();
        jPanelEnvelope = new javax.swing.JPanel();
        jPanelC6 = new javax.swing.JPanel();
        jRadioButtonEnvelopeC6 = new javax.swing.JRadioButton();
        jPanelC6TwoWindows = new javax.swing.JPanel();
        jRadioButtonEnvelopeC6TwoWindows = new javax.swing.JRadioButton();
        jPanelC4 = new javax.swing.JPanel();
        jRadioButtonEnvelopeC4TwoWindows = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jCheckBoxPrintSender = new javax.swing.JCheckBox();
        jPanelSep3 = new javax.swing.JPanel();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        jPanelPostage.setBorder(javax.swing.BorderFactory.createTitledBorder("Affranchissement :"));
        // The 32767 width lets the box stretch horizontally in the BoxLayout, while the height is
        // capped at 40 pixels.
        jPanelPostage.setMaximumSize(new java.awt.Dimension(32767, 40));
        jPanelPostage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupPostage.add(jRadioButtonPriority);
        // Priority is the initial postage choice. setValuesFromUserPreferences then replaces it
        // from the stored preference.
        jRadioButtonPriority.setSelected(true);
        jRadioButtonPriority.setText("Lettre Prioritaire");
        jRadioButtonPriority.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonPriority.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonPriorityActionPerformed(evt);
            }
        });
        jPanelPostage.add(jRadioButtonPriority);

        buttonGroupPostage.add(jRadioButtonEcopli);
        jRadioButtonEcopli.setText("Ecopli (J+4)");
        jRadioButtonEcopli.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonEcopli.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonEcopliActionPerformed(evt);
            }
        });
        jPanelPostage.add(jRadioButtonEcopli);

        buttonGroupPostage.add(jRadioButtonRAR);
        jRadioButtonRAR.setText("Lettre Recommandée");
        jRadioButtonRAR.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonRAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRARActionPerformed(evt);
            }
        });
        jPanelPostage.add(jRadioButtonRAR);

        jCheckBoxReceipt.setText("RAR");
        // Starts disabled; only the registered-mail handler enables it.
        jCheckBoxReceipt.setEnabled(false);
        jCheckBoxReceipt.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jCheckBoxReceipt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxReceiptActionPerformed(evt);
            }
        });
        jPanelPostage.add(jCheckBoxReceipt);

        add(jPanelPostage);

        jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
        // The spacer asks for 5 pixels of height and may grow to at most 10 between sections.
        jPanelSep2.setPreferredSize(new java.awt.Dimension(0, 5));
        add(jPanelSep2);

        jPanelPaperAndPrint.setBorder(javax.swing.BorderFactory.createTitledBorder("Papier & Impression :"));
        jPanelPaperAndPrint.setLayout(new javax.swing.BoxLayout(jPanelPaperAndPrint, javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setMinimumSize(new java.awt.Dimension(203, 42));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupPaperAndPrint.add(jRadioButtonBlackAndWhite);
        // Black and white is the initial paper choice until preferences are applied.
        jRadioButtonBlackAndWhite.setSelected(true);
        jRadioButtonBlackAndWhite.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonBlackAndWhite.setLabel("Noir et blanc");
        jRadioButtonBlackAndWhite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonBlackAndWhiteActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonBlackAndWhite);

        // Both icons are loaded from the classpath at these absolute paths. If a resource is
        // missing, getResource returns null and building the ImageIcon fails, so the panel cannot
        // be constructed.
        jLabelImgBlackAndWhite.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/black_and_white.png"))); // NOI18N
        jPanel1.add(jLabelImgBlackAndWhite);

        buttonGroupPaperAndPrint.add(jRadioButtonColor);
        jRadioButtonColor.setText("Couleur");
        jRadioButtonColor.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jRadioButtonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonColorActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonColor);

        jLabelImgColor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/color_png.png"))); // NOI18N
        jPanel1.add(jLabelImgColor);

        jPanelPaperAndPrint.add(jPanel1);

        // The duplex column is held to 280 pixels wide so the colour options on its left take the
        // remaining width.
        jPanelBothSides.setMaximumSize(new java.awt.Dimension(280, 32767));
        jPanelBothSides.setPreferredSize(new java.awt.Dimension(280, 100));
        // The 9-pixel vertical gap roughly lines the checkbox up with the radio row beside it.
        jPanelBothSides.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 9));

        jCheckBoxBothSides.setText("Recto verso");
        jCheckBoxBothSides.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jPanelBothSides.add(jCheckBoxBothSides);

        jPanelPaperAndPrint.add(jPanelBothSides);

        add(jPanelPaperAndPrint);

        jPanelSep4.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep4.setPreferredSize(new java.awt.Dimension(0, 5));
        add(jPanelSep4);

        jPanelEnvelope.setBorder(javax.swing.BorderFactory.createTitledBorder("Enveloppe :"));
        jPanelEnvelope.setMaximumSize(new java.awt.Dimension(32767, 40));
        // Three rows, one per envelope option, each in its own left-aligned FlowLayout panel.
        jPanelEnvelope.setLayout(new java.awt.GridLayout(3, 0));

        jPanelC6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupEnvelope.add(jRadioButtonEnvelopeC6);
        jRadioButtonEnvelopeC6.setText("Enveloppe C6 à simple fenêtre (229 x 114 mm) ");
        jRadioButtonEnvelopeC6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonEnvelopeC6ActionPerformed(evt);
            }
        });
        jPanelC6.add(jRadioButtonEnvelopeC6);

        jPanelEnvelope.add(jPanelC6);

        jPanelC6TwoWindows.setMinimumSize(new java.awt.Dimension(266, 23));
        jPanelC6TwoWindows.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanelC6TwoWindows.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupEnvelope.add(jRadioButtonEnvelopeC6TwoWindows);
        jRadioButtonEnvelopeC6TwoWindows.setText("Enveloppe C6 à double fenêtre (229 x 114 mm) ");
        jRadioButtonEnvelopeC6TwoWindows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonEnvelopeC6TwoWindowsActionPerformed(evt);
            }
        });
        jPanelC6TwoWindows.add(jRadioButtonEnvelopeC6TwoWindows);

        jPanelEnvelope.add(jPanelC6TwoWindows);

        jPanelC4.setMinimumSize(new java.awt.Dimension(263, 23));
        jPanelC4.setPreferredSize(new java.awt.Dimension(100, 23));
        jPanelC4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroupEnvelope.add(jRadioButtonEnvelopeC4TwoWindows);
        jRadioButtonEnvelopeC4TwoWindows.setText("Enveloppe C4 à double fenêtre (322 x 230 mm) ");
        jRadioButtonEnvelopeC4TwoWindows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonEnvelopeC4TwoWindowsActionPerformed(evt);
            }
        });
        jPanelC4.add(jRadioButtonEnvelopeC4TwoWindows);

        // A 20-pixel spacer that separates the C4 radio from the sender checkbox on the same row.
        // The checkbox sits on the C4 row although it also applies to the C6 two-window envelope.
        jPanel2.setPreferredSize(new java.awt.Dimension(20, 10));
        jPanelC4.add(jPanel2);

        jCheckBoxPrintSender.setText("Remplir la fenêtre expéditeur");
        jCheckBoxPrintSender.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jPanelC4.add(jCheckBoxPrintSender);

        jPanelEnvelope.add(jPanelC4);

        add(jPanelEnvelope);
        // jPanelSep3 is added with default sizing, unlike the other two spacers.
        add(jPanelSep3);
    }

    /**
     * Like the other handlers here, this runs only on user action. Choosing priority greys out the
     * receipt checkbox but does not untick it, so getIdPostage still ignores the receipt box
     * unless registered mail is selected.
     */
    private void jRadioButtonPriorityActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonPriority.isSelected()) {
            this.jCheckBoxReceipt.setEnabled(false);
        }
    }

    private void jRadioButtonEcopliActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonEcopli.isSelected()) {
            this.jCheckBoxReceipt.setEnabled(false);
        }
    }

    private void jRadioButtonColorActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jCheckBoxReceiptActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void jRadioButtonBlackAndWhiteActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * The only place the user can make the receipt checkbox usable. It is called when the
     * registered radio fires, which in practice happens while it is selected.
     */
    private void jRadioButtonRARActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonRAR.isSelected()) {
           this.jCheckBoxReceipt.setEnabled(true);
        }
        else {
            this.jCheckBoxReceipt.setEnabled(false);
        }
    }

    /**
     * Choosing the single-window envelope greys out the sender option without clearing its ticked
     * state.
     */
    private void jRadioButtonEnvelopeC6ActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonEnvelopeC6.isSelected()) {
            this.jCheckBoxPrintSender.setEnabled(false);
        }
    }

    /**
     * Both two-window envelopes re-enable the sender checkbox; the matching C4 handler follows.
     */
    private void jRadioButtonEnvelopeC6TwoWindowsActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonEnvelopeC6TwoWindows.isSelected()) {
            this.jCheckBoxPrintSender.setEnabled(true);
        }
    }

    private void jRadioButtonEnvelopeC4TwoWindowsActionPerformed(java.awt.event.ActionEvent evt) {
        
        if (this.jRadioButtonEnvelopeC4TwoWindows.isSelected()) {
            this.jCheckBoxPrintSender.setEnabled(true);
        }
    }
}
