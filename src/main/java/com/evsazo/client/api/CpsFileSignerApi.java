package com.evsazo.client.api;

import com.evsazo.client.cps.JniCpsCard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a file with the CPS card, through the card's library (JniCpsCard); building the object
 * performs the signing. The SHA-1 digest of the file, in hexadecimal, is signed with the card's
 * secret code; the signature, in hexadecimal, is written beside the file, in the file's name
 * followed by getSignatureExtension().
 * <p>
 * The card library answers testCarte() with 0 when the card can be read, and sign() with the
 * signature, or with ERR_SECRET_CODE (wrong code), ERR_CARD (reader or card) or another text
 * starting with ERR (cryptography) when it fails.
 */
public class CpsFileSignerApi {

	private static final String SIGNATURE_EXTENSION = ".sig";

	private boolean signatureOk = false;
	private String errorCode = null;
	private Exception exception = null;
	private File signatureFile = null;

	public CpsFileSignerApi(File file, String carteCode) {
		// An empty or null code fails before the card library is even loaded.
		if (carteCode == null || carteCode.length() == 0) {
			errorCode = "SIGN_NO_SECRET_CODE";
			return;
		}
		JniCpsCard card;
		try {
			card = new JniCpsCard();
		} catch (LinkageError e) {
			errorCode = "SIGN_CPS_INSTALL_ERROR";
			exception = new IllegalStateException(e.toString());
			return;
		}
		// The card is checked before the file is hashed.
		if (card.testCarte() != 0) {
			errorCode = "SIGN_CARD_ERROR";
			return;
		}
		String digest;
		try {
			digest = sha1(file);
		} catch (Exception e) {
			errorCode = "SIGN_CRYPTOGRAPHY_ERROR";
			exception = e;
			return;
		}
		// The digest is 40 uppercase hex characters (20 bytes, 2 each).
		String signature = card.sign(carteCode, digest);
		if (signature == null) {
			errorCode = "SIGN_INVALID_IS_NULL";
			return;
		}
		// Any answer that is not null and does not start with ERR is taken as the signature.
		if (signature.startsWith("ERR")) {
			errorCode = signature.equals("ERR_SECRET_CODE") ? "SIGN_INVALID_SECRET_CODE"
					: signature.equals("ERR_CARD") ? "SIGN_CARD_ERROR" : "SIGN_CRYPTOGRAPHY_ERROR";
			return;
		}
		try {
			signatureFile = new File(file.getPath() + SIGNATURE_EXTENSION);
			// E.g. letter.pdf gets letter.pdf.sig; Files.write by default replaces an existing
			// file.
			Files.write(signatureFile.toPath(), signature.getBytes(StandardCharsets.US_ASCII));
		} catch (IOException e) {
			errorCode = "SIGN_CRYPTOGRAPHY_ERROR";
			exception = e;
			signatureFile = null;
			return;
		}
		signatureOk = true;
	}

	private static String sha1(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			// Stops at -1 (end of stream); an empty file still gets a digest, that of zero bytes.
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md.digest()) {
			// %02X pads to two digits and prints a negative byte unsigned: 0x0A gives "0A", -1
			// gives "FF".
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static String getSignatureExtension() {
		return SIGNATURE_EXTENSION;
	}

	public boolean isSignatureOk() {
		return signatureOk;
	}

	/** @return the SIGN_* code of the failure, null when signed */
	public String getErrorCode() {
		return errorCode;
	}

	public Exception getException() {
		return exception;
	}

	/** @return the signature file, null when not signed */
	public File getSignatureFile() {
		return signatureFile;
	}
}
