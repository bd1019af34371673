package com.selroto.utilx;

/**
 * Hexadecimal conversion.
 */
public class Hex {

	/**
	 * @param hex an even number of hexadecimal digits, e.g. "0aFF"
	 * @return the bytes they stand for, e.g. {0x0a, 0xff}
	 */
	public static byte[] fromString(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd number of hexadecimal digits: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair is parsed in base 16 and then cast, so "ff" gives the byte -1. A pair that
			// is not hexadecimal throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
