/*
 * Holds version constants as static strings: toString returns the bare version, getVersionWithDate
 * joins version and date with a space, and getName returns the name.
 */
package com.evsazo.client.version;

public class Version {

	private static String VERSION  = "v1.14f";
	private static String DATE     = "23/01/09";
	private static String NAME     = "Simplify Post";
	private static String WEB      = "http://www.vendor.example";
	private static String COPYRIGHT = "Copyright 2008";
	
	private static String SERVLET_FOOTER = NAME + " " + VERSION + " - " + COPYRIGHT + " <A href=\"" + WEB +"\" target=\"_blank\">" + NAME + "</A>";


	public String getName() {
		return NAME;
	}
	public String toString ( ) {
		return VERSION;
	}


	public static String getVersionWithDate () {
		return VERSION+" "+DATE;
	}
}
