package com.evsazo.client.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Vérificateur de conformité dans les paramètres du bloc adresse.
 */
public class AddressBlockChecker {

    /** Codes d'erreur du contrôle d'adresse. */
    public static String ADDRESS_EMPTY_BLOCK = "ADDRESS_EMPTY_BLOCK";
    public static String ADDRESS_CHARS_NUMBERS_OVERFLOW = "ADDRESS_CHARS_NUMBERS_OVERFLOW";
    public static String ADDRESS_LINE_NUMBERS_OVERFLOW = "ADDRESS_LINE_NUMBERS_OVERFLOW";
    public static String ADDRESS_FORBIDEN_CHAR_DETECTED = "ADDRESS_FORBIDEN_CHAR_DETECTED";
    public static String ADDRESS_NO_ZIP_CODE_ON_LAST_LINE = "ADDRESS_NO_ZIP_CODE_ON_LAST_LINE";
    public static String UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";
    /** Retour à la ligne. */
    public static String CR_LF = System.getProperty("line.separator");

    /** Maximum de de lignes pour l'adresse destinataire. */
    public static final int MAX_NUMBER_OF_LINES = 7;

    /** Maximum de caractères par ligne. */
    public static final int MAX_NUMBER_OF_CHARS_PER_LINE = 38;

    private String addressBlock = null;

    private String errorCode;
    private String errorMessage;
    private Exception exception = null;

    /**
     * Constructeur.
     * @param addressBlock
     */
    public AddressBlockChecker(String addressBlock) {
        super();

        this.addressBlock = addressBlock;
    }

    /**
     * Code d'erreur de la vérification d'adresse.
     * @return the errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Message d'erreur associé. Utilisé pour l'IHM et donc en français.
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Exception.
     * @return exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Vérification d'un bloc d'adresse par rapport à ses règles métiers.
     * @return vrai ou faux.
     */
    public boolean isAddressBlockOk() {
        // Only errorCode is reset; errorMessage and exception keep values from an earlier failed
        // call.
        errorCode = null;

        // Null or empty text fails at once; blank lines are not caught here.
        if (addressBlock == null || addressBlock.length() == 0) {
            errorCode = ADDRESS_EMPTY_BLOCK;
            errorMessage = "Il manque un destinataire et/ou une adresse.";
            return false;
        }

        String line = null;
        BufferedReader br = new BufferedReader(new StringReader(addressBlock));

        String lastLine = null;
        int nbLines = 0;
        try {
            while ((line = br.readLine()) != null) {
                // Lines are trimmed before every check, so leading and trailing spaces count
                // neither toward the 38 characters nor the zip search.
                line = line.trim();

                // Contrôle du nombre de caractères par ligne.
                if (line.length() > MAX_NUMBER_OF_CHARS_PER_LINE) {
                    errorCode = ADDRESS_CHARS_NUMBERS_OVERFLOW;
                    errorMessage = "Les lignes du bloc Destinataire & " + "Adresse ont plus du maximum autorisé "
                            + MAX_NUMBER_OF_CHARS_PER_LINE + " caractères.";

                    return false;
                }
                // Contrôle l'absence de caractères hors ISO-8859-1.
                Charset charset = Charset.forName("iso-8859-1");
                CharsetEncoder encoder = charset.newEncoder();

                // Any character outside ISO-8859-1 fails, and the message quotes the offending
                // line.
                boolean ok = encoder.canEncode(line);
                if (!ok) {
                    errorCode = ADDRESS_FORBIDEN_CHAR_DETECTED;
                    errorMessage = "Le bloc Destinataire contient au moins un "
                            + "caractère interdit qui n'est pas LATIN 1 / ISO-8859-1 : " + CR_LF + line;
                    errorMessage += CR_LF;
                    return false;
                }

                nbLines++;
                lastLine = line;
            }

            // Line count is checked only after every line passed, so an 8-line block whose third
            // line is too long reports the length error.
            if (nbLines > MAX_NUMBER_OF_LINES) {
                errorCode = ADDRESS_LINE_NUMBERS_OVERFLOW;
                errorMessage = "Le nombre maximum autorisé de lignes dans le " + "bloc bloc destinataire"
                        + " & Adresse (" + MAX_NUMBER_OF_LINES + ") est dépassé.";

                return false;
            }

            // Contrôle de la présence du code postal à cinq chiffres sur la dernière ligne.

            boolean containsZipCode5numbers = false;
            // Only the last line is searched; a 5-digit token there passes, for example "75001
            // PARIS" splits on the space into "75001".
            StringTokenizer stringTokenizer = new StringTokenizer(lastLine, ",; \n\t");
            while (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken();
                token = token.trim();

                if (token.length() == 5 && StringUtils.isNumeric(token)) {
                    containsZipCode5numbers = true;
                }
            }

            if (!containsZipCode5numbers) {
                errorCode = ADDRESS_NO_ZIP_CODE_ON_LAST_LINE;
                errorMessage = "L'Adresse ne contient pas un Code Postal de "
                        + "5 chiffres sur la dernière ligne.";

                return false;
            }

        } catch (Exception e) {
            errorCode = UNKNOWN_EXCEPTION;
            errorMessage = "Une Exception est survenue: " + e.toString();
            exception = e;

            return false;
        }

        return true;

    }
}
