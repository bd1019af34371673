package com.selroto.utilx.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * String encodings used on the wire.
 */
public class StringUtil {

	/**
	 * @return the base64 form of the UTF-8 bytes of the text, on one line
	 */
	public static String toBase64(String s) {
		// The charset is fixed to UTF-8, so the result never depends on the platform's default. A
		// null argument throws.
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
