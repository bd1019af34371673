/*
 * Shows a read-only, modal summary of one mail job. The constructor builds the widget tree, loads
 * the job through JobDetailHolder.read, copies each field into a label or button, and then blocks
 * in setVisible until the dialog is closed. The finished label texts are captured in an ordered
 * map, which the copy button turns into plain text for the system clipboard. Clicking the file
 * name, or the signature entry when it reads "Oui", asks the parent window, cast to
 * PostSendMonitoring, to download and open that file. Escape, the close button and the window
 * close box all end in dispose, and each move or resize is passed to WindowSettingMgr.save.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.MapClipboardManager;
import com.evsazo.client.util.PrintPreferences;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.parms.StatusManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Dialog box that displays a job detail.
 *
 */
public class DialogJobDetail extends javax.swing.JDialog {

    /**
     * Platform line separator, so copied text ends lines with "\r\n" on Windows and "\n"
     * elsewhere. It is also appended to the recipient caption so the address starts on its own
     * line.
     */
    public final static String CR_LF = System.getProperty("line.separator");

    /**
     * Owner window. It is used to centre the dialog, and it is cast to PostSendMonitoring when a
     * file link is clicked, so those clicks need a parent of that type.
     */
    private Window parent = null;
    /**
     * Shown both as the window title and as the header label text. It replaces the same text set
     * in initComponents.
     */
    private String title = "Détail du Courrier";
    /**
     * Job to load and display. It is also passed back to the parent with each file download
     * request.
     */
    private int idJob;
    /**
     * Data source for every displayed value. Its getters are read only after read(idJob) has been
     * called in initializeSelroTo.
     */
    JobDetailHolder jobDetailHolder;
    /**
     * Created once, from this dialog and the field map, at the end of initializeSelroTo.
     */
    public MapClipboardManager clipboard = null;
    /**
     * Caption text mapped to displayed value, built after all widgets are filled. A LinkedHashMap
     * keeps the on-screen row order for the copied text. It is a snapshot, so later changes to the
     * widgets do not reach it.
     */
    private Map<String, String> map = null;

    /**
     * Builds, fills and shows the dialog. initComponents must run first because
     * initializeSelroTo uses the widgets it creates. The dialog is modal, so setVisible(true)
     * blocks and the constructor returns only after the dialog is closed.
     */
    public DialogJobDetail(java.awt.Window parent, int idJob, JobDetailHolder jobDetailHolder) {

        // Fields are set before initComponents and initializeSelroTo, because both the loading
        // code and the click handlers read them.
        this.parent = parent;
        this.idJob = idJob;
        this.jobDetailHolder = jobDetailHolder;

        initComponents();
        initializeSelroTo();

        setVisible(true);
    }

    /**
     * Fills the widgets and wires the listeners. It must run after initComponents and before
     * setVisible. It ends with pack so the 600x600 preferred size set first is what the window
     * opens at.
     */
    public void initializeSelroTo() {

        setPreferredSize(new Dimension(600, 600));

        // A failure to build the window icon is caught and only printed, so the dialog still opens
        // without a custom icon.
        try {
            ImageIcon logo = PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO);
            Java6Wrapper.setIconImage(this, logo.getImage());

        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }
        

        // Replaces the header icon that initComponents loaded.
        jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_MONITORING));
        jLabelLogoTitle.setText(title);
        setTitle(title);

        // One bold font, derived from the job field's current font, is applied to every value
        // widget so values stand out from their plain captions.
        Font boldFont = jTextFieldJobValue.getFont().deriveFont(Font.BOLD);
        jTextFieldJobValue.setFont(boldFont);
        jButtonFilename.setFont(boldFont);
        jLabelStatusValue.setFont(boldFont);
        jLabelPageNumberValue.setFont(boldFont);
        jLabelPostageValue.setFont(boldFont);
        jLabelPaperColorValue.setFont(boldFont);
        jLabelBothSidedValue.setFont(boldFont);
        jLabelEnvelopeValue.setFont(boldFont);
        jButtonFilenameSig.setFont(boldFont);
        jLabelDateSendValue.setFont(boldFont);
        jLabelDateMailevaAckValue.setFont(boldFont);
        jLabelDatePostedValue.setFont(boldFont);

        // Must precede every getter call below, because the holder's fields describe whichever job
        // was last read.
        jobDetailHolder.read(idJob);

        String fullJobid = "" + idJob;
        String mailevaRfr = jobDetailHolder.getMailevaRfr();
        // The reference is appended unless it is null or the literal text NULL in any case. For
        // example, job 42 with reference ABC shows "42  (RFR ABC)", and job 42 with "null" shows
        // just "42".
        if (mailevaRfr != null && !mailevaRfr.equalsIgnoreCase("NULL")) {
            fullJobid += "  (RFR " + mailevaRfr + ")";
        }
        jTextFieldJobValue.setText(fullJobid);
        int status = jobDetailHolder.getStatus();
        // Status code to icon and label both come from StatusManager, so the label shows text and
        // icon together.
        Icon statusIcon = StatusManager.getStatusIcon(status);
        String statusLabel = StatusManager.getStatusLabel(status);
        jLabelStatusValue.setText(statusLabel);
        jLabelStatusValue.setIcon(statusIcon);
        jButtonFilename.setText(jobDetailHolder.getFilename());
        jLabelPageNumberValue.setText("" + jobDetailHolder.getNbPages());
        int postageId = jobDetailHolder.getIdPostage();
        String postage = PrintPreferences.getPostageLabel(postageId);
        jLabelPostageValue.setText(postage);
        int color = jobDetailHolder.getIdPrintColor();
        String colorLabel = PrintPreferences.getColorLabel(color);
        jLabelPaperColorValue.setText(colorLabel);

        // Exact, case-sensitive match on the label returned by PrintPreferences. Only that label
        // turns the text magenta; any other label keeps the default colour.
        if (colorLabel.equals("Couleur")) {
            jLabelPaperColorValue.setForeground(Color.MAGENTA);
        }

        int printType = jobDetailHolder.getIdPrintType();
        String printTypeLabel = PrintPreferences.getPrintTypeLabel(printType);
        jLabelBothSidedValue.setText(printTypeLabel);

        int envelopId = jobDetailHolder.getIdEnvelope();
        // Ids of 10 or more are reduced by integer division before lookup, so 10 becomes 1 and 23
        // becomes 2, while 1 to 9 are looked up unchanged.
        if (envelopId >= 10) {
            envelopId = envelopId / 10;
        }
        String envelope = PrintPreferences.getEnvelopeLabel(envelopId);
        jLabelEnvelopeValue.setText(envelope);

        String signature = null;
        // The text set here also serves as a flag: jButtonFilenameSig's click handler opens the
        // signature file only when the text is exactly "Oui". Changing one means changing the
        // other.
        if (jobDetailHolder.isSigned()) {
            signature = "Oui";
            jLabelImgSign.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SIGN));
        } else {
            // Unsigned jobs get empty text and no icon, which leaves the signature link blank and
            // makes clicks on it do nothing.
            signature = "";
            jLabelImgSign.setIcon(null);
        }
        jButtonFilenameSig.setText(signature);

        jLabelDateSendValue.setText(jobDetailHolder.getStartDate());
        jLabelDateMailevaAckValue.setText(jobDetailHolder.getAckMailevaDate());
        jLabelDatePostedValue.setText(jobDetailHolder.getMailedDate());

        // address
        jTextArea1.setText(jobDetailHolder.getAddress());

        // adjust the size of the buttons
        ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
        buttonResizer.setWidthToMax();

        // Every move and resize event calls saveSettings, so WindowSettingMgr.save can be called
        // many times during a single drag.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentMoved(ComponentEvent e) {
                saveSettings();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                saveSettings();
            }
        });
        
        // Closing from the title bar goes through close(), the same path as Escape and the close
        // button.
        WindowAdapter adapter = new WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                close();
            }
        };
        addWindowListener(adapter);
        
        // Runs after initComponents, because it attaches listeners only to the components that
        // exist at this point.
        keyListenerAdder();

        // Built only after every value widget has been filled, so it holds the final texts. Keys
        // are caption texts including their trailing " :", and paper colour and print type are
        // joined with one space.
        map = new LinkedHashMap<String, String>();
        map.put(jLabelJob.getText(),jTextFieldJobValue.getText());
        map.put(jLabelStatus.getText(),jLabelStatusValue.getText());
        map.put(jLabelPagesNumber.getText(),jLabelPageNumberValue.getText());
        map.put(jLabelRecipient.getText() + CR_LF,jTextArea1.getText());
        map.put(jLabelPostage.getText(),jLabelPostageValue.getText());
        map.put(jLabelPaperAndPrint.getText(),jLabelPaperColorValue.getText() + " " + jLabelBothSidedValue.getText());
        map.put(jLabelEnvelope.getText(),jLabelEnvelopeValue.getText());
        map.put(jLabelSignature.getText(),jButtonFilenameSig.getText());
        map.put(jLabelDateSend.getText(),jLabelDateSendValue.getText());
        map.put(jLabelDateMailevaAck.getText(),jLabelDateMailevaAckValue.getText());
        map.put(jLabelDatePosted.getText(),jLabelDatePostedValue.getText());
        
        clipboard = new MapClipboardManager(this,map);



        // Sizes the window from the 600x600 preferred size before centring it over the parent.
        // With a null parent, setLocationRelativeTo centres it on the screen.
        pack();
        setLocationRelativeTo(parent);

    }

    /**
     * All closing paths end here, so any work needed on close belongs in this method.
     */
    private void close() {
        dispose();
    }

    /**
     * Key events go to the focused component, so a listener is added to each component returned by
     * SwingUtil.getAllComponants. That way Escape works wherever focus is.
     */
    private void keyListenerAdder() {
        List componants = SwingUtil.getAllComponants(this);
        for (int i = 0; i < componants.size(); i++) {
            Component comp = (Component) componants.get(i);
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(java.awt.event.KeyEvent e) {
                    this_keyReleased(e);
                }
            });
        }
    }

    /**
     * Acts only on a released Escape key. Every other key and event type is ignored.
     */
    private void this_keyReleased(java.awt.event.KeyEvent e) {

        int id = e.getID();
        if (id == KeyEvent.KEY_RELEASED) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ESCAPE) {
                actionCancel();
            }
        }
    }

    private void actionCancel() {
        close();
    }

    /**
     * Passes this dialog to WindowSettingMgr.save. It is called from the component listener on
     * each move and resize.
     */
    public void saveSettings() {
        WindowSettingMgr.save(this);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a vertical stack: header row, spacer, detail area, spacer, button row. The detail
        // area is a titled column of left-aligned rows, each with a right-aligned caption and a
        // value.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelBorderTop = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabelLogo = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabelLogoTitle = new javax.swing.JLabel();
        jPanelSep2 = new javax.swing.JPanel();
        jPanelJobDetail = new javax.swing.JPanel();
        jPanelLetf2 = new javax.swing.JPanel();
        jPanelJobDetailCenter = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabelJob = new javax.swing.JLabel();
        jTextFieldJobValue = new javax.swing.JTextField();
        jPanel13 = new javax.swing.JPanel();
        jLabelStatus = new javax.swing.JLabel();
        jLabelStatusValue = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        jLabelFilename = new javax.swing.JLabel();
        jButtonFilename = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        jLabelPagesNumber = new javax.swing.JLabel();
        jLabelPageNumberValue = new javax.swing.JLabel();
        jPanel15 = new javax.swing.JPanel();
        jLabelRecipient = new javax.swing.JLabel();
        jTextArea1 = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        jLabelPostage = new javax.swing.JLabel();
        jLabelPostageValue = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabelPaperAndPrint = new javax.swing.JLabel();
        jLabelPaperColorValue = new javax.swing.JLabel();
        jLabelBothSidedValue = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabelEnvelope = new javax.swing.JLabel();
        jLabelEnvelopeValue = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jLabelSignature = new javax.swing.JLabel();
        jLabelImgSign = new javax.swing.JLabel();
        jButtonFilenameSig = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jLabelDateSend = new javax.swing.JLabel();
        jLabelDateSendValue = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabelDateMailevaAck = new javax.swing.JLabel();
        jLabelDateMailevaAckValue = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        jLabelDatePosted = new javax.swing.JLabel();
        jLabelDatePostedValue = new javax.swing.JLabel();
        jPanelRight2 = new javax.swing.JPanel();
        jPanelSep3 = new javax.swing.JPanel();
        jPanelButtons = new javax.swing.JPanel();
        jButtonCopyAndPaste = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();

        // Modal is set here, before the constructor's setVisible(true), which is why that call
        // blocks until the dialog closes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        // Width 32767 leaves the width unbounded, so the BoxLayout only caps the header's height
        // at 58.
        jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 58));
        jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

        jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
        jPanelBorderTop.add(jPanel5);

        // Temporary icon, replaced by the icon set in initializeSelroTo.
        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/evsazo/client/images/printer_view_48.png"))); // NOI18N
        jPanelBorderTop.add(jLabelLogo);

        jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
        jPanelBorderTop.add(jPanel6);

        jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelLogoTitle.setText("Détail du Courrier");
        jPanelBorderTop.add(jLabelLogoTitle);

        getContentPane().add(jPanelBorderTop);

        jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 5));
        jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
        getContentPane().add(jPanelSep2);

        // Horizontal box: a 10-pixel spacer on each side of the titled centre column gives a small
        // margin.
        jPanelJobDetail.setLayout(new javax.swing.BoxLayout(jPanelJobDetail, javax.swing.BoxLayout.X_AXIS));

        jPanelLetf2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelJobDetail.add(jPanelLetf2);

        jPanelJobDetailCenter.setBorder(javax.swing.BorderFactory.createTitledBorder("Détail du Courrier"));
        jPanelJobDetailCenter.setLayout(new javax.swing.BoxLayout(jPanelJobDetailCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelJob.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelJob.setText("Numéro de Job :");
        // Every caption is 180 pixels wide and right-aligned, so the values in all rows start at
        // the same x position.
        jLabelJob.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel14.add(jLabelJob);

        // Read-only text field rather than a label, so the job number can be selected, and
        // non-opaque so it blends into the panel.
        jTextFieldJobValue.setEditable(false);
        jTextFieldJobValue.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jTextFieldJobValue.setOpaque(false);
        jPanel14.add(jTextFieldJobValue);

        jPanelJobDetailCenter.add(jPanel14);

        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelStatus.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelStatus.setText("Statut :");
        jLabelStatus.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel13.add(jLabelStatus);

        jLabelStatusValue.setOpaque(true);
        jPanel13.add(jLabelStatusValue);

        jPanelJobDetailCenter.add(jPanel13);

        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelFilename.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelFilename.setText("Nom Fichier :");
        jLabelFilename.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel12.add(jLabelFilename);

        // Blue, borderless and unfilled, so the button looks like a link. The hover handlers add
        // the hand cursor.
        jButtonFilename.setForeground(new java.awt.Color(51, 0, 255));
        jButtonFilename.setText("jButtonFilename");
        jButtonFilename.setBorderPainted(false);
        jButtonFilename.setContentAreaFilled(false);
        jButtonFilename.setFocusPainted(false);
        jButtonFilename.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonFilename.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonFilenameMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonFilenameMouseExited(evt);
            }
        });
        jButtonFilename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFilenameActionPerformed(evt);
            }
        });
        jPanel12.add(jButtonFilename);

        jPanelJobDetailCenter.add(jPanel12);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelPagesNumber.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelPagesNumber.setText("Nombre de Pages :");
        jLabelPagesNumber.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel8.add(jLabelPagesNumber);

        jLabelPageNumberValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelPageNumberValue.setOpaque(true);
        jPanel8.add(jLabelPageNumberValue);

        jPanelJobDetailCenter.add(jPanel8);

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelRecipient.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelRecipient.setText("Destinataire :");
        jLabelRecipient.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel15.add(jLabelRecipient);

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setRows(5);
        // Read-only area for the multi-line address, sized at 5 rows by 20 columns.
        jPanel15.add(jTextArea1);

        jPanelJobDetailCenter.add(jPanel15);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelPostage.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelPostage.setText("Affranchissement :");
        jLabelPostage.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel1.add(jLabelPostage);

        jLabelPostageValue.setOpaque(true);
        jPanel1.add(jLabelPostageValue);

        jPanelJobDetailCenter.add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelPaperAndPrint.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelPaperAndPrint.setText("Papier et Impression :");
        jLabelPaperAndPrint.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel2.add(jLabelPaperAndPrint);

        jLabelPaperColorValue.setOpaque(true);
        jPanel2.add(jLabelPaperColorValue);

        jPanel2.add(jLabelBothSidedValue);

        jPanelJobDetailCenter.add(jPanel2);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelEnvelope.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelEnvelope.setText("Enveloppe :");
        jLabelEnvelope.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel3.add(jLabelEnvelope);

        jLabelEnvelopeValue.setOpaque(true);
        jPanel3.add(jLabelEnvelopeValue);

        jPanelJobDetailCenter.add(jPanel3);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelSignature.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelSignature.setText("Signature Numérique :");
        jLabelSignature.setAutoscrolls(true);
        jLabelSignature.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel7.add(jLabelSignature);
        jPanel7.add(jLabelImgSign);

        // Styled like the file-name link. Its text is set in initializeSelroTo and checked by its
        // own click handler.
        jButtonFilenameSig.setForeground(new java.awt.Color(51, 0, 255));
        jButtonFilenameSig.setText("jButtonFilenameSig");
        jButtonFilenameSig.setBorderPainted(false);
        jButtonFilenameSig.setContentAreaFilled(false);
        jButtonFilenameSig.setFocusPainted(false);
        jButtonFilenameSig.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonFilenameSig.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonFilenameSigMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonFilenameSigMouseExited(evt);
            }
        });
        jButtonFilenameSig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFilenameSigActionPerformed(evt);
            }
        });
        jPanel7.add(jButtonFilenameSig);

        jPanelJobDetailCenter.add(jPanel7);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelDateSend.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelDateSend.setText("Date d'Envoi :");
        jLabelDateSend.setAutoscrolls(true);
        jLabelDateSend.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel9.add(jLabelDateSend);

        jLabelDateSendValue.setAutoscrolls(true);
        jLabelDateSendValue.setOpaque(true);
        jPanel9.add(jLabelDateSendValue);

        jPanelJobDetailCenter.add(jPanel9);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelDateMailevaAck.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelDateMailevaAck.setText("Date de Prise en Compte :");
        jLabelDateMailevaAck.setAutoscrolls(true);
        jLabelDateMailevaAck.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel10.add(jLabelDateMailevaAck);

        jLabelDateMailevaAckValue.setAutoscrolls(true);
        jLabelDateMailevaAckValue.setOpaque(true);
        jPanel10.add(jLabelDateMailevaAckValue);

        jPanelJobDetailCenter.add(jPanel10);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabelDatePosted.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabelDatePosted.setText("Date de Remise en Poste :");
        jLabelDatePosted.setAutoscrolls(true);
        jLabelDatePosted.setPreferredSize(new java.awt.Dimension(180, 14));
        jPanel11.add(jLabelDatePosted);

        jLabelDatePostedValue.setAutoscrolls(true);
        jLabelDatePostedValue.setOpaque(true);
        jPanel11.add(jLabelDatePostedValue);

        jPanelJobDetailCenter.add(jPanel11);

        jPanelJobDetail.add(jPanelJobDetailCenter);

        jPanelRight2.setMaximumSize(new java.awt.Dimension(10, 10));
        jPanelJobDetail.add(jPanelRight2);

        getContentPane().add(jPanelJobDetail);

        jPanelSep3.setMaximumSize(new java.awt.Dimension(32767, 10));
        jPanelSep3.setPreferredSize(new java.awt.Dimension(1000, 12));
        getContentPane().add(jPanelSep3);

        // Only the height is capped at 43. Buttons are right-aligned with 5-pixel gaps and
        // 10-pixel vertical padding.
        jPanelButtons.setMaximumSize(new java.awt.Dimension(32767, 43));
        jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

        jButtonCopyAndPaste.setText("Copier dans le presse papier");
        jButtonCopyAndPaste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCopyAndPasteActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonCopyAndPaste);

        jButtonClose.setText("Fermer");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        jPanelButtons.add(jButtonClose);

        // Trailing spacer that keeps the last button 1 pixel clear of the right edge.
        jPanel4.setPreferredSize(new java.awt.Dimension(1, 10));
        jPanelButtons.add(jPanel4);

        getContentPane().add(jPanelButtons);

        // This first pack is replaced by the one at the end of initializeSelroTo, after the
        // preferred size is set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same path as Escape: dispose without any further action.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        actionCancel();
}//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonFilenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFilenameActionPerformed

        // The parent must be a PostSendMonitoring, because the cast here is the only way the
        // download is reached. The file name sent is the one from the holder, not the button text.
        PostSendMonitoring postSendMonitoring = (PostSendMonitoring) parent;
        postSendMonitoring.downloadAndOpenFile(jobDetailHolder.getFilename(), idJob);

}//GEN-LAST:event_jButtonFilenameActionPerformed

    /**
     * Sets the cursor on the whole dialog, not just the button. The matching exit handler restores
     * the default cursor.
     */
    private void jButtonFilenameMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonFilenameMouseEntered

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
}//GEN-LAST:event_jButtonFilenameMouseEntered

    private void jButtonFilenameMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonFilenameMouseExited

        setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_jButtonFilenameMouseExited

    private void jButtonFilenameSigMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonFilenameSigMouseEntered

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
}//GEN-LAST:event_jButtonFilenameSigMouseEntered

    private void jButtonFilenameSigMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonFilenameSigMouseExited

        setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_jButtonFilenameSigMouseExited

    /**
     * Opens the signature file only when the link text is "Oui", which initializeSelroTo sets only
     * for signed jobs. The file name is the job's file name plus the extension from
     * CpsFileSigner.getSignatureExtension().
     */
    private void jButtonFilenameSigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFilenameSigActionPerformed

        if (jButtonFilenameSig.getText().equals("Oui")) {
            PostSendMonitoring postSendMonitoring = (PostSendMonitoring) parent;
            String fileNameSig = jobDetailHolder.getFilename() + CpsFileSigner.getSignatureExtension();

            postSendMonitoring.downloadAndOpenFile(fileNameSig, idJob);
        }
}//GEN-LAST:event_jButtonFilenameSigActionPerformed

    /**
     * Writes one line per map entry: caption, a space, value, then CR_LF. For example, a status
     * row becomes "Statut : <label>" followed by the line separator. The recipient caption already
     * ends in CR_LF, so the address starts on the next line.
     */
    private void jButtonCopyAndPasteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCopyAndPasteActionPerformed


        String value = "";

            // The key set is copied into a list so entries can be read by index, in the
            // LinkedHashMap's insertion order.
            Set<String> set = map.keySet();
            List keys = Arrays.asList(set.toArray());
            for(int i=0;i<keys.size();i++){
                System.out.println(keys.get(i)+" "+map.get(keys.get(i)));
                value = value + (String)keys.get(i);
                value = value + " ";
                value = value + map.get(keys.get(i));
                value = value + CR_LF;
            }

        // A JEditorPane that is never shown is used only for its copy(). Selecting all of its text
        // and calling copy puts the whole string on the system clipboard through the component's
        // transfer handler.
        JEditorPane jEditorPane1 = new JEditorPane();
        jEditorPane1.setText(value);
        jEditorPane1.selectAll();
        jEditorPane1.copy();
        // Confirms the copy in a message box owned by this dialog.
        JOptionPane.showMessageDialog(this, "Les données ont été copiées dans le presse papier.");

    }//GEN-LAST:event_jButtonCopyAndPasteActionPerformed

    /**
     * Launches the dialog directly on the event dispatch thread, without a parent window.
     */
    public static void main(String args[]) {
        
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {

                // Decorations are set before any frame or dialog is created, so the dialog opened
                // below uses them.
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);

                try {
                    // The Windows look and feel is loaded by class name. If that fails, the error
                    // is printed and the default look and feel is used.
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

                } catch (Exception ex) {
                    System.out.println("Failed loading L&F: ");
                    System.out.println(ex);
                }

                // Fills a JobDetailHolder with fixed values for job 1 and calls add, before the
                // dialog calls read(1) on the same holder.
                JobDetailHolder jobDetailHolder = new JobDetailHolder();
                jobDetailHolder.setIdJob(1);
                jobDetailHolder.setStatus(1);
                jobDetailHolder.setFilename("file_name");
                jobDetailHolder.setNbPages(2);
                jobDetailHolder.setSigned(false);
                jobDetailHolder.setIdPostage(1);
                jobDetailHolder.setIdPrintColor(1);
                jobDetailHolder.setIdPrintType(1);
                jobDetailHolder.setIdEnvelope(1);
                jobDetailHolder.setStartDate("start_date");
                jobDetailHolder.setAckMailevaDate("ack_maileva_date");
                jobDetailHolder.setMailedDate("mailed_date");
                jobDetailHolder.setAddress("address");
                jobDetailHolder.setMailevaRfr("mailevaRfr");
               jobDetailHolder.add();


                // The constructor itself shows the modal dialog. With a null parent, clicking the
                // file links reaches the PostSendMonitoring cast in the click handlers.
                DialogJobDetail dialogJobDetail = new DialogJobDetail(null, 1, jobDetailHolder);
            }
        });

    }    // Variables declaration - do not modify//GEN-BEGIN:variables
    /**
     * Widget fields referenced by initComponents and initializeSelroTo. Each one is assigned in
     * initComponents before any other method reads it.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCopyAndPaste;
    private javax.swing.JButton jButtonFilename;
    private javax.swing.JButton jButtonFilenameSig;
    private javax.swing.JLabel jLabelBothSidedValue;
    private javax.swing.JLabel jLabelDateMailevaAck;
    private javax.swing.JLabel jLabelDateMailevaAckValue;
    private javax.swing.JLabel jLabelDatePosted;
    private javax.swing.JLabel jLabelDatePostedValue;
    private javax.swing.JLabel jLabelDateSend;
    private javax.swing.JLabel jLabelDateSendValue;
    private javax.swing.JLabel jLabelEnvelope;
    private javax.swing.JLabel jLabelEnvelopeValue;
    private javax.swing.JLabel jLabelFilename;
    private javax.swing.JLabel jLabelImgSign;
    private javax.swing.JLabel jLabelJob;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelLogoTitle;
    private javax.swing.JLabel jLabelPageNumberValue;
    private javax.swing.JLabel jLabelPagesNumber;
    private javax.swing.JLabel jLabelPaperAndPrint;
    private javax.swing.JLabel jLabelPaperColorValue;
    private javax.swing.JLabel jLabelPostage;
    private javax.swing.JLabel jLabelPostageValue;
    private javax.swing.JLabel jLabelRecipient;
    private javax.swing.JLabel jLabelSignature;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JLabel jLabelStatusValue;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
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
    private javax.swing.JPanel jPanelJobDetail;
    private javax.swing.JPanel jPanelJobDetailCenter;
    private javax.swing.JPanel jPanelLetf2;
    private javax.swing.JPanel jPanelRight2;
    private javax.swing.JPanel jPanelSep2;
    private javax.swing.JPanel jPanelSep3;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField jTextFieldJobValue;
    // End of variables declaration//GEN-END:variables
}
