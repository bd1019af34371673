/*
 * Holds the client's shared constants and settings: size limits, preference key names, UI colours,
 * image paths and the default server URL, plus a resolver for the server URL. getUrlHost looks for
 * simplify_post.ini in the user's home folder and, when present, reads url_simplify_host from it,
 * warning the user once through a dialog about the server in use. Several fields are public static
 * and non-final, so any code can change them at run time.
 */
package com.evsazo.client.parms;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Paramètres de setup.
 */
public class ClientParms {
    /**
     * KB and MB are binary units: MB is 1024 * 1024 = 1048576 bytes.
     */
    private static final int KB = 1024;
    /** Méga octet. */
    public static final int MB = 1024 * KB;
    /** Taille maximum de PDF d'envoi autorisée. */
    public static final int MAX_FILE_LENGTH = 10 * MB;

    /** Imprimante PDF qui doit être installée. */
    public static final String SIMPLIFY_POST_PDF_WRITER = "Simplify Post PDF Writer";
    /** Nombre de pages pour le spooleur. */
    public static final String SPOOLER_NUM_PAGES = "SPOOLER_NUM_PAGES";
    /** Mois sélectionné. */
    public static final String SPOOLER_SELECT_MONTH = "SPOOLER_SELECT_MONTH";
    /** Type d'envoi différé. */
    public static final String SEND_TYPE_POSTPONED = "SEND_TYPE_POSTPONED";

    public static final String SIGN_WITH_CPS = "SIGN_WITH_CPS";
    public static final String PRINT_ENVELOPE_TYPE = "PRINT_ENVELOPE_TYPE";
    public static final String PRINT_ENVELOPE_C6 = "PRINT_ENVELOPE_C6";
    public static final String PRINT_ENVELOPE_C6_TWO_WINDOWS = "PRINT_ENVELOPE_C6_TWO_WINDOWS";
    public static final String PRINT_ENVELOPE_C4_TWO_WINDOWS = "PRINT_ENVELOPE_C4";
    public static final String PRINT_SENDER = "PRINT_SENDER";
    public static final String PRINT_COLOR = "PRINT_COLOR";
    public static final String PRINT_BOTH_SIDES = "PRINT_BOTH_SIDES";
    public static final String PRINT_POSTAGE_TYPE = "PRINT_POSTAGE_TYPE";
    public static final String PRINT_POSTAGE_PRIORITY = "PRINT_POSTAGE_PRIORITY";
    public static final String PRINT_POSTAGE_ECOPLI = "PRINT_POSTAGE_ECOPLI";
    public static final String PRINT_POSTAGE_RAR = "PRINT_POSTAGE_RAR";
    public static final String PRINT_POSTAGE_RAR_WITH_RECEIPT = "PRINT_POSTAGE_RAR_WITH_RECEIPT";
    public static final String EXTRACT_ADDR_AFTER_LINE = "EXTRACT_ADDR_AFTER_LINE";

    public static final String WORD_PRINT_VISIBLE = "WORD_PRINT_VISIBLE";

    /**
     * RGB (51, 0, 255) is a saturated blue; LIGHT_BLUE (243, 243, 255) is a very pale blue-white.
     */
    public static Color URL_COLOR = new Color(51, 0, 255);

    public static Color LIGHT_BLUE = new Color(243, 243, 255);
    public static boolean SHOW_PROGRESS_DIALOG = false;
    private static final int KO = 1024;
    private static final int MO = 1024 * KO;

    /**
     * Image locations are relative paths under images/, kept as plain strings and resolved by
     * whatever code loads them.
     */
    public static String ICON_LOGO = "images/system_icon.png";
    public static String ICON_LOGO_BLACK_AND_WHITE = "images/system_icon_black_and_white.png";
    public static String ICON_CONNECTED = "images/lightbulb_on.png";
    public static String ICON_DISCONNECTED = "images/lightbulb.png";


    public static String ICON_SEND_UNIQUE = "images/mail_new_48.png";
    public static String ICON_SEND_GROUPED = "images/mail_new_48.png";
    public static String ICON_PUBLIPOSTAGE = "images/mail_forward_all_48.png";
    public static String ICON_SEND_MONITORING = "images/mail_find_48.png";
    public static String ICON_SEND_AND_PRINT_OPTIONS = "images/printer_edit_48.png";
    public static String ICON_ADVANCED_OPTIONS = "images/preferences_edit_48.png";

    public static String LOGO = "images/logo_full.png";
    public static String ICON_ERROR = "images/JXErrorPane32.png";
    public static String ICON_SIGN = "images/plume.gif";

    /**
     * Built-in server address, returned when no ini file exists or reading it fails.
     */
    public static final String URL_SERVERHOST = "https://www.courrier-en-ligne.example/courrier_en_ligne";

    /**
     * getUrlHost sets this after its first warning dialog, so later calls return the overridden
     * URL without a dialog.
     */
    public static boolean ALREADY_SIGNALED = false;

    /**
     * Retourner de manière dynamique l'URL du serveur destinataire. Surchargeable via le fichier
     * simplify_post.ini du dossier de l'utilisateur.
     * @return l'URL du serveur à contacter.
     */
    public static String getUrlHost() {

        // Example: with user.home set to /home/user, the file checked is
        // /home/user/simplify_post.ini.
        String userHome = System.getProperty("user.home");
        File evsaZoIni = new File(userHome + File.separator + "simplify_post.ini");

        // Without the file, no dialog appears and the built-in URL is returned.
        if (evsaZoIni.exists()) {
            Properties defaultProps = null;

            try {
                defaultProps = new Properties();
                FileInputStream in = new FileInputStream(evsaZoIni);
                defaultProps.load(in);
                in.close();
            } catch (IOException e) {
                // A read error is shown in a dialog and the built-in URL is returned; the warning
                // flag stays unset, so a later successful read still warns.
                JOptionPane.showMessageDialog(null, "Erreur dans getUrlHost(): " + e.toString());
                return URL_SERVERHOST;
            }

            // If the file exists but lacks url_simplify_host, the built-in URL is used.
            String urlHost = defaultProps.getProperty("url_simplify_host", URL_SERVERHOST);

            // The warning appears even when the file's URL equals the built-in one, because only
            // the file's presence is checked.
            if (!ALREADY_SIGNALED) {
                JOptionPane.showMessageDialog(null, "ATTENTION ! le Serveur utilisé est : " + urlHost);
                ALREADY_SIGNALED = true;
            }

            return urlHost;
        }

        return URL_SERVERHOST;
    }
}
