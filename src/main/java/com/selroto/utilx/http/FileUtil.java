package com.selroto.utilx.http;

/**
 * File constants.
 */
public class FileUtil {

	// End Of Line
	public static String CR_LF = System.getProperty("line.separator");
}
