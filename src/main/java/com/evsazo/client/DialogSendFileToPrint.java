/*
 * Shows a modal Swing dialog that prepares one PDF letter for remote printing: it extracts the
 * recipient address block and page count from the PDF, and lets the user correct the address, pick
 * the extraction start line, signing and print preferences. On validation, actionOk checks size,
 * address and page count, asks the server for a job id, uploads the PDF and any signature file
 * under names prefixed with that id, then asks the server to post the job. pageNumbers is shared
 * state: each extraction sets it and submission reads it. The constructor builds widgets, wires
 * and fills them, then shows the dialog.
 */
package com.evsazo.client;

import com.selroto.utilx.StringMgr;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.engines.DialogSendFileToPrintEngine;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.AddressBlockChecker;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.ConnectionDummy;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.IconManager;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.PagesNumberChecker;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.PdfTextExtractor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.util.OS;

/**
 * Dialog for one PDF file, given at construction; every extraction, upload and display uses that
 * same file.
 */
public class DialogSendFileToPrint extends JDialog {
  
  /**
   * Platform line separator, used by getTextNoEmptyLines to rejoin the address lines, for example
   * "\r\n" on Windows.
   */
  public final static String CR_LF = System.getProperty("line.separator");
  
  /**
   * File being sent; set once in the constructor and never reassigned.
   */
  private File pdfFile = null;
  /**
   * Created in initializeSelroTo on the address panel; not read elsewhere in this class.
   */
  private ClipboardManager clipboard = null;
  /**
   * Shared text for the header label and the window title, both set from it in initializeSelroTo.
   */
  private String title = "Impression du courrier vers Simplify Post";
  /**
   * Page count of pdfFile. It stays -1 until an extraction succeeds, and keeps its last value when
   * a later extraction throws. actionOk reads it both for PagesNumberChecker and as the page count
   * sent to the server.
   */
  private int pageNumbers = -1;
  
  /**
   * Widgets created by initComponents; jPanelPrintPreferencesCenter is later replaced, so its
   * declared type is JPanel and actionOk casts it.
   */
  private ButtonGroup buttonGroup1;
  private JButton jButtonClose;
  private JButton jButtonDisplayFile;
  private JButton jButtonEditPdfContent;
  private JButton jButtonHelp;
  private JButton jButtonOk;
  private JCheckBox jCheckBoxSignPdf;
  private JLabel jLabel1;
  private JLabel jLabelFileIcon;
  private JLabel jLabelImgSign;
  private JLabel jLabelLogo;
  private JLabel jLabelLogoTitle;
  private JLabel jLabelPageNumbers;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanelAddress;
  private JPanel jPanelAddressLeft;
  private JPanel jPanelAddressLeft1;
  private JPanel jPanelAddressMain;
  private JPanel jPanelAddressRight;
  private JPanel jPanelAddressRight1;
  private JPanel jPanelBorderTop;
  private JPanel jPanelButtons;
  private JPanel jPanelExtractPdf;
  private JPanel jPanelExtractPdfButton;
  private JPanel jPanelExtractPdfHelp;
  private JPanel jPanelFileDetails;
  private JPanel jPanelFileMain;
  private JPanel jPanelLeft;
  private JPanel jPanelLetf2;
  private JPanel jPanelPrintPreferences;
  private JPanel jPanelPrintPreferencesCenter;
  private JPanel jPanelRight;
  private JPanel jPanelRight2;
  private JPanel jPanelSendOptions;
  private JPanel jPanelSendOptionsCenter;
  private JPanel jPanelSep2;
  private JPanel jPanelSep3;
  private JScrollPane jScrollPane1;
  private JSpinner jSpinnerStartExtractAddress;
  private JTextArea jTextArea1;
  private JTextArea jTextArea2;
  
  /** Creates the dialog used to send a PDF file to print */
  public DialogSendFileToPrint(File pdfFile) {
    
    // Decorations and look-and-feel are set before initComponents so the new widgets are created
    // under them. If the Windows look-and-feel class can't be loaded, for example off Windows, the
    // error is printed and the current look-and-feel stays.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);
    
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception ex) {
      System.out.println("Failed loading L&F: "); 
      System.out.println(ex); 
    }
    
    // Stored before initComponents and initializeSelroTo because initializeSelroTo reads the file
    // name and runs the first extraction on it.
    this.pdfFile = pdfFile;
    
    initComponents();
    initializeSelroTo();
    // initComponents makes the dialog modal, so this call blocks the code that constructed the
    // dialog until the dialog is disposed.
    setVisible(true);
  }
  
  /**
   * Finishes setup after initComponents: icons, title, signing option, the real print-preferences
   * panel, listeners, saved window bounds, the first address extraction and the spinner's start
   * line. It must run before the dialog is shown, and actionOk relies on its panel swap.
   */
  public void initializeSelroTo() {
    setPreferredSize(new Dimension(690, 723));
    setSize(690, 723);
     
    // A RuntimeException while setting the window icon is only printed, so a missing icon does not
    // stop the dialog from opening.
    try {
      Java6Wrapper.setIconImage(this,PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage()); 
    }
    catch (RuntimeException e1) {
      e1.printStackTrace();
    }

    jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_UNIQUE));
    clipboard = new ClipboardManager(jPanelAddressMain);
    
    jLabelLogoTitle.setText(title);
    setTitle(title);
    
    // Runs before any submission so the checkbox state read by actionOk already reflects the
    // platform rule in setSendPreferences.
    setSendPreferences();
    
    // Both panels are removed and re-added so the BoxLayout order stays left spacer, preferences,
    // right spacer. The new panel must be a PrintPreferencesJPanel because actionOk casts
    // jPanelPrintPreferencesCenter to that type and reads its ids.
    jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
    jPanelPrintPreferences.remove(jPanelRight);
    jPanelPrintPreferencesCenter = new PrintPreferencesJPanel();
    jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);
    jPanelPrintPreferences.add(jPanelRight);
    
    // The button shows the file name only, for example "Post.pdf", and clicking it opens the file
    // through DesktopWrapper.
    jButtonDisplayFile.setText(pdfFile.getName());
    jButtonDisplayFile.setForeground(ClientParms.URL_COLOR);
    
    jLabelFileIcon.setIcon(IconManager.getPdfIcon());
    
    // Gives the buttons in jPanelButtons the width of the widest one, so it has to run after their
    // texts are set in initComponents.
    ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
    buttonResizer.setWidthToMax();
    
    // Every move or resize saves the window settings at once, so the next dialog opens where this
    // one was left.
    addComponentListener(new ComponentAdapter() {
      public void componentMoved(ComponentEvent e) {
        DialogSendFileToPrint.this.saveSettings();
      } 
      
      public void componentResized(ComponentEvent e) {
        DialogSendFileToPrint.this.saveSettings();
      }
    });
    
    // Closing from the title bar goes through close(), the same dispose path as the Cancel button.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DialogSendFileToPrint.this.close();
      }
      
    });
    
    
    // Runs after the panel swap so the component list is taken from the final tree, and F1 opens
    // help from any of those components.
    keyListenerAdder();
   
    WindowSettingMgr.load(this);

    // -1 tells setPagesNumberAndAddress to take the start line from the stored preference instead
    // of from the spinner.
    setPagesNumberAndAddress(-1);
    
    // Puts the caret back at the start of the address text with no selection after it was filled.
    jTextArea1.moveCaretPosition(0);
    jTextArea1.setSelectionEnd(0);
    
    // The help text wraps at word boundaries inside its fixed-size panel instead of scrolling
    // sideways.
    jTextArea2.setLineWrap(true);
    jTextArea2.setWrapStyleWord(true);

    String helpText = "Le système n'a pas pu récupérer automatiquement l'adresse du fichier PDF. "+
                      "Veuillez remplir manuellement cette adresse. Cliquez sur le bouton ci-dessus pour "+
                      "essayer de récupérer l'adresse à partir du fichier PDF.";

      Font font = jButtonClose.getFont();
      jTextArea2.setFont(font);
      jTextArea2.setText(helpText);
      
      jButtonEditPdfContent.setEnabled(true);
      jButtonEditPdfContent.setVisible(true);
      
      jTextArea2.setEnabled(false);
      jTextArea2.setVisible(false);

    String startExtractAddress = UserPreferencesManager.getPreference("EXTRACT_ADDR_AFTER_LINE");
    if (startExtractAddress==null) {
      startExtractAddress = "1";
    }
    
    Integer startExtractAddressInt = new Integer(startExtractAddress); 
     
    // Setting the spinner fires its change listener when the value differs from the current one,
    // which runs extraction again from this line.
    jSpinnerStartExtractAddress.setValue(startExtractAddressInt);
    
    // Keeps the dialog above other windows. The file-display and help actions turn this off so
    // another window can appear over it.
    setAlwaysOnTop(true);
    WindowSettingMgr.load(this);
    pack();
  }
  
  
  /**
   * Signing is offered only on Windows, and there it starts from the SIGN_WITH_CPS preference.
   * Elsewhere the box is unchecked and disabled, so actionOk never signs there.
   */
  private void setSendPreferences(){
    
    if (OS.isWindows())
      jCheckBoxSignPdf.setSelected(UserPreferencesManager.getBooleanPreference("SIGN_WITH_CPS"));
    else {
      jCheckBoxSignPdf.setSelected(false);
      jCheckBoxSignPdf.setEnabled(false);
      jLabelImgSign.setEnabled(false);
    }
  }
  
  
  /**
   * Extracts the address block and page count from the PDF, starting at the given 1-based line, or
   * at the preference when given -1. It then fills the address area and shows the text-view button
   * and help only when AddressBlockChecker rejects the result.
   */
  private void setPagesNumberAndAddress(int startExtractAddressInt){
    if (startExtractAddressInt == -1) {
      String startExtractAddress = UserPreferencesManager.getPreference("EXTRACT_ADDR_AFTER_LINE");
      if (startExtractAddress==null) {
        startExtractAddress = "1";
      }
    
      startExtractAddressInt = new Integer(startExtractAddress);
    }
    
    startExtractAddressInt = startExtractAddressInt-1;
    
    PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(pdfFile, startExtractAddressInt);

    String addressBloc = null;
    // Any failure is reported in a dialog and processing goes on. addressBloc stays null and
    // pageNumbers keeps its previous value.
    try {
        System.out.println("BEFORE getRecipientAddressBlock()");
        addressBloc = pdfTextExtractor.getRecipientAddressBlock();
        System.out.println("AFTER getRecipientAddressBlock()");
        pageNumbers = pdfTextExtractor.getPagesNumber();
    }
    catch (Exception e) {
        JOptionPaneCustom.showException(this,
                                        e,
                                        "Impossible d'extraire l'adresse ou le nombre de pages"+
                                        " du fichier PDF: "+
                                        pdfFile);
    }
    
    // Singular only for exactly 1: 3 gives "(3 pages)", and -1 after a failed first extraction
    // gives "(-1 pages)".
    if (pageNumbers == 1)
      jLabelPageNumbers.setText("("+pageNumbers+" page)");
    else
      jLabelPageNumbers.setText("("+pageNumbers+" pages)");
    
    // An empty string stands in for a failed extraction so the replacements and the checker below
    // get a string to work on.
    if (addressBloc == null) {
      addressBloc = "";
    }
    
    // Replace apostrophe UTF-16 by ANSI apostrophe
    addressBloc = StringMgr.ReplaceAll(addressBloc, "\u2019", "'");
    
    // A backtick is also turned into a plain apostrophe, so "l`adresse" becomes "l'adresse".
    addressBloc = StringMgr.ReplaceAll(addressBloc, "`", "'");
   
    jTextArea1.setText(addressBloc);
    
    // The check runs on the text area content, that is, on the text after the apostrophe
    // replacements.
    AddressBlockChecker addressBlockChecker = new AddressBlockChecker(jTextArea1.getText());
    
    // A rejected block shows the button that opens the PDF as text and the help telling the user
    // to type the address. An accepted block hides both.
    if (addressBlockChecker.isAddressBlockOk() == false) {
      jButtonEditPdfContent.setEnabled(true);
      jButtonEditPdfContent.setVisible(true);
      
      jTextArea2.setEnabled(true);
      jTextArea2.setVisible(true);
    }
    else {
      jButtonEditPdfContent.setEnabled(false);
      jButtonEditPdfContent.setVisible(false);
      
      jTextArea2.setEnabled(false);
      jTextArea2.setVisible(false);
    }
  }

  /**
   * Shows the whole PDF as plain text so the user can find the address line. If extraction fails,
   * the error is shown and DialogTextDisplayer still opens, with a null text.
   */
  public void editPdfContent() {
      PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(pdfFile, 0);

      String text = null;
      
      try {
          text = pdfTextExtractor.getPdfContentAsText();
      }
      catch (Exception e) {
          JOptionPaneCustom.showException(this,
                                          e,
                                          "Impossible d'affichier le contenu du fichier PDF: "+pdfFile);
      }
      
      DialogTextDisplayer dialogTextDisplayer = new DialogTextDisplayer(this,
                                                                        "Fichier "+pdfFile.getName(),
                                                                        text);
      
      dialogTextDisplayer.setVisible(true);
  }
  
  /**
   * Only disposes the dialog. The Cancel button, the window close, and each end of actionOk come
   * here.
   */
  private void close() {
    dispose();
  }
  
  
  /**
   * Adds one key listener to each component SwingUtil.getAllComponants returns at call time, so F1
   * works whichever one has focus. A component added after this call gets no listener.
   */
  private void keyListenerAdder(){
    
    List<Component> components = SwingUtil.getAllComponants(this);

    for (int i=0; i<components.size(); i++){
      Component comp = components.get(i);
      
      comp.addKeyListener(
                          new KeyAdapter() {
                            public void keyReleased(KeyEvent e) {
                              DialogSendFileToPrint.this.this_keyReleased(e);
                            }
                          });
    }
  }
  
  
  /**
   * Only F1 on release is handled, opening the same help as the Help button. Every other key is
   * ignored.
   */
  private void this_keyReleased(KeyEvent e){
    int id = e.getID();
    
    if (id != KeyEvent.KEY_RELEASED)
      return;
    
    int keyCode = e.getKeyCode();
    if (keyCode == KeyEvent.VK_F1){
       jButtonHelpActionPerformed(null);
      return;
    }
  }
  
    /**
     * Trims each line, drops lines that are empty after trimming, and joins the rest with CR_LF
     * with no trailing separator. For example, "  A \n\n B\n" becomes "A" + CR_LF + "B". Empty or
     * all-blank text gives "".
     */
    private String getTextNoEmptyLines(String text) {
        String line = null;
        
        List<String> textAsList = new Vector<String>();

        // BufferedReader.readLine splits on "\n", "\r" or "\r\n", so text typed on any platform
        // splits the same way.
        BufferedReader br = new BufferedReader(new StringReader(text));

        try {
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                textAsList.add(line);
            }
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                                          "Une Exception est survenue: " + e.toString());
        }

        String textProcessed = "";

        // The separator is skipped after the last element so the result never ends with a line
        // break.
        for (int i = 0; i < textAsList.size(); i++) {
            textProcessed += textAsList.get(i);
            if (i != textAsList.size() - 1) {
                textProcessed += CR_LF;
            }
        }

        return textProcessed;
    }
  
  
  /**
   * Submits the letter. The steps run in a fixed order, and each failure shows a message and
   * returns before later steps. Once the server has given a job id, each failure also closes the
   * dialog.
   */
  private void actionOk() {
    
    // Maximum PDF size: 10 MB
    if (pdfFile.length() > ClientParms.MAX_FILE_LENGTH) {
      JOptionPane.
        showMessageDialog(this,
                          "Nous sommes désolés : le fichier PDF dépasse la taille maximale de 10 Mo et ne pourra pas être posté.");
      return;
    }
    
    
    // The address is normalised in the text area itself, so the user sees the cleaned text, and
    // that same text is checked and sent.
    jTextArea1.setText(getTextNoEmptyLines(jTextArea1.getText()));
    
    // Checked after blank lines are removed, so blank lines alone never make the address fail.
    AddressBlockChecker addressBlockChecker = new AddressBlockChecker(jTextArea1.getText());
    
    if (addressBlockChecker.isAddressBlockOk() == false) {
      JOptionPane.
        showMessageDialog(this,
                          addressBlockChecker.getErrorMessage()+FileUtil.CR_LF+
                          "Veuillez corriger SVP.");
      
      jTextArea1.requestFocus();
      
      return;
    }
    
    // The cast holds only because initializeSelroTo replaced the placeholder panel with a
    // PrintPreferencesJPanel.
    PrintPreferencesJPanel printPreferencesJPanel = (PrintPreferencesJPanel) jPanelPrintPreferencesCenter;
    
    // Uses the envelope id before the sender-printing multiplication further down, so the checker
    // always sees the plain id.
    PagesNumberChecker pagesNumberChecker =
      new PagesNumberChecker(this.pageNumbers, printPreferencesJPanel.getIdPrintType(), printPreferencesJPanel.getIdEnvelope());
    
    if (pagesNumberChecker.isPagesNumberOk() == false) {
      JOptionPane.
        showMessageDialog(this,
                          pagesNumberChecker.getErrorMessage()+FileUtil.CR_LF+
                          "Veuillez corriger SVP.");
      return;
    }
    
    
    // The wait cursor stays until a result or an error is shown. Each exit below resets it, except
    // the job-id parse failure.
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    
    ServerCaller serverCaller = new ServerCaller();
    
    // Overwritten by the server call. The server returns "-1" for an account without enough
    // credit.
    String jobIdStr = "-1";
    
    // ConnectionDummy fills the Connection parameter of the remote call.
    Connection connectionDummy = new ConnectionDummy();
    // The page count is the one from the most recent successful extraction, not a new count made
    // at submission time.
    int nbPages = pageNumbers;
    int idPrintcolor = printPreferencesJPanel.getIdPrintColor();
    int idPostage = printPreferencesJPanel.getIdPostage();
    int idEnvelope = printPreferencesJPanel.getIdEnvelope();
    int idPrintType = printPreferencesJPanel.getIdPrintType();
    // The host name is built from the local name: spaces become underscores, for example "Lettre
    // du jour.pdf" becomes "Lettre_du_jour.pdf", then StringMgr.RemoveAccent is applied.
    String fileNameOnHost = pdfFile.getName();
    fileNameOnHost = StringMgr.ReplaceAll(fileNameOnHost, " ", "_");
    fileNameOnHost = StringMgr.RemoveAccent(fileNameOnHost);
    
    // The address goes to the server URL-encoded in UTF-8: spaces become "+" and a "\r\n" line
    // break becomes "%0D%0A". If UTF-8 were rejected, the raw text would be sent.
    String encodedAddress = null;
    try {
      encodedAddress = URLEncoder.encode(jTextArea1.getText(), "UTF-8");
    } catch (UnsupportedEncodingException e1) {
      // Should never occured
      encodedAddress = jTextArea1.getText();
      e1.printStackTrace();
    }
    
    // Stays null unless signing succeeds. Together with the checkbox, it decides whether a second
    // upload happens.
    File pdfSignatureFile = null;
    
    // Do CPS Signature 
    if (jCheckBoxSignPdf.isSelected()) {
      
      CpsFileSigner cpsFileSigner = null;
      
      // Signing happens before any server call, so a failed signature stops the submission without
      // creating a job.
      cpsFileSigner = new CpsFileSigner(this, pdfFile);
      
      if (cpsFileSigner.isSignatureOk() == false) {
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        
        String message = "Votre courrier "+pdfFile.getName()+" ne peut être posté avec une signature numérique."+
                         FileUtil.CR_LF+
                         cpsFileSigner.getErrorMessage();
                         
          JOptionPane.showMessageDialog(this,
                                        message);
          
          return;
      }
      
      // The signature file is uploaded after the PDF, under the same job-id prefix.
      pdfSignatureFile = cpsFileSigner.getSignatureFile(); 
    }
    
     // When the sender is to be printed, this is signalled by multiplying the envelope id by ten:
     // envelope 2 is sent as 20.
     if (printPreferencesJPanel.doPrintSender()) {
        idEnvelope = idEnvelope * 10; 
     }
    

    // The server class and method are named as strings, and the arguments follow in a fixed order.
    // Any change here must keep that order in step with what the server method expects.
    jobIdStr = serverCaller.call("com.evsazo.server.invoke.JobCreationInvoke", 
                                 "getJobId", 
                                 connectionDummy,
                                 ServerCaller.getLogin(),
                                 nbPages,
                                 jCheckBoxSignPdf.isSelected(),
                                 idPrintcolor,
                                 idPostage, 
                                 idEnvelope,
                                 idPrintType,
                                 encodedAddress,
                                 fileNameOnHost);
    
    // create an new jobId
    if (serverCaller.isOperationOk()){
      
      // A successful call that returns "-1" means there is not enough credit. The dialog closes
      // and no file is uploaded.
      if (jobIdStr.equals("-1")) {
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        close();
        JOptionPane.showMessageDialog(DialogSendFileToPrint.this,
                                      "Désolé, votre compte est insuffisamment crédité et le courrier ne sera pas posté."+
                                      FileUtil.CR_LF+
                                      "Veuillez SVP réalimenter votre compte pour poster des courriers.");
        return;
      }
      else {
        // Add JobId as a prefix to the fileName
        // Ex : 291_File_To_Send.pdf => 291 JobId, File_To_Send as file
        fileNameOnHost = jobIdStr + '_' + fileNameOnHost;
      }
    }
    else {
      // On a failed call the dialog closes first. A login error gets a short reconnect message,
      // and any other error shows its code, label and exception.
      close();
      if (serverCaller.getErrorCode().equals("INVALID_LOGIN_OR_PASSWORD")) {
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        JOptionPane.showMessageDialog(DialogSendFileToPrint.this,
                                      "Veuillez SVP vous connecter au serveur pour envoyer des courriers !");
        return;
      }
      else {
        String message = "Votre courrier "+pdfFile.getName()+" n'a pas pu être posté."+
                         FileUtil.CR_LF+
                         "Raison : "+serverCaller.getErrorCode()+" "+serverCaller.getErrorLabel();
                         
        
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        JOptionPaneCustom.showException(DialogSendFileToPrint.this,
                                        serverCaller.getException(),
                                        message);
        return;
      }
    }
    
    // Upload PDF File
    serverCaller.httpsUploadFile(pdfFile, fileNameOnHost);
      
    // The job already exists on the server at this point, so a failed upload reports the error and
    // stops before the signature upload and the posting call.
    if (serverCaller.isOperationOk() == false) {
      close();
      setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
      if (serverCaller.getErrorCode().equals("INVALID_LOGIN_OR_PASSWORD"))
        JOptionPane.showMessageDialog(DialogSendFileToPrint.this,
                                      "Veuillez SVP vous connecter au serveur pour envoyer des courriers !");
      else {
        String message = "Votre courrier "+pdfFile.getName()+" n'a pas pu être posté."+
                         FileUtil.CR_LF+
                         "Raison : "+serverCaller.getErrorCode()+" "+serverCaller.getErrorLabel();
                         
        
        JOptionPaneCustom.showException(DialogSendFileToPrint.this,
                                        serverCaller.getException(),
                                        message);
      }
      
      return;
    }
    
    // Upload CPS SIgnature File if necessary
    if (jCheckBoxSignPdf.isSelected() && (pdfSignatureFile != null)) {
      
      // The signature file name gets the same changes as the PDF name, spaces to underscores and
      // accents removed, and the same job-id prefix, so both files share the job-id prefix on the
      // host.
      String signatureFileNameOnHost = pdfSignatureFile.getName();
      signatureFileNameOnHost = StringMgr.ReplaceAll(signatureFileNameOnHost, " ", "_");
      signatureFileNameOnHost = StringMgr.RemoveAccent(signatureFileNameOnHost);
      signatureFileNameOnHost = jobIdStr + '_' + signatureFileNameOnHost;
      
      // A failed signature upload closes the dialog and stops before the posting call. The PDF
      // already uploaded stays on the host.
      serverCaller.httpsUploadFile(pdfSignatureFile, signatureFileNameOnHost);
      
      if (serverCaller.isOperationOk() == false) {
        close();
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        if (serverCaller.getErrorCode().equals("INVALID_LOGIN_OR_PASSWORD"))
          JOptionPane.showMessageDialog(DialogSendFileToPrint.this,
                                        "Veuillez SVP vous connecter au serveur pour envoyer des courriers !");
        else {
          String message = "La signature numérique de votre courrier "+pdfFile.getName()+" n'a pas pu être posté."+
          FileUtil.CR_LF+
          "Raison : "+serverCaller.getErrorCode()+" "+serverCaller.getErrorLabel();
          
          JOptionPaneCustom.showException(DialogSendFileToPrint.this,
                                          serverCaller.getException(),
                                          message);
        }
        
        return;
      }    
    }
    
    // The job id is parsed only now, after both uploads. A non-numeric id shows the parse error
    // and returns with the wait cursor still set.
    int jobId = -1;
    try {
      jobId = Integer.parseInt(jobIdStr);
    } catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(DialogSendFileToPrint.this, e.toString());
      return;
    }
    
    // Posting is triggered by the job id alone. The server answers "OK" once the letter is handed
    // to the printing partner.
    String posted = serverCaller.call("com.evsazo.server.invoke.LetterPosterInvoke", 
                      "sendLetterToMaileva", 
                      jobId);
    
    // The cursor is reset before the result is checked, so both outcomes below end with the normal
    // cursor.
    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    
    // Fails if the call failed or the answer is not exactly "OK", null included. The reason shows
    // the server's answer when the call itself worked, and the error code and label otherwise.
    if (serverCaller.isOperationOk() == false || !"OK".equals(posted)) {
      close();
      String message = "Votre courrier "+pdfFile.getName()+" n'a pas pu être posté."+
                       FileUtil.CR_LF+
                       "Raison : "+(serverCaller.isOperationOk() ? posted : serverCaller.getErrorCode()+" "+serverCaller.getErrorLabel());
      JOptionPaneCustom.showException(DialogSendFileToPrint.this,
                                      serverCaller.getException(),
                                      message);
      return;
    }
    
    // Runs only after a successful posting, and the dialog is closed straight after starting it.
    DialogSendFileToPrintEngine dialogSendFileToPrintEngine = new DialogSendFileToPrintEngine(DialogSendFileToPrint.this);
    dialogSendFileToPrintEngine.start();
    
    
    close();
  }
  
  /**
   * Cancel does no server call and keeps nothing: it only disposes the dialog.
   */
  private void actionCancel() {
    close();
  }
  
  /**
   * Called by the component listener on each move and resize, so the saved bounds follow the
   * window.
   */
  public void saveSettings() {
    WindowSettingMgr.save(this);
  }
  
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Builds the widget tree, top to bottom on a vertical BoxLayout: header, file panel with page
    // label and start-line spinner, address panel, send options, the print-preferences placeholder
    // and the button row. It also connects each widget event to its handler method below.
    buttonGroup1 = new ButtonGroup();
    jPanelBorderTop = new JPanel();
    jPanel5 = new JPanel();
    jLabelLogo = new JLabel();
    jPanel6 = new JPanel();
    jLabelLogoTitle = new JLabel();
    jPanelFileDetails = new JPanel();
    jPanelAddressLeft1 = new JPanel();
    jPanel2 = new JPanel();
    jPanelFileMain = new JPanel();
    jLabelFileIcon = new JLabel();
    jButtonDisplayFile = new JButton();
    jLabelPageNumbers = new JLabel();
    jPanel7 = new JPanel();
    jLabel1 = new JLabel();
    jSpinnerStartExtractAddress = new JSpinner();
    jPanelAddressRight1 = new JPanel();
    jPanelAddress = new JPanel();
    jPanelAddressLeft = new JPanel();
    jPanelAddressMain = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jPanel1 = new JPanel();
    jPanelExtractPdf = new JPanel();
    jPanelExtractPdfButton = new JPanel();
    jButtonEditPdfContent = new JButton();
    jPanelExtractPdfHelp = new JPanel();
    jTextArea2 = new JTextArea();
    jPanelAddressRight = new JPanel();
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
    jPanelSep3 = new JPanel();
    jPanelButtons = new JPanel();
    jButtonOk = new JButton();
    jButtonClose = new JButton();
    jButtonHelp = new JButton();
    jPanel4 = new JPanel();

    // Modal: the constructor's setVisible(true) blocks its caller until the dialog is disposed.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setMinimumSize(new Dimension(690, 690));
    setModal(true);
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    // The width of 32767 lets the header stretch across the dialog while its height stays capped
    // at 190.
    jPanelBorderTop.setMaximumSize(new Dimension(32767, 190));
    jPanelBorderTop.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 10));

    jPanel5.setMaximumSize(new Dimension(1, 32767));
    jPanelBorderTop.add(jPanel5);

    // Replaced in initializeSelroTo by the ICON_SEND_UNIQUE icon.
    jLabelLogo.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/mail_new_48.png")));
    jPanelBorderTop.add(jLabelLogo);

    jPanel6.setPreferredSize(new Dimension(5, 5));
    jPanelBorderTop.add(jPanel6);

    jLabelLogoTitle.setFont(new Font("Tahoma", 1, 11));
    jLabelLogoTitle.setText("Impression du courrier vers Simplify Post");
    jPanelBorderTop.add(jLabelLogoTitle);

    getContentPane().add(jPanelBorderTop);

    // Each section is a horizontal row with 10-pixel spacer panels on both sides around a titled
    // middle panel.
    jPanelFileDetails.setLayout(new BoxLayout(jPanelFileDetails, BoxLayout.LINE_AXIS));

    jPanelAddressLeft1.setMaximumSize(new Dimension(10, 10));
    jPanelFileDetails.add(jPanelAddressLeft1);

    jPanel2.setBorder(BorderFactory.createTitledBorder("Fichier :"));
    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

    jPanelFileMain.setMaximumSize(new Dimension(32767, 58));
    jPanelFileMain.setLayout(new FlowLayout(FlowLayout.LEFT));

    jPanelFileMain.add(jLabelFileIcon);

    jButtonDisplayFile.setFont(new Font("Tahoma", 1, 11));
    jButtonDisplayFile.setForeground(new Color(51, 0, 255));
    jButtonDisplayFile.setText("jButtonDisplayFile");
    jButtonDisplayFile.setBorderPainted(false);
    jButtonDisplayFile.setContentAreaFilled(false);
    jButtonDisplayFile.setFocusPainted(false);
    jButtonDisplayFile.setMargin(new Insets(0, 0, 0, 0));
    jButtonDisplayFile.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent evt) {
        jButtonDisplayFileMouseEntered(evt);
      }
      public void mouseExited(MouseEvent evt) {
        jButtonDisplayFileMouseExited(evt);
      }
    });
    jButtonDisplayFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonDisplayFileActionPerformed(evt);
      }
    });

    jPanelFileMain.add(jButtonDisplayFile);

    jLabelPageNumbers.setText(" (1 page)");
    jPanelFileMain.add(jLabelPageNumbers);

    jPanel2.add(jPanelFileMain);

    jPanel7.setMaximumSize(new Dimension(32767, 30));
    jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

    jLabel1.setText("Extraire l'Adresse à partir de la ligne");
    jPanel7.add(jLabel1);

    jSpinnerStartExtractAddress.setMinimumSize(new Dimension(45, 20));
    jSpinnerStartExtractAddress.setOpaque(false);
    jSpinnerStartExtractAddress.setPreferredSize(new Dimension(45, 20));
    jSpinnerStartExtractAddress.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSpinnerStartExtractAddressStateChanged(evt);
      }
    });

    jPanel7.add(jSpinnerStartExtractAddress);

    jPanel2.add(jPanel7);

    jPanelFileDetails.add(jPanel2);

    jPanelAddressRight1.setMaximumSize(new Dimension(10, 10));
    jPanelFileDetails.add(jPanelAddressRight1);

    getContentPane().add(jPanelFileDetails);

    // Holds the editable address text area beside the text-view button and its help text.
    // setPagesNumberAndAddress shows or hides the button and help.
    jPanelAddress.setMinimumSize(new Dimension(196, 140));
    jPanelAddress.setPreferredSize(new Dimension(180, 140));
    jPanelAddress.setLayout(new BoxLayout(jPanelAddress, BoxLayout.LINE_AXIS));

    jPanelAddressLeft.setMaximumSize(new Dimension(10, 10));
    jPanelAddress.add(jPanelAddressLeft);

    jPanelAddressMain.setBorder(BorderFactory.createTitledBorder("Destinataire & Adresse :"));
    jPanelAddressMain.setLayout(new BoxLayout(jPanelAddressMain, BoxLayout.LINE_AXIS));

    jScrollPane1.setMaximumSize(new Dimension(300, 32767));
    jScrollPane1.setPreferredSize(new Dimension(300, 140));
    jTextArea1.setColumns(20);
    jTextArea1.setRows(4);
    jScrollPane1.setViewportView(jTextArea1);

    jPanelAddressMain.add(jScrollPane1);

    jPanel1.setMaximumSize(new Dimension(10, 32767));
    jPanelAddressMain.add(jPanel1);

    jPanelExtractPdf.setMinimumSize(new Dimension(250, 283));
    jPanelExtractPdf.setPreferredSize(new Dimension(250, 283));
    jPanelExtractPdf.setLayout(new BoxLayout(jPanelExtractPdf, BoxLayout.Y_AXIS));

    jPanelExtractPdfButton.setMaximumSize(new Dimension(32767, 33));
    jPanelExtractPdfButton.setMinimumSize(new Dimension(137, 33));
    jPanelExtractPdfButton.setPreferredSize(new Dimension(137, 33));
    jPanelExtractPdfButton.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    jButtonEditPdfContent.setText("Voir le fichier en mode texte");
    jButtonEditPdfContent.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonEditPdfContentActionPerformed(evt);
      }
    });

    jPanelExtractPdfButton.add(jButtonEditPdfContent);

    jPanelExtractPdf.add(jPanelExtractPdfButton);

    jPanelExtractPdfHelp.setMinimumSize(new Dimension(120, 250));
    jPanelExtractPdfHelp.setPreferredSize(new Dimension(120, 250));
    jPanelExtractPdfHelp.setLayout(new GridLayout(1, 0));

    jTextArea2.setColumns(20);
    jTextArea2.setRows(5);
    jPanelExtractPdfHelp.add(jTextArea2);

    jPanelExtractPdf.add(jPanelExtractPdfHelp);

    jPanelAddressMain.add(jPanelExtractPdf);

    jPanelAddress.add(jPanelAddressMain);

    jPanelAddressRight.setMaximumSize(new Dimension(10, 10));
    jPanelAddress.add(jPanelAddressRight);

    getContentPane().add(jPanelAddress);

    jPanelSep2.setMaximumSize(new Dimension(32767, 10));
    jPanelSep2.setPreferredSize(new Dimension(1000, 5));
    getContentPane().add(jPanelSep2);

    jPanelSendOptions.setLayout(new BoxLayout(jPanelSendOptions, BoxLayout.LINE_AXIS));

    jPanelLetf2.setMaximumSize(new Dimension(10, 10));
    jPanelSendOptions.add(jPanelLetf2);

    // The maximum height of 96 keeps the options row from growing when the dialog is enlarged.
    jPanelSendOptionsCenter.setBorder(BorderFactory.createTitledBorder("Options d'Envoi :"));
    jPanelSendOptionsCenter.setMaximumSize(new Dimension(32783, 96));
    jPanelSendOptionsCenter.setLayout(new BoxLayout(jPanelSendOptionsCenter, BoxLayout.X_AXIS));

    jPanel3.setMaximumSize(new Dimension(280, 32767));
    jPanel3.setPreferredSize(new Dimension(280, 33));
    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

    jCheckBoxSignPdf.setText("Signer avec la carte CPS");
    jCheckBoxSignPdf.setHorizontalTextPosition(SwingConstants.LEADING);
    jPanel3.add(jCheckBoxSignPdf);

    jLabelImgSign.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/plume.gif")));
    jPanel3.add(jLabelImgSign);

    jPanelSendOptionsCenter.add(jPanel3);

    jPanelSendOptions.add(jPanelSendOptionsCenter);

    jPanelRight2.setMaximumSize(new Dimension(10, 10));
    jPanelSendOptions.add(jPanelRight2);

    getContentPane().add(jPanelSendOptions);

    // Left spacer, center and right spacer are added in this order, and initializeSelroTo keeps
    // that order when it replaces the center.
    jPanelPrintPreferences.setLayout(new BoxLayout(jPanelPrintPreferences, BoxLayout.LINE_AXIS));

    jPanelLeft.setMaximumSize(new Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelLeft);

    // Placeholder panel, swapped for PrintPreferencesJPanel in initializeSelroTo.
    jPanelPrintPreferencesCenter.setPreferredSize(new Dimension(100, 100));
    jPanelPrintPreferencesCenter.setLayout(new BoxLayout(jPanelPrintPreferencesCenter, BoxLayout.LINE_AXIS));

    jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

    jPanelRight.setMaximumSize(new Dimension(10, 10));
    jPanelPrintPreferences.add(jPanelRight);

    getContentPane().add(jPanelPrintPreferences);

    jPanelSep3.setMaximumSize(new Dimension(32767, 2));
    jPanelSep3.setPreferredSize(new Dimension(1000, 2));
    getContentPane().add(jPanelSep3);

    // Buttons are right-aligned. ButtonResizer later gives them the same width.
    jPanelButtons.setMaximumSize(new Dimension(32767, 43));
    jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));

    jButtonOk.setText("Valider");
    jButtonOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonOkActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonOk);

    jButtonClose.setText("Annuler");
    jButtonClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonCloseActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonClose);

    jButtonHelp.setText("Aide");
    jButtonHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonHelpActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonHelp);

    jPanel4.setPreferredSize(new Dimension(1, 10));
    jPanelButtons.add(jPanel4);

    getContentPane().add(jPanelButtons);

    // The first pack sizes the dialog to the preferred sizes. initializeSelroTo later sets an
    // explicit size and packs again.
    pack();
  }//GEN-END:initComponents
  
  /**
   * Cancel goes through actionCancel, which only disposes the dialog.
   */
  private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
    actionCancel();
  }//GEN-LAST:event_jButtonCloseActionPerformed
  
  /**
   * Opens the PDF as plain text so the user can find the line to pass to the spinner.
   */
  private void jButtonEditPdfContentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEditPdfContentActionPerformed
      editPdfContent();
  }//GEN-LAST:event_jButtonEditPdfContentActionPerformed

  /**
   * Each click on Valider runs the full submission in actionOk on the event thread.
   */
  private void jButtonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
    actionOk();
  }//GEN-LAST:event_jButtonOkActionPerformed
  
  /**
   * The hand cursor on hover makes the file-name button look like a link, since its border and
   * fill are not painted.
   */
  private void jButtonDisplayFileMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButtonDisplayFileMouseEntered
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }//GEN-LAST:event_jButtonDisplayFileMouseEntered
  
  private void jButtonDisplayFileMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonDisplayFileMouseExited
    setCursor(Cursor.getDefaultCursor());
  }//GEN-LAST:event_jButtonDisplayFileMouseExited
  
  /**
   * Drops always-on-top and repaints at once so the external viewer that DesktopWrapper opens can
   * appear above the dialog. Any failure to open is shown with the file path and the exception
   * text.
   */
  private void jButtonDisplayFileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDisplayFileActionPerformed
    
    try {
      setAlwaysOnTop(false);
      update(this.getGraphics());
      
      DesktopWrapper.open(pdfFile);
      
      
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(this,
                                    "Impossible de lire le fichier " +
                                    pdfFile +
                                    "\n(" +
                                    e.toString() +
                                    ")");
    }
  }//GEN-LAST:event_jButtonDisplayFileActionPerformed

  /**
   * Always-on-top is dropped first so the help window is not hidden behind this dialog. Both the
   * Help button and F1 come here, the latter with a null event.
   */
  private void jButtonHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
    
    setAlwaysOnTop(false);
    new PostHelp(this, "help_send_file_to_print_fr.html");
  }//GEN-LAST:event_jButtonHelpActionPerformed

     /**
      * Reruns extraction whenever the start line changes, and keeps it within 1 to 99. For
      * example, typing 120 sets 99, the listener fires again with 99, and extraction starts from
      * 98 internally.
      */
     private void jSpinnerStartExtractAddressStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerStartExtractAddressStateChanged

       try {
          Integer startLine = (Integer) jSpinnerStartExtractAddress.getValue();
  
          // Clamping the value fires this listener again with the corrected value
          if (startLine.intValue() < 1) {
            jSpinnerStartExtractAddress.setValue(new Integer(1));
            return;
          }
          
          if (startLine.intValue() > 99) {
            jSpinnerStartExtractAddress.setValue(new Integer(99));
            return;
          }
          
          // Only a value already inside 1 to 99 reaches extraction, so the -1 preference path of
          // setPagesNumberAndAddress is never taken from here.
          setPagesNumberAndAddress(startLine.intValue());
       } catch (Exception e1) {
          // Any failure, including a non-Integer spinner value, is printed with the current value
          // and does not change the address.
          System.out.println(jSpinnerStartExtractAddress.getValue());
          e1.printStackTrace();           
       }
    }//GEN-LAST:event_jSpinnerStartExtractAddressStateChanged

  
  /**
   * @param args the command line arguments
   */
  public static void main(final String args[]) {
    
    // Builds the dialog on the event thread, as Swing requires, using a fixed local path for
    // running the dialog by itself.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new DialogSendFileToPrint(new File("i:\\temp\\Post.pdf"));
      }
    });        

  }
  
}
