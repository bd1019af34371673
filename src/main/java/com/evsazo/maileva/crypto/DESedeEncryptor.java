package com.evsazo.maileva.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Triple DES (DESede, ECB mode, PKCS5 padding) encryption of files.
 */
public class DESedeEncryptor {

	public static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * Writes to out the encryption of in with the key.
	 */
	public void encryptFile(Key key, File in, File out) throws IOException, GeneralSecurityException {
		// A new Cipher for each file, since a Cipher instance keeps state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		try (InputStream input = new FileInputStream(in);
				OutputStream output = new CipherOutputStream(new FileOutputStream(out), cipher)) {
			IOUtils.copy(input, output);
		}
	}
}
