/*
 * Shows a modal dialog listing the PDF files passed in. The user can drag files to reorder them,
 * double-click one to open it, or press Delete to remove one, and then merge them in list order
 * into one PDF in the user's depot directory. The constructor hides the parent window, builds the
 * generated form, then finishes it in initializeSelroTo, which schedules createList on the event
 * queue to replace the placeholder list with one backed by files. The files list and the from/to
 * indexes are shared by the list's mouse listeners, the key handler and actionOk, so the order the
 * user sees is the order handed to PdfMerger. Cancelling disposes the dialog and shows the parent
 * again; a successful merge deletes the sources, disposes both windows and opens
 * DialogSendFlowFiles.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.ClipboardManager;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileTableClipboardManager;
import com.evsazo.client.util.IconManager;
import com.evsazo.client.util.PdfFilesListCellRenderer;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.client.util.WindowSettingMgr;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.commons.util.PdfMerger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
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
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 
 * Step 1 of 2
 */
@Deprecated
@SuppressWarnings("serial")
public class DialogSendFusionFiles extends javax.swing.JDialog

{
	// Variables declaration - do not modify
	public static final String CR_LF = System.getProperty("line.separator");
	private ClipboardManager clipboard = null;
	private String title = "Fusion et Impression des Courriers vers Simplify Post - Etape 1/2";
	private FileTableClipboardManager tableClipboardManager = null;
	/**
	 * Ordered list of PDFs to merge: reordered in place by dragging, shortened by Delete, and
	 * merged in this order by actionOk. It is the caller's own list object, so the caller sees
	 * these changes.
	 */
	private List<File> files = null;
	/**
	 * List indexes of one drag: mousePressed sets both to the selected row, mouseDragged moves to
	 * along with the selection, and mouseReleased moves the file at from to position to; with no
	 * selection getSelectedIndex yields -1.
	 */
	int from = 0, to = 0;
	/**
	 * Window hidden while this dialog is open, shown again by close or disposed after a merge;
	 * null when run from main.
	 */
	private Window parent = null;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonHelp;
	private javax.swing.JButton jButtonNext;
	private javax.swing.JLabel jLabelLogo;
	private javax.swing.JLabel jLabelLogoTitle;
	private javax.swing.JList jList1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanelBorderTop;
	private javax.swing.JPanel jPanelButtons;
	private javax.swing.JPanel jPanelLeft;
	private javax.swing.JPanel jPanelPrintPreferences;
	private javax.swing.JPanel jPanelPrintPreferencesCenter;
	private javax.swing.JPanel jPanelRight;
	private javax.swing.JPanel jPanelSep2;
	private javax.swing.JPanel jPanelTablePosponed;
	private javax.swing.JPanel jPanelWordFiles;
	private javax.swing.JPanel jPanelWordFilesLeft;
	private javax.swing.JPanel jPanelWordFilesMain;
	private javax.swing.JPanel jPanelWordFilesRight;
	private javax.swing.JScrollPane jScrollPane1;

	// End of variables declaration

	/** Creates the dialog, hiding the parent window while it is shown */
	public DialogSendFusionFiles(Window parent, List<File> files)
	{
		this.parent = parent;
		if (parent != null)
		{
			parent.setVisible(false);
		}
		// The generated widgets must exist before initializeSelroTo uses them, and files is set
		// before that call because the deferred createList reads it.
		initComponents();
		this.files = files;
		initializeSelroTo();
		// The dialog is modal, so this call blocks the constructor until the dialog is hidden or
		// disposed.
		this.setVisible(true);
	}

	/**
	 * Completes the generated form: icons, title, listeners and saved window
	 * settings.
	 */

	public void initializeSelroTo()
	{

		// set size explicitly
		this.setPreferredSize(new java.awt.Dimension(611, 314));
		// A fixed 611 by 314 starting size; the later pack and WindowSettingMgr.load calls can
		// replace it.
		this.setSize(new java.awt.Dimension(611, 314));

		try
		{
			// A failure while setting the window icon is printed and ignored so the dialog still
			// opens.
			Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		} catch (RuntimeException e1)
		{
			e1.printStackTrace();
		}

		jLabelLogo.setIcon(PostUploaderMain.createImageIcon(ClientParms.ICON_SEND_GROUPED));
		clipboard = new ClipboardManager(jPanelWordFilesMain);
		jLabelLogoTitle.setText(title);
		this.setTitle(title);

		// Removing and re-adding the center and right panels places them again at the end of the
		// print preferences row, after jPanelLeft, in the same order.
		jPanelPrintPreferences.remove(jPanelPrintPreferencesCenter);
		jPanelPrintPreferences.remove(jPanelRight);

		jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);
		jPanelPrintPreferences.add(jPanelRight);

		ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
		buttonResizer.setWidthToMax();

		// Each move or resize event saves the window settings at once.
		this.addComponentListener(new ComponentAdapter()

		{
			public void componentResized(ComponentEvent e)
			{
				saveSettings();
			}

			public void componentMoved(ComponentEvent e)
			{
				saveSettings();
			}
		});

		// Routes the title-bar close button through close so the hidden parent is shown again;
		// DISPOSE_ON_CLOSE alone would only dispose this dialog.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});

		// restore windows dimensions
		WindowSettingMgr.load(this);

		// create client list of files
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Deferred to the event queue, so the real list is built after this setup returns;
				// until then the placeholder items from initComponents are shown.
				createList();
			}
		});

		// Covers only the components that exist now; the list built later by createList gets its
		// own key listener there.
		this.keyListenerAdder();
		setModal(true);
		this.pack();
		// Settings are loaded again after pack, because pack resizes the dialog to its preferred
		// size and would otherwise discard the restored size.
		WindowSettingMgr.load(this);

		this.setAlwaysOnTop(true);
	}

	/**
	 * Rebuilds the list from files whenever the order or content changes. A new model and JList
	 * replace the old ones in the scroll pane, so the listeners below are attached to each new
	 * list and the old list is dropped with its listeners.
	 */
	public void createList()
	{
		DefaultListModel<File> listModel = new DefaultListModel<File>();

		for (int i = 0; i < files.size(); i++)
		{
			listModel.addElement(files.get(i));
		}

		jList1 = new JList<File>(listModel);
		jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// VERTICAL_WRAP with a visible row count of -1 fills the viewport height with rows and
		// then wraps into further columns.
		jList1.setLayoutOrientation(JList.VERTICAL_WRAP);
		jList1.setVisibleRowCount(-1);
		Icon icon = IconManager.getPdfIcon();
		jList1.setCellRenderer(new PdfFilesListCellRenderer(icon));
		jList1.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mouseReleased(MouseEvent m)
			{
				jList1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				System.out.println("to: " + to);
				// A press and release on the same row, such as a plain click, leaves the list as
				// it is.
				if (to == from)
				{
					return;
				}
				// move the dragged file to its drop position
				File f = files.remove(from);
				// Example: with files A, B, C, pressing on A (from 0) and dropping on C (to 2)
				// removes A, giving B, C, then inserts it at 2, giving B, C, A.
				files.add(to, f);
				createList();
				// The rebuilt list has no selection yet; setting from to to means a later release
				// without a new press finds them equal and does nothing.
				from = to;
			}

			@Override
			public void mousePressed(MouseEvent m)
			{
				// Reads the list's current selection as the drag start; with nothing selected both
				// indexes are -1.
				from = jList1.getSelectedIndex();
				to = from;
			}

			public void mouseExited(MouseEvent e)
			{
				Component c = jList1.getParent();
				c.setCursor(Cursor.getDefaultCursor());
			}

			public void mouseEntered(MouseEvent e)
			{
				Component c = jList1.getParent();
				int index = jList1.locationToIndex(e.getPoint());
				System.out.println("index: " + index);
				c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			// clic
			public void mouseClicked(MouseEvent e)
			{
				// Only a double click opens the file, using the selection made by the first click;
				// any failure to open it shows a message instead of propagating.
				if (e.getClickCount() == 2)
				{
					File file = (File) jList1.getSelectedValue();
					try
					{
						DesktopWrapper.open(file);
					} catch (Exception e1)
					{
						JOptionPane.showMessageDialog(null, "Impossible d'ouvrir le fichier.");
					}
				}
			}

		});

		// drag and drop support
		jList1.addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseDragged(MouseEvent m)
			{
				jList1.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				// While dragging, the list's single selection follows the row under the pointer,
				// so the selected index at each drag event is the current drop position.
				to = jList1.getSelectedIndex();
			}
		});

		jScrollPane1.setViewportView(jList1);
		// set key listener on this one
		jList1.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(java.awt.event.KeyEvent e)
			{
				// The new list was not among the components keyListenerAdder covered, so it
				// forwards its key releases to the shared handler here.
				this_keyReleased(e);
			}
		});
	}

	private void closeOnEscape()
	{
		this.close();
	}

	/**
	 * Disposes this dialog, then reshows the parent hidden by the constructor; Escape, the cancel
	 * button and the window's close button all end here.
	 */
	private void close()
	{
		dispose();
		if (parent != null)
		{
			parent.setVisible(true);
		}
	}

	private void keyListenerAdder()
	{
		// SwingUtil.getAllComponants collects this dialog's components, and each one gets a
		// listener that forwards releases to this_keyReleased, so the shortcuts work whichever of
		// them has focus.
		java.util.List<java.awt.Component> components = SwingUtil.getAllComponants(this);

		for (int i = 0; i < components.size(); i++)
		{
			java.awt.Component comp = components.get(i);
			comp.addKeyListener(new java.awt.event.KeyAdapter()
			{
				public void keyReleased(java.awt.event.KeyEvent e)
				{
					this_keyReleased(e);
				}
			});
		}
	}

	/**
	 * Handles the shortcuts: Escape closes, Delete removes the selected file and F1 opens help.
	 * The checks are separate ifs, but a key code can match only one of them.
	 */
	private void this_keyReleased(java.awt.event.KeyEvent e)
	{
		int id = e.getID();
		// Only release events carry on to the key checks below.
		if (id != java.awt.event.KeyEvent.KEY_RELEASED)
		{
			return;
		}
		int keyCode = e.getKeyCode();
		if (keyCode == java.awt.event.KeyEvent.VK_ESCAPE)
		{
			this.closeOnEscape();
		}
		if (keyCode == java.awt.event.KeyEvent.VK_DELETE)
		{
			// if user hits delete, then delete the selected file
			File f = (File) jList1.getSelectedValue();
			if (f != null)
			{
				// Delete takes the file out of the merge list and also deletes it from disk;
				// List.remove(Object) drops the first equal entry, then the list is rebuilt to
				// show the change. With nothing selected nothing happens.
				files.remove(f);
				f.delete();
				this.createList();
			}
		}
		if (keyCode == java.awt.event.KeyEvent.VK_F1)
		{
			// Passes null because the help handler does not read its event.
			jButtonHelpActionPerformed(null);
		}
	}

	private void actionOk()
	{
		setModal(false);
		PdfMerger pdfMerger = new PdfMerger();
		// The output path joins the depot directory from user preferences with a fixed name, so
		// every merge writes to the same file name.
		File newPDF = new File(UserPreferencesManager.getDepotDir() + System.getProperty("file.separator")
				+ "fusion_doc.pdf");
		try
		{
			// On any merge failure the message shows the exception and the method returns, leaving
			// the dialog open and the source files in place.
			pdfMerger.merge(files, newPDF);
		} catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Impossible de fusionner les documents : " + e.toString());
			return;
		}
		// the merged source files are no longer needed
		for(int i=0;i<files.size();i++)
		{
			File currentFile=files.get(i);
			// The result of File.delete is not checked, so a file that cannot be removed stays on
			// disk without notice.
			currentFile.delete();
		}
		// display ui second step
		this.dispose();
		if (this.parent != null)
		{
			// The parent is disposed here rather than reshown, and the next step's dialog is
			// opened with no parent window.
			this.parent.dispose();
		}
		 new DialogSendFlowFiles (null);
	
	}

	private void actionCancel()
	{
		this.closeOnEscape();
	}

	public void saveSettings()
	{
		WindowSettingMgr.save(this);
	}

	/**
	 * Builds the form from top to bottom in a vertical BoxLayout: the logo and title strip, a
	 * bordered panel with the file list's scroll pane between two 5-pixel spacers, a separator,
	 * the print preferences row and the right-aligned button bar. The list starts with a five-item
	 * placeholder model that createList later replaces.
	 */
	private void initComponents()
	{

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
		jScrollPane1 = new javax.swing.JScrollPane();
		jList1 = new javax.swing.JList();
		jPanel4 = new javax.swing.JPanel();
		jPanelWordFilesRight = new javax.swing.JPanel();
		jPanelSep2 = new javax.swing.JPanel();
		jPanelPrintPreferences = new javax.swing.JPanel();
		jPanelLeft = new javax.swing.JPanel();
		jPanelPrintPreferencesCenter = new javax.swing.JPanel();
		jPanelRight = new javax.swing.JPanel();
		jPanelButtons = new javax.swing.JPanel();
		jButtonNext = new javax.swing.JButton();
		jButtonClose = new javax.swing.JButton();
		jButtonHelp = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

		// 32767 is the largest short value, so the strip can stretch across the width while its
		// height is capped at 10.
		jPanelBorderTop.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelBorderTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 10));

		jPanel5.setMaximumSize(new java.awt.Dimension(1, 32767));
		jPanelBorderTop.add(jPanel5);
		jPanelBorderTop.add(jLabelLogo);

		jPanel6.setPreferredSize(new java.awt.Dimension(5, 5));
		jPanelBorderTop.add(jPanel6);

		jLabelLogoTitle.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelLogoTitle.setText("Impression des Courriers vers Simplify Post - Fusion des Courriers");
		jPanelBorderTop.add(jLabelLogoTitle);

		getContentPane().add(jPanelBorderTop);

		jPanelWordFiles.setLayout(new javax.swing.BoxLayout(jPanelWordFiles, javax.swing.BoxLayout.LINE_AXIS));

		jPanelWordFilesLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesLeft);

		jPanelWordFilesMain.setBorder(javax.swing.BorderFactory.createTitledBorder("Courriers \u00e0 Fusionner"));
		jPanelWordFilesMain.setMinimumSize(new java.awt.Dimension(110, 94));
		jPanelWordFilesMain.setPreferredSize(new java.awt.Dimension(468, 9006));
		jPanelWordFilesMain.setLayout(new javax.swing.BoxLayout(jPanelWordFilesMain, javax.swing.BoxLayout.Y_AXIS));

		jPanelTablePosponed.setPreferredSize(new java.awt.Dimension(452, 822));
		jPanelTablePosponed.setLayout(new javax.swing.BoxLayout(jPanelTablePosponed, javax.swing.BoxLayout.LINE_AXIS));

		jPanel7.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel7.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelTablePosponed.add(jPanel7);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(35, 120));

		jList1.setModel(new javax.swing.AbstractListModel()
		{
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

			public int getSize()
			{
				return strings.length;
			}

			public Object getElementAt(int i)
			{
				return strings[i];
			}
		});
		jScrollPane1.setViewportView(jList1);

		jPanelTablePosponed.add(jScrollPane1);

		jPanel4.setMaximumSize(new java.awt.Dimension(5, 32767));
		jPanel4.setPreferredSize(new java.awt.Dimension(5, 10));
		jPanelTablePosponed.add(jPanel4);

		jPanelWordFilesMain.add(jPanelTablePosponed);

		jPanelWordFiles.add(jPanelWordFilesMain);

		jPanelWordFilesRight.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelWordFiles.add(jPanelWordFilesRight);

		getContentPane().add(jPanelWordFiles);

		jPanelSep2.setMaximumSize(new java.awt.Dimension(32767, 10));
		jPanelSep2.setPreferredSize(new java.awt.Dimension(1000, 5));
		getContentPane().add(jPanelSep2);

		jPanelPrintPreferences.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferences, javax.swing.BoxLayout.LINE_AXIS));

		jPanelLeft.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelPrintPreferences.add(jPanelLeft);

		jPanelPrintPreferencesCenter.setPreferredSize(new java.awt.Dimension(100, 100));
		jPanelPrintPreferencesCenter.setLayout(new javax.swing.BoxLayout(jPanelPrintPreferencesCenter, javax.swing.BoxLayout.LINE_AXIS));
		jPanelPrintPreferences.add(jPanelPrintPreferencesCenter);

		jPanelRight.setMaximumSize(new java.awt.Dimension(10, 10));
		jPanelPrintPreferences.add(jPanelRight);

		getContentPane().add(jPanelPrintPreferences);

		jPanelButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 10));

		jButtonNext.setActionCommand("Envoyer");
		jButtonNext.setLabel("Fusioner");
		jButtonNext.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonNextActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonNext);

		jButtonClose.setText("Annuler");
		jButtonClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonCloseActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonClose);

		jButtonHelp.setText("Aide");
		jButtonHelp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonHelpActionPerformed(evt);
			}
		});

		jPanelButtons.add(jButtonHelp);

		jPanel1.setPreferredSize(new java.awt.Dimension(3, 10));
		jPanelButtons.add(jPanel1);

		getContentPane().add(jPanelButtons);

		pack();
	}

	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		actionCancel();
	}

	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt)
	{
		actionOk();
	}

	private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Opens the step-one help page with this dialog as owner; F1 reaches it too.
		new PostHelp(this, "help_send_fusion_files_step1_fr.html");
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[])
	{
		// Runs the dialog on its own with three fixed paths. The Windows look and feel is tried
		// first, and if it cannot be loaded the error is printed and the default is kept.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		try
		{
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex)
		{
			System.out.println("Failed loading L&F: ");
			System.out.println(ex);
		}
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				// A modifiable list is needed because the dialog removes and inserts entries in
				// the list it is given.
				List<java.io.File> files = new Vector<java.io.File>();
				files.add(new File("c:\\temp\\1.pdf"));
				files.add(new File("c:\\temp\\2.pdf"));
				files.add(new File("c:\\temp\\3.pdf"));
				// No parent window is passed, so closing only disposes the dialog.
				new DialogSendFusionFiles(null,files);
			}
		});
	}
}
