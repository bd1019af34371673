package com.evsazo.client.util.java6;

import com.evsazo.client.PostUploaderTray;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JTable;

/**
 * Every method here has an empty body, so callers get no effect and no exception, even where
 * IOException or URISyntaxException is declared.
 */
public class Java6Wrapper {

	public static void setIconImage(Window window, Image image ) {}
	
	public static void setAutoCreateRowSorterTrue(JTable table) {}

	public static void setTableRowSorter(JTable table) {}

	public static void print(File file) throws IOException {}
	
	public static void open(File file) throws IOException, URISyntaxException {}
	
	public static void browse(String uri) throws IOException, URISyntaxException {}

	public static void browse(URL url) throws IOException, URISyntaxException {}

	public static void mail(String uri) throws IOException, URISyntaxException {}

	/**
	 * Does nothing, so the tray image is left as it was.
	 */
	public static void setConnectedImage(PostUploaderTray tray) {}

	public static void setDisconnectedImage(PostUploaderTray tray) {}
}
