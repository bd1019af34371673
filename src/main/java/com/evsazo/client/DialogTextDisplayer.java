/*
 * Shows a block of text read-only in a modal dialog, with each line optionally prefixed by a
 * three-digit line number. The constructor builds the widgets, stores the text, then
 * initializeSelroTo fills the text area, wires the listeners and packs the window. The stored text
 * field is never changed, so the line-number checkbox rebuilds the display from it on each toggle
 * rather than editing what is shown. Closing through the window button, the Fermer button or Esc
 * ends in dispose, and each move or resize of the window is persisted through WindowSettingMgr.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *
 * Displays the text of a document, optionally with line numbers. (used for pdf extraction)
 * 
 */
public class DialogTextDisplayer extends javax.swing.JDialog {

	/**
	 * Platform line separator, for example CR LF on Windows; addLineNumbers ends every output line
	 * with it, whatever separator the input used.
	 */
	public static final String CR_LF = System.getProperty("line.separator");

	private javax.swing.JButton jButtonClose;
	private javax.swing.JCheckBox jCheckBoxLineNumbers;
	private javax.swing.JLabel jLabelLogo;
	private javax.swing.JLabel jLabelLogoTitle;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanelAddress;
	private javax.swing.JPanel jPanelAddressLeft;
	private javax.swing.JPanel jPanelAddressMain;
	private javax.swing.JPanel jPanelAddressRight;
	private javax.swing.JPanel jPanelBorderTop;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JScrollPane jScrollPaneText;
	private javax.swing.JTextArea jTextAreaText;

	/**
	 * Built over the content pane in initializeSelroTo; this class only assigns it and never reads
	 * it back.
	 */
	private ClipboardManager clipboard = null; // to enable ctrl+c in textArea

	/**
	 * Used to place the dialog relative to it; with null, setLocationRelativeTo centers the dialog
	 * on the screen.
	 */
	private java.awt.Window parent = null;

	/**
	 * The raw text as given; the checkbox switches the display between this and its numbered form,
	 * so it must stay unmodified.
	 */
	private final String text;

	/**
	 * The dialog is modal, so callers block until it is disposed. initComponents must run first
	 * because initializeSelroTo fills the widgets it creates.
	 */
	public DialogTextDisplayer(java.awt.Window parent, String title, String text) {

		// Graphical interface initialization
		this.initComponents();

		this.parent = parent;

		this.text = text;

		initializeSelroTo(title);
	}

	/**
	 * Reads jTextAreaText and the text field, so it needs both initComponents and the text
	 * assignment done first. Calling it a second time would register a second set of component,
	 * window and key listeners.
	 */
	public void initializeSelroTo(String title) {

		try {
			// A runtime failure while loading the icon is only printed, and the dialog still opens
			// without it.
			Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}

		clipboard = new ClipboardManager((javax.swing.JPanel) this.getContentPane());

		jTextAreaText.setEditable(false);

		// Fixed at true, so the dialog opens with numbered lines, matching the checkbox that is
		// set selected further down.
		boolean addLineNumbers = true;

		if (addLineNumbers) {

			String numeratedText = addLineNumbers(text);

			jTextAreaText.setText(numeratedText);
		} else {
			jTextAreaText.setText(text);
		}

		this.setTitle(title);

		// The caller's title ends up in the header label; the window title set just above is
		// replaced by the application title near the end of this method.
		jLabelLogoTitle.setText(title);

		jCheckBoxLineNumbers.setSelected(true);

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
			public void windowClosing(WindowEvent e) {

				close();
			}
		});

		// Runs after all widgets exist because it attaches the Esc listener only to the components
		// present at this moment.
		keyListenerAdder();

		// Properties
		this.setTitle(PostUploaderMain.getEvsaZoTitle());

		this.setLocationRelativeTo(parent);

		this.setAlwaysOnTop(true);

		// Set before pack so that pack sizes the dialog to 600 by 600 instead of the smaller sizes
		// the inner panels ask for.
		this.setPreferredSize(new Dimension(600, 600));

		jTextAreaText.moveCaretPosition(0); // to avoid a full text selection !!!
		jTextAreaText.setSelectionEnd(0);

		this.pack();
	}

	/**
	 * Returns the text with each line prefixed by its 1-based number, zero-padded to three digits,
	 * and a space. readLine splits on LF, CR or CR LF and drops the separator, so every output
	 * line ends with CR_LF instead; an empty string yields an empty string, and a text without a
	 * final separator gains one. Example: lines "a" and "b" become "001 a" and "002 b", each
	 * followed by CR_LF.
	 */
	private String addLineNumbers(String text) {

		String numeratedText = "";

		String line = null;

		BufferedReader bufferedReader = new BufferedReader(new StringReader(text));

		int i = 1;

		try {

			while ((line = bufferedReader.readLine()) != null) {

				// Add line number, padded to 3 digits

				String number = "";

				if (i < 10) {
					number = "00" + i;
				} else if (i < 100) {
					number = "0" + i;
				} else {
					number = String.valueOf(i);
				}

				numeratedText += number + " " + line + CR_LF;

				i += 1;
			}

			return numeratedText;
		} catch (java.io.IOException e) {

			// On a read failure the user is warned and the unnumbered text is returned, so the
			// area still shows the content.
			JOptionPane.showMessageDialog(this, "Impossible de numéroter les lignes : " + e.toString());

			return text;
		}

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

		// Each component gets its own listener so Esc works wherever the focus is; components
		// added after this call get none.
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

		// Reacts only on release, so holding Esc down does not close the dialog until the key is
		// let go.
		if (id == KeyEvent.KEY_RELEASED) {

			int keyCode = e.getKeyCode();

			if (keyCode == KeyEvent.VK_ESCAPE) { // Esc -> cancel
				actionCancel();
			}
		}
	}

	/**
	 * Underlying cancel action.
	 */
	private void actionCancel() {
		// Shared by Esc and the Fermer button; the dialog has no result to report, so cancelling
		// is just disposing.
		dispose();
	}

	public void saveSettings() {
		WindowSettingMgr.save(this);
	}

	/**
	 * Builds the layout top to bottom: a header with the title label, a titled panel holding the
	 * checkbox and the scrolling text area between two 10-pixel side spacers, and a right-aligned
	 * row with the Fermer button. It only creates widgets and their fixed texts; the content is
	 * set later by initializeSelroTo.
	 */
	private void initComponents() {
		this.jPanelBorderTop = new javax.swing.JPanel();
		this.jLabelLogo = new javax.swing.JLabel();
		this.jLabelLogoTitle = new javax.swing.JLabel();
		this.jPanelAddress = new javax.swing.JPanel();
		this.jPanelAddressLeft = new javax.swing.JPanel();
		this.jPanelAddressMain = new javax.swing.JPanel();
		this.jPanel2 = new javax.swing.JPanel();
		this.jCheckBoxLineNumbers = new javax.swing.JCheckBox();
		this.jScrollPaneText = new javax.swing.JScrollPane();
		this.jTextAreaText = new javax.swing.JTextArea();
		this.jPanelAddressRight = new javax.swing.JPanel();
		this.jPanelButtons = new javax.swing.JPanel();
		this.jButtonClose = new javax.swing.JButton();

		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.getContentPane().setLayout(new javax.swing.BoxLayout(this.getContentPane(), javax.swing.BoxLayout.Y_AXIS));

		// A width of 32767 lets the vertical BoxLayout stretch this row across the dialog while
		// its height stays capped.
		this.jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
		this.jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));

		this.jPanelBorderTop.add(this.jLabelLogo);

		this.jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
		this.jLabelLogoTitle.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/evsazo/client/images/document_new_48.png"))); // NOI18N
		this.jLabelLogoTitle.setText("Fichier PDF ");
		this.jPanelBorderTop.add(this.jLabelLogoTitle);

		this.getContentPane().add(this.jPanelBorderTop);

		this.jPanelAddress.setLayout(new javax.swing.BoxLayout(this.jPanelAddress, javax.swing.BoxLayout.LINE_AXIS));

		this.jPanelAddressLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		this.jPanelAddress.add(this.jPanelAddressLeft);

		this.jPanelAddressMain.setBorder(javax.swing.BorderFactory.createTitledBorder("Contenu du Fichier PDF en mode texte :"));
		this.jPanelAddressMain.setPreferredSize(new java.awt.Dimension(319, 180));
		this.jPanelAddressMain.setLayout(new javax.swing.BoxLayout(this.jPanelAddressMain, javax.swing.BoxLayout.Y_AXIS));

		this.jPanel2.setMaximumSize(new java.awt.Dimension(32767, 33));
		this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

		this.jCheckBoxLineNumbers.setText("Numéroter les lignes");
		this.jCheckBoxLineNumbers.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBoxLineNumbersActionPerformed(evt);
			}
		});
		this.jPanel2.add(this.jCheckBoxLineNumbers);

		this.jPanelAddressMain.add(this.jPanel2);

		// The large preferred width lets the text area take all the horizontal room the box layout
		// offers.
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
		this.jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 10));

		this.jButtonClose.setText("Fermer");
		this.jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		this.jPanelButtons.add(this.jButtonClose);

		this.getContentPane().add(this.jPanelButtons);

		this.pack();
	}

	/**
	 * Rebuilds the display from the unchanged text field, so switching on and off never stacks
	 * numbers; the caret is then reset to the top after each switch.
	 */
	private void jCheckBoxLineNumbersActionPerformed(java.awt.event.ActionEvent evt) {

		if (jCheckBoxLineNumbers.isSelected()) {

			String numeratedText = addLineNumbers(text);

			jTextAreaText.setText(numeratedText);
		} else {
			jTextAreaText.setText(text);
		}

		jTextAreaText.moveCaretPosition(0); // to avoid a full text selection !!!
		jTextAreaText.setSelectionEnd(0);
	}

	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		actionCancel();
	}

	/**
	 * Standalone launch on the event thread with a sample title and text, for viewing the dialog
	 * alone.
	 */
	public static void main(String[] args) {

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {

				DialogTextDisplayer dialog = new DialogTextDisplayer(null, "Fichier", "Contenu du Fichier.");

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
