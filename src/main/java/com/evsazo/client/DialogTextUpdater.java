/*
 * Lets the user edit the address block kept in a text file next to a PDF, and saves it once it
 * passes validation. The file path is the PDF path with ".txt" appended; the constructor loads it
 * into an editable text area and then shows the modal dialog, so the constructor returns only
 * after the dialog is disposed. The caller then reads isCancelAsked to learn whether the dialog
 * was closed by Valider (false) or abandoned (true). Window moves and resizes are persisted
 * through WindowSettingMgr.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.AddressBlockChecker;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.JOptionPaneCustom;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.FileUtil;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 *
 * Lets the user edit the recipient & address block stored in the text file
 * that goes with a pdf file.
 * 
 */
public class DialogTextUpdater extends javax.swing.JDialog {

	public static final String CR_LF = System.getProperty("line.separator");

	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonOk;
	private javax.swing.JLabel jLabelLogoTitle;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanelAddress;
	private javax.swing.JPanel jPanelAddressLeft;
	private javax.swing.JPanel jPanelAddressMain;
	private javax.swing.JPanel jPanelAddressRight;
	private javax.swing.JPanel jPanelBorderTop;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JScrollPane jScrollPaneText;
	private javax.swing.JTextArea jTextAreaText;

	private ClipboardManager clipboard = null; // to enable ctrl+c in textArea

	private java.awt.Window parent = null;

	/**
	 * The PDF whose companion file is edited; appending ".txt" to its path gives that file, for
	 * example courrier.pdf gives courrier.pdf.txt.
	 */
	private File pdfFile = null;

	/**
	 * Set to true only by Esc, Annuler or the window's close button. Valider sets it back to false
	 * once the block passes validation.
	 */
	private boolean cancelAsked = false;

	/**
	 * Blocks in setVisible until the dialog is disposed because the dialog is modal, so all setup
	 * has to happen before that call and isCancelAsked is meaningful as soon as the constructor
	 * returns.
	 */
	public DialogTextUpdater(java.awt.Window parent, File pdfFile) {

		// Graphical interface initialization
		this.initComponents();

		this.parent = parent;

		this.pdfFile = pdfFile;

		this.initializeSelroTo();

		this.setVisible(true);
	}

	/**
	 * Read after the constructor returns: true after Esc, Annuler or the close button, false after
	 * a Valider that passed validation.
	 */
	public boolean isCancelAsked() {
		return cancelAsked;
	}

	public void initializeSelroTo() {

		try {
			Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}

		clipboard = new ClipboardManager((javax.swing.JPanel) this.getContentPane());

		jTextAreaText.setEditable(true);

		// read the corresponding file
		File addressFile = new File(pdfFile.toString() + ".txt");

		String addressBlock = null;

		// A read that fails with IOException is only printed and the area starts empty, so the
		// user can type a new block that Valider will write to that path.
		try {
			addressBlock = new FileUtil().getTextContent(addressFile);
		} catch (java.io.IOException ex) {
			ex.printStackTrace();
			addressBlock = "";
		}

		jTextAreaText.setText(addressBlock);

		// Replaced further down by the application title; the header label keeps the text set in
		// initComponents.
		this.setTitle("Bloc Destinataire & Adresse");

		ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
		buttonResizer.setWidthToMax();

		// Each move and each resize writes the window settings at once, rather than only when the
		// dialog closes.
		this.addComponentListener(new ComponentAdapter() {

			public void componentMoved(ComponentEvent e) {
				saveSettings();
			}

			public void componentResized(ComponentEvent e) {
				saveSettings();
			}
		});

		// Gestion de la fermeture de la fenêtre

		this.addWindowListener(new WindowAdapter() {
			// Closing with the window button counts as a cancel, the same as Esc and Annuler.
			public void windowClosing(WindowEvent e) {

				cancelAsked = true;
				close();
			}
		});

		// Attaches the Esc listener only to components that exist now, so it has to run after
		// initComponents.
		keyListenerAdder();

		// Properties
		this.setTitle(PostUploaderMain.getEvsaZoTitle());

		this.setLocationRelativeTo(parent);

		this.setAlwaysOnTop(true);

		// Set before pack so that pack sizes the dialog to 400 by 400.
		this.setPreferredSize(new Dimension(400, 400));

		jTextAreaText.moveCaretPosition(0); // to avoid a full text selection !!!
		jTextAreaText.setSelectionEnd(0);

		this.pack();
	}

	/**
	 * Closing.
	 */
	private void close() {

		dispose();
	}

	/**
	 * Adds an ESC key listener to all components.
	 */
	private void keyListenerAdder() {

		// Listener on the Esc key
		List<java.awt.Component> components = SwingUtil.getAllComponants(this);

		for (int i = 0; i < components.size(); i++) {

			java.awt.Component comp = components.get(i);

			comp.addKeyListener(new java.awt.event.KeyAdapter() {

				public void keyReleased(java.awt.event.KeyEvent e) {

					this_keyReleased(e);
				}
			});
		}
	}

	private void this_keyReleased(java.awt.event.KeyEvent e) {

		int id = e.getID();

		if (id == KeyEvent.KEY_RELEASED) {

			int keyCode = e.getKeyCode();

			if (keyCode == KeyEvent.VK_ESCAPE) { // Esc -> cancel
				actionCancel();
			}
		}
	}

	/**
	 * Validates the untrimmed text first; on failure the checker's message is shown, focus returns
	 * to the text area and the dialog stays open with cancelAsked unchanged. On success the
	 * trimmed block is written to the companion file and the dialog closes.
	 */
	private void actionOk() {

		String addressBlock = jTextAreaText.getText();

		AddressBlockChecker addressBlockChecker = new AddressBlockChecker(addressBlock);

		if (!addressBlockChecker.isAddressBlockOk()) {
			JOptionPane.showMessageDialog(this, addressBlockChecker.getErrorMessage() + FileUtil.CR_LF + "Veuillez corriger SVP.");

			jTextAreaText.requestFocus();

			return;
		}

		// write the address block into the corresponding file.
		File addressFile = new File(pdfFile.toString() + ".txt");

		FileUtil fileUtil = new FileUtil();

		// Leading and trailing blanks and empty lines are removed only from what is saved, for
		// example a block ending in two empty lines is written without them.
		addressBlock = addressBlock.trim();

		try {
			fileUtil.putTextContent(addressBlock, addressFile);
		} catch (IOException e) {
			e.printStackTrace();

			// After a write failure is shown, execution continues below, so the dialog still
			// closes with cancelAsked set to false.
			JOptionPaneCustom.showException(this, e);
		}

		cancelAsked = false;

		dispose();
	}

	/**
	 * Underlying cancel action.
	 */
	private void actionCancel() {

		// Set before dispose so the value is in place when the blocked setVisible call in the
		// constructor returns.
		cancelAsked = true;

		dispose();
	}

	public void saveSettings() {
		WindowSettingMgr.save(this);
	}

	/**
	 * Builds the layout top to bottom: a header with the title label, a titled panel holding the
	 * scrolling text area between two 10-pixel side spacers, and a right-aligned row with Valider,
	 * Annuler and a narrow spacer. Content and listeners beyond the two buttons are added later by
	 * initializeSelroTo.
	 */
	private void initComponents() {
		this.jPanelBorderTop = new javax.swing.JPanel();
		this.jLabelLogoTitle = new javax.swing.JLabel();
		this.jPanelAddress = new javax.swing.JPanel();
		this.jPanelAddressLeft = new javax.swing.JPanel();
		this.jPanelAddressMain = new javax.swing.JPanel();
		this.jScrollPaneText = new javax.swing.JScrollPane();
		this.jTextAreaText = new javax.swing.JTextArea();
		this.jPanelAddressRight = new javax.swing.JPanel();
		this.jPanelButtons = new javax.swing.JPanel();
		this.jButtonOk = new javax.swing.JButton();
		this.jButtonCancel = new javax.swing.JButton();
		this.jPanel1 = new javax.swing.JPanel();

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.getContentPane().setLayout(new javax.swing.BoxLayout(this.getContentPane(), javax.swing.BoxLayout.Y_AXIS));

		this.jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
		this.jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));

		this.jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
		this.jLabelLogoTitle.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/evsazo/client/images/document_new_48.png"))); // NOI18N
		this.jLabelLogoTitle.setText("Bloc Destinataire & Adresse");
		this.jPanelBorderTop.add(this.jLabelLogoTitle);

		this.getContentPane().add(this.jPanelBorderTop);

		this.jPanelAddress.setLayout(new javax.swing.BoxLayout(this.jPanelAddress, javax.swing.BoxLayout.LINE_AXIS));

		this.jPanelAddressLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		this.jPanelAddress.add(this.jPanelAddressLeft);

		this.jPanelAddressMain.setBorder(javax.swing.BorderFactory.createTitledBorder("Modifier le Bloc Destinataire & Adresse"));
		this.jPanelAddressMain.setPreferredSize(new java.awt.Dimension(319, 180));
		this.jPanelAddressMain.setLayout(new javax.swing.BoxLayout(this.jPanelAddressMain, javax.swing.BoxLayout.Y_AXIS));

		this.jScrollPaneText.setPreferredSize(new java.awt.Dimension(2000, 102));

		this.jTextAreaText.setColumns(20);
		this.jTextAreaText.setRows(5);
		this.jTextAreaText.setMargin(new java.awt.Insets(5, 5, 5, 5));
		this.jScrollPaneText.setViewportView(this.jTextAreaText);

		this.jPanelAddressMain.add(this.jScrollPaneText);

		this.jPanelAddress.add(this.jPanelAddressMain);

		this.jPanelAddressRight.setMaximumSize(new java.awt.Dimension(10, 10));
		this.jPanelAddress.add(this.jPanelAddressRight);

		this.getContentPane().add(this.jPanelAddress);

		this.jPanelButtons.setMaximumSize(new java.awt.Dimension(32767, 33));
		this.jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

		this.jButtonOk.setText("Valider");
		this.jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});
		this.jPanelButtons.add(this.jButtonOk);

		this.jButtonCancel.setText("Annuler");
		this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		this.jPanelButtons.add(this.jButtonCancel);

		// Narrow spacer after Annuler, keeping a small gap at the right end of the button row.
		this.jPanel1.setPreferredSize(new java.awt.Dimension(3, 10));
		this.jPanelButtons.add(this.jPanel1);

		this.getContentPane().add(this.jPanelButtons);

		this.pack();
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		actionCancel();
	}

	private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
		actionOk();
	}

	/**
	 * Standalone launch: requests decorated frames and the Windows look and feel, printing a
	 * message and keeping the default look and feel if that class cannot be loaded, then opens the
	 * dialog on a sample path.
	 */
	public static void main(String[] args) {

		javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
		javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
		try {

			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (Exception ex) {
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {

				// dummy content to setup a test file.
				File someAddressFile = new File("i:\\temp\\courrier.doc");

				// The constructor itself shows the modal dialog and returns once it is closed; the
				// file it reads is the sample path with ".txt" appended.
				DialogTextUpdater dialog = new DialogTextUpdater(null, someAddressFile);

				dialog.setVisible(true);

				dialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
			}
		});
	}
}
