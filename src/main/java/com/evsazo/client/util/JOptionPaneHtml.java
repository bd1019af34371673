/*
 * Wraps an HTML fragment in a read-only, transparent editor pane and passes that pane to
 * JOptionPane as the message of a confirm box or a message box. When a link is activated, its href
 * text goes to DesktopWrapper.browse. A failure to open the link is shown in an error box over the
 * pane.
 */
package com.evsazo.client.util;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Message boxes whose text is HTML (without the html element), with links opened in the browser.
 */
public class JOptionPaneHtml {

	private static JEditorPane pane(String html) {
		JEditorPane pane = new JEditorPane("text/html", "<html><body>" + html + "</body></html>");
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only a click counts: the hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						DesktopWrapper.browse(e.getDescription());
					} catch (Exception ex) {
						JOptionPaneCustom.showException(pane, ex, "Impossible d'ouvrir le lien " + e.getDescription());
					}
				}
			}
		});
		return pane;
	}

	public static int showConfirmDialog(Component parent, String html, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, pane(html), title, optionType);
	}

	public static void showMessageDialog(Component parent, String html) {
		JOptionPane.showMessageDialog(parent, pane(html));
	}
}
