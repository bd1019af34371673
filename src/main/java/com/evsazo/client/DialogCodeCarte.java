/*
 * Asks for the CPS card's secret code in an application-modal dialog that is shown from the
 * constructor itself, so the constructor returns only once the dialog is closed and getCodeCarte
 * can be read right after it. Valider, or Enter in the field, stores the typed code and closes;
 * Annuler or the window's close box close without storing anything.
 */
package com.evsazo.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks, in a modal dialog, the secret code of the CPS card; getCodeCarte gives it, or null when
 * the user cancelled.
 */
public class DialogCodeCarte extends JDialog {

	/**
	 * Stays null unless Valider is pressed; an empty field gives an empty string, not null.
	 */
	private String codeCarte = null;

	public DialogCodeCarte(Window window) {
		super(window, "Carte CPS", ModalityType.APPLICATION_MODAL);
		final JPasswordField code = new JPasswordField(8);
		final JButton ok = new JButton("Valider");
		JButton cancel = new JButton("Annuler");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				codeCarte = new String(code.getPassword());
				dispose();
			}
		});
		code.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok.doClick();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel fields = new JPanel(new FlowLayout());
		fields.add(new JLabel("Code Secret de la carte CPS :"));
		fields.add(code);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(window);
		// Blocks here until dispose() runs, because the dialog is modal.
		setVisible(true);
	}

	/** @return the code entered, null when cancelled */
	public String getCodeCarte() {
		return codeCarte;
	}
}
