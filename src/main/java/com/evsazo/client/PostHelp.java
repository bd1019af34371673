/*
 * Opens a modeless window showing an HTML help page loaded from the classpath, under help/ beside
 * this class. When the page is missing or cannot be read, a message is shown and the dialog is
 * disposed without ever being displayed; otherwise the constructor shows it and returns at once.
 */
package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one of the help pages shipped with the client (com/evsazo/client/help/).
 */
public class PostHelp extends JDialog {

	public PostHelp(Window owner, String helpHtmlName) {
		super(owner, PostUploaderMain.getEvsaZoTitle() + " - Aide", ModalityType.MODELESS);
		// A relative resource name, so the page is looked up under help/ in this class's own
		// package.
		URL page = PostHelp.class.getResource("help/" + helpHtmlName);
		if (page == null) {
			JOptionPane.showMessageDialog(owner, "La page d'aide est introuvable : " + helpHtmlName);
			dispose();
			return;
		}
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			pane.setPage(page);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(owner, "La page d'aide ne peut être lue : " + e);
			dispose();
			return;
		}
		JButton close = new JButton("Fermer");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// A failure while loading the icon is only printed; the dialog is still shown, with the
		// default icon.
		try {
			setIconImage(PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO).getImage());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(560, 480));
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
