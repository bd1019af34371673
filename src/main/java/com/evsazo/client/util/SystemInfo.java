/*
 * Shows a window with a two-column table and two buttons: one copies the table to the clipboard as
 * text, the other closes the window. initializeComponent builds the layout. The Frame constructor
 * then calls initializeSelroTo, which sets the icon, wires the Escape, close and move/resize
 * handlers, loads window settings through WindowSettingMgr, and schedules createTable on the event
 * thread. createTable swaps the placeholder table for one from SystemPropsTableCreator, and the
 * copy handler reads whichever table jTable1 holds when clicked.
 */
package com.evsazo.client.util;

import com.evsazo.client.PostUploaderMain;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.java6.Java6Wrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SystemInfo extends JFrame {

  private JPanel    contentPane  ;
  private JPanel jPanelButtons;
  private JPanel jPanelUp;
  private JTable jTable1;
  private JScrollPane jScrollPane1;
  private JPanel jPanelMiddle;
  private JPanel jMiddle1;
  private JPanel jMiddle3;
  private JPanel jPanel12;
  private JButton jButtonClose;
  private JButton jButtonCopyToClipboard;
  private JPanel jPanel8;
  private JPanel jPanel9;

	JPopupMenu popupMenu;
   /**
    * Builds only the layout and shows it. It sets no icon, key or window handlers and loads no
    * settings, so the 50 by 2 placeholder table remains.
    */
   public SystemInfo()
   {
	    initializeComponent();
	    setVisible(true);
   }
  //Component initialization
  private void initializeComponent()
  {
    // All children are created first, then attached: buttons south, a thin spacer north, the table
    // area in the centre.
    contentPane = (JPanel) this.getContentPane();
    jPanelButtons = new JPanel();
    jPanelUp = new JPanel();
    jTable1 = new JTable();
    jScrollPane1 = new JScrollPane();
    jPanelMiddle = new JPanel();
    jMiddle1 = new JPanel();
    jMiddle3 = new JPanel();
    jPanel12 = new JPanel();
    jButtonClose = new JButton();
    jButtonCopyToClipboard = new JButton();
    jPanel8 = new JPanel();
    jPanel9 = new JPanel();
    //-------------------Panel ----------------------------------------
    contentPane.setLayout( new BorderLayout(0, 0));
    contentPane.add(jPanelButtons, "South");
    contentPane.add(jPanelUp, "North");
    contentPane.add(jPanelMiddle, "Center");
    //-------------------- Panel Buttons ----------------------------------------
    jPanelButtons.setLayout(new BoxLayout(jPanelButtons, BoxLayout.Y_AXIS));
    // Two stacked rows: a 5-pixel spacer above the row of buttons.
    jPanelButtons.add(jPanel12, 0);
    jPanelButtons.add(jPanel8, 1);
    jPanelButtons.setMinimumSize( new Dimension( 10,  5 + 22 ));
    jPanelButtons.setPreferredSize( new Dimension( 10,  5 + 22 + 29 ));
    //------------------- Panel UP  --------------------------------
    jPanelUp.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    jPanelUp.setMaximumSize( new Dimension(32767, 2 + 10 ));
    jPanelUp.setMinimumSize( new Dimension(10, 2 + 10 ));
    jPanelUp.setPreferredSize( new Dimension(10, 2 + 10 ));
    //------------------- Middle Table ----------------------------------------
    jTable1.setToolTipText("toolTip");
	// Placeholder model of 50 empty rows by 2 columns, shown until createTable replaces the table.
	jTable1.setModel(new DefaultTableModel
			(
				50,
				2

			));
    jScrollPane1.setViewportView(jTable1);
    //----------------- Middle Panel  -------------------------------------
    jPanelMiddle.setLayout(new BoxLayout(jPanelMiddle, BoxLayout.X_AXIS));
    // The table sits between two 12-pixel-wide side panels that act as margins.
    jPanelMiddle.add(jMiddle1, 0);
    jPanelMiddle.add(jScrollPane1, 1);
    jPanelMiddle.add(jMiddle3, 2);
    jPanelMiddle.setMinimumSize( new Dimension( 56,  0 + 32 ));
    //--------------------------------------------------------------
    jMiddle1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    jMiddle1.setMaximumSize(new Dimension(12, 32767));
    jMiddle1.setMinimumSize( new Dimension(12, 0 + 10 ));
    jMiddle1.setPreferredSize( new Dimension(12, 0 + 10 ));
    jMiddle3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    jMiddle3.setMaximumSize(new Dimension(12, 32767));
    jMiddle3.setMinimumSize( new Dimension(12, 0 + 10 ));
    jMiddle3.setPreferredSize( new Dimension(12, 0 + 10 ));
    //----------------------------------------------------------------------
    jPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    jPanel12.setMinimumSize( new Dimension( 1,  5));
    jPanel12.setPreferredSize( new Dimension( 1,  5));
    //--------------------Panel Buttons ---------------------------------------------------
    jButtonClose.setText("Fermer");
    // Both buttons only delegate to private handlers, so closing follows one path shared with
    // Escape and the window close box.
    jButtonClose.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          jButtonClose_actionPerformed(e);
        }
      });
    jButtonCopyToClipboard.setText("Copier dans le presse papier");
    jButtonCopyToClipboard.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          jButtonCopyToClipboard_actionPerformed(e);
        }
      });
    //---------------------------------------------------------------------------------------
    jPanel8.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 12));
    // Trailing alignment puts the buttons at the end of the row, with jPanel9 as a small filler
    // after them.
    jPanel8.add(jButtonCopyToClipboard, 0);
    jPanel8.add(jButtonClose, 1);
    jPanel8.add(jPanel9, 2);
    //---------------------------------------------------------------------------------------
    jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    jPanel9.setMinimumSize( new Dimension( 1,  1 + 9 ));
    jPanel9.setPreferredSize( new Dimension( 1,  1 + 9 ));
    //-------------------- ----------------------------------------

    this.setTitle("SystemInfo - extends JFrame");
    // Default bounds and title; initializeSelroTo later replaces the title.
    this.setLocation( new Point(78, 29));
    this.setSize(new Dimension(669, 560));
  	
  }

  	private Font m_font = new Font("Tahoma", Font.PLAIN, 13);
  	/**
  	 * Assigned in createTable, so it stays null until that deferred task has run.
  	 */
  	public TableClipboardManager clipboard = null;
  	
/**
 * Adds the full setup on top of the layout. The window is made visible last, after
 * WindowSettingMgr.load has run.
 */
public SystemInfo(Frame owner)
{
	initializeComponent();
    initializeSelroTo();
	setVisible(true);
}

	public void initializeSelroTo() 
	{
		try
		{
			// Any runtime failure while setting the icon is printed and ignored, so the window
			// still opens.
			Java6Wrapper.setIconImage( this, PostUploaderMain.createImageIcon( ClientParms.ICON_LOGO ).getImage());
		}
		catch ( RuntimeException e1 )
		{
			e1.printStackTrace();
		}

		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		jScrollPane1.setAutoscrolls(true);
		// The real table is built later on the event thread; until then the scroll pane shows the
		// placeholder.
		SwingUtilities.invokeLater( new Runnable(){
			public void run()
			{ 
				createTable(); 
			}
		});
		jScrollPane1.setViewportView(jTable1);

		jButtonClose.setText("Fermer");
		// Escape on the close button closes the window; createTable gives the new table the same
		// listener.
		jButtonClose.addKeyListener(
				new KeyAdapter() 
				{
					public void keyReleased(KeyEvent e) 
					{
						this_keyReleased(e); 
					}
				}
		);
		//----------------Resize Buttons-----------------------------------
		ButtonResizer buttonResizer = new ButtonResizer( jPanelButtons );                          	    
		buttonResizer.setWidthToMax();
		//----------------Resize Buttons-----------------------------------

		this.addWindowListener(new WindowAdapter() {
			// The close box goes through the same dispose path as the button.
			public void windowClosing(WindowEvent e) {
				jButtonClose_actionPerformed(null);
			}
		});
		//------------------------------------------------------------------------
		addComponentListener(new ComponentAdapter() {
			// Every move or resize calls saveSettings, so settings are written as they change
			// rather than only on close.
			public void componentMoved(ComponentEvent e) {
                saveSettings();
			}

			public void componentResized(ComponentEvent e) {
				saveSettings();
			}
		});

		// Give this window a title.
		setTitle("Infos Système");
		WindowSettingMgr.load(this);
	}	


	private void createTable() 
	{
		// This replaces the field, dropping the placeholder table. The new table therefore has to
		// be put back into the scroll pane and given its listeners again below.
		jTable1 = new SystemPropsTableCreator( m_font ).create();

		jTable1.addKeyListener(
				new KeyAdapter() 
				{
					public void keyReleased(KeyEvent e) 
					{
						this_keyReleased(e); 
					}
				}
		);

		jTable1.requestFocusInWindow();
		//Put the table in the scroll pane.

		jScrollPane1.setViewportView(jTable1);

		// Paints the viewport in the table's colour, so the empty area below the last row matches
		// the rows.
		jTable1.getParent().setBackground(jTable1.getBackground());
		
		jTable1.setIntercellSpacing( new Dimension( 5,  1));

		clipboard = new TableClipboardManager(jTable1);

	}


	public void saveSettings() 
	{
		WindowSettingMgr.save(this);
	}


  private void jButtonCopyToClipboard_actionPerformed(ActionEvent e)
  {

  	// Builds one line per row, the two cells joined by a tab and ended by the platform line
  	// separator. For example, cells "a" and "b" give "a", a tab, "b", then the separator. Values
  	// come from the current table's model.
  	String value = "";
  	for ( int i = 0; i < jTable1.getRowCount(); i++ )
  	{
    	  TableModel tableModel = jTable1.getModel();
    	  Object oValue0 = tableModel.getValueAt(i, 0);
          Object oValue1 = tableModel.getValueAt(i, 1);
          
          value = value + oValue0.toString();
          value = value + "\t";
          value = value + oValue1.toString();
          
          value = value + System.getProperty("line.separator");
  	}

  	// The text goes through an editor pane that is never displayed; its select-all and copy put
  	// the text on the system clipboard.
  	JEditorPane jEditorPane = new JEditorPane();
  	jEditorPane.setText(value);
  	jEditorPane.selectAll();
  	jEditorPane.copy();

  	JOptionPane.showMessageDialog(this, "OK. Copie dand le presse papier faite.");
  }

  private void jButtonClose_actionPerformed(ActionEvent e)
  {
	    dispose();
  }

  private void this_keyReleased(KeyEvent e)
  {
  	// Only key-release events are handled, and every key other than Escape is ignored.
  	int id = e.getID();
  	if ( id == KeyEvent.KEY_RELEASED ) 
  	{    
  		int keyCode = e.getKeyCode();

  		switch(keyCode) 
  		{ 
  		case KeyEvent.VK_ESCAPE:
  			jButtonClose_actionPerformed(null);
  			break;
  		}
  	}


  }

	public static void main(String[] args) 
	{
		// Decoration defaults only affect windows created afterwards, so they are set before the
		// constructor runs.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		new SystemInfo(null);
	}

}
