package com.evsazo.client.util;

import com.evsazo.client.util.java6.Java6Wrapper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.jdesktop.swingx.util.OS;

/**
 * Wrapper pour le support natif via Java6 et pour Mac OS X.
 */
public class DesktopWrapper {

    /**
     * Constructeur.
     */
    protected DesktopWrapper() {

    }

    /**
     * Main.
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        File file = new File("c:\\temp\\courrier_2.doc");
        print(file);

    }

    /**
     * Impression du fichier passé en paramètre.
     * @param file
     * @throws IOException
     */
    public static void print(File file) throws IOException {
        // On macOS the file is sent to the lp command by its path; elsewhere Java6Wrapper handles
        // it.
        if (OS.isMacOSX()) {
            Runtime rt = Runtime.getRuntime();
            // The path is given as one argument, so a path with spaces stays whole.
            rt.exec(new String[] { "lp", file.getAbsolutePath() });
        } else {
            Java6Wrapper.print(file);
        }
    }

    /**
     * Ouvre le fichier passé en paramètre.
     * @param file
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void open(File file) throws IOException, URISyntaxException {

        // On macOS the file is opened by the open command with its file URI.
        if (OS.isMacOSX()) {
            String command = "open " + file.toURI();
            Runtime rt = Runtime.getRuntime();
            rt.exec(command);
        } else {
            Java6Wrapper.open(file);
        }
    }

    /**
     * Afficher une page HTML.
     * @param url
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void browse(String url) throws IOException, URISyntaxException {
        if (OS.isMacOSX()) {
            Runtime rt = Runtime.getRuntime();
            // The string is parsed as a URL first, so a malformed address throws before any
            // command runs.
            rt.exec("open " + new URL(url).toURI());

        } else {
            Java6Wrapper.browse(url);
        }
    }

    /**
     * Afficher une page HTML.
     * @param url
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void browse(URL url) throws IOException, URISyntaxException {
        if (OS.isMacOSX()) {
            Runtime rt = Runtime.getRuntime();
            rt.exec("open " + url.toURI());

        } else {
            Java6Wrapper.browse(url);
        }
    }

    /**
     * Ouvrir un client de messagerie.
     * @param email
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void mail(String email) throws IOException, URISyntaxException {
        if (OS.isMacOSX()) {
            // macOS has no mail handler here; the user is only told to use their own mail program.
            JOptionPane.showMessageDialog(null, "Veuillez SVP utiliser votre logiciel de messagerie habituel.");

        } else {
            Java6Wrapper.mail(email);
        }
    }

}
