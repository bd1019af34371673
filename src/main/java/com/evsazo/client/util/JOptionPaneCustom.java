package com.evsazo.client.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.selroto.utilx.Debug;

/**
 * Error boxes that show an exception.
 */
public class JOptionPaneCustom {

	public static void showException(Component parent, Exception e) {
		// Shows the exception without a message.
		showException(parent, e, null);
	}

	/**
	 * Shows the message, the exception and, in a scrolled area, its stack trace.
	 * 
	 * @param e the exception, may be null
	 * @param message the message, may be null
	 */
	public static void showException(Component parent, Exception e, String message) {
		StringBuilder text = new StringBuilder();
		if (message != null) {
			text.append(message).append("\n\n");
		}
		if (e != null) {
			text.append(Debug.GetStackTrace(e));
		}
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		// The caret goes at the start so the area shows the top of the trace, not its end.
		area.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(area);
		// A fixed size makes a long trace scroll instead of stretching the dialog.
		scroll.setPreferredSize(new Dimension(600, 250));
		JOptionPane.showMessageDialog(parent, scroll, "Erreur", JOptionPane.ERROR_MESSAGE);
	}
}
