/*
 * Shows a modal window with the details of one rejected job and lets the user copy those details
 * or open the job's file. The constructor stores its arguments, builds the widget tree in
 * initComponents, then initializeSelroTo loads the JobErrorHolder for idJob, fills the fields,
 * wires the listeners, builds the label-to-value map used for copying, and packs. Because the
 * dialog is modal, setVisible blocks the caller until the window is disposed. Every move or resize
 * is saved through WindowSettingMgr, and clicking the file name hands the download back to the
 * parent window.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.MapClipboardManager;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class DialogJobError extends JDialog {

	/**
	 * Platform line separator, used to end each line of the text put on the clipboard.
	 */
	public static final String CR_LF= System.getProperty("line.separator");
	/**
	 * Used to place the dialog and, in the file name action, cast to PostSendMonitoring, so that
	 * action needs the parent to be of that type.
	 */
	private Window parent = null;
	/**
	 * Shared by the header label and the window title.
	 */
	private String title = "Courrier Refusé";
	/** ID Job (de monitoring) */
	private int idJob;
	/** Les informations liees a une erreur d'un envoi */
	JobErrorHolder jobErrorHolder;
	/** Gestionnaire Ctrl-C des valeurs affichees */
	public	MapClipboardManager clipboard=null;
	/**
	 * Insertion-ordered label to value pairs, filled at the end of initializeSelroTo; its order
	 * fixes the order of lines in the copied text.
	 */
	private Map<String, String> map= null;
	private ButtonGroup buttonGroup1;
	private JButton jButtonClose;
	private JButton jButtonCopyAndPaste;
	private JButton jButtonFilename;
	private JEditorPane jEditorPaneErrorMessage;
	private JEditorPane jEditorPaneStackTrace;
	private JLabel jLabelErrorMessage;
	private JLabel jLabelFilename;
	private JLabel jLabelJob;
	private JLabel jLabelLogo;
	private JLabel jLabelLogoTitle;
	private JLabel jLabelStackTrace;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanelBorderTop;
	private JPanel jPanelButtons;
	private JPanel jPanelJobDetail;
	private JPanel jPanelJobDetailCenter;
	private JPanel jPanelLetf2;
	private JPanel jPanelRight2;
	private JPanel jPanelSep2;
	private JPanel jPanelSep3;
	private JPanel jPanelStackTrace;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextField jTextFieldJobValue;

	/**
	 * Affiche (en modal) le detail de l'erreur du job
	 * @param parent
	 * @param idJob
	 * @param jobErrorHolder
	 */
	public DialogJobError(Window parent, int idJob, JobErrorHolder jobErrorHolder) {
		// The fields are set before initComponents and initializeSelroTo run, because
		// initializeSelroTo reads idJob and jobErrorHolder.
		this.parent = parent;
		this.idJob=idJob;
		this.jobErrorHolder=jobErrorHolder;
		initComponents();
		initializeSelroTo();
		// The dialog is modal, so this call returns only once the dialog has been disposed.
		setVisible(true);
		return;
	}

	public void initializeSelroTo() {
		// Preferred size for the final pack, which sizes the dialog from it and from its children.
		this.setPreferredSize(new java.awt.Dimension(571, 456));
		try {
			Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		} catch (RuntimeException ex) {
			// Only a RuntimeException from setting the icon is caught and printed, so a failed
			// icon does not stop the dialog from opening.
			ex.printStackTrace();
		}
		this.jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_ERROR));
		this.jLabelLogoTitle.setText(title);
		this.setTitle(title);
		
		// Loads the job's error data; the getters below read what this call stored, so it must
		// come first.
		this.jobErrorHolder.read(this.idJob);
		
		String jobid = "" + this.idJob;
		// For example, idJob 42 with RFR "ABC" shows "42  (RFR ABC)"; a null RFR or the text
		// "NULL" in any case shows just "42".
		String rfr=this.jobErrorHolder.getMailevaRfr();
		if (rfr != null && !rfr.equalsIgnoreCase("NULL"))
			jobid += "  (RFR " + rfr + ")";
		jTextFieldJobValue.setText(jobid);
		
		this.jButtonFilename.setText(this.jobErrorHolder.getFilename());
		this.jEditorPaneErrorMessage.setText(this.jobErrorHolder.getErrorMessage());
		String stackTrace=this.jobErrorHolder.getJavaStackTrace();
		// A null, empty or one-character trace leaves the stack trace pane empty.
		if (stackTrace!=null && stackTrace.length() > 1)
			this.jEditorPaneStackTrace.setText(this.jobErrorHolder.getJavaStackTrace());
		
		// Faire que la largur des boutons (dans le bottom) sont les mêmes
		ButtonResizer buttonResizer = new ButtonResizer(this.jPanelButtons);
		// Runs after all button texts are set, so the widest label sets the common width.
		buttonResizer.setWidthToMax();
		
		// Each move and each resize event saves the window settings, so placement is stored as it
		// changes rather than only on close.
		this.addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				saveSettings();
			};
			
			public void componentResized(ComponentEvent e) {
				saveSettings();
			};
		});
		
		// Fenetre listener
		this.addWindowListener(new WindowAdapter() {
			// Closing from the title bar disposes the dialog through the same close path as the
			// buttons and Escape.
			public void windowClosing(WindowEvent e) {
				DialogJobError.this.close();
			}
		});
		// Les listeners
		this.keyListenerAdder(); // quelqu'un a appuyé sur une touche
		
		
		// With a null parent, as in main, Swing centres the dialog on the screen.
		setLocationRelativeTo(parent);
		
		// Copier coller de toutes les valeurs
		this.map = new LinkedHashMap<String, String>();
		// Built after the fields are filled, so each value is the text on screen; for example
		// "Numéro de Job :" maps to "42  (RFR ABC)".
		map.put(this.jLabelJob.getText(), this.jTextFieldJobValue.getText());
		map.put(this.jLabelFilename.getText(), this.jButtonFilename.getText());
		map.put(this.jLabelErrorMessage.getText(), this.jEditorPaneErrorMessage.getText());
		map.put(this.jLabelStackTrace.getText(), this.jEditorPaneStackTrace.getText());
		this.clipboard = new MapClipboardManager(this, map);
	
		// Final pack after the texts are set, so the layout fits the loaded values.
		this.pack();

		return;
	}
	
	private void close() {
		this.dispose();
	}

	private void keyListenerAdder() {
		// getAllComponants() prend tous les composants contenus dans le dialogue
		List<Component> comps=SwingUtil.getAllComponants(this);
		// A listener goes on every component present now so Escape works wherever the focus is;
		// components added later get none.
		for (int i=0; i < comps.size(); i++) {
			java.awt.Component comp=comps.get(i);
			comp.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					DialogJobError.this.this_keyReleased(e);
				}
			});
		}
	}	

	private void this_keyReleased(KeyEvent e) {
		int id = e.getID();
		// Only the release of Escape closes the dialog; every other key is ignored here.
		if (id == KeyEvent.KEY_RELEASED) {
			int keyCode = e.getKeyCode();
			// Gerer la touche Escape
			if (keyCode == KeyEvent.VK_ESCAPE) {
				this.actionCancel();
			} 
		}
	}
	
	private void actionCancel() {
		this.close();
	}

	// Appeler ce methode chaque fois que le fenetre position/dimension a change)
	public void saveSettings() {
		// Called from the component listener on every move and resize.
		WindowSettingMgr.save(this);
	}

	/**
	 * Builds the layout top to bottom in the content pane's vertical BoxLayout: header with logo
	 * and title, spacer, detail panel flanked by two small margin panels, spacer, then the button
	 * row.
	 */
	private void initComponents() {
		this.buttonGroup1 = new ButtonGroup();
		this.jPanelBorderTop = new JPanel();
		this.jPanel5 = new JPanel();
		this.jLabelLogo = new JLabel();
		this.jPanel6 = new JPanel();
		this.jLabelLogoTitle = new JLabel();
		this.jPanelSep2 = new JPanel();
		this.jPanelJobDetail = new JPanel();
		this.jPanelLetf2 = new JPanel();
		this.jPanelJobDetailCenter = new JPanel();
		this.jPanel2 = new JPanel();
		this.jPanel13 = new JPanel();
		this.jLabelJob = new JLabel();
		this.jTextFieldJobValue = new JTextField();
		this.jPanel12 = new JPanel();
		this.jLabelFilename = new JLabel();
		this.jButtonFilename = new JButton();
		this.jPanel8 = new JPanel();
		this.jPanel3 = new JPanel();
		this.jLabelErrorMessage = new JLabel();
		this.jScrollPane1 = new JScrollPane();
		this.jEditorPaneErrorMessage = new JEditorPane();
		this.jPanelStackTrace = new JPanel();
		this.jPanel7 = new JPanel();
		this.jLabelStackTrace = new JLabel();
		this.jScrollPane2 = new JScrollPane();
		this.jEditorPaneStackTrace = new JEditorPane();
		this.jPanelRight2 = new JPanel();
		this.jPanelSep3 = new JPanel();
		this.jPanelButtons = new JPanel();
		this.jButtonCopyAndPaste = new JButton();
		this.jButtonClose = new JButton();
		this.jPanel4 = new JPanel();
		// The window listener disposes the dialog as well.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Modality must be set before setVisible for the constructor to block.
		this.setModal(true);
		this.getContentPane()
				.setLayout(
						new BoxLayout(this.getContentPane(),
								BoxLayout.Y_AXIS));
		// A maximum width of 32767 lets BoxLayout stretch the panel horizontally while its height
		// stays capped at 58.
		this.jPanelBorderTop.setMaximumSize(new Dimension(32767, 58));
		this.jPanelBorderTop.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 10));
		this.jPanel5.setMaximumSize(new Dimension(1, 32767));
		this.jPanelBorderTop.add(this.jPanel5);
		this.jPanelBorderTop.add(this.jLabelLogo);
		this.jPanel6.setPreferredSize(new Dimension(5, 5));
		this.jPanelBorderTop.add(this.jPanel6);
		this.jLabelLogoTitle.setFont(new Font("Tahoma", 1, 11));
		this.jLabelLogoTitle.setText("Courrier Refusé");
		this.jPanelBorderTop.add(this.jLabelLogoTitle);
		this.getContentPane().add(this.jPanelBorderTop);
		this.jPanelSep2.setMaximumSize(new Dimension(32767, 5));
		this.jPanelSep2.setPreferredSize(new Dimension(1000, 5));
		this.getContentPane().add(this.jPanelSep2);
		// The margin panels sit beside the detail panel.
		this.jPanelJobDetail.setLayout(new BoxLayout(this.jPanelJobDetail, BoxLayout.LINE_AXIS));
		// Caps the left margin at 10 by 10 so the detail panel takes the remaining width.
		this.jPanelLetf2.setMaximumSize(new Dimension(10, 10));
		this.jPanelJobDetail.add(this.jPanelLetf2);

		this.jPanelJobDetailCenter.setBorder(BorderFactory
				.createTitledBorder("Détail du Courrier"));
		this.jPanelJobDetailCenter.setLayout(new BoxLayout(
				this.jPanelJobDetailCenter, BoxLayout.Y_AXIS));
		this.jPanel2.setMaximumSize(new Dimension(32767, 48));
		this.jPanel2.setPreferredSize(new Dimension(235, 56));
		// Two rows: the job number line and the file name line.
		this.jPanel2.setLayout(new GridLayout(2, 0));
		this.jPanel13.setMaximumSize(new Dimension(32767, 24));
		this.jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Labels sit right-aligned against their values.
		this.jLabelJob.setHorizontalAlignment(SwingConstants.TRAILING);
		this.jLabelJob.setText("Numéro de Job :");
		this.jLabelJob.setPreferredSize(new Dimension(90, 14));
		this.jPanel13.add(this.jLabelJob);
		// Read-only and not opaque, so the value looks like a label but its text can still be
		// selected.
		this.jTextFieldJobValue.setEditable(false);
		this.jTextFieldJobValue.setMargin(new Insets(2, 4, 2, 4));
		this.jTextFieldJobValue.setOpaque(false);
		this.jPanel13.add(this.jTextFieldJobValue);
		this.jPanel2.add(this.jPanel13);
		
		this.jPanel12.setMaximumSize(new Dimension(32767, 32));
		this.jPanel12.setMinimumSize(new Dimension(162, 32));
		this.jPanel12.setRequestFocusEnabled(false);
		this.jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));
		this.jLabelFilename.setHorizontalAlignment(SwingConstants.TRAILING);
		this.jLabelFilename.setText("Nom Fichier :");
		this.jLabelFilename.setPreferredSize(new Dimension(90, 14));
		this.jPanel12.add(this.jLabelFilename);
		// Styled as a link: blue text, no border, no filled background and no focus mark; the
		// mouse listener below adds the hand cursor.
		this.jButtonFilename.setForeground(new Color(51, 0, 255));
		this.jButtonFilename.setText("jButtonFilename");
		this.jButtonFilename.setBorderPainted(false);
		this.jButtonFilename.setContentAreaFilled(false);
		this.jButtonFilename.setFocusPainted(false);
		this.jButtonFilename.setMargin(new Insets(2, 2, 2, 2));
		this.jButtonFilename.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				DialogJobError.this.jButtonFilenameMouseEntered(evt);
			}

			public void mouseExited(MouseEvent evt) {
				DialogJobError.this.jButtonFilenameMouseExited(evt);
			}
		});
		this.jButtonFilename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DialogJobError.this.jButtonFilenameActionPerformed(evt);
			}
		});
		this.jPanel12.add(this.jButtonFilename);
		this.jPanel2.add(this.jPanel12);
		this.jPanelJobDetailCenter.add(this.jPanel2);
		
		this.jPanel8.setLayout(new BoxLayout(this.jPanel8, BoxLayout.Y_AXIS));
		this.jPanel3.setMaximumSize(new Dimension(32767, 24));
		this.jPanel3.setPreferredSize(new Dimension(100, 30));
		this.jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 8));
		this.jLabelErrorMessage.setHorizontalAlignment(SwingConstants.TRAILING);
		this.jLabelErrorMessage.setText("Raison du refus :");
		this.jLabelErrorMessage.setPreferredSize(new Dimension(90, 14));
		this.jPanel3.add(this.jLabelErrorMessage);
		this.jPanel8.add(this.jPanel3);
		this.jScrollPane1
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.jEditorPaneErrorMessage.setEditable(false);
		this.jScrollPane1.setViewportView(this.jEditorPaneErrorMessage);
		this.jPanel8.add(this.jScrollPane1);
		this.jPanelJobDetailCenter.add(this.jPanel8);
		this.jPanelStackTrace
				.setLayout(new BoxLayout(this.jPanelStackTrace, BoxLayout.Y_AXIS));
		this.jPanel7.setMaximumSize(new Dimension(32767, 24));
		this.jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 8));
		this.jLabelStackTrace.setHorizontalAlignment(SwingConstants.TRAILING);
		this.jLabelStackTrace.setText("Pile de l'Erreur :");
		this.jLabelStackTrace.setPreferredSize(new Dimension(90, 14));
		this.jPanel7.add(this.jLabelStackTrace);
		this.jPanelStackTrace.add(this.jPanel7);
		this.jScrollPane2
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The stack trace pane is shown in its own vertically scrolling area below the error
		// message.
		this.jScrollPane2.setViewportView(this.jEditorPaneStackTrace);
		this.jPanelStackTrace.add(this.jScrollPane2);
		this.jPanelJobDetailCenter.add(this.jPanelStackTrace);
		this.jPanelJobDetail.add(this.jPanelJobDetailCenter);
		// Right margin, capped at 10 by 10 like the left one.
		this.jPanelRight2.setMaximumSize(new Dimension(10, 10));
		this.jPanelJobDetail.add(this.jPanelRight2);
		this.getContentPane().add(this.jPanelJobDetail);
		this.jPanelSep3.setMaximumSize(new Dimension(32767, 10));
		this.jPanelSep3.setPreferredSize(new Dimension(1000, 12));
		this.getContentPane().add(this.jPanelSep3);
		this.jPanelButtons.setMaximumSize(new Dimension(32767, 43));
		// The buttons sit at the right edge.
		this.jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));
		this.jButtonCopyAndPaste
				.setText("Copier dans le presse papier");
		this.jButtonCopyAndPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DialogJobError.this
						.jButtonCopyAndPasteActionPerformed(evt);
			}
		});
		this.jPanelButtons.add(this.jButtonCopyAndPaste);
		this.jButtonClose.setText("Fermer");
		this.jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				DialogJobError.this.jButtonCloseActionPerformed(evt);
			}
		});
		this.jPanelButtons.add(this.jButtonClose);
		this.jPanel4.setPreferredSize(new Dimension(1, 10));
		this.jPanelButtons.add(this.jPanel4);
		this.getContentPane().add(this.jPanelButtons);
		this.pack();
	}

	private void jButtonCloseActionPerformed(ActionEvent evt) {
		this.actionCancel();
	}

	private void jButtonFilenameMouseEntered(MouseEvent evt) {
		// The cursor is set on the whole dialog, and mouseExited puts the default back.
		this.setCursor(Cursor
				.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	private void jButtonFilenameMouseExited(MouseEvent evt) {
		this.setCursor(Cursor.getDefaultCursor());
	}

	private void jButtonFilenameActionPerformed(
			ActionEvent evt) {
		// Delegates downloading and opening the file to the parent, passing the file name and the
		// job id.
		PostSendMonitoring parentPostSendMonitoring = (PostSendMonitoring) this.parent;
		parentPostSendMonitoring.downloadAndOpenFile(this.jobErrorHolder.getFilename(), this.idJob);
	}

	private void jButtonCopyAndPasteActionPerformed(
			ActionEvent evt) {

		// Builds one line per map entry as label, space, value, line separator; e.g. "Nom Fichier
		// : a.pdf" followed by CR_LF.
		String text = "";
		Set<String> labels = map.keySet();
		List keys=Arrays.asList(labels.toArray());
		for (int i=0; i < keys.size();i++) {
			// Each pair is also printed to standard output.
			System.out.println(keys.get(i) + " " + map.get(keys.get(i)));
			text += (String) keys.get(i);
			text += " ";
			text += map.get(keys.get(i));
			text += CR_LF;
		}
		
		// Une astuce bcp utilisée pour copier coller
		JEditorPane editorPane = new JEditorPane();
		editorPane.setText(text);
		editorPane.selectAll();
		editorPane.copy();
		// The confirmation appears after the copy, with this dialog as its owner.
		JOptionPane.showMessageDialog(this, "Les données ont été copiées dans le presse papier.");
	}

	/**
	 * Manual launcher: runs on the event thread, tries the Windows look and feel, and opens the
	 * dialog for job 1 with no parent.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				JFrame.setDefaultLookAndFeelDecorated(true);
				JDialog.setDefaultLookAndFeelDecorated(true);

				try {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception e) {
					// If the look and feel fails to load, the error is printed and the default
					// look and feel stays in place.
					System.out.println("Failed loading L&F: ");
					System.out.println(e);
				}

				JobErrorHolder jobErrorHolder = new JobErrorHolder();
				jobErrorHolder.setIdJob(1);
				jobErrorHolder.add();
				new DialogJobError(null, 1, jobErrorHolder);
			}
		});
	}

}
