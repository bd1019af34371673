package com.selroto.utilx.version;

/**
 * Version strings are kept as plain text and are not parsed here.
 */
public class VersionValues {

	/** Version Major */
	public static String VERSION_MAJOR = "1.09a";

	/** Version Minor */
	public static String VERSION_MINOR = "0.01";

	/** DATE*/
	public static String DATE = "10/10/08";

}
