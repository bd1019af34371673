/*
 * Starts the client from its tray, with the server address and a free lock port set first, and
 * builds the tray on the event thread. It checks that the tray icon's image changes on login and
 * again on logout. It then checks that firing the icon's action listeners shows the main window
 * again after its close menu item has hidden it.
 */
package com.evsazo.client;

import static com.evsazo.client.Gui.edt;
import static com.evsazo.client.Gui.field;
import static com.evsazo.client.Gui.waitUntil;
import static com.evsazo.client.Gui.window;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsazo.stubs.StandIns;

import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ClientTrayTest {

	@Test
	void theTrayShowsTheConnectionAndOpensTheWindowAgain() throws Exception {
		StandIns standIns = new StandIns();
		ClientSession.pointClientAt(standIns);
		ClientSession.useFreeLockPort();
		// A one-element array lets the event-thread lambda hand the tray back to the test thread;
		// edt waits for the lambda, so tray[0] is set before it is read.
		PostUploaderTray[] tray = new PostUploaderTray[1];
		edt(() -> tray[0] = new PostUploaderTray());
		PostUploaderMain main = window(PostUploaderMain.class);
		TrayIcon icon = tray[0].getTrayIcon();
		if (!SystemTray.isSupported()) {
			// Where the desktop has no tray, the window is simply shown
			assertNull(icon);
			return;
		}
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(icon));
		Image disconnected = icon.getImage();
		JTextField login = field(main, "jTextFieldLogin");
		JPasswordField password = field(main, "jPasswordField");
		edt(() -> {
			login.setText(standIns.customer.getLogin());
			password.setText("secret");
		});
		Gui.click(Gui.button(main.getContentPane(), "Connexion"));
		// Images are compared by identity, so any replacement of the image shown before login ends
		// the wait.
		waitUntil("the connected image", () -> icon.getImage() != disconnected);
		Image connected = icon.getImage();
		Gui.click(Gui.button(main.getContentPane(), "Déconnexion"));
		Gui.expectMessage("L'imprimante Simplify Post est désactivée");
		// Only a change away from the connected image is required, not a return to the very object
		// shown before login.
		assertNotSame(connected, icon.getImage());

		Gui.click((JMenuItem) field(main, "jMenuItemClose"));
		waitUntil("the window closed", () -> !main.isShowing());
		// Fires every listener of the icon on the event thread with a plain ActionEvent, as a
		// click on the tray icon delivers it.
		edt(() -> Arrays.stream(icon.getActionListeners()).forEach(l -> l.actionPerformed(new ActionEvent(icon, 0, null))));
		waitUntil("the window open again", main::isShowing);
		standIns.stop();
	}
}
