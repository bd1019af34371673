/*
 * Thin static helpers that forward to Swing and java.awt.Desktop calls. Each Desktop helper first
 * calls getDesktop with the action it needs, which checks that a desktop exists and supports that
 * action before returning the shared Desktop instance. The tray helpers load an icon through
 * PostUploaderMain.createImageIcon and swap its image onto the tray icon, doing nothing when the
 * tray, its icon or the loaded icon is null.
 */
package com.evsazo.client.util.java6;

import com.evsazo.client.PostUploaderMain;
import com.evsazo.client.PostUploaderTray;
import com.evsazo.client.parms.ClientParms;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

/**
 * The Java 6 desktop APIs: window icon, table row sorters, java.awt.Desktop and the tray icon.
 * A desktop action the host does not offer throws IOException.
 */
public class Java6Wrapper {

	public static void setIconImage(Window window, Image image ) {
		window.setIconImage(image);
	}
	
	public static void setAutoCreateRowSorterTrue(JTable table) {
		table.setAutoCreateRowSorter(true);
	}

	/**
	 * The sorter is built over the model the table holds at call time.
	 */
	public static void setTableRowSorter(JTable table) {
		table.setRowSorter(new TableRowSorter<>(table.getModel()));
	}

	private static Desktop getDesktop(Desktop.Action action) throws IOException {
		// The order of the two checks matters: the || short-circuits, so Desktop.getDesktop, which
		// throws UnsupportedOperationException on a platform without desktop support, is never
		// reached in that case.
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(action)) {
			throw new IOException("Action non prise en charge par ce poste : " + action);
		}
		return Desktop.getDesktop();
	}

	public static void print(File file) throws IOException {
		getDesktop(Desktop.Action.PRINT).print(file);
	}
	
	public static void open(File file) throws IOException, URISyntaxException {
		getDesktop(Desktop.Action.OPEN).open(file);
	}
	
	/**
	 * The action check runs before the string is parsed, so an unsupported host reports
	 * IOException even for a malformed string; otherwise a bad string fails with
	 * URISyntaxException.
	 */
	public static void browse(String uri) throws IOException, URISyntaxException {
		getDesktop(Desktop.Action.BROWSE).browse(new URI(uri));
	}

	public static void browse(URL url) throws IOException, URISyntaxException {
		getDesktop(Desktop.Action.BROWSE).browse(url.toURI());
	}

	public static void mail(String uri) throws IOException, URISyntaxException {
		getDesktop(Desktop.Action.MAIL).mail(new URI(uri));
	}

	/**
	 * Leaves the current image in place when the tray or its icon is null or when createImageIcon
	 * returns null for the resource path.
	 */
	private static void setTrayImage(PostUploaderTray tray, String path) {
		if (tray != null && tray.getTrayIcon() != null) {
			ImageIcon icon = PostUploaderMain.createImageIcon(path);
			if (icon != null) {
				tray.getTrayIcon().setImage(icon.getImage());
			}
		}
	}

	/**
	 * Shows the connected image in the tray, when there is one.
	 */
	public static void setConnectedImage(PostUploaderTray tray) {
		setTrayImage(tray, ClientParms.ICON_LOGO);
	}

	public static void setDisconnectedImage(PostUploaderTray tray) {
		// Counterpart of setConnectedImage, using the black-and-white logo resource.
		setTrayImage(tray, ClientParms.ICON_LOGO_BLACK_AND_WHITE);
	}
}
