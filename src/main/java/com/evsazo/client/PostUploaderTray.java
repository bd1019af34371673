package com.evsazo.client;

import com.evsazo.client.parms.ClientParms;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The start from the system tray: the tray icon shows whether the client is connected, and
 * opens the main window again. Where the desktop has no tray, the main window is simply shown.
 */
public class PostUploaderTray {

	private TrayIcon trayIcon = null;
	private PostUploaderMain postUploaderMain = null;

	public PostUploaderTray() {
		// Without a tray, trayIcon stays null and only the main window is built.
		if (SystemTray.isSupported()) {
			ImageIcon image = PostUploaderMain.createImageIcon(ClientParms.ICON_LOGO_BLACK_AND_WHITE);
			trayIcon = new TrayIcon(image.getImage(), PostUploaderMain.getEvsaZoTitle());
			trayIcon.setImageAutoSize(true);
			ActionListener open = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showWindow();
				}
			};
			trayIcon.addActionListener(open);
			PopupMenu menu = new PopupMenu();
			MenuItem item = new MenuItem("Ouvrir " + PostUploaderMain.getEvsaZoTitle());
			item.addActionListener(open);
			menu.add(item);
			trayIcon.setPopupMenu(menu);
			try {
				SystemTray.getSystemTray().add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
				// A tray that refuses the icon counts as no tray, so getTrayIcon returns null.
				trayIcon = null;
			}
		}
		// Built after the tray setup, so trayIcon already holds its final value when this object
		// is handed over.
		postUploaderMain = new PostUploaderMain(this);
	}

	/** @return the tray icon, null where the desktop has no tray */
	public TrayIcon getTrayIcon() {
		return trayIcon;
	}

	private void showWindow() {
		postUploaderMain.setVisible(true);
		// Restores a minimised window before bringing it to the front.
		postUploaderMain.setExtendedState(java.awt.Frame.NORMAL);
		postUploaderMain.toFront();
	}

	public static void main(String[] args) {
		// The look and feel and all Swing components are set up on the event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				try {
					// Outside Windows this throws; the failure is only printed and the default
					// look is kept.
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception ex) {
					System.out.println("Failed loading L&F: " + ex);
				}
				new PostUploaderTray();
			}
		});
	}
}
