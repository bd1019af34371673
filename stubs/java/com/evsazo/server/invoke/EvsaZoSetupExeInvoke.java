/*
 * STAND-IN for the Simplify Post server's installer versions, called by the client through
 * ServerCaller.call (served by com.evsazo.stubs.SimplifyPostServer, which also serves the files
 * at /installer/<name>). Only the methods the client calls.
 */
package com.evsazo.server.invoke;

import com.evsazo.stubs.SimplifyPostServer;

import java.io.File;

public class EvsaZoSetupExeInvoke {

	private static final String PREFIX = "EvsaZo_Setup_";
	private static final String SUFFIX = ".exe";

	/**
	 * @return the name of the newest installer in the installer folder, EvsaZo_Setup_<version>.exe
	 *         (versions compared as the client compares them), or "" when there is none
	 */
	public static String getLastVersion() {
		String newest = "";
		String newestVersion = "";
		File[] files = SimplifyPostServer.getInstallerFolder().listFiles();
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			if (name.startsWith(PREFIX) && name.endsWith(SUFFIX)) {
				String version = name.substring(PREFIX.length(), name.length() - SUFFIX.length());
				if (version.compareTo(newestVersion) > 0) {
					newest = name;
					newestVersion = version;
				}
			}
		}
		return newest;
	}

	public static String getLastVersionForMacOrLinux() {
		return getLastVersion();
	}
}
