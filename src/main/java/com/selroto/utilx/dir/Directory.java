package com.selroto.utilx.dir;

import java.io.File;

/**
 * Directory path helpers.
 */
public class Directory {

	/**
	 * @param path a directory path
	 * @return the path ending with the file separator, added when missing
	 */
	public static String AddSep(String path) {
		// A null path throws NullPointerException. An empty path becomes the bare separator.
		if (path.endsWith(File.separator)) {
			return path;
		}
		return path + File.separator;
	}
}
