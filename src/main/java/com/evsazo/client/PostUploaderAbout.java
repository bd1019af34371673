/*
 * Builds and shows an about window with a logo row, a titled centre panel holding the version text
 * and three link-styled buttons, and a bottom row with system-info and close buttons. The
 * constructor first lays out every component, then sets the icon, version text, equal button
 * widths, close and key listeners, title, position and final size, and only then shows the frame.
 * Link buttons open a web page or a mail client through DesktopWrapper and report any failure in a
 * message dialog. Enter on any component, or the system-info button, opens a SystemInfo window,
 * replacing one opened earlier; Escape, the close button or the title bar disposes the frame.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.ButtonResizer;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.SwingUtil;
import com.evsazo.client.util.SystemInfo;
import com.evsazo.client.util.java6.Java6Wrapper;
import com.evsazo.client.version.Version;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class PostUploaderAbout
    extends JFrame
{

    /**
     * Used only to position the frame; main passes null, and setLocationRelativeTo(null) centres
     * the frame on the screen.
     */
    private Window parent          = null;
    /**
     * Last SystemInfo window opened from here, null until the first request; kept so a new request
     * disposes the previous one instead of stacking windows.
     */
    private SystemInfo systemInfo   = null;

    public PostUploaderAbout(Window parent)
    {
        this.parent            = parent;

        // initComponents must run first, because initializeSelroTo reads jLabelVersion and
        // jPanelButtons and walks the component tree it builds. setVisible comes last so the
        // window appears already packed and placed.
        initComponents();
        initializeSelroTo();
        setVisible(true);
    }


    /**
     * Finishes the frame after initComponents and before it is shown. The location is computed
     * against the size from the first pack, and the final pack then applies the enlarged preferred
     * size of 410 by 293 (409 plus one in width).
     */
    public void initializeSelroTo()
    {
        setPreferredSize(new Dimension(409, 293));

	    try {
	    	// Any RuntimeException while loading or setting the icon is printed and swallowed, so
	    	// the window still opens, just without that icon.
	    	Java6Wrapper.setIconImage(this, PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
	    } catch (RuntimeException e1)
	    {
	    	e1.printStackTrace();
	    }
        Version version = new Version();
        jLabelVersion.setText(version.getName()+" "+version.toString()+" - © Copyright Acme 2008");


        // Button : tous les boutons de façon à avoir la largeur du + grand
        ButtonResizer buttonResizer = new ButtonResizer(jPanelButtons);
        // Runs after initComponents, so both buttons already exist in jPanelButtons.
        buttonResizer.setWidthToMax();

        // Fermer la window
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // DISPOSE_ON_CLOSE is also set, so the title bar close both runs this dispose and
                // the default one.
                closeWindow();
            }
        });

        // Escape + Enter
        keyListenerAdder();


        // Window
        this.setTitle("A Propos de Acme Post" );
        // Placed before the final pack, so centring uses the size from initComponents, not the 410
        // by 293 size applied next.
        this.setLocationRelativeTo(parent);

        // +1 sur la largeur
        Dimension dim = getPreferredSize();
        setPreferredSize(new Dimension(dim.width+1, dim.height));

        // Applies the adjusted preferred size; without this second pack the +1 width would have no
        // effect.
        this.pack();
    }

    /**
     * Disposes only this frame; a SystemInfo window opened from it is not disposed here.
     */
    public void closeWindow()
    {
        dispose();
    }

    /**
     * Shared by the Enter key and the system-info button, so either path replaces the earlier
     * window rather than opening a second one.
     */
    public void callSystemInfo()
    {
        if (systemInfo != null)
        {
            systemInfo.dispose();
        }
        systemInfo = new SystemInfo(this);
    }


    /**
     * Attaches one listener to each component that getAllComponants returns at call time;
     * components added later get no key handling, so this must run after the tree is built.
     */
    private void keyListenerAdder()
    {
        List<Component> components = SwingUtil.getAllComponants(this);
        for (int i=0 ; i<components.size() ; i++)
        {
            Component comp = components.get(i);
            comp.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    this_keyReleased(e);
                }
            });
        }
    }

    /**
     * Enter and Escape are tested independently; a single key code can match at most one of them.
     */
    private void this_keyReleased(KeyEvent e) {
        int id = e.getID();
        if (id == KeyEvent.KEY_RELEASED)
        {
            int keyCode = e.getKeyCode();
            // Enter
            if (keyCode == KeyEvent.VK_ENTER)
            {
                callSystemInfo();
            }
            // close
            if (keyCode == KeyEvent.VK_ESCAPE)
            {
                closeWindow();
            }
        }
    }




/** This method is called from within the constructor to
 * initialize the form.
 */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Every component is created first so the layout steps below can nest them in any order.
    jPanelLogos = new JPanel();
    jLabelLogo = new JLabel();
    jPanelMain = new JPanel();
    jPanelBorderLeft = new JPanel();
    jPanelCenter = new JPanel();
    jPanel1 = new JPanel();
    jLabelVersion = new JLabel();
    jPanel2 = new JPanel();
    jButtonUrl = new JButton();
    jPanel3 = new JPanel();
    jLabelSupport = new JLabel();
    jButtonEmailSupport = new JButton();
    jPanel7 = new JPanel();
    jPanel5 = new JPanel();
    jLabelDeveloppedBy = new JLabel();
    jButtonDeveloppedBy = new JButton();
    jPanel6 = new JPanel();
    jPanelBorderRight = new JPanel();
    jPanelButtons = new JPanel();
    jButtonSystemInfo = new JButton();
    jButtonClose = new JButton();
    jPanel4 = new JPanel();

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // The content pane stacks three rows vertically: logos, main content, buttons.
    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    // Width is unbounded but height is capped at 65, so a taller window gives its extra height to
    // the main row rather than the logo row.
    jPanelLogos.setMaximumSize(new Dimension(32767, 65));
    jPanelLogos.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

    jLabelLogo.setIcon(new ImageIcon(getClass().getResource("/com/evsazo/client/images/logo_full.png")));
    jPanelLogos.add(jLabelLogo);

    getContentPane().add(jPanelLogos);

    // The main row is horizontal: a left spacer, the centre panel, then a right spacer, each
    // spacer capped at 10 by 10.
    jPanelMain.setLayout(new BoxLayout(jPanelMain, BoxLayout.X_AXIS));

    jPanelBorderLeft.setMaximumSize(new Dimension(10, 10));
    jPanelMain.add(jPanelBorderLeft);

    jPanelCenter.setBorder(BorderFactory.createTitledBorder("A Propos"));
    jPanelCenter.setMaximumSize(new Dimension(32783, 600));
    jPanelCenter.setMinimumSize(new Dimension(290, 600));
    jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.Y_AXIS));

    jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // Style 1 is Font.BOLD; style 2, used further down, is Font.ITALIC.
    jLabelVersion.setFont(new Font("Tahoma", 1, 11));
    // Placeholder only; initializeSelroTo overwrites it.
    jLabelVersion.setText("AcmePost v1.00 - Copyright Acme 2008");
    jPanel1.add(jLabelVersion);

    jPanelCenter.add(jPanel1);

    jPanel2.setPreferredSize(new Dimension(89, 24));
    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

    jButtonUrl.setFont(new Font("Tahoma", 1, 11));
    // Blue text with no border, fill or focus ring makes these buttons look like hyperlinks rather
    // than push buttons.
    jButtonUrl.setForeground(new Color(51, 0, 255));
    jButtonUrl.setText("www.acme.example");
    jButtonUrl.setBorderPainted(false);
    jButtonUrl.setContentAreaFilled(false);
    jButtonUrl.setFocusPainted(false);
    jButtonUrl.setIconTextGap(0);
    jButtonUrl.setMargin(new Insets(0, 0, 0, 0));
    // The cursor is set on the whole frame, not the button, so entering switches it to a hand and
    // leaving restores the default.
    jButtonUrl.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent evt) {
        jButtonUrlMouseEntered(evt);
      }
      public void mouseExited(MouseEvent evt) {
        jButtonUrlMouseExited(evt);
      }
    });
    jButtonUrl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonUrlActionPerformed(evt);
      }
    });

    jPanel2.add(jButtonUrl);

    jPanelCenter.add(jPanel2);

    jPanel3.setPreferredSize(new Dimension(242, 24));
    jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

    jLabelSupport.setFont(new Font("Tahoma", 1, 11));
    jLabelSupport.setText("Support / Signaler un bug :");
    jPanel3.add(jLabelSupport);

    jButtonEmailSupport.setFont(new Font("Tahoma", 1, 11));
    jButtonEmailSupport.setForeground(new Color(51, 0, 255));
    jButtonEmailSupport.setBorderPainted(false);
    jButtonEmailSupport.setContentAreaFilled(false);
    jButtonEmailSupport.setFocusPainted(false);
    jButtonEmailSupport.setIconTextGap(0);
    // setLabel sets the same text as setText; the leading space separates the address from the
    // label before it.
    jButtonEmailSupport.setLabel(" support@acme.example");
    jButtonEmailSupport.setMargin(new Insets(0, 0, 0, 0));
    jButtonEmailSupport.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent evt) {
        jButtonEmailSupportMouseEntered(evt);
      }
      public void mouseExited(MouseEvent evt) {
        jButtonEmailSupportMouseExited(evt);
      }
    });
    jButtonEmailSupport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonEmailSupportActionPerformed(evt);
      }
    });

    jPanel3.add(jButtonEmailSupport);

    // Five-pixel spacer after the email button, matching jPanel6 in the row below.
    jPanel7.setPreferredSize(new Dimension(5, 10));
    jPanel3.add(jPanel7);

    jPanelCenter.add(jPanel3);

    jPanel5.setPreferredSize(new Dimension(242, 24));
    jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

    jLabelDeveloppedBy.setFont(new Font("Tahoma", 2, 11));
    jLabelDeveloppedBy.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelDeveloppedBy.setText("Logiciel développé par");
    jPanel5.add(jLabelDeveloppedBy);

    jButtonDeveloppedBy.setFont(new Font("Tahoma", 2, 11));
    jButtonDeveloppedBy.setForeground(new Color(51, 0, 255));
    jButtonDeveloppedBy.setText("Devworks");
    jButtonDeveloppedBy.setBorderPainted(false);
    jButtonDeveloppedBy.setContentAreaFilled(false);
    jButtonDeveloppedBy.setFocusPainted(false);
    jButtonDeveloppedBy.setIconTextGap(0);
    jButtonDeveloppedBy.setMargin(new Insets(0, 0, 0, 0));
    jButtonDeveloppedBy.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent evt) {
        jButtonDeveloppedByMouseEntered(evt);
      }
      public void mouseExited(MouseEvent evt) {
        jButtonDeveloppedByMouseExited(evt);
      }
    });
    jButtonDeveloppedBy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonDeveloppedByActionPerformed(evt);
      }
    });

    jPanel5.add(jButtonDeveloppedBy);

    jPanel6.setPreferredSize(new Dimension(5, 10));
    jPanel5.add(jPanel6);

    jPanelCenter.add(jPanel5);

    jPanelMain.add(jPanelCenter);

    jPanelBorderRight.setMaximumSize(new Dimension(10, 10));
    jPanelMain.add(jPanelBorderRight);

    getContentPane().add(jPanelMain);

    // Same 65-pixel height cap as the logo row, keeping the button row fixed in height.
    jPanelButtons.setMaximumSize(new Dimension(32767, 65));
    jPanelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 10));

    jButtonSystemInfo.setText("Infos Système");
    jButtonSystemInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonSystemInfoActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonSystemInfo);

    jButtonClose.setText("Fermer");
    jButtonClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButtonCloseActionPerformed(evt);
      }
    });

    jPanelButtons.add(jButtonClose);

    // One-pixel spacer after the close button inside the right-aligned flow.
    jPanel4.setPreferredSize(new Dimension(1, 10));
    jPanelButtons.add(jPanel4);

    getContentPane().add(jPanelButtons);

    // First pack, giving the size used for placement; initializeSelroTo packs again.
    pack();
  }//GEN-END:initComponents

    private void jButtonSystemInfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSystemInfoActionPerformed
        callSystemInfo();
    }//GEN-LAST:event_jButtonSystemInfoActionPerformed

    private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        closeWindow();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonUrlMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButtonUrlMouseEntered
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButtonUrlMouseEntered

    private void jButtonUrlMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonUrlMouseExited
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_jButtonUrlMouseExited

    private void jButtonEmailSupportMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButtonEmailSupportMouseEntered
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButtonEmailSupportMouseEntered

    private void jButtonEmailSupportMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonEmailSupportMouseExited
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_jButtonEmailSupportMouseExited

    /**
     * Any exception from browse, whatever its type, is shown with its toString text; the window
     * stays open.
     */
    private void jButtonUrlActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonUrlActionPerformed

        String url = "http://www.acme.example";
        try
        {
            DesktopWrapper.browse(url);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Impossible d'accéder au site Internet "+url+"\n("+e.toString()+")");
        }
    }//GEN-LAST:event_jButtonUrlActionPerformed

    /**
     * Same pattern as the web links, but the address is passed with a mailto: prefix to
     * DesktopWrapper.mail.
     */
    private void jButtonEmailSupportActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEmailSupportActionPerformed
        String email = "mailto:support@acme.example";
        try
        {
            DesktopWrapper.mail(email);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Impossible d'envoyer un email.\n("+e.toString()+")");
        }
    }//GEN-LAST:event_jButtonEmailSupportActionPerformed

    private void jButtonDeveloppedByMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButtonDeveloppedByMouseEntered
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jButtonDeveloppedByMouseEntered

    private void jButtonDeveloppedByMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButtonDeveloppedByMouseExited
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_jButtonDeveloppedByMouseExited

    private void jButtonDeveloppedByActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDeveloppedByActionPerformed
        String url = "http://www.devworks.example";
        try
        {
            DesktopWrapper.browse(url);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "Impossible d'accéder au site Internet "+url+"\n("+e.toString()+")");
        }
    }//GEN-LAST:event_jButtonDeveloppedByActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Everything runs on the event dispatch thread, so the look and feel is set before the
        // frame is created.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // These flags only affect frames and dialogs created after they are set, hence
                // before the constructor call.
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
                try
                {
                     UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                }
                catch (Exception ex)
                {
                    // If the Windows look and feel cannot load, the error is printed and the
                    // default look and feel is kept.
                    System.out.println("Failed loading L&F: ");
                    System.out.println(ex);
                }
                new PostUploaderAbout(null);
            }
        });
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton jButtonClose;
  private JButton jButtonDeveloppedBy;
  private JButton jButtonEmailSupport;
  private JButton jButtonSystemInfo;
  private JButton jButtonUrl;
  private JLabel jLabelDeveloppedBy;
  private JLabel jLabelLogo;
  private JLabel jLabelSupport;
  /**
   * Overwritten with the real version text by initializeSelroTo.
   */
  private JLabel jLabelVersion;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanelBorderLeft;
  private JPanel jPanelBorderRight;
  /**
   * Also read by ButtonResizer to give both buttons the same width.
   */
  private JPanel jPanelButtons;
  private JPanel jPanelCenter;
  private JPanel jPanelLogos;
  private JPanel jPanelMain;
// End of variables declaration//GEN-END:variables

}
